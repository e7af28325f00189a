package com.jalvalio.android.database;

/**
 * Local store of the goods list; FindGoodsFragment only declares a field of this type.
 */
public class FindGoodsDbHelper {
}

package com.jalvalio.android.utils;

/**
 * Shared values of the album picker.
 */
public class Constants {
	// the picked photo's index, -1 for none
	public static int PHOTO = -1;
}

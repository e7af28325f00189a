package com.jalvalio.android.model;

/**
 * One photo of an album (ImageBucket.imageList); nothing reads its members.
 */
public class ImageItem {
}

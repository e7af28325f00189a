package com.jalvalio.android.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader display options.
 */
public class Options {

	/**
	 * Merchant pictures: cached in memory and on disk.
	 */
	public static DisplayImageOptions getSHPagerOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}

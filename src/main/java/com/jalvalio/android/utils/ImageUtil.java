package com.jalvalio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes the Base64 avatars and logos the server sends.
 */
public class ImageUtil {

	/**
	 * null for null, empty or undecodable text.
	 */
	public static Bitmap stringToBitmap(String base64) {
		if (base64 == null || base64.trim().length() == 0) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64.trim(), Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

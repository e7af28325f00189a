/*
 * Null-tolerant string helpers: getString trims a value or substitutes a default, and
 * checkStringIsEmpty treats null and empty alike.
 */
package com.jalvalio.android.utils;

import android.text.TextUtils;

public class StringUtils {
	public static String getString(String string, String defaultValues) {
		if (string != null) {
			string = string.trim();
		} else {
			// A null input returns the default untrimmed, so the one-argument form returns "".
			string = defaultValues;
		}
		return string;
	}

	public static String getString(String string) {
		return getString(string, "");
	}

	public static Boolean checkStringIsEmpty(String string) {
		if (string != null && !TextUtils.isEmpty(string)) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * 去除某一段不要的字符
	 * @param str
	 * @param delchar
	 * @return
	 */
	public static String GetDeleteShort(String str, String delchar) {
		return str.replace(delchar, "");
	}
	
}

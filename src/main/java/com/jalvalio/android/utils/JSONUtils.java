package com.jalvalio.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Lenient JSON reads for the beans and the parser: a missing key gives the default, never an exception.
 */
public class JSONUtils {

	/**
	 * A missing or null key gives "", since the callers dereference the result.
	 */
	public static String getString(JSONObject obj, String key) {
		return getString(obj, key, "");
	}

	public static String getString(JSONObject obj, String key, String def) {
		return obj.isNull(key) ? def : obj.optString(key, def);
	}

	/**
	 * Numbers sent as text are read too; anything else gives def.
	 */
	public static int getInt(JSONObject obj, String key, int def) {
		return obj.optInt(key, def);
	}

	/**
	 * null when the key is missing or not an array.
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		return obj.optJSONArray(key);
	}

	public static JSONObject mapToJSON(Map<String, String> map) {
		return new JSONObject(map);
	}
}

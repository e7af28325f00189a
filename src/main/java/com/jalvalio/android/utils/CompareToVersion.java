package com.jalvalio.android.utils;

/**
 * Compares dotted version names such as "1.2.10".
 */
public class CompareToVersion {

	/**
	 * true when serverVersion is newer than localVersion. Missing or non-numeric parts count as 0.
	 */
	public boolean compareToVersion(String serverVersion, String localVersion) {
		String[] server = StringUtils.getString(serverVersion).split("\\.");
		String[] local = StringUtils.getString(localVersion).split("\\.");
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = part(server, i);
			int l = part(local, i);
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	private int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

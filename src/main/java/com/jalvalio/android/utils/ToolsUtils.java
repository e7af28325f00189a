/*
 * Looks up installed packages through PackageManager and running processes through
 * ActivityManager.
 */
package com.jalvalio.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Package and version look-ups.
 */
public class ToolsUtils {

	/**
	 * This app's versionName, "" when unknown.
	 */
	public static String getAppVersionName(Context context) {
		try {
			// versionName can be null when the manifest sets none, hence the fallback to "".
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Whether packageName is installed.
	 */
	public static boolean checkPackage(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws matters here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Whether a process of packageName is running.
	 */
	public static boolean isBackgroundRunning(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which counts as not running.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Matched by exact process name, so a separate process such as "pkg:remote" does
				// not count.
				if (process.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Keeps a process-wide cache of read-only SQLite databases copied from the app's assets.
 * initManager must run before getManager, which otherwise returns null. getDatabase copies the
 * asset to the database path on first use when no file exists there, opens it, and caches the
 * handle by name so later calls share it. The cache is a plain HashMap with no locking.
 */
package com.jalvalio.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases shipped in assets (city.db): copied to the app's databases dir once, opened once.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager sManager;

	private Context mContext;
	private Map<String, SQLiteDatabase> mDatabases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call does anything.
	 */
	public static void initManager(Context context) {
		if (sManager == null) {
			// The application context is used so that the static instance does not hold on to an
			// activity.
			sManager = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return sManager;
	}

	/**
	 * The open database of the asset name, read-only.
	 */
	public SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = mDatabases.get(name);
		if (db == null) {
			File file = mContext.getDatabasePath(name);
			// Copied only when the file is missing, so an existing copy is kept even if the asset
			// changes.
			if (!file.exists()) {
				copyAsset(name, file);
			}
			db = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			mDatabases.put(name, db);
		}
		return db;
	}

	private void copyAsset(String name, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = mContext.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// A partial copy is deleted so that the next call copies it again instead of opening a
			// truncated file.
			file.delete();
			throw new RuntimeException("cannot copy asset " + name, e);
		}
	}
}

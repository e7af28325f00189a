package com.jalvalio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 文件名 @SharedPreferencesUtils.java 
 * 类说明:
 * preference 公共类,方便调用
 */
public class SharedPreferencesUtils {
	
	/**
	 * All callers share one private file named com.jalvalio.sp, so renaming it loses stored values.
	 */
	public static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences("com.jalvalio.sp", Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor, and edits persist only after commit or apply.
	 */
	public static SharedPreferences.Editor getEditor(Context context){
		return getSharedPreferences(context).edit();
	}
}

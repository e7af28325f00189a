/*
 * Shows the static verification layout with a CBarView that has no click listener; it sends no
 * commands and handles no input.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;

/**
 * 认证信息界面
 * 
 */

public class VerifyInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		new CBarView(this, null);
	}
}

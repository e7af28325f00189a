/*
 * A bottom-anchored update prompt showing a version label and update notes. Confirm and cancel
 * report true or false to the listener and then dismiss. The notes pass through split, which puts
 * each "$"-separated entry on its own line.
 */
package com.jalvalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvalio.android.R;

public class MyDialogDown extends Dialog {
	private Context mContext;
	private OnCustomDialogdownListener customDialogListener;
	private TextView mVersion,mInfo;
	private String version,info;
	/**
	 * version and info are kept until onCreate; info must be non-null, since split calls
	 * String.split on it.
	 */
	public MyDialogDown(Context context,
			OnCustomDialogdownListener customDialogListener,String version,String info) {
		super(context, R.style.custom_dlg);
		this.customDialogListener = customDialogListener;
		this.mContext = context;
		this.version = version;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialogdown);
		this.setCanceledOnTouchOutside(false);
		Button determine = (Button) findViewById(R.id.determine);
		Button cancel = (Button) findViewById(R.id.cancel);
		mVersion = (TextView) findViewById(R.id.version);
		mInfo = (TextView) findViewById(R.id.info);
		mVersion.setText(version);
		mInfo.setText(split(info));
		determine.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}

	
	// Turns the "$"-separated update notes into one line per entry
	private String split(String content){
		// The class "[$$]" matches a single '$'. "Fix A$Fix B" becomes "Fix A\nFix B", and "a$$b"
		// gives "a", "" and "b", which leaves a blank line. Trailing empty entries are dropped by
		// String.split. Text without '$' comes back unchanged.
		String[] entries = content.split("[$$]");
		String notes = entries[0];
		for (int i = 1; i < entries.length; i++) {
			notes += "\n" + entries[i];
		}
		Log.v("SXD", "" + notes);
		return notes;
	}
	
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.determine:
				// The listener is told before dismiss, so it runs while the dialog is still
				// showing.
				customDialogListener.back(true);
				MyDialogDown.this.dismiss();
				break;
			case R.id.cancel:
				customDialogListener.back(false);
				MyDialogDown.this.dismiss();
				break;
			}
		}
	};

	public interface OnCustomDialogdownListener {
		public void back(boolean confirm);
	}

}

/*
 * A bottom-anchored, full-size dialog that opens another app by package name or downloads it.
 * onCreate labels the determine button according to whether that package is installed. At click
 * time the handler checks again: it broadcasts an open action to the package if the app is running
 * in the background, starts its launch intent if not, or starts DownloadService when the app is
 * missing. Both buttons dismiss the dialog.
 */
package com.jalvalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvalio.android.R;
import com.jalvalio.android.service.DownloadService;
import com.jalvalio.android.utils.ToolsUtils;

public class MyConnectEqyDialog extends Dialog{
	private Context mContext;

	public MyConnectEqyDialog(Context context) {
		super(context, R.style.custom_dlg);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Gravity and layout are set on the window before the content view is attached.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.activity_your);
		this.setCanceledOnTouchOutside(false);
		Button determine = (Button) findViewById(R.id.determine);
		Button cancel = (Button) findViewById(R.id.cancel);
		determine.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		// The label reflects installation when the dialog is created; the click handler checks
		// again, so it acts on the state at the moment of the click.
		if(ToolsUtils.checkPackage(mContext, "com.eqiyun.android")){
			determine.setText("前去看货");
		}else{
			determine.setText("下载看货");
		}
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.determine:
				// Bring the installed app forward, launch it, or download it
				if(ToolsUtils.checkPackage(mContext, "com.eqiyun.android")){
					if(ToolsUtils.isBackgroundRunning(mContext, "com.eqiyun.android")){
						Intent intent = new Intent();
						// Setting the package limits delivery of this broadcast to receivers
						// inside that app.
						intent.setPackage("com.eqiyun.android");
						intent.setAction("com.eqiyun.android.open");
						mContext.sendBroadcast(intent);
					}else{
						PackageManager packageManager = mContext.getPackageManager();
						Intent intent = packageManager.getLaunchIntentForPackage("com.eqiyun.android");
						mContext.startActivity(intent);
					}
					
				}else{
					Intent intent = new Intent(mContext,DownloadService.class);
					// The download address comes from a string resource and is passed under the
					// "url" extra.
					intent.putExtra("url", mContext.getString(R.string.eqy_download_url));
					mContext.startService(intent);
				}
				MyConnectEqyDialog.this.dismiss();
				break;
			case R.id.cancel:
				MyConnectEqyDialog.this.dismiss();
				break;
			}
		}
	};
}

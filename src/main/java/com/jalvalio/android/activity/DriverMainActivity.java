/*
 * Hosts the driver's main screen: four fragments handed to TabManager, plus a MessageExchange
 * listener that stays registered from onCreate to onDestroy. On start it requests business counts
 * and the server version. The replies drive a badge, a re-login with stored credentials, a count
 * refresh, a device-connection dialog and a one-time update dialog. onResume asks again for any
 * runtime permissions still needed, until the user refuses once. It also shows the device dialog
 * when the static BaseService.isConnectEqy flag is set.
 */
package com.jalvalio.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.fragment.DOfficeFragment;
import com.jalvalio.android.fragment.DToolsFragment;
import com.jalvalio.android.fragment.DriverFirstPageFragment;
import com.jalvalio.android.fragment.FindGoodsFragment;
import com.jalvalio.android.model.MessageTipsBean;
import com.jalvalio.android.model.VersionBean;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.service.DownloadService;
import com.jalvalio.android.utils.CompareToVersion;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.MyConnectEqyDialog;
import com.jalvalio.android.view.MyDialogDown;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DriverMainActivity extends FragmentActivity implements
		MessageExchange.OnMessageListener {

	// 下载弹框
	MyDialogDown dlg;

	private MessageExchange mExchange;

	private CompareToVersion mCompareToVersion;

	/**
	 * Set true in onCreate and cleared after the first update dialog, so later 114 replies show no
	 * second dialog.
	 */
	private boolean isversion = false;

	/**
	 * True from onCreate until onDestroy.
	 */
	public boolean isopen = false;

	private List<Fragment> mFragments;

	private BadgeView mPerson;
	private BadgeView mTool;
	private LinearLayout mPersonlayout;
	private LinearLayout mToolLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_main);

		mExchange = new MessageExchange(this, this);
		// Registered here and released in onDestroy, so replies are handled while paused as well.
		mExchange.registerReceiver();

		mFragments = new ArrayList<Fragment>();

		mFragments.add(new DriverFirstPageFragment());
		mFragments.add(new FindGoodsFragment());
		mFragments.add(new DToolsFragment());
		mFragments.add(new DOfficeFragment());
		new TabManager(mFragments, this);
		mExchange.sendMessage(Commands.getMyBusiness());
		mExchange.sendMessage(Commands.getVersion());

		// 版本更新
		isversion = true;
		isopen = true;
		mCompareToVersion = new CompareToVersion();
		mPerson = (BadgeView) findViewById(R.id.message_person_bv);
		mPersonlayout = (LinearLayout) findViewById(R.id.message_person_layout);

		mTool = (BadgeView) findViewById(R.id.message_tool_bv);
		mToolLayout = (LinearLayout) findViewById(R.id.message_tool_layout);

	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case -99:
		case 59:
			// For command -99 or 59 with code 0 or 9999, logs in again with the saved username and
			// password; both default to empty strings when none are saved.
			if (code == 0 || code == 9999) {

				SharedPreferences sp = SharedPreferencesUtils
						.getSharedPreferences(this);
				String username = sp.getString("com.jalvalio.username",
						"");
				String password = sp.getString("com.jalvalio.password",
						"");
				mExchange.sendMessage(Commands.login(username, password, this));
			}
			break;
		case 54:
			Log.i("hbtest", "drivermainactivity getmybusiness");
			MessageTipsBean bean = data.getParcelable("data");
			// 失败的回复不带数量
			if (bean == null) {
				break;
			}
			// "0" hides the badge layout but keeps its space; any other value, null included, goes
			// to the else branch and is shown.
			if ("0".equals(bean.xwsq)) {
				mPersonlayout.setVisibility(View.INVISIBLE);
			} else {
				mPerson.setText(bean.xwsq);
				mPersonlayout.setVisibility(View.VISIBLE);
			}

			break;

		case 56:
			Log.i("hbtest", "driver服务端通知消息更新");
			// Re-requests the counts, whose reply comes back as command 54.
			mExchange.sendMessage(Commands.getMyBusiness());
			break;

		case 119: // 智能硬件链接
			// The flag is cleared before the dialog opens, so one setting yields one dialog, here
			// or in onResume.
			if (BaseService.isConnectEqy) {
				BaseService.isConnectEqy = false;
				setEqy();
			}
			break;

		case 114:// 版本更新

			if (code == 0) {
				VersionBean version = data.getParcelable("data");

				try {
					// 获取当前版本
					PackageInfo info = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					// 判断是否进行版本更新
					if (mCompareToVersion.compareToVersion(version.bbh,
							info.versionName)) {
						if (isversion) {
							// 展示下载框
							showDialog(version.bbh, version.rem);
							isversion = false;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Failing to find the app's own package only logs and skips the update check.
					e.printStackTrace();
				}
			}
			break;
		}
	}

	protected void onDestroy() {

		mExchange.unregisterReceiver();
		MobclickAgent.onPause(this);
		isopen = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();

		// Runs on every resume until a refusal clears isNeedCheck.
		if (isNeedCheck) {
			checkPermissions(needPermissions);
		}

		if (BaseService.isConnectEqy) {
			BaseService.isConnectEqy = false;
			setEqy();

		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of finishing this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	// 版本更新
	void showDialog(String nowVersion, String nowInfo) {

		dlg = new MyDialogDown(this,
				new MyDialogDown.OnCustomDialogdownListener() {

					@Override
					public void back(boolean isdownload) {

						// Only a true answer starts DownloadService, with the URL taken from a
						// string resource.
						if (isdownload) {
							String url = getString(R.string.app_download_url);
							Intent intent = new Intent(
									DriverMainActivity.this,
									DownloadService.class);
							intent.putExtra("url", url);
							startService(intent);
						}
					}
				}, "最新版本:" + nowVersion, nowInfo);

		dlg.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// After show, the dialog window is widened to the display's full width.
		p.width = d.getWidth(); // 宽度设置为屏幕的宽度
		dlg.getWindow().setAttributes(p);

	}

	// 连接设备弹框
	public void setEqy() {
		// A new dialog is built on every call; it is separate from the dlg field.
		MyConnectEqyDialog dlg = new MyConnectEqyDialog(this);

		dlg.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕的宽度
		dlg.getWindow().setAttributes(p);
	}

	/**
	 * 动态权限 请求回调;
	 */
	private static final int PERMISSION_REQUESTCODE = 0;

	/**
	 * 一次性申请权限
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.SEND_SMS, };

	/**
	 * 是否需要检测权限
	 */

	private boolean isNeedCheck = true;

	private void checkPermissions(String... permissions) {
		List<String> needRequestPermissionList = findDeniedPermissions(permissions);
		// Asks for all needed permissions in one request with PERMISSION_REQUESTCODE; nothing is
		// requested when the list is empty.
		if (null != needRequestPermissionList
				&& needRequestPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					needRequestPermissionList.toArray(new String[needRequestPermissionList
							.size()]), PERMISSION_REQUESTCODE);
		}
	}

	/**
	 * 获取权限集中需要申请权限的列表
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissionList = new ArrayList<String>();
		for (String perm : permissions) {
			// A permission counts as needed when it is not granted or when a rationale should be
			// shown for it.
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(
							this, perm)) {
				needRequestPermissionList.add(perm);
			}
		}
		return needRequestPermissionList;
	}

	/**
	 * 检测是否所有的权限都已经授权
	 */
	private boolean verifyPermissions(int[] grantResults) {
		// Returns false at the first result that is not granted; an empty array returns true.
		for (int result : grantResults) {
			Log.e("lyf", "verifyPermissions: " + result);
			if (result != PackageManager.PERMISSION_GRANTED) {
				Log.e("lyf", "verifyPermissions: !=  " + result);
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示提示信息
	 */
	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notifyTitle);
		builder.setMessage(R.string.notifyMsg);

		// 拒绝，提示功能缺失
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(DriverMainActivity.this,
								"应用缺少必要权限,因此某些功能会缺失,如需开启,请前往设置开启权限",
								Toast.LENGTH_SHORT).show();
					}
				});

		builder.setPositiveButton(R.string.setting,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings();
					}
				});

		// The dialog cannot be dismissed without choosing one of its two buttons.
		builder.setCancelable(false);

		builder.show();
	}

	/**
	 * 启动应用的设置
	 */
	private void startAppSettings() {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI opens this app's own details page in system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUESTCODE) {
			// A refusal shows the explanation dialog and clears isNeedCheck, so later resumes stop
			// asking.
			if (!verifyPermissions(grantResults)) {
				showMissingPermissionDialog();
				isNeedCheck = false;

			}

			// Only logs the permissions that are still not granted; it changes no state.
			for (int i = 0; i < needPermissions.length; i++) {
				if (ActivityCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
					Log.e("lyf",
							"onRequestPermissionsResult: " + needPermissions[i]);
				}
			}

		}

	}

}

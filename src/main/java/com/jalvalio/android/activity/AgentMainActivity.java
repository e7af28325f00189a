/*
 * Runs the agent's main tabbed screen. It builds five fragments for TabManager, then listens on a
 * MessageExchange for server replies that drive the badge counts, the update prompt, re-login and
 * the device-connecting dialog. The exchange is registered in onCreate and unregistered in
 * onDestroy, so replies are handled for the activity's whole life, not only while it is in front.
 * On each resume it requests missing runtime permissions until a request comes back with a denial,
 * and it shows the connecting dialog when BaseService's static isConnectEqy flag is true. Back
 * sends the user to the home screen instead of finishing.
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
import android.support.annotation.NonNull;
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
import com.jalvalio.android.fragment.AgentFirstPageFragment;
import com.jalvalio.android.fragment.FindGoodsFragment;
import com.jalvalio.android.fragment.OfficeFragment;
import com.jalvalio.android.fragment.PublishRecordFragment;
import com.jalvalio.android.fragment.ToolsFragment;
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

/**  
* @ClassName:     AgentMainActivity.java
* @Description:   个人主页界面
*   
*/
public class AgentMainActivity extends FragmentActivity implements MessageExchange.OnMessageListener {

	private static final String TAG = "AgentMainActivity";
	/**
	 * Created with this activity as its listener, so every reply comes back through onMessage with
	 * a command id, a result code, a message and a data bundle.
	 */
	private MessageExchange mExchange;
	private List<Fragment> mFragments;
	private BadgeView mPublishV, mPerson, mTool;
	private LinearLayout mPublishVlayout, mPersonLayout, mToolLayout;

	/**
	 * Set true in onCreate and cleared after the first update dialog, so repeated version replies
	 * (cmd 114) show at most one dialog per activity instance.
	 */
	private boolean isversion = false; // 判断更新

	private CompareToVersion mCompareToVersion; // 比较版本号

	/**
	 * True from the end of onCreate until onDestroy.
	 */
	public boolean isopen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_main);
		mExchange = new MessageExchange(this, this);
		// Registered here and unregistered only in onDestroy, so badge and re-login handling keep
		// working while other activities cover this one.
		mExchange.registerReceiver();
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new AgentFirstPageFragment());
		mFragments.add(new FindGoodsFragment());
		mFragments.add(new PublishRecordFragment());
		mFragments.add(new ToolsFragment());
		mFragments.add(new OfficeFragment());
		// TabManager receives the list and this activity; its instance is not kept in a field.
		new TabManager(mFragments, this);
		mPublishV = (BadgeView)findViewById(R.id.message_publish_bv);
		mPublishVlayout = (LinearLayout) findViewById(R.id.message_publish_layout);
		mPerson = (BadgeView)findViewById(R.id.message_person_bv);
		mPersonLayout = (LinearLayout) findViewById(R.id.message_person_layout);
		mTool = (BadgeView)findViewById(R.id.message_tool_bv);
		mToolLayout = (LinearLayout) findViewById(R.id.message_tool_layout);

		//获取业务办理业务申请提醒和易发布的数量的接口
		mExchange.sendMessage(Commands.getMyBusiness());
		mExchange.sendMessage(Commands.getVersion());
		isversion = true;
		isopen = true;
		mCompareToVersion = new CompareToVersion();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		Log.i(TAG,"cmd"+cmd);
		switch (cmd) {
			// fb and xwsq are count strings; exactly "0" hides the matching badge layout, and any
			// other value, e.g. "3", is shown as the badge text.
			case 54: // 我的业务提醒数量
				MessageTipsBean bean = data.getParcelable("data");
				Log.i("hbtest", "agent smainactivity getmybusiness");
				// 失败的回复不带数量
				if (bean == null) {
					break;
				}
				if("0".equals(bean.fb)){
					//隐藏易发布
					mPublishVlayout.setVisibility(View.INVISIBLE);
				}else{
					mPublishVlayout.setVisibility(View.VISIBLE);
					mPublishV.setText(bean.fb);
				}
				if("0".equals(bean.xwsq)){
					//隐藏个人中心小圆点
					mPersonLayout.setVisibility(View.INVISIBLE);
				}else{
					mPerson.setText(bean.xwsq);
					mPersonLayout.setVisibility(View.VISIBLE);
				}
				break;
			// Re-requesting the counts makes a fresh cmd 54 reply update both badges.
			case 56: // 服务端通知消息更新

				mExchange.sendMessage(Commands.getMyBusiness());
				Log.i("hbtest", "agent服务端通知消息更新");
				break;
			case 119: // 智能硬件链接
				// isConnectEqy is a static flag; clearing it before showing the dialog gives one
				// dialog per time the flag is raised, whether it is caught here or in onResume.
				if (BaseService.isConnectEqy) {
					BaseService.isConnectEqy = false;
					setEqy();
				}
				break;
			case -99:
			case 59: // 重新登录
				// On cmd -99 or 59 with code 0 or 9999, logs in again with the credentials saved
				// in shared preferences; missing keys fall back to empty strings and are still
				// sent.
				if (code == 0 || code == 9999) {
					SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(this);
					String username = sp.getString("com.jalvalio.username", "");
					String password = sp.getString("com.jalvalio.password", "");
					mExchange.sendMessage(Commands.login(username, password, this));
				}
				break;
			case 114: // 获取版本信息
				if (code == 0) {

					VersionBean version = data.getParcelable("data");

					PackageInfo info;
					try {
						info = getPackageManager().getPackageInfo(getPackageName(),
								0);
						// The dialog appears only when compareToVersion returns true for the
						// server version bbh against the installed versionName and isversion is
						// still true; isversion is then cleared.
						if (mCompareToVersion.compareToVersion(
								version.bbh, info.versionName)
								&& isversion) {
							showDialog(version.bbh, version.rem);
							isversion = false;

						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; isopen goes false before super.onDestroy().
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

	@Override
	protected void onResume() {
		super.onResume();

		// 检测权限
		if (isNeedCheck) {
			checkPermissions(needPermissions);
		}

		//需要时显示正在连接的提示框
		if(BaseService.isConnectEqy){
			BaseService.isConnectEqy = false;
			setEqy();
		}

		MobclickAgent.onResume(this);

	}

	@Override
	public void onBackPressed() {
		// 返回桌面而不是关闭界面
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
	//检测更新
	MyDialogDown dlg;

	/**
	 * Builds the update dialog with the new version and notes sm. Choosing download starts
	 * DownloadService with the app_download_url string as its url extra, and declining does
	 * nothing. After show(), the dialog window's width is set to the display width in pixels.
	 */
	void showDialog(String nowversion, String sm) {

		dlg = new MyDialogDown(this,
				new MyDialogDown.OnCustomDialogdownListener() {

					@Override
					public void back(boolean isdownload) {
						Log.v("SXD", "isdownload:" + isdownload);
						if (isdownload) {
							Intent intent = new Intent(AgentMainActivity.this,
									DownloadService.class);
							intent.putExtra("url",
									getString(R.string.app_download_url));
							startService(intent);
						}

					}

				}, "最新版本:" + nowversion, sm);
		dlg.show();

		// 设置宽度为全屏
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dlg.getWindow().setAttributes(p);
	}

	/**
	 * 显示正在连接界面
	 */
	public void setEqy(){
		MyConnectEqyDialog dlg = new MyConnectEqyDialog(this);
		dlg.show();
		// 设置宽度为全屏
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dlg.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dlg.getWindow().setAttributes(p);
	}

	/**
	 * onRequestPermissionsResult handles only results that carry this code.
	 */
	private static final int PERMISSION_REQUESTCODE = 0;
	/**
	 * 判断是否需要检测，防止不停的弹框
	 */
	private boolean isNeedCheck = true;
	/**
	 * Checked on every resume while isNeedCheck is true, and scanned again after each result to
	 * log what is still denied.
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.SEND_SMS,
	};
	/**
	 * 申请尚未授予的权限
	 */
	private void checkPermissions(String... permissions) {
		List<String> needRequestPermissionList = findDeniedPermissions(permissions);
		if (null != needRequestPermissionList && needRequestPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					needRequestPermissionList.toArray(
							new String[needRequestPermissionList.size()]),
					PERMISSION_REQUESTCODE);
		}
	}

	/**
	 * 获取权限集中需要申请权限的列表
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
		// A permission is listed when it is not granted or when the system says a rationale should
		// be shown; if all are granted the list is empty, never null.
		List<String> needRequestPermissionList = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(this,
					perm) != PackageManager.PERMISSION_GRANTED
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
		// Returns false at the first non-granted entry, e.g. [GRANTED, DENIED] fails on the
		// second; an empty array returns true.
		for (int result : grantResults) {
			Log.e("lyf", "verifyPermissions: " + result );
			if (result != PackageManager.PERMISSION_GRANTED) {
				Log.e("lyf", "verifyPermissions: !=  " + result );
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

		// 拒绝, 提示功能缺失
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(AgentMainActivity.this,"应用缺少必要权限,因此某些功能会缺失,如需开启,请前往设置开启权限",Toast.LENGTH_SHORT).show();
					}
				});

		builder.setPositiveButton(R.string.setting,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings();
					}
				});

		builder.setCancelable(false);

		builder.show();
	}

	/**
	 *  启动应用的设置
	 */
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI selects this app's own details page in system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUESTCODE) {
			// After any denial the dialog is shown and isNeedCheck is cleared, so later resumes
			// stop asking; a fully granted result leaves isNeedCheck true.
			if (!verifyPermissions(grantResults)) {
				showMissingPermissionDialog();
				isNeedCheck = false;
			}

			// 记录仍未获得的权限
			for (int i = 0; i < needPermissions.length; i++) {
				int state = ActivityCompat.checkSelfPermission(this, needPermissions[i]);
				if (state != PackageManager.PERMISSION_GRANTED) {
					Log.e("lyf", "onRequestPermissionsResult: " + needPermissions[i] );
				}
			}
		}
	}
}

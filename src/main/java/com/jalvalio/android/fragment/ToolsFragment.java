/*
 * A tools menu screen that sends taps on nine rows to other activities, to the Beta upgrade check,
 * to a feedback screen or to a toast, and shows the installed version name. Its root view is
 * inflated and wired once, then reused each time the view is recreated. While the fragment is
 * resumed, a MessageExchange receiver passes results to onMessage. A successful command 114 result
 * is compared with the installed version and either opens a download dialog or reports that the
 * app is current. Accepting that dialog starts DownloadService with the download URL from
 * resources.
 */
package com.jalvalio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.ChangepwdActivity;
import com.jalvalio.android.activity.InvitionCodeActivity;
import com.jalvalio.android.activity.RecommendActivity;
import com.jalvalio.android.activity.SystemSetActivity;
import com.jalvalio.android.activity.WebActivity;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.VersionBean;
import com.jalvalio.android.service.DownloadService;
import com.jalvalio.android.utils.CompareToVersion;
import com.jalvalio.android.utils.ToolsUtils;
import com.jalvalio.android.view.MyDialogDown;
import com.tencent.bugly.beta.Beta;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ToolsFragment extends Fragment implements View.OnClickListener, MessageExchange.OnMessageListener {
    /**
     * Kept across view recreations, so inflation and click wiring happen only on the first
     * onCreateView call.
     */
    private View mRootView = null;


    /**
     * Holds the most recently shown update dialog; each showDialog call replaces it.
     */
    MyDialogDown dlg;
    /**
     * Created in onCreateView and read in onMessage. Messages arrive only after onResume registers
     * the receiver, and onResume follows onCreateView, so this is set by then.
     */
    private CompareToVersion mCompareToVersion;
    private MessageExchange mExchange = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once with this fragment as the listener. It is registered and unregistered on each
        // resume and pause.
        mExchange = new MessageExchange(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are attached only on first inflation, so a new clickable row must be wired
        // inside this block.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_agent_tools, null);
            mRootView.findViewById(R.id.tools_help_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_faq_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_update_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_feedback_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_aboutus_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_system_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_changepwd_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_instroduce_ll).setOnClickListener(this);
            mRootView.findViewById(R.id.tools_yqm_ll).setOnClickListener(this);
        }
        // The version label is refreshed on every call, including when the cached view is reused.
        // For version name 1.2.3 it reads "(V1.2.3)".
        TextView mversion = (TextView) mRootView.findViewById(R.id.version);
        mCompareToVersion = new CompareToVersion();
        String versionName = ToolsUtils.getAppVersionName(getActivity());
        mversion.setText("(V" + versionName + ")");
        // The cached root view may still be attached to a previous container
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        // Paired with the unregister call in onPause, so the receiver is registered once per
        // resume and is not left registered after the fragment pauses.
        mExchange.registerReceiver();
        super.onResume();
    }

    @Override
    public void onPause() {
        mExchange.unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per tap. Only the branches that start an activity give it a target
        // class; the other branches leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tools_update_ll:
                // 检查版本更新
                Beta.checkUpgrade(true, false);
                break;
            case R.id.tools_changepwd_ll:
                intent.setClass(getActivity(), ChangepwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tools_system_ll:
                intent.setClass(getActivity(), SystemSetActivity.class);
                startActivity(intent);
                break;
            case R.id.tools_instroduce_ll:
                intent.setClass(getActivity(), RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.tools_yqm_ll:
                intent.setClass(getActivity(), InvitionCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.tools_faq_ll:
                // This row opens nothing and only shows a short toast.
                Toast.makeText(getActivity(), "该功能暂未开放！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tools_feedback_ll:
                FeedbackAgent agent = new FeedbackAgent(getActivity());
                // Existing user info and its contact map are reused when present, so other contact
                // entries survive. Only the name and phonenumber keys are overwritten.
                UserInfo info = agent.getUserInfo();
                if (info == null) {
                    info = new UserInfo();
                }
                Map<String, String> contact = info.getContact();
                if (contact == null) {
                    contact = new HashMap<String, String>();
                }
                SharedPreferences sp = getActivity().getSharedPreferences("com.jalvalio.sp", Context.MODE_APPEND);
                // Both values fall back to an empty string when the preference is missing, so the
                // contact gets empty entries rather than none.
                String name = sp.getString("com.jalvalio.name", "");
                String phoneNumber = sp.getString("com.jalvalio.username", "");
                contact.put("name", name);
                contact.put("phonenumber", phoneNumber);
                info.setContact(contact);
                agent.setUserInfo(info);
                agent.startFeedbackActivity();
                break;
            case R.id.tools_help_ll:
                intent.setClass(getActivity(), WebActivity.class);
                // The help page URL comes from string resources and is passed, with a fixed title,
                // as the data and title extras.
                intent.putExtra("data", getString(R.string.help_url));
                intent.putExtra("title", "帮助说明");
                startActivity(intent);
                break;
            case R.id.tools_aboutus_ll:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("data", "");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(int cmd, int code, String message, Bundle data) {
        // Only command 114 is handled; every other command is ignored.
        switch (cmd) {
            case 114:
                // A code of 0 reads the VersionBean from the "data" parcelable. Any other code
                // shows the message text as a toast instead.
                if (code == 0) {
                    VersionBean mVersionBean = data.getParcelable("data");
                    try {
                        PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        // The server version is passed first and the installed version second. A
                        // true result opens the update dialog; otherwise a toast says the current
                        // version is the latest.
                        if (mCompareToVersion.compareToVersion(mVersionBean.bbh, packageInfo.versionName)) {
                            showDialog(mVersionBean.bbh, mVersionBean.rem);
                        } else {
                            Toast.makeText(getActivity(), "当前版本已是最新版本!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    void showDialog(String nowVersion, String nowInfo) {
        dlg = new MyDialogDown(getActivity(), new MyDialogDown.OnCustomDialogdownListener() {
            @Override
            public void back(boolean isdownload) {
                // Only a confirming choice starts the download. The service gets the fixed URL
                // from resources, not one derived from nowVersion.
                if (isdownload) {
                    Intent intent = new Intent(getActivity(), DownloadService.class);
                    intent.putExtra("url", getString(R.string.app_download_url));
                    getActivity().startService(intent);
                }
            }
        }, "最新版本:" + nowVersion, nowInfo);
        dlg.show();
        // The width is set after show(), when the dialog's window exists. Setting p.width to the
        // display width in pixels makes the dialog span the full screen width.
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        p.width = d.getWidth();
        dlg.getWindow().setAttributes(p);
    }
}

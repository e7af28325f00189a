/*
 * Lets a user reset a password by phone number and SMS code. The code button checks the number's
 * format and the network, shows a progress dialog and asks for an SMS code. A reply with code 0
 * dismisses the dialog and starts a per-second countdown on that button through the shared handler
 * and runnable. The submit button sends the phone number and the typed code with the password
 * request. secondsLeft is the state the runnable and onMessage share: it stays at 120 while idle
 * and drops during a countdown.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.utils.NetworkUtil;
import com.jalvalio.android.view.CBarView;

public class ForgetPWDActivity extends Activity implements MessageExchange.OnMessageListener {

    private EditText mPhone;
    private Button mSubmit;

    private MessageExchange mExchange;
    private EditText verifyCodeText;
    private Button verifyBtn;
    /**
     * Countdown value. 120 means no countdown is running, which onMessage checks so it does not
     * start a second one.
     */
    private int secondsLeft = 120;
    private int TIME = 1000;// 间隔，毫秒
    private Dialog mDialog;
    /**
     * Created with the activity on the main thread, so posted runnables run there and may update
     * the button text.
     */
    Handler handler = new Handler();
    private NetworkUtil mNetworkUtil;

    /**
     * Countdown: the first tick shows "120秒" and each later tick one less, down to "0秒". The tick
     * after that resets secondsLeft and restores the text, about 122 seconds after the start.
     */
    Runnable runnable = new Runnable() { // 每隔一秒更新一次倒计时，结束后恢复按钮文字
        @Override
        public void run() {
            try {
                if (secondsLeft >= 0) {
                    // The next tick is posted before the text is updated. Once secondsLeft drops below 0
                    // nothing is posted and the chain ends.
                    handler.postDelayed(this, TIME); // 重复调用这个Runnable本身
                    verifyBtn.setText(Integer.toString(secondsLeft--) + "秒");
                } else {
                    secondsLeft = 120; // 把secondsLeft设为初始值就可以重复使用了
                    verifyBtn.setText("获取验证码");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        new CBarView(this, null);
        mNetworkUtil = new NetworkUtil(this);

        mPhone = (EditText) findViewById(R.id.forget_pwd_et);
        mSubmit = (Button) findViewById(R.id.forget_submit_b);
        verifyCodeText = (EditText) findViewById(R.id.et_verify_code);
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                // Submit accepts any 11-character text, such as "12345678901", without the
                // isMobileNO pattern check the code button uses. The typed code is sent as it is.
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    mExchange.sendMessage(Commands.findPassword(phone, verifyCodeText.getText().toString()));
                } else {
                    Toast.makeText(ForgetPWDActivity.this, "手机号码长度不能小于11位", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The submit listener reads mExchange only when clicked, after onCreate has assigned it
        // here.
        mExchange = new MessageExchange(this, this);

        verifyBtn = (Button) findViewById(R.id.changepwd_verify_bt);
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is checked first, then connectivity; the dialog is shown and the
                // request sent only when both pass.
                if (!isMobileNO(mPhone.getText().toString().trim())) {
                    Toast.makeText(ForgetPWDActivity.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                } else if (mNetworkUtil.getNetworkState()) {
                    // A new dialog is built on each valid tap and kept in mDialog so the reply
                    // branch can dismiss it.
                    mDialog = new Dialog(ForgetPWDActivity.this, R.style.dialog_fullscreen);
                    mDialog.setContentView(R.layout.dialog_progress);
                    mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    TextView tvMessage = (TextView) mDialog.findViewById(R.id.tipTextView);
                    tvMessage.setText("正在获取中...");
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    mExchange.sendMessage(Commands.getSmsCode(mPhone.getText().toString().trim()));
                } else {
                    Toast.makeText(ForgetPWDActivity.this, "当前无网络连接，请连接网络后再试!", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        mExchange.registerReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mExchange.unregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown chain so no tick touches verifyBtn after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onMessage(int cmd, int code, String message, Bundle data) {
        switch (cmd) {
            case 2:
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // The dialog is dismissed for any reply code; mDialog is null if no request was
                // sent from this screen.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // secondsLeft below 120 means a countdown is running. Posting runnable again would start a
                // second chain and take two off secondsLeft per second.
                if (code == 0) {
                    // 倒计时进行中时不再提示
                    if (secondsLeft < 120) {
                        // Leaving here also skips the toast below, so a repeat reply during a
                        // countdown stays silent.
                        break;
                    }
                    handler.postDelayed(runnable, TIME);
                }
                // Non-zero codes reach here too, so failures are shown without starting the
                // countdown.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
            case -99:
                switch (code) {
                    case -100:
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    /**
     * Accepts only an 11-digit string that starts with 1 and then 3, 5 or 8. "13812345678" matches
     * and "14812345678" fails. Surrounding spaces also fail, because matches needs the whole
     * string. Null or empty input returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

}

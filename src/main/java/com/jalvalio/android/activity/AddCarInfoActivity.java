/*
 * Form for submitting car information: origin and destination chosen in a PickAreaDLG, plus plate,
 * spinners for car type, unit and contact phone, and free-text fields. On creation it loads the
 * phone list through PersonBean.readFromSP and requests the user info. Action 22 then pre-fills
 * the plate, car type, cc and zz fields. Both the commit button and the bar's right button run
 * sendMessage. That method validates the fields in order, stops at the first failure with a toast,
 * and otherwise sends Commands.AddCarsInfo. Reply 68 shows the server message and closes the
 * screen on code 0.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.utils.StringUtils;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.PickAreaDLG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCarInfoActivity extends Activity implements MessageExchange.OnMessageListener, View.OnClickListener {

    private Button mSFD, mMDD, mSubmit;
    private Spinner mLXDH, mUnit;
    private Spinner mCarType;
    /**
     * Static, so the value is shared by every instance; it records whether the origin (1) or
     * destination (2) button last opened the picker.
     */
    public static int mType;
    StringBuilder sb;

    private EditText mCPHM, mCC, mCK, mZZ, mBZ;

    /**
     * mSFDValue starts non-empty, so the origin check passes even if the user never picks one;
     * mMDDValue starts null, so a destination must be picked.
     */
    private String mSFDValue = "150000", mMDDValue = null, mHYID = null;
    private ArrayList<String> mPhones;
    private PersonBean mPersonBean;
    private ArrayAdapter<String> mPhoneAdapter;
    private ArrayAdapter<CharSequence> mUnitAdapter;
    private ArrayAdapter<CharSequence> mCarTypeAdapter;
    private CContentView mContent;
    private PickAreaDLG mAreaDLG;
    private MessageExchange mExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addcarinfo);
        mExchange = new MessageExchange(this, this);
        mAreaDLG = new PickAreaDLG(this, 3);
        PersonBean bean = new PersonBean();
        // The spinner adapter built in initView wraps this same list.
        bean.readFromSP(this);
        mPhones = bean.mPhones;
        // The right bar button submits the same way the commit button does.
        new CBarView(AddCarInfoActivity.this, new CBarView.OnClickListener() {
            public void onLeftClick() {
                AddCarInfoActivity.this.finish();
            }

            public void onRightClick() {
                sendMessage();
            }
        });
        initView();

        mExchange.sendMessage(Commands.getUserInfo());
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mSFD = (Button) findViewById(R.id.addcar_sfd_b);
        mSFD.setOnClickListener(this);
        mMDD = (Button) findViewById(R.id.addcar_mdd_b);
        mMDD.setOnClickListener(this);

        mCPHM = (EditText) findViewById(R.id.addcar_cphm_et);
        mCC = (EditText) findViewById(R.id.addcar_cc_b);
        mCarType = (Spinner) findViewById(R.id.carstate);
        mCK = (EditText) findViewById(R.id.addcar_ck_et);
        mZZ = (EditText) findViewById(R.id.addcar_zz_et);
        mLXDH = (Spinner) findViewById(R.id.addcar_lxdh_sp);
        mBZ = (EditText) findViewById(R.id.addcar_bz_et);
        mSubmit = (Button) findViewById(R.id.addcar_commit);
        mSubmit.setOnClickListener(this);

        // The contact spinner shows mPhones; if that list is empty, nothing can be selected and
        // sendMessage stops at the contact-phone check.
        mPhoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mPhones);
        mPhoneAdapter.setDropDownViewResource(R.layout.textview2);
        mLXDH.setAdapter(mPhoneAdapter);

        mUnit = (Spinner) findViewById(R.id.addcar_unit_sp);
        mUnitAdapter = ArrayAdapter.createFromResource(this, R.array.good_unit, android.R.layout.simple_spinner_item);
        mUnitAdapter.setDropDownViewResource(R.layout.textview);
        mUnit.setAdapter(mUnitAdapter);

        mCarTypeAdapter = ArrayAdapter.createFromResource(this, R.array.car_type, android.R.layout.simple_spinner_item);
        mCarTypeAdapter.setDropDownViewResource(R.layout.textview);
        mCarType.setAdapter(mCarTypeAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The picker is shown in this switch and its callback is attached in the next one; this
        // works because show does not block, so the callback is in place before the user picks.
        case R.id.addcar_sfd_b:
            mType = 1;
            mAreaDLG.show();
            break;

        case R.id.addcar_mdd_b:
            mType = 2;
            mAreaDLG.show();
            break;

        case R.id.addcar_commit:
            sendMessage();
            break;
        }

        // Each open replaces the dialog's single callback, so a pick writes to whichever field's
        // button opened it last.
        switch (v.getId()) {
        case R.id.addcar_sfd_b:
            mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {
                @Override
                public void onPickArea(String code, String name, String province) {
                    mSFDValue = code;
                    mSFD.setText(name);

                }
            });
            break;

        case R.id.addcar_mdd_b:
            mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {
                @Override
                public void onPickArea(String code, String name, String province) {
                    mMDDValue = code;
                    mMDD.setText(name);
                }
            });
            break;
        }
    }

    public static boolean isCarNum(String carnumber) {
        // 车牌号格式：汉字 + A-Z + 5位A-Z、_或0-9
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
        Matcher m = p.matcher(carnumber);
        return (m.matches());
    }

    @SuppressWarnings("unused")
    private void sendMessage() {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.checkStringIsEmpty(mSFDValue)) {
            showMessage("请选择始发地");
            return;
        } else {
            map.put("sfd", mSFDValue);
        }
        if (StringUtils.checkStringIsEmpty(mMDDValue)) {
            showMessage("请选择目的地");
            return;
        } else {
            map.put("mdd", mMDDValue);
        }

        String cphm = mCPHM.getText().toString();
        if (StringUtils.checkStringIsEmpty(cphm)) {
            showMessage("请输入车牌号码");
            return;
        } else if (!isCarNum(cphm)) {
            showMessage("车牌号码输入不正确!");
            return;
        } else {
            map.put("cph", cphm);
        }

        // tj is always sent with this fixed value, whatever the form holds.
        map.put("tj", "320100,330100");

        // cc is optional and is left out of the map when blank; if present, it must parse as a
        // number between 0 and 20 inclusive.
        String cc = mCC.getText().toString();
        if (!StringUtils.checkStringIsEmpty(cc)) {
            double xqcc;
            try {
                xqcc = Double.parseDouble(cc);
            } catch (NumberFormatException e) {
                // Unparseable input becomes -1 so it falls outside the allowed range, e.g. "abc"
                // is rejected, "12.5" is accepted and "25" is rejected.
                xqcc = -1;
            }
            if (xqcc >= 0 && xqcc <= 20) {
                // The original text is sent, not the parsed double.
                map.put("cc", StringUtils.getString(cc));
            } else {
                Toast.makeText(AddCarInfoActivity.this, "只能输入0~20之内的数！", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        String cx = (String) mCarType.getSelectedItem();
        map.put("cx", cx);

        String ck = mCK.getText().toString();
        // ck is sent as typed, even when empty.
        map.put("ck", ck);

        String zz = mZZ.getText().toString();
        if (StringUtils.checkStringIsEmpty(zz)) {
            // A blank zz is sent as "0" instead of being rejected.
            zz = "0";
        }
        map.put("zz", zz);

        String lxdh = (String) mLXDH.getSelectedItem();
        // The phone comes from the spinner selection, not from free text.
        if (StringUtils.checkStringIsEmpty(lxdh)) {
            showMessage("请输入联系电话");
            return;
        } else {
            map.put("lxdh", lxdh);
        }

        String bz = mBZ.getText().toString();
        map.put("bz", bz);
        mExchange.sendMessage(Commands.AddCarsInfo(map));
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(int action, int code, String message, Bundle bundle) {
        switch (action) {
        case 22:
            mPersonBean = bundle.getParcelable("data");
            if (mPersonBean != null) {
                mCPHM.setText(mPersonBean.cph);
                // getPosition looks up the saved car type among the spinner's resource entries.
                mCarType.setSelection(mCarTypeAdapter.getPosition(mPersonBean.cx));
                mCC.setText(mPersonBean.cc);
                mZZ.setText(mPersonBean.zz);
            }
            break;
        case -99:
            if (code == -100) {
                Toast.makeText(AddCarInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                if (mContent != null) {
                    mContent.setNetVisiblity(View.VISIBLE);
                }
            }
            break;
        case 68:
            // The server message is shown for every reply to action 68; the screen closes only
            // when code is 0.
            Toast.makeText(AddCarInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            if (code == 0) {
                finish();
            }
            break;
        }

    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause ties message delivery to the resumed
        // state.
        mExchange.registerReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mExchange.unregisterReceiver();
        super.onPause();
    }
}

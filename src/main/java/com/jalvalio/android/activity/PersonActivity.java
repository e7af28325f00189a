/*
 * Shows the signed-in user's profile in an editable form and sends edits back. onCreate binds the
 * widgets and sends a profile request through a MessageExchange. When reply 22 arrives, onMessage
 * stores the bean in mBean and fillData copies it into the fields. save is reached from both the
 * bar's right button and the submit button. It validates the car length, packs the fields into a
 * map and sends it, asking for confirmation first when sfyzflag is "1". The exchange's receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.utils.ImageUtil;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息界面
 */
public class PersonActivity extends Activity implements MessageExchange.OnMessageListener, View.OnClickListener {
	private MessageExchange mExchange;
	private CContentView mContent;
	/**
	 * Null until reply 22 arrives. save returns early while it is null, and fillData reads it
	 * without checking.
	 */
	private PersonBean mBean;
	
	private EditText mXM;//姓名
	private Spinner mXB;//性别
	private TextView mSJHM;//手机号码
	private EditText mSFZH;//身份证号
	private TextView mYHLX;//类型
	/**
	 * Only displayed; save does not read it back.
	 */
	private TextView mJZYXQ;
	/**
	 * Sex choices from R.array.sex. fillData selects the entry whose text equals mBean.xb, so the
	 * bean must carry the same text as the array.
	 */
	private ArrayAdapter<CharSequence> adapter;
	private LinearLayout mPickPhoto;
	private ImageView mPhoto;
	private EditText mCPH;//车牌号
	private EditText mCC;//车长
	private Spinner mCX;//车型
	private ArrayAdapter<CharSequence> mCXAdapter;
	private EditText mZZ;//载重
	private ArrayAdapter<CharSequence> mUnitAdapter;
	private EditText mLXDH1;//联系电话1
	private EditText mLXDH2;//联系电话2
	private EditText mGSMC;//公司名称
	private EditText mXXDZ;//详细地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		// The bar's right button runs the same save as the submit button, so both paths share one
		// validation.
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				save();
			}
		});
		mContent = new CContentView(this);
		mExchange = new MessageExchange(this, this);
		// The reply is handled in onMessage, which writes into the widgets bound below. The
		// receiver is only registered in onResume, after onCreate has finished binding them.
		mExchange.sendMessage(Commands.getUserInfo());
		
		mXM = (EditText) findViewById(R.id.prn_xm_tv);
		mXB = (Spinner) findViewById(R.id.prn_xb_tv);
		mSJHM = (TextView) findViewById(R.id.prn_sjhm_tv);
		mSFZH = (EditText) findViewById(R.id.prn_sfzh_tv);
		mYHLX = (TextView) findViewById(R.id.prn_yhlx_tv);
		mJZYXQ = (TextView) findViewById(R.id.prn_jzyxq_tv);
		adapter = ArrayAdapter.createFromResource(this, R.array.sex,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.textview);
		mXB.setAdapter(adapter);
		mPickPhoto = (LinearLayout) findViewById(R.id.prn_photo_ll);
		mPhoto = (ImageView) findViewById(R.id.prn_photo_iv);
		mCPH = (EditText) findViewById(R.id.prn_cph_tv);
		mCC = (EditText) findViewById(R.id.prn_cc_b);
		mCXAdapter = ArrayAdapter.createFromResource(this, R.array.car_type,
				android.R.layout.simple_spinner_item);
		mCXAdapter.setDropDownViewResource(R.layout.textview2);
		mCX = (Spinner) findViewById(R.id.prn_cx_sp);
		mCX.setAdapter(mCXAdapter);
		mZZ = (EditText) findViewById(R.id.prn_zz_et);
		mUnitAdapter = ArrayAdapter.createFromResource(this, R.array.good_unit,
				android.R.layout.simple_spinner_item);
		mUnitAdapter.setDropDownViewResource(R.layout.textview);
		mLXDH1 = (EditText) findViewById(R.id.prn_lxdh1_et);
		mLXDH2 = (EditText) findViewById(R.id.prn_lxdh2_et);
		mGSMC = (EditText) findViewById(R.id.prn_gsmc_et);
		mXXDZ = (EditText) findViewById(R.id.prn_xxdz_et);
		findViewById(R.id.prn_submit_b).setOnClickListener(this);
	}
	
	/**
	 * Car length must lie in 0..20 inclusive: "20" passes, "20.5", an empty or a non-numeric entry
	 * is rejected with a toast and nothing is sent. Before the profile has come nothing is sent.
	 */
	private void save(){
		// The text is sent exactly as typed, for example "12.50", not the parsed double.
		final String cc = mCC.getText().toString();
		double length;
		try {
			length = Double.parseDouble(cc);
		} catch (NumberFormatException e) {
			// Any unparseable entry, such as "" or "abc", becomes -1, which fails the lower bound
			// and triggers the range toast.
			length = -1;
		}
		if((length>20)||(length<0)){
			Toast.makeText(this, "输入的车长只能在0~20范围之内！", Toast.LENGTH_SHORT).show();
		}else{
		// The range check comes first, so a bad length shows its toast even before the profile has
		// loaded.
		if (mBean == null) {
			return;
		}
		final String idNumber = mSFZH.getText().toString();
		// The selected item's text is sent, not its index.
		final String Sex = (String) mXB.getSelectedItem();
		final String Name = mXM.getText().toString();
		final String cph = mCPH.getText().toString();
		final String type = (String) mCX.getSelectedItem();
		final String Load = mZZ.getText().toString();
		final String compname = mGSMC.getText().toString();
		final String address = mXXDZ.getText().toString();
		final String tel1 = mLXDH1.getText().toString();
		final String tel2 = mLXDH2.getText().toString();
		// The keys match the PersonBean field names that fillData reads, so a value loaded as
		// mBean.cx goes back under "cx".
		final Map<String, String> map = new HashMap<String, String>();
		map.put("cc", cc);
		map.put("cx", type);
		map.put("zz", Load);
		map.put("cph", cph);
		map.put("sfzh", idNumber);
		map.put("xm", Name);
		map.put("xb", Sex);
		map.put("gsmc", compname);
		map.put("xxdz", address);
		map.put("lxdh2", tel2);
		map.put("lxdh1", tel1);
		
		 // A flag of "0" sends immediately, and "1" asks first. Any other value sends nothing and
		 // shows nothing.
		 if(mBean.sfyzflag.equals("0")){
			mExchange.sendMessage(Commands.setUserInfo(map));
		}else if(mBean.sfyzflag.equals("1")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示：");
			builder.setMessage("您已身份验证，如果继续操作，验证图标将消失，需要重新审核哦！一个月只能提交一次，请确认提交信息准确性，是否提交？");
			// The negative slot carries the confirm label and is the one that submits the map. The
			// positive slot carries the cancel label and only dismisses.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mExchange.sendMessage(Commands.setUserInfo(map));
				}
			});
		    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		    builder.show();
		}
		}
	}
		
	private void fillData() {
		// The phone number comes from shared preferences, not from the bean, and falls back to ""
		// when the key is absent.
		String sjhm = SharedPreferencesUtils.getSharedPreferences(this).getString("com.jalvalio.username", "");
		// After trimming, a blank image string shows the default avatar; any other string is
		// decoded by ImageUtil.stringToBitmap.
		String image = mBean.image.trim();
		
		mXM.setText(mBean.xm);
		mXB.setSelection(adapter.getPosition(mBean.xb));
		mSJHM.setText(sjhm);
		mSFZH.setText(mBean.sfzh);
		// Type codes "1" to "4" map to labels. Any other code leaves yhlx null, and that null is
		// what gets set on the view.
		String yhlx = null;
		if (mBean.yhlx.equals("1")) {
			yhlx = "货运司机";
		} else if (mBean.yhlx.equals("2")) {
			yhlx = "大厅席位";
		} else if (mBean.yhlx.equals("3")) {
			yhlx = "物流公司";
		} else if (mBean.yhlx.equals("4")) {
			yhlx = "信息部";
		}
		mYHLX.setText(yhlx);
		mJZYXQ.setText(mBean.jzyxq);
		if (image.equals("")) {
			mPhoto.setImageResource(R.drawable.img_default_avatar);
		} else {
			Bitmap bm = ImageUtil.stringToBitmap(image);
			mPhoto.setImageBitmap(bm);
		}
		mCPH.setText(mBean.cph);
		mCC.setText(mBean.cc);
		// Unlike xb, the car type is trimmed before the lookup, so " 平板 " still matches "平板".
		int position = mCXAdapter.getPosition(mBean.cx.trim());
		mCX.setSelection(position);
		mZZ.setText(mBean.zz);
		mGSMC.setText(mBean.gsmc);
		mXXDZ.setText(mBean.xxdz);
		mLXDH1.setText(mBean.lxdh1);
		mLXDH2.setText(mBean.lxdh2);
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// Reply 22 loads the profile and hides the loading overlay. Reply 23 reports the save
		// result and closes the screen only on code 0. Reply 62 just shows its message. Any other
		// command is ignored.
		switch (cmd) {
		case 22:
			mBean = data.getParcelable("data");
			fillData();
			mContent.setAllVisiblity(View.GONE);
			break;
		case 23:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
				finish();
			}
			break;
		case 62:
			 Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			 break;
				
		}
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prn_submit_b:
			save();
			break;
		}
	}

}

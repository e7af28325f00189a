/*
 * Form for publishing a goods listing, or updating one when an "HYID" extra is passed. onCreate
 * fills the contact spinner from phones stored in shared preferences. With an HYID it also
 * inflates a stub, creates the content overlay and requests that listing. Reply 6, or a bean
 * returned from HistoryActivity, fills the form through fillData. The dialog callbacks write both
 * the visible text and, for areas, the codes that sendMessage validates and packs into a map for
 * an add or update.
 */
package com.jalvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.GoodDetailBean;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.utils.StringUtils;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.MyCCDialog;
import com.jalvalio.android.view.PickAreaDLG;
import com.jalvalio.android.view.PickSizeDLG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布货源界面
 */
public class PublishGoodsActivity extends Activity implements MessageExchange.OnMessageListener, View.OnClickListener {
	
	/**
	 * The only message mHandler acts on; it hides the overlay after reply 6 has filled the form.
	 */
	private static final int UPDATE_UI = 0x001;
	private MessageExchange mExchange;
	private Button mSFD;//始发地
	private Button mMDD;//目的地
	private Button mXQCC;//需求车长
	private Button mCX;//车型
	private EditText mMDDM;//目的地描述
	private EditText mHWMC;//货物名称
	private EditText mZL;//重量
	private Button mSubmit;
	
	private PickAreaDLG mAreaDLG;
	/**
	 * Starts preset, so the origin check in sendMessage passes without a pick. mMDDValue starts
	 * null, so a destination must be picked or loaded.
	 */
	private String mSFDValue = "150000";
	private String mMDDValue = null;
	private Spinner mLXDH;//联系电话
	private Spinner mUnit;//重量单位
	private ArrayAdapter<CharSequence> mUnitAdapter;
	private ArrayList<String> mPhones;
	private ArrayAdapter<String> mPhoneAdapter;
	private PickSizeDLG mSizeDLG;
	/**
	 * When non-null, the submit becomes an update and the map gains "hyid".
	 */
	private String mHYID = null;
	/**
	 * Only created when an HYID was passed, hence the null check in the -99 branch.
	 */
	private CContentView mContent;
	/**
	 * Static, so it is shared across instances. It is set to 1 before the shared area dialog opens
	 * for the origin and to 2 before it opens for the destination.
	 */
	public static int mType;
	MyCCDialog dlg;
	
	public PublishGoodsActivity() {
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				mContent.setAllVisiblity(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishgoods);
		mExchange = new MessageExchange(this, this);
		// One area dialog serves both buttons. Its callback is replaced on every click, so a pick
		// lands in whichever field opened it last.
		mAreaDLG = new PickAreaDLG(this, 3);
		mSizeDLG = new PickSizeDLG(this);
		PersonBean bean = new PersonBean();
		bean.readFromSP(this);
		// Must be assigned before initView, because the phone adapter is built around this list.
		mPhones = bean.mPhones;
		new CBarView(this, new CBarView.OnClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				Intent intent = new Intent(PublishGoodsActivity.this,
						HistoryActivity.class);
				startActivityForResult(intent, 500);
			}
		});
		initView();
		mHYID = getIntent().getStringExtra("HYID");
		// initView has already run, so the reply's fillData finds every widget bound.
		if (mHYID != null) {//代表有传过来的货源
			// 这里做显示和填充数据操作
			((ViewStub) findViewById(R.id.viewStub)).inflate();
			mContent = new CContentView(this);
			mExchange.sendMessage(Commands.getGoodsInfo(mHYID));
		}
		
		findViewById(R.id.wh).setOnClickListener(this);
	}

	// 获取我的货源
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 500 matches the bar's right button. Other results only go to the
		// superclass.
		if (requestCode == 500 && resultCode == RESULT_OK) {
			GoodDetailBean detailBean = data
					.getParcelableExtra("MyReleasedBean");
			fillData(detailBean);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		mSFD = (Button) findViewById(R.id.publish_sfd_b);
		mSFD.setOnClickListener(this);

		mMDD = (Button) findViewById(R.id.publish_mdd_b);
		mMDD.setOnClickListener(this);

		mSubmit = (Button) findViewById(R.id.publish_commit);
		mSubmit.setOnClickListener(this);

		mMDDM = (EditText) findViewById(R.id.publish_mddm_et);
		mHWMC = (EditText) findViewById(R.id.publish_hwmc_et);

		mXQCC = (Button) findViewById(R.id.publish_cc_btn);
		mXQCC.setOnClickListener(this);

		mLXDH = (Spinner) findViewById(R.id.publish_xldd_sp);
		mCX = (Button) findViewById(R.id.publish_cx_btn);
		mCX.setOnClickListener(this);
		mPhoneAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mPhones);
		mPhoneAdapter.setDropDownViewResource(R.layout.textview2);
		mLXDH.setAdapter(mPhoneAdapter);

		mZL = (EditText) findViewById(R.id.publish_zl_et);

		mUnit = (Spinner) findViewById(R.id.publish_unit_sp);
		mUnitAdapter = ArrayAdapter.createFromResource(this, R.array.good_unit,
				android.R.layout.simple_spinner_item);
		mUnitAdapter.setDropDownViewResource(R.layout.textview);
		mUnit.setAdapter(mUnitAdapter);
	}

	/**
	 * Area codes are kept for sending, while the buttons show names looked up from the codes by
	 * the area dialog.
	 */
	private void fillData(GoodDetailBean bean) {
		mSFDValue = bean.SFD;
		String sfd = mAreaDLG.queryNameByCode(mSFDValue);
		mSFD.setText(sfd);

		mMDDValue = bean.MDD;
		String mdd = mAreaDLG.queryNameByCode(mMDDValue);
		mMDD.setText(mdd);
		mMDDM.setText(bean.MDDMC);
		mHWMC.setText(bean.HM);

		mXQCC.setText(bean.CC);
		mCX.setText(bean.CX);
		// indexOf gives -1 when the listing's phone is not among the stored phones.
		int position = mPhones.indexOf(bean.LXDH);
		mLXDH.setSelection(position);
		mZL.setText(bean.ZL);
		mUnit.setSelection(mUnitAdapter.getPosition(bean.DW));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_sfd_b:
			mType = 1;
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					mSFDValue = code;
					mSFD.setText(name);
				}
			});
			break;
		case R.id.publish_mdd_b:
			mType = 2;
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					mMDDValue = code;
					mMDD.setText(name);
					// Picking a destination also overwrites the destination description with the
					// picked name.
					mMDDM.setText(name);
				}
			});
			break;
		case R.id.publish_cc_btn:
			dlg = new MyCCDialog(this, new MyCCDialog.OnCustomCCDialogListener() {

				@Override
				public void back(String carlength) {
					mXQCC.setText(carlength);
					
				}
			});
			dlg.show();
			break;
		case R.id.publish_cx_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("多选列表");
			// Several items keep leading or trailing spaces. Those exact strings are appended and
			// searched for, so they end up in the sent type text as well.
			final String[] items = { "不限", "平板", " 高栏", " 厢车", " 冷藏", " 危险 ",
					"高低板", " 集装箱" };
			boolean[] checkedItems = { false, false, false, false, false, false,
					false, false };
			// Reset on each opening. Every checked item is appended with a trailing comma, keeping
			// the item's own spaces, and an unchecked one is taken out again.
			sb = new StringBuilder();
			builder.setMultiChoiceItems(items, checkedItems,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
							// Unchecking removes the first occurrence of the item plus its comma.
							// For example, with sb "平板, 高栏,", unchecking " 高栏" (3 chars) deletes 4
							// chars at its index, leaving "平板,".
							if (isChecked)
								sb.append(items[which] + ",");
							else
								sb.delete(sb.indexOf(items[which] + ","), sb.indexOf(items[which] + ",") + items[which].length() + 1);
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 保存选择的多选框的值
					if (sb.length() == 0) {
						dialog.dismiss();
					} else {
						// Drops the final comma, for example "平板, 高栏," becomes "平板, 高栏". With
						// nothing checked, the button text stays as it was.
						sb.deleteCharAt(sb.length() - 1);
						mCX.setText(sb.toString());
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		
		case R.id.wh:
			new AlertDialog.Builder(this)
			.setTitle("适用集装箱")
			.setMessage("打上此勾，可将货源推送给返程集装箱空车，实现快捷优质的配送服务!")
			.setPositiveButton("确定", null).show();
			break;
			
		case R.id.publish_commit:
			sendMessage();
			break;
		}

	}
		
		
	/**
	 * Checks run in this order: origin, destination, length, phone. The first failure shows a
	 * toast and returns, so nothing is sent.
	 */
	private void sendMessage() {
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtils.checkStringIsEmpty(mSFDValue)) {
			showMessage("请选择始发地");
			return;
		}
		map.put("sfd", mSFDValue);
		if (StringUtils.checkStringIsEmpty(mMDDValue)) {
			showMessage("请选择目的地");
			return;
		}
		map.put("mdd", mMDDValue);
		String hwmc = mHWMC.getText().toString();
		map.put("hwmc", hwmc);
		map.put("mddmc", StringUtils.getString(mMDDM.getText().toString()));

		// A blank type is sent as "不限".
		String cx = mCX.getText().toString();
		if (StringUtils.checkStringIsEmpty(cx)) {
			cx = "不限";
		}
		map.put("cx", cx);
		// The length text goes through GetDeleteShort twice, with "米" and then "不限". A non-empty
		// result must lie in 0..20 inclusive, so "20" passes and "21" is rejected. An empty result
		// leaves "cc" out of the map.
		String mxqcc = StringUtils.GetDeleteShort(
				StringUtils.GetDeleteShort(mXQCC.getText().toString(), "米"), "不限");
		if (!StringUtils.checkStringIsEmpty(mxqcc)) {// 判断车长是否为空
			double xqcc = Double.parseDouble(mxqcc);
			if ((xqcc >=0) && (xqcc <= 20)) {// 判断是否为0~20
				map.put("cc", StringUtils.getString(mxqcc));
			} else {
				Toast.makeText(PublishGoodsActivity.this, "只能输入0~20之内的数！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
			
		// With no stored phones the spinner has no selection, and the phone check stops the
		// submit.
		String lxdh = (String) mLXDH.getSelectedItem();
		if (StringUtils.checkStringIsEmpty(lxdh)) {
			showMessage("请输入联系电话");
			return;
		}
		map.put("lxdh", lxdh);

		// A blank weight is sent as "0".
		String zl = mZL.getText().toString();
		if (StringUtils.checkStringIsEmpty(zl)) {
			zl = "0";
		}
		map.put("zl", zl);
		String unit = (String) mUnit.getSelectedItem();
		map.put("dw", unit);
		if (mHYID != null) {
			map.put("hyid", mHYID);
			mExchange.sendMessage(Commands.updateGoodsInfo(map));
		} else {
			mExchange.sendMessage(Commands.addGoodsInfo(map));
		}
	}

	private void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reply 6 fills the form and posts UPDATE_UI. -99 with code -100 shows the message and the
	 * network view when the overlay exists. Replies 7 and 4 toast their message, and on code 0
	 * they request the business list before finishing.
	 */
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 6:
			GoodDetailBean bean = data.getParcelable("data");
			fillData(bean);
			mHandler.sendEmptyMessage(UPDATE_UI);
			break;
		case -99:
			 if (code == -100) {
				 Toast.makeText(PublishGoodsActivity.this, message, Toast.LENGTH_SHORT).show();
				 if (mContent != null) {
					 mContent.setNetVisiblity(View.VISIBLE);
				 }
			 }
			break;
		case 7:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
                mExchange.sendMessage(Commands.getMyBusiness());
				finish();
			}
			break;
		case 4:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
				mExchange.sendMessage(Commands.getMyBusiness());
				finish();
			}
			break;
		}
	}
	
	/**
	 * Shared between the type dialog's check listener and its confirm button. Each opening starts
	 * it again, so earlier choices never carry over.
	 */
	StringBuilder sb;
	@Override
	protected void onResume() {
		// Replies only reach onMessage while the receiver is registered here; onPause removes it.
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}
}

/*
 * Shows the details of one record whose id arrives as the "hyid" extra, and runs a five-second
 * rotation through a list of logistics entries. Requests and replies go through MessageExchange:
 * onCreate sends readContact, and onMessage fills the views when the reply arrives. The same
 * channel carries favourite toggling and a reload after command 60. When command 65 delivers the
 * logistics list, a Timer task posts one entry at a time to mHandler, which updates the views on
 * the main thread. The call button either dials or opens AliPayActivity, and its result sends a
 * pay command.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.GoodDetailBean;
import com.jalvalio.android.model.QueryTranSportBean;
import com.jalvalio.android.pay.AliPayActivity;
import com.jalvalio.android.utils.ImageUtil;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.CustomItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends Activity implements
		MessageExchange.OnMessageListener, View.OnClickListener {

	private MessageExchange mExchange;

	private RatingBar mPtxy;

	private CustomItem mName;
	private CustomItem mWeight;
	private CustomItem mCar;
	private CustomItem mPhone;
	private TextView mSFD;
	private TextView mMDD;
	private CustomItem mXWMC;
	private CustomItem mTime;
	private TextView mReadTimes;

	private Button mCallPhone;

	private TextView mTitle;
	private TextView mTelPhone;
	private TextView mAddress;
	private ImageView mTSPhone;
	private ImageView mIcon;
	private LinearLayout mZxLayout;
	private TextView mLine;

	private GoodDetailBean mBean;

	private String mHYID;

	private int flag;

	private CContentView mCommon;
	private CBarView mView;

	/**
	 * Boxed flag taken from the "collect" extra in onCreate, before the bar's right button can
	 * unbox it; it changes only on a successful 39 or 40 reply.
	 */
	private Boolean mCollect;

	// 定义电话号码的变量。
	String phone;
	/**
	 * Latest list from command 65; it is replaced on the main thread and read on the timer thread.
	 */
	ArrayList<QueryTranSportBean> queryTran = null;

	/**
	 * Index of the next entry the timer task posts; it wraps to 0 after the last entry.
	 */
	private int count = 0;

	/**
	 * Stays true until the first non-empty list is scheduled, which decides whether the field
	 * timer can be used as is.
	 */
	private boolean isFirstList = true;
	// 因为需要每隔一段时间给客户端传一组数组，所以用定时器处理。
	Timer timer = new Timer();
	// 定义一个类是用来处理定时传递消息的。
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 11 comes only from the timer task, with one QueryTranSportBean as obj.
			case 11:

				mZxLayout.setVisibility(View.VISIBLE);
				// Kept in a field so both click listeners below dial or pass the number shown most
				// recently, not the one from when they were set.
				phone = ((QueryTranSportBean) msg.obj).sjhm.toString();
				mTitle.setText(((QueryTranSportBean) msg.obj).title.toString());
				mTelPhone.setText(phone);
				mAddress.setText(((QueryTranSportBean) msg.obj).address
						.toString());
				mLine.setText(((QueryTranSportBean) msg.obj).line.toString());
				String logo = ((QueryTranSportBean) msg.obj).logo.toString();

				// "zx" and "sj" select bundled drawables; any other string is handed to
				// ImageUtil.stringToBitmap as image data.
				if (logo.equals("zx")) {
					mIcon.setImageResource(R.drawable.logo_zx);
				} else if (logo.equals("sj")) {
					mIcon.setImageResource(R.drawable.logo_sj);
				} else {
					Bitmap bm = ImageUtil.stringToBitmap(logo);
					mIcon.setImageBitmap(bm);
				}

				// 定义zx_layput 的点击事件
				mZxLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DetailActivity.this,
								MemberActivity.class);
						// 携带 手机号码
						intent.putExtra("lxsj", phone);
						startActivity(intent);
					}
				});
				mTSPhone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Intent intent = getIntent();
		mHYID = intent.getStringExtra("hyid");
		flag = intent.getIntExtra("flag", -1);

		mExchange = new MessageExchange(this, this);
		// The first detail request goes out before the views are looked up; its reply is handled
		// as command 15.
		mExchange.sendMessage(Commands.readContact(mHYID));

		mCommon = new CContentView(this);

		mView = new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				// Sends remove when mCollect is true and add otherwise; the label and mCollect
				// wait for the 39 or 40 reply.
				if (mCollect) {
					mExchange.sendMessage(Commands.removeFavorites(mHYID));
				} else {
					mExchange.sendMessage(Commands.addFavorites(mHYID));
				}

			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		mCollect = intent.getBooleanExtra("collect", false);
		// Only the "取消收藏" label is set here; otherwise the bar keeps its default right text.
		if (mCollect) {
			mView.setRightText("取消收藏");
		}
		mName = (CustomItem) findViewById(R.id.detail_good_name);
		mWeight = (CustomItem) findViewById(R.id.detail_good_weight);
		mCar = (CustomItem) findViewById(R.id.detail_good_car);
		mPhone = (CustomItem) findViewById(R.id.detail_good_phone);
		mSFD = (TextView) findViewById(R.id.detail_begin_tv);
		mMDD = (TextView) findViewById(R.id.detail_end_tv);
		mXWMC = (CustomItem) findViewById(R.id.detail_good_xwmc);
		mTime = (CustomItem) findViewById(R.id.detail_good_time);
		mReadTimes = (TextView) findViewById(R.id.detail_readtimes);
		mPtxy = (RatingBar) findViewById(R.id.detail_ptxy);
		mCallPhone = (Button) findViewById(R.id.detail_call_phone);
		mCallPhone.setOnClickListener(this);


		// 物流部分
		// 实例化id
		mTitle = (TextView) findViewById(R.id.mytitle);
		mTelPhone = (TextView) findViewById(R.id.mytel);
		mAddress = (TextView) findViewById(R.id.address);
		mTSPhone = (ImageView) findViewById(R.id.callphone);
		mIcon = (ImageView) findViewById(R.id.myicon);
		mZxLayout = (LinearLayout) findViewById(R.id.zx_layout);
		mLine = (TextView) findViewById(R.id.myline);

		findViewById(R.id.detail_sqjy_b).setOnClickListener(this);
		findViewById(R.id.detail_hyxx_b).setOnClickListener(this);
	}

	protected void onResume() {
		// Listening for replies is tied to the foreground span between onResume and onPause.
		mExchange.registerReceiver();
		super.onResume();

	};

	protected void onPause() {
		mExchange.unregisterReceiver();

		super.onPause();
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the rotation so the task no longer posts to mHandler after the activity is gone.
		timer.cancel();
	};

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case -99:
			// Codes -100 and -101 show the network view; code 0 repeats the detail request and
			// shows loading; other codes are ignored.
			switch (code) {
			case -101:
			case -100:
				mCommon.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				mExchange.sendMessage(Commands.readContact(mHYID));
				mCommon.setLoadingVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 15:

			mBean = data.getParcelable("data");
			// A missing bean shows the no-data view; otherwise the views are filled and every
			// state view is hidden.
			if (mBean == null) {
				mCommon.setNoDataVisiblity(View.VISIBLE);
			} else {
				setData();
				mCommon.setAllVisiblity(View.GONE);
			}
			break;
		case 39:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			// The toast shows on failure too, but only code 0 changes the label and mCollect, so a
			// failed request keeps the old state.
			if (code == 0) {
				mView.setRightText("收藏");
				mCollect = false;
			}
			break;
		case 40:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
				mView.setRightText("取消收藏");
				mCollect = true;
			}
			break;
		case 60:
			// Success reloads the details through a new readContact request.
			if (code == 0) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				mExchange.sendMessage(Commands.readContact(mHYID));
			}
			break;
		case 65:// 增加物流信息

			queryTran = data.getParcelableArrayList("data");

			if (queryTran == null || queryTran.size() <= 0) {
				// A null or empty list only hides the logistics panel.
				mZxLayout.setVisibility(View.GONE);
			} else {
				// 如果有新的消息
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// read once: the main thread may put in a shorter list or reset count meanwhile
						ArrayList<QueryTranSportBean> list = queryTran;
						// Example with a 3-entry list: ticks post indexes 0, 1 and 2, leaving
						// count at 3; the fourth tick posts nothing and resets count, so each
						// 20-second cycle has one 5-second gap.
						int i = count;
						if (i >= list.size()) {
							count = 0;
						} else {
							Message msg = new Message();
							msg.what = 11;
							msg.obj = list.get(i);
							count = i + 1;
							// 调用handler 给客户端传递数据
							mHandler.sendMessage(msg);
						}
					}
				};
				// The first list uses the field timer directly; later lists replace it with a
				// fresh Timer.
				if (isFirstList) {
					// 立即执行，每5秒传递一条消息
					timer.schedule(task, 0, 5000);
					isFirstList = false;
				} else {
					// a later list starts over on a new timer
					count = 0;
					// A cancelled Timer rejects new tasks, so after cancel a new Timer is needed;
					// count is reset first so the new list starts at index 0.
					timer.cancel();
					timer.purge();
					timer = new Timer();
					timer.schedule(task, 0, 5000);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch reads mBean, which is set only by a command 15 reply.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.detail_call_phone:
			// When NEEDPAY is "1", the payment screen opens with request code 300; otherwise
			// ACTION_CALL dials LXDH directly, and only when it is non-null.
			if (mBean.NEEDPAY.equals("1")) {
				intent.setClass(this, AliPayActivity.class);
				startActivityForResult(intent, 300);
			} else {
				if (mBean.LXDH != null) {
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + mBean.LXDH));
					startActivity(intent);
				}
			}
			break;
		case R.id.detail_sqjy_b:
			intent.putExtra("lxsj", mBean.SJHM);
			intent.putExtra("hyid", mHYID);
			intent.setClass(this, ApplyDealActivity.class);
			startActivity(intent);
			break;
		case R.id.detail_hyxx_b:
			intent.setClass(this, MemberActivity.class);
			intent.putExtra("lxsj", mBean.SJHM);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// onActivityResult runs before onResume, so the receiver is registered here before the pay
		// request with the "bookno" value goes out.
		if (requestCode == 300 && resultCode == 301) {
			String result = data.getStringExtra("bookno");
			mExchange.registerReceiver();
			Map<String, String> map = new HashMap<String, String>();
			map.put("bookno", result);
			mExchange.sendMessage(Commands.pay(map));
			Toast.makeText(this, "正在充值，请稍后，充值成功后，系统会有消息通知您！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies mBean into the views; NEEDPAY "1" gives the call button the online-pay text and red
	 * background.
	 */
	public void setData() {
		mName.setValue(mBean.HM);
		mWeight.setValueAndUnit(mBean.ZL, mBean.DW);
		mCar.setValue(mBean.CC);
		mPhone.setValue(mBean.LXDH);
		if (mBean.NEEDPAY.equals("1")) {
			mCallPhone.setText("在线支付");
			mCallPhone.setBackgroundResource(R.drawable.bg_redbutton_sel);
		} else {
			mCallPhone.setText("电话联系");
			mCallPhone.setBackgroundResource(R.drawable.bg_button_sel);
		}
		mSFD.setText(mBean.SFD);
		mMDD.setText(mBean.MDD);
		mXWMC.setValue(mBean.XWMC);
		mTime.setValue(mBean.FBSJ);
		mReadTimes.setText("阅读次数:" + mBean.READTIMES + "次");
		// PTXY must parse as a float, or Float.parseFloat throws NumberFormatException.
		mPtxy.setRating(Float.parseFloat(mBean.PTXY));

	}
}

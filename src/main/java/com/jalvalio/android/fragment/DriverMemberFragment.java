/*
 * Shows one member's details from a MemberDetailBean passed in the arguments, and uses a single
 * button to add or remove that member. onCreate reads the "data", "from" and "cardno" arguments,
 * onCreateView binds the views, and onActivityCreated runs fillData, which needs both the bean and
 * the views. The button's label decides the request: "删除好友" sends removeMyCarsList, and any other
 * label sends addMyCars. Replies 20 and 21 swap the label, so the next tap sends the opposite
 * request. registerReceiver is called in onResume and unregisterReceiver in onPause.
 */
package com.jalvalio.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.MapActivity;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.MemberDetailBean;
import com.jalvalio.android.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的车辆--成员  的详细信息
 * @see com.jalvalio.android.model.MemberDetailBean
 */
public class DriverMemberFragment extends Fragment implements MessageExchange.OnMessageListener,View.OnClickListener {

	private MessageExchange mExchange;
	private ImageView mPhoto; 								//成员图像
	private TextView mXM;									//姓名
	private ImageView mSFYZ; 								//是否验证
	private TextView mYHLX;									//用户类型
	private RatingBar mPTXY;								//星级
	private TextView mCPH; 									//车牌号
	private TextView mCX; 									//车型
	private TextView mZZ; 									//载重
	private TextView mCC; 									//车长
	private TextView mLXDH1; 								//联系电话1
	private TextView mLXDH2; 								//联系电话2
	private TextView mSFZH; 								//身份证号
	private TextView mXXDZ; 								//详细地址  --街道住址
	private TextView mJJHM; 								//紧急号码--手机号
	private TextView mFDJH; 								//发动机号
	private TextView mCLSBM; 								//车辆识别码
	private TextView mCLLX; 								//车辆类型 -- 行驶证
	private TextView mFKSJ; 								//发卡时间
	private TextView mJZYXQ; 								//驾照有效期
	private TextView mDWSJ; 								//定位时间
	private TextView mWZMS; 								//位置描述
	private ImageView mMap; 								//地图
	private Button mSubmit; 								//提交按钮
	// 是否是我的车辆 添加,则删除; 搜索车辆 , 则加为好友
	private String mFrom;
	private MemberDetailBean mBean;							//包含数据的 bean
	/**
	 * The card number sent with both the remove request and the add request.
	 */
	private String mCardNO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must not be null here, and mBean must be non-null, because fillData and
		// the map listener dereference it.
		mBean = getArguments().getParcelable("data");
		mFrom = getArguments().getString("from");
		mCardNO = getArguments().getString("cardno");
		mExchange = new MessageExchange(getActivity(), this);
	}
	
	@Override
	public void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout parameters on the XML root element are not applied.
		View view = inflater.inflate(R.layout.fragment_driver_member, null);
		mPhoto = (ImageView) view.findViewById(R.id.member_photo_iv);
		mXM = (TextView) view.findViewById(R.id.member_name_tv);
		mSFYZ = (ImageView) view.findViewById(R.id.member_sfyz_iv);
		mYHLX = (TextView) view.findViewById(R.id.member_yhlx_tv);
		mPTXY = (RatingBar) view.findViewById(R.id.member_cxpj_rb);
		mCPH = (TextView) view.findViewById(R.id.member_cph_tv);
		mCX = (TextView) view.findViewById(R.id.member_cx_tv);
		mCC = (TextView) view.findViewById(R.id.member_cc_tv);
		mZZ = (TextView) view.findViewById(R.id.member_zz_tv);
		mLXDH1 = (TextView) view.findViewById(R.id.member_lxdh1_tv);
		mLXDH2 = (TextView) view.findViewById(R.id.member_lxdh2_tv);
		mSFZH = (TextView) view.findViewById(R.id.member_sfzhm_tv);
		mXXDZ = (TextView) view.findViewById(R.id.member_jtzz_tv);
		mJJHM = (TextView) view.findViewById(R.id.member_sjhm_tv);
		mFDJH = (TextView) view.findViewById(R.id.member_fdjh_tv);
		mCLSBM = (TextView) view.findViewById(R.id.member_clsbm_tv);
		mCLLX = (TextView) view.findViewById(R.id.member_cllx_tv);
		mFKSJ = (TextView) view.findViewById(R.id.member_fksj_tv);
		mJZYXQ = (TextView) view.findViewById(R.id.member_yxq_tv);
		mDWSJ = (TextView) view.findViewById(R.id.member_dwsj_tv);
		mWZMS = (TextView) view.findViewById(R.id.member_wzms_tv);
		mMap = (ImageView) view.findViewById(R.id.member_map_iv);
		mSubmit = (Button) view.findViewById(R.id.member_submit_b);
		mSubmit.setOnClickListener(this);
		mMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent location = new Intent();
				location.setClass(getActivity(), MapActivity.class);
				// The bean's jd and wd values are passed to MapActivity under the same keys.
				location.putExtra("jd", mBean.jd);
				location.putExtra("wd", mBean.wd);
				startActivity(location);
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so every view field is already bound when fillData reads it.
		fillData();
	}
	
	/**
	 * 填充数据
	 */
	private void fillData() {
		// The photo is decoded by ImageUtil only when the image string is non-empty; otherwise the
		// layout's default image stays.
		if(!TextUtils.isEmpty(mBean.IMAGE)) {
			Bitmap bm = ImageUtil.stringToBitmap(mBean.IMAGE);
			mPhoto.setImageBitmap(bm);
		}
		mXM.setText(mBean.XM);
		// Only the exact string "0" shows the unverified icon. null or any other value shows the
		// verified one.
		if("0".equals(mBean.SFYZFLAG)) {
			mSFYZ.setImageResource(R.drawable.tab_sfyz_false);
		} else {
			mSFYZ.setImageResource(R.drawable.tab_sfyz_true);
		}
		mYHLX.setText(mBean.YHLX);
		// Text that does not parse as a number leaves the rating at 0; for example, "4.5" gives
		// four and a half stars.
		float rating=0;
		try {
			rating = Float.parseFloat(mBean.PTXY);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mPTXY.setRating(rating);
		mCPH.setText(mBean.CPHM);
		mCX.setText(mBean.CX);
		mCC.setText(mBean.CC);
		mZZ.setText(mBean.ZZ);
		mLXDH1.setText(mBean.LXDH1);
		mLXDH2.setText(mBean.LXDH2);
		mSFZH.setText(mBean.SFZHM);
		mXXDZ.setText(mBean.XXDZ);
		mJJHM.setText(mBean.DHHM);
		mFDJH.setText(mBean.FDJHM);
		mCLSBM.setText(mBean.CLBSH);
		mCLLX.setText(mBean.CLLX);
		mFKSJ.setText(mBean.FKSJ);
		mJZYXQ.setText(mBean.YXQ);
		mDWSJ.setText(mBean.dwsj);
		mWZMS.setText(mBean.wzms);
		
		if(TextUtils.isEmpty(mFrom)) {
			mSubmit.setVisibility(View.GONE);
		} else{
			if("mycar".equals(mFrom)) {
				mSubmit.setText("删除好友");
			} else {
				mSubmit.setText("添加好友");
			}
		}
	}
	
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// Every reply shows its message as a toast, including commands the switch ignores.
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		switch(cmd) {
		// Reply 20 sets the label to "删除好友", so the next tap removes. Reply 21 sets "加为好友", which
		// onClick treats as an add because it is not "删除好友".
		case 20:
			mSubmit.setText("删除好友");
			break;
		case 21:
			mSubmit.setText("加为好友");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The label is read before the id is checked, which works because this listener is only
		// attached to mSubmit.
		String text = ((Button)v).getText().toString().trim();
		switch (v.getId()) {
		case R.id.member_submit_b:
			if("删除好友".equals(text)){
				// 发送删除好友的请求
				mExchange.sendMessage(Commands.removeMyCarsList(mCardNO));
			}else {
				// The add request carries the card number and a fixed bz text.
				Map<String, String> map = new HashMap<String, String>();
				map.put("cardno", mCardNO);
				map.put("bz", "不知怎么填");
				mExchange.sendMessage(Commands.addMyCars(map));
			}
			break;
		default:
			break;
		}
	}

}

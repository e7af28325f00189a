/*
 * Shows one member's details from a MemberDetailBean passed in the fragment arguments under
 * "data". onCreate reads the bean, and onCreateView binds each view and wires the map button.
 * onActivityCreated then calls fillData, so the bean and every view exist before any value is set.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.MapActivity;
import com.jalvalio.android.model.MemberDetailBean;
import com.jalvalio.android.utils.ImageUtil;

public class AgentMemberFragment extends Fragment {
	/**
	 * Must be non-null: onCreate takes it from the arguments, and the later methods read its
	 * fields without checking it.
	 */
	private MemberDetailBean mBean;
	/**
	 * 头像
	 */
	private ImageView mPhoto;
	/**
	 * 是否已验证
	 */
	private ImageView mSFYZ;
	/**
	 * 姓名
	 */
	private TextView mXM;
	private TextView mYHLX;
	private RatingBar mCXPJ;
	private TextView mXWMC;
	/**
	 * 公司名称
	 */
	private TextView mGSMC;
	/**
	 * 经营地址
	 */
	private TextView mJYDZ;
	/**
	 * 联系电话1
	 */
	private TextView mLXDH1;
	/**
	 * 联系电话2
	 */
	private TextView mLXDH2;
	/**
	 * 身份证号码
	 */
	private TextView mSFZHM;
	/**
	 * 家庭住址
	 */
	private TextView mJTZZ;
	/**
	 * 手机号码
	 */
	private TextView mSJHM;
	private TextView mFKSJ;
	/**
	 * 有效期
	 */
	private TextView mYXQ;
	private TextView mDWSJ;
	private TextView mWZMS;
	/**
	 * 地图
	 */
	private ImageView mMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBean = getArguments().getParcelable("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agent_member, null);
		mPhoto = (ImageView) view.findViewById(R.id.member_photo_iv);
		mSFYZ = (ImageView) view.findViewById(R.id.member_sfyz_iv);
		mXM = (TextView) view.findViewById(R.id.member_name_tv);
		mYHLX = (TextView) view.findViewById(R.id.member_yhlx_tv);
		mCXPJ = (RatingBar) view.findViewById(R.id.member_cxpj_rb);
		mXWMC = (TextView) view.findViewById(R.id.member_xwmc_tv);
		mGSMC = (TextView) view.findViewById(R.id.member_gsmc_tv);
		mJYDZ = (TextView) view.findViewById(R.id.member_jydz_tv);
		mLXDH1 = (TextView) view.findViewById(R.id.member_lxdh1_tv);
		mLXDH2 = (TextView) view.findViewById(R.id.member_lxdh2_tv);
		mSFZHM = (TextView) view.findViewById(R.id.member_sfzhm_tv);
		mJTZZ = (TextView) view.findViewById(R.id.member_jtzz_tv);
		mSJHM = (TextView) view.findViewById(R.id.member_sjhm_tv);
		mFKSJ = (TextView) view.findViewById(R.id.member_fksj_tv);
		mYXQ = (TextView) view.findViewById(R.id.member_yxq_tv);
		mDWSJ = (TextView) view.findViewById(R.id.member_dwsj_tv);
		mWZMS = (TextView) view.findViewById(R.id.member_wzms_tv);
		mMap = (ImageView) view.findViewById(R.id.member_map_iv);
		mMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map screen, passing the bean's jd and wd values as extras under the
				// same names.
				Intent location = new Intent();
				location.setClass(getActivity(), MapActivity.class);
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
		fillData();
	}

	private void fillData() {
		// Any SFYZFLAG other than "1", including null, shows the unverified icon.
		if ("1".equals(mBean.SFYZFLAG)) {
			mSFYZ.setImageResource(R.drawable.tab_sfyz_true);
		} else {
			mSFYZ.setImageResource(R.drawable.tab_sfyz_false);
		}
		mXM.setText(mBean.XM);
		mYHLX.setText(mBean.YHLX);
		mXWMC.setText(mBean.XWMC);
		// A PTXY that parses, such as "4.5", is set as the rating as is; a non-numeric one such as
		// "abc" is caught and leaves the rating at 0.
		float ptxy = 0;
		try {
			ptxy = Float.parseFloat(mBean.PTXY);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mCXPJ.setRating(ptxy);
		mGSMC.setText(mBean.GSMC);
		mJYDZ.setText(mBean.XXDZ);
		mLXDH1.setText(mBean.LXDH1);
		mLXDH2.setText(mBean.LXDH2);
		mSFZHM.setText(mBean.SFZHM);
		mJTZZ.setText(mBean.JTZZ);
		mSJHM.setText(mBean.DHHM);
		mFKSJ.setText(mBean.FKSJ);
		mYXQ.setText(mBean.YXQ);
		// The photo is decoded only when IMAGE has text; otherwise the layout's own image stays.
		if (!TextUtils.isEmpty(mBean.IMAGE)) {
			Bitmap bm = ImageUtil.stringToBitmap(mBean.IMAGE);
			mPhoto.setImageBitmap(bm);
		}
		mDWSJ.setText(mBean.dwsj);
		mWZMS.setText(mBean.wzms);
	}
}

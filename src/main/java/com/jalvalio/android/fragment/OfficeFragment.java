/*
 * Shows the signed-in user's profile header and a menu of entries that each open another activity,
 * and keeps the header and several count labels up to date from replies that arrive through
 * MessageExchange. onCreate builds the exchange with this fragment as listener. Each onResume
 * registers it and sends two requests, and onPause unregisters it. onMessage applies replies with
 * cmd 22 to the name, avatar and verification icon, and replies with cmd 54 to the count labels.
 * The view tree is inflated once and kept in mRootView, so the widget fields stay valid for the
 * fragment's lifetime and keep their last values when the view is shown again.
 */
package com.jalvalio.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.AccountActivity;
import com.jalvalio.android.activity.ApplyForMeActivity;
import com.jalvalio.android.activity.CardInfoActivity;
import com.jalvalio.android.activity.CollectActivity;
import com.jalvalio.android.activity.DealRecordActivity;
import com.jalvalio.android.activity.EvaListActivity;
import com.jalvalio.android.activity.LoginActivity;
import com.jalvalio.android.activity.MyApplyActivity;
import com.jalvalio.android.activity.MySteelActivity;
import com.jalvalio.android.activity.OneCardPassActivity;
import com.jalvalio.android.activity.PersonActivity;
import com.jalvalio.android.activity.QRCodeActivity;
import com.jalvalio.android.activity.SetCarLengthActivity;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.MessageTipsBean;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.utils.ImageUtil;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.CBarView;

public class OfficeFragment extends Fragment implements View.OnClickListener, MessageExchange.OnMessageListener {
	private View mRootView = null;

	private MessageExchange mExchange;
	private PersonBean mPersonBean;

	private ImageView mPhoto, mImage;
	private TextView mName, mPhone, mCollect, mMyApply, mApplyforme, mEvalution, mDealRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than in onResume so that the one exchange object is registered and
		// unregistered on every resume and pause.
		mExchange = new MessageExchange(getActivity(), this);
	}
	
	@Override
	public void onResume() {
		// Registration comes before the two requests so that their replies have a listener to
		// reach.
		mExchange.registerReceiver();
		mExchange.sendMessage(Commands.getMyBusiness());
		mExchange.sendMessage(Commands.getUserInfo());
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Pairs with the registration in onResume, so each resume/pause cycle registers exactly
		// once and unregisters exactly once.
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and wires the views and reads the stored phone. Later calls
		// return the same tree, so setInfo and the avatar lookup do not run again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_agent_office, null);

            // 头像
            String image = SharedPreferencesUtils.getSharedPreferences(getActivity()).getString("image", "");
            mPhoto = (ImageView) mRootView.findViewById(R.id.person_avatar);
            // A missing or whitespace-only stored image falls back to the bundled default avatar.
            // Anything else is decoded by ImageUtil.
            if (image.trim().equals("")) {
                mPhoto.setImageResource(R.drawable.img_default_avatar);
            } else {
                Bitmap bitmap = ImageUtil.stringToBitmap(image);
                mPhoto.setImageBitmap(bitmap);
            }
			mRootView.findViewById(R.id.office_person_ll).setOnClickListener(this); //个人资料
			mName = (TextView) mRootView.findViewById(R.id.person_name); //名字
			mPhone = (TextView) mRootView.findViewById(R.id.person_phone); //手机号码
			mRootView.findViewById(R.id.office_account_ll).setOnClickListener(this); //设置

			mRootView.findViewById(R.id.office_carlength_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_collect_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.offic_evalution_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_myapply_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_applyforme_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_dealRecord_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_mycard_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_onecardpass_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_steel_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_qrcode_ll).setOnClickListener(this);
			mImage = (ImageView) mRootView.findViewById(R.id.image);
			mCollect = (TextView) mRootView.findViewById(R.id.office_collect_tv);
			mMyApply = (TextView) mRootView.findViewById(R.id.office_myapply_tv);
			mApplyforme = (TextView) mRootView.findViewById(R.id.office_applyforme_tv);
			mEvalution = (TextView) mRootView.findViewById(R.id.office_evalution_tv);
			mDealRecord = (TextView) mRootView.findViewById(R.id.office_dealRecord_tv);

			// Left button: stops BaseService and then ends the whole process with System.exit(0),
			// not just this activity. Right button: turns off the remember flag, opens
			// LoginActivity and finishes the current activity.
			new CBarView(mRootView, new CBarView.OnClickListener() {

				@Override
				public void onLeftClick() {
					Intent baseService = new Intent(getActivity(), BaseService.class);
					getActivity().stopService(baseService);
					System.exit(0);
				}
				
				@Override
				public void onRightClick() {
					SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(getActivity());
					editor.putBoolean("com.jalvalio.remember", false);
					// commit() writes synchronously, so the false flag is stored before
					// LoginActivity starts.
					editor.commit();
					Intent login = new Intent();
					login.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(login);
					// Finishing the host means Back from the login screen does not return to this
					// one.
					getActivity().finish();
				}
			});
			
			setInfo();
		}

		// A reused mRootView may still be attached to the container from the previous view, and a
		// View can have only one parent. Detaching it first keeps the framework from throwing
		// IllegalStateException when it adds the view again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if(parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	/**
	 * Only the phone label is filled from preferences, with an empty string if no username is
	 * stored. The name label stays blank until a cmd 22 reply arrives.
	 */
	private void setInfo() {
		String account = SharedPreferencesUtils.getSharedPreferences(getActivity()).getString("com.jalvalio.username", "");
		mPhone.setText(account);
	}

	// 监听器, 点击
	@Override
	public void onClick(View v) {
		// All twelve ids registered in onCreateView have a case here. Each case only picks the
		// target class, and the single startActivity below launches it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.office_person_ll: // 编辑个人资料
				intent.setClass(getActivity(), PersonActivity.class);
				break;
			case R.id.office_account_ll: // 设置
				intent.setClass(getActivity(), AccountActivity.class);
				break;
			case R.id.office_carlength_ll: // 车辆长度
				intent.setClass(getActivity(), SetCarLengthActivity.class);
				break;
			case R.id.office_mycard_ll: // 银行卡信息
				intent.setClass(getActivity(), CardInfoActivity.class);
				break;
			case R.id.office_collect_ll: // 我的收藏
				intent.setClass(getActivity(), CollectActivity.class);
				break;
			case R.id.office_qrcode_ll: // 二维码
				intent.setClass(getActivity(), QRCodeActivity.class);
				break;
			case R.id.office_steel_ll: // 我的钢卷
				intent.setClass(getActivity(), MySteelActivity.class);
				break;
			case R.id.office_onecardpass_ll: // 一卡通
				intent.setClass(getActivity(), OneCardPassActivity.class);
				break;
			case R.id.office_myapply_ll: // 我的申请
				intent.setClass(getActivity(), MyApplyActivity.class);
				break;
			case R.id.office_applyforme_ll:  // 向我申请
				intent.setClass(getActivity(), ApplyForMeActivity.class);
				break;
			case R.id.offic_evalution_ll:  // 商品评价
				intent.setClass(getActivity(), EvaListActivity.class);
				break;
			case R.id.office_dealRecord_ll: // 交易记录
				intent.setClass(getActivity(), DealRecordActivity.class);
				break;
			default:
				break;
		}
		startActivity(intent);
	}

	// 广播机制-监听
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// Both replies carry their bean under the "data" key: 22 carries a PersonBean and 54 a
		// MessageTipsBean. A failed reply carries none and changes nothing.
		switch (cmd) {
			// The name is always replaced. The avatar is replaced only when the string decodes to
			// a bitmap, so a bad image keeps the stored or default one. A sfyzflag of "0" shows
			// the false icon and "1" the true icon. Any other value leaves the icon unchanged.
			case 22: // 个人信息
				mPersonBean = data.getParcelable("data");
				if (mPersonBean != null) {
					mName.setText(mPersonBean.xm);
					Bitmap bitmap = ImageUtil.stringToBitmap(mPersonBean.image);
					if (bitmap != null) {
						mPhoto.setImageBitmap(bitmap);
					}
					if (mPersonBean.sfyzflag.equals("0")){
						mImage.setImageResource(R.drawable.tab_sfyz_false);
					}else if (mPersonBean.sfyzflag.equals("1")){
						mImage.setImageResource(R.drawable.tab_sfyz_true);
					}
					
				}
				break;
			case 54: // 消息提示数量
				MessageTipsBean mBean = data.getParcelable("data");
				if (mBean == null) {
					break;
				}
				// Each count follows the same rule: "0" clears the label, and any other value is
				// shown in parentheses, e.g. wdsc "3" gives "(3)". Fields map to labels as
				// follows: wdsc to mCollect, wdsq to mMyApply, jyjl to mDealRecord, xwsq to
				// mApplyforme, ddpj to mEvalution.
				if (!"0".equals(mBean.wdsc)) {
					mCollect.setText("("+ mBean.wdsc + ")");
				} else {
					mCollect.setText("");
				}
				if (!"0".equals(mBean.wdsq)) {
					mMyApply.setText("(" + mBean.wdsq + ")");
				} else {
					mMyApply.setText("");
				}
				if (!"0".equals(mBean.jyjl)) {
					mDealRecord.setText("(" + mBean.jyjl + ")");
				} else {
					mDealRecord.setText("");
				}
				if (!"0".equals(mBean.xwsq)) {
					mApplyforme.setText("(" + mBean.xwsq + ")");
				} else {
					mApplyforme.setText("");
				}
				if (!"0".equals(mBean.ddpj)) {
					mEvalution.setText("(" + mBean.ddpj + ")");
				} else {
					mEvalution.setText("");
				}
			break;
			default:
				break;
		}
	}
}

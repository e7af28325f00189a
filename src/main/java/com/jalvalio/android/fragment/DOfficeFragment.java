/*
 * Drives the driver's profile page: it builds its layout once, fills the avatar and saved phone
 * number, and sends each row tap to an activity. Server data comes back asynchronously: onResume
 * registers the MessageExchange receiver and sends three requests (user info, business counts, car
 * status), and onMessage applies each reply to the views by command number. The load toggle shows
 * the status reply and also sends a new status when flipped, with mSwitch keeping the reply-driven
 * change from being sent back. onPause unregisters the receiver that onResume registered, so the
 * two calls stay paired.
 */
package com.jalvalio.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.AccountActivity;
import com.jalvalio.android.activity.ApplyForMeActivity;
import com.jalvalio.android.activity.CardInfoActivity;
import com.jalvalio.android.activity.CollectActivity;
import com.jalvalio.android.activity.DealRecordActivity;
import com.jalvalio.android.activity.EvaListActivity;
import com.jalvalio.android.activity.LoginActivity;
import com.jalvalio.android.activity.MyApplyActivity;
import com.jalvalio.android.activity.OneCardPassActivity;
import com.jalvalio.android.activity.PersonActivity;
import com.jalvalio.android.activity.SetCarLengthActivity;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.MessageTipsBean;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.utils.ImageUtil;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.CBarView;

public class DOfficeFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MessageExchange.OnMessageListener{

	/**
	 * Set to true on each resume and cleared by the first checked-change callback or by the
	 * car-status reply; while true, a toggle change is treated as coming from code and is not sent
	 * as a new status.
	 */
	private Boolean mSwitch;
	/**
	 * Kept across onCreateView calls so the hierarchy and its listeners are built once and reused
	 * when the fragment's view is recreated.
	 */
	private View mRootView = null;
	private TextView mPhone;
	private TextView mName;
	private TextView mCollect;
	private TextView mMyApply;
	private TextView mDealRecord;
	private TextView mApplyforme;
	private TextView mEvalution;
	private TextView mCarstateTitle;
	private PersonBean mPersonBean;
	private ImageView mPhoto;
	private ToggleButton mCarState;
	private ImageView mImage;
	/**
	 * Created in onCreate and reused by every onResume/onPause pair, so register and unregister
	 * act on the same instance.
	 */
	private MessageExchange mExchange;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mExchange = new MessageExchange(getActivity(), this);
		
	}
	@Override
	public void onResume() {
		// Set before the requests go out, so the toggle change caused by the car-status reply is
		// not echoed back as a user change.
		mSwitch = true;
		mExchange.registerReceiver();
		mExchange.sendMessage(Commands.getUserInfo());
		mExchange.sendMessage(Commands.getMyBusiness());
		mExchange.sendMessage(Commands.getCarStatus());
		super.onResume();
	}
	@Override
	public void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the views; later calls return the same tree with
		// its current contents.
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_driver_office,null);
			// The avatar is saved as a string under "image"; null or blank falls back to the
			// default drawable, otherwise ImageUtil turns it into a Bitmap.
			String image = SharedPreferencesUtils.getSharedPreferences(getActivity()).getString("image", null);
			
			mPhoto = (ImageView) mRootView.findViewById(R.id.person_avatar);
			if (image == null || image.trim().equals("")) {
				mPhoto.setImageResource(R.drawable.img_default_avatar);
			} else {
				Bitmap bitmap = ImageUtil.stringToBitmap(image);
				mPhoto.setImageBitmap(bitmap);
			}
			mRootView.findViewById(R.id.office_person_ll).setOnClickListener(this);
			mCarState = (ToggleButton) mRootView.findViewById(R.id.office_carstate_tb);
			mCarState.setOnCheckedChangeListener(this);
			mCarstateTitle = (TextView) mRootView.findViewById(R.id.carstatetitle);
			mName = (TextView) mRootView.findViewById(R.id.person_name);
			mPhone = (TextView) mRootView.findViewById(R.id.person_phone);
			mRootView.findViewById(R.id.office_account_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_carlength_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_collect_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.offic_evalution_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_myapply_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_mycard_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_onecardpass_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_applyforme_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.office_dealRecord_ll).setOnClickListener(this);
			mCollect = (TextView) mRootView.findViewById(R.id.office_collect_tv);
			mMyApply = (TextView) mRootView.findViewById(R.id.office_myapply_tv);
			mApplyforme = (TextView) mRootView.findViewById(R.id.office_applyforme_tv);
			mEvalution = (TextView) mRootView.findViewById(R.id.office_evalution_tv);
			mDealRecord = (TextView) mRootView.findViewById(R.id.office_dealRecord_tv);
			mImage = (ImageView) mRootView.findViewById(R.id.image);
			// The left action stops BaseService and ends the process with System.exit; the right
			// action stores false under the remember key, opens LoginActivity and finishes the
			// host activity.
			new CBarView(mRootView,new CBarView.OnClickListener() {
				@Override
				public void onLeftClick() {
					Intent baseService = new Intent(getActivity(),BaseService.class);
					getActivity().stopService(baseService);
					System.exit(0);
				}
				@Override
				public void onRightClick() {
					SharedPreferences.Editor editor = SharedPreferencesUtils
							.getEditor(getActivity());
					editor.putBoolean("com.jalvalio.remember", false);
					editor.commit();
					Intent login =new Intent();
					login.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(login);
					getActivity().finish();
				}
			});
			setInfo();
		}
		// A reused view can still be attached to the previous container; it is detached here
		// because a view that already has a parent cannot be added to a new one.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The first change after resume only clears the flag. Example: the status reply "0" calls
		// setChecked(true) while the toggle is off, this callback runs with mSwitch true, and
		// nothing is sent.
		if (mSwitch) {
			mSwitch = false;
        } else {
        	// Checked maps to status 0 and unchecked to 1, the reverse of how the status reply
        	// sets the toggle; the number is sent as a string.
        	int carStatus = 0;
	        switch (buttonView.getId()) {
				case R.id.office_carstate_tb:
					if (isChecked) {
						carStatus = 0;
						mCarstateTitle.setText("(空载)");
					} else {
						carStatus = 1;
						mCarstateTitle.setText("(满载)");
					}
					mExchange.sendMessage(Commands.setCarStatus(""+carStatus));
					break;
				default:
					break;
			}
        }
	}
	
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch(cmd) {
		case 22:
			// The avatar is replaced only when the reply's image turns into a non-null bitmap, and
			// the badge changes only for flag "0" or "1", so other values leave the previous
			// images showing.
			mPersonBean = data.getParcelable("data");
			if (mPersonBean != null) {
				mName.setText(mPersonBean.xm);
				Bitmap bitmap = ImageUtil.stringToBitmap(mPersonBean.image);
				if (bitmap != null) {
					mPhoto.setImageBitmap(bitmap);
				}
				if (mPersonBean.sfyzflag.equals("0")) {
					mImage.setImageResource(R.drawable.tab_sfyz_false);
				} else if(mPersonBean.sfyzflag.equals("1")){
					mImage.setImageResource(R.drawable.tab_sfyz_true);
				}
			}
			break;
		case 54: {
			// Each count shows as "(n)" unless it is exactly "0", which clears the label; for
			// example wdsc "3" shows "(3)".
			MessageTipsBean mBean = data.getParcelable("data");
			if (mBean == null) {
				break;
			}
			if (!"0".equals(mBean.wdsc)) {
				mCollect.setText("(" + mBean.wdsc + ")");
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
			}
		case 12:
			// "0" checks the toggle and any other value, null included, unchecks it; mSwitch is
			// cleared afterwards so the user's next flip is sent.
			String clzt = data.getString("clzt");
			Log.i("BS", "car status:"+clzt );
			if ("0".equals(clzt)) {
				mCarState.setChecked(true);
				mCarstateTitle.setText("(空载)");
				mSwitch = false;
			} else {
				mCarState.setChecked(false);
				mCarstateTitle.setText("(满载)");
				mSwitch = false;
			}
			break;
		case 11:
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	private void setInfo() {
		// With no saved username the phone label is set to an empty string.
		String account = SharedPreferencesUtils.getSharedPreferences(getActivity()).getString("com.jalvalio.username", "");
		mPhone.setText(account);
	}
	
	@Override
	public void onClick(View v) {
		// One Intent serves every row; the switch only picks its target class before the shared
		// startActivity call.
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.office_person_ll:
			intent.setClass(getActivity(), PersonActivity.class);
			break;
		case R.id.office_account_ll:
			intent.setClass(getActivity(), AccountActivity.class);
			break;
		case R.id.office_carlength_ll:
			intent.setClass(getActivity(), SetCarLengthActivity.class);
			break;
		case R.id.office_mycard_ll:
			intent.setClass(getActivity(), CardInfoActivity.class);
			break;
		case R.id.office_collect_ll:
			intent.setClass(getActivity(), CollectActivity.class);
			break;
		case R.id.office_onecardpass_ll:
			intent.setClass(getActivity(), OneCardPassActivity.class);
			break;
		case R.id.office_myapply_ll:
			intent.setClass(getActivity(), MyApplyActivity.class);
			break;
		case R.id.office_applyforme_ll:
			intent.setClass(getActivity(), ApplyForMeActivity.class);
			break;
		case R.id.offic_evalution_ll:
			intent.setClass(getActivity(), EvaListActivity.class);
			break;
		case R.id.office_dealRecord_ll:
			intent.setClass(getActivity(), DealRecordActivity.class);
			break;
		}
		startActivity(intent);
	}

}

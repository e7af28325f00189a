/*
 * Collects car search criteria and hands them to the hosting CarsActivity as a getCarsList
 * command. The criteria are origin and destination area codes picked from one shared PickAreaDLG,
 * a type from a spinner, and three text fields. The view tree is inflated once and reused, like
 * the other fragments. Blank inputs are replaced by fixed defaults, so every key is always present
 * in the map.
 */
package com.jalvalio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.CarsActivity;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.view.PickAreaDLG;

import java.util.HashMap;
import java.util.Map;

public class SearchCarFragment extends Fragment implements View.OnClickListener {

	private View mRootView;
	private Spinner mType;
	private PickAreaDLG mArea;
	private TextView mSFD, mMDD;
	private EditText mStart, mEnd, mDW;
	
	/**
	 * These codes are sent unchanged when the user never picks an area, and the labels keep their
	 * layout text.
	 */
	private String mSFDCode = "330700";
	private String mMDDCode = "000000";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A single dialog serves both area fields. onClick swaps its callback before each show.
		mArea = new PickAreaDLG(getActivity(), 2);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_search_car, null);
			mRootView.findViewById(R.id.car_sfd_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.car_mdd_ll).setOnClickListener(this);
			mRootView.findViewById(R.id.car_submit_b).setOnClickListener(this);
			mType = (Spinner) mRootView.findViewById(R.id.car_type_sp);
			String[] types = getResources().getStringArray(R.array.car_type);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, types);
			adapter.setDropDownViewResource(R.layout.textview2);
			mType.setAdapter(adapter);
			
			mSFD = (TextView) mRootView.findViewById(R.id.car_sfd_tv);
			mMDD = (TextView) mRootView.findViewById(R.id.car_mdd_tv);
			mStart = (EditText) mRootView.findViewById(R.id.car_start_et);
			mEnd = (EditText) mRootView.findViewById(R.id.car_end_et);
			mDW = (EditText) mRootView.findViewById(R.id.car_dw_et);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if(parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_submit_b:
			// 发送消息
			sendMessage();
			break;
		case R.id.car_sfd_ll:
			// The callback is set right before show, so the picked area goes to whichever row
			// opened the dialog. Only the most recently set callback is active.
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {
				@Override
				public void onPickArea(String code, String name, String province) {
					mSFD.setText(name);
					mSFDCode = code;
				}
			});
			mArea.show();
			break;
		case R.id.car_mdd_ll:
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {
				@Override
				public void onPickArea(String code, String name, String province) {
					mMDD.setText(name);
					mMDDCode = code;
				}
			});
			mArea.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Example: with nothing picked or typed and an empty spinner value, the map holds sfd
	 * "330700", mdd "000000", cx "%", and cc1, cc2 and dw each "0". The text is passed as typed,
	 * with no numeric check.
	 */
	private void sendMessage() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sfd", mSFDCode);
		map.put("mdd", mMDDCode);
		String type = (String) mType.getSelectedItem();
		if(TextUtils.isEmpty(type)) {
			type = "%";
		}
		map.put("cx", type);
		
		String cc1 = mStart.getText().toString();
		if(TextUtils.isEmpty(cc1)) {
			cc1 = "0";
		}
		map.put("cc1", cc1);
		
		String cc2 = mEnd.getText().toString();
		if(TextUtils.isEmpty(cc2)) {
			cc2 = "0";
		}
		map.put("cc2", cc2);
		
		String dw = mDW.getText().toString();
		if(TextUtils.isEmpty(dw)) {
			dw = "0";
		}
		map.put("dw", dw);
		// The host must be a CarsActivity. Any other activity makes this cast throw
		// ClassCastException.
		CarsActivity activity = (CarsActivity) getActivity();
		activity.sendMessage(Commands.getCarsList(map));
	}
}

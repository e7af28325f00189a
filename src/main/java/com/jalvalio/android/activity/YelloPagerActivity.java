/*
 * Lets the user pick an origin area and a destination area, both from one shared PickAreaDLG, and
 * shows each chosen name in its TextView. The OK button then opens YellowPagerItemActivity with
 * both names and both area codes as extras. Each tap on an area field sets the dialog callback
 * again, so the field tapped last receives the next pick. The origin fields start with preset
 * values, so only a missing destination blocks the search.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.route.PlanNode;
import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.PickAreaDLG;

public class YelloPagerActivity extends Activity implements View.OnClickListener {

	private PickAreaDLG mAreaDLG;
	private TextView mSFD, mMDD;
	/**
	 * mSFDValue starts with a preset code and mMDDValue with null; the picker callbacks overwrite
	 * them with the picked area code.
	 */
	private String mSFDValue = "150000", mMDDValue=null;
	private Button mBtnOK;
	/**
	 * These are preset so the origin check in onClick passes even if the user never picks an
	 * origin; the destination pair starts null and must be picked.
	 */
	private String qsprovince="内蒙市",qsaddress="内蒙市";
	private String mdprovince,mdaddress;
	PlanNode stNode = null;
	PlanNode enNode = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yellopager);
		mAreaDLG = new PickAreaDLG(this, 3);
		mSFD = (TextView) findViewById(R.id.mprice_sfd_b);
		mMDD = (TextView) findViewById(R.id.mprice_mdd_b);
		mBtnOK = (Button) findViewById(R.id.btn_ok);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				Intent intent = new Intent(YelloPagerActivity.this,
						IntoActivity.class);
				startActivity(intent);
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// 发送地点
		mSFD.setOnClickListener(this);
		mMDD.setOnClickListener(this);
		mBtnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mprice_sfd_b:
			// Both fields share this dialog, and setting this callback replaces the one the other
			// field set, so the next pick goes to the origin.
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name,String province) {
					mSFDValue = code;
					qsaddress=name;
					qsprovince=province;
					mSFD.setText(name);
				}
			});
			break;
		case R.id.mprice_mdd_b:
			mAreaDLG.show();
			// Replaces any origin callback, so a pick made after this tap fills the destination
			// fields.
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name,String province) {
					mMDDValue = code;
					mdaddress=name;
					mdprovince=province;
					mMDD.setText(name);
				}
			});
			break;
		case R.id.btn_ok:
			// Checks the origin before the destination, so when both are unset only the origin
			// toast shows.
			if(qsprovince!=null&&qsaddress!=null){
				if(mdprovince!=null&&mdaddress!=null){
					Intent intent = new Intent(this,
							YellowPagerItemActivity.class);
							// Sends the displayed text, so an origin that was never picked sends
							// whatever text the layout gave mSFD.
							String sfd = mSFD.getText().toString().trim();
							String mdd = mMDD.getText().toString().trim();
							
								intent.putExtra("sfd", sfd);
								intent.putExtra("mdd", mdd);
								intent.putExtra("sfdvalues", mSFDValue);
								// The key spelling "mddvlaues" must match the key
								// YellowPagerItemActivity reads.
								intent.putExtra("mddvlaues", mMDDValue);
								startActivity(intent);
				}else{
					Toast.makeText(this,"请选择目的地！", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(this, "请选择出发地！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}

}

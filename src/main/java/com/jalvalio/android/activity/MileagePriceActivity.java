/*
 * Lets the user pick a departure and a destination with one shared PickAreaDLG, then opens
 * MieagePriceDetialActivity with each place's province and name so it can plan the route. Each
 * area click installs a new callback on the shared dialog, so a pick fills whichever field was
 * clicked last. The OK button checks that both places are set before launching.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.route.PlanNode;
import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.PickAreaDLG;

//里程运价页面
public class MileagePriceActivity extends Activity implements View.OnClickListener {
	private TextView mSFD, mMDD;
	private String mSFDValue = null, mMDDValue = null;
	private PickAreaDLG mAreaDLG;
	private Button mBtnOK;
	private EditText mPrice;
	private String price;
	/**
	 * The departure starts with a default province and name, so the OK check can pass for it
	 * without a pick; the destination starts as null.
	 */
	private String qsprovince = "内蒙市",qsaddress = "内蒙市" ,mdprovince, mdaddress;

	/**
	 * stNode and enNode are never assigned here.
	 */
	PlanNode stNode = null;
	PlanNode enNode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedometer);

		mAreaDLG = new PickAreaDLG(this, 3);
		mSFD = (TextView) findViewById(R.id.mprice_sfd_b);
		mMDD = (TextView) findViewById(R.id.mprice_mdd_b);
		mBtnOK = (Button) findViewById(R.id.btn_ok);
		mPrice = (EditText) findViewById(R.id.mprice_every);

		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		mSFD.setOnClickListener(this);
		mMDD.setOnClickListener(this);
		mBtnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mprice_sfd_b:
			// setPADCallBack replaces the callback each time, which is how one dialog serves both
			// fields.
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name,String province) {
					// The area code is kept in mSFDValue, while only the name and province are put
					// in the intent.
					mSFDValue = code;
					qsaddress = name;
					qsprovince = province;
					MileagePriceActivity.this.mSFD.setText(name);
				}
			});
			break;
		case R.id.mprice_mdd_b:
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name,String province) {
					mMDDValue = code;
					mdaddress = name;
					mdprovince = province;
					MileagePriceActivity.this.mMDD.setText(name);
				}
			});
			break;
		case R.id.btn_ok:
			// The departure is checked before the destination, so with neither set only the
			// departure message is shown.
			if(qsprovince == null || qsaddress == null){
				Toast.makeText(MileagePriceActivity.this, "请选择出发地！", Toast.LENGTH_SHORT).show();
			}else if(mdprovince == null || mdaddress == null){
				Toast.makeText(MileagePriceActivity.this, "请选择目的地！", Toast.LENGTH_SHORT).show();
			}else {
				price = mPrice.getText().toString().trim();
				Intent intent = new Intent(MileagePriceActivity.this,MieagePriceDetialActivity.class);
				Log.v("SXD", "qsprovince:"+qsprovince);
				Log.v("SXD", "qsaddress:"+qsaddress);
				// Key spellings must match what MieagePriceDetialActivity reads.
				intent.putExtra("sfdprovice", qsprovince);
				intent.putExtra("sfdcity", qsaddress);
				intent.putExtra("mddprovice", mdprovince);
				intent.putExtra("mddcity", mdaddress);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one YelloPagerBean passed in under the "data" extra: its GSJC as the title, two phone
 * numbers, a contact, an address and a route text, plus a slideshow built from a comma-separated
 * field. Tapping either phone icon calls the matching number. InitView must run before SetData,
 * because SetData writes into the views that InitView looks up.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.YelloPagerBean;
import com.jalvalio.android.utils.SlideShowView;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;

public class YelloPagerDetialActivity extends Activity implements
		View.OnClickListener {

	private TextView mTvTelPhone;
	private TextView mTvPhone;
	private TextView mTitle;
	private TextView mTvName;
	private TextView mTvAdress;
	private TextView mTvRoute;
	private ImageView mImgTelPhone;
	private ImageView mImgPhone;
	private YelloPagerBean mBean;
	private SlideShowView showView;
	ArrayList<String> mList=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yellopagerdetial);
		mBean = getIntent().getParcelableExtra("data");
		InitView();
		// The phone-icon listeners are attached only inside SetData, so without a bean the icons
		// do nothing.
		if (mBean != null) {
			SetData();
		}
		new CBarView(this, new CBarView.OnClickListener(){

			@Override
			public void onLeftClick() {
				finish();
			}});
		showView=(SlideShowView)findViewById(R.id.slideShowView);
		// ZPGD is split on commas into one slideshow entry per piece; for example "a,b,c" gives
		// three entries, and a string with no comma gives one.
		String[] split = mBean.ZPGD.split(",");
				for(int i=0;i<split.length;i++){
					mList.add(split[i]);
				}
		showView.initData(mList);
	}

	private void SetData() {
		// The title size is set here rather than in onCreate, so it changes only when a bean
		// arrived.
		mTitle.setTextSize(16.0F);
		mTitle.setText(mBean.GSJC);
		mTvTelPhone.setText(mBean.LXDH);
		mTvPhone.setText(mBean.SJHM);
		mTvName.setText(mBean.LXR);
		mTvAdress.setText(mBean.LXDZ);
		mTvRoute.setText(mBean.FSLX);
		mImgTelPhone.setOnClickListener(this);
		mImgPhone.setOnClickListener(this);
	}

	private void InitView() {
		mTitle = (TextView) findViewById(R.id.title);
		mImgTelPhone = (ImageView) findViewById(R.id.img_telephone);
		mImgPhone = (ImageView) findViewById(R.id.img_phone);
		mTvTelPhone = (TextView) findViewById(R.id.yp_telephone);
		mTvPhone = (TextView) findViewById(R.id.yp_phone);
		mTvName = (TextView) findViewById(R.id.yp_name);
		mTvAdress = (TextView) findViewById(R.id.yp_adress);
		mTvRoute = (TextView) findViewById(R.id.yp_route);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.img_telephone:
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + mBean.LXDH));
			startActivity(intent);
			break;
		case R.id.img_phone:
			intent.setAction(Intent.ACTION_CALL);
			// This icon dials SJHM, while the other icon dials LXDH.
			intent.setData(Uri.parse("tel:" + mBean.SJHM));
			startActivity(intent);

			break;

		default:
			break;
		}
	}

}

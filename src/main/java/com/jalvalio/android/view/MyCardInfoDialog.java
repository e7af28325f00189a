/*
 * Shows one card's details from the CardInfoBean passed in. onCreate looks up twelve text views
 * and picks a card type label from lx. It then copies several fields as they are, and formats
 * three money fields and three count fields with units, showing zero when a field is empty. The
 * confirm button is the only control, and it dismisses the dialog.
 */
package com.jalvalio.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.CardInfoBean;

@SuppressLint("NewApi")
public class MyCardInfoDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private CardInfoBean mBean;
	private TextView mCardtype, mCardnumber, mFksj, mYxq, mName, mPhone, mZhzh,
			mTcye, mZjyc, mZzcx,mBlx1,mBlx2;

	/**
	 * The bean is only read in onCreate, which runs when the dialog is first shown.
	 */
	public MyCardInfoDialog(Context context, CardInfoBean cardInfoBean) {
		super(context, R.style.custom_dlg);
		this.context = context;
		mBean = cardInfoBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cardinfodialog);
		mCardtype = (TextView) findViewById(R.id.cardtype);
		mCardnumber = (TextView) findViewById(R.id.cardnumber);
		mFksj = (TextView) findViewById(R.id.fksj);
		mYxq = (TextView) findViewById(R.id.yxq);
		mName = (TextView) findViewById(R.id.name);
		mPhone = (TextView) findViewById(R.id.phone);
		mZhzh = (TextView) findViewById(R.id.zhzh);
		mTcye = (TextView) findViewById(R.id.tcye);
		mZjyc = (TextView) findViewById(R.id.zjyc);
		mZzcx = (TextView) findViewById(R.id.zzcx);
		mBlx1 = (TextView) findViewById(R.id.blx1);
		mBlx2 = (TextView) findViewById(R.id.blx2);
		// A String switch: an lx outside "1" to "4" leaves the type view with its layout text, and
		// a null lx throws NullPointerException.
		switch (mBean.lx) {
		case "1":
			mCardtype.setText("司机年卡");
			break;
		case "2":
			mCardtype.setText("临时卡");
			break;
		case "3":
			mCardtype.setText("员工卡");
			break;
		case "4":
			mCardtype.setText("席位工作人员卡");
			break;
		}
		// For example, a cardlabel of "123" is shown as "NO.123".
		mCardnumber.setText("NO." + mBean.cardlabel);
		mName.setText(mBean.sfzxm);
		mPhone.setText(mBean.sjhm);
		mFksj.setText(mBean.fksj);
		mYxq.setText(mBean.yxq);
		// Empty balances and counts are shown as zero
		if (mBean.c_lastmoney1.equals("")) {
			mZzcx.setText("0元");
		} else {
			mZzcx.setText(mBean.c_lastmoney1 + "元");
		}
		if (mBean.c_lastmoney2.equals("")) {
			mTcye.setText("0元");
		} else {
			mTcye.setText(mBean.c_lastmoney2 + "元");
		}
		if (mBean.c_lastmoney3.equals("")) {
			mZhzh.setText("0元");
		} else {
			mZhzh.setText(mBean.c_lastmoney3 + "元");
		}
		// Count fields map C_LASTTIMES1 to mZjyc, 2 to mBlx1 and 3 to mBlx2, each with its unit
		// suffix.
		if (mBean.C_LASTTIMES1.equals("")) {
			mZjyc.setText("0次");
		} else {
			mZjyc.setText(mBean.C_LASTTIMES1 + "次");
		}
		if (mBean.C_LASTTIMES2.equals("")) {
			mBlx1.setText("0次");
		} else {
			mBlx1.setText(mBean.C_LASTTIMES2 + "次");
		}
		if (mBean.C_LASTTIMES3.equals("")) {
			mBlx2.setText("0次");
		} else {
			mBlx2.setText(mBean.C_LASTTIMES3 + "次");
		}

		findViewById(R.id.confirm_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			dismiss();
			break;
		}
	}

}

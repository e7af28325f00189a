package com.jalvalio.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvalio.android.R;

public class CContentView {
	private Activity mActivity;
	private ProgressBar mLoading;
	private RelativeLayout mContainer;
	private TextView mTip;
	private ImageView mImageView;

	public CContentView(Activity activity) {
		this.mActivity = activity;
		mContainer = (RelativeLayout) mActivity
				.findViewById(R.id.common_content);
		mLoading = (ProgressBar) mActivity.findViewById(R.id.loading);
		mTip = (TextView) mActivity.findViewById(R.id.tip);
		mImageView = (ImageView) mActivity.findViewById(R.id.image_line);
	}

	public CContentView(View mview) {
		mContainer = (RelativeLayout) mview.findViewById(R.id.common_content);
		mLoading = (ProgressBar) mview.findViewById(R.id.loading);
		mTip = (TextView) mview.findViewById(R.id.tip);
		mImageView = (ImageView) mview.findViewById(R.id.image_line);
	}

	public Boolean getContentStateShow() {
		if (mContainer.getVisibility() != View.VISIBLE) {
			return false;
		} else {
			return true;
		}
	}

	public void setShowMessage(String message) {
		mTip.setText(message);
	}

	public void setAllVisiblity(int Visiblity) {
		mContainer.setVisibility(Visiblity);
	}

	public void setNetVisiblity(int Visiblity) {
		mTip.setText("网络未连接，请稍后再试！");
		mTip.setVisibility(Visiblity);
		mLoading.setVisibility(View.GONE);
		mContainer.setVisibility(Visiblity);
	}

	public void setNoDataVisiblity(int Visiblity) {
		mTip.setText("未查到相关数据！");
		mTip.setVisibility(Visiblity);
		mLoading.setVisibility(View.GONE);
		mContainer.setVisibility(Visiblity);
	}

	public void setLoadingVisiblity(int Visiblity) {
		mContainer.setVisibility(Visiblity);
		mLoading.setVisibility(Visiblity);
		mTip.setVisibility(View.GONE);
	}
}

/*
 * Wraps a shared content area (a container holding a progress bar, a tip text and an image) and
 * switches it between loading, no-network, no-data and hidden states. All four views are looked up
 * once, in a constructor, so the layout holding these ids must already be in place. Each state
 * method sets the tip text and the visibilities of the container, progress bar and tip together.
 * The image view is looked up but never changed here.
 */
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

	/**
	 * findViewById finds nothing until the Activity's content view is set, so build this after
	 * setContentView.
	 */
	public CContentView(Activity activity) {
		this.mActivity = activity;
		mContainer = (RelativeLayout) mActivity
				.findViewById(R.id.common_content);
		mLoading = (ProgressBar) mActivity.findViewById(R.id.loading);
		mTip = (TextView) mActivity.findViewById(R.id.tip);
		mImageView = (ImageView) mActivity.findViewById(R.id.image_line);
	}

	/**
	 * Leaves mActivity null; nothing in this class reads it after construction.
	 */
	public CContentView(View view) {
		mContainer = (RelativeLayout) view.findViewById(R.id.common_content);
		mLoading = (ProgressBar) view.findViewById(R.id.loading);
		mTip = (TextView) view.findViewById(R.id.tip);
		mImageView = (ImageView) view.findViewById(R.id.image_line);
	}

	/**
	 * Only VISIBLE counts as shown, so both INVISIBLE and GONE return false.
	 */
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

	public void setAllVisiblity(int visibility) {
		mContainer.setVisibility(visibility);
	}

	/**
	 * The given visibility goes to both the tip and the container, while the progress bar is
	 * always hidden, so VISIBLE shows the message without a spinner.
	 */
	public void setNetVisiblity(int visibility) {
		mTip.setText("网络未连接，请稍后再试！");
		mTip.setVisibility(visibility);
		mLoading.setVisibility(View.GONE);
		mContainer.setVisibility(visibility);
	}

	public void setNoDataVisiblity(int visibility) {
		mTip.setText("未查到相关数据！");
		mTip.setVisibility(visibility);
		mLoading.setVisibility(View.GONE);
		mContainer.setVisibility(visibility);
	}

	/**
	 * The spinner follows the given visibility and the tip is always hidden, so GONE hides the
	 * whole area.
	 */
	public void setLoadingVisiblity(int visibility) {
		mContainer.setVisibility(visibility);
		mLoading.setVisibility(visibility);
		mTip.setVisibility(View.GONE);
	}
}

/*
 * Loads one image URL into its ImageView with Universal Image Loader and switches the progress and
 * no-data layouts as loading starts, ends or fails; SetImage does the work each time it is called.
 */
package com.jalvalio.android.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads one banner image into its ImageView, showing the progress and no-data layouts (either may be null).
 */
public class PullImage {
	private ImageView mImageView;
	private String mUrl;
	private RelativeLayout mProgress;
	private RelativeLayout mNoData;

	public PullImage(ImageView imageView, String url, RelativeLayout progress, RelativeLayout noData) {
		mImageView = imageView;
		mUrl = url;
		mProgress = progress;
		mNoData = noData;
	}

	public void SetImage() {
		ImageLoader.getInstance().displayImage(mUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The no-data layout is hidden at the start so that a reload after a failure
				// clears it.
				show(mProgress, View.VISIBLE);
				show(mNoData, View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// On success only the progress layout needs hiding, because no-data was already
				// hidden when loading started.
				show(mProgress, View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				show(mProgress, View.GONE);
				show(mNoData, View.VISIBLE);
			}
		});
	}

	/**
	 * Either layout may be null, so every visibility change goes through this check.
	 */
	private void show(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}

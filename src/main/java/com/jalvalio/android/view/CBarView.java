/*
 * Sets up a title bar inside a root view, taking the title and button labels from the root's tag.
 * Clicks on the two buttons go to an OnClickListener, or close the activity when a left click has
 * no listener.
 */
package com.jalvalio.android.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvalio.android.R;

/**
 * Title bar helper: texts from the root's android:tag ("title", "title|right label" or "title|right|left";
 * an empty title part keeps the title the screen set).
 */
public class CBarView implements View.OnClickListener {
	/**
	 * Set only by the activity constructor. With the view constructor it stays null, so a left
	 * click with no listener does nothing.
	 */
	private Activity mActivity;
	private OnClickListener mListener;
	private Button mRightBtn;

	public CBarView(Activity activity, OnClickListener listener) {
		mActivity = activity;
		// The content frame's first child is the layout the activity set, so this constructor must
		// run after setContentView.
		init(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), listener);
	}

	public CBarView(View root, OnClickListener listener) {
		init(root, listener);
	}

	private void init(View root, OnClickListener listener) {
		mListener = listener;
		mRightBtn = (Button) root.findViewById(R.id.rightBtn);
		root.findViewById(R.id.leftBtn).setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		// A missing tag splits to one empty part. split also drops trailing empty parts, so
		// "Orders|" yields only ["Orders"] and leaves the right button as it was.
		String[] texts = (root.getTag() == null ? "" : root.getTag().toString()).split("\\|");
		if (texts[0].length() > 0) {
			((TextView) root.findViewById(R.id.title)).setText(texts[0]);
		}
		if (texts.length > 1) {
			setRightText(texts[1]);
		}
		if (texts.length > 2) {
			((Button) root.findViewById(R.id.leftBtn)).setText(texts[2]);
		}
	}

	public void setRightText(String text) {
		mRightBtn.setText(text);
		mRightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightVisible(int visibility) {
		mRightBtn.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Only the two bar buttons are registered, so any other id reaching this method is the
		// left button.
		if (v.getId() == R.id.rightBtn) {
			if (mListener != null) {
				mListener.onRightClick();
			}
		} else if (mListener != null) {
			mListener.onLeftClick();
		} else if (mActivity != null) {
			// 没有监听时返回键关闭界面
			mActivity.finish();
		}
	}

	/**
	 * 标题栏按钮回调
	 */
	public static abstract class OnClickListener {
		public void onLeftClick() {
		}

		public void onRightClick() {
		}
	}
}

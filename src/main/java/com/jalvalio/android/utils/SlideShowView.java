/*
 * A FrameLayout holding a ViewPager of stretched images with a row of dots over its bottom centre,
 * moving to the next page every 4 seconds. initData rebuilds the images and dots from a URL list,
 * sets a new adapter and restarts the timer. onPageSelected enables only the dot of the current
 * page, which lets circle_selector draw it as selected. mImages and the dots are built in the same
 * order, so a page index is also a dot index.
 */
package com.jalvalio.android.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvalio.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of images loaded by UIL, with one dot per image; it moves on every few seconds.
 */
public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private LinearLayout mDots;
	private List<ImageView> mImages = new ArrayList<ImageView>();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * 设置图片地址; null or empty shows nothing.
	 */
	public void initData(ArrayList<String> imageUrls) {
		mImages.clear();
		mDots.removeAllViews();
		// The pending advance is removed first so that a second call to initData does not leave
		// two timers running.
		removeCallbacks(mNext);
		if (imageUrls != null) {
			for (String url : imageUrls) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(url, iv);
				mImages.add(iv);
				View dot = new View(getContext());
				dot.setBackgroundResource(R.drawable.circle_selector);
				// 8 by 8 raw pixels rather than dp, and the 20 margin is in raw pixels too.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, 8);
				params.leftMargin = 20;
				// All dots start disabled, and onPageSelected(0) then enables the first.
				dot.setEnabled(false);
				mDots.addView(dot, params);
			}
		}
		// A new adapter each time, so the pager rebuilds its pages from the new mImages.
		mViewPager.setAdapter(new ImageAdapter());
		// With no images the timer is not started, which keeps mNext from taking a remainder by
		// zero.
		if (mImages.size() > 0) {
			onPageSelected(0);
			postDelayed(mNext, 4000);
		}
	}

	/**
	 * 自动翻页
	 */
	private Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page to the first: with 3 images, page 2 moves to (2 + 1) % 3 =
			// 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
			postDelayed(this, 4000);
		}
	};

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setEnabled(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each ImageView is created once in initData and reused; destroyItem removes it from
			// the container so it can be added again.
			container.addView(mImages.get(position));
			return mImages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

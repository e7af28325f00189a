/*
 * Runs an endlessly cycling image banner. It builds one ImageView and one indicator dot per image
 * string, then gives the views to a pager adapter that reports Integer.MAX_VALUE pages and maps
 * each position onto the images by modulo. A background thread posts a message every 3 seconds,
 * and the handler moves the pager one page forward. Page selection toggles the dots so the enabled
 * one is the position modulo the image count. startLoop builds everything and starts the timer,
 * and stopLoop clears the flag the timer checks.
 */
package com.jalvalio.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class AutoViewpager implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager = null;// 图片组件
	private List<ImageView> list = null;// 自定义控件集合
	private LinearLayout lay_circle = null;// 圆点集合
	/**
	 * Holds a dot index from 0 to size-1, not a pager position, so the next selection knows which
	 * dot to disable.
	 */
	private int previousSelectPosition = 0;// 设置默认选中的点
	private volatile boolean isLoop = true;// 是否循环，该变量作为开关，由 stopLoop 关闭
	RelativeLayout rel_progress = null;
	RelativeLayout rel_nodata = null;
	private Context context;
	ArrayList<String> mImageRes=null;
	ArrayList<String> mUrlRes=null;

	public AutoViewpager(Context context, ViewPager mViewPager, LinearLayout lay_circle, RelativeLayout rel_progress, RelativeLayout rel_nodata,ArrayList<String> _mImageRes,ArrayList<String> _mUrlRes) {
		this.context = context;
		this.mViewPager = mViewPager;
		this.lay_circle = lay_circle;
		this.rel_progress = rel_progress;
		this.rel_nodata = rel_nodata;
		mImageRes=_mImageRes;
		mUrlRes=_mUrlRes;
	}
	
	/**
	 * Leaves rel_progress and rel_nodata null, and PrepareData passes them to PullImage as they
	 * are.
	 */
	public AutoViewpager(Context context, ViewPager mViewPager, LinearLayout lay_circle, ArrayList<String> _mImageRes,ArrayList<String> _mUrlRes) {
		this.context = context;
		this.mViewPager = mViewPager;
		this.lay_circle = lay_circle;
		mImageRes=_mImageRes;
		mUrlRes=_mUrlRes;
	}

	public void startLoop() {
		// 开启一个线程操作图片的轮播
		Thread td = new Thread() {
			public void run() {
				while (isLoop) {
					// The first advance comes 3 seconds after start, so the adapter set below is
					// in place by then.
					SystemClock.sleep(3000);
					// The worker thread never touches views; the handler changes the page on the
					// thread that created it.
					handler.sendEmptyMessage(0);
				}
			};
		};
		td.start();
		PrepareData(mImageRes);// 准备数据
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);// 设置适配器
		mViewPager.setOnPageChangeListener(this);
		// Needs at least one image, or no dot exists and getChildAt returns null. For the start
		// position below, with 4 images MAX_VALUE/2 is 1073741823, remainder 3, so the pager opens
		// at 1073741820, which is 0 modulo 4: the first image, with room to swipe both ways.
		lay_circle.getChildAt(previousSelectPosition).setEnabled(true);
		// 让图片一开始就是从中间开始
		// 设置无限轮播
		int n = Integer.MAX_VALUE / 2 % list.size();
		// 从中间位置对齐到第一张图片
		int itemPosition = Integer.MAX_VALUE / 2 - n;
		// 设置当前要显示的位置
		mViewPager.setCurrentItem(itemPosition);
	}
	// 停止轮播: 所在界面关闭时 (onDestroy) 调用，线程在下次醒来时结束
	public void stopLoop() {
		isLoop = false;
	}
	// 准备数据
	private void PrepareData(ArrayList<String> ImageRes) {
		list = new ArrayList<ImageView>();
		// 根据图片总数量设置小点点数量
		for (int i = 0; i < ImageRes.size(); i++) {
			// 添加到ViewPager集合
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// PullImage fills each view from the string at the same index, with the two status
			// layouts passed along.
			new PullImage(iv,ImageRes.get(i),rel_progress,rel_nodata).SetImage();
			list.add(iv);
			// 为每张图片创建一个小圆点，默认未选中
			View view = new View(context);
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_selector));
			// 设置每一点的属性
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, 8);
			params.leftMargin = 20;
			view.setLayoutParams(params);
			view.setEnabled(false);
			// 把小圆点添加到布局文件中
			lay_circle.addView(view);
		}
	}
	// 页面选中时切换小圆点，滚动事件不关注
	@Override
	public void onPageSelected(int position) {
		lay_circle.getChildAt(previousSelectPosition).setEnabled(false);
		// 当前位置的点变为被选中状态
		lay_circle.getChildAt(position % list.size()).setEnabled(true);
		// Stored modulo the count, so it always indexes an existing dot.
		previousSelectPosition = position % list.size();

	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	// 轮播图适配器
	class ViewPagerAdapter extends PagerAdapter {
		// 设置成Integer.MAX_VALUE这样就实现了无限轮播
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		// 根据View和instantiateItem中的条目对象判断是否要显示该条目
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 销毁条目
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 少于四张图片时，销毁的页与还在显示的页共用同一个 ImageView，不能移除
			if (list.size() > 3) {
				container.removeView(list.get(position % list.size()));
			}
		}

		// 初始化数据
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 共用的 ImageView 已在容器中时不再添加
			if (list.get(position % list.size()).getParent() == null) {
				container.addView(list.get(position % list.size()));
			}
			// Final so the click listener can capture it; each instantiation replaces the view's
			// previous listener.
			final int i = position % list.size();
			list.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Log.i("main", "滚动的数字：" + i);
					// Only images 0 to 3 open WebActivity, and each needs a URL at the same index
					// in mUrlRes; other indexes ignore the tap.
					switch (i) {// 0.1.2.3
					case 0:
					case 1:
					case 2:
					case 3:
						intent.setClass(context, WebActivity.class);
						intent.putExtra("data", mUrlRes.get(i)); 
						intent.putExtra("title", "页面跳转");
						context.startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
			// Returns the view itself as the page key, matching the identity check in
			// isViewFromObject.
			return list.get(position % list.size());
		}
	}
	// 进行轮播
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// 如果接收到消息
		@Override
		public void handleMessage(Message msg) {
			// 收到消息，跳转
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};
}

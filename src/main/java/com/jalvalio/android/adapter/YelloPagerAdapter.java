/*
 * Backs a list of YelloPagerBean entries, each row showing a remotely loaded picture and four text
 * fields. The constructor configures the shared ImageLoader singleton and builds the display
 * options that each getView call passes to it, so a placeholder drawable shows while loading, for
 * an empty URI and on failure. Rows reuse a ViewHolder kept in the view tag.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.YelloPagerBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class YelloPagerAdapter extends BaseAdapter {

	private Context mContext;
	private List<YelloPagerBean> mData;

	private ImageLoader loader;
	DisplayImageOptions options;

	public YelloPagerAdapter(Context context, List<YelloPagerBean> data) {
		this.mContext = context;
		this.mData = data;

		// 创建ImageLoader配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				// 线程优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)// 磁盘缓存图片张数
				.tasksProcessingOrder(QueueProcessingType.LIFO)// 图片加载顺序
				.build();
		// 完成配置
		ImageLoader.getInstance().init(config);

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.hy_bg) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.hy_bg) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.hy_bg) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView do not check for null, and the list
		// calls them only for positions below this count.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {

			view = View.inflate(mContext, R.layout.item_pageradapter, null);
			holder = new ViewHolder();
			holder.picture = (ImageView) view.findViewById(R.id.pd_picture);
			holder.name = (TextView) view.findViewById(R.id.pd_name);
			holder.count = (TextView) view.findViewById(R.id.pd_account);
			holder.phone = (TextView) view.findViewById(R.id.pd_phone);
			holder.address = (TextView) view.findViewById(R.id.pd_adress);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}
		// ZYMS is used as the image URI; if it is empty, the options show hy_bg instead.
		String imageurl = mData.get(position).ZYMS;
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imageurl, holder.picture, options);
		holder.name.setText(mData.get(position).GSJC);
		holder.count.setText("浏览：" + mData.get(position).LLCS);
		holder.phone.setText(mData.get(position).LXDH);
		holder.address.setText(mData.get(position).LXDZ);

		return view;
	}

	/**
	 * The child views of one row, found once when it is inflated and reused when it is recycled.
	 */
	class ViewHolder {
		private ImageView picture;
		private TextView name, count, phone, address;
	}
}

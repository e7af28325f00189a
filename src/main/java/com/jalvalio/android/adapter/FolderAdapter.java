/*
 * Queries MediaStore once, in the constructor, for the album name of every external image. It
 * counts the images under each name and keeps the albums in the order each name first appears, and
 * getView shows each one as "name(count)" in a stock one-line row. The list is not reloaded later,
 * so newly added photos appear only in a new adapter.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvalio.android.utils.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo albums (ImageBucket) on the device, one row each: name and photo count.
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> mBuckets;

	public FolderAdapter(Context context) {
		mContext = context;
		mBuckets = loadBuckets(context);
	}

	/**
	 * Groups the images of MediaStore by album.
	 */
	private static List<ImageBucket> loadBuckets(Context context) {
		// LinkedHashMap keeps the order of first appearance. For example, the names Camera,
		// Screenshots, Camera give Camera(2) and then Screenshots(1).
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		// A null cursor gives an empty list, so getCount returns 0.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A null album name is a valid HashMap key, so such images share one bucket that
				// is shown as "null(n)".
				String name = cursor.getString(0);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					buckets.put(name, bucket);
				}
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	@Override
	public int getCount() {
		return mBuckets.size();
	}

	@Override
	public Object getItem(int position) {
		return mBuckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why the row is cast to
			// TextView below.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		ImageBucket bucket = mBuckets.get(position);
		((TextView) convertView).setText(bucket.bucketName + "(" + bucket.count + ")");
		return convertView;
	}
}

/*
 * Feeds GetConmponentBean items into firstpage_item cells. Each cell shows an icon found by name
 * among the app's drawables, a name, and the bmh text. Cells are recycled through a MyHolder kept
 * in the view tag.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.GetConmponentBean;

import java.util.ArrayList;

public class FirstGidAdapter extends BaseAdapter {

	/**
	 * This field is public, so callers can reach the backing list directly.
	 */
	public  ArrayList<GetConmponentBean> mArrayList;
	private Context mContext;
	 public FirstGidAdapter(Context context,ArrayList<GetConmponentBean> arrayList) {
		this.mContext=context;
		mArrayList = arrayList;
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView==null) {
			// Passing parent with attachToRoot false lets the cell's layout parameters take effect
			// without adding it to the parent here.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.firstpage_item,parent,false);
			holder=new MyHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.mText = (TextView) convertView.findViewById(R.id.tv_item);
			holder.mBmh = (TextView) convertView.findViewById(R.id.tv_bmh);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so a freshly inflated view returns
		// the holder just stored.
		holder=(MyHolder) convertView.getTag();
		
        // imgname is trimmed before the lookup because getIdentifier matches the exact resource
        // name.
        String imagename = mArrayList.get(position).imgname.toString().trim();
        Log.i("XZW",imagename);
		// getIdentifier returns 0 when no drawable has that name, so an unknown name passes
		// resource id 0 to setImageResource.
		holder.mImage.setImageResource(mContext.getResources().getIdentifier(imagename,"drawable", mContext.getPackageName()));
		holder.mText.setText(mArrayList.get(position).name.toString());
		holder.mBmh.setText(mArrayList.get(position).bmh);
		return convertView;
	}
	public static class MyHolder{
		public ImageView mImage;
		public TextView mText;
		public TextView mBmh;
	}

}

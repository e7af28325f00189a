/*
 * A dialog for choosing a length. A grid lists the labels in items, and tapping one passes that
 * label to the listener and dismisses the dialog. The determine button instead sends the typed
 * text with the same unit suffix as the presets, or the first preset label when the field is
 * blank. Each of these two paths makes exactly one back call before dismissing. Outside touches do
 * not close the dialog.
 */
package com.jalvalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvalio.android.R;

import java.util.ArrayList;

public class MyCCDialog extends Dialog {
	private Context mContext;
	private OnCustomCCDialogListener customDialogListener;
	private GridView gridview;
	private CCAdapter mAdapter;
	private EditText mCarlength;
	/**
	 * Filled by an instance initializer; list order is grid order, because both the adapter and
	 * the click handler index it by position.
	 */
	ArrayList<String> items = new ArrayList<String>() {
		{
			add("不限");
			add("4.5米");
			add("6.8米");
			add("9.6米");
			add("13米");
			add("17.5米");
		}
	};

	public MyCCDialog(Context context,
			OnCustomCCDialogListener customDialogListener) {
		super(context, R.style.custom_dlg);
		this.customDialogListener = customDialogListener;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which follows.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		this.setCanceledOnTouchOutside(false);
		Button determine = (Button) findViewById(R.id.determine);
		gridview = (GridView) findViewById(R.id.gridview);
		mAdapter = new CCAdapter();
		gridview.setAdapter(mAdapter);
		mCarlength = (EditText) findViewById(R.id.carlength);
		determine.setOnClickListener(clickListener);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight to items, since getView shows items.get(position) in
				// the same cell.
				customDialogListener.back(items.get(position));
				MyCCDialog.this.dismiss();
			}
		});

	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.determine:
				// An empty custom length means "no limit"
				if (mCarlength.getText().toString().trim().equals("")) {
					customDialogListener.back("不限");
				} else {
					// For example, " 8 " is sent as "8米"; the text is not checked for being a
					// number.
					customDialogListener.back(mCarlength.getText().toString()
							.trim()
							+ "米");
				}
				MyCCDialog.this.dismiss();
				break;
			}
		}
	};

	class CCAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * getItem and getItemId return placeholders; clicks read items by position, so nothing
		 * here depends on them.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			// Recycled cells keep their holder in the view tag, so the TextView lookup happens
			// once per inflated cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_item_selectlen, null);
				holder = new MyViewHolder();
				holder.lengthname = (TextView) convertView
						.findViewById(R.id.lengthname);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			holder.lengthname.setText(items.get(position));
			return convertView;
		}
	}

	public static class MyViewHolder {
		TextView lengthname;
	}

	public interface OnCustomCCDialogListener {
		public void back(String result);
	}
}

/*
 * Lets the user pick a start area, a destination area, any number of vehicle types and a vehicle
 * length, then hands them back to the calling activity. A click on either area row opens one
 * shared area dialog. A click on the type button opens a multi-choice list whose picks are joined
 * into the button text. On submit, search() checks that both codes are set and returns them as the
 * result extras "sfd", "mdd", "cx" and "cc2". The message receiver is registered in onCreate and
 * released in onDestroy, but onMessage has an empty body.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.PickAreaDLG;

/**
 * 找车的目的地
 * 
 */

public class SearchCarActivity extends Activity implements MessageExchange.OnMessageListener,
		View.OnClickListener {
	private MessageExchange mExchange;
	private LinearLayout mSFDLL, mMDDLL;
	private PickAreaDLG mArea;
	/**
	 * The start code is preset, so it is never null unless a picked area returns null; in practice
	 * only the destination has to be chosen before search() succeeds.
	 */
	private String mSFDCode = "150000";
	private String mMDDCode;
	private Button mCarType;
	private EditText mCarLength;
	StringBuilder sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcar);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// Registered once here and unregistered in onDestroy, so the receiver stays registered
		// while the activity is in the background too.
		mExchange = new MessageExchange(this, this);
		mExchange.registerReceiver();

		mSFDLL = (LinearLayout) findViewById(R.id.carsear_sfd_ll);
		mSFDLL.setOnClickListener(this);
		mMDDLL = (LinearLayout) findViewById(R.id.carsear_mdd_ll);
		mMDDLL.setOnClickListener(this);
		findViewById(R.id.carsear_submit_b).setOnClickListener(this);

		// A single dialog serves both area rows; which row receives the result depends only on the
		// callback installed just before show().
		mArea = new PickAreaDLG(this, 3);
		mCarType = (Button) findViewById(R.id.carsear_cartype_b);
		mCarLength = (EditText) findViewById(R.id.carsear_carlength_b);
		mCarType.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.carsear_sfd_ll:
			// The callback is replaced on every click, so a pick always updates the row whose
			// click opened the dialog and stores its code for search().
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					((TextView) mSFDLL.findViewById(R.id.carsear_sfd_tv))
							.setText(name);
					mSFDCode = code;
				}
			});
			mArea.show();
			break;
		case R.id.carsear_mdd_ll:
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					((TextView) mMDDLL.findViewById(R.id.carsear_mdd_tv))
							.setText(name);
					mMDDCode = code;
				}
			});
			mArea.show();
			break;
		case R.id.carsear_submit_b:
			search();
			break;
		case R.id.carsear_cartype_b:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("多选列表");
			// Several labels start with a space, and those spaces end up inside the joined button
			// text; only the outer ones are later removed by trim() in search().
			final String[] items = { "平板", " 高栏", " 厢车", " 冷藏", " 危险 ", "高低板",
					" 集装箱" };
			final boolean[] checkedItems = { false, false, false, false, false,
					false, false };
			// A fresh builder is made on every open and all boxes start unchecked, so an earlier
			// selection is not shown and is dropped once the user picks again.
			sb = new StringBuilder();

			// 第一个参数指定我们要显示的一组下拉多选框的数据集合
			// 第二个参数代表索引，指定对那些多选框进行初始化
			// 第三个参数给每一个多选项绑定一个监听器
			builder.setMultiChoiceItems(items, checkedItems,
					new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which, boolean isChecked) {
							if (isChecked) {
								// Each pick is appended with a trailing comma, e.g. checking "平板"
								// then " 高栏" gives "平板, 高栏,".
								sb.append(items[which] + ",");
							} else {
								// drop the entry again when it is unchecked
								int index = sb.indexOf(items[which] + ",");
								if (index >= 0) {
									// Deletes the label plus one more character so its trailing
									// comma goes too, e.g. unchecking "平板" turns "平板, 高栏," into "
									// 高栏,".
									sb.delete(index, index + items[which].length() + 1);
								}
							}

						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes only the final comma, e.g. "平板, 高栏," becomes "平板, 高栏"; with
							// nothing picked the button keeps its previous text.
							if (sb.length() != 0) {
								sb.deleteCharAt(sb.length() - 1);
								mCarType.setText(sb.toString());
							}

						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
	}

	@Override
	protected void onDestroy() {
		mExchange.unregisterReceiver();
		super.onDestroy();
	}

	private void search() {
		if (mSFDCode == null || mMDDCode == null) {
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		} else {
			Intent data = new Intent();
			data.putExtra("sfd", mSFDCode);
			data.putExtra("mdd", mMDDCode);
			String cx = mCarType.getText().toString().trim();
			// A button still reading "不限" is sent as an empty type, so the caller gets "" rather
			// than that label.
			if (cx.equals("不限")) {
				cx = "";
			}
			data.putExtra("cx", cx);
			data.putExtra("cc2", mCarLength.getText().toString().trim());
			// The result is delivered only on this path; leaving through the bar's left button
			// finishes without setting a result.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

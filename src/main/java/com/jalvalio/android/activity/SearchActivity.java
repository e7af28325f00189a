/*
 * Builds a goods-search filter and submits it. The filter has an origin area (default code
 * "150000"), an optional destination area, a vehicle length and a vehicle type. A single
 * PickAreaDLG serves both area rows, with its callback replaced before each show. Submitting sends
 * an unsubscribe with both codes set to "000000", then a getGoodsList request built from the
 * chosen values, and finishes. Back and the title bar's left button finish with result 102 and
 * load=false. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.MyCCDialog;
import com.jalvalio.android.view.PickAreaDLG;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends Activity implements MessageExchange.OnMessageListener,View.OnClickListener{

	private LinearLayout mSFDLL;
	private LinearLayout mMDDLL;
	private String mSFDCode="150000";
	private String mMDDCode="";
	private PickAreaDLG mArea;
	private MessageExchange mExchange;
	Button mCC;
	Button mCX;
	MyCCDialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
		// 顶部标题栏
		new CBarView(this, new CBarView.OnClickListener() {
			@Override
			public void onLeftClick() {
				back();
			}
		});
		
		
		mExchange=new MessageExchange(SearchActivity.this,this);
		mExchange.registerReceiver();

		mSFDLL=(LinearLayout) findViewById(R.id.setline_sfd_ll);
		mSFDLL.setOnClickListener(this);
		mMDDLL=(LinearLayout) findViewById(R.id.setline_mdd_ll);
		mMDDLL.setOnClickListener(this);
		
		findViewById(R.id.setline_submit_b).setOnClickListener(this);
		
		// One dialog instance is shared by both area rows; which field it fills depends on the
		// callback set just before show.
		mArea=new PickAreaDLG(this,3);
		mCX=((Button) findViewById(R.id.publish_cx_btn));
        mCX.setOnClickListener(this);
        mCC=((Button) findViewById(R.id.publish_cc_btn));
        mCC.setOnClickListener(this);
		
	}

	private void back(){
		Intent intent=new Intent();
		intent.putExtra("load", false);
		setResult(102, intent);
		
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.publish_cc_btn:
			 
			dlg=new MyCCDialog(SearchActivity.this, new MyCCDialog.OnCustomCCDialogListener() {
				@Override
				public void back(String cc) {
					 mCC.setText(cc);  
				}
			});
			dlg.show();
			break;
		case R.id.publish_cx_btn:
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setTitle("车型选择");
			 final String[] items = { "不限", "平板", "高栏", "厢车","冷藏", "危险 ", "高低板","集装箱"};
			 builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog,int which) {
				 // Trimming removes the trailing space in "危险 ", so the button shows and later
				 // sends "危险".
				 mCX.setText(items[which].trim()); 
				 
			        dialog.dismiss();
			      }
			    });
			    builder.show();
			    break;
		case R.id.setline_sfd_ll:
			// Replacing the callback before showing routes the pick to the origin text and
			// mSFDCode rather than to the destination.
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code,
						String name, String province) {
					
					((TextView)mSFDLL.findViewById(R.id.setline_sfd_tv)).setText(name);
					
					mSFDCode=code;
				}
			});
			mArea.show();
			break;	

		case R.id.setline_mdd_ll:
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {
				
				@Override
				public void onPickArea(String code, String name, String province) {
					
					((TextView)mMDDLL.findViewById(R.id.setline_mdd_tv)).setText(name);
					
					mMDDCode=code;
				}
			});
			mArea.show();
			break;
		case R.id.setline_submit_b:	
			search();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onMessage(int command, int code, final String message, Bundle data) {
		switch (command) {
		default:
			break;
		}
	}

	/**
	 * search finishes the activity without calling setResult, unlike back.
	 */
	private void search(){
		//取消订阅
		Map<String, String> unsubMap=new HashMap<String, String>();
		// The unsubscribe is sent before the new request, in that order, on the same exchange.
		unsubMap.put("sfd", "000000");
		unsubMap.put("mdd", "000000");
		mExchange.sendMessage(Commands.unsubUsedLine(unsubMap));
					
		//订阅
		Map<String, String> map=new HashMap<String, String>();

		map.put("sfd", mSFDCode);
		map.put("type", "part");
			
		
			map.put("mdd", mMDDCode);
			// An empty destination means no destination was picked; "qg"=1 is added and the empty
			// "mdd" value is still sent.
			if(mMDDCode.equals("")){
				map.put("qg", "1");
			}
			
			// The length text loses its "米" unit, so "9.6米" becomes "9.6"; "不限" then becomes an
			// empty string, meaning no length filter.
			String cc=mCC.getText().toString().trim().replace("米", "");

			if(cc.equals("不限")) cc="";

			map.put("cc", cc);

			// "不限" for the vehicle type is sent as an empty "cx"; any other choice is sent as the
			// trimmed button text.
			if(mCX.getText().toString().equals("不限")){
				map.put("cx", "");
			}else{
				map.put("cx", mCX.getText().toString().trim());	
			}
		mExchange.sendMessage(Commands.getGoodsList(map));
		this.finish();
	}
	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		mExchange.unregisterReceiver();
		super.onDestroy();
	}
	
}

/*
 * A confirmation dialog with a countdown whose deadline is the time string plus WAITTIME. The
 * content text shows minutes and seconds, seconds alone under a minute, or a timeout message.
 * onCreate computes the first value and schedules runnable, which recomputes every second until
 * the remainder is no longer positive, then dismisses. Confirm and cancel report true or false to
 * the listener, remove the pending tick and dismiss. onStop also removes the pending tick.
 */
package com.jalvalio.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvalio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class MyPayDialog extends Dialog implements android.view.View.OnClickListener {
	private OnCustomDialogListener customDialogListener;
	private Context context;
	private String title,time;
	private TextView mTitle,mContent;
	/**
	 * time must match this pattern; otherwise parse throws, the exception is only printed, and
	 * result keeps its previous value.
	 */
	SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes.
	 */
	private Long WAITTIME = 1000*60*30L;
	
	public MyPayDialog(Context context, OnCustomDialogListener customDialogListener,String title,String time) {
		super(context, R.style.custom_dlg);
		this.customDialogListener = customDialogListener;
		this.context = context;
		this.title = title;
		this.time = time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paydialog);
		mTitle = (TextView) findViewById(R.id.title_text);
		mContent = (TextView) findViewById(R.id.content_text);
		mTitle.setText(title);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.confirm_button).setOnClickListener(this);
		// Formatting now and parsing it back drops the milliseconds, so both ends of the
		// difference are whole seconds.
		String nowtime = d.format(new Date());
		// Seconds left until the payment confirmation window expires
		try{
			// If time is 75 s before now, result = 1800 − 75 = 1725 s. That is 1725 / 60 = 28 and
			// 1725 % 60 = 45, shown as "28分45秒". A failed parse here leaves result at 0.
			result = (d.parse(time).getTime()+WAITTIME - d.parse(nowtime).getTime())/1000;
		}catch(ParseException pe){
			pe.printStackTrace();
		}
		// Integer division gives 0 for anything under 60, including negatives such as −30, so 1 to
		// 59 shows seconds only and 0 or below shows the timeout text.
		if(result/60 > 0){
			mContent.setText(result/60 + "分" + result%60 + "秒");
		}else{
			if(result > 0){
				mContent.setText(result + "秒");
			}else{
				mContent.setText("支付确认超时!");
			}
		}
		// The first tick runs one second after creation; ticks after that are scheduled by
		// runnable itself.
		handler.postDelayed(runnable, 1000);
	}

	// Closed by back or outside touch too: the countdown stops with the dialog
	@Override
	protected void onStop() {
		handler.removeCallbacks(runnable);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			customDialogListener.back(true);
			handler.removeCallbacks(runnable);
			dismiss();
			break;
		case R.id.cancel_button:
			customDialogListener.back(false);
			handler.removeCallbacks(runnable);
			dismiss();
			break;
		}
	}
	/**
	 * Seconds remaining, shared by onCreate and runnable; it starts at 0.
	 */
	long result = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the dialog, so ticks
	 * run on that thread and may touch views.
	 */
	Handler handler = new Handler();
	// Updates the countdown every second and closes the dialog when it runs out
	Runnable runnable = new Runnable() {
		public void run() {
			String nowtime = d.format(new Date());
			try{
				result = (d.parse(time).getTime()+WAITTIME - d.parse(nowtime).getTime())/1000;
			}catch(ParseException pe){
				pe.printStackTrace();
			}
			if(result/60 > 0){
				mContent.setText(result/60 + "分" + result%60 + "秒");
			}else{
				if(result > 0){
					mContent.setText(result + "秒");
				}else{
					mContent.setText("支付确认超时!");
				}
			}
			// The runnable reschedules itself only while time remains; at zero or below it stops
			// and closes the dialog without calling the listener.
			if(result > 0){
				handler.postDelayed(runnable, 1000);
			}else{
				handler.removeCallbacks(runnable);
				dismiss();
				mContent.setText("支付确认超时!");
			}
		}
	};

	public interface OnCustomDialogListener {
		public void back(boolean paysuccess);
	}

}

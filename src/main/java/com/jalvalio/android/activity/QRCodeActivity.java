/*
 * Shows a QR code built from order data that a request returns. onCreate sends the getRQ request
 * through MessageExchange, and the title bar's right button sends it again. When a command-123
 * reply arrives with code 0, the QRBean under "data" supplies DDH and C_LASTMONEY. These go into a
 * JSON string that is drawn as a 250-pixel QR bitmap with the app logo. The exchange's receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.QRBean;
import com.jalvalio.android.utils.QRCodeUtil;
import com.jalvalio.android.view.CBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends Activity implements MessageExchange.OnMessageListener{

	private MessageExchange mExchange;
	private ImageView qrImgImageView;
	 int width;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		
		width=this.getWindowManager().getDefaultDisplay().getWidth();
	
		//顶部标题栏
		new CBarView(this, new CBarView.OnClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
			@Override
			public void onRightClick() {
				// mExchange is assigned further down in onCreate; this callback runs only on a
				// later click, after it is set.
				mExchange.sendMessage(Commands.getRQ());
			}
		});
		
		mExchange=new MessageExchange(this, this);
		qrImgImageView=(ImageView) findViewById(R.id.iv_qr_image);
		
		mExchange.sendMessage(Commands.getRQ());
		
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mExchange.registerReceiver();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}

	/**
	 * The size passed to the generator is fixed at 250 and does not use the stored screen width.
	 */
	private void setQRCode(String content){
		//生成二维码
		Bitmap qrBitmap=QRCodeUtil.createQRCodeWithLogo(content, 250, 
		BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		//显示二维码
		qrImgImageView.setImageBitmap(qrBitmap);

	}
	
	
	@Override
	public void onMessage(int command, int code, final String message, Bundle data) {
		switch (command) {

		case 123:
			// A non-zero code skips the QR step and shows the reply's own message text instead.
			if(code==0){
				
				QRBean qrBean=data.getParcelable("data");
				
				JSONObject jsonObject=new JSONObject();
				try {
					// The JSON keys "ddh" and "c_lastmoney" are what the scanned code will
					// contain, so a reader of the code depends on these exact names.
					jsonObject.put("ddh", qrBean.DDH);
					jsonObject.put("c_lastmoney", qrBean.C_LASTMONEY);
					
					setQRCode(jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(QRCodeActivity.this, "二维码生成失败,请重新获取二维码", Toast.LENGTH_LONG).show();
				}
				
			}else{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

}

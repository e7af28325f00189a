/*
 * Offers four ways to recommend the app: a prefilled SMS, a WeChat web-page share to a chat or to
 * the timeline, and a QQ share. onCreate creates and registers the WeChat API object and the QQ
 * Tencent instance, and binds one click listener to all four rows. onClick maps each row id to its
 * share path. share and doShareToQQ both rely on the SDK objects that onCreate creates, so they
 * only work after onCreate has run. Results are reported only as toasts or log lines.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class RecommendActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "RecommendActivity";
	private IWXAPI mIwxapi;
	private Tencent mTencent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		new CBarView(this, null);

		findViewById(R.id.recommend_sms_ll).setOnClickListener(this);
		findViewById(R.id.recommend_friend_ll).setOnClickListener(this);
		findViewById(R.id.recommend_qq_ll).setOnClickListener(this);
		findViewById(R.id.recommend_wx_ll).setOnClickListener(this);

		
		// The API is created with a null app id and the id is given afterwards through
		// registerApp, so registerApp must run before any sendReq call.
		mIwxapi = WXAPIFactory.createWXAPI(this, null); 
		mIwxapi.registerApp("YOUR_WECHAT_APP_ID"); //注册app到微信
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_sms_ll:
			sendMessage();
			break;
		case R.id.recommend_wx_ll: //微信好友
			// Any way value of 0 selects a one-to-one chat; every other value, here 1, selects the
			// timeline, as the ternary in share shows.
			share(0);
			break;
		case R.id.recommend_friend_ll: //朋友圈
			share(1);
			break;
		case R.id.recommend_qq_ll:
			doShareToQQ(); //QQ
			break;

		default:
			break;
		}
	}

	private void doShareToQQ(){
		 // The QQ share is a Bundle of string fields: title, image URL, target link, summary, site
		 // and app name.
		 final Bundle params = new Bundle();
		        	params.putString("title", "示例平台发布手机APP了");  //分享标题
		        	params.putString("imageUrl", "http://www.app.example/images/share.png");//分享的图片
		        	params.putString("targetUrl", "http://www.app.example/app.apk");//分享链接给朋友点击后打开的页面 
		        	params.putString("summary", "示例平台发布APP了，非常好用！"
                            + "点击 http://3g.app.example/1.apk ，你也试试？");//分享内容
		        	params.putString("site", "http://www.app.example/app/aboutus.html");
		        	params.putString("appName", getString(R.string.app_name));
		    		
		    		// The listener only shows a toast for the three outcomes; onError also logs
		    		// the SDK's message and detail.
		    		mTencent.shareToQQ(this, params, new IUiListener() {
		
		    			@Override
		    			public void onError(UiError error) {
		    				Toast.makeText(RecommendActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
		    				Log.i(TAG, error.errorMessage+"  "+error.errorDetail);
		    			}
		
		    			@Override
		    			public void onComplete(JSONObject response) {
		    				Toast.makeText(RecommendActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
		    			}
		
		    			@Override
		    			public void onCancel() {
		    				Toast.makeText(RecommendActivity.this, "分享取消！", Toast.LENGTH_SHORT).show();
		    			}
		    		});
	}
	
	private void sendMessage() {
		// An "smsto:" URI with no number opens the SMS app without a recipient, so the user picks
		// one; sms_body prefills the text.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", "示例平台发布APP了，非常好用！"
				+ "点击 http://3g.app.example/1.apk ，你也试试？");
		// startActivity is called without checking whether any app handles ACTION_SENDTO.
		startActivity(intent);
	}

	private void share(int way) {
		 Log.i(TAG, "share");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://3g.app.example";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例平台发布APP了";
        msg.description = "找货更方便，交易更安全。马上下载，马上体验！";
        // The launcher icon is decoded on every share and set as the thumbnail of the WeChat
        // message.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag that distinguishes this
        // request from others.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = way == 0 ?
                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // sendReq's boolean says whether the request was handed to WeChat, not whether the
                // user finished sharing; it is only logged.
                Log.i(TAG, "是否分享成功：" + mIwxapi.sendReq(req));
    }
}

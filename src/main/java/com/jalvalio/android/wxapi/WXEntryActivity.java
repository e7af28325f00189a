/*
 * Receives results from the WeChat SDK. onCreate passes the launching intent to the API, which
 * calls back onReq or onResp on this activity. onResp turns the result code into a toast and then
 * closes the activity.
 */
package com.jalvalio.android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    
    private static final String TAG = "WXEntryActivity";
    
    private IWXAPI mIwxapi;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent dispatches to this activity's handler methods, so a share result arrives
        // through onResp.
        mIwxapi.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.i(TAG, "我去分享了");
        // Error codes not listed below, such as a failed send, keep this text.
        String result = "分享失败！";
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消了！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享拒绝了！";
                break;
        }
        Log.i(TAG, result);
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // onCreate sets no layout, so the activity finishes as soon as the toast is shown.
        finish();
    }

}

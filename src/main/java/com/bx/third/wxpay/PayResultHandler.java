/*
 * Turns payment-result messages on its looper into a BXPay result report. What 1 means success and
 * what 2 means failure; any other what is ignored. In both cases the report map carries the order
 * fields held on the shared WxPayManager (logCode, payCode, price). It is sent through a new BXPay
 * built from PayContext.context and the appId and channelCode entries of PayConfig.params, with
 * the manager's payListener as callback. UnifiedOrderTask sends what 2 here when the unified order
 * is rejected.
 */
package com.bx.third.wxpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bx.pay.BXPay;
import com.bx.pay.core.PayConfig;
import com.bx.pay.core.PayContext;

import java.util.HashMap;
import java.util.Map;

final class PayResultHandler extends Handler {
	
	final WxPayManager payManager;
	
	PayResultHandler(WxPayManager manager, Looper looper){
		super(looper);
		payManager = manager;
	}

    public final void handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent here must carry a String or
        // null.
        String str = (String)msg.obj;
        switch (msg.what) {
        // Success: msg.obj goes into resultMsg unchanged.
        case 1:
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("result", "success");
        	map.put("logCode", payManager.logCode);
        	map.put("method", "result");
        	map.put("payCode", payManager.payCode);
        	map.put("price", payManager.price);
        	map.put("payType", "wxpay");
        	map.put("resultMsg", str);
        	
        	BXPay bxPay = new BXPay(PayContext.context, (String)PayConfig.params.get("appId"), (String)PayConfig.params.get("channelCode"));
        	bxPay.reportResult(map, WxPayManager.context, payManager.payListener);
            break;
        case 2:
            // Failure: msg.obj (for example the return_msg from UnifiedOrderTask) is wrapped in a
            // fixed prefix and parentheses before being reported as resultMsg.
            String errorMsg = "微信支付请求失败("+ str +")";
        	Map<String, String> errorMap = new HashMap<String, String>();
        	errorMap.put("result", "fail");
        	errorMap.put("logCode", payManager.logCode);
        	errorMap.put("method", "result");
        	errorMap.put("payCode", payManager.payCode);
        	errorMap.put("price", payManager.price);
        	errorMap.put("payType", "wxpay");
        	errorMap.put("resultMsg", errorMsg);
        	
        	BXPay fail = new BXPay(PayContext.context, (String)PayConfig.params.get("appId"), (String)PayConfig.params.get("channelCode"));
        	fail.reportResult(errorMap, WxPayManager.context, payManager.payListener);
            break;
        }
    }
}

/*
 * AsyncTask that requests a WeChat Pay unified order and acts on the XML reply. onPreExecute
 * starts a PrepayRunnable thread, and the order body from buildOrderBody is posted off the main
 * thread. onPostExecute then dismisses the progress dialog if one was stored. On return_code
 * SUCCESS it saves prepay_id on the manager and hands a built PayReq onward; otherwise it reports
 * the failure through the manager's resultHandler.
 */
package com.bx.third.wxpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

final class UnifiedOrderTask extends AsyncTask {
	
	final WxPayManager payManager;

	ProgressDialog progressDialog;

	private UnifiedOrderTask(WxPayManager manager) {
		progressDialog = null;
		payManager = manager;
	}

	protected final Object doInBackground(Object objs[]) {
		// String.format with no arguments returns the URL unchanged; the reply bytes are decoded
		// with the platform default charset.
		byte abyte0[] = HttpClient.post(String.format("https://api.mch.weixin.qq.com/pay/unifiedorder"), payManager.buildOrderBody());
		String s = new String(abyte0);
		return WxPayManager.parseXml(s);
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object obj) {
		Map<String, String> map = (Map)obj;
		if (progressDialog != null)
			progressDialog.dismiss();
		// A reply without return_code SUCCESS, including one with no return_code at all, takes the
		// failure branch.
		if ("SUCCESS".equals(map.get("return_code"))) {
			payManager.prepayId = map.get("prepay_id");
			PayReq payreq = WxPayManager.access$4500(payManager);
			WxPayManager.access$3900(payManager, payreq);
		} else {
			String s = (String)map.get("return_msg");
			Message msg = new Message();
			msg.what = 2;
			// Sent as what 2, so PayResultHandler reports it as a failed payment.
			msg.obj = s;
			payManager.resultHandler.sendMessage(msg);
		}
	}

	protected final void onPreExecute() {
		Runnable runnable = new PrepayRunnable(this);
		(new Thread(runnable)).start();
	}

	/**
	 * The byte parameter is ignored; this constructor only makes the private one reachable within
	 * the package.
	 */
	UnifiedOrderTask(WxPayManager manager, byte byte0) {
		this(manager);
	}
}

// Stand-in for the BXPay billing SDK (com.bx.pay.BXPay): answers unpaid to every listener.
package com.bx.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BXPay {

	/** Receives the outcome of a payment or report. */
	public interface PayCallback {
		void pay(Map<String, String> result);
	}

	public BXPay(Context context, String appId, String channelCode) {
	}

	/** Hands the report back to the listener with result "fail": nothing is ever paid. */
	public void reportResult(Map<String, String> report, Context context, PayCallback listener) {
		Map<String, String> result = new HashMap<String, String>(report);
		result.put("result", "fail");
		listener.pay(result);
	}
}

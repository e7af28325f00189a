// Stand-in for the BXPay billing SDK (com.bx.pay.core.PayConfig): billing settings (appId, channelCode).
package com.bx.pay.core;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
	public static Map<String, Object> params = new HashMap<String, Object>();
}

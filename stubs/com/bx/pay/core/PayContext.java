// Stand-in for the BXPay billing SDK (com.bx.pay.core.PayContext): the context billing runs in.
package com.bx.pay.core;

import android.content.Context;

public class PayContext {
	public static Context context;
}

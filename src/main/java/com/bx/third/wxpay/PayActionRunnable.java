/*
 * Runnable that passes its stored WxPayManager to WxPayManager.access$4800 when run.
 */
package com.bx.third.wxpay;

final class PayActionRunnable implements Runnable{
	
	final WxPayManager payManager;

	PayActionRunnable(WxPayManager manager){
		payManager = manager;
	}
	
	public final void run() {
		WxPayManager.access$4800(payManager);
    }
}

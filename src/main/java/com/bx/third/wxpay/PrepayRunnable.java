package com.bx.third.wxpay;

import android.os.Looper;

/**
 * Shows the order task's progress dialog from its own looper thread.
 */
final class PrepayRunnable implements Runnable {

	final UnifiedOrderTask orderTask;

	PrepayRunnable(UnifiedOrderTask task) {
		orderTask = task;
	}

	public final void run() {
		Looper.prepare();
		new ProgressHandler(this).sendEmptyMessage(0);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}

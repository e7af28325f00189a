/*
 * Handler that shows a progress dialog on WxPayManager.context and stores it in the order task's
 * progressDialog, where onPostExecute later dismisses it.
 */
package com.bx.third.wxpay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler  extends Handler{
	
	final PrepayRunnable task;

	ProgressHandler(PrepayRunnable prepayrunnable){
		task = prepayrunnable;
	}
	
    public final void handleMessage(Message msg) {
        try{
        	// Any exception while showing the dialog is swallowed, so the field keeps its previous
        	// value.
        	task.orderTask.progressDialog = ProgressDialog.show(WxPayManager.context, null, "正在处理中，请耐心等候");
        }catch(Exception e){
        	
        }
    }
}

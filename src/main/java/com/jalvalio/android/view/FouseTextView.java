/*
 * A TextView that reports itself focused at all times, so behaviour that needs focus, such as
 * marquee, keeps running without real focus; the three constructors only forward to TextView.
 */
package com.jalvalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class FouseTextView extends TextView{

	public FouseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	public FouseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public FouseTextView(Context context) {
		super(context);
	}
 
	// Always report focus so that marquee scrolling keeps running
	@ViewDebug.ExportedProperty(category = "focu")
	public boolean isFocused() {
		return true;
	}

}

// Stand-in for android-viewbadger (com.readystatesoftware.viewbadger.BadgeView): a plain TextView showing a count.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

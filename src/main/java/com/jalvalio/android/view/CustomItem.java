package com.jalvalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Labelled row: the label is the XML's android:tag, the value (and unit) are set in code.
 */
public class CustomItem extends LinearLayout {
	private TextView mValue;

	public CustomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TextView label = new TextView(context);
		label.setText(getTag() == null ? "" : getTag() + "：");
		addView(label);
		mValue = new TextView(context);
		addView(mValue);
	}

	public void setValue(String value) {
		mValue.setText(value);
	}

	public void setValueAndUnit(String value, String unit) {
		mValue.setText(value + unit);
	}
}

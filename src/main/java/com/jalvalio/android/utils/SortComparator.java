/*
 * Sorts AgreeCardPayBean items by jysj, largest first, because b's value is compared against a's.
 */
package com.jalvalio.android.utils;

import com.jalvalio.android.model.AgreeCardPayBean;

import java.util.Comparator;

public class SortComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		AgreeCardPayBean a = (AgreeCardPayBean)lhs;
		AgreeCardPayBean b = (AgreeCardPayBean)rhs;
		return b.jysj.compareTo(a.jysj);
	}
}

package com.jalvalio.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic.
 */
public class MathExtend {

	/**
	 * v1 / v2 without binary rounding noise, to 10 decimals (123456 / 1000.0 = 123.456).
	 */
	public static double divide(double v1, double v2) {
		return new BigDecimal(Double.toString(v1))
				.divide(new BigDecimal(Double.toString(v2)), 10, RoundingMode.HALF_UP).doubleValue();
	}
}

/*
 * Writes a distance, given in metres as a string, into a TextView in one of three text formats.
 * Each method returns without touching the view when the string is null or blank, and a
 * non-numeric string makes Double.valueOf throw. Under 100 m each shows a fixed or metre text;
 * otherwise the metres are divided by 1000, and the digits after the dot in the double's string
 * form choose between a rounded decimal and a whole number of kilometres.
 */
package com.lorsarix.lorsarix.utils;

import android.widget.TextView;

import java.math.BigDecimal;

public class DistanceUtil {

	public static void setDistance(String str, TextView tv_distance) {
		if (str == null || str.trim().equals("")) {
			return;
		}
		double param = Double.valueOf(str.trim());
		if (param < 100) {
			tv_distance.setText("100米以内");
		} else {
			double km = param / 1000;
			// 1500 gives km 1.5 and digits "5", so the rounded value 1.5km is shown; 2000 gives
			// 2.0 and digits "0", whose signum is 0, so "2km" is shown.
			String small_num = String.valueOf(km).substring(
					String.valueOf(km).lastIndexOf(".") + 1,
					String.valueOf(km).length());
			if (new BigDecimal(small_num).signum() > 0) {
				BigDecimal b1 = new BigDecimal(km);
				// new BigDecimal(double) takes the exact binary value, which is then rounded half
				// up to one decimal: 1560 gives 1.56 and shows 1.6km.
				double f1 = b1.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				tv_distance.setText(f1 + "km");
			} else {
				tv_distance.setText((int) km + "km");
			}

		}
	}

	public static void setZhaoCheDistance(String str, TextView tv_distance) {
		if (str == null || str.trim().equals("")) {
			return;
		}
		double param = Double.valueOf(str.trim());
		if (param < 100) {
			// Under 100 m the metres are truncated, not rounded: 87.6 shows 距离 ：87米.
			tv_distance.setText("距离 ：" + (int) param + "米");
		} else {
			double km = param / 1000;
			String small_num = String.valueOf(km).substring(
					String.valueOf(km).lastIndexOf(".") + 1,
					String.valueOf(km).length());
			if (new BigDecimal(small_num).signum() > 0) {
				BigDecimal b1 = new BigDecimal(km);
				double f1 = b1.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				tv_distance.setText("距离 ：" + f1 + "km");
			} else {
				tv_distance.setText("距离 ：" + (int) km + "km");
			}

		}
	}

	public static void setNearDistance(String str, TextView tv_distance) {
		if (str == null || str.trim().equals("")) {
			return;
		}
		double param = Double.valueOf(str.trim());
		if (param < 100) {
			tv_distance.setText("100以内");
		} else {
			double km = param / 1000;
			String small_num = String.valueOf(km).substring(
					String.valueOf(km).lastIndexOf(".") + 1,
					String.valueOf(km).length());
			if (new BigDecimal(small_num).signum() > 0) {
				BigDecimal b1 = new BigDecimal(km);
				// Keeps two decimals here: 1234 gives 1.234 and shows 1.23km.
				double f1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				tv_distance.setText(f1 + "km");
			} else {
				tv_distance.setText((int) km + "km");
			}

		}
	}
}

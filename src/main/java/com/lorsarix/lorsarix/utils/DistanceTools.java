/*
 * Formats a distance given in metres as a short string with a metre or kilometre unit.
 */
package com.lorsarix.lorsarix.utils;

import java.text.DecimalFormat;

public class DistanceTools {

	private static DecimalFormat df = new DecimalFormat("###0.00");

	private static DecimalFormat dfi = new DecimalFormat("###0");

	/**
	 * Below 1 km shows whole metres (850.4 gives "850 m"); from 1 km to under 100 km shows two
	 * decimals (2500 gives "2.50 km"); 100 km or more gives ">100 km".
	 */
	public static String distanceUnitConversion(double distance) {

		int unit = 1000;

		String s;

		double dis = distance / unit;
		if (dis >= 100) {
			s = ">100 km";
		} else if (dis < 1) {
			String s1 = String.valueOf(dfi.format(distance));
			s = (s1 + " m");

		} else {
			String s1 = String.valueOf(df.format(dis));
			s = (s1 + " km");
		}
		return s;
	}
	
	/**
	 * @describe 把米转换为指定尺寸的距离单位
	 * @param distance
	 *  单位为米
	 */
	public static  String nearFrienddistanceUnitConversion(double distance)
	{
		String	s;
		if(distance>1000){
			double dis = distance / 1000.0;
			if(dis>100){
				s=">100 km";
			}else {
				String s1=String.valueOf(df.format(dis));
				// No space before km in this branch: 1500 gives "1.50km".
				s=s1+"km";
			}
		}else {
			// Under 10 m shows metres with two decimals, and zero or negative input is shown as 1,
			// giving "1.00 m"; from 10 m to 1000 m it switches to kilometres, so 500 gives "0.50
			// km".
			if(distance<10){
				if(distance<=0){
					distance=1;
				}
				String s1=String.valueOf(df.format(distance));
				s=s1+" m";
			}else {
				double dis = distance / 1000.0;
				String s1=String.valueOf(df.format(dis));
				s=s1+" km";
			}
		}

		return s;
	}
}

/*
 * Loads classes by name through reflection: getActivityClass prepends a fixed activity package,
 * while getPathActivityClass needs a fully qualified name.
 */
package com.lorsarix.ac.utils;

/**
 * 反射获取类的信息
 */
public class AitivityUtil {
	private static final String PACKAGE = "com.lorsarix.lorsarix.activity.";

	public static Class getActivityClass(String activityName)
			throws ClassNotFoundException {
		return Class.forName(PACKAGE + activityName);
	}

	public static Class getPathActivityClass(String activityName)
			throws ClassNotFoundException {
		return Class.forName(activityName);
	}
}

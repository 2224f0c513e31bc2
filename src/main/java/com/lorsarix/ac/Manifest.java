/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.lorsarix.ac;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.lorsarix.ac.permission.JPUSH_MESSAGE";
    }
}

// Stand-in for Vitamio's log helper: writes to android.util.Log, the message followed by its
// arguments.
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void e(String msg, Object... args) {
        StringBuilder text = new StringBuilder(msg);
        for (Object arg : args) {
            // Each argument is appended after the message, preceded by a space, and never put into
            // format specifiers as Vitamio's log does with String.format; e("at %d", 5) logs "at
            // %d 5" here.
            text.append(' ').append(arg);
        }
        android.util.Log.e(TAG, text.toString());
    }
}

/*
 * Finishes the Activity it is delivered to. The cast throws ClassCastException unless the receiver
 * was registered with an Activity context.
 */
package com.lorsarix.lorsarix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ((Activity) context).finish();
    }

}

/*
 * Consumes an ordered sticky broadcast: it stops delivery to lower-priority receivers and removes
 * the stored sticky intent.
 */
package com.lorsarix.lorsarix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConflictBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        abortBroadcast();
        context.removeStickyBroadcast(intent);
    }
}

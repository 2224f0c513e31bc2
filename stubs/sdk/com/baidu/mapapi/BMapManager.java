// Stand-in for the Baidu map SDK's engine manager (not served by any registry): no map engine is
// loaded; init accepts any key and reports it valid; the stand-in search geocodes with its context.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }

    public Context getContext() {
        return context;
    }
}

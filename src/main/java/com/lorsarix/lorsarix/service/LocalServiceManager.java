/*
 * Static utility whose only member is stopService, which takes a Context.
 */
package com.lorsarix.lorsarix.service;

import android.content.Context;

public class LocalServiceManager {

    public static void stopService(Context ctx){
    }
}

/*
 * Turns each received push broadcast into a notification, but only while the message-remind
 * preference is on. The preference is read on every broadcast, so switching it takes effect for
 * the next message.
 */
package com.lorsarix.lorsarix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsarix.ac.utils.NoticationUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息: 开启消息提醒时显示为通知
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferencesHelper.getMessageRemind()) {
            // Either extra can be null when the broadcast lacks it; the extras string goes first
            // and the message text second.
            new NoticationUtil(context).notices(intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        }
    }
}

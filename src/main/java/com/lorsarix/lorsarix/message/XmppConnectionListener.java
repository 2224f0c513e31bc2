/*
 * Handles Smack connection events for the XMPP session held by XmppConnectionManager, through one
 * lazily created instance from getXmppConnectionListener. If the connection closes on an error
 * whose message contains "conflict", it disconnects and sends a sticky ordered logout broadcast.
 * After a successful reconnection it announces available presence, then stores and broadcasts the
 * online state through sendInentAndPre.
 */
package com.lorsarix.lorsarix.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.packet.Presence;

public class XmppConnectionListener implements ConnectionListener {
    private static XmppConnectionListener xmppListenerInstance = null;

    public static XmppConnectionListener getXmppConnectionListener() {
        Log.i("HUIXIN", "XmppConnectionListener");
        if (null == xmppListenerInstance) {
            xmppListenerInstance = new XmppConnectionListener();
        }
        return xmppListenerInstance;
    }

    public XmppConnectionListener() {
    }

    @Override
    public void connectionClosed() {
        Log.e("XmppConnectionListener", "4.监听到连接关闭：connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.e("XmppConnectionListener", "1.监听到连接关闭-->XmppConnectionListener,connectionClosedOnError");
        String message = e.getMessage();
        // The null check keeps a message-less exception from failing here. Only a "conflict"
        // message logs the user out.
        if (message != null && message.contains("conflict")) {
            //被人挤下线的情况
            Log.v("openFire", "被人挤下线" + System.currentTimeMillis() / 1000);
            Log.e("XmppConnectionListener", "2.连接关闭，被人挤下线，可能是用户自己，所以关闭连接，让用户重新登录");
            // The connection is closed before the logout intent goes out, so whoever handles that
            // broadcast runs with the session already torn down.
            XmppConnectionManager.getInstance().disconnect();
            Intent intent = new Intent("COM.ZSHEQU.APP.INTENT_ACTION_USER_LOGGED_OUT");
            // Because the broadcast is sticky, the intent stays stored for receivers registered
            // later. Because it is ordered, a receiver can abort it and drop the sticky copy, as
            // ConflictBroadcastReceiver does. The anonymous receiver is the final result receiver,
            // which still runs after an abort, with initial code -1 and no scheduler, data or
            // extras.
            BaseApplication.getAppContext().sendStickyOrderedBroadcast(intent, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.v("receiver", "sendStickyOrderedBroadcast>>>>>>>>>>>>>>>>>>>>>>>>>");
                }
            }, null, -1, null, null);
        } else if (message != null && message.contains("Connection timed out")) {
            //connection is timed out
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    /**
     * The flag is written to preferences before the broadcast, so a receiver reading the
     * reconnect_state_member extra finds the same value already stored.
     */
    public static void sendInentAndPre(boolean isSuccess) {
        Intent intent = new Intent();
        PreferencesHelper.setXmppIsOnline(isSuccess);
        intent.setAction("action_reconnect_state_member");
        intent.putExtra("reconnect_state_member", isSuccess);
        BaseApplication.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void reconnectionSuccessful() {
        // Presence is sent first. If getting the authenticated connection or sending throws, the
        // catch skips the broadcast and the stored online flag stays unchanged.
        try {
            XmppConnectionManager.getInstance().getAuthenticatedConnection().sendPacket(
                    new Presence(Presence.Type.available));
            sendInentAndPre(true);
            Log.e("XmppConnectionListener", "4.XmppConnectionListener监听到：重连成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }
}

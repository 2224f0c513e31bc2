/*
 * Lazily builds one XMPPConnection to the host part of ServerAddress.server on port 5222 and
 * brings it to a logged-in state on demand. getAuthenticatedConnection connects, attaches the
 * app's connection listener and logs in, each only when still needed. disconnect closes the link
 * but keeps the object for the next call.
 */
package com.lorsarix.lorsarix.xmpp;

import android.net.Uri;

import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.message.XmppConnectionListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * XMPP连接管理(单例),连接设置server所指的主机
 */
public class XmppConnectionManager {

	private static final int PORT = 5222;
	private static XmppConnectionManager instance;
	private XMPPConnection connection;

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * 已登录的连接:未连接则先连接,未登录则以当前用户的手机号和密码登录
	 */
	public synchronized XMPPConnection getAuthenticatedConnection() throws XMPPException {
		// The whole method holds the instance lock, so concurrent callers never connect or log in
		// twice, and a call on a ready connection just returns it.
		if (connection == null) {
			if (ServerAddress.server == null) {
				// The server string must include a scheme, since Uri.getHost() returns null for a
				// bare host name.
				throw new XMPPException("server not set");
			}
			connection = new XMPPConnection(new ConnectionConfiguration(Uri.parse(ServerAddress.server).getHost(), PORT));
		}
		if (!connection.isConnected()) {
			connection.connect();
			// The listener is added only after a connect performed here.
			connection.addConnectionListener(XmppConnectionListener.getXmppConnectionListener());
		}
		if (!connection.isAuthenticated()) {
			UserInfo user = BaseApplication.getLoginUser();
			// The XMPP user name is the logged-in user's phone, and the password is the same one
			// the app stores for that user.
			connection.login(user.getPhone(), user.getUserPW());
		}
		return connection;
	}

	public synchronized void disconnect() {
		if (connection != null && connection.isConnected()) {
			// The connection object is kept, so the next getAuthenticatedConnection reconnects it
			// and logs in again.
			connection.disconnect();
		}
	}
}

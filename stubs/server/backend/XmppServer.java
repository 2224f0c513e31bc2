// Stands in for the app's XMPP chat server: Apache Vysper on 127.0.0.1 port 5222 (the host of the
// setting "server"), signing in the backend stand-in's accounts by their stored phone and password.
package backend;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.MinaBackedSessionContext;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.StorageProvider;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.protocol.StreamErrorCondition;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceRegistry;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceState;
import org.json.JSONObject;

/**
 * Runs an XMPP server through Apache Vysper on the host of the given base URI, port 5222, creating
 * its JKS key with keytool when that file is absent and limiting the TLS engines it hands out to
 * TLSv1.2. Sign-ins are checked against the users in BackendServer's store, matching the name
 * before "@" to "mobile" and the password to "pas"; each refusal appends the phone to refused, and
 * each success sends a conflict stream error to that phone's existing sessions. start must run
 * first, since sessions, drop and the sign-in check all read the static server and domain it sets.
 */
public final class XmppServer {
	private static final int PORT = 5222;
	private static final String KEY_PASSWORD = "stand-in";
	private static XMPPServer server;
	private static String domain;
	/** The phones whose sign-in was refused, since the last reset. */
	public static final List<String> refused = Collections.synchronizedList(new ArrayList<String>());

	private XmppServer() {
	}

	/** Starts the server; its TLS key is made once with the JDK's keytool. */
	static void start(String base) throws Exception {
		domain = URI.create(base).getHost();
		File key = new File("target/xmpp-stand-in.jks");
		if (!key.exists()) {
			key.getParentFile().mkdirs();
			int made = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
					"-keysize", "2048", "-alias", "xmpp", "-dname", "CN=" + domain, "-validity", "3650", "-storetype", "JKS",
					"-keystore", key.getPath(), "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD).inheritIO().start().waitFor();
			if (made != 0) {
				throw new IllegalStateException("keytool failed: " + made);
			}
		}
		server = new XMPPServer(domain);
		MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
		storage.setEntries(Collections.<Class<? extends StorageProvider>, StorageProvider> singletonMap(UserAuthorization.class, new Accounts()));
		server.setStorageProviderRegistry(storage);
		server.setTLSCertificateInfo(key, KEY_PASSWORD);
		server.addEndpoint(new Endpoint() {
			private ServerRuntimeContext context;
			private NioSocketAcceptor acceptor;

			public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
				context = serverRuntimeContext;
			}

			public void start() throws java.io.IOException {
				acceptor = new NioSocketAcceptor();
				DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
				filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
				acceptor.setFilterChainBuilder(filters);
				XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
				handler.setServerRuntimeContext(context);
				acceptor.setHandler(handler);
				acceptor.setReuseAddress(true);
				acceptor.bind(new InetSocketAddress(domain, PORT));
			}

			public void stop() {
				acceptor.dispose();
			}
		});
		server.start();
		final SSLContext vysper = server.getServerRuntimeContext().getSslContext();
		((DefaultServerRuntimeContext) server.getServerRuntimeContext()).setTlsContextFactory(() -> tls12(vysper));
	}

	/** Vysper's TLS context with TLS 1.2 at most: MINA 2.0's SslFilter loses a TLS 1.3 session's data. */
	private static SSLContext tls12(final SSLContext context) {
		return new SSLContext(new SSLContextSpi() {
			protected void engineInit(KeyManager[] keys, TrustManager[] trust, SecureRandom random) {
			}

			protected SSLEngine engineCreateSSLEngine() {
				return engineCreateSSLEngine(null, -1);
			}

			protected SSLEngine engineCreateSSLEngine(String host, int port) {
				SSLEngine engine = context.createSSLEngine(host, port);
				engine.setEnabledProtocols(new String[] { "TLSv1.2" });
				return engine;
			}

			protected SSLSocketFactory engineGetSocketFactory() {
				return context.getSocketFactory();
			}

			protected SSLServerSocketFactory engineGetServerSocketFactory() {
				return context.getServerSocketFactory();
			}

			protected SSLSessionContext engineGetServerSessionContext() {
				return context.getServerSessionContext();
			}

			protected SSLSessionContext engineGetClientSessionContext() {
				return context.getClientSessionContext();
			}
		}, context.getProvider(), "TLSv1.2") {
		};
	}

	/** Forgets the refused sign-ins, as BackendServer.reset starts the store afresh. */
	static void reset() {
		refused.clear();
	}

	/** Each session the account holds now: "available" once its presence said so, else "connected". */
	public static List<String> sessions(String phone) {
		List<String> states = new ArrayList<String>();
		ResourceRegistry registry = server.getServerRuntimeContext().getResourceRegistry();
		for (SessionContext session : registry.getSessions(new EntityImpl(phone, domain, null))) {
			states.add(ResourceState.isAvailable(registry.getResourceState(registry.getUniqueResourceForSession(session))) ? "available" : "connected");
		}
		return states;
	}

	/** Drops the account's sessions as a lost network does: the socket closes, the stream stays open. */
	public static void drop(String phone) {
		for (SessionContext session : server.getServerRuntimeContext().getResourceRegistry().getSessions(new EntityImpl(phone, domain, null))) {
			((MinaBackedSessionContext) session).close();
		}
	}

	/**
	 * The backend's accounts: the phone (the name before "@") and the password stored with it. A
	 * new sign-in ends the account's earlier sessions with a conflict, whose clients then close.
	 */
	private static final class Accounts implements UserAuthorization {
		public boolean verifyCredentials(Entity jid, String password, Object credentials) {
			return verifyCredentials(jid.getBareJID().getFullQualifiedName(), password, credentials);
		}

		public boolean verifyCredentials(String username, String password, Object credentials) {
			String phone = username.substring(0, username.indexOf('@'));
			JSONObject user = phone.isEmpty() ? null : BackendServer.store().find("users", "mobile", phone);
			if (user == null || !user.optString("pas").equals(password)) {
				System.err.println("xmpp: sign-in of " + phone + " refused");
				refused.add(phone);
				return false;
			}
			System.err.println("xmpp: sign-in of " + phone);
			for (SessionContext earlier : server.getServerRuntimeContext().getResourceRegistry().getSessions(new EntityImpl(phone, domain, null))) {
				earlier.getResponseWriter().write(ServerErrorResponses.getStreamError(StreamErrorCondition.CONFLICT, null, null, null));
			}
			return true;
		}
	}
}

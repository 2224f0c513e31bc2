// Stands in for the backend's More and message controllers: help, terms, feedback,
// recommended apps, the app version, user and system messages (m=more, m=sys).
package backend;

import java.util.Map;

import backend.Api.Handler;

final class MoreApi {
	private MoreApi() {
	}

	static void register(Map<String, Handler> routes) {
	}
}

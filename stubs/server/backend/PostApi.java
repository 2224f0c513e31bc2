// Stands in for the backend's post controllers: publishing, listing and showing each kind of
// post, replies, collections and moderation (m=forum c=paste/reply, m=user collection).
package backend;

import java.util.Map;

import backend.Api.Handler;

final class PostApi {
	private PostApi() {
	}

	static void register(Map<String, Handler> routes) {
	}
}

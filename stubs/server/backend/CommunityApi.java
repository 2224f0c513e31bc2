// Stands in for the backend's community controllers beyond the lists in Api: entering,
// looking in, switching, leaving, building communities, and the adverts (m=forum, m=ad).
package backend;

import java.util.Map;

import backend.Api.Handler;

final class CommunityApi {
	private CommunityApi() {
	}

	static void register(Map<String, Handler> routes) {
	}
}

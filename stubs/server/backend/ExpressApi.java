// Stands in for the backend's express controllers (m=express) and the outside parcel
// tracking service (query?type=&postid=).
package backend;

import java.util.Map;

import backend.Api.Handler;

final class ExpressApi {
	private ExpressApi() {
	}

	static void register(Map<String, Handler> routes) {
	}
}

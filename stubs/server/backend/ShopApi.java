// Stands in for the backend's old web API of shops (appsite/web/home/index/...): the shop
// directory, a shop's details, photos, reviews, check-ins, recommendations, branches, orders.
package backend;

import java.util.Map;

import backend.Api.Handler;

final class ShopApi {
	private ShopApi() {
	}

	static void register(Map<String, Handler> routes) {
	}
}

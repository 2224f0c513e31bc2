// Stands in for the PHP backend's controllers: one handler per route the app calls
// (m/c/a of index.php, or ctrl/action of the old web API), each answering from the Store.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Api {
	/** One call: its route and the parameters merged from query, form and multipart body. */
	static final class Request {
		String route;
		final Map<String, String> params = new LinkedHashMap<>();
		/** Multipart file parts by key, as stored relative paths (uploads/n_name). */
		final Map<String, List<String>> files = new LinkedHashMap<>();

		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value.trim();
		}

		int number(String key, int fallback) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		double decimal(String key) {
			try {
				return Double.parseDouble(get(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	interface Handler {
		JSONObject handle(Store store, Request r) throws Exception;
	}

	private static final Map<String, Handler> ROUTES = new HashMap<>();

	static {
		ROUTES.put("sys/area/province", (s, r) -> ok(areas(s.list("provinces"), null, null)));
		ROUTES.put("sys/area/city", (s, r) -> ok(areas(s.list("cities"), "province", r.get("provincecode"))));
		ROUTES.put("sys/area/area", (s, r) -> ok(areas(s.list("districts"), "city", r.get("citycode"))));
		ROUTES.put("forum/forum/app_opt", Api::nearbyCommunities);
		ROUTES.put("forum/forum/nogps_opt", Api::cityCommunities);
		ROUTES.put("forum/forum/search", Api::searchCommunities);
		ROUTES.put("forum/paste/app_forum_index", Api::forumIndex);
		UserApi.register(ROUTES);
		CommunityApi.register(ROUTES);
		PostApi.register(ROUTES);
		ShopApi.register(ROUTES);
		ExpressApi.register(ROUTES);
		MoreApi.register(ROUTES);
		MyApi.register(ROUTES);
		NeighbourhoodApi.register(ROUTES);
		ShopOwnerApi.register(ROUTES);
	}

	static JSONObject call(Store store, Request r) throws Exception {
		Handler handler = ROUTES.get(r.route);
		return handler == null ? fail("0", "未知的接口: " + r.route) : handler.handle(store, r);
	}

	static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", "1").put("msg", "成功").put("data", data);
	}

	static JSONObject fail(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", "");
	}

	/**
	 * The user whose account and password the call carries: "mobile" (or "email") holds a phone
	 * number or an e-mail address, "pas" the password; null when none matches.
	 */
	static JSONObject user(Store s, Request r) {
		String account = r.get("mobile").isEmpty() ? r.get("email") : r.get("mobile");
		if (account.isEmpty()) {
			return null;
		}
		for (JSONObject u : all(s.list("users"))) {
			if ((account.equals(u.optString("mobile")) || account.equals(u.optString("email")))
					&& u.optString("pas").equals(r.get("pas"))) {
				return u;
			}
		}
		return null;
	}

	/** A reply whose body is the array alone, for the calls whose parser reads a bare array. */
	static JSONObject bare(JSONArray list) throws Exception {
		return new JSONObject().put(BARE, list);
	}

	static final String BARE = "bare array";

	/** url_page from 1, page_size 10 by default. */
	static JSONArray page(List<JSONObject> items, Request r) {
		int size = Math.max(1, r.number("page_size", 10));
		int from = (Math.max(1, r.number("url_page", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < items.size() && i < from + size; i++) {
			page.put(items.get(i));
		}
		return page;
	}

	static List<JSONObject> all(JSONArray list) {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			items.add(list.optJSONObject(i));
		}
		return items;
	}

	// ---- areas: [{name, code}], filtered by the parent's code ----

	private static JSONArray areas(JSONArray list, String parentField, String parentCode) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject area : all(list)) {
			if (parentField == null || area.optString(parentField).equals(parentCode)) {
				out.put(new JSONObject().put("name", area.optString("name")).put("code", area.optString("code")));
			}
		}
		return out;
	}

	// ---- communities: [{id, name, address, settlenum, distance?}] ----

	/** With a position: nearest first, with the distance; within city_id when one is sent. */
	private static JSONObject nearbyCommunities(Store s, Request r) throws Exception {
		double lat = r.decimal("lat"), lng = r.decimal("lng");
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : nearestFirst(inCity(s, r), lat, lng)) {
			items.add(community(c).put("distance", distance(lat, lng, c)));
		}
		return ok(page(items, r));
	}

	/** Without a position: the city's communities. */
	private static JSONObject cityCommunities(Store s, Request r) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : inCity(s, r)) {
			items.add(community(c));
		}
		return ok(page(items, r));
	}

	/** Communities whose name holds key, nearest first when a position is sent. */
	private static JSONObject searchCommunities(Store s, Request r) throws Exception {
		String key = r.get("key");
		if (key.isEmpty()) {
			return fail("0", "请输入社区名称");
		}
		double lat = r.decimal("lat"), lng = r.decimal("lng");
		boolean located = lat != 0 || lng != 0;
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : all(s.list("communities"))) {
			if (c.optString("name").contains(key)) {
				found.add(c);
			}
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : located ? nearestFirst(found, lat, lng) : found) {
			items.add(located ? community(c).put("distance", distance(lat, lng, c)) : community(c));
		}
		return ok(page(items, r));
	}

	/** The stored communities of city_id; every one when none is sent (the app's "0"). */
	static List<JSONObject> inCity(Store s, Request r) {
		String city = r.get("city_id");
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : all(s.list("communities"))) {
			if (city.isEmpty() || city.equals("0") || c.optString("city_id").equals(city)) {
				items.add(c);
			}
		}
		return items;
	}

	static JSONObject community(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
				.put("address", c.optString("address")).put("settlenum", c.optString("settlenum", "0"));
	}

	private static List<JSONObject> nearestFirst(List<JSONObject> communities, double lat, double lng) {
		communities.sort((a, b) -> Double.compare(meters(lat, lng, a), meters(lat, lng, b)));
		return communities;
	}

	static double meters(double lat, double lng, JSONObject c) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(c.optDouble("lat", 0));
		double dLng = Math.toRadians(c.optDouble("lng", 0) - lng);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** As the app's screens show a distance: "524 m", "1.23 km", ">100 km". */
	static String distance(double lat, double lng, JSONObject c) {
		double m = meters(lat, lng, c);
		return m >= 100000 ? ">100 km" : m < 1000 ? Math.round(m) + " m" : String.format(java.util.Locale.ROOT, "%.2f km", m / 1000);
	}

	// ---- home feed of a community: {list:[...], top_list:[...]} ----

	private static JSONObject forumIndex(Store s, Request r) throws Exception {
		String forum = r.get("forum_id");
		if (s.find("communities", "id", forum) == null) {
			return fail("-1", "本社区已被删除");
		}
		List<JSONObject> posts = new ArrayList<>();
		JSONArray top = new JSONArray();
		List<JSONObject> stored = all(s.list("posts"));
		for (int i = stored.size() - 1; i >= 0; i--) { // newest first
			JSONObject p = stored.get(i);
			if (!p.optString("forum_id").equals(forum)) {
				continue;
			}
			JSONObject item = new JSONObject().put("title", p.optString("title"))
					.put("browsenum", p.optString("browsenum", "0")).put("replynum", p.optString("replynum", "0"))
					.put("type", p.optString("type")).put("paste_id", p.optString("paste_id"));
			if (p.optString("forum_top").equals("1")) {
				top.put(item);
			} else {
				posts.add(item.put("icon", p.optString("icon", "0")).put("forum_top", p.optString("forum_top", "0"))
						.put("essence", p.optString("essence", "0")).put("file_url", p.optString("file_url")));
			}
		}
		return ok(new JSONObject().put("list", page(posts, r)).put("top_list", top));
	}
}

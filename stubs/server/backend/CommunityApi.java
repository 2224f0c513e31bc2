// Stands in for the backend's community controllers beyond the lists in Api: entering,
// looking in, switching, leaving, building communities, and the adverts (m=forum, m=ad).
// A user's communities are "members" records {user_id, forum_id, type: "in" (entered) | "scan"
// (looked in)}; the user's current community is forum_id/forum_name on the user record.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

final class CommunityApi {
	/** The most communities a user may have entered. */
	private static final int MAX_ENTERED = 5;

	private CommunityApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("forum/forum/add", CommunityApi::build);
		routes.put("forum/forum/hotlist", CommunityApi::popular);
		routes.put("forum/forum/type_in_list", CommunityApi::entered);
		routes.put("forum/forum_operate/type_in_add", CommunityApi::enter);
		routes.put("forum/forum_operate/type_scan_add", CommunityApi::lookIn);
		routes.put("forum/forum_operate/type_in_del", CommunityApi::leave);
		routes.put("forum/forum_operate/change_forum", CommunityApi::change);
		routes.put("forum/forum_operate/type_in_select", CommunityApi::isEntered);
		routes.put("ad/ad/ad_all", CommunityApi::adverts);
	}

	/** {data:{forum_id}}: a new community, entered by its builder and made the builder's current one. */
	private static JSONObject build(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "请先登录");
		}
		if (r.get("name").isEmpty() || r.get("address").isEmpty()) {
			return Api.fail("0", "请填写社区名称和地址");
		}
		if (memberships(s, u, "in").size() >= MAX_ENTERED) {
			return Api.fail("0", "入驻社区数超过了" + MAX_ENTERED + "个");
		}
		int id = 0;
		for (JSONObject c : Api.all(s.list("communities"))) {
			id = Math.max(id, c.optInt("id"));
		}
		JSONObject c = new JSONObject().put("id", String.valueOf(id + 1)).put("name", r.get("name"))
				.put("address", r.get("address")).put("city_id", r.get("city_id")).put("lat", r.get("lat"))
				.put("lng", r.get("lng")).put("settlenum", "0");
		s.list("communities").put(c);
		settle(s, u, c);
		u.put("forum_id", c.optString("id")).put("forum_name", c.optString("name"));
		return Api.ok(new JSONObject().put("forum_id", c.optString("id")));
	}

	/** The popular list: the city's communities (every one for city "0"), most residents first. */
	private static JSONObject popular(Store s, Request r) throws Exception {
		List<JSONObject> communities = Api.inCity(s, r);
		communities.sort((a, b) -> Integer.compare(b.optInt("settlenum"), a.optInt("settlenum")));
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : communities) {
			items.add(Api.community(c));
		}
		return Api.ok(Api.page(items, r));
	}

	/**
	 * The user's entered communities, each with default_show "1" for the current one and status
	 * "-1" for one that no longer exists, and the distance when a position is sent.
	 */
	private static JSONObject entered(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "请先登录");
		}
		double lat = r.decimal("lat"), lng = r.decimal("lng");
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject m : memberships(s, u, "in")) {
			JSONObject c = s.find("communities", "id", m.optString("forum_id"));
			JSONObject item = c == null ? new JSONObject().put("id", m.optString("forum_id")).put("name", "")
					.put("address", "").put("settlenum", "0") : Api.community(c);
			if (c != null && (lat != 0 || lng != 0)) {
				item.put("distance", Api.distance(lat, lng, c));
			}
			items.add(item.put("status", c == null ? "-1" : "1")
					.put("default_show", item.optString("id").equals(u.optString("forum_id")) ? "1" : "0"));
		}
		return Api.ok(Api.page(items, r));
	}

	/** Enters forum_id; the app reads code 0 as the limit reached and -1 as already entered. */
	private static JSONObject enter(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		JSONObject c = s.find("communities", "id", r.get("forum_id"));
		if (u == null || c == null) {
			return Api.fail("2", u == null ? "请先登录" : "该社区不存在");
		}
		JSONObject m = membership(s, u, c.optString("id"));
		if (m != null && m.optString("type").equals("in")) {
			return Api.fail("-1", "您已入驻该社区");
		}
		if (memberships(s, u, "in").size() >= MAX_ENTERED) {
			return Api.fail("0", "入驻社区数超过了" + MAX_ENTERED + "个");
		}
		settle(s, u, c);
		u.put("forum_id", c.optString("id")).put("forum_name", c.optString("name"));
		return Api.ok("").put("msg", "入驻成功");
	}

	/** Looks in forum_id: recorded once, an entered community stays entered. */
	private static JSONObject lookIn(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		JSONObject c = s.find("communities", "id", r.get("forum_id"));
		if (u == null || c == null) {
			return Api.fail("0", u == null ? "请先登录" : "该社区不存在");
		}
		if (membership(s, u, c.optString("id")) == null) {
			s.list("members").put(new JSONObject().put("user_id", u.optString("id")).put("forum_id", c.optString("id"))
					.put("type", "scan"));
		}
		return Api.ok("");
	}

	/** Leaves an entered community (one that no longer exists too); it stops being the current one. */
	private static JSONObject leave(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "请先登录");
		}
		JSONObject m = membership(s, u, r.get("forum_id"));
		if (m == null || !m.optString("type").equals("in")) {
			return Api.fail("0", "您未入驻该社区");
		}
		JSONArray members = s.list("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.optJSONObject(i) == m) {
				members.remove(i);
			}
		}
		JSONObject c = s.find("communities", "id", r.get("forum_id"));
		if (c != null) {
			c.put("settlenum", String.valueOf(Math.max(0, c.optInt("settlenum") - 1)));
		}
		if (u.optString("forum_id").equals(r.get("forum_id"))) {
			u.put("forum_id", "").put("forum_name", "");
		}
		return Api.ok("").put("msg", "已取消入驻");
	}

	/** Makes an entered community the user's current one. */
	private static JSONObject change(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		JSONObject c = s.find("communities", "id", r.get("forum_id"));
		if (u == null || c == null) {
			return Api.fail("0", u == null ? "请先登录" : "该社区不存在");
		}
		JSONObject m = membership(s, u, c.optString("id"));
		if (m == null || !m.optString("type").equals("in")) {
			return Api.fail("0", "您未入驻该社区");
		}
		u.put("forum_id", c.optString("id")).put("forum_name", c.optString("name"));
		return Api.ok("").put("msg", "切换成功");
	}

	/** {data:"1"} when the user has entered forum_id, else {data:"0"}. */
	private static JSONObject isEntered(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "请先登录");
		}
		JSONObject m = membership(s, u, r.get("forum_id"));
		return Api.ok(m != null && m.optString("type").equals("in") ? "1" : "0");
	}

	/** The stored adverts by place: the banner (data), the left (data_1) and the right picture (data_2). */
	private static JSONObject adverts(Store s, Request r) throws Exception {
		JSONArray[] places = { new JSONArray(), new JSONArray(), new JSONArray() };
		for (JSONObject a : Api.all(s.list("adverts"))) {
			places[Math.max(0, Math.min(2, a.optInt("place")))].put(new JSONObject().put("imgurl", a.optString("imgurl"))
					.put("url", a.optString("url")).put("id", a.optString("id")).put("type_id", a.optString("type_id"))
					.put("type", a.optString("type")));
		}
		return Api.ok(places[0]).put("data_1", places[1]).put("data_2", places[2]);
	}

	/** Records the user as entered in c (a look-in becomes an entry) and counts the resident. */
	private static void settle(Store s, JSONObject u, JSONObject c) throws Exception {
		JSONObject m = membership(s, u, c.optString("id"));
		if (m == null) {
			s.list("members").put(new JSONObject().put("user_id", u.optString("id")).put("forum_id", c.optString("id"))
					.put("type", "in"));
		} else {
			m.put("type", "in");
		}
		c.put("settlenum", String.valueOf(c.optInt("settlenum") + 1));
	}

	private static JSONObject membership(Store s, JSONObject u, String forum) {
		for (JSONObject m : Api.all(s.list("members"))) {
			if (m.optString("user_id").equals(u.optString("id")) && m.optString("forum_id").equals(forum)) {
				return m;
			}
		}
		return null;
	}

	private static List<JSONObject> memberships(Store s, JSONObject u, String type) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject m : Api.all(s.list("members"))) {
			if (m.optString("user_id").equals(u.optString("id")) && m.optString("type").equals(type)) {
				found.add(m);
			}
		}
		return found;
	}
}

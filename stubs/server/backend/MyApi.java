// Stands in for the backend's My-tab controllers: the user's summary, posts, replies, reviews
// and collections (m=user).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

final class MyApi {
	/** The profile fields whose share makes the completion scale. */
	private static final String[] PROFILE = { "face", "name", "sex", "sign", "mobile", "delivery" };

	private MyApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/user/app_login_index", MyApi::summary);
		routes.put("user/user/app_my_paste", MyApi::myPosts);
		routes.put("user/user/app_my_reply", MyApi::myReplies);
		routes.put("user/user/my_comment", MyApi::myReviews);
		routes.put("user/user/collection_paste", MyApi::collectedPosts);
		routes.put("user/user/collection_shop", MyApi::collectedShops);
	}

	/** {data:{scale}}: the filled share of the profile, in percent. */
	private static JSONObject summary(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		int filled = 0;
		for (String key : PROFILE) {
			filled += u.optString(key).isEmpty() ? 0 : 1;
		}
		return Api.ok(new JSONObject().put("scale", String.valueOf(filled * 100 / PROFILE.length)));
	}

	/** [{forum_id, forum_name, paste_id, title, create_time, type}], newest first. */
	private static JSONObject myPosts(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject p : newestFirst(s, "posts")) {
			if (p.optString("user_id").equals(u.optString("id"))) {
				JSONObject forum = s.find("communities", "id", p.optString("forum_id"));
				items.add(new JSONObject().put("forum_id", p.optString("forum_id"))
						.put("forum_name", forum == null ? "" : forum.optString("name")).put("paste_id", p.optString("paste_id"))
						.put("title", p.optString("title")).put("create_time", p.optString("create_time")).put("type", p.optString("type")));
			}
		}
		return Api.ok(Api.page(items, r));
	}

	/** [{paste_id, type (the post's), content}], newest first; replies to deleted posts are left out. */
	private static JSONObject myReplies(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject reply : newestFirst(s, "replies")) {
			JSONObject p = s.find("posts", "paste_id", reply.optString("paste_id"));
			if (p != null && reply.optString("user_id").equals(u.optString("id"))) {
				items.add(new JSONObject().put("paste_id", p.optString("paste_id")).put("type", p.optString("type"))
						.put("content", reply.optString("content")));
			}
		}
		return Api.ok(Api.page(items, r));
	}

	/** [{shopid, name (the shop's), star (whole stars), time, text}], newest first. */
	private static JSONObject myReviews(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : newestFirst(s, "shop_comments")) {
			JSONObject shop = s.find("shops", "shopid", c.optString("shopid"));
			if (shop != null && c.optString("uid").equals(u.optString("id"))) {
				items.add(new JSONObject().put("shopid", c.optString("shopid")).put("name", shop.optString("name"))
						.put("star", String.valueOf(Math.round(c.optDouble("star", 0)))).put("time", c.optString("time"))
						.put("text", c.optString("text")));
			}
		}
		return Api.ok(Api.page(items, r));
	}

	/** [{id, type, title, file_url, icon, user_name, create_time, replynum, browsenum}], last collected first. */
	private static JSONObject collectedPosts(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : newestFirst(s, "collections")) {
			JSONObject p = c.optString("user_id").equals(u.optString("id")) ? s.find("posts", "paste_id", c.optString("paste_id")) : null;
			if (p != null && !c.optString("paste_id").isEmpty()) {
				JSONObject author = s.find("users", "id", p.optString("user_id"));
				items.add(new JSONObject().put("id", p.optString("paste_id")).put("type", p.optString("type"))
						.put("title", p.optString("title")).put("file_url", p.optString("file_url")).put("icon", p.optString("icon", "0"))
						.put("user_name", author == null ? "" : author.optString("name")).put("create_time", p.optString("create_time"))
						.put("replynum", p.optString("replynum", "0")).put("browsenum", p.optString("browsenum", "0")));
			}
		}
		return Api.ok(Api.page(items, r));
	}

	/** [{id, name, subtype, address, distance}] from lat/lng, last collected first. */
	private static JSONObject collectedShops(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : newestFirst(s, "collections")) {
			JSONObject shop = c.optString("user_id").equals(u.optString("id")) ? s.find("shops", "shopid", c.optString("shop_id")) : null;
			if (shop != null && !c.optString("shop_id").isEmpty()) {
				items.add(new JSONObject().put("id", shop.optString("shopid")).put("name", shop.optString("name"))
						.put("subtype", shop.optString("subtype")).put("address", shop.optString("address"))
						.put("distance", Api.distance(r.decimal("lat"), r.decimal("lng"), shop)));
			}
		}
		return Api.ok(Api.page(items, r));
	}

	/** The stored records of a kind, the last stored first. */
	static List<JSONObject> newestFirst(Store s, String kind) {
		List<JSONObject> items = Api.all(s.list(kind));
		java.util.Collections.reverse(items);
		return items;
	}
}

// Stands in for the backend's express controllers (m=express) and the outside parcel
// tracking service (query?type=&postid=).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

/**
 * Store kinds: "express" {id, name, code, tel, image, star, sign, common ("1" = often used)},
 * "express_comments" {express_id, user_id, star, text, time}, "parcels" {code, number,
 * steps:[{time, context}] newest first}.
 */
final class ExpressApi {
	private ExpressApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("express/express/common_list", ExpressApi::commonList);
		routes.put("express/express/list", ExpressApi::list);
		routes.put("express/express/detail", ExpressApi::detail);
		routes.put("express/express/comment", ExpressApi::comment);
		routes.put("query", ExpressApi::track);
	}

	/** [{id, name, image}] of the often-used companies. */
	private static JSONObject commonList(Store s, Request r) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject e : Api.all(s.list("express"))) {
			if (e.optString("common").equals("1")) {
				data.put(new JSONObject().put("id", e.optString("id")).put("name", e.optString("name")).put("image", e.optString("image")));
			}
		}
		return Api.ok(data);
	}

	/** [{id, name, image, tel, star}] of every company. */
	private static JSONObject list(Store s, Request r) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject e : Api.all(s.list("express"))) {
			data.put(new JSONObject().put("id", e.optString("id")).put("name", e.optString("name"))
					.put("image", e.optString("image")).put("tel", e.optString("tel")).put("star", star(s, e)));
		}
		return Api.ok(data);
	}

	/** {name, tel, sign, image, star, comment:[{user_name, time, content:"{star, text}"}]}, newest comment first. */
	private static JSONObject detail(Store s, Request r) throws Exception {
		JSONObject e = s.find("express", "id", r.get("express_id"));
		if (e == null) {
			return Api.fail("0", "快递公司不存在");
		}
		List<JSONObject> comments = new ArrayList<>();
		for (JSONObject c : comments(s, e)) {
			JSONObject user = s.find("users", "id", c.optString("user_id"));
			comments.add(0, new JSONObject().put("user_name", user == null ? "" : user.optString("name")).put("time", c.optString("time"))
					.put("content", new JSONObject().put("star", c.optString("star")).put("text", c.optString("text")).toString()));
		}
		return Api.ok(new JSONObject().put("name", e.optString("name")).put("tel", e.optString("tel")).put("sign", e.optString("sign"))
				.put("image", e.optString("image")).put("star", star(s, e)).put("comment", Api.page(comments, r)));
	}

	/** A rating (star) with its text, by the user that pas and mobile name. */
	private static JSONObject comment(Store s, Request r) throws Exception {
		JSONObject user = Api.user(s, r);
		if (user == null) {
			return Api.fail("0", "请先登录");
		}
		if (s.find("express", "id", r.get("express_id")) == null) {
			return Api.fail("0", "快递公司不存在");
		}
		s.list("express_comments").put(new JSONObject().put("express_id", r.get("express_id")).put("user_id", user.optString("id"))
				.put("star", r.get("star")).put("text", r.get("text"))
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
		return Api.ok("").put("msg", "评价成功");
	}

	/**
	 * The tracking service: {message:"ok", com, nu, data:[{time, context}]} for a stored parcel of
	 * company type and number postid, else {message:<reason>}.
	 */
	private static JSONObject track(Store s, Request r) throws Exception {
		for (JSONObject p : Api.all(s.list("parcels"))) {
			if (p.optString("code").equals(r.get("type")) && p.optString("number").equals(r.get("postid"))) {
				return new JSONObject().put("message", "ok").put("com", p.optString("code")).put("nu", p.optString("number"))
						.put("data", p.optJSONArray("steps"));
			}
		}
		return new JSONObject().put("message", "单号不存在或者已经过期");
	}

	private static List<JSONObject> comments(Store s, JSONObject e) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : Api.all(s.list("express_comments"))) {
			if (c.optString("express_id").equals(e.optString("id"))) {
				found.add(c);
			}
		}
		return found;
	}

	/** The mean of the ratings given, to one decimal; the stored star while none is given. */
	private static String star(Store s, JSONObject e) {
		List<JSONObject> comments = comments(s, e);
		if (comments.isEmpty()) {
			return e.optString("star", "0");
		}
		double sum = 0;
		for (JSONObject c : comments) {
			sum += c.optDouble("star", 0);
		}
		return String.format(Locale.ROOT, "%.1f", sum / comments.size());
	}
}

// Stands in for the backend's old web API of shops (appsite/web/home/index/...): the shop
// directory, a shop's details, photos, reviews, check-ins, recommendations, branches, orders.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

/**
 * Kinds: "shops" {shopid, name, image, type, subtype, address, near, tel, mobile, lat, lng, city,
 * uid (owner), sign (store label), percapita, flag ("1" listed, "0" awaiting review), and as the
 * owner's extras video, videoimage, loginsign, parent (the main shop of a branch)}; tuijian names
 * its dishes ("shop_menus", ShopOwnerApi);
 * "shop_comments" {shopid, uid, taste, environment, service (0-4), star, percapita, text, image,
 * time}; "shop_signs" {shopid, uid, subtype (1 message, 2 check-in), content, star, image, time};
 * "shop_photos" {shopid, uid, image, title, moneys, type (0 dish, 1 environment, 2 other, 3 price
 * list)}; "shop_reports" and "shop_errors" (the sent fields, kept for the staff). A shop's star,
 * ratings and counts are worked out from its comments, check-ins and collections; images are
 * stored as paths of the files host, and sent as full addresses where the app loads them as such.
 */
final class ShopApi {
	/** Distance filter codes of the directory: 1 = 1 km, 2 = 2 km, 3 = 5 km, 4 = the whole city. */
	private static final double[] RADIUS = { 0, 1000, 2000, 5000 };

	private ShopApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("index/shoplists", (s, r) -> Api.ok(shops(s, r, false)));
		routes.put("index/searchshop", (s, r) -> Api.ok(shops(s, r, true)));
		routes.put("index/shopinfo", ShopApi::detail);
		routes.put("index/createshopinfo", ShopApi::publish);
		routes.put("index/shopimages", ShopApi::photos);
		routes.put("index/createmenu2", ShopApi::addPhotos);
		routes.put("index/shopcommentlist", ShopApi::comments);
		routes.put("index/addshopcomment", ShopApi::addComment);
		routes.put("index/getsignin", ShopApi::signs);
		routes.put("index/signin", ShopApi::sign);
		routes.put("index/shopreport", (s, r) -> keep(s, r, "shop_reports", r.get("content").isEmpty() ? "请输入举报原因" : null));
		routes.put("index/shoperror", (s, r) -> keep(s, r, "shop_errors", null));
	}

	// ---- the directory: [{shopid, name, image, star, percapita, commentnum, distance, subtype, flag}] ----

	/**
	 * The listed shops of the city within the distance code, of type and subtype ("" or 全部 for
	 * all) or, for a search, whose name holds key; ordered by order (1 nearest, 2 most reviewed, 3
	 * best rated, 7 cheapest, 8 dearest); page from 1, limit rows.
	 */
	private static JSONArray shops(Store s, Request r, boolean search) throws Exception {
		double lat = r.decimal("lat"), lng = r.decimal("lng");
		int code = r.number("distance", 4);
		String city = r.get("city").replace("市", ""), type = r.get("type"), subtype = r.get("subtype");
		if (search && r.get("key").isEmpty()) {
			return new JSONArray();
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject shop : Api.all(s.list("shops"))) {
			if (!shop.optString("flag").equals("1")
					|| !city.isEmpty() && !shop.optString("city").replace("市", "").equals(city)
					|| code >= 1 && code <= 3 && Api.meters(lat, lng, shop) > RADIUS[code]
					|| search && !shop.optString("name").contains(r.get("key"))
					|| !search && !type.isEmpty() && !type.equals(shop.optString("type"))
					|| !search && !subtype.isEmpty() && !subtype.equals("全部") && !subtype.equals(shop.optString("subtype"))) {
				continue;
			}
			found.add(shop);
		}
		Comparator<JSONObject> order;
		switch (r.get("order")) {
		case "2":
			order = Comparator.comparingInt((JSONObject shop) -> comments(s, shop).size()).reversed();
			break;
		case "3":
			order = Comparator.comparingDouble((JSONObject shop) -> star(s, shop)).reversed();
			break;
		case "7":
			order = Comparator.comparingDouble((JSONObject shop) -> shop.optDouble("percapita", 0));
			break;
		case "8":
			order = Comparator.comparingDouble((JSONObject shop) -> shop.optDouble("percapita", 0)).reversed();
			break;
		default:
			order = Comparator.comparingDouble((JSONObject shop) -> Api.meters(lat, lng, shop));
		}
		found.sort(order);
		int limit = Math.max(1, r.number("limit", 10));
		int from = (Math.max(1, r.number("page", 1)) - 1) * limit;
		JSONArray page = new JSONArray();
		for (int i = from; i < found.size() && i < from + limit; i++) {
			page.put(row(s, found.get(i), lat, lng));
		}
		return page;
	}

	/** A shop as the lists read it (ShopListInfo), its distance from lat/lng and image a full address. */
	static JSONObject row(Store s, JSONObject shop, double lat, double lng) throws Exception {
		return new JSONObject().put("shopid", shop.optString("shopid")).put("name", shop.optString("name"))
				.put("image", url(shop.optString("image"))).put("star", decimal(star(s, shop)))
				.put("percapita", shop.optString("percapita", "0")).put("commentnum", String.valueOf(comments(s, shop).size()))
				.put("distance", Api.distance(lat, lng, shop)).put("subtype", shop.optString("subtype"))
				.put("flag", shop.optString("flag"));
	}

	// ---- a shop: {data: {id, name, ...}} ----

	/** The shop's details as userid sees them (collection "1" when userid collected it). */
	private static JSONObject detail(Store s, Request r) throws Exception {
		JSONObject shop = s.find("shops", "shopid", r.get("shopid"));
		if (shop == null) {
			return Api.fail("0", "商户不存在");
		}
		String id = shop.optString("shopid");
		int collections = 0;
		boolean mine = false;
		for (JSONObject c : Api.all(s.list("collections"))) {
			if (c.optString("type").equals("1") && c.optString("shop_id").equals(id)) {
				collections++;
				mine |= c.optString("user_id").equals(r.get("userid"));
			}
		}
		int branches = 0;
		for (JSONObject other : Api.all(s.list("shops"))) {
			branches += other.optString("parent").equals(id) ? 1 : 0;
		}
		List<JSONObject> comments = comments(s, shop);
		List<JSONObject> checkIns = signs(s, id, "2");
		JSONObject detail = new JSONObject().put("id", id).put("name", shop.optString("name"))
				.put("image", url(shop.optString("image"))).put("star", decimal(star(s, shop)))
				.put("percapita", shop.optString("percapita", "0")).put("taste", rating(comments, "taste"))
				.put("service", rating(comments, "service")).put("environment", rating(comments, "environment"))
				.put("address", shop.optString("address")).put("tel", shop.optString("tel"))
				.put("mobile", shop.optString("mobile")).put("loginsign", shop.optString("loginsign"))
				.put("video", shop.optString("video")).put("videoimage", shop.optString("videoimage"))
				.put("sign", shop.optString("sign")).put("tuijian", ShopOwnerApi.recommended(s, id))
				.put("qiannum", String.valueOf(checkIns.size())).put("commentnum", String.valueOf(comments.size()))
				.put("othernum", String.valueOf(branches)).put("collections", String.valueOf(collections))
				.put("collection", mine ? "1" : "0").put("type", shop.optString("type"))
				.put("types", shop.optString("type")).put("subtype", shop.optString("subtype"))
				.put("subtypes", shop.optString("subtype"));
		if (!checkIns.isEmpty()) {
			detail.put("quanlist", sign(s, checkIns.get(0)));
		}
		if (!comments.isEmpty()) {
			detail.put("comment", comment(s, comments.get(0)));
		}
		return Api.ok(detail);
	}

	/** A new shop of uid, listed once reviewed (flag "0"); its id is the shopid2 the form made. */
	private static JSONObject publish(Store s, Request r) throws Exception {
		if (s.find("users", "id", r.get("uid")) == null) {
			return Api.fail("0", "请先登录");
		}
		if (r.get("name").isEmpty() || r.get("address").isEmpty() || r.get("shopid2").isEmpty()) {
			return Api.fail("0", "请填写名称和地址");
		}
		if (s.find("shops", "shopid", r.get("shopid2")) != null) {
			return Api.fail("0", "商户已存在");
		}
		List<String> file = r.files.get("file");
		s.list("shops").put(new JSONObject().put("shopid", r.get("shopid2")).put("uid", r.get("uid"))
				.put("name", r.get("name")).put("type", r.get("type")).put("subtype", r.get("subtype"))
				.put("address", r.get("address")).put("near", r.get("near")).put("tel", r.get("tel"))
				.put("mobile", r.get("mobile")).put("sign", r.get("desc")).put("city", r.get("city"))
				.put("lat", r.get("lat")).put("lng", r.get("lng")).put("percapita", "0")
				.put("image", file == null ? "" : file.get(0)).put("flag", "0"));
		return Api.ok("");
	}

	// ---- photos: [{image, title, moneys}] of type 0-3, or of all for type 4 ----

	private static JSONObject photos(Store s, Request r) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject p : Api.all(s.list("shop_photos"))) {
			if (p.optString("shopid").equals(r.get("shopid")) && (r.get("type").equals("4") || p.optString("type").equals(r.get("type")))) {
				list.put(new JSONObject().put("image", p.optString("image")).put("title", p.optString("title"))
						.put("moneys", p.optString("moneys")));
			}
		}
		return Api.ok(list);
	}

	/** Files file[0..n-1] of uid, described in that order by content [{name, pice, type}]. */
	private static JSONObject addPhotos(Store s, Request r) throws Exception {
		if (s.find("shops", "shopid", r.get("shopid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		if (s.find("users", "id", r.get("uid")) == null) {
			return Api.fail("0", "请先登录");
		}
		JSONArray content = new JSONArray(r.get("content").isEmpty() ? "[]" : r.get("content"));
		int added = 0;
		for (int i = 0; r.files.containsKey("file[" + i + "]"); i++) {
			JSONObject info = content.optJSONObject(i) == null ? new JSONObject() : content.optJSONObject(i);
			s.list("shop_photos").put(new JSONObject().put("shopid", r.get("shopid")).put("uid", r.get("uid"))
					.put("image", r.files.get("file[" + i + "]").get(0)).put("title", info.optString("name"))
					.put("moneys", info.optString("pice")).put("type", info.optString("type")));
			added++;
		}
		return added == 0 ? Api.fail("0", "请至少选择一张图片") : Api.ok("");
	}

	// ---- reviews: [{uid, name, image, percapita, star, text, time, bigimage}], newest first ----

	private static JSONObject comments(Store s, Request r) throws Exception {
		JSONObject shop = s.find("shops", "shopid", r.get("shopid"));
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : shop == null ? new ArrayList<JSONObject>() : comments(s, shop)) {
			items.add(comment(s, c));
		}
		return Api.ok(page(items, r));
	}

	private static JSONObject addComment(Store s, Request r) throws Exception {
		if (s.find("shops", "shopid", r.get("shopid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		if (s.find("users", "id", r.get("userid")) == null) {
			return Api.fail("0", "请先登录");
		}
		if (r.get("text").isEmpty()) {
			return Api.fail("0", "请输入评论内容");
		}
		List<String> file = r.files.get("file");
		s.list("shop_comments").put(new JSONObject().put("shopid", r.get("shopid")).put("uid", r.get("userid"))
				.put("taste", r.get("taste")).put("environment", r.get("environment")).put("service", r.get("service"))
				.put("star", r.get("star")).put("percapita", r.get("percapita")).put("text", r.get("text"))
				.put("image", file == null ? "" : file.get(0)).put("time", now()));
		return Api.ok("");
	}

	// ---- check-ins (subtype 2) and messages (subtype 1): [{name, time, star, content, image}] ----

	private static JSONObject signs(Store s, Request r) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject sign : signs(s, r.get("shopid"), r.get("subtype"))) {
			items.add(sign(s, sign));
		}
		return Api.ok(page(items, r));
	}

	private static JSONObject sign(Store s, Request r) throws Exception {
		if (s.find("shops", "shopid", r.get("shopid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		if (s.find("users", "id", r.get("uid")) == null) {
			return Api.fail("0", "请先登录");
		}
		List<String> file = r.files.get("file");
		s.list("shop_signs").put(new JSONObject().put("shopid", r.get("shopid")).put("uid", r.get("uid"))
				.put("subtype", r.get("subtype").equals("1") ? "1" : "2").put("content", r.get("content"))
				.put("star", r.get("star")).put("image", file == null ? "" : file.get(0)).put("time", now()));
		return Api.ok("");
	}

	/** A report or correction of a shop that exists: every sent field kept, unless there is a mistake. */
	private static JSONObject keep(Store s, Request r, String kind, String mistake) throws Exception {
		if (s.find("shops", "shopid", r.get("shopid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		if (mistake != null) {
			return Api.fail("0", mistake);
		}
		s.list(kind).put(new JSONObject(r.params).put("time", now()));
		return Api.ok("");
	}

	// ---- helpers ----

	/** The shop's comments, newest first. */
	private static List<JSONObject> comments(Store s, JSONObject shop) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : Api.all(s.list("shop_comments"))) {
			if (c.optString("shopid").equals(shop.optString("shopid"))) {
				found.add(0, c);
			}
		}
		return found;
	}

	/** The check-ins or messages of the shop, newest first. */
	private static List<JSONObject> signs(Store s, String shopid, String subtype) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject sign : Api.all(s.list("shop_signs"))) {
			if (sign.optString("shopid").equals(shopid) && sign.optString("subtype").equals(subtype)) {
				found.add(0, sign);
			}
		}
		return found;
	}

	/** The mean star of the shop's comments, 0 without any. */
	private static double star(Store s, JSONObject shop) {
		double sum = 0;
		List<JSONObject> comments = comments(s, shop);
		for (JSONObject c : comments) {
			sum += c.optDouble("star", 0);
		}
		return comments.isEmpty() ? 0 : sum / comments.size();
	}

	/** The mean of a 0-4 rating over the comments that gave it, as a score out of 5; "" if none. */
	private static String rating(List<JSONObject> comments, String field) {
		double sum = 0;
		int n = 0;
		for (JSONObject c : comments) {
			if (!c.optString(field).isEmpty()) {
				sum += c.optDouble(field, 0) + 1;
				n++;
			}
		}
		return n == 0 ? "" : decimal(sum / n);
	}

	private static JSONObject comment(Store s, JSONObject c) throws Exception {
		JSONObject user = s.find("users", "id", c.optString("uid"));
		return new JSONObject().put("uid", c.optString("uid")).put("name", user == null ? "" : user.optString("name"))
				.put("image", url(c.optString("image"))).put("bigimage", url(c.optString("image")))
				.put("percapita", c.optString("percapita")).put("star", c.optString("star"))
				.put("text", c.optString("text")).put("time", c.optString("time"));
	}

	private static JSONObject sign(Store s, JSONObject sign) throws Exception {
		JSONObject user = s.find("users", "id", sign.optString("uid"));
		return new JSONObject().put("name", user == null ? "" : user.optString("name")).put("time", sign.optString("time"))
				.put("star", sign.optString("star")).put("content", sign.optString("content"))
				.put("image", sign.optString("image"));
	}

	/** page from 1, limit 10 by default. */
	private static JSONArray page(List<JSONObject> items, Request r) {
		int limit = Math.max(1, r.number("limit", 10));
		int from = (Math.max(1, r.number("page", 1)) - 1) * limit;
		JSONArray page = new JSONArray();
		for (int i = from; i < items.size() && i < from + limit; i++) {
			page.put(items.get(i));
		}
		return page;
	}

	/** A stored file's full address on the files host; "" stays "". */
	static String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : System.getProperty("server", "http://127.0.0.1:18080/") + path;
	}

	private static String decimal(double value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}
}

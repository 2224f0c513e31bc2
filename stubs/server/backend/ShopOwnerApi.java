// Stands in for the backend's shop-side old web API: chat with a shop, recommendations, other
// shops and branches, my shops and ordering (appsite/web/home/index/..., m=user my_shop).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

/**
 * Kinds: "shop_messages" {id, userid (the app's user), targetid (the shop), style (as sent: "2"
 * with a shop), sender ("1" the user, "2" the shop's reply), subtype (1 text, 2 picture, 3 voice),
 * content (the text, or the file's path), miao, time, read ("1" once listed to the user)};
 * "shop_menus" {id, shopid, name, moneys, desc, image, subtype}: a shop's dishes, which the owner
 * recommends and customers order; "shop_orders" {id, shopid, userid, money, num, percapita,
 * content (the dishes with buy_num), time}. Branches are "shops" whose parent is the main shop.
 */
final class ShopOwnerApi {
	private ShopOwnerApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("index/sendmessage", (s, r) -> send(s, r, "1", r.get("content"), r.get("content").isEmpty() ? "请输入内容" : null));
		routes.put("index/sendmessage2", (s, r) -> send(s, r, r.get("type"), file(r), file(r).isEmpty() ? "请选择文件" : null));
		routes.put("index/historymessagelistinfo", ShopOwnerApi::history);
		routes.put("index/messagelistinfo", ShopOwnerApi::latest);
		routes.put("index/zgrecomment", (s, r) -> recommendations(s, r.get("shopid")));
		routes.put("index/menuinfo", ShopOwnerApi::dishInfo);
		routes.put("index/createcommentmenu", ShopOwnerApi::addDish);
		routes.put("index/updatemenuinfo", ShopOwnerApi::modifyDish);
		routes.put("index/othershop", ShopOwnerApi::branches);
		routes.put("index/seeothershop", ShopOwnerApi::alsoViewed);
		routes.put("user/user/my_shop", ShopOwnerApi::myShops);
		routes.put("index/createothershop", ShopOwnerApi::addBranch);
		routes.put("index/updateshopinfo", ShopOwnerApi::modifyBranch);
		routes.put("index/menulist", ShopOwnerApi::menu);
		routes.put("index/createorder", ShopOwnerApi::order);
	}

	// ---- chat with a shop: replies {code, id, msg?, miao?} and bare arrays of messages ----

	/** A message of userid to targetid: text (subtype 1), or a picture (2) or voice clip (3). */
	private static JSONObject send(Store s, Request r, String subtype, String content, String mistake) throws Exception {
		if (s.find("users", "id", r.get("userid")) == null) {
			return Api.fail("0", "请先登录");
		}
		if (r.get("style").equals("2") && s.find("shops", "shopid", r.get("targetid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		if (mistake != null || !subtype.matches("[123]")) {
			return Api.fail("0", mistake != null ? mistake : "文件类型不对");
		}
		JSONArray messages = s.list("shop_messages");
		JSONObject m = new JSONObject().put("id", messages.length() + 1).put("userid", r.get("userid"))
				.put("targetid", r.get("targetid")).put("style", r.get("style")).put("sender", "1")
				.put("subtype", subtype).put("content", content).put("miao", r.get("miao")).put("time", now()).put("read", "1");
		messages.put(m);
		JSONObject reply = new JSONObject().put("code", 1).put("id", m.getInt("id")).put("miao", r.get("miao"));
		return subtype.equals("1") ? reply : reply.put("msg", ShopApi.url(content));
	}

	/** The conversation, newest first, a page of limit; the shop's messages are read from now on. */
	private static JSONObject history(Store s, Request r) throws Exception {
		List<JSONObject> found = conversation(s, r, false);
		JSONArray page = new JSONArray();
		int limit = Math.max(1, r.number("limit", 10));
		for (int i = found.size() - 1 - (Math.max(1, r.number("page", 1)) - 1) * limit, n = 0; i >= 0 && n < limit; i--, n++) {
			page.put(message(s, found.get(i)));
		}
		for (JSONObject m : found) {
			m.put("read", "1");
		}
		return Api.bare(page);
	}

	/** The shop's messages the user has not seen yet, oldest first; they are read from now on. */
	private static JSONObject latest(Store s, Request r) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject m : conversation(s, r, true)) {
			list.put(message(s, m.put("read", "1")));
		}
		return Api.bare(list);
	}

	private static List<JSONObject> conversation(Store s, Request r, boolean unreadReplies) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject m : Api.all(s.list("shop_messages"))) {
			if (m.optString("userid").equals(r.get("userid")) && m.optString("targetid").equals(r.get("targetid"))
					&& m.optString("style").equals(r.get("style"))
					&& (!unreadReplies || m.optString("sender").equals("2") && m.optString("read").equals("0"))) {
				found.add(m);
			}
		}
		return found;
	}

	/** {name, lat, lng, id, icon, style ("1" mine, "2" the shop's), type, subtype, content, time, targetid, distance, bigimage, miao} */
	private static JSONObject message(Store s, JSONObject m) throws Exception {
		boolean mine = m.optString("sender").equals("1");
		JSONObject from = mine ? s.find("users", "id", m.optString("userid")) : s.find("shops", "shopid", m.optString("targetid"));
		String content = m.optString("subtype").equals("1") ? m.optString("content") : ShopApi.url(m.optString("content"));
		return new JSONObject().put("name", from == null ? "" : from.optString("name"))
				.put("icon", from == null ? "" : ShopApi.url(from.optString(mine ? "face" : "image"))).put("lat", "").put("lng", "")
				.put("id", m.optString("id")).put("style", m.optString("sender")).put("type", m.optInt("subtype"))
				.put("subtype", m.optString("subtype")).put("content", content).put("bigimage", content)
				.put("time", m.optString("time")).put("targetid", m.optString("targetid")).put("distance", 0)
				.put("miao", m.optString("miao"));
	}

	private static String file(Request r) {
		List<String> file = r.files.get("file");
		return file == null ? "" : file.get(0);
	}

	// ---- recommendations (a shop's dishes): [{id, image, name, moneys, desc}] ----

	private static JSONObject recommendations(Store s, String shopid) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject d : dishes(s, shopid)) {
			list.put(new JSONObject().put("id", d.optString("id")).put("image", ShopApi.url(d.optString("image")))
					.put("name", d.optString("name")).put("moneys", d.optString("moneys")).put("desc", d.optString("desc")));
		}
		return Api.bare(list);
	}

	/** The names of the shop's recommended dishes, as its detail shows them ("" without any). */
	static String recommended(Store s, String shopid) {
		List<String> names = new ArrayList<>();
		for (JSONObject d : dishes(s, shopid)) {
			names.add(d.optString("name"));
		}
		return String.join("、", names);
	}

	/** {des, image}: one dish of the shop. */
	private static JSONObject dishInfo(Store s, Request r) throws Exception {
		JSONObject d = s.find("shop_menus", "id", r.get("id"));
		if (d == null || !d.optString("shopid").equals(r.get("shopid"))) {
			return Api.fail("0", "菜品不存在");
		}
		return new JSONObject().put("des", d.optString("desc")).put("image", ShopApi.url(d.optString("image")));
	}

	/** shopid (the shop, or a branch still being filled in), name, money, desc, file. */
	private static JSONObject addDish(Store s, Request r) throws Exception {
		if (r.get("shopid").isEmpty() || r.get("name").isEmpty() || r.get("money").isEmpty()) {
			return Api.fail("0", "请输入名称和价格");
		}
		JSONArray menus = s.list("shop_menus");
		menus.put(new JSONObject().put("id", String.valueOf(menus.length() + 1)).put("shopid", r.get("shopid"))
				.put("name", r.get("name")).put("moneys", r.get("money")).put("desc", r.get("desc"))
				.put("image", file(r)).put("subtype", ""));
		return Api.ok("");
	}

	/** id, title, moneys, desc, file (kept when none is sent). */
	private static JSONObject modifyDish(Store s, Request r) throws Exception {
		JSONObject d = s.find("shop_menus", "id", r.get("id"));
		if (d == null) {
			return Api.fail("0", "菜品不存在");
		}
		if (r.get("title").isEmpty() || r.get("moneys").isEmpty()) {
			return Api.fail("0", "请输入名称和价格");
		}
		d.put("name", r.get("title")).put("moneys", r.get("moneys")).put("desc", r.get("desc"));
		if (!file(r).isEmpty()) {
			d.put("image", file(r));
		}
		return Api.ok("");
	}

	private static List<JSONObject> dishes(Store s, String shopid) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject d : Api.all(s.list("shop_menus"))) {
			if (d.optString("shopid").equals(shopid)) {
				found.add(d);
			}
		}
		return found;
	}

	// ---- other shops: rows of the directory, with a branch's own fields ----

	/** The branches of shop id (bare array), as its owner and its visitors see them. */
	private static JSONObject branches(Store s, Request r) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject shop : Api.all(s.list("shops"))) {
			if (!r.get("id").isEmpty() && shop.optString("parent").equals(r.get("id"))) {
				list.put(row(s, shop, r, false).put("address", shop.optString("address")).put("sign", shop.optString("sign"))
						.put("type", shop.optString("type")).put("tel", shop.optString("tel"))
						.put("mobile", shop.optString("mobile")).put("near", shop.optString("near")));
			}
		}
		return Api.bare(list);
	}

	/** Listed shops of the same type but shopid, those of the same subtype first, then the nearest; paged. */
	private static JSONObject alsoViewed(Store s, Request r) throws Exception {
		double lat = r.decimal("lat"), lng = r.decimal("lng");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject shop : Api.all(s.list("shops"))) {
			if (shop.optString("flag").equals("1") && !shop.optString("shopid").equals(r.get("shopid"))
					&& shop.optString("type").equals(r.get("type"))) {
				found.add(shop);
			}
		}
		found.sort(Comparator.comparing((JSONObject shop) -> !shop.optString("subtype").equals(r.get("subtype")))
				.thenComparingDouble(shop -> Api.meters(lat, lng, shop)));
		JSONArray list = new JSONArray();
		int limit = Math.max(1, r.number("limit", 15));
		for (int i = (Math.max(1, r.number("page", 1)) - 1) * limit; i < found.size() && list.length() < limit; i++) {
			list.put(row(s, found.get(i), r, false));
		}
		return Api.bare(list);
	}

	/** The shops of the user who signs in (mobile or email, pas), those awaiting review too. */
	private static JSONObject myShops(Store s, Request r) throws Exception {
		JSONObject user = Api.user(s, r);
		if (user == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject shop : Api.all(s.list("shops"))) {
			if (shop.optString("uid").equals(user.optString("id"))) {
				mine.add(row(s, shop, r, true));
			}
		}
		return Api.ok(Api.page(mine, r));
	}

	/** A row of the directory (ShopApi.row), its image a path of the files host where relative. */
	private static JSONObject row(Store s, JSONObject shop, Request r, boolean relative) throws Exception {
		JSONObject row = ShopApi.row(s, shop, r.decimal("lat"), r.decimal("lng"));
		return relative ? row.put("image", shop.optString("image")) : row;
	}

	/** A branch of shop (its id shopid2, made by the form), awaiting review like a new shop. */
	private static JSONObject addBranch(Store s, Request r) throws Exception {
		if (s.find("users", "id", r.get("uid")) == null) {
			return Api.fail("0", "请先登录");
		}
		if (r.get("name").isEmpty() || r.get("address").isEmpty() || r.get("shopid2").isEmpty()) {
			return Api.fail("0", "请填写名称和地址");
		}
		if (s.find("shops", "shopid", r.get("shopid2")) != null) {
			return Api.fail("0", "商户已存在");
		}
		s.list("shops").put(branch(new JSONObject(), r).put("shopid", r.get("shopid2")).put("parent", r.get("shopid"))
				.put("uid", r.get("uid")).put("city", r.get("city")).put("lat", r.get("lat")).put("lng", r.get("lng"))
				.put("percapita", "0").put("image", file(r)).put("flag", "0"));
		return Api.ok("");
	}

	private static JSONObject modifyBranch(Store s, Request r) throws Exception {
		JSONObject shop = s.find("shops", "shopid", r.get("shopid"));
		if (shop == null) {
			return Api.fail("0", "商户不存在");
		}
		if (r.get("name").isEmpty() || r.get("address").isEmpty()) {
			return Api.fail("0", "请填写名称和地址");
		}
		branch(shop, r);
		if (!file(r).isEmpty()) {
			shop.put("image", file(r));
		}
		return Api.ok("");
	}

	private static JSONObject branch(JSONObject shop, Request r) throws Exception {
		return shop.put("name", r.get("name")).put("type", r.get("type")).put("subtype", r.get("subtype"))
				.put("address", r.get("address")).put("near", r.get("near")).put("tel", r.get("tel"))
				.put("mobile", r.get("mobile")).put("sign", r.get("desc"));
	}

	// ---- ordering: {list:[{id, title, moneys, image, distance (metres), subtype}], type:[subtypes]} ----

	/** The shop's dishes: all (order 1) or the most ordered first (order 2); page from 1, limit rows. */
	private static JSONObject menu(Store s, Request r) throws Exception {
		JSONObject shop = s.find("shops", "shopid", r.get("shopid"));
		List<JSONObject> found = dishes(s, r.get("shopid"));
		if (r.get("order").equals("2")) {
			found.sort(Comparator.comparingInt((JSONObject d) -> ordered(s, d)).reversed());
		}
		JSONArray list = new JSONArray();
		Set<String> kinds = new LinkedHashSet<>();
		int limit = Math.max(1, r.number("limit", 15));
		for (int i = (Math.max(1, r.number("page", 1)) - 1) * limit; i < found.size() && list.length() < limit; i++) {
			JSONObject d = found.get(i);
			list.put(new JSONObject().put("id", d.optString("id")).put("title", d.optString("name"))
					.put("moneys", d.optString("moneys")).put("image", ShopApi.url(d.optString("image")))
					.put("distance", shop == null ? "" : String.valueOf(Math.round(Api.meters(r.decimal("lat"), r.decimal("lng"), shop))))
					.put("subtype", d.optString("subtype")));
			if (!d.optString("subtype").isEmpty()) {
				kinds.add(d.optString("subtype"));
			}
		}
		return new JSONObject().put("list", list).put("type", new JSONArray(kinds));
	}

	/** How many of the dish the stored orders hold. */
	private static int ordered(Store s, JSONObject dish) {
		int n = 0;
		for (JSONObject o : Api.all(s.list("shop_orders"))) {
			JSONArray content = o.optJSONArray("content");
			for (int i = 0; content != null && i < content.length(); i++) {
				JSONObject d = content.optJSONObject(i);
				n += d != null && d.optString("id").equals(dish.optString("id")) ? d.optInt("buy_num", 1) : 0;
			}
		}
		return n;
	}

	/** shopid, userid, money, num, percapita, content (the dishes as JSON, each with buy_num). */
	private static JSONObject order(Store s, Request r) throws Exception {
		if (s.find("users", "id", r.get("userid")) == null) {
			return Api.fail("0", "请先登录");
		}
		if (s.find("shops", "shopid", r.get("shopid")) == null) {
			return Api.fail("0", "商户不存在");
		}
		JSONArray content = new JSONArray(r.get("content").startsWith("[") ? r.get("content") : "[]");
		if (content.length() == 0) {
			return Api.fail("0", "请点单");
		}
		JSONArray orders = s.list("shop_orders");
		orders.put(new JSONObject().put("id", String.valueOf(orders.length() + 1)).put("shopid", r.get("shopid"))
				.put("userid", r.get("userid")).put("money", r.get("money")).put("num", r.get("num"))
				.put("percapita", r.get("percapita")).put("content", content).put("time", now()));
		return Api.ok("");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}
}

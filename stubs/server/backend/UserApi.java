// Stands in for the backend's user controllers: login, registration, SMS codes, profile,
// follows and the My tab's summaries (m=user, m=plugin).
// Kinds: "users" {id, mobile, email, pas, name, sex, sign, face, devicetoken, forum_id, forum_name,
// inviter (id of the user whose invite code was given), delivery {consignee, area, address, zip,
// phone}, open_type, open_id (third-party accounts)}; "smscodes" {mobile, code, purpose ("reg",
// "pwd" or "phone"), checked ("1" once the check call passed)}; "follows" {user_id, target_id}.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

final class UserApi {
	/** The check call's channel (1 register, 2 find password, 3 rebind phone) as a code's purpose. */
	private static final String[] PURPOSES = { "", "reg", "pwd", "phone" };
	private static final Random RANDOM = new Random();

	private UserApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/user/login", UserApi::login);
		routes.put("user/user/reg", UserApi::reg);
		routes.put("user/user/logout", (s, r) -> Api.user(s, r) == null ? Api.fail("0", "帐号或密码错误") : Api.ok("").put("msg", "退出成功"));
		routes.put("plugin/ThirdLogin/openplatlogin", UserApi::thirdLogin);
		routes.put("plugin/sendsMS/reg_code", (s, r) -> sendCode(s, r, "reg"));
		routes.put("plugin/sendsMS/pwd_code", (s, r) -> sendCode(s, r, "pwd"));
		routes.put("plugin/sendsMS/phone_num_code", (s, r) -> sendCode(s, r, "phone"));
		routes.put("plugin/sendsMS/check_code", UserApi::checkCode);
		routes.put("user/user/find_pwd", UserApi::findPassword);
		routes.put("user/user/edit_pwd", UserApi::editPassword);
		routes.put("user/user/edit_mobile", UserApi::editMobile);
		routes.put("user/user/select_user_info", (s, r) -> profile(s, Api.user(s, r)));
		routes.put("user/user/app_edit_user_info", UserApi::editProfile);
		routes.put("user/user/select_delivery", UserApi::delivery);
		routes.put("user/user/edit_delivery", UserApi::editDelivery);
		routes.put("user/user/myConcern", (s, r) -> friends(s, r, "user_id", "target_id"));
		routes.put("user/user/myFollower", (s, r) -> friends(s, r, "target_id", "user_id"));
		routes.put("user/user/my_invcode", UserApi::invited);
	}

	/** {data:{id, mobile, email, pas, devicetoken, face, name, sex, forum_id, forum_name}} */
	private static JSONObject login(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		return account(u);
	}

	private static JSONObject account(JSONObject u) throws Exception {
		JSONObject data = new JSONObject();
		for (String key : new String[] { "id", "mobile", "email", "pas", "devicetoken", "face", "name", "sex", "forum_id", "forum_name" }) {
			data.put(key, u.optString(key));
		}
		return Api.ok(data);
	}

	/** A new user; named after the phone, its invite code is 100000 + id. */
	private static JSONObject newUser(Store s) throws Exception {
		int id = 0;
		for (JSONObject u : Api.all(s.list("users"))) {
			id = Math.max(id, u.optInt("id"));
		}
		JSONObject u = new JSONObject().put("id", String.valueOf(id + 1)).put("email", "").put("sex", "1").put("sign", "")
				.put("face", "").put("devicetoken", "d" + (id + 1)).put("forum_id", "").put("forum_name", "");
		s.list("users").put(u);
		return u;
	}

	private static String inviteCode(JSONObject u) {
		return String.valueOf(100000 + u.optInt("id"));
	}

	/** mobile (its code checked), pas, Inv_code? */
	private static JSONObject reg(Store s, Request r) throws Exception {
		String mobile = r.get("mobile");
		if (s.find("users", "mobile", mobile) != null) {
			return Api.fail("0", "该手机号已注册");
		}
		if (!checked(s, mobile, "reg")) {
			return Api.fail("0", "请先验证手机号");
		}
		JSONObject inviter = null;
		if (!r.get("Inv_code").isEmpty()) {
			for (JSONObject u : Api.all(s.list("users"))) {
				if (inviteCode(u).equals(r.get("Inv_code"))) {
					inviter = u;
				}
			}
			if (inviter == null) {
				return Api.fail("0", "邀请码不存在");
			}
		}
		JSONObject u = newUser(s).put("mobile", mobile).put("pas", r.get("pas")).put("name", mobile)
				.put("inviter", inviter == null ? "" : inviter.optString("id"));
		return account(u);
	}

	/** type (1 Sina Weibo, 2 Douban, 3 QZone), id (the platform's token), name: a user per platform account. */
	private static JSONObject thirdLogin(Store s, Request r) throws Exception {
		if (r.get("id").isEmpty()) {
			return Api.fail("0", "授权失败");
		}
		JSONObject user = null;
		for (JSONObject u : Api.all(s.list("users"))) {
			if (r.get("id").equals(u.optString("open_id")) && r.get("type").equals(u.optString("open_type"))) {
				user = u;
			}
		}
		if (user == null) {
			// the platform id stands as the account, with a password of its own, until a phone is bound
			user = newUser(s).put("open_type", r.get("type")).put("open_id", r.get("id")).put("mobile", r.get("id"))
					.put("pas", Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36)).put("name", r.get("name"));
		}
		if (!r.get("devicetoken").isEmpty()) {
			user.put("devicetoken", r.get("devicetoken"));
		}
		return account(user);
	}

	// ---- SMS codes: made per request, written to the log, kept for the check call ----

	private static JSONObject sendCode(Store s, Request r, String purpose) throws Exception {
		String mobile = r.get("mobile");
		boolean known = s.find("users", "mobile", mobile) != null;
		if (purpose.equals("pwd") != known) {
			return Api.fail("0", known ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		JSONObject record = code(s, mobile, purpose);
		if (record == null) {
			record = new JSONObject().put("mobile", mobile).put("purpose", purpose);
			s.list("smscodes").put(record);
		}
		record.put("code", code).put("checked", "0");
		System.err.println("backend: SMS code " + code + " to " + mobile + " (" + purpose + ")");
		return Api.ok("").put("msg", "验证码已发送，请注意查收");
	}

	private static JSONObject code(Store s, String mobile, String purpose) {
		for (JSONObject c : Api.all(s.list("smscodes"))) {
			if (c.optString("mobile").equals(mobile) && c.optString("purpose").equals(purpose)) {
				return c;
			}
		}
		return null;
	}

	private static boolean checked(Store s, String mobile, String purpose) {
		JSONObject c = code(s, mobile, purpose);
		return c != null && c.optString("checked").equals("1");
	}

	/** mobile, code, channel */
	private static JSONObject checkCode(Store s, Request r) throws Exception {
		int channel = r.number("channel", 0);
		JSONObject c = channel > 0 && channel < PURPOSES.length ? code(s, r.get("mobile"), PURPOSES[channel]) : null;
		if (c == null || !c.optString("code").equals(r.get("code"))) {
			return Api.fail("0", "验证码错误");
		}
		c.put("checked", "1");
		return Api.ok("").put("msg", "验证成功");
	}

	// ---- password and phone ----

	/** mobile, new_pas, code (checked before) */
	private static JSONObject findPassword(Store s, Request r) throws Exception {
		JSONObject u = s.find("users", "mobile", r.get("mobile"));
		JSONObject c = code(s, r.get("mobile"), "pwd");
		if (u == null || c == null || !checked(s, r.get("mobile"), "pwd") || !c.optString("code").equals(r.get("code"))) {
			return Api.fail("0", "验证码错误");
		}
		u.put("pas", r.get("new_pas"));
		return Api.ok("").put("msg", "密码已重置，请重新登录");
	}

	/** mobile|email, pas (the current one), new_pas */
	private static JSONObject editPassword(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "原密码错误");
		}
		u.put("pas", r.get("new_pas"));
		return Api.ok("").put("msg", "修改成功");
	}

	/** mobile (the old one), pas, new_mobile (its code checked) */
	private static JSONObject editMobile(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		String mobile = r.get("new_mobile");
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		if (s.find("users", "mobile", mobile) != null) {
			return Api.fail("0", "该手机号已注册");
		}
		if (!checked(s, mobile, "phone")) {
			return Api.fail("0", "请先验证手机号");
		}
		u.put("mobile", mobile);
		return account(u);
	}

	// ---- profile ----

	/** {data:{face, sex, name, sign, mobile, code, area, address, concern, follower}} */
	private static JSONObject profile(Store s, JSONObject u) throws Exception {
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		JSONObject delivery = u.optJSONObject("delivery");
		JSONObject data = new JSONObject();
		for (String key : new String[] { "face", "sex", "name", "sign", "mobile" }) {
			data.put(key, u.optString(key));
		}
		return Api.ok(data.put("code", inviteCode(u))
				.put("area", delivery == null ? "" : delivery.optString("area"))
				.put("address", delivery == null ? "" : delivery.optString("address"))
				.put("concern", String.valueOf(related(s, "user_id", u.optString("id"), "target_id").size()))
				.put("follower", String.valueOf(related(s, "target_id", u.optString("id"), "user_id").size())));
	}

	/** mobile, pas, name, sex, sign, face[] (a file, optional): the profile as stored then. */
	private static JSONObject editProfile(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u != null) {
			for (String key : new String[] { "name", "sex", "sign" }) {
				if (r.params.containsKey(key)) {
					u.put(key, r.get(key));
				}
			}
			List<String> face = r.files.get("face[]");
			if (face != null) {
				u.put("face", face.get(0));
			}
		}
		return profile(s, u);
	}

	private static JSONObject delivery(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		JSONObject delivery = u.optJSONObject("delivery");
		return Api.ok(delivery == null ? new JSONObject() : delivery);
	}

	/** consignee, area, address, zip, phone */
	private static JSONObject editDelivery(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		JSONObject delivery = new JSONObject();
		for (String key : new String[] { "consignee", "area", "address", "zip", "phone" }) {
			delivery.put(key, r.get(key));
		}
		u.put("delivery", delivery);
		return Api.ok("").put("msg", "收货地址已保存");
	}

	// ---- follows, fans, invited users: [{id, name, face, sex, sign}] ----

	/** The users on the other side of the follows whose field is id. */
	private static List<JSONObject> related(Store s, String field, String id, String other) {
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject f : Api.all(s.list("follows"))) {
			JSONObject u = f.optString(field).equals(id) ? s.find("users", "id", f.optString(other)) : null;
			if (u != null) {
				users.add(u);
			}
		}
		return users;
	}

	private static JSONObject friends(Store s, Request r, String field, String other) throws Exception {
		JSONObject me = Api.user(s, r);
		return me == null ? Api.fail("0", "帐号或密码错误") : Api.ok(friendList(related(s, field, me.optString("id"), other), r));
	}

	private static JSONObject invited(Store s, Request r) throws Exception {
		JSONObject me = Api.user(s, r);
		if (me == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject u : Api.all(s.list("users"))) {
			if (u.optString("inviter").equals(me.optString("id"))) {
				users.add(u);
			}
		}
		return Api.ok(friendList(users, r));
	}

	private static JSONArray friendList(List<JSONObject> users, Request r) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject u : users) {
			items.add(new JSONObject().put("id", u.optString("id")).put("name", u.optString("name"))
					.put("face", u.optString("face")).put("sex", u.optString("sex")).put("sign", u.optString("sign")));
		}
		return Api.page(items, r);
	}
}

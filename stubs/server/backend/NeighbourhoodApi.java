// Stands in for the backend's controllers of the neighbourhood posts: flea market, activities,
// car sharing, pets, random shots, and the neighbour list and search (m=forum), with a user's
// page and follows (m=user: select_other_user_info, addConcern, cancelConcern).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

/**
 * Posts are PostApi's "posts" (types 3 flea, 4 activity, 6 random shot, 7 car sharing, 8 pet) with
 * their own fields: flea icon ("3" wanted, "4" for sale), price, level, contact, displace; activity
 * start_time, address; car sharing kind (找车主 | 找乘客), start_address, end_address, start_time,
 * car_number, car_type, car_brand; pet kind (领养 | 转送 | 约会), variety, habit, sex (the pet's),
 * age; random shot file_url (the video) and thumbnail. Replies are PostApi's. Neighbours are the
 * "users" entered in a community ("members" type "in"); follows are "follows" {user_id, target_id}.
 */
final class NeighbourhoodApi {
	private static final String[] FLEA = { "price", "level", "contact", "displace" };
	private static final String[] ACTIVITY = { "start_time", "address" };
	private static final String[] CARPOOL = { "start_address", "end_address", "start_time", "car_number", "car_type", "car_brand" };
	private static final String[] PET = { "variety", "habit", "sex", "age" };

	private NeighbourhoodApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("forum/paste/old_seller_add", (s, r) -> publish(s, r, "3", "icon", "4", FLEA));
		routes.put("forum/paste/old_buy_add", (s, r) -> publish(s, r, "3", "icon", "3", FLEA));
		routes.put("forum/paste/old_list", (s, r) -> list(s, r, "3", null, false, FLEA));
		routes.put("forum/paste/old_list_buy", (s, r) -> list(s, r, "3", "3", false, FLEA));
		routes.put("forum/paste/old_list_seller", (s, r) -> list(s, r, "3", "4", false, FLEA));
		routes.put("forum/paste/old_detail", (s, r) -> detail(s, r, FLEA));
		routes.put("forum/paste/activity_add", (s, r) -> publish(s, r, "4", null, null, ACTIVITY));
		routes.put("forum/paste/activity_list", (s, r) -> list(s, r, "4", null, false, ACTIVITY));
		routes.put("forum/paste/activity_detail", (s, r) -> detail(s, r, ACTIVITY));
		routes.put("forum/paste/carpool_owner_add", (s, r) -> publish(s, r, "7", "kind", "找车主", CARPOOL));
		routes.put("forum/paste/carpool_guest_add", (s, r) -> publish(s, r, "7", "kind", "找乘客", CARPOOL));
		routes.put("forum/paste/carpool_list", (s, r) -> list(s, r, "7", null, false, CARPOOL));
		routes.put("forum/paste/carpool_list_car", (s, r) -> list(s, r, "7", "找车主", false, CARPOOL));
		routes.put("forum/paste/carpool_list_guest", (s, r) -> list(s, r, "7", "找乘客", false, CARPOOL));
		routes.put("forum/paste/carpool_detail", (s, r) -> detail(s, r, CARPOOL));
		routes.put("forum/paste/pet_get_add", (s, r) -> publish(s, r, "8", "kind", "领养", PET));
		routes.put("forum/paste/pet_send_add", (s, r) -> publish(s, r, "8", "kind", "转送", PET));
		routes.put("forum/paste/pet_meet_add", (s, r) -> publish(s, r, "8", "kind", "约会", PET));
		routes.put("forum/paste/pet_list", (s, r) -> list(s, r, "8", null, false, PET));
		routes.put("forum/paste/pet_list_get", (s, r) -> list(s, r, "8", "领养", false, PET));
		routes.put("forum/paste/pet_list_send", (s, r) -> list(s, r, "8", "转送", false, PET));
		routes.put("forum/paste/pet_list_meet", (s, r) -> list(s, r, "8", "约会", false, PET));
		routes.put("forum/paste/pet_detail", (s, r) -> detail(s, r, PET));
		routes.put("forum/paste/video_add", (s, r) -> publish(s, r, "6", null, null));
		routes.put("forum/paste/video_list_local", (s, r) -> list(s, r, "6", null, false));
		routes.put("forum/paste/video_list_round", (s, r) -> list(s, r, "6", null, true));
		routes.put("forum/paste/video_detail", (s, r) -> detail(s, r, "thumbnail"));
		for (String a : new String[] { "old_reply", "activity_reply", "carpool_reply", "pet_reply", "video_reply" }) {
			routes.put("forum/reply/" + a, PostApi::reply);
		}
		routes.put("forum/forum/neighborList", NeighbourhoodApi::neighbours);
		routes.put("forum/forum/searchNeighborList", NeighbourhoodApi::search);
		routes.put("user/user/select_other_user_info", NeighbourhoodApi::userPage);
		routes.put("user/user/addConcern", NeighbourhoodApi::follow);
		routes.put("user/user/cancelConcern", NeighbourhoodApi::unfollow);
	}

	/**
	 * PostApi.publish, then the post's field set to value (flea icon, car sharing or pet kind), a
	 * flea price as a decimal ("" is 0.00, negotiable) and a video's picture (pic[]) as thumbnail;
	 * msg 发布成功 (the random shot screen shows it).
	 */
	private static JSONObject publish(Store s, Request r, String type, String field, String value, String... fields) throws Exception {
		JSONObject reply = PostApi.publish(s, r, type, fields);
		if (reply.optString("code").equals("1")) {
			JSONObject p = s.find("posts", "paste_id", reply.getJSONObject("data").getString("paste_id"));
			if (field != null) {
				p.put(field, value);
			}
			if (type.equals("3")) {
				p.put("price", String.format(Locale.ROOT, "%.2f", r.decimal("price")));
			}
			List<String> pictures = r.files.get("pic[]");
			if (pictures != null) {
				p.put("thumbnail", pictures.get(0));
			}
			reply.put("msg", "发布成功");
		}
		return reply;
	}

	/** One page of forum_id's posts of type (round: of its city), of one kind or icon when given, each with its author. */
	private static JSONObject list(Store s, Request r, String type, String kind, boolean round, String... fields) throws Exception {
		if (s.find("communities", "id", r.get("forum_id")) == null) {
			return Api.fail("-1", "本社区已被删除");
		}
		List<JSONObject> posts = new ArrayList<>();
		for (JSONObject p : PostApi.posts(s, r, type, round)) {
			if (kind == null || kind.equals(p.optString(type.equals("3") ? "icon" : "kind"))) {
				posts.add(p);
			}
		}
		JSONArray items = PostApi.items(posts, r, fields);
		for (JSONObject item : Api.all(items)) {
			show(s, s.find("posts", "paste_id", item.getString("id")), item);
		}
		return Api.ok(items);
	}

	/** PostApi.detail with the post's own fields, its author and the paste_ names the flea and activity screens read. */
	private static JSONObject detail(Store s, Request r, String... fields) throws Exception {
		JSONObject reply = PostApi.detail(s, r, fields);
		if (reply.optString("code").equals("1")) {
			JSONObject paste = reply.getJSONObject("data").getJSONObject("paste");
			JSONObject p = s.find("posts", "paste_id", r.get("paste_id"));
			show(s, p, paste);
			paste.put("paste_title", p.optString("title")).put("paste_description", p.optString("description"))
					.put("paste_name", paste.optString("user_name")).put("paste_face", paste.optString("face"))
					.put("paste_file_url", p.optString("file_url")).put("paste_replynum", p.optString("replynum", "0"));
		}
		return reply;
	}

	/**
	 * The author's name, face and sex (user_sex, and sex unless the post has its own: a pet's), the
	 * community's name, the flea icon as its text, the kind as type, and an activity author's count
	 * of activities.
	 */
	private static void show(Store s, JSONObject p, JSONObject out) throws Exception {
		JSONObject author = PostApi.user(s, p.optString("user_id"));
		JSONObject forum = s.find("communities", "id", p.optString("forum_id"));
		out.put("user_name", author.optString("name")).put("face", author.optString("face"))
				.put("user_sex", author.optString("sex")).put("forum_name", forum == null ? "" : forum.optString("name"));
		if (!out.has("sex")) {
			out.put("sex", author.optString("sex"));
		}
		if (p.optString("type").equals("3")) {
			out.put("icon", p.optString("icon").equals("3") ? "求二手" : "转二手");
		}
		if (p.has("kind")) {
			out.put("type", p.optString("kind"));
		}
		if (p.optString("type").equals("4")) {
			int count = 0;
			for (JSONObject other : Api.all(s.list("posts"))) {
				count += other.optString("type").equals("4") && other.optString("user_id").equals(p.optString("user_id")) ? 1 : 0;
			}
			out.put("activity_num", String.valueOf(count));
		}
	}

	// ---- neighbours: [{id, name, face, sex, sign, r_id (set when the caller follows them)}] ----

	/** The users entered in forumId, the caller left out. */
	private static JSONObject neighbours(Store s, Request r) throws Exception {
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject m : Api.all(s.list("members"))) {
			JSONObject u = s.find("users", "id", m.optString("user_id"));
			if (u != null && m.optString("forum_id").equals(r.get("forumId")) && m.optString("type").equals("in")) {
				users.add(u);
			}
		}
		return Api.ok(neighbourList(s, r, users));
	}

	/** The users whose name holds user_name, the caller left out. */
	private static JSONObject search(Store s, Request r) throws Exception {
		List<JSONObject> users = new ArrayList<>();
		for (JSONObject u : Api.all(s.list("users"))) {
			if (u.optString("name").contains(r.get("user_name"))) {
				users.add(u);
			}
		}
		return Api.ok(neighbourList(s, r, users));
	}

	private static JSONArray neighbourList(Store s, Request r, List<JSONObject> users) throws Exception {
		JSONObject me = Api.user(s, r);
		String myId = me == null ? "" : me.optString("id");
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject u : users) {
			if (!u.optString("id").equals(myId)) {
				items.add(new JSONObject().put("id", u.optString("id")).put("name", u.optString("name")).put("face", u.optString("face"))
						.put("sex", u.optString("sex")).put("sign", u.optString("sign")).put("r_id", follows(s, myId, u.optString("id"))));
			}
		}
		return Api.page(items, r);
	}

	/** target's id when userId follows target, else "". */
	private static String follows(Store s, String userId, String target) {
		for (JSONObject f : Api.all(s.list("follows"))) {
			if (f.optString("user_id").equals(userId) && f.optString("target_id").equals(target)) {
				return target;
			}
		}
		return "";
	}

	/**
	 * user_id's page: {id, name, face, sign, sex, relation_id1 (set when the caller follows them),
	 * relation_id2 (set when they follow the caller), paste: one page of their posts, newest first
	 * [{paste_id, type, title, file_url, thumbnail}]}.
	 */
	private static JSONObject userPage(Store s, Request r) throws Exception {
		JSONObject u = s.find("users", "id", r.get("user_id"));
		if (u == null) {
			return Api.fail("0", "该用户不存在");
		}
		JSONObject me = Api.user(s, r);
		String myId = me == null ? "" : me.optString("id");
		List<JSONObject> posts = new ArrayList<>();
		List<JSONObject> stored = Api.all(s.list("posts"));
		for (int i = stored.size() - 1; i >= 0; i--) { // newest first
			JSONObject p = stored.get(i);
			if (p.optString("user_id").equals(u.optString("id"))) {
				posts.add(new JSONObject().put("paste_id", p.optString("paste_id")).put("type", p.optString("type"))
						.put("title", p.optString("title")).put("file_url", p.optString("file_url"))
						.put("thumbnail", p.optString("thumbnail")));
			}
		}
		return Api.ok(new JSONObject().put("id", u.optString("id")).put("name", u.optString("name")).put("face", u.optString("face"))
				.put("sign", u.optString("sign")).put("sex", u.optString("sex"))
				.put("relation_id1", follows(s, myId, u.optString("id"))).put("relation_id2", follows(s, u.optString("id"), myId))
				.put("paste", Api.page(posts, r)));
	}

	/** The caller follows tid. */
	private static JSONObject follow(Store s, Request r) throws Exception {
		JSONObject me = Api.user(s, r);
		if (me == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		if (s.find("users", "id", r.get("tid")) == null) {
			return Api.fail("0", "该用户不存在");
		}
		if (!follows(s, me.optString("id"), r.get("tid")).isEmpty()) {
			return Api.fail("0", "您已经关注过TA了");
		}
		s.list("follows").put(new JSONObject().put("user_id", me.optString("id")).put("target_id", r.get("tid")));
		return Api.ok("").put("msg", "关注成功");
	}

	/** The caller stops following tid. */
	private static JSONObject unfollow(Store s, Request r) throws Exception {
		JSONObject me = Api.user(s, r);
		if (me == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		if (follows(s, me.optString("id"), r.get("tid")).isEmpty()) {
			return Api.fail("0", "您还没有关注TA");
		}
		JSONArray list = s.list("follows");
		for (int i = list.length() - 1; i >= 0; i--) {
			JSONObject f = list.optJSONObject(i);
			if (f.optString("user_id").equals(me.optString("id")) && f.optString("target_id").equals(r.get("tid"))) {
				list.remove(i);
			}
		}
		return Api.ok("").put("msg", "取消关注成功");
	}
}

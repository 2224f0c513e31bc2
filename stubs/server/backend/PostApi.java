// Stands in for the backend's post controllers: publishing, listing and showing each kind of
// post, replies, collections and moderation (m=forum c=paste/reply, m=user collection).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

/**
 * Kinds: "posts" {forum_id, paste_id, type (1 notice, 2 chat, 3 flea, 4 activity, 5 mums' board,
 * 6 random shot, 7 car sharing, 8 pet), title, description, file_url, user_id, create_time,
 * r_last_time, browsenum, replynum, forum_top, forum_list_top, essence, icon, and each type's own
 * fields}; "replies" {reply_id, paste_id, user_id, content, file_url, r_reply_id, create_time};
 * "collections" {user_id, paste_id | shop_id, type (3 post, 1 shop)}; "moderators" {forum_id,
 * user_id}.
 */
final class PostApi {
	private PostApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("forum/paste/notice_add", (s, r) -> publish(s, r, "1"));
		routes.put("forum/paste/notice_list", (s, r) -> Api.ok(items(posts(s, r, "1", false), r)));
		routes.put("forum/paste/notice_detail", (s, r) -> detail(s, r));
		routes.put("forum/paste/chat_add", (s, r) -> publish(s, r, "2"));
		routes.put("forum/paste/chat_list", (s, r) -> Api.ok(items(posts(s, r, "2", false), r)));
		routes.put("forum/paste/chat_list_round", (s, r) -> Api.ok(items(posts(s, r, "2", true), r)));
		routes.put("forum/paste/chat_detail", (s, r) -> detail(s, r));
		routes.put("forum/paste/freaky_add", (s, r) -> publish(s, r, "5"));
		routes.put("forum/paste/freaky_list_local", (s, r) -> Api.ok(items(posts(s, r, "5", false), r)));
		routes.put("forum/paste/freaky_list_round", (s, r) -> Api.ok(items(posts(s, r, "5", true), r)));
		routes.put("forum/paste/freaky_detail", (s, r) -> detail(s, r));
		for (String a : new String[] { "notice_reply", "chat_reply", "freaky_reply" }) {
			routes.put("forum/reply/" + a, PostApi::reply);
		}
		routes.put("forum/paste/forum_top", (s, r) -> moderate(s, r, "forum_top", "1"));
		routes.put("forum/paste/del_forum_top", (s, r) -> moderate(s, r, "forum_top", "0"));
		routes.put("forum/paste/forum_list_top", (s, r) -> moderate(s, r, "forum_list_top", "1"));
		routes.put("forum/paste/del_forum_list_top", (s, r) -> moderate(s, r, "forum_list_top", "0"));
		routes.put("forum/paste/essence", (s, r) -> moderate(s, r, "essence", "1"));
		routes.put("forum/paste/del_essence", (s, r) -> moderate(s, r, "essence", "0"));
		routes.put("forum/paste/mod_del", (s, r) -> moderate(s, r, null, null));
		routes.put("user/user/collection", PostApi::collect);
		routes.put("user/user/collection_del", PostApi::cancelCollect);
	}

	/** Publishes a post of type from the request (author Api.user; title, description, file[], and the named fields copied): {data:{is_mod "1"|"0", paste_id}}. */
	static JSONObject publish(Store s, Request r, String type, String... fields) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		String forum = r.get("forum_id");
		if (s.find("communities", "id", forum) == null) {
			return Api.fail("-1", "本社区已被删除");
		}
		List<String> files = r.files.get("file[]");
		JSONObject p = new JSONObject().put("forum_id", forum).put("paste_id", nextId(s.list("posts"), "paste_id"))
				.put("type", type).put("title", r.get("title")).put("description", r.get("description"))
				.put("file_url", files == null ? "" : files.get(0)).put("user_id", u.optString("id"))
				.put("create_time", now()).put("r_last_time", now()).put("browsenum", "0").put("replynum", "0")
				.put("forum_top", "0").put("forum_list_top", "0").put("essence", "0").put("icon", "0");
		for (String field : fields) {
			p.put(field, r.get(field));
		}
		s.list("posts").put(p);
		return Api.ok(new JSONObject().put("is_mod", moderator(s, forum, u.optString("id")) ? "1" : "0")
				.put("paste_id", p.optString("paste_id")));
	}

	/** The stored posts of type in forum_id (round: in every community of its city), list-pinned first, then newest first. */
	static List<JSONObject> posts(Store s, Request r, String type, boolean round) {
		JSONObject forum = s.find("communities", "id", r.get("forum_id"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : Api.all(s.list("posts"))) {
			JSONObject c = s.find("communities", "id", p.optString("forum_id"));
			boolean near = round ? forum != null && c != null && c.optString("city_id").equals(forum.optString("city_id"))
					: p.optString("forum_id").equals(r.get("forum_id"));
			if (near && p.optString("type").equals(type)) {
				found.add(p);
			}
		}
		found.sort((a, b) -> a.optString("forum_list_top").equals("1") != b.optString("forum_list_top").equals("1")
				? (a.optString("forum_list_top").equals("1") ? -1 : 1) : b.optInt("paste_id") - a.optInt("paste_id"));
		return found;
	}

	/** One page (url_page, page_size) of list items {id, title, description, file_url, thumbnail, browsenum, replynum, r_last_time, forum_list_top, essence, and the named fields}. */
	static JSONArray items(List<JSONObject> posts, Request r, String... fields) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject p : posts) {
			JSONObject item = new JSONObject().put("id", p.optString("paste_id")).put("title", p.optString("title"))
					.put("description", p.optString("description")).put("file_url", p.optString("file_url"))
					.put("thumbnail", p.optString("thumbnail", p.optString("file_url")))
					.put("browsenum", p.optString("browsenum", "0")).put("replynum", p.optString("replynum", "0"))
					.put("r_last_time", p.optString("r_last_time")).put("forum_list_top", p.optString("forum_list_top", "0"))
					.put("essence", p.optString("essence", "0"));
			for (String field : fields) {
				item.put(field, p.optString(field));
			}
			items.add(item);
		}
		return Api.page(items, r);
	}

	/** The post paste_id (+ the named fields) with a page of its replies as CommunityCommonInfo reads it: {num, data:{paste, reply}}; page 1 counts a visit; is_mod and collection are the caller's. */
	static JSONObject detail(Store s, Request r, String... fields) throws Exception {
		JSONObject p = s.find("posts", "paste_id", r.get("paste_id"));
		if (p == null) {
			return Api.fail("0", "该帖子不存在或已被删除");
		}
		if (r.number("url_page", 1) == 1) {
			p.put("browsenum", String.valueOf(p.optInt("browsenum") + 1));
		}
		JSONObject author = user(s, p.optString("user_id"));
		JSONObject forum = s.find("communities", "id", p.optString("forum_id"));
		JSONObject u = Api.user(s, r);
		String uid = u == null ? "" : u.optString("id");
		JSONObject paste = new JSONObject().put("forum_name", forum == null ? "" : forum.optString("name"))
				.put("user_id", p.optString("user_id")).put("user_name", author.optString("name"))
				.put("face", author.optString("face")).put("sex", author.optString("sex"))
				.put("is_mod", moderator(s, p.optString("forum_id"), uid) ? "1" : "")
				.put("paste_browsenum", p.optString("browsenum")).put("title", p.optString("title"))
				.put("description", p.optString("description")).put("type", p.optString("type"))
				.put("file_url", p.optString("file_url")).put("paste_create_time", p.optString("create_time"))
				.put("forum_top", p.optString("forum_top", "0")).put("forum_list_top", p.optString("forum_list_top", "0"))
				.put("essence", p.optString("essence", "0"))
				.put("collection", collection(s, uid, "paste_id", p.optString("paste_id")) == null ? "0" : "1");
		for (String field : fields) {
			paste.put(field, p.optString(field));
		}
		List<JSONObject> replies = new ArrayList<>();
		for (JSONObject reply : Api.all(s.list("replies"))) {
			if (reply.optString("paste_id").equals(p.optString("paste_id"))) {
				replies.add(reply);
			}
		}
		List<JSONObject> shown = new ArrayList<>();
		for (JSONObject reply : replies) {
			JSONObject by = user(s, reply.optString("user_id"));
			JSONObject quoted = s.find("replies", "reply_id", reply.optString("r_reply_id"));
			JSONObject quotedBy = quoted == null ? new JSONObject() : user(s, quoted.optString("user_id"));
			shown.add(new JSONObject().put("reply_id", reply.optString("reply_id")).put("reply_uid", reply.optString("user_id"))
					.put("reply_face", by.optString("face")).put("reply_name", by.optString("name"))
					.put("reply_sex", by.optString("sex")).put("reply_seat", String.valueOf(replies.indexOf(reply) + 2))
					.put("reply_create_time", reply.optString("create_time")).put("reply_file_url", reply.optString("file_url"))
					.put("reply_content", reply.optString("content"))
					.put("r_reply_name", quotedBy.optString("name"))
					.put("r_reply_seat", quoted == null ? "" : String.valueOf(replies.indexOf(quoted) + 2))
					.put("r_reply_content", quoted == null ? "" : quoted.optString("content"))
					.put("r_reply_file_url", quoted == null ? "" : quoted.optString("file_url")));
		}
		return Api.ok(new JSONObject().put("paste", paste).put("reply", Api.page(shown, r))).put("num", String.valueOf(replies.size()));
	}

	/** Stores the caller's reply to paste_id (content, file[], r_reply_id: the reply it answers) and counts it on the post. */
	static JSONObject reply(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		JSONObject p = s.find("posts", "paste_id", r.get("paste_id"));
		if (p == null) {
			return Api.fail("0", "该帖子不存在或已被删除");
		}
		List<String> files = r.files.get("file[]");
		if (r.get("content").isEmpty() && files == null) {
			return Api.fail("0", "回复内容不能为空");
		}
		s.list("replies").put(new JSONObject().put("reply_id", nextId(s.list("replies"), "reply_id"))
				.put("paste_id", p.optString("paste_id")).put("user_id", u.optString("id")).put("content", r.get("content"))
				.put("file_url", files == null ? "" : files.get(0)).put("r_reply_id", r.get("r_reply_id")).put("create_time", now()));
		p.put("replynum", String.valueOf(p.optInt("replynum") + 1)).put("r_last_time", now());
		return Api.ok("");
	}

	/** A moderator of the post's forum sets field (forum_top, forum_list_top, essence) of paste_id to value; a null field deletes the post with its replies. */
	static JSONObject moderate(Store s, Request r, String field, String value) throws Exception {
		JSONObject p = s.find("posts", "paste_id", r.get("paste_id"));
		JSONObject u = Api.user(s, r);
		if (p == null) {
			return Api.fail("0", "该帖子不存在或已被删除");
		}
		if (u == null || !moderator(s, p.optString("forum_id"), u.optString("id"))) {
			return Api.fail("0", "您不是本社区的版主");
		}
		if (field == null) {
			remove(s.list("posts"), "paste_id", p.optString("paste_id"));
			remove(s.list("replies"), "paste_id", p.optString("paste_id"));
		} else {
			p.put(field, value);
		}
		return Api.ok("");
	}

	/** The caller collects targetid: a shop when type is 1, else a post. */
	static JSONObject collect(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		String field = r.get("type").equals("1") ? "shop_id" : "paste_id";
		if (collection(s, u.optString("id"), field, r.get("targetid")) == null) {
			s.list("collections").put(new JSONObject().put("user_id", u.optString("id")).put(field, r.get("targetid"))
					.put("type", r.get("type")));
		}
		return Api.ok("");
	}

	/** The caller drops targetid (type as in collect) from the collections. */
	static JSONObject cancelCollect(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		String field = r.get("type").equals("1") ? "shop_id" : "paste_id";
		JSONObject c = collection(s, u.optString("id"), field, r.get("targetid"));
		if (c == null) {
			return Api.fail("0", "您还没有收藏");
		}
		JSONArray list = s.list("collections");
		for (int i = list.length() - 1; i >= 0; i--) {
			if (list.optJSONObject(i) == c) {
				list.remove(i);
			}
		}
		return Api.ok("");
	}

	/** The collection of userId whose field (paste_id or shop_id) is id, or null. */
	static JSONObject collection(Store s, String userId, String field, String id) {
		for (JSONObject c : Api.all(s.list("collections"))) {
			if (c.optString("user_id").equals(userId) && c.optString(field).equals(id) && !userId.isEmpty()) {
				return c;
			}
		}
		return null;
	}

	/** Whether userId moderates the community forumId (kind "moderators"). */
	static boolean moderator(Store s, String forumId, String userId) {
		for (JSONObject m : Api.all(s.list("moderators"))) {
			if (m.optString("forum_id").equals(forumId) && m.optString("user_id").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** The stored user of id, or an empty record. */
	static JSONObject user(Store s, String id) {
		JSONObject u = s.find("users", "id", id);
		return u == null ? new JSONObject() : u;
	}

	/** One more than the largest numeric id in list. */
	static String nextId(JSONArray list, String field) {
		int max = 0;
		for (JSONObject item : Api.all(list)) {
			max = Math.max(max, item.optInt(field));
		}
		return String.valueOf(max + 1);
	}

	/** Removes the records of list whose field equals value. */
	static void remove(JSONArray list, String field, String value) {
		for (int i = list.length() - 1; i >= 0; i--) {
			if (list.optJSONObject(i).optString(field).equals(value)) {
				list.remove(i);
			}
		}
	}

	/** The server's time as the app shows it: 2015-03-02 09:10:00. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

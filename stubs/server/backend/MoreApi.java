// Stands in for the backend's More and message controllers: help, terms, feedback,
// recommended apps, the app version, user and system messages (m=more, m=sys).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

final class MoreApi {
	private MoreApi() {
	}

	static void register(Map<String, Handler> routes) {
		for (String kind : new String[] { "help", "terms", "disclaimer" }) {
			routes.put("more/more/" + kind, (s, r) -> article(s, kind));
		}
		routes.put("more/more/reporterror", MoreApi::feedback);
		routes.put("more/more/android_recommend", (s, r) -> Api.ok(s.list("apps")));
		routes.put("sys/version/getAppVersion", MoreApi::version);
		routes.put("sys/chat_message/getChatMessageList", MoreApi::conversations);
		routes.put("sys/chat_message/getChatUserMessageList", MoreApi::history);
		routes.put("sys/chat_message/refurbishChatUserMessageList", MoreApi::unread);
		routes.put("sys/chat_message/sendTextMessage", (s, r) -> send(s, r, "1"));
		routes.put("sys/chat_message/sendFileMessage", (s, r) -> send(s, r, r.get("type")));
		routes.put("sys/sys_message/sysMessageList", MoreApi::systemMessages);
	}

	/** {data: the article's html} */
	private static JSONObject article(Store s, String kind) throws Exception {
		JSONObject a = s.find("articles", "kind", kind);
		return a == null ? Api.fail("0", "暂无内容") : Api.ok(a.optString("html"));
	}

	/** content and contact stored with the sender when logged in. */
	private static JSONObject feedback(Store s, Request r) throws Exception {
		if (r.get("content").isEmpty() || r.get("contact").isEmpty()) {
			return Api.fail("0", "请填写意见和联系方式");
		}
		JSONObject u = Api.user(s, r);
		s.list("feedback").put(new JSONObject().put("user_id", u == null ? "" : u.optString("id"))
				.put("content", r.get("content")).put("contact", r.get("contact")).put("time", PostApi.now()));
		return Api.ok("");
	}

	/**
	 * The highest stored version: {data:{name, version, file_url, file_size, update_log}}. Its
	 * package is stored once as a file of apk_size bytes and served by the files host.
	 */
	private static JSONObject version(Store s, Request r) throws Exception {
		JSONObject latest = null;
		for (JSONObject v : Api.all(s.list("versions"))) {
			if (latest == null || v.optInt("version") > latest.optInt("version")) {
				latest = v;
			}
		}
		if (latest == null) {
			return Api.fail("0", "暂无版本信息");
		}
		if (latest.optString("file_url").isEmpty()) {
			latest.put("file_url", s.saveFile("zshequ_" + latest.optString("name") + ".apk", new byte[latest.optInt("apk_size", 1024)]));
		}
		return Api.ok(new JSONObject().put("name", latest.optString("name")).put("version", latest.optString("version"))
				.put("file_url", latest.optString("file_url")).put("file_size", String.valueOf(s.file(latest.optString("file_url")).length))
				.put("update_log", latest.optString("update_log")));
	}

	// ---- user messages: {send_uid, reciever_uid, subtype 1 text|2 picture|3 voice, content, icon, bigimage, miao, time} ----

	/** [{id, name, face, content, time}]: one row per user the caller talks with, latest talk first. */
	private static JSONObject conversations(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : MyApi.newestFirst(s, "messages")) {
			String other = m.optString("send_uid").equals(u.optString("id")) ? m.optString("reciever_uid")
					: m.optString("reciever_uid").equals(u.optString("id")) ? m.optString("send_uid") : null;
			JSONObject user = other == null || latest.containsKey(other) ? null : s.find("users", "id", other);
			if (user != null) {
				String[] kinds = { "", m.optString("content"), "[图片]", "[语音]" };
				latest.put(other, new JSONObject().put("id", other).put("name", user.optString("name")).put("face", user.optString("face"))
						.put("content", kinds[Math.max(0, Math.min(3, m.optInt("subtype")))]).put("time", m.optString("time")));
			}
		}
		return Api.ok(Api.page(new ArrayList<>(latest.values()), r));
	}

	/** The caller's talk with targetid, newest first, paged; what it lists has been read. */
	private static JSONObject history(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> talk = new ArrayList<>();
		for (JSONObject m : MyApi.newestFirst(s, "messages")) {
			if (between(m, u.optString("id"), r.get("targetid")) || between(m, r.get("targetid"), u.optString("id"))) {
				talk.add(m);
			}
		}
		JSONArray page = Api.page(talk, r);
		for (JSONObject m : Api.all(page)) {
			if (m.optString("reciever_uid").equals(u.optString("id"))) {
				m.put("read", "1");
			}
		}
		return Api.ok(message(s, page));
	}

	/** What targetid sent the caller and the caller has not read yet, oldest first; now read. */
	private static JSONObject unread(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		JSONArray fresh = new JSONArray();
		for (JSONObject m : Api.all(s.list("messages"))) {
			if (between(m, r.get("targetid"), u.optString("id")) && !m.optString("read").equals("1")) {
				fresh.put(m.put("read", "1"));
			}
		}
		return Api.ok(message(s, fresh));
	}

	/** Stores a message of subtype (text: content; picture, voice: the file "file", miao seconds): {data: the message}. */
	private static JSONObject send(Store s, Request r, String subtype) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		if (s.find("users", "id", r.get("targetid")) == null) {
			return Api.fail("0", "该用户不存在");
		}
		List<String> file = r.files.get("file");
		if (subtype.equals("1") ? r.get("content").isEmpty() : file == null || !subtype.matches("[23]")) {
			return Api.fail("0", subtype.equals("1") ? "消息内容不能为空" : "请选择要发送的文件");
		}
		JSONObject m = new JSONObject().put("send_uid", u.optString("id")).put("reciever_uid", r.get("targetid"))
				.put("subtype", subtype).put("content", r.get("content")).put("bigimage", file == null ? "" : file.get(0))
				.put("miao", r.get("miao")).put("time", PostApi.now()).put("read", "0");
		s.list("messages").put(m);
		return Api.ok(message(s, new JSONArray().put(m)).get(0));
	}

	private static boolean between(JSONObject m, String from, String to) {
		return m.optString("send_uid").equals(from) && m.optString("reciever_uid").equals(to);
	}

	/** The messages as the app reads them, each with its sender's face as icon. */
	private static JSONArray message(Store s, JSONArray messages) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject m : Api.all(messages)) {
			JSONObject sender = s.find("users", "id", m.optString("send_uid"));
			JSONObject item = new JSONObject().put("icon", sender == null ? "" : sender.optString("face"));
			for (String key : new String[] { "send_uid", "reciever_uid", "subtype", "content", "bigimage", "miao", "time" }) {
				item.put(key, m.optString(key));
			}
			out.put(item);
		}
		return out;
	}

	// ---- system messages: {user_id ("" to everyone), type "1" community|other system, content, create_time ms} ----

	/** [{type, content, create_time}] addressed to the caller or to everyone, newest first. */
	private static JSONObject systemMessages(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "用户名或密码错误");
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject m : MyApi.newestFirst(s, "sys_messages")) {
			if (m.optString("user_id").isEmpty() || m.optString("user_id").equals(u.optString("id"))) {
				items.add(new JSONObject().put("type", m.optString("type")).put("content", m.optString("content"))
						.put("create_time", m.optString("create_time")));
			}
		}
		return Api.ok(Api.page(items, r));
	}
}

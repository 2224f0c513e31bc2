// Stands in for the backend's user controllers: login, registration, SMS codes, profile,
// follows and the My tab's summaries (m=user, m=plugin).
package backend;

import java.util.Map;

import org.json.JSONObject;

import backend.Api.Handler;
import backend.Api.Request;

final class UserApi {
	private UserApi() {
	}

	static void register(Map<String, Handler> routes) {
		routes.put("user/user/login", UserApi::login);
	}

	/** {data:{id, mobile, email, pas, devicetoken, face, name, sex, forum_id, forum_name}} */
	private static JSONObject login(Store s, Request r) throws Exception {
		JSONObject u = Api.user(s, r);
		if (u == null) {
			return Api.fail("0", "帐号或密码错误");
		}
		JSONObject data = new JSONObject();
		for (String key : new String[] { "id", "mobile", "email", "pas", "devicetoken", "face", "name", "sex", "forum_id", "forum_name" }) {
			data.put(key, u.optString(key));
		}
		return Api.ok(data);
	}
}

// Stands in for the PHP backend's database and upload folder: state kept in memory,
// seeded from backend/seed*.json (areas, cities, communities, users, and each area's own data).
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Store {
	private final JSONObject data;
	private final Map<String, byte[]> files = new HashMap<>();
	private int fileCount;

	/** The seed files, each holding lists by kind; a file not written yet is skipped. */
	private static final String[] SEEDS = { "seed.json", "seed_post.json", "seed_shop.json", "seed_express.json", "seed_more.json", "seed_community.json" };

	Store() {
		data = new JSONObject();
		for (String seed : SEEDS) {
			try (InputStream in = Store.class.getResourceAsStream("/backend/" + seed)) {
				if (in == null) {
					continue;
				}
				JSONObject lists = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				for (java.util.Iterator<String> keys = lists.keys(); keys.hasNext();) {
					String key = keys.next();
					data.put(key, lists.get(key));
				}
			} catch (Exception e) {
				throw new IllegalStateException("backend/" + seed + " not readable", e);
			}
		}
	}

	/** The stored records of one kind ("communities", "cities", "posts" ...), empty if none yet. */
	public synchronized JSONArray list(String key) {
		JSONArray list = data.optJSONArray(key);
		if (list == null) {
			list = new JSONArray();
			try {
				data.put(key, list);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return list;
	}

	/** The first record of a kind whose field equals value, or null. */
	public synchronized JSONObject find(String key, String field, String value) {
		JSONArray list = list(key);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item != null && item.optString(field).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** An uploaded file by its relative path (as handed to the app), or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** Stores an upload and returns its relative path, e.g. uploads/3_photo.jpg. */
	synchronized String saveFile(String name, byte[] content) {
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		String path = "uploads/" + (++fileCount) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, content);
		return path;
	}
}

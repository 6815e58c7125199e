package app.json;

import org.json.JSONObject;

import java.util.Iterator;

import data.ItemMap;

public class JsonConverter {

	/** The object's fields as an ItemMap; JSON null becomes null. */
	public static ItemMap toItemMap(JSONObject json) {
		ItemMap map = new ItemMap();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			map.put(key, value == JSONObject.NULL ? null : value);
		}
		return map;
	}
}

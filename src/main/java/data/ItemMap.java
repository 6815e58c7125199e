package data;

import java.util.HashMap;

/**
 * One row or parameter set: column or key to value. Database rows hold Strings, quotes hold
 * numbers; the typed getters read both, and a missing or unreadable value reads as 0.
 */
public class ItemMap extends HashMap {

	public Float getFloat(Object key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		try {
			return Float.parseFloat(value.toString());
		} catch (Exception e) {
			return 0f;
		}
	}

	public Long getLong(Object key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(value.toString());
		} catch (Exception e) {
			return 0L;
		}
	}

	public int getInt(Object key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(value.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	public ItemMap getItemMap(Object key) {
		return (ItemMap) get(key);
	}

	/** Puts key/value pairs: key, value, key, value, ... */
	public ItemMap putPairs(Object... pairs) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			put(pairs[i], pairs[i + 1]);
		}
		return this;
	}
}

package androidx.preference;

import app.util.ResourceCache;

/** R8 outline: a string resource and a tail appended to a builder. */
public class m_2 {

	public static String a(int stringId, StringBuilder builder, String tail) {
		return builder.append(ResourceCache.getString(stringId)).append(tail).toString();
	}
}

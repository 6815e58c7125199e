package androidx.preference;

import app.util.ResourceCache;

/** A string resource and a tail appended to a builder. */
public class ResourceStrings {

	public static String appendAndBuild(int stringId, StringBuilder builder, String tail) {
		return builder.append(ResourceCache.getString(stringId)).append(tail).toString();
	}
}

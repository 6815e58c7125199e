package androidx.activity;

/** Two texts appended to a builder. */
public class TwoStrings {

	public static String appendAndBuild(StringBuilder builder, String first, String second) {
		return builder.append(first).append(second).toString();
	}
}

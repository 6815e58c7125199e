package androidx.activity;

/** R8 outline: two texts appended to a builder. */
public class b_2 {

	public static String a(StringBuilder builder, String a, String b) {
		return builder.append(a).append(b).toString();
	}
}

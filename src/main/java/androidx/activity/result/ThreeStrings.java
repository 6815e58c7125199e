package androidx.activity.result;

/** R8 outline: a builder of three texts. */
public class c_2 {

	public static StringBuilder a(String a, String b, String c) {
		return new StringBuilder().append(a).append(b).append(c);
	}
}

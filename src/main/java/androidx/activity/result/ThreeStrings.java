package androidx.activity.result;

/** A builder of three texts. */
public class ThreeStrings {

	public static StringBuilder builder(String first, String second, String third) {
		return new StringBuilder().append(first).append(second).append(third);
	}
}

package android.support.v4.media;

/** R8 outline: a builder started with a text. */
public class a_2 {

	public static StringBuilder a(String text) {
		return new StringBuilder().append(text);
	}
}

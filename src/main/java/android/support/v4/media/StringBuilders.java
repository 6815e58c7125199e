package android.support.v4.media;

/** A builder started with a text. */
public class StringBuilders {

	public static StringBuilder of(String text) {
		return new StringBuilder().append(text);
	}
}

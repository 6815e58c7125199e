package app.stocks;

/** String joins used for keys and texts. */
public class PrefKeys {

	public static String concat(String a, String b) {
		return a + b;
	}

	/** The key under prefix for the rest of another key. */
	public static String build(String prefix, String rest) {
		return prefix + rest;
	}
}

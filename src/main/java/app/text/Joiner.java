/*
 * Starts a StringBuilder holding a then b, for further appending.
 */
package app.text;

public class Joiner {

	public static StringBuilder join(String a, String b) {
		return new StringBuilder().append(a).append(b);
	}
}

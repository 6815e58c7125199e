/*
 * Joins three strings end to end, with no separator between them.
 */
package app.stocks;

public class TextWrapper {

	public static String concat(String a, String b, String c) {
		return a + b + c;
	}
}

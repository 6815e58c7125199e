package config;

/** Game-wide values loaded at start. */
public class AppConstants {
	/** The settings' currency code and its symbol. */
	public static String currency = "USD";
	public static String currencySymbol = "$";
	/** The settings' flag tokens, such as "<x><y>". */
	public static String flags = "";
	/** The text of an empty table cell. */
	public static final String BLANK = " ";
}

package state;

/**
 * The symbol and name the buy screen last showed, so it reopens on them. Before any symbol is
 * chosen it opens on MSFT, the symbol BuyPriceUpdater polls when it has none.
 */
public class BuyState {
	public static String symbol = "MSFT";
	public static String name;
}

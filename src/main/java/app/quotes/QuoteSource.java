package app.quotes;

import app.util.StockQuote;
import data.RowList;

public class QuoteSource {

	/** Downloads the quotes of the symbols: one row per symbol that got a quote. */
	public static RowList fetchQuotes(String[] symbols) {
		RowList quotes = new RowList();
		quotes.addAll(StockQuote.fetchQuotes(symbols, "net").values());
		return quotes;
	}
}

/*
 * Loads a chart bitmap for a symbol and range through ResourceLoader, building its address from a
 * TextHelper template whose placeholders take the exchange, symbol and range. The exchange comes
 * from a stock quote. It is cached per symbol only when the code maps to NASDAQ or NYSE; otherwise
 * it stays empty and the quote is fetched again on the next call.
 */
package app.chart;

import android.graphics.Bitmap;

import java.util.HashMap;

import app.util.ResourceLoader;
import app.util.StockQuote;
import app.util.TextHelper;

public class ChartImageLoader {

	public static HashMap<String, String> exchangeCache = new HashMap<String, String>();

	public static Bitmap loadChart(String symbol, String rangeString, String method)
	{
		String range = normalizeRange(rangeString);
		
		String exchange = "";
		
		if(exchangeCache.containsKey(symbol)) {
			exchange = exchangeCache.get(symbol);
		} else {
			String exchircode = (String)StockQuote.fetchQuote(symbol, method).get("Stock Exchange");
			if(exchircode != null) {
				if(exchircode.equals("NMS")) exchange = "NASDAQ";
				if(exchircode.equals("NYQ")) exchange = "NYSE";

				if(!exchange.isEmpty()) exchangeCache.put(symbol, exchange);
			}
		}
		
		return (Bitmap)ResourceLoader.loadResource(TextHelper.resolve("").replace("[x0]", exchange).replace("[x1]", symbol).replace("[x2]", range), method, "bitmap");
	}

	private static String normalizeRange(String s) {
		switch(s){
		case "1Y":
			return "1Y";
		case "1d":
			return "1d";
		case "5d":
			return "5d";
		case "3M":
			return "3M";
		case "6M":
			return "6M";
		// Any other code, including 1D itself, becomes 1D. A null string throws
		// NullPointerException from the switch.
		default:
			return "1D";
		}
	}
}

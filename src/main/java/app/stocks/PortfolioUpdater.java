/*
 * Refreshes stored portfolio prices and provides little-endian and capacity helpers.
 * updatePortfolioPrices reads the distinct symbols, fetches their quotes and writes each usable
 * price and trade date back row by row.
 */
package app.stocks;

import data.ItemMap;
import data.RowList;
import app.format.RowUtils;
import app.quotes.QuoteSource;
import app.util.DebugLog;
import app.util.KeyValueStore;

import java.util.List;

/**  app/stocks/PortfolioUpdater.java */
public class PortfolioUpdater {
    public static void updatePortfolioPrices() {


        RowList portfolioItems = KeyValueStore.queryList(
                "select symbol from portfolio")  ;
        // An empty portfolio or an empty quote result returns before the closing log line.
        if(portfolioItems.size() == 0) { return;  }

        String[] symbols = RowUtils.distinctValues(portfolioItems, "symbol")  ;

        RowList prices = QuoteSource.fetchQuotes(symbols) ;

        if(prices.size() == 0) { return;  }

        for(int index=0; index <= prices.size() - 1; index++){

            ItemMap priceItem = prices.getItem(index) ;

            String symbol = ""  ;

            if(priceItem.containsKey("Symbol")){

                Object symbolValue = priceItem.get("Symbol") ;

                if(symbolValue instanceof String) {   symbol = (String) symbolValue  ;  }
            }

            if(symbol.isEmpty()) { continue;  }

            Float newPrice = priceItem.getFloat("Last Trade (Price Only)") ;
            Long newTime = priceItem.getLong("Last Trade Date") ;

            // Zero values are skipped so stored prices are not overwritten, and if quote rows
            // repeat a symbol, the last one wins.
            if(newTime == 0 || newPrice.equals(0.0f)) { continue;  }

            String updateQuery = ("UPDATE 'portfolio' SET price_now=? , time_now=?  WHERE symbol=?");

            KeyValueStore.database.execSQL(updateQuery,
                    new Object[]{String.valueOf(newPrice), String.valueOf(newTime), symbol});
        }

        DebugLog.logVerbose("sto price_now all ... updated"  );
    }

    /** Read bytes as unsigned int, little endian **/
    public static long readUnsignedInt(byte[] byteArray, int offset) {
        // Bytes 01 02 03 04 give 0x04030201; masking with 0xFF keeps sign bits out. Requires
        // offset + 3 to lie within the array.
        long combined =   (           byteArray[offset + 0] & 0xFF)
                | ((long) (( byteArray[offset + 1] & 0xFF)) << 8)
                | ((long) (( byteArray[offset + 2] & 0xFF)) << 16)
                | ((long) (( byteArray[offset + 3] & 0xFF)) << 24)  ;

        long unsigned = combined & 0xFFFFFFFF  ;

        return unsigned  ;
    }

    /** Write long to bytes, little endian. **/
    public static void writeUnsignedInt(byte[] mOut, long value, int offset){
        int mEnd = 4  ;

        long writeValue = value  ;

        for (int i = 0; i < mEnd ; i++) {
            // The low byte comes first and bits above 32 are dropped, so 0x104030201 writes 01 02
            // 03 04.
            mOut[offset + i] = (byte) (writeValue & 0xFF);
            writeValue >>= 8  ;
        }
    }

    private static final int MAX_MEDIUM_CAPACITY = 1073741824;

    /**
     * Inputs below 3 return requiredLen + 1, so 2 gives 3. Below 2^30 the result is requiredLen /
     * 0.75 + 1, so 12 gives 17, and from 2^30 on it is Integer.MAX_VALUE.
     */
    public static int newCapacity(int requiredLen){

        return
            requiredLen < 3 ? requiredLen + 1
                : requiredLen < MAX_MEDIUM_CAPACITY ? (int) ((float) (requiredLen / 0.75f) + 1.0f)
                : Integer.MAX_VALUE  ;
    }
}

/*
 * Fills pending trade orders one at a time at the price set when they were placed. checkOrders
 * loads every order row with status 'running', shuffles them and processes only the first one. For
 * a buy it creates or averages the portfolio row and releases the held cash plus fee. For a sell
 * it releases the held shares, credits the proceeds less fee and reports profit against the
 * average buy price. Each fill writes a book entry, marks the order executed and bumps the
 * 'portfolio' and 'orders' counters in TradeActions, and the handled order is returned for
 * OrderNotifier to announce.
 */
package app.format;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.support.v4.media.StringBuilders;

import androidx.activity.TwoStrings;

import com.jaldalia.stukulu.R;

import app.stocks.TimeUtils;

import money.Fees;
import money.Numbers;

import app.core.AppContext;

import data.ItemMap;
import data.RowList;

import app.util.DebugLog;
import app.util.KeyValueStore;
import app.util.NetworkUtils;
import app.util.ResourceCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Random;

public class OrderExecutor {


    /**
     * runningOrders is overwritten with the rows loaded on each call that gets past the online
     * check. executedOrders is rebuilt only when at least one running order exists, so after an
     * early return it still holds the previous call's result.
     */
    public static RowList runningOrders, executedOrders;
    /**
     * Set to 1 while checkOrders is working and back to 0 on each normal return path; a call that
     * sees 1 does nothing.
     */
    public static int runningFlag;


    // ============================================================


    public static RowList checkOrders() {
        // Every early exit returns this empty list rather than executedOrders, so callers can loop
        // over the result without checking which path was taken.
        RowList tList = new RowList();

        // A call that overlaps one already in progress gets an empty list instead of filling a
        // second order from the same loaded rows.
        if(runningFlag == 1) {
             DebugLog.logVerbose("order check all ... already running") ;
            return tList ;
        }
        runningFlag = 1 ;

        // While offline, the flag is cleared before returning, so the next call is not blocked.
        Boolean tConn = NetworkUtils.isOnline();
        if (!tConn) {
             runningFlag = 0 ;
            return tList;
        }

        ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method dataMtd = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            dataMtd.setAccessible(true);
            boolean tState = (Boolean) dataMtd.invoke(cm);    //Here is the state of Data connection, true - enabled, false - disabled
        } catch (Exception e) {
            // state not available, ignored
        }

        // The status filter is what keeps already executed orders from being filled again.
        runningOrders = KeyValueStore.queryList("select * from  'orders' where status='running'");     // -- active

        int tOrderNum = runningOrders.size();

        // With no running orders the flag is cleared and the empty list is returned.
        if (runningOrders.size() == 0) {
            runningFlag = 0 ;
            return tList;
        }

        // Seeding with the current nanosecond time makes the choice of which running order fills
        // on this call random rather than following table order.
        Collections.shuffle(runningOrders, new Random(System.nanoTime()));

        executedOrders = new RowList();

        ItemMap tExec = new ItemMap();

        // order exec: only the first order of the shuffled list per call
        if (tOrderNum - 1 >= 0) {

            // Only index 0 is handled, so each call fills at most one order. Three running orders
            // need at least three calls, in random order.
            ItemMap tOrder = runningOrders.getItem(0);

            String tOrderSymbol = (String) tOrder.get("symbol");

            {
                long tDate = tOrder.getLong("time_set");

                String tType = (String) tOrder.get("s_type");

                // Only the in-memory row changes here. The orders update below writes price_exe,
                // time_exe and status but not s_type.
                tOrder.put("s_type", "market");

                Float tPrice = tOrder.getFloat("price_set");

                // The fill time is now, and the fill price is the stored price_set, so the order
                // executes exactly at the price it was placed with.
                tOrder.put("time_exe", TimeUtils.currentTime());
                tOrder.put("price_exe", tPrice);
            }

            {
                // These are read back from the map just updated, so tPrice and tPricePer hold the
                // same value.
                String tIDOrder = (String) tOrder.get("id_order");
                String tSymbol = (String) tOrder.get("symbol");
                String tName = (String) tOrder.get("name");
                String tCurrency = (String) tOrder.get("currency");
                int tNumShare = tOrder.getInt("n_share");
                Float tPrice = tOrder.getFloat("price_exe");
                Float tPricePer = tOrder.getFloat("price_set");
                String tOType = (String) tOrder.get("o_type");
                Long tDate = tOrder.getLong("time_exe");

                // execute only with valid, positive prices
                if (!Float.isNaN(tPrice) && !Float.isNaN(tPricePer)
                        && !Float.isInfinite(tPrice) && !Float.isInfinite(tPricePer)
                        && Float.compare(tPrice, 0f) > 0 && Float.compare(tPricePer, 0f) > 0
                        && !(tPrice <= 0) && !(tPricePer <= 0)) {

                    // For example, 10 shares filled at 25.0 give an order value of 250.0. The fee
                    // is derived from that value by Fees.calculateFee.
                    Float tOrderBalance = tNumShare * tPrice;  // value = price_exe * n_share
                    Float tFee = Fees.calculateFee(tOrderBalance);
                    Float tFeePer = Fees.calculateFee(tNumShare * tPricePer);

                    // The symbol is escaped into the query text. The code treats an empty result
                    // as holding no shares of this symbol.
                    ItemMap tItem = KeyValueStore.queryRow("select * from  'portfolio'  WHERE type='po-item' AND symbol=" + DatabaseUtils.sqlEscapeString(tSymbol));

                    DebugLog.logVerbose("order executed ... sym= "+tSymbol);

                    if (tOType.equals("buy")) {
                        if (tItem.isEmpty()) {
                            // A first purchase stores the fill price as both the purchase and
                            // current price, and the fill time as both times. The held count and
                            // n_share_max start at 0.
                            String tExecStr = StringBuilders.of("INSERT INTO 'portfolio' (symbol, name, currency, n_share ," +
                                    " n_share_hold ,price_exe , time_exe, price_now , time_now, " +
                                    " n_share_max , type)" +
                                    " VALUES (").append(KeyValueStore.joinEscaped(tSymbol, tName, tCurrency, tNumShare, 0, tPrice, tDate, tPrice, tDate, 0, "po-item")).append(")").toString();

                            KeyValueStore.database.execSQL(tExecStr);
                        } else {
                            // additional order
                            int tRawShareNum = tItem.getInt("n_share");
                            int tHoldShareNum = tItem.getInt("n_share_hold");
                            // The average purchase price is weighted over free plus held shares.
                            // For example, with 10 free and 5 held at 20.0, buying 5 at 30.0 gives
                            // (150 + 300) / 20 = 22.5.
                            int tAllShareNum = tRawShareNum + tHoldShareNum;
                            Float tMidi = tItem.getFloat("price_exe");
                            // The new free count adds the bought shares to the stored free count
                            // only; n_share_hold is left as it is.
                            int tNumShare2 = tNumShare + tItem.getInt("n_share");
                            Float tAllPrice = (tPrice * tNumShare) + (tMidi * tAllShareNum);

                            tMidi = tAllPrice / (tAllShareNum + tNumShare);

                            String tExecStr = "UPDATE 'portfolio' SET " +
                                    "price_exe='" + tMidi + "' , n_share='" + tNumShare2 + "'" +
                                    "   WHERE  type='po-item' AND " +
                                    "symbol=?";

                            // The symbol is passed as a bind argument, while the price and count
                            // are inlined as quoted text.
                            KeyValueStore.database.execSQL(tExecStr, new Object[]{tSymbol});

                        }

                        // placeOrder already took value plus fee from cash into cash_hold. Because
                        // the fill price equals the set price, fin_hold now removes exactly that
                        // amount from cash_hold without touching cash.
                        TradeActions.adjustCash(tOrderBalance + tFee, "fin_hold");

                        String tTxt0 = "";
                        // The book text is built line by line: a heading, the share count, the
                        // price with currency, the value, and the fill date.
                        tTxt0 = StringBuilders.of(tTxt0).append(ResourceCache.getString(R.string.oth_shares_bought)).append( "\n" ).toString()  ;
                        tTxt0 = StringBuilders.of(tTxt0).append(ResourceCache.getString(R.string.gen_shares) ).append( " : ").append( "  ").append( ValueFormatter.formatNumber(tNumShare, "#1F0")).append( "\n" ).toString()  ;
                        tTxt0 = StringBuilders.of(tTxt0). append(ResourceCache.getString(R.string.gen_price) ).append( " : ").append( "  ").append( ValueFormatter.formatNumber(tPrice, ""))  .append(  " ").append( tCurrency ) .append(   "\n" ) .toString()    ;
                        tTxt0 = StringBuilders.of(tTxt0). append( ResourceCache.getString(R.string.gen_value)).append(   " : ").append( "  ").append( ValueFormatter.formatNumber(tOrderBalance, "$1F0")).append(   "\n" ) .toString()    ;
                        tTxt0 = StringBuilders.of(tTxt0). append( ResourceCache.getString(R.string.gen_date)).append(   " : ").append( "  ").append( TimeUtils.formatDate(tDate)).toString() ;

                        Float tGain = tOrderBalance;

                        // A null date makes addBookEntry stamp the current time. Buys carry no
                        // social text.
                        TradeActions.addBookEntry(null, tName, tTxt0, "");
                    }

                    if (tOType.equals("sell")) {
                        Float tMidi = 0f;
                        Float tProfit = 0f ;
                        Float tProfitPrz = 0f;
                        String tLossProf = "";

                        // The cost basis is the stored average price times the shares sold. For
                        // example, an average of 20.0 with 10 shares sold at 25.0 gives a cost of
                        // 200, a value of 250 and a profit percentage of (250 - 200) / 200 * 100 =
                        // 25. A negative profit switches the label to the loss string.
                        if (!tItem.isEmpty()) {
                            tMidi = tItem.getFloat("price_exe") * tNumShare;  // share buy cost
                            tProfit = Numbers.difference(tMidi, tOrderBalance);
                            tProfitPrz = ((tOrderBalance - tMidi) / tMidi) * 100;

                            tLossProf = ResourceCache.getString(R.string.gen_profit);
                            if (tProfit < 0)
                                tLossProf = ResourceCache.getString(R.string.gen_loss);
                        }

                        // With no portfolio row, the sale credits nothing and writes no book
                        // entry, yet the order is still marked executed below.
                        if (!tItem.isEmpty()) {
                            // The shares moved to held at placement are now dropped. The free
                            // count was already reduced then.
                            TradeActions.updatePortfolioShares(tSymbol, tNumShare, "fin_hold");

                            // The seller receives the value minus the fee straight into cash.
                            // Sells never touched cash_hold.
                            TradeActions.adjustCash(tOrderBalance - tFee, "add_cash");

                            String tTxt0 = "" ;
                            tTxt0 = StringBuilders.of(tTxt0).append(   ResourceCache.getString(R.string.oth_shares_sold)).append(  "\n" ).toString() ;
                            tTxt0 = StringBuilders.of(tTxt0).append(   ResourceCache.getString(R.string.gen_shares)).append(  " : ").append(  "  ").append(  ValueFormatter.formatNumber(tNumShare, "#1F0")).append(  "\n").append(  ResourceCache.getString(R.string.gen_price)).append(  " : ").append(  "  ").append(  ValueFormatter.formatNumber(tPrice, "")) .append( " ").append(  tCurrency).append(  "\n" ).toString() ;
                            tTxt0 = StringBuilders.of(tTxt0).append(   ResourceCache.getString(R.string.gen_value) ).append(  " : ").append(  "  ").append(  ValueFormatter.formatNumber(tOrderBalance, "$1F0")).append(   "\n").toString() ;
                            tTxt0 = StringBuilders.of(tTxt0).append(   tLossProf).append(  ": ").append(   ValueFormatter.formatNumber(tProfit, "$1F0")).append(   "  ").append(   ValueFormatter.formatNumber(tProfitPrz, "()%1F2")).append(   "\n").append(   ResourceCache.getString(R.string.gen_date)).append(   " : ").append(   TimeUtils.formatDate(tDate)).toString() ;

                            String tTxt2;
                            String tBerichtMessage ;

                            tBerichtMessage =   ResourceCache.getString(R.string.oth_shares_sold);
                            tBerichtMessage = StringBuilders.of(tBerichtMessage).append(  " !!! \n").append(   ResourceCache.getString(R.string.gen_company)).append(  ": ").append(   tName).append(  "\n").append(   ResourceCache.getString(R.string.gen_value)).append(  ": ").append(   ValueFormatter.formatNumber(tOrderBalance, "F0$1")).append(  "\n").append(   tLossProf).append(  ": ").append(   ValueFormatter.formatNumber(tProfit, "F0$1")).append(  "\n").toString() ;

                            // The summary is attached as social text only when the profit is at
                            // least 50. A profit of 49.9 gives an empty string.
                            tTxt2 = (tProfit < 50) ? "" : tBerichtMessage;     // --include message only for a profit of at least 50

                            Float tGain = tOrderBalance;

                            TradeActions.addBookEntry(null, tName, tTxt0, tTxt2);
                        }
                    }

                    {
                        // The order id goes in through the "?" placeholder as the bind argument;
                        // price and time are written as quoted text.
                        String tUpdate = TwoStrings.appendAndBuild( new StringBuilder().append("UPDATE 'orders' SET price_exe='").append(tPrice)
                                .append("' , time_exe='").append(tDate)
                                .append("' , status='executed'  WHERE id_order=") ,"?", "" );

                        KeyValueStore.database.execSQL(tUpdate, new Object[]{tIDOrder});
                    }

                    // Bumping these counters lets markChanged report to portfolio and order views
                    // that their data changed.
                    TradeActions.incrementCounter("portfolio");
                    TradeActions.incrementCounter("orders");
                }

            }

            // The order is added even when the price check failed and its row stayed 'running'.
            executedOrders.add(tOrder);

            DebugLog.logVerbose("order check all ... executed / sym= "+tOrderSymbol);

        }


        // The flag is cleared only after all database writes for this order are done.
        runningFlag = 0 ;

        tExec = new ItemMap() ;

        // When running orders existed, this list holds exactly the one order handled on this call.
        return executedOrders;
    }

    // ============================================================


}

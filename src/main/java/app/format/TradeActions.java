/*
 * Keeps the game state in the local SQLite database reached through KeyValueStore. That state is
 * the cash and held cash in the single settings row (id 1), share counts in portfolio rows,
 * orders, book entries, and the schema version in the zstore table. placeOrder reserves resources
 * with the 'do_hold' modes: cash plus fee for a buy, shares for a sell. OrderExecutor later
 * releases them with 'fin_hold' when the order fills. Writes bump named counters in the static
 * counts map, so markChanged can tell each caller whether an area changed since it last asked.
 * resetGame swaps in an empty database asset and re-runs counter, flag and start-date setup.
 */
package app.format;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.StringBuilders;

import androidx.activity.result.ThreeStrings;
import androidx.preference.ResourceStrings;
import androidx.preference.FortuneLog;

import com.jaldalia.stukulu.R;

import app.stocks.TextWrapper;
import app.stocks.TimeUtils;

import config.AppConstants;

import money.Fees;
import money.Numbers;

import app.core.DatabaseHelper;

import data.ItemMap;
import data.RowList;

import app.util.KeyValueStore;

import java.util.HashMap;

public class TradeActions {


    public static DatabaseHelper tempDbHelper;
    /**
     * tableExists queries through this handle, not KeyValueStore.database, so it must be assigned
     * before that call.
     */
    public static SQLiteDatabase db;

    /**
     * counts holds one running number per area name. lastCounts, keyed "name+value", holds the
     * number each caller last saw. Both must be non-null before incrementCounter or markChanged is
     * called.
     */
    public static ItemMap counts,lastCounts;


    /**
     * Reads cash and cash_hold from settings row 1, changes them according to the mode, and always
     * writes both back. An unknown mode still rewrites the stored values unchanged and returns
     * true. For example, do_hold with 255 raises cash_hold from 0 to 255 and lowers cash through
     * Numbers.difference. Each call bumps the settings counter twice, once per updateSetting.
     */
    public static boolean adjustCash(Float aVal, String aAdjust) {

        // fin_hold			   : finalizes the held cash ,
        // do_hold			   : called on buy order placement

        String tAdjust = aAdjust;
        Float tVal = aVal;

        Float tCash = getSettingFloat("cash");
        Float tCashHold = getSettingFloat("cash_hold");

        if (tAdjust.equals("do_hold")) {
            tCashHold = tCashHold + tVal;
            tCash = Numbers.difference(tVal, tCash);
        }

        if (tAdjust.equals("cancel_hold")) {
            tCashHold = Numbers.difference(tVal, tCashHold) ;
            tCash = tCash + tVal ;
        }

        // fin_hold only shrinks the held amount. The matching cash was already taken out when the
        // hold was made.
        if (tAdjust.equals("fin_hold")) {
            tCashHold = Numbers.difference(tVal, tCashHold) ;
        }

        // add_cash credits cash without touching the held amount, as OrderExecutor does with sale
        // proceeds.
        if (tAdjust.equals("add_cash")) {
            tCash = tCash + tVal;
        }

        if (tAdjust.equals("add_cash_hold")) {
            tCashHold = tCashHold + tVal;
        }

        updateSetting("cash", (tCash));
        updateSetting("cash_hold",  (tCashHold));

        return true;
    }

    /**
     * Returns true only when sqlite_master lists a table of that name. Any exception, for example
     * from an unassigned db handle, also yields false.
     */
    public static boolean tableExists(String aName) {
        String tName = aName;
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name=?;", new String[]{tName});
            boolean tFound = cursor.getCount() >= 1;
            cursor.close();
            if (tFound)
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The flag string stores names in angle brackets, so hasFlag("abc") looks for "<abc>". The
     * string is filled by loadFlag.
     */
    public static boolean hasFlag(String aFlag) {
        return AppConstants.flags.contains("<" + aFlag + ">");
    }


    // ============================================


    public static RowList loadPortfolio(String aQueryStr) {
        String tQueryStr = aQueryStr;
        RowList tList = KeyValueStore.queryList(tQueryStr); // query

        if (tList.size() > 0) {

            Float tValueSum = 0f;
            Float tProfitSum = 0f;
            Float tTopW = 0f;
            Float tValue, tProfit, tProfitPrz;
            Float tCost;

            for (int i = 0; i <= tList.size() - 1; i++) {
                ItemMap tItem = tList.getItem(i);

                if (tItem.get("type").equals("po-item")) {

                    Float tNumRaw = tItem.getFloat("n_share");      // share num raw
                    Float tNumHold = tItem.getFloat("n_share_hold");  //  share hold num
                    // Held shares still count as owned, so value and cost use free plus held.
                    Float tNum = tNumRaw + tNumHold;      // share num

                    // For example, 10 free and 5 held shares with price_exe 20 and price_now 24
                    // give a cost of 300, a value of 360 and a profit_prz of 20.
                    tCost = tNum * tItem.getFloat("price_exe");  // share buy cost
                    tValue = tNum * tItem.getFloat("price_now");  // share value now

                    tProfit = Numbers.difference(tCost, tValue);
                    tProfitPrz = ((tValue - tCost) / tCost) * 100;

                    {
                        HashMap tInner = tList.getItem(i);
                        tInner.put("value", tValue);
                        tInner.put("profit", tProfit);
                        tInner.put("profit_prz", tProfitPrz);
                    }

                    tValueSum = tValueSum + tValue;
                    tProfitSum = tProfitSum + tProfit;

                    // top_profit starts at 0, so it stays 0 when every row shows a loss.
                    if (tTopW < tProfit) {
                        tTopW = tProfit;
                    }
                }

            }

            {
                HashMap tInner = tList.getItem(0);
                tInner.put("sum_value", tValueSum);
                tInner.put("sum_profit", tProfitSum);
                tInner.put("top_profit", tTopW);
            }

        }

        return tList;
    }


    // ==============================================================


    public static String getSettingString(String aSet) {
        String tSet = aSet;
        String tStore = null;

        Cursor tCursor = KeyValueStore.database.rawQuery("select * from settings where id=1", null);
        if (tCursor != null) {
            if (tCursor.moveToFirst()) {
                tStore = tCursor.getString(tCursor.getColumnIndex(tSet));
            }
            tCursor.close();
        }

        return tStore;
    }

    /**
     * Same lookup as getSettingString, read as a float. Callers such as adjustCash do arithmetic
     * on the result.
     */
    public static Float getSettingFloat(String aSet) {
        String tSet = aSet;
        Float tStore = null;

        Cursor tCursor = KeyValueStore.database.rawQuery("select * from settings where id=1", null);
        if (tCursor != null) {
            if (tCursor.moveToFirst()) {
                tStore = tCursor.getFloat(tCursor.getColumnIndex(tSet));
            }
            tCursor.close();
        }

        return tStore;
    }

    /**
     * The column is read as text and parsed. With no settings row the default "0" gives 0.
     */
    public static Long getSettingLong(String aSet) {
        String tSet = aSet, tResult = "0";

        Cursor tCursor = KeyValueStore.database.rawQuery("select * from settings where id=1", null);
        if (tCursor != null) {
            if (tCursor.moveToFirst()) {
                tResult = tCursor.getString(tCursor.getColumnIndex(tSet));
            }
            tCursor.close();
        }

        return Long.parseLong(tResult);
    }


    // ============================================


    public static boolean markChanged(String aName, String aValue) {
        String tName = aName;
        String tValue = aValue;

        String tKey = TextWrapper.concat(tName, "+", tValue);
        int tCur = counts.getInt(tName);

        if (!lastCounts.containsKey(tKey))
            lastCounts.put(tKey, tCur);

        if (lastCounts.getInt(tKey) != tCur) {
            lastCounts.put(tKey, tCur);
            return true;
        }

        return false;
    }

    public static void incrementCounter(String aName) {
        String tName = aName;
        int tCur = counts.getInt(tName);
        counts.put(tName, tCur + 1);
    }

    /**
     * Bumps all nine areas, so every markChanged key reports a change on its next call, as needed
     * after a reset.
     */
    public static void bumpAllCounters() {
        incrementCounter("all");
        incrementCounter("book");
        incrementCounter("currency");
        incrementCounter("fortune");
        incrementCounter("indice");
        incrementCounter("market");
        incrementCounter("orders");
        incrementCounter("portfolio");
        incrementCounter("settings");
    }


    // ============================================


    public static void loadFlag() {
        AppConstants.flags = getSettingString("flag");
    }


    // ============================================


    public static String resetGame() {
        String tMessage = "";
        try {

            KeyValueStore.close();

            KeyValueStore.copyAssetToDbPath("stukulu_empty.db");

            KeyValueStore.ensureOpen();

            // A date of 0 makes addBookEntry use the current time.
            addBookEntry(0l, "Game Reset", "Game reset (user-wish) !", "");
            updateSetting("date_begin", TimeUtils.currentTime());

            bumpAllCounters();
            loadFlag();

            FortuneLog.recordOnOpen();

            tMessage = "Ok, game reset";

        } catch (Throwable th) {
            th.printStackTrace();
            tMessage = ResourceStrings.appendAndBuild(R.string.gen_error, new StringBuilder().append(""), ", fatal error... game not reset");
        }

        return tMessage;
    }


    // ===============================================


    public static void addBookEntry(Long aDate, String aTitle, String aMessage, String aSocialTxt) {
        Long tDate = aDate;
        String tTitle = aTitle;
        String tMessage = aMessage;
        String tSocialTxt = aSocialTxt;
        String tAppendix = "no";

        if (tDate == null) {
            tDate = TimeUtils.currentTime();
        } else {
            if (tDate == 0l) {
                tDate = TimeUtils.currentTime();
            }
        }

        String tExec = StringBuilders.of("INSERT INTO 'book' (time, title, details, social ,ok)" +
                " VALUES (").append(KeyValueStore.joinEscaped(tDate, tTitle, tMessage, tSocialTxt, tAppendix)).append(")").toString();

        KeyValueStore.database.execSQL(tExec);
        incrementCounter("book");
    }


    // ============================================


    public static void placeOrder(String aOType, String aSType, String aSymbol, String aName, int aNumShare, Float aPricePer, String aCurrency, Long aDate) {
        String tOType = aOType;   // buy or sell
        String tSType = aSType;
        String tSymbol =aSymbol;
        String tName = aName;
        int tNumShare = aNumShare;
        Float tPricePer = aPricePer;
        String tCurrency = aCurrency;
        Long tDateSet = aDate;

        Float tOrderBalance = (tPricePer * tNumShare);  // value = price_set * n_share
        Float tFee = Fees.calculateFee(tOrderBalance);
        Long tDate = TimeUtils.currentTime();

        if (tOType.equals("buy")) {
            adjustCash(tOrderBalance + tFee, "do_hold");
        }

        if (tOType.equals("sell")) {
            updatePortfolioShares(tSymbol, tNumShare, "do_hold");
        }

        // time_rec is now and time_set is the caller's date. time_exe and price_exe stay "0" until
        // OrderExecutor fills the order.
        String tExec = StringBuilders.of("INSERT INTO 'orders' (o_type, s_type, symbol, name, currency" +
                " ,  n_share , time_rec , price_set , time_set , status" +
                " ,  time_exe, price_exe)" +
                " VALUES (").append(KeyValueStore.joinEscaped(tOType, tSType, tSymbol, tName, tCurrency, tNumShare, tDate, tPricePer, tDateSet, "running", "0", "0")).append(")").toString();

        KeyValueStore.database.execSQL(tExec);
    }




    // ============================================


    public static void updateSetting(String aField, Object aValue) {
        String tField = aField;
        String tValue = aValue.toString();

        String tExec = ThreeStrings.builder("UPDATE 'settings' SET ", tField, "=?").append(" WHERE id='1'").toString();
        incrementCounter("settings");

        KeyValueStore.database.execSQL(tExec, new Object[]{tValue});
    }




    // ============================================



    public static boolean updatePortfolioShares(String aSymbol, int aNumShare, String aMode) {
        String tSymbol = aSymbol;
        String tMode = aMode;
        int tNumRaw, tNumHold, tNumShare = aNumShare;

        ItemMap tItem = KeyValueStore.queryRow("select * from  'portfolio'  WHERE type='po-item' AND symbol=" + DatabaseUtils.sqlEscapeString(tSymbol));

        tNumRaw = tItem.getInt("n_share");
        tNumHold = tItem.getInt("n_share_hold");

        if (tMode.equals("do_hold")) {
            tNumHold = tNumHold + tNumShare;
            tNumRaw = tNumRaw - tNumShare;
        }

        if (tMode.equals("cancel_hold")) {
            tNumHold = tNumHold - tNumShare;
            tNumRaw = tNumRaw + tNumShare;
        }

        if (tMode.equals("fin_hold")) {
            tNumHold = tNumHold - tNumShare;
        }

        // Counts below zero are stored as 0.
        if (tNumRaw < 0)
            tNumRaw = 0;

        if (tNumHold < 0)
            tNumHold = 0;

        // add_n_share inserts a new row when the symbol has none, otherwise it raises the free
        // count by the given shares.
        if (tMode.equals("add_n_share")) {

            if (tItem.isEmpty()) {
                String tExec = StringBuilders.of("INSERT INTO 'portfolio' (symbol,  n_share ," +
                        " n_share_hold , type)" +
                        " VALUES (").append(KeyValueStore.joinEscaped(tSymbol, tNumShare, 0, "po-item")).append(")").toString();
                KeyValueStore.database.execSQL(tExec);
            } else {
                String tExec = "UPDATE 'portfolio' SET " +
                        " n_share='" + (tNumRaw + tNumShare) + "'" +
                        "    WHERE  type='po-item' AND " +
                        " symbol=?";
                KeyValueStore.database.execSQL(tExec, new Object[]{tSymbol});
            }
            // Keeps the n_share write below equal to the value just stored, so it does not undo
            // the addition.
            tNumRaw = tNumRaw + tNumShare;

        }

        {
            // Both counts are written for every mode. An unknown mode rewrites the current,
            // clamped values.
            String tExec = "UPDATE 'portfolio' SET n_share='" + tNumRaw + "'" +
                    " WHERE  type='po-item' AND " +
                    " symbol=?";
            KeyValueStore.database.execSQL(tExec, new Object[]{tSymbol});
        }

        {
            String tExec = "UPDATE 'portfolio' SET n_share_hold='" + tNumHold +
                    "' WHERE   type='po-item' AND " +
                    " symbol=?";
            KeyValueStore.database.execSQL(tExec, new Object[]{tSymbol});
        }

        if (tNumRaw + tNumHold == 0) {
            String tExec = "DELETE FROM 'portfolio'  WHERE type='po-item' AND " +
                    " symbol=?";
            KeyValueStore.database.execSQL(tExec, new Object[]{tSymbol});
        }

        return true;
    }


    // ============================================


    public static Boolean upgradeDatabase() {
        Boolean tStatus = true;

        try {

            SQLiteDatabase db = KeyValueStore.database;

            boolean tExists;
            try {

                // The existence check goes through KeyValueStore.database. A failed query counts
                // as the table not existing.
                Cursor cursor = KeyValueStore.database.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name='zstore';",
                        null);

                if (cursor.getCount() >= 1)
                    tExists = true;
                else
                    tExists = false;
                cursor.close();

            } catch (Exception e) {
                tExists = false;
            }


            if (!tExists) {
                KeyValueStore.database.execSQL(
                        "CREATE TABLE zstore(" +
                                " zkey TEXT," +
                                " zvalue TEXT " +
                                ");");

                KeyValueStore.database.execSQL(
                        "INSERT INTO 'zstore' (zkey, zvalue )  VALUES ('db_version','1')"
                );
            }


            if (KeyValueStore.getStoreInt("db_version") == 1) {
                KeyValueStore.updateStoreValue("db_version", 2);
            }

            if (KeyValueStore.getStoreInt("db_version") == 2) {
                KeyValueStore.updateStoreValue("db_version", 3);
            }

            if (KeyValueStore.getStoreInt("db_version") == 3) {
                KeyValueStore.updateStoreValue("db_version", 4);
            }

            if (KeyValueStore.getStoreInt("db_version") == 4) {
                KeyValueStore.updateStoreValue("db_version", 5);
            }

            if (KeyValueStore.getStoreInt("db_version") == 5) {
                KeyValueStore.updateStoreValue("db_version", 6);
            }

            if (KeyValueStore.getStoreInt("db_version") == 6) {
                KeyValueStore.updateStoreValue("db_version", 7);
                KeyValueStore.database.execSQL("INSERT INTO 'zstore' (zkey, zvalue) VALUES (?, ?)", new Object[]{"start_capital", "0"});
                KeyValueStore.updateStoreValue("start_capital" , 22000) ;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return tStatus;
    }


    // ============================================


}

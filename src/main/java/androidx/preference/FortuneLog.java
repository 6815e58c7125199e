package androidx.preference;

import app.format.TradeActions;
import app.util.KeyValueStore;
import data.RowList;

/** The fortune table: the player's total property over time. */
public class FortuneLog {

	/** Records the fortune once the game's database is (re)opened. */
	public static void recordOnOpen() {
		record();
	}

	/** Records the current fortune: cash, held cash and the portfolio's value. */
	public static void record() {
		RowList portfolio = TradeActions.loadPortfolio("select * from  'portfolio'  where type='po-item'");
		float value = TradeActions.getSettingFloat("cash") + TradeActions.getSettingFloat("cash_hold");
		if (portfolio.size() > 0) {
			value += portfolio.getItem(0).getFloat("sum_value");
		}
		KeyValueStore.database.execSQL("INSERT INTO 'fortune' (time, value) VALUES (?, ?)",
				new Object[]{System.currentTimeMillis(), value});
	}
}

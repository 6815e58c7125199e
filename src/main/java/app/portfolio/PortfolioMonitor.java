/*
 * Periodically refreshes portfolio prices, runs OrderExecutor.checkOrders, and dissolves holdings
 * whose newest known trade date is more than 21 days old. run first does one immediate pass that
 * also hands the executed orders to OrderNotifier. It then loops, acting on each numbered slot
 * only when isIntervalDue reports that slot due. The slots share the portfolio table read through
 * KeyValueStore and the "cash" setting kept by TradeActions, which the dissolve step credits and
 * writes back.
 */
package app.portfolio;

import androidx.preference.ResourceStrings;
import androidx.preference.FortuneLog;

import com.jaldalia.stukulu.R;

import app.format.DateUtils;
import app.format.OrderExecutor;
import app.format.OrderNotifier;
import app.format.RowUtils;
import app.format.TradeActions;
import app.format.ValueFormatter;
import app.stocks.PortfolioUpdater;
import app.util.DebugLog;
import app.util.KeyValueStore;
import app.util.ResourceCache;

import app.quotes.QuoteSource;

import money.Numbers;

import app.core.BackgroundTask;
import data.ItemMap;
import data.RowList;

import java.util.HashMap;

/**
 * Background loop: one first pass, then a check of the numbered intervals on each loop pass, about
 * every 60000 ms, until waitAndCheckStop returns true.
 */
public class PortfolioMonitor extends BackgroundTask
{

	/*
	interval 1:   3min   -> Portfolio updaten
	*/
	
	@Override
	public void run()
	{
		// The boolean result is ignored, so a stop signalled during this first wait does not skip
		// the initial pass.
		waitAndCheckStop(2000,1000);
		
		/*
		 --- ERSTER AUSF√úHRUNG VORZIEHEN ---
		*/
		
		FortuneLog.recordOnOpen();
		
		
		PortfolioUpdater.updatePortfolioPrices();
		RowList executedOrders = OrderExecutor.checkOrders();
		OrderNotifier.notifyOrders(getActivity(),executedOrders);
		
		FortuneLog.record();
		
		/*
		 --- HAUPT-INTERVAL ---
		*/
		
		
		
	  do
		{
			
			if (isIntervalDue(0,180000))
			{
				// Unlike the first pass, the executed orders returned here are discarded and never
				// reach OrderNotifier.
				OrderExecutor.checkOrders();
			}

			
			
		
			
			
			
			if (isIntervalDue(1,180000))
			{
				PortfolioUpdater.updatePortfolioPrices();
			}
			
			
			
			// Slots 7 and 8 use 12000000 ms, i.e. 200 minutes, against 180000 ms (3 minutes) for
			// slots 0 and 1.
			if (isIntervalDue(7,12000000))
			{
				RowList  port = KeyValueStore.queryList("select symbol from portfolio WHERE type='po-item'");
				
				if (port.size()!=0)
				{
					String[] symbols = RowUtils.distinctValues(port,"symbol");			
					RowList quotes = QuoteSource.fetchQuotes(symbols);
							
					if (quotes.size()!=0)
					{
						
						int i;
						for (i=0; i<=(quotes.size()-1);i++)
						{
							
							HashMap  h         = quotes.getItem(i);
							
							String   sym       = (String) h.get("Symbol");
							
							if (sym.isEmpty()) //keine Quotes bekommen
								
								break;
							
							
							Float    kurstmp   = (Float) h.get("Last Trade (Price Only)");
							
							Long     dat  = (Long) h.get("Last Trade Date");
							
							
							
							// Doubling single quotes keeps a symbol such as O'X inside the SQL
							// string literal; the later lookup and the delete repeat the same
							// escaping.
							ItemMap ds = KeyValueStore.queryRow("select * from  'portfolio'  WHERE type='po-item' AND symbol='"+sym.replace("'","''")+"'");
							
							Float     kurs  = ds.getFloat("price_now");
							Long      datn  = ds.getLong("time_now");
							Long      date  = ds.getLong("time_exe");
							Float     kaek  = ds.getFloat("price_exe");

							/*
							 * Kurs holen
							 */
							if (kurstmp!=0)
								kurs = kurstmp;
							
							// The price falls back from the quote's last trade to the stored
							// price_now, and then to price_exe when both are 0.
							if (kurs==0)
								kurs = kaek;
							
							
							/*
							 * Tage berechnen
							 */
							int days = DateUtils.daysSince(dat);
							
							// When daysSince returns -1, the day count falls back to the stored
							// time_now, then to time_exe.
							if (days==-1)
								days = DateUtils.daysSince(datn);			

							if (days==-1)
								days = DateUtils.daysSince(date);
							

							/*
							 * Unbrauchbare Investments
							 * 
							 * Interval 7:  
							 *         Kriterium    : mehr als 21 Tage keine Quotes
							 * 
							 *         Ergebnis -0> das Investment l√∂sen
							 */
							
							if (days>21)
							{
								
								// The dissolve credits the position value, kurs times n_share, to
								// cash: with 10 shares at 12.5 and cash 1000, kkwert is 125 and
								// cash becomes 1125.
								ItemMap  dsx = KeyValueStore.queryRow("select * from  'portfolio'  WHERE type='po-item' AND symbol='"+sym.replace("'","''")+"'");

								Float    cash       = TradeActions.getSettingFloat("cash");
								
								String   name       = (String) dsx.get("name");
								String   currency   = (String) dsx.get("currency");
								int      nn         = dsx.getInt("n_share");
								Float    pp         = dsx.getFloat("price_exe");
								
								Float    kkwert     = kurs    * (float)nn;
								Float    kprofit    = Numbers.difference(pp * (float)nn,kkwert);
								String   kprofits   = ResourceCache.getString(R.string.gen_profit);
								
								// The sign of Numbers.difference(execution price times shares,
								// current value) chooses the loss label over the profit label.
								if (kprofit<0)
									kprofits = ResourceCache.getString(R.string.gen_loss);
								
								
								/*
								 * Inhalt des Invents (cash-Bilanz)
								 */
								cash = cash + kkwert;

								/*
								 * Investment l√∂schen
								 */
								
								String sql  = "DELETE FROM 'portfolio'  WHERE symbol='"+sym.replace("'","''")+"'";
								// The delete matches on symbol alone, without the type='po-item'
								// filter, so every portfolio row with that symbol is removed.
								KeyValueStore.database.execSQL(sql);
								TradeActions.incrementCounter("portfolio");								
								TradeActions.updateSetting("cash",cash);
								
								
								/*
								 * Nachricht
								 */
								
						    String note = ResourceStrings.appendAndBuild(R.string.oth_not_traded_anymore,new StringBuilder()," ...\n"); 
								   note = note + ResourceCache.getString(R.string.gen_shares) +": "+ ValueFormatter.formatNumber(nn,"F0#1") +"   "+ ResourceCache.getString(R.string.gen_price)+": "+currency+" "+ValueFormatter.formatNumber(pp,"") +"\n";
								   note = note + kprofits +": "+ ValueFormatter.formatNumber(kprofit,"$1F0") +"  "+ ResourceCache.getString(R.string.gen_value)+":  "+ValueFormatter.formatNumber(kkwert,"$1F0");

								   
								// The book entry's title is the dissolved label plus the holding's
								// name. Its body lists shares, execution price, profit or loss,
								// and value.
								TradeActions.addBookEntry(null,ResourceCache.getString(R.string.oth_disolved)+": "+name,note,"") ;

								DebugLog.logVerbose("disolved...sym= "+sym +" / days= "+days);
								
							}
							
						}
						
						// only when every quote was processed
						if (i>(quotes.size()-1))
							DebugLog.logVerbose("stock alive all...checked");

					} //if (quotes.size()!=0)
					
				}  //if (port.size()!=0)
				
			}  //interval 7

			
			
			if (isIntervalDue(8,12000000))
			{
				FortuneLog.record();
				
			}
			

		}  while(!waitAndCheckStop(60000,1000)); //ALIVE-HAUPT-SCHLEIFE  
		
		
	}	
}

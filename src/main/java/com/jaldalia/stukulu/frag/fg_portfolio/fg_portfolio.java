/*
 * Shows the user's portfolio as a list: a cash row first, then one row per held stock, with values
 * recomputed from live quotes. onCreateView loads the 'po-item' rows from the database, and
 * buildRows turns them into display maps in rows. Each display map keeps its source row under
 * "raw". applyQuotes then rewrites the market, value, price and profit cells from a quote map, and
 * leaves "raw" untouched. The click handlers read selectedPosition and the "raw" entry to open the
 * symbol info or buy screen. onResume may run a one-off order check and always starts a new
 * PortfolioTask, which onPause stops through its stopped flag.
 */
package com.jaldalia.stukulu.frag.fg_portfolio;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldalia.wiz.other.ExecutionStage;

import java.util.HashMap;

import app.format.TradeActions;
import app.format.ValueFormatter;
import app.format.RowUtils;

import app.ui.MainActivity;
import app.ui.adapter.MultiViewAdapter;

import app.util.EventBus;
import app.util.TextHelper;
import app.util.ThemeManager;
import app.util.StockQuote;
import app.util.ResourceCache;

import app.core.AppContext;

import config.AppConstants;
import app.portfolio.PortfolioMonitor;

import portfolio.PortfolioTask;

import androidx.core.view.ViewCompat;

import money.Fees;

import data.ItemMap;
import data.RowList;

public class fg_portfolio extends Fragment {

    public ListView listView;
    public View view;

    public PortfolioTask portfolioTask;
    public MultiViewAdapter adapter;
    public RowList portfolioRows;
    public RowList rows;
    /**
     * Set by both click listeners and read by rawValue.
     */
    public int selectedPosition;
    public String[] symbols;
    /**
     * Resources are taken from the application context when the fragment object is constructed,
     * not from the host activity.
     */
    public Resources resources = AppContext.context.getResources();

    public MainActivity getHostActivity() {
        return (MainActivity) getActivity();
    }


    public void buildRows(RowList rowsList ) {

        // rows must already exist; onCreateView creates it before the first call. The list is
        // rebuilt from scratch, so the cash row always ends up at index 0.
        rows.clear();

        String value;
        String market;

        ItemMap itemMap = new ItemMap();
        // The cash amount carries two trailing spaces after formatting.
        value = ValueFormatter.formatNumber(TradeActions.getSettingFloat("cash"),"$1F0")+"  ";
        itemMap.put("type","cash");
        itemMap.put("title_cash",ResourceCache.getString(com.jaldalia.stukulu.R.string.gen_cash));
        itemMap.put("symbol", AppConstants.currency);
        itemMap.put("cash",value);
        rows.add(itemMap);


        for (int i=0; i<=rowsList.size()-1; i++) {

            ItemMap rowItem = rowsList.getItem(i);

            // Only 'po-item' rows become display rows, and every source row must have a non-null
            // type for this check.
            if ((((String) rowItem.get("type"))
                    .equals("po-item"))) {

                market = (String) rowItem.get("market");

                String name = TextHelper.truncate((String)rowItem.get("name"), 12, ".");
                // The symbol is shown indented and in parentheses, so "XYZ" becomes "  (XYZ)".
                String symbol = "  " + "(" + (String) rowItem.get("symbol")+")";

                value = ValueFormatter.formatNumber((String)rowItem.get("n_share"),"#1F0");
                // The value cell holds two lines: the position value, then the share count.
                value = ValueFormatter.formatNumber(rowItem.getFloat("value"),"$1F0") + "\n" + value;

                String price_exe = (String)rowItem.get("currency");

                String dot = "0";

                // Before any quote is applied, the change line under the price is formatted from
                // the fixed value "0".
                dot = ValueFormatter.formatHtml(dot,"C1%1A1F2");

                price_exe = ValueFormatter.formatNumber(rowItem.getFloat("price_now"),"") + "<br/>" + dot;

                // Both values are unboxed later, so the source row must hold non-null Float
                // objects under these keys.
                Float profit = (Float)rowItem.get("profit");
                Float profit_perc = (Float)rowItem.get("profit_prz");

                String title_profit = resources.getString(com.jaldalia.stukulu.R.string.gen_profit);
                // Only a negative profit switches the label to the loss string; zero still reads
                // as profit.
                if (profit<0) title_profit = resources.getString(com.jaldalia.stukulu.R.string.gen_loss);
                dot = ValueFormatter.formatHtml(profit_perc,"%1C1A1F2");
                profit = (Float) rowItem.get("profit");
                String profit_out = ValueFormatter.formatHtml(profit,"$1C1F0") + "<br/>" + dot;

                String symbol_step_2 =  (String) rowItem.get("symbol");
                String symbol_parsed = "flag_united_states";
                if (symbol_step_2.contains(".")) {
                    int lastLocation = symbol_step_2.lastIndexOf(".");
                    symbol_step_2.substring(lastLocation + 1, symbol_step_2.length());
                    // An exchange suffix keeps the default flag.
                }

                itemMap = new ItemMap();
                itemMap.put("type","po-item");
                // The source row is kept so that rawValue and applyQuotes can read the unformatted
                // fields.
                itemMap.put("raw",rowItem);
                itemMap.put("name",name);
                itemMap.put("symbol",symbol);
                itemMap.put("market",market);
                itemMap.put("value",value);
                itemMap.put("price_now", TextHelper.fromHtml(price_exe));
                itemMap.put("title_profit",title_profit);
                itemMap.put("profit",TextHelper.fromHtml(profit_out));
                itemMap.put("flag", symbol_parsed);
                rows.add(itemMap);

            }

        }

    }


    /**
     * Only 'po-item' rows carry a "raw" entry, so this must be called only after the row at
     * selectedPosition has been checked to be one.
     */
    public String rawValue(String key) {
        ItemMap rowItem = rows.getItem(selectedPosition);
        return (String) ((ItemMap) rowItem.get("raw")).get(key);
    }


    public void applyQuotes(ItemMap quotes) {

        // Declare the variables
        String symbol;
        String currency;
        Float currentTotal;
        Float positionHold;
        Float positionTotal;
        String price_exe;
        Float price_now;
        Float profit_perc;
        Float profit;
        String profit_help;
        String stockExchange;
        String dot;
        String div;

        // Holds the lock on rows for the whole pass, so other code synchronizing on rows never
        // sees a half-updated row.
        synchronized (rows) {

            // Loops the Rows RowList
            for (int i = 0; i <= rows.size() - 1; i++) {

                // Get the row and type
                ItemMap itemMap1 = rows.getItem(i);

                // Only on po type Items
                String type = (String) itemMap1.get("type");
                // These types have no "raw" entry and are skipped before it is read.
                if (type.equals("cash") || type.equals("po-header") || type.equals("wa-header")
                        || type.equals("po-empty") || type.equals("wa-empty")) continue;

                // Get the raw Items
                ItemMap rawItem = (ItemMap) itemMap1.get("raw");

                // get the symbol
                symbol = (String) rawItem.get("symbol");

                // Get the current quote
                ItemMap rowValue1 = quotes.getItemMap(symbol);
                // A symbol with no quote keeps the values it had before.
                if (rowValue1==null) continue;

                // skip if the quote doesn't match
                if (!(symbol.equals(rowValue1.get("Symbol")))) continue;

                if (!(itemMap1.get("type").equals(("po-item")))) continue;

                // Get the Stock Exchange
                stockExchange = (String)rowValue1.get("Stock Exchange");

                currency = (String)rowValue1.get("Currency");

                // Get the new price
                price_now = rowValue1.getFloat("Last Trade (Price Only)");

                Float price_exe_raw = rawItem.getFloat("price_exe");
                Float position_raw = rawItem.getFloat("n_share");
                positionHold = rawItem.getFloat("n_share_hold");

                // Shares held in the two counts are added together. For example, n_share 10 and
                // n_share_hold 5 at price_now 20 give positionTotal 15 and currentTotal 300.
                positionTotal = position_raw + positionHold;
                currentTotal = price_now * positionTotal;

                // Calculate the Strings for profit and position
                profit = Fees.profit(positionTotal,price_exe_raw,price_now);
                profit_help = "";

                // Calculate the percentage profit
                Float purchaseValue = positionTotal*price_exe_raw;
                Float currentValue = positionTotal*price_now;
                // With price_exe 16, the same 15 shares give purchaseValue 240 and currentValue
                // 300, so profit_perc is (300-240)/240*100 = 25. A purchase value of zero yields
                // NaN or Infinity under float division rather than an exception.
                profit_perc = (currentValue-purchaseValue)/purchaseValue*100;

                    // With held shares, the value cell reads total, shares, and the indented held
                    // count on three lines. Without them, an empty line sits between total and
                    // shares and the third line is empty.
                    if (positionHold > 0) {
                        div= "\n";
                        profit_help = "   " + ValueFormatter.formatNumber(positionHold,"F0()");
                    } else {
                        div = "\n\n";
                        profit_help = "";
                    }

                String out_value = ValueFormatter.formatNumber(currentTotal,"$1F0")+div+ValueFormatter.formatNumber(position_raw,"#1F0") +"\n"+profit_help;

                // Get the % change
                dot = ValueFormatter.formatHtml(rowValue1.get("Change in Percent"),"C1%1A1F2");

                // Get the absolute change
                div = ValueFormatter.formatHtml(rowValue1.get("Change"),"C1+1");

                // The price cell holds three HTML lines: the price, the absolute change, and the
                // percent change.
                price_exe = ValueFormatter.formatNumber(price_now,"$1")+"<br/>"+div+"<br/>"+dot;

                // The profit
                String title_profit = resources.getString(com.jaldalia.stukulu.R.string.gen_profit);
                if (profit<0) title_profit = resources.getString(com.jaldalia.stukulu.R.string.gen_loss);
                dot = ValueFormatter.formatHtml(profit_perc,"%1C1A1F2");
                // The profit cell starts with a dashed separator line, then the amount, then the
                // percentage.
                div = "---------<br/>" + ValueFormatter.formatHtml(profit,"$1C1F0") + "<br/>" + dot;

                // Update the display row, the raw row stays unchanged
                itemMap1.put("market", stockExchange);
                itemMap1.put("value", out_value);
                itemMap1.put("price_now",TextHelper.fromHtml(price_exe));
                itemMap1.put("title_profit",title_profit);
                itemMap1.put("profit",TextHelper.fromHtml(div));

            }

        }

    }


    // Executed when the GUI needs to be created or recreated
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {


        super.onCreateView(inflater,container,savedInstanceState);

        // Inflate the layout for this fragment
        view = inflater.inflate(com.jaldalia.stukulu.R.layout.fg_portfolio, container, false);

        // Instantiate the rows and adapter lists
        rows = new RowList();
        listView = (ListView) view.findViewById(com.jaldalia.stukulu.R.id.list_portfolio);

        ViewCompat.setNestedScrollingEnabled(listView, true);

        // Read the portfolio
        portfolioRows= TradeActions.loadPortfolio("select * from  'portfolio' where type='po-item' order by name asc ");

        // Collect the symbols
        symbols = RowUtils.distinctValues(portfolioRows, "symbol");

        // Build the rows
        buildRows(portfolioRows);

        // Add the quotes
        ItemMap quotes = StockQuote.fetchQuotes(symbols,"load");
        // Quotes are applied before the adapter is set, so the first display already includes
        // whatever this fetch returned.
        applyQuotes(quotes);

        // Set the adapter
        adapter = new MultiViewAdapter(this, rows);
        listView.setAdapter(adapter);

        // Adapter onClickListener and onLongClickListener
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        LongItemClickListener longItemClickListener = new LongItemClickListener();
        listView.setOnItemLongClickListener(longItemClickListener);

        // Buy button
        FloatingActionButton fab = view.findViewById(com.jaldalia.stukulu.R.id.fab);
        // The floating button opens the same buy destination as an empty-portfolio row.
        fab.setOnClickListener(new BuyClickListener());


        ThemeManager.tintChildViews((ViewGroup) view);

        return view;

    }


    // Stops the portfolio task
    @Override
    public void onPause() {

        super.onPause();
        // portfolioTask is only created in onResume, so this relies on onResume having run first.
        portfolioTask.stopped=true;

    }

    // Starts the order check if requested, then a new portfolio task
    @Override
    public void onResume() {

        super.onResume();

        if (MainActivity.pendingOrderCheck) {
            // The static flag is cleared before the check starts, so one request triggers one
            // check.
            MainActivity.pendingOrderCheck =false;
            PortfolioMonitor portfolioCheckTask = new PortfolioMonitor();
            portfolioCheckTask.attach(this, "task_portfolio_check_order");
            portfolioCheckTask.start();
        }

        portfolioTask = new PortfolioTask();
        portfolioTask.attach(this, "task_portfolio");
        // A new task is created on every resume; the previous one was stopped in onPause.
        portfolioTask.start();

    }


    public class LongItemClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectedPosition = position;
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }

    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            selectedPosition = position;

            // Address the corresponding row to update
            HashMap row = rows.getItem(position);

            // Cash, header and 'wa-empty' rows ignore taps, and a 'po-empty' row opens the buy
            // screen. Any other row is treated as a stock position and needs a "raw" entry for
            // rawValue.
            if (((String)row.get("type")).equals("cash")) {
                return;
            } else if (((String)row.get("type")).equals("po-header")) {
                return;
            } else if (((String)row.get("type")).equals("wa-header")) {
                return;
            } else if (((String)row.get("type")).equals("wa-empty")) {
                return;
            } else if (row.get("type").equals(("po-empty"))) {
                Navigation.findNavController(getHostActivity(), com.jaldalia.stukulu.R.id.nav_host_fragment)
                        .navigate(com.jaldalia.stukulu.R.id.nav_buy, null, null);
                return;
            }

            String symbol = rawValue("symbol");
            String name = rawValue("name");
            // The name and symbol are pushed under "fg_symb_info" before navigating to the symbol
            // info destination.
            EventBus.pushParams("fg_symb_info", true, "sto_name", name,"sto_symbol",symbol,ExecutionStage.executed,false);

            Navigation.findNavController(getHostActivity(), com.jaldalia.stukulu.R.id.nav_host_fragment)
                    .navigate(com.jaldalia.stukulu.R.id.nav_symb_info, null, null);

        }

    }

    public class BuyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Navigation.findNavController(getHostActivity(), com.jaldalia.stukulu.R.id.nav_host_fragment)
                    .navigate(com.jaldalia.stukulu.R.id.nav_buy, null, null);
        }
    }
}

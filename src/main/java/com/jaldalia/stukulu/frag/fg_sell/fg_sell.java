/*
 * Runs the sell screen for one portfolio holding. onCreateView reads the holding's symbol, share
 * count, purchase price and currency from the portfolio store. setupViews then binds the widgets
 * and fills them from an initial quote. The shares seek bar and the shares edit box drive each
 * other: the bar writes a count into the box, and the box's watcher clamps it to the owned shares,
 * shows profit or loss, and calls updateSellValues. onResume applies a stock picked on the
 * selection screen and starts a fresh QuoteTask, whose stopped flag onPause sets. The order button
 * checks the inputs and shows a confirmation dialog, and the change button lists every holding for
 * picking.
 */
package com.jaldalia.stukulu.frag.fg_sell;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.HashMap;

import app.chart.ChartFragment;
import app.format.ValueFormatter;
import app.stocks.TimeUtils;
import app.util.DialogUtils;
import app.util.EventBus;
import app.util.KeyValueStore;
import app.util.NetworkUtils;
import app.util.ParseUtils;
import app.util.ResourceCache;
import app.util.StockQuote;
import app.util.TextHelper;
import app.util.ThemeManager;
import app.util.TouchConsumer;
import money.Fees;
import money.Numbers;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;
import data.ItemMap;
import data.RowList;
import trade.ConfirmListener;
import trade.QuoteTask;
import garledex.UiRunnable;

public class fg_sell extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout. setupViews and bindButtons find every widget through it, so it must be set
     * before either runs.
     */
    public View rootView;
    public TextView bigPriceText;
    public TextView bigPricePercentText;
    public TextView symbolNameText;
    public TextView symbolText;
    public TextView sharesText;
    public TextView timeAgoText;
    public TextView valueLeftText;
    public TextView bidText;
    public TextView askText;
    public TextView valueSellText;
    public TextView marketText, marketStatusText;
    public EditText sharesEdit;
    public TextView profitText, boughtWoText, boughtPriceText, profitLabelText;
    public TextView priceNowText;
    /**
     * Kept in a field so the watcher can detach and reattach itself while it writes a clamped
     * count back into sharesEdit.
     */
    public ShareTextWatcher shareTextWatcher;
    /**
     * valueLeftBar is a 0..100 gauge of the value left after the sale. sharesBar runs 0..1000,
     * where 1000 means all owned shares.
     */
    public SeekBar valueLeftBar, sharesBar;
    /**
     * Share count used when the edit text does not parse and when a negative count is typed.
     */
    public static final int  NONE = 0;

    public String
            stockName,
            stockExchange,
            symbol,
            orderType;
    /**
     * price and lastPrice are set to 0 in onCreateView before any arithmetic. Below minPrice, sell
     * values and profit are not computed.
     */
    public Float
            sellValue,
            stockValue,
            price,
            lastPrice,
            minPrice = 0.001f;
    public float
            executedPrice;
    /**
     * firstLoadFlag is 1 until the first quote for the current symbol has been applied.
     */
    public int
            sellShares,
            ownedShares,
            firstLoadFlag;
    public String
            currency;
    /**
     * Compared in updateMarketStatus against the current time minus 30 minutes in milliseconds.
     */
    public Long lastTradeDate;

    /**
     * Created in every onResume. onPause and a new stock pick set its stopped flag.
     */
    public QuoteTask quoteTask;

    /**
     * Copies quote fields to the labels. It returns early if the quote is null or empty, if the
     * views are not bound yet, or if the quote has no Name. The casts assume Float prices, Integer
     * bid and ask sizes and a Long trade date.
     */
    public void updateQuote(ItemMap quote) {
        if (quote == null)
            return;
        if (quote.isEmpty())
            return;
        if (symbolNameText == null)
            return;
        if (quote.get("Name") == null)
            return;

        this.stockName = (String)quote.get("Name");

        String changePerc;

        symbolNameText.setText(TextHelper.fromHtml(
                "<b>"+ ResourceCache.getString(R.string.gen_sell)+":</b>    "+ (String)quote.get("Name")));
        symbolText.setText(  "  ("+(String)quote.get("Symbol")+")");
        marketText.setText( ResourceCache.getString(R.string.gen_market) +": "+(String)quote.get("Stock Exchange"));
        bigPriceText.setText(": "+ ValueFormatter.formatNumber((Float) quote.get("Last Trade (Price Only)"),"")+ " " +(String)quote.get("Currency"));
        priceNowText.setText(": "+ ValueFormatter.formatNumber((Float) quote.get("Last Trade (Price Only)"),"")+ " " +(String)quote.get("Currency"));
        changePerc = ValueFormatter.formatHtml(quote.get("Change"),"C1+1");
        String perc = ValueFormatter.formatHtml(quote.get("Change in Percent"),"C1A1%1");
        bigPricePercentText.setText(TextHelper.fromHtml(changePerc+"<br/>"+perc));
        bidText.setText(": "+ ValueFormatter.formatNumber((Float) quote.get("Bid"), "")+"  (#"+ ((Integer) quote.get("Bid Size")).intValue()+")");
        askText.setText(": "+ ValueFormatter.formatNumber((Float) quote.get("Ask"),"")+"  (#"+ ((Integer) quote.get("Ask Size")).intValue()+")");

        // Casting Object to long unboxes through Long, so any other stored type throws here.
        lastTradeDate = (long)quote.get("Last Trade Date");
        timeAgoText.setText( TimeUtils.timeAgo(lastTradeDate) +" ago");

        lastPrice = quote.getFloat("Last Trade (Price Only)");
        stockExchange = (String)quote.get("Stock Exchange");

        // Only the first quote after the fragment is created, or after a new stock is picked in
        // onResume, takes the currency from the quote and resets the shares bar to 0.
        if (firstLoadFlag == 1) {
            firstLoadFlag = 0;
            currency = (String) quote.get("Currency");
            price = lastPrice = quote.getFloat("Last Trade (Price Only)");
            if( price > 0)
                stockName  = (String)quote.get("Name");
            sharesBar.setProgress(0);
        }

        // Each quote moves price and lastPrice to the latest trade. This method does not refresh
        // the sell values, so the shown values follow on the next bar or edit change.
        price = lastPrice = quote.getFloat("Last Trade (Price Only)");
        if( price > 0)
            stockName  = (String)quote.get("Name");
    }
    /**
     * Replaces whatever sits in the chart container with a new chart for the current symbol.
     * onResume calls it again after a stock is picked, so the chart follows the selection.
     */
    public void showChart() {

        ChartFragment frag_chart = new ChartFragment();
        frag_chart.symbol = symbol;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fg_chart__lay, frag_chart);
        ft.commit();
    }

    /**
     * Wires the widgets and fills them once from a fetched quote. A null symbol skips the chart,
     * but every other step still runs.
     */
    public void setupViews() {

        if(symbol !=null)
            showChart();

        Button btn_news = rootView.findViewById(R.id.btn_news);
        Button btn_change = rootView.findViewById(R.id.btn_change);
        Button btn_order = rootView.findViewById(R.id.btn_order);

        valueLeftBar = rootView.findViewById(R.id.pbar__value_left);
        sharesBar = rootView.findViewById(R.id.sbar_shares);

        askText = rootView.findViewById(R.id.txt_ask);
        bidText = rootView.findViewById(R.id.txt_bid);
        marketText = rootView.findViewById(R.id.txt_market);
        marketStatusText = rootView.findViewById(R.id.txt__market_status);
        valueSellText = rootView.findViewById(R.id.txt__value_sell);
        bigPriceText = rootView.findViewById(R.id.txt__big_price);
        priceNowText = rootView.findViewById(R.id.txt__price_now_val);
        bigPricePercentText = rootView.findViewById(R.id.txt__big_price_prz); // value, % change
        symbolNameText = rootView.findViewById(R.id.txt__s_name);
        symbolText = rootView.findViewById(R.id.txt__s_symbol);
        sharesText = rootView.findViewById(R.id.txt__shares_val);
        profitText = rootView.findViewById(R.id.txt__profit_val);
        profitLabelText = rootView.findViewById(R.id.txt__profit_kew);
        timeAgoText = rootView.findViewById(R.id.txt__time_ago);
        valueLeftText = rootView.findViewById(R.id.txt__value_left);
        boughtWoText = rootView.findViewById(R.id.txt_bought_wo);
        boughtPriceText = rootView.findViewById(R.id.txt_bought_price);
        sharesEdit = rootView.findViewById(R.id.edi_shares);
        shareTextWatcher= new ShareTextWatcher();
        // The watcher is attached before the "0" below is written. That write runs it once:
        // sellShares becomes 0, and it stops at the minPrice check because price is still 0.
        sharesEdit.addTextChangedListener(shareTextWatcher);

        // Format "#1F0" is used for whole share counts here and in the order message.
        sharesText.setText(": "+ ValueFormatter.formatNumber(ownedShares, "#1F0"));
        valueSellText.setText(" : 0");
        valueLeftText.setText(" : "+ ValueFormatter.formatNumber(
                stockValue,""));

        sharesEdit.setText("0");
        if(currency ==null)
            currency ="";

        boughtWoText.setText(ResourceCache.getString(R.string.gen_bought)+"~");
        boughtPriceText.setText(": "+ ValueFormatter.formatNumber( executedPrice,"")
                +" "+currency);

        // The thumb is removed and a touch listener is set, so this bar acts as a gauge that
        // updateSellValues fills.
        valueLeftBar.setMax(100);
        valueLeftBar.setProgress(100);
        valueLeftBar.setThumb(null);
        valueLeftBar.setOnTouchListener(new TouchConsumer());

        // The progress is reset before the listener is attached, so this setProgress does not
        // trigger a share recalculation.
        sharesBar.setMax(1000);
        sharesBar.setProgress(0);
        sharesBar.setOnSeekBarChangeListener(new ShareSeekListener());


         ItemMap quote;

            // Initial quote for the current symbol. updateQuote and updateMarketStatus both accept
            // a null or empty result.
            quote = StockQuote.fetchQuote(this.symbol,"load");

        updateQuote(quote);
        updateMarketStatus(quote);
        bidText.setFocusableInTouchMode(true);
        ScrollView scroll = rootView.findViewById(R.id.scroll_sell);
        // post queues the runnable on the UI thread, so it runs after the current layout work.
        scroll.post(new UiRunnable(scroll));
    }

    /**
     * Registers this fragment as the click handler of the three buttons, then applies the theme
     * tint to the views under rootView.
     */
    public final void bindButtons(View view) {
        ((Button) view.findViewById(R.id.btn_news)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_change)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_order)).setOnClickListener(this);
        ThemeManager.tintChildViews((ViewGroup) rootView);
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value passes through. For example, a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }



    /**
     * Maps bar progress to a share count as a fraction of owned shares, truncated. With 40 owned,
     * progress 250 gives 10 shares and progress 1 gives 0.
     */
    public class ShareSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            sellShares = (int)((progress / 1000f) *ownedShares);

            // setText fires ShareTextWatcher.afterTextChanged at once, which clamps the count and
            // computes profit. updateSellValues then runs a second time with the same numbers.
            sharesEdit.setText(String.valueOf(sellShares ));
            updateSellValues();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    }

    /**
     * Runs the main sell calculation whenever the shares text changes, whether it was typed or
     * written by the bar.
     */
    public class ShareTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
           // Empty text leaves sellShares unchanged, so clearing the box keeps the previous count.
           String sh = sharesEdit.getText().toString();
            if( sh.isEmpty() )
                return;
            // Parses with NONE as the default, then replaces a negative count by NONE.
            int n = ParseUtils.parseIntOrDefault(sh,NONE);

            if(n < 0)
                sellShares = NONE;
            else
                sellShares = n;

            // Until a quote sets a price of at least minPrice, no value or profit is shown.
            if( price < minPrice)
                return;

            sellValue = price * sellShares;
            stockValue  = price *ownedShares;

            // Never sell more than the shares owned
            if(sellValue > stockValue){
                sellShares = (int)(stockValue / price);
                sellValue = price * sellShares;
                // While the watcher is detached, writing the clamped count does not re-enter it.
                // If setProgress(1000) changes the bar, the bar's own setText also runs without
                // the watcher.
                sharesEdit.removeTextChangedListener(shareTextWatcher);
                sharesEdit.setText( String.valueOf(sellShares));
                sharesBar.setProgress(1000);
                sharesEdit.addTextChangedListener(shareTextWatcher);
            }

            // Profit is computed from the purchase price against the current price for the shares
            // being sold.
            Float profit = Fees.profit(sellShares,executedPrice, price);
            profitText.setText(TextHelper.fromHtml(": " + ValueFormatter.formatHtml(
                    profit, "$1C1F0")));

            // The two checks pick the label by sign: zero or more shows profit, below zero shows
            // loss.
            if (profit >= 0) {
                profitLabelText.setText(R.string.gen_profit);
            }

            if (profit < 0) {
                profitLabelText.setText(R.string.gen_loss);
            }

           updateSellValues();
        }
    }

    /**
     * Labels the market open or closed from the age of the last trade. A null or empty quote shows
     * "---" in grey.
     */
    public void updateMarketStatus(ItemMap quote) {

        if( quote ==null
                || quote.isEmpty()){
            marketStatusText.setText("---");
            marketStatusText.setTextColor(0xFFC0C0C0);
            return;
        }


           long last_trade_date_nl = (long)quote.get("Last Trade Date");
           long now = TimeUtils.currentTime();
           String ago =  TimeUtils.timeAgo(last_trade_date_nl);
           String market_status = "---";
           int color = 0;
           final Long MULT_MINUTES = 30 * 60000L; // 30 minutes

           // For example, with now at 10:00, a trade at 9:45 reads open and one at 9:20 reads
           // closed. A trade exactly at the 30-minute cutoff matches neither, so it keeps "---"
           // with color 0.
           if( last_trade_date_nl > (now - MULT_MINUTES )){
               market_status = ResourceCache.getString(R.string.gen_open);
               color = 0xFF1D63BA;

           }
           if( last_trade_date_nl < (now - MULT_MINUTES )){
               market_status = ResourceCache.getString(R.string.gen_closed);
               color = 0xFFBA1D3E;
           }


           timeAgoText.setText( ago +" ago");
           marketStatusText.setText(market_status);
           marketStatusText.setTextColor(color);
    }

    /**
     * Recomputes the value sold and the value left from the current price, then sets the gauge. It
     * does nothing while price is below minPrice.
     */
    public void updateSellValues(){

        if( price < minPrice)
            return;

        Float difference;
        sellValue = price * sellShares;
        stockValue  = price *ownedShares;
        difference = Numbers.difference(sellValue,stockValue);
        valueLeftText.setText(" : "+ ValueFormatter.formatNumber (difference, "$1F0"));
        valueSellText.setText(" : "+ ValueFormatter.formatNumber (sellValue, "$1F0"));
        // Value left as a whole percent of the full holding value, truncated toward zero. It fits
        // the gauge's 0..100 range.
        int left_perc = (int)((difference / stockValue) *100f);

        valueLeftBar.setProgress(left_perc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets state before setupViews. With price at 0, the watcher and updateSellValues skip their
     * math until a quote arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fg_sell, container, false);
        price = lastPrice = 0F;
        sellShares = 0;
        // "market" is the only order type set in the shown code, so the order dialog prices the
        // sale at lastPrice.
        orderType = "market";
        firstLoadFlag = 1;
        currency = "USD";

        // The first load reads the holding's fields from 'po-item' rows without a symbol filter.
        // onResume later narrows these reads to the stock picked by the user.
        symbol = KeyValueStore.queryString("select symbol from portfolio WHERE type='po-item' ","symbol");
        ownedShares = KeyValueStore.queryInt(  "select n_share from portfolio WHERE type='po-item' ", "n_share");
        executedPrice = KeyValueStore.queryFloat(   "select price_exe from portfolio WHERE type='po-item' ", "price_exe");
        currency = KeyValueStore.queryString(  "select currency from portfolio WHERE type='po-item' ","currency");

        // With no holding, the user is told there is nothing to sell. The views are still built
        // and the buttons bound, so the screen shows empty values.
        if(symbol ==null){
            DialogUtils.showToast(
                    getActivity(), ResourceCache.getString(R.string.fg_sell__no_stock_to_sell));
            setupViews();
            bindButtons(rootView);
            return rootView;
        }
        // Until a quote arrives, stockValue holds the cost of the holding: shares times purchase
        // price. For example, 40 shares at 12.5 gives 500.
        HashMap<String,String> row    = KeyValueStore.queryRow(
                "select * from  'portfolio'  WHERE type='po-item' AND symbol='"+escapeSql(symbol)+"'");
        float shares_internal = Float.parseFloat(row.get("n_share"));
        float price_executed_internal = Float.parseFloat(row.get("price_exe"));
        stockValue = shares_internal * price_executed_internal;

        setupViews();
        bindButtons(rootView);
        return rootView;
    }

    /**
     * Sets the stopped flag of the task started in onResume, so quote updates are flagged to stop
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.quoteTask.stopped = true;
    }

    /**
     * Returned params carry the stock picked on the selection screen under mystock_sel.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String,Object> params = EventBus.pollParams(
                "fg_mystock_sel",true,
                "fg_sell mystock sel",true, ExecutionStage.executed, true);

            if (params != null) {
                // Makes the next quote take the new stock's currency and reset the shares bar to
                // 0.
                firstLoadFlag= 1;
                String pickedSymbol = (String) params.get("mystock_sel");
                this.symbol =  pickedSymbol;
                // Holding fields are reloaded for the picked symbol only. A missing currency
                // becomes empty text for the labels.
                ownedShares = KeyValueStore.queryInt(  "select * from portfolio WHERE type='po-item' AND symbol='" + escapeSql(pickedSymbol) + "'", "n_share");
                executedPrice = KeyValueStore.queryFloat(   "select * from portfolio WHERE type='po-item' AND symbol='" + escapeSql(pickedSymbol) + "'", "price_exe");
                currency  = KeyValueStore.queryString(  "select * from portfolio WHERE type='po-item' AND symbol='" + escapeSql(pickedSymbol) + "'", "currency");
                if(currency ==null)
                    currency ="";
                sharesText.setText( ResourceCache.getString(R.string.gen_shares) +" "+ ValueFormatter.formatNumber(ownedShares,"#1F0()"));
                boughtPriceText.setText(": "+ ValueFormatter.formatNumber(
                        executedPrice,"")
                        +" "+currency);
                showChart();
                // The running task is flagged stopped before a new task replaces it below.
                this.quoteTask.stopped = true;
            }
           // A quote task for the current symbol is started on every pass through onResume,
           // whether or not a new stock was picked.
           this.quoteTask = new QuoteTask();
           this.quoteTask.attach(this, "task_sell");
           this.quoteTask.symbol = symbol;
           this.quoteTask.start();

    }

    /**
     * Dispatches on the clicked button's id.
     */
    @Override
    public void onClick(View v) {

        ExecutionStage executed = ExecutionStage.executed;
        Boolean mock = false;


        switch (v.getId()) {
            case R.id.btn_news:
                // The [] placeholder is replaced by the current symbol. Without a symbol, the
                // site's home page is used instead.
                String baseUrl = "https://www.marketwatch.com/investing/stock/[]";
                String url;

                if(symbol ==null)
                    url = "https://www.marketwatch.com";
                else
                    url = baseUrl.replace("[]", symbol);

                // The URL is handed over through EventBus before the web news screen is opened.
                EventBus.pushParams("fg_webnews",true,"fg_buy webnews",true,
                        "url",url
                        , executed, mock);
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_webnews, null, null);

                break;
            case R.id.btn_order:

                // Each failing check overwrites info, so only the last failing one is shown.
                // Offline beats no symbol, which beats zero lastPrice, then zero shares, then zero
                // price.
                String info="";
                String message;

                if(price.floatValue() ==0)
                    info = ResourceCache.getString(R.string.gen_price_too_low);

                if(sellShares ==0)
                    info = ResourceCache.getString(R.string.gen_set_n_shares);

                if(lastPrice.floatValue() ==0)
                    info = ResourceCache.getString(R.string.gen_need_internet) + " ->  price is wrong !";

                if(symbol ==null){
                    info = ResourceCache.getString(
                            R.string.fg_sell__no_stock_to_sell);
                }
                if(NetworkUtils.isOffline())
                    info = ResourceCache.getString(R.string.gen_need_internet) + " -> Need to see last price";

                if( !info.isEmpty()){
                   DialogUtils.showDialogWithResIds(getActivity(),
                           ResourceCache.getString(R.string.gen_alert), info, ThemeManager.dialogBackground(),0,0,null);
                   break;
                }

                // Market orders are valued at lastPrice, others at price. For example, 10 shares
                // at 12.5 gives 125, and the commission is computed from that total.
                float totalValue = price* sellShares;

                if(orderType.equals("market"))
                    totalValue = lastPrice * sellShares;

                float commission = Fees.calculateFee(totalValue);

                    message = "@ " + stockExchange + "\n" + "\n"
                            + stockName + "\n" + "( "
                            + symbol + ")" + "\n";
                    String orderLabel = "";
                    // The label is chosen by orderType. Non-market orders also show their price
                    // and currency, while market orders show the best-price text.
                    if(orderType.equals("market"))
                        orderLabel = ResourceCache.getString(R.string.gen_market);
                    if(orderType.equals("finish"))
                        orderLabel = ResourceCache.getString(R.string.gen_stop);
                    if(orderType.equals("limit"))
                        orderLabel = ResourceCache.getString(R.string.gen_limit);
                    message = message + "\n" + orderLabel;

                    if(!orderType.equals("market")) {
                        message = message + "... ";
                        message = message + ValueFormatter.formatNumber(price, "") + " " + currency;
                    }

                if( orderType.equals("market"))
                    message = message + "... " + ResourceCache.getString(R.string.gen_best_price);

                message = message + "\n";
                message = message +  ResourceCache.getString(R.string.gen_shares) + "... "
                +ValueFormatter.formatNumber(sellShares,"#1F0");

                message = message + "\n";
                message = message +  ResourceCache.getString(R.string.gen_value) + "... "+ ValueFormatter.formatNumber(totalValue, "$1") + "\n";

                message = message + "\n";
                message = message +  ResourceCache.getString(R.string.gen_commission) + "... "+ ValueFormatter.formatNumber(commission, "$1") + "\n";
                message = TextHelper.shortenMatchingLines(message,"...",30,1.7f);



                String title = "--- " + ResourceCache.getString(R.string.gen_sell) + " - "
                        + ResourceCache.getString(R.string.gen_order) + "--- ";

                // Offers Confirm and No. ConfirmListener receives this fragment for the confirm
                // path.
                DialogUtils.showDialogWithResIds(   getActivity(),
                        title, message, ThemeManager.dialogBackground(),
                        R.string.gen_confirm, R.string.gen_no, new ConfirmListener(this));
                break;
            // When offline with an activity, a centered toast is shown and nothing else happens.
            // With a null activity, the offline check is skipped.
            case R.id.btn_change:
                Activity activity = getActivity();
                boolean noInternet;
                if (activity == null || !NetworkUtils.isOffline()) {
                    noInternet = false;
                } else {
                    Toast toast = Toast.makeText(activity.getApplicationContext(),
                            R.string.gen__no_internet, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    noInternet = true;
                }

                if (!noInternet) {

                    ArrayList<Object> portfolio_list = new RowList();

                    String query = "select * from  portfolio WHERE type='po-item'";
                    // Every portfolio holding becomes one row with "name (symbol)", " #shares" and
                    // the symbol. The local symbol hides the field inside the loop.
                    RowList row_list = KeyValueStore.queryList(query);
                    if (row_list.size() > 0) {
                        for (int i = 0; i <= row_list.size() - 1; i++) {

                            HashMap<String, String> row = row_list.getItem(i);

                            String first_col = row.get("name") + " (" + row.get("symbol") + ")";
                            String sec_col = " #" + row.get("n_share");
                            String symbol = row.get("symbol");

                            ItemMap stock_row = new ItemMap();
                            stock_row.put("column_1", first_col);
                            stock_row.put("column_2", sec_col);
                            stock_row.put("symbol", symbol);

                            portfolio_list.add(stock_row);

                        }
                    }
                    // The selection screen opens only when at least one holding exists, with the
                    // rows passed through EventBus.
                    if (portfolio_list.size() != 0) {
                        EventBus.pushParams("fg_mystock_sel", true,
                                "fg_sell mystock sel", true,
                                "portfolio_list", portfolio_list, executed, mock);
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_mystock_sel, null, null);
                    }
                }break;
        }
    }
}

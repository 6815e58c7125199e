/*
 * Runs a buy-order screen for one stock symbol: it loads a quote, shows price, bid, ask and market
 * status, and lets the user pick a share count with a slider or a text field, capped by the cash
 * left after fees. onCreateView runs setupVariables and then setupEvents, so state is filled
 * before the views are bound and the first quote is drawn. Each resume starts a BuyPriceUpdater
 * for the symbol, and each pause flags it stopped. The slider, the text field and the two update
 * methods all read and write shareCount, currentPrice and cashLimit. The order button checks that
 * state and opens a confirmation dialog, while symbol changes and news go through EventBus
 * parameters plus navigation.
 */
package com.jaldalia.stukulu.frag.fg_buy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;

import app.chart.ChartFragment;
import app.format.TradeActions;
import app.format.ValueFormatter;
import app.stocks.TimeUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.EventBus;
import app.util.TextHelper;
import app.util.ThemeManager;
import app.util.StockQuote;
import app.util.TouchConsumer;
import app.util.ViewUtils;
import app.util.ResourceCache;
import app.util.ParseUtils;
import app.util.KeyValueStore;
import garledex.BuyPriceUpdater;
import garledex.DialogClickListener;

import app.task.UiTaskRunnable;

import com.jaldalia.wiz.other.ExecutionStage;

import money.Numbers;
import money.Fees;

import data.ItemMap;

import state.BuyState;

import java.util.HashMap;

public class fg_buy extends Fragment implements View.OnClickListener
{
    public BuyPriceUpdater buyTask;
    /**
     * Spending cap for the share count, set in setupVariables from the cash setting and its fee;
     * it is the divisor for the maximum share count and for the money-left bar.
     */
    public Float cashLimit;
    public Float cashAmount;
    /**
     * tradePrice, currentPrice and lastPrice are all set from the quote's last trade price in
     * showQuote.
     */
    public float tradePrice;

    public String symbol;
    public String stockName;
    public String currency;
    public int shareCount;
    public Float currentPrice;
    public Float moneyCost;
    public Float lastPrice;
    public String orderType;
    /**
     * A value of 1 makes the next showQuote also reset the currency and the slider and save the
     * symbol to BuyState; onResume sets it again after a symbol change.
     */
    public int pendingReset;
    public Long lastTradeDate;
    public String stockExchange;
    /**
     * Share math is skipped while currentPrice is below this, which keeps cashLimit / currentPrice
     * from dividing by zero before a quote arrives.
     */
    public Float minPrice = 0.001f;

    public TextView askText;
    public TextView bidText;
    public TextView moneyCostText;
    public TextView moneyLeftText;
    public TextView marketText;
    public TextView marketStatusText;
    public TextView bigPriceText;
    public TextView bigPricePercentText;
    public TextView stockNameText;
    public TextView stockSymbolText;
    public TextView timeAgoText;
    public TextView sharesValueText;

    public EditText sharesEdit;
    public SharesTextWatcher sharesWatcher;

    public View rootView;
    public SeekBar moneyLeftBar;
    public SeekBar sharesBar;
    public ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fg_buy, container, false);
        // setupVariables must run first, because setupEvents formats cashLimit and fetches the
        // quote for the resolved symbol.
        setupVariables();
        setupEvents();
        return rootView;
    }

    private void setupVariables()
    {
        currentPrice = 0f;
        shareCount = 0;
        lastPrice = 0f;
        tradePrice = 0f;
        orderType = "market";
        pendingReset = 1;
        currency = "USD";
        // cashLimit is replaced by Numbers.difference of the fee and the raw setting, and every
        // later share limit uses this adjusted figure.
        cashLimit = TradeActions.getSettingFloat("cash");
        cashAmount = Fees.calculateFee(cashLimit);
        cashLimit = Numbers.difference(cashAmount, cashLimit);

        // The symbol may be assigned before the view is created; if not, the last symbol saved in
        // BuyState is restored.
        if (symbol == null)
        {
            symbol = BuyState.symbol;
            stockName = BuyState.name;
        }

        // Only a warning toast is shown below 7; the screen stays usable.
        if (cashLimit < 7)
        {
            DialogUtils.showToast(getActivity(), ResourceCache.getString(R.string.fg_buy__no_money));
        }

        // Runs after the BuyState fallback so the chart gets the resolved symbol.
        showChart();
    }

    private void setupEvents()
    {
        Button changeButton = rootView.findViewById(R.id.btn_change);
        Button newsButton = rootView.findViewById(R.id.btn_news);
        Button orderButton = rootView.findViewById(R.id.btn_order);

        moneyLeftBar = rootView.findViewById(R.id.pbar__money_left);
        sharesBar = rootView.findViewById(R.id.sbar_shares);

        askText = rootView.findViewById(R.id.txt_ask);
        bidText = rootView.findViewById(R.id.txt_bid);

        moneyCostText = rootView.findViewById(R.id.txt__money_cost);
        moneyLeftText = rootView.findViewById(R.id.txt__money_left);
        marketText = rootView.findViewById(R.id.txt_market);
        marketStatusText = rootView.findViewById(R.id.txt__market_status);
        bigPriceText = rootView.findViewById(R.id.txt__big_price);
        bigPricePercentText = rootView.findViewById(R.id.txt__big_price_prz);
        stockNameText = rootView.findViewById(R.id.txt__s_name);
        stockSymbolText = rootView.findViewById(R.id.txt__s_symbol);
        timeAgoText = rootView.findViewById(R.id.txt__time_ago);
        sharesValueText = rootView.findViewById(R.id.txt__shares_val);

        sharesEdit = rootView.findViewById(R.id.edi_shares);
        // The watcher is kept in a field so updateSharesValue can detach and reattach this same
        // instance.
        sharesEdit.addTextChangedListener(sharesWatcher = new SharesTextWatcher());

        moneyLeftText.setText(" : " + ValueFormatter.formatNumber(cashLimit, ""));
        // This fires the watcher and sets shareCount to 0; currentPrice is still 0 here, so both
        // update methods return at their minPrice guard.
        sharesEdit.setText("0");
        moneyCostText.setText(" : 0");

        // The money bar shows the money left as a percentage of cashLimit, starting full.
        moneyLeftBar.setMax(100);
        moneyLeftBar.setProgress(100);
        float scale = ViewUtils.density;
        moneyLeftBar.setThumb(null);
        // the money bar is display only, touches are swallowed
        moneyLeftBar.setOnTouchListener(new TouchConsumer());
        // Slider range 0..1000 is a fraction of the most shares cashLimit can buy, not a share
        // count.
        sharesBar.setMax(1000);
        sharesBar.setProgress(0);
        sharesBar.setOnSeekBarChangeListener(new SharesSeekListener());

        // The first quote is fetched synchronously while the view is being created.
        ItemMap quote = StockQuote.fetchQuote(symbol, "load");
        showQuote(quote);
        updateMarketStatus(quote);

        // If the quote was empty, showQuote returned early and lastPrice is still 0, so the next
        // two calls do nothing until a later quote arrives.
        currentPrice = lastPrice;

        updateMoneyLeft();
        updateSharesValue();
        sharesEdit.clearFocus();
        bidText.setFocusableInTouchMode(true);
        Object[] hiddenViews = {null};
        for (Object hiddenView : hiddenViews)
        {
            if (hiddenView instanceof View) {((View) hiddenView).setVisibility(View.INVISIBLE);}
        }


        scrollView = rootView.findViewById(R.id.scrl_main);
        // The task is queued on the UI thread and runs after the current layout pass.
        scrollView.post(new UiTaskRunnable(this));

        changeButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        ThemeManager.tintChildViews((ViewGroup)rootView);
    }

    public class SharesSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // No price yet means no maximum share count to scale against.
            if (currentPrice < minPrice) {return;}
            // Example: cashLimit 1000 and price 30 give sharesMax 33; progress 500 gives 0.5 * 33
            // = 16.5, truncated to 16 shares.
            int sharesMax = (int)(cashLimit / currentPrice);
            shareCount = (int) ((progress / 1000.0f) * sharesMax);
            // Setting the text also fires SharesTextWatcher, which reparses the count and runs
            // both update methods.
            sharesEdit.setText(String.valueOf(shareCount));
            updateMoneyLeft();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    public class SharesTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String text = sharesEdit.getText().toString();
            // An empty field leaves shareCount unchanged, so clearing the field to retype does not
            // reset the cost display.
            if (text.isEmpty()) {return;}
            // Text that does not parse becomes 0, and negative values are clamped to 0.
            int shares = ParseUtils.parseIntOrDefault(text, 0);
            if (shares < 0) {shareCount = 0;} else {shareCount = shares;}

            // updateSharesValue goes first because it may clamp shareCount, and updateMoneyLeft
            // must then use the clamped value.
            updateSharesValue();
            updateMoneyLeft();
        }
    }

    public void showQuote(ItemMap quote)
    {
        // Returns early for a missing quote, for views not bound yet, or for a quote without a
        // name; fields keep their previous values in each case.
        if (quote == null || quote.isEmpty()) {return;}
        if (stockNameText == null) {return;}
        if ((String) quote.get("Name") == null) {return;}
        stockName = (String) quote.get("Name");
        String nameDesc = "<b>" + ResourceCache.getString(R.string.gen_buy) + ":</b>";
        nameDesc += "    " + (String) quote.get("Name");
        stockNameText.setText(TextHelper.fromHtml(nameDesc));
        stockSymbolText.setText("  (" + (String) quote.get("Symbol") + ")");
        marketText.setText(ResourceCache.getString(R.string.gen_market) + ": " + (String) quote.get("Stock Exchange"));

        String bigPrice = ": " + ValueFormatter.formatNumber((Float)quote.get("Last Trade (Price Only)"), "") + " " + (String) quote.get("Currency");
        bigPriceText.setText(bigPrice);

        String change = ValueFormatter.formatHtml(quote.get("Change"), "C1+1");
        String percentChange = ValueFormatter.formatHtml(quote.get("Change in Percent"), "C1A1%1");
        bigPricePercentText.setText(TextHelper.fromHtml(change + "<br/>" + percentChange));

        bidText.setText(": " + ValueFormatter.formatNumber((Float)quote.get("Bid"), "") + "  (#" + ((Integer) quote.get("Bid Size")).intValue() + ")");
        askText.setText(": " + ValueFormatter.formatNumber((Float)quote.get("Ask"), "") + "  (#" + ((Integer) quote.get("Ask Size")).intValue() + ")");

        long actionDate = (Long)quote.get("Last Trade Date");
        String timeAgo = TimeUtils.timeAgo(actionDate);
        lastTradeDate = actionDate;
        timeAgoText.setText(timeAgo + " ago");

        lastPrice = (Float)quote.get("Last Trade (Price Only)");
        stockExchange = (String)quote.get("Stock Exchange");

        // Runs once after a load or a symbol change: it takes the new currency, moves the slider
        // back to 0 and saves the symbol and name to BuyState for the next visit.
        if (pendingReset == 1)
        {
            pendingReset = 0;
            currency = (String)quote.get("Currency");
            lastPrice = currentPrice = tradePrice = (Float)quote.get("Last Trade (Price Only)");
            stockName = (String)quote.get("Name");
            sharesBar.setProgress(0);
            BuyState.symbol = symbol;
            BuyState.name = stockName;
        }

        // Applies on every quote, so currentPrice always follows the latest trade price.
        lastPrice = currentPrice = tradePrice = (Float)quote.get("Last Trade (Price Only)");
    }

    public void updateMarketStatus(ItemMap quote)
    {
        String status = "---";
        if (quote != null && !quote.isEmpty())
        {
            ((Long) quote.get("Last Trade Date")).longValue();
            Long now = TimeUtils.currentTime();
            Long tradeDate = (Long) quote.get("Last Trade Date");
            String timeAgo = TimeUtils.timeAgo(tradeDate);
            // a trade within the last 30 minutes counts as an open market
            Long openWindow = 1800000L;
            int openColor = 0xFF1D63BA;
            int statusColor = 0xFFBA1D3E;
            // Example: a trade 10 minutes ago gives the open text with color 0xFF1D63BA, and one
            // 40 minutes ago gives the closed text with 0xFFBA1D3E. A trade exactly 30 minutes old
            // matches neither test, so the text stays "---" and the color becomes 0.
            if (tradeDate > now - openWindow)
            {
                status = ResourceCache.getString(R.string.gen_open);
            }
            else
            {
                openColor = 0;
            }
            if (tradeDate < now - openWindow)
            {
                status = ResourceCache.getString(R.string.gen_closed);
            }
            else
            {
                statusColor = openColor;
            }
            timeAgoText.setText(timeAgo + " ago");
            marketStatusText.setText(status);
            marketStatusText.setTextColor(statusColor);
            return;
        }
        // Without a quote, the status shows "---" in a fixed fallback color.
        marketStatusText.setText("---");
        marketStatusText.setTextColor(-4144960);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Only raises the stopped flag on the running updater; onResume always builds a new one.
        buyTask.stopped = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        buyTask = new BuyPriceUpdater();
        buyTask.attach(this, "task_buy");
        buyTask.symbol = symbol;
        buyTask.start();

        // These keys match the ones the change button pushes, so a symbol picked on the selection
        // screen is read here when the user returns.
        HashMap<String, Object> params = EventBus.pollParams
                ("fg_symb_sel", true,
                        "fg_buy symbol sel", true,
                        ExecutionStage.executed, true);
        if(params != null)
        {
            // Set before the new updater starts, so the first quote for the new symbol resets the
            // currency, the slider and BuyState.
            pendingReset = 1;
            symbol = (String)params.get("symbol_sel");
            showChart();

            // The updater started above still holds the old symbol, so it is stopped and replaced.
            buyTask.stopped = true;
            buyTask = new BuyPriceUpdater();
            buyTask.attach(this, "task_buy");
            buyTask.symbol = symbol;
            buyTask.start();
        }
    }

    public void updateMoneyLeft()
    {
        if  (currentPrice < minPrice) {return;}
        // moneyCost is stored in the field and shared with updateSharesValue and the order
        // summary.
        moneyCost = (currentPrice * shareCount);
        Float moneyLeft = Numbers.difference(moneyCost, cashLimit);
        moneyLeftText.setText(" : " + ValueFormatter.formatNumber(moneyLeft, "$1F0"));
        moneyCostText.setText(" : " + ValueFormatter.formatNumber(moneyCost, "$1F0"));
        // Example: if 750 of a 1000 cashLimit is left, the progress is 75.
        int progress = (int)((moneyLeft / cashLimit) * 100f);

        moneyLeftBar.setProgress(progress);
    }

    public void updateSharesValue()
    {
        if (currentPrice < minPrice) {return;}
        moneyCost = (currentPrice * shareCount);
        // Example: cashLimit 1000, price 30 and 50 shares typed give a cost of 1500, so shareCount
        // drops to 33 and the cost to 990.
        if (moneyCost > cashLimit)
        {
            shareCount = (int)(cashLimit / currentPrice);
            moneyCost = (currentPrice * shareCount);

            // The watcher is detached so that writing the clamped count back does not run
            // afterTextChanged again.
            sharesEdit.removeTextChangedListener(sharesWatcher);
            sharesEdit.setText(String.valueOf(shareCount));
            // A clamped count is the maximum affordable, so the slider moves to its end.
            sharesBar.setProgress(1000);
            sharesEdit.addTextChangedListener(sharesWatcher);
        }

        // Shows the most whole shares cashLimit can buy at the current price.
        int maxShares = (int)(cashLimit / currentPrice);
        sharesValueText.setText(TextHelper.fromHtml(" : " + ValueFormatter.formatNumber(maxShares, "#1F0")));
    }

    public void showChart()
    {
        // A new chart fragment replaces whatever is in the chart container, so repeated calls
        // leave one chart for the current symbol.
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.symbol = symbol;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fg_chart__lay, chartFragment);
        ft.commit();
    }

    @Override
    public void onClick(View view)
    {
        int buttonId = view.getId();
        if (buttonId == R.id.btn_news)
        {
            String baseUrl = "https://www.marketwatch.com/investing/stock/[]";
            String url = "https://www.marketwatch.com";
            // The symbol replaces the [] marker; when symbol is null, the plain base address is
            // used.
            if(symbol != null){url = baseUrl.replace("[]", symbol);}

            // The parameters are pushed before navigating, so the news screen can read the address
            // when it opens.
            EventBus.pushParams
                    ("fg_webnews", true,
                            "fg_buy webnews", true,
                            "url", url,
                            ExecutionStage.executed, false);

            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.nav_webnews, null, null);
        }
        else if (buttonId == R.id.btn_change)
        {
            // Requests a symbol selection; onResume later polls the result with the same keys.
            EventBus.pushParams
                    ("fg_symb_sel", true,
                            "fg_buy symbol sel", true,
                            ExecutionStage.executed, false);

            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.nav_symb_sel, null, null);
        }
        else if(buttonId == R.id.btn_order)
        {
            // Counts all portfolio items and those for this symbol; single quotes in the symbol
            // are doubled so it stays inside the SQL string literal.
            int portfolioSize = KeyValueStore.countRows("select count(*) from portfolio where type='po-item'", null);
            int purchasedSize = KeyValueStore.countRows("select count(*) from portfolio where type='po-item' AND symbol='" + String.valueOf(symbol).replace("'", "''") + "'", null);
            String actionDescription = "";

            // A new symbol is refused once 60 items are held, but a symbol already held can still
            // be bought.
            if (portfolioSize >= 60 && purchasedSize == 0)
            {
                actionDescription = ResourceCache.getString(R.string.gen_no_more_than);
            }
            // Each later check overwrites the message, so only the last failing one is shown:
            // offline, then zero lastPrice, zero shares, zero currentPrice, and the portfolio
            // limit last.
            if (currentPrice == 0)
            {
                actionDescription = ResourceCache.getString(R.string.gen_price_too_low);
            }
            if (shareCount == 0)
            {
                actionDescription = ResourceCache.getString(R.string.gen_set_n_shares);
            }
            if (lastPrice == 0)
            {
                actionDescription = ResourceCache.getString(R.string.gen_need_internet) + " -> Price is wrong !";
            }
            if (NetworkUtils.isOffline())
            {
                actionDescription = ResourceCache.getString(R.string.gen_need_internet) + " -> Need to see last price";
            }

            if (!actionDescription.isEmpty())
            {
                DialogUtils.showDialogWithResIds(getActivity(),
                        ResourceCache.getString(R.string.gen_alert),
                        actionDescription,
                        ThemeManager.dialogBackground(),
                        0,0,null);
            }
            else
            {
                // A market order is costed at lastPrice; any other type uses currentPrice.
                float actionPriceValue = currentPrice * shareCount;
                if (orderType.equals("market"))
                {
                    actionPriceValue = lastPrice * shareCount;
                }
                // The commission is computed on the order value and shown as its own line.
                float costValue = Fees.calculateFee(actionPriceValue);

                String orderInfo = "";
                orderInfo += "@ " + stockExchange + "\n\n";
                orderInfo += stockName + "\n";
                orderInfo += "( " + symbol + ")" + "\n";
                orderInfo += "\n";
                if (orderType.equals("market")) {orderInfo += ResourceCache.getString(R.string.gen_market); }
                if (orderType.equals("finish")) {orderInfo += ResourceCache.getString(R.string.gen_stop); }
                if (orderType.equals("limit")) {orderInfo += ResourceCache.getString(R.string.gen_limit); }

                // Other order types show their set price and currency; a market order shows the
                // best-price text instead.
                if (!orderType.equals("market"))
                {
                    orderInfo += "... " + ValueFormatter.formatNumber(currentPrice, "") + " " + currency;
                }
                else
                {
                    orderInfo += "... " + ResourceCache.getString(R.string.gen_best_price);
                }
                orderInfo += "\n";
                orderInfo += ResourceCache.getString(R.string.gen_shares) + "... " + ValueFormatter.formatNumber(shareCount, "#1F0") + "\n";
                orderInfo += ResourceCache.getString(R.string.gen_cost) + "... " + ValueFormatter.formatNumber(actionPriceValue, "$1") + "\n";
                orderInfo += "\n" + ResourceCache.getString(R.string.gen_commission) + "... " + ValueFormatter.formatNumber(costValue, "$1") + "\n";
                // Lines containing "..." are passed to shortenMatchingLines with 30 and 1.7 before
                // the text goes into the dialog.
                orderInfo = TextHelper.shortenMatchingLines(orderInfo, "...", 30, 1.7f);

                // Confirm and No buttons are attached, and the choice goes to a
                // DialogClickListener bound to this fragment.
                DialogUtils.showDialogWithResIds(getActivity(),
                        "--- ".concat(ResourceCache.getString(R.string.gen_buy)).concat(" - ").concat(ResourceCache.getString  (R.string.gen_order)).concat(" ---"),
                        orderInfo,
                        ThemeManager.dialogBackground(),
                        R.string.gen_confirm, R.string.gen_no,
                        new DialogClickListener(this));
            }
        }
    }
}

/*
 * Shows quote details for one symbol and lets the user open news for it or switch to another
 * symbol. onCreateView reads the symbol and name posted for this screen, picks stock or index
 * mode, fetches a quote and renders it as a two-column HTML table, and hosts a ChartFragment for
 * the same symbol. A symbol picked on the selection screen comes back as a polled EventBus entry,
 * which replaces symbol and name, resets quoteType and restarts InfoTask. The fields symbol,
 * quoteType, isStock and isIndex are shared state, and updateModeVisibility must set the flags
 * before showQuoteData reads them.
 */
package com.jaldalia.stukulu.frag.fg_symb_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import java.util.HashMap;
import java.util.Locale;

import app.chart.ChartFragment;

import data.ItemMap;

import app.format.ValueFormatter;

import infotask.InfoTask;

import app.table.TableBuilder;

import app.stocks.TimeUtils;

import app.util.EventBus;
import app.util.TextHelper;
import app.util.ThemeManager;
import app.util.StockQuote;
import app.util.ResourceCache;

/**
 * The news and change buttons share one handler, onClick, which dispatches on the view id.
 */
public class fg_symb_info extends Fragment implements View.OnClickListener
{
    /**
     * Left empty, because every view lookup and listener is set up in onCreateView.
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
    }

    public View rootView;
    /**
     * Label column and value column, filled together by showQuoteData so their rows line up.
     */
    public TextView dataNameText, dataValueText;
    /**
     * updateModeVisibility keeps exactly one of these visible: the first in index mode, the second
     * in stock mode.
     */
    public LinearLayout findStockLayout, findStock2Layout;

    public TextView titleText, symbolText;

    /**
     * An empty symbol does not start with "^", so unless quoteType is "indice" the screen falls
     * into stock mode.
     */
    public String symbol = "";
    public String name = "";

    /**
     * Both flags are false until updateModeVisibility first runs, and after that exactly one is
     * true, so showQuoteData adds one section.
     */
    public boolean isStock = false;
    public boolean isIndex = false;

    /**
     * Only the value "indice" selects index mode, and a new pick resets it to "" so the type of
     * the previous symbol does not carry over.
     */
    public String quoteType = "";

    /**
     * Kept as a field so a later pick can hand the same chart instance the new symbol.
     */
    public ChartFragment chartFragment;

    /**
     * Builds a label column and a value column in a TableBuilder, then shows them as HTML in two
     * TextViews. Null or empty data returns early and leaves the previous text in place. Only the
     * section whose flag is set is added, so updateModeVisibility must run before this.
     */
    public void showQuoteData (ItemMap data)
    {
        if (data == null || data.size () == 0) return;

        // The cast throws ClassCastException if the stored value is not a Long, and a missing key
        // passes null on to timeAgo.
        Long tradeDate = (Long) data.get ("Last Trade Date");
        String timeAgo = TimeUtils.timeAgo (tradeDate);

        // Rows collect in the builder's mainName and mainVal HTML strings, which are read back
        // after both sections.
        TableBuilder table = new TableBuilder (8);

        if (isStock)
        {
            table.addHeader (ResourceCache.getString (R.string.gen_company));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__exchange), (String) data.get ("Stock Exchange"));
            table.addRow ("Sector", (String) data.get ("sector"));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.gen_price), ValueFormatter.formatHtml (data.get ("Last Trade (Price Only)"), "B0") + " " + (String) data.get ("Currency"));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__change), ValueFormatter.formatHtml (data.get ("Change"), "C1+1"));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__pct) + " <big><tt>%</big></tt>", ValueFormatter.formatHtml (data.get ("Change in Percent"), "C1A1%1"));
            // The label cell is empty so the age sits alone in the value column, and only the
            // stock row appends " ago".
            table.addRow ("", timeAgo + " ago");
            table.addSeparator ();
            // Price and size share one value cell, separated by two spaces, and the bid row below
            // follows the same layout.
            table.addRow (ResourceCache.getString (R.string.gen_ask), ValueFormatter.formatHtml (data.get ("Ask"), "") + "  " + ValueFormatter.formatHtml (data.get ("Ask Size"), "()#1F0"));
            table.addRow (ResourceCache.getString (R.string.gen_bid), ValueFormatter.formatHtml (data.get ("Bid"), "") + "  " + ValueFormatter.formatHtml (data.get ("Bid Size"), "()#1F0"));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__prev_close), ValueFormatter.formatHtml (data.get ("Previous Close"), ""));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__open), ValueFormatter.formatHtml (data.get ("Open"), ""));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__52w_high), ValueFormatter.formatHtml (data.get ("52-week High"), ""));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__52w_low), ValueFormatter.formatHtml (data.get ("52-week Low"), ""));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__volume), ValueFormatter.formatHtml (data.get ("Volume"), "F0"));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__av_daily_vol), ValueFormatter.formatHtml (data.get ("Average Daily Volume"), "F0"));
        }

        // This is a separate if rather than an else, which works only because updateModeVisibility
        // never leaves both flags true.
        if (isIndex)
        {
            table.addHeader (ResourceCache.getString (R.string.fg_info_sym__index));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__index), ValueFormatter.formatHtml (data.get ("Last Trade (Price Only)"), "B0"));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__change), ValueFormatter.formatHtml (data.get ("Change"), "C1"));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__pct) + " <big><tt>%</big></tt>", ValueFormatter.formatHtml (data.get ("Change in Percent"), "C1A1%1"));
            table.addRow ("", timeAgo);
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__prev_close), ValueFormatter.formatHtml (data.get ("Previous Close"), ""));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__open), ValueFormatter.formatHtml (data.get ("Open"), ""));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__day_high), ValueFormatter.formatHtml (data.get ("Day's High"), ""));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__day_low), ValueFormatter.formatHtml (data.get ("Day's Low"), ""));
            table.addSeparator ();
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__52w_high), ValueFormatter.formatHtml (data.get ("52-week High"), ""));
            table.addRow (ResourceCache.getString (R.string.fg_info_sym__52w_low), ValueFormatter.formatHtml (data.get ("52-week Low"), ""));
        }

        // fromHtml turns the builder's markup, including the <big><tt> tags in the percent label,
        // into styled text.
        dataNameText.setText (TextHelper.fromHtml (table.mainName));
        dataValueText.setText (TextHelper.fromHtml (table.mainVal));
    }

    /**
     * Sets the mode from the symbol prefix or quoteType: for example "^ABC" gives index mode, and
     * "XYZ" with quoteType "" gives stock mode. It must run after the two layouts are looked up,
     * since it changes their visibility.
     */
    public void updateModeVisibility ()
    {
        // Symbols starting with "^" are indices
        if (symbol.startsWith ("^") || quoteType.equals ("indice"))
        {
            isStock = false;
            isIndex = true;

            findStockLayout.setVisibility (View.VISIBLE);
            findStock2Layout.setVisibility (View.GONE);
        }
        else
        {
            isStock = true;
            isIndex = false;

            findStockLayout.setVisibility (View.GONE);
            findStock2Layout.setVisibility (View.VISIBLE);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView (inflater, container, savedInstanceState);

        // The container is not passed as the attach target because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate (R.layout.fg_info_symbol, container, false);

        // Symbol and name arrive through the EventBus entry posted for this screen, not through
        // fragment arguments.
        ItemMap params = EventBus.findParams ("fg_symb_info", true, ExecutionStage.executed, false);
        symbol = params.getString ("sto_symbol", "");
        name = params.getString ("sto_name", "");

        ((Button) rootView.findViewById (R.id.btn_news)).setOnClickListener (this);
        ((Button) rootView.findViewById (R.id.btn_change)).setOnClickListener (this);

        // These lookups have to come before updateModeVisibility, which dereferences both layouts.
        findStockLayout = (LinearLayout) rootView.findViewById (R.id.lay__find_stock);
        findStock2Layout = (LinearLayout) rootView.findViewById (R.id.lay__find_stock2);

        TextView findStockText = (TextView) rootView.findViewById (R.id.txt__find_stock);
        TextView findStock2Text = (TextView) rootView.findViewById (R.id.txt__find_stock2);
        titleText = (TextView) rootView.findViewById (R.id.txt__title_symbol);
        symbolText = (TextView) rootView.findViewById (R.id.txt_symbol);
        dataNameText = (TextView) rootView.findViewById (R.id.txt__data_name);
        dataValueText = (TextView) rootView.findViewById (R.id.txt__data_val);

        Button newsButton = (Button) rootView.findViewById (R.id.btn_news);
        Button changeButton = (Button) rootView.findViewById (R.id.btn_change);

        Button looserButton = (Button) rootView.findViewById (R.id.btn_looser);
        Button gainerButton = (Button) rootView.findViewById (R.id.btn_gainer);
        Button volumeButton = (Button) rootView.findViewById (R.id.btn_volume);
        Button alikeButton = (Button) rootView.findViewById (R.id.btn_alike);
        Button profileButton = (Button) rootView.findViewById (R.id.btn_profile);

        LinearLayout chapterBegin = (LinearLayout) rootView.findViewById (R.id.lay_chapter_1);

        // The flags must be set before showQuoteData, or it would add no section at all.
        updateModeVisibility ();

        titleText.setText (name);
        symbolText.setText (symbol);

        // A null or empty result leaves both text views as inflated.
        ItemMap quoteData = StockQuote.fetchQuote (symbol, "load");
        showQuoteData (quoteData);

        chartFragment = new ChartFragment ();
        chartFragment.symbol = symbol;

        FragmentManager manager = getChildFragmentManager ();
        FragmentTransaction transaction = manager.beginTransaction ();
        // Using replace rather than add keeps a second chart from stacking in the container when
        // the view is created again.
        transaction.replace (R.id.fg_chart__lay, chartFragment);
        transaction.commit ();

        // Runs after every child view is set up so the tint reaches all of them.
        ThemeManager.tintChildViews ((ViewGroup) rootView);

        // A symbol picked on the selection screen replaces the shown one
        HashMap map = EventBus.pollParams ("fg_symb_sel", true, "fg_symb_info symbol sel", true, ExecutionStage.executed, true);
        // The selection screen sets ExecutionStage.executed to true when a row is tapped. Null means no
        // pick is pending.
        if (map != null)
        {
            // A key missing from the polled map leaves null here, which the setText calls below
            // then show as empty text.
            symbol = (String) map.get ("symbol_sel");
            name = (String) map.get ("name_sel");

            quoteType = "";
            updateModeVisibility ();

            titleText.setText (name);
            symbolText.setText (symbol);

            // The old task is only flagged, not joined, before a new one is started for the picked
            // symbol.
            infoTask.stopped = true;

            infoTask = new InfoTask ();
            infoTask.attach (this, "task_info_symbol");
            infoTask.start ();

            // The chart created earlier in this method is given the picked symbol as well.
            chartFragment.symbol = symbol;
        }

        return rootView;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public fg_symb_info () {}

    @Override
    public void onPause ()
    {
        super.onPause ();
        // Only the flag is set; nothing here waits for the task to finish.
        infoTask.stopped = true;
    }

    /**
     * Null until the first onResume or the first handled pick.
     */
    public InfoTask infoTask;

    @Override
    public void onResume ()
    {
        super.onResume ();

        // A fresh task on every resume. The previous one was flagged stopped in onPause, or is the
        // one onCreateView started for a new pick, which is stopped here.
        if (infoTask != null) infoTask.stopped = true;
        infoTask = new InfoTask ();
        infoTask.attach (this, "task_info_symbol");
        infoTask.start ();
    }

    @Override
    public void onClick(View v)
    {
        // Any other clicked id falls through both branches and does nothing.
        int id = v.getId();

        if (id == R.id.btn_news)
        {
            // Only the language code of the default locale decides the branch below.
            String language = Locale.getDefault ().getLanguage ();

            String url = "";

            if (language.startsWith ("de"))
            {
                url = "https://www.marketwatch.com/investing/stock/[]";
            }
            else
            {
                url = "https://www.marketwatch.com/investing/stock/[]";
            }

            // The "[]" placeholder gets the symbol, so "XYZ" gives a URL that ends in
            // "/stock/XYZ".
            url = url.replace ("[]", symbol);

            // The URL is pushed before navigating so the news screen can find it when it is
            // created.
            EventBus.pushParams ("fg_webnews", true, "fg_buy webnews", true, "url", url, ExecutionStage.executed, false);
            Navigation.findNavController (getActivity (), R.id.nav_host_fragment).navigate (R.id.nav_webnews, null, null);
        }
        else if (id == R.id.btn_change)
        {
            // This entry is the one the selection screen fills with its pick and marks executed,
            // and onCreateView here polls it on return.
            EventBus.pushParams ("fg_symb_sel", true, "fg_symb_info symbol sel", true, ExecutionStage.executed, false);

            Navigation.findNavController (getActivity (), R.id.nav_host_fragment).navigate (R.id.nav_symb_sel, null, null);
        }


    }
}

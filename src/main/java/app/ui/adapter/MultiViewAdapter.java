/*
 * Binds rows of a RowList into list item views for four fragment screens: events, portfolio, stock
 * selection and watchlist. Each constructor takes one fragment type, fixes viewType and gets its
 * inflater from that fragment's context. getView then routes every position to the matching
 * private builder. Each builder reads one ItemMap by string keys, copies the values into
 * TextViews, and then runs ThemeManager.tintChildViews on the row. The event, portfolio and
 * watchlist builders read the row while holding the list's monitor.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_event.fg_event;
import com.jaldalia.stukulu.frag.fg_portfolio.fg_portfolio;
import com.jaldalia.stukulu.frag.fg_symb_sel.fg_symb_sel;
import com.jaldalia.stukulu.frag.fg_watchl.fg_watchl;

import app.util.ThemeManager;
import data.ItemMap;
import data.RowList;

public class MultiViewAdapter extends BaseAdapter {

    //VIEW TYPE:
    public final int viewType;
    /**
     * These are the row kinds; viewType holds one of them, set once by the constructor overload
     * that matches the host fragment.
     */
    final private static int TYPE_EV_ROW = 0;
    final private static int TYPE_PO_ROW = 1;
    final private static int TYPE_SEL_ROW = 2;
    final private static int TYPE_WA_ROW = 3;


    /**
     * Holds the fragment given to the constructor as Object so that all four overloads share the
     * field; the portfolio constructor casts it back to read its context.
     */
    public Object host;
    public LayoutInflater inflater;
    /**
     * The rows are shared by reference with the caller rather than copied, and every builder reads
     * their elements as ItemMap.
     */
    public RowList aitems;


    /**
     * Every branch and the fallback return the same size, so the row count does not depend on
     * viewType.
     */
    @Override
    public int getCount() {

        switch(viewType)
        {
            case TYPE_EV_ROW:
                return aitems.size();
            case TYPE_PO_ROW:
                return aitems.size();
            case TYPE_SEL_ROW:
                return aitems.size();
            case TYPE_WA_ROW:
                return aitems.size();
        }

        return aitems.size();
    }

    /**
     * Always returns null; the builders read rows from aitems directly instead of going through
     * this method.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * viewType is final and every constructor sets it to one of the four cases, so exactly one
     * branch runs. The builder may reuse the recycled view or return a new one.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        switch(viewType)
        {
            case TYPE_EV_ROW: view = getViewEvent(i,view, viewGroup);break;
            case TYPE_WA_ROW: view = getViewWatchlistItem(i,view, viewGroup);break;
            case TYPE_PO_ROW: view = getViewPortf(i,view, viewGroup);break;
            case TYPE_SEL_ROW: view = getViewSelect(i,view, viewGroup);break;
        }


        return view;
    }





    /**
     * The inflater comes from the fragment's context, so the fragment needs a context at the time
     * the adapter is built.
     */
    public MultiViewAdapter(fg_event fragment, RowList aids) {
        super();

        viewType = TYPE_EV_ROW;

        host = fragment;
        aitems = aids;
        inflater = (LayoutInflater)fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Reuses the recycled row when one is passed and inflates fg_event__row only when none is.
     * Because views are reused, every field, including the ok image's visibility, is set on each
     * call so that nothing from an earlier row remains.
     */
    private View getViewEvent(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.fg_event__row, viewGroup, false);
        }



        // Reading the row under aitems' monitor means code that synchronizes on the same list
        // object cannot change it during binding.
        synchronized (aitems) {


            ItemMap aii = (ItemMap)aitems.get(i);

            ImageView imgOk = (ImageView)view.findViewById(R.id.btn_ok);

            TextView txtTitle = (TextView)view.findViewById(R.id.txt_title);
            TextView txtDetails = (TextView)view.findViewById(R.id.txt_details);
            TextView txt_time_ago = (TextView)view.findViewById(R.id.txt__time_ago);
            TextView txt_date = (TextView)view.findViewById(R.id.txt_date);



            // "yes" hides the image with INVISIBLE, which keeps its space so the row layout does
            // not shift.
            if ("yes".equals(aii.get("ok")))
                imgOk.setVisibility(View.INVISIBLE);
            else
                imgOk.setVisibility(View.VISIBLE);




            txtTitle.setText((String)aii.get("title"));
            txtDetails.setText((String)aii.get("details"));
            txt_time_ago.setText((String)aii.get("time_ago"));
            txt_date.setText((String)aii.get("date"));


            ThemeManager.tintChildViews((ViewGroup) view);
        }

        return view;
    }







    public MultiViewAdapter(fg_portfolio fragment, RowList aids) {
        super();

        viewType = TYPE_PO_ROW;

        host = fragment;
        aitems = aids;
        inflater = (LayoutInflater)((fg_portfolio) host).getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Ignores the recycled view and inflates a new one on every call, because the layout depends
     * on the row's type. For example, a row with type "cash" gets fg_portfolio__row_cash filled
     * from title_cash, symbol and cash, while a "po-item" row gets fg_portfolio__row_item.
     */
    private View getViewPortf(final int i, View view, ViewGroup viewGroup) {

        View vi = null;
        synchronized (aitems) {


            ItemMap aii = (ItemMap)aitems.get(i);

            String type = (String)aii.get("type");

            if (type.equals("cash")) {
                vi = inflater.inflate(R.layout.fg_portfolio__row_cash, viewGroup, false);

                TextView txt__title_cash = (TextView)vi.findViewById(R.id.txt__title_cash);
                TextView txt_symbol = (TextView)vi.findViewById(R.id.txt_symbol);
                TextView txt_cash = (TextView)vi.findViewById(R.id.txt_cash);

                txt__title_cash.setText((CharSequence)aii.get("title_cash"));
                txt_symbol.setText((CharSequence)aii.get("symbol"));
                txt_cash.setText((CharSequence)aii.get("cash"));
            }

            // A po-item row shows one holding: name, symbol, market, value, price_now and profit,
            // each copied from the key of the same name, plus title_profit.
            if (type.equals("po-item")) {
                vi = inflater.inflate(R.layout.fg_portfolio__row_item, viewGroup, false);

                TextView txt__po_sto_name = (TextView)vi.findViewById(R.id.txt__po_sto_name);
                TextView txt__po_sto_symbol = (TextView)vi.findViewById(R.id.txt__po_sto_symbol);

                TextView txt__po_market = (TextView)vi.findViewById(R.id.txt__po_market);
                TextView txt__po_value = (TextView)vi.findViewById(R.id.txt__po_value);

                TextView txt__po_price_now = (TextView)vi.findViewById(R.id.txt__po_price_now);
                TextView txt__po_profit = (TextView)vi.findViewById(R.id.txt__po_profit);

                TextView txt__title_profit = (TextView)vi.findViewById(R.id.txt__title_profit);
                TextView txt__title_price_now = (TextView)vi.findViewById(R.id.txt__title_price_now);
                TextView txt__title_value = (TextView)vi.findViewById(R.id.txt__title_value);


                txt__po_sto_name.setText((CharSequence)aii.get("name"));
                txt__po_sto_symbol.setText((CharSequence)aii.get("symbol"));


                txt__po_market.setText((CharSequence)aii.get("market"));
                txt__po_value.setText((CharSequence)aii.get("value"));


                txt__po_price_now.setText((CharSequence)aii.get("price_now"));
                txt__po_profit.setText((CharSequence)aii.get("profit"));


                txt__title_profit.setText((CharSequence)aii.get("title_profit"));
            }

            ThemeManager.tintChildViews((ViewGroup) vi);
        }

        return vi;
    }






    public MultiViewAdapter(fg_symb_sel fragment, RowList aids) {
        super();

        viewType = TYPE_SEL_ROW;

        host = fragment;
        aitems = aids;
        inflater = (LayoutInflater)fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Recycles the view like the event builder, inflating fg_sel_stock__row only when no view is
     * passed; name, symbol and exchange are overwritten on each call.
     */
    private View getViewSelect(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.fg_sel_stock__row, viewGroup, false);
        }

        TextView txt_name = (TextView)view.findViewById(R.id.txt_name);
        TextView txt_symbol = (TextView)view.findViewById(R.id.txt_symbol);
        TextView txt_exchange = (TextView)view.findViewById(R.id.txt_exchange);

        ItemMap aii = (ItemMap)aitems.get(i);



        txt_name.setText((String)aii.get("name"));
        txt_symbol.setText((String)aii.get("symbol"));
        txt_exchange.setText((String)aii.get("exchange"));

        ThemeManager.tintChildViews((ViewGroup) view);
        return view;
    }




    public MultiViewAdapter(fg_watchl fragment, RowList aids) {
        super();

        viewType = TYPE_WA_ROW;

        host = fragment;
        aitems = aids;
        inflater = (LayoutInflater)fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Like the portfolio builder, this inflates a new view on every call. Only rows whose type is
     * "wa-item" are filled, using name, price_now and change_now.
     */
    private View getViewWatchlistItem(final int i, View view, ViewGroup viewGroup) {

        View vi = null;
        synchronized (aitems) {


            ItemMap aii = (ItemMap)aitems.get(i);

            String type = (String)aii.get("type");


            if (type.equals("wa-item")) {
                vi = inflater.inflate(R.layout.fg_watch__row_item, viewGroup, false);

                TextView txt__wa_sto_name = (TextView)vi.findViewById(R.id.txt__wa_sto_name);
                TextView txt__wa_price_now = (TextView)vi.findViewById(R.id.txt__wa_price_now);
                TextView txt__wa_change_now = (TextView)vi.findViewById(R.id.txt__wa_change_now);

                txt__wa_sto_name.setText((CharSequence)aii.get("name"));


                txt__wa_price_now.setText((CharSequence)aii.get("price_now"));
                txt__wa_change_now.setText((CharSequence)aii.get("change_now"));
            }

            ThemeManager.tintChildViews((ViewGroup) vi);
        }

        return vi;
    }

}

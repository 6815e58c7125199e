/*
 * Lets the user pick a symbol from a searchable list and hand it back to the symbol info screen.
 * onCreateView builds the search field and a list backed by an empty RowList, and SelTask is
 * created and attached to this fragment on each onResume and flagged stopped in onPause. Tapping a
 * row reads symbol, name and exchange for that position from items, writes them into the EventBus
 * entry the info screen pushed, and pops the back stack.
 */
package com.jaldalia.stukulu.frag.fg_symb_sel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import app.ui.adapter.MultiViewAdapter;

import data.ItemMap;
import data.RowList;

import keyboard.ShowKeyboardRunnable;

import seltask.SelTask;

import garledex.UiRunnable;

import app.util.EventBus;
import app.util.NetworkUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class fg_symb_sel extends Fragment
{
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
    }

    public View rootView;

    /**
     * The adapter and getItemString both index into items, so list positions and entries in items
     * must stay in step.
     */
    public MultiViewAdapter adapter;
    public RowList items;

    public EditText searchEdit;
    public ListView listView;

    public int selectedPos;

    public
    class SymbolClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id)
        {
            // The keyboard is hidden before the screen is popped so it does not stay open over the
            // previous screen.
            ViewUtils.hideKeyboard (getActivity (), searchEdit);

            selectedPos = position;

            String symbol =             getItemString ("symbol", selectedPos);
            String name =               getItemString ("name", selectedPos);
            String exchange =           getItemString ("exchange", selectedPos);

            // Results go into the same entry the caller pushed, under keys the caller reads back
            // after this screen closes.
            ItemMap map = EventBus.findParams ("fg_symb_sel", true, ExecutionStage.executed, false);
            map.putPairs("symbol_sel", symbol, "name_sel", name, "exchange_sel", exchange, ExecutionStage.executed, true);

            NavController controller = Navigation.findNavController (getActivity (), R.id.nav_host_fragment);
            // Popping returns to the info screen, whose onCreateView then polls for this pick.
            controller.popBackStack ();
        }
    }

    public String getItemString (String key, int pos)
    {
        // The cast throws ClassCastException if a row is not an ItemMap, and a key the row lacks
        // yields null.
        ItemMap item = (ItemMap) items.get (pos);
        return (String) item.get (key);
    }

    public
    class IgnoreLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id)
        {
            // Returning true consumes the long press, so it triggers no click and no pick.
            return true;
        }
    }

    /**
     * Only the value 1 shows the message, and any other int such as 0 hides it.
     */
    public void setNotFoundVisible (int visibility)
    {
        TextView textView = (TextView) rootView.findViewById (R.id.txt_not_found);
        int visibility2 = visibility == 1 ? View.VISIBLE : View.GONE;
        textView.setVisibility (visibility2);
    }

    public void setLoadingVisible (int visibility)
    {
        ProgressBar bar = (ProgressBar) rootView.findViewById (R.id.pbar_loading);
        int visibility2 = visibility == 1 ? View.VISIBLE : View.GONE;
        bar.setVisibility (visibility2);
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        FragmentActivity activity = getActivity ();

        if (activity != null)
        {
            // The thread is started only when the fragment is attached to an activity and
            // NetworkUtils reports offline.
            if (NetworkUtils.isOffline ()) new Thread (new UiRunnable (activity)).start ();
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate (R.layout.fg_symbol_sel, container, false);

        searchEdit = (EditText) rootView.findViewById (R.id.edi_stock);
        listView = (ListView) rootView.findViewById (R.id.list_stocks);

        // Asks for the soft keyboard to be shown when this screen opens.
        getActivity ().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTextView = (TextView) rootView.findViewById (R.id.txt_title);

        setLoadingVisible (0);
        setNotFoundVisible (0);

        // A fresh list for each new view, so rows from an earlier view are not reused.
        items = new RowList ();
        adapter = new MultiViewAdapter (this, items);
        listView.setAdapter (adapter);

        listView.setOnItemClickListener (new SymbolClickListener ());
        listView.setOnItemLongClickListener (new IgnoreLongClickListener ());

        rootView.setBackground (ThemeManager.createBackgroundDrawable ());

        // The keyboard request waits 500 ms, giving the view time to be attached before focus is
        // requested.
        new Handler ().postDelayed (new ShowKeyboardRunnable (searchEdit), 500);

        ThemeManager.styleGroup ((ViewGroup) rootView);
        ThemeManager.tintChildViews ((ViewGroup) rootView);

        return rootView;
    }

    @Override
    public void onPause ()
    {
        super.onPause ();
        selTask.stopped = true;
    }

    public SelTask selTask;

    @Override
    public void onResume ()
    {
        super.onResume ();
        // A new task on every resume, since the previous one was flagged stopped in onPause.
        selTask = new SelTask ();
        selTask.attach (this, "task_sel_stock");
        selTask.start ();
    }
}

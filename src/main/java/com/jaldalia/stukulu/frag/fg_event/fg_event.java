/*
 * Shows the newest entries of the 'book' table as a list of events, and lets the user mark each
 * one as acknowledged with a tap. onCreateView queries up to 200 rows, newest first, into rows.
 * loadEvents turns them into display maps in items, and the adapter is built over items. A tap
 * reads the raw row from rows and changes the display map at the same index in items, so the two
 * lists must stay in the same order. A new EventRefreshTask is started on every resume, and
 * onPause sets the stopped flag of the current one.
 */
package com.jaldalia.stukulu.frag.fg_event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.stocks.TimeUtils;

import app.ui.adapter.EventRefreshTask;
import app.ui.adapter.MultiViewAdapter;

import java.util.HashMap;

import data.ItemMap;
import data.RowList;

import app.util.KeyValueStore;

public class fg_event extends Fragment {

    public ListView listView;
    public View view;

    /**
     * Replaced on every onResume, so it always holds the task started most recently.
     */
    public EventRefreshTask refreshTask;
    public MultiViewAdapter adapter;
    public RowList items;
    public RowList rows;
    /**
     * Position of the last item that was tapped or long-pressed.
     */
    public int pos;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Mark the fragment as retained
        setRetainInstance(true);

    }


    // Executed when the GUI needs to be created or recreated
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {


        super.onCreateView(inflater,container,savedInstanceState);

        // Inflate the layout for this fragment
        view = inflater.inflate(com.jaldalia.stukulu.R.layout.fg_event, container, false);

        getActivity();

        listView = (ListView) view.findViewById(com.jaldalia.stukulu.R.id.list_events);

        // Instantiate the Objects
        items = new RowList();
        // The query returns the newest events first and at most 200 of them, and rows keeps this
        // raw result for the click handler.
        rows = KeyValueStore.queryList("select * from  '"+"book"+"' order by time desc  LIMIT 200");


        ViewCompat.setNestedScrollingEnabled(listView, true);

        // Load data into List
        loadEvents(rows);

        // Set the adapter
        adapter = new MultiViewAdapter(this, items);
        // items is filled before the adapter is created, so the first layout already shows the
        // loaded events.
        listView.setAdapter(adapter);

        // Adapter onClickListener and onLongClickListener
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        LongItemClickListener longItemClickListener = new LongItemClickListener();
        listView.setOnItemLongClickListener(longItemClickListener);

        return view;

    }


    // Stops the refresh task
    @Override
    public void onPause() {

        super.onPause();
        // refreshTask is only created in onResume, so this relies on onResume having run first.
        refreshTask.stopped=true;

    }

    // Starts a new refresh task
    @Override
    public void onResume() {

        super.onResume();
        refreshTask = new EventRefreshTask();
        refreshTask.attach(this, "task_book");
        refreshTask.start();

    }



    public class LongItemClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            pos = position;
            // Returning true consumes the long press, so the regular item click does not fire for
            // the same gesture.
            return true;
        }

    }


    public class ItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            pos = position;

            // loadEvents adds exactly one item per row, in the same order, so while items was
            // built from this rows list the same position indexes both lists.
            HashMap rowItem = rows.getItem(pos);

            String ok = (String) rowItem.get("ok");
            // "yes" means the event is already acknowledged, so nothing changes. A row without an
            // "ok" value is marked like any other.
            if ("yes".equals(ok)) {

                return;

            } else {

                // Update the items list
                ((ItemMap) items.get(pos)).put("ok", "yes");

                // Update the list
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

                // Update the database
                String id_book = (String) rowItem.get("id_book");
                String sql = "UPDATE 'book' SET ok='yes' WHERE id_book=?";
                // id_book is bound as a parameter, so its text is never spliced into the SQL.
                KeyValueStore.database.execSQL(sql, new Object[]{id_book});

            }
        }

    }


    public void loadEvents(RowList rows) {

        // Locks on items so that other code synchronizing on the same list never sees it half
        // rebuilt.
        synchronized (items) {

            items.clear();

            // An empty result leaves items cleared, and the list shows no entries.
            if ((rows.size() == 0)) {
                return;
            }


            for (int i = 0; i <= rows.size() - 1; i++) {

                ItemMap row = rows.getItem(i);

                String date = TimeUtils.formatDate(row.getLong("time"));
                // The relative time is wrapped as two spaces plus parentheses, so a result X from
                // timeAgo becomes "  (X)".
                String time_ago = "  " + "(" + TimeUtils.timeAgo(row.getLong("time")) + ")";
                String title = (String) row.get("title");
                String details = (String) row.get("details");
                String ok = (String) row.get("ok");

                HashMap<Object, Object> hash = new ItemMap();
                // Every freshly loaded item starts with row_flash set to "no".
                hash.put("row_flash", "no");
                hash.put("id_book", (String) row.get("id_book"));
                hash.put("ok", ok);
                hash.put("date", date);
                hash.put("time_ago", time_ago);
                hash.put("title", title);
                hash.put("details", details);

                items.add(hash);

            }

        }

    }


}

/*
 * Builds a numbered list of the user's stocks and shows it in a RecyclerView. onCreate reads the
 * portfolio list from the parameters stored under "fg_mystock_sel". It turns each row into a
 * StockSelection.Row and fills the shared static StockSelection.items list and index map.
 * onCreateView lays out those rows in one column or in a grid, depending on the "column-count"
 * argument.
 */
package com.jaldalia.stukulu.frag.fg_mystock_sel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.EventBus;
import app.util.ThemeManager;

import com.jaldalia.wiz.other.ExecutionStage;

import java.util.HashMap;

import selection.StockSelection;

import data.RowList;

import stocklist.StockListAdapter;

public class fg_mystock_sel extends Fragment {

    public int columnCount = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is absent, and 0 selects the single-column
            // layout in onCreateView.
            columnCount = arguments.getInt("column-count");
        }

        // The shared static collections are emptied first, so creating the fragment again rebuilds
        // them instead of appending to them.
        StockSelection.items.clear();
        StockSelection.index.clear();

        // Read the stock list
        RowList portfolioList = (RowList) EventBus.findParams("fg_mystock_sel", true, ExecutionStage.executed,false).get("portfolio_list");
        for (int i =0 ; i<=portfolioList.size()-1;i++) {
            HashMap rowItem = portfolioList.getItem(i);
            // Labels count from 1, so the row at index 0 is labelled "1." and the row at index 2
            // is labelled "3.". Each label is unique, so no index entry overwrites another.
            StockSelection.Row row = new StockSelection.Row(Integer.toString(i+1)+".",(String)rowItem.get("column_1"),(String)rowItem.get("column_2"),(String)rowItem.get("symbol"));
            StockSelection.items.add(row);
            StockSelection.index.put(Integer.toString(i+1)+".", row);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.jaldalia.stukulu.R.layout.fg_mystock_sel, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // The adapter receives the static list filled in onCreate, so onCreate must run first.
            recyclerView.setAdapter(new StockListAdapter( StockSelection.items));
        }

        ThemeManager.styleGroup((ViewGroup) view);
        ThemeManager.tintChildViews((ViewGroup) view);
        return view;
    }
}

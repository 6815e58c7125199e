/*
 * Shows the user's watchlist as a list and lets the user open, remove or add entries. onCreateView
 * loads every stored portfolio row, turns the "wa-item" rows into display rows in items through
 * addWatchItems, then overlays prices from StockQuote.fetchQuotes through updateQuotes before
 * handing items to the adapter. The click and long-click listeners both set selectedPosition
 * first, because getSelectedField reads the row at that index. The add button pushes an EventBus
 * marker and navigates to symbol selection; on the next onCreateView that marker is polled and, if
 * present, the chosen symbol is inserted. A QuoteTask is created on each resume and flagged
 * stopped on pause.
 */
package com.jaldalia.stukulu.frag.fg_watchl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.ResourceStrings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import java.util.HashMap;

import app.ui.MainActivity;
import app.ui.adapter.MultiViewAdapter;
import data.ItemMap;
import data.RowList;
import app.format.RowUtils;
import app.format.ValueFormatter;
import store.PortfolioDb;
import tasks.QuoteTask;
import tasks.RemoveConfirmListener;
import app.text.Joiner;
import app.util.DialogUtils;
import app.util.EventBus;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import app.util.StockQuote;
import app.util.TextHelper;
import app.util.ThemeManager;
import androidx.core.view.ViewCompat;

public class fg_watchl extends Fragment {

	public QuoteTask quoteTask;
	public View rootView;
	public RowList portfolio;
	/**
	 * Display rows backing the adapter; addWatchItems clears and refills this same instance rather
	 * than replacing it, so the adapter keeps pointing at current data.
	 */
	public RowList items;
	public ListView listView;	
	/**
	 * Index into items of the last tapped or long-pressed row, written by the listeners and read
	 * by getSelectedField.
	 */
	public int selectedPosition;	 
	public MultiViewAdapter adapter;
	public String[] symbols;
	
	public MainActivity getActivityProto() { return (MainActivity) getActivity(); }
	
	/**
	 * Rebuilds items from raw database rows, keeping only rows whose type is "wa-item"; every
	 * other type is dropped, so an input with no such rows leaves items empty.
	 */
	public void addWatchItems(RowList items_raw) {
		
		String name, price, change;

		items.clear();
				
		for (int i = 0; i <= items_raw.size() - 1; i++) {
			
			ItemMap raw = items_raw.getItem(i);
			if(((String) raw.get("type")).equals("wa-item")) {
				
				name = (String) raw.get("name");
				// The change column starts as a formatted zero; only updateQuotes replaces it with
				// real change figures.
				change = ValueFormatter.formatHtml("0", "C1%1A1");
				price = ValueFormatter.formatNumber(raw.getFloat("price_now"), "$1");
							
				ItemMap item = new ItemMap();
				item.put("type", "wa-item");
				// The original row is kept so getSelectedField and updateQuotes can still reach
				// stored fields such as symbol and id_port that the display row does not copy.
				item.put("raw", raw);
				item.put("name", name);			
				item.put("price_now", price);				
				item.put("change_now", TextHelper.fromHtml(change));
				
				items.add(item);
				
			}
		}
		
	}

	/**
	 * Returns a stored field of the selected row, going through its "raw" map; it depends on
	 * selectedPosition having been set for the current items.
	 */
	public String getSelectedField(String type) {
		ItemMap item = items.getItem(selectedPosition);
		ItemMap raw = (ItemMap) item.get("raw");
		return (String) raw.get(type);
	}
	
	/**
	 * Writes new price and change text into matching display rows in place; the lock on items
	 * keeps any other code that synchronizes on the same list from seeing a row half-updated.
	 */
	public void updateQuotes(ItemMap quotes) {
		
		ItemMap quote;
		String currency, price, change, priceChange, symbol;
		synchronized (items) {
			for (int i = 0; i <= items.size() - 1; i++) {
	
				HashMap items_map = items.getItem(i);
				String type = (String) items_map.get("type");
				
				// Header, empty-placeholder and cash rows are excluded before their "raw" entry is
				// read and cast.
				if(!type.equals("cash") && !type.equals("po-header") && !type.equals("wa-header") 
						&& !type.equals("po-empty") && !type.equals("wa-empty")) {
					
					ItemMap item = (ItemMap) items_map.get("raw");
					
					symbol = (String) item.get("symbol");
					
					quote = quotes.getItemMap(symbol);
					// A quote is applied only if one exists for the symbol and its own "Symbol"
					// field equals it, so an absent or mismatched quote leaves the row unchanged.
					if(quote != null && symbol.equals(quote.get("Symbol"))) {
						
						// Only watch rows are updated even when a quote matches.
						if(!items_map.get("type").equals("wa-item")) continue;
						
						currency = (String) quote.get("Currency");
						price = ValueFormatter.formatNumber((Float) quote.get("Last Trade (Price Only)"), "$1");
											
						priceChange = ValueFormatter.formatHtml(quote.getFloat("Change in Percent"), "C1%1A1");
						change = ValueFormatter.formatHtml(quote.getFloat("Change"), "C1+1");
										
						items_map.put("price_now", price);
						// The change cell shows the absolute change on the first line and the
						// percentage change below it.
						items_map.put("change_now", TextHelper.fromHtml(change + "<br/>" + priceChange));
					}
				}
			}
		}
	}

	public class ItemClickListener implements ListView.OnItemClickListener {
		
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			// Stored before getSelectedField is called so it reads the tapped row.
			selectedPosition = position;
			
			HashMap map = (HashMap) items.getItem(position);
			
			if(!((String) map.get("type")).equals("cash") && !((String) map.get("type")).equals("po-header")
					&& !((String) map.get("type")).equals("wa-header") && !((String) map.get("type")).equals("wa-empty")) {
			
				// Tapping the empty portfolio placeholder opens the buy screen instead of symbol
				// info.
				if(map.get("type").equals("po-empty")) {
					Navigation.findNavController(getActivityProto(), R.id.nav_host_fragment).navigate(R.id.nav_buy, null, null);
					return;
				}
				
				String symbol = getSelectedField("symbol");
				String name = getSelectedField("name");			
				
				// The symbol-info screen receives the name and symbol through this EventBus entry
				// rather than navigation arguments.
				EventBus.pushParams("fg_symb_info", true, "sto_name", name, "sto_symbol", symbol, ExecutionStage.executed, false);
				
				Navigation.findNavController(getActivityProto(), R.id.nav_host_fragment).navigate(R.id.nav_symb_info, null, null);
			
			}
			
		}
	}
	

	public class RemoveItemLongClickListener implements ListView.OnItemLongClickListener {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
			selectedPosition = position;
			final ItemMap item = (ItemMap) items.get(position);
			
			// Long presses on anything but a watch row are consumed without a dialog.
			if(!((String) item.get("type")).equals("wa-item")) return true;
						
			final String name = getSelectedField("name");
			final String idPort = getSelectedField("id_port");
			String title = ResourceCache.getString(R.string.gen_remove);
			String msg = ResourceStrings.appendAndBuild(R.string.fg_port__from_watchlist, Joiner.join(name, "\n\n "), " \n");
						
			// The listener is given the row's id_port so the confirmed removal can target that
			// stored row.
			RemoveConfirmListener dialogListener = new RemoveConfirmListener(this, idPort);
									
			DialogUtils.showDialogWithResIds(getActivityProto(), title, msg, ThemeManager.dialogBackground(), R.string.gen_remove,
					R.string.gen_no, dialogListener);
							
			// Returning true marks the long press as consumed, so the item click listener does not
			// also fire.
			return true;
		}
		
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);	
		
        rootView = inflater.inflate(R.layout.fg_watch, container, false);
		
		listView = rootView.findViewById(R.id.list_portfolio);
	
		// Must exist before addWatchItems, which clears it, and before the adapter is built around
		// it.
		items = new RowList();

		ViewCompat.setNestedScrollingEnabled(listView, true); 
		
		portfolio = PortfolioDb.loadAll();
		symbols = RowUtils.distinctValues(portfolio, "symbol");

		addWatchItems(portfolio);
					
		// Quotes are fetched for every distinct stored symbol and applied before the adapter first
		// draws the list.
		updateQuotes(StockQuote.fetchQuotes(symbols, "load"));
		
		adapter = new MultiViewAdapter(this, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnItemLongClickListener(new RemoveItemLongClickListener());

		((FloatingActionButton) rootView.findViewById(R.id.fab)).setOnClickListener(new SymbolSelectClickListener());
		
		ThemeManager.tintChildViews((ViewGroup) rootView);		
		
		// Non-null only when the marker pushed by SymbolSelectClickListener is present; it then
		// carries symbol_sel and name_sel from the selection screen.
		HashMap params = EventBus.pollParams("fg_symb_sel", true,
									      "fg_portfolio symbol sel", true,
									      ExecutionStage.executed, true);

		if(params != null) {
			
			// the watchlist holds at most 60 entries
			if(KeyValueStore.countRows("select count(*) from portfolio where type='wa-item'", null) >= 60) {
				
				// With 59 stored watch rows the count check passes and the insert runs; at 60 this
				// alert appears and nothing is inserted.
				DialogUtils.showDialogWithResIds(getActivityProto(), ResourceCache.getString(R.string.gen_alert), ResourceCache.getString(R.string.gen_no_more_than),
						                         ThemeManager.dialogBackground(), 0, 0, null);				
				
			} else {
			
				ItemMap item = new ItemMap();
				item.put("symbol", (String) params.get("symbol_sel"));
				item.put("name", (String) params.get("name_sel"));			
				
				String symbol = (String) item.get("symbol");
				String name = (String) item.get("name");
				
				// A new entry is stored with price 0, so its price cell shows a formatted zero
				// until a quote for it is applied.
				String price = "0";
				String type = "wa-item";
				
				// Values are passed through joinEscaped before being spliced into the SQL text.
				KeyValueStore.database.execSQL("INSERT INTO 'portfolio' ("
																	+ "symbol, name, price_now"
																	+ "  , type"
																	+ ") VALUES ("
																	+ KeyValueStore.joinEscaped(symbol, name, price
																	                          , type)
																	+ ")");
		
				// The table is reloaded after the insert so items and symbols include the new row.
				portfolio = PortfolioDb.loadAll();
				symbols = RowUtils.distinctValues(portfolio, "symbol");
		
				addWatchItems(portfolio);
				
				// Needed because items was refilled in place after the adapter was attached.
				adapter.notifyDataSetChanged();
			}
		}
		
		ThemeManager.styleGroup((ViewGroup) rootView);
		ThemeManager.tintChildViews((ViewGroup) rootView);
		
        return rootView;
		
    }	    
    
    public class SymbolSelectClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Leaves the marker that onCreateView polls when this fragment is shown again.
			EventBus.pushParams("fg_symb_sel", true, "fg_portfolio symbol sel", true, ExecutionStage.executed, false);
			Navigation.findNavController(getActivityProto(), R.id.nav_host_fragment).navigate(R.id.nav_symb_sel, null, null);
		}
    }

	@Override
    public void onPause() {
		super.onPause();
		// Only flags the running task; a new task is created on the next resume.
		quoteTask.stopped = true;
    }
    
    @Override
    public void onResume() {
		super.onResume();
		// A fresh task each resume, attached to this fragment under the "task_portfolio" name.
		quoteTask = new QuoteTask();
		quoteTask.attach(this, "task_portfolio");
		quoteTask.start();
    }
    
}

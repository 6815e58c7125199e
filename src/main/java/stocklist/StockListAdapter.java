/*
 * Shows the StockSelection rows in a RecyclerView, one inflated and theme-tinted view per row, and
 * on a tap hands the row's symbol back to the waiting sell screen through EventBus before popping
 * the navigation stack.
 */
package stocklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import java.util.List;

import app.util.EventBus;
import app.util.ThemeManager;
import selection.StockSelection;

/**
 * The my-stock picker's rows. A tap puts the row's symbol as "mystock_sel" into the parameters
 * the sell screen pushed, marks them executed and goes back, where the sell screen polls them.
 */
public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.RowHolder> {

	/**
	 * The list is held by reference, not copied, so later changes to it show only after the caller
	 * notifies the adapter.
	 */
	public final List<StockSelection.Row> items;

	public StockListAdapter(List<StockSelection.Row> items) {
		this.items = items;
	}

	@NonNull
	@Override
	public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fg_mystock_sel__row, parent, false);
		// Tinting at creation rather than at bind styles each row view once; a recycled view keeps
		// its tint.
		ThemeManager.tintChildViews((ViewGroup) view);
		return new RowHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RowHolder holder, int position) {
		// The holder keeps the bound row, so a click reports the row it shows now, not the one it
		// was created for.
		holder.row = items.get(position);
		holder.idText.setText(holder.row.id);
		holder.contentText.setText(holder.row.content);
		holder.detailsText.setText(holder.row.details);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final TextView idText;
		public final TextView contentText;
		public final TextView detailsText;
		public StockSelection.Row row;

		public RowHolder(View view) {
			super(view);
			idText = view.findViewById(R.id.txt_id);
			contentText = view.findViewById(R.id.txt_content);
			detailsText = view.findViewById(R.id.txt_details);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The parameter set under "fg_mystock_sel" gets the symbol and its executed flag set
			// to true in one putPairs call, before the back navigation that returns to the sell
			// screen.
			EventBus.findParams("fg_mystock_sel", true, ExecutionStage.executed, false)
					.putPairs("mystock_sel", row.symbol, ExecutionStage.executed, true);
			Navigation.findNavController(view).popBackStack();
		}
	}
}

package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * Filter that runs search suggestion queries and hands the resulting cursor
 * to the suggestions adapter.
 *
 */
public class SuggestionsFilter extends Filter {

	/**
	 * Object whose suggestions this filter works on.
	 *
	 */
	public interface SuggestionsClient {
	}

	public SuggestionsClient client;

	public SuggestionsFilter(SuggestionsClient client) {
		this.client = client;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return ((SuggestionsAdapter) client).c((Cursor) resultValue);
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		SuggestionsAdapter adapter = (SuggestionsAdapter) client;
		String query = constraint == null ? "" : constraint.toString();
		Cursor cursor;
		if (adapter.x.getVisibility() == View.VISIBLE
				&& adapter.x.getWindowVisibility() == View.VISIBLE) {
			try {
				cursor = adapter.k(adapter.y, query, 50);
				if (cursor != null) {
					// forces the query to run on this worker thread
					cursor.getCount();
				}
			} catch (RuntimeException e) {
				Log.w("SuggestionsAdapter",
						"Search suggestions query threw an exception.", e);
				cursor = null;
			}
		} else {
			cursor = null;
		}
		FilterResults results = new FilterResults();
		if (cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	public void publishResults(CharSequence constraint,
			FilterResults results) {
		Cursor current = ((CursorListAdapter) client).cursor;
		Object values = results.values;
		if (values != null && values != current) {
			((SuggestionsAdapter) client).b((Cursor) values);
		}
	}
}

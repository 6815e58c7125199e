/*
 * Runs suggestion queries off the UI thread and hands the resulting cursor to the client. Every
 * method casts the client to CursorAdapter, so it must be one. performFiltering queries and counts
 * on the worker thread, and turns a thrown RuntimeException into an empty result. publishResults
 * then swaps the cursor only when a new, different one arrived.
 */
package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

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
		return ((CursorAdapter) client).convertToString((Cursor) resultValue);
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		CursorAdapter adapter = (CursorAdapter) client;
		// A null constraint is queried as the empty string.
		String query = constraint == null ? "" : constraint.toString();
		Cursor cursor;
		try {
			cursor = adapter.runQueryOnBackgroundThread(query);
			if (cursor != null) {
				// forces the query to run on this worker thread
				cursor.getCount();
			}
		} catch (RuntimeException e) {
			Log.w("SuggestionsAdapter",
					"Search suggestions query threw an exception.", e);
			cursor = null;
		}
		FilterResults results = new FilterResults();
		// With no cursor, the result reports count 0 and null values.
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
		Cursor current = ((CursorAdapter) client).getCursor();
		Object values = results.values;
		// A null result keeps the current cursor on screen, and the same cursor is not passed to
		// changeCursor again.
		if (values != null && values != current) {
			((CursorAdapter) client).changeCursor((Cursor) values);
		}
	}
}

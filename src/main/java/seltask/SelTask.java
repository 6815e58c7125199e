package seltask;

import android.net.Uri;

import com.jaldalia.stukulu.frag.fg_symb_sel.fg_symb_sel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.BackgroundTask;
import app.core.SecretKeys;
import app.json.JsonConverter;
import app.util.NetworkUtils;
import app.util.SecretConfig;
import app.util.StockQuote;
import data.RowList;

/**
 * Watches the search field of the symbol search screen and, when its text changes, looks up the
 * matching stocks and lists them. The lookup URL is the hidden value SecretKeys.primary, with
 * "x1x" for the typed text; it answers {"result":[{"symbol","name","exchange"}, ...]}.
 */
public class SelTask extends BackgroundTask {

	public fg_symb_sel selFragment;
	public String searched = "";
	public RowList found = new RowList();

	@Override
	public void run() {
		selFragment = (fg_symb_sel) getHost();

		do {
			String text = selFragment.searchEdit.getText().toString().trim();
			if (!text.equals(searched)) {
				searched = text;
				if (!post(new ShowResult(this, true))) {
					break;
				}
				found = text.isEmpty() ? new RowList() : search(text);
				if (stopped || !post(new ShowResult(this, false))) {
					break;
				}
			}
		} while (!waitAndCheckStop(500, 100));
	}

	/** The stocks matching text, one row each with symbol, name and exchange; none on failure. */
	public static RowList search(String text) {
		RowList rows = new RowList();
		String url = SecretConfig.getValue(SecretKeys.primary).replace("x1x", Uri.encode(text));
		String response = NetworkUtils.fetchUrl(url, StockQuote.connectTimeout, StockQuote.readTimeout);
		try {
			JSONArray result = new JSONObject(response).getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				rows.add(JsonConverter.toItemMap(result.getJSONObject(i)));
			}
		} catch (Exception e) {
			// An empty or unreadable answer lists nothing.
		}
		return rows;
	}

	/** The UI-thread part: shows the loading bar, or the found rows or the not-found text. */
	public static class ShowResult implements Runnable {

		public final SelTask task;
		public final boolean loading;

		public ShowResult(SelTask task, boolean loading) {
			this.task = task;
			this.loading = loading;
		}

		@Override
		public void run() {
			fg_symb_sel fragment = task.selFragment;
			if (loading) {
				fragment.setLoadingVisible(1);
				fragment.setNotFoundVisible(0);
				return;
			}
			fragment.items.clear();
			fragment.items.addAll(task.found);
			fragment.adapter.notifyDataSetChanged();
			fragment.setLoadingVisible(0);
			fragment.setNotFoundVisible(task.found.isEmpty() && !task.searched.isEmpty() ? 1 : 0);
		}
	}
}

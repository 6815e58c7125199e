/*
 * Turns the ad, consent and store settings in AppContext into eight formatted text lines and shows
 * them in the promo screen's debug list, with one Runnable object doing both the gathering and the
 * display step.
 */
package tasks;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaldalia.stukulu.R;

import java.util.ArrayList;

import ads.Adve;
import app.core.AppContext;

/**
 * Gathers the ad set-up rows off the main thread, then posts itself to the screen's view, where
 * the second run shows the rows in the screen's list (unless the screen dropped its list).
 */
public class AdveLoadTask implements Runnable {
	public Adve source;
	public Adve target;
	public ArrayList<String> rows;

	public AdveLoadTask(Adve source, Adve target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public void run() {
		// rows doubles as the phase marker: null on the first run and set before the post, so the
		// posted run takes the display branch; running the task again later only rebuilds the
		// adapter.
		if (rows == null) {
			ArrayList<String> lines = new ArrayList<>();
			lines.add(AppContext.context.getString(R.string.fg_promo__banner_unit, AppContext.AdConfig.primaryAdUnitId));
			lines.add(AppContext.context.getString(R.string.fg_promo__interstitial_unit, AppContext.AdConfig.secondaryAdUnitId));
			lines.add(AppContext.context.getString(R.string.fg_promo__ads_disabled, String.valueOf(AppContext.DebugFlags.adsDisabled)));
			lines.add(AppContext.context.getString(R.string.fg_promo__consent_required, String.valueOf(AppContext.BackCounter.consentRequired)));
			lines.add(AppContext.context.getString(R.string.fg_promo__consent_status, String.valueOf(AppContext.BackCounter.consentStatus)));
			lines.add(AppContext.context.getString(R.string.fg_promo__interstitial_in, String.valueOf(AppContext.BackCounter.count)));
			lines.add(AppContext.context.getString(R.string.fg_promo__store, AppContext.Store.channel));
			lines.add(AppContext.context.getString(R.string.fg_promo__privacy, AppContext.AdConfig.privacyPolicyUrl));
			rows = lines;
			// View.post runs this on the main thread, the only thread allowed to touch the
			// ListView.
			source.view.post(this);
			return;
		}
		ListView list = target.fragment.debugList;
		if (list != null) {
			list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, rows));
		}
	}
}

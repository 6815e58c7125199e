/*
 * Receives the consent status for one activity and decides whether ads can be requested now or the
 * consent form must come first. It stores in BackCounter whether consent is required and the
 * mapped status. It then either hands off to AdConsentManager.showConsentForm or calls requestAd
 * and loadInterstitial directly.
 */
package app.util;

import android.app.Activity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.core.AppContext;
import app.core.AppContext.BackCounter;

/*
  * Sync Advertising Info after it is determined
*/
public class ConsentUpdateListener implements ConsentInfoUpdateListener {
	public final ConsentInformation consentInfo;
	public final k2.h_2 adView;
	public final Activity activity;

	public ConsentUpdateListener(ConsentInformation inf,
		k2.h_2 adView, Activity activity) {
		consentInfo = inf;
		this.adView = adView;
		this.activity = activity;
	}

	@Override
	public void b(ConsentStatus consentStatus) {

		// The assignment stores consentInfo.f() in BackCounter.consentRequired and branches on
		// that same value.
		if (BackCounter.consentRequired = consentInfo.f()) {
			int status = 0;
			if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
				status = 1;
			}
			if(consentStatus == ConsentStatus.PERSONALIZED) {
				status = 2;
			}

			BackCounter.consentStatus = status;

			// UNKNOWN maps to 0, and ads are then requested from the form's listener after the
			// user chooses.
			if(consentStatus == ConsentStatus.UNKNOWN) {
				AdConsentManager.showConsentForm(
					activity, adView);
			} else {

				BackCounter.consentStatus = status;

				if(adView != null) {
					AdConsentManager.requestAd(adView);
				}

				// The interstitial loads only when a secondary ad unit id is configured.
				if(!AppContext.AdConfig.secondaryAdUnitId.isEmpty()) {
					AdConsentManager.loadInterstitial(activity);
				}

			}
		} else {
			// When consent is not required, BackCounter.consentStatus is left untouched, so its
			// earlier value decides the non-personalized flag.
			if(adView != null) {
				AdConsentManager.requestAd(adView);
			}

			if(!AppContext.AdConfig.secondaryAdUnitId.isEmpty()) {
				AdConsentManager.loadInterstitial(activity);
			}

		}
	}

	@Override
	public void a(String error) {
	}
}

/*
 * Builds ad requests that carry a non-personalized extra when the stored consent says so, loads an
 * interstitial into a shared static field, and shows a consent form whose result is saved. The
 * form's listener records the user's choice in BackCounter.consentStatus and in preferences, and
 * it calls requestAd and loadInterstitial. Those two methods read the status through
 * addNonPersonalizedFlag. consentForm and interstitialAd are static, so a later form or ad
 * overwrites an earlier one.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.net.MalformedURLException;
import java.net.URL;

import app.core.AppContext;
import app.core.AppContext.BackCounter;

public class AdConsentManager {

	public static ConsentForm consentForm;
	public static s2.a_2 interstitialAd;


	public static k2.d_2.a_2 addNonPersonalizedFlag(
		k2.d_2.a_2 adRequestBuilder) {
		// Status 1 is what this class and ConsentUpdateListener store for NON_PERSONALIZED, while
		// 0 and 2 add no extras. The builder is changed in place and is also returned.
		if(BackCounter.consentStatus == 1) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequestBuilder.a(AdMobAdapter.class, extras);
		}
		return adRequestBuilder;
	}


	/**
	 * Returns null when the debug flag disables ads or when adView is null. Otherwise it calls a
	 * on adView with a request built from a fresh builder and returns the same adView.
	 */
	public static k2.h_2 requestAd(k2.h_2 adView) {
		if (AppContext.DebugFlags.adsDisabled) {
			return null;
		}

		if(adView != null) {
			k2.d_2.a_2 adRequestBuilder =
				new k2.d_2.a_2();
			addNonPersonalizedFlag(adRequestBuilder);
			k2.d_2 adRequest = new k2.d_2(adRequestBuilder);
			adView.a(adRequest);
		} else {
			return null;
		}

		return adView;
	}


	public static void loadInterstitial(final Activity mActivity) {
		k2.d_2.a_2 adRequestBuilder =
			new k2.d_2.a_2();
		adRequestBuilder.a.k = "android_studio:ad_template";
		addNonPersonalizedFlag(adRequestBuilder);
		k2.d_2 adRequest = new k2.d_2(adRequestBuilder);

		// Loading uses secondaryAdUnitId and finishes in the callback. The override b casts its
		// argument into interstitialAd, while a logs field b of its argument and clears
		// interstitialAd to null.
		s2.a_2.a(mActivity, AppContext.AdConfig.secondaryAdUnitId, adRequest,
			new s2.b_2() {
				@Override
				public void a(k2.j_2 ad) {
					Log.i("TAG", ad.b);
					interstitialAd = null;
				}

				@Override
				public void b(Object interstitialAd1) {
					interstitialAd = (s2.a_2)interstitialAd1;
					Log.i("TAG", "onAdLoaded");
				}

			});
	}



	public static void showConsentForm(final Activity activity, 
		final k2.h_2 adView) {
		URL privacyUrl = null;
			// A malformed privacyPolicyUrl is only logged, and privacyUrl is left null for the
			// builder.
			try {
				privacyUrl = new URL(AppContext.AdConfig.privacyPolicyUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);
			builder.g(new ConsentFormListener() {
					@Override
					public void a(
						ConsentStatus consentStatus,
						Boolean userPrefersAdFree) {

						ConsentInformation consentInformation =
							ConsentInformation.d(activity);
						consentInformation.k(
							consentStatus, "programmatic");

						if(adView != null) {
							requestAd(adView);
						}

						if(!AppContext.AdConfig.secondaryAdUnitId.isEmpty()) {
							loadInterstitial(activity);
						}

						// Maps the form result to 0 for anything else, 1 for NON_PERSONALIZED and
						// 2 for PERSONALIZED, the same mapping ConsentUpdateListener uses.
						int status = 0;
						if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
							status = 1;
						}
						if(consentStatus == ConsentStatus.PERSONALIZED) {
							status = 2;
						}
						BackCounter.consentStatus = status;
						// The value is also kept under eu_consent_status, and commit writes it
						// synchronously through the shared Prefs editor.
						Prefs.prefsEditor.putInt("eu_consent_status", status);
						Prefs.prefsEditor.commit();
					}


					@Override
					public void b(String errorDescription) {
					}

					@Override
					public void c() {
						// The form is shown only while the activity is not finishing and once
						// consentForm has been assigned below.
						if (!activity.isFinishing()) {
							if (consentForm != null) {
								consentForm.h();
							}
						}
					}

					@Override
					public void d() {
					}
				});
			builder.i();
			builder.h();
			// The form is kept in the static field so that the listener's c override can reach it.
			consentForm = new ConsentForm(builder, null);

			consentForm.g();

		}

		
}

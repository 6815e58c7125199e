/*
 * Hosts the drawer-based navigation UI and styles every bar, drawer and header from the theme map
 * that ThemeManager loads at the start of onCreate, so that load must come before any colour or
 * gradient lookup. onCreate also runs the ad setup unless a debug flag disables ads, posts a
 * UiRunnable on the ad container, and may show the rate dialog. The banner in adView is paused,
 * resumed and torn down with the activity lifecycle whenever it is non-null. Drawer selections
 * count down a shared back counter before an interstitial is shown. Activity results and back
 * presses go out through EventBus, where adVisibilityReceiver also listens to show or hide the
 * banner container.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.z_2;
import com.google.android.material.navigation.NavigationView;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.acti.acti_thimi_edi;
import com.jaldalia.wiz.other.AdEvent;
import com.jaldalia.wiz.other.IntentExtraKey;

import ads.am;
import ads.an;
import ads.kk;
import ads.ku;
import ads.qj;
import ads.ta0;
import ads.vm;
import ads.y00;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import k2.h_2;

import garledex.UiRunnable;
import app.core.AppContext;

import app.util.AdConsentManager;
import app.util.AppRater;
import app.util.DialogUtils;
import app.util.EventBus;
import app.util.NetworkUtils;
import app.util.NoOpListener;
import app.util.AppendDeviceIdListener;
import app.util.CancelDialogListener;
import app.util.CopyTextListener;
import app.util.ParseUtils;
import app.util.Prefs;
import app.util.ShortcutHelper;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	public static final int NONE = 0;
	/** Set when an order is placed; the portfolio checks the orders on its next resume. */
	public static boolean pendingOrderCheck = true;

	public DrawerLayout drawerLayout;
	public AppBarConfiguration appBarConfiguration;
	public NavController navController;
	public FrameLayout adViewContainer;
	/**
	 * Null until something assigns it, so every lifecycle method below checks it before use.
	 */
	public h_2 adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String initialThemeId = AppContext.MainUi.variant;

		// -1 marks an unset theme. The first launch parses the variant, falling back to 1, and
		// stores the result so later launches read it directly.
		int savedTheme = Prefs.getInt("pref__theme", -1);
		if (savedTheme == -1) {
			savedTheme = ParseUtils.parseIntOrDefault(initialThemeId, 1);
			Prefs.prefsEditor.putInt("pref__theme", savedTheme);
			// commit writes synchronously, so the first-launch theme is stored before the theme
			// file is loaded from it.
			Prefs.prefsEditor.commit();
		}

		// Must run before the dark_is choice and every thm lookup below, because those read what
		// the load produced.
		ThemeManager.tn_ = String.valueOf(savedTheme);
		ThemeManager.loadThemeFile();

		if (!ThemeManager.dark_is) {
			// setTheme is called before setContentView so the chosen style applies to the inflated
			// layout.
			setTheme(R.style.AppTheme_noactionbar);
		} else if (ThemeManager.dark_is) {
			setTheme(R.style.AppTheme_noactionbar_dark);
		} else {
			setTheme(NONE);
		}

		setContentView(AppContext.MainUi.layoutId);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawerLayout = findViewById(R.id.drawer_layout);
		NavigationView navigationView = findViewById(R.id.nav_view);

		// Destinations listed in navItemIds count as top level, so the toolbar shows the drawer
		// toggle there instead of an up arrow.
		AppBarConfiguration.Builder appBarConfigurationBuilder =
				new AppBarConfiguration.Builder(AppContext.MainUi.navItemIds);
		appBarConfigurationBuilder.setOpenableLayout(drawerLayout);
		appBarConfiguration = appBarConfigurationBuilder.build();

		// Works only after setContentView, because the nav host fragment lives in that layout.
		navController = Navigation.findNavController(this, R.id.nav_host_fragment);

		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
		// its item listener is replaced below by this activity
		NavigationUI.setupWithNavController(navigationView, navController);
		navigationView.setNavigationItemSelectedListener(this);

		// thm holds boxed values, so a missing key or a non-Integer value fails here rather than
		// falling back to a default.
		int primaryColor =
				((Integer) ThemeManager.thm.get("primary_color")).intValue();

		// Bar colours can only be set from API 21, so older devices keep the style's colours.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(primaryColor);
			getWindow().setStatusBarColor(primaryColor);
		}

		GradientDrawable actionBarBackground =
				ThemeManager.createGradient((int[]) ThemeManager.thm.get("actionbar_grad"));
		getSupportActionBar().setBackgroundDrawable(actionBarBackground);

		FragmentContainerView fragmentContainer = findViewById(R.id.nav_host_fragment);
		fragmentContainer.setBackground(ThemeManager.createBackgroundDrawable());

		navigationView.setBackground(
				ThemeManager.createGradient((int[]) ThemeManager.thm.get("drawer2_grad")));

		// Assumes the navigation view has at least one header.
		View headerView = navigationView.getHeaderView(0);
		headerView.setBackground(
				ThemeManager.createGradient((int[]) ThemeManager.thm.get("drawer1_grad")));

		int textColor =
				((Integer) ThemeManager.thm.get("head_text_color")).intValue();

		((TextView) headerView.findViewById(R.id.textView)).setTextColor(textColor);

		TextView headerSubtitle = headerView.findViewById(R.id.textView2);
		// The subtitle view is optional in the layout, while the title view above is required.
		if (headerSubtitle != null) {
			headerSubtitle.setTextColor(textColor);
		}

		Window window = getWindow();
		if (!ThemeManager.dark_is) {
			// Light themes get a light navigation bar; the API-30 branch below uses the insets
			// controller instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// From API 30 the content also draws behind the system bars, and the light
				// navigation bar appearance is set through the insets controller.
				window.setDecorFitsSystemWindows(false);
				WindowInsetsController controller = window.getInsetsController();
				if (controller != null) {
					controller.setSystemBarsAppearance(
							WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
							WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
				}
			}
		}

		// The whole setup block is skipped when the debug flag disables ads.
		if (!AppContext.DebugFlags.adsDisabled) {
			NoOpListener initCallback = NoOpListener.INSTANCE;
			a0_2 mobileAds = a0_2.a();

			ArrayList testDevices;
			a0_2 mobileAdsService;
			Object synchronizedLock = mobileAds.b;
			synchronized (synchronizedLock) {
				if (mobileAds.d) {
					a0_2.a().a.add(initCallback);
				} else if (mobileAds.e) {
					mobileAds.c();
				} else {
					mobileAds.d = true;
					a0_2.a().a.add(initCallback);
					try {
						if (ta0.o == null) {
							ta0.o = new ta0(12);
						}

						ta0.o.h(this, null);
						mobileAds.d(this);

						mobileAds.c.w2(new am(mobileAds));

						mobileAds.c.g1(new ku());
						mobileAds.c.b();
						mobileAds.c.p1(null, new h3.b_2(null));

						mobileAds.f.getClass();
						mobileAds.f.getClass();

						an.a(this);
						vm<Boolean> mobileAdsSettingsFlag = an.j3_3;

						if (!qj.d.c.a(mobileAdsSettingsFlag).booleanValue() &&
								!mobileAds.b().endsWith("0")) {

							Log.i("Ads", "Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");

							mobileAds.g_3 = new ta0(mobileAds);
							y00.b.post(new r2.f_2(mobileAds, initCallback));
						}
					} catch (RemoteException remoteException) {
						Log.e("Ads", "MobileAdsSettingManager initialization failed", remoteException);
					}
				}
			}

			List<String> testDeviceIds = Arrays.asList(new String[] {

					"B1FF5D12268D57D94AF39669863078BA",
					"D5498709E85483CFCE58DC724191881C",
					"169E91A3952A87F869A2B1D0DB7FB326",
					"20331999D0E06214FB9C2D288C7F830B",
					"AB43EE87A7711C8E94A18EBECC660125",
					"348F6DA9692EA1335CB94049EFB14C53",
					"F1683BF722E58270AD3EA5B5252383EA"
			});

			// The listed ids are copied into a fresh list that becomes part of the configuration
			// built below.
			testDevices = new ArrayList();
			testDevices.clear();

			if (testDeviceIds != null) {
				testDevices.addAll(testDeviceIds);
			}

			k2.m_2 adRequestConfig =
					new k2.m_2(-1, -1, null, testDevices);

			mobileAdsService = a0_2.a();
			mobileAdsService.getClass();

			// The configuration is swapped under the same lock object that guards the setup block
			// above.
			synchronized (mobileAdsService.b) {
				k2.m_2 previousConfig = mobileAdsService.f;
				mobileAdsService.f = adRequestConfig;

				if (mobileAdsService.c != null) {
					previousConfig.getClass();
				}
			}
		}

		adViewContainer = findViewById(R.id.ad_view_container);
		// post runs the UiRunnable later on the UI thread, after onCreate has returned.
		adViewContainer.post(new UiRunnable(this));

		SharedPreferences prefs = AppRater.prefs;

		// No prompt is shown for the channels "none" and "home", after the user opts out, or for a
		// language outside the list.
		if (!AppContext.Store.channel.equals("none") &&
				!AppContext.Store.channel.equals("home")) {

			if (!prefs.getBoolean("rate__dont_show_again", false)) {
				String supportedLanguages =
						"|ar|hy|be|bn|bg|ca|zh|zh_rCN|zh_rTW|hr|cs|da|en|et|fi|de|el|gu|" +
								"iw|hi|hu|id|it|ja|kn|ko|lv|lt|pt|ru|sr|sl|sv|tr|uk|vi|cy|";

				String currentLanguage = Locale.getDefault().getLanguage();

				// The pipe before the code anchors the match, e.g. "de" finds "|de|" and passes,
				// while "fr" finds nothing and no dialog appears.
				if (supportedLanguages.contains("|" + currentLanguage)) {
					Long currentTime = Long.valueOf(System.currentTimeMillis());
					long launchCount = prefs.getLong("rate__launch_count", 0L);
					Long nextPromptTime =
							Long.valueOf(prefs.getLong("rate__date_to_prompt", 0L));

					// Needs at least five recorded launches, a stored prompt time already passed
					// (0 when never set, so the first eligible launch qualifies) and a connection.
					if (currentTime.longValue() >= nextPromptTime.longValue() &&
							launchCount >= 5L &&
							NetworkUtils.isOnline()) {

						// 48 × 3600 × 1000 = 172,800,000 ms, i.e. the next prompt is pushed two
						// days ahead and stored before the dialog shows.
						long delayMillis = 48L * 3600L * 1000L;

						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong(
								"rate__date_to_prompt",
								Long.valueOf(currentTime.longValue() + delayMillis)
						);
						editor.commit();

						AppRater.showRateDialog(this);
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.acti_beta, menu);
		// Item 999 is added in code, not in the menu resource, and onOptionsItemSelected matches
		// it by that id.
		menu.add(Menu.NONE, 999, Menu.NONE, R.string.action_theme_editor);
		return true;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// The text size is stored as a percentage, e.g. 100 gives scale 1.0 and 120 gives 1.2.
		float fontScale = Prefs.getInt("app__text_size", 100) / 100.0f;

		Configuration configuration =
				AppContext.context.getResources().getConfiguration();

		configuration.fontScale = fontScale;

		DisplayMetrics metrics =
				AppContext.context.getResources().getDisplayMetrics();

		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay()
				.getMetrics(metrics);

		// scaledDensity is rebuilt from the new scale so sp sizes follow it, e.g. density 2.0 with
		// scale 1.2 gives 2.4.
		metrics.scaledDensity = configuration.fontScale * metrics.density;

		// The configuration and metrics read from AppContext.context's resources are applied to
		// this activity's resources.
		getResources().updateConfiguration(configuration, metrics);

		Class<?> activityClass = getClass();

		// onCreateView runs for each view the activity's factory inflates, and the flag is
		// committed before the call, so the automatic shortcut is tried once ever, even if it
		// fails.
		if (!Prefs.getBoolean("shortcut_tried_v2", false)) {
			Prefs.prefsEditor.putBoolean("shortcut_tried_v2", true);
			Prefs.prefsEditor.commit();

			ShortcutHelper.createShortcut(
					activityClass,
					"app_shortcut",
					R.string.app_name,
					R.string.app_name,
					R.mipmap.ic_launcher
			);
		}

		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onDestroy() {
		// The banner is torn down before the superclass destroy, and a RemoteException there is
		// only logged.
		if (adView != null) {
			z_2 internalAdView = adView.m;
			internalAdView.getClass();

			try {
				kk internalAdBase = internalAdView.i;
				if (internalAdBase != null) {
					internalAdBase.c();
				}
			} catch (RemoteException remoteException) {
				Log.w("Ads", "#007 Could not call remote method.", remoteException);
			}
		}

		AdConsentManager.interstitialAd = null;
		AdConsentManager.consentForm = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;

		// volume-down key opens the debug dialog
		if (AppContext.DebugFlags.debugEnabled &&
				keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(DialogUtils.separator);

			builder.setPositiveButton(android.R.string.ok, CancelDialogListener.instance);

			builder.setNeutralButton("copy", CopyTextListener.instance);

			builder.setNegativeButton("Clear", AppendDeviceIdListener.instance);

			AlertDialog dialog = builder.create();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
			dialog.show();

			// The message view exists only after show(), so the styling must come after it.
			TextView messageView = (TextView) dialog.findViewById(android.R.id.message);

			messageView.setVerticalScrollBarEnabled(true);
			messageView.setTextSize(12.0f);
			messageView.setTextColor(Color.BLACK);
			messageView.setGravity(Gravity.LEFT);

			isHandled = true;
		}

		// Only volume-down with debugging enabled is consumed; any other key gets the default
		// handling.
		if (isHandled) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Each id returns true once handled, and unknown ids fall through to the superclass.
		if (itemId == R.id.action_settings) {
			Navigation.findNavController(this, R.id.nav_host_fragment)
					.navigate(R.id.nav_settings, null, null);

			return true;
		}

		if (itemId == R.id.action_share_app) {
			AppRater.share(this);
			return true;
		}

		if (itemId == R.id.action_shortcut) {
			ShortcutHelper.createShortcut(
					getClass(),
					"app_shortcut",
					R.string.app_name,
					R.string.app_name,
					R.mipmap.ic_launcher
			);
			return true;
		}

		// 999 is the theme editor item added in onCreateOptionsMenu.
		if (itemId == 999) {
			startActivity(new Intent(this, acti_thimi_edi.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// Pausing happens before super.onPause, while resuming in onResume happens after
			// super.onResume.
			adView.b();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.c();
		}

		// Also called from onBackPressed, so pending theme changes are applied both on resume and
		// on back.
		ThemeManager.applyPendingChanges(this);
	}

	@Override
	public boolean onSupportNavigateUp() {
		NavController navController =
				Navigation.findNavController(this, R.id.nav_host_fragment);

		// A top-level destination opens the drawer instead of navigating up.
		return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.nav_share_app) {
			AppRater.share(this);
		}

		// Runs for every item, including share, after the share action has been started.
		NavigationUI.onNavDestinationSelected(item, navController);

		drawerLayout.closeDrawer(Gravity.START);

		// The shared counter works as a budget: while it is above zero each selection only
		// decrements it, e.g. 2 → 1 → 0, and once it is zero every selection tries the
		// interstitial if one is held and ads are enabled.
		int backCount = AppContext.BackCounter.count;

		if (backCount > 0) {
			backCount--;
			AppContext.BackCounter.count = backCount;
		} else {
			s2.a_2 interstitialAd =
					AdConsentManager.interstitialAd;

			if (!AppContext.DebugFlags.adsDisabled &&
					interstitialAd != null
			) {
				try {
					interstitialAd.d(this);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}

		return true;
	}

	@Override
	public void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data
	) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result goes out as alternating key/value pairs, with new_data_tag set to true, so
		// listeners outside this activity receive it.
		EventBus.dispatch(
				IntentExtraKey.new_data_tag,
				Boolean.TRUE,
				IntentExtraKey.request_code,
				requestCode,
				IntentExtraKey.result_code,
				resultCode,
				IntentExtraKey.data,
				data
		);
	}

	@Override
	public void onBackPressed() {
		boolean isDrawerOpen =
				drawerLayout.isDrawerOpen(Gravity.START);

		// An open drawer consumes the back press, and nothing else below runs.
		if (isDrawerOpen) {
			drawerLayout.closeDrawer(Gravity.START);
			return;
		}

		ThemeManager.applyPendingChanges(this);

		// Dispatched before the rapid-click check, so listeners see every press, including ones
		// that are then ignored.
		EventBus.dispatch(AdEvent.back_click, Boolean.TRUE);

		if (ViewUtils.isRapidClick()) {
			return;
		}

		// Goes through the dispatcher, so registered back callbacks handle the press before the
		// default behaviour.
		getOnBackPressedDispatcher().onBackPressed();
	}

	/** Shows or hides the banner when a screen dispatches AdEvent.ad_visi__set (fg_promo does). */
	public final app.data.EventReceiver adVisibilityReceiver = new app.data.EventReceiver() {
		@Override
		public void onEvent(data.ItemMap params) {
			// The value is a View visibility constant such as View.GONE, boxed as Integer, and a
			// missing key leaves the container as it is.
			Object visibility = params.get(AdEvent.ad_visi__set);
			if (visibility != null) {
				findViewById(R.id.ad_view_container).setVisibility((Integer) visibility);
			}
		}
	};

	{
		// Instance initializers run in textual order after the field above, so
		// adVisibilityReceiver is already set when it is registered during construction, before
		// onCreate.
		EventBus.addListener(adVisibilityReceiver);
	}
}

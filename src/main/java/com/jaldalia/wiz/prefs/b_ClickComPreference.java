/*
 * Runs one action when a preference row is clicked, chosen by the row's key. The actions are: open
 * the privacy policy URL, show the ad consent form, share the app, open a Facebook page, show an
 * about dialog, or create a launcher shortcut. Each key is tested in turn, and after the tests an
 * event carrying the key goes out on the EventBus, whether or not any key matched. The host
 * context must be an Activity, and a MainActivity for the consent key, since both are cast.
 */
package com.jaldalia.wiz.prefs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.jaldalia.stukulu.R;

import garledex.DialogClickListener;

import app.core.AppContext;
import app.ui.MainActivity;
import app.util.AdConsentManager;
import app.util.AppRater;
import app.util.EventBus;
import app.util.ShortcutHelper;

public class b_ClickComPreference extends Preference {

	public b_ClickComPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		hostContext= context;
	}

	@Override
	public void onClick() {
		
		// The cast runs for every key, so a host that is not an Activity throws before any key is
		// checked.
		Activity act = ((Activity) hostContext);
		
		String skey= getKey();

		if (skey.equals("com show_web_policy")) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(AppContext.AdConfig.privacyPolicyUrl));
			// If no app can open the URL, the click does nothing more here, though the event at
			// the end is still sent.
			try {

				getContext().startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {

			}

		}

		if (getKey().equals("com show_gdpr_consent")) {
			
			AdConsentManager.showConsentForm(act, ((MainActivity) act).adView);

		}
		
		if (getKey().equals("com share_app")) {

			AppRater.share(act);

		}

		// Open the page in the Facebook app if it is installed, else in the browser
		facebook:
		if (getKey().equals("com show_facebook")) {
			
			SharedPreferences prefs = AppRater.prefs;
			try {
				// Throws NameNotFoundException when the app is not installed; that and any other
				// exception fall through to the web URL below.
				ApplicationInfo ai = AppContext.context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);

				// A disabled app also falls through to the web page.
				if (ai.enabled) {

					Uri uri = Uri.parse("fb://page/sample_page");
					Intent intent =  new Intent(Intent.ACTION_VIEW).setData(uri);
					act.startActivity(intent);

					// Leaving the labeled block skips the browser fallback once the app intent has
					// started.
					break facebook;
				}
			} catch (PackageManager.NameNotFoundException i) {
				// just continue;
			}catch (Exception e) {
				// just continue;
			}try {

				Uri uri = Uri.parse("https://www.facebook.com/sample_page");
				Intent intent =  new Intent(Intent.ACTION_VIEW).setData(uri);
				act.startActivity(intent);
			}catch(Exception e) {

			}

		}


		if (getKey().equals("com about_app")) {
				
				DialogClickListener dcl = new DialogClickListener(act);

				PackageManager packageManager = AppContext.context.getPackageManager();
				ApplicationInfo applicationInfo = null;
				try {
					applicationInfo = packageManager.getApplicationInfo(AppContext.context.getPackageName(), 0);
				} catch (final PackageManager.NameNotFoundException e) {}
				// The label falls back to "(unknown)" when the app's own info can't be read.
				String appLabel = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
			    
				int versionCode = 0;
				try {
					versionCode = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
				}
			    
				// Keeps only the last four hex digits of the package name's hash: 0x1a2b3c4d has
				// length 8 and gives "3c4d", while a hash of four or fewer digits stays whole.
				String shortHash = Integer.toHexString(AppContext.context.getPackageName().hashCode());
				int hashLength =shortHash.length();
				if (hashLength!=4&&hashLength>4)
					shortHash = shortHash.substring(hashLength-4);
				String info = shortHash
							  +" - "+versionCode;
				
				String versionName = "";
				try {
					versionName = AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {}
				
				// The channel needs at least three characters or substring throws; each double
				// space in the build date becomes " // ".
				String infoText = "****  "+appLabel+" **** \n\n"
						+ "ref.:   "+info+"\n\n"
						+"v."+versionName
						+" "+AppContext.Store.channel.substring(0,3)+"z/"+"pln-a"+". \n"
						+ AppContext.BuildInfo.date.replace("  ", " // ");
											
				AlertDialog.Builder builder1 = new AlertDialog.Builder(act);
				
				builder1.setMessage(infoText);
				builder1.setNegativeButton("Input", dcl);
				
				builder1.setPositiveButton(R.string.gen__ok, dcl);
				// show
				builder1.show();
		}

		if (getKey().equals("com shortcut_app")) {
			
			ShortcutHelper.createShortcut(act.getClass(), "app_shortcut"
					,R.string.app_name, R.string.app_name, R.mipmap.ic_launcher);
			
		}
		
		// Sent after the action for the key has been started or has failed quietly.
		EventBus.dispatch("click_com_pref", true, "key", skey);
		
	}

	/**
	 * Set once in the constructor; onClick casts it to Activity.
	 */
	public Context hostContext; 
	
}

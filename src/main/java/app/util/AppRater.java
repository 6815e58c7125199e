/*
 * Offers rating and sharing for the app through a rate dialog, store links and a share chooser.
 * Store and package name default to AppContext.Store.channel and the app's own package, and a
 * store of "none" turns linking off. showRateDialog wires its buttons to markDontShowAgain, which
 * records a flag in the "app_rater" preferences, and to openStore, which launches the store. share
 * builds its text around getStoreUrl and hands it to shareText. The preferences are opened when
 * the class loads, so AppContext.context must be set before any member here is first touched.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldalia.stukulu.R;

import java.util.List;

import app.core.AppContext;
import app.stocks.TextWrapper;

public class AppRater
{
    public static SharedPreferences prefs;
    /**
     * Runs at class load: the inner assignment fills prefs first, then its editor is kept for
     * markDontShowAgain.
     */
    public static SharedPreferences.Editor prefsEditor = (AppRater.prefs = AppContext.context.getSharedPreferences("app_rater", Context.MODE_PRIVATE)).edit();

    /**
     * Returns "" for store "none" or for any store name other than "gplay", "amazon", "samsung"
     * and "home"; otherwise a base64-decoded prefix, followed by the package name except for
     * "home".
     */
    public static String getStoreUrl(String store, String package_name)
    {
        String url = "";

        if(store.equals("none")) return "";

        //defaults
        if(store.isEmpty()) store= AppContext.Store.channel;
        if(package_name.isEmpty()) package_name=AppContext.context.getPackageName();

        if(store.equals("gplay"))
            url= TextHelper.base64Decode("")+package_name;

        if(store.equals("amazon"))
            url= TextHelper.base64Decode("")+package_name;

        if(store.equals("samsung"))
            url= TextHelper.base64Decode("")+package_name;

        if(store.equals("home"))
            url= TextHelper.base64Decode("");

        return url;
    }

    /**
     * commit writes synchronously, so the flag is stored before the caller opens the store or
     * dismisses the dialog.
     */
    public static void markDontShowAgain()
    {
        if(AppRater.prefsEditor == null) return;
        AppRater.prefsEditor.putBoolean("rate__dont_show_again", true);
        AppRater.prefsEditor.commit();
    }

    /**
     * Builds a store-app URI and a web URI for the store, then opens one of them. Mode 0 uses the
     * store app when some activity can handle its URI and the web page otherwise; mode 1 always
     * uses the store app; mode 2 always uses the web page. It returns false on every path,
     * including after a successful launch.
     */
    public static Boolean openStore(Context hostContext, String store, int mode, String package_name)
    {
        if(store.equals("none")) return false;

        //defaults
        if(store.isEmpty()) store= AppContext.Store.channel;
        if(package_name.isEmpty()) package_name=hostContext.getPackageName();

        String store_uri_market= "";
        String store_uri_web= "";

        if(store.equals("gplay"))
        {
            store_uri_market= TextHelper.base64Decode("")+package_name;
            store_uri_web= TextHelper.base64Decode("")+package_name;
        }

        if(store.equals("amazon"))
        {
            store_uri_market= TextHelper.base64Decode("")+package_name;
            store_uri_web= TextHelper.base64Decode("")+package_name;
        }

        if(store.equals("samsung"))
        {
            store_uri_market= TextHelper.base64Decode("")+package_name;
            store_uri_web= TextHelper.base64Decode("")+package_name;
        }

        if(store.equals("home"))
        {
            store_uri_market= TextHelper.base64Decode("");
            store_uri_web= TextHelper.base64Decode("");
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(store_uri_market));
        PackageManager packageManager = hostContext.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities that would answer a plain startActivity, which
        // is how the store URI will be sent.
        List<ResolveInfo> installedApps = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        boolean use_market_app=true;
        // Example: mode 0 with no matching activity gives false here, so the web URI is used; mode
        // 1 sets it back to true on the next line, because that check comes last.
        if( installedApps.size()==0 || mode==2 ) use_market_app=false; //no app found
        if( mode==1 ) use_market_app=true; //forcing

        if(!use_market_app) i.setData(Uri.parse(store_uri_web));



        // A launch failure, such as no browser for the web URI, is swallowed and leaves the user
        // where they were.
        try { hostContext.startActivity( i );
            } catch (Exception e) {}

        return false;

    }

    /**
     * Sends text as plain-text ACTION_SEND through a chooser whose title is `to`, with an empty
     * subject; any failure to start the chooser is ignored.
     */
    public static void shareText( Context hostContext, String to, String text)
    {
        try
        {
            //android share intent
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

            String subject = "";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            hostContext.startActivity(Intent.createChooser(sharingIntent, to));
        }
        catch(Exception e) {}

    }

    public static void share(Context hostContext)
    {
        //start share intent
        if(AppContext.Store.channel.equals("none")) return;

        //get link
        String store= "";
        String package_name= "";
        // Empty store and package make getStoreUrl use the current channel and this app's package.
        String link= AppRater.getStoreUrl(store,package_name);

        //share intent
        String to= ResourceCache.getString(R.string.gen__share_with);
        String text= ResourceCache.getString(R.string.gen__share_text__need).replace("@link@", "\n"+link+"\n\n");
        shareText(hostContext, to, text);
    }

    /**
     * Shows the rate dialog. "Rate" and "No" both set the don't-show-again flag, and "Rate" also
     * opens the current channel's store in mode 0. "Later" only dismisses, so the flag stays
     * unset.
     */
    public static void showRateDialog(final Context hostContext)
    {
        //dialog
        final Dialog dialog = new Dialog(hostContext);
        String title="(unknown)";

        // A window feature must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wiz_socl__rate);

        //set title
        PackageManager pm= hostContext.getPackageManager();
        ApplicationInfo ai;
        try { ai= pm.getApplicationInfo(hostContext.getPackageName(), 0);}
        catch (final PackageManager.NameNotFoundException e) { ai = null; }
        // The title stays "(unknown)" when the package lookup fails.
        if(ai!=null) {title = (String) pm.getApplicationLabel(ai);}
        dialog.setTitle( title);

        //init controls & events
        String msg= hostContext.getString(R.string.gen__rate);
        // Wraps the rate text in hearts, e.g. "Rate us" becomes "♥ ♥ Rate us ♥ ♥".
        msg= TextWrapper.concat("♥ ♥ ", msg, " ♥ ♥");


        TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);

        final Button btn_rate= (Button) dialog.findViewById(R.id.btn_rate);
        btn_rate.setText(msg);

        btn_rate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                AppRater.markDontShowAgain();
                AppRater.openStore(hostContext, AppContext.Store.channel, 0, hostContext.getPackageName());
                dialog.dismiss();
            }
        });


        Button btn_later = (Button) dialog.findViewById(R.id.btn_later);
         btn_later.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
         btn_no.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View arg0)
            {
                AppRater.markDontShowAgain();
                dialog.dismiss();
            }
        });

        //show dialog
        dialog.show();
    }

}

/*
 * Reports whether the app runs as an instant app, caching the answer in static fields tied to one
 * application context. The method is synchronized, so the check and the cache update happen
 * together. From O the package manager answers; earlier, finding the instant apps supervisor
 * runtime class means true.
 */
package instantapp;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector {
    public static synchronized boolean isInstantApp(@RecentlyNonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        // A cached answer is reused only for the same application context object, compared by
        // reference.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp.booleanValue();
        }
        cachedInstantApp = null;

        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp =  applicationContext.getPackageManager().isInstantApp();
        } else {
            // before O, instant apps run with the supervisor runtime on the class path
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }
        }

        appContext = applicationContext;

        return cachedInstantApp.booleanValue();
    }

    public static  Context appContext;
    public static  Boolean cachedInstantApp = null;


}

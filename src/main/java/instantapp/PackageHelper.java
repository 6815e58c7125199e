/*
 * Wraps package manager lookups for a stored Context and decides whether the process calling
 * through Binder is an instant app.
 */
package instantapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {

    public PackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }

    @RecentlyNonNull
    public ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName,
                                               int flags
    ) throws PackageManager.NameNotFoundException {
            // The lookup is passed straight through, so NameNotFoundException reaches the caller
            // for an unknown package.
            return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo(@RecentlyNonNull String packageName,
                                       int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);

    }

    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int uid = Process.myUid();
        // A call from this app's own uid reuses the cached check in InstantAppDetector.
        if (callingUid == uid) {
            return InstantAppDetector.isInstantApp(this.context);
        } else {

            // For another uid, the package name is resolved and checked on O and later; below O,
            // or when the uid has no name, the answer is false.
            if (PlatformVersion.isAtLeastO()) {
                String name = this.context.getPackageManager().getNameForUid(callingUid);

                if (name != null)
                    return this.context.getPackageManager().isInstantApp(name);
            }

            return false;
        }
    }

    @RecentlyNonNull
    public final Context context;
}

/*
 * Asks the launcher to pin a home-screen shortcut that opens a given activity, using the AndroidX
 * compat classes so one call path covers all API levels.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.core.AppContext;

public class ShortcutHelper {
    /**
     * Does nothing when the launcher cannot pin shortcuts. labelRes, longLabelRes and iconRes are
     * resource ids of this app, resolved at once through AppContext.context; shortcutId identifies
     * the shortcut to the launcher.
     */
    public static void createShortcut(Class activityClass, String shortcutId, int labelRes, int longLabelRes, int iconRes) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(AppContext.context)) {
            return;
        }
        Intent intent = new Intent(AppContext.context, activityClass);
        // A shortcut intent must carry an action, so ACTION_MAIN is set on the explicit activity
        // intent.
        intent.setAction(Intent.ACTION_MAIN);
        Context context = AppContext.context;
        // The label and intent checks, the pinning and the older launchers' broadcast are the
        // library's.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, shortcutId)
                .setShortLabel(AppContext.context.getString(labelRes))
                .setLongLabel(AppContext.context.getString(longLabelRes))
                .setIcon(IconCompat.createWithResource(context.getResources(), context.getPackageName(), iconRes))
                .setIntents(new Intent[]{intent})
                .build();
        // With a null callback the app is not told whether the user accepted the pin request.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}

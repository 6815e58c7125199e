/*
 * Writes verbose logcat messages under the tag wiz_log, but only while
 * AppContext.DebugFlags.logEnabled is on; a null message is logged as -null-.
 */
package app.util;

import android.util.Log;

import app.core.AppContext;
import data.ItemMap;

public class DebugLog {

    static {
        new ItemMap();
    }

    public static void logVerbose(String message) {
        if (!AppContext.DebugFlags.logEnabled) {
            return;
        }
        Log.v("wiz_log", message == null ? "-null-" : message);
    }
}

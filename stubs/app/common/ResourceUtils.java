// Stand-in for Firebase Crashlytics' internal resource lookup, which no registry serves: only the members this project calls.
package app.common;

import android.content.Context;

public class ResourceUtils {
    public static int getResourcesIdentifier(Context context, String name, String type) { return 0; }
}

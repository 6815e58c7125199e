/*
 * Returns a version string read from a named string resource and caches it in static fields that
 * every instance shares. Each call runs under the class lock. Once a lookup finds the resource,
 * later calls return the cached value without touching resources. While the resource id is 0,
 * nothing is marked resolved, so every call retries the lookup and returns whatever unityVersion
 * already holds.
 */
package app.crashlytics.unity;

import android.content.Context;
import android.util.Log;

import app.common.ResourceUtils;

public class UnityVersionProvider implements VersionProvider {

  public static String unityVersion = null;
  public static boolean unityVersionResolved = false;
  public final Context context;

  public UnityVersionProvider(Context context) {
    this.context = context;
  }

  @Override
  public String getUnityVersion() {
    synchronized (UnityVersionProvider.class) {
      if (unityVersionResolved) {
        return unityVersion;
      }
      int id = ResourceUtils.getResourcesIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
      if (id != 0) {
        unityVersion = context.getResources().getString(id);
        unityVersionResolved = true;
        String message = "Unity Editor version is: " + unityVersion;
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
          Log.v("FirebaseCrashlytics", message, null);
        }
      }
      return unityVersion;
    }
  }
}

// Stand-in for Firebase Crashlytics' internal Unity version provider interface, which no registry serves: only the members this project calls.
package app.crashlytics.unity;

public interface VersionProvider {
  String getUnityVersion();
}

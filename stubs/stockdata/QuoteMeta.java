// Stand-in for a type of Firebase Crashlytics' internal settings model, which no registry serves: stockdata/* uses it as a type only.
package stockdata;

public class QuoteMeta {
}

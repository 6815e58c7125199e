// Stand-in for the ads SDK's internal list builder, which no registry serves: only the members this project calls.
package ads;

public class ListBuilder<T> extends com.google.android.gms.internal.ads.m6_2 {
}

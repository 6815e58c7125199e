// Stand-in for the ads SDK's banner view, which no registry serves: only the members this project calls.
// It loads nothing.
package k2;

import android.content.Context;

import banner.BannerSize;

public class h_2 extends com.google.android.gms.ads.b_2 {
    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { }

    public void setAdSize(BannerSize adSize) {
        size = adSize;
        requestLayout();
    }

    /** Loads an ad. */
    public void a(d_2 request) { }

    public void destroy() { }
}

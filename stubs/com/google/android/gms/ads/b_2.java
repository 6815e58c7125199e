// Stand-in for the ads SDK's banner view base, which no registry serves: only the members this project calls.
// It takes its place in the layout at the banner's height and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.z_2;

import banner.BannerSize;

public class b_2 extends View {
    public final z_2 m = new z_2();
    protected BannerSize size;

    public b_2(Context context) {
        super(context);
    }

    /** Pauses the banner. */
    public void b() { }

    /** Resumes the banner. */
    public void c() { }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = size == null ? 0 : Math.max(size.height, 0);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (height * getResources().getDisplayMetrics().density));
    }
}

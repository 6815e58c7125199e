/*
 * Recolors bitmaps pixel by pixel on a mutable ARGB_8888 copy, so the bitmap passed in is left as
 * it was.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import app.core.AppContext;

public class BitmapUtils {

    static {
        DisplayMetrics displayMetrics = AppContext.context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
    }

    /**
     * Each pixel whose full ARGB value equals color becomes colorOut, and every other pixel is
     * XORed with toXOR. So toXOR 0 leaves those pixels unchanged, and 0x00FFFFFF inverts their RGB
     * while keeping their alpha.
     */
    public static Bitmap replaceColor(Bitmap bitmap, int color, int colorOut, int toXOR) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[mutableBitmap.getWidth() * mutableBitmap.getHeight()];
        mutableBitmap.getPixels(pixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());

        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color) {
                pixels[i] = colorOut;
            } else {
                pixels[i] ^= toXOR;
            }
        }

        mutableBitmap.setPixels(pixels, 0, mutableBitmap.getWidth(), 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight());
        return mutableBitmap;
    }
}

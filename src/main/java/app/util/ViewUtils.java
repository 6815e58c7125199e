/*
 * View helpers: hiding the soft keyboard, checking for a transparent background, spotting rapid
 * repeated clicks, sizing views in dp and tinting backgrounds. Screen density is read once from
 * AppContext.context when the class loads, so that context must be set before first use. setSize
 * depends on it, and isRapidClick keeps its timing in shared static fields.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.core.AppContext;

public class ViewUtils {

    /**
     * Pixels per dp, for example 2.0 on an xhdpi screen; inverseDensity turns pixels back into dp.
     */
    public static float density;
    public static float inverseDensity;
    static {
        DisplayMetrics displayMetrics = AppContext.context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        inverseDensity = 1.0f / density;
    }

    /**
     * Asks the input method to close the keyboard for editText's window; a null activity or
     * editText makes this a no-op.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        if (editText == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) (activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isTransparent(View view) {
        // A view without a background shows what is behind it.
        if (view.getBackground() == null) return true;
        // getCurrent picks the drawable for the present state when the background is a state list
        // or a similar container.
        Drawable viewBackground = view.getBackground().getCurrent();

        if (viewBackground instanceof ColorDrawable) {
            final int color = ((ColorDrawable) viewBackground).getColor();
            return color == Color.TRANSPARENT;
        }
        // Backgrounds other than a plain color, such as images or gradients, count as not
        // transparent even when they have see-through pixels.
        return false;
    }

    /**
     * Time of the previous isRapidClick call in ms since the epoch, and how many calls count in
     * the current burst.
     */
    public static long lastClickTime = 0;
    public static int clickCount = 0;
    /**
     * True when this call comes less than 400 ms after the previous one and fewer than 5 calls are
     * counted; otherwise the count resets. Traced with calls 100 ms apart after a pause: false
     * (count reset to 0), then true four times (counts 1 to 4), then false at count 5, and the
     * cycle repeats.
     */
    public static boolean isRapidClick() {
        Long currentTime = System.currentTimeMillis();
        Long diff = currentTime - lastClickTime;

        clickCount += 1;
        lastClickTime = currentTime;
        if (diff < 400 && clickCount < 5) {
            return true;
        } else {
            clickCount = 0;
            return false;
        }
    }

    /**
     * width and height are in dp and become pixels rounded to the nearest, so 10 dp at density
     * 2.75 gives 28 px. Negative values such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
     * through unchanged. The view must already have layout params, which are changed in place.
     */
    public static void setSize(View view, int width, int height) {
        if (height >= 0) {
            height = (int) (height * density + 0.5f);
        }
        if (width >= 0) {
            width = (int) (width * density + 0.5f);
        }
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
    }

    /**
     * Applies one tint color to the background in every state, going through ViewCompat so it also
     * works on older API levels.
     */
    public static void setBackgroundTint(View vg, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        androidx.core.view.ViewCompat.setBackgroundTintList(vg, colorStateList);
    }

}

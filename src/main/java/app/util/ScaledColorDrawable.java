/*
 * A drawable that draws another drawable but reports its own intrinsic size: a width of `size`
 * density-independent pixels scaled by ThemeManager.density, and a height that keeps the wrapped
 * drawable's aspect ratio. Drawing, alpha, color filter and bounds are all forwarded to the
 * wrapped drawable.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ScaledColorDrawable extends ColorDrawable
{
    public Drawable wrapped;
    public float baseWidth;
    public float aspectRatio;
    public final int size;

    public ScaledColorDrawable(Drawable wrapped, int size)
    {
        super();
        this.size = size;
        this.wrapped = wrapped;
        baseWidth = this.wrapped.getIntrinsicWidth();// intrinsic width and height of the original drawable
        // Height over width of the wrapped drawable, e.g. 24 / 48 = 0.5.
        aspectRatio = this.wrapped.getIntrinsicHeight() / baseWidth;
    }

    @Override
    public void draw(Canvas canvas)
    {
        wrapped.draw(canvas);
    }

    // The tile's tint and alpha reach the drawable it draws.
    @Override
    public void setAlpha(int alpha)
    {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicHeight()
    {
        // Example: size 20, aspect ratio 0.5 and density 2 give (int)(20 * 0.5 * 2) = 20 pixels.
        return  (int)(this.size * aspectRatio * ThemeManager.density);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return  (int)(this.size * ThemeManager.density);
    }

    @Override
    public void setBounds(int left,int top,int right,int bottom)
    {
        super.setBounds(left, top, right, bottom);
        // The wrapped drawable draws only inside its own bounds, so it must get the same bounds as
        // this one.
        wrapped.setBounds(left, top, right, bottom);
    }
}

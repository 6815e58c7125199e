/*
 * Wraps another Drawable and either tiles it across its bounds at its intrinsic size or stretches
 * one copy over them; alpha and colour filter pass straight to the wrapped drawable, which draw
 * moves and paints once per tile.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Repeats drawable, at its intrinsic size, over the bounds: side by side (REPEAT), or once
 * stretched over them (any other mode).
 */
public class TiledDrawable extends Drawable {

	public final Drawable drawable;
	private final Shader.TileMode mode;

	public TiledDrawable(Drawable drawable, Shader.TileMode mode) {
		this.drawable = drawable;
		this.mode = mode;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A drawable that reports no intrinsic size (0 or less) cannot be stepped through, so it
		// is stretched just as in the non-REPEAT case.
		if (mode != Shader.TileMode.REPEAT || width <= 0 || height <= 0) {
			drawable.setBounds(bounds);
			drawable.draw(canvas);
			return;
		}
		canvas.save();
		// The clip trims the last row and column to the bounds: for bounds 100 wide and a tile 40
		// wide, tiles start at x 0, 40 and 80, and the third shows only 20 pixels; restore then
		// drops the clip.
		canvas.clipRect(bounds);
		for (int y = bounds.top; y < bounds.bottom; y += height) {
			for (int x = bounds.left; x < bounds.right; x += width) {
				drawable.setBounds(x, y, x + width, y + height);
				drawable.draw(canvas);
			}
		}
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		drawable.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

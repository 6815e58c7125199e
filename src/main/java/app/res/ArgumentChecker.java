package app.res;

import android.graphics.Color;

import java.util.List;

/** Colour rules of the theme, and the argument check of the script calls. */
public class ArgumentChecker {

	/** The signal colour (green or red) as it shows on a dark or a light theme: dimmed on dark. */
	public static int adjustForTheme(int color, boolean dark) {
		if (!dark) {
			return color;
		}
		return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
	}

	/** Black or white, whichever reads better on the given colour. */
	public static int contrastColor(int color) {
		double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return luminance > 150 ? Color.BLACK : Color.WHITE;
	}

	public static void checkArgumentCount(String name, int count, List<?> arguments) {
		if (arguments.size() != count) {
			throw new IllegalArgumentException(name + " expects " + count + " arguments, got " + arguments.size());
		}
	}
}

/*
 * Holds the active theme as static state and applies it to Android views. loadThemeFile fills the
 * map thm from a text file of key|type|value lines. refreshThemeColors then derives the cached
 * colors and tints that tintChildViews and styleGroup read while walking a view tree, so a theme
 * must be loaded before any view is tinted. Gradient entries are ten-int arrays that
 * createGradient turns into GradientDrawables, and background tiles come from createTiledDrawable.
 * applyPendingChanges can recolor preference entries prefixed theme_, copy them under the current
 * theme's key prefix and recreate the activity.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.res.ArgumentChecker;
import app.stocks.PrefKeys;
import androidx.core.view.ViewCompat;
import app.core.AppContext;
import app.core.TiledDrawable;
import data.ItemMap;

public class ThemeManager {

	public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Read once when the class is first loaded, so AppContext.context must be set before any
	 * member of this class is touched.
	 */
	public static float density = AppContext.context.getResources().getDisplayMetrics().density;
	/**
	 * Theme number; it selects the file themes/file_<tn_>.txt and the preference prefix, e.g. "1"
	 * gives "themex_1__".
	 */
	public static String tn_ = "1";
	public static boolean dark_is = false;
	public static int col_fg = 0;
	public static int col_ico = 0;
	public static int secondContrastColor = 0;
	public static int second_co = 0;
	public static int second_text_co = 0;
	public static int bg_co = 0;
	public static int surf_co = 0;
	public static ColorStateList secondTint = null;
	public static ColorStateList secondTextTint = null;
	/**
	 * Corner radius in dp that createGradient uses when a gradient array asks for -1.
	 */
	public static int parentCorners = 10;
	/**
	 * Consumed once by applyPendingChanges, which clears the flag before recreating the activity;
	 * apply takes priority when both flags are set.
	 */
	public static boolean useDeferredThemeApply = false;
	public static boolean useDeferredThemeReset = false;
	/**
	 * Loaded theme values keyed by name: String, Integer color, Boolean, or int[10] gradient
	 * arrays laid out as type, corner radius, stroke dp, stroke color and six color stops. Later
	 * loads overwrite entries, but nothing clears them.
	 */
	public static ItemMap thm = new ItemMap();

	/**
	 * Layers the bg_grad gradient under a tile drawable named "tile_" plus bg_tile_name;
	 * LayerDrawable draws in array order, so the tile is painted on top. All four keys must be
	 * present, since the int casts throw on a missing value.
	 */
	public static Drawable createBackgroundDrawable(){
		int[] gradient = (int[]) thm.get("bg_grad");
		String tile_name = "tile_" + (String) thm.get("bg_tile_name");
		int tint = (int) thm.get("bg_tile_color");
		int size = (int) thm.get("bg_tile_size");
		Drawable bgtiledrawable = createTiledDrawable(tile_name, tint, size);
		Drawable bggrd = createGradient(gradient);
		return new LayerDrawable(new Drawable[]{
			bggrd, bgtiledrawable
		});
	}

	public static GradientDrawable dialogBackground(){
		return createGradient((int[]) thm.get("dialog_grad"));
	}

	public static GradientDrawable backgroundGradient(){
		return createGradient((int[]) thm.get("bg_grad"));
	}

	public static void applyPendingChanges(Activity activity){
		// With a nonzero recolor_all_do value, that color is painted into every integer preference
		// whose key starts with theme_ and contains color or grad_co. The theme_ entries are then
		// copied under currentThemePrefix() and recolor_all_do is reset to 0. A zero value only
		// recreates the activity.
		if (useDeferredThemeApply) {
			useDeferredThemeApply = false;
			int newAccent = Prefs.getInt("recolor_all_do", 0);
			if (newAccent != 0) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.context);
				Map<String, ?> allEntries = prefs.getAll();
				if (allEntries.size() != 0) {

					for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

						String key = entry.getKey();
						Object value = entry.getValue();
						// Only Integer values are rewritten, so a string or boolean setting whose
						// key happens to match keeps its value.
						if (key.startsWith("theme_") && key.contains("color") && value instanceof Integer) {
							Prefs.prefsEditor.putInt(key, newAccent);
						}
						if (key.startsWith("theme_") && key.contains("grad_co") && value instanceof Integer) {
							Prefs.prefsEditor.putInt(key, newAccent);
						}
					}

					// The recolor edits are committed before saveThemeToPrefs reads all entries
					// back through getAll.
					Prefs.prefsEditor.commit();
				}
				String prefix = currentThemePrefix();
				saveThemeToPrefs("theme_", prefix);
				Prefs.prefsEditor.putInt("recolor_all_do", 0);
				Prefs.prefsEditor.commit();
			}
			activity.recreate();
		} else if (useDeferredThemeReset) {
			useDeferredThemeReset = false;
			activity.recreate();
		}
	}

	/**
	 * Walks the tree depth first: each nested ViewGroup has its own children tinted before
	 * styleGroup styles the group itself, while parent is neither styled nor tinted by this call.
	 * Leaf views are first matched by String tag; a matched tag applies its own coloring and skips
	 * the type-based rules below, and |notheme| leaves the view untouched. Unmatched or non-String
	 * tags fall through to the type checks.
	 */
	public static void tintChildViews(ViewGroup parent) {

		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {

				ViewGroup nestedGroup = (ViewGroup) child;
				tintChildViews(nestedGroup);
				styleGroup(nestedGroup);

			} else {

				if (child == null) {
					continue;
				}

				Object tag = child.getTag();
				if (tag instanceof String){
					switch ((String) tag){
						// Tags that call setColorFilter through an ImageView cast need the tagged
						// view to be an ImageView, otherwise the cast throws ClassCastException.
						case "|thm_green_fab|":
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(ArgumentChecker.adjustForTheme(0xFF27E257, dark_is)));
							((ImageView) child).setColorFilter(secondContrastColor, PorterDuff.Mode.SRC_IN);
							continue;
						case "|thm_green_btn|":
							// The fixed color is passed through adjustForTheme with dark_is, and
							// the text takes the contrast color of that adjusted tint.
							int color = ArgumentChecker.adjustForTheme(0xFF27E257, dark_is);
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(color));
							int text = ArgumentChecker.contrastColor(color);
							if (child instanceof Button) {
								((Button)child).setTextColor(text);
							}
							continue;
						case "|thm_red_btn|":
							int color0 = ArgumentChecker.adjustForTheme(Color.RED, dark_is);
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(color0));
							int text0 = ArgumentChecker.contrastColor(color0);
							if (child instanceof Button) {
								((Button)child).setTextColor(text0);
							}
							continue;
						case "|thm_black_icon|":
							((ImageView) child).setColorFilter(col_fg, PorterDuff.Mode.SRC_IN);
							continue;
						case "|thm_green_ico|":
							int color1 = ArgumentChecker.adjustForTheme(0xFF27E257, dark_is);
							((ImageView) child).setColorFilter(color1, PorterDuff.Mode.SRC_IN);
							continue;
						case "|thm_sec_ico|":
							((ImageView) child).setColorFilter(second_text_co, PorterDuff.Mode.SRC_IN);
							continue;
						case "|thm_sec_text|":
							if (child instanceof TextView) {
								((TextView) child).setTextColor(second_text_co);
							}
							continue;
						// Shifts the hue of second_co by 10 degrees with wrap-around, e.g. hue 355
						// becomes 5, keeping saturation and value.
						case "|thm_sec2_btn|":
							float[] tintedHsv2 = new float[3];
							Color.RGBToHSV(android.graphics.Color.red(second_co), android.graphics.Color.green(second_co), android.graphics.Color.blue(second_co), tintedHsv2);
							int hue2 = 10;
							tintedHsv2[0] = (tintedHsv2[0] + hue2) % 360.0f;
							int newColor2 = Color.HSVToColor(tintedHsv2);
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(newColor2));
							if (child instanceof Button) {
								((Button)child).setTextColor(secondContrastColor);
							}
							continue;
						case "|thm_ico|":
							((ImageView) child).setColorFilter(col_ico, PorterDuff.Mode.SRC_IN);
							continue;
						case "|notheme|":
							continue;
					}
				}

				// Order of these checks matters: SwitchCompat, Switch and RadioButton are Button
				// subclasses, FloatingActionButton is an ImageButton, and Button is a TextView, so
				// each subtype is tested before its parent class. Below API 23 several branches
				// fall back to a plain background tint or do nothing at all.
				if (child instanceof SwitchCompat) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((SwitchCompat) child).setThumbTintList(secondTint);
						((SwitchCompat) child).setThumbTintMode(PorterDuff.Mode.SRC_IN);
					} else {
						ViewUtils.setBackgroundTint(child, second_co);
					}
				} else if (child instanceof Switch) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((Switch) child).setThumbTintList(secondTint);
						((Switch) child).setThumbTintMode(PorterDuff.Mode.SRC_IN);
					} else {
						ViewUtils.setBackgroundTint(child, second_co);
					}
				} else if (child instanceof RadioButton) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((RadioButton) child).setButtonTintList(secondTint);
						((RadioButton) child).setButtonTintMode(PorterDuff.Mode.SRC_IN);
						((RadioButton) child).setTextColor(col_fg);
					}
				} else if (child instanceof FloatingActionButton) {
					// The button is filled with the icon color, and its icon is drawn in the
					// contrasting color so it stays legible on that fill.
					ViewUtils.setBackgroundTint(child, col_ico);
					((ImageButton) child).setColorFilter(ArgumentChecker.contrastColor(col_ico), PorterDuff.Mode.SRC_IN);
				} else if (child instanceof ImageButton) {
					((ImageButton) child).setColorFilter(col_ico, PorterDuff.Mode.SRC_IN);
				} else if (child instanceof Button) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Buttons that ViewUtils.isTransparent reports as transparent keep their
						// background and get only text and drawable tints. Filled buttons are
						// tinted with second_co and end with secondContrastColor as text color.
						if (ViewUtils.isTransparent(child)) {
							((Button) child).setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
							((Button) child).setCompoundDrawableTintList(secondTint);
							((Button) child).setTextColor(col_fg);
						} else {
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(second_co));
							((Button) child).setTextColor(ArgumentChecker.contrastColor(second_co));
							((Button) child).setTextColor(secondContrastColor);
							((Button) child).setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
							((Button) child).setCompoundDrawableTintList(secondTextTint);
						}
					} else {
						if (ViewUtils.isTransparent(child)) {
							((Button) child).setTextColor(col_fg);
						} else {
							ViewCompat.setBackgroundTintList(child, ColorStateList.valueOf(second_co));
							((Button) child).setTextColor(ArgumentChecker.contrastColor(second_co));
							((Button) child).setTextColor(secondContrastColor);
						}
					}
				} else if (child instanceof TextView) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						((TextView) child).setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
						((TextView) child).setCompoundDrawableTintList(secondTint);
						((TextView) child).setTextColor(col_fg);
					}
				} else if (child instanceof SeekBar) {
					final SeekBar seekBar = (SeekBar) child;
					// The SeekBar tint setters exist from API 21; earlier versions tint the
					// background instead.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						seekBar.setProgressTintList(secondTint);
						seekBar.setProgressTintMode(PorterDuff.Mode.SRC_IN);
						seekBar.setThumbTintList(secondTint);
						seekBar.setThumbTintMode(PorterDuff.Mode.SRC_IN);
					} else {
						ViewUtils.setBackgroundTint(child, second_co);
					}
				}
			}

		}

	}

	/**
	 * Sets a themed background chosen by the group's String tag, then tints a TextInputLayout's
	 * hint and edit text on API 23 and later. |notheme| returns at once, so such a layout keeps
	 * its default colors; other tags, or none, still reach the TextInputLayout step.
	 */
	public static void styleGroup(ViewGroup viewGroup){
		Object tag = viewGroup.getTag();
		if (tag instanceof String) {
            switch ((String) tag) {
                case "|thm_bg|":
                    viewGroup.setBackground(backgroundGradient());
                    break;
                case "|thm_bg2|":
                    viewGroup.setBackground(createGradient((int[]) thm.get("bg2_grad")));
                    break;
                case "|thm_bubble1|":
                    viewGroup.setBackground(createGradient((int[]) thm.get("bubble1_grad")));
                    break;
                case "|thm_bubble2|":
                    viewGroup.setBackground(createGradient((int[]) thm.get("bubble2_grad")));
                    break;
                // Cards also get an elevation of 5 times ViewUtils.density.
                case "|thm_card|":
                    viewGroup.setBackground(createGradient((int[]) thm.get("card_grad")));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        viewGroup.setElevation(ViewUtils.density * 5);
                    }
                    break;
                case "|thm_card_p|":
                    // The array is cloned so the shared thm entry stays unchanged. Zeroing slots 1
                    // to 3 removes the corner radius and the stroke while keeping the card's type
                    // and color stops.
                    int[] grad = ((int[]) thm.get("card_grad"));
                    int[] custom_grad = grad.clone();
                    custom_grad[1] = 0;
                    custom_grad[2] = 0;
                    custom_grad[3] = 0;
                    Drawable g = createGradient(custom_grad);
                    viewGroup.setBackground(g);
                    break;
                case "|notheme|":
                    return;
            }
        }

		if (viewGroup instanceof TextInputLayout) {
			if(sdkVersion >= Build.VERSION_CODES.M){
				((TextInputLayout) viewGroup).setHintTextColor(secondTint);
				((TextInputLayout) viewGroup).getEditText().setBackgroundTintList(secondTint);
				((TextInputLayout) viewGroup).getEditText().setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
			}
		}

	}

	/**
	 * Reads themes/file_<tn_>.txt through FileUtils.readFile and stores each valid line into thm
	 * before recomputing the derived colors. An empty file, or one with a single line, returns
	 * without touching thm or the cached colors.
	 */
	public static void loadThemeFile(){

		String file = FileUtils.readFile("themes/file_" + ThemeManager.tn_ + ".txt");
		if (file.isEmpty()) {
			return;
		}
		String[] lines = file.split("\n");

		int lineCount = lines.length;
		if (lineCount <= 1) {
			return;
		}

		for (int i = 0; i <= lineCount - 1; i++) {
			// Each line must split on | into exactly three parts: key, type and value. Any other
			// shape, including a value containing |, is skipped, and unknown type names are
			// ignored too.
			String[] key_type_val = lines[i].split("\\|");
			if (key_type_val.length == 3) {

				String key = key_type_val[0];
				String type = key_type_val[1];
				String val = key_type_val[2];
				if (type.equals("String")) {
					thm.put(key, val);
				}
				if (type.equals("Int")) {
					thm.put(key, ParseUtils.parseColor(val));
				}
				if (type.equals("Boolean")) {
					thm.put(key, ParseUtils.parseBoolean(val));
				}
				// A Grd value needs ten comma-separated fields, three plain ints followed by seven
				// colors; with fewer, the array indexing throws. For example
				// "1,-1,2,c,c,c,c,c,c,c" gives a left-to-right gradient with parentCorners
				// rounding and a 2dp stroke.
				if (type.equals("Grd")) {
					String[] integarray = val.split(",");
					thm.put(key, new int[]{
						ParseUtils.parseIntOrZero(integarray[0]),
						ParseUtils.parseIntOrZero(integarray[1]),
						ParseUtils.parseIntOrZero(integarray[2]),
						ParseUtils.parseColor(integarray[3]),
						ParseUtils.parseColor(integarray[4]),
						ParseUtils.parseColor(integarray[5]),
						ParseUtils.parseColor(integarray[6]),
						ParseUtils.parseColor(integarray[7]),
						ParseUtils.parseColor(integarray[8]),
						ParseUtils.parseColor(integarray[9])}
					);
				}

			}
		}

		// Runs only after all lines are read, so the derived colors see the final values.
		refreshThemeColors();
		
	}

	/**
	 * Copies every preference whose key starts with from to a key built by PrefKeys.build(to,
	 * rest), keeping String, Integer and Boolean values and skipping any other type. For example,
	 * with from "theme_" the key theme_icon_color is written under PrefKeys.build(to,
	 * "icon_color"). The source entries stay in place.
	 */
	public static void saveThemeToPrefs(String from, String to){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.context);
		Map<String, ?> allEntries = prefs.getAll();
		if (allEntries.size() == 0) {
			return;
		}

		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

			String key = entry.getKey();
			Object value = entry.getValue();
			String type = "";
			if (value instanceof String) {
				type = "String";
			}
			if (value instanceof Integer) {
				type = "Int";
			}
			if (value instanceof Boolean) {
				type = "Boolean";
			}
			if (!(key.startsWith(from))) {
				continue;
			}
			// replace removes every occurrence of from, not only the leading one.
			String toAdd = key.replace(from, "");
			if (type.equals("String")) {
				String key_ = PrefKeys.build(to, toAdd);
				String val = (String) value;
				Prefs.prefsEditor.putString(key_, val);
			}
			if (type.equals("Int")) {
				String key_ = PrefKeys.build(to, toAdd);
				int val = (int) value;
				Prefs.prefsEditor.putInt(key_, val);
			}
			if (type.equals("Boolean")) {
				String key_ = PrefKeys.build(to, toAdd);
				boolean val = (boolean) value;
				Prefs.prefsEditor.putBoolean(key_, val);
			}

		}

		// Nothing is written when the store is empty, because of the early return above.
		Prefs.prefsEditor.commit();

	}

	/**
	 * Requires second_color, second_text_color and icon_color in thm, since unboxing a missing
	 * value throws NullPointerException; dark_is defaults to false when absent. The contrast color
	 * of second_co feeds both secondContrastColor and secondTextTint. dark_is picks a white or
	 * black foreground together with fixed surface and background colors.
	 */
	public static void refreshThemeColors(){
		if (thm.containsKey("dark_is")) {
			dark_is = (boolean) thm.get("dark_is");
		} else {
			dark_is = false;
		}
		second_co = (int) thm.get("second_color");
		second_text_co = (int) thm.get("second_text_color");
		col_ico = (int) thm.get("icon_color");
		secondContrastColor = ArgumentChecker.contrastColor(second_co);
		secondTint = ColorStateList.valueOf(second_co);
		secondTextTint = ColorStateList.valueOf(secondContrastColor);
		if (dark_is) {
			col_fg = Color.WHITE;
			surf_co = 0xFFEB474E;
			bg_co = 0xFF19EE4E;
		} else {
			col_fg = Color.BLACK;
			surf_co = 0xFFA43100;
			bg_co = 0xFF06661E;
		}
	}

	/**
	 * Slot 0 picks the orientation: 1 left-right, 2 top-left to bottom-right, 4 top-right to
	 * bottom-left, anything else top-bottom, and 10 radial. Slot 1 is the corner radius in dp,
	 * slot 2 the stroke width in dp, slot 3 its color, and slots 4 onward the color stops.
	 */
	public static GradientDrawable createGradient(int[] integarray){
		int gradType = integarray[0];
		int cornerRadius = integarray[1];
		int strokeDP = integarray[2];
		int strokeCol = integarray[3];
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		if (gradType == 1){
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		}
		if (gradType == 2){
			orientation = GradientDrawable.Orientation.TL_BR;
		}
		if (gradType == 3){
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		}
		if (gradType == 4){
			orientation = GradientDrawable.Orientation.TR_BL;
		}
		List<Integer> fixedColors0 = new ArrayList<>();
		int index = 0;
		for(int c : integarray){
			if (index >= 4) {
				// Stops whose RGB part is zero are dropped, whatever their alpha. Stops with all
				// three channels below 0x10 are snapped to black but keep their alpha, e.g.
				// 0x800A0B0C becomes 0x80000000.
				if ((c & 0xFFFFFF) > 0){
					int red = (c >> 16) & 0xFF;
					int green = (c >> 8) & 0xFF;
					int blue = (c >> 0) & 0xFF;
					if (red < 0x10 && green < 0x10 && blue < 0x10) {
						fixedColors0.add(c & 0xFF000000);
					} else {
						fixedColors0.add(c);
					}
				}
			}
			index = index + 1;
		}
		int[] fixedColors = new int[fixedColors0.size()];
		Iterator<Integer> iterator = fixedColors0.iterator();
		int i = 0;
		while(iterator.hasNext()){
			fixedColors[i] = iterator.next();
			i = i + 1;
		}
		// With fewer than two usable stops, a fixed two-color fallback replaces them.
		if (fixedColors.length < 2){
			fixedColors = new int[]{
				0xff555555,0xff555555
			};
		}
		GradientDrawable grad = new GradientDrawable(orientation, fixedColors);
		// -1 means use parentCorners; e.g. with density 2 the default 10 gives a radius of 20.5
		// pixels. Zero or any other negative value leaves the corners square.
		if (cornerRadius == -1) {
			grad.setCornerRadius((parentCorners * density) + 0.5f);
		}
		if (cornerRadius > 0) {
			grad.setCornerRadius((cornerRadius * density) + 0.5f);
		}
		if (strokeDP != 0) {
			// Stroke width is truncated to whole pixels, e.g. 1dp at density 1.5 gives 1 pixel.
			grad.setStroke((int)(strokeDP * density), strokeCol);
		}
		if (gradType == 10) {
			// Radial gradients get a fixed radius of 200 times density pixels.
			grad.setGradientType(GradientDrawable.RADIAL_GRADIENT);
			grad.setGradientRadius(200 * density);
		}
		return grad;
	}

	public static String currentThemePrefix(){
		return "themex_" + tn_ + "__";
	}

	/**
	 * Looks up a drawable resource by name in this app's package and scales it with
	 * ScaledColorDrawable at the given size. It then wraps the result in a TiledDrawable that
	 * repeats it and applies the tint. A name that resolves to no resource gives id 0, which makes
	 * getDrawable throw Resources.NotFoundException, and the tile falls back to a black
	 * ColorDrawable.
	 */
	public static Drawable createTiledDrawable(String bgname, int tint, int size){
		String pkgname = AppContext.context.getPackageName();
		int residbg = AppContext.context.getResources().getIdentifier(bgname, "drawable", pkgname);
		Drawable back = null;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				back = AppContext.context.getResources().getDrawable(residbg);
			} else {
				back = AppContext.context.getDrawable(residbg);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			back = new ColorDrawable(Color.BLACK);
		}

		LayerDrawable image1 = new LayerDrawable(new Drawable[]{
			new ScaledColorDrawable(back, size)
		});

		TiledDrawable tiledImage = new TiledDrawable(image1, Shader.TileMode.REPEAT);

		int alpha = Color.alpha(tint);
		PorterDuffColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN);
		// An RGB part of exactly 1 means keep the tile's own colors while still applying the alpha
		// of tint, e.g. 0x80000001 draws the untinted tile at about half opacity.
		boolean no_color = ((tint & 0xFFFFFF) == 1);
		if (!(no_color)) {
			tiledImage.drawable.setColorFilter(filter);
		}
		tiledImage.drawable.setAlpha(alpha);

		return tiledImage;
	}
}

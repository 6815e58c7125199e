package radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.jaldalia.stukulu.R;

import app.stocks.ThemeColors;

import resources.ColorStateHelper;

public class MaterialRadioButton extends AppCompatRadioButton {
    public ColorStateList materialThemeTintList;

    public boolean useMaterialThemeColors;

    /**
     * Rows are matched in order and the first match wins. Each row uses the color at the same
     * index in getMaterialThemeColorsTintList. A negative attribute means that state must be off.
     */
    public static final int[][] tintStates = new int[][] {

            {
                    android.R.attr.state_enabled, android.R.attr.state_checked
            },

            {
                    android.R.attr.state_enabled, -android.R.attr.state_checked
            },

            {
                    -android.R.attr.state_enabled, android.R.attr.state_checked
            },

            {
                    -android.R.attr.state_enabled, -android.R.attr.state_checked
            }
    };
    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(theme.ThemeWrapper.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs, R.attr.radioButtonStyle);
        // Reassigned to the wrapped context held by super, so the attributes below resolve against
        // that theme rather than the caller's.
        context = this.getContext();
        TypedArray ta = ThemeEnforcement.obtainStyledAttributes(context, attrs,
                styles.Styleables.radioButtonStyleable,  R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 is read as a button tint list and index 1 as the theme-colors flag, which
        // defaults to false.
        if (ta.hasValue(0))
            CompoundButtonCompat.setButtonTintList(this, ColorStateHelper.getColorStateList(context, ta, 0));
        this.useMaterialThemeColors = ta.getBoolean(1, false);
        ta.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so later theme changes do not rebuild it.
        if (this.materialThemeTintList == null) {
            int colorPrimary = ThemeColors.resolveColorAttr(this, R.attr.colorControlActivated);
            int colorOnSurface = ThemeColors.resolveColorAttr(this, R.attr.colorOnSurface);
            int colorSurface = ThemeColors.resolveColorAttr(this, R.attr.colorSurface);
            int[] colors = new int[tintStates.length];
            // Checked and enabled uses the full activated color. Unchecked and enabled uses
            // on-surface at 0.54 over surface. Disabled uses 0.38 whether checked or not.
            colors[0] = ThemeColors.blend(colorSurface, colorPrimary, 1.0F);
            colors[1] = ThemeColors.blend(colorSurface, colorOnSurface, 0.54F);
            colors[2] = ThemeColors.blend(colorSurface, colorOnSurface, 0.38F);
            colors[3] = ThemeColors.blend(colorSurface, colorOnSurface, 0.38F);
            this.materialThemeTintList = new ColorStateList(tintStates, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.b(this) == null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}

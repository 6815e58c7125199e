/*
 * A radio button that applies the Material theme overlay and style, honours an XML buttonTint, and
 * can instead use a tint built from theme colors. The constructor reads both attributes, and the
 * theme tint is built lazily on first use and cached in materialThemeTintList. onAttachedToWindow
 * applies it only when the flag is set and no tint is present, so an explicit buttonTint keeps
 * precedence.
 */
package radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.jaldalia.stukulu.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {
    public ColorStateList materialThemeTintList;

    public boolean useMaterialThemeColors;

    /**
     * Rows line up with the colors array by index: enabled and checked, enabled and unchecked,
     * disabled and checked, disabled and unchecked; a negated attribute requires that state to be
     * absent.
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
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs, R.attr.radioButtonStyle);
        // The context is re-read from the view so attribute lookups use the overlay-wrapped
        // context rather than the raw argument.
        context = this.getContext();
        TypedArray ta = ThemeEnforcement.obtainStyledAttributes(context, attrs,
                R.styleable.MaterialRadioButton,  R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // The buttonTint index is read as a button tint list and useMaterialThemeColors as the theme-colors flag, which
        // defaults to false.
        if (ta.hasValue(R.styleable.MaterialRadioButton_buttonTint))
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, ta, R.styleable.MaterialRadioButton_buttonTint));
        this.useMaterialThemeColors = ta.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // The typed array is recycled once both values are read.
        ta.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once; later theme changes do not alter the cached list.
        if (this.materialThemeTintList == null) {
            int colorPrimary = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] colors = new int[tintStates.length];
            // Each color is layered over colorSurface: the checked, enabled state uses
            // colorControlActivated at full strength, unchecked enabled uses colorOnSurface at
            // 0.54, and both disabled states use colorOnSurface at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorPrimary, 1.0F);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            this.materialThemeTintList = new ColorStateList(tintStates, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the tint, including one set from XML.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}

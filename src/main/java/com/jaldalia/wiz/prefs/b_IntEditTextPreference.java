package com.jaldalia.wiz.prefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.util.ParseUtils;

/**
 * An EditTextPreference whose text is handled as an int.
 */
public class b_IntEditTextPreference extends EditTextPreference {

	public b_IntEditTextPreference(Context context) {
		super(context);
	}
	
	// Persists the text as an int value
	@Override
	public boolean F(String value) {
		
		return E(ParseUtils.parseIntOrZero(value));

	}
	
	@Override
    public String i( String defaultReturnValue ) {
        // Returns the given default unchanged, whatever is stored.
        return defaultReturnValue;
    }
    
	
    public b_IntEditTextPreference( Context context , AttributeSet attrs ) {

    	super( context , attrs );

        g0 = new EditTextPreference.a_2() {
            
        };

        q = new Preference.c_2() {
            @Override
            public boolean onPreferenceChange( Preference preference , Object newValue ) {
            	// Accepts every new value.
            	return true;
            }
        };
    	
    }
   

	/**
	 * This constructor keeps the listeners the superclass sets and does not install the ones
	 * above.
	 */
	public b_IntEditTextPreference( Context context , AttributeSet attrs , int defStyle ) {
        super( context , attrs , defStyle );
    }
}

/*
 * An edit-text preference whose text is kept in storage as an int. Text being stored goes through
 * ParseUtils.parseIntOrZero and persistInt, and reading turns the stored int back into text. Only
 * the two-argument constructor adds a change listener; it accepts each new value and sends the key
 * and the parsed int on the EventBus.
 */
package com.jaldalia.wiz.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.util.EventBus;
import app.util.ParseUtils;

public class b_IntEditTextPreference extends EditTextPreference {

	public b_IntEditTextPreference(Context context) {
		super(context);
	}
	
	// Persists the text as an int value
	@Override
	public boolean persistString(String value) {
		
		// Returns persistInt's result, so the string itself is never stored.
		return persistInt(ParseUtils.parseIntOrZero(value));

	}
	
	@Override
    public String getPersistedString( String defaultReturnValue ) {
        // The stored int as text, or the given default when none is stored.
        return String.valueOf(getPersistedInt(ParseUtils.parseIntOrZero(defaultReturnValue)));
    }
    
	
    public b_IntEditTextPreference( Context context , AttributeSet attrs ) {

    	super( context , attrs );

        // The binder leaves the EditText unchanged, so it keeps whatever input setup the layout
        // gives it.
        setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
            @Override
            public void onBindEditText( EditText editText ) {
            }
        });

        setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange( Preference preference , Object newValue ) {
            	// Accepts every new value; the settings screen hears of it.
            	EventBus.dispatch("click_com__int_edit", true, "key", preference.getKey(),
            			"value", ParseUtils.parseIntOrZero((String) newValue));
            	return true;
            }
        });
    	
    }
   

	/**
	 * No change listener is set here, so edits through a preference built this way send no
	 * EventBus event.
	 */
	public b_IntEditTextPreference( Context context , AttributeSet attrs , int defStyle ) {
        super( context , attrs , defStyle );
    }
}

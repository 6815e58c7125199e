/*
 * Click listener that only asks the input method to hide the keyboard for editText; a null
 * activity or editText makes it do nothing.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

public final class KeyboardHideListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final EditText editText;

    public KeyboardHideListener(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ViewUtils.hideKeyboard(activity, editText);
    }


}

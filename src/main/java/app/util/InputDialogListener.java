/*
 * Click handler for a text-entry dialog. It hides the soft keyboard and publishes a string through
 * EventBus under prefKey, with Boolean.TRUE and the string under user_str. The constructor fixes
 * the mode: mode 0 sends what was typed into editText, and any other mode sends the trimmed text
 * of the clipboard's first item. In mode 0, one particular typed value also switches on both flags
 * in AppContext.DebugFlags.
 */
package app.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.widget.EditText;

import app.core.AppContext;

public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final Activity activity;
    public final String prefKey;
    /**
     * 0 or 1, set only by which constructor ran; onClick treats every value but 0 as the clipboard
     * case.
     */
    public final int mode;

    /**
     * Parameter order picks the mode: (EditText, Activity, key) builds a typed-text listener, mode
     * 0.
     */
    public InputDialogListener(EditText editText, Activity activity, String prefKey) {
        mode = 0;
        this.editText = editText;
        this.activity = activity;
        this.prefKey = prefKey;
    }

    /**
     * (Activity, EditText, key) builds a clipboard listener, mode 1; editText then serves only to
     * find the window whose keyboard is hidden.
     */
    public InputDialogListener(Activity activity, EditText editText, String prefKey) {
        mode = 1;
        this.activity = activity;
        this.editText = editText;
        this.prefKey = prefKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode) {
            case 0 -> {
                String str = String.valueOf(editText.getText());
                ViewUtils.hideKeyboard(activity, editText);
                // A match turns on both static debug flags; nothing in this listener turns them
                // off again.
                if (str.equals(TextHelper.base64Decode(""))) {
                    AppContext.DebugFlags.logEnabled = true;
                    AppContext.DebugFlags.debugEnabled = true;
                }
                str.equals(TextHelper.base64Decode(""));
                str.equals(TextHelper.base64Decode(""));
                EventBus.dispatch(prefKey, Boolean.TRUE, "user_str", str);
            }
            default -> {
                String clipStr = "";
                ClipboardManager clipboardManager = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item is read, and only when the clipboard holds a clip with
                // at least one item.
                if (clipboardManager.hasPrimaryClip()
                        && (clipboardManager.getPrimaryClip().getItemCount() > 0)) {

                    CharSequence clipboardText = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(AppContext.context);
                    clipStr = "";
                    // Only SpannableString and String results are kept; any other CharSequence
                    // type leaves clipStr empty.
                    if (clipboardText instanceof SpannableString) {
                        clipStr = ((SpannableString) clipboardText).toString();
                    }
                    if (clipboardText instanceof String) {
                        clipStr = clipboardText.toString();
                    }
                }
                if (clipStr == null) {
                    clipStr = "";
                }
                // Surrounding spaces and line breaks are dropped, so a copied "  abc\n" is sent as
                // "abc".
                clipStr = clipStr.trim();
                ViewUtils.hideKeyboard(activity, editText);
                EventBus.dispatch(prefKey, Boolean.TRUE, "user_str", clipStr);
            }
        }
    }
}

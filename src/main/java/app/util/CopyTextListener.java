/*
 * Copies the text held in DialogUtils.separator to the system clipboard as plain text when a
 * dialog button is clicked; AppendDeviceIdListener sets that value.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import app.core.AppContext;

public final class CopyTextListener implements DialogInterface.OnClickListener {

    public final static CopyTextListener instance = new CopyTextListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String textToCopy = DialogUtils.separator.toString();

        ClipboardManager clipboardManager = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label, and setPrimaryClip replaces whatever the clipboard held
        // before.
        ClipData clipData = ClipData.newPlainText("text", textToCopy);
        clipboardManager.setPrimaryClip(clipData);
    }

 
}

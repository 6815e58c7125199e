/*
 * Shared click handler that stamps DialogUtils.separator with the current clock time framed by
 * dashes, for CopyTextListener to copy later, then closes the dialog.
 */
package app.util;

import android.content.DialogInterface;

import app.stocks.TimeUtils;

public final class AppendDeviceIdListener implements DialogInterface.OnClickListener {

    public final static AppendDeviceIdListener instance = new AppendDeviceIdListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DialogUtils.separator = "-----" + TimeUtils.currentClockTime() + "----";
        dialog.dismiss();
    }
}

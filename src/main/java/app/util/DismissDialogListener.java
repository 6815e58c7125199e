/*
 * Single shared click listener with no state that closes the dialog it was clicked in.
 */
package app.util;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final static DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }


 
}

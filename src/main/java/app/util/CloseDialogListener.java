/*
 * Stateless click listener whose single shared instance just dismisses whichever dialog it is
 * attached to.
 */
package app.util;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {

    public final static CloseDialogListener instance = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }


 
}

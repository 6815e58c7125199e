/*
 * Shared, stateless click listener that only dismisses the clicked dialog, so its one instance can
 * serve every dialog.
 */
package app.util;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener
{
    public final static CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }


 
}

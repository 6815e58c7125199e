package tasks;

import android.content.DialogInterface;

import app.format.TradeActions;
import app.util.KeyValueStore;

/**
 * The "remove" button of the watchlist's confirm dialog: deletes the row and bumps the "portfolio"
 * counter, so the watchlist's QuoteTask reloads the list.
 */
public class RemoveConfirmListener implements DialogInterface.OnClickListener {

    public final String idPort;

    public RemoveConfirmListener(Object listener, String idPort) {
        this.idPort = idPort;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeyValueStore.database.execSQL("DELETE FROM 'portfolio' WHERE id_port=?", new Object[]{idPort});
        TradeActions.incrementCounter("portfolio");
    }
}

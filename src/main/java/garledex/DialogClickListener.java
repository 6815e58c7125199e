/*
 * Handles button clicks for three dialogs, chosen by the constructor that ran: confirming a buy
 * order, resetting the game from settings, and offering free text input from an activity. Each
 * constructor pairs a target with a kind, and onClick casts target back to that kind's type, so
 * the two fields must stay in step.
 */
package garledex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_buy.fg_buy;
import com.jaldalia.stukulu.frag.fg_settings.fg_settings;

import app.format.TradeActions;
import app.ui.MainActivity;
import app.stocks.TimeUtils;
import app.util.DialogUtils;
import app.util.InputDialogListener;
import app.util.KeyboardHideListener;
import app.util.KeyValueStore;

import app.core.AppContext;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 acts on any button; kinds 1 and 2 check which button was pressed.
        switch (this.kind) {
            case 0: {
                fg_buy buy = (fg_buy) this.target;
                Float limitPrice = buy.currentPrice;
                // Market orders use the last quoted price; any other order type uses currentPrice.
                // orderType must not be null, since equals is called on it.
                Float price = buy.orderType.equals("market") ? buy.lastPrice : limitPrice;
                Long now = TimeUtils.currentTime();
                // Example: with now at 10,000,000 and lastTradeDate at 8,000,000 the age is
                // 2,000,000, within maxAge, so lastTradeDate is kept. With lastTradeDate at
                // 7,000,000, now is used. An age of exactly maxAge is still kept.
                Long maxAge = 2100000L;
                // keep the quote time unless it is older than maxAge
                Long time = now.longValue() - maxAge.longValue() <= buy.lastTradeDate.longValue() ? buy.lastTradeDate : now;
                // After the order is placed, the pending-order flag on MainActivity is raised and
                // the buy screen is popped off the navigation stack, returning to the previous
                // screen.
                TradeActions.placeOrder("buy", buy.orderType, buy.symbol, buy.stockName, buy.shareCount, price, buy.currency, time);
                MainActivity.pendingOrderCheck = true;
                Navigation.findNavController(buy.getActivity(), R.id.nav_host_fragment).popBackStack();
                return ;
            }
            case 1: {
                Fragment settings = (fg_settings) this.target;
                // The positive button resets; any other button leaves the account
                // unchanged.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // reset the account to the starting capital
                    String snapshot = TradeActions.resetGame();
                    // The stored starting capital and the cash setting receive the same 50000 and
                    // held cash is zeroed, so a reset game starts fully in cash; the text returned
                    // by resetGame is then shown in an alert.
                    KeyValueStore.updateStoreValue("start_capital", 50000);
                    TradeActions.updateSetting("cash", 50000);
                    TradeActions.updateSetting("cash_hold", 0);
                    DialogUtils.showAlert(settings.getActivity(), snapshot);
                }
                return ;
            }
            default: {
                Activity activity = (Activity) this.target;
                // The negative button (Input) opens the input dialog.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // ask for a free text input
                    EditText text = new EditText(activity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("INPUT");
                    builder.setView(text);
                    // The OK and paste listeners take the same arguments in a different order,
                    // which selects different InputDialogListener constructors; both are given the
                    // user_in key.
                    InputDialogListener okListener = new InputDialogListener(text, activity, "user_in");
                    builder.setPositiveButton("OK", okListener);
                    InputDialogListener pasteListener = new InputDialogListener(activity, text, "user_in");
                    builder.setNeutralButton("paste", pasteListener);
                    KeyboardHideListener cancelListener = new KeyboardHideListener(activity, text);
                    builder.setNegativeButton("Cancel", cancelListener);
                    builder.create().show();
                    // Focus is requested only after the dialog is shown, so the field is on screen
                    // when the soft keyboard is asked to open on it.
                    text.requestFocusFromTouch();
                    ((InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, 0);
                }
                return ;
            }
        }
    }

    /**
     * Kind 2 has no case of its own in onClick and is handled by the default branch.
     */
    public DialogClickListener(Activity target) {
        this.kind = 2;
        this.target = target;
    }

    public DialogClickListener(fg_buy target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogClickListener(fg_settings target) {
        this.kind = 1;
        this.target = target;
    }
}

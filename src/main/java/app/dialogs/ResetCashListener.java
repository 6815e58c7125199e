/*
 * Confirms a game reset from settings. On the positive button it resets the game, saves the chosen
 * starting cash both as the stored start capital and as the cash setting, and sets held cash to
 * zero. Resetting comes first, and the message it returns is what the alert shows.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.format.TradeActions;
import app.util.DialogUtils;
import app.util.KeyValueStore;

import com.jaldalia.stukulu.frag.fg_settings.fg_settings;

public final class ResetCashListener implements DialogInterface.OnClickListener {

  public final fg_settings fragment;
  public final int startCash;

  public ResetCashListener(fg_settings fragment, int startCash) {
    this.fragment = fragment;
    this.startCash = startCash;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      String message = TradeActions.resetGame();
      KeyValueStore.updateStoreValue("start_capital", startCash);
      TradeActions.updateSetting("cash", startCash);
      TradeActions.updateSetting("cash_hold", 0);
      DialogUtils.showAlert(fragment.getActivity(), message);
    }
  }
}

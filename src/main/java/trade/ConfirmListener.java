package trade;

import android.content.DialogInterface;

import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_sell.fg_sell;

import app.format.TradeActions;
import app.stocks.TimeUtils;
import app.ui.MainActivity;

/**
 * The sell order's confirm button: places the sell order (its shares are held until it runs),
 * flags the order check and goes back. The sell twin of DialogClickListener's buy kind.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final fg_sell sellFragment;

    public ConfirmListener(fg_sell sellFragment) {
        this.sellFragment = sellFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fg_sell sell = this.sellFragment;
        // A market order uses the last price; any other order type uses the price set.
        Float price = sell.orderType.equals("market") ? sell.lastPrice : sell.price;
        Long now = TimeUtils.currentTime();
        // keep the quote time unless it is older than 2100000 ms, as a buy order does
        Long time = now - 2100000L <= sell.lastTradeDate ? sell.lastTradeDate : now;
        TradeActions.placeOrder("sell", sell.orderType, sell.symbol, sell.stockName, sell.sellShares, price, sell.currency, time);
        MainActivity.pendingOrderCheck = true;
        Navigation.findNavController(sell.getActivity(), R.id.nav_host_fragment).popBackStack();
    }
}

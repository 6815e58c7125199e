/*
 * Turns executed orders, such as the list returned by OrderExecutor.checkOrders, into one alert
 * dialog per order. For each row it builds a bought or sold heading, the company name shortened by
 * TextHelper.truncate, the symbol in parentheses and the share count. The title is wrapped in
 * dashes and an AlertDialogTask is started on a new thread with the themed gradient background.
 */
package app.format;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.StringBuilders;

import androidx.fragment.app.FragmentActivity;

import com.jaldalia.stukulu.R;

import app.stocks.TextWrapper;

import data.ItemMap;
import data.RowList;

import app.util.AlertDialogTask;
import app.util.DialogUtils;
import app.util.ResourceCache;
import app.util.TextHelper;
import app.util.ThemeManager;

public class OrderNotifier {

    public static void notifyOrders(final FragmentActivity aContext, RowList aList) {
        final FragmentActivity tContext = aContext;
        RowList tList = aList;

        // A missing activity or an empty list shows nothing.
        if (tContext == null)
            return;

        if (tList.size() == 0)
            return;

        for (int i = 0; i < tList.size(); i++) {
            ItemMap tOrder = tList.getItem(i);

            String tIDOrder = (String) tOrder.get("id_order");
            String tSymbol = (String) tOrder.get("symbol");
            String tName = (String) tOrder.get("name");
            int tNumShare = tOrder.getInt("n_share");
            Float tPrice = tOrder.getFloat("price_exe");
            Float tPricePer = tOrder.getFloat("price_set");
            String tOType = (String) tOrder.get("o_type");         // buy or sell
            Long tDate = tOrder.getLong("time_exe");

            String tTitle = ResourceCache.getString(R.string.gen_order_exec) ;
            String tMessage = "";

            // An o_type other than "buy" or "sell" leaves the message without a heading, starting
            // with the name.
            if (tOType.equals("buy"))
                tMessage = StringBuilders.of(tMessage) .append( ResourceCache.getString(R.string.oth_shares_bought) ).append( "\n"  ).append(   "\n" ) .toString();

            if (tOType.equals("sell"))
                tMessage = StringBuilders.of(tMessage).append(  ResourceCache.getString(R.string.oth_shares_sold) ).append(  "\n" ).append(  "\n"  ).toString();

            // The name is passed to TextHelper.truncate with a limit of 12 and "." as the third
            // argument, and the symbol follows on its own line.
            tMessage = StringBuilders.of( tMessage).append(   TextHelper.truncate(tName, 12, ".")).append(  "\n"  ).toString() +
                    "( " + tSymbol + " )\n\n";

            tMessage = StringBuilders.of( tMessage ).append(   ValueFormatter.formatNumber(tNumShare, "#1F0")  ).append(  "  ").append( ResourceCache.getString(R.string.gen_shares) ).toString() ;

            tTitle = TextWrapper.concat("--- ", tTitle, " ---");

            GradientDrawable tBGDraw = ThemeManager.backgroundGradient();
            String tBttnText = DialogUtils.separator;

            // show the alert from a separate thread
            Thread tt = new Thread(new AlertDialogTask(tContext, tTitle, tMessage, tBGDraw, 0, 0, null, 0));
            // A separate thread is started for each order, so several executed orders produce
            // several alerts started one after another.
            tt.start();

        }


    }

}

/*
 * Runs one of nine actions on the UI thread, chosen by the constructor overload that set kind and
 * target. The actions are recomputing cash on the buy screen, reloading a chart, rebuilding
 * portfolio or watchlist rows, scrolling a view to the top, updating a fragment or switching its
 * tab, building the banner ad, or passing a UiTaskRunnable for a plain activity to runOnUiThread.
 * run casts target back to the type its constructor accepted, so kind and target are set together
 * and are final.
 */
package garledex;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.ads.consent.ConsentInformation;
import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_buy.fg_buy;
import com.jaldalia.stukulu.frag.fg_portfolio.fg_portfolio;
import com.jaldalia.stukulu.frag.fg_watchl.fg_watchl;

import app.task.UiTaskRunnable;

import app.chart.ChartUpdateTask;
import app.format.TradeActions;
import app.ui.MainActivity;
import app.util.ConsentUpdateListener;

import banner.BannerSize;
import k2.h_2;

import money.Fees;

import app.core.AppContext;

import portfolio.PortfolioTask;
import actions.ActionTask;
import screens.FragmentTask;
import tasks.QuoteTask;
import store.PortfolioDb;

public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BuyPriceUpdater updater = (BuyPriceUpdater) this.target;
                fg_buy buy = updater.buyFragment;
                // cashLimit is first set to the full cash and the fee is computed on that
                // amount, then subtracted. Example: if the fee on 1000 were 10, cashLimit
                // becomes 990.
                buy.cashAmount = Fees.calculateFee(buy.cashLimit = TradeActions.getSettingFloat("cash"));
                buy.cashLimit = buy.cashLimit - buy.cashAmount;
                // The money-left display is redrawn only after both cash fields hold their final
                // values.
                updater.buyFragment.updateMoneyLeft();
                return ;
            }
            case 1: {
                ((ChartUpdateTask) this.target).chartFragment.reloadChart();
                return ;
            }
            case 2: {
                fg_portfolio portfolio = ((PortfolioTask) this.target).portfolioFragment;
                // The result is stored in portfolioRows before it is shown, sorted by name. The
                // adapter is notified afterwards.
                portfolio.buildRows(portfolio.portfolioRows = TradeActions.loadPortfolio("select * from  'portfolio' where type='po-item' order by name asc "));
                portfolio.adapter.notifyDataSetChanged();
                return ;
            }
            case 3: {
                ((ScrollView) this.target).fullScroll(View.FOCUS_UP);
                return ;
            }
            case 4: {
                ((ActionTask) this.target).fragment.update();
                return ;
            }
            case 5: {
                FragmentTask task = (FragmentTask) this.target;
                // Switches the fragment to tab index 1, then resets its position to 0.
                task.fragment.selectTab(1);
                task.fragment.setPosition(0);
                return ;
            }
            case 6: {
                fg_watchl watchlist = ((QuoteTask) this.target).watchlistFragment;
                // The stored rows go to portfolio; addWatchItems refills items from them.
                watchlist.addWatchItems(watchlist.portfolio = PortfolioDb.loadAll());
                watchlist.adapter.notifyDataSetChanged();
                return ;
            }
            case 7: {
                MainActivity activity = (MainActivity) this.target;
                // Creates the banner view with the primary ad unit id and places it in the ad
                // container; removeAllViews first keeps repeated runs from stacking views.
                h_2 adView = new h_2(activity);
                adView.setAdUnitId(AppContext.AdConfig.primaryAdUnitId);
                FrameLayout container = (FrameLayout) activity.findViewById(R.id.ad_view_container);
                container.removeAllViews();
                container.addView(adView);
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Width in dp is pixels divided by density, truncated: 1080 px at density 2.625
                // gives 411 dp.
                int widthDp = (int) (metrics.widthPixels / metrics.density);
                // Height comes from the application context's resources when that context exists;
                // if resources, metrics or configuration are missing, heightDp is -1 and the
                // fallback size is used.
                Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity)
                        .getResources();
                int heightDp;
                DisplayMetrics displayMetrics;
                if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                } else {
                    heightDp = -1;
                }
                // banner height scales with the width, capped at 15% of the screen height
                BannerSize size;
                if (heightDp == -1) {
                    size = BannerSize.fallback;
                } else {
                    int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
                    // Width bands pick a height, which is then capped at maxHeight and floored at
                    // 50. Example: 411 dp wide on an 800 dp screen gives round(411 / 320 * 50) =
                    // 64, under the cap of 90, so 64. At 300 dp wide the formula gives 47 and the
                    // floor raises it to 50. The floor is applied last, so on a 300 dp high
                    // screen, where the cap is 45, the height is still 50.
                    int height = Math.max(Math.min(widthDp > 655 ? Math.round(widthDp / 728.0F * 90.0F)
                            : widthDp > 632 ? 81
                            : widthDp > 526 ? Math.round(widthDp / 468.0F * 60.0F)
                            : widthDp > 432 ? 68 : Math.round(widthDp / 320.0F * 50.0F), maxHeight), 50);
                    size = new BannerSize(widthDp, height);
                }
                // The adaptive flag is set on whichever size was chosen, fallback included.
                size.adaptive = true;
                adView.setAdSize(size);
                // Stored even when ads are off. Hidden with GONE, the destroyed banner takes no
                // layout space.
                activity.adView = adView;
                if (AppContext.DebugFlags.adsDisabled) {
                    adView.destroy();
                    adView.setVisibility(View.GONE);
                }
                // Consent is requested only while ads are on and no earlier answer required it.
                if (!AppContext.DebugFlags.adsDisabled && !AppContext.BackCounter.consentRequired) {
                    ConsentInformation information = ConsentInformation.getInstance(activity);
                    information.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"},
                            new ConsentUpdateListener(information, adView, activity));
                }
                return ;
            }
            default: {
                // Kind 8 passes a UiTaskRunnable built from the activity to runOnUiThread, which
                // runs it at once when already on the UI thread.
                Activity activity = (Activity) this.target;
                activity.runOnUiThread(new UiTaskRunnable(activity));
                return ;
            }
        }
    }

    /**
     * Kind 8 has no case of its own and is handled by the default branch.
     */
    public UiRunnable(Activity target) {
        this.kind = 8;
        this.target = target;
    }

    public UiRunnable(ScrollView target) {
        this.kind = 3;
        this.target = target;
    }

    public UiRunnable(BuyPriceUpdater target) {
        this.kind = 0;
        this.target = target;
    }

    public UiRunnable(ChartUpdateTask target) {
        this.kind = 1;
        this.target = target;
    }

    public UiRunnable(PortfolioTask target) {
        this.kind = 2;
        this.target = target;
    }

    public UiRunnable(ActionTask target) {
        this.kind = 4;
        this.target = target;
    }

    public UiRunnable(FragmentTask target) {
        this.kind = 5;
        this.target = target;
    }

    public UiRunnable(QuoteTask target) {
        this.kind = 6;
        this.target = target;
    }

    public UiRunnable(MainActivity target) {
        this.kind = 7;
        this.target = target;
    }
}

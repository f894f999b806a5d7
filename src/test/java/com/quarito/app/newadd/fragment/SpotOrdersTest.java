/*
 * Checks the trade tab's order flows through the running app: a market sell filling a resting bid,
 * a stop-limit order kept out of the book and then cancelled, a market buy refused without an
 * amount, the per-coin open-orders page, and open or past order lists whose answer arrives after
 * they have left the screen. Each test starts the app from a fresh process and closes its screens
 * afterwards, while the one server rule is shared by the whole class. Orders go in through the
 * trade tab helpers, and `choose` picks the order type on the sheet beforehand.
 */
package com.quarito.app.newadd.fragment;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static com.quarito.app.newadd.fragment.NewTradeFragmentTest.main;
import static com.quarito.app.newadd.fragment.NewTradeFragmentTest.openTradeTab;
import static com.quarito.app.newadd.fragment.NewTradeFragmentTest.placeBuy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.hallcoin.trade.EntrustFragment;
import com.quarito.app.newadd.TradeCommissionActivity;
import com.quarito.app.newadd.activity.Transaction_details_Activity;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Q trade tab's order types (chosen on the type sheet), cancelling an open order and a filled order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SpotOrdersTest {

    /**
     * Made once for the class, so every test talks to the same server process.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Before
    public void freshProcess() {
        startFresh();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void marketSellFillsTheBidAndTheFilledOrderShowsItsDetail() throws InterruptedException {
        View trade = openTradeTab();
        // Puts a resting 0.1 bid at 41200 in the book for the market sell below to hit.
        placeBuy(trade, "41200", "0.1", StandInServerRule.seedUser()[2]);
        View orders = fragment(main, Trade_Commission_fragment.class).getView();
        await(() -> hasText(orders, "41200.00"));
        Thread.sleep(600); // the order button ignores a second tap within half a second
        // Switches the form to the sell side before the order type is picked.
        trade.findViewById(R.id.trade_detail_sale).performClick();
        // The `tv_two` row is the one the market tests use, so this sell needs no price.
        choose(trade, R.id.tv_two);
        ((EditText) trade.findViewById(R.id.input_amount)).setText("0.04");
        trade.findViewById(R.id.trade_buy).performClick();
        // 0.04 of the 0.1 bid is filled at its price: the book keeps 0.06, the last price moves
        TextView last = trade.findViewById(R.id.trade_last_price);
        // Both conditions must hold in one poll, so a price change alone or a book change alone
        // does not end the wait.
        await(() -> "41200.00".equals(last.getText().toString()) && hasText(trade.findViewById(R.id.rl_buy_list), "0.0600"));
        // the filled market order among all past ones, and its detail
        fragment(main, Trade_Commission_histroy_fragment.class).getView().findViewById(R.id.tv_check_all).performClick();
        // The list screen is built from the intent that the "check all" tap started on the hub.
        TradeCommissionActivity all = Robolectric.buildActivity(TradeCommissionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.rl_trade);
        await(() -> list.getChildCount() > 0);
        // The row is tapped first and only then its detail control, so the detail tap reaches a
        // row that has already had its own click.
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.ll_histroy_detail).performClick();
        Intent detail = shadowOf(all).getNextStartedActivity();
        all.finish();
        assertEquals(Transaction_details_Activity.class.getName(), detail.getComponent().getClassName());
        // The `-1` default makes a missing `type` extra fail the check as well as a wrong one.
        assertEquals(1, detail.getIntExtra("type", -1));
    }

    @Test
    public void stopLimitWaitsOutOfTheBookAndCanBeCancelled() {
        View trade = openTradeTab();
        // The `tv_three` row brings up the trigger field filled in next.
        choose(trade, R.id.tv_three);
        ((EditText) trade.findViewById(R.id.input_price_stop_limit)).setText("43000");
        // The trigger is 43000 and the limit price is 43500.
        placeBuy(trade, "43500", "0.01", StandInServerRule.seedUser()[2]);
        View orders = fragment(main, Trade_Commission_fragment.class).getView();
        await(() -> main.getString(R.string.string_commission_success).equals(ShadowToast.getTextOfLatestToast()));
        // listed with its trigger, not in the book
        await(() -> hasText(orders, "≥43000.00"));
        // A triggered order would show at 43500 in the buy list, so its absence shows the order is
        // still waiting.
        assertEquals(false, hasText(trade.findViewById(R.id.rl_buy_list), "43500.00"));
        RecyclerView list = orders.findViewById(R.id.rl_current_list);
        // The count is taken before cancelling, so the check after it is relative: one open order
        // fewer.
        int before = list.getAdapter().getItemCount();
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.ll_delet_trate).performClick();
        await(() -> main.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void openOrdersPageOfACoinOpens() {
        // A bare fragment host is enough, and `commitNow` makes the page's view exist before the
        // assertion reads it.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        EntrustFragment page = new EntrustFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.entrust_list).getVisibility());
        host.finish();
    }

    @Test
    public void marketBuyWithoutAnAmountIsRefused() {
        View trade = openTradeTab();
        choose(trade, R.id.tv_two);
        // Empty price and amount go through the same helper, and the refusal toast must come
        // without any server round trip.
        placeBuy(trade, "", "", StandInServerRule.seedUser()[2]);
        assertEquals(main.getString(R.string.string_amount_not_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openOrdersAnswerThatComesAfterTheListHasGoneIsDropped() {
        View trade = openTradeTab();
        placeBuy(trade, "40100", "0.01", StandInServerRule.seedUser()[2]);
        Trade_Commission_fragment orders = fragment(main, Trade_Commission_fragment.class);
        // Waiting until nothing is in flight means that the request issued next is the only one
        // pending when the list is removed.
        await(() -> hasText(orders.getView(), "40100.00") && !FreshProcess.requestsInFlight());
        orders.getUserEntrust("1");
        // the list leaves its screen before the answer comes
        main.getSupportFragmentManager().beginTransaction().remove(orders).commitNow();
        // Lets the request complete, and then `idleMainLooper` runs whatever its answer posted to
        // the main thread. The test passes only if that work does not throw once the fragment is
        // detached.
        await(() -> !FreshProcess.requestsInFlight());
        ShadowLooper.idleMainLooper();
        assertFalse(orders.isAdded());
    }

    @Test
    public void pastOrdersAnswerThatComesAfterTheListHasGoneIsDropped() {
        View trade = openTradeTab();
        placeBuy(trade, "40200", "0.01", StandInServerRule.seedUser()[2]);
        View orders = fragment(main, Trade_Commission_fragment.class).getView();
        await(() -> hasText(orders, "40200.00"));
        // cancelled, the order is among the past ones
        RecyclerView list = orders.findViewById(R.id.rl_current_list);
        // Cancelling the open order is what moves it into the past-orders list that is reloaded
        // below.
        list.getChildAt(0).performClick();
        list.getChildAt(0).findViewById(R.id.ll_delet_trate).performClick();
        await(() -> main.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast()));
        Trade_Commission_histroy_fragment past = fragment(main, Trade_Commission_histroy_fragment.class);
        // The first load is awaited, so the second `initData` call is the lone request still
        // pending when the list is removed.
        past.initData();
        await(() -> hasText(past.getView(), "40200.00") && !FreshProcess.requestsInFlight());
        past.initData();
        // the list leaves its screen before the answer comes
        main.getSupportFragmentManager().beginTransaction().remove(past).commitNow();
        await(() -> !FreshProcess.requestsInFlight());
        ShadowLooper.idleMainLooper();
        assertFalse(past.isAdded());
    }

    /** Opens the order-type sheet and taps one of its rows. */
    private static void choose(View trade, int row) {
        // Tapping the order-type control opens a dialog sheet, and the row is looked up in the
        // latest dialog shown.
        trade.findViewById(R.id.limited_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }
}

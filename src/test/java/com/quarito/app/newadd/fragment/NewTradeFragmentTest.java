package com.quarito.app.newadd.fragment;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.hallcoin.dialog.PayDialog1;
import com.quarito.app.support.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trade tab's order form: a limit order goes to the stand-in's book; a wrong trade password is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewTradeFragmentTest {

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
    public void limitBuyIsBookedAndListedAsOpenOrder() {
        View trade = openTradeTab();
        placeBuy(trade, "41000", "0.1", StandInServerRule.seedUser()[2]);
        View orders = fragment(main, Trade_Commission_fragment.class).getView();
        // the bid shows in the book, the order among the open ones
        await(() -> hasText(trade.findViewById(R.id.rl_buy_list), "41000.00")
                && hasText(orders, "41000.00") && hasText(orders, "0.1000"));
    }

    @Test
    public void wrongTradePasswordPlacesNoOrder() {
        View trade = openTradeTab();
        placeBuy(trade, "40000", "0.2", "999999");
        await(() -> "Wrong trade password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hasText(trade.findViewById(R.id.rl_buy_list), "40000.00"));
    }

    @Test
    public void sellAtTheBidFillsBothOrdersAndMovesTheLastPrice() throws InterruptedException {
        View trade = openTradeTab();
        placeBuy(trade, "41500", "0.1", StandInServerRule.seedUser()[2]);
        View orders = fragment(main, Trade_Commission_fragment.class).getView();
        await(() -> hasText(orders, "41500.00"));
        Thread.sleep(600); // the order button ignores a second tap within half a second
        trade.findViewById(R.id.trade_detail_sale).performClick();
        ((EditText) trade.findViewById(R.id.input_price)).setText("41500");
        ((EditText) trade.findViewById(R.id.input_amount)).setText("0.1");
        // the trade password was kept after the first order: no dialog this time
        trade.findViewById(R.id.trade_buy).performClick();
        TextView last = trade.findViewById(R.id.trade_last_price);
        await(() -> "41500.00".equals(last.getText().toString()) && !hasText(orders, "41500.00")
                && !hasText(trade.findViewById(R.id.rl_buy_list), "41500.00"));
    }

    // ---- helpers ----

    static MainActivity main;

    /** Logs in through the app and opens the trade tab on BTC/USDT, once its price and balance are in. */
    static View openTradeTab() {
        main = openHub();
        await(() -> hasText(fragment(main, HomePageFragmentNew.class).getView(), "BTC/USDT"));
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_trade).performClick();
        View trade = fragment(main, NewTradeFragment.class).getView();
        TextView last = trade.findViewById(R.id.trade_last_price);
        TextView available = trade.findViewById(R.id.trade_down_val1);
        // the pair's last price (42000.00 at the seed; the class's tests share the server) and the balance
        await(() -> last.getText().toString().matches("\\d+\\.\\d\\d") && !"".equals(available.getText().toString()));
        return trade;
    }

    /** Types price and amount, taps buy and answers the trade-password dialog. */
    static void placeBuy(View trade, String price, String amount, String tradePassword) {
        ((EditText) trade.findViewById(R.id.input_price)).setText(price);
        ((EditText) trade.findViewById(R.id.input_amount)).setText(amount);
        trade.findViewById(R.id.trade_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PayDialog1.class, dialog.getClass());
        ((PayDialog1) dialog).getM_inputPwd().setText(tradePassword);
        dialog.findViewById(R.id.dialog_positive).performClick();
    }
}

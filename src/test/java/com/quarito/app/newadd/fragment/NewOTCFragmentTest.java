package com.quarito.app.newadd.fragment;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static com.quarito.app.activity.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.activity.WebViewActivity;
import com.quarito.app.newadd.activity.Otc_ad_details_Activity;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.util.NetUtil;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The OTC tab's quick buy: the cheapest matching advert is offered, and the order opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewOTCFragmentTest {

    /**
     * Static class rule, so one server serves every test in the class and keeps whatever state
     * earlier tests left behind.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Before
    public void freshProcess() {
        startFresh();
    }

    @After
    public void closeScreens() {
        // JUnit runs this after every test, failed ones included, so screens opened by one test do
        // not carry over into the next.
        closeAll();
    }

    @Test
    public void quickBuyByBankOrdersFromTheSellingMerchant() {
        MainActivity main = openHub();
        View otc = otcTab(main);
        // the quick buy asks for the money to spend (CNY) first
        ((EditText) otc.findViewById(R.id.et_otc_buy)).setText("3000");
        otc.findViewById(R.id.btn_buy).performClick();
        // The payment dialog appears asynchronously, so the test polls until the latest dialog
        // exists and is showing before clicking in it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picks bank payment, which leads to the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_bank).performClick();
        // 3000 CNY at the selling merchant's 300000.00 buys 0.01 BTC
        await(() -> {
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Waits for both the confirm button and the computed amount: 3000 / 300000.00 = 0.01,
            // shown with six decimals as "0.010000".
            return confirm.findViewById(R.id.btn_buy_confirm) != null && hasText(confirm.getWindow().getDecorView(), "0.010000");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy_confirm).performClick();
        // the order's detail screen opens (after the login screen the test went through)
        Intent[] detail = new Intent[1];
        await(() -> {
            // Drains every queued start intent, the login screen's included, and keeps the last
            // one aimed at the detail activity.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && Otc_ad_details_Activity.class.getName().equals(i.getComponent().getClassName())) detail[0] = i;
            }
            return detail[0] != null;
        });
        // The detail screen receives the ordered advert through the "fid" extra, expected here as
        // "1".
        assertEquals("1", detail[0].getStringExtra("fid"));
        assertEquals(main.getString(R.string.string_order_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickBuyBelowTheSmallestAmountIsRefused() {
        MainActivity main = openHub();
        View otc = otcTab(main);
        ((EditText) otc.findViewById(R.id.et_otc_buy)).setText("99");
        otc.findViewById(R.id.btn_buy).performClick();
        // Checked right after the click with no await, so the refusal toast must appear
        // synchronously and without any server round trip.
        assertEquals(main.getString(R.string.string_please_input_right_money), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formFirstAsksForCnyAndTheSellTabListsOnlySellAdverts() {
        MainActivity main = openHub();
        View otc = otcTab(main);
        // the form starts in the code's buy-by-amount mode
        assertEquals(main.getString(R.string.string_buy_money), ((TextView) otc.findViewById(R.id.tv_type_buy)).getText().toString());
        assertEquals(main.getString(R.string.text_rmb_cny), ((TextView) otc.findViewById(R.id.tv_name_buy)).getText().toString());
        // Switching to the sell tab must hide the buy list and show the sell list.
        otc.findViewById(R.id.tv_sale).performClick();
        assertEquals(false, otc.findViewById(R.id.rl_otc_buy_list).isShown());
        assertEquals(true, otc.findViewById(R.id.rl_otc_sale_list).isShown());
    }

    @Test
    public void icoTeamAndRulesEntriesOpenTheirOwnPages() {
        MainActivity main = openHub();
        ICOFragment ico = new ICOFragment();
        // ICOFragment is added straight into the activity's content container, and commitNow makes
        // its view exist before the clicks below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ico).commitNow();
        ico.getView().findViewById(R.id.lay_ico_team).performClick();
        // started returns the intent that was launched for WebViewActivity, whose title and url
        // extras are then checked.
        Intent team = started(main, WebViewActivity.class);
        assertEquals(main.getString(R.string.text_ico_team), team.getStringExtra("title"));
        assertEquals(NetUtil.ICO_TEAM, team.getStringExtra("url"));
        ico.getView().findViewById(R.id.lay_ico_rule).performClick();
        Intent rules = started(main, WebViewActivity.class);
        assertEquals(main.getString(R.string.text_ico_rules), rules.getStringExtra("title"));
        assertEquals(NetUtil.ICO_RULES, rules.getStringExtra("url"));
    }

    @Test
    public void icoRefreshRunsAgainAfterANetworkError() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hub is built from the intent the splash screen started, and setup drives it through
        // to the resumed state.
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        try {
            MainActivity main = hub.get();
            ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);   // the page the ICO refresh runs on
            ICOFragment ico = new ICOFragment();
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ico).commitNow();
            ico.onResponceError(new VolleyError("no network"));   // as its presenter reports a failed request
            View remind = ico.getView().findViewById(R.id.ico_num_remind_lay);
            // Forced visible first, so that a later GONE can only come from the refresh having
            // run.
            remind.setVisibility(View.VISIBLE);
            // Runs the main looper's tasks that are due within the next 20 seconds, which covers
            // the skipped tick and the following refresh.
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            // the tick after the error is skipped and the next refresh ran: with no one logged in it hides the balance reminder
            assertEquals(View.GONE, remind.getVisibility());
        } finally {
            // This hub was built outside openHub, so it is paused, stopped and destroyed here,
            // even when an assertion fails.
            hub.pause().stop().destroy();
        }
    }

    /** Logged in from the trade tab, the OTC tab once it lists the selling merchant. */
    private static View otcTab(MainActivity main) {
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_otc).performClick();
        View otc = fragment(main, NewOTCFragment.class).getView();
        // The merchant's name in the view shows that the list has loaded from the server.
        await(() -> hasText(otc, "Satoshi OTC"));
        return otc;
    }
}

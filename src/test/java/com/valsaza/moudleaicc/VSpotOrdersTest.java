package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.post;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudlemy.activity.activity.UserEntrusDetailstActivity;
import com.valsaza.moudletrading.activity.CommissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The V trading tab's limit, market and stop orders: a market buy trades against the book, a stop order keeps its price; an entrust's detail and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class VSpotOrdersTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private ActivityController<AiccMainActiivty> hub;

    @Before
    public void freshProcess() throws Exception {
        VSession.freshProcess();
    }

    @After
    public void close() {
        UserInfoManger.Companion.getInstance().clearToken();
        if (hub != null) hub.pause().stop().destroy();
    }

    @Test
    public void marketBuyTradesWithTheSellAndAStopBuyKeepsItsPrice() throws Exception {
        logIn();
        java.math.BigDecimal usdt = total("buyCoinTotal"), aicc = total("sellCoinTotal");
        hub = VSession.openHub();
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_deal).performClick();
        until(() -> shows(a, R.id.tv_keyong, "10000"));
        // the book has no asks yet: the buy side takes the last price (a 0 there divided the balance by zero)
        com.quarito.app.support.VSession.idle();
        String last = post("getFullDepth", "symbol=54&step=60&asksnum=5&bidsnum=5").replaceAll("(?s).*\"lastPrice\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(last, ((TextView) a.findViewById(R.id.et_jg)).getText().toString());
        com.quarito.app.support.VSession.idle();
        // a limit sell of 100 AICC at 0.5
        a.findViewById(R.id.tv_sell).performClick();
        type(a, R.id.et_jg, "0.5");
        type(a, R.id.et_num, "100");
        a.findViewById(R.id.btn_sell).performClick();
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The order has been placed", ShadowToast.getTextOfLatestToast());
        // a market buy for 20 USDT takes 40 of them at 0.5
        a.findViewById(R.id.tv_buy).performClick();
        chooseType(a, R.id.tv_two);
        type(a, R.id.et_num, "20");
        a.findViewById(R.id.btn_buy).performClick();
        until(() -> ShadowToast.shownToastCount() == 2);
        String open = post("getUserEntrust", "status=0&pageNum=1&pagesieze=50");
        assertTrue(open, open.contains("\"fleftcount\":\"60\""));
        // both sides were the user's: 39.96 AICC back after the 0.1% fee, 19.98 USDT for the 20 paid
        assertEquals(0, aicc.subtract(new java.math.BigDecimal("60.04")).compareTo(total("sellCoinTotal")));
        assertEquals(0, usdt.subtract(new java.math.BigDecimal("0.02")).compareTo(total("buyCoinTotal")));
        // a stop buy after the market order: the amount is in AICC again (the tab's answer divides the
        // balance by the price the buy side took), and the order is stored at its own price
        chooseType(a, R.id.tv_three);
        until(() -> "AICC".equals(amountUnit(a)));
        assertEquals("AICC", amountUnit(a));
        type(a, R.id.et_chufa, "0.6");
        type(a, R.id.et_jg, "0.62");
        type(a, R.id.et_num, "10");
        a.findViewById(R.id.btn_buy).performClick();
        until(() -> ShadowToast.shownToastCount() == 3);
        open = post("getUserEntrust", "status=0&pageNum=1&pagesieze=50");
        assertTrue(open, open.contains("\"fprize\":\"0.62\"") && open.contains("\"stopPrice\":\"0.6\""));
    }

    @Test
    public void limitBuyWithoutAnAmountIsRefused() throws Exception {
        logIn();
        hub = VSession.openHub();
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_deal).performClick();
        until(() -> shows(a, R.id.tv_keyong, "可用"));
        type(a, R.id.et_jg, "0.45");
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entrustIsShownInItsDetailAndCancelledFromTheList() throws Exception {
        logIn();
        post("buyCoinSubmit", "tradeId=54&tradeAmount=10&limited=0&tradeCnyPrice=0.41&tradePwd=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        // 4 of the 10 are filled by a sell at the price
        post("sellCoinSubmit", "tradeId=54&tradeAmount=4&limited=0&tradeCnyPrice=0.41&tradePwd=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        CommissionActivity list = entrustList();
        View[] row = new View[1];
        until(() -> (row[0] = rowWith(list.findViewById(com.valsaza.moudletrading.R.id.rv_order), "0.41")) != null);
        // the filled amount and its average price, each beside its label
        TextView filled = row[0].findViewById(com.valsaza.moudletrading.R.id.tv_deal_count);
        assertEquals("4", filled.getText().toString());
        assertEquals("0.41", ((TextView) row[0].findViewById(com.valsaza.moudletrading.R.id.tv_average_price)).getText().toString());
        assertTrue(filled.getParent() == row[0].findViewById(com.valsaza.moudletrading.R.id.tv_deal_count_name).getParent());
        row[0].performClick();
        UserEntrusDetailstActivity detail = Robolectric.buildActivity(UserEntrusDetailstActivity.class, started()).setup().get();
        assertEquals("0.41", ((TextView) detail.findViewById(com.valsaza.moudlemy.R.id.tv_entrust)).getText().toString());
        assertEquals("10", ((TextView) detail.findViewById(com.valsaza.moudlemy.R.id.tv_entrust_count)).getText().toString());
        assertEquals("4", ((TextView) detail.findViewById(com.valsaza.moudlemy.R.id.tv_deal_count)).getText().toString());
        // 是否撤销 -> 确定
        row[0].findViewById(com.valsaza.moudletrading.R.id.rl_cx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rowWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        rowWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        until(() -> rowWith(list.findViewById(com.valsaza.moudletrading.R.id.rv_order), "0.41") == null);
        String open = post("getUserEntrust", "status=0&pageNum=1&pagesieze=50");
        assertFalse(open, open.contains("\"fprize\":\"0.41\""));
    }

    @Test
    public void marketBuyShowsAsMarketInTheHistoryAndTheSideFilterKeepsToTheSide() throws Exception {
        logIn();
        String pwd = "&tradePwd=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]);
        // on ETH/USDT, which no other test trades: a limit sell, and a market buy for 110 USDT that takes 0.05 of it
        post("sellCoinSubmit", "tradeId=2&tradeAmount=1&limited=0&tradeCnyPrice=2200" + pwd);
        post("buyCoinSubmit", "tradeId=2&tradeAmount=110&limited=1" + pwd);
        CommissionActivity list = entrustList();
        View rows = list.findViewById(com.valsaza.moudletrading.R.id.rv_order);
        list.findViewById(com.valsaza.moudletrading.R.id.tv_his).performClick();
        VSession.idle();   // the current tab's first answer and the history's, before the filter's
        filter(list, "ETH", 0);
        until(() -> rowWith(rows, "市价") != null && rowWith(rowWith(rows, "市价"), "ETH/USDT") != null);
        assertTrue(rowWith(rows, "市价") != null);
        // the sells of ETH: the market buy is not one
        filter(list, "ETH", com.valsaza.moudletrading.R.id.rb_sell);
        until(() -> rowWith(rows, "市价") == null);
        assertTrue(rowWith(rows, "市价") == null);
    }

    @Test
    public void untriggeredStopOrderIsListedUnderUntriggeredAndCancelled() throws Exception {
        logIn();
        java.math.BigDecimal usdt = total("buyCoinTotal");
        // a stop buy far above the last price waits untriggered, 9.13 USDT frozen
        post("cny_buy", "symbol=54&stopPrice=9&tradePrice=9.13&tradeAmount=1&tradePwd=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        CommissionActivity list = entrustList();
        View rows = list.findViewById(com.valsaza.moudletrading.R.id.rv_order);
        VSession.idle();   // the list's first answer, before the filter's
        list.findViewById(com.valsaza.moudletrading.R.id.rl_sx_commissions).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(com.valsaza.moudletrading.R.id.rb_wcf_sxPop).performClick();
        sheet.findViewById(com.valsaza.moudletrading.R.id.btn_sure).performClick();
        until(() -> rowWith(rows, "9.13") != null);
        assertEquals(0, usdt.subtract(new java.math.BigDecimal("9.13")).compareTo(total("buyCoinTotal")));
        assertTrue(rowWith(rows, "9.13").findViewById(com.valsaza.moudletrading.R.id.tv_cx).isShown());
        rowWith(rows, "9.13").findViewById(com.valsaza.moudletrading.R.id.rl_cx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rowWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        until(() -> rowWith(rows, "9.13") == null);
        assertFalse(post("getUserEntrust", "status=0&pageNum=1&pagesieze=50").contains("\"fprize\":\"9.13\""));
        assertEquals(0, usdt.compareTo(total("buyCoinTotal")));
    }

    /** Filters the history through its sheet: the coin's name typed in, and the side's button (0: none) tapped. */
    private static void filter(CommissionActivity list, String coin, int side) {
        list.findViewById(com.valsaza.moudletrading.R.id.rl_sx_commissions).performClick();
        View sheet = list.getHisWindow().getContentView();
        ((TextView) sheet.findViewById(com.valsaza.moudletrading.R.id.et_bz_sxPop)).setText(coin);
        if (side != 0) sheet.findViewById(side).performClick();
        sheet.findViewById(com.valsaza.moudletrading.R.id.btn_sure).performClick();
    }

    /** The screen the app started last (ARouter starts it from the application). */
    private static android.content.Intent started() throws InterruptedException {
        android.content.Intent[] next = new android.content.Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The row of a list (or the view of a tree) that shows the text, or null. */
    private static View rowWith(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text);
                if (found != null) return v instanceof androidx.recyclerview.widget.RecyclerView ? g.getChildAt(i) : found;
            }
        }
        return null;
    }

    private static View tradeTab(AiccMainActiivty a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valsaza.moudleaicc.fragment.AiccTradingFragment) return f.getView();
        }
        return null;
    }

    /** The user's available AICC (sellCoinTotal) or USDT (buyCoinTotal) as the trade tab reads it. */
    private static java.math.BigDecimal total(String key) throws Exception {
        return new java.math.BigDecimal(post("getCoinMarketAicc", "coinid=54").replaceAll("(?s).*\"" + key + "\"\\s*:\\s*\"([^\"]*)\".*", "$1"));
    }

    /** The unit beside the trade tab's amount field. */
    private static String amountUnit(AiccMainActiivty a) {
        return ((TextView) tradeTab(a).findViewById(R.id.tv_name)).getText().toString();
    }

    private static boolean shows(AiccMainActiivty a, int id, String text) {
        TextView v = a.findViewById(id);
        return v != null && v.getText().toString().contains(text);
    }

    private static void type(AiccMainActiivty a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the order-type sheet and taps one of its rows. */
    private static void chooseType(AiccMainActiivty a, int row) throws InterruptedException {
        a.findViewById(R.id.tv_xj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        com.quarito.app.support.VSession.idle(); // the tab reloads its pair and the book
    }

    /** The entrust list, opened from the V hub's trade tab (全部). */
    private CommissionActivity entrustList() throws Exception {
        hub = VSession.openHub();
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_deal).performClick();
        until(() -> shows(a, R.id.tv_keyong, "可用"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tradeTab(a).findViewById(R.id.tv_all).performClick();
        return Robolectric.buildActivity(CommissionActivity.class, started()).setup().visible().get();
    }
}

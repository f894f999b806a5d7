/*
 * Robolectric tests of the market screens: home price lists, notices, market partitions and
 * sorting, pair search and favourites, K-line pages and news. Every test starts logged out.
 * Screens are opened through hub and start, which record their controllers in opened, so close can
 * pause, stop and destroy them after the test. The local until advances the main looper and sleeps
 * real time in turns, so network threads can answer. row, hasText, texts, pairs and loaded read
 * state back from the view tree or the adapters. Trades and orders are seeded through QMarketTest.
 */
package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean;
import com.github.fujianlian.klinechart.KLineChartView;
import com.quarito.app.newadd.activity.QMarketTest;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccKLineActivity;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.activity.AiccNoticeListActivity;
import com.valsaza.moudleaicc.activity.EditSelfActivity;
import com.valsaza.moudleaicc.activity.HtmlDataActivity;
import com.valsaza.moudleaicc.activity.SearchPairActivity;
import com.valsaza.moudlehome.becoinnews.NewsSearchActivity;
import com.valsaza.moudlehome.becoinnews.QuaritoNewsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

/** The V market jobs: home lists, notices, the market list, search and favourites, the K-line, the news. */
@RunWith(RobolectricTestRunner.class)
public class VMarketTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Per test, since JUnit makes a new instance for each test method.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A fresh process: FragmentFactory keeps the tabs, ARouter the first test's application. */
    @Before
    public void freshProcess() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        VSession.freshProcess();
        // logged out: the token's store (SPUtils, cached for the JVM) would keep an earlier class's login
        UserInfoManger.Companion.getInstance().clearToken();
    }

    @After
    public void close() {
        UserInfoManger.Companion.getInstance().clearToken();
        // Screens are torn down in the order they were opened, after the token is cleared.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void homeRisingListMovesWithTheTrades() throws Exception {
        // hub(0) clicks no tab and stays on the home page.
        AiccMainActiivty hub = hub(0);
        View home = hub.findViewById(R.id.frame_content);
        // The rising list may first show either seeded price. Only after the trade at 43500 must
        // that price appear.
        until(() -> texts(home, R.id.tv_price).contains("42000") || texts(home, R.id.tv_price).contains("42500"));
        QMarketTest.trade(1, "43500", "0.01");
        until(() -> texts(home, R.id.tv_price).contains("43500"));
    }

    @Test
    public void noticesOpenWithTheirText() {
        // Each screen is built with the intent the previous click started, which next() consumes.
        AiccNoticeListActivity list = start(AiccNoticeListActivity.class, new Intent());
        until(() -> hasText(list.getWindow().getDecorView(), "系统维护公告"));
        row(list.getWindow().getDecorView(), "系统维护公告").findViewById(R.id.rl_item_notice).performClick();
        HtmlDataActivity page = start(HtmlDataActivity.class, next());
        until(() -> loaded(page).contains("系统将于周日凌晨维护。"));
        // a notice asked for by its id comes from the server
        HtmlDataActivity byId = start(HtmlDataActivity.class, new Intent().putExtra("noticeId", "1"));
        until(() -> loaded(byId).contains("ECOC/USDT 交易对已上线。"));
    }

    @Test
    public void marketTabShowsEachPartitionAndSortsByChange() {
        // Opens the hub on the market tab, whose pager shows one partition page at a time.
        AiccMainActiivty hub = hub(R.id.rb_shopping);
        ViewPager pages = hub.findViewById(R.id.vp_2);
        // Five pairs are listed before any partition is picked.
        until(() -> pairs(page(pages)).size() == 5);
        // The first and second clicks on the change-sort header put different pairs first, so the
        // second click changes the order again.
        page(pages).findViewById(R.id.rl_rateSort_optional).performClick();
        until(() -> pairs(page(pages)).get(0).equals("AICC/USDT"));
        page(pages).findViewById(R.id.rl_rateSort_optional).performClick();
        until(() -> pairs(page(pages)).get(0).equals("ECOC/USDT"));
        // The main partition lists only BTC and ETH, and the innovation partition only AICC and
        // ECOC, each in the order shown.
        hub.findViewById(R.id.rb_main_marketRadio).performClick();
        until(() -> pairs(page(pages)).toString().equals("[BTC/USDT, ETH/USDT]"));
        hub.findViewById(R.id.rb_innovation_marketRadio).performClick();
        until(() -> pairs(page(pages)).toString().equals("[AICC/USDT, ECOC/USDT]"));
    }

    @Test
    public void searchStarsTwoPairsAndTheEditorRemovesOne() throws Exception {
        // Logs in before starring, unlike the tests that only read prices.
        logIn();
        AiccMainActiivty hub = hub(R.id.rb_shopping);
        hub.findViewById(R.id.iv_search_market).performClick();
        SearchPairActivity search = start(SearchPairActivity.class, next());
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_search)).setText("btc");
        // Lower-case input still finds BTC/USDT and filters ETH/USDT out.
        until(() -> hasText(root, "BTC/USDT") && !hasText(root, "ETH/USDT"));
        View star = row(root, "BTC/USDT").findViewById(R.id.iv_star_search);
        star.performClick();
        // The star is selected only after the click has been handled.
        until(star::isSelected);
        ((EditText) search.findViewById(R.id.et_search)).setText("ETH");
        // Waits for the ETH row to appear unstarred, so the click below adds it rather than acting
        // on an old row.
        until(() -> hasText(root, "ETH/USDT") && !row(root, "ETH/USDT").findViewById(R.id.iv_star_search).isSelected());
        row(root, "ETH/USDT").findViewById(R.id.iv_star_search).performClick();
        until(() -> row(root, "ETH/USDT").findViewById(R.id.iv_star_search).isSelected());

        hub.findViewById(R.id.iv_edit_market).performClick();
        EditSelfActivity edit = start(EditSelfActivity.class, next());
        View list = edit.findViewById(R.id.rv_self_list);
        until(() -> hasText(list, "BTC") && hasText(list, "ETH"));
        // Selects the BTC row, asks to delete it, then confirms in the latest dialog. row falls
        // back to the text view that shows the confirm label.
        row(list, "BTC").findViewById(R.id.ll_edit_self).performClick();
        edit.findViewById(R.id.ll_delete_pair).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        row(confirm.getWindow().getDecorView(), "确定").performClick();
        until(() -> hasText(list, "ETH") && !hasText(list, "BTC"));
        // the market tab's favourites page shows the one left
        hub.findViewById(R.id.rb_self_marketRadio).performClick();
        ViewPager pages = hub.findViewById(R.id.vp_2);
        // The favourites page reflects the deletion, leaving only ETH/USDT.
        until(() -> pairs(page(pages)).toString().equals("[ETH/USDT]"));
    }

    @Test
    public void kLineOfTwoPairsShowsCandlesDepthTradesAndIntro() throws Exception {
        QMarketTest.trade(54, "0.52", "100");
        // A sell order at 0.6 on the same pair, placed with the seed user's trade password (its
        // third seed value) hashed like the app does.
        QMarketTest.post("/app/v1/sellCoinSubmit", "tradeId=54&tradeCnyPrice=0.6&tradeAmount=30&limited=0&tradePwd="
                + com.gardatra.core.utils.MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        AiccMainActiivty hub = hub(R.id.rb_shopping);
        ViewPager pages = hub.findViewById(R.id.vp_2);
        until(() -> pairs(page(pages)).contains("AICC/USDT"));
        row(page(pages).findViewById(R.id.rv_optional_list), "AICC").performClick();
        AiccKLineActivity aicc = start(AiccKLineActivity.class, next());
        View root = aicc.getWindow().getDecorView();
        KLineChartView chart = aicc.findViewById(R.id.kLineChartView);
        // One wait covers every part of the page: more than one candle, the 0.52 close, the 0.6
        // ask in the sell book and the 0.52 trade.
        until(() -> chart.getAdapter().getCount() > 1 && hasText(aicc.findViewById(R.id.tv_close), "0.52")
                && hasText(aicc.findViewById(R.id.rv_sell), "0.6") && hasText(aicc.findViewById(R.id.rv_transaction), "0.52")
                && hasText(root, "AICC"));

        // The same market page is reused for the second pair. The first K-line screen stays open
        // until close.
        row(page(pages).findViewById(R.id.rv_optional_list), "BTC").performClick();
        AiccKLineActivity btc = start(AiccKLineActivity.class, next());
        KLineChartView btcChart = btc.findViewById(R.id.kLineChartView);
        until(() -> btcChart.getAdapter().getCount() > 1 && hasText(btc.findViewById(R.id.rv_transaction), "42000"));
        // the intro tab loads when it is opened
        ((com.google.android.material.tabs.TabLayout) btc.findViewById(R.id.tl_kline)).getTabAt(2).select();
        until(() -> hasText(btc.findViewById(R.id.tv_coinName_intro), "Bitcoin"));
        // the coin's own data, not "--"
        assertEquals("2009-01-03", ((TextView) btc.findViewById(R.id.tv_date_intro)).getText().toString());
        assertEquals("https://bitcoin.org", ((TextView) btc.findViewById(R.id.tv_net_intro)).getText().toString());
        assertEquals("https://bitcoin.org/bitcoin.pdf", ((TextView) btc.findViewById(R.id.tv_whiteBook_intro)).getText().toString());
    }

    @Test
    public void newsVotedOnceAndSearched() throws Exception {
        logIn();
        QuaritoNewsActivity news = start(QuaritoNewsActivity.class, new Intent());
        View list = news.findViewById(R.id.rv_list);
        until(() -> hasText(list, "ECOC 节点计划开放"));
        View good = row(list, "ECOC 节点计划开放").findViewById(R.id.tv_goodnew);
        // The good-news count starts at 5 and goes to 6 after one vote. A second vote only gives a
        // toast, so the count stays at 6.
        assertEquals("利好  5", ((TextView) good).getText().toString());
        good.performClick();
        until(() -> hasText(list, "利好  6"));
        row(list, "ECOC 节点计划开放").findViewById(R.id.tv_goodnew).performClick();
        until(() -> ShadowToast.showedToast("You have voted already"));
        assertTrue(hasText(list, "利好  6"));

        // The button starts the search for a result. ShadowActivityResult captures that request,
        // so the search screen's answer can be handed back.
        news.findViewById(R.id.empty_view_button).performClick();
        ShadowActivityResult request = new ShadowActivityResult(news);
        NewsSearchActivity search = start(NewsSearchActivity.class, request.intent);
        EditText word = search.findViewById(R.id.et_search_news);
        word.setText("ECOC");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the IME search action sets the search screen's result, deliver passes it back, and
        // the news list filters to the searched word.
        request.deliver(search);
        until(() -> hasText(list, "ECOC 节点计划开放") && !hasText(list, "BTC 突破新高"));
        // the word searched is now a hot search
        news.findViewById(R.id.empty_view_button).performClick();
        NewsSearchActivity again = start(NewsSearchActivity.class, new ShadowActivityResult(news).intent);
        until(() -> hasText(again.findViewById(R.id.rv_search_news), "ECOC"));
    }

    // ---- helpers ----

    /** The request a screen made with startActivityForResult, and its answer handed back. */
    private static final class ShadowActivityResult {
        final Activity from;
        final Intent intent;

        ShadowActivityResult(Activity from) {
            this.from = from;
            this.intent = shadowOf(from).getNextStartedActivityForResult().intent;
        }

        void deliver(Activity answered) {
            // Passes the answering screen's result code and result intent back to from, as if that
            // screen had finished.
            shadowOf(from).receiveResult(intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        }
    }

    private AiccMainActiivty hub(int tab) {
        ActivityController<AiccMainActiivty> c = VSession.openHub();
        opened.add(c);
        // A tab of 0 means no click. Any other value is the id of the tab button to press before
        // idling.
        if (tab != 0) c.get().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the given intent in place to point at type, so intents read from next()
        // are built as the screen that was started.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().visible();
        opened.add(c);
        return c.get();
    }

    /**
     * Unlike a polling wait, next() fails at once if no start was recorded yet.
     */
    private static Intent next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) fail("no screen started");
        return i;
    }

    /** The page the market tab shows: its fragment's view. */
    private static View page(ViewPager pages) {
        // The fragment's view is null until it is created. pairs then returns an empty list, so
        // until keeps polling.
        Fragment f = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return f.getView();
    }

    /** The pairs the page's list holds, in order. */
    private static List<String> pairs(View page) {
        List<String> out = new ArrayList<>();
        // Missing pieces give an empty list instead of throwing, so until can call it while the
        // page loads.
        if (page == null) return out;
        RecyclerView list = page.findViewById(R.id.rv_optional_list);
        if (list == null || list.getAdapter() == null) return out;
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            MarketOptionalBean b = (MarketOptionalBean) o;
            // Names read as sell/buy, for example "BTC/USDT".
            out.add(b.getSellName() + "/" + b.getBuyName());
        }
        return out;
    }

    private static String loaded(HtmlDataActivity page) {
        WebView web = page.findViewById(R.id.wv_html);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf(web).getLastLoadDataWithBaseURL();
        // Returns "" before any load, so contains checks fail quietly and are retried.
        return d == null ? "" : String.valueOf(d.data);
    }

    private static void until(BooleanSupplier done) {
        // At most 300 rounds, each advancing the looper clock by 50 ms and sleeping 50 ms of real
        // time: about 15 seconds of each before failing. An interrupt becomes an AssertionError.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the screen");
    }

    /** The row of the first list under root that shows the text, else the text view that shows just it. */
    private static View row(View root, String text) {
        // Picks the list VSession.find returns among those showing the text, then that list's
        // first laid-out row that contains the text. Matching is by substring, so "BTC" finds a
        // "BTC/USDT" row.
        RecyclerView list = (RecyclerView) VSession.find(root, v -> v instanceof RecyclerView && hasText(v, text));
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        View t = VSession.withText(root, text);
        if (t == null) throw new AssertionError("no row " + text);
        return t;
    }

    private static boolean hasText(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search, and text matches by
        // substring.
        if (v == null || v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        // Collects every visible TextView with that id in tree order, for example every tv_price
        // on the home lists.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}

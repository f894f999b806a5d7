/*
 * Drives the app's market screens under Robolectric against a server shared by the whole class,
 * and checks what the screens show. Tests seed trades and favourites by posting forms straight to
 * that server through trade, post and send. They then open screens by building activities from the
 * intents the previous screen started, and check each screen with await conditions. Every test
 * begins with startFresh. Every controller built through start or hostHomeList goes into opened,
 * so that closeScreens can tear it down after the test.
 */
package com.quarito.app.newadd.activity;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.fujianlian.klinechart.KLineChartView;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.hallcoin.coins.HomePageFragment;
import com.quarito.app.hallcoin.coins.HomePageFragmentBF;
import com.quarito.app.hallcoin.coins.HomePagePresenter;
import com.quarito.app.hallcoin.coins.HomePageView;
import com.quarito.app.hallcoin.coins.ListFragment_home;
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.fragment.HomePageFragmentNew;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.rlfr.login.MD5Util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Q market jobs: home lists, notices, the market list, favourites and search, the K-line, the price alert. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QMarketTest {

    /**
     * One server serves every test in the class; send reads its base URL from the quarito.server
     * system property.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * JUnit makes a new instance per test, so this list starts empty each time; it holds
     * controllers that closeAll does not know about.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshProcess() {
        startFresh();
    }

    @After
    public void closeScreens() {
        closeAll();
        // Each controller is driven through pause, stop and destroy in that order, so no screen
        // built here outlives its test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void homeListsMoveWithTheTradesAndShowTheFavourites() throws Exception {
        MainActivity main = openHub();
        View home = fragment(main, HomePageFragmentNew.class).getView();
        await(() -> hasText(home.findViewById(R.id.rl_big_gain), "BTC/USDT"));
        // A matched trade on pair 1 at 43000; the big-gain list is expected to show it with two
        // decimals, as 43000.00.
        trade(1, "43000", "0.01");
        await(() -> hasText(home.findViewById(R.id.rl_big_gain), "43000.00"));
        // the second tab lists the user's favourites
        logInFrom(main, R.id.text_trade);
        // The favourite is added on the server for the seed user with pair id 3. The favourites
        // tab is then expected to list LTC/USDT and not BTC/USDT.
        post("/app/v2/coin/addself", "tradeid=3&type=0");
        home.findViewById(R.id.tv_second_self).performClick();
        View self = home.findViewById(R.id.rl_self);
        await(() -> self.getVisibility() == View.VISIBLE && hasText(self, "LTC/USDT") && !hasText(self, "BTC/USDT"));
    }

    @Test
    public void aNoticeOpensWithItsTextFromTheStripAndTheNewsCentre() {
        MainActivity main = openHub();
        ViewGroup strip = fragment(main, HomePageFragmentNew.class).getView().findViewById(R.id.vertical_banner);
        await(() -> hasText(strip, "Welcome to the exchange"));
        // the strip turns to its next notice every few seconds (its clock moves while the test waits)
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (hasText(strip.getChildAt(i), "Welcome to the exchange")) {
                strip.getChildAt(i).performClick();
                break;
            }
        }
        // start checks that the started intent names NoticeDetailActivity, then builds that screen
        // from it.
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> hasText(detail.findViewById(R.id.tv_body), "Trading is open."));
        // the bar's right text opens the news centre; its announcements list the short titles
        detail.findViewById(R.id.tv_right_content).performClick();
        News_Center_Activity centre = start(News_Center_Activity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = centre.findViewById(R.id.rl_news_list);
        await(() -> hasText(list, "AICC listed"));
        // the row shows the notice's picture from the server (binding it cleared the placeholder)
        ImageView pic = row(list, "AICC listed").findViewById(R.id.iv_pic);
        // A null drawable means the server picture has not been bound yet.
        await(() -> pic.getDrawable() != null);
        tapRow(list, "AICC listed");
        Notice_into_activity notice = start(Notice_into_activity.class, shadowOf(centre).getNextStartedActivity());
        await(() -> hasText(notice.findViewById(R.id.tv_body), "The AICC/USDT pair can now be traded."));
    }

    @Test
    public void newsCentreMadeAgainShowsEachListsOwnNotices() {
        openHub();
        ActivityController<News_Center_Activity> centre = Robolectric.buildActivity(News_Center_Activity.class).setup();
        // This controller is built directly, so it is added to opened by hand for teardown.
        opened.add(centre);
        await(() -> hasText(newsPage(centre.get(), 0), "AICC listed"));
        // a turn of the screen makes the screen and its lists again; the announcements stay announcements
        centre.recreate();
        await(() -> hasText(newsPage(centre.get(), 0), "AICC listed"));
        // Page 1 must exist and no request may still be running before the check, so the check
        // runs on a list that has finished loading.
        await(() -> newsPage(centre.get(), 1) != null && !com.quarito.app.support.FreshProcess.requestsInFlight());
        assertFalse(hasText(newsPage(centre.get(), 1), "AICC listed"));
    }

    @Test
    public void anUnknownNoticeShowsTheEmptyPage() {
        openHub();
        // An id the server has no notice for; the empty-message layout must become visible.
        NoticeDetailActivity detail = start(NoticeDetailActivity.class,
                new Intent().putExtra("id", "99"));
        View none = detail.findViewById(R.id.ll_no_message);
        await(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void marketListShowsEachPartitionAndSortsByPrice() {
        QuotesDetailActivity quotes = openMarkets();
        RecyclerView mainBoard = quotes.findViewById(R.id.rl_main_block);
        // Until the tab changes, the main board holds BTC and ETH but not AICC.
        await(() -> hasText(mainBoard, "BTC/USDT") && hasText(mainBoard, "ETH/USDT") && !hasText(mainBoard, "AICC/USDT"));
        // logged out, the loading closes (no favourites): it no longer covers the list
        await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof com.quarito.app.base.Loading && d.isShowing()));
        // Each partition button shows a different block: rb_btc shows the ecology block, rb_eth
        // the innovation block.
        quotes.findViewById(R.id.rb_btc).performClick();
        RecyclerView innovation = quotes.findViewById(R.id.rl_ecology_block);
        await(() -> innovation.isShown() && hasText(innovation, "AICC/USDT") && hasText(innovation, "ECOC/USDT"));
        quotes.findViewById(R.id.rb_eth).performClick();
        await(() -> hasText(quotes.findViewById(R.id.rl_innovation_block), "LTC/USDT"));
        // price low to high, then high to low
        quotes.findViewById(R.id.rb_usdt).performClick();
        // The first tap on the price header puts the cheaper ETH row first; the second tap
        // reverses the order, so BTC leads. rowText reads only row 0's name, and returns "" while
        // no row exists.
        quotes.findViewById(R.id.tv_price_01).performClick();
        await(() -> rowText(mainBoard, 0).contains("ETH/USDT"));
        quotes.findViewById(R.id.tv_price_01).performClick();
        await(() -> rowText(mainBoard, 0).contains("BTC/USDT"));
    }

    @Test
    public void gainsDetailListsTheMarketsAndTheFavouritesAndHandsBackATappedOne() throws Exception {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
        post("/app/v2/coin/addself", "tradeid=3&type=0");
        // An intent with no component passes start's name check, since start compares the type
        // with itself and then sets the class.
        Quotes_detail_Activity gains = start(Quotes_detail_Activity.class, new Intent());
        await(() -> hasText(gains.findViewById(R.id.rl_main_block), "BTC_USDT"));
        // the favourites tab (LTC is neither main nor type 8: the innovation list)
        gains.findViewById(R.id.tv_second_self).performClick();
        RecyclerView self = gains.findViewById(R.id.rl_ecology_self_block);
        await(() -> self.isShown() && hasText(self, "LTC_USDT"));
        assertFalse(gains.findViewById(R.id.rl_main_block).isShown());
        tapRow(self, "LTC_USDT");
        // The tapped favourite hands back result code 2 with its pair id, 3, as trade_id, and the
        // screen finishes.
        assertEquals(2, shadowOf(gains).getResultCode());
        assertEquals("3", shadowOf(gains).getResultIntent().getStringExtra("trade_id"));
        assertTrue(gains.isFinishing());
    }

    @Test
    public void twoStarsOneRemovedLeavesOneFavouriteAndSearchFindsBtc() {
        MainActivity main = openHub();
        QuotesDetailActivity quotes = loggedInMarkets(main, "ETH/USDT");
        RecyclerView mainBoard = quotes.findViewById(R.id.rl_main_block);
        // BTC is starred, then ETH, then BTC again. The third tap removes BTC, so it expects a
        // different toast, and only ETH stays in the favourites.
        starAndAwait(mainBoard, "BTC/USDT", "收藏成功");
        starAndAwait(mainBoard, "ETH/USDT", "收藏成功");
        starAndAwait(mainBoard, "BTC/USDT", "取消收藏成功");
        quotes.findViewById(R.id.rb_self).performClick();
        View self = quotes.findViewById(R.id.rl_main_self_block);
        await(() -> self.isShown() && hasText(self, "ETH/USDT") && !hasText(self, "BTC/USDT"));
        // the search in the bar looks in the same list
        quotes.findViewById(R.id.title_bar_option).performClick();
        SearchTransactionActivity search = start(SearchTransactionActivity.class, shadowOf(quotes).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("btc", false);
        RecyclerView found = search.findViewById(R.id.rv_search_transaction);
        await(() -> hasText(found, "BTC/USDT") && !hasText(found, "ETH/USDT"));
    }

    @Test
    public void kLineOfTwoPairsShowsCandlesDepthAndTheServersTrades() throws Exception {
        // A matched trade at 42500 gives the chart a close and a trade row. The extra buy at 41000
        // is what the checks expect to find in the buy depth.
        trade(1, "42500", "0.02");
        post("/app/v1/buyCoinSubmit", "tradeId=1&tradeCnyPrice=41000&tradeAmount=0.05&limited=0&tradePwd="
                + MD5Util.encrypt(StandInServerRule.seedUser()[2]));
        MainActivity main = openHub();
        QuotesDetailActivity quotes = loggedInMarkets(main, "BTC/USDT");
        RecyclerView mainBoard = quotes.findViewById(R.id.rl_main_block);
        tapRow(mainBoard, "BTC/USDT");
        Intent open = shadowOf(quotes).getNextStartedActivity();
        assertEquals(KLineActivity.class.getName(), open.getComponent().getClassName());
        // Built here and not through start, so this controller is not in opened and is destroyed
        // by hand further down.
        ActivityController<KLineActivity> kc = Robolectric.buildActivity(KLineActivity.class, open).setup();
        KLineActivity kline = kc.get();
        KLineChartView chart = kline.findViewById(R.id.kLineChartView);
        await(() -> hasText(kline.findViewById(R.id.tv_close), "42500.00"));
        await(() -> chart.getAdapter() != null && chart.getAdapter().getCount() > 1);
        await(() -> hasText(kline.findViewById(R.id.rv_buy), "41000.00"));
        await(() -> hasText(kline.findViewById(R.id.rv_transaction), "42500.00"));
        // the daily view: each candle's date once, under its own candle's body, no two dates overlapping
        ((ViewGroup) kline.findViewById(R.id.tab_kline)).getChildAt(5).performClick();
        await(() -> !chart.isLoading() && chart.getAdapter().getCount() <= 2);
        List<String> dates = new ArrayList<>();
        List<float[]> spans = new ArrayList<>(), bodies = new ArrayList<>();
        // The overriding canvas never calls super, so nothing is painted. drawText records only
        // labels shaped like dd-dd dd:dd, each with its span from x to x plus the measured width.
        // drawRect records the left and right of every rectangle.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint p) {
                if (text.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                    dates.add(text);
                    spans.add(new float[]{x, x + p.measureText(text)});
                }
            }

            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                bodies.add(new float[]{l, r}); // the candles' bodies first, in order
            }
        });
        assertFalse(dates.isEmpty());
        // The set and the list have the same size only if no date label is drawn twice; the
        // message prints the labels.
        assertEquals(dates.toString(), new java.util.HashSet<>(dates).size(), dates.size());
        for (int i = 0; i < dates.size(); i++) {
            int candle = 0;
            while (!dates.get(i).equals(chart.getAdapter().getItem(candle).Date)) candle++;
            // A body from 100 to 110 has its middle at 105; a label spanning 90 to 130 passes, and
            // one spanning 106 to 130 fails.
            float middle = (bodies.get(candle)[0] + bodies.get(candle)[1]) / 2;
            assertTrue(spans.get(i)[0] <= middle && middle <= spans.get(i)[1]);
            // Each earlier label must end before this one starts, or start after it ends: spans
            // 10–40 and 50–80 pass, while 10–60 and 50–80 overlap and fail.
            for (int j = 0; j < i; j++) assertTrue(spans.get(j)[1] < spans.get(i)[0] || spans.get(i)[1] < spans.get(j)[0]);
        }
        // leaving the screen takes its two tabs down with it
        kc.pause().stop().destroy();

        // The same market list opens a second chart; ETH's server trades include 2200.00.
        tapRow(mainBoard, "ETH/USDT");
        KLineActivity eth = start(KLineActivity.class, shadowOf(quotes).getNextStartedActivity());
        KLineChartView ethChart = eth.findViewById(R.id.kLineChartView);
        await(() -> ethChart.getAdapter().getCount() > 1 && hasText(eth.findViewById(R.id.rv_transaction), "2200.00"));
    }

    @Test
    public void kLineBuyOpensTheRunningHubsTradeTabOnThatPair() throws Exception {
        MainActivity main = openHub();
        QuotesDetailActivity quotes = loggedInMarkets(main, "ETH/USDT");
        RecyclerView mainBoard = quotes.findViewById(R.id.rl_main_block);
        tapRow(mainBoard, "ETH/USDT");
        KLineActivity kline = start(KLineActivity.class, shadowOf(quotes).getNextStartedActivity());
        kline.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(kline).getNextStartedActivity();
        // the hub is one a task (singleTask): the system hands the intent to the running hub
        android.content.pm.ActivityInfo info = main.getPackageManager().getActivityInfo(buy.getComponent(), 0);
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, buy);
        View trade = fragment(main, com.quarito.app.newadd.fragment.NewTradeFragment.class).getView();
        await(() -> trade.isShown() && hasText(trade, "2200.00"));
        // The trade tab must now hold ETH's pair id, 2.
        assertEquals("2", fragment(main, com.quarito.app.newadd.fragment.NewTradeFragment.class).getTrade_id());
    }

    @Test
    public void priceAlertSetFromTheBellAndClosed() {
        MainActivity main = openHub();
        await(() -> hasText(fragment(main, HomePageFragmentNew.class).getView(), "BTC/USDT"));
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_trade).performClick();
        View bell = main.findViewById(R.id.alarm_clock);
        // A one-element array lets the lambda hand the found intent out of await.
        Intent[] request = new Intent[1];
        // tapped until the bell, once the alert state has answered, opens the alert
        await(() -> {
            // The bell is tapped only once a listener is set. fragmentRequest looks for a
            // for-result start of the alert screen among those the hub made.
            if (bell.hasOnClickListeners()) bell.performClick();
            return (request[0] = fragmentRequest(main, Alarm_clock_Activity.class)) != null;
        });
        Alarm_clock_Activity alarm = start(Alarm_clock_Activity.class, request[0]);
        // a high below the low is refused on the screen
        type(alarm, "40000", "45000");
        alarm.findViewById(R.id.tv_start_alarm).performClick();
        assertEquals("Price is mandatory", ShadowToast.getTextOfLatestToast());
        assertFalse(alarm.isFinishing());
        type(alarm, "45000", "40000");
        alarm.findViewById(R.id.tv_start_alarm).performClick();
        await(alarm::isFinishing);
        // the bell now opens the alert as it is on, with its prices
        await(() -> {
            bell.performClick();
            // The bell is tapped until the request carries priceLock "1", meaning the alert is on;
            // its high must be the 45000 entered.
            return (request[0] = fragmentRequest(main, Alarm_clock_Activity.class)) != null && "1".equals(request[0].getStringExtra("priceLock"));
        });
        Intent on = request[0];
        assertEquals("45000", on.getStringExtra("high"));
        Alarm_clock_Activity close = start(Alarm_clock_Activity.class, on);
        // The same button on the screen opened with the alert on turns it off; the bell's next
        // request must then carry priceLock "0".
        close.findViewById(R.id.tv_start_alarm).performClick();
        await(close::isFinishing);
        await(() -> {
            bell.performClick();
            Intent next = fragmentRequest(main, Alarm_clock_Activity.class);
            return next != null && "0".equals(next.getStringExtra("priceLock"));
        });
    }

    @Test
    public void theFavouritesHomeListIsBuiltAgainAfterItsScreenIsRecreated() throws Exception {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
        // Pair 54 becomes the only favourite added here, so the favourites list should show
        // AICC_USDT and not ECOC_USDT.
        post("/app/v2/coin/addself", "tradeid=54&type=0");
        ActivityController<FragmentActivity> host = hostHomeList(new ListFragment_home(false));
        host.recreate();
        // After recreate, the fragment is looked up again by tag, because the instance held before
        // belongs to the old screen.
        ListView rows = homeList(host).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(rows, "AICC_USDT") && !FreshProcess.requestsInFlight());
        // still the favourites only
        assertFalse(hasText(rows, "ECOC_USDT"));
    }

    @Test
    public void theHomeListLoadedAgainShowsEachMarketOnce() throws Exception {
        ListFragment_home list = new ListFragment_home(true);
        ActivityController<FragmentActivity> host = hostHomeList(list);
        ListView rows = list.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(rows, "AICC_USDT") && !FreshProcess.requestsInFlight());
        // The row count before the reload. A reload that adds rows without clearing the old ones
        // would show up as a larger count after reattach.
        int markets = rows.getAdapter().getCount();
        // A new trade at 0.61 lets the wait tell the reloaded list from the old one.
        trade(54, "0.61", "10");
        reattach(host, list);
        ListView again = list.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(again, "0.61"));
        assertEquals(markets, again.getAdapter().getCount());
    }

    @Test
    public void theFavouritesHomeListLoadedAgainShowsEachFavouriteOnce() throws Exception {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
        post("/app/v2/coin/addself", "tradeid=54&type=0");
        ListFragment_home list = new ListFragment_home(false);
        ActivityController<FragmentActivity> host = hostHomeList(list);
        ListView rows = list.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(rows, "AICC_USDT") && !FreshProcess.requestsInFlight());
        trade(54, "0.62", "10");
        reattach(host, list);
        ListView again = list.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(again, "0.62") && !FreshProcess.requestsInFlight());
        int aicc = 0;
        for (int i = 0; i < again.getAdapter().getCount(); i++) {
            // Each adapter position is built with a fresh view, so all rows count, not only the
            // visible ones; AICC must appear exactly once.
            if (hasText(again.getAdapter().getView(i, null, again), "AICC_USDT")) aicc++;
        }
        assertEquals(1, aicc);
    }

    @Test
    public void aTappedHomeListRowOpensTheChartOfThatMarket() throws Exception {
        openHub();
        trade(54, "0.63", "10");
        ListFragment_home list = new ListFragment_home(true);
        ActivityController<FragmentActivity> host = hostHomeList(list);
        ListView rows = list.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> hasText(rows, "AICC_USDT"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), "AICC_USDT")) {
                // A child's index plus the first visible position gives the adapter position for
                // the item click.
                int position = rows.getFirstVisiblePosition() + i;
                rows.performItemClick(rows.getChildAt(i), position, rows.getAdapter().getItemId(position));
            }
        }
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        // The chart intent carries the tapped market's id, 54, as coinid.
        assertEquals(54, open.getIntExtra("coinid", 0));
        New_Kline_Activity chart = start(New_Kline_Activity.class, open);
        assertTrue(hasText(chart.getWindow().getDecorView(), "AICC_USDT"));
        // the market's latest trade heads the trades list
        RecyclerView.Adapter done = ((RecyclerView) chart.findViewById(R.id.rl_kline_done)).getAdapter();
        await(() -> done.getItemCount() > 0);
        // A holder for position 0 is created and bound by hand, so the check does not depend on
        // the list having laid out.
        RecyclerView.ViewHolder latest = done.createViewHolder(chart.findViewById(R.id.rl_kline_done), done.getItemViewType(0));
        done.bindViewHolder(latest, 0);
        assertTrue(hasText(latest.itemView, "0.63"));
    }

    @Test
    public void theCoinListPollsAgainAfterOneFailedRequest() {
        MainActivity main = openHub();
        // Each home page fragment is added in turn; its presenter field is replaced by a proxy.
        // The proxy counts requestCoinsDataV calls and returns null without forwarding them; every
        // other call goes to the real presenter.
        for (Fragment page : new Fragment[]{new HomePageFragmentBF(), new HomePageFragment()}) {
            main.getSupportFragmentManager().beginTransaction().add(page, page.getClass().getName()).commitNow();
            int[] polls = {0};
            try {
                java.lang.reflect.Field field = page.getClass().getDeclaredField("homePagePresenter");
                field.setAccessible(true);
                HomePagePresenter real = (HomePagePresenter) field.get(page);
                field.set(page, java.lang.reflect.Proxy.newProxyInstance(HomePagePresenter.class.getClassLoader(),
                        new Class<?>[]{HomePagePresenter.class}, (proxy, method, args) -> {
                            if (method.getName().equals("requestCoinsDataV")) {
                                polls[0]++;
                                return null;
                            }
                            return method.invoke(real, args);
                        }));
            } catch (ReflectiveOperationException e) {
                // A missing or renamed presenter field fails the test rather than being skipped.
                throw new AssertionError(e);
            }
            // one request fails (no connection), then the list keeps asking
            ((HomePageView) page).onResponceError(new com.android.volley.NoConnectionError());
            // The counter is reset after the error, so only requests made while the looper runs
            // for ten seconds count; the assertion message names the fragment class.
            polls[0] = 0;
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(page.getClass().getSimpleName(), polls[0] > 0);
            // The fragment is removed before the next one is tried, so two pages do not poll
            // together.
            main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
    }

    // ---- helpers ----

    /** A screen that shows only the home list. */
    private ActivityController<FragmentActivity> hostHomeList(ListFragment_home list) {
        // A bare FragmentActivity hosts the list alone under android.R.id.content with the tag
        // "home list". commitNow makes its view exist before this returns.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, "home list").commitNow();
        return host;
    }

    private static ListFragment_home homeList(ActivityController<FragmentActivity> host) {
        // Looks the fragment up by tag, so after a recreate the new instance is returned.
        return (ListFragment_home) host.get().getSupportFragmentManager().findFragmentByTag("home list");
    }

    /** The list's view is built again (as when its page comes back from the back stack), which loads it again. */
    private static void reattach(ActivityController<FragmentActivity> host, Fragment list) {
        // Detach tears the fragment's view down and attach builds it again, each committed at
        // once, so the list reloads within the same fragment instance.
        host.get().getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(list).commitNow();
    }

    private QuotesDetailActivity openMarkets() {
        return openMarkets(openHub());
    }

    /** The home tab's "more markets" link opens the market list. */
    private QuotesDetailActivity openMarkets(MainActivity main) {
        fragment(main, HomePageFragmentNew.class).getView().findViewById(R.id.tv_check_all).performClick();
        // The link starts the market list for a result from the hub; that intent is taken from the
        // hub's queue and built.
        return start(QuotesDetailActivity.class, fragmentRequest(main, QuotesDetailActivity.class));
    }

    /** Logged in from the trade tab, the market list once its main board shows the pair. */
    private QuotesDetailActivity loggedInMarkets(MainActivity main, String pair) {
        // The app is logged in before the market list opens, so the list loads with the user's
        // session.
        logInFrom(main, R.id.text_trade);
        QuotesDetailActivity quotes = openMarkets(main);
        await(() -> hasText(quotes.findViewById(R.id.rl_main_block), pair));
        return quotes;
    }

    private static Intent fragmentRequest(MainActivity main, Class<?> type) {
        // what else the hub started meanwhile (another app, the hub itself) is passed over
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; )
            if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) return r.intent;
        return null;
    }

    /** The view of the news centre's list at that position of its pager, or null. */
    private static View newsPage(News_Center_Activity centre, int position) {
        // The tag follows the android:switcher:<pager id>:<position> form the support pager
        // adapters give their pages. A page not yet made gives null.
        androidx.fragment.app.Fragment page = centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null ? null : page.getView();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A component in the intent must name the expected screen; an intent without one is
        // accepted.
        assertEquals(type.getName(), intent.getComponent() == null ? type.getName() : intent.getComponent().getClassName());
        // setClass points the intent at the type whatever it held, and setup runs the screen up to
        // resumed before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(c);
        return c.get();
    }

    private static void type(Activity alarm, String high, String low) {
        ((EditText) alarm.findViewById(R.id.et_top)).setText(high);
        ((EditText) alarm.findViewById(R.id.et_low)).setText(low);
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only children laid out right now are searched, so a row scrolled out of view is not
        // found and fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /** Taps the row's star and waits for the answer's toast (the list reloads after it; another toast can follow). */
    private static void starAndAwait(RecyclerView list, String text, String toast) {
        // Earlier toasts are cleared first, so a toast from a previous star cannot satisfy this
        // wait.
        ShadowToast.reset();
        row(list, text).findViewById(R.id.iv_is_self).performClick();
        await(() -> ShadowToast.showedToast(toast));
    }

    private static String rowText(RecyclerView list, int i) {
        View v = list.getChildAt(i);
        // "" for a missing child keeps contains false, so an await on it keeps waiting.
        return v == null ? "" : String.valueOf(((android.widget.TextView) v.findViewById(R.id.tv_name)).getText());
    }

    /** Makes a trade on the pair through the server's matching: the seed user sells, then buys at the price. */
    public static void trade(int pairId, String price, String amount) throws Exception {
        // A sell and then a buy by the seed user at the same price and amount, so the server's
        // matching can pair them into one trade.
        String pwd = MD5Util.encrypt(StandInServerRule.seedUser()[2]);
        post("/app/v1/sellCoinSubmit", "tradeId=" + pairId + "&tradeCnyPrice=" + price + "&tradeAmount=" + amount + "&limited=0&tradePwd=" + pwd);
        post("/app/v1/buyCoinSubmit", "tradeId=" + pairId + "&tradeCnyPrice=" + price + "&tradeAmount=" + amount + "&limited=0&tradePwd=" + pwd);
    }

    /** A form post to the Q port as the seed user (logged in afresh). */
    public static String post(String path, String form) throws Exception {
        String[] seed = StandInServerRule.seedUser();
        // Index 0 is the login name and index 1 the login password; the app's encrypt is applied
        // to the password before sending.
        String login = send("/app/v1/login.shtml", "loginname=" + seed[0] + "&password=" + MD5Util.encrypt(seed[1]));
        // The greedy leading .* picks the last "token" value in the reply. Without a match,
        // replaceAll leaves the whole reply in place as the token.
        String token = login.replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        return send(path, form + "&accessKey=" + token);
    }

    private static String send(String path, String form) throws Exception {
        // setDoOutput makes the request a POST carrying the UTF-8 form body.
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("quarito.server") + path).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a refused post fails
        // the calling test.
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.toasted;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.activity.IndexHelpActivity;
import com.valsaza.moudleaicc.fragment.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The V hub (AiccMainActiivty, the V launcher) and its five tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AiccMainTabsTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private ActivityController<AiccMainActiivty> hub;

    /**
     * Each test is a fresh process: FragmentFactory keeps the tabs for the life of the process, and
     * ARouter (initialised once per JVM) would start screens from the first test's application.
     */
    @Before
    public void freshProcess() throws Exception {
        VSession.freshProcess();
        // logged out: the token's store (SPUtils, cached for the JVM) would keep an earlier class's login
        UserInfoManger.Companion.getInstance().clearToken();
    }

    private AiccMainActiivty open(int tab) {
        hub = VSession.openHub();
        if (tab != 0) {
            hub.get().findViewById(tab).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return hub.get();
    }

    @After
    public void close() {
        UserInfoManger.Companion.getInstance().clearToken();
        if (hub != null) {
            hub.pause().stop().destroy();
        }
    }

    /** The texts of the shown TextViews with that id under the view, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static View tabs(AiccMainActiivty a) {
        return a.findViewById(R.id.frame_content);
    }

    /** The view of one of the home tab's lists (0 rising, 1 turnover), made by the home pager. */
    private static View homeList(int i) {
        return ((com.valsaza.moudleaicc.fragment.AiccHomeFragment) FragmentFactory.getFragement(0)).getMFragments().get(i).getView();
    }

    @Test
    public void homeShowsNoticeMarketStripAndRisingList() throws Exception {
        AiccMainActiivty a = open(0);
        // the rising list alone: the turnover list beside it in the pager may load first
        View rising = homeList(0);
        until(() -> texts(rising, R.id.tv_sellsymbolName).size() > 0);
        // the notices scroll in the text banner, the first one shown
        assertEquals("关于 ECOC/USDT 交易对上线的公告",
                ((TextView) ((ViewGroup) a.findViewById(R.id.tv_banner2)).getChildAt(0)).getText().toString());
        assertEquals("[BTC/USDT]", texts(tabs(a), R.id.tv_name_gain).toString());
        assertEquals("[+1.2%]", texts(tabs(a), R.id.tv_up_or_down_gain).toString());
        // rising list: highest rise first (AICC 0.48 -> 0.50)
        assertEquals("AICC", texts(rising, R.id.tv_sellsymbolName).get(0));
        assertEquals("+4.17 %", texts(rising, R.id.tv_rose).get(0));
    }

    @Test
    public void homeBannersShowTheirPicturesAndTheHelpBannerOpensTheHelpPage() throws Exception {
        AiccMainActiivty a = open(0);
        cn.bingoogolapple.bgabanner.BGABanner banners = a.findViewById(R.id.banner_main_depth);
        until(() -> banners.getItemCount() == 2 && banners.getItemImageView(0).getDrawable() != null);
        assertNotNull(banners.getItemImageView(0).getDrawable());
        banners.setCurrentItem(1);
        until(() -> banners.getItemImageView(1).getDrawable() != null);
        assertNotNull(banners.getItemImageView(1).getDrawable());
        banners.getItemImageView(1).performClick();
        Intent help = VSession.startedScreen(IndexHelpActivity.class);
        assertNotNull(help);
        assertTrue(new String(new java.net.URL(help.getStringExtra("mUrl")).openStream().readAllBytes(), "UTF-8").contains("如何充币"));
    }

    @Test
    public void turnoverListRanksThePairsByTheirTurnoverInCny() throws Exception {
        AiccMainActiivty a = open(0);
        VSession.withText(a.findViewById(R.id.tl_7), "成交额榜").performClick();
        View list = homeList(1);
        until(() -> texts(list, R.id.tv_sellsymbolName).size() == 5);
        // the seeded trades of the last day: BTC about 1 002 250 USDT, 7 015 750 CNY; ECOC 205.63 CNY above AICC 82.39 CNY
        assertEquals("[BTC, ETH, LTC, ECOC, AICC]", texts(list, R.id.tv_sellsymbolName).toString());
        assertEquals("702万", texts(list, R.id.tv_rose).get(0));
    }

    @Test
    public void marketTabListsThePairs() throws Exception {
        AiccMainActiivty a = open(R.id.rb_shopping);
        until(() -> ((RecyclerView) a.findViewById(R.id.rv_optional_list)).getAdapter().getItemCount() == 5);
        View list = a.findViewById(R.id.rv_optional_list);
        assertEquals("[BTC, ETH, LTC, AICC]", texts(list, R.id.tv_sellsymbolName).subList(0, 4).toString());
        assertEquals("42000", texts(list, R.id.tv_price).get(0));
        assertEquals("+1.20%", texts(list, R.id.tv_rose).get(0));
    }

    @Test
    public void tradingTabShowsThePairAndTheUsersFunds() throws Exception {
        logIn();
        AiccMainActiivty a = open(R.id.rb_deal);
        until(() -> texts(tabs(a), R.id.tv_keyong).toString().contains("10000"));
        assertEquals("[AICC/USDT]", texts(tabs(a), R.id.title_name).toString());
        assertEquals("[+4.17 %]", texts(tabs(a), R.id.roseText).toString());
        assertTrue(texts(tabs(a), R.id.tv_keyong).toString(), texts(tabs(a), R.id.tv_keyong).get(0).contains("10000"));
    }

    @Test
    public void limitBuyFromTheTradingTabIsListedAsAnOpenOrder() throws Exception {
        logIn();
        AiccMainActiivty a = open(R.id.rb_deal);
        until(() -> texts(tabs(a), R.id.tv_keyong).toString().contains("10000"));
        ((TextView) a.findViewById(R.id.et_jg)).setText("0.45");
        ((TextView) a.findViewById(R.id.et_num)).setText("100");
        a.findViewById(R.id.btn_buy).performClick();
        toasted("The order has been placed");
        // back to the tab: it reloads the user's open orders
        a.findViewById(R.id.rb_home).performClick();
        a.findViewById(R.id.rb_deal).performClick();
        RecyclerView orders = a.findViewById(R.id.rv_weituo);
        until(() -> ((BaseQuickAdapter<?, ?>) orders.getAdapter()).getData().size() > 0);
        // the list sits below the order form, off the small test screen: lay it out to see its rows
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 1920);
        assertEquals("[0.45]", texts(orders, R.id.tv_fprize).toString());
        assertEquals("[100]", texts(orders, R.id.tv_fcount).toString());
    }

    @Test
    public void otcTabListsTheAdverts() throws Exception {
        AiccMainActiivty a = open(R.id.rb_news);
        until(() -> texts(tabs(a), R.id.tv_nickName).size() > 0);
        assertEquals("[USDT, BTC]", texts(tabs(a), R.id.tv_tab_title).toString());
        assertEquals("[merchant0]", texts(tabs(a), R.id.tv_nickName).toString());
        assertEquals("[6.50  CNY]", texts(tabs(a), R.id.tv_fprice).toString());
        // the chosen tab's word is told apart by its colour
        assertTrue(((TextView) a.findViewById(R.id.rb_news)).getCurrentTextColor() != ((TextView) a.findViewById(R.id.rb_home)).getCurrentTextColor());
    }

    @Test
    public void myTabShowsTheLoggedInUser() throws Exception {
        logIn();
        AiccMainActiivty a = open(R.id.rb_mine);
        until(() -> texts(tabs(a), R.id.tv_phone).toString().contains("13800000000"));
        assertEquals("[HI,13800000000]", texts(tabs(a), R.id.tv_phone).toString());
    }

    @Test
    public void helpCentreOfMyTabOpensTheHelpPageByRoute() throws Exception {
        logIn();
        AiccMainActiivty a = open(R.id.rb_mine);
        until(() -> texts(tabs(a), R.id.tv_phone).toString().contains("13800000000"));
        // The help address (indexHelp) may come after the user info: the row opens the page once it is in.
        java.lang.reflect.Field helpUrl = com.valsaza.moudleaicc.fragment.AiccMyFragment.class.getDeclaredField("mHelpUrl");
        helpUrl.setAccessible(true);
        Object my = FragmentFactory.getFragement(4);
        until(() -> {
            try { return !"".equals(helpUrl.get(my)); } catch (IllegalAccessException e) { throw new AssertionError(e); }
        });
        // ARouter runs its interceptors on a worker, then starts the screen on the main thread.
        until(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) return true;
            a.findViewById(R.id.rl_help_my).performClick();
            return false;
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IndexHelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("mUrl"), next.getStringExtra("mUrl").startsWith(System.getProperty("quarito.vserver") + "/files/"));
        assertEquals("帮助中心", next.getStringExtra("title"));
    }
}

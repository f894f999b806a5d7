package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.post;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The V trading tab's limit, market and stop orders: a market buy trades against the book, a stop order keeps its price. */
@RunWith(RobolectricTestRunner.class)
public class VSpotOrdersTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private ActivityController<AiccMainActiivty> hub;

    @Before
    public void freshProcess() throws Exception {
        for (java.lang.reflect.Field f : FragmentFactory.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        UserInfoManger.Companion.getInstance().clearToken();
        if (hub != null) hub.pause().stop().destroy();
    }

    @Test
    public void marketBuyTradesWithTheSellAndAStopBuyKeepsItsPrice() throws Exception {
        logIn();
        hub = Robolectric.buildActivity(AiccMainActiivty.class).setup().visible();
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_deal).performClick();
        until(() -> shows(a, R.id.tv_keyong, "10000"));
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
        // a stop buy after the market order: stored at its own price, waiting for its trigger
        chooseType(a, R.id.tv_three);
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
        hub = Robolectric.buildActivity(AiccMainActiivty.class).setup().visible();
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_deal).performClick();
        until(() -> shows(a, R.id.tv_keyong, "可用"));
        type(a, R.id.et_jg, "0.45");
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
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
}

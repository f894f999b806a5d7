package com.valsaza.moudletrading;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.post;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.fragment.FragmentFactory;
import com.valsaza.moudletrading.activity.otc.OtcAppealActivity;
import com.valsaza.moudletrading.activity.otc.buy.BuyDetailActivity;
import com.valsaza.moudletrading.activity.otc.buy.BuyPayActvity;
import com.valsaza.moudletrading.activity.otc.buy.WaitSellPayActiity;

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

import java.util.ArrayList;
import java.util.List;

/** V OTC orders from the hub's OTC tab: ordered on an advert, marked paid with the trade password, cancelled; an appeal shown. */
@RunWith(RobolectricTestRunner.class)
public class VOtcOrdersTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        logIn();
    }

    @After
    public void close() {
        UserInfoManger.Companion.getInstance().clearToken();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void orderOnAnAdvertIsMarkedPaidWithTheTradePassword() throws Exception {
        BuyDetailActivity detail = orderOnTheFirstAdvert("1300");
        // 1300 CNY at 6.50 is 200 USDT
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("200"));
        ((CheckBox) detail.findViewById(R.id.cb_yhk)).setChecked(true);
        detail.findViewById(R.id.btn_biaoji).performClick();
        BuyPayActvity pay = start(BuyPayActvity.class, shadowOf(detail).getNextStartedActivity());
        until(() -> ((TextView) pay.findViewById(R.id.tv_famount)).getText().toString().startsWith("1300"));
        pay.findViewById(R.id.btn_go).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_psd)).setText("999999");
        sheet.findViewById(R.id.btn_sure).performClick();
        until(() -> "Wrong trade password".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sheet.findViewById(R.id.et_psd)).setText(StandInServerRule.seedUser()[2]);
        sheet.findViewById(R.id.btn_sure).performClick();
        until(pay::isFinishing);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(WaitSellPayActiity.class.getName(), next.getComponent().getClassName());
        String paid = post("allOrderCurrent", "queryType=3&pageNumber=1&pageSize=10");
        assertTrue(paid, paid.contains("\"famount\":\"1300\""));
    }

    @Test
    public void cancelledOrderGivesTheAdvertItsAmountBack() throws Exception {
        BuyDetailActivity detail = orderOnTheFirstAdvert("650");
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("100"));
        detail.findViewById(R.id.btn_buy).performClick();
        until(detail::isFinishing);
        String cancelled = post("allOrderCurrent", "queryType=5&pageNumber=1&pageSize=10");
        assertTrue(cancelled, cancelled.contains("\"famount\":\"650\""));
    }

    @Test
    public void appealOfAnOrderIsShown() throws Exception {
        BuyDetailActivity detail = orderOnTheFirstAdvert("1950");
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("300"));
        String fid = detail.getIntent().getStringExtra("fid");
        post("createAppeal", "forderid=" + fid + "&ftype=1&fappealdes=The+seller+does+not+release&imageAdd=");
        OtcAppealActivity appeal = start(OtcAppealActivity.class, new Intent(detail, OtcAppealActivity.class)
                .putExtra("state", 1).putExtra("forderid", fid));
        until(() -> hasText(appeal.getWindow().getDecorView(), "The seller does not release"));
    }

    @Test
    public void sellOnABuyAdvertIsReleasedWithTheTradePassword() throws Exception {
        String before = (String) StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT");
        ActivityController<AiccMainActiivty> hub = Robolectric.buildActivity(AiccMainActiivty.class).setup().visible();
        opened.add(hub);
        AiccMainActiivty a = hub.get();
        a.findViewById(com.valsaza.moudleaicc.R.id.rb_news).performClick();
        idle();
        a.findViewById(com.valsaza.moudleaicc.R.id.iv_chang).performClick();
        View[] sell = new View[1];
        until(() -> (sell[0] = rowButton(a.findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy)) != null);
        sell[0].performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // 640 CNY at 6.40 is 100 USDT, frozen until released
        ((EditText) sheet.findViewById(R.id.et_money_or_num)).setText("640");
        sheet.findViewById(R.id.btn_buy_or_sell).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        Activity detail = start(com.valsaza.moudleaicc.activity.otc.SellDetailActivity.class, next[0]);
        idle();
        detail.findViewById(R.id.btn_biaoji).performClick();
        until(() -> (next[0] = startedOf(detail, com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity.class)) != null);
        Activity wait = start(com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity.class, next[0]);
        idle();
        wait.findViewById(R.id.btn_qrfb).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_psd)).setText(StandInServerRule.seedUser()[2]);
        pwd.findViewById(R.id.btn_sure).performClick();
        until(wait::isFinishing);
        String[] b = before.split("/");
        assertEquals(new java.math.BigDecimal(b[0]).subtract(java.math.BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "/" + b[1],
                StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT"));
    }

    // ---- helpers ----

    private static Intent startedOf(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Opens the hub's OTC tab, orders for the money on the first advert and opens the order's detail. */
    private BuyDetailActivity orderOnTheFirstAdvert(String money) throws Exception {
        ActivityController<AiccMainActiivty> hub = Robolectric.buildActivity(AiccMainActiivty.class).setup().visible();
        opened.add(hub);
        AiccMainActiivty a = hub.get();
        a.findViewById(com.valsaza.moudleaicc.R.id.rb_news).performClick();
        View[] buy = new View[1];
        until(() -> (buy[0] = rowButton(a.findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy)) != null);
        buy[0].performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_money_or_num)).setText(money);
        sheet.findViewById(R.id.btn_buy_or_sell).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return start(BuyDetailActivity.class, next[0]);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** The view with that id inside the first row of a list under v, or null. */
    private static View rowButton(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            View b = ((RecyclerView) v).getChildAt(0).findViewById(id);
            if (b != null) return b;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View b = rowButton(((android.view.ViewGroup) v).getChildAt(i), id);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

package com.valsaza.moudletrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans;
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean;
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudletrading.activity.CommissionActivity;
import com.valsaza.moudletrading.activity.otc.OTCOrderHisActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The V trading module's order screens list what the seed user has put in at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VTradingScreensTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();
    private String token;

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        String[] seed = StandInServerRule.seedUser();
        String json = post("login", "loginname=" + seed[0] + "&password=" + MD5Util.stringToMD5(seed[1]));
        token = json.replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        LoginBeans bean = new LoginBeans();
        bean.setToken(token);
        UserInfoManger.Companion.getInstance().setUserInfo(bean);
    }

    private String post(String method, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("quarito.vserver") + "/api/" + method).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) con.setRequestProperty("token", token);
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    @Test
    public void commissionListsTheOpenOrder() throws Exception {
        post("buyCoinSubmit", "tradeId=54&tradeAmount=10&limited=0&tradeCnyPrice=1&tradePwd=" + MD5Util.stringToMD5("123456"));
        CommissionActivity screen = Robolectric.buildActivity(CommissionActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_order);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void otcOrderHistoryListsTheOrder() throws Exception {
        post("listAdvertise", "type=0&pageNumber=1&pageSize=10");
        post("creatFlashOrder", "advertiseId=1&type=0&fcount=10");
        OTCOrderHisActivity screen = Robolectric.buildActivity(OTCOrderHisActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView_his);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void quickTradeListsTheAdvertsOfTheOptionalTab() throws Exception {
        QucikBuysActivity screen = Robolectric.buildActivity(QucikBuysActivity.class).setup().visible().get();
        screen.findViewById(R.id.tv_ZX).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertFalse(rows.isEmpty());
        assertEquals("USDT", ((listAdvertiseBean.jsonArrays) rows.get(0)).getFcoinName());
    }

    @Test
    public void commissionHistoryListsOnlyOrdersThatAreOver() throws Exception {
        post("buyCoinSubmit", "tradeId=54&tradeAmount=5&limited=0&tradeCnyPrice=1");
        String placed = post("getUserEntrust", "status=0&pageNum=1&pagesieze=50");
        String id = placed.replaceAll("(?s).*\"fid\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        post("cancelEntrust", "id=" + id);
        CommissionActivity screen = Robolectric.buildActivity(CommissionActivity.class).setup().visible().get();
        idle();
        screen.findViewById(R.id.tv_his).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_order);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertFalse(rows.isEmpty());
        for (Object row : rows) assertEquals("5", ((getUserEntrustBean.datas) row).getFstatus());
    }
}

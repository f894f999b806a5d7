package com.valsaza.moudletrading;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean;
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudletrading.activity.CommissionActivity;
import com.valsaza.moudletrading.activity.otc.OTCOrderHisActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The V trading module's order screens list what the seed user has put in at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VTradingScreensTest {
    /**
     * Static, so one server serves every test in the class.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        // Utils is initialised with the application before logging in.
        Utils.init(RuntimeEnvironment.getApplication());
        VSession.logIn();
    }

    @Test
    public void commissionListsTheOpenOrder() throws Exception {
        // Places a single order on trade 54.
        post("buyCoinSubmit", "tradeId=54&tradeAmount=10&limited=0&tradeCnyPrice=1&tradePwd=" + MD5Util.stringToMD5("123456"));
        CommissionActivity screen = Robolectric.buildActivity(CommissionActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_order);
        // The open-commission list holds exactly that one order.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void otcOrderHistoryListsTheOrder() throws Exception {
        post("listAdvertise", "type=0&pageNumber=1&pageSize=10");
        // An order of 10 on the first selling advert.
        post("creatFlashOrder", "advertiseId=1&type=0&fcount=10");
        OTCOrderHisActivity screen = Robolectric.buildActivity(OTCOrderHisActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView_his);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void quickTradeListsTheAdvertsOfTheOptionalTab() throws Exception {
        QucikBuysActivity screen = Robolectric.buildActivity(QucikBuysActivity.class).setup().visible().get();
        // Turns the quick trade to the tab the test name calls optional.
        screen.findViewById(R.id.tv_ZX).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertFalse(rows.isEmpty());
        // Each row is an advert bean; the first is in USDT.
        assertEquals("USDT", ((listAdvertiseBean.jsonArrays) rows.get(0)).getFcoinName());
    }

    @Test
    public void quickTradeShowsASecondPageOfAdvertsOnce() throws Exception {
        post("create_payment", "fpayid=0&fname=Zhang&account=6222000011112222&fbankname=ICBC&fbranchinfo=Beijing&tradepass=" + MD5Util.stringToMD5("123456"));
        // The first payment's fid from the advert form's paymentList.
        String pay = com.google.gson.JsonParser.parseString(post("advertiseCreateOrderParam", "")).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("paymentList").get(0).getAsJsonObject().get("fid").getAsString();
        // twelve selling adverts in all: a page of ten, then a page of two
        int open = com.google.gson.JsonParser.parseString(post("listAdvertise", "type=0&pageNumber=1&pageSize=100")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("jsonArray").size();
        // Tops the open selling adverts up to twelve; with 3 already open it makes 9, and with
        // twelve or more it makes none.
        for (int i = open; i < 12; i++) {
            post("advertiseCreateOrder", "type=0&coinid=1&currency=1&amount=10&price=7&minnum=10&maxnum=70&payments=" + pay
                    + "&selfremark=fast&tradePwd=" + MD5Util.stringToMD5("123456"));
        }
        QucikBuysActivity screen = Robolectric.buildActivity(QucikBuysActivity.class).setup().visible().get();
        screen.findViewById(R.id.tv_ZX).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The first page shows ten.
        assertEquals(10, rows.size());
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The fragment is found by its view holding this very list, then the next page is
            // loaded.
            if (f.getView() != null && f.getView().findViewById(R.id.rv_list) == list) ((com.valsaza.moudletrading.fragment.ZxBuyFragment) f).LoadMores();
        }
        idle();
        // 10 + 2 = 12, so the second page's rows were added once each.
        assertEquals(12, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void quickBuyOpensNoPaymentSheetWithoutThePrice() throws Exception {
        // the quick trade's buy pages are given no pair, so no price comes to them
        QucikBuysActivity screen = Robolectric.buildActivity(QucikBuysActivity.class).setup().visible().get();
        idle();
        // The first BuyFragment that has a view.
        com.valsaza.moudletrading.fragment.BuyFragment buy = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (buy == null && f instanceof com.valsaza.moudletrading.fragment.BuyFragment && f.getView() != null) buy = (com.valsaza.moudletrading.fragment.BuyFragment) f;
        }
        ((android.widget.EditText) buy.getView().findViewById(R.id.et_price)).setText("100");
        // Submits the buy with a price typed.
        buy.getView().findViewById(R.id.btn_login).performClick();
        VSession.toasted("暂无价格，请稍后再试");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes if no dialog exists or the latest one is not showing.
        assertFalse(sheet != null && sheet.isShowing());
    }

    @Test
    public void commissionHistoryListsOnlyOrdersThatAreOver() throws Exception {
        // An order of 5 to be cancelled below.
        post("buyCoinSubmit", "tradeId=54&tradeAmount=5&limited=0&tradeCnyPrice=1");
        String placed = post("getUserEntrust", "status=0&pageNum=1&pagesieze=50");
        // Greedy `.*` takes the last fid; `[^"]*` accepts any quoted id.
        String id = placed.replaceAll("(?s).*\"fid\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        post("cancelEntrust", "id=" + id);
        CommissionActivity screen = Robolectric.buildActivity(CommissionActivity.class).setup().visible().get();
        idle();
        // Switches to the history tab.
        screen.findViewById(R.id.tv_his).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_order);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertFalse(rows.isEmpty());
        // Every history row has status "5".
        for (Object row : rows) assertEquals("5", ((getUserEntrustBean.datas) row).getFstatus());
    }
}

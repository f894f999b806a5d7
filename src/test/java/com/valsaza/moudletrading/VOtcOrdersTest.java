package com.valsaza.moudletrading;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.post;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudletrading.activity.otc.OTCOrderHisActivity;
import com.valsaza.moudletrading.activity.otc.OtcAppealActivity;
import com.valsaza.moudletrading.activity.otc.buy.BuyDetailActivity;
import com.valsaza.moudletrading.activity.otc.buy.BuyPayActvity;
import com.valsaza.moudletrading.activity.otc.buy.WaitSellPayActiity;
import com.valsaza.moudletrading.fragment.otc.OTCHisFragment;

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

import java.util.ArrayList;
import java.util.List;

/** V OTC orders from the hub's OTC tab: ordered on an advert, marked paid with the trade password, cancelled; an appeal filed with its picture; the history's tabs and side toggle. */
@RunWith(RobolectricTestRunner.class)
public class VOtcOrdersTest {
    /**
     * Static rule, so one server instance serves every test in the class; tests keep their order
     * amounts distinct so that orders made by one test do not match another's checks.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Controllers of every activity this test launched through `start` or `hub`, in launch order;
     * JUnit builds a new test instance per method, so the list starts empty each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // The process is reset before logging in, so the login lands on fresh state.
        VSession.freshProcess();
        logIn();
    }

    @After
    public void close() {
        // The token is cleared, then each launched activity is taken through pause, stop and
        // destroy in launch order.
        UserInfoManger.Companion.getInstance().clearToken();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void orderOnAnAdvertIsMarkedPaidByAlipayWithTheTradePassword() throws Exception {
        // Buys on the first selling advert (sell=false): types 1300 in its dialog, submits, and
        // opens the started order detail.
        BuyDetailActivity detail = orderOnTheFirstAdvert("1300");
        // 1300 CNY at 6.50 is 200 USDT
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("200"));
        ((CheckBox) detail.findViewById(R.id.cb_zfb)).setChecked(true);
        // Marking the order starts the pay screen; the intent is read from the detail's shadow and
        // launched by hand.
        detail.findViewById(R.id.btn_biaoji).performClick();
        BuyPayActvity pay = start(BuyPayActvity.class, shadowOf(detail).getNextStartedActivity());
        until(() -> ((TextView) pay.findViewById(R.id.tv_famount)).getText().toString().startsWith("1300"));
        pay.findViewById(R.id.btn_go).performClick();
        // The latest dialog is the trade-password sheet that `btn_go` opened; the same sheet is
        // reused for the second try below.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_psd)).setText("999999");
        sheet.findViewById(R.id.btn_sure).performClick();
        // Lets the rejected submission complete before checking that nothing moved.
        idle();
        // a wrong trade password leaves the order unpaid and the screen open
        assertFalse(pay.isFinishing());
        // The order still sits in the queryType 2 list, while the paid check below looks in
        // queryType 3.
        assertTrue(post("allOrderCurrent", "queryType=2&pageNumber=1&pageSize=50").contains("\"famount\":\"1300\""));
        ((EditText) sheet.findViewById(R.id.et_psd)).setText(StandInServerRule.seedUser()[2]);
        // Index 2 of `seedUser` is the trade password; it is typed plain here and MD5-hashed
        // wherever it goes straight into a post.
        sheet.findViewById(R.id.btn_sure).performClick();
        until(pay::isFinishing);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(WaitSellPayActiity.class.getName(), next.getComponent().getClassName());
        // After the right password, the 1300 order is listed under queryType 3.
        String paid = post("allOrderCurrent", "queryType=3&pageNumber=1&pageSize=10");
        assertTrue(paid, paid.contains("\"famount\":\"1300\""));
        // the waiting screen names the method paid with, not the merchant's first (its bank card)
        WaitSellPayActiity wait = start(WaitSellPayActiity.class, next);
        // Searches every text view under the decor view, so the wait ends once the order's amount
        // has loaded anywhere on the screen.
        until(() -> hasText(wait.getWindow().getDecorView(), "1300"));
        assertEquals("支付宝", ((TextView) wait.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void buyerIsShownTheMerchantsOwnBoundCard() throws Exception {
        // The trade password hashed the way the server's `tradepass` and `tradePwd` fields take
        // it.
        String pwd = MD5Util.stringToMD5(StandInServerRule.seedUser()[2]);
        // Makes a merchant account holding 100 USDT; its result is passed as `post`'s third
        // argument so the card, payment lookup and advert belong to the merchant, not the seed
        // user.
        String merchant = (String) StandInServerRule.call("otcAccount", "13900000081", StandInServerRule.seedUser()[2], "USDT", "100");
        post("create_payment", "fpayid=0&fname=Li Lei&account=6222000033334444&fbankname=ICBC&tradepass=" + pwd, merchant);
        // Greedy `.*` before `"fid"` makes the regex match the last fid in the response, and
        // `(?s)` lets it cross lines; the quote is optional, so `{"fid":7}` and `{"fid":"7"}` both
        // give 7. With no match, the whole response is returned.
        String pay = post("queryPayment", "", merchant).replaceAll("(?s).*\"fid\"\\s*:\\s*\"?(\\d+).*", "$1");
        // A selling advert (type=0) of 50 at 6.3 with limits 100 to 300, paid only to the
        // merchant's new card.
        String advert = post("advertiseCreateOrder", "type=0&coinid=1&currency=1&amount=50&price=6.3&minnum=100&maxnum=300&payments=" + pay
                + "&tradePwd=" + pwd, merchant).replaceAll("(?s).*\"orderId\"\\s*:\\s*\"(\\d+)\".*", "$1");
        // The seed user buys 315 CNY on it: 315 / 6.3 = 50, the whole advert, hence the wait for a
        // count starting with 50.
        String fid = post("creatFlashOrder", "advertiseId=" + advert + "&type=1&famount=315").replaceAll("(?s).*\"fid\"\\s*:\\s*\"(\\d+)\".*", "$1");
        // The detail is opened straight from the fid, skipping the hub.
        BuyDetailActivity detail = start(BuyDetailActivity.class, new Intent().putExtra("fid", fid));
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("50"));
        ((CheckBox) detail.findViewById(R.id.cb_yhk)).setChecked(true);
        // With the bank-card box ticked, the pay screen shows the bank fields checked below.
        detail.findViewById(R.id.btn_biaoji).performClick();
        BuyPayActvity pay2 = start(BuyPayActvity.class, shadowOf(detail).getNextStartedActivity());
        // The account shown must be the merchant's own card made above.
        until(() -> ((TextView) pay2.findViewById(R.id.tv_faccount_bank)).getText().toString().equals("6222000033334444"));
        assertEquals("Li Lei", ((TextView) pay2.findViewById(R.id.tv_fname_bank)).getText().toString());
        assertEquals("ICBC", ((TextView) pay2.findViewById(R.id.tv_fbankname_bank)).getText().toString());
    }

    @Test
    public void cancelledOrderGivesTheAdvertItsAmountBack() throws Exception {
        // 650 CNY at the first advert's 6.50 is 100 USDT.
        BuyDetailActivity detail = orderOnTheFirstAdvert("650");
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("100"));
        // This tap cancels the order and closes the detail, as the queryType 5 check shows.
        detail.findViewById(R.id.btn_buy).performClick();
        until(detail::isFinishing);
        String cancelled = post("allOrderCurrent", "queryType=5&pageNumber=1&pageSize=10");
        assertTrue(cancelled, cancelled.contains("\"famount\":\"650\""));
    }

    @Test
    public void appealWithItsPictureIsFiledAndShownFromTheHistory() throws Exception {
        // 1950 CNY at 6.50 is 300 USDT.
        BuyDetailActivity detail = orderOnTheFirstAdvert("1950");
        until(() -> ((TextView) detail.findViewById(R.id.tv_fcount)).getText().toString().startsWith("300"));
        // The fid extra comes from the intent `orderOnTheFirstAdvert` launched.
        String fid = detail.getIntent().getStringExtra("fid");
        // paid as the first test pays; the waiting screen's appeal button opens the appeal form
        post("commitOrder", "fid=" + fid + "&fstatus=1&fpaytype=0&tradePwd=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        WaitSellPayActiity wait = start(WaitSellPayActiity.class, new Intent(detail, WaitSellPayActiity.class).putExtra("fid", fid));
        until(() -> hasText(wait.getWindow().getDecorView(), "1950"));
        wait.findViewById(R.id.btn_ss).performClick();
        // The appeal form's intent is fetched with `VSession.startedScreen` and launched by hand.
        OtcAppealActivity appeal = start(OtcAppealActivity.class, VSession.startedScreen(OtcAppealActivity.class));
        // the picture the gallery hands back is uploaded
        VSession.pickPicture(appeal, R.id.iv_img);
        // A non-null icon URL marks the picked picture as uploaded, which must happen before
        // submitting.
        until(() -> appeal.getIconUrl() != null);
        ((EditText) appeal.findViewById(R.id.et_fappealdes)).setText("The seller does not release");
        appeal.findViewById(R.id.smb).performClick();
        until(appeal::isFinishing);
        assertTrue(appeal.isFinishing());
        // the history's appeal tab opens it as the user's own appeal, with its text and picture
        OTCOrderHisActivity history = history();
        // Tab 5 is the appeal tab.
        OTCHisFragment tab = tab(history, 5);
        View row = row(tab, "1950");
        row.performClick();
        OtcAppealActivity shown = start(OtcAppealActivity.class, VSession.startedScreen(OtcAppealActivity.class));
        // State 1, against the default 0, marks the appeal as the user's own.
        assertEquals(1, shown.getIntent().getIntExtra("state", 0));
        until(() -> ((TextView) shown.findViewById(R.id.srearAppeal_text)).getText().toString().equals("The seller does not release"));
        assertEquals("The seller does not release", ((TextView) shown.findViewById(R.id.srearAppeal_text)).getText().toString());
        // The server's appeal record carries the URL of the uploaded picture.
        assertTrue(post("srearAppeal", "fid=" + fid).contains(appeal.getIconUrl()));
    }

    @Test
    public void historyListsTheOrdersOfEachStatusAndSide() throws Exception {
        // The selling adverts are listed first, as other tests do before ordering on advert ids 1
        // and 2.
        post("listAdvertise", "type=0&pageNumber=1&pageSize=10");
        // an unpaid buy, a cancelled buy and a sell, at amounts no other test uses
        post("creatFlashOrder", "advertiseId=1&type=1&famount=715");
        // The fid of the 780 order is kept so it can be cancelled.
        String cancelled = post("creatFlashOrder", "advertiseId=1&type=1&famount=780").replaceAll("(?s).*\"fid\"\\s*:\\s*\"(\\d+)\".*", "$1");
        post("cancelOrder", "fid=" + cancelled);
        // Gives the seed user a receiving card before the sell below;
        // `sellerWithoutAReceivingAccountIsRefused` shows a seller is refused without one.
        post("create_payment", "fpayid=0&fname=Seed&account=6222999988887777&fbankname=Bank&tradepass=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        // The order on advert 2 is the sell that the side toggle later shows.
        assertTrue(post("creatFlashOrder", "advertiseId=2&type=1&famount=832").contains("\"code\":200"));
        OTCOrderHisActivity history = history();
        OTCHisFragment unpaid = tab(history, 1);
        until(() -> amounts(unpaid).contains("715"));
        // Exact lists prove each tab holds only orders of its own status.
        assertEquals(List.of("715"), amounts(unpaid));
        OTCHisFragment cancelledTab = tab(history, 4);
        until(() -> amounts(cancelledTab).contains("780"));
        assertEquals(List.of("780"), amounts(cancelledTab));
        // the toggle shows the tab's sells, and a sell waiting for payment opens the seller's screen
        tab(history, 1);
        // The toggle swaps the tab's list to sells, so 832 replaces 715.
        history.findViewById(R.id.iv_buy_or_sell).performClick();
        until(() -> amounts(unpaid).contains("832"));
        assertEquals(List.of("832"), amounts(unpaid));
        row(unpaid, "832").performClick();
        // A sell awaiting payment opens the seller's screen from the other module.
        assertEquals(com.valsaza.moudleaicc.activity.otc.SellDetailActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyShownAgainAfterTheSecondPageListsEachOrderOnce() throws Exception {
        // a buyer with eleven unpaid orders, two pages, logged in as the login screen does
        String buyer = (String) StandInServerRule.call("otcAccount", "13900000083", "123456", "USDT", "0");
        post("listAdvertise", "type=0&pageNumber=1&pageSize=10");
        // Eleven orders of 101 to 111, all distinct; with pages of ten, the second page holds one.
        for (int i = 0; i < 11; i++) post("creatFlashOrder", "advertiseId=1&type=1&famount=" + (101 + i), buyer);
        // Logs in as the buyer, so the history lists the buyer's orders.
        VSession.logIn("13900000083", "123456");
        OTCOrderHisActivity history = history();
        OTCHisFragment unpaid = tab(history, 1);
        until(() -> amounts(unpaid).size() == 10);
        // Loads the second page onto the first: 10 + 1 = 11.
        unpaid.LoadMores();
        until(() -> amounts(unpaid).size() == 11);
        // an order opened and closed: the history shows again
        row(unpaid, amounts(unpaid).get(0)).performClick();
        // Pausing and resuming the history reloads its list, as returning to it would.
        opened.get(opened.size() - 1).pause().resume();
        // Waits until the reload has replaced the 11-row list.
        until(() -> amounts(unpaid).size() != 11);
        // Ten distinct amounts in ten rows: the first page only, each order once.
        assertEquals(10, new java.util.HashSet<>(amounts(unpaid)).size());
        assertEquals(10, amounts(unpaid).size());
    }

    @Test
    public void sellOnABuyAdvertIsReleasedWithTheTradePassword() throws Exception {
        // The balance string has two parts split at "/"; the refused-seller test expects "100/0"
        // for an untouched 100-coin account.
        String before = (String) StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT");
        // the seller's own card, which the buyer pays to
        post("create_payment", "fpayid=0&fname=Seed&account=6222999988887777&fbankname=Bank&tradepass=" + MD5Util.stringToMD5(StandInServerRule.seedUser()[2]));
        // 640 CNY at 6.40 is 100 USDT, frozen until released
        AiccMainActiivty a = sellOnTheFirstBuyAdvert("640");
        // A one-slot array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        // Polls the hub's shadow until the sell starts the seller's detail.
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        Activity detail = start(com.valsaza.moudleaicc.activity.otc.SellDetailActivity.class, next[0]);
        idle();
        // the order's 15 minutes to pay count down
        assertTrue(((TextView) detail.findViewById(R.id.tv_times)).getText().toString().matches("1[45]:\\d\\d"));
        // The account shown is the seed user's card created above.
        assertEquals("6222999988887777", ((TextView) detail.findViewById(R.id.tv_faccount)).getText().toString());
        detail.findViewById(R.id.btn_biaoji).performClick();
        // Marking leads to the waiting screen, whose started intent is polled for.
        until(() -> (next[0] = VSession.startedScreen(com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity.class)) != null);
        Activity wait = start(com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity.class, next[0]);
        idle();
        // This button opens the trade-password dialog that releases the coins.
        wait.findViewById(R.id.btn_qrfb).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_psd)).setText(StandInServerRule.seedUser()[2]);
        pwd.findViewById(R.id.btn_sure).performClick();
        until(wait::isFinishing);
        // Expects the first part lower by exactly 100 and the second unchanged; for example
        // "1000/0" gives "900/0", since `stripTrailingZeros` and `toPlainString` drop the scale.
        String[] b = before.split("/");
        assertEquals(new java.math.BigDecimal(b[0]).subtract(java.math.BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "/" + b[1],
                StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT"));
    }

    @Test
    public void sellerWithoutAReceivingAccountIsRefused() throws Exception {
        // an account with OTC coins and no receiving account, logged in as the login screen does
        StandInServerRule.call("otcAccount", "13900000082", "123456", "USDT", "100");
        // Logs in as the new account, replacing the seed user's session.
        VSession.logIn("13900000082", "123456");
        AiccMainActiivty a = sellOnTheFirstBuyAdvert("640");
        VSession.toasted("Please add a receiving account of a kind the advert takes");
        // Refusal starts no screen, and the balance stays at 100 with nothing frozen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("100/0", StandInServerRule.call("otcBalance", "13900000082", "USDT"));
    }

    @Test
    public void decimalPointAloneIsNoAmountToSell() throws Exception {
        String before = (String) StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT");
        // A lone "." must be rejected as no amount, shown by the dialog's own prompt toast.
        sellOnTheFirstBuyAdvert(".");
        VSession.toasted("请输入数量");
        // no order froze any coins
        assertEquals(before, StandInServerRule.call("otcBalance", StandInServerRule.seedUser()[0], "USDT"));
    }

    @Test
    public void remarksOfABuyAdvertAreShownAfterOneWithout() throws Exception {
        // Lists the buying adverts (type=1) first.
        post("listAdvertise", "type=1&pageNumber=1&pageSize=10");
        // a merchant's buying advert with remarks, after the seed's one without
        String pwd = MD5Util.stringToMD5(StandInServerRule.seedUser()[2]);
        String merchant = (String) StandInServerRule.call("otcAccount", "13900000084", StandInServerRule.seedUser()[2], "USDT", "0");
        post("create_payment", "fpayid=0&fname=Han Mei&account=6222000055556666&fbankname=ICBC&tradepass=" + pwd, merchant);
        String pay = post("queryPayment", "", merchant).replaceAll("(?s).*\"fid\"\\s*:\\s*\"?(\\d+).*", "$1");
        // A buying advert with the remark "fast", which is shown later in the dialog.
        assertTrue(post("advertiseCreateOrder", "type=1&coinid=1&currency=1&amount=50&price=6.2&minnum=100&maxnum=300&payments=" + pay
                + "&selfremark=fast&tradePwd=" + pwd, merchant).contains("\"code\":200"));
        AiccMainActiivty a = hub();
        // Opens the OTC tab; the next tap turns it to buying adverts.
        a.findViewById(com.valsaza.moudleaicc.R.id.rb_news).performClick();
        idle();
        a.findViewById(com.valsaza.moudleaicc.R.id.iv_chang).performClick();
        View[] second = new View[1];
        // Waits for a second row; row 0 is the seed's advert without remarks.
        until(() -> (second[0] = rowButton(a.findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy, 1)) != null);
        rowButton(a.findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy, 0).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The advert without remarks hides the remarks field.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_fremarks).getVisibility());
        sheet.dismiss();
        second[0].performClick();
        idle();
        // `sheet` is the dialog opened for the first row; opening the second row is expected to
        // show that same instance with the remarks filled.
        TextView remarks = sheet.findViewById(R.id.tv_fremarks);
        assertEquals(View.VISIBLE, remarks.getVisibility());
        assertTrue(remarks.getText().toString(), remarks.getText().toString().contains("fast"));
    }

    @Test
    public void sellByAmountWithAnEmptyFieldCountsTheLimitInTheCoin() throws Exception {
        // Turning to quantity and back with the field empty must still count the limit in the
        // coin.
        Dialog sheet = openTheFirstAdvert(true);
        tab(sheet, 1);
        tab(sheet, 0);
        String equivalent = ((TextView) sheet.findViewById(R.id.tv_zhehe)).getText().toString();
        assertTrue(equivalent, equivalent.endsWith(" USDT"));
    }

    @Test
    public void buyByAmountWithAnEmptyFieldCountsTheLimitInTheCoin() throws Exception {
        Dialog sheet = openTheFirstAdvert(false);
        tab(sheet, 1);
        tab(sheet, 0);
        String equivalent = ((TextView) sheet.findViewById(R.id.tv_zhehe)).getText().toString();
        assertTrue(equivalent, equivalent.endsWith(" USDT"));
    }

    @Test
    public void sellDialogTurnsItsTabsWithADecimalPointAloneTyped() throws Exception {
        Dialog sheet = openTheFirstAdvert(true);
        ((EditText) sheet.findViewById(R.id.et_money_or_num)).setText(".");
        // With only "." typed, switching tabs must still swap the unit label.
        tab(sheet, 1);
        assertEquals("USDT", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
        tab(sheet, 0);
        assertEquals("CNY", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
    }

    @Test
    public void buyDialogTurnsItsTabsWithADecimalPointAloneTyped() throws Exception {
        Dialog sheet = openTheFirstAdvert(false);
        ((EditText) sheet.findViewById(R.id.et_money_or_num)).setText(".");
        tab(sheet, 1);
        assertEquals("USDT", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
        tab(sheet, 0);
        assertEquals("CNY", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
    }

    @Test
    public void sellDialogOpenedAgainAfterTheQuantityTabShowsTheAmountTabsUnits() throws Exception {
        Dialog sheet = openedAgainAfterTheQuantityTab(true);
        // Reopened after the quantity tab, the dialog starts on the amount tab again.
        assertEquals(0, ((com.flyco.tablayout.CommonTabLayout) sheet.findViewById(R.id.tl_87)).getCurrentTab());
        assertEquals("CNY", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
    }

    @Test
    public void buyDialogOpenedAgainAfterTheQuantityTabShowsTheAmountTabsUnits() throws Exception {
        Dialog sheet = openedAgainAfterTheQuantityTab(false);
        assertEquals(0, ((com.flyco.tablayout.CommonTabLayout) sheet.findViewById(R.id.tl_87)).getCurrentTab());
        assertEquals("CNY", ((TextView) sheet.findViewById(R.id.tv_fcoinName2)).getText().toString());
    }

    // ---- helpers ----

    /** Taps the order dialog's tab (0 by amount, 1 by quantity). */
    private static void tab(Dialog sheet, int index) {
        com.flyco.tablayout.CommonTabLayout tabs = sheet.findViewById(R.id.tl_87);
        // The title view may have no click listener, so the loop climbs to the nearest ancestor
        // that has one.
        View tap = tabs.getTitleView(index);
        while (!tap.hasOnClickListeners()) tap = (View) tap.getParent();
        tap.performClick();
        // Confirms the layout took the tab.
        assertEquals(index, tabs.getCurrentTab());
    }

    /** Opens the hub's OTC tab, turns it to the buying adverts and sells for the money on the first. */
    private AiccMainActiivty sellOnTheFirstBuyAdvert(String money) throws Exception {
        return takeTheFirstAdvert(true, money);
    }

    /** Opens the hub's OTC tab (turned to the buying adverts to sell) and takes the first advert for the money. */
    private AiccMainActiivty takeTheFirstAdvert(boolean sell, String money) throws Exception {
        Dialog sheet = openTheFirstAdvert(sell);
        ((EditText) sheet.findViewById(R.id.et_money_or_num)).setText(money);
        // Submits the dialog; the order screen is started from the hub, which is returned for its
        // shadow.
        sheet.findViewById(R.id.btn_buy_or_sell).performClick();
        return hub();
    }

    /** Opens the hub's OTC tab (turned to the buying adverts to sell) and the order dialog of the first advert. */
    private Dialog openTheFirstAdvert(boolean sell) throws Exception {
        AiccMainActiivty a = hub();
        // Opens the hub's OTC tab.
        a.findViewById(com.valsaza.moudleaicc.R.id.rb_news).performClick();
        if (sell) {
            // Idles so the tab is built before turning it to buying adverts.
            idle();
            a.findViewById(com.valsaza.moudleaicc.R.id.iv_chang).performClick();
        }
        View[] first = new View[1];
        // Polls until the list's first row with an order button is laid out.
        until(() -> (first[0] = rowButton(a.findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy)) != null);
        first[0].performClick();
        idle();
        // The order dialog is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the first advert's order dialog, turns it to the quantity tab, closes it and opens it again. */
    private Dialog openedAgainAfterTheQuantityTab(boolean sell) throws Exception {
        Dialog sheet = openTheFirstAdvert(sell);
        tab(sheet, 1);
        sheet.dismiss();
        // Reopens through the hub's first row and returns the earlier sheet, so callers check that
        // the same dialog was shown again.
        rowButton(hub().findViewById(com.valsaza.moudleaicc.R.id.frame_content), R.id.tv_buy).performClick();
        idle();
        return sheet;
    }

    /** Opens the order history from the hub's OTC tab. */
    private OTCOrderHisActivity history() throws Exception {
        AiccMainActiivty a = hub();
        a.findViewById(com.valsaza.moudleaicc.R.id.rb_news).performClick();
        idle();
        // Clears queued starts so the next one polled is the history.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(com.valsaza.moudleaicc.R.id.iv_kjls).performClick();
        Intent[] next = new Intent[1];
        // Polled on the application's shadow rather than the hub's.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(OTCOrderHisActivity.class, next[0]);
    }

    /** Turns the history to its tab (全部, 待付款, 已付款, 已完成, 已取消, 申诉中) and returns that tab's list. */
    private static OTCHisFragment tab(OTCOrderHisActivity history, int index) throws InterruptedException {
        com.flyco.tablayout.SlidingTabLayout tabs = history.findViewById(R.id.tl_otc_his);
        ((View) tabs.getTitleView(index).getParent()).performClick();
        // the strip takes the tab as the pager's smooth scroll passes it, on frames Robolectric does not draw
        tabs.setCurrentTab(index);
        // The titles match each history fragment's queryType argument.
        String title = new String[]{"全部", "待付款", "已付款", "已完成", "已取消", "申诉中"}[index];
        OTCHisFragment[] found = new OTCHisFragment[1];
        until(() -> {
            for (androidx.fragment.app.Fragment f : history.getSupportFragmentManager().getFragments()) {
                // Needs a created view, so only a built fragment counts; the last match wins.
                if (f instanceof OTCHisFragment && title.equals(f.getArguments().getString("queryType")) && f.getView() != null) found[0] = (OTCHisFragment) f;
            }
            // Done only once the strip also reports the tab.
            return found[0] != null && tabs.getCurrentTab() == index;
        });
        assertEquals(index, tabs.getCurrentTab());
        return found[0];
    }

    /** The amounts of the orders a history tab lists. */
    private static List<String> amounts(OTCHisFragment tab) {
        List<String> out = new ArrayList<>();
        // Reads each row's bean and collects its famount.
        for (Object o : tab.getAdapter().getData()) out.add(((allOrderCurrentBean.datas) o).getFamount());
        return out;
    }

    /** The laid-out row of a history tab that shows the text. */
    private static View row(OTCHisFragment tab, String text) throws InterruptedException {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView_his);
        View[] found = new View[1];
        until(() -> {
            // Measures and lays out at 1080 by 1920 on each poll so the RecyclerView has children
            // to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The last laid-out row containing the text wins; matching is by substring.
            for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the hub's OTC tab, orders for the money on the first advert and opens the order's detail. */
    private BuyDetailActivity orderOnTheFirstAdvert(String money) throws Exception {
        AiccMainActiivty a = takeTheFirstAdvert(false, money);
        Intent[] next = new Intent[1];
        // Polls until the hub starts the order detail.
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return start(BuyDetailActivity.class, next[0]);
    }

    /** The hub, started once a test (its tab fragments are kept statically). */
    private AiccMainActiivty hub() {
        // Reuses the hub if it is already open in this test.
        for (ActivityController<?> c : opened) if (c.get() instanceof AiccMainActiivty) return (AiccMainActiivty) c.get();
        ActivityController<AiccMainActiivty> hub = VSession.openHub();
        opened.add(hub);
        return hub.get();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // `setup` runs create, start and resume; `visible` attaches the window so views can be
        // found and laid out.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** The view with that id inside the first row of a list under v, or null. */
    private static View rowButton(View v, int id) {
        return rowButton(v, id, 0);
    }

    /** The view with that id inside the row at that index of a list under v, or null. */
    private static View rowButton(View v, int id, int row) {
        // Hidden subtrees are skipped, so rows of tabs not showing are never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The row index is a child index, so it counts only laid-out rows.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > row) {
            View b = ((RecyclerView) v).getChildAt(row).findViewById(id);
            if (b != null) return b;
        }
        // Otherwise searches the children depth-first and returns the first hit.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View b = rowButton(((android.view.ViewGroup) v).getChildAt(i), id, row);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Substring match, so "1300" also matches "13000".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

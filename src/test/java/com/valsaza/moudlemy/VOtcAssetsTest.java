package com.valsaza.moudlemy;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.PreferenceUtils;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudlemy.activity.activity.BlockIDActivity;
import com.valsaza.moudlemy.activity.activity.CurrencyActivity;
import com.valsaza.moudlemy.activity.activity.DetailsAssetActivity;
import com.valsaza.moudlemy.activity.activity.MsgCenterActivity;
import com.valsaza.moudlemy.activity.activity.RechargeActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.valsaza.moudletrading.activity.ChatActivity;
import com.valsaza.moudletrading.activity.otc.buy.BuyDetailActivity;
import com.valsaza.moudletrading.activity.otcshop.OtcShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V: the OTC chat from an order, the merchant's shop, a coin's records and the USDT deposit. */
@RunWith(RobolectricTestRunner.class)
public class VOtcAssetsTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        // Sets the router's static context to the application by reflection, so routes started in
        // tests launch from the application and routed() finds them in the application's shadow.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // The reset comes before login, so every test starts from the same seed balances and
        // adverts.
        StandInServerRule.call("reset");
        VSession.logIn();
    }

    @After
    public void logOut() {
        // Clears the saved token so that the next test's login starts without it.
        UserInfoManger.Companion.getInstance().clearToken();
    }

    /** The screen a route opened last (ARouter starts it from the application). */
    private static Intent routed() throws InterruptedException {
        // Waits for a start to appear and then takes it. getNextStartedActivity consumes the
        // start, so a second call sees only a later one.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static boolean hasText(View v, String text) {
        // Matching uses contains, so a view showing -250 also counts for 250; tests that care
        // about the sign check it separately.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static JsonObject data(String answer) {
        // Each answer is parsed as a JSON object and only its data member is returned.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void chatFromTheListAndFromTheOrderNamesTheMerchantAndCountsDownTheTimeToPay() throws Exception {
        // The first listed type-0 advert for coin 1 supplies the advert id for the order.
        String advert = data(VSession.post("listAdvertise", "coinId=1&type=0")).getAsJsonArray("jsonArray").get(0).getAsJsonObject().get("id").getAsString();
        // Creating a flash order of 10 against that advert gives the order id used later for the
        // order's detail screen.
        String order = data(VSession.post("creatFlashOrder", "advertiseId=" + advert + "&type=0&fcount=10")).get("fid").getAsString();

        Activity messages = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView chats = messages.findViewById(R.id.rv_list);
        // Waits for the row of the order's merchant, since the list fills only after its request
        // returns.
        until(() -> hasText(chats, "merchant0"));
        for (int i = 0; i < chats.getChildCount(); i++) {
            // a row that the list's animation is still taking away can stand before the chat's row
            if (hasText(chats.getChildAt(i), "merchant0")) chats.getChildAt(i).findViewById(R.id.rl_chat_item).performClick();
        }
        Intent chat = routed();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("merchant0", chat.getStringExtra("username"));
        assertEquals("1", chat.getStringExtra("isBuy"));
        // fcreatetime holds the milliseconds left to pay, as a string, not a timestamp.
        long left = Long.parseLong(chat.getStringExtra("fcreatetime"));
        // Worked: left must be above 14 × 60 × 1000 = 840000 and at most 900000, that is, within
        // the first minute of a 15-minute window.
        assertTrue(String.valueOf(left), left > 14 * 60 * 1000L && left <= 15 * 60 * 1000L);

        Activity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat screen shows the merchant's name, the unpaid state and a visible countdown.
        assertEquals("merchant0", ((TextView) screen.findViewById(R.id.tv_name_chat)).getText().toString());
        assertEquals("订单未付款", ((TextView) screen.findViewById(R.id.tv_state_chat)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_time_chat).getVisibility());
        // the IM isn't signed in yet: the screen fetches api/getImInfo, signs in and sets up the order's conversation
        assertConversation(screen, chat.getStringExtra("fbussinessIdentifier"));

        // the order's screen: its chat entry opens the same chat
        Activity detail = Robolectric.buildActivity(BuyDetailActivity.class, new Intent().putExtra("fid", order)).setup().get();
        // Waits until the seller's name has loaded on the order screen.
        until(() -> hasText(detail.findViewById(R.id.sellfrealname), "merchant0"));
        // ll_quxiaos is the order screen's chat entry. It starts ChatActivity from the detail
        // screen, so the intent is read from that screen's shadow, not through routed().
        detail.findViewById(R.id.ll_quxiaos).performClick();
        Intent fromOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), fromOrder.getComponent().getClassName());
        assertEquals("merchant0", fromOrder.getStringExtra("username"));
        long leftThere = Long.parseLong(fromOrder.getStringExtra("fcreatetime"));
        // This value is read later than left, so it may equal left or be smaller but never larger,
        // and it must still exceed 840000.
        assertTrue(String.valueOf(leftThere), leftThere > 14 * 60 * 1000L && leftThere <= left);
        assertConversation(Robolectric.buildActivity(ChatActivity.class, fromOrder).setup().get(), chat.getStringExtra("fbussinessIdentifier"));
    }

    private static void assertConversation(Activity screen, String conversation) {
        // The conversation id must begin with otc, and the id itself is the failure message.
        assertTrue(conversation, conversation.startsWith("otc"));
        ChatLayout layout = screen.findViewById(R.id.chat_layout);
        // Waits for getChatInfo to be set, then checks that it names the same conversation.
        until(() -> layout.getChatInfo() != null);
        assertNotNull("no conversation set up", layout.getChatInfo());
        assertEquals(conversation, layout.getChatInfo().getId());
    }

    @Test
    public void aMerchantMadeByTheBackOfficeReachesItsShopAndTakesAnAdvertDown() throws Exception {
        // Clears every static field of FragmentFactory, so nothing held there from an earlier test
        // carries over into the hub opened next.
        for (java.lang.reflect.Field f : com.valsaza.moudleaicc.fragment.FragmentFactory.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        org.robolectric.android.controller.ActivityController<AiccMainActiivty> controller = VSession.openHub();
        AiccMainActiivty hub = controller.get();
        // On the mine tab, a plain user must not see the OTC order entry.
        hub.findViewById(R.id.rb_mine).performClick();
        idle();
        assertEquals(View.GONE, hub.findViewById(R.id.rl_otc_order).getVisibility());
        // makeMerchant changes the seed user only on the server. The hub learns of it on its next
        // request for the user.
        StandInServerRule.call("makeMerchant", StandInServerRule.seedUser()[0]);

        // two adverts as the release screen sends them: a sell of USDT and a buy of BTC, paid by bank card
        VSession.post("create_payment", "fpayid=0&fname=Zhang&account=6222000011112222&fbankname=ICBC&fbranchinfo=Beijing&tradepass=" + md5("123456"));
        // The id of the first payment account, the bank card just created, is sent as payments for
        // both adverts.
        String pay = data(VSession.post("advertiseCreateOrderParam", "")).getAsJsonArray("paymentList").get(0).getAsJsonObject().get("fid").getAsString();
        // Worked: the sell is 100 of coin 1 at 7 each, with order limits from 100 to 700, and 700
        // = 100 × 7.
        VSession.post("advertiseCreateOrder", "type=0&coinid=1&currency=1&amount=100&price=7&minnum=100&maxnum=700&payments=" + pay
                + "&selfremark=fast&tradePwd=" + md5("123456"));
        // Worked: the buy is 0.1 of coin 9 at 300000, with order limits from 1000 to 30000, and
        // 30000 = 0.1 × 300000.
        VSession.post("advertiseCreateOrder", "type=1&coinid=9&currency=1&amount=0.1&price=300000&minnum=1000&maxnum=30000&payments=" + pay
                + "&selfremark=fast&tradePwd=" + md5("123456"));

        // back on the hub, the "my" tab asks for the user again
        controller.pause().resume();
        // Waits for the entry to appear once the refreshed user is a merchant.
        until(() -> hub.findViewById(R.id.rl_otc_order).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.rl_otc_order).performClick();
        Intent shop = routed();
        assertEquals(OtcShopActivity.class.getName(), shop.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(OtcShopActivity.class, shop).setup().visible().get();
        View decor = screen.getWindow().getDecorView();
        // Waits until a visible take-down button shows, meaning the shop has listed adverts.
        until(() -> shown(decor, R.id.tv_xiajia) != null);
        // openAdverts counts on the server, not on the screen: the sell and the buy make two.
        assertEquals(2, openAdverts());
        // a tab of the sell side leaves the buy side listing its own advert, the BTC buy
        screen.findViewById(R.id.iv_chang).performClick();
        ((View) ((com.flyco.tablayout.SlidingTabLayout) screen.findViewById(R.id.tl_88)).getTitleView(1).getParent()).performClick();
        screen.findViewById(R.id.iv_chang).performClick();
        idle();
        androidx.viewpager.widget.ViewPager buys = screen.findViewById(R.id.vp_4);
        java.util.List<?> listed = shopList(buys, 0);
        // Page 0 of the buy side lists only the buy advert.
        assertEquals(1, listed.size());
        assertEquals("BTC", ((com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean.jsonArrays) listed.get(0)).getFcoinName());

        // taking one down: the trade password in the dialog
        shown(decor, R.id.tv_xiajia).performClick();
        // The password dialog is the latest dialog shown, and its et_psd and btn_sure confirm the
        // take-down.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_psd)).setText("123456");
        dialog.findViewById(R.id.btn_sure).performClick();
        // The server's count drops from two to one once the take-down goes through.
        until(() -> openAdverts() == 1);
        assertEquals(1, openAdverts());
        // a status page reached by swiping lists its own status: the BTC buy is down, none is for sale
        buys.setCurrentItem(3, false);
        // Page 3 must list the downed buy advert, and after that page 2 must be empty.
        until(() -> shopList(buys, 3).size() == 1);
        idle();
        assertEquals(0, shopList(buys, 2).size());
    }

    /** The adverts that a page of the shop's buy side lists. */
    private static java.util.List<?> shopList(androidx.viewpager.widget.ViewPager buys, int page) {
        // Reads the list straight from the page fragment's adapter. The cast requires the page to
        // be an OtcBuyShopFragment.
        return ((com.valsaza.moudletrading.activity.otcshop.fragment.OtcBuyShopFragment)
                ((androidx.fragment.app.FragmentPagerAdapter) buys.getAdapter()).getItem(page)).getAdapter().getData();
    }

    /** The user's adverts that are up, both sides. */
    private static int openAdverts() {
        int n = 0;
        try {
            // Sums types 0 and 1 with status 1, reading one page of up to ten for each type, so at
            // most ten adverts per side are counted.
            for (String type : new String[] {"0", "1"}) {
                n += data(VSession.post("advertiseAllOrder", "type=" + type + "&status=1&pageNumber=1&pageSize=10")).getAsJsonArray("jsonArray").size();
            }
        } catch (Exception e) {
            // Checked exceptions are rethrown as AssertionError, so callers, including until()
            // conditions, need not declare them.
            throw new AssertionError(e);
        }
        return n;
    }

    /** The first shown view with that id under root, or null. */
    private static View shown(View root, int id) {
        // An invisible view is skipped together with its whole subtree, so a take-down button
        // inside a hidden page is never returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The root itself is checked before its children, and the search runs depth-first in index
        // order.
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String md5(String s) {
        // The trade password is sent as this hash in every post above.
        return com.gardatra.core.utils.MD5Util.stringToMD5(s);
    }

    @Test
    public void takingTheAdvertsDownBeforeAnAccountEditFreesTheirCoins() throws Exception {
        VSession.post("create_payment", "fpayid=0&fname=Zhang&account=6222000011112222&fbankname=ICBC&fbranchinfo=Beijing&tradepass=" + md5("123456"));
        String pay = data(VSession.post("advertiseCreateOrderParam", "")).getAsJsonArray("paymentList").get(0).getAsJsonObject().get("fid").getAsString();
        VSession.post("advertiseCreateOrder", "type=0&coinid=1&currency=1&amount=100&price=7&minnum=100&maxnum=700&payments=" + pay
                + "&selfremark=fast&tradePwd=" + md5("123456"));
        // Worked: the seed 1000 of coin 1, less the 100 placed in the sell advert, leaves 900 in
        // the OTC wallet.
        assertEquals("900", data(VSession.post("getUserTradeCapital", "coinid=1")).getAsJsonObject("otcWallet").get("total").getAsString());
        // autoDeleteAdvertise takes the user's adverts down and returns the 100, making 1000
        // again.
        VSession.post("autoDeleteAdvertise", "");
        assertEquals("1000", data(VSession.post("getUserTradeCapital", "coinid=1")).getAsJsonObject("otcWallet").get("total").getAsString());
    }

    @Test
    public void assetsSearchBySymbolAndHidingEmptyCoinsLeaveTheErc20EntryOut() throws Exception {
        Activity a = Robolectric.buildActivity(com.valsaza.moudlemy.activity.activity.AssetsActivity.class).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Waits until the list has filled; the ERC20 entry must not be among the coins listed.
        until(() -> hasText(list, "LTC"));
        assertTrue(!hasText(list, "USDT_erc20"));
        ((android.widget.CheckBox) a.findViewById(R.id.cb_box)).setChecked(true);
        until(() -> !hasText(list, "LTC"));
        ((android.widget.EditText) a.findViewById(R.id.et_search)).setText("bt");
        until(() -> !hasText(list, "ETH"));
        assertTrue(hasText(list, "BTC"));
    }

    @Test
    public void aTransferShowsOnceInTheCoinsRecordsWithItsSign() throws Exception {
        // Two transfers of coin 1 are made: 250 with type 0 and 40 with type 1, both with the
        // hashed trade password.
        VSession.post("transferbytype", "coinId=1&type=0&amount=250&tradePwd=" + md5("123456"));
        VSession.post("transferbytype", "coinId=1&type=1&amount=40&tradePwd=" + md5("123456"));
        Intent i = new Intent().putExtra("coinid", "1").putExtra("name", "USDT").putExtra("category", "0");
        Activity detail = Robolectric.buildActivity(DetailsAssetActivity.class, i).setup().visible().get();
        RecyclerView rows = detail.findViewById(R.id.rV_list);
        // Expects two rows, one showing 250. Because hasText uses contains, the next checks settle
        // the signs: 40 must appear as -40 and 250 without a minus.
        until(() -> rows.getAdapter().getItemCount() == 2 && hasText(rows, "250"));
        assertTrue(hasText(rows, "-40"));
        assertTrue(!hasText(rows, "-250"));
    }

    @Test
    public void usdtDepositShowsTheErc20AddressAndADepositThereIsCreditedWithItsTxId() throws Exception {
        // With isResult true, tapping a coin starts the deposit screen through a route, which
        // routed() reads back.
        Activity pick = Robolectric.buildActivity(CurrencyActivity.class, new Intent().putExtra("isResult", "true")).setup().visible().get();
        RecyclerView coins = pick.findViewById(R.id.rv_list);
        until(() -> hasText(coins, "USDT"));
        assertTrue(!hasText(coins, "USDT_erc20"));
        for (int i = 0; i < coins.getChildCount(); i++) {
            // Taps each row in which VSession.withText finds the USDT label.
            if (VSession.withText(coins.getChildAt(i), "USDT") != null) coins.getChildAt(i).performClick();
        }
        Intent recharge = routed();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().visible().get();
        TextView address = screen.findViewById(R.id.tv_address);
        // Waits for the first address, which is kept as erc20 for the deposit check below.
        until(() -> address.getText().length() > 0);
        String erc20 = address.getText().toString();
        // aicc_omni switches to another address. The wait ends when a different address shows, and
        // a QR image must then be set.
        screen.findViewById(R.id.aicc_omni).performClick();
        until(() -> !address.getText().toString().equals(erc20));
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.iv_ma)).getDrawable());

        // a deposit at the ERC20 address reaches the user's USDT, its detail showing its tx id and that address
        StandInServerRule.call("deposit", StandInServerRule.seedUser()[0], "USDT_erc20", "50");
        Intent i = new Intent().putExtra("coinid", "1").putExtra("name", "USDT").putExtra("category", "0");
        Activity detail = Robolectric.buildActivity(DetailsAssetActivity.class, i).setup().visible().get();
        RecyclerView rows = detail.findViewById(R.id.rV_list);
        // hasText matches on contains, so any row with 50 in its text ends the wait; the first row
        // is then tapped.
        until(() -> hasText(rows, "50"));
        rows.getChildAt(0).performClick();
        // Tapping the row starts BlockIDActivity, whose intent is taken from the detail screen's
        // shadow.
        Activity block = Robolectric.buildActivity(BlockIDActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(erc20, ((TextView) block.findViewById(R.id.tv_fwithdrawaddress)).getText().toString());
        // The tx id must be 0x followed by 64 lowercase hex digits.
        assertTrue(((TextView) block.findViewById(R.id.tv_funiquenumber)).getText().toString().matches("0x[0-9a-f]{64}"));
    }
}

/*
 * Drives the shop screens end to end under Robolectric against a server that one class rule starts
 * and logIn resets before each test: goods picked by format and paid, orders cancelled,
 * re-addressed, paid and received, addresses added, edited and deleted, and earnings listed. Each
 * test logs in and posts one goods item with two formats. Setup and checks the screens don't
 * expose go straight to the server through post() and StandInServerRule.call. Screens opened by
 * taps are taken with next(), or built from the recorded intent when a result is expected, and
 * idle() follows each tap so the server's answers land before the assertions.
 */
package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.next;
import static com.quarito.app.support.VSession.withText;
import static com.quarito.app.support.VSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.MD5Util;
import com.google.gson.JsonParser;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccShopActivity;
import com.valsaza.moudleaicc.activity.EarnListActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop from the screen the hub's home opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VShopTest {
    /**
     * Shared by every test of the class; the "reset" call in logIn clears its state, so no test
     * depends on another's leftovers or on test order.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();
    /**
     * Id of the goods posted in logIn, used by order() and by the format-list check.
     */
    private String goodsId;

    @Before
    public void logIn() throws Exception {
        // Utils is bound to the application first; the reset must come before logIn and postGoods
        // so that each test sees the seed user and exactly one goods item.
        Utils.init(RuntimeEnvironment.getApplication());
        StandInServerRule.call("reset");
        VSession.logIn();
        // The last argument lists two formats separated by a semicolon; the tests below read the
        // first as priced 200 and the second as 220.
        goodsId = (String) StandInServerRule.call("postGoods", "保温杯", "USDT", "不锈钢", "蓝色:200:5;红色:220:3");
    }

    /**
     * Lays the list out at 1080 by 4000 pixels before reading a child, because Robolectric lays
     * nothing out by itself and an unlaid RecyclerView has no children, so getChildAt would return
     * null. The index counts laid-out rows, which equals the adapter position only while all rows
     * fit in that height; in the shop list row 0 is the header.
     */
    private static View row(Activity a, int list, int index) {
        RecyclerView rv = a.findViewById(list);
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the list measures to its content
        // before the fixed layout.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(index);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the "确定" of the dialog on screen. */
    private static void confirm() {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Lets the click's server call and the screen's update finish before the caller asserts.
        idle();
    }

    /** Fills the shop's pay dialog on screen (SMS code fetched through its own button) and commits it. */
    private static void pay(String password) {
        // Takes whatever dialog is latest, so pay must be called right after the tap that opens
        // the pay dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        // The code button goes first: only after this request does the server hold an SMS code for
        // the seed user for smsCode to read back.
        d.findViewById(R.id.tv_getCode_pwdDialog).performClick();
        idle();
        ((EditText) d.findViewById(R.id.et_code_pwdDialog)).setText(StandInServerRule.smsCode(StandInServerRule.seedUser()[0]));
        ((EditText) d.findViewById(R.id.et_pwd_pwdDialog)).setText(password);
        // Commits the code and password together; with a wrong password the order stays unpaid, as
        // the order test checks with 654321.
        d.findViewById(R.id.tv_commit_pwdDialog).performClick();
        idle();
    }

    /**
     * Adds an address for the logged-in user through the API; def is sent as isDefault, and "1"
     * marks the address that order() picks up.
     */
    private static String address(String name, String def) throws Exception {
        return post("addAddress", "name=" + name + "&mobile=13900000000&provinceId=9&cityId=13&districtId=14&address=1号&isDefault=" + def);
    }

    /**
     * Places an order for the posted goods with an empty formatId and a count of 1, sent to the
     * first address the isDefault=1 query returns, and returns its order number; with no address
     * the data array is empty and get(0) throws.
     */
    private String order() throws Exception {
        String a = post("findAddressList", "isDefault=1");
        // Reads data[0].id from the address list's JSON answer.
        String id = new JsonParser().parse(a).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String o = post("generOrder", "goodsId=" + goodsId + "&formatId=&count=1&userAddressId=" + id);
        return new JsonParser().parse(o).getAsJsonObject().getAsJsonObject("data").get("orderNumber").getAsString();
    }

    @Test
    public void goodsArePickedByFormatAndPaid() throws Exception {
        // A default address must exist before the confirm screen opens, so that it shows 李四 as the
        // contact.
        address("李四", "1");
        Activity shop = Robolectric.buildActivity(AiccShopActivity.class).setup().visible().get();
        idle();
        // the header is row 0; the goods show the picture the back office posted them with
        assertTrue(((android.widget.ImageView) row(shop, R.id.rv_shop_list, 1).findViewById(R.id.iv_item_shop)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Row 1 is the first goods row; the detail opens showing the first format's price, 200.
        row(shop, R.id.rv_shop_list, 1).findViewById(R.id.ll_item_shop).performClick();
        Activity detail = next(shop);
        assertEquals("200", text(detail.getWindow().getDecorView(), R.id.tv_price_goodsDetail));
        detail.findViewById(R.id.rl_design_goodsDetail).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 1 is the second format, so after confirm the detail's price becomes 220.
        firstPicker(picker).setValue(1);
        confirm();
        assertEquals("220", text(detail.getWindow().getDecorView(), R.id.tv_price_goodsDetail));

        detail.findViewById(R.id.tv_buy_goodsDetail).performClick();
        // The buy button starts the confirm screen for a result, so that screen is built from the
        // recorded intent instead of being taken with next().
        ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
        Activity confirmOrder = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.ComfirmOrderActivity.class, req.intent).setup().visible().get();
        idle();
        assertEquals("李四", text(confirmOrder.getWindow().getDecorView(), R.id.tv_contract_orderDetail));
        // The plus button raises the count from 1 to 2, so the total is 2 × 220 = 440.
        confirmOrder.findViewById(R.id.iv_add_confirmOrder).performClick();
        idle();
        assertEquals("440", text(confirmOrder.getWindow().getDecorView(), R.id.tv_totalPrice_orderDetail));
        confirmOrder.findViewById(R.id.tv_pay_orderDetail).performClick();
        idle();
        // 123456 is the pay password the payment goes through with; the success screen then shows
        // the 440 paid.
        pay("123456");
        Activity paid = next(confirmOrder);
        assertEquals("440", text(paid.getWindow().getDecorView(), R.id.tv_count_paySuccess));
        // 9560 + 440 = 9800 + 200, the same sum the earnings test reaches after paying 200, so
        // coin 29's balance falls by exactly the price paid.
        assertTrue(post("getIndexEarnings", "coinId=29").contains("\"total\":\"9560\""));
        // After two items of the second format were bought, the format list must show a count of
        // 1.
        assertTrue(post("getFormatList", "goodsId=" + goodsId).contains("\"count\":\"1\""));
    }

    /**
     * Depth-first search in child order that returns the first NumberPicker met, the root itself
     * included, or null when the tree holds none.
     */
    private static NumberPicker firstPicker(View root) {
        if (root instanceof NumberPicker) return (NumberPicker) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) root).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void ordersAreCancelledMovedPaidAndReceived() throws Exception {
        // 王五 is sent as the default and 赵六 with isDefault 2, so both orders go to 王五 and 赵六 stays
        // free to be chosen later.
        address("王五", "1");
        address("赵六", "2");
        // first is placed before second, which is why second tops the newest-first order list.
        String first = order(), second = order();
        Activity shop = Robolectric.buildActivity(AiccShopActivity.class).setup().visible().get();
        idle();
        // The order list is reached from the shop's header row.
        row(shop, R.id.rv_shop_list, 0).findViewById(R.id.ll_order_shop).performClick();
        Activity list = next(shop);
        // newest first: the second order, then the first
        row(list, R.id.rv_shop_order, 1).findViewById(R.id.ll_shop_order).performClick();
        // Row 1 held the first order, so this detail and its cancel act on first.
        Activity cancel = next(list);
        // Cancelling asks for confirmation; after confirm the detail screen finishes.
        cancel.findViewById(R.id.tv_cancel_orderDetail).performClick();
        confirm();
        assertTrue(cancel.isFinishing());
        // The server reports logistics_status 5 for the cancelled first order.
        assertTrue(post("orderDetail", "orderNumber=" + first).contains("\"logistics_status\":\"5\""));

        // orderType "0" and the number open the unpaid second order's detail directly; the same
        // intent is reused after shipping to load a fresh detail.
        Intent open = new Intent(list, com.valsaza.moudleaicc.activity.ShopOrderDetailActivity.class)
                .putExtra("orderType", "0").putExtra("orderNumber", second);
        Activity detail = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.ShopOrderDetailActivity.class, open).setup().visible().get();
        idle();
        detail.findViewById(R.id.ll_choseAddress_orderDetail).performClick();
        ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.PostAddressActivity.class, req.intent).setup().visible().get();
        idle();
        // Row 1 of the chooser is 赵六, the second address added; tapping it sets the chooser's
        // result intent.
        row(choose, R.id.rv_post_address, 1).findViewById(R.id.ll_item_postAddress).performClick();
        // Robolectric passes no results between screens, so the chooser's result is handed to the
        // detail by hand before idle() lets it reload.
        shadowOf(detail).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        idle();
        assertEquals("赵六", text(detail.getWindow().getDecorView(), R.id.tv_contract_orderDetail));
        // The change made on the detail counts as the one allowed: a further change through the
        // API is refused with a message containing "only once".
        assertTrue(post("updateOrderAddress", "orderNumber=" + second + "&name=x&mobile=13900000000&provinceId=1&address=y").contains("only once"));

        detail.findViewById(R.id.tv_pay_orderDetail).performClick();
        // 654321 is not the pay password, so the order stays unpaid and the title still reads 待付款.
        pay("654321");
        assertEquals("待付款", text(detail.getWindow().getDecorView(), R.id.tv_title_common));
        detail.findViewById(R.id.tv_pay_orderDetail).performClick();
        pay("123456");
        // A paid order that has not shipped can't be marked received.
        assertTrue(post("sureReceiveOrder", "orderNumber=" + second).contains("not been shipped"));

        // shipShopOrder marks the second order shipped with delivery number SF1001 and answers
        // true.
        assertEquals(Boolean.TRUE, StandInServerRule.call("shipShopOrder", second, "SF1001"));
        // the two copy buttons copy the order and the delivery number beside them
        Activity shippedDetail = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.ShopOrderDetailActivity.class, open).setup().visible().get();
        idle();
        shippedDetail.findViewById(R.id.tv_copyId_orderDetail).performClick();
        assertEquals(second, clip());
        shippedDetail.findViewById(R.id.tv_copyDelivery_orderDetail).performClick();
        assertEquals("SF1001", clip());
        // The order list is opened directly to load the shipped status.
        Activity again = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.ShopOrderListActivity.class).setup().visible().get();
        idle();
        // Row 0 is the second order, the newest, now shipped.
        View shipped = row(again, R.id.rv_shop_order, 0);
        assertEquals("已发货", text(shipped, R.id.tv_status_shopOrder));
        // The operate button asks for confirmation; after confirm the row reads 已完成.
        shipped.findViewById(R.id.tv_operate_shopOrder).performClick();
        confirm();
        // row() lays the list out again, so the status read here reflects the list refreshed after
        // confirm.
        assertEquals("已完成", text(row(again, R.id.rv_shop_order, 0), R.id.tv_status_shopOrder));
    }

    /**
     * Reads the text of the first item of the primary clip, which the copy buttons set.
     */
    private static String clip() {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void fillAddress(Activity add, String name, String phone, String street) {
        ((EditText) add.findViewById(R.id.et_shouhuoren)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_xiangxidizhi)).setText(street);
        // Saves with the title bar's right button; the screen finishes only when the input is
        // accepted, which the callers check with isFinishing.
        add.findViewById(R.id.tv_right_titleBlue).performClick();
        idle();
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        Activity shop = Robolectric.buildActivity(AiccShopActivity.class).setup().visible().get();
        idle();
        // The address book is reached from the shop's header row, row 0.
        row(shop, R.id.rv_shop_list, 0).findViewById(R.id.ll_address_shop).performClick();
        Activity book = next(shop);
        for (String name : new String[]{"张三", "李雷"}) {
            book.findViewById(R.id.tv_add_postAddress).performClick();
            Activity add = next(book);
            // Cleared so showedToast sees only the toasts of this save.
            org.robolectric.shadows.ShadowToast.reset();
            // An empty phone is refused with the 请填写手机号 toast and the screen stays open.
            fillAddress(add, name, "", "幸福路1号");
            assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请填写手机号"));
            // The region picker is confirmed as it opens; the list later shows its region,
            // 北京市北京市朝阳区, before the street.
            add.findViewById(R.id.rl_location).performClick();
            confirm();
            fillAddress(add, name, "13911112222", "幸福路1号");
            assertTrue(add.isFinishing());
        }
        // The book is opened again from the shop so the two new addresses are loaded.
        row(shop, R.id.rv_shop_list, 0).findViewById(R.id.ll_address_shop).performClick();
        book = next(shop);
        // Row 0 is 张三, added first, with the picked region and the street joined into one line.
        assertEquals("北京市北京市朝阳区幸福路1号", text(row(book, R.id.rv_post_address, 0), R.id.tv_xiangxi));

        // Row 1 is 李雷; the edit keeps name and phone and changes the street to 和平街2号.
        row(book, R.id.rv_post_address, 1).findViewById(R.id.tv_edit).performClick();
        Activity edit = next(book);
        fillAddress(edit, "李雷", "13911112222", "和平街2号");
        assertTrue(edit.isFinishing());
        // Deleting row 0 after confirm removes 张三, leaving the edited 李雷 as the only row.
        row(book, R.id.rv_post_address, 0).findViewById(R.id.tv_dele).performClick();
        confirm();
        RecyclerView rows = book.findViewById(R.id.rv_post_address);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("北京市北京市朝阳区和平街2号", text(row(book, R.id.rv_post_address, 0), R.id.tv_xiangxi));
    }

    @Test
    public void aPurchaseIsListedInTheEarnings() throws Exception {
        address("周七", "1");
        String number = order();
        // The code request must come before shopping, whose validateCode is read back for the seed
        // user; payWord goes as the MD5 of the pay password.
        post("sendValidateCode_noPhone", "msgtype=1&type=101");
        post("shopping", "orderNumber=" + number + "&payWord=" + MD5Util.stringToMD5("123456")
                + "&validateCode=" + StandInServerRule.smsCode(StandInServerRule.seedUser()[0]));
        Activity shop = Robolectric.buildActivity(AiccShopActivity.class).setup().visible().get();
        idle();
        View header = row(shop, R.id.rv_shop_list, 0);
        // One item of the first format at 200 was paid through the API, so the header shows 9800.
        assertEquals("9800", text(header, R.id.tv_amount_shop));
        header.findViewById(R.id.ll_earn_shop).performClick();
        Activity earnings = next(shop);
        View first = row(earnings, R.id.rv_earnList, 0);
        // The newest entry is that purchase, listed as -200 with type 商品购买.
        assertEquals("-200", text(first, R.id.tv_count_itemEarn));
        assertEquals("商品购买", text(first, R.id.tv_type_itemEarn));

        // the eye hides the shop's figures, and the shop opens with them hidden from then on
        header.findViewById(R.id.rl_eye_shop).performClick();
        // The hidden state must outlast the screen: a new shop screen shows ****** in place of the
        // amount.
        idle();
        Activity again = Robolectric.buildActivity(AiccShopActivity.class).setup().visible().get();
        idle();
        assertEquals("******", text(row(again, R.id.rv_shop_list, 0), R.id.tv_amount_shop));
    }

    @Test
    public void aSignInRewardAndAFriendsRebateAreListed() throws Exception {
        String friend = "13900000009";
        // The friend registers with the seed user as intro_user, so the rebate paid next is listed
        // for the seed user under the friend's account.
        post("sendValidateCode", "mobile=" + friend + "&msgtype=1&type=0");
        post("register", "loginname=" + friend + "&loginpassword=" + MD5Util.stringToMD5("Test1234") + "&code="
                + StandInServerRule.smsCode(friend) + "&type=0&areaCode=86&intro_user=" + StandInServerRule.seedUser()[0]);
        // Pays the seed user a rebate of 3 USDT from the friend.
        StandInServerRule.call("payRebate", friend, "USDT", "3");
        // Signs the seed user in for the day, which yields the sign-in reward checked at the end.
        post("userSign", "");
        androidx.fragment.app.FragmentActivity earnings = Robolectric.buildActivity(EarnListActivity.class).setup().visible().get();
        idle();
        // The rebate is the first row of the default list, showing 直推奖励 and the friend's number.
        View rebate = row(earnings, R.id.rv_earnList, 0);
        assertEquals("直推奖励", text(rebate, R.id.tv_type_itemEarn));
        assertEquals(friend, text(rebate, R.id.tv_account_itemEarn));

        // The guli tab and page 2 of its pager hold the sign-in rewards; the fragment is then
        // found by its queryType argument rather than by its place in the manager.
        earnings.findViewById(R.id.view_guli_tab).performClick();
        ((androidx.viewpager.widget.ViewPager) earnings.findViewById(R.id.vp_earnList_guli)).setCurrentItem(2);
        idle();
        for (androidx.fragment.app.Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() == null || !"签到奖励".equals(f.getArguments().getString("queryType"))) continue;
            // The fragment's list is laid out by hand as in row(), since Robolectric lays nothing
            // out; its first row shows the reward of 1.
            RecyclerView signs = f.getView().findViewById(R.id.rv_earnList);
            signs.measure(0, 0);
            signs.layout(0, 0, 1080, 4000);
            assertEquals("1", text(signs.getChildAt(0), R.id.tv_count_itemEarn));
            return;
        }
        // Reached only when no fragment carries the 签到奖励 queryType.
        throw new AssertionError("no 签到奖励 tab");
    }
}

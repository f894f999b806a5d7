/*
 * Robolectric tests that drive the OTC order flow end to end. Each test first sets up accounts,
 * payment methods, adverts and orders directly through StandInServerRule.call and VSession.post.
 * It then walks the app's screens: the OTC tab in MainActivity, the order sheet dialog, the order
 * detail, release, cancel and appeal screens, and the order history pager. Results are checked
 * through the screens' views, toasts, and the "available/frozen" OTC balances read back from the
 * server. Setup has to come first: the advert must exist before otcTab() loads the tab, and an
 * order must exist before lastOrder() or fromHistory() can find it. Most tests use their own
 * merchant account number, so their adverts and orders stay apart.
 */
package com.quarito.app.newadd.activity;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.started;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.core.utils.MD5Util;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.newadd.adapter.Otc_order_payment_adapter;
import com.quarito.app.newadd.fragment.NewOTCFragment;
import com.quarito.app.newadd.fragment.Otc_order_fragment;
import com.quarito.app.newadd.model.Otc_Payment;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Q OTC orders against a merchant who has an account (the other side posts through its own app, the
 * V methods): ordering on an advert, paying, releasing and cancelling, with both sides' OTC balances;
 * an appeal; the order history and its filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OtcOrdersTest {

    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Element 0 of the seed user is the account name that logInFrom types at login. Element 2 is
     * the plain trade password: release() types it as is, while the posts below send PWD, its MD5
     * hash.
     */
    private static final String SEED = StandInServerRule.seedUser()[0];
    private static final String PWD = MD5Util.stringToMD5(StandInServerRule.seedUser()[2]);

    /**
     * Reuses MainActivityTest's reset, so every test here starts with no logged-in user, just as
     * the hub tests do.
     */
    @Before
    public void freshProcess() {
        startFresh();
    }

    /**
     * Lets outstanding answers land, then destroys the hub and login screens that openHub and
     * logInFrom recorded.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aPaymentRowScrolledOnToAnotherMethodShowsOnlyThatMethod() {
        // No activity is needed: the adapter is built and bound directly against the application
        // context.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A method with fpayid 1 and a QR address; the later comments call it the WeChat account.
        Otc_Payment wechat = new Otc_Payment();
        wechat.setFpayid(1);
        wechat.setName("Seed");
        wechat.setAccount("seed_wx");
        // The QR address is built from StandInServerRule.start(), so any image load targets the
        // rule's server.
        wechat.setFqrcodeaddress(StandInServerRule.start() + "/qr.png");
        // The second method, with fpayid 0, carries bank name and branch fields and no QR address.
        Otc_Payment card = new Otc_Payment();
        card.setFpayid(0);
        card.setName("Seed");
        card.setAccount("6222999988887777");
        card.setFbankname("Bank");
        card.setFbranchinfo("Main branch");
        // Raw types are needed because createViewHolder/bindViewHolder are called on
        // RecyclerView.Adapter without its holder type.
        RecyclerView.Adapter payments = new Otc_order_payment_adapter(new java.util.ArrayList<>(java.util.Arrays.asList(wechat, card)), app);
        // The RecyclerView is only the parent passed to createViewHolder. It is never attached to
        // a window, so it recycles nothing; the test itself rebinds one holder.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(app));
        // View type 0 for both rows, so a single holder has to switch between the two layouts of a
        // payment.
        RecyclerView.ViewHolder row = payments.createViewHolder(list, 0);
        payments.bindViewHolder(row, 0);
        // The first bind, to the QR-code method, shows the QR view.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.payment_qrcode).getVisibility());
        // the list scrolls and the same row is bound to the card
        payments.bindViewHolder(row, 1);
        // After rebinding the same holder to the card, the bank views must be shown and the
        // QR-code views hidden. A bind that only turned on the views for its own kind would leave
        // the QR image still visible here.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.otc_payment_bank).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.otc_bank_line).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.otc_payment_wechat).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.payment_qrcode).getVisibility());
        // and back to the WeChat account
        payments.bindViewHolder(row, 0);
        // Rebinding to position 0 must hide the bank views again, which checks the opposite
        // direction of the same reset.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.otc_payment_bank).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.otc_bank_line).getVisibility());
    }

    @Test
    public void buyOnAnAdvertPaidAndReleasedMovesTheCoinsToTheBuyer() throws Exception {
        // Side "0" is a selling advert, so the seed user buys. The merchant puts 0.2 of its 1 BTC
        // on the advert.
        String merchant = advert("13900000071", "0", "295000");
        // Read before any order, so later checks compare the change rather than an absolute
        // balance.
        String before = btc(SEED);
        MainActivity main = otcTab();
        View otc = fragment(main, NewOTCFragment.class).getView();
        // row() searches only rows already laid out, so the test waits until the advert's price is
        // on screen.
        await(() -> hasText(otc, "295000"));
        // Tapping the advert opens the order sheet that order() reads as the latest dialog.
        row(otc.findViewById(R.id.rl_otc_buy_list), "295000").performClick();
        // An amount of 29500 for a count of 0.1 matches the price: 0.1 × 295000 = 29500.
        order(main, "29500", "0.1");
        // started() skips any other screens the app launched meanwhile and returns the order
        // detail's intent.
        Otc_ad_details_Activity buyer = start(Otc_ad_details_Activity.class, started(main, Otc_ad_details_Activity.class));
        await(() -> hasText(buyer.getWindow().getDecorView(), "29500"));
        // tap() first checks the button's label, so the test fails if the order is not in the
        // unpaid state the label implies.
        tap(buyer, R.id.otc_order_pay, R.string.orders_q_have_paid);
        ShadowDialog.getLatestDialog().findViewById(R.id.otc_order_confrim_confirm).performClick();
        await(buyer::isFinishing);
        // the merchant releases in its own app
        assertEquals(200, code(VSession.post("commitOrder", "fid=" + lastOrder(merchant) + "&fstatus=2&tradePwd=" + PWD, merchant)));
        // The buyer gains 0.1 available and nothing frozen. For example, "2/0" becomes "2.1/0".
        assertEquals(plus(before, "0.1", "0"), btc(SEED));
        // The merchant started with 1 BTC. Putting 0.2 on the advert leaves 0.8 available. Of the
        // 0.2 held, 0.1 went to the buyer and 0.1 stays frozen for the rest of the advert.
        assertEquals("0.8/0.1", btc("13900000071"));
    }

    @Test
    public void sellOnAnAdvertIsReleasedWithTheTradePasswordNotAWrongOne() throws Exception {
        // Side "1" is a buying advert, so the seed user sells to the merchant.
        String merchant = advert("13900000072", "1", "285000");
        // the seller's own card, which the buyer pays to
        String seed = (String) StandInServerRule.call("otcAccount", SEED, StandInServerRule.seedUser()[2], "BTC", "0");
        VSession.post("create_payment", "fpayid=0&fname=Seed&account=6222999988887777&fbankname=Bank&tradepass=" + PWD, seed);
        String before = btc(SEED);
        MainActivity main = otcTab();
        View otc = fragment(main, NewOTCFragment.class).getView();
        // tv_sale switches the tab to the sell list, which is where adverts that buy appear.
        otc.findViewById(R.id.tv_sale).performClick();
        await(() -> hasText(otc, "285000"));
        row(otc.findViewById(R.id.rl_otc_sale_list), "285000").performClick();
        order(main, "28500", "0.1");
        // Placing a sell order moves 0.1 from available to frozen. For example, "2/0" becomes
        // "1.9/0.1".
        assertEquals(plus(before, "-0.1", "0.1"), btc(SEED));
        // the merchant has paid; the order history's paid tab, buys and sells at first, opens the release screen
        assertEquals(200, code(VSession.post("commitOrder", "fid=" + lastOrder(merchant) + "&fstatus=1", merchant)));
        // Tab 1 of the history is the paid tab. Its first order opens the seller's release screen.
        Otc_wait_details_Activity seller = start(Otc_wait_details_Activity.class, fromHistory(main, 1, false));
        // The seller must see its own card and not the merchant's. advert() gave the two accounts
        // different card numbers for exactly this check.
        await(() -> hasText(seller.getWindow().getDecorView(), "6222999988887777"));
        assertEquals(false, hasText(seller.getWindow().getDecorView(), "6222000011112222"));
        // a wrong trade password releases nothing (the screen stays)
        release(seller, "999999");
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(plus(before, "-0.1", "0.1"), btc(SEED));
        // The correct plain trade password is typed this time.
        release(seller, StandInServerRule.seedUser()[2]);
        await(seller::isFinishing);
        // The frozen 0.1 leaves the seller. Meanwhile the buying merchant holds its 1 BTC plus the
        // 0.1 bought, with nothing frozen.
        assertEquals(plus(before, "-0.1", "0"), btc(SEED));
        assertEquals("1.1/0", btc("13900000072"));
    }

    @Test
    public void cancelledOrderGivesTheAdvertItsCoinsBack() throws Exception {
        // Uses the seed advert shown in the hub tests, which holds 2.5 BTC, rather than one made
        // here.
        MainActivity main = otcTab();
        View otc = fragment(main, NewOTCFragment.class).getView();
        await(() -> hasText(otc, "Satoshi OTC"));
        row(otc.findViewById(R.id.rl_otc_buy_list), "Satoshi OTC").performClick();
        // With an empty amount the sheet refuses the order and shows pls_enter_amount. order()
        // therefore does not wait for the sheet to close, and the next call reuses the same sheet.
        order(main, "", "0.5");
        assertEquals(main.getString(R.string.pls_enter_amount), ShadowToast.getTextOfLatestToast());
        order(main, "150000", "0.5");
        Otc_ad_details_Activity buyer = start(Otc_ad_details_Activity.class, started(main, Otc_ad_details_Activity.class));
        await(() -> hasText(buyer.getWindow().getDecorView(), "150000"));
        // The cancel button's label is checked before tapping, and the confirm button in its
        // dialog finishes the screen.
        tap(buyer, R.id.otc_order_cancel, R.string.orders_q_confirm_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.otc_order_cancel_confirm).performClick();
        await(buyer::isFinishing);
        // the advert has its 2.5 BTC again
        String adverts = VSession.post("listAdvertise", "coinid=9&type=0&pageNumber=1&pageSize=10", null);
        // A plain substring match on the JSON answer: the remaining count must again read 2.5.
        assertEquals(true, adverts.contains("\"fleftcount\":\"2.5\""));
    }

    @Test
    public void appealFiledWithAPictureIsShown() throws Exception {
        String merchant = advert("13900000073", "1", "286000");
        // a seller needs a receiving account of a kind the advert takes
        String seed = (String) StandInServerRule.call("otcAccount", SEED, StandInServerRule.seedUser()[2], "BTC", "0");
        VSession.post("create_payment", "fpayid=0&fname=Seed&account=6222999988887777&fbankname=Bank&tradepass=" + PWD, seed);
        MainActivity main = otcTab();
        View otc = fragment(main, NewOTCFragment.class).getView();
        otc.findViewById(R.id.tv_sale).performClick();
        await(() -> hasText(otc, "286000"));
        row(otc.findViewById(R.id.rl_otc_sale_list), "286000").performClick();
        order(main, "28600", "0.1");
        String fid = lastOrder(merchant);
        // The merchant marks the order as paid, so the seller's release screen is the one that
        // opens.
        assertEquals(200, code(VSession.post("commitOrder", "fid=" + fid + "&fstatus=1", merchant)));
        // the seller's release screen offers the appeal only 20 minutes after the payment
        Otc_wait_details_Activity seller = start(Otc_wait_details_Activity.class, fromHistory(main, 1, true));
        // The order amount on screen shows that the release screen has loaded the order.
        await(() -> hasText(seller.getWindow().getDecorView(), "28600"));
        tap(seller, R.id.otc_order_apply, R.string.text_otc_order_appeal);
        // Right after payment, the appeal button only answers with this toast. The appeal screen
        // is therefore started directly below with the order id and type "1".
        assertEquals("You can appeal after paying for 20 minutes.", ShadowToast.getTextOfLatestToast());
        Otc_create_appeal_Activity appeal = start(Otc_create_appeal_Activity.class,
                new Intent(seller, Otc_create_appeal_Activity.class).putExtra("fid", fid).putExtra("type", "1"));
        // appeal_status0 picks the first of the screen's appeal reasons.
        tap(appeal, R.id.appeal_status0, R.string.otcorder_appeal0);
        ((EditText) appeal.findViewById(R.id.appeal_string)).setText("The buyer has not paid");
        // no picture yet: the screen asks for one
        tap(appeal, R.id.otc_order_appeal, R.string.qr1_submit);
        // Submitting with no picture stops at this toast.
        assertEquals(appeal.getString(R.string.string_please_update_phone), ShadowToast.getTextOfLatestToast());
        // the picture the picker hands back is uploaded
        File jpg = File.createTempFile("proof", ".jpg");
        // A tiny 8×8 bitmap, written as a JPEG so the picker's result can point at a real file
        // path.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView grid = appeal.findViewById(R.id.recycler);
        // The grid first shows a single add cell. Tapping it starts SelectPhotoActivity.
        await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent picker = shadowOf(appeal).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer carries both the bitmap and the file path, under the extras "data"
        // and "urlPath".
        Intent picked = new Intent().putExtra("data", bitmap).putExtra("urlPath", jpg.getAbsolutePath());
        shadowOf(appeal).receiveResult(picker, Activity.RESULT_OK, picked);
        // A second cell appears once the picture has been taken in.
        await(() -> grid.getChildCount() > 1);
        tap(appeal, R.id.otc_order_appeal, R.string.qr1_submit);
        Intent shown = started(appeal, Otc_ad_appeal_Activity.class);
        Otc_ad_appeal_Activity view = start(Otc_ad_appeal_Activity.class, shown);
        // The appeal view must show the order amount and make the proof picture visible.
        await(() -> hasText(view.getWindow().getDecorView(), "28600") && view.findViewById(R.id.appeal_proof).getVisibility() == View.VISIBLE);
        // the remark tells the handling result (none yet), not an appeal reason
        await(() -> hasText(view.findViewById(R.id.appeal_remark), "not handled yet"));
    }

    @Test
    public void ownAdvertCantBeTakenAndItsOrdersOpenTheOwnersScreens() throws Exception {
        // The seed user itself puts up a selling advert, then tries to buy from it.
        String mine = advert(SEED, "0", "250000");
        MainActivity main = otcTab();
        View otc = fragment(main, NewOTCFragment.class).getView();
        await(() -> hasText(otc, "250000"));
        row(otc.findViewById(R.id.rl_otc_buy_list), "250000").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.otc_coin_amount)).setText("25000");
        ((EditText) d.findViewById(R.id.otc_coin_count)).setText("0.1");
        d.findViewById(R.id.tv_pay).performClick();
        // Ordering on one's own advert is refused with text_order_uid_error.
        assertEquals(main.getString(R.string.text_order_uid_error), ShadowToast.getTextOfLatestToast());
        // another user buys from it (the cheapest selling BTC advert) in its own app: the owner sells
        String taker = (String) StandInServerRule.call("otcAccount", "13900000074", StandInServerRule.seedUser()[2], "BTC", "0");
        // Another account takes the advert through flashTradeV2 with its own token, so the seed
        // user becomes the seller.
        assertEquals(200, code(VSession.post("flashTradeV2", "coinId=9&tradetype=0&type=0&fcount=0.1&payTypeId=0", taker)));
        // From the owner's side, the first order in history tab 0 opens the sell detail screen.
        assertEquals(Otc_ad_details_Sell_Activity.class.getName(), fromHistory(main, 0, false).getComponent().getClassName());
        assertEquals(200, code(VSession.post("cancelOrder", "fid=" + lastOrder(mine), taker)));
        // After the taker cancels, tab 3's first order opens the cancel screen.
        Otc_ad_cancel_Activity cancelled = start(Otc_ad_cancel_Activity.class, fromHistory(main, 3, false));
        // The title and the buy/sell label shown there are checked word for word.
        assertEquals(true, hasText(cancelled.findViewById(R.id.title_bar_title), "13900000074 sell BTC"));
        assertEquals(cancelled.getString(R.string.text_otc_order_account_buy),
                ((android.widget.TextView) cancelled.findViewById(R.id.tv_buyorsell)).getText().toString());
    }

    @Test
    public void orderHistoryMadeAgainShowsEachTabsOwnOrders() throws Exception {
        // The merchant's selling advert gives the seed's flashTradeV2 order something to match.
        advert("13900000076", "0", "297000");
        String seed = (String) StandInServerRule.call("otcAccount", SEED, StandInServerRule.seedUser()[2], "BTC", "0");
        assertEquals(200, code(VSession.post("flashTradeV2", "coinId=9&tradetype=0&type=0&fcount=0.001&payTypeId=0", seed)));
        MainActivity main = otcTab();
        main.findViewById(R.id.tv_right_content).performClick();
        // Built with its own controller rather than start(), because recreate() needs the
        // controller.
        org.robolectric.android.controller.ActivityController<Otc_order_Activity> history =
                Robolectric.buildActivity(Otc_order_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        String unpaid = main.getString(R.string.text_otc_order_status2);
        await(() -> count(page(history.get(), 0)) > 0 && hasText(page(history.get(), 0).getView(), unpaid));
        // a turn of the screen makes the screen and its pages again; the first page still lists the unpaid orders
        history.recreate();
        // page() is null until the new pager has made its first page, and count() is -1 until that
        // page has a view.
        await(() -> page(history.get(), 0) != null && count(page(history.get(), 0)) > 0 && !FreshProcess.requestsInFlight());
        assertEquals(true, hasText(page(history.get(), 0).getView(), unpaid));
    }

    @Test
    public void orderPageMadeAgainAfterItsSecondPageShowsEachOrderOnce() throws Exception {
        // Each order is 0.001 BTC, so eleven fit easily in the advert's 0.2.
        advert("13900000075", "0", "296000");
        // eleven unpaid orders: the unpaid tab's first page holds ten
        String seed = (String) StandInServerRule.call("otcAccount", SEED, StandInServerRule.seedUser()[2], "BTC", "0");
        for (int i = 0; i < 11; i++) {
            assertEquals(200, code(VSession.post("flashTradeV2", "coinId=9&tradetype=0&type=0&fcount=0.001&payTypeId=0", seed)));
        }
        Otc_order_Activity history = history(otcTab());
        androidx.fragment.app.Fragment page = page(history, 0);
        // Ten is one full first page. The eleventh order only arrives through the pull-up.
        await(() -> count(page) == 10 && !FreshProcess.requestsInFlight());
        // Simulates the pull that loads page two, which appends the rest to the same list.
        pullUp(page.getView().findViewById(R.id.refreshLayout));
        await(() -> count(page) > 10 && !FreshProcess.requestsInFlight());
        int all = count(page);
        // the page's view is made again, as when the pager lets it go and comes back to it
        remake(history, page);
        // The test waits for the count to change away from the appended total. Ending at exactly
        // 10 shows the page reloaded from page one instead of adding to its old list or doubling
        // rows.
        await(() -> count(page) != all && !FreshProcess.requestsInFlight());
        assertEquals(10, count(page));
    }

    @Test
    public void orderPageMadeAgainKeepsTheFilter() throws Exception {
        advert("13900000077", "0", "298000");
        String seed = (String) StandInServerRule.call("otcAccount", SEED, StandInServerRule.seedUser()[2], "BTC", "0");
        assertEquals(200, code(VSession.post("flashTradeV2", "coinId=9&tradetype=0&type=0&fcount=0.001&payTypeId=0", seed)));
        Otc_order_Activity history = history(otcTab());
        androidx.fragment.app.Fragment page = page(history, 0);
        await(() -> count(page) > 0 && !FreshProcess.requestsInFlight());
        // only orders from before three months ago: none
        history.findViewById(R.id.title_bar_option).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) filter.findViewById(R.id.rb_three_ago)).setChecked(true);
        filter.findViewById(R.id.btn_confirm).performClick();
        // The one order is new, so a filter that takes effect empties the list.
        await(() -> count(page) == 0 && !FreshProcess.requestsInFlight());
        remake(history, page);
        // After the rebuild nothing visible changes, so there is no condition to await. A short
        // sleep lets any reload start, then the test waits for it to finish. A reload without the
        // filter would bring the order back.
        Thread.sleep(500);
        await(() -> !FreshProcess.requestsInFlight());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, count(page));
    }

    @Test
    public void orderAnswerThatComesAfterThePageHasGoneIsDropped() throws Exception {
        // Only the first page is used. Its initial load must finish first, so the only answer
        // still pending is the one requested next.
        Otc_order_Activity history = history(otcTab());
        Otc_order_fragment page = (Otc_order_fragment) page(history, 0);
        await(() -> page.getView() != null && !FreshProcess.requestsInFlight());
        // Sends one more list request by hand. The answer handler runs on the main looper after
        // the page is gone.
        page.getAllOrderCurrent(2);
        // the page leaves its screen before the answer comes
        history.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // Any error the late answer raises while being handled shows up during this idle. The
        // assertion then confirms the page stayed removed.
        await(() -> !FreshProcess.requestsInFlight());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(false, page.isAdded());
    }

    // ---- helpers ----

    /** Opens the order history from the OTC tab's bar. */
    private static Otc_order_Activity history(MainActivity main) {
        // The OTC tab's bar button starts the order history, and the test takes the intent it
        // started.
        main.findViewById(R.id.tv_right_content).performClick();
        return start(Otc_order_Activity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The pager's page at that position. */
    private static androidx.fragment.app.Fragment page(Otc_order_Activity history, int position) {
        // The tag follows FragmentPagerAdapter's own naming, pager view id plus position. The
        // result is null while the pager has not made that page.
        return history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_trade + ":" + position);
    }

    /** How many orders the page's list holds (-1 while it has no view). */
    private static int count(androidx.fragment.app.Fragment page) {
        // The -1 keeps "no view yet" apart from an empty list, so checks of count == 0 only pass
        // once the page's view exists.
        View v = page.getView();
        return v == null ? -1 : ((RecyclerView) v.findViewById(R.id.rl_order)).getAdapter().getItemCount();
    }

    /** Lets the page's view go and makes it again. */
    private static void remake(Otc_order_Activity history, androidx.fragment.app.Fragment page) {
        // Two separate transactions, each committed at once: the view is torn down by the detach
        // before the attach builds it again.
        history.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        history.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
    }

    /** Pulls the list up past its end, as a finger does to load the next page. */
    private static void pullUp(View refresh) {
        // All events share one down time, and each step is 20 ms later than the last.
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom edge at x = 100. With a height of 800 the
        // finger goes 790, 740, 390 and lifts at 390.
        float y = refresh.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {y, y - 50, y - 400, y - 400};
        for (int i = 0; i < actions.length; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, at[i], 0));
    }

    /** A merchant account with 1 BTC in its OTC wallet puts up an advert (side 0 sells, 1 buys) for 0.2 BTC; returns its session. */
    private static String advert(String account, String side, String price) throws Exception {
        // Every merchant uses the seed's trade password, so PWD, its MD5 hash, works for all of
        // them. The call returns the account's session token.
        String token = (String) StandInServerRule.call("otcAccount", account, StandInServerRule.seedUser()[2], "BTC", "1");
        // The seed user always gets its own card number and every other account the merchant's, so
        // the screens can be checked for which card they show.
        String card = SEED.equals(account) ? "6222999988887777" : "6222000011112222";
        VSession.post("create_payment", "fpayid=0&fname=Merchant&account=" + card + "&fbankname=Bank&tradepass=" + PWD, token);
        String pays = VSession.post("queryPayment", "", token);
        // The greedy leading .* backtracks to the last "fid" in the answer. For example,
        // {"data":[{"fid":"3"},{"fid":"7"}]} gives "7". With no match, replaceAll returns the
        // whole answer unchanged.
        String payment = pays.replaceAll("(?s).*\"fid\"\\s*:\\s*\"?(\\d+).*", "$1");
        // Order amounts must fall between 100 and 100000. The amounts used here (25000 to 29500)
        // all do.
        assertEquals(200, code(VSession.post("advertiseCreateOrder", "type=" + side + "&coinid=9&currency=1&amount=0.2&price=" + price
                + "&minnum=100&maxnum=100000&payments=" + payment + "&tradePwd=" + PWD, token)));
        return token;
    }

    private static MainActivity otcTab() {
        MainActivity main = openHub();
        // The OTC tab needs a login. The trade tab's login prompt is used, as in the hub tests.
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_otc).performClick();
        return main;
    }

    private static View row(RecyclerView list, String text) {
        // getChildCount counts only rows already laid out. The tall screen set in @Config leaves
        // room for more rows.
        for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text);
    }

    /** Types the amount and the count into the advert's order sheet and places the order. */
    private static void order(MainActivity main, String amount, String count) {
        // Whichever dialog opened last. A row tap must have opened the sheet just before.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.otc_coin_amount)).setText(amount);
        ((EditText) d.findViewById(R.id.otc_coin_count)).setText(count);
        d.findViewById(R.id.tv_pay).performClick();
        // An empty amount keeps the sheet open, so waiting for it to close would time out.
        if (!amount.isEmpty()) await(() -> !d.isShowing());
    }

    private static void release(Otc_wait_details_Activity seller, String password) {
        // The release button must carry orders_q_release. Its dialog then asks for the trade
        // password.
        tap(seller, R.id.otc_order_pay, R.string.orders_q_release);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.otc_input_password)).setText(password);
        d.findViewById(R.id.otc_order_confrim_confirm).performClick();
    }

    /** Taps the screen's button once it carries its word. */
    private static void tap(Activity screen, int id, int word) {
        // The same button id carries different words by state; otc_order_pay reads
        // orders_q_have_paid for a buyer and orders_q_release for a seller.
        assertEquals(screen.getString(word), ((android.widget.TextView) screen.findViewById(id)).getText().toString());
        screen.findViewById(id).performClick();
    }

    /** Opens the order history from the OTC tab's bar, filtered to the sells or as it opens, and taps the first order of the tab. */
    private static Intent fromHistory(MainActivity main, int tab, boolean sells) {
        // Each call opens a fresh history screen with its own pages.
        main.findViewById(R.id.tv_right_content).performClick();
        Otc_order_Activity history = start(Otc_order_Activity.class, shadowOf(main).getNextStartedActivity());
        ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.vp_trade)).setCurrentItem(tab);
        // The sell filter is applied through the same dialog that orderPageMadeAgainKeepsTheFilter
        // uses.
        if (sells) {
            history.findViewById(R.id.title_bar_option).performClick();
            Dialog filter = ShadowDialog.getLatestDialog();
            ((android.widget.RadioButton) filter.findViewById(R.id.rb_sell)).setChecked(true);
            filter.findViewById(R.id.btn_confirm).performClick();
        }
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            // Indexes the fragment manager's list by the tab number, which relies on the pager
            // having added pages in position order.
            View page = history.getSupportFragmentManager().getFragments().get(tab).getView();
            list[0] = page == null ? null : page.findViewById(R.id.rl_order);
            // the pager has its room under the tabs, so the list lays out its rows
            return list[0] != null && list[0].getChildCount() > 0;
        });
        // Clicking the first row starts a screen that depends on the order's state and the user's
        // side. The caller decides which screen it expects.
        list[0].getChildAt(0).performClick();
        return shadowOf(history).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen all the way to visible, so its views are laid out and its first
        // requests are sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The id of the newest OTC order, as the order screens were handed it. */
    private static String lastOrder(String merchant) throws Exception {
        // Uses the merchant's token and a page of 50, enough for every order these tests make.
        String list = VSession.post("allOrderCurrent", "queryType=1&pageNumber=1&pageSize=50", merchant);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"fid\"\\s*:\\s*\"(\\d+)\"").matcher(list);
        String last = null;
        while (m.find()) last = last == null || Long.parseLong(m.group(1)) > Long.parseLong(last) ? m.group(1) : last;
        return last;
    }

    /** The account's OTC BTC as "available/frozen". */
    private static String btc(String account) {
        // otcBalance answers as "available/frozen", the shape that plus() splits.
        return (String) StandInServerRule.call("otcBalance", account, "BTC");
    }

    private static String plus(String balance, String available, String frozen) {
        // The balance must contain exactly one "/"; otherwise b[1] does not exist and the split
        // throws.
        String[] b = balance.split("/");
        // stripTrailingZeros plus toPlainString gives the server's short form. For example, "2/0"
        // with "-0.1","0.1" gives "1.9/0.1", not "1.9/0.1" padded with zeros.
        return new java.math.BigDecimal(b[0]).add(new java.math.BigDecimal(available)).stripTrailingZeros().toPlainString() + "/"
                + new java.math.BigDecimal(b[1]).add(new java.math.BigDecimal(frozen)).stripTrailingZeros().toPlainString();
    }

    private static int code(String answer) {
        // The greedy prefix takes the last "code" in the answer. For example,
        // {"code":200,"msg":"ok"} gives 200. With no match the whole answer stays, and parseInt
        // throws.
        return Integer.parseInt(answer.replaceAll("(?s).*\"code\"\\s*:\\s*(\\d+).*", "$1"));
    }
}

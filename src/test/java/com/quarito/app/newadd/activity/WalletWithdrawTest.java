package com.quarito.app.newadd.activity;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.fragment;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.adapter.ViewPagerAdapter;
import com.quarito.app.charge.activity.BankListActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.user.fragment.UserFragmentNew;
import com.gardatra.core.utils.MD5Util;
import com.google.gson.JsonParser;
import com.quarito.app.wallet.activity.BindBankCardActivity;
import com.quarito.app.wallet.activity.CashingRecordActivity;
import com.quarito.app.wallet.activity.ChoiceBankActivity;
import com.quarito.app.wallet.activity.RechargeRecordActivity;
import com.quarito.app.wallet.activity.RemittanceActivity;
import com.quarito.app.wallet.activity.SubmitRemittanceActivity;
import com.quarito.app.wallet.activity.VtrCoinTXRecordsActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Q wallet's withdrawal side: addresses, coin and CNY withdrawals, reward codes, the records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WalletWithdrawTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Controllers built through start, plus the hub, in opening order, so that closeScreens can
     * pause, stop and destroy each one. The splash controller is not kept here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Maps each screen opened through next to the intent that opened it, so returnTo can give the
     * parent back the same request intent when it delivers the child's result.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * Kept as the controller rather than just the activity so that wallet can pause and resume the
     * hub around the real-name screen.
     */
    private ActivityController<MainActivity> hub;
    private MainActivity main;

    /**
     * Runs before every test: resets the server, clears local state, goes through the splash
     * screen to the hub, logs in, and switches to the Me tab that most tests start from.
     */
    @Before
    public void logIn() {
        // The reset has to come before startFresh and the splash screen, so that the first request
        // the app makes already meets the seeded user and empty records.
        StandInServerRule.call("reset");
        startFresh();
        // the hub, kept to pause and resume it around the screens it opens
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hub is built from the intent the splash screen started, so MainActivity receives
        // whatever extras the splash screen passes on rather than a bare intent.
        hub = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        opened.add(hub);
        main = hub.get();
        logInFrom(main, R.id.text_trade);
        // Leaves the hub on the Me tab, which is where fragment(main, UserFragmentNew.class) finds
        // its view in the tests and in wallet.
        main.findViewById(R.id.text_user).performClick();
    }

    /**
     * pause runs first so that answers still on their way are delivered while the screens are
     * alive; the controllers are then torn down in opening order, the hub first.
     */
    @After
    public void closeScreens() {
        // the hub's pages leave the user's sight first, so the trade tab stops its refresh
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) f.setUserVisibleHint(false);
        pause();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        closeAll();
    }

    /**
     * Covers the older address flow: the coin list, then that coin's address list, then the add
     * screen with its confirmation dialog. One add is refused for a missing address and one for a
     * wrong trade password before two adds succeed and one address is deleted.
     */
    @Test
    public void twoAddressesAddedOneDeleted() {
        View me = fragment(main, UserFragmentNew.class).getView();
        tap(me.findViewById(R.id.user_money_address));
        CoinlistActivity coins = next(main, CoinlistActivity.class);
        RecyclerView rows = coins.findViewById(R.id.rl_coin_type_list);
        // Waits both for the full coin list (at least 7 rows) and for the view holder at position
        // 1, because findViewHolderForAdapterPosition returns null until that row has been laid
        // out.
        await(() -> rows.getAdapter().getItemCount() >= 7 && rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();   // BTC
        CoinAddressListActivity list = next(coins, CoinAddressListActivity.class);
        ListView addresses = list.findViewById(R.id.coin_address_list);

        AddCoinAddress1Activity add = openAdd(list, "", "cold wallet");
        // The address is still empty here, so the refusal is local: the toast asks for the
        // address, and the dialog's code and password are used up without a request for the
        // address itself.
        submitAddress(add, "123456");
        assertTrue(ShadowToast.showedToast("Enter the BTC address"));
        ((EditText) add.findViewById(R.id.forget_input_new)).setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        submitAddress(add, "000000");
        // 000000 is not the seed trade password, so the server refuses; the screen must stay open
        // so that the same form can be resubmitted with 123456 without reopening it.
        await(() -> ShadowToast.showedToast("Wrong trade password"));
        assertFalse(add.isFinishing());
        submitAddress(add, "123456");
        returnTo(list, add);
        AddCoinAddress1Activity second = openAdd(list, "3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy", "exchange");
        submitAddress(second, "123456");
        returnTo(list, second);
        // Two rows only after both adds: the remark "exchange" proves the second add reached the
        // list and did not replace the first.
        await(() -> addresses.getAdapter().getCount() == 2 && hasText(addresses, "exchange"));

        // Row 0 is the first address, remarked "cold wallet"; the final check proves that exactly
        // that row was removed and the other kept.
        shadowOf(addresses).performItemClick(0);
        DeleteCoinAddressActivity delete = next(list, DeleteCoinAddressActivity.class);
        tap(delete.findViewById(R.id.ll_right_add));
        // The delete screen asks for confirmation in a dialog; clicking its positive button is
        // what sends the delete request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        returnTo(list, delete);
        await(() -> addresses.getAdapter().getCount() == 1 && !hasText(addresses, "cold wallet") && hasText(addresses, "exchange"));
    }

    /**
     * The screen gets the coin through its intent extras. The seed account holds 1 BTC: the first
     * withdrawal of 0.6 closes the screen, and a second 0.6 on a fresh screen is more than the 0.4
     * left, so the server refuses it and the screen stays open.
     */
    @Test
    public void coinWithdrawalOnceThenOverTheBalance() {
        Intent i = new Intent(main, Get_coin_Activity.class).putExtra("used", "1").putExtra("coinname", "BTC").putExtra("coinid", "9");
        Get_coin_Activity screen = start(Get_coin_Activity.class, i);
        // Waiting for the fee text ensures the coin's data has arrived before the form is filled,
        // so the submit runs with the fee loaded.
        await(() -> "0.0005".equals(((TextView) screen.findViewById(R.id.tv_hand_fee)).getText().toString()));
        withdraw(screen, "0.6");
        await(screen::isFinishing);
        // the answer to the code request can toast after it
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.withdraw_coin_success)));
        // 0.4 BTC are left of the 1 BTC
        Get_coin_Activity again = start(Get_coin_Activity.class, i);
        withdraw(again, "0.6");
        await(() -> ShadowToast.showedToast("Insufficient balance"));
        assertFalse(again.isFinishing());
    }

    /**
     * 2 BTC is over the 1 BTC held, so the server refuses it; the Google code is filled in as
     * well, so this run also sends that third field.
     */
    @Test
    public void coinWithdrawalRefusedWithBothCodesLeavesTheScreenUsable() {
        Intent i = new Intent(main, Get_coin_Activity.class).putExtra("used", "1").putExtra("coinname", "BTC").putExtra("coinid", "9");
        Get_coin_Activity screen = start(Get_coin_Activity.class, i);
        withdraw(screen, "2", "123456");
        await(() -> ShadowToast.showedToast("Insufficient balance"));
        // the loading that the submit showed no longer covers the screen
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof com.quarito.app.base.Loading && d.isShowing()));
    }

    /**
     * The wallet address screen pages one fragment per coin; adding on the LTC tab and then on the
     * BTC tab checks that each lands on its own tab's list.
     */
    @Test
    public void addressAddedOnTheWalletAddressTabsIsListed() {
        WalletAddressActivity screen = start(WalletAddressActivity.class, new Intent(main, WalletAddressActivity.class));
        ViewPagerAdapter tabs = (ViewPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        // The pager adapter's fragments are taken by index, 0 for BTC and 1 for LTC, as the taps
        // on text_btc and text_ltc further down assume.
        View btc = tabs.getItem(0).getView();
        View ltcTab = tabs.getItem(1).getView();
        ListView ltc = ltcTab.findViewById(R.id.coin_address_list);
        // mCoinID is read straight from the activity; it stays 0 until the coin list has arrived,
        // and adding before that would have no coin to add to.
        await(() -> screen.mCoinID != 0);   // the coins have come
        tap(screen.findViewById(R.id.text_ltc));
        addOnTab(screen, ltcTab, "LcHKx1R8c2WwAaBbCcDdEeFfGg");
        await(() -> ltc.getAdapter().getCount() == 1);
        tap(screen.findViewById(R.id.text_btc));
        addOnTab(screen, btc, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        await(() -> hasText(btc.findViewById(R.id.coin_address_list), "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"));
        // the other tabs are reloaded with it, each once
        assertEquals(1, ltc.getAdapter().getCount());
    }

    /** An address added from a tab of the wallet address screen. */
    private void addOnTab(WalletAddressActivity screen, View tab, String address) {
        tap(tab.findViewById(R.id.lay_to_add_address));
        AddCoinAddressActivity add = next(screen, AddCoinAddressActivity.class);
        addAddress(add, address);
        returnTo(screen, add);
    }

    /**
     * The server issues a fresh 50 USDT reward code. An unknown code is refused with a toast; the
     * real one opens the records screen, whose list then shows the 50.
     */
    @Test
    public void rewardCodeRedeemedOnceAndListed() {
        String code = (String) StandInServerRule.call("issueRewardCode", "USDT", "50");
        NewUserProperActivity wallet = wallet();
        tap(wallet.findViewById(R.id.to_activite));
        HuoDongNewActivity screen = next(wallet, HuoDongNewActivity.class);
        ((EditText) screen.findViewById(R.id.init_cznum)).setText("NOSUCHCODE");
        tap(screen.findViewById(R.id.czm_sure));
        await(() -> ShadowToast.showedToast("No such reward code"));
        ((EditText) screen.findViewById(R.id.init_cznum)).setText(code);
        tap(screen.findViewById(R.id.czm_sure));
        // The records screen is started by a successful redeem, so next reaching it already shows
        // the code was accepted; the toast is checked only after that.
        HuodongRecordActivity records = next(screen, HuodongRecordActivity.class);
        assertTrue(ShadowToast.showedToast("Redeemed: 50 USDT"));
        await(() -> hasText(records.findViewById(R.id.czm_list), "50"));
    }

    @Test
    public void cnyRechargeOnTheWebPageIsListed() throws Exception {
        NewUserProperActivity wallet = wallet();
        tap(cnyRow(wallet).findViewById(R.id.item_proper_charge));
        ChargeWebActivity charge = next(wallet, ChargeWebActivity.class);
        String page = shadowOf(ChargeWebActivity.mWebView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(System.getProperty("quarito.web") + "/deposit/cny.html?token="));
        // the user fills in the page's form
        assertTrue(post(page, "money=50&account=me", null).contains("最低充值"));
        assertTrue(post(page, "money=800&account=6222000011112222", null).contains("800 CNY"));
        tap(charge.findViewById(R.id.record_lay));
        next(charge, ChargeRecordActivity.class);
        String records = shadowOf(ChargeRecordActivity.mWebView).getLastLoadedUrl();
        // the record page loads no plain-http content into the https page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ChargeRecordActivity.mWebView.getSettings().getMixedContentMode());
        // The record page's URL is posted with an empty form; its HTML must list the 800 in its
        // own cell with the pending status, and no 50 cell.
        String listed = post(records, "", null);
        assertTrue(listed, listed.contains("<td>800</td>") && listed.contains("等待付款") && !listed.contains("<td>50</td>"));
    }

    /**
     * The native CNY recharge: choosing a bank, an amount refused for being too small, the
     * transfer details screen, and the payer's details, ending on the recharge records with the
     * new entry pending.
     */
    @Test
    public void cnyRechargeByTransferOnTheNativeScreens() {
        NewRmbChargeActivity charge = start(NewRmbChargeActivity.class, new Intent(main, NewRmbChargeActivity.class));
        tap(charge.findViewById(R.id.bank_name));
        ChoiceBankActivity banks = next(charge, ChoiceBankActivity.class);
        // Position 1 of the bank list is chosen; the transfer screen is expected to show that
        // bank's name, so the bank chosen here is carried through to the remittance details.
        shadowOf((ListView) banks.findViewById(R.id.list)).performItemClick(1);
        returnTo(charge, banks);
        ((EditText) charge.findViewById(R.id.edit_money)).setText("50");
        tap(charge.findViewById(R.id.button_sure_charge));
        // No wait is needed for the 50 check, because the amount is checked on the screen without
        // a request; 1000 then passes and opens the transfer screen.
        assertTrue(ShadowToast.showedToast("充值金额不能小于100"));
        ((EditText) charge.findViewById(R.id.edit_money)).setText("1000");
        tap(charge.findViewById(R.id.button_sure_charge));
        RemittanceActivity transfer = next(charge, RemittanceActivity.class);
        assertTrue(hasText(transfer.getWindow().getDecorView(), "中国建设银行"));
        tap(transfer.findViewById(R.id.commit));
        SubmitRemittanceActivity paid = next(transfer, SubmitRemittanceActivity.class);
        ((EditText) paid.findViewById(R.id.bank)).setText("中国银行");
        ((EditText) paid.findViewById(R.id.bank_number)).setText("6217000011112222");
        ((EditText) paid.findViewById(R.id.user_name)).setText("Zhang San");
        ((EditText) paid.findViewById(R.id.phone_number)).setText("13800000000");
        tap(paid.findViewById(R.id.commit));
        RechargeRecordActivity records = next(paid, RechargeRecordActivity.class);
        View rows = records.findViewById(R.id.list_recharge);
        await(() -> hasText(rows, "等待到账") && hasText(rows, "中国银行"));
    }

    /**
     * Covers the full CNY withdrawal: funding by recharge, binding two cards and deleting one,
     * withdrawing 200 to the card that is left, and cancelling the withdrawal, with the available
     * and frozen sums checked at each stage.
     */
    @Test
    public void cardsBoundOneDeletedCnyWithdrawnAndCancelled() throws Exception {
        // 1000 CNY recharged on the web page and received by the exchange
        post(System.getProperty("quarito.web") + "/deposit/cny.html?token=" + UserInfoModel.getInstance().getAccessKey(),
                "money=1000&account=me", null);
        // Funding needs two steps: the post records the 1000 recharge, and receiveCnyRecharges
        // credits it. The assertion expects exactly one recharge credited for the seed user.
        assertEquals(1, StandInServerRule.call("receiveCnyRecharges", StandInServerRule.seedUser()[0]));
        NewUserProperActivity wallet = wallet();
        // Before anything is withdrawn, all 1000 is available and nothing is frozen.
        NewRmbCashActivity cash = cashScreen(wallet, "1000.0000", "0.0000");
        tap(cash.findViewById(R.id.change_bankcard));
        BankListActivity cards = next(cash, BankListActivity.class);
        assertEquals(null, cards.findViewById(R.id.btn_login));   // the card list only, not the V add form
        // The second argument is the row picked in the bank list, 0 and 2 here. Each card is bound
        // through its own bind screen, which returns to the card list.
        bindCard(cards, "6222020200112233", 0);
        bindCard(cards, "6228480000445566", 2);
        ListView cardList = cards.findViewById(R.id.add_bank_list);
        await(() -> cardList.getAdapter().getCount() == 2 && hasText(cardList, "2233"));
        // the first card is deleted again: its row's delete area, confirmed
        for (int i = 0; i < cardList.getChildCount(); i++) {
            if (hasText(cardList.getChildAt(i), "2233")) tap(cardList.getChildAt(i).findViewById(R.id.item_right));
        }
        // The delete area opens a confirmation dialog; it is confirmed with btn_confirm, unlike
        // the address dialogs, which use dialog_positive.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> cardList.getAdapter().getCount() == 1 && !hasText(cardList, "2233"));
        // The one card left, ending in 5566, is picked and returned to the withdrawal screen as
        // the payout card; the records later show 5566.
        shadowOf(cardList).performItemClick(0);
        returnTo(cash, cards);
        ((EditText) cash.findViewById(R.id.cashing_num)).setText("200");
        // the fee is taken out of the amount: 200 is frozen, 199 paid out
        assertEquals("199.00 CNY", ((TextView) cash.findViewById(R.id.real_cash_value)).getText().toString());
        ((EditText) cash.findViewById(R.id.trans_pass)).setText("123456");
        ((EditText) cash.findViewById(R.id.init_identify)).setText(sms(cash.findViewById(R.id.get_identify)));
        tap(cash.findViewById(R.id.commit));
        CashingRecordActivity records = next(cash, CashingRecordActivity.class);
        View rows = records.findViewById(R.id.list_crashing_record);
        // The new withdrawal is listed as waiting, under the 5566 card.
        await(() -> hasText(rows, "等待提现") && hasText(rows, "5566"));
        // The cancel button is looked up before the wallet's withdrawal screen is opened again, so
        // the tap below uses the records row that is already loaded.
        View cancel = rows.findViewById(R.id.btn_cancel);
        // While the withdrawal is pending, the 200 moves from available to frozen: 1000 − 200 =
        // 800 available, 200 frozen.
        cashScreen(wallet, "800.0000", "200.0000");
        tap(cancel);
        await(() -> hasText(rows, "已撤销"));
        // After the cancel the frozen 200 goes back, so the sums return to 1000 and 0.
        cashScreen(wallet, "1000.0000", "0.0000");
    }

    /** The CNY withdrawal screen from the wallet's CNY row, once it shows these available and frozen sums. */
    private NewRmbCashActivity cashScreen(NewUserProperActivity wallet, String available, String frozen) {
        tap(cnyRow(wallet).findViewById(R.id.item_proper_cash));
        NewRmbCashActivity cash = next(wallet, NewRmbCashActivity.class);
        await(() -> available.equals(((TextView) cash.findViewById(R.id.ky_cny)).getText().toString())
                && frozen.equals(((TextView) cash.findViewById(R.id.frozen_ky_cny)).getText().toString()));
        return cash;
    }

    @Test
    public void loginsAndSettingChangesListed() throws Exception {
        // a second login, on the other front end, which then changes the trade password (to the same one)
        String[] seed = StandInServerRule.seedUser();
        // seedUser gives the login name at index 0, the login password at 1 and the trade password
        // at 2; the API takes passwords as MD5 hex strings, and the token comes from the data
        // object of the JSON answer.
        String token = field(post(System.getProperty("quarito.vserver") + "/api/login", "loginname=" + seed[0]
                + "&password=" + MD5Util.stringToMD5(seed[1]), null), "token");
        // The code request is sent with the second session's token, and smsCode then reads the
        // code that the server stored for that phone.
        post(System.getProperty("quarito.vserver") + "/api/sendValidateCode_noPhone", "", token);
        String md5 = MD5Util.stringToMD5(seed[2]);
        post(System.getProperty("quarito.vserver") + "/api/ModifyTradePassword", "newpassword=" + md5 + "&repassword=" + md5
                + "&phoneCode=" + StandInServerRule.smsCode(seed[0]), token);
        View me = fragment(main, UserFragmentNew.class).getView();
        tap(me.findViewById(R.id.login_record));
        LoginRecordActivity records = next(main, LoginRecordActivity.class);
        View logins = records.findViewById(R.id.list_login_record);
        await(() -> count(logins, "127.0.0.1") == 2);
        tap(records.findViewById(R.id.safe_set_record));
        View settings = records.findViewById(R.id.list_safe_set_record);
        await(() -> hasText(settings, "修改交易密码"));
    }

    /**
     * Adds an address from the wallet's own address screen, which opens on the first coin's
     * addresses; the new address must appear in that screen's list after returning.
     */
    @Test
    public void addressAddedOnTheWalletsAddressScreen() {
        NewUserProperActivity wallet = wallet();
        tap(wallet.findViewById(R.id.wallet_address));
        NewCoinAddressActivity screen = next(wallet, NewCoinAddressActivity.class);
        await(() -> hasText(screen.getWindow().getDecorView(), "Tether"));   // the first coin's addresses, named in the title
        tap(screen.findViewById(R.id.lay_to_add_address));
        AddCoinAddressActivity add = next(screen, AddCoinAddressActivity.class);
        addAddress(add, "0x52908400098527886E0F7030069857D2E4169EE7");
        returnTo(screen, add);
        await(() -> hasText(screen.findViewById(R.id.coin_address_list), "0x52908400098527886E0F7030069857D2E4169EE7"));
    }

    /**
     * On the address management screen, an address is added and then deleted through a tap on its
     * row and the delete screen's confirmation, leaving the list empty.
     */
    @Test
    public void addressTappedOnTheAddressManagementScreenIsDeleted() {
        CoinAddressActivity screen = start(CoinAddressActivity.class, new Intent(main, CoinAddressActivity.class));
        await(() -> hasText(screen.getWindow().getDecorView(), "Tether"));   // the first coin, named in the title
        tap(screen.findViewById(R.id.ll_right_add));
        AddCoinAddressActivity add = next(screen, AddCoinAddressActivity.class);
        addAddress(add, "0x52908400098527886E0F7030069857D2E4169EE7");
        returnTo(screen, add);
        ListView addresses = screen.findViewById(R.id.coin_address_list);
        await(() -> addresses.getAdapter().getCount() == 1);
        shadowOf(addresses).performItemClick(0);
        DeleteCoinAddressActivity delete = next(screen, DeleteCoinAddressActivity.class);
        tap(delete.findViewById(R.id.ll_right_add));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        returnTo(screen, delete);
        await(() -> addresses.getAdapter().getCount() == 0);
    }

    /**
     * Two BTC withdrawals at the fee chosen in the fee list, both listed as processing with that
     * fee; the newer one is cancelled, and the balance shows only the older one taken: 1.0000 −
     * 0.1 = 0.9000.
     */
    @Test
    public void coinWithdrawalsAtTheChosenFeeListedAndOneCancelled() {
        Intent i = new Intent(main, NewCoinCashActivity.class).putExtra("name", "Bitcoin").putExtra("shortname", "BTC").putExtra("id", 9);
        NewCoinCashActivity cash = start(NewCoinCashActivity.class, i);
        addAndPickAddress(cash, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // The fee list opens from fee_lay; position 2 is the 0.0003 step, which both records rows
        // then show.
        tap(cash.findViewById(R.id.fee_lay));
        com.quarito.app.charge.fragment.ChoiceFeesActivity fees = next(cash, com.quarito.app.charge.fragment.ChoiceFeesActivity.class);
        shadowOf((ListView) fees.findViewById(R.id.list)).performItemClick(2);   // 0.0003
        returnTo(cash, fees);
        cashOut(cash, "0.1");
        await(() -> ShadowToast.showedToast("Withdrawal submitted"));
        while (shadowOf(cash).getNextStartedActivity() != null) ShadowLooper.idleMainLooper();   // its records, left at once
        cashOut(cash, "0.2");
        VtrCoinTXRecordsActivity records = next(cash, VtrCoinTXRecordsActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.list_tx_records)).getRefreshableView();
        // Both withdrawals show as processing, each with the 0.0003 fee chosen above.
        await(() -> count(rows, "处理中") == 2 && count(rows, "0.0003") == 2);
        // A positive height and the hidden no-data view show that the list was laid out with its
        // rows, not left empty behind a placeholder.
        assertTrue(rows.getHeight() > 0);
        assertEquals(View.INVISIBLE, records.findViewById(R.id.show_no_data1).getVisibility());
        // findViewById returns the first create_time in the list, which must read as
        // year-month-day hours:minutes:seconds with two-digit fields.
        assertTrue(((TextView) rows.findViewById(R.id.create_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        tap(rows.findViewById(R.id.btn_cancel));   // the newest, 0.2
        // Exactly one row cancelled and one still processing, so the cancel reached only the row
        // tapped.
        await(() -> count(rows, "已撤销") == 1 && count(rows, "处理中") == 1);
        NewCoinCashActivity again = start(NewCoinCashActivity.class, i);
        await(() -> "0.9000".equals(((TextView) again.findViewById(R.id.ky_vtrcoin)).getText().toString()));
    }

    /**
     * Switching the coin in the title popup must change the withdrawal too: the screen is opened
     * for BTC, ETH is picked, and the record must carry ETH's 0.0050 fee instead of a BTC fee
     * step.
     */
    @Test
    public void coinPickedInTheTitlePopupIsTheOneWithdrawn() {
        Intent i = new Intent(main, NewCoinCashActivity.class).putExtra("name", "Bitcoin").putExtra("shortname", "BTC").putExtra("id", 9);
        NewCoinCashActivity cash = start(NewCoinCashActivity.class, i);
        await(() -> "1.0000".equals(((TextView) cash.findViewById(R.id.ky_vtrcoin)).getText().toString()));
        tap(cash.findViewById(R.id.title_bar_title));
        // The popup is found through the application's shadow as the latest popup window; its
        // content holds the coin list.
        ListView coins = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.kline_list);
        shadowOf(coins).performItemClick(2);   // ETH: 10 held, its withdrawal fee 0.005
        // No wait here: picking a coin in the popup updates the shown balance at once, from 1.0000
        // to ETH's 10.0000.
        assertEquals("10.0000", ((TextView) cash.findViewById(R.id.ky_vtrcoin)).getText().toString());
        addAndPickAddress(cash, "0x52908400098527886E0F7030069857D2E4169EE7");
        cashOut(cash, "0.1");
        VtrCoinTXRecordsActivity records = next(cash, VtrCoinTXRecordsActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.list_tx_records)).getRefreshableView();
        await(() -> count(rows, "处理中") == 1);
        // the ETH withdrawal at ETH's fee, not a BTC fee step
        assertEquals(1, count(rows, "0.0050"));
    }

    /**
     * The address picked is replaced by typing another one; the withdrawal must not go out to the
     * picked address, so no submitted toast appears and the balance stays at 1.0000.
     */
    @Test
    public void addressTypedOverThePickedOneIsNotWithdrawnToThePickedOne() {
        Intent i = new Intent(main, NewCoinCashActivity.class).putExtra("name", "Bitcoin").putExtra("shortname", "BTC").putExtra("id", 9);
        NewCoinCashActivity cash = start(NewCoinCashActivity.class, i);
        addAndPickAddress(cash, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // the user types another address over the one picked
        ((EditText) cash.findViewById(R.id.vtrcoin_addr)).setText("3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy");
        cashOut(cash, "0.1");
        // Waits for either toast so that the test ends on the screen's answer either way; the next
        // assertion then tells the two apart.
        await(() -> ShadowToast.showedToast("Please choose a withdrawal address") || ShadowToast.showedToast("Withdrawal submitted"));
        assertFalse(ShadowToast.showedToast("Withdrawal submitted"));
        NewCoinCashActivity again = start(NewCoinCashActivity.class, i);
        await(() -> "1.0000".equals(((TextView) again.findViewById(R.id.ky_vtrcoin)).getText().toString()));
    }

    // ---- steps ----

    /** The wallet screen of the Me tab, after the real name is verified there as the user does. */
    private NewUserProperActivity wallet() {
        View me = fragment(main, UserFragmentNew.class).getView();
        tap(me.findViewById(R.id.user_lay_realname));
        ToRealActivity real = next(main, ToRealActivity.class);
        ((EditText) real.findViewById(R.id.real_input_name)).setText("Zhang San");
        ((EditText) real.findViewById(R.id.real_input_cardid)).setText("11010519491231002X");
        tap(real.findViewById(R.id.check_lay));
        // The hub is paused while the real-name screen commits and resumed after its result, so
        // the hub goes through a pause and resume around that screen as it would on a device.
        hub.pause();
        tap(real.findViewById(R.id.commit));
        returnTo(main, real);
        hub.resume();
        tap(me.findViewById(R.id.user_lay_proper));
        return next(main, NewUserProperActivity.class);
    }

    /** The wallet's first row, the CNY account, once the wallet has come. */
    private static View cnyRow(NewUserProperActivity wallet) {
        ListView rows = wallet.findViewById(R.id.proper_list);
        await(() -> rows.getChildCount() > 0 && hasText(rows.getChildAt(0), "人民币"));
        return rows.getChildAt(0);
    }

    /**
     * Opens the older add screen from the address list. forget_input_new takes the address and
     * forget_input_confirm_new the remark; an empty address is allowed, to test the refusal.
     */
    private AddCoinAddress1Activity openAdd(CoinAddressListActivity list, String address, String remark) {
        tap(list.findViewById(R.id.ll_right_add));
        AddCoinAddress1Activity add = next(list, AddCoinAddress1Activity.class);
        ((EditText) add.findViewById(R.id.forget_input_new)).setText(address);
        ((EditText) add.findViewById(R.id.forget_input_confirm_new)).setText(remark);
        return add;
    }

    /** The add button's dialog: an SMS code and the trade password. */
    private void submitAddress(AddCoinAddress1Activity add, String tradePassword) {
        tap(add.findViewById(R.id.password_forgot_reset));
        Dialog d = ShadowDialog.getLatestDialog();
        String code = sms(d.findViewById(R.id.dialog_get_code));
        ((EditText) d.findViewById(R.id.dialog_input_pwd)).setText(tradePassword);
        ((EditText) d.findViewById(R.id.dialog_input_code)).setText(code);
        d.findViewById(R.id.dialog_positive).performClick();
    }

    /**
     * The same withdrawal without a Google code: the field is set to an empty string.
     */
    private void withdraw(Get_coin_Activity screen, String amount) {
        withdraw(screen, amount, "");
    }

    /** The withdrawal dialog: the trade password, an SMS code and the Google code given. */
    private void withdraw(Get_coin_Activity screen, String amount, String googleCode) {
        ((EditText) screen.findViewById(R.id.et_address)).setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        ((EditText) screen.findViewById(R.id.et_get_coin_num)).setText(amount);
        tap(screen.findViewById(R.id.tv_update));
        Dialog d = ShadowDialog.getLatestDialog();
        String code = sms(d.findViewById(R.id.dialog_get_code));
        ((EditText) d.findViewById(R.id.dialog_input_pwd)).setText("123456");
        ((EditText) d.findViewById(R.id.dialog_input_code)).setText(code);
        ((EditText) d.findViewById(R.id.dialog_google_code)).setText(googleCode);
        d.findViewById(R.id.dialog_positive).performClick();
    }

    /** The second add screen (AddCoinAddressActivity): address, remark, trade password, SMS code. */
    private void addAddress(AddCoinAddressActivity add, String address) {
        ((EditText) add.findViewById(R.id.forget_input_new)).setText(address);
        ((EditText) add.findViewById(R.id.forget_input_confirm_new)).setText("mine");
        ((TextView) add.findViewById(R.id.forget_input_trade_code)).setText("123456");
        ((EditText) add.findViewById(R.id.forget_input_get_code)).setText(sms(add.findViewById(R.id.get_code_btn)));
        tap(add.findViewById(R.id.password_forgot_reset));
    }

    /** The first address of the coin, added on the address picker's add screen and then picked there. */
    private void addAndPickAddress(NewCoinCashActivity cash, String address) {
        tap(cash.findViewById(R.id.scan_ewm));
        ChoiceCoinAddressActivity pick = next(cash, ChoiceCoinAddressActivity.class);
        tap(pick.findViewById(R.id.lay_add_address));
        AddCoinAddressActivity add = next(pick, AddCoinAddressActivity.class);
        addAddress(add, address);
        returnTo(pick, add);
        ListView addresses = pick.findViewById(R.id.list_coin_address);
        await(() -> addresses.getAdapter().getCount() == 1);
        shadowOf(addresses).performItemClick(0);
        returnTo(cash, pick);
    }

    /** A withdrawal of the amount from the coin withdrawal screen, its balance shown first. */
    private void cashOut(NewCoinCashActivity cash, String amount) {
        await(() -> !((TextView) cash.findViewById(R.id.ky_vtrcoin)).getText().toString().isEmpty());
        ((EditText) cash.findViewById(R.id.vtrcoin_amount)).setText(amount);
        ((EditText) cash.findViewById(R.id.vtrcoin_tradepwd)).setText("123456");
        ((EditText) cash.findViewById(R.id.vtrcoin_pcode)).setText(sms(cash.findViewById(R.id.vtrcoin_pcode_btn)));
        tap(cash.findViewById(R.id.vtrcode_tixian));
    }

    /**
     * Binds a card through the bind screen: the bank at the given list row, the number, holder and
     * branch, the area chooser's confirm button taken as it stands, and an SMS code.
     */
    private void bindCard(BankListActivity cards, String number, int bank) {
        tap(cards.findViewById(R.id.add_bank_lay));
        BindBankCardActivity bind = next(cards, BindBankCardActivity.class);
        tap(bind.findViewById(R.id.choice_bank));
        ChoiceBankActivity banks = next(bind, ChoiceBankActivity.class);
        shadowOf((ListView) banks.findViewById(R.id.list)).performItemClick(bank);
        returnTo(bind, banks);
        ((EditText) bind.findViewById(R.id.init_banknum)).setText(number);
        ((EditText) bind.findViewById(R.id.init_username)).setText("Zhang San");
        tap(bind.findViewById(R.id.choice_card_address_lay));
        tap(bind.findViewById(R.id.area_choice_sure));
        ((EditText) bind.findViewById(R.id.init_bankaddress)).setText("Zhongguancun branch");
        ((TextView) bind.findViewById(R.id.init_identify)).setText(sms(bind.findViewById(R.id.get_identify)));
        tap(bind.findViewById(R.id.commit));
        returnTo(cards, bind);
    }

    // ---- helpers ----

    /** Taps the button that asks for an SMS code and returns the code the server sent. */
    private static String sms(View button) {
        String phone = StandInServerRule.seedUser()[0];
        String before = StandInServerRule.smsCode(phone);
        tap(button);
        await(() -> StandInServerRule.smsCode(phone) != null && !StandInServerRule.smsCode(phone).equals(before));
        return StandInServerRule.smsCode(phone);
    }

    /**
     * setup runs create, start and resume, and visible attaches the window so views are laid out;
     * the controller is kept for teardown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** The screen that `from` starts next, opened as the system would. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        List<String> seen = new ArrayList<>();
        try {
            await(() -> {
                // Each pass runs the main looper for 200 ms of its clock, so delayed starts and
                // server answers get through before the intents are checked.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // screens that open the next one a moment later
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    seen.add(String.valueOf(i.getComponent()));
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(type.getSimpleName() + " not opened; opened " + seen + ", last toast " + ShadowToast.getTextOfLatestToast());
        }
        // The screen is built from the same intent `from` started, so it receives that screen's
        // extras, and the intent is stored for returnTo.
        T screen = start(type, found[0]);
        requests.put(screen, found[0]);
        return screen;
    }

    /** Waits for the screen to finish and hands its result to the one that started it. */
    private void returnTo(Activity parent, Activity child) {
        // some screens close a second after their answer (BindBankCardActivity)
        await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return child.isFinishing();
        });
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Counts the TextViews, EditTexts included, whose whole text equals `text`, searching view
     * groups recursively; partial matches do not count, so a row showing 0.00030 would not match
     * 0.0003.
     */
    private static int count(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        int n = 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /** A tap past the app's double-tap guard. */
    private static void tap(View v) {
        pause();
        v.performClick();
    }

    /** Past the app's double-tap guards, the answers on their way delivered meanwhile. */
    private static void pause() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the interruption is not lost; the loop still
                // finishes its rounds.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A form posted to the stand-in server, as another device or the browser would (token: the V session header). */
    private static String post(String url, String form, String token) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) con.setRequestProperty("token", token);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Takes the named field from the data object of a JSON answer, as a string; an answer without
     * a data object or that field throws.
     */
    private static String field(String answer, String name) {
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get(name).getAsString();
    }
}

/*
 * Drives withdrawal and withdrawal-address screens under Robolectric against the server behind
 * StandInServerRule, logged in as the seed user before each test. Screens are started through
 * start, which records each ActivityController in opened so close can tear them all down after the
 * test; next follows the Intent a screen queued into the next tracked screen. Both money actions,
 * submit and addAddress, end in the same code-and-password dialog handled by confirm, which waits
 * for a new SMS code from the rule before typing it. Waits use await from MainActivityTest and
 * idle from VSession.
 */
package com.valsaza.moudlemy;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.support.VSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.PreferenceUtils;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudlemy.activity.activity.AAcActivity;
import com.valsaza.moudlemy.activity.activity.CoinActivity;
import com.valsaza.moudlemy.activity.activity.CurrencyActivity;
import com.valsaza.moudlemy.activity.activity.HistoryActivity;
import com.valsaza.moudlemy.activity.activity.MoneyAddressEditActivity;
import com.valsaza.moudlemy.activity.activity.WithdrawMoneyAddressActivity;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

/** V withdrawals and withdrawal addresses, from the screens the My tab opens by route (tv_tb, tv_tbdz). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class VWithdrawTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Controllers of the screens this test started, in start order; close pauses, stops and
     * destroys each after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        VSession.logIn();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void usdtWithdrawnAfterTheRefusals() throws Exception {
        CoinActivity coin = pickUsdt();
        TextView available = coin.findViewById(R.id.tv_keyong);
        // The starting balance the later figure is measured against: 10000, before anything is
        // typed.
        await(() -> "可用10000USDT".equals(available.getText().toString()));
        // a lone decimal point typed as the amount (the fee is loaded) leaves the screen usable
        ((EditText) coin.findViewById(R.id.et_min_nunm)).setText(".");
        idle();
        assertFalse(coin.isFinishing());
        // refused: more than the balance, then a wrong trade password (the screen stays; the balance and the
        // one record below show that only the last withdrawal went through)
        submit(coin, "20000", "123456");
        idle();
        assertFalse(coin.isFinishing());
        // Same amount as the accepted try but trade password 000000, so only the password differs
        // from the last submit.
        submit(coin, "4000", "000000");
        idle();
        assertFalse(coin.isFinishing());
        // The accepted try: 10000 minus 4000 leaves 6000, which the fresh screen below must show.
        submit(coin, "4000", "123456");
        await(coin::isFinishing);

        CoinActivity again = pickUsdt();
        TextView left = again.findViewById(R.id.tv_keyong);
        await(() -> "可用6000USDT".equals(left.getText().toString()));
        // iv_right_common opens the withdrawal history for this coin.
        again.findViewById(R.id.iv_right_common).performClick();
        HistoryActivity history = next(again, HistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_list);
        // Waits for at least one row, then asserts exactly one, so extra rows still fail the test.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void twoAddressesAddedOneDeleted() throws Exception {
        // Built directly, not through start, so it is added to opened by hand for close to
        // destroy.
        ActivityController<WithdrawMoneyAddressActivity> c = Robolectric.buildActivity(WithdrawMoneyAddressActivity.class).setup().visible();
        opened.add(c);
        WithdrawMoneyAddressActivity coins = c.get();
        addAddress(coins, "0x52908400098527886E0F7030069857D2E4169EE7", "hardware");
        // Pause and resume run the screen's return path between additions, as coming back from the
        // edit screen would.
        c.pause().resume();
        addAddress(coins, "0xde0B295669a9FD93d5F28D9Ec85E40f4cb697BAe", "exchange");
        c.pause().resume();
        AAcActivity list = openEth(coins);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Waits for both addresses and for row 0 to be laid out, since
        // findViewHolderForAdapterPosition returns null for rows that are not.
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        // Deletes the first row; the row left must be the second address added, with remark
        // exchange.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mBtnDelete).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(ShadowToast.showedToast("Deleted"));
        // idle lets the list settle so row 0's holder shows the remaining entry.
        idle();
        assertEquals("exchange", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    // ---- steps ----

    /** USDT from the coin list: CoinActivity withdraws it as coin 53 (USDT on the ERC20 chain). */
    private CoinActivity pickUsdt() throws Exception {
        // isCoin is passed as the string "true", not a boolean extra.
        CurrencyActivity currencies = start(CurrencyActivity.class, new Intent().putExtra("isCoin", "true"));
        RecyclerView rows = currencies.findViewById(R.id.rv_list);
        // At least three rows and a laid-out row 0 are needed before its name is read and it is
        // clicked.
        await(() -> rows.getAdapter().getItemCount() >= 3 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("USDT", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(currencies, CoinActivity.class);
    }

    private void submit(CoinActivity coin, String amount, String tradePassword) throws Exception {
        ((EditText) coin.findViewById(R.id.et_address)).setText("0x52908400098527886E0F7030069857D2E4169EE7");
        ((EditText) coin.findViewById(R.id.et_min_nunm)).setText(amount);
        // btn_sumbits shows the dialog; getLatestDialog takes the one it just opened.
        coin.findViewById(R.id.btn_sumbits).performClick();
        confirm(ShadowDialog.getLatestDialog(), tradePassword);
    }

    private AAcActivity openEth(WithdrawMoneyAddressActivity coins) throws Exception {
        RecyclerView rows = coins.findViewById(R.id.rv_list);
        // Index 2 is the third coin row, which must be laid out before the click.
        await(() -> rows.getAdapter().getItemCount() >= 3 && rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        return next(coins, AAcActivity.class);
    }

    private void addAddress(WithdrawMoneyAddressActivity coins, String address, String remark) throws Exception {
        // Each addition opens the coin's address list anew, then the edit screen and the dialog
        // with trade password 123456.
        AAcActivity list = openEth(coins);
        list.findViewById(R.id.btn_sumbit).performClick();
        MoneyAddressEditActivity edit = next(list, MoneyAddressEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_address)).setText(address);
        ((EditText) edit.findViewById(R.id.et_bz)).setText(remark);
        edit.findViewById(R.id.btn_sumbit).performClick();
        confirm(ShadowDialog.getLatestDialog(), "123456");
        await(edit::isFinishing); // added (its toast can come before the answer to the code request, which toasts too)
    }

    /** The code and trade password dialog: asks for the SMS code, types it and the password, submits. */
    private static void confirm(Dialog d, String tradePassword) throws Exception {
        // Codes for the dialog are looked up by the seed user's phone, the first element of
        // seedUser.
        String phone = StandInServerRule.seedUser()[0];
        // The code on hand before the click is kept so the wait needs a new one; on a later
        // submit, such as the final 4000 try, an old code would otherwise pass at once.
        String before = StandInServerRule.smsCode(phone);
        d.findViewById(R.id.tv_mobile_code).performClick();
        await(() -> StandInServerRule.smsCode(phone) != null && !StandInServerRule.smsCode(phone).equals(before));
        ((EditText) d.findViewById(R.id.edit_code)).setText(StandInServerRule.smsCode(phone));
        ((EditText) d.findViewById(R.id.edit_pwd)).setText(tradePassword);
        d.findViewById(R.id.btn).performClick();
        // idle lets the dialog's request be sent before the caller checks the screen.
        idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Each started screen is set up and made visible, then tracked for teardown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains every start queued by the screen and keeps the last aimed at the wanted
            // class; other queued starts are dropped.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The found Intent is started through start, so the new screen is torn down by close too.
        return start(type, found[0]);
    }
}

package com.valsaza.moudlehome;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.next;
import static com.quarito.app.support.VSession.toasted;
import static com.quarito.app.support.VSession.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudlehome.becoindividend.AiccDetailsActivity;
import com.valsaza.moudlehome.becoindividend.DividendActivity;
import com.valsaza.moudlehome.ecocplan.EcocPlanActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dividend pool and the ECOC plan, from the screens the community cards open. */
@RunWith(RobolectricTestRunner.class)
public class VDividendTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();
    /**
     * The seed user's phone: it is the number whose SMS codes are read back, and the inviter named
     * when the friend registers.
     */
    private static final String PHONE = StandInServerRule.seedUser()[0];

    /**
     * Runs before every test, so no test sees holdings, withdrawals or dividends left by another.
     */
    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // The reset comes before the log-in, so the log-in happens against fresh server state.
        StandInServerRule.call("reset");
        VSession.logIn();
    }

    /**
     * Returns the first row of a list, or null when the list is empty.
     */
    private static View row(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // A RecyclerView binds no rows until it has a size, so it is measured and laid out in a
        // fixed 1080 by 4000 box before its first child is read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills DividendActivity's pay dialog (the code sent through its own button) and confirms it. */
    private static void confirmHolding(DividendActivity screen, String shares, String code) {
        // The dialog the screen keeps for its last renew or redeem tap; a tap on the row's button
        // must come first.
        Dialog d = screen.getPopDialog();
        d.findViewById(R.id.tv_sms).performClick();
        // Lets the code request finish, so smsCode can read the code the server stored for PHONE.
        idle();
        ((EditText) d.findViewById(R.id.et_fen)).setText(shares);
        ((EditText) d.findViewById(R.id.et_psd)).setText("123456");
        ((EditText) d.findViewById(R.id.et_code)).setText(code == null ? StandInServerRule.smsCode(PHONE) : code);
        // A null code means the real one sent to PHONE, while any other value is typed as given.
        d.findViewById(R.id.btn_sure).performClick();
        idle();
    }

    @Test
    public void aFirstSubscriptionIsRenewedRedeemedAndInTheHistory() throws Exception {
        // a user this one invited holds 500 shares: the 推荐奖励
        String friend = "13900000008";
        // The friend registers with PHONE as its inviter, then subscribes 500 AICC under its own
        // token, which gives this user 500 reward shares.
        VSession.post("sendValidateCode", "mobile=" + friend + "&msgtype=1&type=0");
        VSession.post("register", "loginname=" + friend + "&loginpassword=x&code=" + StandInServerRule.smsCode(friend) + "&type=0&intro_user=" + PHONE);
        String token = (String) StandInServerRule.call("otcAccount", friend, "123456", "USDT", "0");
        StandInServerRule.call("deposit", friend, "AICC", "500");
        VSession.post("stock", "stockAicc=500&payWord=" + com.gardatra.core.utils.MD5Util.stringToMD5("123456"), token);
        // With nothing held yet, the list shows its empty view, and a tap on it opens the
        // subscription screen.
        DividendActivity empty = Robolectric.buildActivity(DividendActivity.class).setup().visible().get();
        idle();
        View none = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) empty.findViewById(R.id.rv_list)).getAdapter()).getEmptyView();
        assertEquals("暂无持仓，点击申购", ((TextView) none).getText().toString());
        none.performClick();
        AiccDetailsActivity details = (AiccDetailsActivity) next(empty);
        details.findViewById(R.id.btn_send).performClick();
        // The reward shares left are the friend's 500.
        assertEquals("500份", ((TextView) details.getViews().findViewById(R.id.tv_shengyu_jiangi)).getText().toString());
        ((EditText) details.getViews().findViewById(R.id.et_aicc_num)).setText("300");
        ((EditText) details.getViews().findViewById(R.id.edit_psd)).setText("123456");
        details.getViews().findViewById(R.id.btn_pay).performClick();
        // 300 is refused because it is not a multiple of 500.
        toasted("Please enter a multiple of 500 shares");
        ((EditText) details.getViews().findViewById(R.id.et_aicc_num)).setText("500");
        details.getViews().findViewById(R.id.btn_pay).performClick();
        idle();
        // After the 500 AICC is paid, the remaining balance shown begins with 9500.
        assertTrue(((TextView) details.getViews().findViewById(R.id.tv_shengyu)).getText().toString().startsWith("9500"));

        DividendActivity screen = Robolectric.buildActivity(DividendActivity.class).setup().visible().get();
        idle();
        View holding = row(screen, R.id.rv_list);
        // The subscription time is followed by ": 500份", the shares held.
        assertTrue(text(holding, R.id.tv_stockTime), text(holding, R.id.tv_stockTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d: 500份"));
        String expiry = text(holding, R.id.tv_expireTime);
        holding.findViewById(R.id.btn_sh).performClick();
        // An empty share count goes with renewal, and the wrong code must be refused before
        // anything changes.
        confirmHolding(screen, "", "000000");
        toasted("Wrong SMS code");
        confirmHolding(screen, "", null);
        // The times share one fixed-width format, so a string comparison orders them; a later
        // expiry means the renewal took effect.
        assertTrue(text(row(screen, R.id.rv_list), R.id.tv_expireTime).compareTo(expiry) > 0);

        // Redeeming 200 of the 500 shares leaves 300 AICC in the holding.
        row(screen, R.id.rv_list).findViewById(R.id.btn_hz).performClick();
        confirmHolding(screen, "200", null);
        assertEquals("300AICC", text(row(screen, R.id.rv_list), R.id.tv_asset));

        screen.findViewById(R.id.empty_view_button).performClick();
        Activity history = next(screen);
        View redeemed = row(history, R.id.rv_list);
        // The history's first row is the redemption, shown as a negative amount.
        assertEquals("赎回", text(redeemed, R.id.tv_asd));
        assertEquals("-200", text(redeemed, R.id.tv_amount));

        // A dividend of 0.01 on the 300 held gives the +3 checked below.
        StandInServerRule.call("payDividends", "0.01");
        screen.findViewById(R.id.empty_view_button).performClick();
        Activity again = next(screen);
        ((com.flyco.tablayout.SlidingTabLayout) again.findViewById(R.id.tl_his)).setCurrentTab(2);
        idle();
        // The "分红" label's grandparent is the row that holds the amount.
        View paid = (View) withText(again.getWindow().getDecorView(), "分红").getParent().getParent();
        assertEquals("+3", text(paid, R.id.tv_amount));
    }

    @Test
    public void aTenDigitShareCountIsToldTheTopAndTheScreenStays() {
        // Opened directly, with no holding, to test only the amount field's cap.
        AiccDetailsActivity details = Robolectric.buildActivity(AiccDetailsActivity.class).setup().visible().get();
        idle();
        details.findViewById(R.id.btn_send).performClick();
        ((EditText) details.getViews().findViewById(R.id.et_aicc_num)).setText("9999999999");
        // A ten-digit count is answered with the top limit, and the screen stays open for a new
        // value.
        toasted("最高申领10W份");
        ((EditText) details.getViews().findViewById(R.id.et_aicc_num)).setText("500");
        // 500 shares convert to 500 AICC.
        assertEquals("折合: 500AICC", ((TextView) details.getViews().findViewById(R.id.tv_bankname)).getText().toString());
    }

    @Test
    public void minedEcocIsWithdrawnTransferredInAndInTheLedger() {
        // The 500 mined shows as today's amount and the 40 reward as the total.
        StandInServerRule.call("payEcoc", PHONE, "mine", "500");
        StandInServerRule.call("payEcoc", PHONE, "reward", "40");
        EcocPlanActivity plan = Robolectric.buildActivity(EcocPlanActivity.class).setup().visible().get();
        idle();
        assertEquals("今日：500 ECOC", ((TextView) plan.findViewById(R.id.tv_miningToday_ecocPlan)).getText().toString());
        assertEquals("累计：40 ECOC", ((TextView) plan.findViewById(R.id.tv_rewardAll_ecocPlan)).getText().toString());
        // the level window shows the picture of the levels
        android.widget.ImageView levels = plan.getLevelWindow().getContentView().findViewById(R.id.iv_ecocLevel);
        android.graphics.drawable.Drawable placeholder = levels.getDrawable();
        plan.findViewById(R.id.rl_levelHint_ecocPlan).performClick();
        VSession.until(() -> levels.getDrawable() != null && levels.getDrawable() != placeholder);
        assertTrue(levels.getDrawable() != null && levels.getDrawable() != placeholder);

        plan.findViewById(R.id.ll_recharge_ecocPlan).performClick();
        // The withdraw screen starts from the 500 mined.
        Activity withdraw = next(plan);
        assertEquals("500 ECOC", ((TextView) withdraw.findViewById(R.id.tv_mining_withdraw)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.et_num_withdraw)).setText("300");
        ((EditText) withdraw.findViewById(R.id.et_password_withdraw)).setText("111111");
        withdraw.findViewById(R.id.tv_commit_withdraw).performClick();
        // 111111 is not the trade password, so the same 300 is sent again with 123456.
        toasted("Wrong trade password");
        ((EditText) withdraw.findViewById(R.id.et_password_withdraw)).setText("123456");
        withdraw.findViewById(R.id.tv_commit_withdraw).performClick();
        toasted("Withdrawn to the coin wallet");

        plan.findViewById(R.id.tv_commit_ecocPlan).performClick();
        idle();
        View pay = plan.getPayWindow().getContentView();
        // After 300 was withdrawn to the coin wallet, 300 is available to transfer in, and 200 of
        // it is moved.
        assertEquals("300 ECOC", text(pay, R.id.tv_availabe_ecocPay));
        ((EditText) pay.findViewById(R.id.et_num_ecocPay)).setText("200");
        ((EditText) pay.findViewById(R.id.et_password_ecocPay)).setText("123456");
        pay.findViewById(R.id.tv_commit_ecocPay).performClick();
        idle();
        assertEquals("200", ((TextView) plan.findViewById(R.id.tv_amount_ecocPlan)).getText().toString());

        plan.findViewById(R.id.ll_bill_ecocPlan).performClick();
        // The ledger's first row is the mining entry of 500, stamped with a full date and time.
        View mined = row(next(plan), R.id.rv_bill);
        assertEquals("节点开采", text(mined, R.id.tv_type_itemBill));
        assertEquals("500 ECOC", text(mined, R.id.tv_amount_itemBill));
        assertTrue(text(mined, R.id.tv_time_itemBill).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}

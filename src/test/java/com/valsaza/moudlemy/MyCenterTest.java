package com.valsaza.moudlemy;

import static com.quarito.app.support.VSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.PreferenceUtils;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudlemy.activity.ShareFrActivity;
import com.valsaza.moudlemy.activity.activity.AccountSelectActivity;
import com.valsaza.moudlemy.activity.activity.AddBankActivity;
import com.valsaza.moudlemy.activity.activity.AssetsActivity;
import com.valsaza.moudlemy.activity.activity.BindEmailActivity;
import com.valsaza.moudlemy.activity.activity.SafeActivity;
import com.valsaza.moudlemy.activity.activity.PayAccountActivity;
import com.valsaza.moudlemy.activity.activity.CurrencyActivity;
import com.valsaza.moudlemy.activity.activity.TransfersActivity;
import com.valsaza.moudlemy.activity.activity.MyTeamActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "my" screens of V against the stand-in server, logged in as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    /**
     * Class-wide server: because nothing here resets it, the balances and accounts each test
     * leaves behind are what the next test sees.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // the hub (AiccMainActiivty) opens the lock settings' store before any "my" screen
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        // Runs before every test, so each test starts logged in even though the server's data
        // carries over.
        VSession.logIn();
    }

    @Test
    public void currencyPickerListsTheWithdrawableCoins() {
        Activity a = Robolectric.buildActivity(CurrencyActivity.class, new Intent()).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Only a lower bound is checked: any list with five or more rows passes.
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void accountChooserShowsItsGroupsAndTheirAccounts() {
        AccountSelectActivity a = Robolectric.buildActivity(AccountSelectActivity.class).setup().visible().get();
        // Fills the adapter by hand with one group and one account under it, so this test needs no
        // server data and no idle() call.
        a.getExAdapter().setss(java.util.Arrays.asList("银行卡"), java.util.Arrays.asList(java.util.Arrays.asList("6222 0000")));
        a.getExAdapter().notifyDataSetChanged();
        android.widget.ExpandableListView list = a.findViewById(R.id.expand_list);
        // The group must be expanded before layout, or only the group row would be created and
        // getChildAt(1) would have nothing to return.
        list.expandGroup(0);
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create its row views
        // now, in a test that never draws the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("银行卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_title)).getText().toString());
        // Child 0 is the group header and child 1 is the first account row, whose view is itself
        // the TextView.
        assertEquals("6222 0000", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void myTeamShowsTheUsersId() {
        Activity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        idle();
        TextView id = a.findViewById(R.id.tv_userId_myTeam);
        // The shown text is passed as the failure message, so a wrong ID line reports what was
        // displayed.
        assertTrue(id.getText().toString(), id.getText().toString().startsWith("ID:"));
        assertEquals("我的团队", ((TextView) a.findViewById(R.id.tv_title_common)).getText().toString());
    }

    @Test
    public void assetsShowTheTotalsAndTheCoinWallet() {
        Activity a = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        // Only the leading approximation sign of the total is checked, not the amount.
        assertTrue(((TextView) a.findViewById(R.id.tv_cny)).getText().toString().startsWith("≈"));
        RecyclerView list = a.findViewById(R.id.rv_list);
        // the header, then one row per coin of the coin wallet
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void hidingTheAmountsIsKeptByTheServer() {
        Activity a = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        // Tapping the eye icon hides the amounts. The next screen is a new activity, so a hidden
        // ll_zhen there can only come from state kept outside the first screen.
        a.findViewById(R.id.iv_biyam).performClick();
        idle();
        Activity again = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.ll_zhen).getVisibility());
        // Tapping again shows the amounts, which also leaves them shown for later tests on this
        // shared server.
        again.findViewById(R.id.iv_biyam).performClick();
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_zhen).getVisibility());
    }

    /** The first view under root that shows exactly that text (an input field: any text when null). */
    private static View withText(View root, String text) {
        // When text is null, any EditText matches. Otherwise only a TextView whose whole text
        // equals the given text matches, so a longer label that contains it is skipped.
        if (text == null ? root instanceof EditText
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The search is depth-first with children in index order, and the first match in that
        // order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Types the trade password into the password dialog on screen and confirms it. */
    private static void enterTradePassword(String password) {
        // This uses the most recently shown dialog, so it must be called right after the tap that
        // opens the password prompt.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // The prompt's first input field in depth-first order is taken as the password field.
        EditText field = (EditText) withText(root, null);
        field.setText(password);
        // The confirm button is found by its exact label. idle() follows so that the caller's
        // checks see the outcome of confirming.
        withText(root, "确定").performClick();
        idle();
    }

    @Test
    public void transferMovesTheAmountFromTheOtcWallet() {
        // Coin 1 is the coin whose available amount starts this test at 1000.
        Intent i = new Intent().putExtra("coinid", "1");
        Activity a = Robolectric.buildActivity(TransfersActivity.class, i).setup().get();
        idle();
        assertEquals("可用1000", ((TextView) a.findViewById(R.id.tv_ky)).getText().toString());
        ((EditText) a.findViewById(R.id.et_num)).setText("250");
        // Submitting opens the trade password prompt instead of transferring at once.
        a.findViewById(R.id.btn_sumbit).performClick();
        enterTradePassword("123456");
        // On success the screen closes itself.
        assertTrue(a.isFinishing());
        Activity again = Robolectric.buildActivity(TransfersActivity.class, i).setup().get();
        idle();
        // Worked: 1000 minus the 250 transferred leaves 750. The figure is read from a new screen,
        // so it comes from the server.
        assertEquals("可用750", ((TextView) again.findViewById(R.id.tv_ky)).getText().toString());
    }

    @Test
    public void transferSwapExchangesTheTwoAccountsPlaces() {
        // visible() is needed here so that the positions compared come from a real layout.
        Activity a = Robolectric.buildActivity(TransfersActivity.class, new Intent().putExtra("coinid", "1")).setup().visible().get();
        idle();
        View from = a.findViewById(R.id.rl_c), to = a.findViewById(R.id.tv_dao);
        float fromY = from.getY(), toY = to.getY();
        a.findViewById(R.id.rl_hz).performClick();
        idle();   // the 700 ms move
        // After the swap, each view sits where the other one was, within half a pixel.
        assertEquals(toY, from.getY(), 0.5f);
        assertEquals(fromY, to.getY(), 0.5f);
    }

    @Test
    public void aBoundBankCardIsListedAndCanBeDeleted() {
        Activity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        assertEquals(null, add.findViewById(com.quarito.app.R.id.add_bank_lay));   // the form only, not the Q card list's views
        int[] fields = {R.id.et_name, R.id.et_khh, R.id.et_khzh, R.id.et_card, R.id.et_psd};
        String[] values = {"张三", "工商银行", "北京分行", "6222000011112222", "123456"};
        // Fills the five inputs pairwise, fields[i] with values[i]; the last value is the trade
        // password.
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        add.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(add.isFinishing());

        Activity list = Robolectric.buildActivity(PayAccountActivity.class).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Exactly one row: this relies on no other test leaving a payment account on the shared
        // server.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("6222000011112222", ((TextView) row.findViewById(R.id.tv_user_card)).getText().toString());

        // Deleting also asks for the trade password, and afterwards the adapter holds no rows.
        row.findViewById(R.id.mBtnDelete).performClick();
        enterTradePassword("123456");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void anAlipayAccountWithoutItsQrCodeIsRefused() throws Exception {
        Activity add = Robolectric.buildActivity(com.valsaza.moudlemy.activity.activity.AddZfbActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_account)).setText("zhang@example.com");
        // Saving without a chosen QR image still goes through the password prompt before the save
        // is refused.
        add.findViewById(R.id.btn_login).performClick();
        enterTradePassword("123456");
        // The refusal must be reported as this toast.
        VSession.toasted("请选择收款二维码");
        // The screen must stay open and the account must be absent from the server's list, so a
        // save that only kept the screen open would still fail.
        assertTrue(!add.isFinishing() && !VSession.post("queryPayment", "").contains("zhang@example.com"));
    }

    @Test
    public void anAlipayAccountEditKeepsItsQrCode() throws Exception {
        // Creates the account directly on the server with fpayid=2 and a QR image name, sending
        // the trade password as its MD5 hash.
        VSession.post("create_payment", "fpayid=2&fname=Li&account=li@example.com&fqrcodeaddress=qr.png&tradepass="
                + com.gardatra.core.utils.MD5Util.stringToMD5("123456"));
        Activity list = Robolectric.buildActivity(PayAccountActivity.class).setup().get();
        idle();
        ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.mBtnEdit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(com.valsaza.moudlemy.activity.activity.AddZfbActivity.class, edit).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("Li Na");
        a.findViewById(R.id.btn_login).performClick();
        enterTradePassword("123456");
        VSession.toasted("Saved");
        String saved = VSession.post("queryPayment", "");
        // The saved record must carry the new name and still the original image name, both as
        // quoted JSON strings.
        assertTrue(saved, saved.contains("\"Li Na\"") && saved.contains("\"qr.png\""));
        // The account's fid comes from the serialized bean that the edit intent carried under
        // Bean.
        VSession.post("deletePayment", "fid=" + ((com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean) edit.getSerializableExtra("Bean")).getFid()
                + "&tradepass=" + com.gardatra.core.utils.MD5Util.stringToMD5("123456"));   // the bank card test counts the accounts
    }

    @Test
    public void inviteScreenShowsTheUsersCodeAndLink() throws Exception {
        Activity a = Robolectric.buildActivity(ShareFrActivity.class).setup().get();
        idle();
        String code = ((TextView) a.findViewById(R.id.tv_code)).getText().toString();
        // The invite code must consist of one or more digits.
        assertTrue(code, code.matches("\\d+"));
        String link = ((TextView) a.findViewById(R.id.tv_lj)).getText().toString();
        // The link must end with the code as its inviteCode parameter; for example, a code 1234
        // gives a link ending in inviteCode=1234.
        assertTrue(link.endsWith("inviteCode=" + code));
        // the link opens the sign-up page with the code
        assertTrue(new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8").contains("邀请码：" + code));
        // No one has signed up with this code yet, so the count is 0.
        assertEquals("0", ((TextView) a.findViewById(R.id.peopleCount)).getText().toString());
    }

    @Test
    public void theInvitePosterIsSavedOnTheDevice() throws Exception {
        Activity a = Robolectric.buildActivity(ShareFrActivity.class).setup().get();
        idle();
        // tv_btn opens the share dialog, and that dialog's ll_bc entry saves the poster.
        a.findViewById(R.id.tv_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bc).performClick();
        VSession.toasted("保存成功");
        // the chosen background, then the poster drawn from it with the invite link
        java.io.File[] saved = a.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly two files are expected, so the pictures folder must start this test empty.
        assertEquals(2, saved.length);
        // both as wide as a phone poster, so the link under it (36 px type, 32 px margins) fits whole
        int linkWidth = 18 * ((TextView) a.findViewById(R.id.tv_lj)).getText().length() + 64;
        // The file name is the failure message, so a too-narrow image is identified by name.
        for (java.io.File f : saved) assertTrue(f.getName(), android.graphics.BitmapFactory.decodeFile(f.getPath()).getWidth() >= linkWidth);
    }

    @Test
    public void securityScreenShowsTheBindingsAndAnEmailIsBound() {
        Activity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        // The phone number comes from the seed user, and tv_google shows the not-bound label.
        assertEquals("13800000000", ((TextView) safe.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("未绑定", ((TextView) safe.findViewById(R.id.tv_google)).getText().toString());

        Activity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.login_account)).setText("new@example.com");
        // tv_sms asks the server to send a code to the typed address. The test reads that code
        // from the server rule instead of from a mailbox.
        bind.findViewById(R.id.tv_sms).performClick();
        idle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(StandInServerRule.emailCode("new@example.com"));
        bind.findViewById(R.id.btn_sumbit).performClick();
        idle();
        // Binding closes the screen, and a new security screen then shows the bound address.
        assertTrue(bind.isFinishing());

        Activity again = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        assertEquals("new@example.com", ((TextView) again.findViewById(R.id.tv_email)).getText().toString());
    }
}

/*
 * Robolectric tests that drive the community screens against the server StandInServerRule runs.
 * They check sign-in, community cards, subscriptions, flash sales, messages, team and invites.
 * Before each test the server is reset, the app utilities are bound to the new application and the
 * seed user logs in; after each test the token is cleared. A test seeds data through
 * StandInServerRule.call or VSession.post, builds a screen with Robolectric, then polls with until
 * while network answers arrive. It asserts on view text through the text helpers, on started
 * intents through nextStarted or the activity shadow, and on toasts.
 */
package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.logIn;
import static com.quarito.app.support.VSession.toasted;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.utils.MD5Util;
import com.gardatra.core.utils.PreferenceUtils;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccHdActivity;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.activity.HtmlDataActivity;
import com.valsaza.moudleaicc.activity.InviteListActivity;
import com.valsaza.moudleaicc.activity.ShopShareActivity;
import com.valsaza.moudleaicc.activity.aicc.ActivityActivity;
import com.valsaza.moudleaicc.activity.aicc.ActivityHisActivity;
import com.valsaza.moudleaicc.activity.vysy.VSYSActivity;
import com.valsaza.moudleaicc.fragment.AiccHomeFragment;
import com.valsaza.moudlehome.becoindividend.DividendActivity;
import com.valsaza.moudlehome.community.CommunityActivity;
import com.valsaza.moudlehome.ecocplan.EcocPlanActivity;
import com.valsaza.moudlemy.activity.activity.MsgCenterActivity;
import com.valsaza.moudlemy.activity.activity.MyTeamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The V community jobs (invites, team, messages, sign-in, community cards, subscription, flash sale) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * One server serves every test in the class, so freshProcess resets its data rather than
     * starting a new one.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void freshProcess() throws Exception {
        // Resetting first means accounts registered, cards posted and sales opened by an earlier
        // test do not change this test's counts.
        StandInServerRule.call("reset");
        // Robolectric gives each test a new application, so the utilities and preferences are
        // bound again before the session is rebuilt and the seed user logs in.
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        VSession.freshProcess();
        logIn();
    }

    @After
    public void logOut() {
        // The token store is kept across tests, so without clearing it the next test, or the next
        // class, would start logged in.
        UserInfoManger.Companion.getInstance().clearToken();
    }

    /**
     * Casts the found view to TextView, so an id missing under root gives a NullPointerException,
     * and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's whole decor view, so ids in the title bar are found as well as those
     * in the content.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Registers an account invited by the inviter, as the register screen does (SMS code, then register). */
    private static void register(String phone, String inviter) throws Exception {
        // The server records the SMS code it issued for the phone, and register reads it back from
        // there. The password is hashed with MD5Util before it is sent. intro_user ties the new
        // account to the inviter, which the team and invite tests rely on.
        VSession.post("sendValidateCode", "mobile=" + phone + "&msgtype=1&type=0");
        String code = StandInServerRule.smsCode(phone);
        VSession.post("register", "loginname=" + phone + "&loginpassword=" + MD5Util.stringToMD5("Test1234") + "&code=" + code
                + "&type=0&areaCode=86&intro_user=" + inviter);
    }

    /** The activity the app started next (ARouter starts it from a worker, so the looper runs until it is there). */
    private static Intent nextStarted() throws InterruptedException {
        // peekNextStartedActivity does not consume the intent, so polling is harmless.
        // getNextStartedActivity then takes it, so a later call sees only starts that come after
        // it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void dailySignInCountsTheStreakFillsTheCalendarAndRefusesASecondSign() throws Exception {
        // idle lets the hub attach its fragments before the sign icon is clicked.
        AiccMainActiivty hub = VSession.openHub().get();
        idle();
        hub.findViewById(R.id.iv_sign_home).performClick();
        AiccHomeFragment home = null;
        // If several fragments match, the last one wins. If none matches, home stays null and the
        // next line throws.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f instanceof AiccHomeFragment) home = (AiccHomeFragment) f;
        View window = home.getSignWindow().getContentView();
        // The streak text is empty until the server's answer is bound, so the exact-text check
        // must wait for it.
        until(() -> text(window, R.id.tv_days_sign).length() > 0);
        assertEquals("您已连续打卡0天", text(window, R.id.tv_days_sign));
        // seven weekday heads, the blanks before the 1st, then every day of the month
        java.time.LocalDate first = java.time.LocalDate.now().withDayOfMonth(1);
        // getDayOfWeek runs Monday=1 to Sunday=7, and the modulo turns Sunday into 0, so the week
        // starts on Sunday. Example: a 30-day month whose 1st is a Wednesday gives 3 blanks and
        // 7+3+30=40 items.
        int blanks = first.getDayOfWeek().getValue() % 7;
        RecyclerView calendar = window.findViewById(R.id.rv_sign);
        assertEquals(7 + blanks + first.lengthOfMonth(), calendar.getAdapter().getItemCount());

        // The first sign of the day raises the streak to 1 and earns 1 reward unit.
        window.findViewById(R.id.iv_sign).performClick();
        until(() -> "您已连续打卡1天".equals(text(window, R.id.tv_days_sign)));
        toasted("Signed in");
        assertEquals("累计获得1谷粒", text(window, R.id.tv_reward_sign));

        // A second sign on the same day is refused with a toast, and the streak stays at 1.
        window.findViewById(R.id.iv_sign).performClick();
        toasted("Already signed in today");
        assertEquals("您已连续打卡1天", text(window, R.id.tv_days_sign));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void eachCommunityCardOpensItsScreen() throws Exception {
        // openSubscription returns the new subscription's id. Both card 2 and card 3 point at that
        // id, and the ActivityActivity start is later checked to carry it.
        String apply = (String) StandInServerRule.call("openSubscription", "AICC 申购", "AICC", "0.5", "1000", "1", "100");
        StandInServerRule.call("postCommunityCard", "2", "AICC 申购", apply, "", "");
        StandInServerRule.call("postCommunityCard", "3", "AICC 活动", apply, "", "");
        StandInServerRule.call("postCommunityCard", "5", "分红池", "", "", "");
        // Pulls the url value out of the JSON answer. (?s) lets .* cross line breaks, and the
        // greedy prefix makes it take the last "url" field. If nothing matches, the answer comes
        // back unchanged.
        String help = VSession.post("indexHelp", "").replaceAll("(?s).*\"url\":\"([^\"]+)\".*", "$1");
        StandInServerRule.call("postCommunityCard", "1", "帮助中心", "", "", "", help);
        Activity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView list = community.findViewById(R.id.rv_list);
        // The tall qualifier on this test lets all six rows be laid out at once. Waiting for six
        // children, not just six items, makes sure that getChildAt(i) reaches every card.
        until(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() == 6);
        // the two cards the community opens with (ECOC plan, flash sale), then the four posted
        Class<?>[] screens = {EcocPlanActivity.class, VSYSActivity.class, AiccHdActivity.class, ActivityActivity.class,
                DividendActivity.class, com.valsaza.moudleaicc.activity.IndexHelpActivity.class};
        // Cards are clicked in list order, and each started intent is consumed, so screens[i] is
        // compared with the screen that card i started.
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).findViewById(R.id.ll_item_community).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Index 3 is the card posted with type "3". It must carry the subscription id as
            // activeid, and its screen is opened to check that the picture list gets a height.
            if (i == 3) {
                assertEquals(apply, next.getStringExtra("activeid"));
                Activity activity = Robolectric.buildActivity(ActivityActivity.class, next).setup().get();
                until(() -> "AICC 申购".equals(text(activity, R.id.tv_title_common)));
                RecyclerView pictures = activity.findViewById(R.id.recyclerView);
                // its picture shows: the list has the room under the title
                until(() -> pictures.getChildCount() == 1 && pictures.getChildAt(0).getHeight() > 0);
                assertTrue(pictures.getChildCount() == 1 && pictures.getChildAt(0).getHeight() > 0);
            }
            // Index 5 is the help card. Its intent carries the help address taken from indexHelp
            // as mUrl.
            if (i == 5) assertEquals(help, next.getStringExtra("mUrl"));
        }
    }

    @Test
    public void aSubscriptionIsPaidWithTheCodeAndTradePasswordAndListedInTheHistory() throws Exception {
        String apply = (String) StandInServerRule.call("openSubscription", "AICC 申购", "AICC", "0.5", "1000", "1", "100");
        // AiccHdActivity is opened with the subscription id as activeid. Its form dialog is
        // fetched before the form is shown, so the balance fields can be awaited first.
        AiccHdActivity a = Robolectric.buildActivity(AiccHdActivity.class, new Intent().putExtra("activeid", apply)).setup().get();
        Dialog form = a.getPopDialog();
        // tv_surplus is filled from the server, and 1000 is the amount the subscription opened
        // with.
        until(() -> text(form.getWindow().getDecorView(), R.id.tv_surplus).contains("1000"));
        assertEquals("可用 : 10000USDT", text(form.getWindow().getDecorView(), R.id.tv_total));
        // Clicking iv_dianji shows the form that was already built.
        a.findViewById(R.id.iv_dianji).performClick();
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.et_nums)).setText("150");
        form.findViewById(R.id.tv_sms).performClick();
        // The SMS code goes to the seed user's phone, and the test waits until the server has
        // recorded it.
        until(() -> StandInServerRule.smsCode("13800000000") != null);
        ((EditText) form.findViewById(R.id.et_code)).setText(StandInServerRule.smsCode("13800000000"));
        ((EditText) form.findViewById(R.id.et_phone)).setText("123456");
        // 150 is above the per-subscription cap of 100, so the server refuses it and the form
        // stays open.
        form.findViewById(R.id.btn_login).performClick();
        toasted("At most 100 a subscription");

        ((EditText) form.findViewById(R.id.et_nums)).setText("10");
        // The converted price updates as soon as the count changes: 10 × 0.5 = 5.0 USDT.
        assertEquals("折合 : 5.0USDT", text(form.getWindow().getDecorView(), R.id.et_zhehe));
        ((EditText) form.findViewById(R.id.et_phone)).setText("111111");
        // 111111 is not the seed user's trade password, so payment is refused. 123456 then
        // succeeds.
        form.findViewById(R.id.btn_login).performClick();
        toasted("Wrong trade password");
        ((EditText) form.findViewById(R.id.et_phone)).setText("123456");
        form.findViewById(R.id.btn_login).performClick();
        toasted("Subscribed");
        // After paying, the remaining amount falls to 1000 - 10 = 990 and the balance to 10000 - 5
        // = 9995.
        until(() -> text(form.getWindow().getDecorView(), R.id.tv_surplus).contains("990"));
        assertEquals("可用 : 9995USDT", text(form.getWindow().getDecorView(), R.id.tv_total));

        // The history lists the one subscription made, showing the 10 units received and the 5
        // USDT paid.
        Activity history = Robolectric.buildActivity(ActivityHisActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView_his);
        until(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.applyAmount) != null);
        assertEquals("+ 10", text(rows.getChildAt(0), R.id.applyAmount));
        assertEquals("- 5 USDT", text(rows.getChildAt(0), R.id.payAmount));
    }

    @Test
    public void flashSaleBuyAfterAWrongPasswordShowsTheOrderThenTheResult() throws Exception {
        long now = System.currentTimeMillis();
        // The sale window runs from a minute ago to ten minutes ahead, and the third time, two
        // seconds from now, is when results come out.
        StandInServerRule.call("openFlashSale", now - 60_000, now + 600_000, now + 2_000, "80", "100", 1);
        VSYSActivity a = Robolectric.buildActivity(VSYSActivity.class).setup().get();
        idle();
        // Before buying, btn_login asks for results and gets the not-yet-taken-part toast.
        a.findViewById(R.id.btn_login).performClick();
        toasted("您暂未参与过抢购");

        // btn_logisn opens the pay dialog, which needs an SMS code and the trade password.
        a.findViewById(R.id.btn_logisn).performClick();
        Dialog pay = a.getPopDialog();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.tv_sms).performClick();
        until(() -> StandInServerRule.smsCode("13800000000") != null);
        ((EditText) pay.findViewById(R.id.et_code)).setText(StandInServerRule.smsCode("13800000000"));
        ((EditText) pay.findViewById(R.id.et_psd)).setText("654321");
        // 654321 is refused with a toast. The dialog stays open, so the right password can be
        // typed into it.
        pay.findViewById(R.id.btn_sure).performClick();
        toasted("Wrong trade password");
        ((EditText) pay.findViewById(R.id.et_psd)).setText("123456");
        pay.findViewById(R.id.btn_sure).performClick();
        // A successful buy opens the submit dialog with the server's order number.
        until(() -> a.getPopDialog_Submit().isShowing());
        assertEquals("订单号: QG100001", text(a.getPopDialog_Submit().getWindow().getDecorView(), R.id.tv_order));

        // the result is out two seconds after the sale opened: the one order wins
        Thread.sleep(Math.max(0, now + 3_500 - System.currentTimeMillis()));
        // The submit dialog is dismissed before results are asked for.
        a.getPopDialog_Submit().dismiss();
        // The same button now finds an order, so it opens the result dialog instead of the toast.
        a.findViewById(R.id.btn_login).performClick();
        until(() -> a.getPopDialog_Result().isShowing());
        View result = a.getPopDialog_Result().getWindow().getDecorView();
        assertEquals("抢购成功!", text(result, R.id.tv_result));
        assertTrue(text(result, R.id.tv_buyCount).contains("100枚VSYS"));
    }

    @Test
    public void aSystemMessageIsListedAndOpened() throws Exception {
        // postSystemMessage returns the notice id that the opened page must be asked for.
        String fid = (String) StandInServerRule.call("postSystemMessage", "系统升级通知", "<p>今晚系统升级</p>");
        // visible() lets the list lay out its rows, so getChildAt finds them.
        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().visible().get();
        RecyclerView list = centre.findViewById(R.id.rv_list_systemMsg);
        until(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_content_item) != null);
        assertEquals("系统升级通知", text(list.getChildAt(0), R.id.tv_content_item));
        list.getChildAt(0).findViewById(R.id.rl_msg_item).performClick();
        // The start is read straight after the click, without polling.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(HtmlDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fid, next.getStringExtra("noticeId"));
        Activity page = Robolectric.buildActivity(HtmlDataActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.wv_html);
        // HtmlDataActivity fetches the notice by noticeId and shows it through
        // loadDataWithBaseURL, so the test waits for that call.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>今晚系统升级</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aTeamMemberIsMovedToTheSmallArea() throws Exception {
        // The new account is invited by the seed user, so it is the team's only member.
        register("13900000001", "13800000000");
        Activity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView rows = team.findViewById(R.id.rv_myTeam);
        until(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_area_itemTeam) != null);
        // The phone is shown masked: the first three and last four digits are kept.
        assertEquals("139****0001", text(rows.getChildAt(0), R.id.tv_phone_itemTeam));
        assertEquals("大区", text(rows.getChildAt(0), R.id.tv_area_itemTeam));
        // Clicking the area opens a sheet. Its small-area option is found in the latest dialog
        // once it is laid out.
        rows.getChildAt(0).findViewById(R.id.ll_area_itemTeam).performClick();
        // the sheet lists its header once it is laid out
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_small_teamArea) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_small_teamArea).performClick();
        // the row shows the new area once the list is bound again (a row on its way out can stand beside it)
        until(() -> "1".equals(text(team, R.id.tv_smallNum_myTeam)) && rows.getChildCount() == 1
                && "小区".equals(text(rows.getChildAt(0), R.id.tv_area_itemTeam)));
        // The counters follow the move: 1 in the small area and 0 in the large one.
        assertEquals("小区", text(rows.getChildAt(0), R.id.tv_area_itemTeam));
        assertEquals("0", text(team, R.id.tv_largeNum_myTeam));
    }

    @Test
    public void invitesAndTheirRewardsAreListedAndTheInviteLinkIsShared() throws Exception {
        // A two-level chain: the seed user invites 13900000001, who invites 13900000002. That
        // gives 1 direct invitee and a team of 2.
        register("13900000001", "13800000000");
        register("13900000002", "13900000001");
        // the second-level invitee trades: its inviter gets the direct reward, the seed user the team reward
        StandInServerRule.call("payRebate", "13900000002", "USDT", "3");
        StandInServerRule.call("payRebate", "13900000001", "USDT", "5");
        // The raw answer is passed as the assertion message, so a failure shows what the server
        // sent.
        String earnings = VSession.post("getInviteUserList", "pageSize=10");
        assertTrue(earnings, earnings.contains("\"directReward\":\"5\"") && earnings.contains("\"teamReward\":\"3\""));

        Activity invites = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        RecyclerView rows = invites.findViewById(R.id.rv_inviteList);
        until(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_phone_itemInvite) != null);
        assertEquals("直推人数(1)", text(invites, R.id.tv_peopleCount_inviteList));
        assertEquals("团队人数(2)", text(invites, R.id.tv_teamCount_inviteList));
        assertEquals("13900000001", text(rows.getChildAt(0), R.id.tv_phone_itemInvite));
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_peopleCount_itemInvite));

        // The title-bar button starts ShopShareActivity, which shows the seed user's invite code
        // and QR image.
        invites.findViewById(R.id.tv_right_titleBlue).performClick();
        Intent next = shadowOf(invites).getNextStartedActivity();
        ShopShareActivity share = Robolectric.buildActivity(ShopShareActivity.class, next).setup().get();
        until(() -> text(share, R.id.tv_inviteCode_share).endsWith("100001"));
        assertTrue(((ImageView) share.findViewById(R.id.iv_qrcode_share)).getDrawable() instanceof BitmapDrawable);
        // Copying puts the register address, built from the quarito.vserver property and the
        // invite code, on the clipboard.
        share.findViewById(R.id.iv_copy_share).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(System.getProperty("quarito.vserver") + "/register?inviteCode=100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theHelpCentreAddressServesAHelpPage() throws Exception {
        String answer = VSession.post("indexHelp", "");
        String url = answer.replaceAll("(?s).*\"url\":\"([^\"]+)\".*", "$1");
        // A plain HTTP request to the address indexHelp returned. It checks the content type and
        // the page body, decoded as UTF-8.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(con.getContentType().startsWith("text/html"));
        String page = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h1>帮助中心</h1>") && page.contains("交易密码"));
    }
}

/*
 * Exercises the sign-in flows end to end under Robolectric against one server per class: a wrong
 * then right login that lands on the running hub, registration by phone with an area code and by
 * e-mail, resetting a forgotten password by phone and by e-mail, the settings screen's cache
 * clearing, update download and log-out, the home tab's update offer, and the about page. Each
 * test starts from the reset server and a fresh process with blank user info, and a hub a test
 * opens is torn down after it. Screens are built from the intents the screen before recorded, and
 * asynchronous answers are awaited with until() or a toast wait.
 */
package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.activity.AiccSettingActivity;
import com.valsaza.moudleaicc.activity.EmailRgsActivity;
import com.valsaza.moudleaicc.activity.ForgetActivity;
import com.valsaza.moudleaicc.activity.LoginActivity;
import com.valsaza.moudleaicc.activity.PsdResetActivity;
import com.valsaza.moudleaicc.activity.RetrieveEmailActivity;
import com.valsaza.moudleaicc.activity.RetrievePsdActivity;
import com.valsaza.moudleaicc.activity.SetPsdActivity;
import com.valsaza.moudlemy.activity.activity.UsAboutActivity;

import java.io.File;
import java.nio.file.Files;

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
import org.robolectric.shadows.ShadowToast;

/** V sign-in jobs: log in and back on the hub, register by phone and e-mail, settings (cache, update, log out), about. */
@RunWith(RobolectricTestRunner.class)
public class VSigninTest {
    /**
     * Shared by all tests; freshProcess resets it before each one.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * Set only by openHub or by the home-tab test; stays null otherwise, so close() skips the
     * teardown.
     */
    private ActivityController<AiccMainActiivty> hub;

    /** Each test from the seed state (a reset password stays reset for the class otherwise), in a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        // The server reset comes first so a password changed by an earlier test doesn't carry
        // over; Utils is then bound to the application of the new process.
        StandInServerRule.call("reset");
        VSession.freshProcess();
        Utils.init(RuntimeEnvironment.getApplication());
        // Starts every test from a blank LoginBeans as the user info.
        UserInfoManger.Companion.getInstance().setUserInfo(new LoginBeans());
    }

    @After
    public void close() {
        // Clears the token so no session carries into the next test; the hub goes through pause,
        // stop and destroy only when one was opened.
        UserInfoManger.Companion.getInstance().clearToken();
        if (hub != null) hub.pause().stop().destroy();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps and waits for the toast that says the text (the hub's answers can toast after it). */
    private static void tap(Activity a, int id, String toast) {
        // Cleared first so a toast left by an earlier step can't end the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        VSession.toasted(toast);
    }

    /** Taps and waits until the screen has started the next one. */
    private static void tapOn(Activity a, int id) {
        a.findViewById(id).performClick();
        // Ends when the screen either finished or recorded a started screen; peek leaves that
        // intent for the caller to take.
        until(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null);
    }

    /**
     * Climbs from the view holding the text to its first clickable ancestor, since the text can
     * sit inside a clickable layout.
     */
    private static void tapText(View root, String text) {
        View v = VSession.withText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The screen the hub's "me" tab opens by route from that row. */
    private Intent fromMyTab(int row) throws InterruptedException {
        // Taps the me tab, then on each poll taps the row once it exists, until the application
        // records a started screen; the row can be absent on early polls while the tab loads. That
        // intent is then taken off the application's queue and returned.
        AiccMainActiivty a = hub.get();
        a.findViewById(R.id.rb_mine).performClick();
        until(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) return true;
            if (a.findViewById(row) != null) a.findViewById(row).performClick();
            return false;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void openHub() {
        hub = VSession.openHub();
    }

    /** Logs in on the login screen: true when it went on to the hub. */
    private static boolean logsIn(String account, String password) throws InterruptedException {
        // A new login screen for each attempt, so typed text from an earlier attempt doesn't carry
        // over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return hubAfterLogin(login, account, password) != null;
    }

    private static Intent hubAfterLogin(LoginActivity login, String account, String password) throws InterruptedException {
        type(login, R.id.login_account, account);
        type(login, R.id.et_psd, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // up to 15 s: with the hub open, its tabs keep the server busy
        Intent[] hub = new Intent[1];
        until(() -> (hub[0] = VSession.startedScreen(AiccMainActiivty.class)) != null || ShadowToast.showedToast("Wrong account or password"));
        return hub[0];
    }

    @Test
    public void loginOnceWrongThenRightReturnsToTheSameHub() throws Exception {
        // The hub is opened before logging in so that the login can return to a living hub.
        openHub();
        String[] seed = StandInServerRule.seedUser();
        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(wrong, R.id.login_account, seed[0]);
        type(wrong, R.id.et_psd, "Wrong999");
        tap(wrong, R.id.btn_login, "Wrong account or password");
        // A second, new login screen with the seed password must start the hub.
        Intent back = hubAfterLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), seed[0], seed[1]);
        assertNotNull(back);
        // the hub is the task's root: the login's CLEAR_TOP brings the living hub back (singleTask)
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Robolectric doesn't route the intent to the running hub, so it is delivered to it with
        // newIntent.
        hub.newIntent(back);
        // Taps me, home and me in turn, idling after each, before waiting for a visible tv_phone
        // that contains the account.
        for (int tab : new int[]{R.id.rb_mine, R.id.rb_home, R.id.rb_mine}) {
            hub.get().findViewById(tab).performClick();
            idle();
        }
        until(() -> VSession.find(hub.get().findViewById(R.id.frame_content), v -> v.getId() == R.id.tv_phone && v.isShown()
                && ((TextView) v).getText().toString().contains(seed[0])) != null);
        // The right login left a token in the user info.
        assertFalse(TextUtils.isEmpty(UserInfoManger.Companion.getInstance().getToken()));
    }

    @Test
    public void registerByPhoneInHongKongAndByEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ll_forget opens the phone registration form.
        login.findViewById(R.id.ll_forget).performClick();
        ForgetActivity phone = Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        phone.findViewById(R.id.tv_xiala).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) VSession.find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(1);
        // Value 1 of the area picker gives the +852 label checked next.
        tapText(picker.getWindow().getDecorView(), "确定");
        assertEquals("+852", ((TextView) phone.findViewById(R.id.tv_areanum)).getText().toString());
        type(phone, R.id.login_account, "51234567");
        tap(phone, R.id.tv_sms, "验证码发送成功");
        type(phone, R.id.et_code, StandInServerRule.smsCode("51234567"));
        phone.findViewById(R.id.btn_login).performClick();
        Intent toPassword = shadowOf(phone).getNextStartedActivity();
        // The area code is handed on without its plus sign.
        assertEquals("852", toPassword.getStringExtra("areanum"));
        SetPsdActivity set = Robolectric.buildActivity(SetPsdActivity.class, toPassword).setup().get();
        type(set, R.id.login_account, "hk123456");
        type(set, R.id.et_sure_psd, "hk123456");
        // hk123456 has no capital letter, so the password rule refuses it with the toast and the
        // screen stays.
        tap(set, R.id.btn_login, "请设置8位以上密码，且同时包含数字和大小写字母");
        type(set, R.id.login_account, "Hongkong123");
        type(set, R.id.et_sure_psd, "Hongkong123");
        tapOn(set, R.id.btn_login);
        // The accepted password leads on to the login screen, where the new account then logs in
        // with its local number.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logsIn("51234567", "Hongkong123"));

        // by e-mail, from the phone form
        phone.findViewById(R.id.tv_yx).performClick();
        // The phone form is still alive, so its e-mail link starts the mail form.
        EmailRgsActivity mail = Robolectric.buildActivity(EmailRgsActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        type(mail, R.id.login_account, "v-new@example.com");
        tap(mail, R.id.ll_sms, "邮箱验证码发送成功");
        // Picks a code sure to differ from the one sent: 111111 when the sent code is 000000, else
        // 000000.
        type(mail, R.id.et_code, "000000".equals(StandInServerRule.emailCode("v-new@example.com")) ? "111111" : "000000");
        mail.findViewById(R.id.btn_login).performClick();
        SetPsdActivity wrong = Robolectric.buildActivity(SetPsdActivity.class, shadowOf(mail).getNextStartedActivity()).setup().get();
        type(wrong, R.id.login_account, "Mailbox123");
        type(wrong, R.id.et_sure_psd, "Mailbox123");
        // The code is checked only when the password is set, so the wrong code shows up on this
        // screen as a toast.
        tap(wrong, R.id.btn_login, "Wrong verification code");
        // The right code is typed into the same mail form, which starts a new password screen.
        type(mail, R.id.et_code, StandInServerRule.emailCode("v-new@example.com"));
        mail.findViewById(R.id.btn_login).performClick();
        SetPsdActivity right = Robolectric.buildActivity(SetPsdActivity.class, shadowOf(mail).getNextStartedActivity()).setup().get();
        type(right, R.id.login_account, "Mailbox123");
        type(right, R.id.et_sure_psd, "Mailbox123");
        tapOn(right, R.id.btn_login);
        assertTrue(logsIn("v-new@example.com", "Mailbox123"));
    }

    @Test
    public void forgottenPasswordResetByPhoneThenByEmail() throws Exception {
        String[] seed = StandInServerRule.seedUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.findbackPassword).performClick();
        RetrievePsdActivity byPhone = Robolectric.buildActivity(RetrievePsdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(byPhone, R.id.login_account, seed[0]);
        byPhone.findViewById(R.id.tv_sms).performClick();
        // The code is sent asynchronously, so the wait ends once the server holds one for the seed
        // number.
        until(() -> StandInServerRule.smsCode(seed[0]) != null);
        type(byPhone, R.id.re_code, StandInServerRule.smsCode(seed[0]));
        byPhone.findViewById(R.id.btn_login).performClick();
        until(() -> shadowOf(byPhone).peekNextStartedActivity() != null);
        // The reset screen is started only after the code is accepted, hence the wait before.
        resetTo(shadowOf(byPhone).getNextStartedActivity(), "Phone1234");
        // The seed password no longer works after the reset.
        assertFalse(logsIn(seed[0], seed[1]));
        assertTrue(logsIn(seed[0], "Phone1234"));

        // The phone retrieval screen is still alive and switches to retrieval by e-mail.
        byPhone.findViewById(R.id.tv_email).performClick();
        RetrieveEmailActivity byMail = Robolectric.buildActivity(RetrieveEmailActivity.class, shadowOf(byPhone).getNextStartedActivity()).setup().get();
        type(byMail, R.id.login_account, "trader@example.com");
        byMail.findViewById(R.id.tv_sms).performClick();
        until(() -> StandInServerRule.emailCode("trader@example.com") != null);
        type(byMail, R.id.re_code, StandInServerRule.emailCode("trader@example.com"));
        byMail.findViewById(R.id.btn_login).performClick();
        resetTo(shadowOf(byMail).getNextStartedActivity(), "Email1234");
        // The e-mail address belongs to the seed account, as logging in with seed[0] and the new
        // password shows.
        assertTrue(logsIn(seed[0], "Email1234"));
    }

    /**
     * First types a mismatched confirmation to get the mismatch toast, then a matching one, and
     * waits until the screen finishes or starts the next.
     */
    private static void resetTo(Intent toReset, String password) throws InterruptedException {
        PsdResetActivity reset = Robolectric.buildActivity(PsdResetActivity.class, toReset).setup().get();
        type(reset, R.id.login_account, password);
        type(reset, R.id.login_account1, password + "x");
        tap(reset, R.id.btn_login, "两次密码输入不一致");
        type(reset, R.id.login_account1, password);
        tapOn(reset, R.id.btn_login);
    }

    @Test
    public void settingsClearTheCacheDownloadTheOfferedUpdateAndLogOut() throws Exception {
        // Logs in first so the settings act on a live session.
        assertTrue(logsIn(StandInServerRule.seedUser()[0], StandInServerRule.seedUser()[1]));
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        // A 4096-byte file in the cache dir makes the shown cache size nonzero.
        Files.write(cached.toPath(), new byte[4096]);
        openHub();
        // tv_sz is the settings row of the me tab.
        Intent toSettings = fromMyTab(R.id.tv_sz);
        assertEquals(AiccSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        AiccSettingActivity settings = Robolectric.buildActivity(AiccSettingActivity.class, toSettings).setup().visible().get();
        TextView size = settings.findViewById(R.id.tv_cache);
        assertFalse("0KB".equals(size.getText().toString()));
        settings.findViewById(R.id.rl_clean).performClick();
        // Clearing asks for confirmation; after it the size reads 0KB and the file is gone.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());

        // nothing newer on sale yet
        tap(settings, R.id.rv_update, "已是最新版本");
        // An update offer is posted only after the first check found none: version 2.0, its notes,
        // 0 and the APK's path.
        File apk = File.createTempFile("quarito-2.0", ".apk");
        Files.write(apk.toPath(), "an APK of version 2.0".getBytes());
        StandInServerRule.call("offerAppVersion", "2.0", "New charts", 0, apk.getPath());
        settings.findViewById(R.id.rv_update).performClick();
        // The download lands as aicc.apk in the external cache dir, or the internal one when there
        // is none; the wait ends when its length equals the offered file's.
        File downloaded = new File(settings.getExternalCacheDir() != null ? settings.getExternalCacheDir() : settings.getCacheDir(), "aicc.apk");
        until(() -> downloaded.length() == apk.length());
        assertEquals("an APK of version 2.0", new String(Files.readAllBytes(downloaded.toPath())));

        // The token is read before logging out, since log-out empties it; the server then answers
        // 401 for it, and the settings screen finishes and starts the login screen.
        String token = UserInfoManger.Companion.getInstance().getToken();
        settings.findViewById(R.id.btn_sumbit).performClick();
        idle();
        // the session is closed on the server
        assertTrue(VSession.post("getUserInfo", "", token).contains("\"code\":401"));
        // the server's answer closes the settings screen on the login screen
        assertTrue(settings.isFinishing());
        assertNotNull(VSession.startedScreen(LoginActivity.class));
        assertTrue(TextUtils.isEmpty(UserInfoManger.Companion.getInstance().getToken()));
    }

    @Test
    public void theHomeTabOffersTheVersionOnSaleAndDownloadsIt() throws Exception {
        File apk = File.createTempFile("quarito-2.1", ".apk");
        Files.write(apk.toPath(), "an APK of version 2.1".getBytes());
        StandInServerRule.call("offerAppVersion", "2.1", "Faster quotes", 0, apk.getPath());
        // with a version on offer the hub shows the offer in place of the notice
        hub = Robolectric.buildActivity(AiccMainActiivty.class).setup().visible();
        // The hub opens its dialogs asynchronously, so the wait ends when the latest dialog is a
        // SystemDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof com.valsaza.moudleaicc.view.SystemDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The title is the offered version followed by 版本全新上线, and the content is the release
        // notes.
        assertEquals("2.1版本全新上线", ((TextView) offer.findViewById(R.id.tv_title_systemDialog)).getText().toString());
        assertEquals("Faster quotes", ((TextView) offer.findViewById(R.id.tv_content_systemDialog)).getText().toString());
        // a readable width: the notes and the two buttons get their room
        assertTrue(((View) offer.findViewById(R.id.tv_content_systemDialog).getParent()).getWidth() >= 280 * offer.getContext().getResources().getDisplayMetrics().density);
        // The right button starts the download; on the hub the file is named quarito.apk rather
        // than aicc.apk.
        offer.findViewById(R.id.tv_right_systemDialog).performClick();
        Activity a = hub.get();
        File downloaded = new File(a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir(), "quarito.apk");
        until(() -> downloaded.length() == apk.length());
        assertEquals("an APK of version 2.1", new String(Files.readAllBytes(downloaded.toPath())));
        // the download links of the V invite info and of the Q invite page open a page offering it
        for (String link : new String[]{System.getProperty("quarito.vserver") + "/download/android", com.quarito.app.util.NetUtil.UPDATEADDRESS}) {
            // Each link must serve a page naming the offered version and its notes.
            String page = new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8");
            assertTrue(page, page.contains("2.1") && page.contains("Faster quotes"));
            // The greedy leading .* makes the capture the last href on the page, whose URL must
            // serve the offered APK's bytes.
            String file = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
            assertEquals("an APK of version 2.1", new String(new java.net.URL(file).openStream().readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void aboutPageShowsItsText() throws Exception {
        // The about row sits on the me tab, which needs a logged-in session.
        com.quarito.app.support.VSession.logIn();
        openHub();
        Intent toAbout = fromMyTab(R.id.tv_about);
        assertEquals(UsAboutActivity.class.getName(), toAbout.getComponent().getClassName());
        UsAboutActivity about = Robolectric.buildActivity(UsAboutActivity.class, toAbout).setup().visible().get();
        String text = about.getString(R.string.signin_about_text);
        // Passes when any visible TextView under the decor view shows exactly the about string.
        assertNotNull(VSession.find(about.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())));
    }
}

/*
 * Drives the sign-in and account screens end to end against a server rule that is reset before
 * every test. The covered paths are registration by phone with several calling codes and by
 * e-mail, password reset by SMS and by a mailed web link, binding a third-party login, setting and
 * checking a gesture lock, language and hand switches, the about pages and log out. Screens are
 * built by hand from the intents that earlier screens started, results are handed back with
 * `receiveResult`, and server replies are awaited by polling. `signsIn` is the common check after
 * each account change, and `started`, `find` and `is` read the queue of screens the app has
 * launched.
 */
package com.quarito.app.rlfr;

import static com.quarito.app.activity.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.MainActivityTest;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.newadd.activity.AgreementActivity;
import com.quarito.app.newadd.activity.NewUserSafeActivity;
import com.quarito.app.newadd.activity.SetGesturepassword;
import com.quarito.app.newadd.activity.ThirdLoginBindActivity;
import com.quarito.app.newadd.activity.ToRealActivity;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdActivity;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdActivity2;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdEMSActivity;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.register.RegisterActivity;
import com.quarito.app.rlfr.register.RegisterCCCActivity;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.user.fragment.UserFragmentNew;
import com.quarito.app.user.setting.AboutActivity;
import com.quarito.app.user.setting.AboutusActivity;
import com.quarito.app.user.setting.LanguageActivity;
import com.quarito.app.util.NoDoubleClickUtils;
import com.quarito.app.util.SpfHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Q sign-in jobs: register, agreement, forgotten password, third-party bind, gesture lock, language, hand, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QSigninTest {
    /**
     * Made once for the class, while its state is reset per test in `fresh`.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** A fresh start of the app from the seed state: the launcher runs first, as it does on a phone. */
    @Before
    public void fresh() {
        // Server data returns to the seed before the process state is reset, so accounts
        // registered or passwords changed by one test do not reach the next.
        StandInServerRule.call("reset");
        FreshProcess.reset();
        // Drains what the launcher started, so later checks on started screens see only starts
        // made during the test.
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @After
    public void close() {
        MainActivityTest.closeAll();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps and waits for the toast that says the text (the answer to a code request can toast after it). */
    private static void toasts(String text, Runnable tap) {
        // Clearing earlier toasts first means only a toast raised by this tap, or after it, can
        // end the wait.
        ShadowToast.reset();
        tap.run();
        await(() -> ShadowToast.showedToast(text));
    }

    /** Signs in on the login screen; true when it finished with the user signed in. */
    private static boolean signsIn(String account, String password) {
        // Each check starts from a reset process, so a sign-in made earlier in the same test does
        // not carry over into this one.
        FreshProcess.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.login_login_btn).performClick();
        // The wait ends on either outcome, finishing or the error toast, so a failed sign-in
        // returns false instead of hanging.
        await(() -> login.isFinishing() || ShadowToast.showedToast("Wrong account or password"));
        // Finishing alone is not enough: the user counts as signed in only when an access key was
        // also stored.
        return login.isFinishing() && !UserInfoModel.getInstance().getAccessKey().isEmpty();
    }

    @Test
    public void registerByPhoneWithACallingCodeByPhoneAndByEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_reg_btn).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        // the user agreement opens, with its bar
        reg.findViewById(R.id.user_agree).performClick();
        Intent agree = shadowOf(reg).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agree.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, agree).setup().get();
        assertFalse(text(agreement, R.id.agreement_text).isEmpty());

        // France's calling code
        reg.findViewById(R.id.country_choice_regis).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        RegisterCCCActivity ccc = Robolectric.buildActivity(RegisterCCCActivity.class, pick.intent).setup().get();
        // The row at position 7 is the one the next assertion expects to carry +33.
        shadowOf((ListView) ccc.findViewById(R.id.register_chose_country_code_list)).performItemClick(7);
        // Robolectric does not route activity results by itself, so the picker's result code and
        // data are passed back to the register screen here.
        shadowOf(reg).receiveResult(pick.intent, shadowOf(ccc).getResultCode(), shadowOf(ccc).getResultIntent());
        assertEquals("+33", text(reg, R.id.register_activity_preCode));

        // Hong Kong's calling code, then a phone there
        reg.findViewById(R.id.country_choice_regis).performClick();
        pick = shadowOf(reg).getNextStartedActivityForResult();
        ccc = Robolectric.buildActivity(RegisterCCCActivity.class, pick.intent).setup().get();
        ListView countries = ccc.findViewById(R.id.register_chose_country_code_list);
        shadowOf(countries).performItemClick(1);
        shadowOf(reg).receiveResult(pick.intent, shadowOf(ccc).getResultCode(), shadowOf(ccc).getResultIntent());
        assertEquals("+852", text(reg, R.id.register_activity_preCode));
        // Registers a Hong Kong number under the +852 code just picked, and then the new account
        // must be able to sign in.
        register(reg, "61234567", "Hk123456");
        assertTrue(signsIn("61234567", "Hk123456"));

        // a mainland phone (+86, the default)
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(reg, "13900000001", "Cn123456");
        assertTrue(signsIn("13900000001", "Cn123456"));

        // by e-mail; a wrong code first
        RegisterActivity byMail = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        byMail.findViewById(R.id.email_check_lay).performClick();
        type(byMail, R.id.register_email, "new@example.com");
        byMail.findViewById(R.id.email_code_get_btn).performClick();
        // Polls the server until it has recorded a code for this address, because the request is
        // asynchronous.
        await(() -> StandInServerRule.emailCode("new@example.com") != null);
        String code = StandInServerRule.emailCode("new@example.com");
        // Picks a code sure to differ from the real one: if the server sent 000000 the form gets
        // 111111, and any other code gets 000000.
        type(byMail, R.id.email_code_get_edit, code.equals("000000") ? "111111" : "000000");
        type(byMail, R.id.register_input_pwd, "Em123456");
        type(byMail, R.id.register_input_confirm_pwd, "Em123456");
        toasts("Wrong verification code", () -> byMail.findViewById(R.id.register_register_btn).performClick());
        // The screen must stay open after the refusal, so the same form can be sent again with the
        // right code.
        assertFalse(byMail.isFinishing());
        type(byMail, R.id.email_code_get_edit, code);
        byMail.findViewById(R.id.register_register_btn).performClick();
        await(byMail::isFinishing);
        assertTrue(signsIn("new@example.com", "Em123456"));
    }

    private static void register(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.register_input_phone, phone);
        reg.findViewById(R.id.register_get_code_btn).performClick();
        // The SMS code is read back from the server once it exists, the same way as for e-mail.
        await(() -> StandInServerRule.smsCode(phone) != null);
        type(reg, R.id.register_input_phone_code, StandInServerRule.smsCode(phone));
        type(reg, R.id.register_input_pwd, password);
        type(reg, R.id.register_input_confirm_pwd, password);
        // The success toast is awaited first and the screen's finish after it, so both must happen
        // for the registration to count.
        toasts(reg.getString(R.string.registe_success), () -> reg.findViewById(R.id.register_register_btn).performClick());
        await(reg::isFinishing);
    }

    @Test
    public void eachCallingCodeIsPickedUnderItsOwnCountrysName() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.country_choice_regis).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        RegisterCCCActivity ccc = Robolectric.buildActivity(RegisterCCCActivity.class, pick.intent).setup().get();
        ListView countries = ccc.findViewById(R.id.register_chose_country_code_list);
        // The returned codes are in row order, so `indexOf("962")` gives the row to tap.
        shadowOf(countries).performItemClick(eachCountryNameHasOneCode(countries).indexOf("962"));
        shadowOf(reg).receiveResult(pick.intent, shadowOf(ccc).getResultCode(), shadowOf(ccc).getResultIntent());
        assertEquals("+962", text(reg, R.id.register_activity_preCode));
        assertEquals("Jordan", text(reg, R.id.register_current_country));
    }

    /** The calling code of each row of a country list, checking that no country's name stands on two codes. */
    public static java.util.List<String> eachCountryNameHasOneCode(ListView list) {
        java.util.List<String> codes = new java.util.ArrayList<>();
        java.util.Map<String, String> byName = new java.util.HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so every position
            // is checked even if the list shows only a few on screen.
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.register_chose_country_code_country)).getText().toString();
            codes.add(((TextView) row.findViewById(R.id.register_chose_country_code_country_code)).getText().toString());
            // `put` returns the code stored earlier under the same name, or null. For example, a
            // name first seen on 962 and later on 961 fails with the message "Jordan on 962 and
            // 961", while a repeat on the same code passes.
            String before = byName.put(name, codes.get(i));
            assertTrue(name + " on " + before + " and " + codes.get(i), before == null || before.equals(codes.get(i)));
        }
        return codes;
    }

    @Test
    public void forgottenPasswordByPhoneAndByEmail() throws Exception {
        // Index 0 of the seed is used as the account and index 1 as its password throughout this
        // class.
        String[] seed = StandInServerRule.seedUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pwd).performClick();
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, toForget).setup().get();
        type(forget, R.id.forget_input_account, seed[0]);
        forget.findViewById(R.id.forget_button_confirm).performClick();
        // The confirm tap asks the server before moving on, so the next screen is awaited and not
        // read at once.
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ForgetPwdActivity2.class.getName(), next.getComponent().getClassName());
        ForgetPwdActivity2 reset = Robolectric.buildActivity(ForgetPwdActivity2.class, next).setup().get();
        reset.findViewById(R.id.get_code_btn).performClick();
        await(() -> StandInServerRule.smsCode(seed[0]) != null);
        type(reset, R.id.forget_input_get_code, StandInServerRule.smsCode(seed[0]));
        type(reset, R.id.forget_input_new, "New12345");
        type(reset, R.id.forget_input_confirm_new, "New12345");
        reset.findViewById(R.id.password_forgot_reset).performClick();
        await(reset::isFinishing);
        // After the reset, the old password must fail and the new one must work.
        assertFalse(signsIn(seed[0], seed[1]));
        assertTrue(signsIn(seed[0], "New12345"));

        // by e-mail: the screen says a mail went out; its link sets the new password
        ForgetPwdActivity byMail = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(byMail, R.id.forget_input_account, "trader@example.com");
        // the screen that says the mail went out, among what the screen starts (a tap the double-tap guard
        // swallows is made again)
        byMail.findViewById(R.id.forget_button_confirm).performClick();
        // A one-element array holds the last tap time, so the polling lambda can update it.
        long[] tapped = {System.currentTimeMillis()};
        await(() -> {
            // Each poll drains every start queued so far, looking for the mail-sent screen among
            // them.
            for (android.content.Intent i; (i = shadowOf(byMail).getNextStartedActivity()) != null; ) {
                if (ForgetPwdEMSActivity.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            // If no mail-sent screen has appeared a second after the last tap, the tap is
            // repeated. A gap of over a second keeps the repeat outside the double-tap guard.
            if (System.currentTimeMillis() - tapped[0] > 1000) {
                byMail.findViewById(R.id.forget_button_confirm).performClick();
                tapped[0] = System.currentTimeMillis();
            }
            return false;
        });
        String mail = (String) StandInServerRule.call("lastMail", "trader@example.com");
        // Everything from the first "http" onwards is taken as the link, so the link has to end
        // the mail text.
        URL link = new URL(mail.substring(mail.indexOf("http")));
        // the link opens a page with the new-password form; the form, sent, finishes the reset
        String page = browse(link, null);
        assertTrue(page.contains("<input name=\"newpassword\" type=\"password\">"));
        // Keeps only the form's `action` value, and resolving it against the link lets a relative
        // path such as "/reset" work.
        URL action = new URL(link, page.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]+)\".*", "$1"));
        // A password that is too short is refused on the page itself, and only the longer one
        // completes the reset checked by the sign-in after it.
        assertTrue(browse(action, "newpassword=Mail").contains("The password is too short"));
        assertTrue(browse(action, "newpassword=Mail1234").contains("The password has been reset"));
        assertTrue(signsIn("trader@example.com", "Mail1234"));
    }

    /** What a browser shows at the address: the page it gets, or after it sends a form (when there is one). */
    private static String browse(URL url, String form) throws Exception {
        // A GET is sent when there is no form. With a form, the body is written as URL-encoded
        // UTF-8 in a POST.
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (form != null) {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Each answer must be an HTML page, whether it is the form or the result shown after
        // sending it.
        assertTrue(con.getContentType().startsWith("text/html"));
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void thirdPartyAccountIsBoundToAnExistingAccount() throws Exception {
        String[] seed = StandInServerRule.seedUser();
        // The extras describe the third-party account to bind: its type 0, a nickname and its id.
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginBindActivity.class)
                .putExtra("thirdlogintype", 0).putExtra("nickname", "QQ friend").putExtra("id", "qq-openid-1");
        ThirdLoginBindActivity bind = Robolectric.buildActivity(ThirdLoginBindActivity.class, fromLogin).setup().get();
        type(bind, R.id.login_account, seed[0]);
        type(bind, R.id.login_password, "Wrong999");
        // A wrong password must leave the bind screen open with the error toast.
        toasts("Wrong account or password", () -> bind.findViewById(R.id.sure_bind).performClick());
        assertFalse(bind.isFinishing());
        type(bind, R.id.login_password, seed[1]);
        Thread.sleep(600); // a second tap within half a second is taken for a double tap
        toasts("登录成功", () -> bind.findViewById(R.id.sure_bind).performClick());
        await(bind::isFinishing);
        // A stored access key shows that binding also signed the user in.
        assertFalse(UserInfoModel.getInstance().getAccessKey().isEmpty());
        // the seed user has no verified real name yet: the real-name screen follows
        assertEquals(ToRealActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean is(Intent i, Class<?> screen) {
        // An intent with no component never matches, so implicit intents are skipped rather than
        // failing.
        return i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
    }

    /** The screens started so far. */
    private static java.util.List<Intent> started(Activity from) {
        java.util.List<Intent> all = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) all.add(i);
        return all;
    }

    private static Intent find(java.util.List<Intent> started, Class<?> screen) {
        // Throws `AssertionError` when no started screen matches, so a missing screen fails the
        // test at this point.
        return started.stream().filter(i -> is(i, screen)).findFirst().orElseThrow(AssertionError::new);
    }

    /**
     * Cells are numbered 0 to 8 row by row on a 3×3 grid. The stroke goes down on the first cell,
     * moves through the rest and is lifted.
     */
    private static void draw(View pad, int... cells) {
        long t = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        for (int cell : cells) {
            // Aims at the centre of the cell. For example, cell 5 is column 2 of row 1, so x =
            // width × 5/6 and y = height × 3/6.
            float x = pad.getWidth() * (2 * (cell % 3) + 1) / 6f;
            float y = pad.getHeight() * (2 * (cell / 3) + 1) / 6f;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The lift is sent at 0,0, so the stroke ends without passing through any further cell.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs work posted by the pad, such as finishing the screen, before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gestureLockSetOnTheSecurityScreenIsAskedAtTheNextLaunch() {
        MainActivity main = MainActivityTest.openHub();
        MainActivityTest.logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_user).performClick();
        // Resets the last-click time so the next tap is not taken as a second tap and swallowed.
        NoDoubleClickUtils.initLastClickTime();
        MainActivityTest.fragment(main, UserFragmentNew.class).getView().findViewById(R.id.user_lay_usersafe).performClick();
        NewUserSafeActivity safe = Robolectric.buildActivity(NewUserSafeActivity.class,
                MainActivityTest.started(main, NewUserSafeActivity.class)).setup().get();
        // turning the lock on asks the login password first, then the pattern twice
        NoDoubleClickUtils.initLastClickTime();
        safe.findViewById(R.id.switchbutton1).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_pwd)).setText(StandInServerRule.seedUser()[1]);
        ask.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.IntentForResult toSet = shadowOf(safe).getNextStartedActivityForResult();
        // `visible()` attaches and lays out the screen, so the pad has the width and height that
        // `draw` divides.
        SetGesturepassword set = Robolectric.buildActivity(SetGesturepassword.class, toSet.intent).setup().visible().get();
        draw(set.findViewById(R.id.glv), 0, 1, 2, 5, 8, 7);
        // The same pattern drawn a second time confirms it, after which the screen finishes.
        draw(set.findViewById(R.id.glv), 0, 1, 2, 5, 8, 7);
        assertTrue(set.isFinishing());
        // The switch reads as on only after the lock screen's result is handed back to the
        // security screen.
        shadowOf(safe).receiveResult(toSet.intent, shadowOf(set).getResultCode(), null);
        assertTrue(((com.kyleduo.switchbutton.SwitchButton) safe.findViewById(R.id.switchbutton1)).isChecked());

        // the next launch asks the lock alone: its back arrow (Back) leaves the app, the hub never opens
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SetGesturepassword check = lock(splash);
        // The lock's back arrow in its bar is the way out here; the test then expects no hub start
        // and a finished launcher.
        check.getM_bar_view().findViewById(R.id.backbg).performClick();
        assertFalse(lockAnswered(splash, check).stream().anyMatch(i -> is(i, MainActivity.class)));
        assertTrue(splash.isFinishing());
        // another launch: a wrong pattern keeps the lock, the right one opens the hub
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        check = lock(splash);
        // Same as the set pattern except that it ends on cell 6 instead of 7, so the lock stays
        // open and shows the failure message.
        draw(check.findViewById(R.id.glv), 0, 1, 2, 5, 8, 6);
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.string_vertify_gesture_fail), text(check, R.id.tv_gesture_msg));
        draw(check.findViewById(R.id.glv), 0, 1, 2, 5, 8, 7);
        // With the right pattern, the hub is among the screens started once the result reaches the
        // launcher.
        find(lockAnswered(splash, check), MainActivity.class);
    }

    /** The lock that the launcher asks for its result. */
    private static SetGesturepassword lock(Activity splash) {
        return Robolectric.buildActivity(SetGesturepassword.class, shadowOf(splash).getNextStartedActivityForResult().intent).setup().visible().get();
    }

    /** The closed lock's answer handed to the launcher; the screens it started. */
    private static java.util.List<Intent> lockAnswered(Activity splash, Activity lock) {
        // Only a lock that has closed has an answer to hand back.
        assertTrue(lock.isFinishing());
        // Starts made before and after the result is delivered are both kept, so a hub started at
        // either point is found.
        java.util.List<Intent> all = started(splash);
        shadowOf(splash).receiveResult(lock.getIntent(), shadowOf(lock).getResultCode(), null);
        all.addAll(started(splash));
        return all;
    }

    @Test
    public void traditionalChineseRestartsTheAppInItAndANewLaunchKeepsIt() {
        MainActivity main = MainActivityTest.openHub();
        main.findViewById(R.id.text_user).performClick();
        View me = MainActivityTest.fragment(main, UserFragmentNew.class).getView();
        me.findViewById(R.id.user_lay_language).performClick();
        Intent toLanguage = shadowOf(main).getNextStartedActivityForResult().intent;
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();
        language.findViewById(R.id.language_chinese_tw).performClick();
        // Choice 2 is stored, and the screen's locale has already switched to Taiwan Chinese.
        assertEquals(2, SpfHelper.getParam(language, "language_choice", 0));
        assertEquals(Locale.TAIWAN, language.getResources().getConfiguration().locale);
        assertTrue(language.isFinishing());
        // the app starts again at the launcher, and the hub comes in the new language
        java.util.List<Intent> all = started(language);
        find(all, SplashActivity.class);
        // The restart carries `language` 1 to the hub alongside the new launcher start.
        assertTrue(all.stream().anyMatch(i -> is(i, MainActivity.class) && i.getIntExtra("language", 0) == 1));
        // a new launch on a phone set to simplified Chinese keeps the chosen language
        RuntimeEnvironment.setQualifiers("+zh-rCN");
        // With the phone set to simplified Chinese, the hub's title still shows the chosen
        // language's text.
        assertEquals("首頁", text(MainActivityTest.openHub(), R.id.text_homepage));
    }

    @Test
    public void leftHandSwitchRestartsTheHubWithTheLeftHandTradeLayout() {
        MainActivity main = MainActivityTest.openHub();
        main.findViewById(R.id.text_user).performClick();
        View me = MainActivityTest.fragment(main, UserFragmentNew.class).getView();
        me.findViewById(R.id.switchbutton).performClick();
        // The hand choice is kept in shared preferences, and the hub finishes to restart itself.
        assertEquals("left", main.getSharedPreferences("1234", Context.MODE_PRIVATE).getString("1234", ""));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // Building the hub from the restart intent is what sets the static trade layout state
        // checked next.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("left", MainActivity.mTradeState);
        // the hand layout is no lock: a launch opens the hub alone
        started(main);
        // A single start means the launcher went straight to its next screen, with no lock screen
        // in between.
        assertEquals(1, started(Robolectric.buildActivity(SplashActivity.class).setup().get()).size());
        // and back to the right hand
        MainActivity again = MainActivityTest.openHub();
        again.findViewById(R.id.text_user).performClick();
        MainActivityTest.fragment(again, UserFragmentNew.class).getView().findViewById(R.id.switchbutton).performClick();
        // Read through the old hub's context, because the preference file is the same one.
        assertEquals("right", main.getSharedPreferences("1234", Context.MODE_PRIVATE).getString("1234", ""));
    }

    @Test
    public void aboutPagesShowTheirTextAndVersion() {
        MainActivity main = MainActivityTest.openHub();
        main.findViewById(R.id.text_user).performClick();
        MainActivityTest.fragment(main, UserFragmentNew.class).getView().findViewById(R.id.user_lay_about).performClick();
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, find(started(main), AboutusActivity.class)).setup().get();
        // Both about pages must show the same version string from resources.
        assertEquals(about.getString(R.string.signin_version), text(about, R.id.text_version));
        about.findViewById(R.id.ll_about).performClick();
        AboutActivity company = Robolectric.buildActivity(AboutActivity.class, find(started(about), AboutActivity.class)).setup().get();
        assertEquals(about.getString(R.string.signin_version), text(company, R.id.about_version));
        assertTrue(text(company, R.id.to_web).length() > 0);
    }

    @Test
    public void logOutFromTheMeTabEndsOnLogin() {
        MainActivity main = MainActivityTest.openHub();
        MainActivityTest.logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_user).performClick();
        View me = MainActivityTest.fragment(main, UserFragmentNew.class).getView();
        me.findViewById(R.id.user_lay_exitlogin).performClick();
        // Log out clears the signed-in flag at once and sends the user to the login screen.
        assertFalse(UserInfoModel.getInstance().getM_userInfo().isM_isLogon());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the Me header shows the guest alone
        assertEquals(View.VISIBLE, me.findViewById(R.id.please_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.text_uid).getVisibility());
    }
}

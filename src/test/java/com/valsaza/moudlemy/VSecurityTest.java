/*
 * Drives the security screens of the my module under Robolectric against the server behind
 * StandInServerRule, which each test resets and logs into as the seed user before it runs. Tests
 * click rows on SafeActivity, follow the Intent each click queues into the next screen, fill its
 * fields, and read the SMS, e-mail and Google codes the server issued straight from the rule
 * rather than from the UI. Outcomes are checked on freshly built screens or by posting to the
 * server directly, so a change is judged by what the server now holds. Many waits go through
 * until, whose conditions may click again to retry.
 */
package com.valsaza.moudlemy;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.next;
import static com.quarito.app.support.VSession.post;
import static com.quarito.app.support.VSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.MD5Util;
import com.gardatra.core.utils.PreferenceUtils;
import com.gardatra.core.view.shoushi.GestureLockActivity;
import com.gardatra.core.view.shoushi.GestureLockTest;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.face.FaceHomeActivity;
import com.valsaza.moudlemy.activity.activity.AiccBindGoogleActivity;
import com.valsaza.moudlemy.activity.activity.AuthenticationsActivity;
import com.valsaza.moudlemy.activity.activity.BindEmailActivity;
import com.valsaza.moudlemy.activity.activity.BindPhoneActivity;
import com.valsaza.moudlemy.activity.activity.JyPsdActivity;
import com.valsaza.moudlemy.activity.activity.ResetLoginPsdActivity;
import com.valsaza.moudlemy.activity.activity.UnBindEmailActivity;
import com.valsaza.moudlemy.activity.activity.AiccGooglCodeActivity;
import com.valsaza.moudlemy.activity.activity.PersonalActivity;
import com.valsaza.moudlemy.activity.activity.SafeActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** V security centre: its level, the Google authenticator, the face check, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VSecurityTest {
    /**
     * Shared by every test in the class; logIn resets its data before each test with call("reset")
     * instead of starting a new server.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    /**
     * Login name of the seed user, and the key under which the rule's SMS and Google codes for
     * that user are looked up.
     */
    private static final String SEED = "13800000000";

    @Before
    public void logIn() throws Exception {
        // Utils and PreferenceUtils are given the test application before any session call or
        // screen is built.
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        // Reset comes before logIn so the login is made against the seed data, not against state
        // an earlier test left, such as a changed login password.
        StandInServerRule.call("reset");
        VSession.logIn();
        VSession.freshProcess();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The security centre as the user reaches it: the hub's My tab, its security row (by route). */
    private static SafeActivity safeFromHub() throws Exception {
        org.robolectric.android.controller.ActivityController<com.valsaza.moudleaicc.activity.AiccMainActiivty> hub =
                VSession.openHub();
        // The My tab is selected first, since tv_safe is clicked on that tab below.
        hub.get().findViewById(com.valsaza.moudleaicc.R.id.rb_mine).performClick();
        idle();
        Intent[] found = {null};
        // Each evaluation drains every Intent the application queued, keeping any aimed at
        // SafeActivity, and clicks tv_safe again while none has been seen, so a click that started
        // nothing is simply repeated.
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && SafeActivity.class.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            if (found[0] == null) hub.get().findViewById(com.valsaza.moudleaicc.R.id.tv_safe).performClick();
            return found[0] != null;
        });
        // The hub is torn down before SafeActivity is built from the captured Intent, which keeps
        // whatever extras the route put on it.
        hub.pause().stop().destroy();
        assertTrue(found[0] != null);
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class, found[0]).setup().get();
        idle();
        return safe;
    }

    @Test
    public void googleIsBoundWithTheCodeOfTheShownKeyAndRaisesTheLevel() throws Exception {
        SafeActivity safe = safeFromHub();
        // phone, e-mail and trade password set: 中
        assertEquals("(中)", text(safe, R.id.level_tv));
        // On an unbound account the Google row opens the key screen; its key text arrives later,
        // hence the wait on tv_miyao.
        safe.findViewById(R.id.rl_google).performClick();
        AiccGooglCodeActivity key = next(safe, AiccGooglCodeActivity.class);
        until(() -> !text(key, R.id.tv_miyao).isEmpty());
        // its link to the authenticator app opens a page
        assertTrue(new String(new java.net.URL(key.getUrl()).openStream().readAllBytes(), "UTF-8").contains("Google Authenticator"));
        key.findViewById(R.id.btn_sumbits).performClick();
        AiccBindGoogleActivity bind = next(key, AiccBindGoogleActivity.class);
        EditText digits = bind.findViewById(R.id.password);
        // No button is clicked: typing a full code is what sends it, so the wrong code must bring
        // the error toast on its own.
        digits.setText(wrongGoogleCode());
        until(() -> "Wrong Google code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        digits.setText("");
        // The right code is the rule's current Google code for SEED; the bind screen finishing is
        // the sign the server accepted it.
        digits.setText(StandInServerRule.googleCode(SEED));
        until(bind::isFinishing);
        assertTrue(bind.isFinishing());

        // A new SafeActivity is built so the Google label and the level come from a load made
        // after binding.
        SafeActivity again = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        assertEquals("已绑定", text(again, R.id.tv_google));
        assertEquals("(高)", text(again, R.id.level_tv));
        again.findViewById(R.id.rl_google).performClick(); // bound now: it opens no bind screen
        // null means the click on the bound row queued no AiccGooglCodeActivity.
        assertEquals(null, VSession.startedScreen(AiccGooglCodeActivity.class));
        // a Google code sent with a login password change must be the authenticator's
        String answer = post("ModifyLoginPassword", "oldpassword=" + com.gardatra.core.utils.MD5Util.stringToMD5("Test1234")
                + "&newpassword=x&repassword=x&phoneCode=1&googleCode=" + wrongGoogleCode());
        // The old password is correct and MD5-hashed; the answer must still name the Google code
        // as wrong now that Google is bound.
        assertTrue(answer.contains("Wrong Google code"));
        // the V screen sends none, and still changes it
        ResetLoginPsdActivity pwd = changeLoginPassword(again, "Test1234");
        until(pwd::isFinishing);
        // Newpass99 is the password changeLoginPassword always types, so logging in with it proves
        // the change went through.
        assertTrue(logsIn("Newpass99"));
    }

    @Test
    public void backOnTheStartLockLeavesTheAppAndTheRightPatternKeepsTheHub() {
        // a lock set in the security centre (stored as SetGestureLockActivity stores it), in a fresh process
        PreferenceUtils.commitString("gesturelock_key", "[0, 1, 2, 5, 4, 3]");
        // The stored pattern, the enabled flag and Constans.Constant.ISSHOUSHI are all set before
        // any hub opens, since the hub is expected to ask for the lock as it starts.
        PreferenceUtils.commitBoolean("isgesturelock_key", true);
        com.gardatra.core.utils.Constans.Constant.ISSHOUSHI = true;
        // Two starts, each with a new hub: the first presses back on the lock, the second draws
        // the pattern.
        for (boolean back : new boolean[]{true, false}) {
            org.robolectric.android.controller.ActivityController<com.valsaza.moudleaicc.activity.AiccMainActiivty> hub = VSession.openHub();
            // The hub asks for the lock with startActivityForResult; that Intent is taken off the
            // hub's queue and used to build the lock screen.
            Intent ask = shadowOf(hub.get()).getNextStartedActivityForResult().intent;
            GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, ask).setup().visible().get();
            // The drawn cells 0, 1, 2, 5, 4, 3 are the stored key's cells in the same order.
            if (back) lock.onBackPressed();
            else GestureLockTest.draw(lock.findViewById(com.gardatra.core.R.id.gesture_view), 0, 1, 2, 5, 4, 3);
            assertTrue(lock.isFinishing());
            // The lock's result code is handed to the hub by hand, since the two screens are built
            // separately; the hub must finish after back and stay open after the right pattern.
            shadowOf(hub.get()).receiveResult(ask, shadowOf(lock).getResultCode(), null);
            assertEquals(back, hub.get().isFinishing());
            hub.pause().stop().destroy();
        }
    }

    @Test
    public void faceRowOpensTheFaceScreenWhichEndsInTheStandInsMessage() throws Exception {
        // The ID verification goes straight to the server, so the screens built next load the user
        // as it is after it.
        post("realNameAuth", "name=Li&idenNo=110101199001011234&type=0");
        // the screens follow the fresh verification; the security centre's row opens the face check too
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        // The face-check label on the personal screen reads the same here and again after the
        // failed face check below.
        assertEquals("去认证", text(personal, R.id.tv_rz_h));
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        Intent intent = null;
        // The same row id rl_rz_h is clicked on both screens, security centre first; the Intent
        // kept after the loop is the one PersonalActivity started.
        for (Activity screen : new Activity[]{safe, personal}) {
            idle();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // started before
            // peek leaves the Intent queued, so the read after the wait takes the very one that
            // ended it; while nothing is queued the row is clicked again.
            until(() -> {
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) return true;
                screen.findViewById(R.id.rl_rz_h).performClick();
                return false;
            });
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FaceHomeActivity.class.getName(), intent.getComponent().getClassName());
        }
        // Built from the row's Intent so the face screen gets whatever extras the row put on it.
        FaceHomeActivity face = Robolectric.buildActivity(FaceHomeActivity.class, intent).setup().get();
        face.findViewById(com.gardatra.core.R.id.btn_face_start).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Face check is not available here", ShadowToast.getTextOfLatestToast().toString());
        // The result line on the screen must carry the same message as the toast.
        assertEquals("Face check is not available here", text(face, com.gardatra.core.R.id.tv_face_result));

        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        // The failed face check leaves the label unchanged, checked on a freshly built screen.
        assertEquals("去认证", text(again, R.id.tv_rz_h));
    }

    /** From the security centre's login password row: asks for the SMS code, then submits Newpass99 with the old password given. */
    private static ResetLoginPsdActivity changeLoginPassword(SafeActivity safe, String old) throws Exception {
        // The security centre's login password row opens ResetLoginPsdActivity for this seed user.
        safe.findViewById(R.id.rl_dlmm).performClick();
        ResetLoginPsdActivity pwd = next(safe, ResetLoginPsdActivity.class);
        pwd.findViewById(R.id.btn_login).performClick();
        // btn_login asks for the code; waiting until the rule holds one for SEED means et_code is
        // never filled with null.
        until(() -> StandInServerRule.smsCode(SEED) != null);
        type(pwd, R.id.et_login, old);
        type(pwd, R.id.et_psd, "Newpass99");
        type(pwd, R.id.et_newpsd, "Newpass99");
        type(pwd, R.id.et_code, StandInServerRule.smsCode(SEED));
        // Returned without waiting, so each caller checks its own outcome: the screen finishing or
        // an error toast.
        pwd.findViewById(R.id.btn_sumbit).performClick();
        return pwd;
    }

    /** A six-digit code that is not the seed user's Google code now. */
    private static String wrongGoogleCode() {
        // Adds 500000 modulo one million, so the result always differs from the current code; e.g.
        // 123456 gives 623456, 654321 gives 154321, and 000042 gives 500042, padded back to six
        // digits.
        return String.format("%06d", (Integer.parseInt(StandInServerRule.googleCode(SEED)) + 500000) % 1000000);
    }

    /** Whether the seed user logs in with that password. */
    private static boolean logsIn(String password) throws Exception {
        // The password is MD5-hashed as in the other posts; success is recognised only by the text
        // "code":200 in the raw answer, with no JSON parsing.
        return post("login", "loginname=" + SEED + "&password=" + com.gardatra.core.utils.MD5Util.stringToMD5(password)).contains("\"code\":200");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the equals checks against
        // it are false instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static SafeActivity safe() {
        // A new screen on each call, so its labels reflect the server as it is now.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        idle();
        return safe;
    }

    @Test
    public void phoneIsChangedTwice() throws Exception {
        // Two changes in a row, the second made from the number the first set; each SMS code is
        // looked up by the new number, not SEED.
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            SafeActivity safe = safe();
            safe.findViewById(R.id.rl_phone).performClick();
            BindPhoneActivity bind = next(safe, BindPhoneActivity.class);
            type(bind, R.id.login_account, phone);
            bind.findViewById(R.id.ll_sms).performClick();
            until(() -> StandInServerRule.smsCode(phone) != null);
            // A wrong code first, which must bring the error toast and leave the screen open
            // before the right one is typed.
            type(bind, R.id.et_code, "x");
            bind.findViewById(R.id.btn_sumbit).performClick();
            until(() -> "Wrong SMS code".equals(toast()));
            type(bind, R.id.et_code, StandInServerRule.smsCode(phone));
            bind.findViewById(R.id.btn_sumbit).performClick();
            until(bind::isFinishing);
            assertTrue(bind.isFinishing());
        }
        // Only the last number set must show, on a freshly built screen.
        assertEquals("13900000002", text(safe(), R.id.tv_phone));
    }

    @Test
    public void eMailIsUnboundAndBoundAgain() throws Exception {
        SafeActivity safe = safe();
        safe.findViewById(R.id.rl_email).performClick();
        UnBindEmailActivity unbind = next(safe, UnBindEmailActivity.class);
        // rl_jiebang opens a dialog, not a screen; it is found among the shown dialogs as the one
        // holding et_email.
        unbind.findViewById(R.id.rl_jiebang).performClick();
        idle();
        android.app.Dialog sheet = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.et_email) != null) sheet = d;
        }
        sheet.findViewById(R.id.tv_phone).performClick();
        sheet.findViewById(R.id.tv_email).performClick();
        until(() -> StandInServerRule.smsCode(SEED) != null && StandInServerRule.emailCode("trader@example.com") != null);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText(StandInServerRule.smsCode(SEED));
        ((EditText) sheet.findViewById(R.id.et_email)).setText("x");
        // The phone code is right and the e-mail code wrong, so the toast shows the e-mail code is
        // checked on its own.
        sheet.findViewById(R.id.btn_login).performClick();
        until(() -> "Wrong e-mail code".equals(toast()));
        ((EditText) sheet.findViewById(R.id.et_email)).setText(StandInServerRule.emailCode("trader@example.com"));
        sheet.findViewById(R.id.btn_login).performClick();
        until(unbind::isFinishing);

        SafeActivity again = safe();
        // After unbinding, the e-mail row opens BindEmailActivity instead of the unbind screen.
        assertEquals("未绑定", text(again, R.id.tv_email));
        again.findViewById(R.id.rl_email).performClick();
        BindEmailActivity bind = next(again, BindEmailActivity.class);
        type(bind, R.id.login_account, "new@example.com");
        // tv_sms sends the e-mail code here, looked up below by the new address.
        bind.findViewById(R.id.tv_sms).performClick();
        until(() -> StandInServerRule.emailCode("new@example.com") != null);
        type(bind, R.id.et_code, StandInServerRule.emailCode("new@example.com"));
        bind.findViewById(R.id.btn_sumbit).performClick();
        until(bind::isFinishing);
        assertEquals("new@example.com", text(safe(), R.id.tv_email));
    }

    @Test
    public void loginPasswordIsChangedAndTheNewOneLogsIn() throws Exception {
        // Starts with a wrong old password; the form keeps its other fields, so only et_login is
        // retyped before submitting again.
        ResetLoginPsdActivity pwd = changeLoginPassword(safe(), "Wrong1234");
        until(() -> "Wrong login password".equals(toast()));
        type(pwd, R.id.et_login, "Test1234");
        pwd.findViewById(R.id.btn_sumbit).performClick();
        until(pwd::isFinishing);
        assertTrue(pwd.isFinishing());
        assertTrue(logsIn("Newpass99"));
        // Both checks are needed: the new password works and the replaced one is refused.
        assertFalse(logsIn("Test1234"));
    }

    @Test
    public void tradePasswordIsSetThenChanged() throws Exception {
        // The first round sets the trade password, the second replaces it, both through the same
        // screen and SMS step.
        for (String p : new String[]{"Trade1234", "Trade5678"}) {
            SafeActivity safe = safe();
            safe.findViewById(R.id.rl_jyml).performClick();
            JyPsdActivity set = next(safe, JyPsdActivity.class);
            set.findViewById(R.id.btn_login).performClick();
            until(() -> StandInServerRule.smsCode(SEED) != null);
            type(set, R.id.et_psd, p);
            type(set, R.id.et_newpsd, p);
            type(set, R.id.et_code, StandInServerRule.smsCode(SEED));
            set.findViewById(R.id.btn_sumbit).performClick();
            until(set::isFinishing);
            assertTrue(set.isFinishing());
        }
        // the trade password now is the last one set: it pays a withdrawal-address form, the old one does not
        String wrong = post("addUserVWAddress", "coinid=1&coinaddress=0xabc&pcode=1&tradePwd=" + com.gardatra.core.utils.MD5Util.stringToMD5("Trade1234"));
        // Only the replaced password is sent; the answer must name the trade password as wrong.
        assertTrue(wrong.contains("Wrong trade password"));
    }

    @Test
    public void loginPasswordRowOfAUserWithoutAPhoneOpensTheBindPhoneScreen() throws Exception {
        String email = "mailonly@example.com";
        // sendValidateEmail makes the server issue the code that register then reads back through
        // emailCode.
        post("sendValidateEmail", "email=" + email);
        post("register", "loginname=" + email + "&loginpassword=" + MD5Util.stringToMD5("Test1234")
                + "&code=" + StandInServerRule.emailCode(email) + "&type=1");
        // logged in as the V login screen does: the answer's user (ftelephone "") is kept
        VSession.logIn(email, "Test1234");
        SafeActivity safe = safe();
        safe.findViewById(R.id.rl_dlmm).performClick();
        // The start is read straight off SafeActivity's queue with no wait, so the row must route
        // to BindPhoneActivity within the click itself.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameByIdIsVerifiedAndShown() throws Exception {
        SafeActivity safe = safe();
        safe.findViewById(R.id.rl_rz).performClick();
        AuthenticationsActivity real = next(safe, AuthenticationsActivity.class);
        type(real, R.id.et_name, "张三");
        // A four-digit ID must be refused with a toast before the full number is typed.
        type(real, R.id.et_idcard, "1101");
        real.findViewById(R.id.btn_sumbit).performClick();
        until(() -> "Please enter a valid ID card number".equals(toast()));
        type(real, R.id.et_idcard, "110101199001011234");
        real.findViewById(R.id.btn_sumbit).performClick();
        until(() -> "Verified".equals(toast()));
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        // The status is read from a newly built PersonalActivity so it comes from a load made
        // after verifying.
        assertEquals("认证成功", text(personal, R.id.tv_status));
    }
}

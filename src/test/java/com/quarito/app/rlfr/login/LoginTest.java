/*
 * Drives the login screen as if after a cold start. Setup resets static app state, runs the splash
 * screen and checks that it hands off to the main screen. A plain host activity then asks
 * LoginUtil to open login for a result, and the login screen is built from exactly the intent that
 * was started. Each test types credentials and taps login, then waits, because the answer arrives
 * asynchronously. The seed user must end with RESULT_OK and stored keys; a wrong password must
 * leave the screen open with no keys.
 */
package com.quarito.app.rlfr.login;

import static com.quarito.app.activity.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quarito.app.R;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.util.login.LoginUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signing in on the Q login screen, opened the way the screens open it (LoginUtil) once the splash
 * screen has started the app; the signed request that follows the login must be accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A static class rule, so the server runs and its URL properties are set before setup loads
     * any app class; the server is reset once per class, and both tests share its state.
     */
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private LoginActivity login;

    @Before
    public void openLogin() {
        // This must run before the splash screen is built, or a user or a tap time left by an
        // earlier test could leak in and swallow the login tap.
        FreshProcess.reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the started intent is checked afterwards; the request code is just passed through.
        LoginUtil.goLoginActivityForResult(host, 10005);
        Intent toLogin = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("com.quarito.app.activity.MainActivity", main.getComponent().getClassName());
        // Building from toLogin hands the login screen whatever extras LoginUtil put on the
        // intent.
        login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click only starts the request, so callers must wait before asserting.
        login.findViewById(R.id.login_login_btn).performClick();
    }

    @Test
    public void seedUserSignsIn() throws Exception {
        String[] seed = StandInServerRule.seedUser();
        signIn(seed[0], seed[1]);
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(UserInfoModel.getInstance().getAccessKey().isEmpty());
        assertFalse(UserInfoModel.getInstance().getSecretKey().isEmpty());
        // A default of 0 makes a missing "result" extra fail this check instead of passing.
        assertEquals(1000, shadowOf(login).getResultIntent().getIntExtra("result", 0));
        // the login screen says nothing (a screen of an earlier class can still toast in this process)
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Compares by identity, so only toasts raised from this login screen count.
            assertNotSame(login, ReflectionHelpers.getField(t, "mContext"));
        }
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        String[] seed = StandInServerRule.seedUser();
        signIn(seed[0], seed[1] + "x");
        // Waiting on the error toast confirms the failed answer has been handled before the state
        // is checked.
        await(() -> ShadowToast.showedToast("Wrong account or password"));

        assertFalse(login.isFinishing());
        assertTrue(UserInfoModel.getInstance().getAccessKey().isEmpty());
    }
}

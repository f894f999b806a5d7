/*
 * Robolectric tests of the login screen against the server StandInServerRule runs. Before each
 * test the utilities are bound and the user info is replaced with an empty LoginBeans, so every
 * test starts with no token. The logIn helper types the account and password, clicks login and
 * idles. Each test then checks which screen started, what token and login name were stored, and
 * which toast showed.
 */
package com.valsaza.moudleaicc;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudleaicc.activity.AiccMainActiivty;
import com.valsaza.moudleaicc.activity.LoginActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V login (/aiccCenter/login) through the LoginActivity screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VLoginTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void loggedOut() {
        Utils.init(RuntimeEnvironment.getApplication());
        // An empty LoginBeans replaces any login kept from another test, so the token checks start
        // from empty.
        UserInfoManger.Companion.getInstance().setUserInfo(new LoginBeans());
    }

    private static LoginActivity logIn(String account, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_psd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        // idle runs before the screen is returned, so the assertions see what the click led to.
        idle();
        return screen;
    }

    @Test
    public void seedUserLogsInAndReachesTheHub() {
        // seedUser returns the seed account first and its password second.
        String[] seed = StandInServerRule.seedUser();
        LoginActivity screen = logIn(seed[0], seed[1]);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AiccMainActiivty.class.getName(), next.getComponent().getClassName());
        assertTrue(!TextUtils.isEmpty(UserInfoManger.Companion.getInstance().getToken()));
        assertEquals(seed[0], UserInfoManger.Companion.getInstance().getLoginName());
    }

    @Test
    public void wrongPasswordStaysOnTheScreen() {
        LoginActivity screen = logIn(StandInServerRule.seedUser()[0], "Wrong999");
        // A refused login starts no screen and leaves the token empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(UserInfoManger.Companion.getInstance().getToken()));
        toasted("Wrong account or password");
    }

    @Test
    public void emptyPasswordSendsNothing() {
        // An empty password is caught on the screen with a toast, and no screen is started.
        LoginActivity screen = logIn(StandInServerRule.seedUser()[0], "");
        toasted("请输入密码");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

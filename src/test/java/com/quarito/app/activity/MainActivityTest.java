package com.quarito.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarito.app.R;
import com.quarito.app.newadd.fragment.HomePageFragmentNew;
import com.quarito.app.newadd.fragment.NewOTCFragment;
import com.quarito.app.newadd.fragment.NewProperFragment;
import com.quarito.app.newadd.fragment.NewTradeFragment;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.support.FreshProcess;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.user.fragment.UserFragmentNew;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The Q hub: the launcher hands on to MainActivity, and each of its five tabs shows the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainActivityTest {

    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** Each test is a fresh start of the app: no user in memory, no sticky events left over. */
    @Before
    public void freshProcess() {
        startFresh();
    }

    public static void startFresh() {
        FreshProcess.reset();
    }

    /** The screens a test opened are closed again, so their fragments leave the event bus. */
    @After
    public void closeScreens() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            if (c.get() instanceof MainActivity) {
                // pages leave the user's sight first, as when the pager moves off them: the trade
                // tab stops its once-a-second refresh only then
                for (Fragment f : ((MainActivity) c.get()).getSupportFragmentManager().getFragments()) {
                    f.setUserVisibleHint(false);
                }
            }
        }
        // the answers still on their way arrive while their screens are alive (one that came after
        // its screen had gone would reach a fragment with no context in a later test)
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 25 || (FreshProcess.requestsInFlight() && System.currentTimeMillis() < end); i++) {
            ShadowLooper.idleMainLooper();
            pause(20);
        }
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Test
    public void splashHandsOnToMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeTabListsTheMarkets() {
        MainActivity main = openHub();
        View home = fragment(main, HomePageFragmentNew.class).getView();
        View rises = home.findViewById(R.id.rl_gain);
        // the seed pairs: AICC/USDT rose most (0.48 -> 0.50), BTC/USDT trades at 42000
        await(() -> hasText(rises, "AICC/USDT") && hasText(rises, "4.17%") && hasText(home, "BTC/USDT")
                && hasText(home, "42000.00"));
    }

    @Test
    public void tradeTabAsksForLoginThenShowsThePairAndTheBalance() {
        MainActivity main = openHub();
        await(() -> hasText(fragment(main, HomePageFragmentNew.class).getView(), "BTC/USDT"));
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_trade).performClick();
        View trade = fragment(main, NewTradeFragment.class).getView();
        TextView last = trade.findViewById(R.id.trade_last_price);
        TextView available = trade.findViewById(R.id.trade_down_val1);
        await(() -> "42000.00".equals(last.getText().toString()) && "0.23".equals(available.getText().toString()));
        assertEquals(1, main.getCurrentPage());
    }

    @Test
    public void otcTabListsTheMerchantsAdverts() {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_otc).performClick();
        View otc = fragment(main, NewOTCFragment.class).getView();
        await(() -> hasText(otc, "Satoshi OTC") && hasText(otc, "2.5 BTC"));
        assertEquals(2, main.getCurrentPage());
    }

    @Test
    public void assetsTabShowsTheWalletValue() {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_proper);
        main.findViewById(R.id.text_proper).performClick();
        View assets = fragment(main, NewProperFragment.class).getView();
        // 10000 USDT + 1 BTC x 42000 + 10 ETH x 2200 + 5000 AICC x 0.5 = 76500 USDT = 535500 CNY
        await(() -> hasText(assets, "535500.00 CNY"));
        assertTrue(hasText(assets, "1.82142857 BTC"));
    }

    @Test
    public void meTabShowsTheLoggedInAccount() {
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
        main.findViewById(R.id.text_user).performClick();
        View me = fragment(main, UserFragmentNew.class).getView();
        TextView account = me.findViewById(R.id.text_acconut);
        await(() -> StandInServerRule.seedUser()[0].equals(account.getText().toString()));
        assertEquals(View.VISIBLE, account.getVisibility());
    }

    // ---- helpers ----

    /** Starts the app at its launcher and opens the MainActivity it hands on to. */
    public static MainActivity openHub() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Taps a tab that needs a login, logs the seed user in on the login screen it opens, and hands the
     * result back to MainActivity, as the system would.
     */
    public static void logInFrom(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, request.intent).setup();
        OPENED.add(controller);
        LoginActivity login = controller.get();
        String[] seed = StandInServerRule.seedUser();
        ((EditText) login.findViewById(R.id.login_account)).setText(seed[0]);
        ((EditText) login.findViewById(R.id.login_password)).setText(seed[1]);
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        ShadowActivity shadow = shadowOf(login);
        shadowOf(main).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in MainActivity");
    }

    /**
     * The screen of that type among those started, waited for (what the app starts meanwhile, such as a
     * login screen that an answer sent before the login asks for, is passed over).
     */
    public static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs the main looper until the condition holds (the app's requests answer on other threads), its
     * clock moving so that what the app posts with a delay runs too.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            pause(20);
        }
        fail("timed out waiting for the screen");
    }

    /** True when a TextView in the tree shows the text (or a text containing it). */
    public static boolean hasText(View v, String text) {
        if (v == null) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

package com.quarito.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.support.StandInServerRule;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: "runs the app". Starts the launcher Activity of the manifest (or -Dapp.activity=FQCN)
 * under Robolectric, prints its view tree and writes a PNG of its window to target/screenshots/.
 * The app's back end is the stand-in server (stubs/server), started first on this machine; the
 * app's base-URL settings point at it.
 * -Dapp.login=account:password signs in first, on the login screen that the hub's trade tab opens (a V
 * screen: on the V login screen).
 * -Dapp.extra=key=value,... gives the screen string extras; a tap of -Dapp.click that opens a screen is followed.
 * Run: mvn -Prun-app test   (or: mvn test -Dtest=AppLauncher)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        System.out.println("=== stand-in server: Q " + System.getProperty("quarito.server")
                + ", V " + System.getProperty("quarito.vserver"));
        Intent intent;
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest; pass -Dapp.activity=FQCN");
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // -Dapp.extra=key=value,...: string extras of the started screen
        for (String kv : System.getProperty("app.extra", "").split(",")) {
            if (kv.indexOf('=') > 0) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        String login = System.getProperty("app.login", "");
        // a screen deeper than the hub: sign in on the hub first, as the user got there
        boolean hubFirst = !login.isEmpty() && !name.isEmpty() && !name.endsWith(".MainActivity");
        if (hubFirst && name.startsWith("com.valsaza.")) {
            logInV(login);
        } else if (hubFirst) {
            Intent hub = Shadows.shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
            logIn(Robolectric.buildActivity(MainActivity.class, hub).setup().get(), login);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        // a screen that hands on to another and finishes (the splash screen): follow it
        Intent next;
        while (controller.get().isFinishing()
                && (next = Shadows.shadowOf(controller.get()).getNextStartedActivity()) != null) {
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            controller = Robolectric.buildActivity(cls, next).setup();
            settle();
        }
        Activity activity = controller.get();
        if (!login.isEmpty() && !hubFirst) logIn(activity, login);
        // -Dapp.click=id1,id2: taps these views in turn (e.g. a tab) before the view tree is printed
        for (String id : System.getProperty("app.click", "").split(",")) {
            if (id.isEmpty()) continue;
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            // a view of the showing dialog (a start-up notice) is the one the user sees and taps first
            android.app.Dialog shown = showingDialog();
            View v = shown != null ? shown.findViewById(res) : null;
            if (v == null) v = activity.findViewById(res);
            if (v == null) throw new IllegalArgumentException("no view with id " + id);
            v.performClick();
            settle();
            // a tap that opens another screen: follow it
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            if (opened != null && opened.getComponent() != null) {
                cls = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
                controller = Robolectric.buildActivity(cls, opened).setup();
                settle();
                activity = controller.get();
            }
        }
        View root = activity.getWindow().getDecorView();
        // a dialog that the taps opened (a bottom sheet) is what the user sees then: its window is drawn
        android.app.Dialog dialog = showingDialog();
        if (dialog != null) root = dialog.getWindow().getDecorView();

        System.out.println("=== " + cls.getName() + " view tree ===");
        dump(root, "", activity.getResources());

        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        String click = System.getProperty("app.click", "");
        File png = new File(dir, cls.getSimpleName() + (click.isEmpty() ? "" : "-" + click.replace(',', '-')) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + png.getAbsolutePath());
        controller.pause().stop().destroy();
    }

    /** The dialog the user sees over the screen, or null. */
    private static android.app.Dialog showingDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A V screen: signs in on the V login screen first, as the V hub's login gate sends the user there. */
    private static void logInV(String login) throws InterruptedException {
        int colon = login.indexOf(':');
        if (colon < 0) throw new IllegalArgumentException("app.login is account:password");
        Activity screen = Robolectric.buildActivity(com.valsaza.moudleaicc.activity.LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_account)).setText(login.substring(0, colon));
        ((EditText) screen.findViewById(R.id.et_psd)).setText(login.substring(colon + 1));
        screen.findViewById(R.id.btn_login).performClick();
        settle();
        if (android.text.TextUtils.isEmpty(com.gardatra.core.net.rxEasyHttp.UserInfoManger.Companion.getInstance().getToken())) {
            throw new IllegalStateException("the V login did not go through");
        }
        // the hub that the login screen starts is the one the launcher opens next
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps the trade tab, fills in the login screen it opens, submits, and hands the result back. */
    private static void logIn(Activity activity, String login) throws InterruptedException {
        int colon = login.indexOf(':');
        if (colon < 0) throw new IllegalArgumentException("app.login is account:password");
        activity.findViewById(R.id.text_trade).performClick();
        settle();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("the trade tab opened no login screen");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) screen.findViewById(R.id.login_account)).setText(login.substring(0, colon));
        ((EditText) screen.findViewById(R.id.login_password)).setText(login.substring(colon + 1));
        screen.findViewById(R.id.login_login_btn).performClick();
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        if (!screen.isFinishing()) throw new IllegalStateException("the login did not go through");
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Shadows.shadowOf(activity).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        settle();
        // what the login started on its way is behind the user now, not a screen the next tap opens
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Lets the screen's requests to the stand-in server come back and be shown. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void dump(View v, String indent, Resources res) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(res.getResourceEntryName(v.getId())); } catch (Resources.NotFoundException ignored) { }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", res);
        }
    }
}

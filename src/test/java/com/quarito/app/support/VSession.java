package com.quarito.app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans;
import com.gardatra.core.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the V tests share: the seed user logged in as the V login screen does, form posts to the
 * V port of the stand-in server (see {@link StandInServerRule}) with the user's token, and runs of
 * the main looper, on which the answers arrive from the IO thread; a fresh process for the V hub and
 * the finding of views by what they show.
 */
public final class VSession {
    private VSession() {
    }

    /** Logs the seed user in as the login screen does: POST login, keep the answer's LoginBeans. */
    public static void logIn() throws Exception {
        String[] seed = StandInServerRule.seedUser();
        logIn(seed[0], seed[1]);
    }

    /** Logs an account in as the login screen does. */
    public static void logIn(String account, String password) throws Exception {
        String form = "loginname=" + URLEncoder.encode(account, "UTF-8") + "&password=" + MD5Util.stringToMD5(password);
        JsonObject data = data(post("login", form, null));
        UserInfoManger.Companion.getInstance().setUserInfo(new Gson().fromJson(data, LoginBeans.class));
    }

    /** Posts a V form with the token of the logged-in user and returns the answer's text. */
    public static String post(String method, String form) throws Exception {
        return post(method, form, UserInfoManger.Companion.getInstance().getToken());
    }

    /** Posts a V form with the given session key (another account's), or none. */
    public static String post(String method, String form, String token) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("quarito.vserver") + "/api/" + method).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null && !token.isEmpty()) con.setRequestProperty("token", token);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The answer's "data" object (null when it is not one). */
    private static JsonObject data(String answer) {
        JsonObject json = new JsonParser().parse(answer).getAsJsonObject();
        return json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
    }

    /**
     * Runs the main looper, its clock moving (delayed posts run), for a second at least and then until
     * no request of the app is on its way and nothing is due on the looper (15 seconds at most): the
     * answers on a loaded machine arrive before the test looks.
     */
    public static void idle() {
        okhttp3.Dispatcher calls = EasyHttp.getOkHttpClient().dispatcher();   // the one of every client EasyHttp builds
        long end = System.currentTimeMillis() + 15000;
        for (int i = 0, quiet = 0; (i < 50 || quiet < 5) && System.currentTimeMillis() < end; i++) {
            step();
            quiet = calls.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /** Runs the main looper, its clock moving, until the condition holds (15 seconds at most). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) step();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a toast that says the text, and fails without one (another answer's toast may come after it). */
    public static void toasted(String text) {
        until(() -> ShadowToast.showedToast(text));
        if (!ShadowToast.showedToast(text)) throw new AssertionError("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast());
    }

    /** 20 ms of the main looper's clock, and as much of the wall clock for the other threads. */
    private static void step() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /**
     * A fresh process: FragmentFactory keeps the hub's tabs for the life of the process, and ARouter
     * (initialised once per JVM) would start screens from the first test's application.
     */
    public static void freshProcess() throws Exception {
        for (java.lang.reflect.Field f : com.valsaza.moudleaicc.fragment.FragmentFactory.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the V hub as a user does on a fresh install: it opens with the latest notice, which shows its
     * text in a readable colour and closes with its OK button, leaving the hub usable.
     */
    public static org.robolectric.android.controller.ActivityController<com.valsaza.moudleaicc.activity.AiccMainActiivty> openHub() {
        UserInfoManger.Companion.getInstance().setNewNoticeId("");   // the store outlives a test: no notice read yet
        org.robolectric.android.controller.ActivityController<com.valsaza.moudleaicc.activity.AiccMainActiivty> hub =
                Robolectric.buildActivity(com.valsaza.moudleaicc.activity.AiccMainActiivty.class).setup().visible();
        android.app.Dialog[] notice = new android.app.Dialog[1];
        until(() -> (notice[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(com.valsaza.moudleaicc.R.id.tv_ok_noticeDialog) != null).findFirst().orElse(null)) != null);
        if (notice[0] == null) throw new AssertionError("no notice at the hub's start");
        TextView text = notice[0].findViewById(com.valsaza.moudleaicc.R.id.tv_content_noticeDialog);
        if (text.getText().length() == 0 || text.getCurrentTextColor() == 0xb3ffffff) throw new AssertionError("the notice can't be read");
        notice[0].findViewById(com.valsaza.moudleaicc.R.id.tv_ok_noticeDialog).performClick();
        if (notice[0].isShowing()) throw new AssertionError("the notice does not close");
        return hub;
    }

    /** Opens, shown, the screen that the given one started last. */
    public static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, i).setup().visible().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, which must be a screen of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return type.cast(next(from));
    }

    /** The started screen of that class, if any (the others started meanwhile are dropped). */
    public static Intent startedScreen(Class<?> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** The first view under root (itself included) that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root that shows exactly that text, or null. */
    public static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the view that opens the V gallery (PictureSelector) and answers it with a picture of the user's. */
    public static void pickPicture(Activity screen, int tap) throws java.io.IOException {
        screen.findViewById(tap).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setCompressPath(photo.getPath());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(
                new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
    }
}

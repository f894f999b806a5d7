package com.quarito.app.newadd.activity;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.MainActivityTest;
import com.quarito.app.hallcoin.dialog.PayDialog;
import com.quarito.app.rlfr.QSigninTest;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.register.ChoiceCountryActivity;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.user.fragment.UserFragmentNew;
import com.quarito.app.user.setting.SettingActivity;
import com.quarito.app.user.setting.UserMPwdActivity;
import com.quarito.app.util.NoDoubleClickUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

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

/** The Q security centre, real-name verification and VIP screens, from the Me tab of the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QSecurityTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    /**
     * The seeded account's phone number; its password is Test1234, as the logins here use.
     */
    private static final String SEED = "13800000000";
    /**
     * The Me tab's root view from the latest openMeAs; each call replaces it.
     */
    private View me;

    @Before
    public void openMe() {
        // Resets the server before logging in, so the seed account has its seeded password and
        // bindings.
        StandInServerRule.call("reset");
        openMeAs(SEED, "Test1234");
    }

    /** Logs the account in on the login screen, starts the app (which keeps the login) and keeps its Me tab. */
    private void openMeAs(String account, String password) {
        // Clears the stored user data so no earlier login is reused and the login below must
        // succeed.
        com.quarito.app.base.BaseApplication.spManager.clearUserData("abs_user_data");
        MainActivityTest.startFresh();
        // Runs the launcher screen first, as the app does on start.
        Robolectric.buildActivity(com.quarito.app.activity.SplashActivity.class).setup(); // the app starts at its launcher
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_login_btn).performClick();
        // The login screen finishes once the server accepts the credentials.
        await(login::isFinishing);
        MainActivity main = MainActivityTest.openHub();
        main.findViewById(R.id.text_user).performClick();
        // Keeps the Me tab's view, which fromMe and safe tap rows of.
        me = MainActivityTest.fragment(main, UserFragmentNew.class).getView();
    }

    @Test
    public void settingsOpenedAgainAfterALanguageChangeShowTheVersionAndCheckIt() {
        // Registers package info for the app's package with version 1.0, so the settings screen
        // has a version name to read.
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.btop.trade";
        installed.versionName = "1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        com.quarito.app.NormalPar.M_RECREATE = 1; // as LanguageActivity leaves it
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the version row starts the check and shows the Loading dialog while it runs.
        tap(settings, R.id.user_setting_version);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.quarito.app.base.Loading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The version text ends with the installed package's version name.
        assertTrue(text(settings, R.id.user_setting_version_code).endsWith("1.0"));
    }

    @Test
    public void questionTypePickedInTheChooserIsShownAndSent() throws Exception {
        TestActivity ask = Robolectric.buildActivity(TestActivity.class).setup().get();
        tap(ask, R.id.question_type_choice);
        // The question type row starts the chooser for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(QuestionTypeActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // the chooser hands back the row tapped, as QuestionTypeActivity does
        Intent picked = new Intent().putExtra("question", s(R.string.question_list_coin)).putExtra("questionid", "3");
        // Answers the chooser request with the coin question's text and its id 3.
        shadowOf(ask).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        assertEquals(s(R.string.question_list_coin), text(ask, R.id.text_question_type));
        type(ask, R.id.question_content, "My deposit has not arrived yet");
        tap(ask, R.id.btn_commit);
        // Waits for the server's newest question to carry the chosen id as its type; the value is
        // null until the question is stored.
        await(() -> "3".equals(lastQuestion("ftype")));
        assertEquals("My deposit has not arrived yet", lastQuestion("fdesc"));
    }

    @After
    public void close() {
        MainActivityTest.closeAll();
    }

    private static void tap(Activity a, int id) {
        // Resets the double-tap guard first, so taps in quick succession within a test are not
        // dropped.
        NoDoubleClickUtils.initLastClickTime();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Gives "" instead of null when no toast has shown, so callers can use equals and isEmpty.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Waits for a toast of that text. */
    private static void toasted(String text) {
        await(() -> text.equals(toast()));
        // Clears the toasts after the match, so a later wait for the same text needs a new toast.
        ShadowToast.reset();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the oldest started intent first; each intent read is consumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // passes over permission requests and a restart of the hub that came before
        while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds and sets up the screen with the intent, so its extras reach it as on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of the Me tab and opens the screen it starts. */
    private <T extends Activity> T fromMe(int row, Class<T> type) {
        // Resets the double-tap guard so the row tap is not swallowed.
        NoDoubleClickUtils.initLastClickTime();
        me.findViewById(row).performClick();
        // The Me view's context is the hub activity, so the intent is looked up among the hub's
        // started screens.
        return Robolectric.buildActivity(type, MainActivityTest.started((Activity) me.getContext(), type)).setup().get();
    }

    /**
     * Taps the view until it starts a screen of that type, and opens it: a tap the double-tap guard
     * swallows, or one made before the screen has its state from the server, starts nothing.
     */
    private static <T extends Activity> T tapOpen(Activity from, int id, Class<T> type) {
        // A one-element array so the lambda below can store the found intent.
        Intent[] found = {null};
        await(() -> {
            // Drains every started intent and keeps the last one of the wanted type.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            // Taps again only while nothing of that type has been started, so await retries the
            // tap until the screen opens or the wait fails.
            if (found[0] == null) tap(from, id);
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Hands an activity's result to the screen that started it (by the intent that started it). */
    private static void back(Activity from, Activity to) {
        // Uses the intent the screen was built from as the request key, so this matches only when
        // that screen was built from the same intent its caller started for a result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private NewUserSafeActivity safe() {
        NewUserSafeActivity safe = fromMe(R.id.user_lay_usersafe, NewUserSafeActivity.class);
        // A filled real-name status shows that the security centre has the server's user data.
        MainActivityTest.await(() -> !text(safe, R.id.tv_is_real).isEmpty());
        return safe;
    }

    /** A field of the server's user record of that account (read by reflection: the server lives outside the sandbox). */
    private static Object field(String account, String name) {
        try {
            // Gets the server's state object through the rule, then calls its findUser and reads a
            // public field by name.
            Object state = StandInServerRule.call("state");
            Object u = state.getClass().getMethod("findUser", String.class).invoke(state, account);
            return u.getClass().getField(name).get(u);
        } catch (ReflectiveOperationException e) {
            // A missing method or field fails the test with the reflective error attached.
            throw new AssertionError(e);
        }
    }

    /** A field of the newest question on the server, or null while there is none. */
    private static Object lastQuestion(String name) {
        try {
            Object state = StandInServerRule.call("state");
            // Reads the server's question table and returns the named field of its last row.
            Object table = state.getClass().getMethod("table", String.class).invoke(state, "qQuestions");
            java.util.List<?> rows = (java.util.List<?>) table.getClass().getMethod("all").invoke(table);
            // Gives null when the table has no rows, so a waiting caller keeps polling.
            return rows.isEmpty() ? null : ((java.util.Map<?, ?>) rows.get(rows.size() - 1)).get(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A Q request as the app sends it, with the logged-in user's access key; returns the answer's text. */
    private static String qPost(String path, String query) throws Exception {
        // Appends the logged-in user's access key to the query, which must already be URL-ready,
        // and sends the parameters in the URL of a POST.
        HttpURLConnection con = (HttpURLConnection) new URL(StandInServerRule.start() + path + "?" + query
                + "&accessKey=" + com.quarito.app.rlfr.UserInfoModel.getInstance().getAccessKey()).openConnection();
        con.setRequestMethod("POST");
        try (InputStream in = con.getInputStream()) {
            // Reads the whole answer as UTF-8 text.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String sms(String phone) {
        // The latest code the server sent to that phone; the tests wait while it is null.
        return StandInServerRule.smsCode(phone);
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void realNameByIdIsVerifiedAndShown() {
        ToRealActivity real = fromMe(R.id.user_lay_realname, ToRealActivity.class);
        type(real, R.id.real_input_name, "张三");
        type(real, R.id.real_input_cardid, "110101199001011234");
        // Submitting before the agreement is ticked is refused with the agreement toast.
        tap(real, R.id.commit);
        toasted(s(R.string.text_agree_bz));
        tap(real, R.id.check_lay);
        // A four-digit number fails the ID format check once the agreement is ticked.
        type(real, R.id.real_input_cardid, "1101");
        tap(real, R.id.commit);
        toasted("Please enter a valid ID card number");
        // An 18-character ID number passes the check, and the screen finishes after the server
        // verifies it.
        type(real, R.id.real_input_cardid, "110101199001011234");
        tap(real, R.id.commit);
        await(real::isFinishing);

        NewUserSafeActivity safe = safe();
        // The security centre now shows the verified status.
        await(() -> s(R.string.text_realed).equals(text(safe, R.id.tv_is_real)));
        // The arrow that opens verification is hidden once verified.
        assertEquals(View.GONE, safe.findViewById(R.id.iv_unreal).getVisibility());
        // the row now opens the one screen that shows the verified name
        assertEquals("张三", text(fromMe(R.id.user_lay_realname, HaveRealActivity.class), R.id.text_real_name));
    }

    /**
     * Fills a photo slot as the user does: the sheet's camera (its shot goes to a file that the
     * FileProvider hands out; the user backs out of it) or the album at once, then the crop.
     */
    private static void photo(PassportVerifyActivity p, int slot, boolean camera, File cropped) throws Exception {
        ImageView view = p.findViewById(slot);
        // Keeps the current drawable so the change after the upload can be detected by identity.
        Drawable before = view.getDrawable();
        tap(p, slot);
        // The slot tap shows a bottom sheet with camera and album buttons.
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (camera) {
            sheet.findViewById(R.id.btn_take_photo).performClick();
            ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
            // The camera request is an image capture whose output URI comes from the app's
            // FileProvider authority.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
            Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.btop.trade.fileprovider", out.getAuthority());
            // Cancels the camera, so the album is still needed afterwards.
            shadowOf(p).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        }
        sheet.findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        // The album button starts a pick request.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Writes a 32×18 PNG where the crop's output is read, before the crop result arrives.
        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", cropped);
        // The crop result carries no data; the screen reads the file it named.
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The sheet has closed by the time the crop result is handled.
        assertFalse(sheet.isShowing());
        await(() -> view.getDrawable() != before); // shown once the server has the upload
    }

    @Test
    public void aPassportsCountryIsPickedUnderItsOwnName() {
        // The unverified row opens the choice of verification type.
        ChooseVerifyTypeActivity choose = tapOpen(safe(), R.id.ll_unreal, ChooseVerifyTypeActivity.class);
        tap(choose, R.id.ll_type_passport);
        // The passport choice leads to the passport form.
        RealNameVerifyActivity form = tapOpen(choose, R.id.btn_next, RealNameVerifyActivity.class);
        ChoiceCountryActivity countries = tapOpen(form, R.id.ll_country, ChoiceCountryActivity.class);
        android.widget.ListView list = countries.findViewById(R.id.register_chose_country_code_list);
        // Taps the row of country code 679 by the index the sign-in test's helper gives; the form
        // then names that country.
        shadowOf(list).performItemClick(QSigninTest.eachCountryNameHasOneCode(list).indexOf("679"));
        // Passes the country list's result back to the form under the intent that started the
        // list.
        back(countries, form);
        // The form shows the country's name rather than its code.
        assertEquals("Fiji", text(form, R.id.text_country));
    }

    @Test
    public void passportPhotosAreSubmittedAndUnderReview() throws Exception {
        // Grants camera and storage permissions up front so the photo flow needs no permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewUserSafeActivity safe = safe();
        ChooseVerifyTypeActivity choose = tapOpen(safe, R.id.ll_unreal, ChooseVerifyTypeActivity.class);
        tap(choose, R.id.ll_type_passport);
        RealNameVerifyActivity form = tapOpen(choose, R.id.btn_next, RealNameVerifyActivity.class);
        type(form, R.id.et_real_name, "LiLei");
        type(form, R.id.et_passport_num, "E12345678");
        tap(form, R.id.btn_next);
        assertEquals(null, shadowOf(form).peekNextStartedActivity()); // no birth date chosen yet
        tap(form, R.id.ll_birth);
        // The birth date row opens a date picker dialog.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's month index starts at zero, so 0 is January.
        date.updateDate(1990, 0, 1);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PassportVerifyActivity photos = tapOpen(form, R.id.btn_next, PassportVerifyActivity.class);
        // The form marks the photo screen with type 1.
        assertEquals(1, photos.getIntent().getIntExtra("type", 0));
        // The negative-side slot is hidden for a passport, so two photos are needed.
        assertEquals(View.GONE, photos.findViewById(R.id.iv_passport_negative).getVisibility());

        // Reads the private static crop location by reflection; it holds a URI string.
        java.lang.reflect.Field where = PassportVerifyActivity.class.getDeclaredField("IMAGE_FILE_LOCATION");
        where.setAccessible(true);
        File cropped = new File(Uri.parse((String) where.get(null)).getPath()); // where the crop writes
        // Creates the folder so the PNG can be written there.
        cropped.getParentFile().mkdirs();
        // The first slot goes through the cancelled camera and then the album; the second goes
        // straight to the album.
        photo(photos, R.id.iv_passport_inside, true, cropped);
        photo(photos, R.id.iv_passport_handheld, false, cropped);
        tap(photos, R.id.btn_confirm);
        await(photos::isFinishing);
        // The photo screen finishes with RESULT_OK after the server takes the submission.
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // Each result handed back finishes the screen it reaches: first the form, then the type
        // choice, then the security centre reloads.
        back(photos, form);
        assertTrue(form.isFinishing());
        back(form, choose);
        assertTrue(choose.isFinishing());
        back(choose, safe);
        // The status now reads as under review.
        await(() -> s(R.string.text_realing).equals(text(safe, R.id.tv_is_real)));
        assertEquals(View.GONE, safe.findViewById(R.id.iv_unreal).getVisibility());
        // The server stored the birth date as 1990-01-1.
        assertEquals("1990-01-1", ((java.util.Map<?, ?>) field(SEED, "extra")).get("dateOfBirth"));
        // The server stored both uploaded images as one comma-separated list.
        assertEquals(2, ((java.util.Map<?, ?>) field(SEED, "extra")).get("identityImages").toString().split(",").length);
    }

    @Test
    public void phoneIsChangedTwice() {
        String[] phones = {"13900000001", "13900000002"};
        String old = SEED;
        // Two rounds: the first moves the seed number to ...001, the second moves ...001 to
        // ...002, each needing codes for both the old and the new phone.
        for (String phone : phones) {
            NewUserSafeActivity safe = safe();
            tap(safe, R.id.user_safe_bg_message);
            BindPhoneActivity bind = open(safe, BindPhoneActivity.class);
            tap(bind, R.id.btn_getcode_old);
            type(bind, R.id.text_phonenum_new, phone);
            tap(bind, R.id.btn_getcode_new);
            String o = old;
            // Waits until both phones have received a code.
            await(() -> sms(o) != null && sms(phone) != null);
            // Types a code that surely differs from the old phone's real code: 111111 when the
            // real one is 000000, otherwise 000000.
            type(bind, R.id.edit_phonecode_old, "000000".equals(sms(old)) ? "111111" : "000000");
            type(bind, R.id.edit_phonecode_new, sms(phone));
            tap(bind, R.id.register_register_btn);
            // With a wrong old-phone code the change is refused.
            toasted("Wrong SMS code of the bound phone");
            type(bind, R.id.edit_phonecode_old, sms(old));
            tap(bind, R.id.register_register_btn);
            await(bind::isFinishing);
            // The new phone is the bound one for the next round.
            old = phone;
        }
        NewUserSafeActivity safe = safe();
        // The bound phone is shown masked: first three digits, four stars, last four digits.
        assertEquals("139****0002", text(safe, R.id.user_phone_bind));
    }

    /** Opens the link of the mail the server sent to the address, as the user's browser would. */
    private static String openMailLink(String email) throws Exception {
        // The server gives the link of the mail it sent to that address; the link is fetched with
        // a plain GET.
        String link = (String) StandInServerRule.call("mailLink", email);
        HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void eMailIsBoundByTheLinkInTheMail() throws Exception {
        // the seed user's e-mail is unbound first (V's unbind screen's calls), then bound again from Q
        com.quarito.app.support.VSession.logIn();
        // Unbinding the e-mail needs both an SMS code for the seed phone and a mail code for the
        // bound address.
        com.quarito.app.support.VSession.post("SendUnbindPhoneCode", "");
        com.quarito.app.support.VSession.post("send_unbind_mail_code", "");
        com.quarito.app.support.VSession.post("mail_unbind", "phoneCode=" + sms(SEED) + "&emailCode="
                + StandInServerRule.emailCode("trader@example.com"));
        // The server now records the e-mail as unbound.
        assertEquals(false, field(SEED, "emailBound"));
        // Restarts the app and logs in again so the security centre reads the new unbound state.
        MainActivityTest.closeAll();
        openMeAs(SEED, "Test1234");
        NewUserSafeActivity safe = safe();
        // The e-mail row shows the not-bound text.
        await(() -> s(R.string.text_no_bind).equals(text(safe, R.id.user_safe_email)));
        tap(safe, R.id.user_email_bind);
        BindEmailActivity bind = open(safe, BindEmailActivity.class);
        type(bind, R.id.forget_input_account, "not-a-mail");
        tap(bind, R.id.forget_button_confirm);
        // A string that is not a mail address is refused before any request.
        toasted(s(R.string.text_bind_email_coreect));
        type(bind, R.id.forget_input_account, "me@example.com");
        tap(bind, R.id.forget_button_confirm);
        // Ends the wait on either the sent-confirmation layout or a toast, so the check below
        // reports a failure toast instead of timing out.
        await(() -> bind.findViewById(R.id.send_sucess_lay).getVisibility() == View.VISIBLE || !toast().isEmpty());
        assertEquals("", toast());
        // The first opening of the link binds the address (code 200); a second one answers 300.
        assertTrue(openMailLink("me@example.com").contains("\"code\":200"));
        assertTrue(openMailLink("me@example.com").contains("\"code\":300")); // the link works once

        NewUserSafeActivity again = safe();
        await(() -> "me@example.com".equals(text(again, R.id.user_safe_email)));
    }

    @Test
    public void googleIsBoundWithTheCodeOfTheShownKeyAndThenGuardsTheLoginPassword() throws Exception {
        NewUserSafeActivity safe = safe();
        tap(safe, R.id.user_google_bind);
        BindGooleActivity bind = open(safe, BindGooleActivity.class);
        // The screen shows the key once the server has created it.
        await(() -> !text(bind, R.id.text_my).isEmpty());
        String code = StandInServerRule.googleCode(SEED);
        // Adding 500000 modulo 1000000 always yields a different six-digit code: 123456 becomes
        // 623456 and 987654 becomes 487654.
        type(bind, R.id.input_google_code, String.format("%06d", (Integer.parseInt(code) + 500000) % 1000000));
        tap(bind, R.id.google_bind_sure);
        toasted("Wrong Google code");
        type(bind, R.id.input_google_code, StandInServerRule.googleCode(SEED));
        tap(bind, R.id.google_bind_sure);
        await(bind::isFinishing);
        // Hands the bind screen's result back so the security centre refreshes the Google status.
        back(bind, safe);
        // The Google row now shows the bound text.
        await(() -> s(R.string.text_binding).equals(text(safe, R.id.user_google_bind_change)));

        // the login password change now asks for the Google code too
        tap(safe, R.id.user_safe_bg_login);
        UserMPwdActivity pwd = open(safe, UserMPwdActivity.class);
        // With Google bound, the login password screen shows the Google code field.
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.google_identify_lay).getVisibility());
        type(pwd, R.id.modify_pwd_input_old_pwd, "Test1234");
        type(pwd, R.id.modify_pwd_input_new_pwd, "Newpass99");
        type(pwd, R.id.modify_pwd_input_new_repwd, "Newpass99");
        tap(pwd, R.id.get_identify);
        await(() -> sms(SEED) != null);
        type(pwd, R.id.init_identify, sms(SEED));
        // Types a Google code that surely differs from the current one, so only the Google check
        // can fail.
        type(pwd, R.id.google_identify_code, "000000".equals(StandInServerRule.googleCode(SEED)) ? "111111" : "000000");
        tap(pwd, R.id.modify_pwd_ok);
        toasted("Wrong Google code");
        type(pwd, R.id.google_identify_code, StandInServerRule.googleCode(SEED));
        tap(pwd, R.id.modify_pwd_ok);
        // With the right SMS and Google codes the change goes through and the screen finishes.
        await(pwd::isFinishing);

        // and the trade password reset, with both codes
        tap(safe, R.id.user_safe_bg_trade);
        ResetTradePassWordActivity reset = open(safe, ResetTradePassWordActivity.class);
        type(reset, R.id.edit_trade_pass, "abc456");
        type(reset, R.id.edit_trade_pass_sure, "abc456");
        tap(reset, R.id.get_identify);
        await(() -> sms(SEED) != null);
        type(reset, R.id.init_identify, sms(SEED));
        type(reset, R.id.google_identify_code, StandInServerRule.googleCode(SEED));
        // Clears old toasts so the wait below sees the answer to this tap.
        ShadowToast.reset();
        tap(reset, R.id.modify_pwd_ok);
        await(() -> !toast().isEmpty());
        assertEquals("Trade password changed", toast());
        // The server stores the new trade password as MD5Util.encrypt of its text.
        assertEquals(com.quarito.app.rlfr.login.MD5Util.encrypt("abc456"), field(SEED, "tradePassword"));
    }

    @Test
    public void loginPasswordIsChangedAndTheNewOneLogsIn() {
        NewUserSafeActivity safe = safe();
        tap(safe, R.id.user_safe_bg_login);
        UserMPwdActivity pwd = open(safe, UserMPwdActivity.class);
        // The old password is wrong, while the new password and the SMS code are valid.
        type(pwd, R.id.modify_pwd_input_old_pwd, "Wrong1234");
        type(pwd, R.id.modify_pwd_input_new_pwd, "Newpass99");
        type(pwd, R.id.modify_pwd_input_new_repwd, "Newpass99");
        tap(pwd, R.id.get_identify);
        await(() -> sms(SEED) != null);
        type(pwd, R.id.init_identify, sms(SEED));
        tap(pwd, R.id.modify_pwd_ok);
        // Only the old password is refused, and the screen stays open for a retry.
        toasted("Wrong login password");
        type(pwd, R.id.modify_pwd_input_old_pwd, "Test1234");
        tap(pwd, R.id.modify_pwd_ok);
        await(pwd::isFinishing);
        LoginRecordActivity records = fromMe(R.id.login_record, LoginRecordActivity.class);
        tap(records, R.id.safe_set_record);
        // The security record lists the login password change.
        await(() -> MainActivityTest.hasText(records.findViewById(R.id.list_safe_set_record), "修改登录密码"));

        // Starts a fresh process and logs in from scratch to prove which password the server now
        // accepts.
        MainActivityTest.startFresh();
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, SEED);
        type(login, R.id.login_password, "Test1234");
        login.findViewById(R.id.login_login_btn).performClick();
        // The old password gets an error toast and the login screen stays open.
        await(() -> !toast().isEmpty());
        assertFalse(login.isFinishing());
        type(login, R.id.login_password, "Newpass99");
        com.quarito.app.support.FreshProcess.reset();
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        // The new password logs in and the login screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void tradePasswordIsSetThenChanged() throws Exception {
        // a new account has no trade password
        String account = "13700000009";
        // Sends a registration SMS to a new number through Q's unauthenticated endpoint.
        qPost("/app/v1/sendmsgNoOAuth.shtml", "phone=" + account);
        // Registers the number with that code and the password hashed by MD5Util.
        qPost("/app/v1/register.shtml", "loginname=" + account + "&type=0&code=" + sms(account)
                + "&loginpassword=" + com.quarito.app.rlfr.login.MD5Util.encrypt("Pass1234"));
        MainActivityTest.closeAll();
        // Logs in as the new account; the Me tab now belongs to it.
        openMeAs(account, "Pass1234");
        NewUserSafeActivity safe = safe();
        // The trade password row shows not set for the new account.
        assertEquals(s(R.string.text_no_set), text(safe, R.id.user_safe_trade));
        tap(safe, R.id.user_safe_bg_trade);
        com.quarito.app.user.setting.SetTradePwdActivity set = open(safe, com.quarito.app.user.setting.SetTradePwdActivity.class);
        tap(set, R.id.setting_trade_pwd_get_code);
        await(() -> sms(account) != null);
        type(set, R.id.setting_trade_pwd_input_code, sms(account));
        type(set, R.id.setting_trade_pwd_input_trdpwd, "abc123");
        type(set, R.id.setting_trade_pwd_input_retrdpwd, "abc123");
        tap(set, R.id.setting_trade_pwd_sure);
        await(set::isFinishing);
        back(set, safe);
        // Hands the set screen's result back; the row then masks the set password as eight stars.
        await(() -> "********".equals(text(safe, R.id.user_safe_trade)));

        tap(safe, R.id.user_safe_bg_trade);
        ResetTradePassWordActivity reset = open(safe, ResetTradePassWordActivity.class);
        type(reset, R.id.edit_trade_pass, "abc456");
        type(reset, R.id.edit_trade_pass_sure, "abc456");
        // Types a wrong SMS code before any code has been requested.
        type(reset, R.id.init_identify, "000000".equals(sms(account)) ? "111111" : "000000");
        tap(reset, R.id.modify_pwd_ok);
        // The reset is refused with the SMS code toast.
        toasted("Wrong SMS code");
        tap(reset, R.id.get_identify);
        await(() -> sms(account) != null);
        type(reset, R.id.init_identify, sms(account));
        tap(reset, R.id.modify_pwd_ok);
        await(reset::isFinishing);
        // The stored trade password is MD5Util.encrypt of the new one.
        assertEquals(com.quarito.app.rlfr.login.MD5Util.encrypt("abc456"), field(account, "tradePassword"));
    }

    @Test
    public void vipLevelPointsAndRecordsAreShownAndVip6IsBought() throws Exception {
        // points come from the steps the rules list: a verified real name gives 500
        assertTrue(qPost("/app/v1/realNameAuth.shtml", "name=Li&type=1&idenNo=E1234567&country=China").contains("\"code\":200"));
        LevelActivity level = fromMe(R.id.user_lay_level, LevelActivity.class);
        // The level screen shows VIP0 with the 500 points just earned.
        await(() -> "VIP0".equals(text(level, R.id.text_vip)));
        assertEquals("500积分", text(level, R.id.text_jf));

        tap(level, R.id.score_record);
        ScoresGetRecordActivity records = open(level, ScoresGetRecordActivity.class);
        // The pull-to-refresh wrapper holds the real ListView, whose adapter gives the rows.
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.list_getscore_record)).getRefreshableView();
        // Header rows come first, so the first record sits at the header count; its view is built
        // straight from the adapter to read its text.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && hasText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "实名认证")
                && hasText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "500"));

        tap(level, R.id.ll_vip_rules);
        VIPActivity vip = open(level, VIPActivity.class);
        // VIP6 is priced at 1000 USDT.
        assertEquals("1000 USDT", text(vip, R.id.text_price));
        // Two purchase attempts: a wrong trade password first, then the right one.
        for (String pwd : new String[]{"999999", "123456"}) {
            tap(vip, R.id.btn_buy_vip);
            PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
            dialog.getM_inputPwd().setText(pwd);
            dialog.findViewById(R.id.dialog_positive).performClick();
            // Only the wrong attempt is followed by a wait for its refusal toast.
            if (pwd.equals("999999")) toasted("Wrong trade password");
        }
        // The server has raised the seed account to level 6.
        await(() -> Integer.valueOf(6).equals(field(SEED, "level")));
        LevelActivity after = fromMe(R.id.user_lay_level, LevelActivity.class);
        await(() -> "VIP6".equals(text(after, R.id.text_vip)));
        // The level screen opened again is a new instance, and it shows VIP6.
        assertNotSame(level, after);
    }
}

package com.valsaza.moudlemy;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.next;
import static com.quarito.app.support.VSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.utils.PreferenceUtils;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudlemy.activity.activity.PersonalActivity;
import com.valsaza.moudlemy.activity.activity.verified.AiccVerifiedActivity;
import com.valsaza.moudlemy.activity.activity.verified.CertificationActivity;
import com.valsaza.moudlemy.activity.activity.verified.ChooseActivity;
import com.valsaza.moudlemy.activity.activity.verified.ManualActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** V real-name verification (PersonalActivity and the screens it opens) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    private String account;

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
        // each test starts from a user without a submission
        StandInServerRule.call("reset");
        // The seed user's first element is kept as account, so the review call can name whose
        // submission to reject.
        account = StandInServerRule.seedUser()[0];
        VSession.logIn();
    }

    /** Taps a photo area of the manual form and answers the gallery with a picture, which is uploaded. */
    private static void takePhoto(Activity manual, int area, int shown) throws Exception {
        VSession.pickPicture(manual, area);
        // Polls with idle() at most 100 times until the preview view shows. The assert that
        // follows then reports a preview that never appeared as a failure instead of looping on.
        for (int i = 0; i < 100 && manual.findViewById(shown).getVisibility() != View.VISIBLE; i++) idle();
        assertEquals(View.VISIBLE, manual.findViewById(shown).getVisibility());
    }

    /** Taps the row and confirms its wheel's first entry. */
    private static void pick(Activity form, int row) {
        form.findViewById(row).performClick();
        // Confirming without turning the wheel keeps its first entry, which is why the form later
        // shows the first document type and the first region.
        VSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void manualVerificationIsSubmittedAndUnderReview() throws Exception {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        // A user without a submission shows the start label, and rl_rz is the entry to
        // verification.
        assertEquals("去认证", ((TextView) personal.findViewById(R.id.tv_status)).getText().toString());
        personal.findViewById(R.id.rl_rz).performClick();
        ChooseActivity choose = next(personal, ChooseActivity.class);
        choose.findViewById(R.id.iv_rengong).performClick();

        AiccVerifiedActivity form = next(choose, AiccVerifiedActivity.class);
        // the birth date comes from a picker; the document type and then the region are picked
        ((TextView) form.findViewById(R.id.tv_time)).setText("1990-01-01");
        pick(form, R.id.tv_idcard);
        pick(form, R.id.tv_china);
        // These labels are the first entries of the two wheels, as left by pick.
        assertEquals("身份证", ((TextView) form.findViewById(R.id.tv_idcard)).getText().toString());
        assertEquals("中国", ((TextView) form.findViewById(R.id.tv_china)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_card)).setText("110101199001011234");
        // Next only moves on to the photo screen; nothing is submitted yet.
        form.findViewById(R.id.btn_next).performClick();

        ManualActivity manual = next(form, ManualActivity.class);
        // Four areas are filled, each paired with its own preview view that must become visible
        // once its picture is in.
        takePhoto(manual, R.id.rl_card_zheng, R.id.iv_card_zheng_s);
        takePhoto(manual, R.id.rl_idcard_fan, R.id.iv_card_fan_s);
        takePhoto(manual, R.id.rl_idcard_ren_zheng, R.id.iv_renxiang_zheng_s);
        takePhoto(manual, R.id.rl_idcard_ren_fan, R.id.iv_renxiang_fan_s);
        manual.findViewById(R.id.btn_shenhe).performClick();
        idle();
        // Submitting closes the photo screen and opens the result screen.
        assertTrue(manual.isFinishing());

        CertificationActivity result = next(manual, CertificationActivity.class);
        // After a fresh submission, the result screen offers finishing, not a new attempt.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_finish).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_again).getVisibility());

        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
        // While the submission is under review, the entry is not clickable, so no second
        // submission can be started from it.
        assertFalse(again.findViewById(R.id.rl_rz).isClickable());
    }

    @Test
    public void aRejectedVerificationCanBeSubmittedAgain() throws Exception {
        // Places a passport submission straight on the server with four image names, without going
        // through the screens.
        post("identityByPassport", "name=Li&code=E1234567&ftype=1&dateOfBirth=1990-01-01&fcountry=China"
                + "&imageAdd=a.png,b.png,c.png,d.png");
        // reviewRealName with false rejects the submission, and the call's Boolean answer must be
        // true for the test to go on.
        assertTrue((Boolean) StandInServerRule.call("reviewRealName", account, false));

        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        assertEquals("审核失败请重新提交审核", ((TextView) personal.findViewById(R.id.tv_status)).getText().toString());
        personal.findViewById(R.id.rl_rz).performClick();
        // With a rejected submission, the entry opens the result screen directly instead of the
        // choose screen.
        CertificationActivity result = next(personal, CertificationActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_again).getVisibility());
        result.findViewById(R.id.btn_again).performClick();
        // Trying again must lead back to the choose screen.
        next(result, ChooseActivity.class);
    }
}

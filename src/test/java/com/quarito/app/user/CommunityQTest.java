package com.quarito.app.user;

import static com.quarito.app.activity.MainActivityTest.await;
import static com.quarito.app.activity.MainActivityTest.closeAll;
import static com.quarito.app.activity.MainActivityTest.started;
import static com.quarito.app.activity.MainActivityTest.logInFrom;
import static com.quarito.app.activity.MainActivityTest.openHub;
import static com.quarito.app.activity.MainActivityTest.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.newadd.activity.OnlineQAActivity;
import com.quarito.app.newadd.activity.QADetailAtivity;
import com.quarito.app.newadd.activity.QARecordsAtivity;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.util.NoDoubleClickUtils;
import com.quarito.app.user.setting.UserRecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Q's invite page and help questions, logged in through the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CommunityQTest {
    /**
     * The server's seed reset happens once per class, so the question id used below relies on no
     * earlier test in this class having asked a question.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() {
        // The fresh start has to come before the hub opens so no earlier test's user or screens
        // remain.
        startFresh();
        MainActivity main = openHub();
        logInFrom(main, R.id.text_trade);
    }

    @After
    public void close() {
        closeAll();
    }

    /**
     * Polls until the shadow ListView has created child views for the adapter's rows and their
     * count equals rows exactly; asking for 2 therefore keeps waiting while only 1 row is shown.
     */
    private static ListView populated(ListView list, int rows) {
        await(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == rows;
        });
        return list;
    }

    @Test
    public void theInvitePageShowsTheCodeAndQrAndShares() {
        // The page reads the logged-in user, so it only works after the login made in setup.
        UserRecommendActivity page = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        assertEquals("My invitation code: 100001", ((TextView) page.findViewById(R.id.text_my_code)).getText().toString());
        assertEquals("Invited: 0 friends", ((TextView) page.findViewById(R.id.recommend_person)).getText().toString());
        assertTrue(((ImageView) page.findViewById(R.id.ewm)).getDrawable() instanceof BitmapDrawable);
        // Clears the double-tap guard that the login tap in setup may have armed, so the share tap
        // is not swallowed.
        NoDoubleClickUtils.initLastClickTime();
        page.findViewById(R.id.share).performClick();
        assertEquals("分享功能不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionIsAskedAnsweredAndFollowedUpInTheRecords() {
        OnlineQAActivity ask = Robolectric.buildActivity(OnlineQAActivity.class).setup().get();
        TextView type = ask.findViewById(R.id.text_question_type);
        // The question types come from the server; committing before the default type is shown
        // would test an unloaded form.
        await(() -> "Registration".equals(type.getText().toString()));
        ((EditText) ask.findViewById(R.id.question_content)).setText("too short");
        NoDoubleClickUtils.initLastClickTime();
        ask.findViewById(R.id.btn_commit).performClick();
        // "too short" is 9 characters, one below the minimum of 10, so the commit is refused with
        // a toast; the second text, at 29 characters, passes.
        assertEquals("Please describe the question in at least 10 characters", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.question_content)).setText("I cannot receive the SMS code");
        NoDoubleClickUtils.initLastClickTime();
        ask.findViewById(R.id.btn_commit).performClick();
        // A successful commit moves on to the records screen, and its intent is reused to build
        // that screen.
        Intent records = started(ask, QARecordsAtivity.class);

        // "1" is the id the question just asked receives as the first one since the class's reset.
        StandInServerRule.call("answerQuestion", "1", "Please check the number");
        QARecordsAtivity list = Robolectric.buildActivity(QARecordsAtivity.class, records).setup().get();
        ListView rows = populated(list.findViewById(R.id.list_qa_record), 1);
        assertEquals("I cannot receive the SMS code", ((TextView) rows.getChildAt(0).findViewById(R.id.question_content)).getText().toString());
        assertEquals("Answered", ((TextView) rows.getChildAt(0).findViewById(R.id.question_statues)).getText().toString());
        // the commit tap above armed the app-wide double-tap guard (500 ms); a user's next tap comes later
        NoDoubleClickUtils.initLastClickTime();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = started(list, QADetailAtivity.class);

        QADetailAtivity thread = Robolectric.buildActivity(QADetailAtivity.class, detail).setup().get();
        ListView lines = populated(thread.findViewById(R.id.list_qa_record), 1);
        assertEquals("Please check the number", ((TextView) lines.getChildAt(0).findViewById(R.id.text_answer_content)).getText().toString());
        ((EditText) thread.findViewById(R.id.content_question)).setText("It still does not come");
        // The follow-up goes into the same thread, so the list must grow from 1 line to 2.
        thread.findViewById(R.id.commit).performClick();
        populated(lines, 2);
        assertEquals("It still does not come", ((TextView) lines.getChildAt(1).findViewById(R.id.text_question_content)).getText().toString());
        // The first line keeps its "Answered" status after the follow-up is appended below it.
        assertEquals("Answered", ((TextView) lines.getChildAt(0).findViewById(R.id.question_statue)).getText().toString());
    }
}

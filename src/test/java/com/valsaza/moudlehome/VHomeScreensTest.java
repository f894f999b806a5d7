package com.valsaza.moudlehome;

import static com.quarito.app.support.VSession.idle;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudlehome.becoinnews.QuaritoNewsActivity;
import com.valsaza.moudlehome.community.CommunityActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The V home module's list screens show what the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class VHomeScreensTest {
    /**
     * A class rule, so one server serves both tests and nothing in this class resets its data
     * between them.
     */
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void init() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void communityListsTheActivities() {
        CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // The count is read after idle(), so this check relies on the server's answer having
        // reached the adapter by then.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void newsListsTheFlashes() {
        QuaritoNewsActivity screen = Robolectric.buildActivity(QuaritoNewsActivity.class).setup().visible().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

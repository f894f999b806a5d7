package com.valsaza.moudlehome;

import static com.quarito.app.support.VSession.idle;
import static com.quarito.app.support.VSession.post;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.quarito.app.support.VSession;
import com.valsaza.moudlehome.becoindividend.DividendActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dividend pool screen lists the seed user's holdings at the stand-in server and redeems shares of one. */
@RunWith(RobolectricTestRunner.class)
public class VDividendTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        VSession.logIn();
    }

    private static java.util.List<?> rows(DividendActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void redeemingPartOfAHoldingLeavesTheRest() throws Exception {
        post("stock", "stockAicc=500&payWord=" + MD5Util.stringToMD5("123456"));
        DividendActivity screen = Robolectric.buildActivity(DividendActivity.class).setup().visible().get();
        idle();
        assertEquals(1, rows(screen).size());
        assertEquals("500", ((getMyStockRecordBean) rows(screen).get(0)).getTotal());

        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.btn_hz).performClick();
        screen.getPopDialog().findViewById(R.id.tv_sms).performClick();
        idle();
        ((EditText) screen.getPopDialog().findViewById(R.id.et_fen)).setText("200");
        ((EditText) screen.getPopDialog().findViewById(R.id.et_psd)).setText("123456");
        ((EditText) screen.getPopDialog().findViewById(R.id.et_code)).setText(StandInServerRule.smsCode(StandInServerRule.seedUser()[0]));
        screen.getPopDialog().findViewById(R.id.btn_sure).performClick();
        idle();
        assertEquals("300", ((getMyStockRecordBean) rows(screen).get(0)).getTotal());
    }
}

package com.valsaza.moudlemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.net.rxEasyHttp.UserInfoManger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans;
import com.gardatra.core.utils.MD5Util;
import com.quarito.app.support.StandInServerRule;
import com.valsaza.moudlemy.activity.ShareFrActivity;
import com.valsaza.moudlemy.activity.activity.AddBankActivity;
import com.valsaza.moudlemy.activity.activity.AssetsActivity;
import com.valsaza.moudlemy.activity.activity.PayAccountActivity;
import com.valsaza.moudlemy.activity.activity.CurrencyActivity;
import com.valsaza.moudlemy.activity.activity.TransfersActivity;
import com.valsaza.moudlemy.activity.activity.MyTeamActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The "my" screens of V against the stand-in server, logged in as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    @ClassRule public static StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        String[] seed = StandInServerRule.seedUser();
        String body = "loginname=" + URLEncoder.encode(seed[0], "UTF-8") + "&password=" + MD5Util.stringToMD5(seed[1]);
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("quarito.vserver") + "/api/login").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String json;
        try (InputStream in = con.getInputStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject data = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
        UserInfoManger.Companion.getInstance().setUserInfo(new Gson().fromJson(data, LoginBeans.class));
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    @Test
    public void currencyPickerListsTheWithdrawableCoins() {
        Activity a = Robolectric.buildActivity(CurrencyActivity.class, new Intent()).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.rv_list);
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void myTeamShowsTheUsersId() {
        Activity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        idle();
        TextView id = a.findViewById(R.id.tv_userId_myTeam);
        assertTrue(id.getText().toString(), id.getText().toString().startsWith("ID:"));
        assertEquals("我的团队", ((TextView) a.findViewById(R.id.tv_title_common)).getText().toString());
    }

    @Test
    public void assetsShowTheTotalsAndTheCoinWallet() {
        Activity a = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        assertTrue(((TextView) a.findViewById(R.id.tv_cny)).getText().toString().startsWith("≈"));
        RecyclerView list = a.findViewById(R.id.rv_list);
        // the header, then one row per coin of the coin wallet
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void hidingTheAmountsIsKeptByTheServer() {
        Activity a = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        a.findViewById(R.id.iv_biyam).performClick();
        idle();
        Activity again = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.ll_zhen).getVisibility());
        again.findViewById(R.id.iv_biyam).performClick();
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_zhen).getVisibility());
    }

    /** The first view under root that shows exactly that text (an input field: any text when null). */
    private static View withText(View root, String text) {
        if (text == null ? root instanceof EditText
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Types the trade password into the password dialog on screen and confirms it. */
    private static void enterTradePassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        EditText field = (EditText) withText(root, null);
        field.setText(password);
        withText(root, "确定").performClick();
        idle();
    }

    @Test
    public void transferMovesTheAmountFromTheOtcWallet() {
        Intent i = new Intent().putExtra("coinid", "1");
        Activity a = Robolectric.buildActivity(TransfersActivity.class, i).setup().get();
        idle();
        assertEquals("可用1000", ((TextView) a.findViewById(R.id.tv_ky)).getText().toString());
        ((EditText) a.findViewById(R.id.et_num)).setText("250");
        a.findViewById(R.id.btn_sumbit).performClick();
        enterTradePassword("123456");
        assertTrue(a.isFinishing());
        Activity again = Robolectric.buildActivity(TransfersActivity.class, i).setup().get();
        idle();
        assertEquals("可用750", ((TextView) again.findViewById(R.id.tv_ky)).getText().toString());
    }

    @Test
    public void aBoundBankCardIsListedAndCanBeDeleted() {
        Activity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        int[] fields = {R.id.et_name, R.id.et_khh, R.id.et_khzh, R.id.et_card, R.id.et_psd};
        String[] values = {"张三", "工商银行", "北京分行", "6222000011112222", "123456"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        add.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(add.isFinishing());

        Activity list = Robolectric.buildActivity(PayAccountActivity.class).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("6222000011112222", ((TextView) row.findViewById(R.id.tv_user_card)).getText().toString());

        row.findViewById(R.id.mBtnDelete).performClick();
        enterTradePassword("123456");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void inviteScreenShowsTheUsersCodeAndLink() {
        Activity a = Robolectric.buildActivity(ShareFrActivity.class).setup().get();
        idle();
        String code = ((TextView) a.findViewById(R.id.tv_code)).getText().toString();
        assertTrue(code, code.matches("\\d+"));
        assertTrue(((TextView) a.findViewById(R.id.tv_lj)).getText().toString().endsWith("inviteCode=" + code));
        assertEquals("0", ((TextView) a.findViewById(R.id.peopleCount)).getText().toString());
    }
}

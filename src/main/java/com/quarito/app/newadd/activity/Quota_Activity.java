/*
 * Shows the withdrawal limits for one coin. The caller passes the coin's id under "id" and its
 * display name under "coinname". initview binds the three text views and then asks the server for
 * the limits, and the reply fills each view with its amount followed by the coin name.
 */
package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.ToastUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @description 限额规则
 *  @class Quota_Activity
 */
public class Quota_Activity extends BaseActivity {
    /**
     * These views are set only from a successful server reply; until then they show the layout's
     * own content.
     */
    private TextView min_limit, max_limit, day_limit;
    private String coinname;
    private static final String TAG = Quota_Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        setBarTitle(getResources().getString(R.string.text_limit_specification));
        initview();
    }

    private void initview() {
        String id = getIntent().getStringExtra("id");
        // The name is kept in a field because the response callback appends it to every amount; if
        // the extra is absent it is null, and string concatenation then shows the text "null".
        coinname = getIntent().getStringExtra("coinname");

        day_limit = findViewById(R.id.day_limit);
        min_limit = findViewById(R.id.min_limit);
        max_limit = findViewById(R.id.max_limit);
        get_Coin(id);
    }

    /**
     * 限额规则
     */
    public void get_Coin(String id) {
        SortedMap<String, String> pars = new TreeMap<>();
        // The coin id goes through NUtil.encryptPar before it is sent as the symbol parameter.
        pars.put("symbol", NUtil.encryptPar(id));
        XRequest.requestApiPost("/app/v1/coinLimit", pars, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                try {
                    // The "data" entry is turned into text and parsed as a JSON object; if that
                    // text is not a valid JSON object, the exception is printed and the three
                    // views keep their earlier text.
                    JSONObject jsonObject = new JSONObject(data.get("data").toString());
                    // A missing field defaults to an empty string, so its view shows only the coin
                    // name. With minWithdraw "0.01" and coinname "BTC", the minimum view reads
                    // "0.01BTC".
                    String minWithdraw = jsonObject.optString("minWithdraw", "");
                    String maxWithdraw = jsonObject.optString("maxWithdraw", "");
                    String withdrawDayLimit = jsonObject.optString("withdrawDayLimit", "");
                    day_limit.setText(withdrawDayLimit + coinname);
                    min_limit.setText(minWithdraw + coinname);
                    max_limit.setText(maxWithdraw + coinname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String s) {
                // On failure the message is shown as a toast and the limit views are left
                // unchanged.
                ToastUtil.show(mContext, s);

            }

            @Override
            public void needLogin() {

            }
        });

    }

}

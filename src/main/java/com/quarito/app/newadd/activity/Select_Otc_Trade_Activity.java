/*
 * Lists OTC trade settings for the user to pick one and returns the choice to the caller. On
 * create it POSTs to "/app/v1/getTradeSetting" with no parameters. On a 200 response it turns each
 * entry of the "0" array in data into an Otc_Trade_Model and appends it to buy_otc_trade, which
 * backs the adapter. A tap sends back result code 2 with the classify and title values, then
 * closes.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Select_Otc_Trade_Adapter;
import com.quarito.app.newadd.model.Otc_Trade_Model;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Otc_Trade_Activity extends BaseActivity {

    private SortedMap<String, String> params;
    private String url;
    private String trade_couple = "";
    private Select_Otc_Trade_Adapter adapter;
    /**
     * Backs the adapter directly; getOtcTrade appends to it without clearing, so each call adds
     * another full copy of the response.
     */
    private ArrayList<Otc_Trade_Model> buy_otc_trade = new ArrayList<>();
    /**
     * Not filled by any code in this class.
     */
    private ArrayList<Otc_Trade_Model> sell_otc_trade = new ArrayList<>();

    private RecyclerView r1_otc_trading_select;

    private static final String TAG = "Select_Otc_Trade";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otc_trading);
        set_Bar_Bg(R.color.white);
        setBarTitle("");
        initview();

    }

    private void initview() {
        r1_otc_trading_select = (RecyclerView)findViewById(R.id.r1_otc_trading_select);
        r1_otc_trading_select.setLayoutManager(new LinearLayoutManager(Select_Otc_Trade_Activity.this));
        adapter = new Select_Otc_Trade_Adapter(buy_otc_trade, Select_Otc_Trade_Activity.this);
        r1_otc_trading_select.setAdapter(adapter);
        adapter.SetOnItemClickLisener(new Select_Otc_Trade_Adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String classify, String title) {
                Intent intent = new Intent();
                intent.putExtra("otc_coinid", classify);
                intent.putExtra("otc_title", title);
                // The caller recognises this pick by result code 2 and reads the extras
                // "otc_coinid" and "otc_title".
                setResult(2, intent);
                finish();
            }
        });


        getOtcTrade();
    }


    /**
     * 获取 交易区列表
     */
    public void getOtcTrade() {
        params = new TreeMap<String, String>();
        XRequest.requestApiPost("/app/v1/getTradeSetting", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                try {
                    JSONObject jsonObject = new JSONObject(map);
                    // getInt throws JSONException if "code" is missing, which the catch below
                    // swallows, so nothing is shown.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray data_buy = data.getJSONArray("0");
                        // The "1" array is fetched but not used. If it is absent, getJSONArray
                        // throws before the loop, so no entries are added at all.
                        data.getJSONArray("1");
                        for (int i = 0; i < data_buy.length(); i++) {
                            JSONObject otc_trade_buy = data_buy.getJSONObject(i);
                            Otc_Trade_Model model = new Otc_Trade_Model();
                            // opt calls fall back to 0 or the empty string when a field is
                            // missing, so an incomplete entry still produces a model.
                            model.setFid(otc_trade_buy.optInt("fid", 0));
                            model.setFtradeid(otc_trade_buy.optInt("ftradeid", 0));
                            model.setFcoinid(otc_trade_buy.optInt("fcoinid", 0));
                            model.setCoinName(otc_trade_buy.optString("coinName", ""));
                            model.setFtype(otc_trade_buy.optInt("ftype", 0));
                            model.setFstatus(otc_trade_buy.optInt("fstatus", 0));
                            buy_otc_trade.add(model);
                        }

                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                // mContext comes from BaseActivity; failures are reported only as a toast, and the
                // list stays empty.
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {

            }
        });
    }

}

/*
 * Shows the user's OTC asset totals and a per-coin wallet list, with a toggle that swaps between
 * two sets of total views. initview binds views, sets up a horizontal reward list and a vertical
 * coin list, then calls getOtcFinancial. The same fetch runs again whenever an EventBus message
 * with text "properpage" arrives on the main thread. The fetch parses the response into BigDecimal
 * totals and wallet models, refills user_otc_wallet_models in place and notifies the coin adapter.
 * Registration with EventBus in onCreate is paired with unregistration in onDestroy, so events
 * stop reaching this screen once it is destroyed.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Otc_asset_adapter;
import com.quarito.app.newadd.adapter.reward_list_adapter;
import com.quarito.app.newadd.model.User_Otc_Wallet_Model;
import com.quarito.app.newadd.utils.MessageUtils;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Otc_Asset_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Otc_Asset_Activity";
    private View view = null;


    private ImageView iv_eyes_open;
    private ImageView iv_eyes_close;
    private RelativeLayout rl_eyes_concroll;
    private TextView tv_eyes_open_one;
    private TextView tv_eyes_open_two;
    private TextView tv_eyes_close_one;
    private TextView tv_eyes_close_two;

    /**
     * False while the open-eye views are shown. Each tap on rl_eyes_concroll flips it.
     */
    private boolean eyes_flag = false;
    private RecyclerView reward_recyclerView;
    private reward_list_adapter reward_list_adapter;

    private RecyclerView rl_currency_list;
    /**
     * Totals from the last successful fetch. Each is zero rather than an error when the server
     * omits the value or sends null.
     */
    private BigDecimal cnyAsset;
    private BigDecimal btcAsset;
    private BigDecimal usdAsset;
    private Otc_asset_adapter currency_list_adapter;





    private SortedMap<String, String> params;
    private String url;
    /**
     * Backing list for the coin adapter. getOtcFinancial clears and refills this instance rather
     * than replacing it, then notifies the adapter.
     */
    private ArrayList<User_Otc_Wallet_Model> user_otc_wallet_models = new ArrayList<>();
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otc_asset_activity);
        // Registered before initview, which starts the first fetch, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setBarTitle(getResources().getString(R.string.text_otc_asset));
        initview();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageUtils message)
    {
        // Any other message text is ignored, while "properpage" reloads the assets.
        if ("properpage".equals(message.getMessage())) {
            getOtcFinancial();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initview() {

        rl_eyes_concroll = (RelativeLayout) findViewById(R.id.rl_eyes_concroll);
        rl_eyes_concroll.setOnClickListener(this);
        iv_eyes_open = (ImageView) findViewById(R.id.iv_eyes_open);
        iv_eyes_close = (ImageView) findViewById(R.id.iv_eyes_close);
        tv_eyes_open_one = (TextView) findViewById(R.id.tv_eyes_open_one);
        tv_eyes_open_two = (TextView) findViewById(R.id.tv_eyes_open_two);
        tv_eyes_close_one = (TextView) findViewById(R.id.tv_eyes_close_one);
        tv_eyes_close_two = (TextView) findViewById(R.id.tv_eyes_close_two);

        //奖励列表
        reward_recyclerView = (RecyclerView) findViewById(R.id.rl_reward_list);
        LinearLayoutManager linearlayoutmanager2 = new LinearLayoutManager(this);
        // Reward items scroll sideways, while the coin list below scrolls vertically.
        linearlayoutmanager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        reward_recyclerView.setLayoutManager(linearlayoutmanager2);
        //创建适配器
        reward_list_adapter = new reward_list_adapter(this, 10);
        //为列表设置适配器
        reward_recyclerView.setAdapter(reward_list_adapter);


        //币种列表
        rl_currency_list = (RecyclerView) findViewById(R.id.rl_currency_list);
        LinearLayoutManager linearlayoutmanager3 = new LinearLayoutManager(this);
        linearlayoutmanager3.setOrientation(LinearLayoutManager.VERTICAL);
        rl_currency_list.setLayoutManager(linearlayoutmanager3);
        // The adapter is built over the field list, which is empty until the fetch fills it.
        currency_list_adapter = new Otc_asset_adapter(this, user_otc_wallet_models);
        rl_currency_list.setAdapter(currency_list_adapter);

        getOtcFinancial();


    }

    /**
     * Returns "0" when the key is missing or holds JSON null, otherwise the value as a string, so
     * the BigDecimal constructor gets a number string. For example, {"total":null} and {} both
     * give "0", and {"total":"1.5"} gives "1.5".
     */
    private static String amountOf(JSONObject source, String key) {
        return source.isNull(key) ? "0" : source.optString(key, "0");
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_all_coin_type) {
            startActivity(new Intent(this, All_Coin_Type_Activity.class));
        }

        //资产折合折合开关
        if (v.getId() == R.id.rl_eyes_concroll) {

            // The first tap (flag false) hides the open icon and both open texts and shows the
            // closed ones. The next tap reverses it.
            if (!eyes_flag) {
                iv_eyes_open.setVisibility(View.GONE);
                iv_eyes_close.setVisibility(View.VISIBLE);
                tv_eyes_close_two.setVisibility(View.VISIBLE);
                tv_eyes_close_one.setVisibility(View.VISIBLE);
                tv_eyes_open_one.setVisibility(View.GONE);
                tv_eyes_open_two.setVisibility(View.GONE);
            } else {
                iv_eyes_open.setVisibility(View.VISIBLE);
                iv_eyes_close.setVisibility(View.GONE);
                tv_eyes_close_two.setVisibility(View.GONE);
                tv_eyes_close_one.setVisibility(View.GONE);
                tv_eyes_open_one.setVisibility(View.VISIBLE);
                tv_eyes_open_two.setVisibility(View.VISIBLE);
            }
            eyes_flag = !eyes_flag;
        }


    }


    /*
     * 获取OTC资产
     * */
    public void getOtcFinancial() {
        url = NetUtil.getUrl("/app/v1/otc/financial");
        params = new TreeMap<>();

        XRequest.requestApiGet("/app/v1/otc/financial", params, new XRequestListener() {

            @Override
            public void onSuccess(Map<String, Object> json) {
                try {
                    // Wraps the listener's map in an org.json object so the typed getters below
                    // can be used. getJSONObject and getJSONArray throw JSONException if data or
                    // userOtcWallet is absent, and the catch below logs it.
                    JSONObject object = new JSONObject(json);
                    // Only a body whose code is 200 updates the totals and list.
                    if (object.getInt("code") == 200) {
                        JSONObject object1 = object.getJSONObject("data");
                        cnyAsset = new BigDecimal(amountOf(object.getJSONObject("data"), "cnyAssets"));
                        btcAsset = new BigDecimal(amountOf(object.getJSONObject("data"), "btcAssets"));
                        usdAsset = new BigDecimal(amountOf(object.getJSONObject("data"), "usdAssets"));

                        // Cleared before parsing, so a refetch triggered by an EventBus message
                        // replaces the rows instead of appending to them.
                        user_otc_wallet_models.clear();
                        JSONArray user_otc_wallet_array = object1.getJSONArray("userOtcWallet");
                        JSONObject user_otc_wallet_object;
                        User_Otc_Wallet_Model user_otc_wallet_model;
                        for (int i = 0; i < user_otc_wallet_array.length(); i++) {
                            user_otc_wallet_object = user_otc_wallet_array.getJSONObject(i);
                            user_otc_wallet_model = new User_Otc_Wallet_Model();
                            // Integer fields default to 0 and the coin name to an empty string
                            // when absent.
                            user_otc_wallet_model.setId(user_otc_wallet_object.optInt("id", 0));
                            user_otc_wallet_model.setBtcPrice(new BigDecimal(amountOf(user_otc_wallet_object, "btcPrice")));
                            user_otc_wallet_model.setCnyPrice(new BigDecimal(amountOf(user_otc_wallet_object, "cnyPrice")));
                            user_otc_wallet_model.setUsdPrice(new BigDecimal(amountOf(user_otc_wallet_object, "usdPrice")));
                            user_otc_wallet_model.setTotal(new BigDecimal(amountOf(user_otc_wallet_object, "total")));
                            user_otc_wallet_model.setFrozen(new BigDecimal(amountOf(user_otc_wallet_object, "frozen")));
                            user_otc_wallet_model.setCoinId(user_otc_wallet_object.optInt("coinId", 0));
                            user_otc_wallet_model.setFcoinName(user_otc_wallet_object.optString("fcoinName", ""));
                            user_otc_wallet_model.setFirstTradeId(user_otc_wallet_object.optInt("firstTradeId", 0));
                            user_otc_wallet_model.setFirstTtpe(user_otc_wallet_object.optInt("firstType", 0));

                            user_otc_wallet_models.add(user_otc_wallet_model);
                        }
                        // The second open text shows the CNY total and the first shows the BTC
                        // total. toPlainString avoids scientific notation, so 0.00000010 shows as
                        // written rather than as 1.0E-7.
                        tv_eyes_open_two.setText(cnyAsset.toPlainString());
                        tv_eyes_open_one.setText(btcAsset.toPlainString());
                        currency_list_adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void needLogin() {

            }
        });
    }
}

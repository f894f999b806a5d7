/*
 * Shows a market quotes screen with two tabs, the full market list and a favourites list, each
 * split into three RecyclerView sections by market type. initview binds the views and adapters,
 * then calls getIndexMarket, which posts a signed request, refills the shared market lists and on
 * success calls getsecond. getsecond fetches favourite trade ids and picks the matching markets
 * out of index_markets_all, so it depends on that first response having been parsed. Tapping a
 * market returns its id and name to the calling activity, and a favourite toggle reruns the whole
 * load.
 */
package com.quarito.app.newadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.Quotes_detail_adapter;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.newadd.model.Trade_Type;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Quotes_detail_Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Quotes_detail_Activity";

    private ImageView iv_price_01;
    private LinearLayout ll_first;
    private ImageView iv_price_02;
    private LinearLayout ll_second;
    private RecyclerView rl_main_block;
    private RecyclerView rl_innovation_block;
    private RecyclerView rl_ecology_block;
    private RecyclerView rl_main_self_block;
    private RecyclerView rl_innovation_self_block;
    private RecyclerView rl_ecology_self_block;
    private TextView tv_first_gain;
    private TextView tv_second_self;

    /**
     * Holds the parameter map signed by getsecond; it is replaced on each call and is read only
     * there.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_detail);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBarTitle(getResources().getString(R.string.trade_detail_entrust_hq));
        setBacklogo(R.mipmap.icon_arrow_left);
        // The search icon opens Select_Coin_Activity with plain startActivity, so nothing comes
        // back from it to this screen.
        setRightImg(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Quotes_detail_Activity.this, Select_Coin_Activity.class));
            }
        }, getDrawable(R.mipmap.search_icon));
        initview();
    }

    /**
     * Runs from onCreate after setContentView, because every findViewById here needs the inflated
     * layout. The lists handed to the adapters are field initializers, which run when the activity
     * is constructed, so they already exist here even though they are declared further down. The
     * fetch methods clear and refill these same list objects and then notify the adapters, rather
     * than assigning new lists.
     */
    private void initview() {
        ll_first = findViewById(R.id.ll_first);
        // The screen starts on the full-list tab; setSelector swaps the two containers afterwards.
        ll_first.setVisibility(View.VISIBLE);
        ll_second = findViewById(R.id.ll_second);
        ll_second.setVisibility(View.GONE);
        rl_main_block = findViewById(R.id.rl_main_block);
        rl_ecology_block = findViewById(R.id.rl_ecology_block);
        rl_innovation_block = findViewById(R.id.rl_innovation_block);
        rl_main_self_block = findViewById(R.id.rl_main_self_block);
        rl_ecology_self_block = findViewById(R.id.rl_ecology_self_block);
        rl_innovation_self_block = findViewById(R.id.rl_innovation_self_block);
        // A tapped market is handed back to the caller; a favourite toggle reloads both tabs.
        Quotes_detail_adapter.OnItemClickLisener lisener = new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                Intent mIntent = new Intent();
                mIntent.putExtra("title", Name);
                mIntent.putExtra("trade_id", ID);
                // Result code 2 carries the market name under "title" and its trade id under
                // "trade_id", and finish then returns to the caller.
                setResult(2, mIntent);
                finish();
            }

            @Override
            public void OnCollectClick() {
                // Reloads everything, since getIndexMarket clears all the section lists and chains
                // into getsecond, which rebuilds the favourite sections.
                getIndexMarket();
            }
        };
        adapter_main = new Quotes_detail_adapter(index_markets_main, this);
        adapter_innovation = new Quotes_detail_adapter(index_markets_innovation, this);
        adapter_rconlogy = new Quotes_detail_adapter(index_markets_ecology, this);
        adapter_main_self = new Quotes_detail_adapter(index_markets_self_main, this);
        adapter_innovation_self = new Quotes_detail_adapter(index_markets_self_innovation, this);
        adapter_rconlogy_self = new Quotes_detail_adapter(index_markets_self_ecology, this);
        // As on the other market screens, rl_ecology_block shows the innovation list and
        // rl_innovation_block the type 8 list.
        RecyclerView[] blocks = {rl_main_block, rl_ecology_block, rl_innovation_block, rl_main_self_block, rl_ecology_self_block, rl_innovation_self_block};
        Quotes_detail_adapter[] adapters = {adapter_main, adapter_innovation, adapter_rconlogy, adapter_main_self, adapter_innovation_self, adapter_rconlogy_self};
        // Each view is paired with the adapter at the same index, so both arrays must keep the
        // same order and length.
        for (int i = 0; i < blocks.length; i++) {
            adapters[i].SetOnItemClickLisener(lisener);
            blocks[i].setNestedScrollingEnabled(false);
            blocks[i].setLayoutManager(new LinearLayoutManager(this));
            blocks[i].setAdapter(adapters[i]);
        }
        tv_first_gain = findViewById(R.id.tv_first_gain);
        tv_second_self = findViewById(R.id.tv_second_self);
        tv_first_gain.setOnClickListener(this);
        tv_second_self.setOnClickListener(this);
        getIndexMarket();
    }

    private int price_flag_01 = 0;
    private int price_flag_02 = 0;
    private ArrayList<Index_Market> index_markets_main = new ArrayList();
    private ArrayList<Index_Market> index_markets_innovation = new ArrayList();
    private ArrayList<Index_Market> index_markets_ecology = new ArrayList();

    /**
     * Every parsed market of any type, kept so getsecond can match favourite trade ids against it.
     */
    private ArrayList<Index_Market> index_markets_all = new ArrayList();

    /**
     * Markets from index_markets_all whose trade id appears in the favourites response, in
     * index_markets_all order.
     */
    private ArrayList<Index_Market> self_markets = new ArrayList();
    private ArrayList<Integer> trade_id_list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        setSelector(v.getId());
    }

    /**
     * Takes the clicked view id; any id other than the two tab labels leaves the screen unchanged.
     */
    private void setSelector(int i) {
        if (i == R.id.tv_first_gain) {
            tv_first_gain.setTextColor(getResources().getColor(R.color.green));
            tv_second_self.setTextColor(getResources().getColor(R.color.gray));
            ll_second.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_second_self) {
            tv_second_self.setTextColor(getResources().getColor(R.color.green));
            tv_first_gain.setTextColor(getResources().getColor(R.color.gray));
            ll_first.setVisibility(View.GONE);
            ll_second.setVisibility(View.VISIBLE);
        }
    }

    private boolean flag = true;
    /**
     * Favourite markets split by type with the same rule as the full lists; only getIndexMarket
     * clears these, never getsecond.
     */
    private ArrayList<Index_Market> index_markets_self_main = new ArrayList();
    private ArrayList<Index_Market> index_markets_self_innovation = new ArrayList();
    private ArrayList<Index_Market> index_markets_self_ecology = new ArrayList();

    private Quotes_detail_adapter adapter_main;
    private Quotes_detail_adapter adapter_innovation;
    private Quotes_detail_adapter adapter_rconlogy;

    private Quotes_detail_adapter adapter_main_self;
    private Quotes_detail_adapter adapter_innovation_self;
    private Quotes_detail_adapter adapter_rconlogy_self;

    //获取涨幅榜
    public void getIndexMarket() {
        // All market lists, including the favourite sections that getsecond later appends to, are
        // cleared before the request is sent.
        index_markets_all.clear();
        index_markets_main.clear();
        index_markets_ecology.clear();
        index_markets_innovation.clear();

        index_markets_self_main.clear();
        index_markets_self_ecology.clear();
        index_markets_self_innovation.clear();
        //获取连接
        String url = NetUtil.getUrl("/app/v2/getIndexMarket");
        //获取  params
        TreeMap<String, String> map = new TreeMap<>();
        //签名
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), map, "MD5");
        //拼接
        RequestParams params = new RequestParams(url);
        // The signed map is empty, so the body carries only the signature and the api key.
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false tells xUtils not to trust a cached response, so the data comes
                // from the network.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "行情: " + s.toString());
                    JSONObject jsonObject = new JSONObject(s);
                    // Any code other than 200 only logs the body; the lists stay cleared and
                    // getsecond is not called.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Iterator<String> sss = jsonObject1.keys();
                        while (sss.hasNext()) {
                            String key = sss.next();
                            // Each key of data is a coin name, and its value holds that market's
                            // fields.
                            JSONObject sJsonObject = jsonObject1.getJSONObject(key);
                            Index_Market index_market = new Index_Market();
                            index_market.setCoin_name(key);
                            index_market.setMining(sJsonObject.optBoolean("mining", false));
                            // When rose, total, price or priceCNY is missing, optString yields an
                            // empty string and new BigDecimal throws NumberFormatException, which
                            // the catch below handles, so parsing stops at that market.
                            index_market.setRose(new BigDecimal(sJsonObject.optString("rose", "")));
                            index_market.setTotal(new BigDecimal(sJsonObject.optString("total")));
                            index_market.setPrice(new BigDecimal(sJsonObject.optString("price")));
                            index_market.setPriceCNY(new BigDecimal(sJsonObject.optString("priceCNY")));
                            index_market.setCnyDigit(sJsonObject.optInt("cnyDigit", 2));
                            index_market.setType(sJsonObject.optInt("type", 0));
                            index_market.setType_name(sJsonObject.optString("typename"));
                            // tradeId is read with getInt, so a missing id throws JSONException
                            // and also stops the loop.
                            index_market.setTradeId(sJsonObject.getInt("tradeId"));
                            Log.e(TAG, "涨幅榜类型: " + sJsonObject.optInt("type", 0));
                            Log.e(TAG, "涨幅榜名字: " + sJsonObject.optString("typeName", ""));
                            index_markets_all.add(index_market);
                            // Type 7 goes to the main list, type 8 to index_markets_ecology, and
                            // every other type, including the default 0, to
                            // index_markets_innovation.
                            if (7 == index_market.getType()) {
                                index_markets_main.add(index_market);
                            } else if (8 == index_market.getType()) {

                                index_markets_ecology.add(index_market);
                            } else {
                                index_markets_innovation.add(index_market);
                            }
                        }
                        adapter_main.notifyDataSetChanged();
                        adapter_innovation.notifyDataSetChanged();
                        adapter_rconlogy.notifyDataSetChanged();
                        // Called only after index_markets_all is complete, because the favourites
                        // are built from that list.
                        getsecond();
                    } else {
                        Log.e(TAG, "getlist: " + s);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A failure leaves the markets parsed so far in the lists but skips the
                    // adapter notifications and the favourites request.
                    e.printStackTrace();
                    Log.e(TAG, "getlist: " + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors only log, so the lists cleared above stay empty.
                Log.e(TAG, "getlist: 涨幅榜网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    //获取自选
    public void getsecond() {
        // Only these two lists are reset here; the three favourite sections rely on
        // getIndexMarket's clear, so calling getsecond on its own would append duplicates.
        self_markets.clear();
        trade_id_list.clear();
        //获取连接
        String url = NetUtil.getUrl("/app/v2/coin/selectself");
        params = new TreeMap<>();
        //签名
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), params, "MD5");
        //拼接
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        // Sent as GET with the same sign and api_key fields as the market request.
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // As in getIndexMarket, a cached response is not used.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "onSuccess: " + xparams.getUri());
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e(TAG, "自选结果: " + s);
                    // Any code other than 200 only logs, leaving the favourite sections empty.
                    if (jsonObject.getInt("code") == 200) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Trade_Type trade_type = new Trade_Type();
                            trade_type.setId(jsonObject1.optInt("id", 0));
                            // A missing id is stored as 0 and then matches only a market whose
                            // trade id is 0.
                            trade_id_list.add(new Integer(jsonObject1.optInt("id", 0)));
                            Log.e(TAG, "自选个数: " + self_markets.size());
                        }
                        // Markets whose trade id is in the favourites list become self markets
                        for (int i = 0; i < index_markets_all.size(); i++) {
                            // For example, with market trade ids 3, 5, 9 and favourite ids 5, 9,
                            // 5, market 5 matches twice and self_markets becomes 5, 5, 9: the
                            // order follows index_markets_all, and a repeated id repeats the
                            // market.
                            for (int k = 0; k < trade_id_list.size(); k++) {
                                if (index_markets_all.get(i).getTradeId() == trade_id_list.get(k).intValue()) {
                                    self_markets.add(index_markets_all.get(i));
                                }
                            }
                            Log.e(TAG, "涨幅榜_id: " + index_markets_all.get(i).getTradeId());
                        }
                        // Same type split as the full list: 7 to main, 8 to the ecology list,
                        // anything else to innovation.
                        for (int j = 0; j < self_markets.size(); j++) {
                            if (7 == self_markets.get(j).getType()) {
                                index_markets_self_main.add(self_markets.get(j));
                            } else if (8 == self_markets.get(j).getType()) {

                                index_markets_self_ecology.add(self_markets.get(j));
                            } else {
                                index_markets_self_innovation.add(self_markets.get(j));
                            }
                        }
                        adapter_main_self.notifyDataSetChanged();
                        adapter_innovation_self.notifyDataSetChanged();
                        adapter_rconlogy_self.notifyDataSetChanged();
                        Log.e(TAG, "自选分区长度: 住区" + index_markets_self_main.size() + "  1:" + index_markets_self_ecology.size());
                    } else {
                        Log.e(TAG, "getlist: " + s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: " + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors leave the favourite sections empty while the full lists keep
                // their data.
                Log.e(TAG, "getlist: 自选网络错误" + throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

}

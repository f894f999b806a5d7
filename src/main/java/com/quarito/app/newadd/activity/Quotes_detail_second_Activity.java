/*
 * Builds a market list screen with two tabs: one shows every trading pair from the index-market
 * endpoint, split into three sections by type code, and the other shows only the pairs the user
 * has selected. initview attaches six RecyclerViews to adapters built over field lists, then calls
 * getIndexMarket. The success handler of getIndexMarket fills the three section lists and then
 * calls getsecond, which fetches the selected ids and keeps only the entries of index_markets_all
 * whose tradeId matches one of them. So getsecond depends on index_markets_all already being
 * filled. Tapping an entry either opens the K-line screen or hands the pair back to the caller
 * with result code 2. The two tab labels switch which container is visible.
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
import com.quarito.app.newadd.activity.kline.KLineActivity;
import com.quarito.app.newadd.adapter.Quotes_detail_adapter;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.newadd.model.Trade_Type;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//行情详情页
public class Quotes_detail_second_Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Quotes_detail_Activity";
    private RecyclerView rl_main_block;
    private RecyclerView rl_ecology_block;
    private RecyclerView rl_innovation_block;
    private RecyclerView rl_main_self_block;
    private RecyclerView rl_ecology_self_block;
    private RecyclerView rl_innovation_self_block;
    private Quotes_detail_adapter adapter_main;
    private Quotes_detail_adapter adapter_innovation;
    private Quotes_detail_adapter adapter_rconlogy;
    private Quotes_detail_adapter adapter_main_self;
    private Quotes_detail_adapter adapter_innovation_self;
    private Quotes_detail_adapter adapter_rconlogy_self;
    private LinearLayout ll_first;
    private LinearLayout ll_second;
    private TextView tv_first_gain;
    private TextView tv_second_self;
    private ImageView iv_price_01;
    private ImageView iv_price_02;
    private int price_flag_01 = 0;
    private int price_flag_02 = 0;
    /**
     * Section lists for the all-market tab, one per RecyclerView. They are never reassigned, only
     * cleared and refilled, so the list objects passed to the adapters in initview stay the ones
     * being filled.
     */
    private ArrayList<Index_Market> index_markets_main = new ArrayList<>() ;
    private ArrayList<Index_Market> index_markets_innovation = new ArrayList<>() ;
    private ArrayList<Index_Market> index_markets_ecology = new ArrayList<>() ;
    /**
     * Every parsed pair is added here in response order before it is put into a section, which is
     * why getsecond can scan a single list.
     */
    private ArrayList<Index_Market> index_markets_all = new ArrayList<>() ; //总的整合 方便后续id对比
    /**
     * Filled by getsecond with the pairs whose tradeId matches a selected id, and then split into
     * the three self section lists below.
     */
    private ArrayList<Index_Market> self_markets = new ArrayList<>() ; //自选列表
    /**
     * Ids read from the selected-pairs response. getsecond appends to this list and compares each
     * id against index_markets_all.
     */
    private ArrayList<Integer> trade_id_list = new ArrayList<>() ;
    private boolean flag = true ;
    private ArrayList<Index_Market> index_markets_self_main = new ArrayList<>() ; //自选各分区数据
    private ArrayList<Index_Market> index_markets_self_innovation = new ArrayList<>() ;
    private ArrayList<Index_Market> index_markets_self_ecology = new ArrayList<>() ;
    /**
     * Empty map that getsecond signs over. It is held as a field, while getIndexMarket signs over
     * a local map.
     */
    private SortedMap<String, String> params ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_detail);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBarTitle(getResources().getString(R.string.trade_detail_entrust_hq));
        setBacklogo(R.mipmap.icon_arrow_left);
        initview();
    }

    private void initview() {
        // Read once and captured by the three all-market click listeners. "kline" opens the chart
        // screen; any other value, including a missing extra, returns the choice to the caller,
        // because "kline".equals(type) is false for null.
        String type = getIntent().getStringExtra("type");
        ll_first = findViewById(R.id.ll_first);
        // The all-market container starts shown and the selected container hidden, the same
        // visibility setSelector gives for tv_first_gain.
        ll_first.setVisibility(View.VISIBLE);
        ll_second = findViewById(R.id.ll_second);
        ll_second.setVisibility(View.GONE);
        rl_main_block = findViewById(R.id.rl_main_block);
        rl_ecology_block = findViewById(R.id.rl_ecology_block);
        rl_innovation_block = findViewById(R.id.rl_innovation_block);
        // Each list has nested scrolling off, so the lists scroll together with their parent
        // container instead of each scrolling on its own.
        rl_main_block.setNestedScrollingEnabled(false);
        rl_ecology_block.setNestedScrollingEnabled(false);
        rl_innovation_block.setNestedScrollingEnabled(false);
        rl_innovation_block.setLayoutManager(new LinearLayoutManager(this));
        rl_ecology_block.setLayoutManager(new LinearLayoutManager(this));
        rl_main_block.setLayoutManager(new LinearLayoutManager(this));
        adapter_main = new Quotes_detail_adapter(index_markets_main,this);
        adapter_main.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                if ("kline".equals(type)) {
                    Intent mIntent = new Intent(Quotes_detail_second_Activity.this, KLineActivity.class);
                    // The adapter passes the id as a string, and Integer.valueOf turns it into the
                    // int extra "coinid". A non-numeric id would throw NumberFormatException here.
                    mIntent.putExtra("coinid", Integer.valueOf(ID));
                    mIntent.putExtra("name", Name);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("title", Name);
                    mIntent.putExtra("trade_id", ID);
                    // The caller receives result code 2, with the pair name under "title" and its
                    // id as a string under "trade_id". A caller that checks only RESULT_OK would
                    // not see it.
                    setResult(2, mIntent);
                    finish();
                }
            }

            @Override
            public void OnCollectClick() {

            }
        });
        adapter_innovation = new Quotes_detail_adapter(index_markets_innovation,this);
        adapter_innovation.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                if ("kline".equals(type)) {
                    Intent mIntent = new Intent(Quotes_detail_second_Activity.this, KLineActivity.class);
                    mIntent.putExtra("coinid", Integer.valueOf(ID));
                    mIntent.putExtra("name", Name);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("title", Name);
                    mIntent.putExtra("trade_id", ID);
                    setResult(2, mIntent);
                    finish();
                }
            }

            @Override
            public void OnCollectClick() {

            }
        });
        adapter_rconlogy = new Quotes_detail_adapter(index_markets_ecology,this);
        adapter_rconlogy.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                if ("kline".equals(type)) {
                    Intent mIntent = new Intent(Quotes_detail_second_Activity.this, KLineActivity.class);
                    mIntent.putExtra("coinid", Integer.valueOf(ID));
                    mIntent.putExtra("name", Name);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("title", Name);
                    mIntent.putExtra("trade_id", ID);
                    setResult(2, mIntent);
                    finish();
                }
            }

            @Override
            public void OnCollectClick() {

            }
        });
        // The three section lists are attached to their views only after every adapter has its
        // click listener set.
        rl_main_block.setAdapter(adapter_main);
        rl_ecology_block.setAdapter(adapter_innovation);
        rl_innovation_block.setAdapter(adapter_rconlogy);
        rl_main_self_block = findViewById(R.id.rl_main_self_block);
        rl_ecology_self_block = findViewById(R.id.rl_ecology_self_block);
        rl_innovation_self_block = findViewById(R.id.rl_innovation_self_block);
        rl_main_self_block.setNestedScrollingEnabled(false);
        rl_ecology_self_block.setNestedScrollingEnabled(false);
        rl_innovation_self_block.setNestedScrollingEnabled(false);
        rl_innovation_self_block.setLayoutManager(new LinearLayoutManager(this));
        rl_ecology_self_block.setLayoutManager(new LinearLayoutManager(this));
        rl_main_self_block.setLayoutManager(new LinearLayoutManager(this));
        adapter_main_self = new Quotes_detail_adapter(index_markets_self_main,this);
        adapter_main_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                // Entries in the selected tab always return the choice to the caller with result
                // code 2, whatever the "type" extra says.
                Intent mIntent = new Intent();
                mIntent.putExtra("title", Name);
                mIntent.putExtra("trade_id", ID);
                setResult(2, mIntent);
                finish();
            }

            @Override
            public void OnCollectClick() {

            }
        });
        adapter_innovation_self = new Quotes_detail_adapter(index_markets_self_innovation,this);
        adapter_innovation_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                Intent mIntent = new Intent();
                mIntent.putExtra("title", Name);
                mIntent.putExtra("trade_id", ID);
                setResult(2, mIntent);
                finish();
            }

            @Override
            public void OnCollectClick() {

            }
        });
        adapter_rconlogy_self = new Quotes_detail_adapter(index_markets_self_ecology,this);
        adapter_rconlogy_self.SetOnItemClickLisener(new Quotes_detail_adapter.OnItemClickLisener() {
            @Override
            public void OnClick(String ID, String Name) {
                Intent mIntent = new Intent();
                mIntent.putExtra("title", Name);
                mIntent.putExtra("trade_id", ID);
                setResult(2, mIntent);
                finish();
            }

            @Override
            public void OnCollectClick() {

            }
        });
        rl_main_self_block.setAdapter(adapter_main_self);
        rl_ecology_self_block.setAdapter(adapter_innovation_self);
        rl_innovation_self_block.setAdapter(adapter_rconlogy_self);
        tv_first_gain = findViewById(R.id.tv_first_gain);
        tv_second_self = findViewById(R.id.tv_second_self);
        tv_second_self.setOnClickListener(this);
        tv_first_gain.setOnClickListener(this);
        // Loading starts only after all six adapters exist, because the success handlers call
        // notifyDataSetChanged on each of them.
        getIndexMarket();
    }

    @Override
    public void onClick(View view) {
        // Only the two tab labels are handled. Clicks from any other view fall through the switch
        // and do nothing.
        int id = view.getId();
        switch (id){
            case R.id.tv_first_gain:
            case R.id.tv_second_self:

                setSelector(id);
                break;
        }

    }

    private void setSelector(int id) {
        // The tapped label turns green, the other turns gray, and only the matching container
        // stays visible. An id other than the two labels changes nothing.
        if (id == R.id.tv_first_gain) {
            tv_first_gain.setTextColor(getResources().getColor(R.color.green));
            tv_second_self.setTextColor(getResources().getColor(R.color.gray));
            ll_second.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_second_self) {
            tv_second_self.setTextColor(getResources().getColor(R.color.green));
            tv_first_gain.setTextColor(getResources().getColor(R.color.gray));
            ll_first.setVisibility(View.GONE);
            ll_second.setVisibility(View.VISIBLE);
        }
    }

    public void getIndexMarket() {
        // The all-market lists and the three self section lists are emptied here before the
        // request is sent, so a repeated call does not duplicate entries. self_markets is emptied
        // later, in getsecond.
        index_markets_all.clear();
        index_markets_main.clear();
        index_markets_ecology.clear();
        index_markets_innovation.clear();
        index_markets_self_main.clear();
        index_markets_self_ecology.clear();
        index_markets_self_innovation.clear();
        final String url = NetUtil.getUrl("/app/v1/getIndexMarket");
        // The sign is computed from the access key, the token and an empty parameter map using
        // "MD5". Only sign and api_key are sent in the POST body.
        TreeMap<String, String> params = new TreeMap<>();
        final String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getToken(), params, "MD5");
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "行情: "+s.toString());
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("code");
                    // Any code other than 200 is only logged. The lists stay as cleared above, no
                    // adapter is notified and getsecond is not called.
                    if (code == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Index_Market index_market = new Index_Market();
                            // A missing tradeName or typeName becomes an empty string rather than
                            // null.
                            index_market.setCoin_name(jsonObject.optString("tradeName", ""));
                            index_market.setMining(jsonObject.optBoolean("mining", false));
                            // A missing "rose" or "price" is read as zero.
                            index_market.setRose(new BigDecimal(jsonObject.optString("rose", "0")));
                            // total and priceCNY also default to "0". A field that is present but
                            // not numeric makes new BigDecimal throw NumberFormatException, which
                            // the JSONException catch below does not handle.
                            index_market.setTotal(new BigDecimal(jsonObject.optString("total", "0")));
                            index_market.setPrice(new BigDecimal(jsonObject.optString("price", "0")));
                            index_market.setPriceCNY(new BigDecimal(jsonObject.optString("priceCNY", "0")));
                            // If the fields are absent, cnyDigit defaults to 2 and type defaults
                            // to 0.
                            index_market.setCnyDigit(jsonObject.optInt("cnyDigit", 2));
                            index_market.setType(jsonObject.optInt("type", 0));
                            index_market.setType_name(jsonObject.optString("typeName"));
                            // getInt makes tradeId required. An item without it throws
                            // JSONException, which ends the whole loop: items parsed before it
                            // stay in the lists, but no adapter is notified and getsecond is not
                            // called.
                            index_market.setTradeId(jsonObject.getInt("tradeId"));
                            index_markets_all.add(index_market);
                            // Type 7 goes to the main section and type 8 to ecology. Every other
                            // value goes to innovation, including the default 0; for example, type
                            // 9 lands in innovation.
                            if (7 == index_market.getType()){
                                index_markets_main.add(index_market);
                            } else if (8 == index_market.getType()){
                                index_markets_ecology.add(index_market);
                            } else {
                                index_markets_innovation.add(index_market);
                            }
                        }
                        adapter_main.notifyDataSetChanged();
                        adapter_innovation.notifyDataSetChanged();
                        adapter_rconlogy.notifyDataSetChanged();
                        // Called only after the loop has finished, so index_markets_all is
                        // complete before getsecond matches ids against it.
                        getsecond();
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
                Log.e(TAG, "getlist: 涨幅榜网络错误");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }

    public void getsecond() {
        // Only self_markets is emptied here. The three self section lists are emptied by
        // getIndexMarket, so calling getsecond on its own would append to whatever they already
        // hold.
        self_markets.clear();
        final String url = NetUtil.getUrl("/app/v2/coin/selectself");
        // The request is signed the same way as in getIndexMarket, over an empty map, but it is
        // sent with get instead of post.
        params = new TreeMap<>();
        final String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getToken(), params, "MD5");
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "onSuccess: "+url);
                    JSONObject object = new JSONObject(s);
                    Log.e(TAG, "自选结果: "+s);
                    int code = object.getInt("code");
                    // Any code other than 200 is only logged, and the self lists keep their
                    // contents.
                    if (code == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Trade_Type coin_data = new Trade_Type();
                            coin_data.setId(jsonObject.optInt("id",0));
                            // Only "id" is kept from each item, and a missing id is recorded as 0.
                            trade_id_list.add(new Integer(jsonObject.optInt("id",0)));
                            Log.e(TAG, "自选个数: "+self_markets.size());
                        }
                        // The nested scan keeps the pairs in index_markets_all order, not in the
                        // order of the selected ids. An id that appears twice adds its pair twice,
                        // and an id with no matching pair is skipped. For example, pairs [5, 3, 9]
                        // with ids [9, 5] give self_markets = [5, 9].
                        for (int i = 0; i < index_markets_all.size(); i++) {
                            for (int j = 0; j < trade_id_list.size(); j++) {
                                if (index_markets_all.get(i).getTradeId() == trade_id_list.get(j)){
                                    self_markets.add(index_markets_all.get(i));
                                }
                            }
                            Log.e(TAG, "涨幅榜_id: "+index_markets_all.get(i).getTradeId());
                        }
                        // The selected pairs are split with the same rule as getIndexMarket: 7
                        // goes to main, 8 to ecology, and anything else to innovation.
                        for (int i = 0; i < self_markets.size(); i++) {
                            Index_Market index = self_markets.get(i);
                            if (7 == index.getType()){
                                index_markets_self_main.add(index);
                            } else if (8 == index.getType()){
                                index_markets_self_ecology.add(index);
                            } else {
                                index_markets_self_innovation.add(index);

                            }
                        }
                        // The self adapters are notified only on a 200 response. A JSONException
                        // thrown earlier skips this step, so their views are not refreshed.
                        adapter_main_self.notifyDataSetChanged();
                        adapter_innovation_self.notifyDataSetChanged();
                        adapter_rconlogy_self.notifyDataSetChanged();
                        Log.e(TAG, "自选分区长度: 住区"+index_markets_self_main.size()+"  1:"+index_markets_self_ecology.size());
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
                // A network failure is only logged, and the self tab keeps what it showed before.
                Log.e(TAG, "getlist: 自选网络错误"+throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }
}

/*
 * Shows a market screen for one trading pair. The screen has a two-tab area that switches between
 * a depth panel and a trade panel, two curve charts and two lists, all filled from one signed POST
 * request. onCreate styles the title bar, then initview builds the tabs, lists and charts and
 * calls getDepth with the intent's coinid. The getDepth callback writes into the shared lists
 * market_depth_models and market_Trade_Models, which the two adapters hold by reference. It then
 * pushes the amount arrays to the charts and notifies both adapters. setdata and setdata_left must
 * configure the charts before any values arrive.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.adapter.Kline_depth_adapter;
import com.quarito.app.newadd.adapter.Kline_done_Adapter;
import com.quarito.app.newadd.fragment.Kline_first_fragment;
import com.quarito.app.newadd.fragment.Kline_second_fragment;
import com.quarito.app.newadd.model.Depth_Model;
import com.quarito.app.newadd.model.Market_Depth_Model;
import com.quarito.app.newadd.model.Market_Trade_Model;
import com.quarito.app.newadd.utils.CurveChart;
import com.quarito.app.newadd.utils.CurveChart_two;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * K线
 */

public class New_Kline_Activity extends BaseActivity{

    private TabLayout tab_layout;
    private ArrayList<Fragment> fragmentArrayList=new ArrayList<>();
    private Kline_first_fragment first_fragment;
    private Kline_second_fragment second_fragment;
    /**
     * Container for the depth panel; it is shown by default and toggled against ll_second by the
     * tab listener.
     */
    private LinearLayout ll_first;
    private LinearLayout ll_second;
    //特效
    private CurveChart lineChart;
    /**
     * Chart fed with the sell-side amounts; lineChart gets the buy-side amounts.
     */
    private CurveChart_two lineChart_left;
    //买入、卖出
    private RecyclerView rl_depth,rl_done;
    /**
     * Adapter over market_depth_models; each row carries one buy level and one sell level at the
     * same index.
     */
    private Kline_depth_adapter first_adapter;
    /**
     * Adapter over market_Trade_Models, the recent-trade list filled by getDepth.
     */
    private Kline_done_Adapter second_adaper;
    private Context mContext;

    private String url;
    /**
     * Sorted map passed to SignUtil.signkey; getDepth replaces it with a new TreeMap on each call.
     */
    private SortedMap<String, String> params;
    private static final String TAG = "New_Kline_Activity";
    private ArrayList<Depth_Model> buy_depths=new ArrayList<>(),sell_depths=new ArrayList<>();
    /**
     * Shared with first_adapter by reference, so getDepth must change this list in place rather
     * than replace it, or the list view will not see the new rows.
     */
    private ArrayList<Market_Depth_Model> market_depth_models=new ArrayList<>();
    private ArrayList<Market_Trade_Model> market_Trade_Models=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__kline);
        //bar的背景颜色，白字
        set_Bar_Bg(R.color.kline_color);
        set_title_color(R.color.white);
        //bar返回
        setBacklogo(R.mipmap.back);
        //bar标题
        setBarTitle(getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : "ETH/BTC");
        initview();
    }

    private void initview() {
        showVolume();
        ll_first = (LinearLayout) findViewById(R.id.ll_first);
        ll_second = (LinearLayout) findViewById(R.id.ll_second);
        // The depth panel starts visible to match the first tab, which TabLayout selects when it
        // is the first one added.
        ll_first.setVisibility(View.VISIBLE);
        ll_second.setVisibility(View.GONE);
        first_fragment = new Kline_first_fragment();
        second_fragment = new Kline_second_fragment();
        fragmentArrayList.add(first_fragment);
        fragmentArrayList.add(second_fragment);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.text_depth)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.text_transcation)));
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches the tab by its text against the same string resources used to create the
                // tabs, so both places must stay in step; a tab that matches neither leaves
                // visibility unchanged.
                if (tab.getText().equals(getResources().getString(R.string.text_depth))){
                    ll_first.setVisibility(View.VISIBLE);
                    ll_second.setVisibility(View.GONE);
                }
                if (tab.getText().equals(getResources().getString(R.string.text_transcation))){
                    ll_first.setVisibility(View.GONE);
                    ll_second.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //买入、卖出
        rl_depth = (RecyclerView) findViewById(R.id.rl_depth);
        rl_depth.setLayoutManager(new LinearLayoutManager(this));
        first_adapter = new Kline_depth_adapter(market_depth_models,this);
        rl_depth.setAdapter(first_adapter);
        //最近成交记录
        rl_done = (RecyclerView) findViewById(R.id.rl_kline_done);
        // Anonymous layout manager that always reports vertical scrolling as allowed.
        LinearLayoutManager manager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rl_done.setLayoutManager(manager);
        second_adaper = new Kline_done_Adapter(market_Trade_Models,this);
        rl_done.setAdapter(second_adaper);
        //特效
        lineChart = (CurveChart) findViewById(R.id.lineChart);
        lineChart_left = (CurveChart_two) findViewById(R.id.lineChart_left);
        // Chart ranges and styling are set before getDepth starts, so values from the response are
        // drawn against the Y range fixed here.
        setdata(lineChart);
        setdata_left(lineChart_left);
        // Sends the coinid intent extra as the symbol, defaulting to 23 when it is absent, and
        // passes both charts so the callback can update them.
        getDepth(String.valueOf(getIntent().getIntExtra("coinid", 23)),lineChart,lineChart_left);
    }

    /**
     * Configures the buy-side chart: no inner margins, radius 1, Y range 0 to 0.1 and line width
     * 3. initview calls it once, before data loads.
     */
    public void setdata(CurveChart lineChart) {
        //设置图表内部的边距
        lineChart.setBrokenLineLTRB(0,0,0,0);
        //设置圆角
        lineChart.setRadius(1);
        //设置折线图圆圈的大小
        lineChart.setCircleWidth(1);
        //设置Y轴最大值
        lineChart.setMaxVlaue(0.1f);
        //设置Y轴最小值
        lineChart.setMinValue(0);
        //设置折线图的宽度
        lineChart.setBrokenLineWidth(3);
        //设置折线图的颜色
        lineChart.setBrokenLineColor(R.color.colorAccent);
    }
    /**
     * Applies the same settings as setdata to the sell-side chart, except that the radius is 0.
     */
    public void setdata_left(CurveChart_two lineChart_left) {
        //设置图表内部的边距
        lineChart_left.setBrokenLineLTRB(0,0,0,0);
        //设置圆角
        lineChart_left.setRadius(0);
        //设置折线图圆圈的大小
        lineChart_left.setCircleWidth(1);
        //设置Y轴最大值
        lineChart_left.setMaxVlaue(0.1f);
        //设置Y轴最小值
        lineChart_left.setMinValue(0);
        //设置折线图的宽度
        lineChart_left.setBrokenLineWidth(3);
        //设置折线图的颜色
        lineChart_left.setBrokenLineColor(R.color.colorAccent);
    }
    public void showVolume() {

    }

    //获取买入/卖出
    public void getDepth(String symbol, final CurveChart lineChart, final CurveChart_two lineChart_left){
        // Builds a signed POST and parses one response into depth rows, trade rows and two chart
        // arrays. The depth list is cleared here, before the request is sent, so it stays empty
        // until a response is parsed.
        url = NetUtil.getUrl("/app/v1/getMarketBean.shtml");
        market_depth_models.clear();
        params = new TreeMap<String, String>();
        // The MD5 signature is computed over the freshly created params map, which holds no
        // entries, together with the user's access and secret keys. The body fields added below
        // are not in the signed map.
        String s = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,"MD5");
        RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign",s);
        xparams.addBodyParameter("api_key",UserInfoModel.getInstance().getAccessKey());
        xparams.addBodyParameter("symbol",symbol);
        // Requests 10 depth levels per side and 20 trades; the chart arrays below are sized for
        // the 10 levels.
        xparams.addBodyParameter("buysellcount","10");
        xparams.addBodyParameter("successcount","20");
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: "+xparams.toString() );
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Only code 200 fills the lists; any other code just logs the raw result and
                    // leaves the screen as it is.
                    if (code == 200){
                        // One slot per requested depth level; any level missing from the response
                        // stays 0 in the chart.
                        float[] b_val = new float[10];
                        float[] s_val = new float[10];
                        JSONObject data = object.getJSONObject("data");
                        JSONArray buys = data.getJSONArray("buys");
                        JSONArray sells = data.getJSONArray("sells");
                        JSONArray trades = data.getJSONArray("trades");
                        //买入、卖出
                        for (int i=0;i < buys.length();i++){
                            JSONObject buy = buys.getJSONObject(i);
                            Market_Depth_Model model = new Market_Depth_Model();
                            // The row number is the 1-based position in the buys array.
                            model.setBuyStatus(String.valueOf(i+1));
                            model.setBuyAmount(buy.optString("amount","0"));
                            model.setBuyPrice(buy.optString("price","0"));
                            market_depth_models.add(model);
                            b_val[i] = Float.parseFloat(model.getBuyAmount());
                        }
                        for (int i=0;i < sells.length();i++){
                            JSONObject sell = sells.getJSONObject(i);
                            // A sell level reuses the row at the same index as a buy level and
                            // appends a new row when sells outnumber buys. Example: 3 buys and 5
                            // sells give rows 1 to 3 with both sides set and rows 4 and 5 with
                            // only the sell fields set.
                            Market_Depth_Model model = i < market_depth_models.size() ? market_depth_models.get(i) : null;
                            if (model == null){
                                model = new Market_Depth_Model();
                                market_depth_models.add(model);
                            }
                            model.setSellStatus(String.valueOf(i+1));
                            model.setSellAmount(sell.optString("amount","0"));
                            model.setSellPrice(sell.optString("price","0"));
                            // The amount is read back from the model, so a missing amount becomes
                            // "0" and plots as 0.
                            s_val[i] = Float.parseFloat(model.getSellAmount());
                        }
                        //交易成功记录
                        for (int i=0;i < trades.length();i++){
                            JSONObject trad = trades.getJSONObject(i);
                            Market_Trade_Model trade_model = new Market_Trade_Model();
                            trade_model.setId(trad.optInt("id",0));
                            trade_model.setAmount(trad.optString("amount","0"));
                            trade_model.setPrice(trad.optString("price","0"));
                            trade_model.setTime(trad.optString("time",""));
                            trade_model.setEn_type(trad.optString("en_type",""));
                            trade_model.setType(trad.optString("type",""));
                            // Trades are appended to the existing list; getDepth clears only the
                            // depth list.
                            market_Trade_Models.add(trade_model);
                        }
                        // The charts receive only the amount arrays; prices reach the lists but
                        // not the charts.
                        lineChart.setValue(b_val);
                        lineChart_left.setValue(s_val);
                        // Both adapters are notified only after all three arrays are parsed, so
                        // rows added before a JSONException are not shown until a later notify.
                        first_adapter.notifyDataSetChanged();
                        second_adaper.notifyDataSetChanged();
                    }else {
                        Log.e(TAG, "getlist: "+result );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: "+e.toString());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A network failure is only logged; the lists keep whatever they already held.
                Log.e(TAG, "错误返回码: "+ "网络错误" + ex.toString() );
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;//true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
            }
        });
    }
}

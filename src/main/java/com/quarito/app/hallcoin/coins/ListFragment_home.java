/*
 * Shows a market ranking list loaded from /app/v2/getIndexMarket, or in its other mode only the
 * rows the logged-on user picked. The flag argument chooses the mode: true shows every row, while
 * false also runs getsecond. getsecond fetches the user's chosen trade ids from
 * /app/v2/coin/selectself and narrows index_markets to the matching rows. Both requests go through
 * xUtils with sign and api_key parameters, fill the index_markets list that the adapter displays,
 * and then call notifyDataSetChanged. Tapping a row opens the K-line screen for its trade id;
 * tapping the details header opens the quotes detail screen.
 */
package com.quarito.app.hallcoin.coins;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.New_Kline_Activity;
import com.quarito.app.newadd.activity.Quotes_detail_Activity;
import com.quarito.app.newadd.adapter.Home_list_fragment_adapter;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.newadd.model.Trade_Type;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.lidroid.xutils.ViewUtils;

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

public class ListFragment_home extends Fragment implements View.OnClickListener {
    private static final String TAG = "ListFragment_home";
    private View view;
    private ListView rl_home_list; // 列表
    private LinearLayout ll_quotes_details; // 涨跌榜详情
    private Home_list_fragment_adapter list_adapter;
    private SortedMap<String, String> params;
    /**
     * Backing list shared with the adapter; the requests clear and refill it in place, so the
     * adapter's reference stays valid.
     */
    private ArrayList<Index_Market> index_markets = new ArrayList<>();
    /**
     * Rows that getsecond keeps before they replace index_markets.
     */
    private ArrayList<Index_Market> self_markets = new ArrayList<>();
    private ArrayList<Integer> trade_id_list = new ArrayList<>();
    /**
     * Mode switch: true lists every market, false keeps only the logged-on user's picks.
     */
    private boolean flag = true;


    public ListFragment_home() {
    }

    /**
     * The flag is also saved in the arguments, so a fragment recreated through the no-argument
     * constructor gets the same mode in onCreate.
     */
    public ListFragment_home(boolean flag) {
        this.flag = flag;
        Bundle args = new Bundle();
        args.putBoolean("flag", flag);
        setArguments(args);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to true, the full list.
            flag = getArguments().getBoolean("flag", true);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.home_list_fragment, null);
        ViewUtils.inject(this, view);
        // Guard that detaches the view from any parent it already has before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        rl_home_list = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        list_adapter = new Home_list_fragment_adapter(index_markets,getContext());
        rl_home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), New_Kline_Activity.class);
                // position indexes index_markets directly, which matches the rows because the
                // adapter was built over that same list.
                intent.putExtra("coinid", index_markets.get(position).getTradeId());
                intent.putExtra("name", index_markets.get(position).getCoin_name());
                startActivity(intent);
            }
        });
        rl_home_list.setAdapter(list_adapter);
        ll_quotes_details = (LinearLayout) view.findViewById(R.id.ll_quotes_details);
        ll_quotes_details.setOnClickListener(this);
        // The load starts again each time the view is created.
        initData();
        return view;
    }


    private void initData() {
        getIndexMarket();   // 获取首页涨跌榜
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_quotes_details: {  // 涨跌榜详情
                getActivity().startActivity(new Intent(getContext(), Quotes_detail_Activity.class));
                break;
            }
        }
    }

    /**
     * 首页涨跌榜
     */
    public void getIndexMarket() {
        String url = NetUtil.getUrl("/app/v2/getIndexMarket");
        TreeMap<String,String> map = new TreeMap<>();
        // The signature covers an empty map and takes the token, not the secret key, as its second
        // argument.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getToken(), map, "MD5");
        // 请求
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("sign",sign);
        params.addBodyParameter("api_key",UserInfoModel.getInstance().getAccessKey());
        // 接口回调
        x.http().post(params,new Callback.CacheCallback<String>(){

            @Override   // result 结果
            public void onSuccess(String result) {
                try {
                    Log.e(TAG,"行情: "+result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) { // 获取成功
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        Iterator<String> keyIter = jsondata.keys();
                        // Clearing happens only after a 200 reply with a data object, so a failed
                        // request leaves the previous rows in place.
                        index_markets.clear();
                        while (keyIter.hasNext()) {
                            // Each key of data is a coin name and becomes one row; the row order
                            // follows the key iteration of the JSON object.
                            String key = keyIter.next();
                            JSONObject items = jsondata.getJSONObject(key);
                            Index_Market index_market = new Index_Market();
                            index_market.setCoin_name(key); // 返回币种名称
                            index_market.setMining(items.optBoolean("mining",false));  //是否在挖矿
                            index_market.setRose(new BigDecimal(items.optString("rose",""))); // 涨幅
                            // 成交量
                            index_market.setTotal(new BigDecimal(items.optString("total")));
                            index_market.setPrice(new BigDecimal(items.optString("price"))); // 价格
                            index_market.setPriceCNY(new BigDecimal(items.optString("priceCNY")));
                            index_market.setCnyDigit(items.optInt("cnyDigit",2));
                            index_market.setType(items.optInt("type",0));
                            index_market.setType_name(items.optString("typename"));

                            //涨幅榜交易的id
                            index_market.setTradeId(items.getInt("tradeId"));

                            Log.e(TAG,"涨幅榜类型: "+items.optInt("type",0));
                            Log.e(TAG,"涨幅榜名字: "+items.optString("typeName",""));

                            index_markets.add(index_market);
                        }
                        // In full mode the adapter is refreshed here; in filtered mode getsecond
                        // refreshes it after narrowing, and only for a logged-on user.
                        if (flag) { // 刷新适配器
                            list_adapter.notifyDataSetChanged(); //  刷新视图
                        } else {
                            boolean m_isLogon = UserInfoModel.getInstance().getM_userInfo().isM_isLogon();
                            if (m_isLogon) {
                                getsecond();
                            }
                        }
                    } else {
                        Log.e(TAG,"getlist: "+result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG,"getlist: "+e.toString());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG,"getlist: 涨幅榜网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }


            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Must run after index_markets is filled, because it filters that list; getIndexMarket calls
     * it at that point.
     */
    public void getsecond() {
        // Both lists are cleared at the start so repeated calls do not stack results.
        self_markets.clear();
        trade_id_list.clear();
        String url = NetUtil.getUrl("/app/v2/coin/selectself");
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), params, "MD5");
        final RequestParams xparams = new RequestParams(url);
        xparams.addBodyParameter("sign", sign);
        xparams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        // This request is sent as GET, while the market list request uses POST.
        x.http().get(xparams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e(TAG,"自选结果: "+result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            Trade_Type trade_type = new Trade_Type();
                            trade_type.setId(jsonObject1.optInt("id",0));
                            // An item without an id is recorded as 0.
                            trade_id_list.add(new Integer(jsonObject1.optInt("id",0)));
                            Log.e(TAG,"自选个数: "+self_markets.size());
                        }
                        // Keeps the order of index_markets: with tradeIds 5, 7, 9 and picked ids 9
                        // and 7, the kept rows are 7 then 9, and an id listed twice adds its row
                        // twice.
                        for (int i = 0; i < index_markets.size(); i++) {
                            for (int j = 0; j < trade_id_list.size(); j++) {
                                if (index_markets.get(i).getTradeId() == trade_id_list.get(j)) {
                                    self_markets.add(index_markets.get(i));
                                }
                            }
                            Log.e(TAG,"涨幅榜_id: "+index_markets.get(i).getTradeId());
                        }
                        // The filtered rows replace the list in place, so the adapter, which holds
                        // index_markets, shows only the user's picks.
                        index_markets.clear();
                        index_markets.addAll(self_markets);

                        Log.e(TAG,"自选长度: "+self_markets.size());
                        list_adapter.notifyDataSetChanged(); //  刷新视图
                    } else {
                        Log.e(TAG,"getlist: "+result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG,"getlist: "+e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG,"getlist: 自选网络错误"+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });

    }


}

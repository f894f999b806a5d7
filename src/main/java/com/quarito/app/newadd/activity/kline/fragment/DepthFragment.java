/*
 * Shows the order-book depth for the selected trading pair as a depth chart and two 20-row tables,
 * one for buys and one for sells. Each "kLineDepth" event from EventBus sets the pair, refreshes
 * the column headers when the pair name changes, and fetches the full depth. The response drives
 * the chart and the tables. It also posts a "digit" DigitModel that other subscribers such as
 * TransactionFragment use to format their numbers. The two row lists are fields shared by
 * reference with the adapters, so they survive view re-creation and are refilled in place.
 */
package com.quarito.app.newadd.activity.kline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.kline.DigitModel;
import com.quarito.app.newadd.activity.kline.adapter.DepthBuyAdapter;
import com.quarito.app.newadd.activity.kline.adapter.DepthSellAdapter;
import com.quarito.app.newadd.activity.kline.widget.DepthDataBean;
import com.quarito.app.newadd.activity.kline.widget.DepthMapView;
import com.quarito.app.newadd.model.Depth_Model;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepthFragment extends Fragment {
    View rootView;
    private String coinId;
    private String coinName;
    /**
     * Refilled in place by loadData and read directly by depthBuyAdapter; sell_depths plays the
     * same role for depthSellAdapter.
     */
    private ArrayList<Depth_Model> buy_depths = new ArrayList<>();
    private ArrayList<Depth_Model> sell_depths = new ArrayList<>();
    private DepthBuyAdapter depthBuyAdapter;
    private DepthSellAdapter depthSellAdapter;
    private TextView tv_amount_buy, tv_price, tv_amount_sell;
    private RecyclerView rv_buy, rv_sell;
    private DepthMapView mDepthView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getKLineDepth(Trade_couple_model message) {
        if(message.getMessage().equals("kLineDepth")) {
            coinId = message.getTrade_id();
            // Headers are rewritten only on the first event or when the name differs, since they
            // depend on nothing but the name.
            if(StringUtil.isEmpty(coinName) || !coinName.equals(message.getTrade_name())) {
                coinName = message.getTrade_name();
                setHandicapName();
            }
            loadData();
        }
    }

    /**
     * The amount columns are labeled with the part of coinName that StringUtil.getStringFront
     * takes at "/", and the price column with the part getStringBack takes. Both buy and sell
     * amount columns get the same label.
     */
    private void setHandicapName() {
        String coin = StringUtil.getStringFront(coinName, "/");
        String title = StringUtil.getStringBack(coinName, "/");

        tv_amount_buy.setText(getContext().getResources().getText(R.string.string_trade_amount) + "(" + coin + ")");
        tv_amount_sell.setText(getContext().getResources().getText(R.string.string_trade_amount) + "(" + coin + ")");
        tv_price.setText(getContext().getResources().getText(R.string.text_price) + "(" + title + ")");
    }

    private void loadData() {
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("symbol", coinId);
        XRequest.requestApiGet("/app/v1/kline/fulldepthByObject", map, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                Map<String, Object> bean =(Map<String, Object>) result.get("data");
                // Digit counts default to 4 and 2 when the response lacks them. A value that is
                // not an integer makes Integer.valueOf throw NumberFormatException.
                int coinDigit = Integer.valueOf(DataUtil.getDataValue(bean,"coinDigit","4"));
                int priceDigit = Integer.valueOf(DataUtil.getDataValue(bean,"priceDigit","2"));

                DigitModel digitModel = new DigitModel();
                digitModel.setMsg("digit");
                digitModel.setCoinName(coinName);
                digitModel.setCoinDigit(coinDigit);
                digitModel.setPriceDigit(priceDigit);
                // Broadcast so other subscribers truncate their numbers to the same precision this
                // screen uses.
                EventBus.getDefault().post(digitModel);

                List<Map<String, Object>> buy = new ArrayList<>();
                // Copies the server's lists. Both "buy" and "sell" must be present, because addAll
                // with a null collection throws NullPointerException.
                buy.addAll((Collection<? extends Map<String, Object>>) bean.get("buy"));

                List<Map<String, Object>> sell = new ArrayList<>();
                sell.addAll((Collection<? extends Map<String, Object>>) bean.get("sell"));

                List<DepthDataBean> buyBean = new ArrayList<>();
                List<DepthDataBean> sellBean = new ArrayList<>();
                // The chart receives every level, not only the first 20, as floats parsed from the
                // truncated text. For example, amount "12.345678" with coinDigit 4 becomes
                // 12.3456f.
                for (Map<String, Object> b : buy) {
                    DepthDataBean sb = new DepthDataBean();
                    sb.setVolume(Float.valueOf(new BigDecimal(DataUtil.getDataValue(b,"amount","0")).setScale(coinDigit, RoundingMode.DOWN).toPlainString()));
                    sb.setPrice(Float.valueOf(new BigDecimal(DataUtil.getDataValue(b,"price","0")).setScale(priceDigit, RoundingMode.DOWN).toPlainString()));

                    buyBean.add(sb);
                }
                for (Map<String, Object> b : sell) {
                    DepthDataBean sb = new DepthDataBean();
                    sb.setVolume(Float.valueOf(new BigDecimal(DataUtil.getDataValue(b,"amount","0")).setScale(coinDigit, RoundingMode.DOWN).toPlainString()));
                    sb.setPrice(Float.valueOf(new BigDecimal(DataUtil.getDataValue(b,"price","0")).setScale(priceDigit, RoundingMode.DOWN).toPlainString()));

                    sellBean.add(sb);
                }
                mDepthView.setData(buyBean, sellBean);

                // Clearing and adding in place keeps both adapters bound to the same list objects
                // they were given in initView.
                sell_depths.clear();
                buy_depths.clear();
                // Always produces exactly 20 rows per side. When a side has fewer levels, the
                // remaining rows are new Depth_Model objects with no price or amount set. With 5
                // buy levels, rows 1 to 5 hold data and rows 6 to 20 have only type and rank.
                for (int i = 0; i < 20; i++) {
                    Depth_Model buy_depth = new Depth_Model();
                    Depth_Model sell_depth = new Depth_Model();
                    if(i < buy.size()) {
                        Map<String, Object> b = buy.get(i);
                        buy_depth.setPrice(new BigDecimal(DataUtil.getDataValue(b,"price","0")).setScale(priceDigit, RoundingMode.DOWN));
                        buy_depth.setAmount(new BigDecimal(DataUtil.getDataValue(b,"amount","0")).setScale(coinDigit, RoundingMode.DOWN));
                    }
                    if(i < sell.size()) {
                        Map<String, Object> b = sell.get(i);
                        sell_depth.setPrice(new BigDecimal(DataUtil.getDataValue(b,"price","0")).setScale(priceDigit, RoundingMode.DOWN));
                        sell_depth.setAmount(new BigDecimal(DataUtil.getDataValue(b,"amount","0")).setScale(coinDigit, RoundingMode.DOWN));
                    }

                    // Type 0 marks buy rows and 1 marks sell rows; status holds the 1-based rank
                    // that the adapters put into tv_position.
                    buy_depth.setType(0);
                    buy_depth.setStatus((i + 1) + "");
                    buy_depths.add(buy_depth);
                    sell_depth.setType(1);
                    sell_depth.setStatus((i + 1) + "");
                    sell_depths.add(sell_depth);
                }
                depthBuyAdapter.notifyDataSetChanged();
                depthSellAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed(String error) {
                ToastUtil.show(getContext(), error);
            }
            @Override
            public void needLogin(){
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first inflated view is cached, so later calls reuse it instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_kline_depth, container, false);
        }
        // Registered on every onCreateView and unregistered in onDestroyView. EventBus rejects a
        // second registration of the same subscriber, so these two calls must stay paired.
        EventBus.getDefault().register(this);

        // Runs on each onCreateView and creates new adapters over the same field lists, so rows
        // loaded earlier appear again without a new request.
        initView();

        return rootView;
    }

    private void initView() {
        mDepthView = rootView.findViewById(R.id.mDepthView);

        tv_amount_buy = rootView.findViewById(R.id.tv_amount_buy);
        tv_price = rootView.findViewById(R.id.tv_price);
        tv_amount_sell = rootView.findViewById(R.id.tv_amount_sell);

        rv_buy = rootView.findViewById(R.id.rv_buy);
        rv_buy.setLayoutManager(new LinearLayoutManager(getContext()));
        depthBuyAdapter = new DepthBuyAdapter(getContext(), buy_depths);
        rv_buy.setAdapter(depthBuyAdapter);
        rv_buy.setNestedScrollingEnabled(false);

        rv_sell = rootView.findViewById(R.id.rv_sell);
        rv_sell.setLayoutManager(new LinearLayoutManager(getContext()));
        depthSellAdapter = new DepthSellAdapter(getContext(), sell_depths);
        rv_sell.setAdapter(depthSellAdapter);
        rv_sell.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView must be detached from its old parent before onCreateView returns it
        // again, because Android will not add a view that still has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        EventBus.getDefault().unregister(this);
    }
}

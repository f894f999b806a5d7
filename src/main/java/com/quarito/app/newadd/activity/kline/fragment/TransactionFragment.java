/*
 * Shows the latest trades for the selected pair in one list. A "kLineDepth" event sets the pair,
 * updates the headers when the pair name changes, and posts a request for trades. The response
 * replaces the list contents and notifies the adapter. A "digit" DigitModel event, such as the one
 * DepthFragment posts after loading depth, sets how many decimals the adapter keeps for amounts
 * and prices.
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
import com.quarito.app.newadd.activity.kline.adapter.DepthTransactionAdapter;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionFragment extends Fragment {
    View rootView;
    private String coinId;
    private String coinName;
    private TextView tv_amount, tv_price;
    private RecyclerView rv_transaction;
    /**
     * Owned here and shared by reference with depthTransactionAdapter; as a field it keeps its
     * contents across view re-creation.
     */
    private ArrayList<Map<String,Object>> trade_depths = new ArrayList<>();
    private DepthTransactionAdapter depthTransactionAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getKLineDepth(Trade_couple_model message) {
        if(message.getMessage().equals("kLineDepth")) {
            coinId = message.getTrade_id();
            if(StringUtil.isEmpty(coinName) || !coinName.equals(message.getTrade_name())) {
                coinName = message.getTrade_name();
                setHandicapName();
            }
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDigit(DigitModel message) {
        if(message.getMsg().equals("digit")) {
            if(depthTransactionAdapter.getCoinDigit() != message.getCoinDigit())
                depthTransactionAdapter.setCoinDigit(message.getCoinDigit());
            if(depthTransactionAdapter.getPriceDigit() != message.getPriceDigit())
                depthTransactionAdapter.setPriceDigit(message.getPriceDigit());
        }
    }

    private void loadData() {
        SortedMap<String, String> map = new TreeMap<String, String>();
        // The pair id passes through NUtil.encryptPar before sending, and both counts are sent as
        // the text "20".
        map.put("symbol", NUtil.encryptPar(coinId));
        map.put("buysellcount", 20 + "");
        map.put("successcount",20 + "");
        XRequest.requestApiPost("/app/v1/getMarketBean.shtml?%s", map, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Old trades are cleared before the new ones are added, so after success the list
                // holds only the latest response. A response without "trades" throws at addAll
                // after the list is already empty.
                trade_depths.clear();
                Map<String, Object> bean =(Map<String, Object>) result.get("data");
                trade_depths.addAll((Collection<? extends Map<String, Object>>) bean.get("trades"));
                depthTransactionAdapter.notifyDataSetChanged();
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

    private void setHandicapName() {
        // The amount column is labeled with the part StringUtil.getStringFront takes from coinName
        // at "/", and the price column with the part getStringBack takes.
        String coin = StringUtil.getStringFront(coinName, "/");
        String title = StringUtil.getStringBack(coinName, "/");

        tv_amount.setText(getContext().getResources().getText(R.string.string_trade_amount) + "(" + coin + ")");
        tv_price.setText(getContext().getResources().getText(R.string.text_price) + "(" + title + ")");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached view on re-creation, so the headers and trade list set earlier remain.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_kline_transaction, container, false);
        }
        // Must stay paired with the unregister in onDestroyView, since EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        initView();

        return rootView;
    }

    private void initView() {
        tv_price = rootView.findViewById(R.id.tv_price);
        tv_amount = rootView.findViewById(R.id.tv_amount);

        rv_transaction = rootView.findViewById(R.id.rv_transaction);
        rv_transaction.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new adapter is made on each view creation, so precision starts again at 4 and 2 digits
        // until the next digit event arrives.
        depthTransactionAdapter = new DepthTransactionAdapter(getContext(), trade_depths);
        rv_transaction.setAdapter(depthTransactionAdapter);
        rv_transaction.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view lets onCreateView return it again later, since a view can have
        // only one parent at a time.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists recent trades for one pair. initView reads the symbol and "BASE/QUOTE" name, sets the
 * column labels and asks KlinePre for market data, and getMarketSuc passes the trade list from
 * that reply to the adapter. EventBus events then update the adapter's digit counts, switch the
 * symbol and reload, or relabel the columns. Registration happens in setView and is undone in
 * onDestroyView.
 */
package com.valsaza.moudleaicc.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaza.moudleaicc.R;
import com.valsaza.moudleaicc.adapter.AiccDepthTransactionAdapter;
import com.valsaza.moudleaicc.bean.AiccDigitModel;
import com.valsaza.moudleaicc.net.cos.KlineCos;
import com.valsaza.moudleaicc.net.pre.KlinePre;
import com.valsaza.moudleaicc.view.CustomViewPager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.gardatra.core.fragment.BaseFragment;
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults;
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean;
import com.gardatra.core.net.rxEasyHttp.bean.fulldepthByObjectBean;
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean;
import com.gardatra.core.net.rxEasyHttp.bean.getKLineBean;
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean;
import com.zhouyou.http.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiccTransactionFragment extends BaseFragment implements KlineCos.View {
    private CustomViewPager mVp;

    private String symbol;
    private String coinName;

    private RecyclerView rv_transaction;
    private AiccDepthTransactionAdapter depthTransactionAdapter;

    private List<getMarketBean.tradess> trade_depths = new ArrayList<>();
    private KlinePre pre;
    private TextView tv_price;
    private TextView tv_amount;

    public void setViewPager(CustomViewPager viewPager) {
        mVp = viewPager;
    }

    @Override
    public void addselfSuc(ApiResult<addselfBean> data) {

    }

    @Override
    public void fulldepthByObjectSuc(ApiResult<fulldepthByObjectBean> data) {

    }

    @Override
    public void getMarketSuc(ApiResult<getMarketBean> data) {
        // The adapter receives the server's list directly. The other KlineCos.View callbacks do
        // nothing in this fragment.
        List<getMarketBean.tradess> trades = data.getData().getTrades();
        depthTransactionAdapter.setData(trades);
    }

    @Override
    public void getCoinMarketSuc(ApiResult<getCoinMarketBean> data) {

    }

    @Override
    public void getKLineSuc(ApiResults<getKLineBean> data) {

    }

    @Override
    public int setView() {
        // The guard keeps a repeated setView from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_aicc_transact;
    }

    @Override
    public void onStart() {
        super.onStart();
        QMUIStatusBarHelper.translucent(getActivity().getWindow(), 0);
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
    }

    @Override
    public void initView() {
        if (mVp != null) {
            // The page index comes from the "index" argument and defaults to 0.
            mVp.setObjectForPosition(inflate, getArguments().getInt("index", 0));
        }
        symbol = getArguments().getString("symbol");
        coinName = getArguments().getString("CoinName");
        tv_price = inflate.findViewById(R.id.tv_price);
        tv_amount = inflate.findViewById(R.id.tv_amount);

        // coinName must contain a slash here. "BTC/USDT" gives "价格USDT" and "数量BTC", without the
        // parentheses the depth page uses.
        String[] split = coinName.split("/");
        tv_price.setText("价格" + split[1]);
        tv_amount.setText("数量" + split[0]);

        rv_transaction = inflate.findViewById(R.id.rv_transaction);

        rv_transaction.setLayoutManager(new LinearLayoutManager(getContext()));

        depthTransactionAdapter = new AiccDepthTransactionAdapter(getContext());
        rv_transaction.setAdapter(depthTransactionAdapter);
        rv_transaction.setNestedScrollingEnabled(false);
        // The request goes out after the adapter exists, because getMarketSuc writes into it.
        refresh();
    }

    private void refresh() {
        // A new presenter is created on every refresh.
        pre = new KlinePre(getActivity(), this);
        HashMap<String, String> params = new HashMap<>();
        // Both count parameters are sent as "20" along with the current symbol.
        params.put("buysellcount", "20");
        params.put("successcount", "20");
        params.put("symbol", symbol);
        pre.getMarket(params);
    }

    /**
     * A "digit" message pushes new coin and price digit counts into the adapter, each only when it
     * differs from the current value. A "Depth" message replaces the symbol with the event's coin
     * digit value as text and reloads. A non-empty coin name relabels the columns and, as in
     * initView, must contain a slash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDigit(AiccDigitModel depth) {
        if (depth.getMsg().equals("digit")) {
            if (depthTransactionAdapter.getCoinDigit() != depth.getCoinDigit()) {
                depthTransactionAdapter.setCoinDigit(depth.getCoinDigit());
            }
            if (depthTransactionAdapter.getPriceDigit() != depth.getPriceDigit()) {
                depthTransactionAdapter.setPriceDigit(depth.getPriceDigit());
            }
        }

        if (depth != null) {
            if (depth.getMsg().equals("Depth")) {
                symbol = "" + depth.getCoinDigit();
                refresh();
            }
            if (!TextUtils.isEmpty(depth.getCoinName())) {
                Log.i("Zorin", "coinName-------" + depth.getCoinName());

                String[] split = depth.getCoinName().split("/");
                tv_price.setText("价格" + split[1]);
                tv_amount.setText("数量" + split[0]);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in setView.
        EventBus.getDefault().unregister(this);
    }
}

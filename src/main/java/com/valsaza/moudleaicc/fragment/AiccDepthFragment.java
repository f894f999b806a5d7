/*
 * Shows the order book for one trading pair: it fetches full depth through KlinePre, draws both
 * sides in AiccDepthMapView, and lists the first twenty buy and sell levels in two RecyclerViews.
 * initView reads the symbol and "BASE/QUOTE" name from the arguments, sets the column labels and
 * starts the request, whose reply lands in fulldepthByObjectSuc. The adapters are built over
 * buy_depths and sell_depths, so each reply refills those lists in place. EventBus is registered
 * in setView and unregistered in onDestroyView, and getDigit events switch the symbol and relabel
 * the columns.
 */
package com.valsaza.moudleaicc.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaza.moudleaicc.R;
import com.valsaza.moudleaicc.adapter.AiccDepthBuyAdapter;
import com.valsaza.moudleaicc.adapter.AiccDepthSellAdapter;
import com.valsaza.moudleaicc.bean.AiccDepthDataBean;
import com.valsaza.moudleaicc.bean.AiccDepth_Model;
import com.valsaza.moudleaicc.bean.AiccDigitModel;
import com.valsaza.moudleaicc.net.cos.KlineCos;
import com.valsaza.moudleaicc.net.pre.KlinePre;
import com.valsaza.moudleaicc.view.AiccDepthMapView;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiccDepthFragment extends BaseFragment implements KlineCos.View {
    private AiccDepthMapView mDepthView;
    private CustomViewPager mVp;

    private String symbol;
    private String coinName;

    private TextView tv_price;
    private TextView tv_amount_buy;
    private TextView tv_amount_sell;

    private RecyclerView rv_buy;
    private RecyclerView rv_sell;
    private AiccDepthBuyAdapter depthBuyAdapter;
    private AiccDepthSellAdapter depthSellAdapter;
    /**
     * These lists are shared with the two adapters. They are cleared and refilled rather than
     * replaced so the adapters keep seeing the same objects.
     */
    private ArrayList<AiccDepth_Model> buy_depths = new ArrayList<>();
    private ArrayList<AiccDepth_Model> sell_depths = new ArrayList<>();

    private KlinePre pre;

    public void setViewPager(CustomViewPager viewPager) {
        mVp = viewPager;
    }


    /**
     * Only fulldepthByObjectSuc does work in this fragment; this and the other KlineCos.View
     * callbacks are left empty.
     */
    @Override
    public void addselfSuc(ApiResult<addselfBean> data) {

    }

    @Override
    public void fulldepthByObjectSuc(ApiResult<fulldepthByObjectBean> data) {
        // Both digit counts arrive as strings and are parsed with Integer.parseInt at every use,
        // so a non-numeric value throws NumberFormatException.
        String coinDigit = data.getData().getCoinDigit();
        String priceDigit = data.getData().getPriceDigit();

        List<AiccDepthDataBean> list_buy = new ArrayList<>();
        List<AiccDepthDataBean> list_sell = new ArrayList<>();

        List<fulldepthByObjectBean.buys> buys = data.getData().getBuy();
        List<fulldepthByObjectBean.sells> sells = data.getData().getSell();

        // Each level is truncated, not rounded, to the server's digit counts before becoming a
        // Float for the chart. For example, amount "1.23456" with coinDigit "2" gives 1.23, and
        // price "9.999" with priceDigit "1" gives 9.9.
        for (int i = 0; i < buys.size(); i++) {
            AiccDepthDataBean bean = new AiccDepthDataBean();
            bean.setVolume(Float.valueOf(new BigDecimal(buys.get(i).getAmount()).setScale(Integer.parseInt(coinDigit), RoundingMode.DOWN).toPlainString()));
            bean.setPrice(Float.valueOf(new BigDecimal(buys.get(i).getPrice()).setScale(Integer.parseInt(priceDigit), RoundingMode.DOWN).toPlainString()));
            list_buy.add(bean);
        }

        for (int i = 0; i < sells.size(); i++) {
            AiccDepthDataBean beanSell = new AiccDepthDataBean();
            beanSell.setVolume(Float.valueOf(new BigDecimal(sells.get(i).getAmount()).setScale(Integer.parseInt(coinDigit), RoundingMode.DOWN).toPlainString()));
            beanSell.setPrice(Float.valueOf(new BigDecimal(sells.get(i).getPrice()).setScale(Integer.parseInt(priceDigit), RoundingMode.DOWN).toPlainString()));
            list_sell.add(beanSell);
        }

        // The chart gets every level returned, while the lists below keep only twenty.
        mDepthView.setData(list_buy, list_sell);

        sell_depths.clear();
        buy_depths.clear();
        // This always builds exactly twenty rows per side. When the server returns fewer levels,
        // the extra rows keep whatever price and amount AiccDepth_Model starts with, so both lists
        // stay a fixed length.
        for (int i = 0; i < 20; i++) {
            AiccDepth_Model model_buy = new AiccDepth_Model();
            AiccDepth_Model model_sell = new AiccDepth_Model();
            if (i < buys.size()) {
                fulldepthByObjectBean.buys buyItem = buys.get(i);
                model_buy.setPrice(new BigDecimal(buyItem.getPrice()).setScale(Integer.parseInt(priceDigit), RoundingMode.DOWN));
                model_buy.setAmount(new BigDecimal(buyItem.getAmount()).setScale(Integer.parseInt(coinDigit), RoundingMode.DOWN));
            }
            if (i < sells.size()) {
                fulldepthByObjectBean.sells sellItem = sells.get(i);
                model_sell.setPrice(new BigDecimal(sellItem.getPrice()).setScale(Integer.parseInt(priceDigit), RoundingMode.DOWN));
                model_sell.setAmount(new BigDecimal(sellItem.getAmount()).setScale(Integer.parseInt(coinDigit), RoundingMode.DOWN));
            }
            // Type 0 marks a buy row and type 1 a sell row. Status holds the 1-based rank, so row
            // i = 0 shows "1".
            model_buy.setType(0);
            int n = i + 1;
            model_buy.setStatus("" + n);
            buy_depths.add(model_buy);

            model_sell.setType(1);
            model_sell.setStatus("" + n);
            sell_depths.add(model_sell);
        }

        // Both notifications are needed because the lists were changed in place behind the
        // adapters.
        depthBuyAdapter.notifyDataSetChanged();
        depthSellAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMarketSuc(ApiResult<getMarketBean> data) {

    }

    @Override
    public void getCoinMarketSuc(ApiResult<getCoinMarketBean> data) {

    }

    @Override
    public void getKLineSuc(ApiResults<getKLineBean> data) {

    }

    @Override
    public int setView() {
        // Registration happens when the layout is requested. The guard stops a second register
        // call, which EventBus rejects, if setView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_aicc_depth;
    }


    @Override
    public void onStart() {
        super.onStart();
        QMUIStatusBarHelper.translucent(getActivity().getWindow(), 0);
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
    }

    @Override
    public void initView() {
        super.initView();
        // The inflated root is handed to the pager as page 0, but only when a pager was supplied
        // through setViewPager.
        if (mVp != null) {
            mVp.setObjectForPosition(inflate, 0);
        }
        mDepthView = inflate.findViewById(R.id.mDepthView);
        tv_amount_buy = inflate.findViewById(R.id.tv_amount_buy);
        tv_amount_sell = inflate.findViewById(R.id.tv_amount_sell);
        tv_price = inflate.findViewById(R.id.tv_price);
        symbol = getArguments().getString("symbol");
        coinName = getArguments().getString("CoinName");

        // With a name like "BTC/USDT", the quantity headers become "数量(BTC)" and the price header
        // "价格(USDT)". An empty name, or one without a slash, leaves the bare labels.
        if (!TextUtils.isEmpty(coinName) && coinName.split("/").length > 1) {

            tv_amount_buy.setText("数量(" + coinName.split("/")[0] + ")");
            tv_amount_sell.setText("数量(" + coinName.split("/")[0] + ")");
            tv_price.setText("价格" + "(" + coinName.split("/")[1] + ")");
        } else {
            tv_amount_buy.setText("数量");
            tv_amount_sell.setText("数量");
            tv_price.setText("价格");
        }

        //深度
        rv_buy = inflate.findViewById(R.id.rv_buy);
        rv_sell = inflate.findViewById(R.id.rv_sell);

        rv_buy.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_sell.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapters get the field lists themselves, which is why fulldepthByObjectSuc must
        // change those lists rather than reassign them.
        depthBuyAdapter = new AiccDepthBuyAdapter(getContext(), buy_depths);
        depthSellAdapter = new AiccDepthSellAdapter(getContext(), sell_depths);
        rv_buy.setAdapter(depthBuyAdapter);
        rv_sell.setAdapter(depthSellAdapter);
        // Both lists are kept out of nested scrolling with any enclosing scrolling parent.
        rv_buy.setNestedScrollingEnabled(false);
        rv_sell.setNestedScrollingEnabled(false);
        // The first depth request goes out only after all views and adapters exist, because the
        // reply writes into them.
        refresh();
    }

    /**
     * Builds a new presenter and asks for the full depth of the current symbol; the answer arrives
     * in fulldepthByObjectSuc.
     */
    private void refresh() {
        pre = new KlinePre(getActivity(), this);
        HashMap<String, String> params = new HashMap<>();
        params.put("symbol", symbol);
        pre.fulldepthByObject(params);
    }

    @Override
    public void addAction() {
        super.addAction();

    }

    /**
     * Runs on the main thread because it touches views. A "Depth" message replaces the symbol with
     * the event's coin digit value as text and reloads the book. A coin name, when present,
     * relabels the headers whatever the message is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDigit(AiccDigitModel depth) {
        if (depth != null) {
            if (depth.getMsg().equals("Depth")) {
                symbol = depth.getCoinDigit() + "";
                refresh();
            }
            // Expects "BASE/QUOTE" here. A name with no slash is skipped.
            if (!TextUtils.isEmpty(depth.getCoinName()) && depth.getCoinName().split("/").length > 1) {
                String[] split = depth.getCoinName().split("/");
                tv_price.setText("价格" + "(" + split[1] + ")");
                tv_amount_buy.setText("数量(" + split[0] + ")");
                tv_amount_sell.setText("数量(" + split[0] + ")");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setView so the destroyed view stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged list of records for one trade id in one of two modes, chosen by the "status"
 * intent extra, with pages pulled from the server through a pull-to-refresh layout. onCreate reads
 * the extras, sets the bar title, builds the views and then registers with EventBus. initView
 * builds one of two adapters over the same list and starts an automatic refresh; the refresh and
 * load-more listeners set pageNum and call getUserEntrust. That request turns each returned map
 * into a model, adds it to the shared list and notifies whichever adapter was built.
 */
package com.quarito.app.newadd;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Current_histroy_list_adapter;
import com.quarito.app.newadd.adapter.Current_list_adapter;
import com.quarito.app.newadd.model.CommonEvent;
import com.quarito.app.newadd.model.Trade_Commission_model;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeCommissionActivity extends BaseActivity {
    /**
     * The adapter gets this same list object, so clearing and adding here followed by
     * notifyDataSetChanged is how the screen is updated.
     */
    private ArrayList<Trade_Commission_model> list = new ArrayList<>();
    private String tradeId;
    /**
     * Status 0 selects Current_list_adapter and the first title; any other value selects the other
     * adapter. It is also sent to the server as a request parameter.
     */
    private int status;
    private Current_list_adapter current_list_adapter;
    private Current_histroy_list_adapter histpry_list_adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_trade;
    /**
     * Starts at 0, but the automatic refresh sets it to 1 before the first request is sent.
     */
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_commission);

        tradeId = getIntent().getStringExtra("tradeId");
        // A missing extra falls back to 0, which means the first mode.
        status = getIntent().getIntExtra("status", 0);

        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        if (status == 0) {
            setBarTitle(getResources().getString(R.string.string_current_wt));
        } else {
            setBarTitle(getResources().getString(R.string.trade_detail_entrust_before));
        }
        initView();
        // Registering after initView matters because EventBus delivers a sticky event during
        // register. Registering earlier would let digitEvent reach an adapter field that is still
        // null.
        EventBus.getDefault().register(this);
    }

    /**
     * Because the subscription is sticky, the last posted CommonEvent arrives as soon as this
     * activity registers, and it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void digitEvent(CommonEvent event) {
        if (event.getEvent().equals("digitEvent")) {
            // Only the adapter built for the current status is non-null, so this branch must
            // follow the same status test as initView.
            if (status == 0) {
                current_list_adapter.setDigitMap(event.getData());
            } else {
                histpry_list_adapter.setDigitMap(event.getData());
            }
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_trade = findViewById(R.id.rl_trade);
        if (status == 0) {
            current_list_adapter = new Current_list_adapter(mContext, list);
            rv_trade.setLayoutManager(new LinearLayoutManager(mContext));
            rv_trade.setAdapter(current_list_adapter);
        } else {
            histpry_list_adapter = new Current_histroy_list_adapter(mContext, list);
            rv_trade.setLayoutManager(new LinearLayoutManager(mContext));
            rv_trade.setAdapter(histpry_list_adapter);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1. onSuccess treats page 1 as a replace
                // rather than an append.
                pageNum = 1;
                getUserEntrust();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is incremented before the request. For example, after pages 1
                // and 2 have loaded, the next load-more asks for page 3.
                pageNum++;
                getUserEntrust();
            }
        });
        // This fires onRefresh, which performs the first load.
        refreshLayout.autoRefresh();
    }

    private void getUserEntrust() {
        SortedMap<String, String> param = new TreeMap<>();
        param.put("tradeId", tradeId);
        param.put("status", status + "");
        param.put("pageNum", pageNum + "");
        // The page size is fixed at 10 items per request.
        param.put("pagesieze", "10");
        XRequest.requestApiPost("/app/v1/getUserEntrust.shtml?%s", param, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultData) {
                // A page-1 response replaces the list contents; any later page is appended after
                // the rows already shown.
                if (pageNum == 1) {
                    list.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The response is expected to hold a "data" map that itself holds a "data" list of
                // row maps.
                Map<String, Object> d = (Map<String, Object>) resultData.get("data");
                List<Map<String, Object>> re_list = new ArrayList<>();
                re_list.addAll((Collection<? extends Map<String, Object>>) d.get("data"));
                for (int i = 0; i < re_list.size(); i++) {
                    Map<String, Object> data_entity = re_list.get(i);
                    Trade_Commission_model model = new Trade_Commission_model();
                    // Integer.valueOf throws NumberFormatException on text that is not a plain
                    // integer, such as "1.5". The BigDecimal fields below accept decimal text.
                    model.setFid(Integer.valueOf(DataUtil.getDataValue(data_entity, "fid", "0")));
                    model.setFuid(Integer.valueOf(DataUtil.getDataValue(data_entity, "fuid", "0")));
                    model.setFtradeid(Integer.valueOf(DataUtil.getDataValue(data_entity, "ftradeid", "0")));
                    model.setFbuycoinid(Integer.valueOf(DataUtil.getDataValue(data_entity, "fbuycoinid", "0")));
                    model.setFsellcoinid(Integer.valueOf(DataUtil.getDataValue(data_entity, "fsellcoinid", "0")));
                    model.setFstatus(Integer.valueOf(DataUtil.getDataValue(data_entity, "fstatus", "0")));
                    model.setFstatus_s(DataUtil.getDataValue(data_entity, "fstatus_s"));
                    int type = Integer.valueOf(DataUtil.getDataValue(data_entity, "ftype", "0"));
                    model.setFtype(type);
                    // ftype 0 gets the buy label; every other value gets the sale label.
                    model.setFtype_s(type == 0 ? getResources().getString(R.string.trade_buy_s) : getResources().getString(R.string.trade_sale_s));
                    model.setFmatchtype(Integer.valueOf(DataUtil.getDataValue(data_entity, "fmatchtype", "0")));
                    model.setFlast(new BigDecimal(DataUtil.getDataValue(data_entity, "flast", "0")));
                    model.setFprice(new BigDecimal(DataUtil.getDataValue(data_entity, "fprize", "0")));
                    model.setFcount(new BigDecimal(DataUtil.getDataValue(data_entity, "fcount", "0")));
                    model.setFamount(new BigDecimal(DataUtil.getDataValue(data_entity, "famount", "0")));
                    model.setStopPrice(new BigDecimal(DataUtil.getDataValue(data_entity, "stopPrice", "0")));
                    model.setFsuccessamount(new BigDecimal(DataUtil.getDataValue(data_entity, "fsuccessamount", "0")));
                    model.setFleftcount(new BigDecimal(DataUtil.getDataValue(data_entity, "fleftcount", "0")));
                    model.setFfees(new BigDecimal(DataUtil.getDataValue(data_entity, "ffees", "0")));
                    model.setFleftfees(new BigDecimal(DataUtil.getDataValue(data_entity, "fleftfees", "0")));
                    model.setFsource(Integer.valueOf(DataUtil.getDataValue(data_entity, "fsource", "0")));
                    model.setFsource_s(DataUtil.getDataValue(data_entity, "fsource_s", ""));
                    model.setFlastupdatetime(DataUtil.getDataValue(data_entity, "flastupdattime", ""));
                    model.setFcreatetime(DataUtil.getDataValue(data_entity, "fcreatetime", ""));
                    model.setBuySymbolName(DataUtil.getDataValue(data_entity, "buySymbolName", ""));
                    model.setSellSymbolName(DataUtil.getDataValue(data_entity, "sellSymbolName", ""));
                    model.setUuidTime(Integer.valueOf(DataUtil.getDataValue(data_entity, "uuidTime", "0")));
                    model.setFagentid(Integer.valueOf(DataUtil.getDataValue(data_entity, "fagentid", "0")));
                    model.setIsclick(true);
                    list.add(model);
                }
                // Only the adapter that initView created is notified, matching the null-safety
                // rule used in digitEvent.
                if (status == 0) {
                    current_list_adapter.notifyDataSetChanged();
                } else {
                    histpry_list_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                // The list is left unchanged on failure, because clearing happens only in
                // onSuccess.
                ToastUtil.show(mContext, error);
                // A failed load-more steps pageNum back, so the next load-more asks for the
                // same page again.
                if (pageNum == 1) {
                    // Passing false ends the refresh animation and marks it as failed.
                    refreshLayout.finishRefresh(false);
                } else {
                    pageNum--;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void needLogin() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in onCreate, so the bus no longer holds this
        // activity or sends it events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the user's historical orders (status "1") for one trading pair and reloads them when the
 * selected pair changes. An EventBus pair event sets tradeid and triggers getUserEntrust, whose
 * answer rebuilds the shared list and chooses between the list panel and the empty panel.
 * digitEvent only passes display data on to the adapter. The subscription lives from view creation
 * to onDestroyView, and initData reloads with whatever tradeid is stored, while the view-all
 * button opens TradeCommissionActivity for the same pair with status 1.
 */
package com.quarito.app.newadd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.TradeCommissionActivity;
import com.quarito.app.newadd.adapter.Current_histroy_list_adapter;
import com.quarito.app.newadd.model.CommonEvent;
import com.quarito.app.newadd.model.Entrust_History;
import com.quarito.app.newadd.model.Trade_Commission_model;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用途：交易模块历史委托
 */

public class Trade_Commission_histroy_fragment extends Fragment {
    private View view;              //载入的view
    private static final String TAG = "ValidFragment";
    private String url;
    private SortedMap<String, String> params;
    private LinearLayout ll_list_view, ll_current_nothing;
    private RecyclerView rl_current_list;
    private Current_histroy_list_adapter current_list_adapter;
    /**
     * Rows shown by the adapter; the same object is handed over at construction and is only
     * cleared and refilled in place, so the adapter and this fragment keep looking at one list.
     */
    private ArrayList<Trade_Commission_model> list = new ArrayList<>();
    private ArrayList<Entrust_History> entrust_histories = new ArrayList<>();
    private TextView tv_check_all;

    /**
     * Starts with a preset id, so initData and the view-all button have an id before any pair
     * event; the first matching event overwrites it.
     */
    private String tradeid="23";

    private TimerTask task;
    private Timer timer;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_histroy_commission, null);
        //定义控件
        initView();
        return view;
    }

    private void initView() {

        ll_list_view = (LinearLayout) view.findViewById(R.id.ll_list_view);
        ll_current_nothing = (LinearLayout) view.findViewById(R.id.ll_current_nothing);
        tv_check_all = (TextView) view.findViewById(R.id.tv_check_all);

        rl_current_list = (RecyclerView) view.findViewById(R.id.rl_current_list);

        current_list_adapter = new Current_histroy_list_adapter(getContext(), list);
        rl_current_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_current_list.setAdapter(current_list_adapter);
        // Subscribes while the view exists; onDestroyView removes it, so each created view
        // registers once and EventBus never sees this subscriber twice.
        EventBus.getDefault().register(this);//订阅
        tv_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TradeCommissionActivity.class);
                // status 1 keeps the activity on the same history set queried here with status
                // "1".
                intent.putExtra("status",1);
                intent.putExtra("tradeId",tradeid);
                startActivity(intent);
            }
        });
    }


    //EventBus消息接収
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Trade_Event(Trade_couple_model model) {
        // Only "trade_id" and "trade_couple" switch the pair and reload; other messages leave
        // tradeid and the rows as they are.
        if (model.getMessage().equals("trade_id") || model.getMessage().equals("trade_couple")) {
            tradeid = model.getTrade_id();
            LogUtil.e(TAG, "trade_id" + "Trade_Commission_histroy_fragment" + tradeid + "   message    " + model.getMessage());
            getUserEntrust(tradeid);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void digitEvent(CommonEvent event) {
        if (event.getEvent().equals("digitEvent")) {
            // No reload happens here; the adapter receives the map and uses it when drawing rows.
            current_list_adapter.setDigitMap(event.getData());
        }
    }


    /**
     * Reloads for the stored tradeid; unlike Trade_Event it never changes the pair.
     */
    public void initData() {
        getUserEntrust(tradeid);
    }

    public void getUserEntrust(String tradeId) {
        params = new TreeMap<>();
        // Same endpoint as the current-order list, told apart only by status "1"; every call asks
        // for pageNum "1".
        params.put("tradeId", tradeId);
        params.put("status", "1");
        params.put("pageNum", "1");
        XRequest.requestApiPost("/app/v1/getUserEntrust.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                // An answer that comes after the fragment has left its screen has nothing to show.
                if (!isAdded()) return;
                // Old rows go first, so switching pairs never mixes the rows of two pairs.
                list.clear();
                // Rows are nested: the top-level "data" map holds its own "data" collection.
                Map model = (Map) data.get("data");
                List<Map> list_temp = new ArrayList<>();
                list_temp.addAll((Collection<? extends Map>) model.get("data"));
                for (int i = 0; i < list_temp.size(); i++) {
                    Map itemMap = list_temp.get(i);
                    Trade_Commission_model tradeListModel = new Trade_Commission_model();
                    // Number fields pass "0" as the fallback and must parse, or Integer.valueOf or
                    // new BigDecimal throws and no later row is built or shown.
                    tradeListModel.setFid(Integer.valueOf(DataUtil.getDataValue(itemMap, "fid", "0")));
                    tradeListModel.setFuid(Integer.valueOf(DataUtil.getDataValue(itemMap, "fuid", "0")));
                    tradeListModel.setFtradeid(Integer.valueOf(DataUtil.getDataValue(itemMap, "ftradeid", "0")));
                    tradeListModel.setFbuycoinid(Integer.valueOf(DataUtil.getDataValue(itemMap, "fbuycoinid", "0")));
                    tradeListModel.setFsellcoinid(Integer.valueOf(DataUtil.getDataValue(itemMap, "fsellcoinid", "0")));
                    tradeListModel.setFstatus(Integer.valueOf(DataUtil.getDataValue(itemMap, "fstatus", "0")));
                    tradeListModel.setFstatus_s(DataUtil.getDataValue(itemMap, "fstatus_s"));

                    // A type of 0 is labelled a buy; every other value, for example 1, is labelled
                    // a sale.
                    int temp = Integer.valueOf(DataUtil.getDataValue(itemMap, "ftype", "0"));
                    tradeListModel.setFtype(temp);
                    // 0 为买入
                    if (temp == 0) {
                        tradeListModel.setFtype_s(getResources().getString(R.string.trade_buy_s));
                    } else {
                        tradeListModel.setFtype_s(getResources().getString(R.string.trade_sale_s));
                    }
                    tradeListModel.setFmatchtype(Integer.valueOf(DataUtil.getDataValue(itemMap, "fmatchtype", "0")));
                    tradeListModel.setFlast(new BigDecimal(DataUtil.getDataValue(itemMap, "flast", "0")));
                    // Price comes from the key "fprize", exactly as the answer names it.
                    tradeListModel.setFprice(new BigDecimal(DataUtil.getDataValue(itemMap, "fprize", "0")));
                    tradeListModel.setFcount(new BigDecimal(DataUtil.getDataValue(itemMap, "fcount", "0")));
                    tradeListModel.setFamount(new BigDecimal(DataUtil.getDataValue(itemMap, "famount", "0")));
                    tradeListModel.setStopPrice(new BigDecimal(DataUtil.getDataValue(itemMap, "stopPrice", "0")));
                    tradeListModel.setFsuccessamount(new BigDecimal(DataUtil.getDataValue(itemMap, "fsuccessamount", "0")));
                    tradeListModel.setFleftcount(new BigDecimal(DataUtil.getDataValue(itemMap, "fleftcount", "0")));
                    tradeListModel.setFfees(new BigDecimal(DataUtil.getDataValue(itemMap, "ffees", "0")));
                    tradeListModel.setFleftfees(new BigDecimal(DataUtil.getDataValue(itemMap, "fleftfees", "0")));
                    tradeListModel.setFsource(Integer.valueOf(DataUtil.getDataValue(itemMap, "fsource", "0")));
                    tradeListModel.setFsource_s(DataUtil.getDataValue(itemMap, "fsource_s", ""));

                    // Text fields fall back to "", and the update time is read from
                    // "flastupdattime".
                    tradeListModel.setFlastupdatetime(DataUtil.getDataValue(itemMap, "flastupdattime", ""));
                    tradeListModel.setFcreatetime(DataUtil.getDataValue(itemMap, "fcreatetime", ""));
                    tradeListModel.setBuySymbolName(DataUtil.getDataValue(itemMap, "buySymbolName", ""));
                    tradeListModel.setSellSymbolName(DataUtil.getDataValue(itemMap, "sellSymbolName", ""));

                    tradeListModel.setUuidTime(Integer.valueOf(DataUtil.getDataValue(itemMap, "uuidTime", "0")));
                    tradeListModel.setFagentid(Integer.valueOf(DataUtil.getDataValue(itemMap, "fagentid", "0")));


                    // All rows are made clickable regardless of status.
                    tradeListModel.setIsclick(true);

                    list.add(tradeListModel);
                }
                // Notify first, then show the empty panel when the answer had no rows, or the list
                // panel otherwise.
                current_list_adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    ll_list_view.setVisibility(View.GONE);
                    ll_current_nothing.setVisibility(View.VISIBLE);
                } else {
                    ll_list_view.setVisibility(View.VISIBLE);
                    ll_current_nothing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String error) {
                // Skipped once detached, since no activity context is left for the toast.
                if (!isAdded()) return;
                ToastUtil.show(getContext(),error);
            }

            @Override
            public void needLogin() {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription with the view, so pair and digit events stop reaching widgets that
        // are gone; the next view registers anew.
        EventBus.getDefault().unregister(this);
    }
}

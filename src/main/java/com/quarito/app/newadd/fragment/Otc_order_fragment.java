/*
 * Shows a paged list of orders fetched from one of two server paths, picked by the integer flag
 * the fragment is built with, and filtered by values copied in from OtcOrderEvent posts on
 * EventBus. onCreateView registers for events, builds the list and loads page 1. Pull-to-refresh
 * reloads page 1 and replaces the list, load-more asks for the next page and appends to it. Each
 * successful load rebuilds Otc_Order_Model rows from the response maps, and for flags 2, 3 and 6
 * posts a "setRedView" EventModel saying whether any orders are held. onDestroyView unregisters
 * from EventBus, pairing with the registration made when the view is built.
 */
package com.quarito.app.newadd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.Otc_order_adapter;
import com.quarito.app.newadd.model.EventModel;
import com.quarito.app.newadd.model.OtcOrderEvent;
import com.quarito.app.newadd.model.Otc_Order_Model;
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

public class Otc_order_fragment extends Fragment {
    private View view;
    private RecyclerView rl_order;
    private SmartRefreshLayout refreshLayout;
    private Otc_order_adapter adapter;
    /**
     * One-based page index sent as pageNumber; refresh and filter events reset it to 1, and
     * load-more raises it before the request is sent, so the callbacks read it to tell a first
     * page from a later one.
     */
    private int pageNum = 1;
    /**
     * Replaced with a new TreeMap on every request, so keys go out in sorted order and no value
     * from an earlier request carries over.
     */
    private SortedMap<String, String> params;
    private String url = "";
    /**
     * Sent as queryType; it also picks the server path in loadData and the status label set on
     * every row.
     */
    private int flag = 0;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here and then calling
     * notifyDataSetChanged is how the screen gets updated.
     */
    ArrayList<Otc_Order_Model> otc_order_models = new ArrayList<>();
    /**
     * Holds the current filter (type, coin, begin and end time) that both request methods send
     * with every page.
     */
    private OtcOrderEvent otcOrderEvent;

    /**
     * The flag is also put into the arguments so that onCreate can restore it when the system
     * rebuilds the fragment through the no-argument constructor.
     */
    public Otc_order_fragment(int flag) {
        this.flag = flag;
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    /** For the system, which makes the fragment again from its arguments. */
    public Otc_order_fragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, flag keeps the value the constructor set, or 0 for the no-argument
        // constructor, and 0 falls to the history request in loadData.
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
        }
    }

    private static final String TAG = "Otc_order_fragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_otc_order, null);
        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for one instance, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Filter values start as OtcOrderEvent's defaults until a refreshOtcOrder event copies
        // real values in; a view made again keeps the filter and loads from page 1.
        if (otcOrderEvent == null) otcOrderEvent = new OtcOrderEvent();
        // A view that is built again always starts from page 1, because the callbacks clear the
        // list only when pageNum is 1.
        pageNum = 1;
        initview();
        loadData();
        return view;
    }

    public void initview() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rl_order = view.findViewById(R.id.rl_order);

        rl_order.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is built over the shared list, so rows already loaded show again when the
        // view is rebuilt.
        adapter = new Otc_order_adapter(otc_order_models, getContext());
        rl_order.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadData();
            }
        });
    }

    /**
     * Flags 2, 3 and 6 go to the current-orders path; every other value, for example 4 or 5, goes
     * to the history path.
     */
    private void loadData() {
        switch (flag) {
            case 2:
            case 3:
            case 6:
                getAllOrderCurrent(flag);
                break;
            default:
                getAllOrderHistory(flag);
                break;
        }
    }

    /**
     * Delivered on the main thread, so loadData and the list updates it starts run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(OtcOrderEvent event) {
        // Only events named "refreshOtcOrder" change the filter; any other event name is ignored.
        if (event.getEvent().equals("refreshOtcOrder")) {
            // The fields are copied into the fragment's own object rather than keeping the posted
            // event, so later posts do not change the filter until this handler runs.
            otcOrderEvent.setType(event.getType());
            otcOrderEvent.setCoin(event.getCoin());
            otcOrderEvent.setBeginTime(event.getBeginTime());
            otcOrderEvent.setEndTime(event.getEndTime());
            pageNum = 1;
            loadData();
        }
    }


    public void getAllOrderHistory(int i) {
        params = new TreeMap<String, String>();
        params.put("queryType", String.valueOf(i));
        params.put("pageNumber", pageNum + "");
        // Pages hold 10 rows; page 3, for example, asks for the rows after the first 20.
        params.put("pageSize", "10");
        params.put("type", otcOrderEvent.getType() + "");
        params.put("coin", otcOrderEvent.getCoin());
        params.put("begindate", otcOrderEvent.getBeginTime());
        params.put("enddate", otcOrderEvent.getEndTime());
        XRequest.requestApiPost("/app/v1/allOrderHistory", params, new XRequestListener() {
            @Override
            public void needLogin() {

            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // An answer that comes after the fragment has left its screen has nothing to show.
                if (!isAdded()) return;
                // Page 1 replaces the list and ends the refresh spinner; any later page is
                // appended and ends the load-more spinner.
                if (pageNum == 1) {
                    otc_order_models.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The rows are expected under result.data.data, as a collection of maps with one
                // map per order.
                Map data = (Map) result.get("data");
                List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                dataList.addAll((Collection<? extends Map<String, Object>>) data.get("data"));
                // One label, chosen from flag, is shared by every row of this response; flags
                // outside 2 to 6 leave it empty.
                String statusStirng = "";
                if (flag == 2) {
                    statusStirng = getResources().getString(R.string.text_otc_order_status2);
                }
                if (flag == 3)
                    statusStirng = getResources().getString(R.string.text_otc_order_status3);
                if (flag == 4)
                    statusStirng = getResources().getString(R.string.text_otc_success_order);
                if (flag == 5)
                    statusStirng = getResources().getString(R.string.text_otc_order_status5);
                if (flag == 6)
                    statusStirng = getResources().getString(R.string.text_otc_order_status6);
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, Object> map = dataList.get(i);
                    Otc_Order_Model model = new Otc_Order_Model();
                    // Each numeric field falls back to "0" through DataUtil; Integer.valueOf
                    // throws NumberFormatException if the value is not a whole number.
                    model.setFid(Integer.valueOf(DataUtil.getDataValue(map, "fid", "0")));
                    model.setFadvertise(Integer.valueOf(DataUtil.getDataValue(map, "fadvertise", "0")));
                    model.setFbussinessid(Integer.valueOf(DataUtil.getDataValue(map, "fbussinessid", "0")));
                    model.setForderid(DataUtil.getDataValue(map, "forderid", ""));
                    model.setFuserid(Integer.valueOf(DataUtil.getDataValue(map, "fuserid", "0")));
                    model.setFreference(Integer.valueOf(DataUtil.getDataValue(map, "freference", "0")));
                    model.setFcoinid(Integer.valueOf(DataUtil.getDataValue(map, "fcoinid", "0")));
                    model.setCoinName(DataUtil.getDataValue(map, "coinName", ""));
                    model.setFcurrency(Integer.valueOf(DataUtil.getDataValue(map, "fcurrency", "0")));
                    model.setCurrencyName(DataUtil.getDataValue(map, "currencyName", ""));
                    model.setFtype(Integer.valueOf(DataUtil.getDataValue(map, "ftype", "0")));
                    model.setFstatus(Integer.valueOf(DataUtil.getDataValue(map, "fstatus", "0")));
                    // Price, count and amount are built as BigDecimal from strings, so the decimal
                    // digits are kept exactly.
                    model.setFprice(new BigDecimal(DataUtil.getDataValue(map, "fprice", "0")));
                    model.setFcount(new BigDecimal(DataUtil.getDataValue(map, "fcount", "0")));
                    model.setFamount(new BigDecimal(DataUtil.getDataValue(map, "famount", "0")));
                    model.setFuid(Integer.valueOf(DataUtil.getDataValue(map, "fuid", "0")));
                    model.setUsername(DataUtil.getDataValue(map, "username", ""));
                    model.setFcreatetime(DataUtil.getDataValue(map, "fcreatetime", "0"));
                    model.setStatusStirng(statusStirng);
                    otc_order_models.add(model);
                }

                // For example, flag 3 with two orders in the list posts "3", and with none posts
                // "-3"; the check reads the whole list, not just this page.
                if (flag == 2 || flag == 3 || flag == 6) {
                    EventModel model = new EventModel();
                    model.setEventName("setRedView");
                    if (otc_order_models.size() > 0)
                        model.setEvent(flag + "");
                    else model.setEvent(-flag + "");
                    EventBus.getDefault().post(model);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String error) {
                if (!isAdded()) return;
                // Passing false ends the spinner as a failed load; the list already shown is left
                // as it was.
                if (pageNum == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                ToastUtil.show(getContext(), error);
            }
        });
    }

    /**
     * Builds the same parameters as getAllOrderHistory and parses the answer the same way; only
     * the server path differs.
     */
    public void getAllOrderCurrent(int i) {
        params = new TreeMap<String, String>();
        params.put("queryType", String.valueOf(i));
        params.put("pageNumber", pageNum + "");
        params.put("pageSize", "10");
        params.put("type", otcOrderEvent.getType() + "");
        params.put("coin", otcOrderEvent.getCoin());
        params.put("begindate", otcOrderEvent.getBeginTime());
        params.put("enddate", otcOrderEvent.getEndTime());
        XRequest.requestApiPost("/app/v1/allOrderCurrent", params, new XRequestListener() {
            @Override
            public void needLogin() {

            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                if (!isAdded()) return;
                if (pageNum == 1) {
                    // A first page clears rows left from the filter or page in use before.
                    otc_order_models.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                Map data = (Map) result.get("data");
                List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                dataList.addAll((Collection<? extends Map<String, Object>>) data.get("data"));
                String statusStirng = "";
                if (flag == 2) {
                    statusStirng = getResources().getString(R.string.text_otc_order_status2);
                }
                if (flag == 3)
                    statusStirng = getResources().getString(R.string.text_otc_order_status3);
                if (flag == 4)
                    statusStirng = getResources().getString(R.string.text_otc_success_order);
                if (flag == 5)
                    statusStirng = getResources().getString(R.string.text_otc_order_status5);
                if (flag == 6)
                    statusStirng = getResources().getString(R.string.text_otc_order_status6);
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, Object> map = dataList.get(i);
                    Otc_Order_Model model = new Otc_Order_Model();
                    model.setFid(Integer.valueOf(DataUtil.getDataValue(map, "fid", "0")));
                    model.setFadvertise(Integer.valueOf(DataUtil.getDataValue(map, "fadvertise", "0")));
                    model.setFbussinessid(Integer.valueOf(DataUtil.getDataValue(map, "fbussinessid", "0")));
                    model.setForderid(DataUtil.getDataValue(map, "forderid", ""));
                    model.setFuserid(Integer.valueOf(DataUtil.getDataValue(map, "fuserid", "0")));
                    model.setFreference(Integer.valueOf(DataUtil.getDataValue(map, "freference", "0")));
                    model.setFcoinid(Integer.valueOf(DataUtil.getDataValue(map, "fcoinid", "0")));
                    model.setCoinName(DataUtil.getDataValue(map, "coinName", ""));
                    model.setFcurrency(Integer.valueOf(DataUtil.getDataValue(map, "fcurrency", "0")));
                    model.setCurrencyName(DataUtil.getDataValue(map, "currencyName", ""));
                    model.setFtype(Integer.valueOf(DataUtil.getDataValue(map, "ftype", "0")));
                    model.setFstatus(Integer.valueOf(DataUtil.getDataValue(map, "fstatus", "0")));
                    model.setFprice(new BigDecimal(DataUtil.getDataValue(map, "fprice", "0")));
                    model.setFcount(new BigDecimal(DataUtil.getDataValue(map, "fcount", "0")));
                    model.setFamount(new BigDecimal(DataUtil.getDataValue(map, "famount", "0")));
                    model.setFuid(Integer.valueOf(DataUtil.getDataValue(map, "fuid", "0")));
                    model.setUsername(DataUtil.getDataValue(map, "username", ""));
                    model.setFcreatetime(DataUtil.getDataValue(map, "fcreatetime", "0"));
                    model.setStatusStirng(statusStirng);
                    otc_order_models.add(model);
                }

                // Posts the same positive or negative flag signal as the history path, based on
                // the size of the whole list.
                if (flag == 2 || flag == 3 || flag == 6) {
                    EventModel model = new EventModel();
                    model.setEventName("setRedView");
                    if (otc_order_models.size() > 0)
                        model.setEvent(flag + "");
                    else model.setEvent(-flag + "");
                    EventBus.getDefault().post(model);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String error) {
                if (!isAdded()) return;
                if (pageNum == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                ToastUtil.show(getContext(), error);
            }
        });
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Pairs with the registration in onCreateView; without it EventBus would keep a reference
        // to this fragment after its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the user's OTC orders in five status tabs and lets them filter those orders through a
 * bottom dialog. Each tab is an Otc_order_fragment built with a status code. One OtcOrderEvent
 * object holds the current filter: the dialog's radio groups and reset button change it, and
 * confirming the dialog or resuming the activity posts it on EventBus as "refreshOtcOrder". The
 * trade settings loaded at start turn a chosen coin name into its fcoinid. While started, the
 * activity also listens for "setRedView" events that show or hide red markers for statuses 2, 3
 * and 6.
 */
package com.quarito.app.newadd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.MyViewPageAdapter;
import com.quarito.app.newadd.fragment.Otc_order_fragment;
import com.quarito.app.newadd.model.EventModel;
import com.quarito.app.newadd.model.OtcOrderEvent;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场外交易订单
 */
public class Otc_order_Activity extends BaseActivity {

    private static final String TAG = "Otc_order_Activity";
    private TabLayout tab_layout;
    private ViewPager viewPager;
    /**
     * Kept in the same index order as titleDatas, because MyViewPageAdapter pairs page i with
     * title i.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private Otc_order_fragment first_order_fragment,second_order_fragment,thrid_order_fragment,forth_order_fragment,fivth_order_fragment,all_order_fragment;
    ArrayList<String> titleDatas = new ArrayList<>();
    private View view_red_status1,view_red_status2,view_red_status3;
    private Dialog selectDialog;
    /**
     * The one shared filter object. initview creates it, the dialog listeners and reset change it,
     * and confirm and onResume post it.
     */
    private OtcOrderEvent otcOrderEvent;
    /**
     * Holds the trade-setting entries from getOtcTrade. It stays empty until that request
     * succeeds, so choosing a coin before then leaves the filter's coin unchanged.
     */
    private ArrayList<Map<String,Object>> tradeList = new ArrayList<>();
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otc_order);
        set_Bar_Bg(R.color.white);
        set_title_color(R.color.black);
        setBacklogo(R.mipmap.arrow_back_left_crude);
        // The filter icon starts as select_icon_no. The confirm handler later swaps it to show
        // whether any filter is set.
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        },R.mipmap.select_icon_no);

        setBarTitle(getResources().getString(R.string.text_otc_order_title));
        // Must run here because it creates otcOrderEvent, which onResume posts and the dialog
        // listeners change.
        initview();
        getOtcTrade();
    }

    /**
     * Posts with empty parameters and, on success, fills tradeList with the list stored under key
     * "0" of the response's "data" map. needLogin does nothing here.
     */
    private void getOtcTrade() {
        showLoading(R.string.string_loading);
        XRequest.requestApiPost("/app/v1/getTradeSetting", new TreeMap<String, String>(), new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> paramap) {
                dismissLoading();
                // Clearing first means a repeated call replaces the list instead of adding
                // duplicates to it.
                tradeList.clear();
                Map<String, Object> data = (Map<String, Object>) paramap.get("data");
                tradeList.addAll((Collection<? extends Map<String, Object>>) data.get("0"));
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtil.show(mContext,msg);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    private void showSelectDialog() {
        // The dialog is built only on the first call. Later calls show the same view, so earlier
        // radio choices are still checked when it reopens.
        if (selectDialog == null){
            selectDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(mContext).inflate(R.layout.otc_order_select_dialog, null);
            RadioGroup rg_order = view.findViewById(R.id.rg_order);
            RadioGroup rg_coin = view.findViewById(R.id.rg_coin);
            RadioGroup rg_time = view.findViewById(R.id.rg_time);
            //交易种类
            rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // 0 is buy and 1 is sell. Any other id, such as -1 after clearCheck, matches
                    // no case and leaves the type as it was.
                    switch (i){
                        case R.id.rb_buy:
                            otcOrderEvent.setType(0);
                            break;

                        case R.id.rb_sell:
                            otcOrderEvent.setType(1);
                            break;
                    }
                }
            });
            //币别
            rg_coin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        case R.id.rb_btc:
                            // Every entry is scanned and each match overwrites the coin, so the
                            // last entry named "BTC" wins. If no entry matches, the earlier coin
                            // stays. The other three coin cases work the same way.
                            for (Map<String,Object> map : tradeList){
                                String coin = DataUtil.getDataValue(map, "coinName");
                                if (coin.equals("BTC")){
                                    otcOrderEvent.setCoin(DataUtil.getDataValue(map, "fcoinid"));
                                }
                            }
                            break;

                        case R.id.rb_eth:
                            for (Map<String,Object> map : tradeList){
                                String coin = DataUtil.getDataValue(map, "coinName");
                                if (coin.equals("ETH")){
                                    otcOrderEvent.setCoin(DataUtil.getDataValue(map, "fcoinid"));
                                }
                            }
                            break;

                        case R.id.rb_eos:
                            for (Map<String,Object> map : tradeList){
                                String coin = DataUtil.getDataValue(map, "coinName");
                                if (coin.equals("EOS")){
                                    otcOrderEvent.setCoin(DataUtil.getDataValue(map, "fcoinid"));
                                }
                            }
                            break;

                        case R.id.rb_usdt:
                            for (Map<String,Object> map : tradeList){
                                String coin = DataUtil.getDataValue(map, "coinName");
                                if (coin.equals("USDT")){
                                    otcOrderEvent.setCoin(DataUtil.getDataValue(map, "fcoinid"));
                                }
                            }
                            break;
                    }
                }
            });
            //时间
            rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        // Recent three months: the range starts three months before now and ends
                        // now. The one-month case does the same with a one-month start.
                        case R.id.rb_three_recent:
                            otcOrderEvent.setBeginTime(DateUtil.getThreeMonthAgo(new Date(System.currentTimeMillis())));
                            otcOrderEvent.setEndTime(DateUtil.getCurrentTime());
                            break;

                        case R.id.rb_one_month:
                            otcOrderEvent.setBeginTime(DateUtil.getMonthAgo(new Date(System.currentTimeMillis())));
                            otcOrderEvent.setEndTime(DateUtil.getCurrentTime());
                            break;

                        case R.id.rb_three_ago:
                            // Orders older than three months: the empty begin time leaves the
                            // start open, and the end is three months back.
                            otcOrderEvent.setBeginTime("");
                            otcOrderEvent.setEndTime(DateUtil.getThreeMonthAgo(new Date(System.currentTimeMillis())));
                            break;
                    }
                }
            });
            Button btn_reset = view.findViewById(R.id.btn_reset);
            Button btn_confirm = view.findViewById(R.id.btn_confirm);
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clearCheck calls the listeners with -1, which matches no case, so the filter
                    // fields still have to be reset by hand below.
                    rg_order.clearCheck();
                    rg_coin.clearCheck();
                    rg_time.clearCheck();
                    // Type 3 together with empty coin and times is the "no filter" state that the
                    // confirm handler tests for.
                    otcOrderEvent.setType(3);
                    otcOrderEvent.setCoin("");
                    otcOrderEvent.setBeginTime("");
                    otcOrderEvent.setEndTime("");
                }
            });
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDialog.dismiss();
                    otcOrderEvent.setEvent("refreshOtcOrder");
                    // Posts the same object that the listeners keep changing, not a copy of it.
                    EventBus.getDefault().post(otcOrderEvent);
                    // Picks the icon. After reset every test holds, so select_icon_no is shown. If
                    // the user picks Sell, the type is 1 and select_icon_yes is shown.
                    if (otcOrderEvent.getType() == 3 && StringUtil.isEmpty(otcOrderEvent.getCoin())
                            && StringUtil.isEmpty(otcOrderEvent.getBeginTime()) && StringUtil.isEmpty(otcOrderEvent.getEndTime())){
                        setRightImg(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSelectDialog();
                            }
                        },R.mipmap.select_icon_no);
                    }else {
                        setRightImg(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSelectDialog();
                            }
                        },R.mipmap.select_icon_yes);
                    }
                }
            });
            selectDialog.setContentView(view);
            Window dialogWindow = selectDialog.getWindow();
            // Puts the dialog at the bottom of the screen at full width, like an action sheet.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        selectDialog.show();
    }

    private void initview() {
        otcOrderEvent = new OtcOrderEvent();
        viewPager = findViewById(R.id.vp_trade);
        tab_layout = findViewById(R.id.tab_layout);
        view_red_status1 = findViewById(R.id.view_red_status1);
        view_red_status2 = findViewById(R.id.view_red_status2);
        view_red_status3 = findViewById(R.id.view_red_status3);
        // Each page gets a status code. The list below holds them in the order 2, 3, 6, 5, 4,
        // which matches the order of the titles.
        first_order_fragment = new Otc_order_fragment(2);
        second_order_fragment = new Otc_order_fragment(3);
        thrid_order_fragment = new Otc_order_fragment(4);
        forth_order_fragment = new Otc_order_fragment(5);
        fivth_order_fragment = new Otc_order_fragment(6);

        fragmentArrayList.add(first_order_fragment);
        fragmentArrayList.add(second_order_fragment);
        fragmentArrayList.add(fivth_order_fragment);
        fragmentArrayList.add(forth_order_fragment);
        fragmentArrayList.add(thrid_order_fragment);

        titleDatas.add(getResources().getString(R.string.text_otc_order_status2));
        titleDatas.add(getResources().getString(R.string.text_otc_order_status3));
        titleDatas.add(getResources().getString(R.string.text_otc_order_status6));
        titleDatas.add(getResources().getString(R.string.text_otc_order_status5));
        titleDatas.add(getResources().getString(R.string.text_otc_success_order));

        MyViewPageAdapter myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragmentArrayList);
        viewPager.setAdapter(myViewPageAdapter);
        // A limit of 5 with five pages keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        tab_layout.setupWithViewPager(viewPager);
        // Rebuilds the tabs from the adapter so each tab shows its title from titleDatas.
        tab_layout.setTabsFromPagerAdapter(myViewPageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reposts the current filter each time the activity comes back to the front, so a refresh
        // is asked for with the same filters.
        otcOrderEvent.setEvent("refreshOtcOrder");
        EventBus.getDefault().post(otcOrderEvent);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Registering here and unregistering in onStop means setRedView events are received only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel event){
        if (event.getEventName().equals("setRedView")){
            switch(event.getEvent()){
                // For example, "2" shows the first marker and "-2" hides it again. Codes other
                // than these six are ignored.
                case "2" : {
                    view_red_status1.setVisibility(View.VISIBLE);
                }
                break;
                case "3" : {
                    view_red_status2.setVisibility(View.VISIBLE);
                }
                break;
                case "6" : {
                    view_red_status3.setVisibility(View.VISIBLE);
                }
                break;
                case "-2" : {
                    view_red_status1.setVisibility(View.INVISIBLE);
                }
                break;
                case "-3" : {
                    view_red_status2.setVisibility(View.INVISIBLE);
                }
                break;
                case "-6" : {
                    view_red_status3.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

}

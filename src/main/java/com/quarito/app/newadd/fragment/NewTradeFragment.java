/*
 * Runs a trading screen for one pair: a six-level bid and ask book, the last price, balances, and
 * a buy or sell order form in limit, market or stop-limit mode. initData resets the form and
 * starts a one-second Timer whose task posts to a Handler. Each tick fetches the book, reposts the
 * pair model on EventBus and fetches the price-alarm state; book replies also fetch the wallet
 * until one wallet reply lands. Network callbacks fill shared fields (digits, best prices,
 * balances) that the text watchers and click handlers read. Submitting validates the form, then
 * posts the order with a stored or typed trade password.
 */
package com.quarito.app.newadd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.hallcoin.dialog.PayDialog1;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.ChildViewPager;
import com.quarito.app.newadd.activity.Alarm_clock_Activity;
import com.quarito.app.newadd.adapter.GirdView_adapter;
import com.quarito.app.newadd.adapter.MyViewPageAdapter;
import com.quarito.app.newadd.adapter.Trade_buy_adapter;
import com.quarito.app.newadd.model.CommonEvent;
import com.quarito.app.newadd.model.Depth_Model;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.newadd.utils.MessageUtils;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p> 新版交易界面
 */

public class NewTradeFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag for the xUtils request callbacks in getIndexMarket and getPriceClock.
     */
    private static final String TAG = "NewTradeFragment";
    /**
     * mContext
     */
    private Context mContext;
    /**
     * mActivity 修改头部
     */
    public static MainActivity mActivity;
    /**
     * view 布局文件
     */
    private View view = null;

    //inflate dialog布局
    private View inflate;

    /**
     * Holds whichever bottom sheet was built last, either the order-type sheet from dialog() or
     * the pair grid from gridview_dialog(). Each call builds a new Dialog and overwrites this
     * field, and the sheet's own click listeners cancel it through this field.
     */
    private Dialog dialog;

    /**
     * Views of the order-type sheet, looked up again each time dialog() inflates a fresh layout.
     */
    private TextView tv_cancel, tv_title, tv_one, tv_two, tv_three;

    //买版列表适配器
    private Trade_buy_adapter trade_buy_adapter;
    //卖版列表适配器
    private Trade_buy_adapter trade_sale_adapter;
    //买版列表
    private RecyclerView recyclerView_buy;
    //卖版列表
    private RecyclerView recyclerView_sale;
    //输入金额/数量
    private EditText et_input_amount;
    //输入价格
    private EditText et_price;
    //止损价格输入
    private EditText input_price_stop_limit;
    //四个按钮
    private Button bt_two_cell, bt_three_cell, bt_four_cell, bt_one_cell, bt_price_down, bt_price_up;
    //止损价格加减按钮
    private Button bt_price_dowm_stop_limit, bt_price_up_stop_limit;
    //交易按钮
    private Button bt_trade_buy, bt_trade_sale, trade_buy, limited_price;
    //显示最新成交价格
    private TextView trade_last_price, trade_last_price_cny;
    //显示选择的交易对
    private TextView tv_gridview;
    //左右滑动的viewPapger控件
    private ChildViewPager viewPager;
    //TabLayout控件
    private TabLayout tab_layout;
    //ViewPapger的adapter接口
    private MyViewPageAdapter myViewPageAdapter;
    //当前委托
    private Trade_Commission_fragment trade_commission_fragment;
    //历史记录
    private Trade_Commission_histroy_fragment trade_histroy_fragment;

    //滑动对应的Fragment集合
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    //可买
    private TextView trade_down_val1, trade_jye_val, trade_down_tip1;
    //市价交易选择
    private LinearLayout ll_market_price, ll_limit_price, ll_jye, ll_limit_price_stop_limit;
    //交易对选择
    private LinearLayout ll_trade_couple;

    //滑动控件的导航条文字
    ArrayList<String> titleDatas = new ArrayList<>();
    //现在买卖交易数据
    private boolean b_or_t = true;
    //交易对选择集合
    private ArrayList<String> grid_list = new ArrayList<>();
    /**
     * Built inside gridview_dialog after getIndexMarket has been started. The request's success
     * callback calls notifyDataSetChanged on this field when the reply arrives.
     */
    private GirdView_adapter adapter;
    /**
     * Counts the first two price-alarm replies. For each of them the alarm icon is hidden right
     * after being configured. The counter is never reset, not even by initData, so this only
     * affects the first two replies this fragment instance receives.
     */
    private int inputNum = 0;
    //买卖盘数据集合
    private ArrayList<Depth_Model> buy_depths = new ArrayList<>();
    /**
     * Both depth lists are the same instances the two adapters were built with, so getDepth clears
     * and refills them in place rather than replacing them. Each reply leaves exactly six rows in
     * each list.
     */
    private ArrayList<Depth_Model> sell_depths = new ArrayList<>();
    /**
     * Price of the first sell entry in the last depth reply, at priceDigit scale, taken before the
     * list is reversed. setPrice uses it as the default buy price. initData clears it to "".
     */
    private String sellPrice;
    /**
     * Price of the first buy entry in the last depth reply. setPrice uses it as the default sell
     * price. Like sellPrice, it is cleared to "" by initData.
     */
    private String buyPrice;

    //请求交易对id集合
    private ArrayList<Trade_couple_model> tradeid = new ArrayList<>();
    //交易对id
    private String trade_id = "34";

    /**
     * Base-asset balance, from vwallet.ftotal truncated to 4 decimals. It is shown as the sellable
     * amount. Stays "" until the first wallet reply.
     */
    private String first_money = "";
    /**
     * Quote balance, from wallet.ftotal at full precision. It is the dividend in getMaxBuyAmount
     * and is shown directly in market-buy mode. While it is still "", getMaxBuyAmount returns "0".
     */
    private String second_money = "";
    private int priceLock;
    /**
     * Decimal places allowed for amounts, taken from each depth reply. The amount watcher
     * truncates input to this many decimals, and depth amounts are cut to it. It is 0 until the
     * first reply.
     */
    private int coinDigit;

    /**
     * Decimal places allowed for prices, taken from each depth reply. It limits price input and
     * sets the step of the price buttons. While still 0, a button press steps the price by 1.
     */
    private int priceDigit;

    /**
     * Current pair id. It starts as "34" and is replaced by EventBus events in get_coin_id.
     */
    public String getTrade_id() {
        return trade_id;
    }


    /**
     * Request parameters. Each request method assigns a fresh TreeMap before filling it, so keys
     * are sorted and no request sees keys left by another.
     */
    private SortedMap<String, String> params;

    /**
     * The pair model posted on every tick by setTradeCommissionData. initData rebuilds it from
     * trade_id with message "trade_couple". Picking an entry in the pair grid swaps in that
     * entry's model without touching trade_id or restarting the timer.
     */
    private Trade_couple_model model;
    private Intent mIntent = null;
    /**
     * Order mode: "0" is limit, "1" is market and "2" is stop-limit, as set by the three options
     * of the order-type sheet. updata sends the value unchanged as the "limited" parameter.
     */
    private String limited = "0";

    /**
     * Hiding the fragment stops polling. Becoming visible again does not restart it; polling only
     * starts again through initData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopTimer();
        }

    }

    /**
     * Chooses the layout from MainActivity.mTradeState: "left" inflates fragment_trade_bs_right,
     * anything else inflates fragment_trade_bs_new. It also registers this fragment for EventBus
     * and binds all views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper makes the inflated views resolve
        // attributes from R.style.MainActionBarNoTransss instead of the activity theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MainActionBarNoTransss));
        if (MainActivity.mTradeState.equals("left")) {
            view = localInflater.inflate(R.layout.fragment_trade_bs_right, container, false);
        } else {
            view = localInflater.inflate(R.layout.fragment_trade_bs_new, container, false);
        }

        // Registering twice would throw, so the check guards against onCreateView running again
        // while the earlier registration is still active. Registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mContext must be set before initView, because initView reads the tab titles through
        // mContext.getResources().
        mContext = getActivity();
        mActivity = (MainActivity) getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer before unregistering. Messages already queued on the Handler can still
        // be delivered afterwards.
        stopTimer();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds every view of the order form, book and tabs, and wires click listeners to this
     * fragment's onClick. It also attaches three text watchers that recompute derived values and
     * limit the decimal places of their fields.
     */
    public void initView(View view) {
        trade_down_val1 = view.findViewById(R.id.trade_down_val1);
        trade_jye_val = (TextView) view.findViewById(R.id.trade_jye_val);
        trade_down_tip1 = (TextView) view.findViewById(R.id.trade_down_tip1);
        ll_market_price = (LinearLayout) view.findViewById(R.id.ll_market_price);
        ll_limit_price = (LinearLayout) view.findViewById(R.id.ll_limit_price);
        ll_jye = (LinearLayout) view.findViewById(R.id.ll_jye);
        ll_trade_couple = (LinearLayout) view.findViewById(R.id.ll_trade_couple);
        ll_trade_couple.setOnClickListener(this);

        recyclerView_buy = (RecyclerView) view.findViewById(R.id.rl_buy_list);

        recyclerView_sale = (RecyclerView) view.findViewById(R.id.rl_sale_list);
        recyclerView_sale.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView_buy.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each adapter keeps a reference to its list, so getDepth's in-place refill followed by
        // notifyDataSetChanged is what redraws the book.
        trade_buy_adapter = new Trade_buy_adapter(getContext(), buy_depths);
        trade_sale_adapter = new Trade_buy_adapter(getContext(), sell_depths);
        recyclerView_buy.setAdapter(trade_buy_adapter);
        recyclerView_sale.setAdapter(trade_sale_adapter);

        et_input_amount = (EditText) view.findViewById(R.id.input_amount);
        bt_two_cell = (Button) view.findViewById(R.id.bt_two_cell);
        bt_two_cell.setOnClickListener(this);
        bt_three_cell = (Button) view.findViewById(R.id.bt_three_cell);
        bt_three_cell.setOnClickListener(this);
        bt_four_cell = (Button) view.findViewById(R.id.bt_four_cell);
        bt_four_cell.setOnClickListener(this);
        bt_one_cell = (Button) view.findViewById(R.id.bt_one_cell);
        bt_one_cell.setOnClickListener(this);
        bt_price_down = (Button) view.findViewById(R.id.bt_price_dowm);
        bt_price_down.setOnClickListener(this);
        bt_price_up = (Button) view.findViewById(R.id.bt_price_up);
        bt_price_up.setOnClickListener(this);
        et_price = (EditText) view.findViewById(R.id.input_price);
        // Price watcher: after every edit it refreshes the max-buy value and the turnover, then
        // rewrites the text so it holds at most 10 integer digits and priceDigit decimals.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = et_input_amount.getText().toString();
                String s2 = et_price.getText().toString();

                // Max buy is recomputed only when the price parses to a non-zero number. A lone
                // "." is skipped because Double.valueOf(".") throws NumberFormatException.
                if (!StringUtil.isEmpty(s2) && !".".equals(s2) && (Double.valueOf(s2) != 0)) {
                    trade_down_val1.setText("" + getMaxBuyAmount());
                }
                // Turnover is amount times price at 2 decimals with HALF_DOWN. For example, amount
                // 2 at price 1.0025 gives 2.0050, and the exact tie rounds down to 2.00; amount 2
                // at 1.00255 gives 2.0051, which rounds to 2.01.
                if (!StringUtil.isEmpty(s1) && !StringUtil.isEmpty(s2) && !".".equals(s1) && !".".equals(s2)) {
                    BigDecimal b1 = new BigDecimal(s1);
                    BigDecimal b2 = new BigDecimal(s2);
                    BigDecimal results = b1.multiply(b2);
                    trade_jye_val.setText(results.setScale(2, RoundingMode.HALF_DOWN).toPlainString());
                }

                int size = priceDigit;
                String temp = s.toString();
                // The listener detaches itself while rewriting, because s.replace fires
                // afterTextChanged again and would recurse.
                et_price.removeTextChangedListener(this);
                if (temp.contains(".")) {
                    // With a dot present, the length cap is 10 integer digits plus the dot plus
                    // priceDigit decimals, which is 13 characters when priceDigit is 2.
                    et_price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size + 10 + 1)});
                    // i counts the digits after the dot. For "12.3456" with priceDigit 2, i is 4,
                    // which exceeds 2, so the text is cut to substring(0, 2 + 2 + 1) = "12.34".
                    // This truncates rather than rounds.
                    int i = temp.length() - 1 - temp.indexOf(".");
                    if (i > size) {
                        temp = temp.substring(0, temp.indexOf(".") + size + 1);
                        s.replace(0, s.length(), temp.trim());
                    }
                } else {
                    // Without a dot the cap is 11 characters, so a dot can still be typed after 10
                    // digits. Any longer run of digits is cut back to its first 10.
                    et_price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (temp.length() > 10) {
                        temp = temp.substring(0, 10);
                        s.replace(0, s.length(), temp.trim());
                    }
                }
                // A lone "." becomes "0.".
                if (temp.trim().equals(".")) {
                    temp = "0" + temp;
                    s.replace(0, s.length(), temp.trim());
                }
                // A leading zero followed by anything other than a dot collapses the whole field
                // to "0". Typing "05", for instance, leaves "0".
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!temp.substring(1, 2).equals(".")) {
                        s.replace(0, s.length(), "0");
                    }
                }
                et_price.addTextChangedListener(this);

            }
        });
        // Amount watcher: it follows the same steps as the price watcher but limits decimals to
        // coinDigit. It only recomputes the turnover, never the max-buy value.
        et_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = et_input_amount.getText().toString();
                String s2 = et_price.getText().toString();

                if (!StringUtil.isEmpty(s1) && !StringUtil.isEmpty(s2) && !".".equals(s1) && !".".equals(s2)) {
                    BigDecimal b1 = new BigDecimal(s1);
                    BigDecimal b2 = new BigDecimal(s2);
                    BigDecimal results = b1.multiply(b2);
                    trade_jye_val.setText(results.setScale(2, RoundingMode.HALF_DOWN).toPlainString());
                }
                // Amounts use coinDigit, so with coinDigit 4 the input "1.234567" becomes
                // "1.2345".
                int size = coinDigit;
                String temp = s.toString();
                et_input_amount.removeTextChangedListener(this);
                if (temp.contains(".")) {
                    et_input_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size + 10 + 1)});
                    int i = temp.length() - 1 - temp.indexOf(".");
                    if (i > size) {
                        temp = temp.substring(0, temp.indexOf(".") + size + 1);
                        s.replace(0, s.length(), temp.trim());
                    }
                } else {
                    et_input_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (temp.length() > 10) {
                        temp = temp.substring(0, 10);
                        s.replace(0, s.length(), temp.trim());
                    }
                }
                if (temp.trim().equals(".")) {
                    temp = "0" + temp;
                    s.replace(0, s.length(), temp.trim());
                }
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!temp.substring(1, 2).equals(".")) {
                        s.replace(0, s.length(), "0");
                    }
                }
                et_input_amount.addTextChangedListener(this);
            }
        });
        // Stop-limit row: its own price field and the step buttons that act on that field. The row
        // is shown only in mode "2".
        ll_limit_price_stop_limit = view.findViewById(R.id.ll_limit_price_stop_limit);
        input_price_stop_limit = view.findViewById(R.id.input_price_stop_limit);
        bt_price_dowm_stop_limit = view.findViewById(R.id.bt_price_dowm_stop_limit);
        bt_price_dowm_stop_limit.setOnClickListener(this);
        bt_price_up_stop_limit = view.findViewById(R.id.bt_price_up_stop_limit);
        bt_price_up_stop_limit.setOnClickListener(this);
        //监听输入框 初始化限价单里面的数值
        input_price_stop_limit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits to the stop price recompute max buy and turnover from the limit price and
                // amount fields, not from the stop value. The stop field itself is held to
                // priceDigit decimals in the same way as the limit price.
                String s11 = et_input_amount.getText().toString();
                String s21 = et_price.getText().toString();

                if (!StringUtil.isEmpty(s21) && (Double.valueOf(s21) != 0)) {
                    trade_down_val1.setText("" + getMaxBuyAmount());
                }
                if (!StringUtil.isEmpty(s11) && !StringUtil.isEmpty(s21)) {
                    BigDecimal b1 = new BigDecimal(s11);
                    BigDecimal b2 = new BigDecimal(s21);
                    BigDecimal results = b1.multiply(b2);
                    trade_jye_val.setText(results.setScale(2, RoundingMode.HALF_DOWN).toPlainString());
                }

                int size = priceDigit;
                String temp = s.toString();
                input_price_stop_limit.removeTextChangedListener(this);
                if (temp.contains(".")) {
                    input_price_stop_limit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size + 10 + 1)});
                    int i = temp.length() - 1 - temp.indexOf(".");
                    if (i > size) {
                        temp = temp.substring(0, temp.indexOf(".") + size + 1);
                        s.replace(0, s.length(), temp.trim());
                    }
                } else {
                    input_price_stop_limit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (temp.length() > 10) {
                        temp = temp.substring(0, 10);
                        s.replace(0, s.length(), temp.trim());
                    }
                }
                if (temp.trim().equals(".")) {
                    temp = "0" + temp;
                    s.replace(0, s.length(), temp.trim());
                }
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!temp.substring(1, 2).equals(".")) {
                        s.replace(0, s.length(), "0");
                    }
                }
                input_price_stop_limit.addTextChangedListener(this);
            }
        });
        // Submit button. Its label and colour follow the buy or sell tab, and onClick routes a
        // press into the password and order flow.
        trade_buy = (Button) view.findViewById(R.id.trade_buy);
        trade_buy.setOnClickListener(this);

        // Buy and sell tab buttons. Each press sets b_or_t and resets the form in onClick.
        bt_trade_buy = (Button) view.findViewById(R.id.trade_detail_buy);
        bt_trade_sale = (Button) view.findViewById(R.id.trade_detail_sale);
        bt_trade_sale.setOnClickListener(this);
        bt_trade_buy.setOnClickListener(this);

        tv_gridview = (TextView) view.findViewById(R.id.tv_gridview);

        trade_last_price = (TextView) view.findViewById(R.id.trade_last_price);
        trade_last_price_cny = (TextView) view.findViewById(R.id.trade_last_price_cny);
        // A new list is created here. gridview_dialog builds its adapter on whatever list this
        // field holds at that moment.
        grid_list = new ArrayList<>();

        viewPager = (ChildViewPager) view.findViewById(R.id.vp_trade);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        // New child fragments for the current-orders and history tabs are created every time the
        // view is built, and the pager is given a fresh adapter over them.
        trade_commission_fragment = new Trade_Commission_fragment();
        trade_histroy_fragment = new Trade_Commission_histroy_fragment();
        fragmentArrayList.clear();
        titleDatas.clear();
        fragmentArrayList.add(trade_commission_fragment);
        fragmentArrayList.add(trade_histroy_fragment);
        titleDatas.add(mContext.getResources().getString(R.string.string_current_wt));
        titleDatas.add(mContext.getResources().getString(R.string.trade_detail_entrust_before));
        myViewPageAdapter = new MyViewPageAdapter(getFragmentManager(), titleDatas, fragmentArrayList);
        viewPager.setAdapter(myViewPageAdapter);

        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setTabsFromPagerAdapter(myViewPageAdapter);
        // Opens the order-type sheet that switches limited between "0", "1" and "2".
        limited_price = (Button) view.findViewById(R.id.limited_price);
        limited_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

    }


    /**
     * Sticky subscriber for pair changes, run on the main thread. "homePagePosted" only stores the
     * id and removes the sticky event so later registrations do not receive it again. "trade_id"
     * and "kline_trade" store the id and restart loading. Other messages are ignored, and those
     * sticky events are left in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void get_coin_id(Trade_couple_model trade_couple_model) {
        if (trade_couple_model.getMessage().equals("homePagePosted")) {
            this.trade_id = trade_couple_model.getTrade_id();
            EventBus.getDefault().removeStickyEvent(trade_couple_model);
        } else
            if ("trade_id".equals(trade_couple_model.getMessage())) {
                this.trade_id = trade_couple_model.getTrade_id();
                showLoading(R.string.string_loading);
                initData();
            } else
                //K线图跳转
                if ("kline_trade".equals(trade_couple_model.getMessage())) {
                    trade_id = trade_couple_model.getTrade_id();
                    if (trade_couple_model.getType() == 0) {
                        // Type 0 taps the buy tab and any other type taps the sell tab. This runs
                        // before initData, which then clears the price and amount the tab handler
                        // just filled; the price is refilled on the first wallet reply.
                        bt_trade_buy.callOnClick();
                    } else {
                        bt_trade_sale.callOnClick();
                    }
                    showLoading(R.string.string_loading);
                    initData();

                }
    }

    /**
     * A "tradepage" message restarts loading for the current pair without showing the loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewestPrice(MessageUtils messageUtils) {
        if (messageUtils.getMessage().equals("tradepage")) {
            initData();
        }

    }

    /**
     * Builds and shows a new bottom sheet with limit, market and stop-limit options. Every option
     * sets row visibility, the button label and limited. The form fields are reset only while the
     * buy tab is active; on the sell tab they keep their values.
     */
    private void dialog() {

        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);

        inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom, null);
        tv_title = inflate.findViewById(R.id.tv_title);
        tv_one = inflate.findViewById(R.id.tv_one);
        tv_two = inflate.findViewById(R.id.tv_two);
        tv_three = inflate.findViewById(R.id.tv_three);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);

        tv_title.setText(mContext.getResources().getString(R.string.text_trade_limit_select));
        tv_one.setText(mContext.getResources().getString(R.string.text_trade_limit));
        tv_two.setText(mContext.getResources().getString(R.string.text_trade_market));
        tv_three.setText(mContext.getResources().getString(R.string.string_stop_loss));

        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_limit_price.setVisibility(View.VISIBLE);
                ll_jye.setVisibility(View.VISIBLE);
                ll_limit_price_stop_limit.setVisibility(View.GONE);
                ll_market_price.setVisibility(View.GONE);
                limited_price.setText(getResources().getString(R.string.text_trade_limit));
                limited = "0";
                if (b_or_t) {
                    et_input_amount.setText("");
                    et_input_amount.setHint(getResources().getString(R.string.trade_detail_options_buy_mount));
                    trade_jye_val.setText("0.00");
                    // setPrice must run before getMaxBuyAmount, because max buy divides the
                    // balance by the price field that setPrice has just filled.
                    setPrice();
                    trade_down_val1.setText(getMaxBuyAmount() + "");
                }
                dialog.cancel();
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Market mode hides the price and turnover rows. In buy mode the amount field is
                // then read as a quote amount, and the available figure shows second_money
                // unchanged instead of a quantity.
                ll_limit_price.setVisibility(View.GONE);
                ll_jye.setVisibility(View.GONE);
                ll_limit_price_stop_limit.setVisibility(View.GONE);
                ll_market_price.setVisibility(View.VISIBLE);
                limited_price.setText(getResources().getString(R.string.text_trade_market));
                limited = "1";
                if (b_or_t) {
                    et_input_amount.setText("");
                    et_input_amount.setHint(getResources().getString(R.string.string_buy_price_amount));
                    trade_down_val1.setText(second_money);
                }
                dialog.cancel();


            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stop-limit mode shows the same rows as limit mode plus the stop-price row.
                ll_limit_price.setVisibility(View.VISIBLE);
                ll_jye.setVisibility(View.VISIBLE);
                ll_limit_price_stop_limit.setVisibility(View.VISIBLE);
                ll_market_price.setVisibility(View.GONE);
                limited_price.setText(getResources().getString(R.string.string_stop_loss));
                limited = "2";
                if (b_or_t) {
                    et_input_amount.setText("");
                    et_input_amount.setHint(getResources().getString(R.string.trade_detail_options_buy_mount));
                    trade_jye_val.setText("0.00");
                    setPrice();
                    trade_down_val1.setText(getMaxBuyAmount() + "");
                }
                dialog.cancel();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        // The window sits at the bottom, spans the full width, and y = 20 is an offset in pixels
        // from the bottom edge because gravity is BOTTOM.
        dialog.setContentView(inflate);

        //这里就开始设置dialog距离左右的间距了
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.y = 20;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;


        window.setAttributes(params1);
        dialog.show();
    }


    /**
     * Starts getIndexMarket, which clears grid_list and tradeid at once, so the grid opens empty
     * and fills when the reply arrives. A grid position indexes both lists, because each reply
     * entry is appended to both in the same loop iteration.
     */
    private void gridview_dialog() {
        getIndexMarket();
        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);

        inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_girdview, null);
        GridView gv = (GridView) inflate.findViewById(R.id.gv_trade_dialog);
        adapter = new GirdView_adapter(grid_list, getContext());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an entry changes only the label and the model posted each tick. The
                // book, wallet and orders still use trade_id.
                tv_gridview.setText(grid_list.get(position));
                model = tradeid.get(position);
                dialog.cancel();
            }
        });
        gv.setAdapter(adapter);

        dialog.setContentView(inflate);

        //这里就开始设置dialog距离左右的间距了
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params2 = window.getAttributes();
        params2.width = WindowManager.LayoutParams.MATCH_PARENT;



        window.setAttributes(params2);
        dialog.show();
    }

    /**
     * Resets the price and amount fields, cached prices and pair label, then restarts polling with
     * its first tick immediate. isNeedGetPrice makes the next depth replies post the digit event
     * and fetch the wallet. It touches views, so it needs initView to have run.
     */
    public void initData() {
        isNeedGetPrice = true;
        et_price.setText("");
        et_input_amount.setText("");
        sellPrice = "";
        buyPrice = "";
        lastPrice = "";
        tv_gridview.setText(R.string.text_trade_type);
        model = new Trade_couple_model();
        model.setMessage("trade_couple");

        model.setTrade_id(this.trade_id);
        startTimer();
    }


    /**
     * Posts the current model to every Trade_couple_model subscriber. This includes get_coin_id,
     * which ignores the message "trade_couple".
     */
    private void setTradeCommissionData() {
        EventBus.getDefault().post(model);
    }


    private Timer timer;
    private TimerTask task;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment. The Timer thread only posts messages to it, so the tick work runs on that looper.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * True from initData until a wallet reply succeeds. While it is true, every depth reply posts
     * the digit event and calls getwollet again, so an empty price field is filled once by
     * setPrice.
     */
    private boolean isNeedGetPrice = true;

    /**
     * Static nested class holding only a weak reference, so queued messages do not keep the
     * fragment strongly reachable.
     */
    static class MyHandler extends Handler {
        WeakReference weakReference;

        public MyHandler(Fragment tradeFragment) {
            weakReference = new WeakReference(tradeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the tick: one depth request, one model post and one alarm request per
            // second.
            if (msg.what == 1) {
                NewTradeFragment tradeFragment = (NewTradeFragment) weakReference.get();
                LogUtil.i("--->", "hadler get trad_id");
                LogUtil.i("--->", "trade_id : " + tradeFragment.trade_id);
                tradeFragment.getDepth();
                tradeFragment.setTradeCommissionData();
                tradeFragment.getPriceClock();
            }

        }
    }

    /**
     * stopTimer runs first because a cancelled Timer cannot schedule again and a TimerTask can be
     * scheduled only once; reusing either throws IllegalStateException. After it, both null checks
     * always pass. schedule uses a delay of 0 and a fixed delay of 1000 ms between runs.
     */
    private void startTimer() {
        stopTimer();
        if (null == timer) {
            timer = new Timer();
        }
        if (null == task) {
            task = new TimerTask() {
                public void run() {
                    // run() executes on the Timer's background thread, so it only posts a message
                    // and leaves all view and network work to the Handler.
                    Message localMessage = new Message();
                    localMessage.what = 1;
                    handler.sendMessage(localMessage);
                }
            };
        }
        if (null != timer) {
            timer.schedule(task, 0L, 1000L);
        }
    }

    /**
     * Cancels both objects and clears the fields so startTimer can build fresh ones. Safe to call
     * when nothing is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Returns the quote balance divided by the price field, to 2 decimals with rounding mode 1
     * (ROUND_DOWN). For example, a balance of 100 at price 3 gives 33.33. It returns "0" when the
     * price is empty or zero, or when no wallet reply has arrived.
     */
    private String getMaxBuyAmount() {
        String priceStr = et_price.getText().toString().trim();
        if (StringUtil.isEmpty(priceStr) || StringUtil.isEmpty(second_money)) {
            return "0";
        }
        BigDecimal d = new BigDecimal(priceStr);

        LogUtil.i("getUserTradeCapital", "---------------");

        // In limit mode the price field is parsed again and kept as the divisor only when it is
        // positive. d already holds that same field, so the quotient is unchanged.
        if ("0".equals(limited) && !"".equals(et_price.getText().toString())) {
            double price = Double.parseDouble(et_price.getText().toString());
            BigDecimal tem = new BigDecimal(et_price.getText().toString());
            int result = tem.compareTo(BigDecimal.ZERO);
            if (result > 0) {
                d = tem;
            }
        }
        if (d.signum() == 0) {
            return "0";
        }
        BigDecimal maxBuyAmount = new BigDecimal(second_money);
       return maxBuyAmount.divide(d, 2, 1).toString();

    }

    /**
     * Returns the amount field divided by a price, formatted with ".0000" and parsed back to a
     * double. The price starts as lastPrice, and in limit mode a positive price field replaces it.
     * For example, amount 10 at price 3 gives 3.3333. A zero price returns 0.
     */
    private double getBuyAmount() {
        double price = Double.parseDouble(lastPrice);
        if ("0".equals(limited)) {
            double priceTem = Double.parseDouble(et_price.getText().toString().equals("") ? "0" : et_price.getText().toString());
            if (priceTem > 0) {
                price = priceTem;
            }

        }
        if (Double.compare(price, 0) == 0) {
            return 0;
        }
        NumberFormat nf = new DecimalFormat(".0000");
        String bbs = nf.format(Double.parseDouble(et_input_amount.getText().toString().equals("") ? "0" : et_input_amount.getText().toString()) / price);
        return Double.parseDouble(bbs);
    }

    private void setTradeJyeText() {
        trade_jye_val.setText("" + getBuyAmount());
    }


    /**
     * One dispatcher for all buttons that use this fragment as listener. The ifs are independent,
     * but each view id matches only one of them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_trade_couple) {
            gridview_dialog();
        }
        if (v.getId() == R.id.trade_detail_buy)

        {
            // Buy tab: green styling, all four preset buttons cleared to grey, amount emptied, and
            // the price filled from the best ask by setPrice. The available figure then depends on
            // the order mode.
            b_or_t = true;
            trade_buy.setBackgroundColor(getResources().getColor(R.color.green));
            trade_buy.setText(getResources().getString(R.string.trade_buy));

            bt_trade_buy.setBackground(getResources().getDrawable(R.drawable.shape_new_green));
            bt_trade_sale.setBackground(getResources().getDrawable(R.drawable.shape_box_button_gray));
            bt_trade_sale.setTextColor(getResources().getColor(R.color.text_gray));

            bt_trade_buy.setTextColor(getResources().getColor(R.color.green));
            trade_down_tip1.setText(getResources().getString(R.string.text_can_trade_amount));
            trade_down_tip1.setTextColor(getResources().getColor(R.color.green));
            trade_down_val1.setTextColor(getResources().getColor(R.color.green));

            bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
            bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));
            et_input_amount.setText("");
            setPrice();
            // Limit and stop-limit show the max buyable quantity. Market shows the raw quote
            // balance, since a market buy amount is entered in quote currency.
            if (limited.equals("0")) {
                et_input_amount.setHint(getResources().getString(R.string.trade_detail_options_buy_mount));
                trade_jye_val.setText("0.00");
                trade_down_val1.setText(getMaxBuyAmount() + "");
            } else if (limited.equals("1")) {
                et_input_amount.setHint(getResources().getString(R.string.string_buy_price_amount));
                trade_down_val1.setText(second_money);
            } else if (limited.equals("2")) {
                et_input_amount.setHint(getResources().getString(R.string.trade_detail_options_buy_mount));
                trade_jye_val.setText("0.00");
                trade_down_val1.setText(getMaxBuyAmount() + "");
            }


        }
        if (v.getId() == R.id.trade_detail_sale)

        {
            // Sell tab: red styling, presets cleared, amount emptied, and the price filled from
            // the best bid. The available figure is the base balance whatever the order mode.
            b_or_t = false;

            trade_buy.setBackgroundColor(getResources().getColor(R.color.red));
            trade_buy.setText(getResources().getString(R.string.trade_sale));

            bt_trade_buy.setBackground(getResources().getDrawable(R.drawable.shape_box_button_gray));
            bt_trade_sale.setTextColor(getResources().getColor(R.color.red));
            bt_trade_buy.setTextColor(getResources().getColor(R.color.text_gray));
            bt_trade_sale.setBackground(getResources().getDrawable(R.drawable.shape_new_red));

            trade_down_tip1.setText(getResources().getString(R.string.text_can_sell_amount));
            trade_down_tip1.setTextColor(getResources().getColor(R.color.red));
            trade_down_val1.setTextColor(getResources().getColor(R.color.red));

            bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

            bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
            bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
            bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));

            et_input_amount.setText("");
            et_input_amount.setHint(getResources().getString(R.string.trade_detail_options_sale_mount));
            trade_jye_val.setText("0.00");
            setPrice();
            trade_down_val1.setText(first_money);
        }
        if (v.getId() == R.id.trade_buy) {
            // The order path requires a logged-in user and passes ClickUtil's fast-click check. It
            // uses the trade password saved after an earlier successful order; without one it asks
            // for it in a dialog.
            if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                if (ClickUtil.isFastClick()) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_fast_click));
                } else {
                    String pwd = (String) SpfHelper.getParam(mContext, "trade_password", "");
                    if (StringUtil.isEmpty(pwd)) {
                        input_trade_code();
                    } else {
                        createCommissionOrder(pwd);
                    }
                }
            } else {
                ToastUtil.show(getContext(), getResources().getString(R.string.text_please_login));
            }
        }

        // Steps the price down one tick. It starts from the field, then lastPrice, then "0",
        // rounded to priceDigit with HALF_DOWN. The step 0.000000001 rounded UP to priceDigit
        // places is 10^-priceDigit, so 0.01 when priceDigit is 2.
        if (v.getId() == R.id.bt_price_dowm) {
            String s1 = et_price.getText().toString();
            s1 = "".equals(s1) ? lastPrice : s1;
            s1 = "".equals(s1) ? "0" : s1;
            BigDecimal r1 = new BigDecimal(s1);
            r1 = r1.setScale(priceDigit, RoundingMode.HALF_DOWN);
            BigDecimal dm = new BigDecimal("0.000000001");
            dm = dm.setScale(priceDigit, RoundingMode.UP);
            // It subtracts only when the price is strictly above one step, so it never reaches
            // zero. With priceDigit 2, 1.005 rounds to 1.00 and becomes 0.99, while 0.01 stays
            // 0.01.
            int i = r1.compareTo(dm);
            if (i > 0) {
                r1 = r1.subtract(dm);
                et_price.setText("" + r1);
            }
        }
        // Steps the price up one tick after the same rounding, with no upper bound. The new text
        // passes through the price watcher.
        if (v.getId() == R.id.bt_price_up) {
            String s1 = et_price.getText().toString();
            s1 = "".equals(s1) ? lastPrice : s1;
            s1 = "".equals(s1) ? "0" : s1;
            BigDecimal r1 = new BigDecimal(s1);
            r1 = r1.setScale(priceDigit, RoundingMode.HALF_DOWN);
            BigDecimal dm = new BigDecimal("0.000000001");
            dm = dm.setScale(priceDigit, RoundingMode.UP);
            r1 = r1.add(dm);
            et_price.setText("" + r1);
        }
        // Same downward step for the stop-price field. It also falls back to lastPrice when the
        // field is empty.
        if (v.getId() == R.id.bt_price_dowm_stop_limit) {
            String s1 = input_price_stop_limit.getText().toString();
            s1 = "".equals(s1) ? lastPrice : s1;
            s1 = "".equals(s1) ? "0" : s1;
            BigDecimal r1 = new BigDecimal(s1);
            r1 = r1.setScale(priceDigit, RoundingMode.HALF_DOWN);
            BigDecimal dm = new BigDecimal("0.000000001");
            dm = dm.setScale(priceDigit, RoundingMode.UP);
            int i = r1.compareTo(dm);
            if (i > 0) {
                r1 = r1.subtract(dm);
                input_price_stop_limit.setText("" + r1);
            }
        }
        // Same upward step for the stop-price field.
        if (v.getId() == R.id.bt_price_up_stop_limit) {
            String s1 = input_price_stop_limit.getText().toString();
            s1 = "".equals(s1) ? lastPrice : s1;
            s1 = "".equals(s1) ? "0" : s1;
            BigDecimal r1 = new BigDecimal(s1);
            r1 = r1.setScale(priceDigit, RoundingMode.HALF_DOWN);
            BigDecimal dm = new BigDecimal("0.000000001");
            dm = dm.setScale(priceDigit, RoundingMode.UP);
            r1 = r1.add(dm);
            input_price_stop_limit.setText("" + r1);
        }
/**
 * 按钮四个的切换逻辑
 */
        if (v.getId() == R.id.bt_one_cell)

        {
            // The presets highlight green on the buy tab and red on the sell tab, and each
            // grey-outs the other three buttons.
            if (b_or_t) {
                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_green));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_one_cell.setTextColor(getResources().getColor(R.color.green));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_red));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_one_cell.setTextColor(getResources().getColor(R.color.red));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));
            }

            // Fills the amount with 20% of the displayed available figure. The figure is
            // reformatted to 4 decimals with US symbols, then multiplied as a double, so 10
            // becomes "2.0". The amount watcher then truncates any extra decimals to coinDigit.
            NumberFormat nf = new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));
            String bbs = nf.format(Double.parseDouble("".equals(trade_down_val1.getText().toString()) ? "0" : trade_down_val1.getText().toString()));
            double ui = Double.parseDouble(bbs) * 0.2;
            et_input_amount.setText("" + ui);

        }

        if (v.getId() == R.id.bt_two_cell)

        {
            // Second preset: 25% of the available figure, computed the same way as the first.
            if (b_or_t) {
                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_green));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.green));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_red));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.red));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));
            }
            NumberFormat nf = new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));
            String bbs = nf.format(Double.parseDouble("".equals(trade_down_val1.getText().toString()) ? "0" : trade_down_val1.getText().toString()));
            double ui = Double.parseDouble(bbs) * 0.25;
            et_input_amount.setText("" + ui);

        }

        if (v.getId() == R.id.bt_three_cell)

        {
            // Third preset: 50% of the available figure.
            if (b_or_t) {
                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_green));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.green));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));

            } else {
                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_red));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.red));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.text_gray));

            }
            NumberFormat nf = new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));
            String bbs = nf.format(Double.parseDouble("".equals(trade_down_val1.getText().toString()) ? "0" : trade_down_val1.getText().toString()));
            double ui = Double.parseDouble(bbs) * 0.5;
            et_input_amount.setText("" + ui);
        }
        if (v.getId() == R.id.bt_four_cell)

        {
            // Fourth preset: the whole available figure, reformatted to 4 decimals.
            if (b_or_t) {
                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_green));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.green));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                bt_four_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_red));

                bt_one_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_two_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));

                bt_three_cell.setBackground(getResources().getDrawable(R.drawable.shape_new_gray));
                bt_four_cell.setTextColor(getResources().getColor(R.color.red));
                bt_one_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_two_cell.setTextColor(getResources().getColor(R.color.text_gray));
                bt_three_cell.setTextColor(getResources().getColor(R.color.text_gray));
            }
            NumberFormat nf = new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US));
            String bbs = nf.format(Double.parseDouble("".equals(trade_down_val1.getText().toString()) ? "0" : trade_down_val1.getText().toString()));
            double ui = Double.parseDouble(bbs) * 1;
            et_input_amount.setText("" + ui);
        }
    }

    /**
     * Built once on first need and reused afterwards. A successful order clears its input and
     * dismisses it.
     */
    private PayDialog1 payDialog;

    /**
     * Validates the form for the current mode and sends the order. Stop-limit needs stop, price
     * and amount; limit needs price and amount; market needs only amount. Any missing field shows
     * a toast and returns before a request is made.
     */
    private void createCommissionOrder(String pwd) {
        if (limited.equals("2")) {
            String stop = input_price_stop_limit.getText().toString();
            if (StringUtil.isEmpty(stop)) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_limit_not_null));
                return;
            }
            String cny = et_price.getText().toString();
            if (StringUtil.isEmpty(cny)) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_weituo_not_null));
                return;
            }
            String amount = et_input_amount.getText().toString();
            if (StringUtil.isEmpty(amount)) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_amount_not_null));
                return;
            }
            // A stop-limit buy rejects a limit price above 110% of the stop price, and a sell
            // rejects one below 90%. With a stop of 100 in doubles, 100 * 1.1 is
            // 110.00000000000001, so a buy at 110 passes and 110.5 fails; a sell at 89 fails.
            if (b_or_t) {
                Double maxPrice = Double.valueOf(stop) * 1.1;
                Double limitPrice = Double.valueOf(cny);
                if (limitPrice > maxPrice) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_price_more_than_110));
                    return;
                }
            } else {
                Double minPrice = Double.valueOf(stop) * 0.9;
                Double limitPrice = Double.valueOf(cny);
                if (limitPrice < minPrice) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_price_less_than_90));
                    return;
                }

            }

            stopLimit(pwd, stop, cny, amount);
        } else {
            // In market mode the price is sent as whatever the hidden price field holds, including
            // an empty string.
            String cny = et_price.getText().toString();
            if (limited.equals("0")) {
                if (StringUtil.isEmpty(cny)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_price_not_null));
                    return;
                }
            }
            String amount = et_input_amount.getText().toString();
            if (StringUtil.isEmpty(amount)) {
                ToastUtil.show(mContext, getResources().getString(R.string.string_amount_not_null));
                return;
            }
            updata(pwd, cny, amount);
        }
    }

    /**
     * The dialog's confirm button reads the typed password and reruns createCommissionOrder with
     * it, so all field checks run again on every attempt. The dialog is built once and kept for
     * reuse.
     */
    private void input_trade_code() {
        if (null == payDialog) {
            payDialog = new PayDialog1.Builder(mContext, mContext.getResources()
                    .getString(R.string.real_trade_pwd))
                    .setPositiveButton(mContext.getResources()
                                    .getString(R.string.forget_next),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditText editText = ((PayDialog1) dialog)
                                            .getM_inputPwd();
                                    String inputPhoneCode = editText.getText().toString();
                                    if (StringUtil.isEmpty(inputPhoneCode)) {
                                        ToastUtil.show(mContext, mContext.getResources()
                                                .getString(R.string.trade_input_pwd));
                                    } else {
                                        createCommissionOrder(inputPhoneCode);

                                    }
                                }
                            })
                    .setNegativeButton(mContext.getResources()
                                    .getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    payDialog.dismiss();
                                }
                            })
                    .setShowPhoneCode(1)
                    .create(105);
        }
        payDialog.show();
    }

    /**
     * Posts a stop-limit order, choosing the buy or sell endpoint from b_or_t. The password is
     * passed through MD5Util before sending. On success the entered password is saved under
     * "trade_password", so later orders skip the dialog, and initData resets the form.
     */
    private void stopLimit(String pwd, String stopPrice, String cny, String amount) {
        String url;
        if (b_or_t) {
            url = "/app/v1/stopLimit/cny_buy";
        } else {
            url = "/app/v1/stopLimit/cny_sell";
        }
        params = new TreeMap<String, String>();
        params.put("symbol", trade_id);
        params.put("tradePrice", cny);
        params.put("tradeAmount", amount);
        params.put("stopPrice", stopPrice);
        params.put("tradePwd", MD5Util.encrypt(pwd));


        XRequest.requestApiPost(url, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (null != payDialog) {
                    payDialog.getM_inputPwd().setText("");
                    payDialog.dismiss();
                }
                SpfHelper.setParam(mContext, "trade_password", pwd);
                ToastUtil.show(getContext(), getResources().getString(R.string.string_commission_success));
                initData();
                ScreenUtil.hideKeyboard(et_input_amount);

            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);

            }

            @Override
            public void needLogin() {
                // This login prompt carries no request code, so its result does not reach the
                // REQUEST_CODE_LOGIN branch of onActivityResult.
                LoginUtil.goLoginActivity(mContext);
            }
        });

    }

    /**
     * 触发委托订单
     */

    private void updata(String pwd, String cny, String amount) {
        // Same flow as stopLimit for limit and market orders, using the buyCoinSubmit or
        // sellCoinSubmit endpoint and sending limited so the server can tell the two modes apart.
        String url;
        if (b_or_t) {
            url = "/app/v1/buyCoinSubmit";
        } else {
            url = "/app/v1/sellCoinSubmit";
        }
        params = new TreeMap<String, String>();
        params.put("tradeId", trade_id);
        params.put("tradeCnyPrice", cny);
        params.put("tradeAmount", amount);
        params.put("limited", limited);
        params.put("tradePwd", MD5Util.encrypt(pwd));


        XRequest.requestApiPost(url, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (null != payDialog) {
                    payDialog.getM_inputPwd().setText("");
                    payDialog.dismiss();
                }
                SpfHelper.setParam(mContext, "trade_password", pwd);
                ToastUtil.show(getContext(), getResources().getString(R.string.string_commission_success));
                initData();
                ScreenUtil.hideKeyboard(et_input_amount);

            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);

            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivity(mContext);
            }
        });


    }

    /**
     * Requests six book levels and six recent trades for trade_id. It updates digits, last price,
     * best bid and ask, and both book lists. While isNeedGetPrice is set, it also posts the digit
     * settings and fetches the wallet.
     */
    public void getDepth() {
        params = new TreeMap<String, String>();
        params.put("symbol", trade_id);
        params.put("buysellcount", "6");
        params.put("successcount", "6");


        XRequest.requestApiPost("/app/v1/getMarketBean.shtml?%s", params, new XRequestListener() {

            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                Map resultMapData = (Map) resultMap.get("data");
                // "4" and "2" are passed to DataUtil.getDataValue as default values for the digit
                // keys.
                coinDigit = Integer.valueOf(DataUtil.getDataValue(resultMapData, "coinDigit", "4"));
                priceDigit = Integer.valueOf(DataUtil.getDataValue(resultMapData, "priceDigit", "2"));
                lastPrice = DataUtil.getDataValue(resultMapData, "lastPrice");
                String cnyAsset = DataUtil.getDataValue(resultMapData, "cnyAsset");
                // Both labels are written only when the last-price text changes, so a change in
                // cnyAsset alone does not redraw them.
                if (!trade_last_price.getText().toString().equals(lastPrice)) {
                    trade_last_price.setText(lastPrice);
                    trade_last_price_cny.setText("" + cnyAsset);
                }
                List<Map> buys = new ArrayList<>();
                buys.addAll((Collection) resultMapData.get("buys"));
                List<Map> sells = new ArrayList<>();
                sells.addAll((Collection) resultMapData.get("sells"));
                //不清空数据会不停的累加
                sell_depths.clear();
                buy_depths.clear();
                // Always builds six rows per side. A level missing from the reply becomes a row
                // with only its type and label set.
                for (int i = 0; i < 6; i++) {
                    Depth_Model buyModel = new Depth_Model();
                    Depth_Model sellModel = new Depth_Model();

                    if (i < buys.size()) {
                        Map buyMap = buys.get(i);
                        BigDecimal bdPrice = new BigDecimal(DataUtil.getDataValue(buyMap, "price", "0"));
                        // Prices and amounts are truncated, not rounded. With priceDigit 2,
                        // 123.4567 is shown as 123.45.
                        bdPrice = bdPrice.setScale(priceDigit, RoundingMode.DOWN);
                        BigDecimal bdAmount = new BigDecimal(DataUtil.getDataValue(buyMap, "amount", "0"));
                        bdAmount = bdAmount.setScale(coinDigit, RoundingMode.DOWN);
                        buyModel.setPrice(bdPrice);
                        buyModel.setAmount(bdAmount);
                        if (i == 0) {
                            buyPrice = buyModel.getPrice().toPlainString();
                        }
                    }
                    if (i < sells.size()) {
                        Map sellMap = sells.get(i);
                        BigDecimal bdPrice = new BigDecimal(DataUtil.getDataValue(sellMap, "price", "0"));
                        bdPrice = bdPrice.setScale(priceDigit, RoundingMode.DOWN);
                        BigDecimal bdAmount = new BigDecimal(DataUtil.getDataValue(sellMap, "amount", "0"));
                        bdAmount = bdAmount.setScale(coinDigit, RoundingMode.DOWN);
                        sellModel.setPrice(bdPrice);
                        sellModel.setAmount(bdAmount);
                        if (i == 0) {
                            sellPrice = sellModel.getPrice().toPlainString();
                        }
                    }
                    buyModel.setType(0);
                    // Labels combine the bid or ask string resource with the level number 1 to 6.
                    buyModel.setStatus(mContext.getResources().getString(R.string.text_bid) + (i + 1));
                    buy_depths.add(buyModel);
                    sellModel.setType(1);
                    sellModel.setStatus(mContext.getResources().getString(R.string.text_ask) + (i + 1));
                    sell_depths.add(sellModel);
                }
                // Reversing the asks puts level 6 first and level 1, the best ask, at the bottom
                // of its list.
                Collections.reverse(sell_depths);
                trade_buy_adapter.notifyDataSetChanged();
                trade_sale_adapter.notifyDataSetChanged();
                // Posted as a sticky event, so a subscriber registering later still receives the
                // current digit settings.
                if (isNeedGetPrice) {
                    CommonEvent event = new CommonEvent();
                    event.setEvent("digitEvent");
                    Map map = new HashMap();
                    map.put("coinDigit", coinDigit + "");
                    map.put("priceDigit", priceDigit + "");
                    event.setData(map);
                    EventBus.getDefault().postSticky(event);
                    getwollet();
                }


            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);

            }

            // Depth requests do nothing when the server asks for login, so the book keeps polling.
            @Override
            public void needLogin() {
            }
        });
    }


    /**
     * Buy defaults to the best ask and sell to the best bid, falling back to lastPrice when that
     * side is empty. setText fires the price watcher, which refreshes max buy and enforces
     * priceDigit.
     */
    private void setPrice() {
        if (b_or_t) {
            if (StringUtil.isEmpty(sellPrice)) {
                et_price.setText(lastPrice);
            } else {
                et_price.setText(sellPrice);
            }
        } else {
            if (StringUtil.isEmpty(buyPrice)) {
                et_price.setText(lastPrice);
            } else {
                et_price.setText(buyPrice);
            }
        }

    }

    /**
     * Last trade price from the depth reply. initData sets it to "", so until the next reply the
     * price buttons start from "0".
     */
    private String lastPrice;

    /**
     * Loads the pair list for the grid. The request is signed by SignUtil over an empty map with
     * the access key and token, and sent with api_key. Both lists are cleared before the request
     * is sent.
     */
    public void getIndexMarket() {
        grid_list.clear();
        tradeid.clear();
        String url = NetUtil.getUrl("/app/v2/getIndexMarket");
        TreeMap<String, String> map = new TreeMap<>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getToken(), map, "MD5");
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", sign);
        requestParams.addBodyParameter("api_key", UserInfoModel.getInstance().getAccessKey());
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code 200 fills the lists. Other codes and JSON errors are just logged,
                    // which leaves the grid empty.
                    if (obj.getInt("code") == 200) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        Iterator it = dataObject.keys();
                        while (it.hasNext()) {
                            Trade_couple_model trade_couple_model = new Trade_couple_model();
                            String key = (String) it.next();
                            // Keys are shown with "_" replaced by "/", so a key "ABC_XYZ" appears
                            // as "ABC/XYZ".
                            grid_list.add(key.replace("_", "/"));
                            JSONObject marketObject = dataObject.getJSONObject(key);
                            Index_Market marketBean = new Index_Market();
                            marketBean.setCoin_name(key);
                            marketBean.setMining(marketObject.optBoolean("mining", false));
                            marketBean.setRose(new BigDecimal(marketObject.optString("rose", "")));
                            marketBean.setTotal(new BigDecimal(marketObject.optString("total")));
                            marketBean.setPrice(new BigDecimal(marketObject.optString("price")));
                            marketBean.setPriceCNY(new BigDecimal(marketObject.optString("priceCNY")));
                            marketBean.setCnyDigit(marketObject.optInt("cnyDigit", 2));
                            marketBean.setCoinDigit(marketObject.optInt("coinDigit", 4));
                            marketBean.setType(marketObject.optInt("type", 0));
                            marketBean.setType_name(marketObject.optString("typename"));
                            marketBean.setTradeId(marketObject.getInt("tradeId"));
                            // Each grid entry gets a model with the reply's tradeId and the
                            // message "trade_couple". That message is what get_coin_id ignores
                            // when the model is later posted.
                            trade_couple_model.setTrade_id(marketObject.getInt("tradeId") + "");
                            trade_couple_model.setMessage("trade_couple");
                            tradeid.add(trade_couple_model);

                        }
                        adapter.notifyDataSetChanged();
                        Log.e(TAG, "gridlist: " + grid_list.toString());

                    } else {
                        Log.e(TAG, "getlist: " + result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: " + e.toString());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "getlist: " + "涨幅榜网络错误");
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the user's balances and favourite flag for trade_id. It closes the loading dialog,
     * stores both balances, sets the header star, fills the price once after initData, and
     * refreshes the available figure for the current tab and mode.
     */
    public void getwollet() {
        params = new TreeMap<String, String>();
        //交易对id
        params.put("symbol", trade_id);

        XRequest.requestApiPost("/app/v1/getUserTradeCapital", params, new XRequestListener() {


            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                dismissLoading();

                Map resultMapData = (Map) resultMap.get("data");
                selfSelect = Integer.valueOf(DataUtil.getDataValue(resultMapData, "selfSelect", "0"));
                Map wallet = (Map) resultMapData.get("wallet");
                BigDecimal totalRMB = new BigDecimal(wallet.get("ftotal").toString());
                second_money = totalRMB.toPlainString();
                Map vWallet = (Map) resultMapData.get("vwallet");
                BigDecimal totalBTC = new BigDecimal(vWallet.get("ftotal").toString());
                // The base balance is cut to 4 decimals with DOWN, so 1.23456 becomes 1.2345.
                first_money = totalBTC.setScale(4, RoundingMode.DOWN).toPlainString();
                // The star's click handler calls addSelf with trade_id as it stands at click time,
                // not the id from when this reply arrived.
                if (selfSelect == 1) {
                    mActivity.setRightImgsecond(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelf(trade_id);
                        }
                    }, R.mipmap.start_icon);
                } else {
                    mActivity.setRightImgsecond(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelf(trade_id);
                        }
                    }, R.mipmap.start_un_icon);

                }
                if (isNeedGetPrice) {
                    setPrice();
                    isNeedGetPrice = false;
                }
                // Buy in limit mode shows max buy quantity; buy in market mode shows the quote
                // balance; buy in stop-limit mode leaves the figure as it was; sell always shows
                // the base balance.
                if (b_or_t) {
                    if (limited.equals("0")) {
                        trade_down_val1.setText("" + getMaxBuyAmount());
                        trade_down_val1.setTextColor(getResources().getColor(R.color.green));
                    } else if (limited.equals("1")) {
                        trade_down_val1.setText(second_money);
                        trade_down_val1.setTextColor(getResources().getColor(R.color.green));
                    }


                } else {
                    trade_down_val1.setText(first_money);
                    trade_down_val1.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);

            }

            // Stops polling and opens login with REQUEST_CODE_LOGIN. onActivityResult restarts
            // polling through initData when that code comes back with RESULT_OK.
            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, REQUEST_CODE_LOGIN);
                stopTimer();
            }
        });
    }

    /**
     * 1 when the pair is a favourite according to the last wallet reply. addSelf flips it locally
     * after a successful toggle.
     */
    private int selfSelect;

    /**
     * Sends type "1" when the pair is currently a favourite and "0" otherwise. On success it flips
     * selfSelect, swaps the star icon and shows a toast.
     */
    public void addSelf(String tradeid) {
        params = new TreeMap<String, String>();
        params.put("tradeid", tradeid);
        if (selfSelect == 1) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }

        XRequest.requestApiPost("/app/v2/coin/addself", params, new XRequestListener() {


            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (selfSelect == 1) {
                    selfSelect = 0;
                    mActivity.setRightImgsecond(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelf(trade_id);
                        }
                    }, R.mipmap.start_un_icon);
                    ToastUtil.show(mContext, "取消收藏成功");
                } else {
                    selfSelect = 1;
                    mActivity.setRightImgsecond(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelf(trade_id);
                        }
                    }, R.mipmap.start_icon);
                    ToastUtil.show(mContext, "收藏成功");
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);

            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, REQUEST_CODE_LOGIN);
            }
        });
    }


    /**
     * Request code for the login screens opened by getwollet and addSelf, matched in
     * onActivityResult.
     */
    private final int REQUEST_CODE_LOGIN = 10005;

    /**
     * Polled once per tick. Code 200 with fisopen true shows the set alarm icon, whose click
     * passes priceLock "1" and the server's high and low prices. Other 200 replies and code 201
     * show the unset icon with zeros. Any other code hides the icon.
     */
    public void getPriceClock() {
        params = new TreeMap<String, String>();
        params.put("tradeid", trade_id);
        RequestParams requestParams = RequestUtil.getRquestParams("/app/v1/getUserPriceClock", params);
        Log.e(TAG, "钱包url: " + requestParams.toString());
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: " + requestParams.toString());

                    JSONObject obj = new JSONObject(result);
                    Log.e(TAG, "钱包结果: " + result);
                    if (obj.getInt("code") == 200) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        if (null != dataObject) {
                            if (dataObject.optBoolean("fisopen", false) == true) {
                                priceLock = 1;
                                String fmaxprice = dataObject.optString("fmaxprice", "0");
                                String fminprice = dataObject.optString("fminprice", "0");
                                mActivity.setmAlarmLayVis(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Login is checked when the icon is clicked, not when the
                                        // reply arrives. A logged-out user is sent to
                                        // LoginActivity instead of the alarm screen.
                                        if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                                            mIntent = new Intent(mContext,
                                                    Alarm_clock_Activity.class);
                                            mIntent.putExtra("priceLock", "1");
                                            mIntent.putExtra("tradeid", trade_id);
                                            mIntent.putExtra("tradeName", mActivity.getShowTitle());
                                            mIntent.putExtra("high", fmaxprice);
                                            mIntent.putExtra("low", fminprice);
                                            // The alarm screen is started with request code 201,
                                            // which onActivityResult does not act on.
                                            startActivityForResult(mIntent, 201);
                                        } else {
                                            LogUtil.i("------", "startLogin2BannerApp");
                                            mIntent = new Intent(mContext,
                                                    LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    }
                                }, R.mipmap.alarm_clock);
                            } else {
                                mActivity.setmAlarmLayVis(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                                            mIntent = new Intent(mContext,
                                                    Alarm_clock_Activity.class);
                                            mIntent.putExtra("priceLock", "0");
                                            mIntent.putExtra("tradeid", trade_id);
                                            mIntent.putExtra("tradeName", mActivity.getShowTitle());
                                            mIntent.putExtra("high", "0");
                                            mIntent.putExtra("low", "0");
                                            startActivityForResult(mIntent, 201);
                                        } else {
                                            LogUtil.i("------", "startLogin3BannerApp");
                                            mIntent = new Intent(mContext,
                                                    LoginActivity.class);
                                            startActivity(mIntent);
                                        }
                                    }
                                }, R.mipmap.alarm_clock_un);
                            }

                        } else {
                            mActivity.setmAlarmLayVis(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                                        mIntent = new Intent(mContext,
                                                Alarm_clock_Activity.class);
                                        mIntent.putExtra("priceLock", "0");
                                        mIntent.putExtra("tradeid", trade_id);
                                        mIntent.putExtra("tradeName", mActivity.getShowTitle());
                                        mIntent.putExtra("high", "0");
                                        mIntent.putExtra("low", "0");
                                        startActivityForResult(mIntent, 201);
                                    } else {
                                        LogUtil.i("------", "startLogin4BannerApp");
                                        mIntent = new Intent(mContext,
                                                LoginActivity.class);
                                        startActivity(mIntent);
                                    }
                                }
                            }, R.mipmap.alarm_clock_un);
                        }

                    } else if (obj.getInt("code") == 201) {
                        mActivity.setmAlarmLayVis(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
                                    mIntent = new Intent(mContext,
                                            Alarm_clock_Activity.class);
                                    mIntent.putExtra("priceLock", "0");
                                    mIntent.putExtra("tradeid", trade_id);
                                    mIntent.putExtra("tradeName", mActivity.getShowTitle());
                                    mIntent.putExtra("high", "0");
                                    mIntent.putExtra("low", "0");
                                    startActivityForResult(mIntent, 201);
                                } else {
                                    LogUtil.i("------", "startLogin5BannerApp");
                                    mIntent = new Intent(mContext,
                                            LoginActivity.class);
                                    startActivity(mIntent);
                                }
                            }
                        }, R.mipmap.alarm_clock_un);
                    } else {
                        mActivity.setmAlarmLayGone();
                    }
                    // For the first two replies this instance receives, the icon configured above
                    // is hidden again at once.
                    if (inputNum == 0 || inputNum == 1) {
                        inputNum++;
                        mActivity.setmAlarmLayGone();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getlist: " + e.toString());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "getlist: " + "钱包结果网络错误" + ex.toString());
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only a successful login started with REQUEST_CODE_LOGIN restarts loading. Every other result
     * is passed to the superclass and ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == getActivity().RESULT_OK) {
            initData();
        }

    }

    /**
     * The most recent loading dialog. Each showLoading call builds a new one and replaces this
     * reference, and dismissLoading acts only on the latest.
     */
    private Loading m_loading = null;

    /**
     * Both overloads show a new Loading in the Transparent2 style. This one takes the message text
     * directly, the other a string resource id.
     */
    public void showLoading(String msg) {
        m_loading = new Loading(getContext(), R.style.Transparent2, msg);
        m_loading.show();
    }

    public void showLoading(int msgID) {
        m_loading = new Loading(getContext(), R.style.Transparent2,
                getResources().getString(msgID));
        m_loading.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden. The wallet success callback
     * calls it to close the dialog opened by get_coin_id.
     */
    public void dismissLoading() {
        if (null != m_loading && m_loading.isShowing()) {
            m_loading.dismiss();
        }
    }
}

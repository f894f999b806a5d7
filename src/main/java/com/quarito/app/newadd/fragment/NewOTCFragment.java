/*
 * Shows the OTC advertisement market for one coin as two paged lists, buy-side ads and sell-side
 * ads, which the user can filter by payment method and price limit. Tapping an ad opens a detail
 * sheet that places an order, and a separate flash-buy bar buys either by coin count or by money
 * amount. A coin-selection event resets paging and filters and reloads both lists through
 * getbuydata and getsaledata; pull-to-refresh and load-more reuse those loaders and use typeid to
 * pick the list. Flash buying runs getMatchOrder, showBuyDialog, getMatchOrderV2,
 * showBuyConfirmDialog and then buyCoin, handing the matched ad along in advertise_match_model and
 * the entered value in buyCount or payMoney. Page numbers, filter flags, the shared params map and
 * the current dialogs are all fields, changed by click handlers and network callbacks.
 */
package com.quarito.app.newadd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.activity.Otc_ad_details_Activity;
import com.quarito.app.newadd.activity.Otc_ad_details_Sell_Activity;
import com.quarito.app.newadd.adapter.otc_adapter;
import com.quarito.app.newadd.model.Advertise_Model;
import com.quarito.app.newadd.model.FOtcAccount;
import com.quarito.app.newadd.model.Trade_couple_model;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.EditTextUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick, switching on view id, serves the buy and sell tabs, the filter label and icon, the
 * flash-buy mode toggle and the flash-buy button.
 */
public class NewOTCFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "NewOTCFragment";
    private View view = null;
    private otc_adapter buy_adapter, sale_adapter;
    private TextView tv_buy, tv_sale, otc_select;
    private ImageView iv_select;
    private LinearLayout ll_otc_buy;
    /**
     * Page 1 is the reset point: a successful page-1 response clears its list before adding rows,
     * and later pages add to what is already there.
     */
    private int pageBuyNum = 1, pageSellNum = 1;
    /**
     * The buy and sell lists are the same instances given to the two adapters in initview, so they
     * are changed in place with clear and add and must not be reassigned.
     */
    private ArrayList<Advertise_Model> advertise_buy_models = new ArrayList<>(), advertise_sale_models = new ArrayList<>(), advertise_match_money_models = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Static, and read once in initview, where the call on it sits inside a try that ignores any
     * exception, including a null reference.
     */
    public static MainActivity mActivity;
    /**
     * dialog holds the latest ad-detail sheet and is cancelled by createOrder. dialog_buy and
     * dialog_confirm are the flash-buy sheets. The two select dialogs are cached and set back to
     * null when the coin changes.
     */
    private Dialog dialog, dialog_buy, dialog_confirm, dialogSellSelect, dialogBuySelect;
    private TextView otc_buy_status, otc_coin, otc_curreny, tv_pay, otc_buy_limit, otc_buy_price;
    private EditText otc_coin_amount, otc_coin_count;
    private Timer timer;
    private TimerTask task;
    private View inflate;
    public RecyclerView rl_otc_sale_list, rl_otc_buy_list;
    /**
     * Rebuilt as a new TreeMap by each list, order and flash-order request, so keys go out in
     * sorted order and no request sees another request's entries.
     */
    private SortedMap<String, String> params;
    private Context mContext;
    private TextView tv_type_buy;
    private TextView tv_name_buy;
    private Button btn_buy;
    private EditText et_otc_buy;
    /**
     * coinid and coinName come only from the coin event; every list and match request sends coinid
     * as it is at call time.
     */
    private String coinid, currenyid, coinName;
    /**
     * Price-limit filter shared by the buy and sell filter dialogs; the string "false" means no
     * limit and keeps limitPrice out of the request.
     */
    private String limit;
    private boolean flag = true;
    private boolean isSelectBuy = false, isSelectSell = false;
    /**
     * "0" means the buy side is active and "1" the sell side; it decides which list refresh and
     * load-more touch and which filter dialog opens. Tapping an item also sets it.
     */
    private String typeid = "0";
    /**
     * Payment filter codes set in the filter dialogs: "3" all, "0" bank, "1" WeChat, "2" Alipay,
     * matching the flags set from payType when parsing.
     */
    private String buyPayment = "3", sellPayment = "3";
    /**
     * Last ad returned by a flash-trade match; showBuyDialog, showBuyConfirmDialog and buyCoin all
     * read it, so each new match replaces what they see.
     */
    private Advertise_Model advertise_match_model;
    /**
     * Both watchers are rebuilt for every detail sheet, so they close over that sheet's ad and its
     * price.
     */
    private TextWatcher amountWatcher;
    private TextWatcher countWatcher;
    /**
     * Amount mode stores the entered money, cut to two decimals, in payMoney; count mode stores
     * the entered coin count in buyCount. Only the one matching buyOtcType is current.
     */
    private double payMoney;
    private BigDecimal buyCount;
    private int buyOtcType = 1;//0-按数量购买,1-按金额购买


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration happens before initview, and no list is loaded here, so both lists
        // stay empty until a coin event or a pull-to-refresh arrives.
        view = inflater.inflate(R.layout.fragment_otc_new, null);
        mContext = getActivity();
        EventBus.getDefault().register(this);
        initview();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Trade_couple_model trade_couple_model) {
        // Only events whose message is "otc_coinid" are handled; any other Trade_couple_model is
        // ignored.
        if ("otc_coinid".equals(trade_couple_model.getMessage())) {
            coinid = trade_couple_model.getTrade_id();
            coinName = trade_couple_model.getTrade_name();
            // In amount mode the label shows the fiat currency, so the coin name is written only
            // in count mode; the toggle in onClick writes it later otherwise.
            if (buyOtcType == 0) {
                tv_name_buy.setText(coinName);
            }
            // Clearing the flags makes refresh and load-more go back to unfiltered requests, and
            // nulling the cached dialogs makes the next filter open build a fresh sheet.
            // buyPayment, sellPayment and limit keep their old values but are sent only while a
            // flag is set.
            isSelectBuy = false;
            isSelectSell = false;
            dialogBuySelect = null;
            dialogSellSelect = null;
            otc_select.setTextColor(getResources().getColor(R.color.black));
            iv_select.setImageResource(R.mipmap.select_icon_no);
            // Both pages go back to 1 so each response below clears its list, and both sides are
            // loaded with no payment filter ("3") and no limit ("false").
            pageBuyNum = 1;
            pageSellNum = 1;
            getbuydata(coinid, "0", "3", "false");
            getsaledata(coinid, "0", "3", "false");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView; because the view can be created again,
        // each register needs this matching unregister, since EventBus refuses to register the
        // same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    private void initview() {
        tv_buy = view.findViewById(R.id.tv_buy);
        tv_sale = view.findViewById(R.id.tv_sale);
        otc_select = view.findViewById(R.id.otc_select);
        iv_select = view.findViewById(R.id.iv_select);
        tv_sale.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        otc_select.setOnClickListener(this);
        iv_select.setOnClickListener(this);

        ll_otc_buy = view.findViewById(R.id.ll_otc_buy);


        rl_otc_sale_list = view.findViewById(R.id.rl_otc_sale_list);
        // Each adapter gets the live list field, so notifyDataSetChanged after adding rows is
        // enough to redraw.
        rl_otc_sale_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rl_otc_buy_list = view.findViewById(R.id.rl_otc_buy_list);
        rl_otc_buy_list.setLayoutManager(new LinearLayoutManager(getContext()));
        buy_adapter = new otc_adapter(getContext(), advertise_buy_models);
        sale_adapter = new otc_adapter(getContext(), advertise_sale_models);
        rl_otc_buy_list.setAdapter(buy_adapter);
        rl_otc_sale_list.setAdapter(sale_adapter);
        rl_otc_buy_list.setNestedScrollingEnabled(false);
        rl_otc_sale_list.setNestedScrollingEnabled(false);
        // The starting visibility matches typeid "0", with the buy side shown and the sale list
        // hidden.
        rl_otc_sale_list.setVisibility(View.GONE);
        rl_otc_buy_list.setVisibility(View.VISIBLE);
        // Tapping an item sets typeid to that list's side before opening the sheet, so a later
        // refresh or filter applies to the list that was tapped.
        buy_adapter.setItemOnClickLisener(new otc_adapter.ItemOnClickLisener() {
            @Override
            public void Onclick(String id, int position) {
                typeid = "0";
                bottom_view_dialog(position, 0);
            }
        });
        sale_adapter.setItemOnClickLisener(new otc_adapter.ItemOnClickLisener() {
            @Override
            public void Onclick(String id, int position) {
                typeid = "1";
                bottom_view_dialog(position, 1);
            }
        });
        // Any exception from this call is swallowed, so the view still builds if mActivity is
        // unset.
        try {
            mActivity.setmAlarmLayGone();
        } catch (Exception e) {
        }
        //otc购买
        tv_type_buy = view.findViewById(R.id.tv_type_buy);
        tv_name_buy = view.findViewById(R.id.tv_name_buy);
        btn_buy = view.findViewById(R.id.btn_buy);
        et_otc_buy = view.findViewById(R.id.et_otc_buy);
        tv_type_buy.setOnClickListener(this);
        tv_name_buy.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        // Input rules for the flash-buy field depend on buyOtcType and are checked on every
        // change.
        et_otc_buy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (buyOtcType == 0) {
                    String s = et_otc_buy.getText().toString();
                    // In count mode a lone "." is cleared, so the field never starts with a bare
                    // decimal point.
                    if (s.length() == 1 && TextUtils.equals(s.substring(0, 1), ".")) {
                        et_otc_buy.setText("");
                        return;
                    }
                    // A leading zero must be followed by a dot: "05" becomes "0" with the cursor
                    // at the end. The setText triggers this watcher again with "0", which matches
                    // neither rule, so the loop ends.
                    if (s.length() > 1 && TextUtils.equals(s.substring(0, 1), "0") && !TextUtils.equals(s.substring(1, 2), ".")) {
                        et_otc_buy.setText(s.substring(0, 1));
                        et_otc_buy.setSelection(et_otc_buy.length());
                        return;
                    }
                } else {
                    // Amount mode hands all formatting to EditTextUtil.keepTwoDecimals with the
                    // argument 5.
                    EditTextUtil.keepTwoDecimals(et_otc_buy, 5);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Refresh reloads page 1 of the active side only. The stored payment and limit filter is
        // sent only while that side's filter flag is set; otherwise the request is unfiltered.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                if (typeid.equals("0")) {
                    pageBuyNum = 1;
                    if (isSelectBuy) {
                        getbuydata(coinid, "0", buyPayment, limit);
                    } else {
                        getbuydata(coinid, "0", "3", "false");
                    }
                } else {
                    pageSellNum = 1;
                    if (isSelectSell) {
                        getsaledata(coinid, "0", sellPayment, limit);
                    } else {
                        getsaledata(coinid, "0", "3", "false");
                    }
                }
            }
        });
        // Load-more raises the active side's page number before asking, and the page-number check
        // in the response callback sends the result to finishLoadMore.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                if (typeid.equals("0")) {
                    pageBuyNum = pageBuyNum + 1;
                    if (isSelectBuy) {
                        getbuydata(coinid, "0", buyPayment, limit);
                    } else {
                        getbuydata(coinid, "0", "3", "false");
                    }

                } else {
                    pageSellNum = pageSellNum + 1;
                    if (isSelectSell) {
                        getsaledata(coinid, "0", sellPayment, limit);
                    } else {
                        getsaledata(coinid, "0", "3", "false");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // The text is trimmed, and an empty value stops here with a prompt and no request.
                String s = et_otc_buy.getText().toString().trim();
                if (StringUtil.isEmpty(s)) {
                    ToastUtil.show(getContext(), getContext().getResources().getString(R.string.string_input_current));
                    return;
                }
                if (buyOtcType == 0) {
                    // Count mode keeps the exact decimal for the confirm sheet and for buyCoin,
                    // and sends the raw string to the match request.
                    buyCount = new BigDecimal(s);
                    getMatchOrder(s);
                } else {
                    // Amount mode cuts the value to two decimals, rounding down, before the range
                    // check: 150.789 gives 150.78 and 99.999 gives 99.99, which is then refused.
                    // The limits 100 and 50000 are inclusive, and the match request still gets the
                    // untrimmed string s.
                    payMoney = BigDecimal.valueOf(Double.valueOf(et_otc_buy.getText().toString())).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                    if (payMoney < 100 || payMoney > 50000) {
                        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.string_please_input_right_money));
                        return;
                    }
                    getMatchOrder(s);
                }
                break;
            case R.id.otc_select:
            case R.id.iv_select:
                // The filter label and icon open the dialog for whichever side typeid names.
                if (typeid.equals("0")) {
                    buy_select_dialog();
                } else {
                    sell_select_dialog();
                }
                break;
            case R.id.tv_buy:
                typeid = "0";
                // Switching to buy shows ll_otc_buy and hides the sale list, and the filter
                // indicator is repainted from this side's own flag, since the two sides keep
                // separate filters.
                tv_buy.setTextColor(getContext().getResources().getColor(R.color.green));
                tv_sale.setTextColor(getContext().getResources().getColor(R.color.gray));
                ll_otc_buy.setVisibility(View.VISIBLE);
                rl_otc_sale_list.setVisibility(View.GONE);
                if (isSelectBuy) {
                    otc_select.setTextColor(getResources().getColor(R.color.green));
                    iv_select.setImageResource(R.mipmap.select_icon_yes);
                } else {
                    otc_select.setTextColor(getResources().getColor(R.color.black));
                    iv_select.setImageResource(R.mipmap.select_icon_no);
                }
                break;
            case R.id.tv_sale:
                // Switching to sell hides the ll_otc_buy container and shows the sale list, with
                // the indicator taken from isSelectSell.
                typeid = "1";
                tv_buy.setTextColor(getContext().getResources().getColor(R.color.gray));
                tv_sale.setTextColor(getContext().getResources().getColor(R.color.green));
                ll_otc_buy.setVisibility(View.GONE);
                rl_otc_sale_list.setVisibility(View.VISIBLE);
                if (isSelectSell) {
                    otc_select.setTextColor(getResources().getColor(R.color.green));
                    iv_select.setImageResource(R.mipmap.select_icon_yes);
                } else {
                    otc_select.setTextColor(getResources().getColor(R.color.black));
                    iv_select.setImageResource(R.mipmap.select_icon_no);
                }
                break;
            case R.id.tv_type_buy:
                // The field is cleared before the mode flips, so text typed under one mode is
                // never read under the other's rules.
                et_otc_buy.setText("");
                if (buyOtcType == 0) {//按金额购买
                    buyOtcType = 1;
                    tv_type_buy.setText(R.string.string_buy_money);
                    et_otc_buy.setHint(R.string.string_hint_buy_moeny_area);
                    tv_name_buy.setText(R.string.text_rmb_cny);
                } else {
                    // Going back to count mode shows coinName, which is null until the first coin
                    // event.
                    buyOtcType = 0;
                    tv_type_buy.setText(R.string.string_otc_buy_count);
                    et_otc_buy.setHint(R.string.string_hint_buy_count);
                    tv_name_buy.setText(coinName);
                }
                break;
        }
    }

    /*获取match*/
    private void getMatchOrder(String s) {
        // Asks the flash-trade endpoint for a matching ad: type "0" with fcount for count mode, or
        // type "1" with famount for amount mode, plus coinId. A success stores the parsed ad and
        // opens the payment-choice sheet; a failure only shows a no-match toast, and needLogin
        // does nothing.
        SortedMap<String, String> maps = new TreeMap<>();
        if (buyOtcType == 0) {
            maps.put("type", "0");
            maps.put("fcount", s);
        } else {
            maps.put("type", "1");
            maps.put("famount", s);
        }
        maps.put("coinId", coinid);

        XRequest.requestApiPost("/app/v1/otc/flashTrade", maps, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // The data entry is read as a map. Any missing field falls back to the opt
                // default, and decimal fields fall back to the string "0" before becoming
                // BigDecimal.
                JSONObject jobo = new JSONObject((Map<String, Object>) result.get("data"));
                Advertise_Model Advertise_Model = new Advertise_Model();
                Advertise_Model.setFid(jobo.optInt("fid", 0));
                Advertise_Model.setFuid(jobo.optInt("fuid", 0));
                Advertise_Model.setFstatus(jobo.optInt("fstatus", 0));
                Advertise_Model.setFcoinid(jobo.optInt("fcoinid", 0));
                Advertise_Model.setFcoinName(jobo.optString("fcoinName", ""));
                Advertise_Model.setFcurrency(jobo.optInt("fcurrency", 0));
                Advertise_Model.setCurrencyName(jobo.optString("currencyName", ""));
                Advertise_Model.setFtype(jobo.optInt("ftype", 0));
                Advertise_Model.setFamount(new BigDecimal(jobo.optString("famount", "0")));
                Advertise_Model.setFprice(new BigDecimal(jobo.optString("fprice", "0")));
                Advertise_Model.setFmaxnum(new BigDecimal(jobo.optString("fmaxnum", "0")));
                Advertise_Model.setFminnum(new BigDecimal(jobo.optString("fminnum", "0")));
                Advertise_Model.setFsuccessamount(new BigDecimal(jobo.optString("fsuccessamount", "0")));
                Advertise_Model.setFlockedamount(new BigDecimal(jobo.optString("flockedamount", "0")));
                Advertise_Model.setFsuccesscount(jobo.optInt("fsuccesscouont", 0));
                Advertise_Model.setFleftcount(new BigDecimal(jobo.optString("fleftcount", "0")));
                Advertise_Model.setFremark(jobo.optString("fremark", ""));
                Advertise_Model.setFcreatetime(jobo.optString("fcreatetime", ""));
                Advertise_Model.setFlastupdatetime(jobo.optString("flastupdatetime", ""));
                Advertise_Model.setTradePass(jobo.optString("tradePass", ""));
                Advertise_Model.setIp(jobo.optString("ip", ""));
                Advertise_Model.setFauthType(jobo.optInt("fauthType", 0));
                Advertise_Model.setAccountName(jobo.optString("accountName", ""));
                Advertise_Model.setNickName(jobo.optString("nickName", ""));
                FOtcAccount fOtcAccount = new FOtcAccount();
                // getJSONObject throws if fOtcAccount is missing; the catch skips only that block,
                // leaving the model without an account object while the rest of the parse goes on.
                try {
                    JSONObject fOtcAccountObj = jobo.getJSONObject("fOtcAccount");
                    fOtcAccount.setCompletioinrate(fOtcAccountObj.optInt("completioinrate", 0));
                    fOtcAccount.setFtrades(fOtcAccountObj.optInt("ftrades", 0));
                    Advertise_Model.setfOtcAccount(fOtcAccount);
                } catch (JSONException e) {
                }
                // The match has one payTypeId, so at most one flag is set. A missing key reads as
                // 0, which sets the bank flag.
                int type = jobo.optInt("payTypeId", 0);
                if (type == 0) {
                    Advertise_Model.setBank(true);
                }
                if (1 == type) {
                    Advertise_Model.setWechat(true);
                }
                if (2 == type) {
                    Advertise_Model.setAli(true);
                }
                // The field is assigned before showBuyDialog, which reads its payment flags.
                advertise_match_model = Advertise_Model;
                showBuyDialog(s);
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(getContext(), getContext().getResources().getString(R.string.string_no_match));
            }

            @Override
            public void needLogin() {
            }
        });
    }

    /*获取指定WAY的otc*/
    private void getMatchOrderV2(String s, int payId) {
        // Same match query as getMatchOrder with the chosen payTypeId added. The response replaces
        // advertise_match_model, so the ad later ordered by buyCoin is this one, not the first
        // match.
        SortedMap<String, String> maps = new TreeMap<>();
        if (buyOtcType == 0) {
            maps.put("type", "0");
            maps.put("fcount", s);
        } else {
            maps.put("type", "1");
            maps.put("famount", s);
        }
        maps.put("coinId", coinid);
        maps.put("payTypeId", payId + "");

        XRequest.requestApiPost("/app/v1/otc/flashTradeV2", maps, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Parsed field by field exactly as in getMatchOrder, with the same defaults.
                JSONObject jobo = new JSONObject((Map<String, Object>) result.get("data"));
                Advertise_Model Advertise_Model = new Advertise_Model();
                Advertise_Model.setFid(jobo.optInt("fid", 0));
                Advertise_Model.setFuid(jobo.optInt("fuid", 0));
                Advertise_Model.setFstatus(jobo.optInt("fstatus", 0));
                Advertise_Model.setFcoinid(jobo.optInt("fcoinid", 0));
                Advertise_Model.setFcoinName(jobo.optString("fcoinName", ""));
                Advertise_Model.setFcurrency(jobo.optInt("fcurrency", 0));
                Advertise_Model.setCurrencyName(jobo.optString("currencyName", ""));
                Advertise_Model.setFtype(jobo.optInt("ftype", 0));
                Advertise_Model.setFamount(new BigDecimal(jobo.optString("famount", "0")));
                Advertise_Model.setFprice(new BigDecimal(jobo.optString("fprice", "0")));
                Advertise_Model.setFmaxnum(new BigDecimal(jobo.optString("fmaxnum", "0")));
                Advertise_Model.setFminnum(new BigDecimal(jobo.optString("fminnum", "0")));
                Advertise_Model.setFsuccessamount(new BigDecimal(jobo.optString("fsuccessamount", "0")));
                Advertise_Model.setFlockedamount(new BigDecimal(jobo.optString("flockedamount", "0")));
                Advertise_Model.setFsuccesscount(jobo.optInt("fsuccesscouont", 0));
                Advertise_Model.setFleftcount(new BigDecimal(jobo.optString("fleftcount", "0")));
                Advertise_Model.setFremark(jobo.optString("fremark", ""));
                Advertise_Model.setFcreatetime(jobo.optString("fcreatetime", ""));
                Advertise_Model.setFlastupdatetime(jobo.optString("flastupdatetime", ""));
                Advertise_Model.setTradePass(jobo.optString("tradePass", ""));
                Advertise_Model.setIp(jobo.optString("ip", ""));
                Advertise_Model.setFauthType(jobo.optInt("fauthType", 0));
                Advertise_Model.setAccountName(jobo.optString("accountName", ""));
                Advertise_Model.setNickName(jobo.optString("nickName", ""));
                FOtcAccount fOtcAccount = new FOtcAccount();
                try {
                    JSONObject fOtcAccountObj = jobo.getJSONObject("fOtcAccount");
                    fOtcAccount.setCompletioinrate(fOtcAccountObj.optInt("completioinrate", 0));
                    fOtcAccount.setFtrades(fOtcAccountObj.optInt("ftrades", 0));
                    Advertise_Model.setfOtcAccount(fOtcAccount);
                } catch (JSONException e) {
                }
                int type = jobo.optInt("payTypeId", 0);
                if (type == 0) {
                    Advertise_Model.setBank(true);
                }
                if (1 == type) {
                    Advertise_Model.setWechat(true);
                }
                if (2 == type) {
                    Advertise_Model.setAli(true);
                }

                advertise_match_model = Advertise_Model;
                // The confirm sheet labels the payment with the payId the user tapped, not the
                // payTypeId the server returned.
                showBuyConfirmDialog(payId);
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(getContext(), getContext().getResources().getString(R.string.string_no_match));
            }

            @Override
            public void needLogin() {
            }
        });
    }


    /*获取买点数据*/
    public void getbuydata(String coinid, String currenyid, String typepayment, String limit) {
        // Builds the buy-side list query with type "0", 10 rows per page and the page from
        // pageBuyNum. A payment value of "3" and a limit of "false" are the sentinels for no
        // filter. When a payment filter is sent it goes under both payTypeId and payType.
        params = new TreeMap<>();
        params.put("coinid", coinid);
        params.put("currenyid", currenyid);
        if (typepayment != "3") {
            params.put("payTypeId", typepayment);
            params.put("payType", typepayment);
        }
        // limit must not be null here; every caller passes either a limit string or "false".
        if (!limit.equals("false")) {
            params.put("limitPrice", limit);
        }
        params.put("type", "0");
        params.put("pageNumber", "" + pageBuyNum);
        params.put("pageSize", "10");
        XRequest.requestApiPost("/app/v1/listAdvertise", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Page 1 clears the list and ends the refresh animation, and later pages end the
                // load-more animation. This runs before the response code is checked, so a page-1
                // reply that is not 200 leaves the list empty.
                if (pageBuyNum == 1) {
                    advertise_buy_models.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                JSONObject jsobj = new JSONObject(result);
                try {
                    // Only code 200 is parsed; other codes end here with nothing added and no
                    // notify.
                    if (jsobj.getInt("code") == 200) {
                        JSONObject dataObj = jsobj.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("jsonArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobo = jsonArray.getJSONObject(i);
                            // Each element keeps id, limitPrice and the payType array at the top
                            // level, with the ad itself under supData.
                            JSONObject supDataObj = jobo.getJSONObject("supData");
                            Advertise_Model advertise_model = new Advertise_Model();
                            {
                                advertise_model.setId(jobo.optInt("id", 0));
                                advertise_model.setLimitPrice(jobo.optString("limitPrice"));
                                advertise_model.setFid(supDataObj.optInt("fid", 0));
                                advertise_model.setFuid(supDataObj.optInt("fuid", 0));
                                advertise_model.setFstatus(supDataObj.optInt("fstatus", 0));
                                advertise_model.setFcoinid(supDataObj.optInt("fcoinid", 0));
                                advertise_model.setFcoinName(supDataObj.optString("fcoinName", ""));
                                advertise_model.setFcurrency(supDataObj.optInt("fcurrency", 0));
                                advertise_model.setCurrencyName(supDataObj.optString("currencyName", ""));
                                advertise_model.setFtype(supDataObj.optInt("ftype", 0));
                                advertise_model.setFamount(new BigDecimal(supDataObj.optString("famount", "0")));
                                advertise_model.setFprice(new BigDecimal(supDataObj.optString("fprice", "0")));
                                advertise_model.setFmaxnum(new BigDecimal(supDataObj.optString("fmaxnum", "0")));
                                advertise_model.setFminnum(new BigDecimal(supDataObj.optString("fminnum", "0")));
                                advertise_model.setFsuccessamount(new BigDecimal(supDataObj.optString("fsuccessamount", "0")));
                                advertise_model.setFlockedamount(new BigDecimal(supDataObj.optString("flockedamount", "0")));
                                advertise_model.setFsuccesscount(supDataObj.optInt("fsuccesscouont", 0));
                                advertise_model.setFleftcount(new BigDecimal(supDataObj.optString("fleftcount", "0")));
                                advertise_model.setFremark(supDataObj.optString("fremark", ""));
                                advertise_model.setFcreatetime(supDataObj.optString("fcreatetime", ""));
                                advertise_model.setFlastupdatetime(supDataObj.optString("flastupdatetime", ""));
                                advertise_model.setTradePass(supDataObj.optString("tradePass", ""));
                                advertise_model.setIp(supDataObj.optString("ip", ""));
                                advertise_model.setFauthType(supDataObj.optInt("fauthType", 0));
                                advertise_model.setAccountName(supDataObj.optString("accountName", ""));

                                advertise_model.setNickName(supDataObj.optString("nickName", ""));
                                FOtcAccount fOtcAccount = new FOtcAccount();
                                {
                                    // Unlike the flash-match parse, this has no local catch: a
                                    // missing fOtcAccount throws to the outer catch. That stops
                                    // the loop, keeps the rows already added and skips
                                    // notifyDataSetChanged.
                                    JSONObject fOtcAccountObj = supDataObj.getJSONObject("fOtcAccount");
                                    fOtcAccount.setCompletioinrate(fOtcAccountObj.optInt("completioinrate", 0));
                                    fOtcAccount.setFtrades(fOtcAccountObj.optInt("ftrades", 0));
                                    advertise_model.setfOtcAccount(fOtcAccount);
                                }
                                // An ad may list several payment codes, and each one sets its own
                                // flag. An entry that cannot be read as an int defaults to 3 and
                                // sets no flag.
                                JSONArray payJsonarr = jobo.getJSONArray("payType");
                                for (int j = 0; j < payJsonarr.length(); j++) {
                                    int type = payJsonarr.optInt(j, 3);
                                    if (type == 0) {
                                        advertise_model.setBank(true);
                                    }
                                    if (1 == type) {
                                        advertise_model.setWechat(true);
                                    }
                                    if (2 == type) {
                                        advertise_model.setAli(true);
                                    }
                                }
                            }


                            advertise_buy_models.add(advertise_model);
                        }
                        Log.e(TAG, "otcbuy长度: " + advertise_buy_models.size());
                        // The whole list is redrawn after each page, so rows added on earlier
                        // pages stay in place.
                        buy_adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                // The server message is shown and the matching animation ends with false, marking
                // the refresh or load as failed.
                ToastUtil.show(mContext, message);
                if (pageBuyNum == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void needLogin() {
                // A login requirement from the list endpoint sends the user to the login screen.
                LoginUtil.goLoginActivity(mContext);
            }
        });
    }

    /*获取卖盘数据*/
    public void getsaledata(String coinid, String currenyid, String typepayment, String limit) {
        // Mirror of getbuydata for the sell side: type "1", pageSellNum and the sale list and
        // adapter, with the same sentinels and page-1 clearing.
        params = new TreeMap<>();
        params.put("coinid", coinid);
        params.put("currenyid", currenyid);
        if (typepayment != "3") {
            params.put("payTypeId", typepayment);
            params.put("payType", typepayment);
        }
        if (!limit.equals("false")) {
            params.put("limitPrice", limit);
        }
        params.put("type", "1");
        params.put("pageNumber", "" + pageSellNum);
        params.put("pageSize", "10");
        XRequest.requestApiPost("/app/v1/listAdvertise", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Same ordering as the buy side: the list is cleared on page 1 before the code
                // check.
                if (pageSellNum == 1) {
                    advertise_sale_models.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                JSONObject jsobj = new JSONObject(result);
                try {
                    if (jsobj.getInt("code") == 200) {
                        JSONObject dataObj = jsobj.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("jsonArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobo = jsonArray.getJSONObject(i);
                            JSONObject supDataObj = jobo.getJSONObject("supData");
                            Advertise_Model advertise_model = new Advertise_Model();
                            {
                                advertise_model.setId(jobo.optInt("id", 0));
                                advertise_model.setLimitPrice(jobo.optString("limitPrice"));
                                advertise_model.setFid(supDataObj.optInt("fid", 0));
                                advertise_model.setFuid(supDataObj.optInt("fuid", 0));
                                advertise_model.setFstatus(supDataObj.optInt("fstatus", 0));
                                advertise_model.setFcoinid(supDataObj.optInt("fcoinid", 0));
                                advertise_model.setFcoinName(supDataObj.optString("fcoinName", ""));
                                advertise_model.setFcurrency(supDataObj.optInt("fcurrency", 0));
                                advertise_model.setCurrencyName(supDataObj.optString("currencyName", ""));
                                advertise_model.setFtype(supDataObj.optInt("ftype", 0));
                                advertise_model.setFamount(new BigDecimal(supDataObj.optString("famount", "0")));
                                advertise_model.setFprice(new BigDecimal(supDataObj.optString("fprice", "0")));
                                advertise_model.setFmaxnum(new BigDecimal(supDataObj.optString("fmaxnum", "0")));
                                advertise_model.setFminnum(new BigDecimal(supDataObj.optString("fminnum", "0")));
                                advertise_model.setFsuccessamount(new BigDecimal(supDataObj.optString("fsuccessamount", "0")));
                                advertise_model.setFlockedamount(new BigDecimal(supDataObj.optString("flockedamount", "0")));
                                advertise_model.setFsuccesscount(supDataObj.optInt("fsuccesscouont", 0));
                                advertise_model.setFleftcount(new BigDecimal(supDataObj.optString("fleftcount", "0")));
                                advertise_model.setFremark(supDataObj.optString("fremark", ""));
                                advertise_model.setFcreatetime(supDataObj.optString("fcreatetime", ""));
                                advertise_model.setFlastupdatetime(supDataObj.optString("flastupdatetime", ""));
                                advertise_model.setTradePass(supDataObj.optString("tradePass", ""));
                                advertise_model.setIp(supDataObj.optString("ip", ""));
                                advertise_model.setFauthType(supDataObj.optInt("fauthType", 0));
                                advertise_model.setAccountName(supDataObj.optString("accountName", ""));

                                advertise_model.setNickName(supDataObj.optString("nickName", ""));
                                FOtcAccount fOtcAccount = new FOtcAccount();
                                {
                                    // A missing fOtcAccount here likewise aborts the rest of the
                                    // page through the outer catch.
                                    JSONObject fOtcAccountObj = supDataObj.getJSONObject("fOtcAccount");
                                    fOtcAccount.setCompletioinrate(fOtcAccountObj.optInt("completioinrate", 0));
                                    fOtcAccount.setFtrades(fOtcAccountObj.optInt("ftrades", 0));
                                    advertise_model.setfOtcAccount(fOtcAccount);
                                }
                                // Payment codes map to flags the same way as on the buy side: 0
                                // bank, 1 WeChat, 2 Alipay.
                                JSONArray payJsonarr = jobo.getJSONArray("payType");
                                for (int j = 0; j < payJsonarr.length(); j++) {
                                    int type = payJsonarr.optInt(j, 3);
                                    if (type == 0) {
                                        advertise_model.setBank(true);
                                    }
                                    if (1 == type) {
                                        advertise_model.setWechat(true);
                                    }
                                    if (2 == type) {
                                        advertise_model.setAli(true);
                                    }
                                }
                            }


                            advertise_sale_models.add(advertise_model);
                        }
                        Log.e(TAG, "otcsale长度: " + advertise_sale_models.size());
                        // Only the sale adapter is told about the change, since the buy list is
                        // untouched.
                        sale_adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                // Failure handling matches the buy side, keyed on pageSellNum.
                ToastUtil.show(mContext, message);
                if (pageSellNum == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivity(mContext);
            }
        });
    }

    /*买入卖出详情界面*/
    private void bottom_view_dialog(int position, int type) {
        // Opens the detail sheet for one ad: type 0 reads the buy list and type 1 the sale list at
        // the adapter position. A new dialog and new view fields are made on every call,
        // overwriting the dialog field and the shared otc_* views.
        Advertise_Model advertise_model;
        String text;
        if (type == 0) {
            advertise_model = advertise_buy_models.get(position);
            text = mContext.getResources().getString(R.string.trade_buy);
        } else {
            advertise_model = advertise_sale_models.get(position);
            text = mContext.getResources().getString(R.string.trade_sale);
        }
        dialog = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.otc_buy_dialog, null);
        otc_buy_status = inflate.findViewById(R.id.otc_buy_status);
        otc_buy_limit = inflate.findViewById(R.id.otc_buy_limit);
        otc_curreny = inflate.findViewById(R.id.otc_curreny);
        otc_coin = inflate.findViewById(R.id.otc_coin);
        otc_buy_price = inflate.findViewById(R.id.otc_buy_price);
        otc_coin_amount = inflate.findViewById(R.id.otc_coin_amount);
        otc_coin_count = inflate.findViewById(R.id.otc_coin_count);
        otc_buy_status.setText(text + " " + advertise_model.getFcoinName());
        otc_buy_price.setText(advertise_model.getFprice() + " " + advertise_model.getCurrencyName());
        otc_buy_limit.setText(advertise_model.getFminnum() + "-" + advertise_model.getFmaxnum() + " " + advertise_model.getCurrencyName());

        // Largest order in money is price times remaining count, cut to two decimals: price 6.5
        // and 10.333 left give 67.1645, shown as 67.16. It serves as the hint and as the upper
        // bound checked when paying.
        BigDecimal bigDecimal = advertise_model.getFprice().multiply(advertise_model.getFleftcount()).setScale(2, RoundingMode.DOWN);
        // The remaining count is the largest coin count allowed, used the same way for the count
        // field.
        BigDecimal currency = advertise_model.getFleftcount();
        if (type == 0) {
            otc_coin_amount.setHint(mContext.getResources().getString(R.string.string_otc_buy_max) + bigDecimal);
            otc_coin_count.setHint(mContext.getResources().getString(R.string.string_otc_buy_max) + currency);
        } else {
            // The sell sheet hides the tv_min20 view, which stays visible only on the buy sheet.
            inflate.findViewById(R.id.tv_min20).setVisibility(View.GONE);
            otc_coin_amount.setHint(mContext.getResources().getString(R.string.string_otc_sell_max) + bigDecimal);
            otc_coin_count.setHint(mContext.getResources().getString(R.string.string_otc_sell_max) + currency);
        }

        // Turns a typed amount into a count: amount divided by price to 8 decimals, HALF_DOWN, so
        // 100 at price 6.5 gives 15.38461538. Empty text and a lone "." are skipped. A price of
        // zero makes BigDecimal.divide throw.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(s) && !".".equals(str)) {
                    BigDecimal divide = new BigDecimal(str).divide(advertise_model.getFprice(), 8, BigDecimal.ROUND_HALF_DOWN);
                    otc_coin_count.setText(divide.toPlainString());
                }
            }
        };

        // Turns a typed count into an amount: count times price with no rounding, so 2 at 6.5
        // gives 13.0.
        countWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(s) && !".".equals(str)) {
                    BigDecimal multiply = new BigDecimal(str).multiply(advertise_model.getFprice());
                    otc_coin_amount.setText(multiply.toPlainString());
                }
            }
        };

        // Only the focused field keeps its watcher. Without that, the setText inside one watcher
        // would fire the other and the two fields would keep rewriting each other.
        otc_coin_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    otc_coin_amount.addTextChangedListener(amountWatcher);
                    otc_coin_count.removeTextChangedListener(countWatcher);
                } else {
                    otc_coin_amount.removeTextChangedListener(amountWatcher);
                }
            }
        });

        otc_coin_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    otc_coin_count.addTextChangedListener(countWatcher);
                    otc_coin_amount.removeTextChangedListener(amountWatcher);
                } else {
                    otc_coin_count.removeTextChangedListener(countWatcher);
                }
            }
        });


        otc_coin.setText(advertise_model.getFcoinName());
        otc_curreny.setText(advertise_model.getCurrencyName());
        tv_pay = inflate.findViewById(R.id.tv_pay);
        // Checks run in order: amount present, above zero and not above the money cap, then count
        // present, above zero and not above the remaining count. Then come the own-ad check and
        // the order. The first failure shows a toast and stops.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = otc_coin_amount.getText().toString();
                String s2 = otc_coin_count.getText().toString();
                if (TextUtils.isEmpty(s1)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.pls_enter_amount), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.valueOf(s1) <= 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.string_amount_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.valueOf(s1) > bigDecimal.doubleValue()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.string_amount_not_more_than_max), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(s2)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.pls_enter_count), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.valueOf(s2) <= 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.string_count_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Double.valueOf(s2) > currency.doubleValue()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.string_more_than_max_count), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserInfoModel.getInstance().getM_userInfo().getM_uid();
                advertise_model.getFuid().intValue();
                // An ad whose owner uid equals the logged-in user's uid is refused, so users
                // cannot order from their own ads.
                if (advertise_model.getFuid() == UserInfoModel.getInstance().getM_userInfo().getM_uid()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.text_order_uid_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The order amount is worked out again from the count field times price rather
                // than read from the amount field: count 2 at price 6.5 sends famount 13.0.
                BigDecimal count = new BigDecimal(s2);
                BigDecimal multiply = count.multiply(advertise_model.getFprice());
                if (multiply.compareTo(advertise_model.getFmaxnum()) > 0 && count.compareTo(advertise_model.getFleftcount()) > 0) {
                    return;
                }
                // The ad's fid is sent as advertiseId and its fuid as the business id; ftype
                // decides which details screen createOrder opens.
                createOrder(advertise_model.getFprice(), count, multiply, advertise_model.getFcurrency(), advertise_model.getFid(), advertise_model.getFuid(), advertise_model.getFtype(), advertise_model.getFcoinid());
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The sheet is pinned to the bottom and stretched to full width; the other dialogs in this
        // class repeat this window setup.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /*下单*/
    public void createOrder(BigDecimal fprice, BigDecimal fcount, BigDecimal famount, int fcurrency, int advertiseId, int fbussinessid, int ftype, int fcoinid) {
        // Posts the order with every value turned into a string. On code 200 the ad's ftype picks
        // the details screen: 0 opens Otc_ad_details_Activity and 1 opens
        // Otc_ad_details_Sell_Activity, both given fid from data.data, which defaults to "0".
        params = new TreeMap<>();
        params.put("fprice", String.valueOf(fprice));
        params.put("fcount", String.valueOf(fcount));
        params.put("famount", String.valueOf(famount));
        params.put("fcurrency", String.valueOf(fcurrency));
        params.put("advertiseId", String.valueOf(advertiseId));
        params.put("fbussinessid", String.valueOf(fbussinessid));
        params.put("ftype", String.valueOf(ftype));
        params.put("fcoinid", String.valueOf(fcoinid));
        XRequest.requestApiPost("/app/v1/createOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                try {
                    JSONObject jobo = new JSONObject(result);
                    int code = jobo.getInt("code");
                    if (code == 200) {
                        // ftype comes from the ad itself, not from the active tab, so the screen
                        // follows the ad's own type.
                        if (ftype == 0) {
                            Intent intent = new Intent(mContext, Otc_ad_details_Activity.class);
                            JSONObject jobo1 = jobo.getJSONObject("data");
                            JSONObject jobo2 = jobo1.getJSONObject("data");
                            intent.putExtra("fid", jobo2.optString("fid", "0"));
                            getContext().startActivity(intent);
                        } else if (ftype == 1) {
                            Intent intent = new Intent(mContext, Otc_ad_details_Sell_Activity.class);
                            JSONObject jobo1 = jobo.getJSONObject("data");
                            JSONObject jobo2 = jobo1.getJSONObject("data");
                            intent.putExtra("fid", jobo2.optString("fid", "0"));
                            getContext().startActivity(intent);
                        }
                    }
                    // The sheet is cancelled whatever the code, as long as the parse got this far;
                    // a JSONException skips it and leaves the sheet open.
                    dialog.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                // A failure only shows the message, and the sheet stays open so the user can
                // change the input.
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // Unlike the other requests, login here is started for a result with request code
                // 10005.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /*购买卖出的筛选按钮*/
    private void buy_select_dialog() {
        // The buy filter sheet is built once and cached in dialogBuySelect; later opens show the
        // same instance with the previous choices still highlighted. After a coin event resets the
        // field, the rebuilt sheet again highlights "all" at first.
        if (dialogBuySelect == null) {
            dialogBuySelect = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.otc_select_dialog, null);
            TextView payment_all = inflate.findViewById(R.id.payment_all);
            TextView payment_wechat = inflate.findViewById(R.id.payment_wechat);
            TextView payment_ali = inflate.findViewById(R.id.payment_ali);
            TextView payment_bank = inflate.findViewById(R.id.payment_bank);
            TextView currency_coin1 = inflate.findViewById(R.id.currency_coin1);
            TextView select_sure = inflate.findViewById(R.id.select_sure);
            EditText limit_edit = inflate.findViewById(R.id.limit_edit);
            payment_all.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
            payment_all.setTextColor(getResources().getColor(R.color.white));
            currency_coin1.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
            currency_coin1.setTextColor(getResources().getColor(R.color.white));

            // Each payment option highlights itself, sets the other three back to the outlined
            // style and records its code in buyPayment. Nothing is requested until the confirm
            // button is pressed.
            payment_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.white));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    buyPayment = "3";
                }
            });
            payment_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.white));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    buyPayment = "1";
                }
            });
            payment_ali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.white));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    buyPayment = "2";
                }
            });
            payment_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.white));
                    buyPayment = "0";
                }
            });
            select_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty limit becomes the "false" sentinel, and the filter then counts as
                    // active only when a specific payment is picked. Any typed limit makes it
                    // active: "all" with no limit clears the indicator, while bank with no limit
                    // lights it.
                    limit = limit_edit.getText().toString();
                    if (StringUtil.isEmpty(limit)) {
                        limit = "false";
                        isSelectBuy = !buyPayment.equals("3");
                    } else {
                        isSelectBuy = true;
                    }
                    // Filtering restarts from page 1 so the response clears the old rows instead
                    // of adding to them.
                    pageBuyNum = 1;
                    getbuydata(coinid, "0", buyPayment, limit);
                    if (isSelectBuy) {
                        otc_select.setTextColor(getResources().getColor(R.color.green));
                        iv_select.setImageResource(R.mipmap.select_icon_yes);
                    } else {
                        otc_select.setTextColor(getResources().getColor(R.color.black));
                        iv_select.setImageResource(R.mipmap.select_icon_no);
                    }
                    // hide rather than dismiss keeps the cached sheet and its state for the next
                    // open.
                    dialogBuySelect.hide();
                }
            });


            dialogBuySelect.setContentView(inflate);
            Window dialogWindow = dialogBuySelect.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        dialogBuySelect.show();
    }

    /*出售购买的筛选按钮*/
    private void sell_select_dialog() {
        // Sell-side copy of buy_select_dialog that writes sellPayment and isSelectSell and reloads
        // through getsaledata. Both sheets write the one limit field, so confirming one side also
        // changes the limit a later filtered refresh on the other side sends.
        if (dialogSellSelect == null) {
            dialogSellSelect = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.otc_select_dialog, null);
            TextView payment_all = inflate.findViewById(R.id.payment_all);
            TextView payment_wechat = inflate.findViewById(R.id.payment_wechat);
            TextView payment_ali = inflate.findViewById(R.id.payment_ali);
            TextView payment_bank = inflate.findViewById(R.id.payment_bank);
            TextView currency_coin1 = inflate.findViewById(R.id.currency_coin1);
            TextView select_sure = inflate.findViewById(R.id.select_sure);
            EditText limit_edit = inflate.findViewById(R.id.limit_edit);
            payment_all.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
            payment_all.setTextColor(getResources().getColor(R.color.white));
            currency_coin1.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
            currency_coin1.setTextColor(getResources().getColor(R.color.white));
            // Option handlers match the buy sheet but record their code in sellPayment.
            payment_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.white));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    sellPayment = "3";
                }
            });
            payment_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.white));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    sellPayment = "1";
                }
            });
            payment_ali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.white));
                    payment_bank.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    sellPayment = "2";
                }
            });
            payment_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payment_all.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_all.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_wechat.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_wechat.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_ali.setBackground(getResources().getDrawable(R.drawable.otc_payment_bg));
                    payment_ali.setTextColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setBackgroundColor(getResources().getColor(R.color.otc_select_bg));
                    payment_bank.setTextColor(getResources().getColor(R.color.white));
                    sellPayment = "0";
                }
            });
            select_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the buy side: an empty limit becomes "false" and the flag then
                    // depends only on sellPayment.
                    limit = limit_edit.getText().toString();
                    if (StringUtil.isEmpty(limit)) {
                        limit = "false";
                        isSelectSell = !sellPayment.equals("3");
                    } else {
                        isSelectSell = true;
                    }
                    pageSellNum = 1;
                    getsaledata(coinid, "0", sellPayment, limit);
                    if (isSelectSell) {
                        otc_select.setTextColor(getResources().getColor(R.color.green));
                        iv_select.setImageResource(R.mipmap.select_icon_yes);
                    } else {
                        otc_select.setTextColor(getResources().getColor(R.color.black));
                        iv_select.setImageResource(R.mipmap.select_icon_no);
                    }
                    // Hidden, not dismissed, so the cached instance can be shown again.
                    dialogSellSelect.hide();
                }
            });


            dialogSellSelect.setContentView(inflate);
            Window dialogWindow = dialogSellSelect.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        dialogSellSelect.show();
    }


    /*对于otc购买选择弹窗*/
    private void showBuyDialog(String s) {
        // Builds a new payment-choice sheet for every match; s is the original input, carried on
        // to getMatchOrderV2.
        dialog_buy = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.otc_buy_type_dialog, null);
        LinearLayout llPayZfb = inflate.findViewById(R.id.ll_pay_zfb);
        LinearLayout llPayBank = inflate.findViewById(R.id.ll_pay_bank);
        LinearLayout llPayWechat = inflate.findViewById(R.id.ll_pay_wechat);
        TextView tvClose = inflate.findViewById(R.id.tv_close);
        TextView tvMinPriceZfb = inflate.findViewById(R.id.tv_min_price_zfb);
        TextView tvMinPriceBank = inflate.findViewById(R.id.tv_min_price_bank);
        TextView tvMinPriceWechat = inflate.findViewById(R.id.tv_min_price_wechat);


        // Checks Alipay, then bank, then WeChat, and shows the label of the first flag that is
        // set, hiding the labels it passed. Labels after the first match keep their layout
        // visibility.
        if (advertise_match_model.isAli()) {
            tvMinPriceZfb.setVisibility(View.VISIBLE);
        } else {
            tvMinPriceZfb.setVisibility(View.GONE);
            if (advertise_match_model.isBank()) {
                tvMinPriceBank.setVisibility(View.VISIBLE);
            } else {
                tvMinPriceBank.setVisibility(View.GONE);
                if (advertise_match_model.isWechat()) {
                    tvMinPriceWechat.setVisibility(View.VISIBLE);
                } else {
                    tvMinPriceWechat.setVisibility(View.GONE);
                }
            }
        }

        // Each row asks for a match with its own payment code (Alipay 2, bank 0, WeChat 1),
        // whatever the label visibility above.
        llPayZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMatchOrderV2(s, 2);
            }
        });
        llPayBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMatchOrderV2(s, 0);
            }
        });
        llPayWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMatchOrderV2(s, 1);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing cancels only this sheet; a confirm sheet opened from it has its own
                // close control.
                dialog_buy.cancel();
            }
        });

        dialog_buy.setContentView(inflate);
        Window dialogWindow = dialog_buy.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog_buy.show();
    }

    /*购买otc确认框*/
    private void showBuyConfirmDialog(int payId) {
        // Opens the confirm sheet for the matched ad, labelling the payment from payId. Codes
        // outside 0 to 2 leave the layout's default label.
        dialog_confirm = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.otc_buy_confirm_dialog, null);
        TextView tvPayMoney = inflate.findViewById(R.id.tv_pay_moeny);
        TextView tvPayType = inflate.findViewById(R.id.tv_pay_type);
        TextView tvPerPrize = inflate.findViewById(R.id.tv_perprize);
        TextView tvCount = inflate.findViewById(R.id.tv_count);

        if (payId == 0) {
            tvPayType.setText(R.string.text_bank_card);
        } else if (payId == 1) {
            tvPayType.setText(R.string.text_wechat);
        } else if (payId == 2) {
            tvPayType.setText(R.string.text_zfb);
        }

        if (buyOtcType == 0) {
            // Count mode shows payable money as buyCount times price, passed through a double and
            // rounded HALF_UP to two decimals: 3 at 6.5 gives 19.50.
            tvPayMoney.setText("" + new BigDecimal(buyCount.multiply(advertise_match_model.getFprice()).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
            tvPerPrize.setText("" + advertise_match_model.getFprice());
            tvCount.setText("" + buyCount.doubleValue());
        } else {
            // Amount mode shows payMoney as is and derives the count to 6 decimals, HALF_UP:
            // 150.78 at 6.5 gives 23.196923.
            tvPayMoney.setText("" + payMoney);
            tvPerPrize.setText(advertise_match_model.getFprice().toPlainString());
            tvCount.setText("" + new BigDecimal(payMoney).divide(advertise_match_model.getFprice(), 6, BigDecimal.ROUND_HALF_UP));
        }

        // tv_back closes only the confirm sheet, returning the user to the payment choice.
        inflate.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_confirm.cancel();
            }
        });
        // tv_colse closes both the confirm sheet and the payment-choice sheet behind it.
        inflate.findViewById(R.id.tv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_confirm.cancel();
                dialog_buy.cancel();
            }
        });
        inflate.findViewById(R.id.btn_buy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCoin();
            }
        });

        dialog_confirm.setContentView(inflate);
        Window dialogWindow = dialog_confirm.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog_confirm.show();
    }

    /**
     * Places the flash order for advertise_match_model, which is the ad from the last
     * getMatchOrderV2. It sends type "0" with fcount or type "1" with famount according to
     * buyOtcType. The NoDeal request variant hands back the raw result, so the codes are checked
     * here.
     */
    private void buyCoin() {
        params = new TreeMap<>();
        if (buyOtcType == 0) {
            params.put("type", "0");
            // The count is sent in Double.toString form, so very small counts go out in exponent
            // notation: 0.0001 is sent as 1.0E-4.
            params.put("fcount", "" + buyCount.doubleValue());
        } else {
            params.put("type", "1");
            params.put("famount", "" + payMoney);
        }
        // The id comes from the ad's fid, read from the match's fid field.
        params.put("advertiseId", "" + advertise_match_model.getFid());
        XRequest.requestApiPostNoDeal("/app/v1/otc/creatFlashOrder", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                try {
                    JSONObject jsobj = new JSONObject(result);
                    int code = jsobj.getInt("code");
                    // Code 200 closes both flash sheets, shows the success toast and opens the
                    // details screen with fid read directly under data, one level shallower than
                    // in createOrder's response.
                    if (code == 200) {
                        dialog_confirm.cancel();
                        dialog_buy.cancel();
                        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.string_order_success));

                        Intent intent = new Intent(mContext, Otc_ad_details_Activity.class);
                        JSONObject jobo1 = jsobj.getJSONObject("data");
                        intent.putExtra("fid", jobo1.optString("fid", "0"));
                        getContext().startActivity(intent);

                    } else if (code == 920) {
                        ToastUtil.show(mContext, getContext().getResources().getString(R.string.string_not_complete));
                    } else {
                        ToastUtil.show(mContext, "网络连接错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A transport failure here does nothing, leaving the confirm sheet open with no
            // message.
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void needLogin() {
                // A login requirement goes to the plain login screen, not the for-result variant
                // used by createOrder.
                LoginUtil.goLoginActivity(mContext);
            }
        });
    }


}

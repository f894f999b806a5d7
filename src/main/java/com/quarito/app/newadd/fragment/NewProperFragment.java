/*
 * Shows the user's asset page: BTC and CNY totals behind a show/hide toggle, a horizontal reward
 * strip and a per-coin wallet list. Data arrives only when an EventBus message with the text
 * "properpage" reaches Event, which calls getUserCapital. getUserCapital posts a request built by
 * RequestUtil, parses the reply into wallet_models, which is the same list the currency adapter
 * renders, then writes the totals and refreshes the list. Reply codes 401 and 402 clear the stored
 * login and open the login screen instead. Both getUserCapital and onClick work on views bound in
 * initview, so onCreateView must have run first.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.newadd.activity.All_Coin_Type_Activity;
import com.quarito.app.newadd.adapter.Currency_list_adapter;
import com.quarito.app.newadd.adapter.reward_list_adapter;
import com.quarito.app.newadd.model.Wallet_Model;
import com.quarito.app.newadd.utils.MessageUtils;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewProperFragment extends Fragment implements View.OnClickListener {

    private View view = null;
    private TextView tv_title;
    private Context mContext;

    /**
     * Records which view set the last toggle showed: true after a click that revealed the
     * closed-eye views, false after one that revealed the open-eye views. onClick reads it to pick
     * the branch and then inverts it.
     */
    private boolean eyes_flag = false;
    private static final String TAG = "NewProperFragment";
    private ImageView iv_eyes_open;
    private ImageView iv_eyes_close;
    private TextView tv_eyes_open_one;
    private TextView tv_eyes_open_two;
    private TextView tv_eyes_close_one;
    private TextView tv_eyes_close_two;
    private RecyclerView reward_recyclerView;
    private reward_list_adapter reward_list_adapter;
    private LinearLayout ll_all_coin_type;
    private RecyclerView rl_currency_list;
    private RelativeLayout rl_eyes_concroll;
    /**
     * The currency adapter keeps this exact list object, and getUserCapital clears and refills it
     * in place, so assigning a new list here would leave the adapter showing stale rows.
     */
    private ArrayList<Wallet_Model> wallet_models=new ArrayList<>();
    private Currency_list_adapter currency_list_adapter;
    public static MainActivity mActivity;
    private Intent mIntent=null;
    private SortedMap<String, String> params;
    private BigDecimal btcAsset;
    private String url;
    /**
     * These totals are filled from the reply's data object in onSuccess, and each missing field
     * defaults to zero.
     */
    private BigDecimal cnyAsset;
    private BigDecimal usdAsset;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_proper_new, null);
        mContext = getActivity();
        // EventBus throws if the same subscriber registers twice. onCreateView can run again on
        // this instance after its view is destroyed, while unregistering happens only in
        // onDestroy, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initview();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageUtils messageUtils) {
        String message = messageUtils.getMessage();
        if ("properpage".equals(message)){
            getUserCapital();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreateView. Because it happens in onDestroy, the
        // subscription stays active across view recreation.
        EventBus.getDefault().unregister(this);
    }

    public void initview() {
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        ll_all_coin_type = view.findViewById(R.id.ll_all_coin_type);
        ll_all_coin_type.setOnClickListener(this);
        rl_eyes_concroll = view.findViewById(R.id.rl_eyes_concroll);
        rl_eyes_concroll.setOnClickListener(this);
        iv_eyes_open = view.findViewById(R.id.iv_eyes_open);
        iv_eyes_close = view.findViewById(R.id.iv_eyes_close);
        tv_eyes_open_one = view.findViewById(R.id.tv_eyes_open_one);
        tv_eyes_open_two = view.findViewById(R.id.tv_eyes_open_two);
        tv_eyes_close_one = view.findViewById(R.id.tv_eyes_close_one);
        tv_eyes_close_two = view.findViewById(R.id.tv_eyes_close_two);
        //每日收益  代码 设置
        reward_recyclerView = view.findViewById(R.id.rl_reward_list);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reward_recyclerView.setLayoutManager(linearlayoutManager);
        // Nothing else in this class feeds the reward strip; its adapter is built once, using only
        // the context and the constant passed here.
        reward_list_adapter = new reward_list_adapter(getContext(), 10);
        reward_recyclerView.setAdapter(reward_list_adapter);
        //币种列表 代码设置
        rl_currency_list = view.findViewById(R.id.rl_currency_list);
        rl_currency_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the shared wallet_models list, which starts empty until the first
        // successful reply.
        currency_list_adapter = new Currency_list_adapter(getContext(), wallet_models);
        rl_currency_list.setAdapter(currency_list_adapter);
    }


    @Override
    public void onClick(View v) {
        // The ids differ, so each click matches at most one of these two checks.
        if (v.getId() == R.id.ll_all_coin_type) {       //所有币种
            Intent intent = new Intent(getContext(), All_Coin_Type_Activity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.rl_eyes_concroll) {       //小眼睛点击
            // When the closed-eye views are showing, this restores the eye icon and both amount
            // texts. Otherwise it swaps in the closed-eye icon and texts. Either way, exactly one
            // of each pair stays visible.
            if (eyes_flag) {
                iv_eyes_open.setVisibility(View.VISIBLE);
                iv_eyes_close.setVisibility(View.GONE);
                tv_eyes_close_two.setVisibility(View.GONE);
                tv_eyes_close_one.setVisibility(View.GONE);
                tv_eyes_open_one.setVisibility(View.VISIBLE);
                tv_eyes_open_two.setVisibility(View.VISIBLE);

            } else {
                iv_eyes_open.setVisibility(View.GONE);
                iv_eyes_close.setVisibility(View.VISIBLE);
                tv_eyes_close_two.setVisibility(View.VISIBLE);
                tv_eyes_close_one.setVisibility(View.VISIBLE);
                tv_eyes_open_one.setVisibility(View.GONE);
                tv_eyes_open_two.setVisibility(View.GONE);
            }
            eyes_flag = !eyes_flag;
        }
    }


    public void getUserCapital() {
        // Old entries are dropped before the request, so a refresh replaces the list rather than
        // appending to it. If the reply is not a 200, the list stays empty.
        wallet_models.clear();
        url = NetUtil.getUrl("/app/v1/getUserCapital.shtml?%s");
        // The map is empty, so the request carries only what RequestUtil adds for this path.
        params = new TreeMap<>();
        RequestParams xparams = RequestUtil.getRquestParams("/app/v1/getUserCapital", params);
        x.http().post(xparams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached reply is not accepted, so the request still goes
                // to the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Log.e(TAG, "onSuccess: " + xparams.toString());
                    Log.e(TAG, "结果: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // optString with "0" makes a missing field parse as zero. For example, a
                        // reply without usdAssets gives usdAsset = 0.
                        cnyAsset = new BigDecimal(jsonObject.getJSONObject("data").optString("cnyAssets", "0"));
                        btcAsset = new BigDecimal(jsonObject.getJSONObject("data").optString("btcAssets", "0"));
                        usdAsset = new BigDecimal(jsonObject.getJSONObject("data").optString("usdAssets", "0"));
                        // If vwallet is missing, getJSONArray throws JSONException, which is
                        // caught below. By then the three totals are already set, but no text or
                        // list is updated.
                        JSONArray vwallet = jsonObject.getJSONObject("data").getJSONArray("vwallet");
                        for (int i = 0; i < vwallet.length(); i++) {
                            JSONObject jo = vwallet.getJSONObject(i);
                            Wallet_Model wallet_model= new Wallet_Model();
                            wallet_model.setFid(jo.optInt("fid",0));
                            wallet_model.setFlogo(jo.optString("flogo",""));
                            wallet_model.setFfrozen(new BigDecimal(jo.optString("ffrozen","0")));
                            wallet_model.setFrealname(jo.optString("frealname",""));
                            wallet_model.setFirstTradeId(jo.optInt("firstTradeId",0));
                            wallet_model.setFirstType(jo.optInt("firstType",0));
                            wallet_model.setFcoinid(jo.optInt("fcoinid",0));
                            wallet_model.setFcoinName(jo.optString("fcoinName",""));
                            wallet_model.setFshortname(jo.optString("fshortname",""));
                            wallet_model.setFborrow(new BigDecimal(jo.optString("fborrow","0")));
                            wallet_model.setFtotal(new BigDecimal(jo.optString("ftotal","0")));
                            wallet_model.setFupdatetime(jo.optString("fupdatetime",""));
                            // When absent, the withdraw flag defaults to true and the recharge
                            // flag defaults to false.
                            wallet_model.setWithdraw(jo.optBoolean("isWithdraw",true));
                            wallet_model.setRecharge(jo.optBoolean("isRecharge",false));
                            wallet_model.setFloginname(jo.optString("floginname",""));
                            wallet_model.setFnickname(jo.optString("fnickname",""));
                            wallet_model.setCnyAsset(new BigDecimal(jo.optString("cnyAsset","0")));
                            wallet_models.add(wallet_model);
                        }
                        // RoundingMode.DOWN truncates instead of rounding. For example, 1234.567
                        // is shown as "1234.56 CNY".
                        tv_eyes_open_two.setText(cnyAsset.setScale(2, RoundingMode.DOWN) + " CNY");
                        // A zero BigDecimal scaled to 8 places prints as "0E-8", so zero is
                        // written out as a literal string instead.
                        if(btcAsset.doubleValue()==0){
                            tv_eyes_open_one.setText("0.00000000 BTC");
                        }else{
                            // Truncates to 8 places. For example, 0.123456789 is shown as
                            // "0.12345678 BTC".
                            tv_eyes_open_one.setText(btcAsset.setScale(8, RoundingMode.DOWN) + " BTC");
                        }
                        Log.e(TAG, "钱包长度: " +  wallet_models.size());
                        // The adapter is notified once, after every wallet entry has been added.
                        currency_list_adapter.notifyDataSetChanged();

                    } else if (jsonObject.getInt("code") == 401 || jsonObject.getInt("code") == 402) {
                        Log.e(TAG, "getlist: " + result);
                        UserInfoModel.getInstance().resetLogin();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // The login screen is started for a result with request code 10005.
                        startActivityForResult(intent, 10005);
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
                // Network failures are only logged. The list, already cleared at the start of
                // getUserCapital, stays empty.
                Log.e(TAG, "getlist: "+"资产首页网络错误"+ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}

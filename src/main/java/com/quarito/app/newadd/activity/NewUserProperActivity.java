/*
 * Shows the logged-in user's assets: a list of property rows held by PropertyModel, plus total and
 * net asset figures. updateData runs from initView and again on every resume. When a session
 * exists, it asks the TradePresenter for the wallet, which fills the two totals through onSuccess.
 * It also queues a signed Volley request whose outcome reaches m_handler, which refreshes the list
 * or sends the user to LoginActivity. With no session, the scroll container is swapped for a login
 * prompt. Three rows open further screens only after the binding and real-name checks in onClick
 * pass.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.charge.activity.BankListActivity;
import com.quarito.app.hallcoin.trade.TradePresenter;
import com.quarito.app.hallcoin.trade.TradePresenterImpl;
import com.quarito.app.hallcoin.trade.TradeView;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.adapter.ProperFragmentAdapter;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.ListUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.model.PropertyModel;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class NewUserProperActivity extends BaseActivity implements View.OnClickListener, TradeView {
    private UserInfo info;

    private Intent mIntent = null;
    private Context mContext;
    /**
     * Rebuilt on each requestPropertyV call; a TreeMap keeps keys sorted, so the signature and the
     * query string list them in the same order.
     */
    private SortedMap<String, String> params;
    private ProperFragmentAdapter mAdapter;

    /**
     * Wallet source for the two totals; it reports back through the TradeView callbacks at the end
     * of this class.
     */
    private TradePresenter tradePresenter;

    private TextView mGetForce;

    //去激活
    private LinearLayout mCzm;

    //银行卡管理
    private LinearLayout mBankManage;

    //钱包地址
    private LinearLayout mWalletAddress;

    private View view;

    //总资产，净资产
    private TextView mTotalAssets, mNetAssets;
    /**
     * Read once in initView and not refreshed by updateData, so onClick gates on the values from
     * when the activity was created.
     */
    private int mIsBindGooGle;
    private int mIsBindPhone;

    private UserInfo mUserInfo;

    private ListView mProperList;

    private TextView mToLogin;

    private ScrollView mScro;

    private LinearLayout mLayNoLogin;

    public NewUserProperActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_proper);
        mContext = this;
        // onResume follows onCreate, so updateData runs again then and the requests are issued a
        // second time on first start.
        initView();
    }


    private void initView() {
        mGetForce = (TextView) findViewById(R.id.get_force);
        mCzm = (LinearLayout) findViewById(R.id.to_activite);
        mBankManage = (LinearLayout)findViewById(R.id.bank_manage);
        mWalletAddress = (LinearLayout)findViewById(R.id.wallet_address);

        mTotalAssets = (TextView)findViewById(R.id.total_assets);
        mNetAssets = (TextView)findViewById(R.id.net_assets);

        mProperList = (ListView)findViewById(R.id.proper_list);

        mScro = (ScrollView)findViewById(R.id.lay_proper_container);
        mLayNoLogin = (LinearLayout)findViewById(R.id.lay_container_nologin);
        mToLogin = (TextView)findViewById(R.id.btn_go_login);

        mToLogin.setOnClickListener(this);

        mCzm.setOnClickListener(this);
        mBankManage.setOnClickListener(this);
        mWalletAddress.setOnClickListener(this);

        // Passing this as the TradeView is what routes the presenter's results into onSuccess and
        // the other callbacks.
        tradePresenter=new TradePresenterImpl(this,mContext);
        setBarTitle(mContext.getResources().getString(R.string.text_user_mineproper));

        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();


        // The adapter wraps the PropertyModel dataset itself; the handler only calls
        // notifyDataSetChanged, so fresh rows must land in that same dataset object.
        mAdapter = new ProperFragmentAdapter(mContext, PropertyModel.getInstance().getM_propertyDataset());
        mProperList.setAdapter(mAdapter);

        // The list height is set from its children so every row is measured; this is repeated
        // after each successful refresh.
        ListUtil.setListViewHeightBasedOnChildren(mProperList);

        updateData();
    }



    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a target screen is not started twice.
        if(ClickUtil.isFastClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.to_activite:
                // The checks run in order: at least one of the two binding flags must be non-zero,
                // then getM_realvalidate must be 1. For example, Google 0, phone 1, realvalidate 0
                // shows the real-name toast.
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                } else if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, HuoDongNewActivity.class);
                    startActivity(mIntent);
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                }
                break;
            case R.id.bank_manage:
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                } else if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, BankListActivity.class);
                    mIntent.putExtra("type", 1);
                    startActivity(mIntent);
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                }
                break;
            case R.id.wallet_address:
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                } else if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, NewCoinAddressActivity.class);
                    startActivity(mIntent);
                } else {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                }
                break;
            case R.id.btn_go_login:
                mIntent = new Intent(mContext, LoginActivity.class);
                startActivity(mIntent);
                break;


        }
    }

    /*==============================
    | 显示控制
    ==============================*/
    private Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Any what other than 19 is passed to NetRequest.showLoading as a loading state; 19
            // carries the result, with a code and msg in its data bundle.
            if (msg.what != 19) {

                NetRequest.showLoading(mContext, null, msg.what);

            } else {

                Bundle data = msg.getData();

                // 200 refreshes the list. 401 or 402 resets the login and opens LoginActivity with
                // request code 10005. Any other code shows the msg text.
                if (data.getInt("code") == 200) {
                    mAdapter.notifyDataSetChanged();
                    ListUtil.setListViewHeightBasedOnChildren(mProperList);

                } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);


                } else {
                    ToastUtil.show(mContext, data.getString("msg"));
                }
                // Runs after every result code, matching the focus handling in onResume.
                mGetForce.setFocusable(true);
                mGetForce.setFocusableInTouchMode(true);

            }


        }

    };

    /**
     * 总资产，净资产请求
     */
    public JsonObjectRequest requestPropertyV(Handler handler) {

        String urlString;
        /*----POST Params----*/
        params = new TreeMap<String, String>();
        // The access and secret keys from UserInfoModel sign the empty, sorted parameter map with
        // MD5; the same map then builds the query string.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        /*----url生成----*/
        NetUtil.getInstance();
        urlString = NetUtil.getUrl(String.format("/app/v1/getUserCapital.shtml"
                        + "?%s", NUtil.getParams(params)));

        // The sign value and access key travel with the request object; the body and error paths
        // both end in m_handler through the helpers below.
        CookieJsonRequest jsonRequest = new CookieJsonRequest(sign, UserInfoModel
                .getInstance().getAccessKey(), 1,
                urlString, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // VolleyJsonResponse turns the JSON into a handler message for the branches in
                // handleMessage.
                VolleyJsonResponse.requestPropertyVResponse(handler, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Errors are also handed to the handler, so a failed request ends in a handler
                // message too.
                VolleyErrorHelper.doError(handler, error);

            }
        });
        // The retry policy is attached here, but the request is only built; updateData adds it to
        // the application queue.
        VolleyErrorHelper.setVolleyRetry(jsonRequest);

        return jsonRequest;
    }

    @Override
    public void onResume() {
        // Refreshes login state and data each time the screen returns, for example after
        // LoginActivity finishes.
        updateData();

        mGetForce.setFocusable(true);
        mGetForce.setFocusableInTouchMode(true);
        super.onResume();
    }

    public void updateData(){
        info = UserInfoModel.getInstance().getM_userInfo();
        // A null user info and a logged-out user are both treated as no session.
        if(info != null && UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
            tradePresenter.requestUserWalletV(1);
            mScro.setVisibility(View.VISIBLE);
            mLayNoLogin.setVisibility(View.GONE);
            // The wallet call and this request run side by side: the totals come through onSuccess
            // and the list through m_handler, in no fixed order.
            BaseApplication.getHttpQueues().add(requestPropertyV(m_handler));
        }else{
            // The null checks let this branch run even if the views are absent.
            if(mScro != null )mScro.setVisibility(View.GONE);
            if(mLayNoLogin != null) mLayNoLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 钱包数据返回后显示总资产和净资产
     * @param bundle
     */
    @Override
    public void onSuccess(Bundle bundle) {
        // Net assets are getM_totalCapital minus getCnylever, each formatted by
        // NUtil.setProperValue. For example, 1000 and 300 give a total of 1000 and a net of 700.
        mTotalAssets.setText(""+NUtil.setProperValue(tradePresenter.getUserWallet().getM_totalCapital()));
        mNetAssets.setText(""+NUtil.setProperValue(tradePresenter.getUserWallet().getM_totalCapital() - tradePresenter.getUserWallet().getCnylever()));

    }

    /**
     * This callback and the three below leave the totals showing their previous text.
     */
    @Override
    public void onFailed(Bundle bundle) {

    }

    @Override
    public void onInvalid(Bundle bundle) {

    }

    @Override
    public void onResponceError(VolleyError error) {

    }

    @Override
    public void onError(Bundle bundle) {

    }

}

/*
 * Shows the user's total and net assets with a per-coin list, or a login prompt when no user is
 * logged on. Each onResume calls updateData, which reads the binding flags again and, for a
 * logged-on user, starts two requests: the TradePresenter wallet request, whose onSuccess fills
 * the total and net figures, and a signed Volley capital request, whose answer reaches m_handler
 * as message 19 and refreshes the list. The list adapter reads its rows from the PropertyModel
 * singleton's dataset. The bank, activity and wallet address entries each require Google or phone
 * binding and then real-name validation before they open.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.charge.activity.BankListActivity;
import com.quarito.app.hallcoin.trade.TradePresenter;
import com.quarito.app.hallcoin.trade.TradePresenterImpl;
import com.quarito.app.hallcoin.trade.TradeView;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.activity.HuoDongNewActivity;
import com.quarito.app.newadd.activity.NewCoinAddressActivity;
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

public class ProperFragment extends Fragment implements View.OnClickListener, TradeView {

    private Context mContext;
    private View view;


    private TextView mTotalAssets;
    private TextView mNetAssets;
    private ListView mProperList;


    /**
     * Reused for every screen this fragment starts; each click or login redirect replaces it.
     */
    private Intent mIntent = null;

    private ProperFragmentAdapter mAdapter;


    private TradePresenter tradePresenter;


    private LinearLayout mCzm;
    private LinearLayout mWalletAddress;
    private LinearLayout mBankManage;
    private LinearLayout mLayNoLogin;
    private UserInfo info;
    private ScrollView mScro;
    private TextView mToLogin;
    private SortedMap<String, String> params;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is taken from getActivity after inflation and is used for toasts, intents and
        // the presenter.
        view = inflater.inflate(R.layout.fragment_proper, null);
        mContext = this.getActivity();
        initView();
        return view;

    }


    /**
     * Zero in both this flag and mIsBindPhone means neither binding is set; the click checks read
     * these copies, which updateData refreshes on every resume.
     */
    private int mIsBindGooGle;
    private int mIsBindPhone;

    /**
     * Binds the views, the presenter and the list's adapter, and takes a snapshot of the binding
     * flags. updateData reads the flags again on every resume.
     */
    private void initView() {
        mCzm = (LinearLayout) view.findViewById(R.id.to_activite);
        mBankManage = (LinearLayout) view.findViewById(R.id.bank_manage);
        mWalletAddress = (LinearLayout) view.findViewById(R.id.wallet_address);
        mTotalAssets = (TextView) view.findViewById(R.id.total_assets);
        mNetAssets = (TextView) view.findViewById(R.id.net_assets);
        mProperList = (ListView) view.findViewById(R.id.proper_list);
        mScro = (ScrollView) view.findViewById(R.id.lay_proper_container);
        mLayNoLogin = (LinearLayout) view.findViewById(R.id.lay_container_nologin);
        mToLogin = (TextView) view.findViewById(R.id.btn_go_login);
        mToLogin.setOnClickListener(this);
        mCzm.setOnClickListener(this);
        mBankManage.setOnClickListener(this);
        mWalletAddress.setOnClickListener(this);
        tradePresenter = new TradePresenterImpl(this, mContext);
        mAdapter = new ProperFragmentAdapter(mContext, PropertyModel.getInstance().getM_propertyDataset());
        mProperList.setAdapter(mAdapter);
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil reports as too fast are dropped before any check runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bank_manage:
                // The reminder shows only when both flags are 0; for example, Google bound (1) and
                // phone not bound (0) passes to the real-name check.
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                    return;
                }
                // A real-name value of 1 opens the bank list with type 1; any other value shows
                // the real-name reminder instead.
                if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, BankListActivity.class);
                    mIntent.putExtra("type", 1);
                    startActivity(mIntent);
                } else
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                break;
            case R.id.to_activite:
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                    return;
                }
                if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, HuoDongNewActivity.class);
                    startActivity(mIntent);
                } else
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                break;
            case R.id.wallet_address:
                if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                    return;
                }
                if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                    mIntent = new Intent(mContext, NewCoinAddressActivity.class);
                    startActivity(mIntent);
                } else
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_real_name_rz));
                break;
            case R.id.btn_go_login:
                // Opening the login screen needs no binding or real-name check.
                mIntent = new Intent(mContext, LoginActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Builds the capital request but does not send it; the caller adds it to the shared Volley
     * queue, and the answer or error is passed on to the given handler.
     */
    public JsonObjectRequest requestPropertyV(final Handler handler) {
        this.params = new TreeMap<String, String>();
        // The signature is computed over the same params that NUtil appends to the URL, here an
        // empty map, using the stored access and secret keys with MD5.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        String newUrl = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserCapital.shtml?%s", NUtil.getParams(params)));
        CookieJsonRequest jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, newUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                VolleyJsonResponse.requestPropertyVResponse(handler, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // The retry settings come from VolleyErrorHelper and are applied before the request is
        // returned.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Receives the capital answer as message 19; any other message code goes to
     * NetRequest.showLoading.
     */
    private Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The default label is matched only for codes other than 19, even though it is
                // written first.
                default:
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
                // result of the user capital request
                case 19:
                    // Code 200 means the shared dataset has new rows, so the adapter is told to
                    // redraw and ListUtil sets the list's height from its rows.
                    if (msg.getData().getInt("code") == 200) {
                        mAdapter.notifyDataSetChanged();
                        ListUtil.setListViewHeightBasedOnChildren(mProperList);
                    } else if (msg.getData().getInt("code") == 401 || msg.getData().getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, msg.getData().getString("msg"), Toast.LENGTH_SHORT);
                    }
                    // Making the total assets view focusable, after any result code, sets where
                    // focus can land once the list redraws.
                    mTotalAssets.setFocusable(true);
                    mTotalAssets.setFocusableInTouchMode(true);
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        // updateData runs before super.onResume, so both requests start on every return to this
        // fragment.
        updateData();
        super.onResume();
    }

    public void updateData() {
        info = UserInfoModel.getInstance().getM_userInfo();
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        // tradePresenter is null until initView has run, and a missing or logged-off user shows
        // the login prompt; the null checks on the views cover a resume before the views exist.
        if (tradePresenter == null || info == null || !UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
            if (mScro != null)
                mScro.setVisibility(View.GONE);
            if (mLayNoLogin != null)
                mLayNoLogin.setVisibility(View.VISIBLE);

        } else {
            // The wallet and capital requests run independently; neither waits for the other, and
            // either may finish first.
            tradePresenter.requestUserWalletV(1);
            mScro.setVisibility(View.VISIBLE);
            mLayNoLogin.setVisibility(View.GONE);
            BaseApplication.getHttpQueues().add(requestPropertyV(m_handler));
        }


    }

    @Override
    public void onSuccess(Bundle data) {
        // For example, a total of 100.5 and a cnylever of 20 show "100.5000" as total and
        // "80.5000" as net.
        mTotalAssets.setText("" + String.format("%.4f", tradePresenter.getUserWallet().getM_totalCapital()));
        mNetAssets.setText("" + String.format("%.4f", tradePresenter.getUserWallet().getM_totalCapital() - tradePresenter.getUserWallet().getCnylever()));
    }

    /**
     * Wallet errors reported by the presenter leave the shown totals unchanged.
     */
    @Override
    public void onError(Bundle data) {

    }

    @Override
    public void onResponceError(VolleyError error) {

    }


    @Override
    public void onFailed(Bundle data) {

    }

    @Override
    public void onInvalid(Bundle data) {
    }

}

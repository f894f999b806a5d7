/*
 * Shows a pull-to-refresh list of operation records for one coin, chosen by the COIN_ID intent
 * extra, using record type 1. getData builds a signed request whose parameters first pass through
 * NUtil.encryptPar. Its callback appends parsed ChargeCoinModel entries to the activity's own
 * mModel list, which the adapter displays, then posts what 0 to mHandler. The page number is held
 * in mCurrentPage: pull-down clears the list and resets it to 1, pull-up raises it before the
 * request, and a network error lowers it again. Codes 401 and 402 send the user to LoginActivity,
 * and onActivityResult reloads from page 1 after a successful login.
 */
package com.quarito.app.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.adapter.ChargeCoinRecordAdapter;
import com.quarito.app.wallet.model.ChargeCoinModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeCoinRecordActivity extends BaseActivity {
    private Context mContext;
    private Intent mIntent = null;
    private View mNodata;
    /**
     * The single list of records, shared with mAdapter. Pages are appended to it and it is emptied
     * only on pull-down or after re-login.
     */
    private List<ChargeCoinModel> mModel;
    private ChargeCoinRecordAdapter mAdapter;
    private PullToRefreshListView mListView;
    private Loading mLoading;
    /**
     * Highest page requested so far. It is raised before a pull-up request and lowered by the
     * error listener when that request fails.
     */
    private int mCurrentPage = 1;
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;
    private String url;
    /**
     * Coin id sent as "coinid". A missing COIN_ID extra leaves it at 0.
     */
    private int mCoinID = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_coin_record);
        mContext = this;
        initView();
    }

    private void initView() {
        if(getIntent()!=null){
            mCoinID = getIntent().getIntExtra("COIN_ID",0);
        }
        setBarTitle(mContext.getResources().getString(R.string.text_charge_record));
        mListView = (PullToRefreshListView) findViewById(R.id.list_coin_record);
        // The cast requires the no-data view in this layout to be a LinearLayout, or a
        // ClassCastException is thrown at startup.
        mNodata = (LinearLayout) findViewById(R.id.trade_coin_show_no_data1);
        mLoading = new Loading(mContext, R.style.Transparent2);
        mModel = new ArrayList<>();
        mAdapter = new ChargeCoinRecordAdapter(mContext,mModel);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置提示文字
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));

        mListView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Emptying the list before the request means page 1 is appended to an empty list.
                // The screen stays empty until the response arrives.
                mModel.clear();
                mAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(1));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Incrementing first means a failed request must undo it; see the error listener.
                // Example: with pages 1 and 2 loaded, this requests page 3.
                mCurrentPage++;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }
        });
        mLoading.show();
        BaseApplication.getHttpQueues().add(getData(1));
    }
    /**
     * currentPage is final so the error listener can compare it with mCurrentPage when the request
     * fails.
     */
    public JsonObjectRequest getData(final int currentPage) {
        params = new TreeMap<String, String>();
        // Every value passes through NUtil.encryptPar before signing, so the signature covers the
        // transformed values, not the raw numbers.
        params.put("currentPage", NUtil.encryptPar(currentPage));
        params.put("pageSize", NUtil.encryptPar("10"));
        params.put("type", NUtil.encryptPar(1));
        params.put("coinid", NUtil.encryptPar(mCoinID));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,"MD5");
        url= NetUtil.getInstance().getUrl(String.format("/app/v1/getUserVWOperationRecord.shtml?%s",NUtil.getParams(params)));
        jsonObjectRequest=new CookieJsonRequest(sign,UserInfoModel.getInstance().getAccessKey(), Request.Method.POST,url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject array) {
                        try {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            Bundle b = new Bundle();
                            b.putInt("code", array.getInt("code"));
                            // On success the records go into mModel directly on the callback.
                            // mHandler then only needs to refresh the adapter.
                            if (array.getInt("code") == 200) {
                                JSONObject js = new JSONObject(array.getString("data"));
                                JSONArray js1 = new JSONArray(js.getString("data"));
                                for (int i = 0; i < js1.length(); i++) {
                                    JSONObject data = js1.getJSONObject(i);
                                    ChargeCoinModel model = new ChargeCoinModel();
                                    model.setAmount(data.getDouble("famount"));
                                    model.setCreateTime(data.getString("fcreatetime"));
                                    model.setFees(data.getDouble("ffees"));
                                    model.setLastUpdateTime(data.getString("fupdatetime"));
                                    model.setRechargeVirtualAddress(data.getString("frechargeaddress"));
                                    model.setStatus(data.getString("fstatus_s"));
                                    String m_rechargeNum = data.getString("fconfirmations");
                                    // The confirmation count may come back empty or as the text
                                    // "null". Both are stored as "0" so the model never holds
                                    // those values.
                                    if(StringUtil.isEmpty(m_rechargeNum)||m_rechargeNum.equals("null")){
                                        model.setFconfirmations("0");
                                    }else{
                                        model.setFconfirmations(data.getString("fconfirmations"));
                                    }
                                    mModel.add(model);
                                }
                            } else {
                                b.putString("msg", array.getString("msg"));
                            }
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Ends the pull animation here, since a parse error is not delivered
                            // to mHandler as what 0.
                            mListView.onRefreshComplete();
                            VolleyErrorHelper.doError(mHandler, new ParseError(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Rolls back only when this request is still the latest page asked for. Example:
                // page 3 fails while mCurrentPage is 3, so it becomes 2 and the next pull-up
                // retries page 3. If a pull-down has meanwhile reset it to 1, it stays 1. Page 1
                // is never rolled back.
                if (currentPage > 1 && currentPage == mCurrentPage) {
                    mCurrentPage--;
                }
                mListView.onRefreshComplete();
                VolleyErrorHelper.doError(mHandler,volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    /**
     * Runs on the activity's thread and only handles what 0. Any other message just dismisses the
     * loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(mLoading!=null &&mLoading.isShowing())mLoading.dismiss();
            switch (msg.what) {
                // The empty view is decided from mModel before the code is checked, so an error on
                // the first load also shows it.
                case 0:if(mModel.size()==0){
                    mNodata.setVisibility(View.VISIBLE);
                }else{
                    mNodata.setVisibility(View.GONE);
                }
                    Bundle data = msg.getData();
                    mListView.onRefreshComplete();
                    if(data.getInt("code")==200) {
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    if(data.getInt("code")==401||data.getInt("code")==402){
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext,""+mContext.getResources().getText(R.string.exit_tip));
                        mIntent = new Intent(ChargeCoinRecordActivity.this, LoginActivity.class);
                        // Request code 10005 ties this launch to the reload in onActivityResult.
                        ChargeCoinRecordActivity.this.startActivityForResult(mIntent,10005);
                        break;
                    }else{
                        ToastUtil.show(mContext,data.getString("msg"));
                        break;
                    }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful re-login, the list is cleared and page 1 is fetched again, as on a
        // pull-down.
        if(requestCode==10005&&resultCode==Activity.RESULT_OK) {
            mModel.clear();
            mAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            BaseApplication.getHttpQueues().add(getData(1));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

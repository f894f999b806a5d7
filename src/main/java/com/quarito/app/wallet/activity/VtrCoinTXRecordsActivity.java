/*
 * Shows the withdrawal records of one coin, chosen by the "coinid" extra (default 0), in a
 * pull-to-refresh list whose adapter is built over the list held by the VtrCoinTXRecordsModel
 * singleton. Record pages come from VtrCoinTXRequest and cancellations from cancelCoinCash. Both
 * report through m_handler, which tells them apart by message what 42 and 2, ends the refresh,
 * toggles the empty view and handles expired logins. Every full reload first calls reset() on the
 * model and notifies the adapter, and onDestroy clears the model again.
 */
package com.quarito.app.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.NetRequest.VtrCoinTXRequest;
import com.quarito.app.wallet.adapter.VtrCoinTXRecordAdapter;
import com.quarito.app.wallet.entry.VtrCoinTXRecordInfo;
import com.quarito.app.wallet.model.VtrCoinTXRecordsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class VtrCoinTXRecordsActivity extends BaseActivity {

    /**
     * Coin id from the intent, passed to every records request.
     */
    private int m_coinID;

    private Context mContext;
    private PullToRefreshListView m_recordsList;

    private Intent             mIntent  = null;

    /**
     * Empty-state view; after each handled message it is visible only while the model holds no
     * records.
     */
    private View m_showNoData;

    private VtrCoinTXRecordAdapter m_adapter;
    /**
     * Rebuilt by each cancelCoinCash call.
     */
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtrcoin_txrecords);
        mContext = this;

        m_coinID = getIntent().getIntExtra("coinid", 0);
        setBarTitle(mContext.getResources().getString(R.string.wallet_tx_records));

        initView();
    }

    private void initView()
    {
        m_showNoData = findViewById(R.id.show_no_data1);
        // Hidden until the handler finds the list empty.
        m_showNoData.setVisibility(View.INVISIBLE);

        m_recordsList = (PullToRefreshListView)findViewById(R.id.list_tx_records);

        // The adapter is built over the list returned by the model; the handler calls
        // notifyDataSetChanged after the model changes.
        m_adapter = new VtrCoinTXRecordAdapter(this, VtrCoinTXRecordsModel.getInstance().getM_listRecords());
        m_recordsList.setAdapter(m_adapter);

        // BOTH enables the header for refresh and the footer for loading more; proxy (false, true)
        // labels the footer and (true, false) labels the header.
        m_recordsList.setMode(PullToRefreshBase.Mode.BOTH);
        m_recordsList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        m_recordsList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        m_recordsList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
        m_recordsList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        m_recordsList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        m_recordsList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

        m_recordsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the model and notifies the adapter before requesting page 1, so
                // page 1 arrives into an empty list.
                VtrCoinTXRecordsModel.getInstance().reset();
                m_adapter.notifyDataSetChanged();
                RequestQueue queue = BaseApplication.getHttpQueues();
                queue.add(VtrCoinTXRequest.getInstance().requestVtrCoinsTXRecordsV(m_coinID, 1, m_handler));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page number the model reports as current and leaves the
                // existing rows in place.
                RequestQueue queue = BaseApplication.getHttpQueues();
                queue.add(VtrCoinTXRequest.getInstance().requestVtrCoinsTXRecordsV(m_coinID, VtrCoinTXRecordsModel.getInstance().getM_currentPage(), m_handler));
            }
        });
        m_adapter.setOnCancelClickListener(new VtrCoinTXRecordAdapter.onCancelClickListener() {
            @Override
            public void onCancelClick(View v, int position) {
                // position indexes the model's list, the same list the adapter was given; the
                // item's fid identifies the withdrawal to cancel.
                VtrCoinTXRecordInfo info = (VtrCoinTXRecordInfo) VtrCoinTXRecordsModel.getInstance().getM_listRecords().get(position);
                RequestQueue queue = BaseApplication.getHttpQueues();
                queue.add(cancelCoinCash(info.getFid()));
            }
        });

        // First load of page 1 with a loading indicator, which the handler dismisses on any
        // message.
        RequestQueue queue = BaseApplication.getHttpQueues();
        queue.add(VtrCoinTXRequest.getInstance().requestVtrCoinsTXRecordsV(m_coinID, 1, m_handler));
        showLoading(mContext.getResources().getString(R.string.loading));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared model is cleared when the screen is destroyed, so records are not kept between
        // visits.
        VtrCoinTXRecordsModel.getInstance().reset();
    }

    /**
     * Builds a signed POST to CancelWithdrawCoin with fid as its only parameter but does not queue
     * it. A parsed response posts what 2 to m_handler with code and msg, and errors go to
     * VolleyErrorHelper.doError with the same handler.
     */
    public JsonObjectRequest cancelCoinCash(int fid){
        params = new TreeMap<String, String>();
        // fid is sent as decimal text, so 57 becomes "57"; the sorted map is signed with the
        // user's keys and then put into the query string.
        params.put("fid", "" + fid);

        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        String url  = NetUtil.getInstance().getUrl(String.format("/app/v1/CancelWithdrawCoin.shtml?%s", NUtil.getParams(params)));

        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Message msg = m_handler.obtainMessage();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));

                            // Both branches store msg, so the handler can toast it on success and
                            // on failure.
                            if (response.getInt("code") == 200) {
                                bundle.putString("msg", response.getString("msg"));

                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }

                            msg.setData(bundle);
                            m_handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(m_handler, volleyError);

            }
        });
        // Retry settings are applied before the request is returned for queuing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Created on the main thread, so it may update views; every message first dismisses the
     * loading indicator.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            VtrCoinTXRecordsActivity.this.dismissLoading();
            switch (msg.what) {

                // result of cancelling a withdrawal
                case 2:
                    Bundle bundle = msg.getData();
                    // A successful cancel shows the message, clears the model and reloads page 1,
                    // so the list is refetched after the change.
                    if (bundle.getInt("code") == 200) {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        VtrCoinTXRecordsModel.getInstance().reset();
                        m_adapter.notifyDataSetChanged();
                        RequestQueue queue = BaseApplication.getHttpQueues();
                        queue.add(VtrCoinTXRequest.getInstance().requestVtrCoinsTXRecordsV(m_coinID, 1, m_handler));
                    } else if(bundle.getInt("code") == 401 || bundle.getInt("code") == 402){
                        UserInfoModel.getInstance().resetLogin();
                        VtrCoinTXRecordsModel.getInstance().reset();
                        ToastUtil.show(mContext, ""+mContext.getResources().getText(R.string.exit_tip));
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;

                // result of loading the records
                case 42:
                    bundle = msg.getData();
                    // The refresh header or footer is closed whatever the code is.
                    m_recordsList.onRefreshComplete();
                    // On 200 the adapter is told to redraw from the model.
                    if (bundle.getInt("code") == 200) {
                        m_adapter.notifyDataSetChanged();

                    } else if(bundle.getInt("code") == 401 || bundle.getInt("code") == 402){
                        UserInfoModel.getInstance().resetLogin();
                        VtrCoinTXRecordsModel.getInstance().reset();
                        ToastUtil.show(mContext, ""+mContext.getResources().getText(R.string.exit_tip));
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    m_recordsList.onRefreshComplete();

                    // The empty view follows the model size: 0 records shows it, and any record
                    // hides it.
                    if(VtrCoinTXRecordsModel.getInstance().getM_listRecords().size() > 0)
                        m_showNoData.setVisibility(View.INVISIBLE);
                    else
                        m_showNoData.setVisibility(View.VISIBLE);

                    bundle.getInt("over");
                    break;

                // Any other what ends the refresh, updates the empty view and passes the what to
                // NetRequest.showLoading.
                default:
                    m_recordsList.onRefreshComplete();
                    if(VtrCoinTXRecordsModel.getInstance().getM_listRecords().size() > 0)
                        m_showNoData.setVisibility(View.INVISIBLE);
                    else
                        m_showNoData.setVisibility(View.VISIBLE);

                    NetRequest.showLoading(VtrCoinTXRecordsActivity.this, null, msg.what);

                    break;

            }
        }};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10005 is the request code used when opening LoginActivity; on RESULT_OK page 1 is
        // fetched again into the model that was cleared before login.
        if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {

            RequestQueue queue = BaseApplication.getHttpQueues();
            queue.add(VtrCoinTXRequest.getInstance().requestVtrCoinsTXRecordsV(m_coinID, 1, m_handler));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

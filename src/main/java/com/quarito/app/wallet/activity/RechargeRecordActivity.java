/*
 * Shows the user's wallet recharge records as a paged list with pull-to-refresh, and lets the user
 * cancel an order from a row. getData and cancelOrder each build a signed POST request that
 * callers add to the app-wide Volley queue. Their listeners post a Message to mHandler: what 0 for
 * a list page, what 1 for a cancel result. The handler then toggles the empty-state view,
 * refreshes the adapter or shows a toast. mModel is the one list shared by the adapter and the
 * getData listener, and mCurrentPage records the last page appended. A reply code of 401 or 402
 * resets the login and opens LoginActivity for result, and a successful return reloads page 1.
 */
package com.quarito.app.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.adapter.RechargeRecordAdapter;
import com.quarito.app.wallet.model.RechargeRecordModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity {
    private Context mContext;
    private PullToRefreshListView mRefreshList;// 上下拉列表
    /**
     * Last page whose rows were appended; it starts at 1 because initView loads page 1 first.
     */
    private int mCurrentPage = 1;// 当前页码
    private boolean mIsRefresh = false;// 是否在刷新
    private View m_noDataShow;
    private Loading mLoading;
    private RechargeRecordAdapter mApdater;
    /**
     * Backing list handed to RechargeRecordAdapter; getData responses append to it, and reloads
     * clear it before requesting page 1.
     */
    private List<RechargeRecordModel> mModel;
    private Intent mIntent = null;
    /**
     * These three fields are overwritten by every getData or cancelOrder call; callers only use
     * the returned request.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;
    private Handler mHandlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle data = msg.getData();
                    mRefreshList.onRefreshComplete();
                    if (data.getInt("code") == 200) {
                        mApdater.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }

        ;
    };
    /**
     * Handles what 0 (page loaded) and what 1 (cancel result); any other what value ends the
     * refresh and goes to NetRequest.showLoading.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismissing first closes the dialog shown in initView whatever the outcome, including
            // error messages.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The listener has already appended rows before posting, so this size reflects
                    // the new data; a failed reload after a clear leaves it empty and shows the
                    // no-data view.
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle data = msg.getData();
                    // Ends the spinner for either pull direction, since both use this handler.
                    mRefreshList.onRefreshComplete();
                    if (data.getInt("code") == 200) {
                        mApdater.notifyDataSetChanged();
                    } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    // On success the list is cleared and page 1 is requested again, so the rows
                    // show the server's state after the cancel.
                    if (bundle.getInt("code") == 200) {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        mModel.clear();
                        mApdater.notifyDataSetChanged();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        mContext = this;
        mLoading = new Loading(mContext, R.style.Transparent2);
        initView();
    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        // Stays INVISIBLE until the first response sets it to VISIBLE or GONE.
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_recharge);
        setBarTitle(mContext.getResources().getString(R.string.text_charge_record));
        mModel = new ArrayList<>();
        // Shown before the first request is queued; the handler dismisses it on any message.
        mLoading.show();
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
        // BOTH enables the pull-down reload and pull-up next-page paths; proxy (false, true) sets
        // the footer labels and (true, false) sets the header labels.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList.getLoadingLayoutProxy(false, true)
                .setPullLabel(mContext.getResources().getString(R.string.load_more));// 上拉刷新的提醒
        mRefreshList.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));// 松开刷新的提醒
        mRefreshList.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(mContext.getResources().getString(R.string.loading));// 正在加载..
        mRefreshList.getLoadingLayoutProxy(true, false)
                .setPullLabel(mContext.getResources().getString(R.string.pull_refresh));// 下拉刷新的提醒
        mRefreshList.getLoadingLayoutProxy(true, false)
                .setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));// 松开刷新的提醒
        mRefreshList.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
        // The adapter holds the same mModel instance, so list changes plus notifyDataSetChanged
        // redraw the rows.
        mApdater = new RechargeRecordAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);
        mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first makes page 1 replace the list instead of appending; for example,
                // 25 shown rows become the first 10 returned.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number advances when the request succeeds, not when it is queued.
                BaseApplication.getHttpQueues().add(getData(mCurrentPage + 1));
                mIsRefresh = true;
            }
        });
        mApdater.setOnCancelClickListener(new RechargeRecordAdapter.onCancelClickListener() {
            @Override
            public void onCancelClick(View view, int position) {
                // Position comes from the adapter row; the order id of that record is sent to
                // cancelOrder.
                if (mModel != null && mModel.size() > 0) {
                    BaseApplication.getHttpQueues().add(cancelOrder(mModel.get(position).getOrderid()));
                }
            }
        });
    }

    /**
     * Requests one page of 10 records; the TreeMap keeps keys sorted, and the same map is both
     * signed and written into the query string. On code 200 the listener parses the nested
     * data.data array, appends one RechargeRecordModel per entry and sets mCurrentPage to page;
     * for example, a page 2 reply with 10 rows grows the list from 10 to 20 and sets mCurrentPage
     * to 2. A parse exception goes to doError, and rows added before it stay in mModel.
     */
    public JsonObjectRequest getData(final int page) {
        params = new TreeMap<String, String>();
        params.put("currentPage", NUtil.encryptPar(page));
        params.put("pageSize", NUtil.encryptPar("10"));
        params.put("inouttype", NUtil.encryptPar(1));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/getUserWalletOperationRecord.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                // The outer "data" is read as a string and parsed again, and its
                                // own "data" field holds the record array.
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArray = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInfo = jsonArray.getJSONObject(i);
                                    RechargeRecordModel model = new RechargeRecordModel();
                                    model.setAmount(jsonInfo.getString("famount"));
                                    model.setBankName(jsonInfo.getString("fbank"));
                                    model.setOrderid(jsonInfo.getInt("fid"));
                                    model.setStatu(jsonInfo.getString("fstatus_s"));
                                    model.setTime(jsonInfo.getString("fcreatetime"));
                                    mModel.add(model);
                                }
                                // Set only after every row parsed, so a failed pull-up asks for
                                // the same next page again.
                                mCurrentPage = page;
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // JSON errors are wrapped as a VolleyError so they reach mHandler
                            // through the same path as network errors.
                            VolleyErrorHelper.doError(mHandler, new VolleyError(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                VolleyErrorHelper.doError(mHandler, arg0);
            }
        });
        // The retry policy is set here; the caller still has to add the request to the queue.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Posts the order id signed with the user's keys; the reply reaches mHandler as what 1 with
     * its code and msg.
     */
    public JsonObjectRequest cancelOrder(int orderId) {
        params = new TreeMap<String, String>();
        // Unlike getData's parameters, fid is sent without NUtil.encryptPar.
        params.put("fid", "" + orderId);
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/CancelRechargeCny.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                VolleyErrorHelper.doError(mHandler, arg0);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Only request 10005 with RESULT_OK reloads; a cancelled login leaves the list as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            // Reloads page 1 after login, replacing the current list and resetting mCurrentPage.
            mModel.clear();
            mApdater.notifyDataSetChanged();
            mCurrentPage = 1;
            BaseApplication.getHttpQueues().add(getData(mCurrentPage));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

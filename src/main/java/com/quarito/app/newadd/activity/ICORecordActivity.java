/*
 * Displays a paged, pull-to-refresh list of records fetched from the findAllRecord endpoint.
 * getData builds each request, and it is queued on the application's Volley queue. The response
 * listener appends parsed rows to the shared mModel list and posts a Message to mHandler. mHandler
 * runs on the main thread, dismisses the loading dialog, toggles the no-data view, refreshes the
 * adapter and sends 401/402 codes to the login screen. mCurrentPage and mIsRefresh together track
 * paging: pull-down clears the list and restarts at page 1, while pull-up advances the page and
 * rolls it back if the load fails.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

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
import com.quarito.app.newadd.adapter.IcoRecordAdapter;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ICORecordActivity extends BaseActivity {
    private PullToRefreshListView mRefreshList;
    private Context mContext;
    /**
     * Backing list shared by reference with the adapter. Responses append to it, while pull-down,
     * cancel and login reloads clear it, so the adapter must be notified after each change.
     */
    private List<IcoRecordModel> mModel;
    private IcoRecordAdapter mApdater;
    private JsonObjectRequest jsonObjectRequest;
    private Loading mLoading;
    private SortedMap<String, String> params;
    /**
     * Page currently requested; starts at 1. After a pull-up it already holds the next page while
     * that request is in flight.
     */
    private int mCurrentPage = 1;
    /**
     * True only while a pull-up load is pending, so that a failed response knows to step
     * mCurrentPage back.
     */
    private boolean mIsRefresh = false;
    private String url;
    private Intent mIntent = null;
    private View m_noDataShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ico_record);
        mContext = this;
        mLoading = new Loading(mContext, R.style.Transparent2);
        initView();
    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        // Hidden until the first response arrives; mHandler then shows it only if the list is
        // still empty.
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_ico_record);
        setBarTitle(mContext.getResources().getString(R.string.text_pro_records));
        mModel = new ArrayList<>();
        // The first page is queued before the adapter is set. This works because Volley delivers
        // the response in a later main-thread turn, after initView has finished.
        mLoading.show();
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));

        // BOTH enables pull-down at the top and pull-up at the bottom. The calls below label the
        // footer proxy (false, true) and the header proxy (true, false) separately.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));

        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
        mApdater = new IcoRecordAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);

        mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Responses only append, so the list is cleared and the adapter notified before
                // page 1 is requested again; otherwise old rows would be duplicated.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: on page 3 a pull-up asks for page 4. If the response code is not 200,
                // mHandler restores 3, so the next pull-up retries page 4.
                mCurrentPage++;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                // Set after queuing. The response reaches mHandler only in a later main-thread
                // turn, so the flag is already true when it is read.
                mIsRefresh = true;
            }
        });
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastClick suppresses rapid repeat taps, so one tap starts one
                // MyICORecordActivity.
                if (ClickUtil.isFastClick()) return;
                mIntent = new Intent(mContext,MyICORecordActivity.class);
                startActivity(mIntent);
            }
        },getResources().getDrawable(R.mipmap.icon_my_ico));
    }

    /**
     * Receives the results of getData and cancelOrder on the main thread. what 0 is a list load,
     * what 1 is a cancel, and any other what value falls to the default branch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismissed for every message, so the dialog closes whether the request succeeded or
            // failed.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // Checked after the listener has already appended, so a 200 response with an
                    // empty first page shows the no-data view.
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle bundles = msg.getData();
                    mRefreshList.onRefreshComplete();
                    // This also fires when the listener's catch block sends an empty message.
                    // Bundle.getInt returns 0 for the missing code, so a failed pull-up still
                    // rolls the page back.
                    if (bundles.getInt("code") != 200 && mIsRefresh) {
                        mCurrentPage--;
                    }
                    mIsRefresh = false;
                    if (bundles.getInt("code") == 200) {
						mApdater.notifyDataSetChanged();
                    } else if (bundles.getInt("code") == 401 || bundles.getInt("code") == 402){
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext,LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundles.getString("msg"));
                    }
                    break;
                case 1://取消订单
                    Bundle bundle = msg.getData();
                    // A successful cancel restarts paging at page 1, so the list shows the changed
                    // record.
                    if (bundle.getInt("code") == 200) {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        mModel.clear();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402){
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext,LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                default:
                    // Any other what value lands here. A pending pull-up page is rolled back the
                    // same way as for a non-200 code, and the refresh indicator is stopped.
                    if (mIsRefresh) {
                        mCurrentPage--;
                        mIsRefresh = false;
                    }
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext,null,msg.what);
                    break;
            }
        };
    };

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
                    Bundle bundles = msg.getData();
                    mRefreshList.onRefreshComplete();
                    if (bundles.getInt("code") == 200) {
                        mApdater.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mContext, bundles.getString("msg"));
                    }
                    break;
                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext,null,msg.what);
                    break;
            }
        };
    };

    /**
     * Builds a signed request for one page; the caller must add it to the queue. params is a
     * TreeMap, so its keys are in sorted order both when SignUtil computes the signature and when
     * NUtil builds the query string.
     */
    public JsonObjectRequest getData(int pageNum) {
        params = new TreeMap<>();
        params.put("pageNum", NUtil.encryptPar(pageNum));
        params.put("icoid", NUtil.encryptPar(1));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/findAllRecord.shtml?%s", NUtil.getParams(params)));
        // The request carries the signature and the access key alongside the URL. The params, url
        // and jsonObjectRequest fields are overwritten by every call, including cancelOrder.
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), 1, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            android.os.Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            // Rows are appended rather than replaced, so successive pull-ups
                            // accumulate pages in mModel.
                            if (jsonObject.getInt("code") == 200) {
                                // getString returns the array's JSON text, which is then parsed
                                // again into a JSONArray.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject first = jsonArray.getJSONObject(i);
                                    IcoRecordModel icoRecordModel = new IcoRecordModel();
                                    icoRecordModel.setSupportnum(first.getInt("fsupport"));
                                    icoRecordModel.setUsername(first.getString("floginname"));
                                    icoRecordModel.setGetcoin(first.getInt("fleftgain"));
                                    icoRecordModel.setGetscore(first.getInt("fleftscore"));
                                    icoRecordModel.setTime(first.getString("fcreatetime"));
                                    mModel.add(icoRecordModel);
                                }
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mApdater.notifyDataSetChanged();
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Passes mHandler to VolleyErrorHelper, so the error is reported back through this
                // activity's main-thread handling.
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        // The retry policy is applied before the request is returned, so every queued copy uses
        // VolleyErrorHelper's settings.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds a signed request to the cancel endpoint for the given fid. Like getData, it must be
     * queued by the caller, and its parsed response reaches mHandler as what 1.
     */
    public JsonObjectRequest cancelOrder(int id) {
        params = new TreeMap<>();
        // fid is sent as plain decimal text, unlike pageNum and icoid in getData, which go through
        // NUtil.encryptPar.
        params.put("fid", id+"");
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/CancelRechargeCny.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), 1, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            android.os.Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            } else {
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 10005 is handled, the code used when sending the user to LoginActivity. After a
        // successful login, the list is cleared and restarts from page 1.
        switch (requestCode) {
            case 10005 :
                if (resultCode == RESULT_OK){
                    // 刷新数据
                    mModel.clear();
                    mApdater.notifyDataSetChanged();
                    mCurrentPage = 1;
                    BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the signed-in user's paged list of records, loaded from a signed POST endpoint. Pull-down
 * reloads from page one and pull-up appends the next page. getData builds a Volley request whose
 * listener parses the JSON rows into the shared mModel list and posts a what=0 message to
 * mHandler. That handler hides the loading dialog, toggles the empty-state view, ends the pull
 * gesture and refreshes the adapter. Codes 401 and 402 reset the login and start LoginActivity
 * with request code 10005, and a successful return reloads page one. cancelOrder builds a second
 * signed request whose result arrives as what=1 and, on code 200, also reloads page one.
 */
package com.quarito.app.newadd.activity;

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
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.MyIcoRecordAdapter;
import com.quarito.app.newadd.model.IcoRecordModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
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

public class MyICORecordActivity extends BaseActivity {

    /**
     * Page number sent as pageNum. It starts at 1, is reset to 1 on pull-down, on a successful
     * login return and on a successful cancel, and is incremented once per pull-up.
     */
    private int mCurrentPage = 1;
    private PullToRefreshListView mRefreshList;
    /**
     * Set to true after a pull-up request is queued.
     */
    private boolean mIsRefresh = false;
    private View m_noDataShow;
    private Intent mIntent = null;

    private Context mContext;
    /**
     * Backing list shared with the adapter. Each page response appends to it, so every reload from
     * page one clears it first; otherwise earlier rows would show twice.
     */
    private List<IcoRecordModel> mModel;
    /**
     * Overwritten by each getData or cancelOrder call, so it only holds the most recently built
     * request.
     */
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Sorted map of query parameters, rebuilt by each request builder; the same map feeds both the
     * signature and the query string.
     */
    private SortedMap<String, String> params;
    private String url;
    private MyIcoRecordAdapter mApdater;

    /**
     * Dialog shown before the first page load and dismissed by either handler whenever any message
     * arrives.
     */
    private Loading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ico_record);
        mContext = this;
        // Created before initView because initView shows it straight away.
        mLoading = new Loading(MyICORecordActivity.this, R.style.Transparent2);
        initView();
    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        // Kept invisible until the first page-load message decides whether the list is empty.
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_ico_record);
        setBarTitle(mContext.getResources().getString(R.string.text_ico_mine));
        mModel = new ArrayList<>();
        mLoading.show();
        // The first page is requested before the adapter is attached; rows it adds to mModel
        // appear when the handler calls notifyDataSetChanged.
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));

        // BOTH enables the pull-down header and the pull-up footer. getLoadingLayoutProxy(false,
        // true) below sets the footer labels, and (true, false) sets the header labels.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList
                .getLoadingLayoutProxy(false, true)
                .setPullLabel(
                        mContext.getResources().getString(R.string.load_more));
        mRefreshList
                .getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        mContext.getResources().getString(R.string.refresh_load));
        mRefreshList
                .getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(
                        mContext.getResources().getString(R.string.loading));

        mRefreshList
                .getLoadingLayoutProxy(true, false)
                .setPullLabel(
                        mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList
                .getLoadingLayoutProxy(true, false)
                .setReleaseLabel(
                        mContext.getResources().getString(R.string.refresh_load));
        mRefreshList
                .getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(
                        mContext.getResources().getString(R.string.refreshing));

        mApdater = new MyIcoRecordAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);

        // No action on reaching the last item; more pages load only through the pull-up gesture.
        mRefreshList
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                    }
                });

        mRefreshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The list is cleared and the adapter notified before page 1 is requested,
                        // so old rows are not shown while it loads.
                        mModel.clear();
                        mApdater.notifyDataSetChanged();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Incremented before the request is built, so getData sends the next page;
                        // for example, with page 1 shown, the first pull-up requests page 2.
                        mCurrentPage++;
                        RequestQueue queue = BaseApplication.getHttpQueues();
                        queue.add(getData(mCurrentPage));
                        mIsRefresh = true;
                    }
                });
    }

    /**
     * Builds the page request but does not queue it; callers add it to the shared queue. pageNum
     * is passed through NUtil.encryptPar, and the params are signed with the user's access and
     * secret keys using "MD5". The signature and access key go to CookieJsonRequest, and the
     * params form the query string. If parsing throws, the exception is printed and no message is
     * sent, so the handler does not run for that response.
     */
    public JsonObjectRequest getData(final int page) {
        params = new TreeMap<>();
        params.put("pageNum", NUtil.encryptPar(page));
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil
                .getUrl(String.format("/app/v1/findUserRecord"
                        + ".shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            // The code is copied into the Bundle so the handler can branch on it
                            // on its own thread.
                            bundle.putInt("code", jsonObject.getInt("code"));
                            if (jsonObject.getInt("code") == 200) {
                                // Reading "data" as a string and re-parsing it accepts the field
                                // whether it arrives as an array or as a string that holds one.
                                JSONArray data = new JSONArray(jsonObject.getString("data"));
                                JSONObject cur;
                                // Every object must have all five keys, or getInt and getString
                                // throw. Rows appended before the failing one stay in mModel, and
                                // no message is sent.
                                for (int i = 0; i < data.length(); i++) {
                                    cur = data.getJSONObject(i);
                                    IcoRecordModel mo = new IcoRecordModel();
                                    mo.setSupportnum(cur.getInt("fsupport"));
                                    mo.setUsername(cur.getString("floginname"));
                                    mo.setGetcoin(cur.getInt("fleftgain"));
                                    mo.setGetscore(cur.getInt("fleftscore"));
                                    mo.setTime(cur.getString("fcreatetime"));
                                    mModel.add(mo);
                                }
                            } else {
                                // Non-200 responses carry only msg, which the handler shows as a
                                // toast.
                                bundle.putString("msg", jsonObject.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The helper receives mHandler. Any message it posts with a what other
                        // than 0 or 1 reaches the default branch.
                        VolleyErrorHelper.doError(mHandler, volleyError);
                    }
                });
        // The retry policy is applied before the request is returned to the caller that queues it.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Dispatches on what: 0 is a page-load result, 1 is a cancel result, and anything else ends
     * the pull gesture and hands the what value to NetRequest.showLoading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The check is on the whole accumulated list, so an empty later page keeps the
                    // earlier rows visible and the empty view hidden.
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle data = msg.getData();
                    // The pull spinner is ended whatever the code is, before branching on it.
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
                    Bundle data1 = msg.getData();
                    if (data1.getInt("code") == 200) {
                        ToastUtil.show(mContext, data1.getString("msg"));
                        // mModel is cleared here, but the adapter is notified only when the
                        // reloaded page's what=0 message arrives.
                        mModel.clear();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                    } else if (data1.getInt("code") == 401 || data1.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data1.getString("msg"));
                    }
                    break;

                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    /**
     * Same page-load handling as case 0 and the default branch of mHandler, but without the
     * 401/402 login branch: any non-200 code just shows msg.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
    };

    /**
     * Builds a signed request whose single fid parameter is count written in decimal. The result
     * is posted to mHandler as what=1, with msg stored on success and on failure alike, so case 1
     * can toast it either way.
     */
    public JsonObjectRequest cancelOrder(final int count) {
        params = new TreeMap<>();
        params.put("fid", "" + count);
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil
                .getUrl(String.format("/app/v1/CancelRechargeCny"
                        + ".shtml?%s", NUtil.getParams(params)));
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
                            // Errors from this request go through the same helper and handler as
                            // page loads.
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
        // Only a successful return from the login screen reloads the list; cancelling login leaves
        // the current rows as they are.
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            mModel.clear();
            mApdater.notifyDataSetChanged();
            mCurrentPage = 1;
            BaseApplication.getHttpQueues().add(getData(mCurrentPage));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

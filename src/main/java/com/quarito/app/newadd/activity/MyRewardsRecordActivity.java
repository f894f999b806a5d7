/*
 * Shows a paged, pull-to-refresh list of the signed-in user's ICO reward records, loaded from a
 * signed POST request and fed into MyRewardRecordAdapter. Pulling down clears the list and reloads
 * from page 1, and pulling up asks for the next page. Volley callbacks parse each response, append
 * rows to the shared mModel list and post a Message to mHandler, which updates the view, rolls the
 * page back on failure, and sends the user to LoginActivity when the server answers 401 or 402. A
 * successful login result reloads page 1.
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
import com.quarito.app.newadd.adapter.MyRewardRecordAdapter;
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

public class MyRewardsRecordActivity  extends BaseActivity{
    private Context mContext;
    private PullToRefreshListView mRefreshList;
    private MyRewardRecordAdapter mApdater;
    /**
     * Shared by the adapter and the response callbacks: onResponse appends rows here before the
     * handler calls notifyDataSetChanged, so any clear must be followed by a notify or a reload.
     */
    private List<IcoRecordModel> mModel;
    private Loading mLoading;
    /**
     * Page number of the last page requested, starting at 1; pull-up raises it before sending, and
     * the handler lowers it again if that load fails.
     */
    private int mCurrentPage = 1;
    // 是否刷新
    private boolean mIsRefresh = false;
    private View m_noDataShow;
    private Intent mIntent = null;
    /**
     * Rebuilt on every request, so it holds only the parameters of the most recently built
     * request.
     */
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    /**
     * Id read from the "icoid" extra and sent as "ficoid"; it is 0 when the extra is absent.
     */
    private int icoid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ico_record);
        mContext = MyRewardsRecordActivity.this;
        mLoading = new Loading(mContext, R.style.Transparent2);
        initView();
    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_ico_record);

        setBarTitle(mContext.getResources().getString(R.string.text_ico_detail_record));
        // Must be read before the first getData call below, because getData sends icoid with every
        // page request.
        icoid = getIntent().getIntExtra("icoid", 0);
        mModel = new ArrayList<IcoRecordModel>();
        // The dialog is dismissed by whichever handler message answers this first request.
        mLoading.show();
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));

        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(
                mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(
                mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                mContext.getResources().getString(R.string.loading));
        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(
                mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(
                mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                mContext.getResources().getString(R.string.refreshing));

        mApdater = new MyRewardRecordAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);
        mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and redrawn before the request goes out, so stale rows are
                // not shown while page 1 loads and the new rows are not appended after the old
                // ones.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is built, so getData sends the new
                // number; for example, with 2 pages loaded this requests page 3, and a failure
                // brings mCurrentPage back to 2 so the next pull asks for 3 again.
                mCurrentPage++;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                // Setting this after the request is queued still works because the response
                // arrives through a later callback and then a handler message.
                mIsRefresh = true;
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread creating the activity, so UI updates
     * from network callbacks happen on that thread in the order the messages were posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message closes the loading dialog first, whether the request succeeded, failed
            // or was rejected.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0: {
                    // Decided from mModel as it stands now, since onResponse has already appended
                    // this page's rows before posting the message.
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle bundle = msg.getData();
                    mRefreshList.onRefreshComplete();
                    // Only a failed pull-up rolls the page back; a failed pull-down or first load
                    // leaves mCurrentPage at 1.
                    if (mIsRefresh && bundle.getInt("code") != 200) {
                        mCurrentPage--;
                    }
                    mIsRefresh = false;
                    if (bundle.getInt("code") == 200) {

                        mApdater.notifyDataSetChanged();
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        // Reset before opening LoginActivity, and the request code 10005 ties its
                        // result to onActivityResult, which reloads page 1.
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                }
                // Result of cancelOrder: on 200 the list is cleared and page 1 is requested again,
                // and the adapter is only notified once that reload's own message arrives.
                case 1: {
                    Bundle bundle = msg.getData();
                    if (bundle.getInt("code") == 200) {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        mModel.clear();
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
                }
                // Messages whose what is neither 0 nor 1 end the refresh animation, undo a pending
                // pull-up page advance, and pass the code to NetRequest.showLoading.
                default:
                    mRefreshList.onRefreshComplete();
                    if (mIsRefresh) {
                        mCurrentPage--;
                        mIsRefresh = false;
                    }
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    /**
     * Handles a what of 0 like mHandler's case 0 but without page rollback or the 401/402 login
     * handling; any other value just ends the refresh and calls NetRequest.showLoading.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            if (msg.what == 0) {
                if (mModel.size() == 0) {
                    m_noDataShow.setVisibility(View.VISIBLE);
                } else {
                    m_noDataShow.setVisibility(View.GONE);
                }
                Bundle bundle = msg.getData();
                mRefreshList.onRefreshComplete();
                if (bundle.getInt("code") == 200) {
                    mApdater.notifyDataSetChanged();
                } else {
                    ToastUtil.show(mContext, bundle.getString("msg"));
                }
            } else {
                mRefreshList.onRefreshComplete();
                NetRequest.showLoading(mContext, null, msg.what);
            }
        }
    };

    /**
     * Builds, but does not queue, a signed POST request for one page; callers add the returned
     * request to BaseApplication's queue themselves.
     */
    public JsonObjectRequest getData(int page) {
        // TreeMap keeps keys sorted by name, so any iteration over params, such as by the signer,
        // sees them in the same order each time.
        params = new TreeMap<String, String>();
        params.put("pageNum", NUtil.encryptPar(page));
        params.put("ficoid", NUtil.encryptPar(icoid));

        String signkey = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params,
                "MD5");
        NetUtil.getInstance();
        // The encoded parameters go into the URL query string of the POST request rather than into
        // a body.
        url = NetUtil.getUrl(String.format("/app/v1/findUserICOReward.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(signkey, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                JSONObject jsonObject;
                                // The top-level "data" value is read as a string and parsed again,
                                // and the records are the "data" array inside it.
                                JSONObject jsonData = new JSONObject(response.getString("data"));
                                JSONArray array = new JSONArray(jsonData.getString("data"));
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.getJSONObject(i);
                                    IcoRecordModel model = new IcoRecordModel();
                                    model.setRewardtype(jsonObject.getString("fremark"));
                                    // Read with getInt, so a non-integer "freward" throws and ends
                                    // the loop.
                                    model.setGetcoin(jsonObject.getInt("freward"));
                                    model.setTime(jsonObject.getString("fcreatetime"));
                                    // Rows are appended to whatever mModel already holds, which is
                                    // how pull-up paging accumulates pages.
                                    mModel.add(model);
                                }
                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are passed to mHandler with the same Message channel
                // as successful responses.
                VolleyErrorHelper.doError(mHandler, error);
            }
        });
        // Applied to every request this method returns, before the caller queues it.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds a signed request that cancels the record with the given id; its reply reaches
     * mHandler as what 1, and the caller must queue it.
     */
    public JsonObjectRequest cancelOrder(int orderId){
        params = new TreeMap<String, String>();
        // Sent as a plain decimal string, unlike getData, whose values go through
        // NUtil.encryptPar.
        params.put("fid",  "" + orderId);
        String signkey = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params,
                "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/CancelRechargeCny.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(signkey, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                bundle.putString("msg", response.getString("msg"));
                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.doError(mHandler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10005 is the request code used when opening LoginActivity after a 401 or 402 reply.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                // After a successful login the list is rebuilt from page 1 with the new
                // credentials that getData signs with.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(1));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

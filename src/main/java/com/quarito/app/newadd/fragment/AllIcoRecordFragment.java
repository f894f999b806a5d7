/*
 * Shows a paged, pull-to-refresh list of records for the current icoid held by the IcoMsgModel
 * singleton. initView queues getData for page 1. Pulling down clears the list and reloads page 1;
 * pulling up fetches the next page and appends it. Each Volley response listener parses rows
 * straight into mModel, then posts a what=0 message to mHandler, which toggles the empty view,
 * ends the refresh animation, and either notifies the adapter or handles an error code.
 * cancelOrder posts what=1 instead, and a successful cancel resets to page 1 and reloads. params,
 * url and jsonObjectRequest are scratch fields that every request builder overwrites.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.IcoRecordAdapter;
import com.quarito.app.newadd.model.IcoMsgModel;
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

public class AllIcoRecordFragment extends Fragment {

    private Context mContext;
    private View view;
    private PullToRefreshListView mRefreshList;
    private View m_noDataShow;
    private IcoRecordAdapter mApdater;
    /**
     * Backing list shared with mApdater. Response listeners append to it, and only mHandler calls
     * notifyDataSetChanged, so added rows appear once the what=0 message is handled.
     */
    private List<IcoRecordModel> mModel;
    /**
     * 1-based page number passed to getData. It is reset to 1 on pull-down and after a successful
     * cancel, and each pull-up raises it by one.
     */
    private int mCurrentPage = 1;// 当前页数
    private boolean mIsRefresh = false;
    /**
     * Rebuilt on every request. It is a TreeMap so the parameters stay in key order for both
     * SignUtil.signkey and the query string.
     */
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    private Intent mIntent = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        view = inflater.inflate(R.layout.activity_ico_record, null);
        mContext = getActivity();

        initView();
        return view;
    }

    private void initView() {
        m_noDataShow = view.findViewById(R.id.trade_coin_show_no_data1);
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) view
                .findViewById(R.id.list_ico_record);
        // Created before the first request is queued, so the response listener always has a list
        // to append to.
        mModel = new ArrayList<IcoRecordModel>();
        // First page load, queued on the shared queue from BaseApplication. Its result reaches
        // mHandler.
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
        // BOTH enables pull-down (reload) and pull-up (next page). The proxies below set labels
        // for the end loading layout (false, true) and the start one (true, false).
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
        mApdater = new IcoRecordAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);
        mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first empties the list on screen at once, so page 1
                // replaces the old rows instead of following them.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 shown, a pull-up sets mCurrentPage to 3 and its rows
                // are appended after the rows already in mModel.
                mCurrentPage = mCurrentPage + 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                mIsRefresh = true;

            }
        });
    }

    // 获取界面数据
    public JsonObjectRequest getData(final int page) {
        // pageNum goes through NUtil.encryptPar, while icoid is sent as plain text from the
        // IcoMsgModel singleton; both enter the signature.
        params = new TreeMap<String, String>();
        params.put("pageNum", NUtil.encryptPar(page));
        params.put("icoid",
                IcoMsgModel.getInstance().getIcoid() + "");
        // The signature covers the sorted params and uses the user's access and secret keys. It is
        // handed to CookieJsonRequest together with the access key and is not added to params or
        // the query.
        String sign = SignUtil.signkey(UserInfoModel.getInstance()
                .getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5");
        NetUtil.getInstance();
        // The parameters travel in the URL query even though the request method is POST.
        url = NetUtil.getUrl(
                String.format("/app/v1/findAllRecord.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance()
                .getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            Bundle msgData = new Bundle();
                            // The code is stored before branching so mHandler can choose between
                            // refreshing the adapter, resetting the login and showing a toast.
                            msgData.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                // data arrives as a string holding a JSON array. Each element maps
                                // famount, floginname, fleftgain, fleftscore and fcreatetime onto
                                // one IcoRecordModel.
                                JSONArray array = new JSONArray(response.getString("data"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    IcoRecordModel model = new IcoRecordModel();
                                    model.setSupportnum(obj.getDouble("famount"));
                                    model.setUsername(obj.getString("floginname"));
                                    model.setGetcoin(obj.getDouble("fleftgain"));
                                    model.setGetscore(obj.getInt("fleftscore"));
                                    model.setTime(obj.getString("fcreatetime"));
                                    // Rows are appended here, not in the handler. If a later
                                    // element throws, the rows already added stay in mModel.
                                    mModel.add(model);
                                }
                            } else {
                                msgData.putString("msg", response.getString("msg"));
                            }
                            message.setData(msgData);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are passed to VolleyErrorHelper.doError with mHandler as the
                // target.
                VolleyErrorHelper.doError(mHandler, error);
            }
        });
        // The retry policy is applied before the request goes back to the caller, which queues it.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    /**
     * Handles results of getData (what 0) and cancelOrder (what 1). Any other what value ends the
     * refresh and is passed to NetRequest.showLoading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 返回类型为JSONArray或JSONObject;
                    // The empty view follows mModel's size even for error codes. For example, a
                    // non-200 reply on a first load leaves mModel empty, so the view is shown.
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle msgData = msg.getData();
                    // Ending the refresh before the code check stops the pull indicator after
                    // error responses too.
                    mRefreshList.onRefreshComplete();
                    if (msgData.getInt("code") == 200) {
                        mApdater.notifyDataSetChanged();
                    } else if (msgData.getInt("code") == 401
                            || msgData.getInt("code") == 402) {
                        // Codes 401 and 402 clear the stored login and open LoginActivity with
                        // request code 10005.
                        ToastUtil.show(mContext, getResources().getString(
                                R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, msgData.getString("msg"));
                    }
                    break;
                case 1: // 普通接口请求
                    Bundle msgData2 = msg.getData();
                    if (msgData2.getInt("code") == 200) {
                        ToastUtil.show(mContext,
                                msgData2.getString("msg"));
                        // After a successful cancel, the list is cleared and page 1 is reloaded.
                        // That request's what=0 message then notifies the adapter.
                        mModel.clear();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
                    } else if (msgData2.getInt("code") == 401
                            || msgData2.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(
                                R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext,
                                msgData2.getString("msg"));
                    }
                    break;
                default:
                    // The refresh is ended here as well, because a what value other than 0 or 1
                    // carries no list update.
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    /**
     * Same what=0 handling as mHandler, but without the 401/402 login branch: any non-200 code
     * only shows the server msg.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 返回类型为JSONArray或JSONObject;
                    if (mModel.size() == 0) {
                        m_noDataShow.setVisibility(View.VISIBLE);
                    } else {
                        m_noDataShow.setVisibility(View.GONE);
                    }
                    Bundle msgData = msg.getData();
                    mRefreshList.onRefreshComplete();
                    if (msgData.getInt("code") == 200) {
                        mApdater.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(mContext, msgData.getString("msg"));
                    }
                    break;
                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    // 取消委托
    public JsonObjectRequest cancelOrder(int fid) {
        // fid is sent as a plain string, unlike pageNum in getData, and is the only signed
        // parameter.
        params = new TreeMap<String, String>();
        params.put("fid", fid + "");
        String sign = SignUtil.signkey(UserInfoModel.getInstance()
                        .getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5");
        NetUtil.getInstance();
        url = NetUtil
                .getUrl(
                        String.format("/app/v1/CancelRechargeCny.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                sign,
                UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The result goes to mHandler as what=1. Both branches copy msg, which
                            // mHandler shows as a toast for success and ordinary failures alike.
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            Bundle msgData = new Bundle();
                            msgData.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                msgData.putString("msg",
                                        response.getString("msg"));
                            } else {
                                msgData.putString("msg",
                                        response.getString("msg"));
                            }
                            message.setData(msgData);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors go through the same helper and handler as in getData.
                        VolleyErrorHelper.doError(mHandler, error);
                    }
                });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}

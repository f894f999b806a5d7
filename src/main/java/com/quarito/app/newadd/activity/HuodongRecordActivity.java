/*
 * Shows the user's records as a paged list that loads page 1 on open, reloads from page 1 on
 * pull-down and fetches the next page on pull-up. getData builds a signed POST request for one
 * page. Its listener appends parsed rows to mModel, the list the adapter displays, then posts a
 * message to mHandler. The handler refreshes the views and reacts to the server code. Codes 401
 * and 402 clear the login and open LoginActivity, and a successful return from it restarts loading
 * from page 1 in onActivityResult.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.HuoDongAdapter;
import com.quarito.app.newadd.model.HuoDongModel;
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

/*
 * 兑换记录
 */
public class HuodongRecordActivity extends BaseActivity {
    private Context mContext;
    /**
     * Pages are 1-based. Pull-down resets this to 1, and pull-up requests the next page and
     * raises it only once that page has loaded.
     */
    private int mCurrentPage = 1;        //记录当前页面
    private PullToRefreshListView mRefreshList;//刷新上拉列表
    private Intent mIntent = null;
    private HuoDongAdapter mApdater;//adapter
    /**
     * Shared with HuoDongAdapter: the response listener appends to this list and the refresh and
     * re-login paths clear it, so it must be the same instance the adapter was built with.
     */
    private List<HuoDongModel> mModel;//数据源
    /**
     * Empty-state view: it starts invisible and is shown by the handler whenever the list is empty
     * after a response with what == 0.
     */
    private View m_noDataShow;
    /**
     * Rebuilt on every getData call; a TreeMap keeps keys ordered, so the signature and the query
     * string receive the parameters in the same order.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodeong_exchange_record);
        mContext = this;
        initView();
    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        m_noDataShow.setVisibility(View.INVISIBLE);
        mRefreshList = findViewById(R.id.czm_list);
        setBarTitle(mContext.getResources().getString(R.string.text_exchange_record));
        mModel = new ArrayList<>();
        showLoading(""); //显示 加载中
        // The response is delivered later on the main thread, after initView has created and
        // attached the adapter that the handler notifies.
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));//首次加载当前页的数据
        // BOTH turns on the pull-down header (reload) and the pull-up footer (next page).
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // (false, true) addresses the end (pull-up) labels, while the (true, false) calls below
        // address the start (pull-down) labels.
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

        mApdater = new HuoDongAdapter(mContext, mModel);
        mRefreshList.setAdapter(mApdater);
        mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the request so that page 1 is not appended after rows
                // already shown.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;//从第1页开始取得信息
                BaseApplication.getHttpQueues().add(getData(1));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mCurrentPage is not raised here; the response listener sets it only when the
                // page loads with code 200. For example, while on page 2 a pull-up asks for page
                // 3, and if that fails the next pull-up asks for page 3 again.
                BaseApplication.getHttpQueues().add(getData(mCurrentPage + 1));
            }
        });
    }


    /**
     * Created on the main thread, so it runs there and may touch views; what == 0 carries a server
     * response, and any other value is passed to NetRequest.showLoading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {//如果消息的what的值为0，表示收到了服务器的响应
                // Checked for every response code, so a failed first load still shows the empty
                // view.
                if (mModel.size() == 0) {//没有数据时显示无数据页面
                    m_noDataShow.setVisibility(View.VISIBLE);
                } else {//隐藏无数据页面
                    m_noDataShow.setVisibility(View.GONE);
                }
                Bundle data = msg.getData();//获取在onResponse（）中存入的信息
                // Both branches end the pull animation so the list can be pulled again.
                mRefreshList.onRefreshComplete();
                if (data.getInt("code") == 200) {
                    mApdater.notifyDataSetChanged();
                } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 0x2715);
                } else {
                    ToastUtil.show(mContext, data.getString("msg"));
                }
            } else {//网络请求出错，显示异常页面
                mRefreshList.onRefreshComplete();
                NetRequest.showLoading(mContext, null, msg.what);
            }
        }
    };


    /**
     * 获取数据
     */
    public JsonObjectRequest getData(int page) {
        params = new TreeMap<String, String>();
        // Pages are 1-based, and the page is sent as text, e.g. "3".
        params.put("pageNum", page + "");

        // Signs the access key, secret key and sorted params with MD5; the same params are then
        // encoded into the URL query.
        String mTsign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey()
                , UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        final CookieJsonRequest request = new CookieJsonRequest(mTsign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, NetUtil.getInstance().getUrl(String.format("/app/v1/getUserRewardCodeRecord.shtml?%s", NUtil.getParams(params))),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("code") == 200) {
                                // Reading the field with getString and parsing it again accepts it
                                // either as a nested JSON object or as JSON text; the rows are in
                                // its inner "data" array.
                                JSONObject jsObject = new JSONObject(response.getString("data"));
                                JSONArray jsArray = new JSONArray(jsObject.getString("data"));
                                for (int i = 0; i < jsArray.length(); i++) {
                                    JSONObject obj = jsArray.getJSONObject(i);
                                    HuoDongModel model = new HuoDongModel();
                                    model.setFtype_s(obj.getString("ftype_s"));
                                    model.setFamount(obj.getString("famount"));
                                    // If a row lacks a field or has the wrong type, the exception
                                    // is caught below, rows added before it stay in the list and
                                    // no message reaches the handler.
                                    model.setFstate(obj.getBoolean("fstate"));
                                    model.setFlastupdate(obj.getString("fupdatetime"));
                                    mModel.add(model);
                                }
                                // The page is recorded only after its rows are added, so pull-up
                                // always asks for the page after the last one that loaded.
                                mCurrentPage = page;
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            Bundle bundle = new Bundle();
                            // The code is forwarded for every response, not only 200, so the
                            // handler can branch on it.
                            bundle.putInt("code", response.getInt("code"));
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {//发生错误，上报异常
                Log.e("TAG", volleyError.getMessage(), volleyError);
                // The helper reports the error to the handler, which sends it down the what != 0
                // branch.
                VolleyErrorHelper.doError(mHandler, volleyError);
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        // Applies the shared retry policy before the request is queued.
        VolleyErrorHelper.setVolleyRetry(request);
        return request;
    }


    //token过期重新登录后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login from the 0x2715 request reloads; cancelling leaves the list as
        // it is.
        if (requestCode == 0x2715 && resultCode == RESULT_OK) {
            mModel.clear();
            mApdater.notifyDataSetChanged();
            mCurrentPage = 1;
            BaseApplication.getHttpQueues().add(getData(1));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

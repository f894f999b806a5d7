/*
 * Shows the user's score history as a paged list, with pull-down to refresh and pull-up to load
 * the next page. The first load and both gestures go through getData. getData posts the page
 * number, appends the parsed ScoreRecord items to the list shared with ScoreGetRecordAdapter, and
 * shows or hides the no-data view. A needLogin reply opens login with request code 10005, and
 * onActivityResult requests page 1 again once login returns RESULT_OK.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.ScoreGetRecordAdapter;
import com.quarito.app.newadd.model.ScoreRecord;
import com.quarito.app.util.DateUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoresGetRecordActivity extends BaseActivity {
    private SortedMap<String, String> params;
    private Context mContext;
    private PullToRefreshListView mRefreshList;
    private List<ScoreRecord> mModel ;
    private ScoreGetRecordAdapter m_adapter;
    /**
     * The page most recently requested. It starts at 1, pull-down resets it to 1, and each pull-up
     * raises it by one.
     */
    private int mCurrentPage = 1;
    private View mNodata;
    private Intent mIntent = null;
    private Loading mLoading;
    private JsonObjectRequest jsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_getrecord);
        mContext =this;
        setBarTitle(mContext.getResources().getString(R.string.text_level_record));
        mLoading = new Loading(mContext,R.style.Transparent2);
        initView();
    }

    private void initView() {
        mNodata = findViewById(R.id.trade_coin_show_no_data1);
        mNodata.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_getscore_record);
        mModel = new ArrayList<>();
        m_adapter = new ScoreGetRecordAdapter(mContext,mModel);
        mRefreshList.setAdapter(m_adapter);
        // BOTH allows pulling from either end. The proxy with (false, true) labels the bottom
        // load-more header, and the one with (true, false) labels the top refresh header.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before the request, so page 1 is
                // not appended after the old rows.
                mModel.clear();
                m_adapter.notifyDataSetChanged();
                mCurrentPage = 1;
                getData(mCurrentPage);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = mCurrentPage + 1;
                getData(mCurrentPage);
            }
        });
        // Only this first load shows the Loading dialog. The callbacks dismiss it only while it is
        // showing, so later loads started by a gesture are not affected.
        mLoading.show();
        getData(mCurrentPage);
    }

    public void getData(int page) {
        params = new TreeMap<>();
        params.put("currentPage", page+"");
        XRequest.requestApiPost("/app/v1/userScoreLog.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                if (mLoading != null && mLoading.isShowing())
                    mLoading.dismiss();
                try {
                    // The reply nests two data levels: the top data field is parsed as an object
                    // whose own data field holds the record array. A code other than 200 adds
                    // nothing but still completes the refresh.
                    JSONObject str = new JSONObject(result);
                    if (str.getInt("code") == 200) {
                        JSONObject dataStr = new JSONObject(str.getString("data"));
                        JSONArray list =  new JSONArray(dataStr.getString("data"));
                        for (int i=0;i<list.length();i++){
                            JSONObject obj = list.getJSONObject(i);
                            ScoreRecord mrecord = new ScoreRecord();
                            // fdata is read as an int and stored as text, and fcreatetime is
                            // converted by DateUtil.stampToDate.
                            mrecord.setScore(obj.getInt("fdata")+"");
                            mrecord.setTime(DateUtil.stampToDate(obj.getString("fcreatetime")));
                            mrecord.setType(obj.getString("fdatatype_s"));
                            mModel.add(mrecord);
                        }
                    }
                    mRefreshList.onRefreshComplete();
                    m_adapter.notifyDataSetChanged();
                    // The no-data check uses the whole accumulated list, so when a later page
                    // comes back empty the earlier rows stay visible and the view stays hidden.
                    if (mModel.size() <= 0) {
                        mNodata.setVisibility(View.VISIBLE);
                    } else {
                        mNodata.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String msg) {
                if (mLoading != null && mLoading.isShowing())
                    mLoading.dismiss();
                mRefreshList.onRefreshComplete();
                ToastUtil.show(mContext,msg);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10005:
                if (resultCode == RESULT_OK) {
                    // A reload of page 1 happens only for request code 10005 with RESULT_OK.
                    getData(1);
                }
                break;
        }
    }
}

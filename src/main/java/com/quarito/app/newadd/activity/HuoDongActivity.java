/*
 * Shows a paged, pull-to-refresh list of reward-code records and lets the user submit a code typed
 * into a text field. Both the list fetch (getData) and the submission (submmitMsg) build a signed
 * POST request that the caller adds to the shared Volley queue. Their response listeners post
 * messages to mHandlers, which updates the list, the empty-state view and the toasts. mModel is
 * the list the adapter shows: getData appends to it, and it is cleared on pull-down, after a
 * successful submission and after a successful login return. A 401 or 402 code resets the login
 * and opens LoginActivity, and a RESULT_OK from it reloads page one through onActivityResult.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc 充值码充币
 */

public class HuoDongActivity extends BaseActivity implements View.OnClickListener {
    private EditText mCzCode;
    private Button mSure;
    private PullToRefreshListView mRefreshList;
    /**
     * Backing list shared with mApdater; it is changed in place, so notifyDataSetChanged is enough
     * to redraw it.
     */
    private List<HuoDongModel> mModel;
    private HuoDongAdapter mApdater;
    /**
     * One-based page last requested; it is reset to 1 on every reload and incremented by each
     * pull-up.
     */
    private int mCurrentPage = 1;
    /**
     * Rebuilt by each request builder; a TreeMap keeps its keys sorted, so the signature and the
     * query string both see the same key order.
     */
    private SortedMap<String, String> params;
    private Intent mIntent = null;
    private Context mContext;
    private LinearLayout mLayoutCotainer;
    private TextView mFocus;
    // 没有数据显示提示的View
    private View m_noDataShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        mContext = this;
        initView();
        initData();

    }

    private void initView() {
        m_noDataShow = findViewById(R.id.trade_coin_show_no_data1);
        m_noDataShow.setVisibility(View.INVISIBLE);
        mLayoutCotainer = (LinearLayout) findViewById(R.id.layout_container);
        mFocus = (TextView) findViewById(R.id.text_foucs);
        mCzCode = (EditText) findViewById(R.id.init_cznum);
        mSure = (Button) findViewById(R.id.czm_sure);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.czm_list);
        setBarTitle(getResources().getString(R.string.text_czm_str));

        mModel = new ArrayList<>();
        mApdater = new HuoDongAdapter(mContext, mModel);
        // A plain TextView is not focusable by default; these two calls let it take focus in touch
        // mode.
        mFocus.setFocusable(true);
        mFocus.setFocusableInTouchMode(true);
        mRefreshList.setAdapter(mApdater);
        // BOTH enables pull-down at the top, which reloads page one, and pull-up at the bottom,
        // which fetches the next page; the listener below handles each.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy labels the bottom loading layout used by pull-up; the (true,
        // false) calls below label the top one used by pull-down.
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData only appends rows, so the list is emptied and redrawn first; otherwise
                // page one would be added after the old rows.
                mModel.clear();
                mApdater.notifyDataSetChanged();
                mCurrentPage = 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page's rows are appended after the rows already shown, e.g. page 2
                // after page 1.
                mCurrentPage = mCurrentPage + 1;
                BaseApplication.getHttpQueues().add(getData(mCurrentPage));
            }
        });

        mSure.setOnClickListener(this);
        mLayoutCotainer.setOnClickListener(this);
    }

    private void initData() {
        // First load of page 1. The spinner started here is closed by dismissLoading at the top of
        // handleMessage, or in getData's catch block.
        BaseApplication.getHttpQueues().add(getData(mCurrentPage));
        showLoading("");
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too quick are dropped, so a double tap cannot enqueue two
        // submissions.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.czm_sure:
                String code = mCzCode.getText().toString();
                // Empty input stops here with a toast, and no request is built.
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_input_czm));
                } else {
                    BaseApplication.getHttpQueues().add(submmitMsg(code));
                }
                break;
            case R.id.layout_container:
                // A tap on the container background hides the soft keyboard opened by the code
                // field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Desc 获取充值码列表
     */
    public JsonObjectRequest getData(int mCurrentPage) {
        // The parameter shadows the field, so this method only reads the page it is given and
        // never changes mCurrentPage. The map is signed with the user's access and secret keys,
        // and the same map becomes the query string, e.g. pageNum=2 for the second page.
        params = new TreeMap<String, String>();
        params.put("pageNum", "" + mCurrentPage);
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        String signUrl = String.format("/app/v1/getUserRewardCodeRecord.shtml?%s", NUtil.getParams(params));
        String url = NetUtil.getInstance().getUrl(signUrl);
        // The signature and access key are passed to CookieJsonRequest together with the URL; the
        // listener below runs when Volley delivers the response.
        CookieJsonRequest mJsonObjects = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects "data" to hold an object whose own "data" field holds the
                            // row array. getString returns a nested value as its JSON text, so
                            // either a nested object and array or JSON-encoded strings parse here.
                            if (response.getInt("code") == 200) {
                                JSONObject json = new JSONObject(response.getString("data"));
                                JSONArray data = new JSONArray(json.getString("data"));
                                List<HuoDongModel> rows = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsons = data.getJSONObject(i);
                                    HuoDongModel models = new HuoDongModel();
                                    models.setFtype_s(jsons.getString("ftype_s"));
                                    models.setFamount(jsons.getString("famount"));
                                    // The keys are read with strict getters, so a missing key
                                    // throws and ends the loop. Rows are held aside and reach
                                    // mModel only once every row has parsed.
                                    models.setFstate(jsons.getBoolean("fstate"));
                                    models.setFlastupdate(jsons.getString("fupdatetime"));
                                    rows.add(models);
                                }
                                mModel.addAll(rows);
                            }
                            // Sent for every code, not only 200, so that the handler can end the
                            // refresh and route 401, 402 and any other code.
                            Message message = mHandlers.obtainMessage();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            message.setData(bundle);
                            mHandlers.sendMessage(message);
                        } catch (Exception e) {
                            // No message is sent on this path, so the loading dialog and the
                            // refresh state are ended here directly.
                            e.printStackTrace();
                            dismissLoading();
                            mRefreshList.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Failures go to VolleyErrorHelper together with mHandlers, so its report reaches
                // handleMessage.
                VolleyErrorHelper.doError(mHandlers, error);
                VolleyErrorHelper.doError(mHandlers, error);
            }
        });
        // The retry policy is applied before the request is returned; the caller adds it to the
        // queue.
        VolleyErrorHelper.setVolleyRetry(mJsonObjects);
        return mJsonObjects;
    }

    public JsonObjectRequest submmitMsg(String mCode) {
        // Builds a signed POST that validates the entered code, with "code" as the only parameter.
        // Its listener sends what=1 with the response code. On 200 it shows the server's msg at
        // once; otherwise it copies msg into the bundle for the handler to show.
        params = new TreeMap<String, String>();
        params.put("code", mCode);
        String mSign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        String signUrl = String.format("/app/v1/validateRewardCode.shtml?%s", NUtil.getParams(params));
        String url = NetUtil.getInstance().getUrl(signUrl);
        CookieJsonRequest mJsonObjects = new CookieJsonRequest(mSign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message message = mHandlers.obtainMessage();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                String data = response.getString("msg");
                                ToastUtil.show(mContext, data);
                            } else {
                                bundle.putString("msg", response.getString("msg"));
                            }
                            message.setData(bundle);
                            mHandlers.sendMessage(message);
                        } catch (Exception e) {
                            // A missing code or msg key ends here without a message, so the
                            // handler is not reached.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(mHandlers, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(mJsonObjects);
        return mJsonObjects;
    }

    /**
     * what 0 carries list results from getData and what 1 carries submission results from
     * submmitMsg; any other value goes to NetRequest.showLoading. Each message first dismisses the
     * loading dialog.
     */
    private Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    mRefreshList.onRefreshComplete();
                    // On 200 the rows are already in mModel. The empty-state view is shown only
                    // when the list is empty, e.g. page 1 with zero rows.
                    if (data.getInt("code") == 200) {
                        if (mModel != null && mModel.size() > 0) {
                            m_noDataShow.setVisibility(View.GONE);
                        } else {
                            m_noDataShow.setVisibility(View.VISIBLE);
                        }
                        mApdater.notifyDataSetChanged();
                    } else if ((data.getInt("code") == 401) || (data.getInt("code") == 402)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    mRefreshList.onRefreshComplete();
                    break;
                case 1:
                    Bundle data_ok = msg.getData();
                    // A successful submission reloads the list from page 1 so the new record
                    // appears; the page is passed to getData directly.
                    if (data_ok.getInt("code") == 200) {
                        String mes = data_ok.getString("msg");
                        ToastUtil.show(mContext, mes);
                        mModel.clear();
                        mCurrentPage = 1;
                        BaseApplication.getHttpQueues().add(getData(1));
                    } else if ((data_ok.getInt("code") == 401) || (data_ok.getInt("code") == 402)) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data_ok.getString("msg"));
                    }
                    break;
                default:
                    // Other codes end the pull state and pass msg.what on to
                    // NetRequest.showLoading.
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 or the login request 10005 with RESULT_OK reloads page 1.
        if ((requestCode == 1000 || requestCode == 10005) && resultCode == RESULT_OK) {
            // Cleared and redrawn before the reload because getData appends to whatever is in the
            // list.
            mModel.clear();
            mApdater.notifyDataSetChanged();
            mCurrentPage = 1;
            BaseApplication.getHttpQueues().add(getData(1));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

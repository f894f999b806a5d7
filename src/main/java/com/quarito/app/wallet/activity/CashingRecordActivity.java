/*
 * Shows the user's withdrawal records as a pull-to-refresh list and lets a pending order be
 * cancelled. getData and cancelCash each build a signed POST request that is added to the shared
 * Volley queue. Their callbacks parse the JSON, store records in the TiXianRecordsModel singleton
 * and post a Message to mHandler, which updates the views. The page counter lives in the same
 * singleton: a refresh sets it to 1, and each successful page moves it to the next page to fetch.
 * Codes 401 and 402 clear the login and open LoginActivity with request code 10005, and
 * onActivityResult reloads page 1 when that screen returns RESULT_OK.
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
import com.quarito.app.wallet.adapter.CrashingRecordAdapter;
import com.quarito.app.wallet.model.TiXianRecordInfo;
import com.quarito.app.wallet.model.TiXianRecordsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表述：提现记录
 */
public class CashingRecordActivity extends BaseActivity {
    private Context mContext;
    /**
     * Holds the intent used to launch LoginActivity when the server rejects the session.
     */
    private Intent mIntent = null;
    /**
     * Empty-state view. mHandler shows it whenever the singleton record list has no entries after
     * a message.
     */
    private View mNodata;
    private PullToRefreshListView mRefreshList;
    /**
     * Built over the list returned by TiXianRecordsModel.getM_records(), so records that getData
     * appends show up after notifyDataSetChanged.
     */
    private CrashingRecordAdapter m_adapter;
    /**
     * Blocking spinner shown for the first load. mHandler dismisses it on any message, success or
     * error.
     */
    private Loading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashing_record);
        mContext = this;
        setBarTitle(mContext.getResources().getString(R.string.wallet_tx_records));
        mLoading = new Loading(mContext, R.style.Transparent2);

        initView();
    }

    private void initView() {
        mNodata = findViewById(R.id.trade_coin_show_no_data1);
        mNodata.setVisibility(View.INVISIBLE);
        mRefreshList = (PullToRefreshListView) findViewById(R.id.list_crashing_record);
        // Passes the singleton's record list, not a copy made here, so the adapter and the cancel
        // handler below index the same records.
        m_adapter = new CrashingRecordAdapter(mContext, TiXianRecordsModel.getInstance().getM_records());
        mRefreshList.setAdapter(m_adapter);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page). The two label
        // groups below set the texts for the footer (false, true) and the header (true, false).
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        //设置提示文字
        mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));

        mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

        mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Setting the page to 1 before the request matters: onResponse checks it to decide
                // whether to reset the stored records before appending.
                TiXianRecordsModel.getInstance().setM_currentPage(1);
                BaseApplication.getHttpQueues().add(getData(1));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // No increment here. After each successful page, the stored page already points at
                // the next one: page 1 loaded leaves it at 2, so pull-up asks for page 2.
                BaseApplication.getHttpQueues().add(getData(TiXianRecordsModel.getInstance().getM_currentPage()));
            }
        });

        m_adapter.setOnCancelClickListener(new CrashingRecordAdapter.onCancelClickListener() {
            @Override
            public void onCancelClick(View v, int position) {
                // The position comes from the adapter row. It is looked up in the same singleton
                // list, so row order and list order must match.
                TiXianRecordInfo txInfo = TiXianRecordsModel.getInstance().getM_records().get(position);
                BaseApplication.getHttpQueues().add(cancelCash(txInfo.getM_orderid()));
            }
        });

        // The response always arrives later through the queue, so setting the page to 1 on the
        // next line still happens before onResponse reads it.
        BaseApplication.getHttpQueues().add(getData(1));
        TiXianRecordsModel.getInstance().setM_currentPage(1);
        mLoading.show();
    }

    /**
     * Both fields are overwritten by every getData and cancelCash call and only keep the last
     * request built.
     */
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;

    /**
     * Builds, but does not enqueue, a request for one page of 10 records with inouttype 2. The
     * caller adds it to BaseApplication's queue. The result reaches mHandler as what 0, with
     * "code" plus either "no_more" or "msg".
     */
    public JsonObjectRequest getData(int currentpage) {
        // TreeMap keeps the keys in natural order (currentPage, inouttype, pageSize), which gives
        // SignUtil and the query string the same order each time.
        params = new TreeMap<String, String>();
        params.put("currentPage", currentpage+"");
        params.put("pageSize", "10");
        params.put("inouttype", "2");
        // The signature covers the parameter map with the user's access and secret keys. It goes
        // to CookieJsonRequest together with the access key.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,"MD5");
        String url= NetUtil.getInstance().getUrl(String.format("/app/v1/getUserWalletOperationRecord.shtml?%s",NUtil.getParamSortMap(params)));
        jsonObjectRequest=new CookieJsonRequest(sign,UserInfoModel.getInstance().getAccessKey(), Request.Method.POST,url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject array) {
                        try {
                            // Old records are cleared only when page 1 succeeds. A failed refresh
                            // therefore leaves the existing list on screen.
                            if(TiXianRecordsModel.getInstance().getM_currentPage()==1&&array.getInt("code")==200) {
                                TiXianRecordsModel.getInstance().reset();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what=0;
                            Bundle b=new Bundle();
                            b.putInt("code",array.getInt("code"));
                            if(array.getInt("code")==200){
                                // The payload is nested: the "data" string holds an object whose
                                // own "data" field is the JSON array of records.
                                JSONObject js=new JSONObject(array.getString("data"));
                                JSONArray js1 = new JSONArray(js.getString("data"));
                                for (int i =0;i<js1.length() ;i++){
                                    JSONObject data = js1.getJSONObject(i);
                                    TiXianRecordInfo info=null;
                                    // Any record missing one of these fields throws. The catch
                                    // below then reports it through VolleyErrorHelper, and the
                                    // records added before it stay in the list.
                                    TiXianRecordsModel.getInstance().getM_records().add(
                                            info=new TiXianRecordInfo(data.getInt("fid"),
                                                    data.getString("faccount"),
                                                    data.getDouble("famount"),
                                                    data.getString("fbank"),
                                                    data.getString("fcreatetime"),
                                                    data.getDouble("ffees"),
                                                    data.getString("fstatus_s")));
                                }
                                // "no_more" is only set for pages after the first. An empty later
                                // page puts 1 here, which makes mHandler show the "no more
                                // records" toast.
                                if(TiXianRecordsModel.getInstance().getM_currentPage()!=1) {
                                    if (js1.length() <= 0) {
                                        b.putInt("no_more",1);
                                    } else {
                                        b.putInt("no_more",0);
                                    }
                                }
                                // The page advances even when the array is empty, so the next
                                // pull-up asks for the page after it.
                                TiXianRecordsModel.getInstance().setM_currentPage(TiXianRecordsModel.getInstance().getM_currentPage()+1);
                            }else{
                                b.putString("msg", array.getString("msg"));
                            }
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is wrapped as a VolleyError, so it goes through the
                            // same error path as a network failure.
                            VolleyErrorHelper.doError(mHandler, new VolleyError(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler,volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Builds a signed request to cancel the withdrawal with this order id. Its result reaches
     * mHandler as what 1, carrying the server's code and msg.
     */
    public JsonObjectRequest cancelCash(int fid){
        params = new TreeMap<String, String>();
        params.put("fid", fid+"");
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(),params,"MD5");
        // The query here is built with NUtil.getParams, while getData uses NUtil.getParamSortMap.
        String url= NetUtil.getInstance().getUrl(String.format("/app/v1/CancelWithdrawCny.shtml?%s",NUtil.getParams(params)));
        jsonObjectRequest=new CookieJsonRequest(sign,UserInfoModel.getInstance().getAccessKey(), Request.Method.POST,url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject array) {
                        try {
                            Message msg = mHandler.obtainMessage();
                            msg.what=1;
                            Bundle b=new Bundle();
                            b.putInt("code",array.getInt("code"));
                            if(array.getInt("code")==200){
                                b.putString("msg", array.getString("msg"));
                            }else{
                                b.putString("msg", array.getString("msg"));
                            }
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.doError(mHandler,volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Created as a field on the activity's thread, so handleMessage runs there and can touch the
     * views that the Volley callbacks post to. what 0 handles list pages, what 1 handles cancel
     * results, and any other value goes to the default branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(mLoading!=null && mLoading.isShowing()) mLoading.dismiss();
            switch (msg.what) {
                // Every branch of this case ends in break, so it never falls into case 1.
                case 0: {Bundle data = msg.getData();
                    mRefreshList.onRefreshComplete();
                    if(data.getInt("code")==200) {
                        m_adapter.notifyDataSetChanged();
                        // After a successful page 1 the stored page is 2. The check skips the
                        // toast for the first page, and Bundle.getInt returns 0 for the absent
                        // "no_more" key anyway.
                        if(TiXianRecordsModel.getInstance().getM_currentPage()!=2) {
                            if (data.getInt("no_more") == 1) {
                                ToastUtil.show(mContext,mContext.getResources().getString(R.string.text_no_txrecord));
                            }
                        }
                        break;}
                    if(data.getInt("code")==401||data.getInt("code")==402){
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext,""+mContext.getResources().getText(R.string.exit_tip));
                        mIntent = new Intent(CashingRecordActivity.this, LoginActivity.class);
                        // 10005 is the request code that onActivityResult matches to reload the
                        // list after a successful login.
                        CashingRecordActivity.this.startActivityForResult(mIntent,10005);
                        break;
                    }else{
                        ToastUtil.show(mContext,data.getString("msg"));
                        break;
                    }
                }
                case 1:{Bundle data = msg.getData();
                    if(data.getInt("code")==200) {
                        ToastUtil.show(mContext,data.getString("msg"));
                        // After a successful cancel, the list is reloaded from page 1 so the
                        // order's new status is shown.
                        TiXianRecordsModel.getInstance().setM_currentPage(1);
                        BaseApplication.getHttpQueues().add(getData(1));
                        break;
                    }
                    if(data.getInt("code")==401||data.getInt("code")==402){
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext,""+mContext.getResources().getText(R.string.exit_tip));
                        mIntent = new Intent(CashingRecordActivity.this, LoginActivity.class);
                        CashingRecordActivity.this.startActivityForResult(mIntent,10005);
                        break;
                    }else{
                        ToastUtil.show(mContext,data.getString("msg"));
                        break;
                    }
                }
                // Any other what value ends the pull animation and hands the code to
                // NetRequest.showLoading.
                default:
                    mRefreshList.onRefreshComplete();
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
            // Runs after every message, including errors, so the empty view always matches the
            // current singleton list.
            if(TiXianRecordsModel.getInstance().getM_records().size()<=0){
                mNodata.setVisibility(View.VISIBLE);
            }else{
                mNodata.setVisibility(View.INVISIBLE);
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login that returned RESULT_OK triggers a reload, starting again from page 1.
        if(requestCode==10005&&resultCode==Activity.RESULT_OK) {
            TiXianRecordsModel.getInstance().setM_currentPage(1);
            BaseApplication.getHttpQueues().add(getData(1));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

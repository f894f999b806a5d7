/*
 * Shows the user's saved withdrawal bank cards in a swipeable list loaded from the server. The
 * user can delete a card through a row's right-hand action, add one through BindBankCardActivity,
 * or, when the screen is opened with a type other than 1, tap a card to return its details to the
 * caller. Volley listeners parse each JSON reply and post a Message to mHandler: what 0 carries
 * the outcome of loading the list, and what 1 the outcome of a delete. The handler then refreshes
 * the adapter, reloads the list or sends the user to log in. mModel is the adapter's own list, so
 * it is filled in place and cleared before every reload.
 */
package com.quarito.app.charge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.charge.adapter.BankMsgListAdapter;
import com.quarito.app.charge.model.BankListModel;
import com.quarito.app.dialog.DialogHelper;
import com.quarito.app.dialog.DialogSelectedListener;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.view.SwipeListView;
import com.quarito.app.wallet.activity.BindBankCardActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity {
    private Context mContext;
    private SwipeListView mListView;
    private BankMsgListAdapter mAdapter;
    /**
     * Passed to the adapter by reference, so this same instance must be kept: getData's listener
     * appends to it and reload paths clear it, and the adapter sees those changes after
     * notifyDataSetChanged.
     */
    private List<BankListModel> mModel;
    /**
     * Reused for the bind screen, the login screen and the result returned in choose mode.
     */
    private Intent mIntent = null;
    /**
     * Taken from the "type" extra, defaulting to 1; 1 is manage mode with row taps ignored, and
     * any other value is choose mode where a tap returns that card.
     */
    private int mType;
    private int type = 1;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Both params and url are overwritten each time getData or deleteBank builds a request.
     */
    private SortedMap<String, String> params;
    private String url;
    /**
     * fid of the card last confirmed for deletion.
     */
    private int mFid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        mContext = this;
        // initView must run first because it creates mModel and mAdapter, which the request queued
        // in initData writes to.
        initView();
        initData();
    }

    private void initView() {
        mListView = (SwipeListView) findViewById(R.id.add_bank_list);
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 1);
            if (mType == 1) {
                setBarTitle(getResources().getString(R.string.text_add_bank));
            } else {
                setBarTitle(getResources().getString(R.string.text_bank_choice));
            }
        }
        mModel = new ArrayList<>();
        // The swipe list's right view width is handed to the adapter so each row's delete panel
        // matches the distance the row slides open.
        mAdapter = new BankMsgListAdapter(mContext, mModel, mListView.getRightViewWidth());
        mAdapter.setOnRightItemClickListener(new BankMsgListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, final int position) {

                DialogHelper.deleteBankDialog(mContext, "取消", "确认", "", 1, new DialogSelectedListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        // Position was captured when the right panel was tapped and is read only
                        // once the dialog is confirmed.
                        mFid = mModel.get(position).getId();
                        // The delete reply reaches mHandler as what 1, which reloads the list on
                        // success.
                        BaseApplication.getHttpQueues().add(deleteBank(mFid));
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                },null);
            }
        });
        mListView.setAdapter(mAdapter);
        findViewById(R.id.add_bank_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated quick taps return early so the bind screen is not opened twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                mIntent = new Intent(mContext, BindBankCardActivity.class);
                // Request code 1001 is matched in onActivityResult to reload the list after a card
                // is bound.
                startActivityForResult(mIntent, 1001);
            }
        });
    }

    private void initData() {
        // The request is queued before the spinner is shown; mHandler dismisses the spinner
        // whatever the outcome.
        BaseApplication.getHttpQueues().add(getData());
        showLoading("");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // In manage mode (type 1) row taps do nothing.
                if (mType != 1) {
                    mIntent = new Intent();
                    // Each value is concatenated with an empty string, so the extras are always
                    // Strings, including the numeric id.
                    mIntent.putExtra("id", "" + mModel.get(position).getId());
                    mIntent.putExtra("address", "" + mModel.get(position).getAddress());//开户行地址
                    mIntent.putExtra("bankname", "" + mModel.get(position).getBankname());
                    mIntent.putExtra("banknum", "" + mModel.get(position).getCardnum());
                    setResult(RESULT_OK, mIntent);
                    finish();
                }

            }
        });
    }

    // what 0: bank list loaded, what 1: bank deleted, others: network errors
    private Handler mHandler = new Handler() {
        // Runs on the main thread for every reply or error the request listeners post.
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so every branch, errors included, clears the spinner.
            dismissLoading();
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    // On 200 the listener has already appended the rows to mModel, so only a
                    // redraw is needed.
                    if (bundle.getInt("code") == 200) {
                        mAdapter.notifyDataSetChanged();
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                case 1:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                        // After a successful delete the whole list is cleared and fetched again
                        // rather than one row being removed locally.
                        mModel.clear();
                        mAdapter.notifyDataSetChanged();
                        BaseApplication.getHttpQueues().add(getData());
                    } else if (bundle1.getInt("code") == 401 || bundle1.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle1.getString("msg"));
                    }
                    break;
                default:
                    // Any other what value is an error code posted by VolleyErrorHelper.doError
                    // and is handed on to NetRequest.showLoading.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    /*
    解析数据
     */
    public JsonObjectRequest getData() {
        // The list request sends no parameters, so both the query string and the signature are
        // built from an empty map.
        params = new TreeMap<String, String>();
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/getUserWithdrawBankInfo.shtml?%s", NUtil.getParams(params)));
        // The MD5 signature from the access and secret keys is computed over the same map used for
        // the query string.
        jsonObjectRequest = new CookieJsonRequest(SignUtil.signkey(
                UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5"),
                UserInfoModel.getInstance().getAccessKey(), 1, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray;
                try {
                    // Rows are only added on code 200; "data" holds a JSON array as a string, and
                    // each element's faddress, fbanknumber, fid, frealname and fname fill one
                    // BankListModel.
                    if (response.getInt("code") == 200) {
                        jsonArray = new JSONArray(response.getString("data"));
                        for (int k = 0; k < jsonArray.length(); k++) {
                            BankListModel model = new BankListModel();
                            JSONObject bankJson = jsonArray.getJSONObject(k);
                            model.setAddress(bankJson.getString("faddress"));
                            model.setCardnum(bankJson.getString("fbanknumber"));
                            model.setId(bankJson.getInt("fid"));
                            model.setUsername(bankJson.getString("frealname"));
                            model.setBankname(bankJson.getString("fname"));
                            mModel.add(model);
                        }
                    }

                    // The outcome message is posted for every code, not just 200, so the handler
                    // can react to login expiry or show an error.
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getInt("code"));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                // Errors are forwarded to mHandler with a what value other than 0 or 1, landing in
                // its default branch.
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        // Applies the shared retry policy before the request is returned for queueing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    public JsonObjectRequest deleteBank(int id) {
        params = new TreeMap<String, String>();
        // fid is the only signed parameter, and the signature is taken before the URL is built
        // from the same map.
        params.put("fid", id + "");
        String s = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/DelUserWithdrawBankInfo.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(
                s,
                UserInfoModel.getInstance().getAccessKey(), 1, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            response.getInt("code");

                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            // msg is passed along so the handler can show the server's text when
                            // the code is neither 200 nor 401/402.
                            bundle.putString("msg", response.getString("msg"));

                            bundle.putInt("code", response.getInt("code"));
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                VolleyErrorHelper.doError(mHandler, volleyError);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from either the bind screen (1001) or the login screen (10005) clears the
        // list and fetches it again; any other result leaves the list as it is.
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            mModel.clear();
            mAdapter.notifyDataSetChanged();
            BaseApplication.getHttpQueues().add(getData());
        } else if (requestCode == 10005 && RESULT_OK == resultCode) {
            mModel.clear();
            mAdapter.notifyDataSetChanged();
            BaseApplication.getHttpQueues().add(getData());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

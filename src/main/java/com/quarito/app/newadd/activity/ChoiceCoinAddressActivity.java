/*
 * Shows the signed-in user's saved addresses for one coin and returns the tapped one to the
 * caller. initView reads the coin id and name from the launching intent, binds the adapter to a
 * list it shares with this activity, and queues the request built by getCoinAddress. The response
 * fills that list and posts code 0 to mHandler, which hides the loading dialog, refreshes the list
 * or sends the user to log in, and toggles the empty view. Returning from adding an address, or
 * from a successful login, clears the list and queues the request again, so the reload does not
 * append to the old entries.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.quarito.app.newadd.adapter.CoinAddressAdapter;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceCoinAddressActivity extends BaseActivity {

    /**
     * Coin id and name come from the launching intent and are forwarded to AddCoinAddressActivity
     * when the user adds an address.
     */
    public String mCoinName;
    public int mCoinID;
    private ListView mList;
    private Intent mIntent = null;
    private Context mContext;
    private Loading mLoading;
    private View mNodata;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    /**
     * The adapter reads this same list instance, so every add or clear must be followed by
     * notifyDataSetChanged before the ListView shows it.
     */
    private List<CoinAddressListModel> mCoinAddresssModel;
    private CoinAddressAdapter mAdapter;
    private LinearLayout mAddLay;
    /**
     * The TreeMap keeps the request parameters sorted by key, and that order is used both for
     * signing and for building the query string.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_coin_address);
        mContext = this;
        mLoading = new Loading(mContext, R.style.Transparent2);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // Defaults to 0 when the launching intent has no "id" extra.
            mCoinID = getIntent().getIntExtra("id", 0);
            mCoinName = getIntent().getStringExtra("coinname");
        }
        setBarTitle(mCoinName + getResources().getString(R.string.text_address));
        mAddLay = (LinearLayout) findViewById(R.id.lay_add_address);
        mNodata = findViewById(R.id.trade_coin_show_no_data1);
        mNodata.setVisibility(View.INVISIBLE);
        mList = (ListView) findViewById(R.id.list_coin_address);
        mCoinAddresssModel = new ArrayList<>();
        mAdapter = new CoinAddressAdapter(mContext, mCoinAddresssModel);
        mList.setAdapter(mAdapter);
        // First load. getCoinAddress already shows the loading dialog, and mHandler dismisses it
        // on any message it handles.
        BaseApplication.getHttpQueues().add(getCoinAddress("" + mCoinID));
        mLoading.show();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the tapped address and its server id (fid) to the caller with RESULT_OK.
                intent.putExtra("address", "" + mCoinAddresssModel.get(position).getAddress());
                intent.putExtra("id", mCoinAddresssModel.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mAddLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin id is sent as a String here, although this screen reads it as an int.
                // Request code 200 is matched in onActivityResult to reload the list.
                mIntent = new Intent(mContext, AddCoinAddressActivity.class);
                mIntent.putExtra("id", mCoinID + "");
                mIntent.putExtra("name", mCoinName );
                startActivityForResult(mIntent,200);
            }
        });
    }


    /**
     * 获取用户在该币种下的地址列表
     */
    public JsonObjectRequest getCoinAddress(String coinid) {
        // Builds a fresh parameter map on each call, so a reload carries no old entries. The coin
        // id is encrypted before it is signed and before it is placed in the URL.
        mLoading.show();
        params = new TreeMap<String, String>();
        params.put("coinid", NUtil.encryptPar(coinid));
        // MD5 signature over the sorted params, made with the user's access and secret keys. It
        // goes into the request together with the access key, not into the URL.
        String para = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        // The encrypted params travel in the URL query even though the request method is POST.
        url = NetUtil.getUrl(String.format("/app/v1/GetUserVWAddress.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(para, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code 200 fills the list. Any other code still posts a message, so the
                    // handler can hide the loading dialog and react to that code.
                    if (response.getInt("code") == 200) {
                        // "data" arrives as a JSON-encoded string, so it is parsed again into an
                        // array. An empty array leaves the list empty, which makes the no-data
                        // view visible.
                        JSONArray mJsonArray = new JSONArray(response.getString("data"));
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            CoinAddressListModel mDatas = new CoinAddressListModel();
                            // Server field fid becomes the id returned to the caller. fremark
                            // fills name, short name and remark alike, and fadderess holds the
                            // address.
                            mDatas.setId(object.getInt("fid"));
                            mDatas.setName(object.getString("fremark"));
                            mDatas.setShortname(object.getString("fremark"));
                            mDatas.setAddress(object.getString("fadderess"));
                            mDatas.setRemark(object.getString("fremark"));
                            mCoinAddresssModel.add(mDatas);
                        }
                    }
                    // Results are handed to mHandler as what=0 with the response code in the
                    // bundle, so all list and view updates happen in handleMessage.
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
            public void onErrorResponse(VolleyError arg0) {
                Log.e("TAG", arg0.getMessage(), arg0);
                // Network failures are handed to VolleyErrorHelper together with mHandler.
                VolleyErrorHelper.doError(mHandler, arg0);
            }
        });
        // The shared helper sets the retry policy before the request is returned. This method does
        // not queue the request; the caller does.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Built at field initialisation, this Handler uses the looper of the thread that creates the
     * activity, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The dialog is dismissed for every message, successful or not, before the message
            // itself is handled.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0: {
                    Bundle data = msg.getData();
                    if (data.getInt("code") == 200) {
                        mAdapter.notifyDataSetChanged();
                    } else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                }
                break;
                default:
                    // Any other what value is passed on to NetRequest.showLoading with this
                    // context.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
            // Runs after every message whatever the code. For example, after a 401 with no rows
            // loaded, the empty view becomes visible.
            if (mCoinAddresssModel.size() <= 0) {
                mNodata.setVisibility(View.VISIBLE);
            } else {
                mNodata.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A newly added address (200) and a successful login (10005) both clear the list first,
        // because the response handler only appends rows. Any other result, including a cancel,
        // leaves the list as it is.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            BaseApplication.getHttpQueues().add(getCoinAddress(mCoinID + ""));
        } else if (requestCode == 10005 && resultCode == RESULT_OK) {
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            BaseApplication.getHttpQueues().add(getCoinAddress(mCoinID + ""));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

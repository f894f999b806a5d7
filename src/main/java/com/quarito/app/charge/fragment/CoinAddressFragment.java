/*
 * Shows the saved withdrawal addresses for one coin inside a WalletAddressActivity host and lets
 * the user open the add-address screen. The list starts empty and is filled only when the host
 * calls updateData, which queues a signed POST on the application's Volley queue. The response
 * refills the list shared with the adapter and posts its code to handler, which refreshes the rows
 * on 200, sends the user to login on 401 or 402, and shows a toast otherwise. After a successful
 * add, the list is cleared and the host is asked to reload it through updateAddress.
 */
package com.quarito.app.charge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.AddCoinAddressActivity;
import com.quarito.app.newadd.activity.WalletAddressActivity;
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

public class CoinAddressFragment extends Fragment {

    private ListView mListview;
    private View view;
    private Context mContext;
    private Loading mLoading;
    private WalletAddressActivity mActivity;

    private Intent mIntent = null;

    public static String COIN_TYPE = "BIND_BANK_TYPE";
    /**
     * Backing list shared by reference with mAdapter; the response callback and onActivityResult
     * clear or refill it, and notifyDataSetChanged makes those changes visible.
     */
    private List<CoinAddressListModel> mCoinAddresssModel;
    private CoinAddressAdapter mAdapter;
    /**
     * Read from the "id" argument; stays 0 when no arguments are set.
     */
    private int mCoinId;
    private LinearLayout mLayouttoAdd;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * A TreeMap, so any iteration over the parameters sees the keys in sorted order.
     */
    private SortedMap<String, String> params;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_coin_address, null);
        mContext = getActivity();
        mLoading = new Loading(mContext, R.style.Transparent2);
        // The host must be a WalletAddressActivity, or this cast throws. Its mCoinID, mCoinName
        // and updateAddress are used below.
        mActivity = (WalletAddressActivity) getActivity();
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCoinId = bundle.getInt("id");
        }

        mListview = (ListView) view.findViewById(R.id.coin_address_list);
        mLayouttoAdd = (LinearLayout) view.findViewById(R.id.lay_to_add_address);
        mCoinAddresssModel = new ArrayList<>();
        // The adapter holds the same list instance, so later clear and add calls need only a
        // notify, not a new adapter.
        mAdapter = new CoinAddressAdapter(mContext, mCoinAddresssModel);
        mListview.setAdapter(mAdapter);

        // An AdapterView rejects plain click listeners, so item clicks open the add screen
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the host's coin id as a string, plus its name. Request code 200 is the
                // one onActivityResult checks.
                mIntent = new Intent(mContext, AddCoinAddressActivity.class);
                mIntent.putExtra("id", "" + mActivity.mCoinID);
                mIntent.putExtra("name", mActivity.mCoinName);
                startActivityForResult(mIntent, 200);

            }
        });
    }

    private void initData() {
        mLayouttoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same launch as a row tap, so both entry points share one result path.
                mIntent = new Intent(mContext, AddCoinAddressActivity.class);
                mIntent.putExtra("id", "" + mActivity.mCoinID);
                mIntent.putExtra("name", mActivity.mCoinName);
                startActivityForResult(mIntent, 200);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK refreshes; the host reloads every tab, and each response replaces its
        // tab's rows.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            mCoinAddresssModel.clear();
            mActivity.updateAddress();
        } else if (requestCode == 402 && resultCode == Activity.RESULT_OK) {
            mCoinAddresssModel.clear();
            mActivity.updateAddress();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A successful response replaces the rows of mCoinAddresssModel.
     */
    public void updateData(int coinId) {
        // Each call builds a fresh request and only enqueues it; results arrive later through the
        // listeners below.
        BaseApplication.getHttpQueues().add(getCoinAddress("" + coinId));
    }

    public JsonObjectRequest getCoinAddress(String coinId) {
        // A new map for each request, so parameters from an earlier call do not carry over.
        params = new TreeMap<String, String>();
        params.put("coinid", NUtil.encryptPar(coinId));
        // The signature covers the encrypted coin id and uses the user's access and secret keys
        // with the "MD5" algorithm name.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        NetUtil.getInstance();
        // The same sorted, encrypted parameters are turned into the query string appended to the
        // path.
        url = NetUtil.getUrl(String.format("/app/v1/GetUserVWAddress.shtml?%s", NUtil.getParams(params)));

        // The signature and access key go to the request along with the method, url and both
        // listeners.
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only code 200 fills the list, and each row keeps "fid", the address and the
                    // remark. "data" is read as a string and then parsed again as an array.
                    if (200 == jsonObject.getInt("code")) {
                        JSONArray datalist = new JSONArray(jsonObject.getString("data"));
                        mCoinAddresssModel.clear();
                        for (int i = 0; i < datalist.length(); i++) {
                            JSONObject data = datalist.getJSONObject(i);
                            CoinAddressListModel _CoinAddressListModel = new CoinAddressListModel();
                            _CoinAddressListModel.setId(data.getInt("fid"));
                            _CoinAddressListModel.setAddress(data.getString("fadderess"));
                            _CoinAddressListModel.setRemark(data.getString("fremark"));
                            mCoinAddresssModel.add(_CoinAddressListModel);
                        }
                    }
                    // Every parsed response, including a failed one, sends what 0 with its code,
                    // so the UI work happens on the handler's Looper thread.
                    Message message_1 = handler.obtainMessage();
                    message_1.what = 0;
                    Bundle data1 = new Bundle();
                    data1.putInt("code", jsonObject.getInt("code"));
                    message_1.setData(data1);
                    handler.sendMessage(message_1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG", volleyError.getMessage(), volleyError);
                // Error reporting goes through the same handler that receives successful
                // responses.
                VolleyErrorHelper.doError(handler, volleyError);
            }
        });
        // The retry policy is applied before the request is returned for queuing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any open loading dialog is closed first, whatever message arrives.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    // The rows were already replaced in onResponse, so only a redraw is needed
                    // here.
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
                    break;
                // Uses the same code handling as case 0.
                case 1:
                    data = msg.getData();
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
                    break;
                default:
                    // Any other what value is passed on to NetRequest.showLoading.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };
}

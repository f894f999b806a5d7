/*
 * Lists the withdrawal addresses for the single coin whose id and name arrive in the launching
 * Intent, fetching them through XRequest rather than building Volley requests here. getCoinAddress
 * appends the server's rows to mCoinAddresssModel and refreshes the adapter in its success
 * callback, so each caller that reloads clears the list first. The add button opens the add screen
 * and tapping a row opens the delete screen, both with request code 200. A RESULT_OK from them, or
 * from a login screen opened with 10005, triggers that clear-and-reload.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.CoinAddressAdapter;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 功能：  /app/v1/GetUserVWAddress.shtml		提现地址管理（列表页）
 */
public class CoinAddressListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListview;
    private LinearLayout mRightAdd;
    private TextView mRightText;
    private Intent mIntent = null;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    private SortedMap<String, String> params;
    private Context mContext;
    private Loading mLoading;
    private List<CoinAddressListModel> mCoinAddresssModel;

    /**
     * Overwritten in onCreate with the Intent's id string, which is null if the extra is missing,
     * and sent as coinid as it stands.
     */
    private String mCoinID = "";
    private String mCoinShortName;
    private String mCoinName;
    private CoinAddressAdapter mAdapter;


    /**
     * 状态处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed for every message before the switch.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                // Having no break, case 1 clears the list, starts a new fetch and then runs case
                // 2's code check on the same bundle.
                case 1:
                    mCoinAddresssModel.clear();
                    getCoinAddress();
                    // 继续按返回码处理
                case 2:

                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                        mAdapter.notifyDataSetChanged();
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
                    // Other what values go to NetRequest.showLoading along with that value.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_address_list);
        mContext = this;
        mCoinID = getIntent().getStringExtra("id");
        mCoinName = getIntent().getStringExtra("coinname");   // handed on to the add screen
        setBarTitle(getIntent().getStringExtra("coinname") + getResources().getString(R.string.text_address));
        initView();

    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.coin_address_list);
        mRightAdd = (LinearLayout) findViewById(R.id.ll_right_add);
        mRightText = (TextView) findViewById(R.id.tv_right_add);
        mRightText.setText(getResources().getString(R.string.text_add_));
        mRightAdd.setVisibility(View.VISIBLE);
        mRightAdd.setOnClickListener(this);
        mCoinAddresssModel = new ArrayList<>();
        mLoading = new Loading(mContext, R.style.Transparent2);
        mAdapter = new CoinAddressAdapter(mContext, mCoinAddresssModel);
        mListview.setAdapter(mAdapter);
        // The first fetch runs on an empty list, so no clear is needed before it.
        getCoinAddress();

        // 点击进入删除
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the delete screen with request 200, the same code as the add screen,
                // so one branch in onActivityResult handles both.
                mIntent = new Intent(CoinAddressListActivity.this, DeleteCoinAddressActivity.class);
                mIntent.putExtra("CoinName", mCoinAddresssModel.get(position).getRemark());
                mIntent.putExtra("CoinAddress", mCoinAddresssModel.get(position).getAddress());
                mIntent.putExtra("id", String.valueOf(mCoinAddresssModel.get(position).getId()));
                startActivityForResult(mIntent, 200);

            }
        });
    }

    /**
     * 获取虚拟提现地址列表
     */
    private void getCoinAddress() {
        params = new TreeMap<String, String>();
        // The id is put in as received from the Intent, with no encoding applied here.
        params.put("coinid", mCoinID);

        XRequest.requestApiPost("/app/v1/GetUserVWAddress.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {

                ArrayList<Map<String, Object>> dataAll = new ArrayList<>();
                // data is expected to be a collection of maps, one per address; it is copied into
                // a list so rows can be read by index.
                dataAll.addAll(((Collection<? extends Map<String, Object>>) data.get("data")));
                for (int i = 0; i < dataAll.size(); i++) {
                    Map<String, Object> emp = dataAll.get(i);
                    CoinAddressListModel coinAddressListModel = new CoinAddressListModel();
                    // fid is converted through its string form, so a value that is not a plain
                    // integer string throws here.
                    coinAddressListModel.setId((Integer.valueOf(emp.get("fid").toString())));// 主键id
                    coinAddressListModel.setName((String) emp.get("fremark"));
                    coinAddressListModel.setShortname((String) emp.get("fremark"));
                    coinAddressListModel.setAddress((String) emp.get("fadderess"));
                    coinAddressListModel.setRemark((String) emp.get("fremark"));
                    coinAddressListModel.setAddress((String) emp.get("fadderess"));
                    mCoinAddresssModel.add(coinAddressListModel);
                }
                // The adapter is refreshed once after all rows are added; with no rows the list
                // stays empty.
                mAdapter.notifyDataSetChanged();

            }
            @Override
            public void onFailed(String error) {
                // A failure only shows the message; the list keeps whatever it already held.
                ToastUtil.show(mContext, error);
            }

            @Override
            public void needLogin() {
                // Login is requested with 10005, so a successful login reloads the list through
                // onActivityResult.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.ll_right_add:
                // 跳转至添加提现地址页
                mIntent = new Intent(mContext, AddCoinAddress1Activity.class);
                // The id string and the name read in onCreate are passed on, and request 200
                // brings the result back here.
                mIntent.putExtra("id", mCoinID);
                mIntent.putExtra("name", mCoinName);
                startActivityForResult(mIntent, 200);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 covers both the add and the delete screens and 10005 the login screen; each
        // RESULT_OK clears the list and then fetches it again.
        if ((requestCode == 200 || requestCode == 10005) && resultCode == RESULT_OK) {
            // 添加页面回调结果
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            // 获取地址
            getCoinAddress();
        } else if (requestCode == 402 && resultCode == RESULT_OK) {
            // 删除页面回调结果 重新进入地址列表
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            // 获取地址
            getCoinAddress();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows one coin's saved addresses as a picker and hands the chosen address back to the caller.
 * onCreate reads the "id" and "coinname" extras. initView binds the list view to an adapter over
 * mCoinAddresssModel, and every load clears and refills that same list. onResume refetches the
 * addresses each time the screen becomes visible. Tapping a row returns its address and closes the
 * screen. The add button opens AddCoinAddress1Activity, and a RESULT_OK return from request 200 or
 * 402 triggers another reload.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.CoinAddressAdapter;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 币种地址列表
 */
public class CoinAddressList_second_Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Reused by onClick to launch the add-address screen.
     */
    private Intent mIntent = null;
    private Loading mLoading;
    private Context mContext;
    private ListView mListview;
    private CoinAddressAdapter mAdapter;
    /**
     * The list given to the adapter; rows change only by clearing or adding to this instance and
     * then calling notifyDataSetChanged.
     */
    private List<CoinAddressListModel> mCoinAddresssModel;

    private LinearLayout mRightAdd;
    private TextView mRightText;
    private String mCoinName;
    private String mCoinShortName;
    /**
     * Replaced in onCreate by the "id" extra, which is null if the caller did not supply one.
     */
    private String mCoinID = "";

    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_address_list);
        mContext = this;
        //币种ID
        mCoinID = getIntent().getStringExtra("id");
        // Kept so onClick can pass it to the add screen as "name".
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

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mCoinAddresssModel, so rows and list entries must stay in the
                // same order.
                intent.putExtra("result", mCoinAddresssModel.get(position).getAddress());
                // The result code is the literal 200, not RESULT_OK (-1), so the caller must check
                // for 200.
                setResult(200, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the list always reflects
        // the server.
        getCoinAddress(mCoinID);
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that follows the previous one too quickly, so a double tap opens only one
        // add screen.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_right_add){
            mIntent = new Intent(mContext, AddCoinAddress1Activity.class);
            mIntent.putExtra("id", mCoinID);
            mIntent.putExtra("name", mCoinName);
            // Request code 200 is the one onActivityResult checks before reloading.
            startActivityForResult(mIntent, 200);
        }
    }

    /**
     * 获取该币种的地址列表
     */
    public void getCoinAddress(String coinID) {
        // A fresh map for each call, so parameters never carry over between loads.
        params = new TreeMap<>();
        // The coin id is passed through NUtil.encryptPar before it is sent.
        params.put("coinid", NUtil.encryptPar(coinID));
        String url = "/app/v1/GetUserVWAddress.shtml?%s";
        XRequest.requestApiPost(url, params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                // Clearing first keeps repeated loads from duplicating rows.
                mCoinAddresssModel.clear();
                List<Map<String, Object>> list = new ArrayList<>();
                // The response must hold "data" as a list of maps; otherwise the cast or addAll
                // throws.
                list.addAll((Collection<? extends Map<String, Object>>) resultMap.get("data"));
                for (int i=0; i<list.size(); i++){
                    Map<String, Object> map = list.get(i);
                    CoinAddressListModel coinAddressModel = new CoinAddressListModel();
                    // Integer.valueOf throws NumberFormatException if "fid" is not numeric text,
                    // for example "12a".
                    coinAddressModel.setId(Integer.valueOf(DataUtil.getDataValue(map, "fid")));
                    // The "fremark" value fills name, shortname and remark alike.
                    coinAddressModel.setName(DataUtil.getDataValue(map, "fremark"));
                    coinAddressModel.setShortname(DataUtil.getDataValue(map, "fremark"));
                    coinAddressModel.setAddress(DataUtil.getDataValue(map, "fadderess"));
                    coinAddressModel.setRemark(DataUtil.getDataValue(map, "fremark"));
                    mCoinAddresssModel.add(coinAddressModel);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorString) {
                ToastUtil.show(mContext,errorString);
            }

            @Override
            public void needLogin() {
                // Sends the user to login with request code 10005.
                LoginUtil.goLoginActivityForResult(mContext,10005);
            }
        });

    }

  @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either branch empties the view at once and then reloads from the server.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            getCoinAddress(mCoinID);
        }else if (requestCode == 402 && resultCode == RESULT_OK){
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            getCoinAddress(mCoinID);
        }
    }

}

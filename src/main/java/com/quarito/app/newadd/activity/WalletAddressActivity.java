/*
 * Shows a user's wallet addresses in three swipeable tabs, one per coin, each backed by a
 * CoinAddressFragment. On creation it queues a signed getCoinList request. Its response is parsed
 * into ChargeCoinModel entries, then posted to the main-thread handler. The handler matches
 * entries by short name to fill the per-tab coin ids and names, then pushes the ids into the
 * fragments. Tab buttons, the pager and a sliding underline are kept in step through setSelected,
 * onPageSelected and onPageScrolled. A 401 or 402 reply sends the user to login, and a successful
 * login result triggers the request again.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quarito.app.R;
import com.quarito.app.adapter.ViewPagerAdapter;
import com.quarito.app.base.BaseFragmentActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.charge.fragment.CoinAddressFragment;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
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

/**
 * 钱包地址管理
 */
public class WalletAddressActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static String COIN_ID = "COIN_ID";
    private Context mContext;
    private Button mBtc;
    private Button mLtc;
    private Button mYtf;
    private Button mAns;
    private ImageView mTabLine;
    private ViewPager mViewPager;
    private Loading mLoading;
    private RequestQueue mRequestQueue;
    private List<ChargeCoinModel> mModel;
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;
    private String url;
    private ViewPagerAdapter mAdapter;
    private CoinAddressFragment mAddressBtcFragment, mAddressLtcFragment, mAddressYtfFragment;
    private LinearLayout mLayContainer;

    private Bundle mBundle;

    /**
     * Tab numbers used by setSelected, getCoinId and getCoinName; pager page index n corresponds
     * to tab n + 1.
     */
    private int TabBtcAddress = 1;
    private int TabLtcAddress = 2;
    private int TabYtfAddress = 3;
    private int TabAnsAddress = 4;

    /**
     * Empty until the coin list arrives; none of these address strings are assigned in the code
     * shown here.
     */
    public String mBtcAddressStr;
    private String mLtcAddressStr;
    private String mYtfAddressStr;
    private String mAnsAddressStr;

    private int screenWidth;

    /**
     * Coin ids stay 0 until the handler matches the server's BTC, LTC and ETC short names;
     * getCoinId returns these.
     */
    public int mBtcID;
    public int mLtcID;
    public int mYtfID;
    public int mAnsID;
    /**
     * Default display names, replaced by the server's coinname when the coin list is matched.
     */
    public String mBtcName = "比特币";
    public String mLtcName = "莱特币";
    public String mYtfName = "以太经典";
    public String mAnsName = "小蚁股";
    /**
     * Name and id of the coin on the currently selected tab, updated by page selection, tab clicks
     * and the BTC match in the handler.
     */
    public String mCoinName;
    public int mCoinID = 0;

    private Intent mIntent = null;

    /**
     * Re-sends the current ids to the three fragments; only valid after initView has created them.
     */
    public void updateAddress() {
        mAddressBtcFragment.updateData(mBtcID);
        mAddressLtcFragment.updateData(mLtcID);
        mAddressYtfFragment.updateData(mYtfID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinaddress_manange);

        mContext = this;
        // The queue must exist before initView, because initView adds the coin list request to it.
        mRequestQueue = Volley.newRequestQueue(mContext);

        initView();
        initData();
    }

    private void initView() {
        mBtc = findViewById(R.id.text_btc);
        mLtc = findViewById(R.id.text_ltc);
        mYtf = findViewById(R.id.text_ytf);
        mAns = findViewById(R.id.text_ans);
        mTabLine = findViewById(R.id.id_tab_line);
        mViewPager = findViewById(R.id.pager);
        mLayContainer = findViewById(R.id.layout_container);

        mBtc.setOnClickListener(this);
        mLtc.setOnClickListener(this);
        mYtf.setOnClickListener(this);
        mAns.setOnClickListener(this);
        mLayContainer.setOnClickListener(this);

        mLoading = new Loading(mContext, R.style.Transparent2);
        // Volley delivers the response on the main thread after onCreate returns, so mModel and
        // the fragments created below already exist when onResponse and the handler run.
        mRequestQueue.add(getCoinMsg());

        setBackShow(true);
        initTabLine();
        setBarTitle(getResources().getString(R.string.text_wallet_address_manange));

        mModel = new ArrayList<>();
        mCoinTypeModel = new ArrayList<>();
        ArrayList<Fragment> fragements = new ArrayList<Fragment>();

        // Each fragment gets its own Bundle. At this point the ids are still 0, so the real ids
        // reach the fragments later through updateData.
        mAddressBtcFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        mBundle.putInt("id", mBtcID);
        mAddressBtcFragment.setArguments(mBundle);
        fragements.add(mAddressBtcFragment);

        mAddressLtcFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        mBundle.putInt("id", mLtcID);
        mAddressLtcFragment.setArguments(mBundle);
        fragements.add(mAddressLtcFragment);

        mAddressYtfFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        mBundle.putInt("id", mYtfID);
        mAddressYtfFragment.setArguments(mBundle);
        fragements.add(mAddressYtfFragment);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragements);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every fragment attached while off screen, so
        // updateData can reach all of them.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
                // Slides the underline by whole tab widths plus the scroll fraction; for example,
                // with a width of 1080, position 1 and an offset of 0.5, the margin is 1.5 * 1080
                // / 3 = 540.
                lp.leftMargin = (int) ((arg0 + arg1) * screenWidth / 3);
                mTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps page index to tab number (page 0 is tab 1) and refreshes the current coin
                // name and id. Indexes other than 0 to 2 change nothing.
                switch (arg0) {
                    case 0:
                        setSelected(TabBtcAddress);
                        mCoinName = getCoinName(1);
                        mCoinID=getCoinId(1);
                        break;
                    case 1:
                        setSelected(TabLtcAddress);
                        mCoinName = getCoinName(2);
                        mCoinID=getCoinId(2);
                        break;
                    case 2:
                        setSelected(TabYtfAddress);
                        mCoinName = getCoinName(3);
                        mCoinID=getCoinId(3);
                        break;
                }
            }
        });

        // Highlights the BTC button to match the pager's initial item 0.
        setSelected(TabBtcAddress);
    }

    private void initData() {
        setOptionShow(true);
    }

    /**
     * 根据tab获取coinid
     */
    public int getCoinId(int tab) {
        // Tab 4 returns the ANS id, which the handler never sets, so it stays 0. Any unknown tab
        // also yields 0.
        switch (tab) {
            case 1:
                return mBtcID;
            case 2:
                return mLtcID;
            case 3:
                return mYtfID;
            case 4:
                return mAnsID;
        }
        return 0;
    }

    /**
     * 根据tab获取CoinName
     */
    public String getCoinName(int tab) {
        // Any tab outside 1 to 4 falls back to this local value, an empty string.
        String mCoinName = "";
        switch (tab) {
            case 1:
                return mBtcName;
            case 2:
                return mLtcName;
            case 3:
                return mYtfName;
            case 4:
                return mAnsName;
        }
        return mCoinName;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil treats as too fast are dropped before any tab switch happens.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.text_btc:
                setSelected(TabBtcAddress);
                // 界面显示改变
                mViewPager.setCurrentItem(0);
                mCoinName = getCoinName(1);
                break;
            case R.id.text_ltc:
                setSelected(TabLtcAddress);
                // 界面显示改变
                mViewPager.setCurrentItem(1);
                mCoinName = getCoinName(2);
                break;
            case R.id.text_ytf:
                setSelected(TabYtfAddress);
                // 界面显示改变
                mViewPager.setCurrentItem(2);
                mCoinName = getCoinName(3);
                break;
            // Tapping the background container hides the soft keyboard for the tapped view's
            // window.
            case R.id.layout_container:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    private void setSelected(int type) {
        // Only the button whose tab number equals type is marked selected. The ANS button is never
        // included, so it is never highlighted.
        mBtc.setSelected(type == TabBtcAddress);
        mLtc.setSelected(type == TabLtcAddress);
        mYtf.setSelected(type == TabYtfAddress);
    }

    /**
     * Sizes the underline to one third of the screen width. onPageScrolled reuses screenWidth to
     * position it.
     */
    private void initTabLine() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
        lp.width = screenWidth / 3;
        mTabLine.setLayoutParams(lp);
    }

    /**
     * Shows the loading dialog and builds the coin list request; the handler dismisses the dialog
     * when the result message arrives.
     */
    public JsonObjectRequest getCoinMsg() {
        mLoading.show();
        // A TreeMap keeps parameters in key order, so the signature and the query string built
        // from the same map see the same order; here the map is empty.
        params = new TreeMap<String, String>();
        String toKen = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil instance = NetUtil.getInstance();
        // The query string comes from the same params map that was signed.
        url = instance.getUrl(String.format("/app/v1/getCoinList.shtml?%s", NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(toKen, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The data array is parsed only on code 200. Each entry becomes a
                    // ChargeCoinModel appended to mModel, which is never cleared, so a repeat
                    // request after login appends a second copy.
                    if (response.getInt("code") == 200) {
                        JSONArray jsonArray = new JSONArray(response.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ChargeCoinModel model = new ChargeCoinModel();
                            model.setId(jsonObject.getInt("coinid"));
                            model.setName(jsonObject.getString("coinname"));
                            model.setShortname(jsonObject.getString("shortname"));
                            mModel.add(model);
                        }
                    }
                    // A what=1 message is posted for every parsed response, not only on success,
                    // so the handler can dismiss loading and react to the code. If reading code or
                    // data throws, the catch only logs it and no message is sent.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    Bundle b = new Bundle();
                    b.putInt("code", response.getInt("code"));
                    b.putString("msg", response.optString("msg"));
                    message.setData(b);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Network errors are passed to VolleyErrorHelper with the same handler; their
                // message codes land in the default branch below.
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // Applies the shared retry policy before the request is returned for queueing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Runs on the main thread. Every message first dismisses the loading dialog if it is showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                        // For each entry, the short name selects the tab it fills. With duplicate
                        // entries, the last match for a short name wins. A BTC match also becomes
                        // the current coin, because the BTC tab is the page shown first.
                        if (mModel != null) {
                            for (int i = 0; i < mModel.size(); i++) {
                                ChargeCoinModel model = mModel.get(i);
                                if (model.getShortname().equals("BTC")) {
                                    mBtcID = model.getId();
                                    mBtcName = model.getName();
                                    mCoinName = model.getName();
                                    mCoinID = model.getId();
                                } else if (model.getShortname().equals("LTC")) {
                                    mLtcID = model.getId();
                                    mLtcName = model.getName();
                                } else if (model.getShortname().equals("ETC")) {
                                    mYtfID = model.getId();
                                    mYtfName = model.getName();
                                } else if (model.getShortname().equals("ANS")) {
                                }
                            }
                            // Only after matching are the real ids pushed into the already created
                            // fragments.
                            mAddressBtcFragment.updateData(mBtcID);
                            mAddressLtcFragment.updateData(mLtcID);
                            mAddressYtfFragment.updateData(mYtfID);
                        }
                    } else if (bundle1.getInt("code") == 401 || bundle1.getInt("code") == 402) {
                        ToastUtil.show(mContext, bundle1.getString("msg"));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(WalletAddressActivity.this, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, bundle1.getString("msg"));
                    }
                    break;
                default:
                    // Any other what value is handed to NetRequest.showLoading along with the
                    // context.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };
    /**
     * Filled nowhere in this class after initView creates it empty; mHandler reads it.
     */
    private List<CoinAddressListModel> mCoinTypeModel;
    /**
     * Unlike handler, code 200 here takes the BTC, LTC and ETC ids by position from the first
     * three list entries, and 401 or 402 finishes the activity instead of opening login.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    if (bundle.getInt("code") == 200) {
                        if (mCoinTypeModel != null && mCoinTypeModel.size() > 0) {
                            for (int i = 0; i < mCoinTypeModel.size(); i++) {
                                mBtcID = mCoinTypeModel.get(0).getId();
                                mLtcID = mCoinTypeModel.get(1).getId();
                                mYtfID = mCoinTypeModel.get(2).getId();
                            }
                        }
                    } else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        finish();
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
                case 1:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") != 200) {
                        ToastUtil.show(mContext, bundle1.getString("msg"));
                    }
                    break;
                default:
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login started from the handler uses 10005; any other result code leaves the
        // data as it is.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                mRequestQueue.add(getCoinMsg());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping the queue halts dispatch, so no further responses are delivered to this
            // activity's handler after it is destroyed.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}

/*
 * Shows a three-page wallet address screen, one CoinAddressFragment per coin, switched by a row of
 * tab buttons or by swiping a ViewPager, with an underline image that follows the swipe. On
 * creation it queues a signed getCoinList request; the response fills mModel, then posts message 1
 * to handler. That handler matches each coin's shortname to set the per-coin ids and names, and
 * pushes the ids into the three fragments. The fragments start with id 0, since the ids are only
 * known after that response. A 401 or 402 reply resets the login and opens LoginActivity with
 * request code 10005, and a successful return from it queues the coin request again.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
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
 * 钱包地址管理的activity
 */
public class WalletAddressNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context mContext;

    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ImageView mTabLine;
    /**
     * 屏幕宽度
     */
    private int screenWidth;

    public String mBtcAddressStr;
    private String mLtcAddressStr;
    private String mYtfAddressStr;
    private String mAnsAddressStr;

    private Button mBtc;
    private Button mLtc;
    private Button mYtf;
    private Button mAns;

    private LinearLayout mLayContainer;
    private CoinAddressFragment mAddressBtcFragment;

    private CoinAddressFragment mAddressLtcFragment;

    private CoinAddressFragment mAddressYtfFragment;

    /**
     * Tab keys passed to setSelected and used as the 1-based index of getCoinId and getCoinName;
     * page position p maps to key p+1, and setSelected compares only against the first three keys.
     */
    private int TabBtcAddress = 1;
    private int TabLtcAddress = 2;
    private int TabYtfAddress = 3;
    private int TabAnsAddress = 4;

    /**
     * Coins parsed from the getCoinList response, appended on each successful reply and then
     * scanned by handler.
     */
    private List<ChargeCoinModel> mModel;
    private List<CoinAddressListModel> mCoinTypeModel;

    private Loading mLoading;

    private RequestQueue mRequestQueue;

    /**
     * 比特币的id
     */
    public int mBtcID;
    /**
     * 莱特币的id
     */
    public int mLtcID;
    /**
     * 以太币的id
     */
    public int mYtfID;

    /**
     * 小蚁币的id
     */
    public int mAnsID;

    /**
     * 比特币的名字
     */
    public String mBtcName = "比特币";
    /**
     * 莱特币的名字
     */
    public String mLtcName = "莱特币";
    /**
     * 以太币的名字
     */
    public String mYtfName = "以太经典";
    /**
     * 小蚁币的名字
     */
    public String mAnsName = "小蚁股";

    /**
     * 币的名称
     */
    public String mCoinName;

    /**
     * 币的ID
     */
    public int mCoinID = 0;

    private Intent mIntent = null;
    /**
     * Scratch fields reused by getCoinMsg; each call replaces them, so they hold only the latest
     * request.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * A fresh Bundle is created before each fragment in initView so the three fragments never
     * share one arguments object.
     */
    private Bundle mBundle;

    public static String COIN_ID = "COIN_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinaddress_manange);
        mContext = this;
        // The queue must exist before initView, which queues the first coin request.
        mRequestQueue = Volley.newRequestQueue(mContext);

        initView();
        initData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10005 is the request code handler uses when it opens LoginActivity after a 401 or 402;
        // only a successful login reloads the coin list.
        if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
            mRequestQueue.add(getCoinMsg());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further queued requests are processed
        // once the activity is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        mBtc = (Button) findViewById(R.id.text_btc);
        mLtc = (Button) findViewById(R.id.text_ltc);
        mYtf = (Button) findViewById(R.id.text_ytf);
        mAns = (Button) findViewById(R.id.text_ans);
        mTabLine = (ImageView) findViewById(R.id.id_tab_line);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLayContainer = (LinearLayout) findViewById(R.id.layout_container);


        mBtc.setOnClickListener(this);
        mLtc.setOnClickListener(this);
        mYtf.setOnClickListener(this);
        mAns.setOnClickListener(this);
        mLayContainer.setOnClickListener(this);

        // Loading must be built before getCoinMsg, which calls mLoading.show() straight away.
        mLoading = new Loading(mContext, R.style.Transparent2);
        // The request is asynchronous; Volley delivers its callback on the main thread after
        // initView returns, by which time mModel and the fragments below exist.
        mRequestQueue.add(getCoinMsg());

        setBackShow(true);
        // Must run after mTabLine is bound; it sets screenWidth, which onPageScrolled uses.
        initTabLine();

        setBarTitle(getResources().getString(R.string.text_wallet_address_manange));
        mModel = new ArrayList<>();
        mCoinTypeModel = new ArrayList<>();

        // Page positions 0, 1 and 2 hold the first, second and third fragment; onPageSelected and
        // onClick rely on this order.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        mAddressBtcFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        // mBtcID is still 0 here because the coin list has not arrived; handler later calls
        // updateData with the real id.
        mBundle.putInt("id", mBtcID);
        mAddressBtcFragment.setArguments(mBundle);
        fragments.add(mAddressBtcFragment);

        mAddressLtcFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        mBundle.putInt("id", mLtcID);
        mAddressLtcFragment.setArguments(mBundle);
        fragments.add(mAddressLtcFragment);

        mAddressYtfFragment = new CoinAddressFragment();
        mBundle = new Bundle();
        mBundle.putInt("id", mYtfID);
        mAddressYtfFragment.setArguments(mBundle);
        fragments.add(mAddressYtfFragment);


        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 keeps all three pages in memory when they are off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine.getLayoutParams();
                // Offset is (position + fraction) times a third of the width: for screenWidth
                // 1080, halfway from page 1 gives (1 + 0.5) * 360 = 540 px.
                lp.leftMargin = (int) ((arg1 + arg0) * screenWidth / 3f);
                mTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Position p selects tab key p+1 with the matching coin name and id, so mCoinName
                // and mCoinID follow swipes.
                switch (arg0) {
                    case 0:
                        setSelected(TabBtcAddress);
                        mCoinName = getCoinName(1);
                        mCoinID = getCoinId(1);
                        break;
                    case 1:
                        setSelected(TabLtcAddress);
                        mCoinName = getCoinName(2);
                        mCoinID = getCoinId(2);
                        break;
                    case 2:
                        setSelected(TabYtfAddress);
                        mCoinName = getCoinName(3);
                        mCoinID = getCoinId(3);
                        break;
                    default:
                        break;
                }
            }
        });
        setSelected(TabBtcAddress);
    }

    private void initData() {
        setOptionShow(true);
    }

    /**
     * Pushes the current ids into the three fragments, the same refresh handler does after parsing
     * the coin list.
     */
    public void updateAddress() {
        mAddressBtcFragment.updateData(mBtcID);
        mAddressLtcFragment.updateData(mLtcID);
        mAddressYtfFragment.updateData(mYtfID);
    }


    /**
     * Index is a 1-based tab key; any other value, including 0, returns 0. For example
     * getCoinId(2) returns mLtcID, which stays 0 until the coin list arrives.
     */
    public int getCoinId(int index) {
        int coinId = 0;
        switch (index) {
            case 1:
                coinId = mBtcID;
                break;
            case 2:
                coinId = mLtcID;
                break;
            case 3:
                coinId = mYtfID;
                break;
            case 4:
                coinId = mAnsID;
                break;
            default:
                break;
        }

        return coinId;
    }

    /**
     * Uses the same 1-based key as getCoinId, and unknown keys give an empty string. Names start
     * as built-in defaults and are replaced by server names for BTC, LTC and ETC.
     */
    public String getCoinName(int index) {
        String coinName = "";
        switch (index) {
            case 1:
                coinName = mBtcName;
                break;
            case 2:
                coinName = mLtcName;
                break;
            case 3:
                coinName = mYtfName;
                break;
            case 4:
                coinName = mAnsName;
                break;
            default:
                break;
        }

        return coinName;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil judges too soon after the previous one are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Tab buttons set mCoinName here; mCoinID is set by onPageSelected only when
            // setCurrentItem actually changes the page.
            case R.id.text_btc:
                setSelected(TabBtcAddress);
                mViewPager.setCurrentItem(0);
                mCoinName = getCoinName(1);
                break;
            case R.id.text_ltc:
                setSelected(TabLtcAddress);
                mViewPager.setCurrentItem(1);
                mCoinName = getCoinName(2);
                break;
            case R.id.text_ytf:
                setSelected(TabYtfAddress);
                mViewPager.setCurrentItem(2);
                mCoinName = getCoinName(3);
                break;
            // Tapping the container hides the soft keyboard using the tapped view's window token.
            case R.id.layout_container:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Marks only the button matching the given tab key as selected; any key outside 1 to 3 clears
     * all three.
     */
    private void setSelected(int TabAdnex) {
        mBtc.setSelected(TabAdnex == TabBtcAddress ? true : false);
        mLtc.setSelected(TabAdnex == TabLtcAddress ? true : false);
        mYtf.setSelected(TabAdnex == TabYtfAddress ? true : false);
    }

    private void initTabLine() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager()
                .getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
                .getLayoutParams();
        // The underline is one third of the screen wide, matching the three pages.
        lp.width = screenWidth / 3;
        mTabLine.setLayoutParams(lp);
    }


    /**
     * Builds the coin list request without queueing it; callers pass the result to
     * mRequestQueue.add. It shows the loading dialog at build time, and handler dismisses it when
     * a result message arrives.
     */
    public JsonObjectRequest getCoinMsg() {
        mLoading.show();
        // The map is empty and is used both for signing and for the query string, so both describe
        // the same parameters.
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance()
                .getAccessKey(), UserInfoModel.getInstance().getSecretKey(),
                params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl(String.format("/app/v1/getCoinList.shtml?%s",
                NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel
                .getInstance().getAccessKey(), 1, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a 200 reply adds coins, but a message carrying the code is posted for
                    // any code, and handler decides what to show.
                    if (response.getInt("code") == 200) {
                        JSONArray data = new JSONArray(response.getString("data"));
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            ChargeCoinModel coin = new ChargeCoinModel();
                            coin.setId(obj.getInt("coinid"));
                            coin.setName(obj.getString("coinname"));
                            coin.setShortname(obj.getString("shortname"));


                            // Entries are appended to what mModel already holds; with repeated
                            // shortnames, the later entry's id and name win in handler's scan.
                            mModel.add(coin);
                        }
                    }

                    // what = 1 selects the coin list branch in handler, which moves the id updates
                    // onto its message handling.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getInt("code"));
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e("TAG", arg0.getMessage(), arg0);
                // Error handling is passed to VolleyErrorHelper with handler as the target for its
                // messages.
                VolleyErrorHelper.doError(handler, arg0);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * Case 0 reads ids by list position from mCoinTypeModel rather than by shortname, and on 401
     * or 402 it resets the login and closes the activity instead of opening the login screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case 0: {
                    Bundle data = msg.getData();
                    if (data.getInt("code") == 200) {

                        if (mCoinTypeModel != null && mCoinTypeModel.size() > 0) {
                            for (int i = 0; i < mCoinTypeModel.size(); i++) {
                                mBtcID = mCoinTypeModel.get(0).getId();
                                mLtcID = mCoinTypeModel.get(1).getId();
                                mYtfID = mCoinTypeModel.get(2).getId();

                            }

                        }
                    } else if (data.getInt("code") == 401
                            || data.getInt("code") == 402) {
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, data.getString("msg"));
                        finish();
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                }
                case 1: {
                    Bundle data = msg.getData();
                    if (data.getInt("code") != 200) {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                }

                default:
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }

    };

    /**
     * Receives the coin list result (what = 1) from getCoinMsg along with error codes, and
     * dismisses the loading dialog from getCoinMsg before handling any message.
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
                    Bundle data = msg.getData();
                    if (data.getInt("code") == 200) {

                        if (mModel != null) {
                            for (int i = 0; i < mModel.size(); i++) {
                                ChargeCoinModel coin = mModel.get(i);
                                // Matching is by shortname: BTC, LTC and ETC fill the three page
                                // slots, BTC also becomes the current coin, and ANS or any other
                                // shortname changes nothing.
                                if (coin.getShortname().equals("BTC")) {
                                    mBtcID = coin.getId();
                                    mBtcName = coin.getName();
                                    mCoinName = coin.getName();
                                    mCoinID = coin.getId();
                                } else if (coin.getShortname().equals("LTC")) {
                                    mLtcID = coin.getId();
                                    mLtcName = coin.getName();
                                } else if (coin.getShortname().equals("ETC")) {
                                    mYtfID = coin.getId();
                                    mYtfName = coin.getName();
                                } else if (coin.getShortname().equals("ANS")) {

                                }
                            }
                            // The refresh runs after the whole list is scanned, so each fragment
                            // gets the final id for its coin.
                            mAddressBtcFragment.updateData(mBtcID);
                            mAddressLtcFragment.updateData(mLtcID);
                            mAddressYtfFragment.updateData(mYtfID);
                        }
                    } else if (data.getInt("code") == 401
                            || data.getInt("code") == 402) {
                        ToastUtil.show(mContext, data.getString("msg"));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        // The result returns to onActivityResult with code 10005, which reloads
                        // the list on success.
                        startActivityForResult(mIntent, 10005);
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"));
                    }
                    break;
                default:
                    // Any other what value is passed to NetRequest.showLoading along with the
                    // context.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;
            }
        }

    };
}

/*
 * Shows the user's withdrawal addresses for one coin at a time and lets the user switch coins from
 * a drop-down under the title bar. On create it queues a signed request for the coin list; that
 * response fills mModel and posts message 1 to the handler. The handler then picks the first coin,
 * queues the address request for it and makes the title open the coin picker. The address response
 * fills mCoinAddresssModel and posts message 2, which refreshes the list adapter. Tapping an
 * address opens the delete screen and the add buttons open the add screen; a RESULT_OK from either
 * clears the list and reloads it for the coin held in mCoinID.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.quarito.app.newadd.adapter.NewCoinChargeAdapter;
import com.quarito.app.newadd.model.ChargeCoinModel;
import com.quarito.app.newadd.model.CoinAddressListModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ScreenUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：  /app/v1/GetUserVWAddress.shtml		提现地址管理（列表页）
 */
public class CoinAddressActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListview;
    private LinearLayout mToAddAddress;
    private LinearLayout mRightAdd;
    private TextView mRightText;
    private Intent mIntent = null;
    private JsonObjectRequest jsonObjectRequest;
    private String url;
    /**
     * Rebuilt as a new TreeMap by each request builder, so its keys iterate in sorted order when
     * the same map is handed to SignUtil.signkey and to NUtil.getParams.
     */
    private SortedMap<String, String> params;
    private Context mContext;
    private Loading mLoading;
    /**
     * Backing list shared with mAdapter; it is filled and cleared in place and never replaced, so
     * the adapter sees changes once notifyDataSetChanged is called.
     */
    private List<CoinAddressListModel> mCoinAddresssModel;
    /**
     * Coins offered in the picker, filled by getCoinMsg; the handler takes index 0 from it and the
     * popup indexes it by the tapped position.
     */
    private List<ChargeCoinModel> mModel;
    /**
     * Coin currently shown; each reload and the add screen use this id as a string, and it stays 0
     * until a coin list with at least one entry arrives.
     */
    private int mCoinID;
    private String mCoinShortName;
    private String mCoinName;
    private CoinAddressAdapter mAdapter;


    /**
     * 状态处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // what 1 is posted after the coin list response and what 2 after an address list
            // response; both carry the server code in the bundle.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    if (bundle.getInt("code") == 200) {
                        // With an empty coin list nothing is selected and no address request is
                        // queued, so the screen stays empty with mCoinID at 0.
                        if (mModel!=null && mModel.size() > 0){
                            mCoinID = mModel.get(0).getId(); // 默认取第一个币种的id
                            mCoinShortName = mModel.get(0).getShortname(); // 默认取第一个币种的shortname
                            mCoinName = mModel.get(0).getName(); // 默认取第一个币种的name
                            BaseApplication.getHttpQueues().add(getCoinAddress(mModel.get(0).getId() + ""));

                            // The title doubles as the coin picker: tapping it opens
                            // showPopupWindow anchored to the tapped view.
                            setBarTitle(mCoinName + "地址2222", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPopupWindow(v);
                                }
                            });
                        }

                    } else if(bundle.getInt("code") == 401 || bundle.getInt("code") == 402){
                        UserInfoModel.getInstance().resetLogin();
                        ToastUtil.show(mContext, bundle.getString("msg"));
                        finish();
                    }else{
                        ToastUtil.show(mContext,bundle.getString("msg"));
                    }
                    break;
                case 2:
                    Bundle bundle1 = msg.getData();
                    if (bundle1.getInt("code") == 200) {
                        mAdapter.notifyDataSetChanged();
                    }else if (bundle1.getInt("code") == 401 || bundle1.getInt("code") == 402){
                        ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent,10005);
                    } else{
                        ToastUtil.show(mContext,bundle1.getString("msg"));
                    }
                    break;
                default:
                    // Any other what value is passed, together with that value, to
                    // NetRequest.showLoading.
                    NetRequest.showLoading(mContext, null, msg.what);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_address);
        mContext = this;
        initView();

    }

    /**
     * The lists are created before the adapter and the adapter before the first request is queued,
     * because the response callbacks write straight into mModel and mCoinAddresssModel.
     */
    private void initView() {
        mListview = (ListView)findViewById(R.id.coin_address_list);
        mToAddAddress = (LinearLayout)findViewById(R.id.lay_to_add_address);
        mRightAdd = (LinearLayout)findViewById(R.id.ll_right_add);
        mRightText = (TextView)findViewById(R.id.tv_right_add);
        mRightText.setText(getResources().getString(R.string.text_add_));
        mRightAdd.setVisibility(View.VISIBLE);

        mRightAdd.setOnClickListener(this);
        mToAddAddress.setOnClickListener(this);
        mModel=new ArrayList<>();
        mCoinAddresssModel=new ArrayList<>();
        mLoading = new Loading(mContext, R.style.Transparent2);
        mAdapter = new CoinAddressAdapter(mContext, mCoinAddresssModel);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView<?> parent , View view , int position , long id){
                // 点击进入删除
                mIntent = new Intent(mContext, DeleteCoinAddressActivity.class);
                // The delete screen gets the remark, the address and the id as a string; request
                // 10005 makes its RESULT_OK reload this list.
                mIntent.putExtra("CoinName", mCoinAddresssModel.get(position).getRemark());
                mIntent.putExtra("CoinAddress", mCoinAddresssModel.get(position).getAddress());
                mIntent.putExtra("id", String.valueOf(mCoinAddresssModel.get(position).getId()));
                startActivityForResult(mIntent, 10005);

            }
        });

        // Only the coin list is fetched here; the address list follows from the handler once a
        // coin is known.
        BaseApplication.getHttpQueues().add(getCoinMsg());
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickUtil's window are ignored so the add screen is not opened
        // twice.
        if (ClickUtil.isFastClick())
            return;
        switch (v.getId()){
            // Both add controls open the same screen with the current coin id and name; request
            // code 200 marks the return from adding.
            case R.id.lay_to_add_address:
                // 跳转至添加提现地址页
                mIntent = new Intent(mContext,AddCoinAddressActivity.class);
                mIntent.putExtra("id",mCoinID+"");
                mIntent.putExtra("name",mCoinName);
                startActivityForResult(mIntent, 200);
                break;
            case R.id.ll_right_add:
                // 跳转至添加提现地址页
                mIntent = new Intent(mContext,AddCoinAddressActivity.class);
                mIntent.putExtra("id",mCoinID+"");
                mIntent.putExtra("name",mCoinName);
                startActivityForResult(mIntent, 200);
                break;
        }
    }

    /**
     * 获取币种
     */
    public JsonObjectRequest getCoinMsg() {
        // The loading dialog is shown when the request is built, not when it is sent;
        // handleMessage dismisses it.
        mLoading.show();
        params = new TreeMap<String, String>();
        // 签名
        String sig = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/getCoinList.shtml?%s", NUtil.getParams(params)));
        Log.e("获取币种列表的url是", url);
        jsonObjectRequest = new CookieJsonRequest(sig, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // data is read as a string and then parsed into a JSONArray of coin objects.
                    if (response.getInt("code")==200){
                        // 成功
                        JSONArray array = new JSONArray(response.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ChargeCoinModel chargeCoinModel = new ChargeCoinModel();
                            chargeCoinModel.setId(object.getInt("coinid"));// 主键id
                            chargeCoinModel.setName(object.getString("coinname"));// 币种名称
                            chargeCoinModel.setShortname(object.getString("shortname"));// 简写
                            // Entries with coinType 1 are skipped; every other coin is appended to
                            // mModel without clearing it first, and only initView queues this
                            // request.
                            if (object.getInt("coinType")!=1){
                                mModel.add(chargeCoinModel);
                            }
                        }
                    }
                    // The message is posted for any code, not only 200, so the handler chooses
                    // between success, login expiry and a toast; a JSON exception skips it and the
                    // loading dialog is not dismissed.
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
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Network failures reach the same handler through VolleyErrorHelper.doError.
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    /**
     * 获取虚拟提现地址列表
     */
    public JsonObjectRequest getCoinAddress(String id) {
        params = new TreeMap<String, String>();
        // The coin id goes through NUtil.encryptPar before it enters both the signature and the
        // query string.
        params.put("coinid", NUtil.encryptPar(id));
        // 签名
        String sig = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/GetUserVWAddress.shtml?%s", NUtil.getParams(params)));
        Log.e("获取用户虚拟提现地址列表url是", url);
        jsonObjectRequest = new CookieJsonRequest(sig, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code")==200){
                        // 成功
                        JSONArray array = new JSONArray(response.getString("data"));
                        // Rows are appended, so callers that reload clear mCoinAddresssModel
                        // first, as the popup and onActivityResult do.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            CoinAddressListModel coinAddressListModel = new CoinAddressListModel();
                            // fremark fills name, shortname and remark; the remark is what the
                            // delete screen receives as CoinName.
                            coinAddressListModel.setId(object.getInt("fid"));// 主键id
                            coinAddressListModel.setName(object.getString("fremark"));
                            coinAddressListModel.setShortname(object.getString("fremark"));
                            coinAddressListModel.setAddress(object.getString("fadderess"));
                            coinAddressListModel.setRemark(object.getString("fremark"));
                            coinAddressListModel.setAddress(object.getString("fadderess"));
                            mCoinAddresssModel.add(coinAddressListModel);
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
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
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Width used for the popup offset; reset to 110 dp on each showPopupWindow call and later
     * overwritten with the measured width once the content lays out.
     */
    private int popupWidth;

    /**
     * Builds a new focusable popup listing mModel each time the title is tapped.
     */
    private void showPopupWindow(View view) {

        popupWidth = ScreenUtil.dip2px(mContext, 110f);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_lay_kline, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.kline_list);
        NewCoinChargeAdapter adapter = new NewCoinChargeAdapter(mContext,mModel,"地址+111");
        mListView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a coin empties the address list at once so the old coin's rows vanish
                // while the new request runs, and the three coin fields are updated before the
                // request is built from mCoinID.
                mCoinAddresssModel.clear();
                mAdapter.notifyDataSetChanged();
                mCoinID = mModel.get(position).getId();
                mCoinShortName=mModel.get(position).getShortname();
                mCoinName=mModel.get(position).getName();
                BaseApplication.getHttpQueues().add(getCoinAddress(mCoinID + ""));
                // The title is set again with a new listener so the picker keeps opening from the
                // title after a switch.
                setBarTitle(mCoinName + "地址xxx", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow(v);
                    }
                });
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_bank_abc));
        //contentView为popupwindow的布局
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the width is read once
                // per popup.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取popupWindow的宽
                popupWidth = contentView.getWidth();

            }
        });
        int width = view.getWidth();
        // The offset uses popupWidth as it is at this call, the 110 dp value, since layout has not
        // run yet: with a 330 px popup and a 200 px anchor it is -(165 - 100) + 25 = -40, centring
        // the popup under the anchor and then moving it 25 px right.
        popupWindow.showAsDropDown(view, -(popupWidth / 2 - width / 2) + 25, 0);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 comes back from the add screen and 10005 from the delete screen or from the login
        // screen opened on 401/402; both clear and reload the current coin's addresses, and any
        // other result, such as a cancel, leaves the list as it is.
        if(requestCode == 200 && resultCode == RESULT_OK){
            // 添加页面回调结果
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            // 获取地址
            BaseApplication.getHttpQueues().add(getCoinAddress(mCoinID + ""));
        }else if(requestCode == 10005 && resultCode == RESULT_OK){
            // 删除页面回调结果 重新进入地址列表
            mCoinAddresssModel.clear();
            mAdapter.notifyDataSetChanged();
            // 获取地址
            BaseApplication.getHttpQueues().add(getCoinAddress(mCoinID + ""));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows a table of per-coin limits for each VIP level and lets a user who is not yet at level 6
 * buy level 6 with a trade password. On creation, initView builds the views, starts an
 * asynchronous xUtils request that fills the limit list, and sets up the buy button from the
 * intent's price extra and the user's current level. initData attaches the click flow: a PayDialog
 * collects the password, and its MD5 hash is sent by a Volley request built in CommitCrashMsg. The
 * response reaches the handler, which updates the button, the loading toast and the shared
 * UserInfoModel. The fields mCanbuy, mData, url and params are shared state that several methods
 * overwrite.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.hallcoin.dialog.PayDialog;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.adapter.Vip_limit_list_adapter;
import com.quarito.app.newadd.model.VipMsgModel;
import com.quarito.app.newadd.model.Vip_Limit;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VIPActivity extends BaseActivity{

    private Context mContext;
    private VipMsgModel mData;

    private Button mBuy;
    private TextView mtextPrice;

    /**
     * Gates the buy click. It is cleared when the user is already at level 6 or after a purchase
     * succeeds, and it starts out true.
     */
    private boolean mCanbuy = true;

    private Vip_limit_list_adapter adapter;

    private LoadToast mLoadToast;

    private Intent mIntent = null;

    /**
     * This same list instance is passed to the adapter. queryVipLevel appends to it in place and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Vip_Limit> vip_limits= new ArrayList<>();

    private LinearLayout buy_vip_remark;

    private RecyclerView r1_class_rule_list;

    /**
     * url and params are overwritten by each request builder, so they only hold the values of the
     * most recent request.
     */
    private String url;
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Every
     * message dismisses the loading view before its code is examined.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            dismissLoading();
            switch (msg.what){
                case 0:
                    Bundle bundle = msg.getData();
                    // A code of 200 means the purchase went through. Setting the local level to 6
                    // makes initView show the already-bought state the next time this screen
                    // opens.
                    if(bundle.getInt("code") == 200){
                        //等级设置成功
                        mLoadToast.success();
                        mCanbuy = false;
                        mBuy.setBackgroundColor(getResources().getColor(R.color.gray));
                        JsonParser parser = new JsonParser();
                        JsonObject o = (JsonObject)parser.parse(mData.getVipLevel());
                        UserInfoModel.getInstance().getM_userInfo().setVip(6);
                    }else if(bundle.getInt("code") == 401 || bundle.getInt("code") == 402 ){
                        mLoadToast.error();
                        ToastUtil.show(mContext,getResources().getString(R.string.exit_tip));

                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else {
                        mLoadToast.error();
                        ToastUtil.show(mContext,bundle.getString("msg"));
                    }
                    break;
                // Same code handling as case 0, except that success turns the button green and
                // leaves mCanbuy and the user's level unchanged.
                case 1:
                    Bundle bundle1 = msg.getData();
                    if(bundle1.getInt("code") == 200){
                        //等级设置成功
                        mLoadToast.success();
                        mBuy.setBackgroundColor(getResources().getColor(R.color.text_green));
                        JsonParser parser = new JsonParser();
                        JsonObject o = (JsonObject)parser.parse(mData.getVipLevel());
                    }else if(bundle1.getInt("code") == 401 || bundle1.getInt("code") == 402 ){
                        mLoadToast.error();
                        ToastUtil.show(mContext,getResources().getString(R.string.exit_tip));
                        UserInfoModel.getInstance().resetLogin();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, 10005);
                    }else {
                        mLoadToast.error();
                        ToastUtil.show(mContext,bundle1.getString("msg"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip1);
        mContext = this;
        initView();
        initData();
    }

    private void initView(){
        mData = new VipMsgModel();
        mLoadToast = new LoadToast(mContext);
        mLoadToast.setText(getResources().getString(R.string.text_is_upload));
        mLoadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        mLoadToast.setProgressColor(getResources().getColor(R.color.Main));
        mLoadToast.setTextColor(getResources().getColor(R.color.white));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // Moves the toast down by a quarter of the screen height, for example 480 px on a 1920 px
        // tall display.
        mLoadToast.setTranslationY(height/4);

        mBuy = (Button) findViewById(R.id.btn_buy_vip);
        mtextPrice = (TextView)findViewById(R.id.text_price);
        buy_vip_remark = (LinearLayout)findViewById(R.id.buy_vip_remark);

        r1_class_rule_list = (RecyclerView)findViewById(R.id.r1_class_rule_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(VIPActivity.this);
        // The rule list scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        r1_class_rule_list.setLayoutManager(layoutManager);
        adapter = new Vip_limit_list_adapter(mContext,vip_limits);
        r1_class_rule_list.setAdapter(adapter);

        // Returns immediately; the list fills in later when the network callback runs.
        queryVipLevel();

        String buy_vip_price = getIntent().getStringExtra("buy_vip_price");
        mtextPrice.setText(buy_vip_price);

        setBarTitle(mContext.getResources().getString(R.string.text_level_rule));
        // There are three outcomes. A user below level 6 with a non-empty price gets the enabled
        // green button. A user below level 6 without a price keeps the layout's default button,
        // although mCanbuy stays at its initial true. A level-6 user gets a greyed "already
        // bought" button with buying disabled.
        if(UserInfoModel.getInstance().getM_userInfo().getVip() != 6){
            if(!StringUtil.isEmpty(buy_vip_price)){
                buy_vip_remark.setVisibility(View.VISIBLE);
                mBuy.setBackgroundResource(R.drawable.button_2raius_green_gray);
                mBuy.setText(mContext.getResources().getString(R.string.text_vip_buybuybuy));
                mBuy.setTextColor(mContext.getResources().getColor(R.color.white));
                mCanbuy = true;
            }
        }else {
            //不能购买

            buy_vip_remark.setVisibility(View.VISIBLE);
            mBuy.setText(mContext.getResources().getString(R.string.text_vip6_have_buy));
            mBuy.setBackgroundResource(R.drawable.button_2raius_noclick_gray);
            mBuy.setTextColor(mContext.getResources().getColor(R.color.vip6_text_have_buy_color));
            mCanbuy = false;
        }

    }

    public void queryVipLevel(){
        // The request is sent with an empty parameter map.
        url = NetUtil.getUrl("/app/v2/getVipLevel");
        params  =  new TreeMap<>();
        RequestParams rquestParams =  RequestUtil.getRquestParams("/app/v2/getVipLevel",params);
        x.http().post(rquestParams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject( result);
                    // The data object is expected to map each coin name to a JSON array of values
                    // indexed by level 0 to 6, and every value must be an array for the cast below
                    // to succeed.
                    if(jobj.getInt("code")==200) {
                        JSONObject jsonObj = jobj.getJSONObject("data");
                        mData.setVipLevel(jsonObj.toString());
                        Iterator<String> sIterator = jsonObj.keys();
                        while(sIterator.hasNext()) {
                            // 获得key
                            String key = sIterator.next();
                            JSONArray value= (JSONArray) jsonObj.get(key);

                            Vip_Limit vip_limit = new Vip_Limit();
                            vip_limit.setCoinName(key);
                            // The array position decides the level: with seven entries, index 3
                            // goes to vip3. Entries past index 6 are ignored.
                            for(int i = 0; i< value.length() ;i++){
                                String vip_value = value.getString(i);
                                if(i == 0){
                                    vip_limit.setVip0(vip_value);
                                }else if(1 == i){
                                    vip_limit.setVip1(vip_value);
                                }else if(2 == i){
                                    vip_limit.setVip2(vip_value);
                                }else if(3 == i){
                                    vip_limit.setVip3(vip_value);
                                }else if(4 == i){
                                    vip_limit.setVip4(vip_value);
                                }else if(5 == i){
                                    vip_limit.setVip5(vip_value);
                                }else if(6 == i){
                                    vip_limit.setVip6(vip_value);
                                }
                            }
                            // A row is dropped only when its level-6 value is exactly the string
                            // "0.0", so a value of "0" would still be kept.
                            if(!vip_limit.getVip6().equals("0.0")) {
                                vip_limits.add(vip_limit);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the list simply stays empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }

    private void initData(){
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so that only one dialog opens.
                if (ClickUtil.isFastClick()){
                    return;
                }
                if(mCanbuy){
                    PayDialog.Builder builder = new PayDialog.Builder(mContext);
                    builder.setPositiveButton("确认",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        android.content.DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The dialog has already been dismissed, but its password
                                    // field can still be read. The hash is computed before the
                                    // length check.
                                    String input_pwd = ((PayDialog) dialog).getM_inputPwd().getText().toString();
                                    String by_md5 = MD5Util.encrypt(input_pwd);

                                    // Passwords shorter than 6 characters are rejected locally,
                                    // and no request is sent.
                                    if(input_pwd.length() < 6){
                                        ToastUtil.show(mContext,mContext.getResources().getString(R.string.please_input_correct_pwd));
                                    }else {
                                        // The request goes onto the application-wide Volley queue,
                                        // and the loading toast stays visible until the handler
                                        // dismisses it.
                                        BaseApplication.getHttpQueues().add(CommitCrashMsg(by_md5));
                                        mLoadToast.show();
                                    }
                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        android.content.DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }



    /**
     * Builds the level-6 purchase request. The hashed trade password goes into a sorted map, which
     * is signed with the user's access and secret keys using MD5. The same map is appended to the
     * URL as query parameters, and the signature and access key are handed to CookieJsonRequest.
     * Responses go to the handler as message 0, and network errors go through VolleyErrorHelper.
     */
    public JsonObjectRequest CommitCrashMsg(String pwd) {
        params  =  new TreeMap<>();
        // The TreeMap keeps keys in sorted order, which gives signkey and getParams the same
        // stable key order.
        params.put("tradePwd",pwd);
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance().getSecretKey(), params, "MD5");
        NetUtil.getInstance();
        url = NetUtil.getUrl((String.format("/app/v1/buyVIP6.shtml?%s", NUtil.getParams(params))));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    // If the code or msg key is missing, getInt or getString throws. The catch
                    // below then runs and no message reaches the handler.
                    bundle.putInt("code", response.getInt("code"));

                    // On success only the code is passed on, because the handler does not read msg
                    // for code 200.
                    if(response.getInt("code") == 200){
                        String mag = response.getString("msg");

                    }else {
                        bundle.putString("msg",response.getString("msg"));
                    }
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling is delegated to the helper, which receives this activity's
                // handler.
                VolleyErrorHelper.doError(handler, error);
            }
        });
        // The helper's retry policy is applied before the request is returned for queuing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }
}

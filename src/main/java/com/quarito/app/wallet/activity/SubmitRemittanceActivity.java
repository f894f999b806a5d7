/*
 * Collects payee details for a remittance and posts them to finishRecharge with the trade id
 * passed from RemittanceActivity. The CARD_TYPE extra chooses between a bank account and the zfb
 * account type. onCreate styles a LoadToast. initView adapts labels and prefills the payee name
 * and phone from UserInfoModel, and initData wires the submit button. A valid submit queues the
 * request built by submmitMsg and shows the toast; the Volley callbacks then post a Message to
 * handler, which chooses between success navigation, re-login and error display.
 */
package com.quarito.app.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONObject;

public class SubmitRemittanceActivity extends BaseActivity {


    /**
     * Set to this activity in onCreate; the handler and the anonymous listeners use it for
     * resources, toasts and intents.
     */
    private Context                      mContext;
    private Intent                       mIntent;
    private LinearLayout                 mLayoutContainer;
    private EditText                     mBank;
    private EditText                     mBankNumber;
    private EditText                     mUserName;
    private EditText                     mPhoneNumber;
    private Button                       mCommit;
    private TextView                     mBankType;
    private TextView                     mAcountName;
    /**
     * Shown when a request is queued; the handler ends it with success() on code 200 and with
     * error() on failures other than 401/402.
     */
    private LoadToast                    mLoadToast;
    private String                       mTypeStr;
    private String                       url;
    /**
     * Read from the CARD_TYPE extra; a missing extra gives 0, and any value other than TYPE_BANK
     * takes the zfb branch of initView.
     */
    private int                          mType    = 0; //0：bank,1:zfb
    public  int                          TYPE_BANK    = 0; //0：bank,1:zfb
    public  int                          TYPE_ZFB     = 1; //0：bank,1:zfb
    public  String                       CARD_TYPE    = "CARD_TYPE";
    public  String                       CARD_MSG     = "CARD_MSG";
    /**
     * Sent as operationid; read from the extra keyed by RemittanceActivity.TRADE_ID, and null if
     * that extra is absent.
     */
    private String                       mTradeID;
    private LinearLayout                 mBankTypeLay;
    private JsonObjectRequest            jsonObjectRequest;
    private View                         mLineBank;
    /**
     * Rebuilt by every submmitMsg call; after signing it holds the values that go into the URL
     * query.
     */
    private SortedMap<String, String>    params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_rem);

        mContext = this;
        mLoadToast = new LoadToast(mContext);
        mLoadToast.setText(getResources().getString(R.string.text_is_upload));
        mLoadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
        mLoadToast.setProgressColor(getResources().getColor(R.color.Main));
        mLoadToast.setTextColor(getResources().getColor(R.color.white));
        // Moves the toast down by a quarter of the screen height using integer division, so a 1920
        // px tall display gives 480.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        mLoadToast.setTranslationY(screenHeight / 4);

        // initView must run first, because the listeners set in initData read the views it
        // assigns.
        initView();
        initData();

    }

    private void initView() {
        mLineBank = findViewById(R.id.line_bank);
        mBankTypeLay = (LinearLayout) findViewById(R.id.bank_type_lay);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mBank = (EditText) findViewById(R.id.bank);
        mBankNumber = (EditText) findViewById(R.id.bank_number);
        mBankNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mUserName = (EditText) findViewById(R.id.user_name);
        mPhoneNumber = (EditText) findViewById(R.id.phone_number);
        mPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mCommit = (Button)findViewById(R.id.commit);
        mBankType = (TextView)findViewById(R.id.bank_type);
        mAcountName = (TextView)findViewById(R.id.acount_name);
        mTypeStr = mContext.getResources().getString(R.string.text_msgbank_type);

        setBarTitle(getResources().getString(R.string.text_sumbit_tomoneymsg));
        mType = getIntent().getIntExtra(CARD_TYPE, 0);
        mTradeID = getIntent().getStringExtra(RemittanceActivity.TRADE_ID);

        // Bank mode shows the bank type row and its divider and uses bank labels and hints.
        if(mType == TYPE_BANK){
            mBankTypeLay.setVisibility(View.VISIBLE);
            mLineBank.setVisibility(View.VISIBLE);
            mBank.setHint(getResources().getString(R.string.text_hint_ts));
            mBankType.setText(getResources().getString(R.string.text_bank_name));
            mTypeStr = getResources().getString(R.string.text_msgbank_type);
            mBankNumber.setHint(getResources().getString(R.string.text_msgbank_num));
            mAcountName.setText(getResources().getString(R.string.text_bank_owner));
            mUserName.setHint(getResources().getString(R.string.text_bank_username));
        }else{
            // zfb mode hides the bank type row and its divider and prefills mBank with the zfb
            // label, so the first submit check passes unless the user clears that field.
            mBankTypeLay.setVisibility(View.GONE);
            mLineBank.setVisibility(View.GONE);
            mTypeStr = getResources().getString(R.string.text_zfb);
            mBank.setText(getResources().getString(R.string.text_zfb));
            mBank.setHint(getResources().getString(R.string.text_zfb));
            mBankType.setText(getResources().getString(R.string.text_tomoney_num));
            mBankNumber.setHint(getResources().getString(R.string.text_insert_zfb));
            mAcountName.setText(getResources().getString(R.string.text_name));
            mUserName.setHint(getResources().getString(R.string.text_name));
            mBankNumber.setFocusable(true);
            mBankNumber.setFocusableInTouchMode(true);
        }

        //set user Info
        UserInfo user = UserInfoModel.getInstance().getM_userInfo();
        // Name and phone are prefilled from the logged-in user; a null, empty or literal "null"
        // value leaves the field blank instead.
        String userName   = user.getM_realName();
        String phone = user.getM_telephone();
        if(phone != null && !"".equals(phone) && !"null".equals(phone)) mPhoneNumber.setText(phone);
        else mPhoneNumber.setText("");
        if(userName != null && !"".equals(userName) && !"null".equals(userName)) mUserName.setText(""+userName);
        else mUserName.setText("");
    }

    private void initData(){
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order bank, number, name, phone; only the first empty field is
                // reported, and nothing is sent until all four are filled.
                String bank = mBank.getText().toString();
                String bankNumber = mBankNumber.getText().toString();
                String accountName = mUserName.getText().toString();
                String phone = mPhoneNumber.getText().toString();
                if(bank == null || "".equals(bank)){
                    ToastUtil.show(mContext,getResources().getString(R.string.text_out_bank));
                }else if(bankNumber == null || "".equals(bankNumber)){
                    // The message for a missing number depends on the mode, bank or zfb.
                    if(mType == TYPE_BANK)
                    ToastUtil.show(mContext,getResources().getString(R.string.text_insert_out_bank));
                    else
                    ToastUtil.show(mContext,getResources().getString(R.string.text_insert_zfbs));
                }else if(accountName == null || "".equals(accountName)){
                    ToastUtil.show(mContext,getResources().getString(R.string.text_insert_username));
                }else if(phone == null || "".equals(phone)) {
                    ToastUtil.show(mContext,getResources().getString(R.string.text_insert_phone));
                }else{
                    // The request is queued before the toast shows; its callbacks reach the
                    // handler later, off this click.
                    RequestQueue requestQueue = BaseApplication.getHttpQueues();
                    requestQueue.add(submmitMsg(bank,bankNumber,accountName,phone
                            ,mType,mTradeID));
                    mLoadToast.show();
                }
            }
        });
        mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the container background hides the soft keyboard for that window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * Builds a signed POST to finishRecharge but does not queue it. Each of the five fields goes
     * through NUtil.encryptPar and the sorted map is signed with the user's access and secret
     * keys. Bank and account are then swapped for their URL-encoded plain text. So the query
     * carries encoded bank and account plus the encryptPar forms of payee, phone and operationid.
     */
    public JsonObjectRequest submmitMsg(String bank,String number,String userName,String phone,int mType,String mTrasID) {

        // TreeMap keeps keys sorted, so signing and query building see the same key order whatever
        // order the puts run in.
        params = new TreeMap<String, String>();


        params.put("bank",NUtil.encryptPar(bank));
        params.put("account", NUtil.encryptPar(number));
        params.put("payee", NUtil.encryptPar(userName));
        params.put("phone", NUtil.encryptPar(phone));
        params.put("operationid", NUtil.encryptPar(mTrasID));

        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),
                UserInfoModel.getInstance().getSecretKey(), params, "MD5");

        // the signature is computed over encrypted values, the request sends bank and account URL-encoded
        params.remove("bank");
        params.remove("account");

        try {
            // Form-style UTF-8 encoding, so a bank name "A B" is sent as A+B.
            params.put("bank", URLEncoder.encode(bank, "UTF-8"));
            params.put("account", URLEncoder.encode(number, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // All parameters travel in the URL query string even though the method is POST.
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/finishRecharge.shtml?%s",
                NUtil.getParams(params)));

        jsonObjectRequest = new CookieJsonRequest(sign,
                UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST,url,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // what 0 marks a parsed response; code is always stored so the handler can
                    // branch on it.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getInt("code"));

                    // On 200 the server msg is toasted here and not stored; other codes put msg in
                    // the bundle for the handler to show.
                    if (response.getInt("code") == 200) {

                        String res = response.getString("msg");
                        ToastUtil.show(mContext,res);

                    } else {
                        bundle.putString("msg", response.getString("msg"));
                    }

                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network and HTTP failures go to VolleyErrorHelper together with the same
                // handler.
                VolleyErrorHelper.doError(handler, volleyError);

            }
        });
        // Retry settings are applied before the request is returned for queuing.
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }



    /**
     * Created on the main thread, so handleMessage runs there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any what other than 0 fails the load toast and passes that what to
            // NetRequest.showLoading.
            if (msg.what != 0) {
                mLoadToast.error();
                NetRequest.showLoading(mContext, null, msg.what);
            }else {
                Bundle bundle = msg.getData();
                if (bundle.getInt("code") == 200) {
                    mLoadToast.success();
                    // After 1000 ms this opens RechargeRecordActivity, then finishes
                    // RemittanceActivity through its static remittanceActivity field, then
                    // finishes this activity.
                    Handler myHandler = new Handler();
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIntent = new Intent(mContext, RechargeRecordActivity.class);
                            startActivity(mIntent);
                            RemittanceActivity.remittanceActivity.finish();
                            SubmitRemittanceActivity.this.finish();
                        }
                    }, 1000);

                } else if(bundle.getInt("code") == 401 || bundle.getInt("code") == 402){
                    UserInfoModel.getInstance().resetLogin();
                    ToastUtil.show(mContext, ""+getResources().getText(R.string.exit_tip));
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);
                }else {
                    // Other codes fail the toast and show the server message kept in the bundle.
                    mLoadToast.error();
                    ToastUtil.show(mContext, bundle.getString("msg"));
                }
            }
        }
    };
}

/*
 * Runs a CNY withdrawal screen. It shows the wallet's available and frozen balances, lets the user
 * pick a bank card, previews the fee and net amount while an amount is typed, and submits a signed
 * withdrawal request. At startup it reads the withdrawal limits and fee rate from ChargeDataModel,
 * fetching them through getChargeMsg when any of them is zero, and asks the TradePresenter for the
 * wallet, which answers through onSuccess. A commit tap checks the form in a fixed order and sends
 * CommitCrashMsg with the verification codes that match the bound phone and Google authenticator.
 * Two Handlers split the replies: handlers covers code sending and the limit fetch, and handler
 * covers the withdrawal result and network errors.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.quarito.app.charge.activity.BankListActivity;
import com.quarito.app.hallcoin.entry.UserWallet;
import com.quarito.app.hallcoin.trade.TradePresenter;
import com.quarito.app.hallcoin.trade.TradePresenterImpl;
import com.quarito.app.hallcoin.trade.TradeView;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.rlfr.ChargeDataModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.user.setting.SetTradePwdActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.activity.CashingRecordActivity;
import com.quarito.app.wallet.model.IsBindBankMessageModel;

import java.util.SortedMap;
import java.util.TreeMap;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONObject;

/**
 * Serves as the click listener for the card, container, code and commit views, and as the
 * TradeView that the presenter reports wallet results to.
 */
public class NewRmbCashActivity extends BaseActivity implements View.OnClickListener, TradeView {


    private Context mContext;
    private LinearLayout mLayoutContainer;
    private TextView mChangeCard;
    private TextView mCanUseCny;
    private TextView mFrozenCny;
    private EditText mCarshingNum;
    private TextView mCommit;
    private EditText mInitIdentify;
    private EditText mGoogleIdentify;
    private TextView mGetIdentify;

    /**
     * Read once in initView from the cached user info. They decide which code fields are shown and
     * which codes the commit branches demand.
     */
    private int mIsBindPhone,mIsBindGooGle; //0 未绑定   1 绑定

    /**
     * Started only after a code-send reply with code 200. Its ticks keep the send button disabled
     * until it finishes.
     */
    private TimeCount m_time;
    private LoadToast mLoadToast;
    /**
     * Id of the card picked in BankListActivity. It is sent as the cardid parameter, and stays
     * null until a card has been picked.
     */
    private String mBankMsgId;
    private String mCardAddress;
    private String mCardNum;
    private String mBankname;
    private TextView mBankType,mBankAddress;
    private Intent mIntent = null;
    private LinearLayout mIdentifyLay,mGoogleIdentifyLay;
    private View mLineGoogle,mLineMOdifty;
    /**
     * Fee rate that the typed amount is multiplied by in the amount watcher.
     */
    private double mCnyFees;
    /**
     * Withdrawal bounds in whole CNY. A zero bound skips that bound's check on commit, and any
     * zero value at startup triggers getChargeMsg.
     */
    private int mMinCash,mMaxCash = 0;
    private TextView mFees ,mRealCashValue;
    private EditText mTransPass;
    private Loading mLoading ;
    private TradePresenter tradePresenter;
    /**
     * Shared by the three request builders. Each of them replaces it with a new TreeMap before it
     * signs.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;
    private IsBindBankMessageModel mBankMsgModel;
    private LinearLayout mGetVoiceMsgLay;
    private TextView mGetVoiceMsg;
    private boolean isVoiceSMS=false;//判断发送语言验证码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_rmb_new);
        // mContext and mLoading are set before initView because initView and the presenter it
        // builds use mContext right away.
        mContext = this;
        mLoading = new Loading(mContext, R.style.Transparent2);
        initView();
        initData();

    }

    private void initView() {
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);
        mCanUseCny = (TextView) findViewById(R.id.ky_cny);
        mFrozenCny = (TextView) findViewById(R.id.frozen_ky_cny);
        mBankType = (TextView) findViewById(R.id.cashing_type);
        mBankAddress = (TextView) findViewById(R.id.bankaddress);
        mCarshingNum = (EditText) findViewById(R.id.cashing_num);
        mTransPass = (EditText) findViewById(R.id.trans_pass);
        mInitIdentify = (EditText) findViewById(R.id.init_identify);
        mGetIdentify = (TextView) findViewById(R.id.get_identify);
        mChangeCard = (TextView) findViewById(R.id.change_bankcard);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mGoogleIdentifyLay = (LinearLayout) findViewById(R.id.google_identify_lay);
        mGoogleIdentify = (EditText)findViewById(R.id.google_identify);
        mIdentifyLay = (LinearLayout) findViewById(R.id.identify_lay);
        mCommit = (TextView) findViewById(R.id.commit);
        mLineGoogle = findViewById(R.id.line_google);
        mLineMOdifty = findViewById(R.id.line_modifty);
        mFees = (TextView) findViewById(R.id.cash_fees);
        mRealCashValue = (TextView) findViewById(R.id.real_cash_value);
        mChangeCard.setOnClickListener(this);
        mLayoutContainer.setOnClickListener(this);
        mGetIdentify.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        tradePresenter = new TradePresenterImpl(this,mContext);
        setBarTitle(mContext.getResources().getString(R.string.text_rmb_cash));

        // Counts down 60 seconds in one-second ticks, so the send button shows 60, 59, … before it
        // is enabled again.
        m_time = new TimeCount(1 * 60 * 1000, 1000);
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        mMinCash = ChargeDataModel.getInstance().getMinWithdraw();
        mMaxCash = ChargeDataModel.getInstance().getMaxWithdraw();
        mCnyFees = ChargeDataModel.getInstance().getCnyfees();
        // A zero in any cached value means the limits were never loaded. The request's reply
        // reaches handlers as what 4, which copies the fresh values into these fields.
        if (mMinCash==0||mMaxCash==0||mCnyFees==0){
            BaseApplication.getHttpQueues().add(getChargeMsg());
        }
        mBankMsgModel = new IsBindBankMessageModel();
        // With no phone bound, the SMS code row and its divider are hidden, and commit will accept
        // an empty phone code.
        if(mIsBindPhone == 0){
            mIdentifyLay.setVisibility(View.GONE);
            mLineMOdifty.setVisibility(View.GONE);
        }else{
            mIdentifyLay.setVisibility(View.VISIBLE);
            mLineMOdifty.setVisibility(View.VISIBLE);
        }
        // Likewise, the Google code row is shown only when an authenticator is bound. This keeps
        // the visible fields in line with the commit branches.
        if(mIsBindGooGle == 0){
            mGoogleIdentifyLay.setVisibility(View.GONE);
            mLineGoogle.setVisibility(View.GONE);
        }else{
            mGoogleIdentifyLay.setVisibility(View.VISIBLE);
            mLineGoogle.setVisibility(View.VISIBLE);
        }
        mLoadToast = new LoadToast(mContext);
        mLoadToast.setText(mContext.getResources().getString(R.string.text_is_upload));
        mLoadToast.setBackgroundColor(mContext.getResources().getColor(R.color.tou_black));
        mLoadToast.setProgressColor(mContext.getResources().getColor(R.color.Main));
        mLoadToast.setTextColor(mContext.getResources().getColor(R.color.white));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenH = dm.heightPixels;
        // Pushes the upload toast down by a quarter of the screen height, for example 480 px on a
        // 1920 px tall display.
        mLoadToast.setTranslationY(screenH / 4);
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext,CashingRecordActivity.class);
                startActivity(mIntent);
            }
        },getResources().getDrawable(R.mipmap.option));
        // Asks the presenter for the wallet. On success it calls back onSuccess, which fills in
        // the available and frozen balance labels.
        tradePresenter.requestUserWalletV(1);
    }

    private void initData() {
        // 点击隐藏键盘
        findViewById(R.id.layout_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                    }
                });
        mCarshingNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so each edit recomputes the
                // fee from the full amount.
                String numberStr = mCarshingNum.getText().toString();
                int length = numberStr.length();
                if(length>0){
                    try {
                        Double v = Double.valueOf(numberStr);
                        // Amounts below the minimum leave the fee labels as they were. With
                        // mMinCash at 0, every parsed number updates them.
                        if (v >= mMinCash) {
                            // The net value is the amount minus the fee that NUtil.mul returns.
                            // For example, if 1000 is entered and the fee comes back as 5, the
                            // labels read 5 CNY and 995 CNY after formatting.
                            double fees = NUtil.mul(v, mCnyFees);
                            mFees.setText(NUtil.getFBStr(fees)+" CNY");
                            mRealCashValue.setText(NUtil.getPot2fwithZero(v-fees)+" CNY");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.trade_amount_small_zero));
                    }
                }else{
                    mFees.setText("0 CNY");
                    mRealCashValue.setText("0 CNY");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    //60秒计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the text button and reveals the voice-code option. The voice link can be
         * clicked only after a full countdown has run.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            isVoiceSMS = true;
            mGetIdentify.setText(mContext.getResources().getString(R.string.send_again));
            mGetIdentify.setEnabled(true);
            mGetIdentify.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disables the button and shows the remaining whole seconds, for example 42 with the
            // resource suffix after it. The voice link is not clickable while this runs.
            if (mGetIdentify != null) {
                mGetIdentify.setEnabled(false);
                mGetIdentify.setText(millisUntilFinished / 1000 + mContext.getResources().getString(R.string.time_send_again));
                mGetIdentify.setPressed(true);
                mGetVoiceMsg.setClickable(false);

            }
        }
    }
    @Override
    public void onClick(View v) {
        // A tap is dropped whenever ClickUtil.isFastClick reports true, so quick double taps
        // cannot queue two requests.
        if (ClickUtil.isFastClick())return;
        switch (v.getId()){
            case R.id.change_bankcard:
                // Type 2 is handed to BankListActivity, and request code 200 is what
                // onActivityResult matches to read the chosen card.
                mIntent = new Intent(mContext, BankListActivity.class);
                mIntent.putExtra("type", 2);
                startActivityForResult(mIntent, 200);
                break;
            case R.id.layout_container:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.get_identify:
                // The only difference between the text and voice requests is the first flag. Both
                // report back through handlers, whose case 0 starts the countdown on success.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 4, handlers));
                break;
            case R.id.get_msg_voice:
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 4, handlers));
                break;
            case R.id.commit:
                // The bank label stays empty until onActivityResult fills it. An empty label is
                // how the checks below detect that no card is chosen.
                String s = mBankType.getText().toString();
                String carshingNum = mCarshingNum.getText().toString();
                String strTransPass = mTransPass.getText().toString();
                String initStr = mInitIdentify.getText().toString();
                String googleStr = mGoogleIdentify.getText().toString();
                mBankAddress.getText().toString();
                // The checks run in order and stop at the first failure: trade password set, card
                // chosen, amount present, amount numeric, trade password typed. Only then are the
                // verification codes checked.
                if (UserInfoModel.getInstance().getM_userInfo().getM_tradePassword()==0){
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.licai_set_trd_pwd));
                    startActivity(new Intent(mContext ,SetTradePwdActivity.class));
                }else if (StringUtil.isEmpty(s)){
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_need_bank_choice));
                }else if(StringUtil.isEmpty(carshingNum)){
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.licai_insert_je));
                }else if(!isAmount(carshingNum)){
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.trade_amount_small_zero));
                }else if(StringUtil.isEmpty(strTransPass)){
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.trade_input_pwd));
                }else if(StringUtil.isEmpty(googleStr)){
                    if(mIsBindGooGle == 0){
                        if(mIsBindPhone != 0 && StringUtil.isEmpty(initStr)){
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.register_code2));
                            return;
                        }
                        if(!StringUtil.isEmpty(carshingNum)){
                            // The bounds check is the same in all three branches. For example,
                            // with a minimum of 100, entering 50 shows the minimum message
                            // followed by 100, and nothing is sent.
                            if(Double.valueOf(carshingNum) < mMinCash && mMinCash != 0){
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_minvalue)+mMinCash);
                                return;
                            }
                            if(Double.valueOf(carshingNum) > mMaxCash && mMaxCash != 0){
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_maxvalue)+mMaxCash);
                                return;
                            }
                            // The load toast is shown right after queueing. handler later ends it
                            // with success or error.
                            BaseApplication.getHttpQueues().add(CommitCrashMsg(strTransPass, carshingNum, initStr, "", mBankMsgId, mCardAddress));
                            mLoadToast.show();
                        }
                    }else{
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_insert_googlemodifty));
                        return;
                    }
                }else if(StringUtil.isEmpty(initStr)){
                    if(mIsBindPhone == 0){
                        if(!StringUtil.isEmpty(carshingNum)){
                            if(Double.valueOf(carshingNum) < mMinCash && mMinCash != 0){
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_minvalue)+mMinCash);
                                return;
                            }
                            if(Double.valueOf(carshingNum) > mMaxCash && mMaxCash != 0){
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_maxvalue)+mMaxCash);
                                return;
                            }
                            BaseApplication.getHttpQueues().add(CommitCrashMsg(strTransPass, carshingNum, "", googleStr, mBankMsgId, mCardAddress));
                            mLoadToast.show();
                        }
                    }else{
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.register_code2));
                        return;
                    }
                }else{
                    if(!StringUtil.isEmpty(carshingNum)){
                        if(Double.valueOf(carshingNum) < mMinCash && mMinCash != 0){
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_minvalue)+mMinCash);
                            return;
                        }
                        if(Double.valueOf(carshingNum) > mMaxCash && mMaxCash != 0){
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_cash_maxvalue)+mMaxCash);
                            return;
                        }
                        BaseApplication.getHttpQueues().add(CommitCrashMsg(strTransPass, carshingNum, initStr, googleStr, mBankMsgId, mCardAddress));
                        mLoadToast.show();
                    }else{
                        return;
                    }
                }

                break;
        }
    }
    /**
     * Accepts any text that Double.valueOf parses, negative numbers included. A negative amount is
     * then stopped by the minimum check only when mMinCash is not zero.
     */
    private boolean isAmount(String str) {
        try {
            Double.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Receives code-send replies as what 0 and limit replies as what 4. Codes 401 and 402 clear
     * the login and open LoginActivity with request code 10005.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //发送短信
                    Bundle data = msg.getData();
                    if (data.getInt("code") == 200) {
                        // The countdown starts only once the server accepts the send, so a failed
                        // request leaves the button usable.
                        m_time.start();
                    } else {
                        if(data.getInt("code") == 401 || data.getInt("code") == 402){
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.exit_tip));
                            UserInfoModel.getInstance().resetLogin();
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        }else{
                            ToastUtil.show(mContext, data.getString("msg"));
                        }
                    }
                    break;
                case 4: //获取提现信息
                    Bundle data1 = msg.getData();
                    if (data1.getInt("code") == 200) {
                        // getChargeMsg has already stored the parsed limits in ChargeDataModel, so
                        // these lines just copy the singleton's values into the fields used by the
                        // watcher and by commit.
                        mMinCash = ChargeDataModel.getInstance().getMinWithdraw();
                        mMaxCash= ChargeDataModel.getInstance().getMaxWithdraw();
                        mCnyFees = ChargeDataModel.getInstance().getCnyfees();
                    } else {
                        if(data1.getInt("code") == 401 || data1.getInt("code") == 402){
                            UserInfoModel.getInstance().resetLogin();
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.exit_tip));
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, 10005);
                        }else{
                            ToastUtil.show(mContext, data1.getString("msg"));
                        }
                    }
                    break;
            }
               }
    };

    /**
     * Each value is passed through NUtil.encryptPar before signing. Because a TreeMap keeps its
     * keys in sorted order, the signature and the query string see the parameters in the same
     * order. The reply is posted to handler as what 0, and the server's msg is toasted at once on
     * code 200.
     */
    public JsonObjectRequest CommitCrashMsg(String tradePwd ,String amount,String initStr ,String googleStr,String bankId,String strAddress){
        params = new TreeMap<String, String>();
        params.put("tradePwd", NUtil.encryptPar(tradePwd));
        params.put("withdrawBalance", NUtil.encryptPar(amount));
        params.put("phoneCode", NUtil.encryptPar(initStr));
        params.put("googleCode", NUtil.encryptPar(googleStr));
        params.put("cardid",NUtil.encryptPar(bankId));
        // The signature covers the encrypted parameter values, together with the access and secret
        // keys from UserInfoModel.
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance()
                .getSecretKey(), params, "MD5");
        String url = NetUtil.getInstance().getUrl(String.format("/app/v1/withdrawUserWallet.shtml?%s",NUtil.getParams(params)));
        CookieJsonRequest mJsonRequest = new CookieJsonRequest(sign,
                UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            Bundle data = new Bundle();
                            data.putInt("code", response.getInt("code"));
                            if (response.getInt("code") == 200) {
                                String coin_id = response.getString("msg");
                                ToastUtil.show(mContext,coin_id);
                            } else {
                                data.putString("msg", response.getString("msg"));
                            }
                            message.setData(data);
                            handler.sendMessage(message);
                         } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures go to the same handler, where any what other than 0 ends the
                // load toast in error.
                VolleyErrorHelper.doError(handler, error);

            }
        }
        );
        VolleyErrorHelper.setVolleyRetry(mJsonRequest);
        return mJsonRequest;
    }

    /**
     * Closes mLoading if it is open, and then settles the load toast that commit opened.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mLoading.isShowing()){
                mLoading.dismiss();
            }
            switch (msg.what){
                case 0:
                    Bundle data = msg.getData();
                    // On success it waits 1000 ms, so the success animation can show before the
                    // withdrawal record screen opens.
                    if(data.getInt("code") == 200){
                        mLoadToast.success();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIntent = new Intent(mContext, CashingRecordActivity.class);
                                startActivity(mIntent);
                            }
                        }, 1000);
                    }else{
                        // Unlike handlers, this branch clears the login on 401 or 402 but does not
                        // open LoginActivity.
                        if(data.getInt("code") == 401 || data.getInt("code") == 402){
                            UserInfoModel.getInstance().resetLogin();
                            ToastUtil.show(mContext, ""
                                    + mContext.getResources().getText(R.string.exit_tip));
                            mLoadToast.error();
                        }else{
                            mLoadToast.error();
                            ToastUtil.show(mContext, data.getString("msg"));
                        }
                    }
                    break;
                // Every other what value is passed to NetRequest.showLoading after the toast is
                // marked as failed.
                default:
                    mLoadToast.error();
                    NetRequest.showLoading(mContext, null , msg.what);
                    break;
            }


        }
    };



    /**
     * Sends an empty, signed parameter map to the capital endpoint, and hands the reply and any
     * error to the Handler the caller supplies. It does not use handler or handlers.
     */
    public JsonObjectRequest requestPropertyV(final Handler handler){
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance()
                .getSecretKey(), params, "MD5");

        String url = NetUtil.getInstance().getUrl(String.format("/app/v1/getUserCapital.shtml?%s", NUtil.getParams(params)));
        CookieJsonRequest mJsonRequest = new CookieJsonRequest(sign,UserInfoModel.getInstance().getAccessKey(), Request.Method.POST, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        VolleyJsonResponse.requestPropertyVResponse(handler,response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(mJsonRequest);
        return mJsonRequest;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // The balances come from the presenter's cached wallet rather than from the bundle. Both
        // are formatted to four decimals, so 12.5 shows as 12.5000.
        UserWallet userWallet = tradePresenter.getUserWallet();
        mCanUseCny.setText(""+String.format("%.4f", Double.valueOf(userWallet.getM_totalRmb())));
        mFrozenCny.setText(""+String.format("%.4f", Double.valueOf(userWallet.getM_frozeRmb())));
    }

    @Override
    public void onError(Bundle bundle) {

    }

    @Override
    public void onFailed(Bundle bundle) {

    }

    @Override
    public void onInvalid(Bundle bundle) {

    }

    @Override
    public void onResponceError(VolleyError error) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the card picker started with request code 200 changes the
        // selected card.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            mBankMsgId = data.getStringExtra("id");
            mCardAddress = data.getStringExtra("address");
            mCardNum = data.getStringExtra("bankname");
            // The label shows the banknum extra, which is stored in mBankname. A card with no
            // address keeps the previous address text.
            mBankname = data.getStringExtra("banknum");
            mBankType.setText(mBankname);
            if (mCardAddress!=null)mBankAddress.setText(mCardAddress);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fetches the withdrawal limits with an empty, signed parameter map. It stores them in the
     * ChargeDataModel singleton and then posts what 4 to handlers.
     */
    public JsonObjectRequest getChargeMsg(){
        params = new TreeMap<String, String>();
        String sign = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(), UserInfoModel.getInstance()
                .getSecretKey(), params, "MD5");
        url = NetUtil.getInstance().getUrl(String.format("/app/v1/cnyLimit.shtml?%s",NUtil.getParams(params)));
        jsonObjectRequest = new CookieJsonRequest(sign, UserInfoModel.getInstance().getAccessKey(),
                Request.Method.POST, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Message msg = handlers.obtainMessage();
                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putInt("code", response.getInt("code"));
                    if (response.getInt("code") == 200) {
                        // The data field is a JSON string that is parsed a second time. The limits
                        // must be integer strings, because a value like 100.5 makes
                        // Integer.parseInt throw, and then no message is posted at all.
                        JSONObject dataStr = new JSONObject(response.getString("data"));
                        ChargeDataModel.getInstance().setMaxWithdraw(Integer.parseInt(dataStr.getString("maxWithdraw")));
                        ChargeDataModel.getInstance().setMinWithdraw(Integer.parseInt(dataStr.getString("minWithdraw")));
                        ChargeDataModel.getInstance().setMinRecharge(Integer.parseInt(dataStr.getString("minRecharge")));
                        // The fee is parsed as a double so that fractional rates are kept.
                        ChargeDataModel.getInstance().setCnyfees(Double.parseDouble(dataStr.getString("cnyWithdrawFees")));
                        data.putString("msg", response.getString("msg"));
                    } else {
                        data.putString("msg", response.getString("msg"));
                    }
                    msg.setData(data);
                    handlers.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.doError(handlers, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

}

/*
 * Lets a signed-in user save an address for one coin, whose id and name arrive as the Intent
 * extras "id" and "name". initData copies the user's phone and Google binding flags from the
 * UserInfoModel singleton and hides the matching code inputs when a flag is 0; onClick later uses
 * the same flags to decide whether an empty code is accepted. The get-code and voice buttons queue
 * a MessageRequest whose reply reaches the handlers Handler, and a 200 reply there starts the
 * 60-second TimeCount. The submit button checks the form, then calls addAddress, which posts the
 * fields through XRequest and, on success, returns RESULT_OK and closes the screen.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 添加虚拟币地址
 **/
public class AddCoinAddressActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Intent mIntent = null;
    private TextView mAddressType;
    private EditText m_pcode, m_googleCode;
    private boolean m_isgoole, m_isphone;
    private String mCoinId, mCoinName, mAddressRemind, mPhoneCode;
    private Button m_btnGetPcode, m_btnReset;
    private EditText mAddress, mRemark;
    private TextView mTradePass;
    private LinearLayout mPhoneCodeLay;
    private String m_account;
    private View m_googlebg;
    /**
     * Countdown started by the code-request handlers and by getCode; each tick locks the get-code
     * button, and the finish unlocks it.
     */
    private TimeCount m_time;
    private TextView mGetVoiceMsg;
    private LinearLayout mGetVoiceMsgLay;
    /**
     * Set to true only in TimeCount.onFinish, after a full countdown has run.
     */
    private boolean isVoiceSMS = false;
    /**
     * Rebuilt as a new TreeMap for every request, so its keys iterate in alphabetical order.
     */
    private SortedMap<String, String> params;
    /**
     * Copied from UserInfo in initData; 0 means not bound, and any other value makes the matching
     * code field mandatory on submit.
     */
    private int mIsBindGooGle, mIsBindPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coin_address);
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        mTradePass = (TextView) findViewById(R.id.forget_input_trade_code);
        // Masks the trade password; onClick passes its text through MD5Util.encrypt before use.
        mTradePass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTradePass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);
        m_googlebg = findViewById(R.id.google_code_bg);

        mAddressType = (TextView) findViewById(R.id.text_coin_add_name);
        mAddress = (EditText) findViewById(R.id.forget_input_new);
        mRemark = (EditText) findViewById(R.id.forget_input_confirm_new);
        m_pcode = (EditText) findViewById(R.id.forget_input_get_code);
        m_googleCode = (EditText) findViewById(R.id.forget_input_google_code);
        mPhoneCodeLay = (LinearLayout) findViewById(R.id.phone_code_lay);
        mRemark.setHint(getResources().getText(R.string.text_input_remark));
        m_pcode.setHint(getResources().getText(R.string.set_trade_tip_code));
        m_googleCode.setHint(getResources().getText(R.string.text_insert_googlemodifty));
        // Both code fields take digits only.
        m_pcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_googleCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_btnGetPcode = (Button) findViewById(R.id.get_code_btn);
        m_btnReset = (Button) findViewById(R.id.password_forgot_reset);
        m_btnGetPcode.setOnClickListener(this);
        m_btnReset.setOnClickListener(this);
    }

    private void initData() {

        setOptionShow(false);
        // 60000 ms in total with a 1000 ms tick, so onTick runs about once a second while the
        // label counts down from roughly 60 before onFinish.
        m_time = new TimeCount(60000, 1000);
        Intent intent = getIntent();
        // Caller-supplied extras: mCoinId is sent as coinid, and mCoinName is used to build the
        // hint, the label and the title.
        mCoinId = intent.getStringExtra("id");
        mCoinName = intent.getStringExtra("name");
        mAddressRemind = getResources().getText(R.string.text_please_input) + mCoinName + getResources().getText(R.string.text_address);
        mAddress.setHint(mAddressRemind);
        mAddressType.setText(mCoinName + getResources().getText(R.string.text_address));
        setBarTitle(getResources().getString(R.string.text_add_) + mCoinName + getResources().getText(R.string.text_address));
        UserInfoModel userInfoModel = UserInfoModel.getInstance();
        // getM_userInfo() is dereferenced directly, so this screen depends on user info being
        // loaded before it opens.
        UserInfo m_userInfo = userInfoModel.getM_userInfo();
        mIsBindGooGle = m_userInfo.getM_googlebind();
        mIsBindPhone = m_userInfo.getM_telvalidate();
        // Hides a code input when the account has not bound that factor; onClick applies the same
        // rule when it validates.
        if (mIsBindPhone == 0) {
            mPhoneCodeLay.setVisibility(View.GONE);
        } else {
            mPhoneCodeLay.setVisibility(View.VISIBLE);
        }
        if (mIsBindGooGle == 0) {
            m_googlebg.setVisibility(View.GONE);
        } else {
            m_googlebg.setVisibility(View.VISIBLE);
        }


        // A tap on the background container hides the soft keyboard.
        final View layoutContainer = findViewById(R.id.layout_container);
        layoutContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager ipt = (InputMethodManager) mContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                ipt.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any tap that comes too soon after the previous one is dropped, for every button.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.get_code_btn:
                // Text message request (first argument false) with message type 8; the reply goes
                // to handlers.
                JsonObjectRequest message = MessageRequest.getMessageLoginCode(false, 8, handlers);
                BaseApplication.getHttpQueues().add(message);
                break;
            case R.id.get_msg_voice:
                // Voice variant of the same request, with the first argument true.
                JsonObjectRequest messages = MessageRequest.getMessageLoginCode(true, 8, handlers);
                BaseApplication.getHttpQueues().add(messages);
                break;
            case R.id.password_forgot_reset:
                String coinaddress = mAddress.getText().toString();
                // Only the MD5Util.encrypt result of the trade password is kept and sent.
                String tradePass = MD5Util.encrypt(mTradePass.getText().toString());
                String remark = mRemark.getText().toString();
                String pcode = m_pcode.getText().toString();
                String gcode = m_googleCode.getText().toString();

                // Checks run in a fixed order (address, remark, trade password); the first empty
                // field shows its toast and nothing is sent.
                if (StringUtil.isEmpty(coinaddress)) {
                    ToastUtil.show(mContext, mAddressRemind);
                } else if (StringUtil.isEmpty(remark)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.text_input_remark));
                } else if (StringUtil.isEmpty(tradePass)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.trade_input_pwd));
                } else {
                    // An empty SMS code is accepted only when mIsBindPhone is 0, and gcode is then
                    // passed as typed; e.g. phone unbound, pcode "" and gcode "123456" gives
                    // addAddress(address, remark, "", "123456", hash).
                    if (StringUtil.isEmpty(pcode)) {
                        if (mIsBindPhone == 0) {
                            addAddress(coinaddress, remark, "", gcode, tradePass);
                        } else {
                            ToastUtil.show(mContext, getResources().getString(R.string.text_bindbank_identifying_hint));
                        }
                    } else {
                        // With an SMS code present, an empty Google code is accepted only when
                        // mIsBindGooGle is 0, and "" is passed in its place.
                        if (StringUtil.isEmpty(gcode)) {
                            if (mIsBindGooGle == 0) {
                                addAddress(coinaddress, remark, pcode, "", tradePass);
                            } else {
                                ToastUtil.show(mContext, getResources().getString(R.string.text_insert_googlemodifty));
                            }
                        } else {
                            addAddress(coinaddress, remark, pcode, gcode, tradePass);
                            // The loading indicator is shown only on this path; onFailed and
                            // needLogin in addAddress dismiss it.
                            showLoading("");
                        }
                    }
                }
                break;
        }
    }


    /**
     * Builds a sorted parameter map from the form values and posts it to the add-address endpoint;
     * the listener closes the screen on success, toasts the server error on failure, and opens
     * login with request code 10005 when the session is rejected.
     */
    public void addAddress(String coinaddress, String remark, String pcode, String gcode, String tradePass) {
        params = new TreeMap<>();
        params.put("coinid", NUtil.encryptPar(mCoinId));
        params.put("coinaddress", NUtil.encryptPar(coinaddress));
        params.put("remark", NUtil.encryptPar(remark));
        params.put("pcode", NUtil.encryptPar(pcode));
        params.put("tradePass", NUtil.encryptPar(tradePass));

        // coinaddress and remark replace their encryptPar values with plain UTF-8 URL encoding,
        // e.g. a remark "my wallet" becomes "my+wallet"; if encoding threw, any key not yet
        // re-added would stay missing from the map.
        params.remove("coinaddress");
        params.remove("remark");
        try {
            params.put("coinaddress", URLEncoder.encode(coinaddress, "UTF-8"));
            params.put("remark", URLEncoder.encode(remark, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        NetUtil.getInstance();
        // Logs the complete request URL, built from the same params that are posted.
        Log.e("添加单个虚拟币地址url是",NetUtil.getUrl(String.format("/app/v1/addUserVWAddress.shtml?%s",NUtil.getParams(params))));

        // The same "%s" path template used in the log line is handed to XRequest, with params
        // passed separately.
        XRequest.requestApiPost("/app/v1/addUserVWAddress.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {

                ToastUtil.show(mContext, "55555555");
                Intent intentback = new Intent();
                // RESULT_OK with an empty Intent is the only thing the caller receives when an
                // address is added.
                setResult(Activity.RESULT_OK, intentback);
                finish();
            }

            @Override
            public void onFailed(String error) {

                dismissLoading();
                ToastUtil.show(mContext, error);

            }

            @Override
            public void needLogin() {
                dismissLoading();
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }




    /**
     * Requests a code through XRequest with msgtype "8"; on success it toasts the server's msg and
     * starts the countdown.
     */
    public void getCode() {
        params = new TreeMap<>();
        params.put("msgtype", NUtil.encryptPar("8"));
        XRequest.requestApiPost("/app/v1/fusersendmsg.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> datas) {
                String msg = DataUtil.getDataValue(datas, "msg");
                ToastUtil.show(mContext, msg);
                m_time.start();
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.show(mContext, error);

            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * Receives MessageRequest replies for both code buttons and handles only what == 0: code 200
     * starts the countdown, 401 or 402 clears the login state and opens LoginActivity with request
     * code 10005, and any other code toasts the server's msg.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle map = msg.getData();
                if (map.getInt("code") == 200) {
                    m_time.start();
                } else if (map.getInt("code") == 401 || map.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(AddCoinAddressActivity.this.mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);
                } else {
                    ToastUtil.show(mContext, map.getString("msg"));
                }
            }
        }
    };

    /**
     * Same dispatch as handlers, except that it dismisses the loading indicator for every message
     * and also toasts msg on 200.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 0) {
                Bundle map = msg.getData();
                if (map.getInt("code") == 200) {
                    ToastUtil.show(mContext, map.getString("msg"));
                    m_time.start();
                } else if (map.getInt("code") == 401 || map.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(AddCoinAddressActivity.this.mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);
                } else {
                    ToastUtil.show(mContext, map.getString("msg"));
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly without setting a result, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the resend lockout on m_btnGetPcode and the voice-code option.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The voice-code row becomes visible and clickable only once a countdown has finished.
            isVoiceSMS = true;
            m_btnGetPcode.setText(getResources().getString(R.string.send_again));
            m_btnGetPcode.setEnabled(true);
            m_btnGetPcode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            m_btnGetPcode.setEnabled(false);
            // Shows the whole seconds left, e.g. 42000 ms remaining gives "42" followed by the
            // resend text.
            m_btnGetPcode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.time_send_again));
            m_btnGetPcode.setPressed(true);
            mGetVoiceMsg.setClickable(false);
        }
    }
}

/*
 * A screen for setting a new trade password. It has two password fields, a text or voice
 * verification code and a Google code, and each code row is shown only when the user's profile has
 * that method bound. initView reads the bind flags from UserInfoModel and shows or hides the rows.
 * onClick either checks the input and calls resetTradePwd, or calls getMsgCode, whose success
 * starts the 60-second TimeCount that locks the send button. A needLogin reply opens login with
 * request code 10005, and a successful reset shows the server message and closes the screen.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ResetTradePassWordActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private Loading m_loading;
    private Intent mIntent = null;
    private EditText mNewTradePass,mNewTradePassSure,mPhoneCode,mGooglecode;
    /**
     * Bind flags copied from the user profile in initView. A value of 0 hides the matching input
     * row and lets onClick submit without that code.
     */
    private int mIsBindPhone,mIsBindGooGle;
    private LinearLayout mPhoneLay,mGoogleLay;
    private View mPhoneline,mGoogleLine;
    private JsonObjectRequest jsonObjectRequest;
    private SortedMap<String, String> params;
    private Button m_btnOk;
    private TextView mGetPhoneCode;
    private LinearLayout mGetVoiceMsgLay;
    private TextView mGetVoiceMsg;
    private TimeCount mTime;

    /**
     * Plain values for the msgtype parameter, which getMsgCode encrypts with NUtil.encryptPar
     * before sending: 1 for a text message, 2 for a voice message.
     */
    private static final int CODE_MESSAGE = 1;
    private static final int CODE_VOICE = 2;

    /**
     * For message 22 it reads code and msg from the Bundle: 200 shows the message and closes the
     * screen, 401 or 402 clears the login state and opens LoginActivity with request code 10005,
     * and any other code just shows the message. Every other what value goes to
     * NetRequest.showLoading with the shared Loading dialog.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                Bundle bd = msg.getData();
                ToastUtil.show(ResetTradePassWordActivity.this, bd.getString("msg"));
                if (bd.getInt("code") == 200) {
                    ToastUtil.show(mContext,bd.getString("msg"));
                    finish();
                }else if (bd.getInt("code") == 401 || bd.getInt("code") == 402){
                    UserInfoModel.getInstance().resetLogin();
                    ToastUtil.show(ResetTradePassWordActivity.this,""
                            +ResetTradePassWordActivity.this.getResources().getText(R.string.exit_tip));
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);
                }else{
                    ToastUtil.show(mContext,bd.getString("msg"));

                }
            } else {
                NetRequest.showLoading(mContext, m_loading, msg.what);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_trade_pwd);
        mContext =this;
        m_loading = new Loading(ResetTradePassWordActivity.this, R.style.Transparent2);
        setBarTitle((String)this.getResources().getText(R.string.user_modify_trade_pwd));
        initView();
    }

    private void initView() {
        mNewTradePass = (EditText) findViewById(R.id.edit_trade_pass);
        mNewTradePassSure = (EditText)findViewById(R.id.edit_trade_pass_sure);
        mGetVoiceMsgLay = (LinearLayout)findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView)findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);
        mGoogleLay  = (LinearLayout)findViewById(R.id.google_identify_lay);
        mGoogleLine = findViewById(R.id.line_gray_google);
        mPhoneline = findViewById(R.id.line_gray_modifty);
        mGooglecode = (EditText) findViewById(R.id.google_identify_code);
        mPhoneLay = (LinearLayout) findViewById(R.id.identify_lay);
        mPhoneCode = (EditText) findViewById(R.id.init_identify);
        mGetPhoneCode  = (TextView) findViewById(R.id.get_identify);
        // TimeCount lasts 60000 ms and ticks every 1000 ms, so the send button counts down from
        // about 60 for one minute.
        mTime  = new TimeCount(60000, 1000);
        m_btnOk = (Button) findViewById(R.id.modify_pwd_ok);
        m_btnOk.setOnClickListener(this);
        mGetPhoneCode.setOnClickListener(this);
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        mTime = new TimeCount(60000, 1000);
            // A row for an unbound method is set to GONE together with its divider line, so the
            // layout closes up without an empty gap.
            if (mIsBindGooGle == 0){
                mGoogleLay.setVisibility(View.GONE);
                mGoogleLine.setVisibility(View.GONE);
            }else{
                mGoogleLay.setVisibility(View.VISIBLE);
                mGoogleLine.setVisibility(View.VISIBLE);
            }
            if (mIsBindPhone == 0){
                mPhoneline.setVisibility(View.GONE);
                mPhoneLay.setVisibility(View.GONE);
            }else{
                mPhoneLay.setVisibility(View.VISIBLE);
                mPhoneline.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtil.isFastClick reports as a fast click is ignored before any request
        // is built.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.get_identify:
                getMsgCode(false);
                break;
            case R.id.get_msg_voice:
                getMsgCode(true);
                break;
            case R.id.modify_pwd_ok:
                String psTradeNew = mNewTradePass.getText().toString();
                String psTradeSure = mNewTradePassSure.getText().toString();
                String phoneCode = mPhoneCode.getText().toString();
                String googleCode = mGooglecode.getText().toString();
                if (StringUtil.isEmpty(psTradeNew)) {
                    ToastUtil.show(ResetTradePassWordActivity.this,getResources().getString(R.string.text_new_trade_password_input));
                    return;
                }
                if (StringUtil.isEmpty(psTradeSure)) {
                    ToastUtil.show(ResetTradePassWordActivity.this,getResources().getString(R.string.pls_input_trade_pwd));
                    return;
                }
                if (!psTradeNew.equals(psTradeSure)){
                    ToastUtil.show(ResetTradePassWordActivity.this,getResources().getString(R.string.text_pass_notequal));
                    return;
                }
                // An empty Google code decides the outcome here. If Google is not bound, the reset
                // is sent with whatever phone code was typed; otherwise a hint is shown. In both
                // cases the phone-code check below is never reached.
                if (StringUtil.isEmpty(googleCode)) {
                        if (mIsBindGooGle == 0){
                            resetTradePwd(psTradeNew,psTradeSure,phoneCode,"");
                            return;
                        }else{
                            ToastUtil.show(mContext,getResources().getString(R.string.text_bindbank_identifying_hint));
                            return;
                        }
                }
                // Reached only when a Google code is filled in. An empty phone code is sent as an
                // empty string when no phone is bound, and stops with the same hint when one is.
                if (StringUtil.isEmpty(phoneCode)) {
                        if (mIsBindPhone == 0){
                            resetTradePwd(psTradeNew,psTradeSure,"",googleCode);
                            return;
                        }else{
                            ToastUtil.show(mContext,getResources().getString(R.string.text_bindbank_identifying_hint));
                            return;
                        }
                }
                resetTradePwd(psTradeNew,psTradeSure,phoneCode,googleCode);
                break;
        }
    }

    /**
     * Asks the server to send a verification code, with type fixed at 107 and msgtype choosing
     * voice or text. Only a success starts the countdown, so after a failed request the button
     * stays usable and the server message is shown.
     */
    private void getMsgCode(boolean isVoice) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("msgtype", NUtil.encryptPar(isVoice ? CODE_VOICE : CODE_MESSAGE));
        params.put("type", "107");
        XRequest.requestApiPost("/app/v1/sendValidateCode.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                mTime.start();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext,msg);
            }
            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * 密码需要包含6-20位字节，且必须同时包含大小写英文或数字的组合
     */
    public static boolean isPasswordAvailable(String password){
        // Allows 6 to 20 letters or digits and rejects strings made only of digits or only of
        // letters. For example, abc123 passes, 123456 and abcdef fail, and abc_123 fails because
        // of the underscore.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        if(password.matches(regex)){
            return true;
        }
        return false;
    }

    /**
     * Returns true only when oldPwd is non-empty and newPwd equals rePwd with at least one
     * character; otherwise it shows a toast for the first problem found. Example: old "x" with new
     * and re both empty gives the new-password prompt and false.
     */
    private boolean checkPwd(String oldPwd, String newPwd, String rePwd) {
        boolean flag = false;
        if (oldPwd.length() <= 0) {
            ToastUtil.show(
                    ResetTradePassWordActivity.this,
                    getResources().getString(R.string.text_insert_oldpass));
        } else if (newPwd.equals(rePwd)&&newPwd.length()>0) {
            flag = true;
        } else if (newPwd.length() == 0 &&rePwd.length() == 0) {

            ToastUtil.show(ResetTradePassWordActivity.this,
                    getResources().getString(R.string.text_insert_newpass));
        } else {
            ToastUtil.show(ResetTradePassWordActivity.this,
                    getResources().getString(R.string.text_pass_notequa));
        }
        return flag;
    }

    /**
     * Both password copies go through NUtil.encryptPar and then MD5Util.encrypt, while the two
     * codes get only encryptPar; a code the user did not need arrives here as an empty string. The
     * TreeMap hands the parameters to XRequest in key order.
     */
    public void resetTradePwd(String newPwd,String rePwd,String phomeCode,String googleCode){
        params = new TreeMap<>();
        params.put("newpassword", MD5Util.encrypt(NUtil.encryptPar(newPwd)));
        params.put("repassword", MD5Util.encrypt(NUtil.encryptPar(rePwd)));
        params.put("phoneCode", NUtil.encryptPar(phomeCode));
        params.put("googleCode", NUtil.encryptPar(googleCode));
        XRequest.requestApiPost("/app/v1/ModifyTradePassword.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Expects the result map to hold a msg entry, whose text is shown before the
                // screen closes.
                ToastUtil.show(mContext,result.get("msg").toString());
                finish();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(mContext,msg);
            }
            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

    /**
     * Drives the send-code button. While running it keeps the button disabled and pressed and
     * shows the remaining seconds; when it ends it restores the resend text and reveals the
     * voice-code row.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetPhoneCode.setText(ResetTradePassWordActivity.this.getResources().getString(R.string.send_again));
            mGetPhoneCode.setEnabled(true);
            mGetPhoneCode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetPhoneCode.setEnabled(false);
            // Integer division gives whole seconds. For example, 42500 ms left shows 42 followed
            // by the resend suffix.
            mGetPhoneCode.setText(millisUntilFinished / 1000+ResetTradePassWordActivity.this.getResources().getString(R.string.time_send_again));
            mGetPhoneCode.setPressed(true);
        }
    }

}

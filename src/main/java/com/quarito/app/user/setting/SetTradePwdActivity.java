/*
 * Lets a signed-in user set a trade password, asking for a phone code and an mGoogleCode entry
 * only when the cached user info says each is bound. initView reads those two flags and shows or
 * hides the matching rows. Tapping confirm checks that both password fields are filled and that
 * the password has the required format, then picks which codes requestSetTrdPwd posts. On success
 * the cached trade-password flag is set, the user info is saved through DataUtil, and the screen
 * finishes with RESULT_OK. The get-code button queues a MessageRequest whose reply reaches
 * handler, and a code 200 reply starts the 60-second TimeCount.
 */
package com.quarito.app.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.NetRequest;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SetTradePwdActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private EditText m_pwd, m_rePwd,m_code,mGoogleCode;
    private Button m_btnSet, m_btnGetCode;
    private Loading m_loading;
    private JsonObjectRequest jsonObjectRequest;

    private String url;
    private Intent mIntent = null;
    private TimeCount timeCount;
    private TextView mGetVoiceMsg;
    private LinearLayout mGetVoiceMsgLay,mPhoneLay,mGoogleLay;
    private View mGoogleLine,mPhoneLine;
    /**
     * Set to true in TimeCount.onFinish once the first countdown has run out.
     */
    private boolean isVoiceSMS = false;
    private int mIsBindGooGle,mIsBindPhone;
    private SortedMap<String, String> params;

    /**
     * Messages whose what is not 17 are passed to NetRequest.showLoading together with that value;
     * what 17 is read as a code-send reply, with 401 or 402 clearing the login and opening
     * LoginActivity.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 17) {

                NetRequest.showLoading(mContext,null,msg.what);
            } else {
                Bundle bundle = msg.getData();
                if (bundle.getInt("code") == 200) {

                    ToastUtil.show(SetTradePwdActivity.this, getResources().getString(R.string.text_send_sucess));

                }  else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402) {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    // 重置登录信息
                    UserInfoModel.getInstance().resetLogin();
                    mIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(mIntent, 10005);

                }
                ToastUtil.show(SetTradePwdActivity.this, getResources().getString(R.string.text_send_failed));
            }
        }
    };

    private String TAG = "tradecode";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setBarTitle(getResources().getText(R.string.set_trade_pwd) + "");
        setContentView(R.layout.activity_setting_trade_pwd);
        this.mContext = this;
        m_loading = new Loading(this, R.style.Transparent2);


        initView();
        // Created after initView and before any click can happen, since handler calls
        // timeCount.start() on a 200 reply.
        timeCount = new TimeCount(60000, 1000);
    }

    private void initView() {
        mGoogleCode = (EditText)findViewById(R.id.google_identify_code);
        mGoogleLine = findViewById(R.id.line_gray_google);
        mGoogleLay = (LinearLayout) findViewById(R.id.google_identify_lay);

        mPhoneLine = findViewById(R.id.phonecode_line);
        mPhoneLay = (LinearLayout) findViewById(R.id.phonecode_lay);
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);

        m_code = (EditText)findViewById(R.id.setting_trade_pwd_input_code);
        // Number input type brings up a numeric keyboard for the SMS code.
        m_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_code.setHint(getResources().getString(R.string.set_trade_tip_code));

        m_btnGetCode = (Button)findViewById(R.id.setting_trade_pwd_get_code);

        m_pwd = (EditText)findViewById(R.id.setting_trade_pwd_input_trdpwd);
        m_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_pwd.setHint(getResources().getString(R.string.text_password_remind));

        m_rePwd = (EditText)findViewById(R.id.setting_trade_pwd_input_retrdpwd);
        m_rePwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_rePwd.setHint(getResources().getString(R.string.set_trade_tip_repwd));

        m_btnSet = (Button)findViewById(R.id.setting_trade_pwd_sure);
        m_btnSet.setOnClickListener(this);
        m_btnGetCode.setOnClickListener(this);

        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();

        if(mIsBindPhone==0) {
            mPhoneLay.setVisibility(View.GONE);
            mPhoneLine.setVisibility(View.GONE);
        }else {
            mPhoneLine.setVisibility(View.VISIBLE);
            mPhoneLay.setVisibility(View.VISIBLE);
        }

        if(mIsBindGooGle==0){
            mGoogleLine.setVisibility(View.GONE);
            mGoogleLay.setVisibility(View.GONE);
        }else {
            mGoogleLine.setVisibility(View.VISIBLE);
            mGoogleLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_trade_pwd_get_code:
                // handler is declared lower in the class, but instance field initializers all run
                // before onCreate, so it is non-null by the time this click can happen.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 7, handler));
                break;
            case R.id.setting_trade_pwd_sure:

                String code = m_code.getText().toString();
                String pwd = m_pwd.getText().toString();
                String rePwd = m_rePwd.getText().toString();
                String googleCode = mGoogleCode.getText().toString();

                // Checks run in order: empty password, empty confirmation, then format; pwd and
                // rePwd are never compared here, and both are sent as typed.
                if(StringUtil.isEmpty(pwd)) {
                    ToastUtil.show(this, getResources().getString(R.string.trade_input_pwd));
                }else if(!StringUtil.isEmpty(pwd) && StringUtil.isEmpty(rePwd)){
                    ToastUtil.show(this, getResources().getString(R.string.real_confirm_trade_pwd));
                }
                else if(!(isPasswordAvailable(pwd))){
                    ToastUtil.show(mContext, "" + getResources().getText(R.string.text_password_remind));
                }
                else if(StringUtil.isEmpty(code)){
                    if(mIsBindPhone == 0){
                        requestSetTrdPwd(pwd,rePwd,"",googleCode);
                    }else {
                        ToastUtil.show(mContext,getResources().getString(R.string.text_bindbank_identifying_hint));
                    }

                }else if(StringUtil.isEmpty(googleCode)){
                    if(mIsBindGooGle == 0){

                        requestSetTrdPwd(pwd,rePwd,code,"");
                    }else {
                        ToastUtil.show(mContext,getResources().getString(R.string.text_insert_googlemodifty));
                    }
                }else{

                    requestSetTrdPwd(pwd, rePwd,code,googleCode);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Accepts 6 to 20 ASCII letters or digits, and the two lookaheads reject all-digit and
     * all-letter strings. Examples: "abc123" passes; "123456", "abcdef", "ab12" (too short) and
     * "abc_123" fail. A null argument throws a NullPointerException.
     */
    public static boolean isPasswordAvailable(String password) {
        boolean flag = true;
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        if (!password.matches(regex)) {
            flag = false;
        }
        return flag;
    }

    /**
     * Only messages with what 0 are handled; 200 starts the countdown, 401 or 402 clears the login
     * and opens LoginActivity with request code 10005, and any other code shows the server's "msg"
     * text.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            // Loading is dismissed for every message, before what is checked.
            dismissLoading();
            if(msg.what==0){
                Bundle bundle = msg.getData();
                if(bundle.getInt("code")==200){
                    timeCount.start();
                }else if(bundle.getInt("code")==401||bundle.getInt("code")==402){
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    // 重置登录信息
                    UserInfoModel.getInstance().resetLogin();
                    mIntent=new Intent(mContext,LoginActivity.class);
                    startActivityForResult(mIntent, 10005);

                }else{
                    ToastUtil.show(mContext, bundle.getString("msg"));
                }
            }
        }
    };

    // 设置交易密码
    public void requestSetTrdPwd(final String newPwd,final String rePwd,final String code,String googleCode) {
        Log.i("TAG", "resetPwd");

        // A fresh sorted map for each call; the passwords go through MD5Util.encrypt, while the
        // two codes go through NUtil.encryptPar, like the login-password screen does.
        params = new TreeMap<>();
        params.put("newpassword", MD5Util.encrypt(newPwd));
        params.put("repassword", MD5Util.encrypt(rePwd));
        params.put("phoneCode", NUtil.encryptPar(code));
        params.put("googleCode", NUtil.encryptPar(googleCode));

        XRequest.requestApiPost("/app/v1/ModifyTradePassword.shtml?%s",
                params, new XRequestListener() {
                    @Override
                    public void onSuccess(Map<String, Object> models) {
                        ToastUtil.show(SetTradePwdActivity.this,getResources().getString(R.string.text_setting_sucess));
                        // The flag is set before saveUserInfo so the saved copy already records
                        // that a trade password exists.
                        UserInfoModel.getInstance().getM_userInfo().setM_tradePassword(1);
                        DataUtil.saveUserInfo();
                        // The result is set before finish so the caller's onActivityResult sees
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtil.show(mContext,message);
                    }

                    @Override
                    public void needLogin() {
                        // Uses request code 10005, the same one the handlers use on 401 or 402.
                        LoginUtil.goLoginActivityForResult(mContext, 10005);
                    }
                });
    }

    //验证码计时器
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The end of the countdown re-enables the get-code button and shows the voice-code
            // row.
            isVoiceSMS = true;
            m_btnGetCode.setText(getResources().getString(R.string.send_again));
            m_btnGetCode.setEnabled(true);
            m_btnGetCode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            m_btnGetCode.setEnabled(false);
            // Integer division drops the remainder: 59999 ms shows 59 in front of the resource
            // text.
            m_btnGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
            m_btnGetCode.setPressed(true);
            // The voice-code view stays unclickable while the countdown runs and becomes clickable
            // again in onFinish.
            mGetVoiceMsg.setClickable(false);
        }
    }
}

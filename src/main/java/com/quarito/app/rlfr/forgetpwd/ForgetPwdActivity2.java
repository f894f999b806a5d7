/*
 * Runs the second recovery step: it collects a verification code, a new password entered twice
 * and, when the account has Google binding, a six-digit Google code, then asks the presenter to
 * reset the password. Codes are requested by adding MessageRequest requests, text or voice, to the
 * shared Volley queue; their replies come back through the handler, which starts the 60-second
 * TimeCount on code 200. Presenter callbacks branch on the bundle's "type": 2 for a code request,
 * 3 for the reset. A successful reset opens LoginActivity and finishes this screen, the earlier
 * ForgetPwdActivity and the existing login screen.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

/**
 * 功能：找回登陆密码验证
 */
public class ForgetPwdActivity2 extends BaseActivity implements View.OnClickListener, ForgetPwdView {
    private Context mContext;
    private Button m_btnGetPcode; //验证码
    private Button m_btnReset;// 重置密码按钮
    private EditText m_googleCode; // google验证码
    private EditText m_pcode;//手机验证码
    private EditText m_newPwd; //新密码
    private EditText m_reNewPwd; //重复输入新密码

    /**
     * Container of the Google code row; it is hidden unless the account has Google binding.
     */
    private View m_googlebg;

    private boolean isVoiceSMS = false;
    private boolean m_isgoole;
    private boolean m_isphone;
    private String m_account;
    /**
     * Created in onCreate with a 60 000 ms span and a 1 000 ms tick; it is started by the handler
     * or by a type 2 success.
     */
    private TimeCount m_time;// 获取验证码倒计时
    private String mPhoneCode;

    private TextView mGetVoiceMsg;
    private LinearLayout mGetVoiceMsgLay;

    private ForgetPwdPresenter forgetPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        // Extras written by ForgetPwdActivity; missing booleans default to false, which hides the
        // Google row and skips the Google code check on reset.
        m_account = intent.getStringExtra("account");
        m_isgoole = intent.getBooleanExtra("isgoolebind", false);
        m_isphone = intent.getBooleanExtra("isphonebind", false);
        mPhoneCode = intent.getStringExtra("phonecode");

        super.setBarTitle((String) this.getResources().getText(R.string.forget_title_forget));

        forgetPwdPresenter = new ForgetPwdPresenterImpl(this, mContext);
        setContentView(R.layout.activity_password_forgot1);
        initView();
        m_time = new TimeCount(60000, 1000);
    }

    public void initView() {
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);

        m_googlebg = findViewById(R.id.google_code_bg);

        // m_googleCode is looked up only in this branch, so it stays null without Google binding;
        // onClick reads it only when m_isgoole is true.
        if (m_isgoole) {
            m_googlebg.setVisibility(View.VISIBLE);
            m_googleCode = (EditText) findViewById(R.id.forget_input_google_code);
            m_googleCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            m_googleCode.setHint(this.getResources().getText(R.string.text_insert_googlemodifty));
        } else {
            m_googlebg.setVisibility(View.GONE);
        }

        m_newPwd = (EditText) findViewById(R.id.forget_input_new);
        m_reNewPwd = (EditText) findViewById(R.id.forget_input_confirm_new);
        m_pcode = (EditText) findViewById(R.id.forget_input_get_code);

        m_newPwd.setHint(this.getResources().getText(R.string.text_insert_newpass));
        m_reNewPwd.setHint(this.getResources().getText(R.string.set_trade_tip_repwd));
        m_pcode.setHint(this.getResources().getText(R.string.set_trade_tip_code));

        m_newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_reNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_pcode.setInputType(InputType.TYPE_CLASS_NUMBER);

        m_btnGetPcode = (Button) findViewById(R.id.get_code_btn);
        m_btnReset = (Button) findViewById(R.id.password_forgot_reset);

        m_btnGetPcode.setOnClickListener(this);
        m_btnReset.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        int type = bundle.getInt("type");

        switch (type) {
            case 1:
                break;
            case 2:// 获取验证码
                // A type 2 success starts the countdown that locks the code button for 60 seconds.
                m_time.start(); // 开始计时
                ToastUtil.show(mContext, bundle.getString("msg"));
                break;
            case 3:// 重置密码
                ToastUtil.show(mContext, bundle.getString("msg"));
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                LoginActivity.mLoginActivity.finish();
                ForgetPwdActivity.mForgetPwdActivity.finish();
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(Bundle bundle) {
        int type = bundle.getInt("type");

        switch (type) {
            case 1:
                break;
            case 2:// 获取验证码
                // Calling onFinish directly restores the button label, the clickability and the
                // voice option at once, and cancel then stops any pending ticks, so the user can
                // ask for a new code straight away.
                m_time.onFinish();
                m_time.cancel();
                ToastUtil.show(mContext, bundle.getString("msg"));
                break;

            case 3:// 重置密码
                ToastUtil.show(mContext, bundle.getString("msg"));
                break;
            default:
        }
    }

    @Override
    public void onError(Bundle bundle) {
        TimeCount time = m_time;
    }

    @Override
    public void onResponseError(VolleyError error) {
        VolleyErrorUtil.doError(mContext, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_forgot_reset:
                String newPass = m_newPwd.getText().toString();
                String rentry = m_reNewPwd.getText().toString();
                String pcode = m_pcode.getText().toString();

                // With Google binding, a request goes out only when the Google code is exactly six
                // numeric characters and check passes; without binding an empty Google code is
                // sent. An invalid Google code sends nothing and shows no message.
                if (m_isgoole) {
                    String google = m_googleCode.getText().toString();
                    if (google.length() == 6 && NUtil.isNumeric(google)) {
                        if (check(newPass, rentry, pcode)) {
                            forgetPwdPresenter.requestResetLogonPwdV(google, pcode, newPass, rentry, m_account);
                        }
                    }
                } else {
                    if (check(newPass, rentry, pcode)) {
                        forgetPwdPresenter.requestResetLogonPwdV("", pcode, newPass, rentry, m_account);
                    }
                }
                break;
            case R.id.get_code_btn:
                // Text code request (first argument false); the voice link below sends the same
                // request with true. Replies arrive in handler, not in the presenter callbacks.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageNoLoginCode(false, mPhoneCode, 9, m_account, handler));
                break;
            case R.id.get_msg_voice:
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageNoLoginCode(true, mPhoneCode, 9, m_account, handler));
                break;
        }
    }

    /**
     * Receives the replies to the code requests added in onClick; message 0 carries a bundle,
     * where code 200 starts the countdown and any other code shows the bundle's message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            Bundle bundle = null;
            switch (msg.what) {
                case 0:
                    bundle = msg.getData();
                    int code = bundle.getInt("code");
                    if (code == 200) {
                        m_time.start();
                    } else {
                        ToastUtil.show(mContext, bundle.getString("msg"));
                    }
                    break;
            }
        }
    };

    /**
     * Validates in a fixed order and stops at the first failing rule with a toast: the new
     * password has at least six characters, passes NUtil.isFirstChar, and equals the re-entry; the
     * code is not empty and is six numeric characters. For example, with passwords that pass the
     * first three rules, a code of "12345" is not empty but has length 5, so the last rule rejects
     * it.
     */
    private boolean check(String newPass, String rentry, String pcode) {

        if (newPass.length() < 6) {
            ToastUtil.show(mContext, this.getResources().getString(R.string.login_tip_not_long_pwd));
            return false;
        } else if (!NUtil.isFirstChar(newPass)) {
            ToastUtil.show(mContext, this.getResources().getString(R.string.register_pwd1_tip));
            return false;
        } else if (!newPass.equals(rentry)) {
            ToastUtil.show(mContext, this.getResources().getString(R.string.pwd_not_repwd));
            return false;
        } else if (StringUtil.isEmpty("" + pcode)) {
            ToastUtil.show(mContext, this.getResources().getString(R.string.text_bindbank_identifying_hint));
            return false;
        } else if (pcode.length() != 6 || !NUtil.isNumeric(pcode)) {
            ToastUtil.show(mContext, this.getResources().getString(R.string.pcode_format_error));
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    * 倒计时时间
    * */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ending the countdown re-enables the code button with the "send again" label and reveals
         * the voice-code option.
         */
        @Override
        public void onFinish() {// 计时完毕
            isVoiceSMS = true;
            m_btnGetPcode.setText(ForgetPwdActivity2.this.getResources().getString(R.string.send_again));
            m_btnGetPcode.setEnabled(true);
            m_btnGetPcode.setPressed(false);
            m_btnGetPcode.setClickable(true);
            mGetVoiceMsg.setClickable(true);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Each tick keeps the code button and the voice link unclickable, so no second request
            // can start until onFinish runs.
            m_btnGetPcode.setEnabled(false);// 防止重复点击
            String sbuffer;

            // Whole seconds left followed by the resource text; with 45 300 ms remaining, integer
            // division gives 45.
            sbuffer = String.format("%d%s", millisUntilFinished / 1000, ForgetPwdActivity2.this.getResources().getString(R.string.time_send_again));

            m_btnGetPcode.setText(sbuffer);
            m_btnGetPcode.setPressed(true);
            mGetVoiceMsg.setClickable(false);
            m_btnGetPcode.setClickable(false);
        }
    }
}

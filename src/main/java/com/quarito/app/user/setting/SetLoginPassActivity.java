/*
 * Lets a signed-in user set a login password, with extra confirmation codes required only as the
 * cached user info demands. initView reads two flags from UserInfoModel and shows the phone-code
 * row and the mGooglecode row only when the matching flag is nonzero. Tapping OK checks the new
 * and confirmed passwords, then decides which codes to forward, and requestMLogonPwd posts them.
 * On success the cached user info is marked and the screen finishes with RESULT_OK. Tapping either
 * code-request view queues a MessageRequest whose reply reaches handlers, and a code 200 reply
 * starts the 60-second TimeCount that locks the resend view until it ends.
 */
package com.quarito.app.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SetLoginPassActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutContainer;
    private Context mContext;
    private TextView m_oldTip;
    private EditText m_inputOld;
    private TextView m_newTip;
    private EditText m_inputNew;
    private TextView m_renewTip;
    private EditText m_inputReNew;
    private Button m_btnOk;
    private Loading m_loading;
    /**
     * Rebuilt as a new TreeMap on every request, so keys are kept in sorted order and no value
     * from an earlier attempt survives.
     */
    private SortedMap<String, String> params;
    private LinearLayout mOldPassLay,mGoogleLay,mPhoneLay,mGetVoiceMsgLay;
    private View mOldPassLayLine,mGoogleLine,mPhoneline;
    /**
     * Copied once in initView; a value of 0 hides the matching row and lets the OK click go ahead
     * without that code.
     */
    private int mIsBindGooGle,mIsBindPhone;
    private EditText mPhoneCode,mGooglecode;
    private TextView mGetPhoneCode,mGetVoiceMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd);
        mContext = this;
        m_loading = new Loading(this, R.style.Transparent2);
        super.setBarTitle("设置登录密码");

        initView();
    }

    private void initView() {
        mOldPassLay = (LinearLayout) findViewById(R.id.old_password_lay);
        mOldPassLayLine = findViewById(R.id.old_pass_lay_line);
        mGetVoiceMsgLay = (LinearLayout) findViewById(R.id.get_msg_voice_lay);
        mGetVoiceMsg = (TextView) findViewById(R.id.get_msg_voice);
        mGetVoiceMsg.setOnClickListener(this);
        mGoogleLay = (LinearLayout) findViewById(R.id.google_identify_lay);
        mGoogleLine = findViewById(R.id.line_gray_google);

        mPhoneline = findViewById(R.id.line_gray_modifty);
        mGooglecode = (EditText) findViewById(R.id.google_identify_code);
        mPhoneLay = (LinearLayout) findViewById(R.id.identify_lay);
        mPhoneCode = (EditText) findViewById(R.id.init_identify);
        mGetPhoneCode = (TextView) findViewById(R.id.get_identify);


        m_inputOld = (EditText) findViewById(R.id.modify_pwd_input_old_pwd);
        m_inputNew = (EditText) findViewById(R.id.modify_pwd_input_new_pwd);
        m_inputReNew = (EditText) findViewById(R.id.modify_pwd_input_new_repwd);

        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mLayoutContainer.setOnClickListener(this);

        // Text class combined with the password variation makes the field mask what is typed.
        m_inputOld.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_inputNew.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        m_inputReNew.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        m_oldTip = (TextView) findViewById(R.id.modify_pwd_tip_old_pwd);
        m_newTip = (TextView) findViewById(R.id.modify_pwd_tip_new_pwd);
        m_renewTip = (TextView) findViewById(R.id.modify_pwd_tip_new_repwd);

        m_oldTip.setText(getResources().getText(R.string.text_password_remind));
        m_newTip.setText("输入密码");
        m_renewTip.setText(getResources().getText(R.string.register_confirm_pwd));

        m_inputOld.setHint(R.string.text_password_remind);
        m_inputNew.setHint(R.string.text_password_remind);
        m_inputReNew.setHint(R.string.register_confirm_pwd);

        m_btnOk = (Button) findViewById(R.id.modify_pwd_ok);
        m_btnOk.setOnClickListener(this);

        mGetPhoneCode.setOnClickListener(this);

        // Read only here, so a change to the cached user info while this screen is open does not
        // change which rows show or which codes are required.
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();

        // Created before any click can happen, because handlers calls mTime.start() on a 200
        // reply; 60000 ms in 1000 ms steps gives roughly one tick per second for a minute.
        mTime = new TimeCount(60000, 1000);
        // The old-password row is always hidden, so m_inputOld normally stays empty;
        // requestMLogonPwd receives oldPwd but never puts it into params.
        mOldPassLay.setVisibility(View.GONE);
        mOldPassLayLine.setVisibility(View.GONE);

        if(mIsBindGooGle == 0) {
            mGoogleLay.setVisibility(View.GONE);
            mGoogleLine.setVisibility(View.GONE);
        }else {
            mGoogleLay.setVisibility(View.VISIBLE);
            mGoogleLine.setVisibility(View.VISIBLE);
        }


        if(mIsBindPhone == 0) {
            mPhoneline.setVisibility(View.GONE);
            mPhoneLay.setVisibility(View.GONE);
        }else {
            mPhoneLay.setVisibility(View.VISIBLE);
            mPhoneline.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_container:
                // Tapping the background container hides the soft keyboard using that view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.modify_pwd_ok:
                String oldPwd = m_inputOld.getText().toString();
                String newPwd = m_inputNew.getText().toString();
                String renewPwd = m_inputReNew.getText().toString();
                String phoneCode = mPhoneCode.getText().toString();
                String googleCode = mGooglecode.getText().toString();

                // Checks run in order, empty new password first and then mismatch, so new "abc"
                // with an empty confirmation fails the equality test and shows the mismatch toast.
                if (StringUtil.isEmpty(newPwd)) {
                    ToastUtil.show(this, getResources().getString(R.string.login_input_hint_pwd));
                    return;
                }

                if(!newPwd.equals(renewPwd)){
                    ToastUtil.show(this, getResources().getString(R.string.text_pass_notequa));
                    return;
                }

                // With no mGooglecode entry the request goes out only when that code is not bound,
                // and phoneCode is forwarded exactly as typed, empty or not, whatever mIsBindPhone
                // holds.
                if(StringUtil.isEmpty(googleCode)){
                    if(mIsBindGooGle==0){
                        requestMLogonPwd(oldPwd,newPwd,renewPwd,phoneCode,"");
                    }else {
                        ToastUtil.show(mContext,getResources().getString(R.string.text_insert_googlemodifty));
                    }
                }else if(StringUtil.isEmpty(phoneCode)){
                    if(mIsBindPhone==0){
                        requestMLogonPwd(oldPwd,newPwd,renewPwd,"",googleCode);
                    }else {
                        ToastUtil.show(mContext,getResources().getString(R.string.text_insert_googlemodifty));
                    }
                } else{
                    requestMLogonPwd(oldPwd,newPwd,renewPwd,phoneCode,googleCode);
                }
                break;
            case R.id.get_identify:
                // The two code-request taps differ only in the boolean they pass; both replies
                // arrive on handlers.
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 6, handlers));
                break;
            case R.id.get_msg_voice:
                BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 6,handlers));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when oldPwd is non-empty and newPwd equals renewPwd and is non-empty,
     * otherwise shows one toast. Example: old "", anything else gives the old-password toast; old
     * "a", new "", confirm "x" gives the mismatch toast.
     */
    private boolean checkPwd(String oldPwd,String newPwd,String renewPwd){
        boolean flag = false;
        if(oldPwd.length()<=0){
            ToastUtil.show(this, getResources().getString(R.string.text_insert_oldpass));
        }else {
            if(newPwd.equals(renewPwd) && newPwd.length()>0){
                flag = true;
            }else if(newPwd.length()==0 && renewPwd.length()==0){
                ToastUtil.show(this, getResources().getString(R.string.text_insert_newpass));
            }else if(!newPwd.equals(renewPwd)){
                ToastUtil.show(this, getResources().getString(R.string.text_pass_notequa));
            }
        }
        return flag;
    }



    /**
     * Each value goes through NUtil.encryptPar before being put in the sorted map, and the
     * listener decides the outcome: a toast plus finish on success, a toast on failure, or the
     * login screen when the session is needed.
     */
    public void requestMLogonPwd(String oldpwd,String newPwd, String renewPwd,String code,String googleCode) {

        params = new TreeMap<>();
        params.put("newpassword", NUtil.encryptPar(newPwd));
        params.put("repassword", NUtil.encryptPar(renewPwd));
        params.put("phoneCode", NUtil.encryptPar(code));
        params.put("googleCode", NUtil.encryptPar(googleCode));

        XRequest.requestApiPost("/app/v1/ModifyLoginPassword.shtml?%s",
                params, new XRequestListener() {
                    @Override
                    public void onSuccess(Map<String, Object> models) {
                        // The server reply must hold a "msg" entry; calling toString on a missing
                        // one throws a NullPointerException before the screen can finish.
                        ToastUtil.show(mContext, models.get("msg").toString());
                        // Marks the cached user as having a login password so other screens
                        // reading this field see it set without refetching.
                        UserInfoModel.getInstance().getM_userInfo().setMloginpass("pass");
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
                        // Uses request code 10005, the same one handlers uses when it opens
                        // LoginActivity on 401 or 402.
                        LoginUtil.goLoginActivityForResult(mContext, 10005);
                    }
                });

    }

    /**
     * Only messages with what 0 are handled; code 200 starts the countdown, 401 or 402 clears the
     * login and opens LoginActivity, and any other code shows the server's "msg" text.
     */
    private Handler handlers=new Handler(){
        public void handleMessage(Message msg) {
            // Loading is dismissed for every message, before what is checked.
            dismissLoading();
            if(msg.what==0){
                Bundle bundle = msg.getData();
                if(bundle.getInt("code")==200){
                    mTime.start();
                }else if(bundle.getInt("code")==401||bundle.getInt("code")==402){
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    // 重置登录信息
                    UserInfoModel.getInstance().resetLogin();
                    Intent intent =new Intent(mContext,LoginActivity.class);
                    startActivityForResult(intent, 10005);
                }else{
                    ToastUtil.show(mContext, bundle.getString("msg"));
                }
            }
        }
    };
    private TimeCount mTime;

    /**
     * A non-static inner class, so its callbacks can reach this activity's views and resources
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the minute is up, the code view becomes tappable again and the voice-code row
            // is shown.
            mGetPhoneCode.setText(getResources().getString(R.string.send_again));
            mGetPhoneCode.setEnabled(true);
            mGetPhoneCode.setPressed(false);
            mGetVoiceMsgLay.setVisibility(View.VISIBLE);
            mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetPhoneCode.setEnabled(false);
            // Integer division drops the remainder: 59999 ms shows 59 in front of the resource
            // text, and 999 ms shows 0.
            mGetPhoneCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
            mGetPhoneCode.setPressed(true);
            // Blocks the voice-code view for the whole countdown, so only one code request can be
            // started per minute from these views.
            mGetVoiceMsg.setClickable(false);
        }
    }
}

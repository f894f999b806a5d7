/*
 * Screen for changing the account's login password. onCreate inflates the layout, and initView
 * wires the views and reads the Google and phone binding flags from UserInfoModel to decide which
 * extra code fields appear. The confirm button is validated in onClick, and requestMLogonPwd then
 * posts the hashed passwords and codes, closing the screen on success. The SMS and voice code
 * buttons queue a MessageRequest whose reply reaches the handlers Handler. A success reply starts
 * TimeCount, which locks the resend button for 60 seconds.
 */
package com.quarito.app.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class UserMPwdActivity extends BaseActivity implements View.OnClickListener
{
    private Context          mContext;
    private EditText         m_inputOld;
    private EditText         m_inputNew;
    private EditText         m_inputReNew;
    private Button           m_btnOk;
    private TextView         m_oldTip;
    private TextView         m_newTip;
    private TextView         m_renewTip;
    private Loading          m_loading;
    private LinearLayout	mGetVoiceMsgLay;
    private TextView     	mGetVoiceMsg;
    private LinearLayout	mGoogleLay;
    private View			mGoogleLine;
    private EditText		mGooglecode;
    private LinearLayout    mPhoneLay;//验证码布局
    private EditText        mPhoneCode;//验证码
    private TextView        mGetPhoneCode;//获得验证码
    private LinearLayout 	mLayoutContainer;
    private View			mPhoneline;
    
    private int 			mIsBindGooGle;//是否绑定谷歌验证 0：未绑定
    private int 			mIsBindPhone;//是否绑定电话验证 0：未绑定
    /**
     * Created once in initView and started again on each successful code request; the interval
     * also drives the seconds label.
     */
    private TimeCount		mTime;

    
    /**
     * Rebuilt as a new TreeMap on every requestMLogonPwd call, so values from an earlier attempt
     * never carry over.
     */
    private SortedMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd);
        mContext = this;
        // Shared loading dialog; the handler dismisses it on every message it receives.
        m_loading = new Loading(this, R.style.Transparent2);
        super.setBarTitle((String) getResources().getText(R.string.user_modify_login_pwd));
        initView ();
    }

    private void initView ()
    {
    	
    	mGetVoiceMsgLay = (LinearLayout)findViewById(R.id.get_msg_voice_lay);
    	mGetVoiceMsg = (TextView)findViewById(R.id.get_msg_voice);
    	mGetVoiceMsg.setOnClickListener(this);
    	
        mGoogleLay = (LinearLayout)findViewById(R.id.google_identify_lay);
        mGoogleLine = findViewById(R.id.line_gray_google);
        mPhoneline = findViewById(R.id.line_gray_modifty);
        mGooglecode = (EditText)findViewById(R.id.google_identify_code);
        mPhoneLay = (LinearLayout)findViewById(R.id.identify_lay);
        mPhoneCode = (EditText)findViewById(R.id.init_identify);
        mGetPhoneCode = (TextView)findViewById(R.id.get_identify);
    	
        m_inputOld = (EditText) findViewById(R.id.modify_pwd_input_old_pwd);
        m_inputNew = (EditText) findViewById(R.id.modify_pwd_input_new_pwd);
        m_inputReNew = (EditText) findViewById(R.id.modify_pwd_input_new_repwd);
        
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mLayoutContainer.setOnClickListener(this);
        
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so all three
        // password fields mask their input.
        m_inputOld.setInputType(129);
        m_inputNew.setInputType(129);
        m_inputReNew.setInputType(129);

        m_oldTip = (TextView) findViewById(R.id.modify_pwd_tip_old_pwd);
        m_newTip = (TextView) findViewById(R.id.modify_pwd_tip_new_pwd);
        m_renewTip = (TextView) findViewById(R.id.modify_pwd_tip_new_repwd);
        m_oldTip.setText(getResources().getText(R.string.user_modify_pwd_loginpwd));
        m_newTip.setText(getResources().getText(R.string.user_modify_pwd_newpwd));
        m_renewTip.setText(getResources().getText(R.string.user_modify_pwd_renewpwd));

        m_inputOld.setHint(R.string.user_modify_pwd_login);
        m_inputNew.setHint(R.string.text_password_remind);
        m_inputReNew.setHint(R.string.user_modify_pwd_re_new);

        m_btnOk = (Button) findViewById(R.id.modify_pwd_ok);
        m_btnOk.setOnClickListener(this);
        
        mGetPhoneCode.setOnClickListener(this);
        
        // Both flags are read once when the screen opens, so a binding changed elsewhere shows
        // only after the activity is recreated; onClick later reuses them to decide whether an
        // empty code field blocks submission.
        mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        // 60000 ms total with 1000 ms ticks gives one label update per second for a minute.
        mTime = new TimeCount(60000, 1000);//构造CountDownTimer对象
        
        //判断是否绑定谷歌或电话，显示安全验证
        if (mIsBindGooGle == 0)
        {
        	mGoogleLay.setVisibility(View.GONE);
        	mGoogleLine.setVisibility(View.GONE);
        }else {
			mGoogleLay.setVisibility(View.VISIBLE);
			mGoogleLine.setVisibility(View.VISIBLE);
		}
        if (mIsBindPhone == 0)
        {
        	mPhoneline.setVisibility(View.GONE);
        	mPhoneLay.setVisibility(View.GONE);
		}
        else {
			mPhoneLay.setVisibility(View.VISIBLE);
			mPhoneline.setVisibility(View.VISIBLE);
		}
        
    }

	@Override
    public void onClick(View v)
    {
        // Views are told apart by id, so every clickable view registered in initView must have a
        // case here or its tap is ignored.
        switch (v.getId())
        {
            case R.id.modify_pwd_ok:
            {
                String oldPwd = m_inputOld.getText().toString();
                String newPwd = m_inputNew.getText().toString();
                String newRePwd = m_inputReNew.getText().toString();
                String phoneCode = mPhoneCode.getText().toString();
                String googleCode = mGooglecode.getText().toString();
                
                // Checks run in order and stop at the first failure, showing one toast. The old
                // and new passwords must be non-empty and the repeat must match before any code
                // field is looked at.
                if(StringUtil.isEmpty(oldPwd)){
                	ToastUtil.show(this, getResources().getString(R.string.text_insert_oldpass));
                }else if(StringUtil.isEmpty(newPwd)){
                	ToastUtil.show(this, getResources().getString(R.string.text_insert_newpass));
                }else if(!newPwd.equals(newRePwd)){
                	ToastUtil.show(this, getResources().getString(R.string.text_pass_notequa));
                }
                else if(StringUtil.isEmpty(googleCode)){
                	if (mIsBindGooGle == 0) {
                		requestMLogonPwd(oldPwd, newPwd, newRePwd, phoneCode, "");
    				}else {
    					ToastUtil.show(mContext, getResources().getString(R.string.text_insert_googlemodifty));
    				}
                }
                else if(StringUtil.isEmpty(phoneCode)){
                	if (mIsBindPhone == 0) {
                		requestMLogonPwd(oldPwd, newPwd, newRePwd, "", googleCode);
					}else {
						ToastUtil.show(mContext, getResources().getString(R.string.text_bindbank_identifying_hint));
					}
                }
                else{
                	requestMLogonPwd(oldPwd, newPwd, newRePwd, phoneCode, googleCode);
                }
            }
                break;

            case R.id.get_identify:
            {
            	// The first argument chooses SMS (false) or voice (true), and both pass 6 and the
            	// same handler, so either reply starts the same countdown.
            	BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 6, handlers));
            }
                break;
            case R.id.get_msg_voice:
            {
            	BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 6, handlers));
            }
                break;
            
            case R.id.layout_container:
            {
            	InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping the outer container hides the soft keyboard using that view's window
				// token.
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
                break;
        }
    }

    /**
     * Returns true only when the old password is non-empty and the new password is non-empty and
     * equal to the repeat. For example, old "a", new "", repeat "" shows the insert-new-password
     * toast, while new "" and repeat "x" shows the mismatch toast.
     */
    private boolean checkPwd (String oldPwd, String newPwd, String newRePwd)
    {
        boolean bRet = false;
        if (0 >= oldPwd.length ())
        {
            ToastUtil.show(this, getResources().getString(R.string.text_insert_oldpass));
        }
        else if (!newPwd.equals (newRePwd) || 0 >= newPwd.length())
        {
            if (0 == newPwd.length() && 0 == newRePwd.length ())
            {
            	ToastUtil.show(this, getResources().getString(R.string.text_insert_newpass));
            }
            else
            {
            	ToastUtil.show(this, getResources().getString(R.string.text_pass_notequa));
            }
        }
        else
        {
            bRet = true;
        }
        return bRet;
    }

    private Handler handlers = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Dismissal comes first so the loading dialog closes whatever the reply was.
            dismissLoading();
            if (msg.what == 0x000)
            {
                Bundle bundle = msg.getData();

                // 200 means the code was sent, so the resend button is locked for the countdown.
                if (bundle.getInt("code") == 200)
                {
                	mTime.start();
                }
                else if (bundle.getInt("code") == 401 || bundle.getInt("code") == 402)
                {
                    ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
                    UserInfoModel.getInstance().resetLogin();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                	startActivityForResult(intent, 10005);
                }
                else
                {
                    // Any other code shows the server's "msg" text from the bundle.
                    ToastUtil.show(mContext, bundle.getString("msg"));
                }

            }

        }
    };

    /*
     * 修改密码
     */
    public void requestMLogonPwd (String oldPassword, String newPassword, String repassword , String phoneCode, String googleCode)
    {
        params = new TreeMap<String, String>();
        // Each password is first passed through NUtil.encryptPar and then hashed with MD5Util. The
        // two verification codes only get encryptPar and are not hashed.
        params.put("oldpassword", MD5Util.encrypt(NUtil.encryptPar(oldPassword)));
        params.put("newpassword", MD5Util.encrypt(NUtil.encryptPar(newPassword)));
        params.put("repassword", MD5Util.encrypt(NUtil.encryptPar(repassword)));
        params.put("phoneCode", NUtil.encryptPar(phoneCode));
        params.put("googleCode", NUtil.encryptPar(googleCode));

        // The TreeMap keeps the keys in natural order: googleCode, newpassword, oldpassword,
        // phoneCode, repassword.
        XRequest.requestApiPost ("/app/v1/ModifyLoginPassword.shtml?%s", params, new XRequestListener()
        {

            @Override
            public void onSuccess (Map<String, Object> result)
            {
                // Reads "msg" from the result map and calls toString on it, so a success reply is
                // expected to carry that key.
                ToastUtil.show(mContext, result.get("msg").toString());
                // A successful change closes the screen, and the timer and form state go away with
                // it.
                finish();
            }

            @Override
            public void onFailed (String errMsg)
            {
                ToastUtil.show(mContext, errMsg);
            }

			@Override
			public void needLogin() {
                // Uses request code 10005, matching the login redirect in the handler.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
			}

        });
    }
    
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
        	super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
        	// When the minute ends the button shows the send-again text, takes taps again, and the
        	// voice-code option is revealed.
        	mGetPhoneCode.setText(getResources().getString(R.string.send_again));
        	mGetPhoneCode.setEnabled(true);
        	mGetPhoneCode.setPressed(false);
        	mGetVoiceMsgLay.setVisibility(View.VISIBLE);
        	mGetVoiceMsg.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
        	mGetPhoneCode.setEnabled(false);
        	// Integer division floors the seconds, so 58999 ms left shows 58 in front of the
        	// resend text.
        	mGetPhoneCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
        	mGetPhoneCode.setPressed(true);
        	// The voice link stays unclickable for the whole countdown, so neither channel can be
        	// requested twice within a minute.
        	mGetVoiceMsg.setClickable(false);
        }
    }
}

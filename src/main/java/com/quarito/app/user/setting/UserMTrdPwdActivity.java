/*
 * Lets a signed-in user change their trade password. The user can optionally request an SMS or
 * voice verification code, and the form is posted to the server as a signed request. Requests go
 * onto the shared Volley queue. Replies arrive on one of two Handlers: `handlers` deals with code
 * requests and starts a 60-second countdown on code 200, and `m_handler` deals with the password
 * change. The bind flags read in `initView` control which code rows are shown and which codes
 * `onClick` requires before it sends anything.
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
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class UserMTrdPwdActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Shown or hidden through `NetRequest.showLoading` for any `m_handler` message whose `what` is
	 * not 22.
	 */
	private Loading m_loading;
	private Context mContext;
	private Intent mIntent = null;
	
	private TextView  m_oldTip, m_newTip, m_renewTip;
	private EditText  m_inputOld, m_inputNew, m_inputReNew, mPhoneCode,mGooglecode;
	private Button m_btnOk;
	/**
	 * Rebuilt on every `requestMTradePwd` call; the same map feeds both the query string and the
	 * signature.
	 */
	private SortedMap<String, String> params;
	
	private TextView mGetPhoneCode, mGetVoiceMsg;
	
	private LinearLayout mGetVoiceMsgLay;
	private LinearLayout mGoogleLay;
	private LinearLayout mPhoneLay;
	private View mPhoneline;
	private View mGoogleLine;

	/**
	 * A value of 0 means not bound. Both flags are read once in `initView` from cached user info,
	 * so they reflect the state when the screen was opened.
	 */
	private int mIsBindGooGle,mIsBindPhone;
	
	/**
	 * Started only when a code request comes back with code 200.
	 */
	private TimeCount mTime;
	private JsonObjectRequest jsonObjectRequest;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modify_pwd);
		mContext = this;
		m_loading = new Loading(UserMTrdPwdActivity.this, R.style.Transparent2);
		setBarTitle((String) getResources().getText(R.string.user_modify_trade_pwd));
		initView();
	}
    /**
     * Receives password-change results, which `requestMTradePwd` posts with `what` 22. Any other
     * `what` value goes to `NetRequest.showLoading`.
     */
    private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 22)
			{
				Bundle b = msg.getData();
				ToastUtil.show(UserMTrdPwdActivity.this,b.getString("msg"));
				// The toast above runs first, so the server message is still shown after the
				// screen closes.
				if (b.getInt("code") == 200) {
					finish();
				}  else if(b.getInt("code") == 401 ||b.getInt("code") == 402){
					UserInfoModel.getInstance().resetLogin();
					ToastUtil.show(UserMTrdPwdActivity.this,""+getResources().getText(R.string.exit_tip));
					mIntent = new Intent(mContext,LoginActivity.class);
					startActivityForResult(mIntent, 10005 );
				}  else {
					ToastUtil.show(mContext,b.getString("msg"));
				}
			}else
			{
				NetRequest.showLoading(mContext, m_loading, msg.what);
			}
		}
	};
	/**
	 * Handles the SMS and voice code requests. The loading dialog is dismissed for every message,
	 * but only `what` 0 is examined.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoading();
			if(msg.what == 0)
			{
				Bundle b = msg.getData();
				if (b.getInt("code") == 200) {
					// Starts the 60-second countdown, which disables the get-code button while it
					// runs.
					mTime.start();
				} else if(b.getInt("code") == 401 || b.getInt("code") == 402){
					ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
					UserInfoModel.getInstance().resetLogin();
					Intent mIntent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(mIntent, 10005 );
				} else {
					ToastUtil.show(mContext,b.getString("msg"));
				}
			}
		}
	};
    private void initView(){  
    	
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
    	 
    	 
          
    	m_inputOld = (EditText)findViewById(R.id.modify_pwd_input_old_pwd);
		m_inputNew = (EditText)findViewById(R.id.modify_pwd_input_new_pwd);
		m_inputReNew = (EditText)findViewById(R.id.modify_pwd_input_new_repwd);
		
		m_inputOld.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_inputNew.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_inputReNew.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		
		m_oldTip = (TextView)findViewById(R.id.modify_pwd_tip_old_pwd);
		m_newTip = (TextView)findViewById(R.id.modify_pwd_tip_new_pwd);
		m_renewTip = (TextView)findViewById(R.id.modify_pwd_tip_new_repwd);
		// 60000 ms in total with 1000 ms ticks, so `onTick` fires about once a second and the
		// label counts down the remaining seconds.
		mTime = new TimeCount(60000, 1000);
		
		
		m_oldTip.setText(getResources().getText(R.string.user_modify_pwd_tradepwd));
		m_newTip.setText(getResources().getText(R.string.user_modify_pwd_newpwd));
		m_renewTip.setText(getResources().getText(R.string.user_modify_pwd_renewpwd));
		
		m_inputOld.setHint(R.string.user_modify_pwd_trade);
		m_inputNew.setHint(R.string.text_password_remind);
		m_inputReNew.setHint(R.string.user_modify_pwd_re_new);
		
		m_btnOk = (Button)findViewById(R.id.modify_pwd_ok);
		m_btnOk.setOnClickListener(this);
		
		mGetPhoneCode.setOnClickListener(this);
		
		mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
		mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
		mTime = new TimeCount(60000, 1000);
		
		// When no authenticator is bound, its input row and divider are hidden, and an empty
		// authenticator code is then accepted in `onClick`.
		if(mIsBindGooGle==0){
			mGoogleLay.setVisibility(View.GONE);
			mGoogleLine.setVisibility(View.GONE);
		}else{
			mGoogleLay.setVisibility(View.VISIBLE);
			mGoogleLine.setVisibility(View.VISIBLE);

		}
		if(mIsBindPhone==0){
			mPhoneline.setVisibility(View.GONE);
			mPhoneLay.setVisibility(View.GONE);

		}else{
			mPhoneLay.setVisibility(View.VISIBLE);
			mPhoneline.setVisibility(View.VISIBLE);

		}
    }
    
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.get_identify:
				// Same request as the voice button below; only the boolean differs (false here,
				// true there). Both report back to `handlers`.
				BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(false, 7, handlers));
				break;

			case R.id.get_msg_voice:
				BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(true, 7, handlers));
				break;
		
			case R.id.modify_pwd_ok:
				// Checks run in order: old, new, confirmation, match, then format. The first
				// failure shows a toast and breaks out, so no request is queued.
				final String old = m_inputOld.getText().toString();
				final String now = m_inputNew.getText().toString();
				final String renow = m_inputReNew.getText().toString();
				final String phoneCode = mPhoneCode.getText().toString();
				final String googleCode = mGooglecode.getText().toString();
				
				if (StringUtil.isEmpty(old)) {
					ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_insert_oldpass));
					break;
				}
				
				if (StringUtil.isEmpty(now)) {
					ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_insert_newpass));
					break;
				}
				
				if (StringUtil.isEmpty(renow)) {
					ToastUtil.show(UserMTrdPwdActivity.this,getResources().getString(R.string.register_confirm_pwd));
					break;
				}
				if (!renow.equals(now)) {
					ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_pass_notequal));
					break;
				}
				// Only the new password is checked here; the confirmation has already been shown
				// to equal it.
				if(!isPasswordAvailable(now)){
					ToastUtil.show(mContext,""+getResources().getText(R.string.text_password_remind));
					break;
				}
				// An empty authenticator code is allowed only when none is bound. The phone code
				// is then sent exactly as typed. For example, with only the phone bound and the
				// authenticator field empty, the request carries the phone code and an empty
				// authenticator code.
				if(StringUtil.isEmpty(googleCode)){
					if(mIsBindGooGle==0){
						BaseApplication.getHttpQueues().add(requestMTradePwd(old, now, renow, phoneCode, "", m_handler));
					}else{
						ToastUtil.show(mContext, getResources().getString(R.string.text_insert_googlemodifty));
						break;
					}
				}else if(StringUtil.isEmpty(phoneCode)){
					if(mIsBindPhone==0){
						BaseApplication.getHttpQueues().add(requestMTradePwd(old, now, renow, "", googleCode, m_handler));
					}else{
						ToastUtil.show(mContext, getResources().getString(R.string.set_trade_tip_code));
						break;
					}
				}else{
					// Both codes were entered, so both are sent whatever the bind flags say.
					BaseApplication.getHttpQueues().add(requestMTradePwd(old, now, renow,phoneCode, googleCode, m_handler));
				}
				break;
				
			default:
				break;
		}
		
	}
	 /**
     * Password must be 6-20 letters and digits, containing both.
     */
    public static boolean isPasswordAvailable(String password) {
        // The two lookaheads reject strings made only of digits or only of letters, and the body
        // allows 6 to 20 ASCII letters or digits. For example, "abc123" passes, while "123456",
        // "abcdefg" and "ab1" fail. The argument must be non-null.
        String stringPassword = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

        if (password.matches(stringPassword)) {
            return true;
        } else {
            return false;
        }
    }
	/**
	 * Returns true only when the old password is non-empty and the new password equals the
	 * confirmation and is non-empty; otherwise it shows a toast. For example, new "" with
	 * confirmation "x" shows the mismatch toast, because only an empty pair gets the
	 * enter-new-password toast.
	 */
	private boolean checkPwd(String old,String newPass,String reNew){
		int leng = old.length();
		if(leng <= 0){
			ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_insert_oldpass));
			return false;
		}else{
			if(newPass.equals(reNew) && newPass.length() > 0)
				return true;
			else{
				if(newPass.length() == 0 && reNew.length() == 0){
					ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_insert_newpass));
					return false;
				}
				else{
					ToastUtil.show(UserMTrdPwdActivity.this, getResources().getString(R.string.text_pass_notequa));
					return false;
				}
			}
		}
	}
	//ModifyTradePassword.shtml
	  public JsonObjectRequest requestMTradePwd(String oldpassword,String newpassword, String repassword,String phoneCode,String googleCode, Handler handler) {
	    	
	    	// A `TreeMap` keeps the keys in alphabetical order (googleCode, newpassword,
	    	// oldpassword, phoneCode, repassword), so the query string and the signature see the
	    	// same order. Every value goes through `NUtil.encryptPar`, including empty codes.
	    	params = new TreeMap<String, String>();  
	    	params.put("oldpassword", NUtil.encryptPar(oldpassword));
	    	params.put("newpassword", NUtil.encryptPar(newpassword));
	    	params.put("repassword", NUtil.encryptPar(repassword));
	    	params.put("phoneCode", NUtil.encryptPar(phoneCode));
	    	params.put("googleCode", NUtil.encryptPar(googleCode));
			// The parameters travel in the query string even though the method is POST.
			String url = NetUtil.getInstance().getUrl(String.format("/app/v1/ModifyTradePassword.shtml?%s", NUtil.getParams(params)));
			// Signs the same sorted map with the user's access and secret keys. The request
			// carries this signature together with the access key.
			String verson = SignUtil.signkey(UserInfoModel.getInstance().getAccessKey(),UserInfoModel.getInstance().getSecretKey(), params,"MD5");
	    	jsonObjectRequest = new CookieJsonRequest(verson,UserInfoModel.getInstance().getAccessKey(),
					Request.Method.POST, url, new Response.Listener<JSONObject>() {

	    		@Override
				public void onResponse(JSONObject response) {
					try {  
						// Packs the server's code and message into a `what`-22 message for the
						// handler passed in.
						Message msg = handler.obtainMessage();
						msg.what = 22;
						Bundle b = new Bundle();
						b.putInt("code", response.getInt("code"));
						if(response.getInt("code") == 200)
						{
							response.getString("msg");
						}
						else
						{
							b.putString("msg", response.getString("msg"));
						}
						// The message is stored for every code, so `m_handler` has text to show in
						// each of its branches.
						b.putString("msg", response.getString("msg"));
						msg.setData(b);
						handler.sendMessage(msg);   
					} catch (Exception e) {
						// If `code` or `msg` is missing, the exception is only printed; the
						// handler gets no message, so the screen stays as it is.
						e.printStackTrace();
					}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// Network failures are passed, along with the same handler, to
						// `VolleyErrorHelper.doError`.
						VolleyErrorHelper.doError(handler,error);
					}
				});
			// The retry policy is set here, but the caller is the one that adds the request to the
			// queue.
			VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
	    	return jsonObjectRequest;
	    }
	  
		/**
		 * An inner countdown that drives the get-code button through the activity's views. While
		 * it runs the button is disabled and shows the seconds left; when it ends the button is
		 * re-enabled.
		 */
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长，时间间隔（单位为毫秒）
			}

			@Override
			public void onFinish() {
				mGetPhoneCode.setText(getResources().getString(R.string.send_again));
				mGetPhoneCode.setEnabled(true);
				mGetPhoneCode.setPressed(false);
				// Shows the voice-code option once a countdown has ended.
				mGetVoiceMsgLay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				mGetPhoneCode.setEnabled(false);
				// Integer division truncates, so 59999 ms shows as 59 and 999 ms as 0.
				mGetPhoneCode.setText((millisUntilFinished / 1000)
						+ getResources().getString(R.string.time_send_again));
				mGetPhoneCode.setPressed(true);
			}
		}
	  
}

/*
 * Drives the sign-up screen, where a user registers with either a phone number or an email
 * address. init wires every view and picks a default calling code from NetUtil's station type.
 * onClick then runs the flow: it opens the country chooser, whose result comes back in
 * onActivityResult; it asks for verification codes through the shared Volley queue, whose replies
 * reach handler or handlers and start the 60-second button countdowns; and it validates the form
 * through check before passing it to RegisterPresenter, which reports back through onSuccess and
 * onError. The mode flag mIsPhoneRegis, the calling code m_iCurCc, mUserName and isVoiceSMS are
 * shared by all these steps.
 */
package com.quarito.app.rlfr.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.newadd.activity.AgreementActivity;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

/**
 * Serves as the presenter's RegisterView and as the click listener for every clickable view that
 * init registers.
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, RegisterView {
	private LinearLayout mRegisPhoneLay,mRegisEmailLay,mPhoneCodeLay,mEmailCodeLay;
	private View m_country,mRecommendLay;
	private Button m_getCode,mEmialCodeBtn;
	private TextView m_registeBtn,mUserAggree,mGetVoiceMsg,mPhoneText,mEmailText;
	private LinearLayout mLayChoiceCountry,mPhoneInputLay,mEmailInputLay,mGetVoiceMsgLay;
	private EditText m_inputPhoneNo, m_inputCode,   mEmialCodeEdit,mEmail,m_pwd, m_rePwd,mRecommendID;
	private LinearLayout mLayoutContainer;// 注册界面背景布局，点击该布局隐藏软件键盘
	private Context mContext;
	private ImageView mPhoneArrow,mEmailArrow,mPhoneImg,mEmailImg;
	/**
	 * Holds the account text read when a code was last requested; on a successful registration it
	 * is written to the "userinfo_abs" preferences.
	 */
	private  String mUserName;
	/**
	 * Current calling code. While it is 86, phone input is capped at 11 characters and code
	 * requests need at least 11; init and the country chooser overwrite this default.
	 */
	private int m_iCurCc = 86;// 国家区号（此处表示中国，后摆的首先显示中国区号）
	private TextView m_preCode, m_countryName,m_curCountry ;
	private String m_ctyName = "Chinese mainland";// 中国大陆
	private TimeCount m_time;  //  手机获取验证码  
	private TimeCountEmail m_time2;  //  邮箱获取验证码  
	/**
	 * mWatcher1 truncates the phone field to 11 characters and is attached only while the calling
	 * code is 86.
	 */
	private MaxLengthWatcher mWatcher1,mWatcher2;  //  输入长度限制  

	/**
	 * Request code used to recognise the country chooser's result in onActivityResult.
	 */
	private final int M_CHOSE_COUNTRY_CODE = 1;
	private Intent mIntent = null ;
	/**
	 * Set once the phone countdown finishes; from then on, switching back to phone mode shows the
	 * voice-code row in place of the referral row.
	 */
	private boolean isVoiceSMS = false;
	/**
	 * Chooses which account field and code field are read, and the register type sent: 0 for
	 * phone, 1 for email.
	 */
	private  boolean mIsPhoneRegis=true;
	private RegisterPresenter registerPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setBarTitle((String) getResources().getText(R.string.register_register));
		setContentView(R.layout.activity_register);
		// init looks up views, so it must run after setContentView.
		init();
		registerPresenter = new RegisterPresenterImpl(this, mContext);
		// Both timers run 60 000 ms with 1000 ms ticks, so the buttons count down in whole seconds
		// from about 60.
		m_time = new TimeCount(60*1000, 1000);
		m_time2 = new TimeCountEmail(60*1000, 1000);
	}

	private void init() {
		mRecommendLay= findViewById(R.id.recommend_view_lay) ;
		mRecommendID= (EditText) findViewById(R.id.recommedn_id) ;
		mPhoneCodeLay= (LinearLayout) findViewById(R.id.phone_code_get_lay) ;
		mEmailCodeLay= (LinearLayout) findViewById(R.id.email_code_get_lay) ;
		mEmialCodeEdit= (EditText) findViewById(R.id.email_code_get_edit) ;
		mEmialCodeBtn= (Button) findViewById(R.id.email_code_get_btn) ;
		mRegisPhoneLay= (LinearLayout) findViewById(R.id.phone_check_lay) ;
		mPhoneImg= (ImageView) findViewById(R.id.img_phone) ;
		mPhoneText= (TextView) findViewById(R.id.text_regis_phone) ;
		mPhoneArrow= (ImageView) findViewById(R.id.arrow_phone) ;
		// Uses the same view id as m_country, so this one view is hidden in email mode and also
		// has the click listener attached.
		mPhoneInputLay= (LinearLayout) findViewById(R.id.register_country_bg) ;

		
		mEmailInputLay= (LinearLayout) findViewById(R.id.email_regis_lay) ;
		mRegisEmailLay= (LinearLayout) findViewById(R.id.email_check_lay) ;
		mEmailImg= (ImageView) findViewById(R.id.img_email) ;
		mEmailText= (TextView) findViewById(R.id.text_regis_email) ;
		mEmailArrow= (ImageView) findViewById(R.id.arrow_regis) ;
		
		mRegisPhoneLay.setOnClickListener(this);
		mRegisEmailLay.setOnClickListener(this);
		mEmialCodeBtn.setOnClickListener(this);
		
		mGetVoiceMsgLay= (LinearLayout) findViewById(R.id.get_msg_voice_lay) ;
		mGetVoiceMsg= (TextView) findViewById(R.id.get_msg_voice) ;
		mLayChoiceCountry = (LinearLayout) findViewById(R.id.country_choice_regis);
		m_preCode = (TextView) findViewById(R.id.register_activity_preCode);
		mUserAggree= (TextView) findViewById(R.id.user_agree) ;
		m_countryName = (TextView) findViewById(R.id.register_activity_country_name);
		m_curCountry = (TextView) findViewById(R.id.register_current_country);
		mLayChoiceCountry.setOnClickListener(this);
		m_curCountry.setOnClickListener(this);
		mUserAggree.setOnClickListener(this);
		mGetVoiceMsg.setOnClickListener(this);

		// Station type 0 selects +86; any other value selects +852 with the matching country name.
		if (NetUtil.getInstance().getM_stationType() == 0) {
			m_preCode.setText("+86");
			m_curCountry.setText(getResources().getString(R.string.china));
			m_iCurCc = 86;
			m_ctyName = getResources().getString(R.string.china);
		} else {
			m_preCode.setText("+852");
			m_curCountry.setText(getResources().getString(R.string.HongKong));
			m_iCurCc = 852;
			m_ctyName = getResources().getString(R.string.HongKong);
		}

		mEmail= (EditText) findViewById(R.id.register_email);
		mEmail.setHint( getResources().getText(R.string.text_regis_please_inputemail));
		m_inputPhoneNo = (EditText) findViewById(R.id.register_input_phone);
		m_inputPhoneNo.setHint( getResources().getText(R.string.text_insert_phone));
		m_getCode = (Button) findViewById(R.id.register_get_code_btn);
		m_inputCode = (EditText) findViewById(R.id.register_input_phone_code);
		m_inputCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_inputCode.setHint( getResources().getText(R.string.register_code2));
		mEmialCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEmialCodeEdit.setHint( getResources().getText(R.string.register_code2));

		m_pwd = (EditText) findViewById(R.id.register_input_pwd);
		m_rePwd = (EditText) findViewById(R.id.register_input_confirm_pwd);
		m_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD ); // 设置密码类型
		m_pwd.setHint(getResources().getText(R.string.text_password_remind)); 
		mLayoutContainer=(LinearLayout) findViewById(R.id.login_register_fragments);
		mLayoutContainer.setOnClickListener(this);
		
		m_rePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD ); // 设置密码类型
		m_rePwd.setHint(getResources().getText(R.string.register_pwd2_tip));
		m_rePwd.setHint(getResources().getText(R.string.register_pwd2_tip));
		m_country = findViewById(R.id.register_country_bg);
		m_registeBtn = (TextView) findViewById(R.id.register_register_btn);
		m_registeBtn.setOnClickListener(this);
		m_country.setOnClickListener(this);
		m_getCode.setOnClickListener(this);
		// Phone registration is the initial mode, matching mIsPhoneRegis = true.
		mPhoneText.setSelected(true);
		// The watcher is added only for code 86; onActivityResult repeats this choice after each
		// country change.
		mWatcher1 =new MaxLengthWatcher(11, m_inputPhoneNo); // 11 参数表示输入手机号最大长度
		if(m_iCurCc ==86){
			m_inputPhoneNo.addTextChangedListener(mWatcher1);
		}else{
			m_inputPhoneNo.removeTextChangedListener(mWatcher1);
		}
	}

	
	
 
	/**
	 * Type 1 only shows the server message. Type 2 means registration succeeded: it closes the
	 * progress dialog, replaces the "userinfo_abs" preferences, saves the phone field text through
	 * SpfHelper and finishes. Any other type is ignored.
	 */
	@Override
	public void onSuccess(Bundle bundle) {
		switch (bundle.getInt("type")) {
		case 1:
			ToastUtil.show(mContext, bundle.getString("msg"));
			break;
		case 2:
			dismissSweetAlert();
			ToastUtil.show(mContext, mContext.getResources().getString(R.string.registe_success));
            SharedPreferences.Editor editor = mContext.getSharedPreferences("userinfo_abs", Context.MODE_PRIVATE).edit();
            // clear removes every key in that file first, so username_abs is left as its only
            // entry.
            editor.clear();
            editor.putString("username_abs",mUserName);
            editor.commit();
            SpfHelper.setParam(mContext, "username_abs", m_inputPhoneNo.getText().toString());

			finish();
			break;
		}
	}
	/**
	 * Mirrors onSuccess; type 2 also closes the progress dialog that the register button opened.
	 */
	@Override
	public void onError(Bundle bundle) {
		switch (bundle.getInt("type")) {
			case 1:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
			case 2:
				dismissSweetAlert();
				ToastUtil.show(mContext,  bundle.getString("msg"));
				break;
		}
	}

	/**
	 * Takes no action for either type.
	 */
	@Override
	public void onError10002(Bundle bundle) {
		switch (bundle.getInt("type")) {
			case 1:
				break;
			case 2:
				break;
		}
	}

	/**
	 * Hands Volley network failures to VolleyErrorUtil together with this activity.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyErrorUtil.doError(this, error);
	}

	/**
	 * Back closes any dialog, opens LoginActivity and finishes this screen, returning without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissSweetAlert();
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the result only for the chooser's request code and a non-null intent; resultCode
		// is not checked. A missing "code" extra keeps the current code.
		if (requestCode == M_CHOSE_COUNTRY_CODE && data != null) {
			//选择国家/地区
			m_iCurCc = data.getIntExtra("code", m_iCurCc);
			// For example, a returned code of 852 shows "+852".
			m_preCode.setText(String.format("+%d", m_iCurCc));
			m_ctyName = data.getStringExtra("country");
			m_curCountry.setText(m_ctyName);
			// Re-evaluates the 11-character limit for the new code, then clears the phone field so
			// text typed under the old rules is not kept.
			if(m_iCurCc ==86){
				m_inputPhoneNo.addTextChangedListener(mWatcher1);
			}else{
				m_inputPhoneNo.removeTextChangedListener(mWatcher1);
			}
			m_inputPhoneNo.setText("");
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
	 
		// Both views open the chooser, passing the current code and name so it can show the
		// current choice.
		case R.id.register_current_country:
		case R.id.country_choice_regis:
			// 点击切换国家
			mIntent = new Intent(this,RegisterCCCActivity.class);
			mIntent.putExtra("curCC", m_iCurCc);
			mIntent.putExtra("curCN", m_ctyName);
			this.startActivityForResult(mIntent, M_CHOSE_COUNTRY_CODE);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			break;
		case R.id.user_agree:
			mIntent = new Intent(mContext,AgreementActivity.class);
			startActivity(mIntent);
			break; 
		// Asks for a voice code with the phone number. An empty field is rejected; under +86 a
		// number shorter than 11 characters is also rejected, so "1380013800" (10 characters)
		// shows the format toast. Other codes skip the length check.
		case R.id.get_msg_voice:
			String autoGetPon = m_inputPhoneNo.getText().toString();
			mUserName = m_inputPhoneNo.getText().toString();
			if(StringUtil.isEmpty(autoGetPon)){
				ToastUtil.show(mContext, "" + getResources().getText(R.string.login_tip_illegal_account));
				return;
			}
			if(m_iCurCc == 86){
				// The empty branch lets any length of 11 or more pass.
				if (autoGetPon.length() >= 11) {
				}else{ // 验证手机账号是否合法，目前规则：手机号大于等于11为合法
					ToastUtil.show(mContext, "" + getResources().getText(R.string.wallet_tip_error_format_phone_number));
					return;
				}
			}
			// The reply is posted to handler, which starts the phone countdown on success.
			BaseApplication.getHttpQueues().add(MessageRequest.getMessageNoLoginCode(true,m_iCurCc + "", 12, autoGetPon,handler));
			break;
		// The password is hashed with MD5Util before validation, and only the hash goes to the
		// presenter. The calling code is sent in both modes.
		case R.id.register_register_btn:
			// 注册按钮
			String recommendId=mRecommendID.getText().toString();
			String inputCode = m_inputCode.getText().toString();
			String pwd = m_pwd.getText().toString();
			String pwdCache=MD5Util.encrypt(pwd);
			String pwd2 = m_rePwd.getText().toString();
			String emailCode=mEmialCodeEdit.getText().toString();
			
			
			if(mIsPhoneRegis){
				String phoneNo = m_inputPhoneNo.getText().toString();
				// The progress dialog is shown only when check passes; onSuccess or onError type 2
				// closes it.
				if(check(phoneNo, inputCode, pwd, pwd2)){
					showSweetAlert(mContext.getResources().getString(R.string.registe_ing));
					registerPresenter.requestRegister(recommendId, phoneNo,
							String.format("%d", m_iCurCc), pwdCache, 0, inputCode,"","");
				}
			}else{
				String email = mEmail.getText().toString();
				if(check(email, emailCode, pwd, pwd2)){
					showSweetAlert(mContext.getResources().getString(R.string.registe_ing));
					registerPresenter.requestRegister(recommendId, email,
							String.format("%d", m_iCurCc), pwdCache, 1, emailCode,"","");
				}
			}
			break;
			
			// In phone mode this repeats the voice-link checks, then sends false and 112 in place
			// of true and 12. In email mode only emptiness is checked, and the reply also goes to
			// handler, which starts m_time on the phone button.
			case R.id.register_get_code_btn:
			// 获取验证码按钮逻辑
			if(mIsPhoneRegis){
				LogUtil.i("--->", "获取手机号码");
				String autoGetPhoneNo = m_inputPhoneNo.getText().toString();
				mUserName = m_inputPhoneNo.getText().toString();
				if(StringUtil.isEmpty(autoGetPhoneNo)){
					ToastUtil.show(mContext, "" + getResources().getText(R.string.login_tip_illegal_account));
					return;
				}
				if(m_iCurCc == 86){
					if (autoGetPhoneNo.length() >= 11) {
					}else{ // 验证手机账号是否合法，目前规则：手机号大于等于11为合法
						ToastUtil.show(mContext, "" + getResources().getText(R.string.wallet_tip_error_format_phone_number));
						return;
					}
				}
				BaseApplication.getHttpQueues().add(MessageRequest.getMessageNoLoginCode(false,m_iCurCc + "", 112, autoGetPhoneNo,handler));
			}else{
				String mEmailAdd = mEmail.getText().toString();
				mUserName = mEmail.getText().toString();
				if(StringUtil.isEmpty(mEmailAdd)){
					ToastUtil.show(mContext, "" + getResources().getText(R.string.text_regis_please_inputemail));
					return;
				}
				BaseApplication.getHttpQueues().add(MessageRequest.getMessageEmailCode(mEmailAdd,handler));
			}
			break;
			
		// Switches to phone mode: swaps icons and selection states and shows the phone input and
		// code rows. The voice row or the referral row is shown depending on isVoiceSMS. It clears
		// the phone, password and phone-code fields but keeps the chosen calling code.
		case R.id.phone_check_lay: //  手机注册
			mIsPhoneRegis=true;
			mPhoneImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_regis_phone_check));
			mPhoneText.setSelected(true) ;
			mPhoneArrow.setVisibility(View.VISIBLE);
			mEmailImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_regis_mail_nocheck));
			mEmailText.setSelected(false) ;
			mEmailArrow.setVisibility(View.GONE);
			mPhoneInputLay.setVisibility(View.VISIBLE);
			mEmailInputLay.setVisibility(View.GONE);
			
			mPhoneCodeLay.setVisibility(View.VISIBLE);
			mEmailCodeLay.setVisibility(View.GONE);
			
			if(isVoiceSMS){
				mRecommendLay.setVisibility(View.GONE);
				mGetVoiceMsgLay.setVisibility(View.VISIBLE);
			}else{
				mGetVoiceMsgLay.setVisibility(View.GONE);
				mRecommendLay.setVisibility(View.VISIBLE);
			}
			
          //  清空状态

			m_inputPhoneNo.setText("");
			m_pwd.setText("");
			m_rePwd.setText("");
			m_inputCode.setText("");
			break;
		// Switches to email mode: the referral row is shown and the voice row hidden whatever
		// isVoiceSMS holds, and the email, password and email-code fields are cleared.
		case R.id.email_check_lay:  //  邮箱注册
			mIsPhoneRegis=false;
			mRecommendLay.setVisibility(View.VISIBLE);
			mGetVoiceMsgLay.setVisibility(View.GONE);
			
			mPhoneImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_regis_phone_nocheck));
			mPhoneText.setSelected(false) ;
			mPhoneArrow.setVisibility(View.GONE);
			mEmailImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_regis_mail_check));
			mEmailText.setSelected(true) ;
			mEmailArrow.setVisibility(View.VISIBLE);
			mPhoneInputLay.setVisibility(View.GONE);
			mEmailInputLay.setVisibility(View.VISIBLE);

			mPhoneCodeLay.setVisibility(View.GONE);
			mEmailCodeLay.setVisibility(View.VISIBLE);
            //  清空状态
			mEmail.setText("");
			m_pwd.setText("");
			m_rePwd.setText("");
			mEmialCodeEdit.setText("");
			break;
		// Unlike the shared code button, this also checks the address format with NUtil.isEmail,
		// and sends the reply to handlers so the email button's own countdown runs.
		case R.id.email_code_get_btn:
			//获取邮箱验证码
			 String mEmailAdd = mEmail.getText().toString();
			 mUserName = mEmail.getText().toString();
			 if(StringUtil.isEmpty(mEmailAdd)){
					ToastUtil.show(mContext, "" + getResources().getText(R.string.text_regis_please_inputemail));
					return;
			  }
			 if (!NUtil.isEmail(mEmailAdd)) {
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_bind_email_coreect));
					return;
				}
			 BaseApplication.getHttpQueues().add(MessageRequest.getMessageEmailCode(mEmailAdd,handlers));
			break;	
		// Tapping the background hides the soft keyboard, using the tapped view's window token.
		case R.id.login_register_fragments:
			// 点击背景隐藏软件键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		} 
	}
	/**
	 * Receives phone code-request replies. Each message first dismisses loading. For what 0 or 2,
	 * code 200 starts the phone countdown and anything else toasts the server's msg; other what
	 * values only dismiss loading.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			dismissLoading();
			Bundle bundle = null;
			switch (msg.what) {
				case 0:
					bundle = msg.getData();
					if (bundle.getInt("code") == 200) {
						m_time.start();
					} else {
						ToastUtil.show(mContext, bundle.getString("msg"));
					}
                    break;
				case 2:
					bundle = msg.getData();
					if (bundle.getInt("code") == 200) {
						m_time.start();
					} else {
						ToastUtil.show(mContext, bundle.getString("msg"));
					}
					break;
			}
		}
	};

	/**
	 * Same handling as handler, except that success starts m_time2 on the email code button.
	 */
	Handler handlers = new Handler() {
		public void handleMessage(final Message msg) {
			dismissLoading();
			Bundle bundle = null;
			switch (msg.what) {
				case 0:
					bundle = msg.getData();
					if (bundle.getInt("code") == 200) {
						m_time2.start();
					} else {
						ToastUtil.show(mContext, bundle.getString("msg"));
					}
                    break;
				case 2:
					bundle = msg.getData();
					if (bundle.getInt("code") == 200) {
						m_time2.start();
					} else {
						ToastUtil.show(mContext, bundle.getString("msg"));
					}
					break;
			}
		}
	};
	/**
	 * Locks the email code button for the countdown while showing the remaining seconds, then
	 * unlocks it with the text_remind_yy_msg label.
	 */
	class TimeCountEmail extends CountDownTimer {

		public TimeCountEmail(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mEmialCodeBtn.setText(getResources().getString(R.string.text_remind_yy_msg));
			mEmialCodeBtn.setPressed(false);
			mEmialCodeBtn.setClickable(true);

		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// For example, 45 300 ms left shows "45" followed by the time_send_again string.
			mEmialCodeBtn.setText(String.format("%d%s",
					millisUntilFinished / 1000,
					getResources().getString(R.string.time_send_again)));// 按钮状态信息
			mEmialCodeBtn.setPressed(true);
			mEmialCodeBtn.setClickable(false);
		}
	}


	/**
	 * Phone countdown. It also locks the voice link and the code field while running. When it
	 * finishes it sets isVoiceSMS and unlocks all three.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			isVoiceSMS=true;
			m_getCode.setText(getResources().getString(R.string.text_remind_yy_msg));
			m_getCode.setPressed(false);
			mGetVoiceMsg.setClickable(true);
			m_getCode.setClickable(true);
			m_inputCode.setClickable(true);
			// If the user switched to email during the countdown, the voice row stays hidden; the
			// phone-mode click shows it later by reading isVoiceSMS.
			if(mIsPhoneRegis){
				mGetVoiceMsgLay.setVisibility(View.VISIBLE);
			}
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			m_getCode.setText( String.format("%d%s",
					millisUntilFinished / 1000, getResources().getString(R.string.time_send_again)));// 按钮状态信息
			m_getCode.setPressed(true);
			mGetVoiceMsg.setClickable(false);
			m_getCode.setClickable(false);
			m_inputCode.setClickable(false);
		}
	}
	/**
	 * Checks in order: code, password length, confirmation, account emptiness, then the password
	 * pattern. The first failure shows its toast and returns false. The code needs at least 6
	 * characters. "abc12" fails as too short, and "12345678" passes the length checks but fails
	 * the pattern because it is all digits.
	 */
	private boolean check(String inputPhoneNoOrEmail,String inputCode,String pwd,String pwd2) {
		
		//验证码
		if (!(inputCode.length() > 0)) { // 验证码
			ToastUtil.show(mContext, getResources().getString(R.string.login_tip_illegal_vcode));
			return false;
		} else if (inputCode.length() < 6) {
			ToastUtil.show(mContext, getResources().getString(R.string.login_tip_illegal_vcode));
			return false;
		}
		// 密码
		if (!(pwd.length() > 0)) {
			ToastUtil.show(mContext, getResources().getString(R.string.login_input_hint_pwd));
			return false;
		} else if (pwd.length() <= 5) {
			ToastUtil.show(mContext, getResources().getString(R.string.login_tip_not_long_pwd));
			return false;
		} else if (!pwd.equals(pwd2)) {
			ToastUtil.show(mContext,  getResources().getString(R.string.pwd_not_repwd));
			return false;
		}
		if(mIsPhoneRegis){
		if (StringUtil.isEmpty(inputPhoneNoOrEmail)) {
			ToastUtil.show(mContext, "" + getResources().getText(R.string.login_tip_illegal_account));
			return false;
		}
	  }else{
		  if (StringUtil.isEmpty(inputPhoneNoOrEmail)) {
				ToastUtil.show(mContext, "" + getResources().getText(R.string.text_regis_please_inputemail));
				return false;
			}
	  }
		// Runs after the length and match checks, so its toast covers letters-only or digits-only
		// passwords, passwords over 20 characters and passwords with other characters.
		if (!isPasswordAvailable(pwd)) {//6-20位字母数字组合，不能是纯数字，不能是纯字母
			ToastUtil.show(mContext, "" + getResources().getText(R.string.text_password_remind));
			return false;
		}
		return true;
	}
	    /**
	     * 验证密码 6-20位字母数字组合，不能是纯数字，不能是纯字母
	     */
		public static boolean isPasswordAvailable(String password) {
			// The two lookaheads reject strings made only of digits or only of ASCII letters; the
			// body then allows 6 to 20 ASCII letters and digits. "abc123" passes, "abcdefg" fails
			// and "abc12!" fails on the symbol. The pattern is compiled on every call.
			Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
			Matcher m = p.matcher(password);
			return m.matches();
		}
		
	   /**
	    * Trims the watched field back to maxLen after each change and keeps the cursor within the
	    * shorter text.
	    */
	   class MaxLengthWatcher implements TextWatcher { 
	        private int maxLen=0; 
	        private EditText editText=null; 
	        public MaxLengthWatcher(int maxLen,EditText editText) 
	        { 
	          this.maxLen=maxLen; 
	          this.editText=editText; 
	         } 
	 
	        public void afterTextChanged(Editable arg0) { 
	         } 
	 
	         public void beforeTextChanged(CharSequence arg0, int arg1, 
	                                       int arg2, int arg3) 
	         { 
	         } 
	 
	         public void onTextChanged(CharSequence arg0, int arg1, int arg2, 
	                                   int arg3) 
	         { 
	            // Reads the field's live Editable in place of the callback's CharSequence so the
	            // later Selection calls act on the field's own text.
	            Editable editable=editText.getText(); 
	             int len=editable.length();  
	               if(len>maxLen) 
	               { 
	                   int selEndIndex = Selection.getSelectionEnd(editable); 
	              String str = editable.toString(); 
	              //截取新字符串   
	              String newStr = str.substring(0,maxLen); 
	              // setText calls onTextChanged again, but the new text is at most maxLen long, so
	              // that nested call changes nothing. For example, pasting 15 digits leaves the
	              // first 11.
	              editText.setText(newStr); 
	              editable = editText.getText(); 
	 
	               //新字符串的长度   
	                int newLen = editable.length(); 
	                //旧光标位置超过字符串长度   
	               if(selEndIndex > newLen) 
	               {    
	                // A cursor that was at the end of the 15 pasted characters is pulled back to
	                // 11, the new end.
	                selEndIndex = editable.length();   
	               }   
	               //设置新光标所在的位置   
	              Selection.setSelection(editable, selEndIndex); 
	 
	               }  
	         } 
	     } 
}

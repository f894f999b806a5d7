/*
 * Screen that collects a real name (entered twice), an ID number and a trade password (entered
 * twice), checks them locally, and hands them to RealVerifyPresenter for real-name verification.
 * The launching intent's "flag" extra picks the mode: 0 shows an SMS-code row and sends the
 * code-based request, while any other value hides the row and sends the code-free request. Code
 * requests go straight to the shared Volley queue with a Handler callback that starts a 60-second
 * resend countdown. Verification results come back through the RealVerifyView callbacks, where a
 * success updates the UserInfoModel singleton and closes the screen. The exit button and the back
 * key both clear the login state and close.
 */
package com.quarito.app.rlfr.real;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.MessageRequest;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.ToastUtil;

public class RealVerifyActivity extends BaseActivity implements View.OnClickListener,RealVerifyView {
	/**
	 * 0 means SMS-code mode and any other value means no code; initView branches on it, so it must
	 * be set before initView runs.
	 */
	private int m_flag = 0;
	private Context mContext;
	private Button m_btnGetpCode, m_btnSet, m_btnExit;
	/**
	 * Raw name and ID, captured on each confirm tap before validation and copied into the user
	 * info when onSuccess receives type 2.
	 */
	private String mRealName = "";
	private String mCardNum = "";
	private EditText m_name, m_reName, m_vID, m_pCode;
	private TimeCount m_time;
	private LinearLayout mLayoutContainer;
	private EditText mTrdPwd, mReTrdPwd;
	private View mCodeBg;
	/**
	 * Passed as the first argument of the code request; it is false until the first countdown
	 * finishes and true from then on.
	 */
	private boolean isVoiceSMS = false;
	private RealVerifyPresenter realVerifyPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle(getResources().getString(R.string.safe_setting));
		mContext = this;
		// Read before initView, which decides from it whether the code row is shown and bound.
		m_flag = getIntent().getIntExtra("flag",0);
		setContentView(R.layout.activity_real_verify);
		realVerifyPresenter = new RealVerifyPresenterImpl(this,mContext);
		initView();
		// 60000 ms total with 1000 ms ticks, so the resend button counts down from about 59 once
		// per second; it is created here but only started by the handler on a 200 reply.
		m_time = new TimeCount(60000, 1000);
	}

	/**
	 * Left empty, so the system back action does nothing here; the back key's logout and close run
	 * in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	private void initView() {
		m_name = (EditText) findViewById(R.id.real_input_real_name);
		m_name.setHint(getResources().getString(R.string.input_real_name));
		m_reName = (EditText) findViewById(R.id.real_input_real_confirm_name);
		m_reName.setHint(getResources().getString(R.string.confirm_real_name));
		m_vID = (EditText) findViewById(R.id.real_input_id);
		m_vID.setHint(getResources().getString(R.string.input_your_id));
		mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
		mLayoutContainer.setOnClickListener(this);
		mTrdPwd = (EditText) findViewById(R.id.real_input_trade_pwd);
		mReTrdPwd = (EditText) findViewById(R.id.real_input_repeat_trade_pwd);
		mTrdPwd.setHint(mContext.getResources().getString(R.string.real_trade_pwd));
		mReTrdPwd.setHint(mContext.getResources().getString(R.string.real_confirm_trade_pwd));
		// Both password boxes mask their text; the text class flag must be combined with the
		// password variation for the masking to apply.
		mTrdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		mReTrdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		mCodeBg = findViewById(R.id.code_cell_bg);
		// m_pCode and m_btnGetpCode are bound only in this branch, so in the other mode they stay
		// null and their row is hidden.
		if (m_flag == 0)
		{
			mCodeBg.setVisibility(View.VISIBLE);
			m_pCode = (EditText) findViewById(R.id.real_input_phone_code);
			m_pCode.setHint(getResources().getString(R.string.register_code2));
			m_pCode.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_btnGetpCode = (Button) findViewById(R.id.real_verify_pcode_get);
			m_btnGetpCode.setOnClickListener(this);
		}
		else
		{
			mCodeBg.setVisibility(View.GONE);
		}
		m_btnSet = (Button) findViewById(R.id.real_verify_sure);
		m_btnSet.setOnClickListener(this);
		m_btnExit = (Button) findViewById(R.id.real_verify_exit);
		m_btnExit.setOnClickListener(this);
	}


	/**
	 * Resend countdown for the code button; m_btnGetpCode is bound only when m_flag is 0, and the
	 * countdown is started only from the reply to that button's request.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// From now on the next code request passes true.
			isVoiceSMS = true;
			m_btnGetpCode.setText(getResources().getString(R.string.send_again));
			m_btnGetpCode.setEnabled(true);
			m_btnGetpCode.setPressed(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is kept disabled and pressed on every tick so no new code can be
			// requested during the countdown; with 42000 ms left it shows 42 followed by the
			// resend text.
			m_btnGetpCode.setEnabled(false);
			m_btnGetpCode.setPressed(true);
			m_btnGetpCode.setText(String.format("%d%s", millisUntilFinished / 1000, getResources().getString(R.string.time_send_again)));
		}
	}

	/**
	 * Receives the reply to the code request sent from onClick and handles only what == 0; the
	 * loading dialog is dismissed first for every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message gwMsg) {
			dismissLoading();
			switch (gwMsg.what) {
			case 0:
				Bundle bd = gwMsg.getData();
				// 200 starts the resend countdown, 401 or 402 drops the login and opens
				// LoginActivity with request code 10005, and any other code shows the server's
				// msg.
				if (bd.getInt("code") == 200) {
					m_time.start();
				}
				else if(bd.getInt("code") == 401 || bd.getInt("code") == 402)
				{
					UserInfoModel.getInstance().resetLogin();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(intent, 10005);
				} else {
					String errorMessage = bd.getString("msg");
					ToastUtil.show(mContext, errorMessage);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * type tells which presenter request answered: 1 is the code request, 2 is verification
	 * without a code, 3 is verification with one. Only type 2 copies the name and ID captured in
	 * onClick into the user info before closing; type 3 only shows the message and closes.
	 */
	@Override
	public void onSuccess(Bundle bundle) {
		dismissSweetAlert();
		switch (bundle.getInt("type")){
			case 1:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
			case 2:
				ToastUtil.show(mContext, bundle.getString("msg"));
				UserInfoModel.getInstance().getM_userInfo().setM_realName(mRealName);
				UserInfoModel.getInstance().getM_userInfo().setCardnum(mCardNum);
				UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(1);
				finish();
				break;
			case 3:
				ToastUtil.show(mContext, bundle.getString("msg"));
				finish();
				break;
		}
	}

	@Override
	public void onFailed(Bundle bundle) {
		dismissSweetAlert();
		switch (bundle.getInt("type")){
			case 1:
				ToastUtil.show(mContext, bundle.getString("msg"));
				// Calling onFinish directly re-enables the resend button at once and sets
				// isVoiceSMS; cancel then stops any further ticks.
				m_time.onFinish();
				m_time.cancel();
				break;
			case 2:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
			case 3:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
		}
	}

	@Override
	public void onError(Bundle bundle) {
		dismissSweetAlert();
		switch (bundle.getInt("type")){
			case 1:
				ToastUtil.show(mContext, bundle.getString("msg"));
				m_time.onFinish();
				m_time.cancel();
				break;
			case 2:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
			case 3:
				ToastUtil.show(mContext, bundle.getString("msg"));
				break;
		}
	}

	/**
	 * Transport failures of any of the three requests end here: the dialog is dismissed and the
	 * error is handed to VolleyErrorUtil.
	 */
	@Override
	public void onResponceError(VolleyError error) {
		dismissSweetAlert();
		VolleyErrorUtil.doError(mContext, error);
	}

	/**
	 * Returns true only when every check passes; each failure shows one toast and stops. The order
	 * matters: a non-empty name that differs from its confirmation is reported first, so "A" with
	 * "B" shows the mismatch message, while an empty name with any confirmation falls through to
	 * the empty-name prompt. The code is required only when m_flag is 0.
	 */
	private boolean checkParms(String name, String reName, String vIDno, String tPass, String rePass, String pCode) {
		boolean udate = false;
		if(!name.equals(reName) && name.length() > 0)
		{
			ToastUtil.show(mContext, getResources().getString(R.string.name_not_rename));
			return udate;
		}
		if (name.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.input_real_name));
			return udate;
		}
		if (vIDno.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.input_your_id));
			return udate;
		}
		if (pCode.length() <= 0 && m_flag == 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.register_code2));
			return udate;
		}
		if (tPass.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.trade_input_pwd));
			return udate;
		}
		if (!tPass.equals(rePass)) {
			ToastUtil.show(mContext, getResources().getString(R.string.text_pass_notequal));
			return udate;
		}
		udate = true;
		return udate;
	}

	/**
	 * The same checks in the same order without the code check, used when m_flag is not 0.
	 */
	private boolean checkParms(String name, String reName, String vIDno, String tPass, String rePass) {
		boolean udate = false;
		if(!name.equals(reName) && name.length() > 0)
		{
			ToastUtil.show(mContext, getResources().getString(R.string.name_not_rename));
			return udate;
		}
		if (name.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.input_real_name));
			return udate;
		}
		if (vIDno.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.input_your_id));
			return udate;
		}
		if (tPass.length() <= 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.trade_input_pwd));
			return udate;
		}
		if (!tPass.equals(rePass)) {
			ToastUtil.show(mContext, getResources().getString(R.string.text_pass_notequal));
			return udate;
		}
		udate = true;
		return udate;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.real_verify_pcode_get:
			// Sent directly to the queue with the handler rather than through the presenter, so
			// the reply arrives in handleMessage.
			BaseApplication.getHttpQueues().add(MessageRequest.getMessageLoginCode(isVoiceSMS, 1, handler));
			break;
		case R.id.real_verify_sure:
			// Saved before validation so that onSuccess can store them later.
			mRealName = m_name.getText().toString();
			mCardNum = m_vID.getText().toString();
			// Only the name sent to the server goes through NUtil.getUTF8String; validation uses
			// the raw text.
			String name = NUtil.getUTF8String(m_name.getText().toString());
			String vIDno = m_vID.getText().toString();
			String tPass = mTrdPwd.getText().toString();
			if (m_flag == 0){
				String sCode = m_pCode.getText().toString();
				if (checkParms(m_name.getText().toString(), m_reName.getText().toString(), m_vID.getText().toString(), mTrdPwd.getText().toString(), mReTrdPwd.getText().toString(), m_pCode.getText().toString())) {
					// Station type 1 sends flag 4 and any other type sends 0; the value ends up as
					// the idenType request parameter.
					if (NetUtil.getInstance().getM_stationType() == 1) {
						realVerifyPresenter.requestRealVerifyV(name,vIDno,tPass,sCode,4);
					} else {
						realVerifyPresenter.requestRealVerifyV(name,vIDno,tPass,sCode,0);
					}
				}
			}
			else{
				if (checkParms(m_name.getText().toString(), m_reName.getText().toString(), m_vID.getText().toString(), mTrdPwd.getText().toString(), mReTrdPwd.getText().toString())) {
					if (NetUtil.getInstance().getM_stationType() == 1) {
						realVerifyPresenter.requestRealVerify1V(name,vIDno,tPass,4);
					} else {
						realVerifyPresenter.requestRealVerify1V(name,vIDno,tPass,0);
					}
				}
			}
			break;
		case R.id.real_verify_exit:
			// Clears the user info, the login flag and the session id before closing; onKeyDown
			// does the same for the back key.
			UserInfoModel.getInstance().setM_userInfo(new UserInfo());
			UserInfoModel.getInstance().setIsLogin(false);
			UserInfoModel.getInstance().setM_seesionId("");
			finish();
			break;
		case R.id.layout_container:{
			// Tapping the container hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs out and closes like the exit button, and returns without passing the event to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserInfoModel.getInstance().setM_userInfo(new UserInfo());
			UserInfoModel.getInstance().setIsLogin(false);
			UserInfoModel.getInstance().setM_seesionId("");
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

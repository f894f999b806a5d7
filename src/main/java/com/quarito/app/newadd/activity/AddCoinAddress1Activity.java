/*
 * Screen for adding a coin address to the user's account. The address is typed or filled from a QR
 * scan, which runs only after camera and storage permissions are granted. A remark is also
 * entered, and a confirm dialog collects the trade password, phone code and Google code. The
 * confirm handler validates these in a fixed order, using the user's phone and Google bind flags
 * to decide whether an empty code may be sent. addAddress then posts the values to the server and,
 * on success, returns RESULT_OK and closes the screen. getCode asks the server for a verification
 * message and starts a 60-second countdown that locks the code button until it ends.
 */
package com.quarito.app.newadd.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.hallcoin.dialog.PayDialog1;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.PermissionsUtils;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.quarito.app.wallet.activity.MipcaCaptureActivity;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AddCoinAddress1Activity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private ImageView iv_scanning;
	/**
	 * Built in initView and handed to PermissionsUtils when the scan icon is tapped; on grant it
	 * opens MipcaCaptureActivity under REQUEST_CODE_SCAN.
	 */
	private PermissionsUtils.IPermissionsResult permissionsResult;

	/**
	 * Matched in onActivityResult so only the scanner's reply is treated as an address.
	 */
	private int REQUEST_CODE_SCAN=3;


	/**
	 * Filled from the "id" string extra in initData; this is the value addAddress sends as
	 * "coinid".
	 */
	private String mCoinId;
	private String mCoinName;




	/**
	 * Created in initData and started only by getCode after the server accepts the request.
	 */
	private TimeCount m_time;

	private EditText mAddress;
	private TextView mAddressType;
	private EditText m_googleCode;
	private EditText m_pcode;
	private Button m_btnGetPcode;


	/**
	 * Built in initData as the prompt text, the coin name and the address label joined together;
	 * shown when the address field is empty.
	 */
	private String mAddressRemind;

	private Button m_btnReset;


	private boolean m_isphone;
	private boolean m_isgoole;

	private View m_googlebg;

	/**
	 * Both flags are copied from the stored user info in initData, with 0 meaning unbound and 1
	 * bound. They decide whether an empty code is allowed through to addAddress.
	 */
	private int mIsBindGooGle;
	private int mIsBindPhone;

	/**
	 * Replaced by a new TreeMap on every request, so keys are sorted by name and nothing carries
	 * over between addAddress and getCode.
	 */
	private SortedMap<String, String> params;

	private  Intent mIntent = null;

	private EditText mTradePass;
	private EditText mRemark;

	private LinearLayout mPhoneCodeLay;
	private TextView mGetVoiceMsg;
	/**
	 * Set to true by TimeCount.onFinish once the countdown ends.
	 */
	private boolean isVoiceSMS = false; //默认是false
	private String mPhoneCode;
	private LinearLayout mGetVoiceMsgLay;
	private String m_account;
	private int coinid = 0;
	private String  TAG ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coin_address1);
		mContext = this;
		coinid = getIntent().getIntExtra("coinid",0);
		// initView must run before initData, because initData sets hints and visibility on views
		// that initView looks up.
		initView();
		initData();
	}


	public void initView() {
		permissionsResult = new PermissionsUtils.IPermissionsResult() {
			@Override
			public void passPermissons() {
				startActivityForResult(new Intent(AddCoinAddress1Activity.this, MipcaCaptureActivity.class), REQUEST_CODE_SCAN);
			}

			@Override
			public void forbitPermissons() {
				ToastUtil.show(AddCoinAddress1Activity.this, "请手动授予权限");

			}
		};

		iv_scanning = (ImageView)findViewById(R.id.iv_scanning);
		iv_scanning.setOnClickListener(this);
		mGetVoiceMsgLay = (LinearLayout)findViewById(R.id.get_msg_voice_lay);
		mGetVoiceMsg = (TextView)findViewById(R.id.get_msg_voice);
		mGetVoiceMsg.setOnClickListener(this);
		m_googlebg = findViewById(R.id.google_code_bg);
		mAddressType = (TextView) findViewById(R.id.text_coin_add_name);
		mAddress = (EditText)findViewById(R.id.forget_input_new);
		mRemark = (EditText)findViewById(R.id.forget_input_confirm_new);
		m_pcode = (EditText) findViewById(R.id.forget_input_get_code);
		m_googleCode = (EditText)findViewById(R.id.forget_input_google_code);
		mPhoneCodeLay = (LinearLayout)findViewById(R.id.phone_code_lay);
		mRemark.setHint(getResources().getString(R.string.text_local_hint));
		m_pcode.setHint(getResources().getText(R.string.set_trade_tip_code));
		m_googleCode.setHint(getResources().getText(R.string.text_insert_googlemodifty));
		m_pcode.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_googleCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_btnGetPcode = (Button) findViewById(R.id.get_code_btn);
		m_btnGetPcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops repeated taps so only one dialog opens.
				if (ClickUtil.isFastClick()) return;
				// The confirm handler reads the password and codes from the dialog's own fields,
				// but the address and remark from this screen.
				PayDialog1.Builder builder = new PayDialog1.Builder(mContext,getResources().getString(R.string.add_address));
				builder.setPositiveButton(getResources().getString(R.string.normal_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed first; its input views are still read afterwards
						// through the dialog object.
						dialog.dismiss();
						String address = mAddress.getText().toString();
						PayDialog1 dlg = ((PayDialog1) dialog);
						String tradePass = dlg.getM_inputPwd().getText().toString();
						String pcode = dlg.getM_inputGetcode().getText().toString();
						String remark = mRemark.getText().toString();
						String gcode = dlg.getM_googleCode().getText().toString();
						// Checks run in order: address, remark, trade password, phone code, Google
						// code. The first empty field shows a toast and nothing is sent. Example:
						// with the phone unbound (0) and no phone code typed, the request goes out
						// with an empty pcode and whatever Google code was entered. With the phone
						// bound (1), the same input only shows a toast.
						if (StringUtil.isEmpty(address)) {
							ToastUtil.show(mContext,mAddressRemind);
						} else if (StringUtil.isEmpty(remark)) {
							ToastUtil.show(mContext,getResources().getString(R.string.text_local_hint));
						} else if (StringUtil.isEmpty(tradePass)) {
							ToastUtil.show(mContext,getResources().getString(R.string.text_trade_code_hint));
						} else if (StringUtil.isEmpty(pcode)) {
							if (mIsBindPhone == 0) { //0未绑定,1已绑定。
								addAddress(address,remark,"",gcode,tradePass);
							} else {
								ToastUtil.show(mContext,getResources().getString(R.string.text_bindbank_identifying_hint));
							}
						} else if (StringUtil.isEmpty(gcode)) {

							if (mIsBindGooGle == 0) { //0未绑定，1已绑定。
								addAddress(address,remark,pcode,"",tradePass);
							} else {
								ToastUtil.show(mContext,getResources().getString(R.string.text_insert_googlemodifty));
							}

						} else {
							// Both codes present: the request is sent and a loading indicator is
							// shown, which the listener dismisses.
							addAddress(address,remark,pcode,gcode,tradePass);
							showLoading("");
						}

					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The get-code button builds its dialog with 105; the reset button passes 108 but
				// otherwise runs the same flow.
				PayDialog1 d = builder.create(105);
				d.show();

			}
		});

		m_btnReset = (Button) findViewById(R.id.password_forgot_reset);
		m_btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick()) return;
				// Same dialog, same validation order and same calls as the get-code button above.
				PayDialog1.Builder builder = new PayDialog1.Builder(mContext,getResources().getString(R.string.add_address));
				builder.setPositiveButton(getResources().getString(R.string.normal_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String address = mAddress.getText().toString();
						PayDialog1 dlg = ((PayDialog1) dialog);
						String tradePass = dlg.getM_inputPwd().getText().toString();
						String pcode = dlg.getM_inputGetcode().getText().toString();
						String remark = mRemark.getText().toString();
						String gcode = dlg.getM_googleCode().getText().toString();
						if (StringUtil.isEmpty(address)) {
							ToastUtil.show(mContext,mAddressRemind);
						} else if (StringUtil.isEmpty(remark)) {
							ToastUtil.show(mContext,getResources().getString(R.string.text_local_hint));
						} else if (StringUtil.isEmpty(tradePass)) {
							ToastUtil.show(mContext,getResources().getString(R.string.text_trade_code_hint));
						} else if (StringUtil.isEmpty(pcode)) {
							if (mIsBindPhone == 0) { //0未绑定,1已绑定。
								addAddress(address,remark,"",gcode,tradePass);
							} else {
								ToastUtil.show(mContext,getResources().getString(R.string.text_bindbank_identifying_hint));
							}
						} else if (StringUtil.isEmpty(gcode)) {

							if (mIsBindGooGle == 0) { //0未绑定，1已绑定。
								addAddress(address,remark,pcode,"",tradePass);
							} else {
								ToastUtil.show(mContext,getResources().getString(R.string.text_insert_googlemodifty));
							}

						} else {
							addAddress(address,remark,pcode,gcode,tradePass);
							showLoading("");
						}

					}
				});
				builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				PayDialog1 d = builder.create(108);
				d.show();
			}
		});
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or an empty reply leaves the field untouched; a successful one
		// overwrites any typed address with the "result" extra.
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
			final String scanResult = data.getStringExtra("result");
			mAddress.setText(scanResult);
		}
	}

	private void initData() {

		// 60000 ms total with a tick every 1000 ms, which gives about 60 visible countdown steps.
		m_time = new TimeCount(60000, 1000);
		Intent intent = getIntent();
		mCoinId = intent.getStringExtra("id");

		mCoinName = intent.getStringExtra("name");
		// Example: with the name extra "BTC", the prompt is the "please input" text, then BTC,
		// then the address label.
		mAddressRemind = getResources().getText(R.string.text_please_input) + mCoinName + getResources().getText(R.string.text_address);
		mAddress.setHint(getResources().getString(R.string.input_address));
		mAddressType.setText(getResources().getText(R.string.text_address));
		setBarTitle(getResources().getString(R.string.add_address));
		// The user info must already be loaded before this screen opens, because its getters are
		// called without a null check.
		UserInfo m_userInfo = UserInfoModel.getInstance().getM_userInfo();
		mIsBindGooGle = m_userInfo.getM_googlebind();
		mIsBindPhone = m_userInfo.getM_telvalidate();

		if (mIsBindPhone == 0) { //0未绑定,1已绑定。
			mPhoneCodeLay.setVisibility(View.GONE);

		} else {
			mPhoneCodeLay.setVisibility(View.GONE);

		}


		if (mIsBindGooGle == 0) { //0未绑定，1已绑定。
			m_googlebg.setVisibility(View.GONE);
		} else {
			m_googlebg.setVisibility(View.GONE);
		}

		// Tapping the background container hides the soft keyboard.
		findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Shares the fast-click guard with the dialog buttons.
		if (ClickUtil.isFastClick()) return;
		switch (v.getId()){
			case R.id.get_msg_voice:
				break;
			case R.id.get_code_btn:

				break;
			case R.id.iv_scanning:
				// Storage and camera are requested together; the outcome comes back through
				// permissionsResult.
				String[] permission={Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA};
				PermissionsUtils.getInstance().chekPermissions(AddCoinAddress1Activity.this,permission,permissionsResult);
				break;

		}

	}

	/**
	 * Passes the system's permission reply to PermissionsUtils, which was given permissionsResult
	 * in chekPermissions.
	 */
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		PermissionsUtils.getInstance().onRequestPermissionsResult(AddCoinAddress1Activity.this,requestCode,permissions,grantResults);
	}



	/**
	 * Text values go through NUtil.encryptPar, while the trade password is hashed with
	 * MD5Util.encrypt instead. Empty codes are still sent as encrypted empty strings, so the
	 * server always receives all six keys.
	 */
	public void addAddress(String address,String remark,String pcode,String gcode,String tradePass){
				params = new TreeMap<>();
				params.put("coinid", NUtil.encryptPar(mCoinId));
				params.put("coinaddress",NUtil.encryptPar(address));
				params.put("remark",NUtil.encryptPar(remark));
				params.put("pcode",NUtil.encryptPar(pcode));
				params.put("gcode",NUtil.encryptPar(gcode));
				params.put("tradePass",MD5Util.encrypt(tradePass));

				// The "%s" in the path is where the request layer places the encoded parameters,
				// as the logged URL in getCode shows.
				XRequest.requestApiPost("/app/v1/addUserVWAddress.shtml?%s",params , new XRequestListener() {
					@Override
					public void onSuccess(Map<String, Object> data) {
						dismissLoading();
						Intent	mIntent = new Intent();
						// The caller receives RESULT_OK with an empty intent, and the screen
						// closes.
						setResult(RESULT_OK,mIntent);
						finish();
					}

					@Override
					public void onFailed(String error) {
						dismissLoading();
						ToastUtil.show(mContext,error);
					}
					@Override
					public void needLogin() {
						// An expired session opens the login screen with request code 10005.
						LoginUtil.goLoginActivityForResult(mContext, 10005);
					}
				});
		}


	/**
	 * Requests a verification message with fixed message type "1" and type "108", and logs the
	 * full URL first.
	 */
	public void getCode() {
		params = new TreeMap<>();
		params.put("msgtype", "1");
		params.put("type", "108");
		Log.e("获取验证码（老）url是", NetUtil.getInstance().getUrl(String.format("/app/v1/fusersendmsg.shtml?%s", NUtil.getParams(params))));
		XRequest.requestApiPost("/app/v1/fusersendmsg.shtml?%s", params, new XRequestListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				// Shows the server's "msg" value and only then starts the countdown, so a failed
				// request never locks the button.
				ToastUtil.show(mContext, DataUtil.getDataValue(data, "msg"));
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
	 * Countdown that keeps the code button disabled between requests, then re-enables it and
	 * reveals the voice-message option.
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时结束
			isVoiceSMS = true;
			m_btnGetPcode.setText(getResources().getString(R.string.send_again));
			m_btnGetPcode.setEnabled(true);
			m_btnGetPcode.setPressed(false);

			mGetVoiceMsgLay.setVisibility(View.VISIBLE);
			mGetVoiceMsg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时进行中
			m_btnGetPcode.setEnabled(false);
			// Example: at 45300 ms left, integer division gives 45, so the button reads 45
			// followed by the resend suffix.
			m_btnGetPcode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.time_send_again));
			m_btnGetPcode.setPressed(true);
			mGetVoiceMsg.setClickable(false);
		}
	}

	/**
	 * Back closes the screen directly and returns false without calling super; every other key
	 * goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}

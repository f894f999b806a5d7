/*
 * Signs a user in by account and password or through QQ or WeChat, then records their real-name
 * verification status and closes with a result. Password login goes to the LoginPresenter, which
 * reports back through onSuccess, onError or onErrorResponse; onSuccess runs check_real, and every
 * outcome of that request ends the screen with RESULT_OK. For third-party login, ShareSDK
 * callbacks post to handler, which sends a thirdcheck request whose reply fills UserInfoModel and
 * reaches handlers, which picks the next screen from the reply code. The request builders share
 * the params, url and jsonObjectRequest fields, and each call overwrites them. When a gesture
 * password is on, init first opens the gesture screen, and onActivityResult then logs in with the
 * saved credentials.
 */
package com.quarito.app.rlfr.login;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.BaseLoginActivity;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.newadd.activity.SetGesturepassword;
import com.quarito.app.newadd.activity.ThirdLoginBindActivity;
import com.quarito.app.newadd.activity.ToRealActivity;
import com.quarito.app.newadd.model.RealMsgModel;
import com.quarito.app.rlfr.ChargeDataModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdActivity;
import com.quarito.app.rlfr.register.RegisterActivity;
import com.quarito.app.util.BASE64Encoder;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.RequestUtil;
import com.quarito.app.util.SignUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseLoginActivity implements OnClickListener,
		LoginView {
	/**
	 * Set in onCreate to the instance most recently created, so the current login screen can be
	 * reached statically.
	 */
	public static LoginActivity mLoginActivity;
	private LoginPresenter mPresenter = null;
	private Context mContext;// 上下文
	private Intent mIntent = null;
	private Button m_btnLogin;
	private TextView m_btnReg, m_forgetTip;
	private EditText m_inputId, m_inputPwd;
	private String mUserName;// 保存账号
	private LinearLayout mBack, mQQLoginLay, mWXLoginLay;
	private TextView mChinaStation;
	private TextView mInternationalStation;
	private Bitmap bitmap;
	private RequestQueue mRequest;
	private ImageView mBg;
	private SweetAlertDialog m_sweetLoading = null;// 对话框
	private RelativeLayout mClearAccount, mClearPass, mLayoutContainer;// 清除输入框内容
	/**
	 * Values of msg.what that the ShareSDK listeners post to handler: 1 is cancel, 2 is error, 3
	 * is complete.
	 */
	private static final int MSG_AUTH_CANCEL = 1;// 登录线程 取消
	private static final int MSG_AUTH_ERROR = 2;// 登录错误
	private static final int MSG_AUTH_COMPLETE = 3;// 登录完成
	private UserInfo info;
	private HashMap<String, Object> LoginData = new HashMap<String, Object>();
	private TextView errorcode, copy;
	/**
	 * Static, so the 500 ms click throttle in isFastClick is shared by every instance of this
	 * screen.
	 */
	private static long mLastClickTime;
	private int mIsLock;
	private int mUserFragmentLogin = 0;
	private ChargeDataModel mChargeDataModel;
	private String mNickName;
	private String mOpenID;
	private int mroot;
	private SharedPreferences userDetails;

	/**
	 * Set on each QQ or WeChat click and read later, when handler processes the callback. The
	 * value at handling time decides whether the QQ or the WeChat branch parses the result, and
	 * whether thirdcheck receives "qq" or "wx".
	 */
	private int mThirdLoginType = 1;// 第三方登录类型 第三方登录(qq:0,wx:1);
	private String TAG="123";
	/**
	 * Init must run after setContentView because it looks up views in that layout. ShareSDK is
	 * started first so the platform objects fetched on click are ready, and it is stopped in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		ShareSDK.initSDK(this); // ShareSDK 初始化
		mContext = this;
		mRequest = Volley.newRequestQueue(mContext);
		mLoginActivity=this;
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.i("---","调用了onNewIntent");
	}

	private void init() {
		// Clears any stored trade password each time this screen is built, so none carries over
		// from a previous session.
		SpfHelper.setParam(mContext, "trade_password", "");
		// The presenter gets this activity as its LoginView, so login results come back through
		// onSuccess, onError and onErrorResponse below.
		mPresenter = new LoginPresenterImpl(this, mContext);
		errorcode = (TextView) findViewById(R.id.text_error_code);
		copy = (TextView) findViewById(R.id.text_copy_error_code);
		mClearAccount = (RelativeLayout) findViewById(R.id.img_clear_account);
		mClearPass = (RelativeLayout) findViewById(R.id.img_clear_pass);
		mQQLoginLay = (LinearLayout) findViewById(R.id.qq_login_lay);
		mWXLoginLay = (LinearLayout) findViewById(R.id.wx_login_lay);
		mChinaStation = (TextView) findViewById(R.id.login_china_station);
		mBack = (LinearLayout) findViewById(R.id.backbg);
		mInternationalStation = (TextView) findViewById(R.id.login_international_station);
		mChinaStation.setOnClickListener(this);
		mInternationalStation.setOnClickListener(this);
		mQQLoginLay.setOnClickListener(this);
		mWXLoginLay.setOnClickListener(this);
		mClearAccount.setOnClickListener(this);
		mClearPass.setOnClickListener(this);
		m_inputId = (EditText) findViewById(R.id.login_account);
		m_inputPwd = (EditText) findViewById(R.id.login_password);
		mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
		mLayoutContainer.setOnClickListener(this);
		m_inputId.setHint(getResources().getText(R.string.login_input_hint_id));
		m_inputId.setSingleLine();
		m_inputPwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_inputPwd.setTypeface(Typeface.DEFAULT); // the password type sets monospace, in which the hint doesn't fit
		m_btnLogin = (Button) findViewById(R.id.login_login_btn);
		m_btnReg = (TextView) findViewById(R.id.login_reg_btn);
		m_forgetTip = (TextView) findViewById(R.id.login_forget_pwd);
		m_btnLogin.setOnClickListener(this);
		m_btnReg.setOnClickListener(this);
		m_forgetTip.setOnClickListener(this);
		mBack.setOnClickListener(this);
		setBarTitle("");
		// The bar's right-hand text opens registration and finishes this screen, so back does not
		// return here.
		setRightTextVis(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, RegisterActivity.class);
				startActivity(mIntent);
				finish();
			}
		});
		// Only the password field gets the emoji filter; the account field accepts any input.
		m_inputPwd.setFilters(new InputFilter[] { emojiFilter });
		// Prefills the account field with the login name saved under "mLoginUserName".
		String mLoginUserName = (String) SpfHelper.getParam(mContext,
				"mLoginUserName", "");// 获取保存的账号
		if (mLoginUserName != null) {
			m_inputId.setText(mLoginUserName);//用户名
		}
		mUserFragmentLogin = getIntent().getIntExtra("tologin", 0);
		setBarLoginColor();  // 设置状态栏字体颜色
		// Sets the clear buttons once, by hand, because the text watchers are attached only after
		// the prefill and would not see it.
		setAccountInputVis();
		setPassInputVis();
		m_inputId.addTextChangedListener(mTextWatcheraccount);
		m_inputPwd.addTextChangedListener(mTextWatcherpass);
		// Copies the text shown in the error-code view to the system clipboard and confirms with a
		// toast.
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(errorcode.getText()); // 将内容放入粘贴管理器
				ToastUtil.show(mContext, "复制成功");
			}
		});
		// With a gesture password on, the gesture screen opens at once with type 1 under request
		// code 2001. A RESULT_OK from it makes onActivityResult log in without any typing.
		if ((boolean) SpfHelper.getParam(mContext, "gesture_password_is_open", false)){
			Intent intent = new Intent(this,SetGesturepassword.class);
			intent.putExtra("type",1);
			startActivityForResult(intent,2001);
		}
	}

	/**
	 * Shows the clear button only while the account field has text; runs at init and on every edit
	 * through mTextWatcheraccount.
	 */
	private void setAccountInputVis(){
		if (StringUtil.isEmpty(m_inputId.getText().toString())) {
			mClearAccount.setVisibility(View.GONE);
		} else {
			mClearAccount.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Same rule as setAccountInputVis, applied to the password field and its clear button.
	 */
	private void setPassInputVis() {
		if (StringUtil.isEmpty(m_inputPwd.getText().toString())) {
			mClearPass.setVisibility(View.GONE);
		} else {
			mClearPass.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles only request 2001 with RESULT_OK, which the gesture screen returns. The saved name
	 * and password are read from preferences, and the name picks the login type: 1 if it is an
	 * email, else 0. The stored password is sent as stored, without the MD5 step the login button
	 * applies.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2001 && resultCode == RESULT_OK){
			// 登陆
			String mUserName = (String) SpfHelper.getParam(mContext, "mLoginUserName", "");// 获取保存的账号
			String mPsasword = (String) SpfHelper.getParam(mContext, "mLoginPassword", "");
			int type;
			if (NUtil.isEmail(mUserName)) {
				type = 1;
			} else {
				type = 0;
			}
			showSweetAlert(getResources().getString(R.string.login_ing));
			mPresenter.requestLogin(mUserName, mPsasword, type);
		}
	}

	/**
	 * The presenter reports a successful password login, and the real-name status is fetched
	 * before the screen closes.
	 */
	@Override
	public void onSuccess() {
		check_real();
	}

	private RealMsgModel realMsgModel;
	/**
	 * Receives what 0, built by the getRealstatus listener. On code 200 it maps
	 * realMsgModel.getStatus() to m_realvalidate: -1 gives 0, 0 gives 2, 1 gives 1 and also stores
	 * name and card number, 2 gives 3; other values change nothing. For example, status 0 stores
	 * 2. Every branch then dismisses the dialog and finishes with RESULT_OK and result 1000; codes
	 * other than 200, 401 and 402 also show the server msg.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0){
				Bundle data = msg.getData();
				if (data.getInt("code") == 200){
					// The response listener assigns realMsgModel before it sends the message, so
					// on code 200 the value read here comes from that reply.
					if (realMsgModel!=null){
						switch (realMsgModel.getStatus()){
						case -1:
							UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(0);
							DataUtil.saveUserInfo();
							break;
						case 0:
							UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(2);
							DataUtil.saveUserInfo();
							break;
						case 1:
							UserInfoModel.getInstance()
									.getM_userInfo()
									.setM_realvalidate(1);
							UserInfoModel.getInstance()
									.getM_userInfo()
									.setM_realName(realMsgModel.getName());
							UserInfoModel.getInstance()
									.getM_userInfo()
									.setCardnum(realMsgModel.getCardNo());

							DataUtil.saveUserInfo();
							break;
						case 2:
							UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(3);
							DataUtil.saveUserInfo();
							break;
						}
					}
					dismissSweetAlert();
					Intent intent = new Intent();
					intent.putExtra("result", 1000);
					setResult(RESULT_OK, intent);
					finish();
				}else if (data.getInt("code") == 401
						|| data.getInt("code") == 402
						|| data.getInt("code") == 402) {
					dismissSweetAlert();
					Intent intent = new Intent();
					intent.putExtra("result", 1000);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					ToastUtil.show(mContext,
							data.getString("msg"));
					dismissSweetAlert();
					Intent intent = new Intent();
					intent.putExtra("result", 1000);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};


	/**
	 * Working fields shared by the request builders and overwritten on each call. getRealstatus
	 * and check_real build their URL in a local variable, so only thirdLoginCheck writes the url
	 * field.
	 */
	private SortedMap<String, String> params;
	private String url;
	private JsonObjectRequest jsonObjectRequest;
	/**
	 * Builds, but does not enqueue, a signed Volley POST for the real-name status; the caller adds
	 * it to a queue. The sign is computed while params is still empty, and then sign and accessKey
	 * are both put in, so the query carries both. The reply is posted as what 0 to mHandler. If a
	 * key is missing, the exception is caught and printed and no message is sent.
	 */
	public JsonObjectRequest getRealstatus() {
		params = new TreeMap<>();
		params.put("sign", SignUtil.signkey(
				UserInfoModel.getInstance().getAccessKey(),
				UserInfoModel.getInstance().getSecretKey(), params,
				"MD5"));
		params.put("accessKey", UserInfoModel.getInstance()
				.getAccessKey());
		String url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/getRealAuthStatus.shtml?%s",
						NUtil.getParams(params)));
		Log.e(TAG, "check_real");
		jsonObjectRequest = new CookieJsonRequest(
				SignUtil.createSign(params, UserInfoModel.getInstance().getSecretKey(),"MD5"),
				UserInfoModel.getInstance().getAccessKey(),
				com.android.volley.Request.Method.POST,
				url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putInt("code", response.getInt("code"));
					bundle.putString("msg",response.getString("msg"));
					if (response.getInt("code") == 200) {
						// The data field is read as a string and parsed again as its own JSON
						// object.
						JSONObject object = new JSONObject(response.getString("data"));
						realMsgModel = new RealMsgModel();
						realMsgModel.setStatus(object.getInt("status"));
						realMsgModel.setCardNo(object.getString("cardNo"));
						realMsgModel.setName(object.getString("name"));
						realMsgModel.setType(object.getString("type"));
					} else {
						bundle.putString("msg",
								response.getString("msg"));
					}
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("TAG", volleyError.getMessage(), volleyError);
				VolleyErrorHelper.doError(mHandler, volleyError);
			}
		});
		// Applies the shared retry policy from VolleyErrorHelper before the request is returned.
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}

	/**
	 * Real-name status check after a password login, sent through xUtils with an empty parameter
	 * map. The url built here is used only for the log line; the request itself comes from
	 * RequestUtil with the path template. Server status values are stored as received, without the
	 * remapping mHandler applies.
	 */
	public void check_real() {
		params = new TreeMap<>();
		String url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/getRealAuthStatus.shtml?%s",
						NUtil.getParams(params)));
		Log.e(TAG, "check_real: "+url.toString() );
		RequestParams rParams = RequestUtil.getRquestParams(
				"/app/v1/getRealAuthStatus.shtml?%s",
				params);
		// Returning false from onCache means no cached body is taken as the result, so the network
		// reply decides.
		x.http().post(rParams, new Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String s) {
				return false;
			}

			@Override
			public void onSuccess(String s) {
				Log.e(TAG, "check_real: "+s.toString() );
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						JSONObject jsonObject = object
								.getJSONObject("data");
						int status = jsonObject.getInt("status");
						String realName = jsonObject
								.getString("name");
						String cardnum = jsonObject
								.getString("cardNo");

						UserInfoModel.getInstance()
								.getM_userInfo()
								.setM_realvalidate(status);
						UserInfoModel.getInstance()
								.getM_userInfo()
								.setM_realName(realName);
						UserInfoModel.getInstance()
								.getM_userInfo()
								.setCardnum(cardnum);
						DataUtil.saveUserInfo();
					} else {
						Log.e(TAG, "getlist: "+s );
						UserInfoModel.getInstance()
								.getM_userInfo()
								.setM_realvalidate(-1);
						DataUtil.saveUserInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissSweetAlert();
					Intent intent = new Intent();
					intent.putExtra("result", 1000);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e(TAG, "check_real: "+throwable.toString() );
				UserInfoModel.getInstance()
						.getM_userInfo()
						.setM_realvalidate(-1);
				DataUtil.saveUserInfo();
				dismissSweetAlert();
				Intent intent = new Intent();
				intent.putExtra("result", 1000);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * A login failure reported by the presenter. It hides the progress dialog and shows the server
	 * message when a bundle is given.
	 */
	@Override
	public void onError(Bundle bundle) {
		dismissSweetAlert();
		if (bundle != null) {
			ToastUtil.show(mContext, bundle.getString("msg"));
		}
	}

	@Override
	public void onError10002(Bundle bundle) {

	}

	/**
	 * A network-level failure from the presenter's request, passed to VolleyErrorUtil for display
	 * after the dialog is hidden.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		dismissSweetAlert();// 结束提示
		VolleyErrorUtil.doError(mContext, volleyError);// 处理异常
	}

	// 防止重复点击
	public static boolean isFastClick() {
		// Returns true, meaning ignore the click, when the last accepted click was more than 0 and
		// less than 500 ms ago. Only accepted clicks update mLastClickTime. With clicks at 1000,
		// 1300 and 1600 ms, the first is accepted, the second is dropped (300 ms), and the third
		// is accepted (600 ms after 1000). A zero or negative gap, such as after a clock change,
		// is accepted.
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
		long elapsedTime = currentClickTime - mLastClickTime;
		if (0 < elapsedTime && elapsedTime < 500)
			return flag;
		mLastClickTime = currentClickTime;
		return !flag;
	}

	// Base64编码
	public static String base64Encode(byte[] bytes) {
		return new BASE64Encoder().encode(bytes);
	}

	@Override
	public void onClick(View v) {
		// The throttle covers every view routed here, including the clear buttons and the
		// background tap.
		if (isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.img_clear_pass:
				m_inputPwd.setText("");
				break;
			case R.id.img_clear_account:
				m_inputId.setText("");
				break;
			// QQ login: showUser(null) asks ShareSDK for the user's profile. Only
			// ACTION_USER_INFOR callbacks are forwarded to handler, with the Platform or Throwable
			// in msg.obj.
			case R.id.qq_login_lay:// qq登录
				mThirdLoginType = 0;//qq登录
				final Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> hashMap) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_COMPLETE;
							msg.arg2 = i;
							msg.obj = platform;
							handler.sendMessage(msg);
							LoginData = hashMap;
						}
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_ERROR;
							msg.arg2 = i;
							msg.obj = throwable;
							handler.sendMessage(msg);
						}
						throwable.printStackTrace();
					}

					@Override
					public void onCancel(Platform platform, int i) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_CANCEL;
							msg.arg2 = i;
							msg.obj = platform;
							handler.sendMessage(msg);
						}
					}
				});
				qq.showUser(null);
				// This listener is installed after showUser has started, so callbacks that arrive
				// from now on go to it. Its onError and onCancel post nothing.
				qq.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> hashMap) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_COMPLETE;
							msg.arg2 = i;
							msg.obj = platform;
							handler.sendMessage(msg);
							LoginData = hashMap;
						}
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {

					}

					@Override
					public void onCancel(Platform platform, int i) {

					}
				});
				break;
			// WeChat login: the callback copies user id, nickname and unionid into the message
			// bundle, because handler takes the WeChat identity from there rather than from the
			// platform store.
			case R.id.wx_login_lay://微信登录
				mThirdLoginType = 1;//微信
				Platform wx = ShareSDK.getPlatform(mContext, Wechat.NAME);
				wx.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> hashMap) {

						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							Bundle bundle=new Bundle();
							bundle.putString("userid",platform.getDb().getUserId());
							bundle.putString("nickname",platform.getDb().getUserName());
							bundle.putString("unionid",(String)hashMap.get("unionid"));
							msg.setData(bundle);
							msg.what = MSG_AUTH_COMPLETE;
							msg.arg2 = i;
							msg.obj = platform;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_ERROR;
							msg.arg2 = i;
							msg.obj = throwable;
							handler.sendMessage(msg);
						}
						throwable.printStackTrace();
					}

					@Override
					public void onCancel(Platform platform, int i) {
						if (i == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_CANCEL;
							msg.arg2 = i;
							msg.obj = platform;
							handler.sendMessage(msg);
						}
					}
				});
				wx.showUser(null);
				break;
			// Checks run in order: empty account, empty password, then a password shorter than 6
			// characters, each with its own toast. For example, "abc12" has length 5 and gets the
			// too-short message. Only input that passes all three is sent, as an MD5 digest, with
			// type 1 for an email account and 0 otherwise.
			case R.id.login_login_btn:
				String ninputId = m_inputId.getText().toString();
				String npwd = m_inputPwd.getText().toString();
				String fpwd = MD5Util.encrypt(npwd);
				mUserName=m_inputId.getText().toString();
				int type;
				if (NUtil.isEmail(ninputId)) {
					type = 1;
				} else {
					type = 0;
				}
				if (StringUtil.isEmpty(ninputId)) {
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.login_tip_null_account));
				} else if (StringUtil.isEmpty(npwd)) {
					ToastUtil.show(mContext, getResources().getString(R.string.login_tip_null_pwd));
				} else if (npwd.length() < 6) {
					ToastUtil.show(mContext, getResources().getString(R.string.login_tip_not_long_pwd));
				} else {// 登录
					showSweetAlert(getResources().getString(R.string.login_ing));
					mPresenter.requestLogin(ninputId, fpwd, type);
				}
				break;
			// With mIsLock at 1, the login state is reset and the app returns to MainActivity;
			// otherwise registration opens. This screen finishes either way.
			case R.id.login_reg_btn:
				if (mIsLock == 1){
					UserInfoModel.getInstance().resetLogin();
					mIntent = new Intent(mContext, MainActivity.class);
					startActivity(mIntent);
					finish();
				}else {
					mIntent = new Intent(mContext, RegisterActivity.class);
					startActivity(mIntent);
					finish();
				}
				break;
			case R.id.backbg:
				finish();
				break;
			// Forgot-password opens on top without finishing, so back returns to this screen.
			case R.id.login_forget_pwd:
				mIntent = new Intent(mContext, ForgetPwdActivity.class);
				startActivity(mIntent);
				break;
			// Tapping the background hides the soft keyboard for the tapped view's window.
			case R.id.layout_container:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
		}
	}

	/**
	 * Runs the ShareSDK results on the thread that created this Handler. On complete, QQ takes the
	 * user id and nickname from the platform store, while WeChat takes them from the bundle, using
	 * unionid as the id. removeAccount clears ShareSDK's saved authorization, so the next click
	 * asks again. The nickname and id are kept for the bind screen, and the thirdcheck request is
	 * queued.
	 */
	@SuppressWarnings("unused")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AUTH_CANCEL:
					break;
				case MSG_AUTH_ERROR:
					((Throwable) msg.obj).printStackTrace();
					break;
				case MSG_AUTH_COMPLETE:
					Platform platform =(Platform) msg.obj;
					if (mThirdLoginType==0) {
						platform.getDb().getToken();
						String userId = platform.getDb().getUserId();
						String nickname = platform.getDb().get("nickname");
						platform.removeAccount();
						mNickName = nickname;
						mOpenID = userId;
						BaseApplication.getHttpQueues().add(
								thirdLoginCheck(nickname, userId,
										mThirdLoginType));//qq
					}else {
						Bundle data = msg.getData();
						String nickname = data.getString("nickname");
						String userId = data.getString("unionid");
						platform.removeAccount();
						mNickName = nickname;
						mOpenID = userId;
						BaseApplication.getHttpQueues().add(
								thirdLoginCheck(nickname, userId,
										mThirdLoginType));
					}
					break;
			}
		}
	};

	// 3.监听输入框内容 是否隐藏删除按钮
	TextWatcher mTextWatcheraccount = new TextWatcher() {
		// Refreshes the account clear button on every change to the text.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			setAccountInputVis();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 4.监听输入框内容 是否隐藏删除按钮
	TextWatcher mTextWatcherpass = new TextWatcher() {
		// Refreshes the password clear button on every change to the text.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			setPassInputVis();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 过滤Emoji表情
	InputFilter emojiFilter = new InputFilter() {

		// The pattern is compiled once and reused for every edit to the password field.
		Pattern emoji = Pattern
				.compile(
						"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		// Searches the whole source sequence, not only start to end. A match anywhere drops the
		// whole insertion by returning an empty string; null keeps the input as typed.
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	};

	/**
	 * Hides any dialog already showing, so at most one progress dialog is tracked in
	 * m_sweetLoading. The dialog cannot be cancelled by the user and stays until dismissSweetAlert
	 * runs.
	 */
	@Override
	public void showSweetAlert(String str) {
		dismissSweetAlert();
		m_sweetLoading = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		m_sweetLoading.getProgressHelper().setBarColor(
				getResources().getColor(R.color.Main));
		m_sweetLoading.setTitleText(str);
		m_sweetLoading.setCancelable(false);
		m_sweetLoading.show();
	}

	/**
	 * Safe to call when no dialog has been created yet or it is already gone.
	 */
	@Override
	public void dismissSweetAlert() {
		if (m_sweetLoading != null && m_sweetLoading.isShowing()) {
			m_sweetLoading.dismiss();
		}
	}

	/**
	 * Umeng analytics session tracking: each onResume is paired with the onPause below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen at once and returns false without passing the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		dismissSweetAlert();
		super.onBackPressed();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}
	/**
	 * Builds, but does not enqueue, a POST that checks a third-party identity: openid, plus
	 * thirdtype "wx" for type 1 and "qq" otherwise. The "" + openId concatenation turns a null id
	 * into the text "null". On code 200 the user record is parsed and stored in UserInfoModel and
	 * saved under "abs_user_data" before the message is sent. Every reply code is posted as what 0
	 * to handlers, and a parse exception means nothing is posted.
	 */
	private JsonObjectRequest thirdLoginCheck(final String nickName,
											  final String openId, final int type) {
		params = new TreeMap<String, String>();
		params.put("openid", "" + openId);
		params.put("thirdtype", type == 1 ? "wx" : "qq");
		url = NetUtil.getInstance().getUrl(
				String.format("/app/v1/thirdcheck.shtml?%s",
						NUtil.getParams(params)));
		jsonObjectRequest = new CookieJsonRequest(
				com.android.volley.Request.Method.POST, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							LogUtil.i("loginData", "code: " + response.optInt("code"));
							Message msg = handlers.obtainMessage();
							msg.what = 0;
							Bundle bundle = new Bundle();
							bundle.putInt("code", response.getInt("code"));
							if (response.getInt("code") == 200) {
								JSONObject object = new JSONObject(
										response.getString("data"));
								JSONObject datas = new JSONObject(
										object.getString("userinfo"));
								int fshowid = datas.getInt("fshowid");
								datas.getInt("finvalidateintrocount");
								// Nickname and real name arrive URL-encoded and are decoded as
								// UTF-8.
								String nickname = URLDecoder.decode(
										datas.getString("fnickname"), "UTF-8"); // 昵称解码
								String phone = datas.getString("ftelephone");
								String email = datas.getString("femail");
								int level = datas.getInt("level");
								// org.json getString returns the text "null" for a JSON null, so
								// that text is treated as empty here and in the checks below.
								if (email == null || email.equals("null")) {
									email = "";
								}
								String fidentityno = datas
										.getString("fidentityno");
								if (fidentityno == null
										|| fidentityno.equals("null")) {
									fidentityno = "";
								}
								boolean fhasrealvalidate = datas
										.getBoolean("fhasrealvalidate");
								boolean fgooglebind = datas
										.getBoolean("fgooglebind");
								boolean fistelephonebind = datas
										.getBoolean("fistelephonebind");
								String ftradepassword = datas
										.getString("ftradepassword");

								int bl_fhasrealvalidate, bl_fgooglebind, bl_fistelephonebind, bl_ftradepassword;

								// UserInfo takes these flags as ints, so each boolean becomes 1
								// for true and 0 for false.
								if (fhasrealvalidate) {
									bl_fhasrealvalidate = 1;
								} else {
									bl_fhasrealvalidate = 0;
								}

								if (fgooglebind) {
									bl_fgooglebind = 1;
								} else {
									bl_fgooglebind = 0;
								}

								if (fistelephonebind) {
									bl_fistelephonebind = 1;
								} else {
									bl_fistelephonebind = 0;
								}

								// The trade-password flag is 1 only for a non-empty value other
								// than "null". For example, "" and "null" give 0, while "abc"
								// gives 1.
								if (!StringUtil.isEmpty(ftradepassword)
										&& ftradepassword != null
										&& !ftradepassword.equals("null")) {
									bl_ftradepassword = 1;
								} else {
									bl_ftradepassword = 0;
								}

								String frealname = URLDecoder.decode(
										datas.getString("frealname"), "utf-8");
								if (frealname == null
										|| frealname.equals("null")) {
									frealname = "";
								}
								String fpwd = datas.getString("floginpassword");
								if (fpwd == null || fpwd.equals("null")) {
									fpwd = "";
								}
								String floginname = datas
										.getString("floginname");

								int invalidatetime = datas.optInt(
										"finvalidateintrocount", 0);
								// realValidateType is read from the outer data object, not from
								// userinfo, and is 0 when absent.
								int realValidateType = object.optInt("realValidateType", 0);
								UserInfoModel.getInstance().setM_userInfo(new UserInfo(invalidatetime, fpwd,
										fshowid, nickname, phone, email,
										bl_fhasrealvalidate, bl_fgooglebind,
										bl_fistelephonebind, bl_ftradepassword,
										frealname, fidentityno, level,realValidateType));
								// The returned token and secretKey become the access and secret
								// keys that later signed requests, such as getRealstatus, use.
								UserInfoModel.getInstance().setAccessKey(
										object.getString("token"));
								UserInfoModel
										.getInstance()
										.setSecretKey(
												object.getString("secretKey"));
								UserInfoModel.getInstance().setIsLogin(true);

								// 保存登录用户账号
								UserInfoModel.getInstance().setM_account(
										floginname);

								// 保存用户信息
								String userData = new Gson()
										.toJson(UserInfoModel.getInstance());
								BaseApplication.spManager.saveUserData(
										"abs_user_data",
										userData);
							} else {
								bundle.putString("msg", response.getString("msg"));
							}
							msg.setData(bundle);
							handlers.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				VolleyErrorHelper.doError(handlers, volleyError);
			}
		});
		VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
		return jsonObjectRequest;
	}


	/**
	 * Routes replies by msg.what. For what 0 with code 200, the real-name request is queued, and
	 * its reply reaches mHandler after this screen has finished. The screen finishes with result
	 * 10000 unless m_realvalidate, set from the thirdcheck user record, is 0 or 3; those values
	 * open ToRealActivity instead. Code 201 opens the bind screen.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					Bundle data = msg.getData();

					if (data.getInt("code") == 200) {
						Intent intent = new Intent().putExtra("result", 10000);
						UserInfo info = UserInfoModel.getInstance().getM_userInfo();
						BaseApplication.getHttpQueues().add(getRealstatus());
						if (info.getM_realvalidate() != 0 && info.getM_realvalidate() != 3) {
							setResult(RESULT_OK, intent);
							finish();
						} else {
							mIntent = new Intent(mContext, ToRealActivity.class);
							startActivity(mIntent);
							finish();
						}

					} else if (data.getInt("code") == 201) {
						// 未绑定账号，跳转绑定页面
						mIntent = new Intent(mContext, ThirdLoginBindActivity.class);
						mIntent.putExtra("thirdlogintype",mThirdLoginType);
						mIntent.putExtra("nickname",mNickName);
						mIntent.putExtra("id",mOpenID);
						startActivity(mIntent);
						finish();
					} else {
						ToastUtil.show(mContext, data.getString("msg"));
					}
					break;
				}
				// With code 200, a status of 1 finishes the screen, with result 10000 unless
				// mIsLock is 1. A status of 0 or 3 opens ToRealActivity; any other status leaves
				// the screen open.
				case 1: {
					Bundle data = msg.getData();

					if (data.getInt("code") == 200) {
						Intent intent = new Intent();
						intent.putExtra("result", 10000);
						UserInfo info = UserInfoModel.getInstance().getM_userInfo();
						if (info.getM_realvalidate() == 1) {
							if (mIsLock == 1) {
								finish();
							} else {
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							if (info.getM_realvalidate()==0||info.getM_realvalidate()==3) {
								mIntent = new Intent(mContext, ToRealActivity.class);
								startActivity(mIntent);
								finish();
							}
						}
					} else {
						ToastUtil.show(mContext, data.getString("msg"));
					}
					break;
				}
				// Code 200 copies the withdraw and recharge limits from mChargeDataModel into the
				// shared ChargeDataModel. Codes 401 and 402 reset the login and open another
				// LoginActivity under request 10005.
				case 3: {
					Bundle data = msg.getData();

					if (data.getInt("code") == 200) {
						ChargeDataModel.getInstance().setMaxWithdraw(mChargeDataModel.getMaxWithdraw());
						ChargeDataModel.getInstance().setMinWithdraw(mChargeDataModel.getMinWithdraw());
						ChargeDataModel.getInstance().setMinRecharge(mChargeDataModel.getMinRecharge());
					} else if (data.getInt("code") == 401 || data.getInt("code") == 402) {
						// 登录失效，重新登录
						ToastUtil.show(mContext, getResources().getString(R.string.exit_tip));
						ToastUtil.show(mContext, "登录失效了。。。");
						UserInfoModel.getInstance().resetLogin();
						mIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(mIntent, 10005);
					} else {
						ToastUtil.show(mContext, data.getString("msg"), 0);
					}
					break;
				}
			}
		}
	};
}

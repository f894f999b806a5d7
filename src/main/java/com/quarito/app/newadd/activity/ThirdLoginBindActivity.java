/*
 * Finishes a third-party login. The user either binds the third-party identity from the intent to
 * an existing account by entering its login name and password, or continues without binding. Both
 * buttons build a thirdlogin request through thirdLogin. On code 200 its listener stores the
 * returned profile, token and secret key in UserInfoModel and marks the user logged in, then posts
 * a what=1 message to handlers. The handler opens ToRealActivity when the real-name status is 0 or
 * 3 and finishes, and for other codes shows the server message.
 */
package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.BaseLoginActivity;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ThirdLoginBindActivity extends BaseLoginActivity implements View.OnClickListener {

    private Context mContext;
    private EditText mAccount, mPassWord;
    private Button mSureBind, mNoBind;
    /**
     * 1 selects the wx type and reminder text, and any other value means qq; it defaults to 1 when
     * the intent lacks the extra.
     */
    private int mThirdLoginType;
    private String mNickName;
    private String mID;
    private TextView mRemind;
    private String url;
    /**
     * Login-name kind sent as regtype: 1 for an email, 0 for a mobile number; it keeps its last
     * value when the account matches neither.
     */
    private int mRegisType = 0;
    /**
     * Static, so the 500 ms fast-click window is shared by every instance of this activity.
     */
    private static long mLastClickTime;
    private Intent mIntent = null;
    private SortedMap<String, String> params;
    private JsonObjectRequest jsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdlogin_bind);
        // The SDK started here is stopped in onDestroy.
        ShareSDK.initSDK(this);
        this.mContext = this;
        initView();
    }

    private void initView() {
        mRemind = (TextView) findViewById(R.id.text_remind);
        mAccount = (EditText) findViewById(R.id.login_account);
        mPassWord = (EditText) findViewById(R.id.login_password);
        mSureBind = (Button) findViewById(R.id.sure_bind);
        mNoBind = (Button) findViewById(R.id.no_bind);
        mSureBind.setOnClickListener(this);
        mNoBind.setOnClickListener(this);
        mPassWord.setInputType(129);
        mPassWord.setTypeface(Typeface.DEFAULT); // the password type sets monospace, in which the hint doesn't fit
        setBarTitle(mContext.getResources().getString(R.string.text_third_bind_title));
        // Missing extras leave mNickName and mID null and mThirdLoginType at 1.
        if (getIntent() != null) {
            mThirdLoginType = getIntent().getIntExtra("thirdlogintype", 1);
            mNickName = getIntent().getStringExtra("nickname");
            mID = getIntent().getStringExtra("id");
            if (mThirdLoginType == 1){
                mRemind.setText(mContext.getResources().getString(R.string.text_third_bind_remind_wx));
            }else {
                mRemind.setText(mContext.getResources().getString(R.string.text_third_bind_remind));
            }
        }
    }

    /**
     * Returns true for a tap within 500 ms of the last accepted one, without moving the timestamp,
     * so a burst is timed from its first tap; e.g. taps at 1000, 1300 and 1600 ms: 1300 is
     * rejected and 1600 is accepted, 600 ms after 1000. A zero or negative gap counts as accepted.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sure_bind:
                String account = mAccount.getText().toString();
                String pass = mPassWord.getText().toString();
                if (StringUtil.isEmpty(account)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_input_account_remind));
                } else if (StringUtil.isEmpty(pass)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_input_pass_remind));
                } else {
                    // The account kind is judged by its format, email checked first, then mobile
                    // number.
                    if (NUtil.isEmail(account)) {
                        mRegisType = 1;
                    } else if (NUtil.isMobileNO(account)){
                        mRegisType = 0;
                    }
                    // Binding sends the typed account and password, with regtype as the number in
                    // text form.
                    BaseApplication.getHttpQueues().add(thirdLogin(true,mNickName,mID,mThirdLoginType,mRegisType + "",account,pass));
                }
                break;
            case R.id.no_bind:
                // Skipping the bind passes empty account fields, which thirdLogin leaves out of
                // the request.
                BaseApplication.getHttpQueues().add(thirdLogin(false,mNickName,mID,mThirdLoginType,"","",""));
                break;
            case R.id.layout_container:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Created on the main thread with no looper argument, so replies are handled on the main
     * looper; only what=1 has a case here.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data11 = msg.getData();
                    if (data11.getInt("code") == 200) {
                        ToastUtil.show(mContext, "登录成功");
                        Intent i = new Intent();
                        i.putExtra("result", 10000);
                        UserInfo mUserInfo = UserInfoModel.getInstance().getM_userInfo();
                        //判断是否进行实名认证
                        if (mUserInfo.getM_realvalidate() == 0 || mUserInfo.getM_realvalidate() == 3) {
                            // A real-name status of 0 or 3 sends the user on to ToRealActivity;
                            // either way this activity finishes.
                            mIntent = new Intent(mContext, ToRealActivity.class);
                            ThirdLoginBindActivity.this.startActivity(mIntent);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        // On failure this shows the msg that the listener copied from the
                        // response.
                        ToastUtil.show(mContext, data11.getString("msg"));
                    }
                    break;
            }

        }
    };

    /**
     * Builds a POST to thirdlogin with parameters in sorted key order: the URL-encoded nickname,
     * openid, thirdtype wx for type 1 and qq otherwise, and isbind 1 or 0. Only when binding are
     * regtype, loginname and password added; e.g. a non-bind call for a qq user sends just
     * isbind=0, nickname, openid and thirdtype=qq. The request is also kept in jsonObjectRequest
     * and its URL in url.
     */
    private JsonObjectRequest thirdLogin(boolean isBind,String nickName,String openID,int thirdLoginType,String registType,String account,String pass) {

        params = new TreeMap<String, String>();
        try {
            params.put("nickname", URLEncoder.encode(nickName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns a null id into the text "null".
        params.put("openid", openID + "");
        String type = null;
        if (thirdLoginType == 1){
            type = "wx";
        }else {
            type = "qq";
        }
        params.put("thirdtype", type);
        int bindState = 0;
        if (isBind){
            bindState = 1;
        }
        params.put("isbind", bindState + "");
        if (isBind){
            params.put("regtype", registType + "");
            params.put("loginname", account + "");
            params.put("password", pass + "");
        }
        NetUtil.getInstance();
        String strUrl = String.format("/app/v1/thirdlogin.shtml?%s", NUtil.getParams(params));
        strUrl = NetUtil.getUrl(strUrl);
        url = strUrl;
        // This request is built without a signature or access key.
        jsonObjectRequest = new CookieJsonRequest(Request.Method.POST, strUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Message message = handlers.obtainMessage();
                    message.what = 1;
                    Bundle data = new Bundle();
                    // The code goes into the bundle first so the handler sees it for non-200
                    // replies too.
                    data.putInt("code", response.getInt("code"));
                    if (response.getInt("code") == 200) {
                        // data and userinfo arrive as JSON strings and are parsed a second time.
                        JSONObject jsonObject = new JSONObject(response.getString("data"));
                        JSONObject userinfo = new JSONObject(jsonObject.getString("userinfo"));
                        int mFid = userinfo.getInt("fid");
                        String mAccout = URLDecoder.decode(userinfo.getString("fnickname"), "UTF-8");
                        String mPhoneNumber = userinfo.getString("ftelephone");
                        String mEmail = userinfo.getString("femail");
                        int mLevel = userinfo.getInt("level");
                        // getString returns a JSON null as the text "null", so that text becomes
                        // empty here and for the other optional fields below.
                        if (mEmail == null || mEmail.equals("null")) {
                            mEmail = "";
                        }
                        String identity = userinfo.getString("fidentityno");
                        if (identity == null || identity.equals("null")) {
                            identity = "";
                        }
                        // The booleans become 1/0 flags for UserInfo.
                        int mRealvalidate = userinfo.getBoolean("fhasrealvalidate") ? 1 : 0;
                        int mGoogleBind = userinfo.getBoolean("fgooglebind") ? 1 : 0;
                        int mPhoneBind = userinfo.getBoolean("fistelephonebind") ? 1 : 0;
                        // The trade-password flag is 1 only when the field is not empty and not
                        // the text "null".
                        int mTradePassword = userinfo.getString("ftradepassword") == null || StringUtil.isEmpty(userinfo.getString("ftradepassword"))
                                || userinfo.getString("ftradepassword").equals("null") ? 0 : 1;
                        String mRealName = URLDecoder.decode(userinfo.getString("frealname"), "utf-8") == null || URLDecoder.decode(userinfo.getString("frealname"), "utf-8").equals("null") ? "" : URLDecoder.decode(userinfo.getString("frealname"), "utf-8");
                        String loginPwd = userinfo.getString("floginpassword") == null || userinfo.getString("floginpassword").equals("null") ? "" : userinfo.getString("floginpassword");
                        // optInt falls back to 0 when the invite count or realValidateType is
                        // absent.
                        int inviteCount = userinfo.optInt("finvalidateintrocount", 0);
                        int realType = jsonObject.optInt("realValidateType", 0);
                        // The profile, token and secret key are stored before the message is sent,
                        // so the handler reads the new user's real-name status.
                        UserInfoModel.getInstance().setM_userInfo(new UserInfo(inviteCount, loginPwd, mFid, mAccout, mPhoneNumber, mEmail, mRealvalidate, mGoogleBind, mPhoneBind, mTradePassword, mRealName, identity, mLevel,realType));
                        //获取续期登录token
                        UserInfoModel.getInstance().setAccessKey(jsonObject.getString("token"));
                        //获取续期登录密钥
                        UserInfoModel.getInstance().setSecretKey(jsonObject.getString("secretKey"));
                        UserInfoModel.getInstance().setIsLogin(true);
                        UserInfoModel.getInstance().setM_account(mAccout);
                    } else {
                        data.putString("msg", response.getString("msg"));
                    }
                    message.setData(data);
                    handlers.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                VolleyErrorHelper.doError(handlers, arg0);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonObjectRequest);
        return jsonObjectRequest;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 页面结束回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly without calling the base key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The base-class alert is dismissed before the default back handling runs.
        dismissSweetAlert();
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }
}

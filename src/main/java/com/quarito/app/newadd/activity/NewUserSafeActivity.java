/*
 * Shows the account security screen: real-name verification status, bound email and phone, trade
 * and login passwords, Google authenticator binding and a gesture-password switch. onCreate finds
 * the views, then initDate fills them from the shared UserInfoModel user record and starts POST
 * requests that refresh the real-name status and, when no email is stored, the email. Taps go
 * through onClick, which opens the matching setup screen; screens started with request code 2000
 * make initDate run again when they return RESULT_OK. Turning the gesture switch on first checks
 * the typed login password against a stored MD5 value, then waits on request code 2001 before
 * saving the switch state.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.MD5Util;
import com.quarito.app.user.setting.SetLoginPassActivity;
import com.quarito.app.user.setting.SetTradePwdActivity;
import com.quarito.app.user.setting.UserMPwdActivity;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * @Description: 安全中心
 */
public class NewUserSafeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static NewUserSafeActivity mNewUserSafeActivity;
    private static final String TAG = "NewUserSafeActivity";
    private Context mContext;
    private TextView mTradePWD, mTradePWDUpdate, mUserPhone, mUserPhoneUpdate, mUserEmail, mUserEmailUpdate, mDealPass, mGoogleUpdate, tv_is_real;
    private TextView mSetLoginPass;
    private ImageView iv_unreal;
    private LinearLayout ll_unreal;
    private Intent mIntent;
    private String mEmail;
    /**
     * Set from the "ismailbind" field of the email query; only a true value copies the returned
     * email into the user record.
     */
    private Boolean mHaveEmail = false;
    /**
     * Request body shared by both POST calls; each call replaces it with a new empty TreeMap
     * before sending.
     */
    private SortedMap<String, String> params;
    private String url;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Reference to the user record held by UserInfoModel, so setters called through it change the
     * shared record rather than a copy made here.
     */
    private UserInfo info;
    private SwitchButton mSwitch;
    /**
     * Mirrors the saved "gesture_password_is_open" flag; onClick reads it to decide whether a tap
     * turns the switch off or starts the password check.
     */
    private boolean mSwitchIsCheck;
    //开启手势密码前验证登录密码的弹窗
    private Dialog loginPwdDialog;
    /**
     * Real-name status from the server: 0 in progress, 1 verified, anything else unverified. It
     * keeps its default 0 until getRealAuthStatus succeeds, so a tap on the real-name row before
     * then shows the verifying toast.
     */
    private int realStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_safe_new_activity);
        mContext = this;
        mNewUserSafeActivity = this;
        setBarTitle((String) this.getResources().getText(R.string.user_setting_account_safe));
        // initView must run first, because initDate writes into the view fields that initView
        // assigns.
        initView();
        initDate();
    }

    /**
     * Renders every row from the current user record and then asks the server for the real-name
     * status; it runs again from onActivityResult after a setup screen returns RESULT_OK, which
     * also sends the network requests again.
     */
    private void initDate() {
        info = UserInfoModel.getInstance().getM_userInfo();
        // Local status first, so the row shows something before getRealAuthStatus answers; the
        // same three-way mapping is repeated there with the server value.
        if (info.getM_realvalidate() == 0) {//0认证中
            iv_unreal.setVisibility(View.GONE);
            tv_is_real.setText(R.string.text_realing);
        } else if (info.getM_realvalidate() == 1) {//认证成功
            iv_unreal.setVisibility(View.GONE);
            tv_is_real.setText(R.string.text_realed);
        } else {//未认证
            iv_unreal.setVisibility(View.VISIBLE);
            tv_is_real.setText(R.string.text_unreal);
        }

        //初始化未绑定--邮箱
        if (StringUtil.isEmpty(info.getM_email())) {
            mUserEmail.setText(getResources().getString(R.string.text_no_bind));
            mUserEmail.setTextColor(this.getResources().getColor(R.color.Main));
            // Only an empty local email triggers the server query, so an email already on the
            // record is never checked again here.
            getEmailMsg();
        } else {
            mUserEmail.setText(info.getM_email());
            mUserEmail.setTextColor(this.getResources().getColor(R.color.new_text_black));
        }
        //判断手机是否绑定
        if (info.getM_telvalidate() == 0) {
            mUserPhone.setText(getResources().getString(R.string.text_no_bind));
            mUserPhoneUpdate.setText("");

            mUserPhone.setTextColor(this.getResources().getColor(R.color.Main));
        } else {
            // Masks the middle of the number, e.g. "13812345678" becomes "138" + "****" + "5678".
            // The substring calls expect a number of at least four characters.
            String xx = info.getM_telephone().substring(0, 3) + "****"
                    + info.getM_telephone().substring(info.getM_telephone().length() - 4);
            mUserPhone.setText(xx);
            mUserPhoneUpdate.setText(getResources().getString(R.string.text_updatye));
            mUserPhone.setTextColor(this.getResources().getColor(R.color.new_text_black));
        }

        //初始化未设置----交易密码
        if (info.getM_tradePassword() == 0) {
            mTradePWD.setText(this.getResources().getString(R.string.text_no_set));
            mTradePWD.setTextColor(this.getResources().getColor(R.color.Main));
            mTradePWDUpdate.setText("");
        } else {
            mTradePWD.setText("********");
            mTradePWDUpdate.setText(getResources().getString(R.string.text_reset_tradepass));
            mTradePWD.setTextColor(this.getResources().getColor(R.color.new_text_black));
        }

        //初始化未设置----登录密码
        if (StringUtil.isEmpty(info.getMloginpass())) {
            mDealPass.setText("");
            mSetLoginPass.setTextColor(this.getResources().getColor(R.color.Main));
            mSetLoginPass.setText(getResources().getString(R.string.text_no_set));
        } else {
            mSetLoginPass.setText("********");
            mDealPass.setText(getResources().getString(R.string.text_updatye));
            mSetLoginPass.setTextColor(this.getResources().getColor(R.color.new_text_black));
        }
        //google验证
        if (info.getM_googlebind() == 0) {
            mGoogleUpdate.setText(getResources().getString(R.string.text_no_set));
        } else {
            mGoogleUpdate.setText(getResources().getString(R.string.text_binding));
        }
        //手势密码
        mSwitchIsCheck = (boolean) SpfHelper.getParam(mContext, "gesture_password_is_open", false);
        mSwitch.setChecked(mSwitchIsCheck);
        // Asynchronous; its callback overwrites the real-name row set above and saves the new
        // status into the user record.
        getRealAuthStatus();
    }

    private void initView() {
        findViewById(R.id.user_email_bind).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_message).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_login).setOnClickListener(this);
        findViewById(R.id.user_safe_bg_trade).setOnClickListener(this);
        findViewById(R.id.user_google_bind).setOnClickListener(this);
        ll_unreal = (LinearLayout) findViewById(R.id.ll_unreal);
        ll_unreal.setOnClickListener(this);
        iv_unreal = (ImageView) findViewById(R.id.iv_unreal);
        tv_is_real = (TextView) findViewById(R.id.tv_is_real);
        tv_is_real.setOnClickListener(this);
        mDealPass = (TextView) findViewById(R.id.user_safe_login_pass_change);//修改登录 密码
        mSetLoginPass = (TextView) findViewById(R.id.text_user_login_pass);//设置的 登录密码
        mUserEmail = (TextView) findViewById(R.id.user_safe_email);//设置的邮箱
        mUserEmailUpdate = (TextView) findViewById(R.id.user_safe_email_change);//绑定邮箱更换
        mUserPhone = (TextView) findViewById(R.id.user_phone_bind);//绑定手机值
        mUserPhoneUpdate = (TextView) findViewById(R.id.user_phone_bind_change);//修改添加手机绑定
        mTradePWD = (TextView) findViewById(R.id.user_safe_trade);//设置交易密码
        mTradePWDUpdate = (TextView) findViewById(R.id.user_safe_trade_change);
        mGoogleUpdate = (TextView) findViewById(R.id.user_google_bind_change);//google验证
        mSwitch = (SwitchButton) findViewById(R.id.switchbutton1);
        // The switch goes through the shared onClick, so its state is set in code from
        // mSwitchIsCheck rather than left to the tap.
        mSwitch.setOnClickListener(this);
    }

    //开启手势密码前,需要输入登录密码
    private void showLoginPwdDialog() {
        loginPwdDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View lView = LayoutInflater.from(mContext).inflate(R.layout.dialog_verifiy_loginpwd, null);
        final EditText et_pwd = (EditText) lView.findViewById(R.id.et_pwd);
        lView.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginPwdDialog.cancel();
                        // Cancelling leaves the gesture password off and moves the switch back to
                        // match.
                        mSwitch.setChecked(false);
                    }
                });
        lView.findViewById(R.id.btn_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String et_pwd_str = et_pwd.getText().toString().trim();
                        if (StringUtil.isEmpty(et_pwd_str)) {
                            ToastUtil.show(mContext, getResources().getString(R.string.login_input_hint_pwd));
                        } else {
                            // The input is hashed with MD5Util.encrypt and compared with the hash
                            // stored under "mLoginPassword"; with nothing stored the stored value
                            // is empty and any typed password fails.
                            String mLoginPassWord = (String) SpfHelper.getParam(mContext, "mLoginPassword", "");
                            if (mLoginPassWord.equals(MD5Util.encrypt(et_pwd_str))) {
                                Intent intent = new Intent(mContext, SetGesturepassword.class);
                                // Type 0 is passed to SetGesturepassword; the result comes back
                                // under request code 2001.
                                intent.putExtra("type", 0);
                                startActivityForResult(intent, 2001);//通过此页面是否正确返回信息
                            } else {
                                ToastUtil.show(mContext, getResources().getString(R.string.string_pwd_error));
                            }

                        }
                    }
                });
        loginPwdDialog.setContentView(lView);
        Window mWindow = loginPwdDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
        // Not cancelable, so the back key and outside taps do not dismiss it; only the cancel
        // button or a 2001 result closes it.
        loginPwdDialog.setCancelable(false);
        loginPwdDialog.show();
    }

    /**
     * Sends an empty POST body. On success it reads "status" with Integer.valueOf, updates the
     * real-name row and realStatus, writes the value into the user record and persists it with
     * DataUtil.saveUserInfo.
     */
    private void getRealAuthStatus() {
        params = new TreeMap<>();
        XRequest.requestApiPost("/app/v1/getRealAuthStatus", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                Map<String, Object> dataJson = (Map<String, Object>) resultMap.get("data");
                // Integer.valueOf needs a numeric string here; a non-numeric or missing value
                // throws before the view is updated.
                realStatus = Integer.valueOf(DataUtil.getDataValue(dataJson, "status"));
                if (realStatus == 0) {
                    iv_unreal.setVisibility(View.GONE);
                    tv_is_real.setText(R.string.text_realing);
                } else if (realStatus == 1) {
                    iv_unreal.setVisibility(View.GONE);
                    tv_is_real.setText(R.string.text_realed);
                } else {
                    iv_unreal.setVisibility(View.VISIBLE);
                    tv_is_real.setText(R.string.text_unreal);
                }
                UserInfoModel.getInstance().getM_userInfo().setM_realvalidate(realStatus);
                DataUtil.saveUserInfo();
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // Opens login with request code 1005; onActivityResult here handles only 2000 and
                // 2001, so the login result causes no refresh on this screen.
                LoginUtil.goLoginActivityForResult(mContext, 1005);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtil counts as too fast, which also stops a double tap from opening
        // two screens or two dialogs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_unreal:
            case R.id.tv_is_real:
                //点击实名认证
                if (realStatus == 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_verifying));
                } else if (realStatus == 1) {
                    //已认证,无需操作
                } else {
                    mIntent = new Intent(mContext, ChooseVerifyTypeActivity.class);
                    startActivityForResult(mIntent, 2000);
                }
                break;
            case R.id.switchbutton1:
                // Turning off needs no password: the flag is saved as false and the stored gesture
                // password is set to an empty string.
                if (mSwitchIsCheck) {
                    mSwitchIsCheck = false;
                    SpfHelper.setParam(mContext, "gesture_password_is_open", mSwitchIsCheck);
                    mSwitch.setChecked(mSwitchIsCheck);
                    SpfHelper.setParam(mContext, "gesture_password", "");
                } else {
                    // Turning on is deferred: mSwitchIsCheck stays false until the 2001 result
                    // arrives.
                    showLoginPwdDialog();
                }
                break;
            case R.id.user_email_bind:
                //邮箱绑定 --目前只支持绑定邮箱
                if (StringUtil.isEmpty(info.getM_email())) {
                    mIntent = new Intent(mContext, BindEmailActivity.class);
                    startActivityForResult(mIntent, 2000);
                }
                break;
            case R.id.user_google_bind:
                //google验证绑定
                if (info.getM_googlebind() == 0) {
                    mIntent = new Intent(mContext, BindGooleActivity.class);
                    startActivityForResult(mIntent, 2000);
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.string_google_is_binded));
                }
                break;
            case R.id.user_safe_bg_login:
                //登录密码
                if (StringUtil.isEmpty(UserInfoModel.getInstance().getM_userInfo().getMloginpass())) {
                    //判断绑定了google或者是手机号码 才能设置登录密码
                    if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 0 && UserInfoModel.getInstance().getM_userInfo().getM_googlebind() == 0) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                    } else {
                        //设置登录密码
                        mIntent = new Intent(mContext, SetLoginPassActivity.class);
                        startActivityForResult(mIntent, 2000);
                    }
                } else {
                    //修改登录密码
                    mIntent = new Intent(mContext, UserMPwdActivity.class);
                    // Started without a result code, so the screen is not refreshed when this
                    // password change returns.
                    startActivity(mIntent);
                }
                break;
            case R.id.user_safe_bg_message:
                //进入设置手机号码
                if (info.getM_telvalidate() == 0) {
                    mIntent = new Intent(mContext, BindPhoneActivity.class);
                    // Type 1 opens the phone screen for a first binding, type 2 for an already
                    // bound number; both return under 2000.
                    mIntent.putExtra("type", 1);
                    startActivityForResult(mIntent, 2000);
                } else {
                    mIntent = new Intent(mContext, BindPhoneActivity.class);
                    mIntent.putExtra("type", 2);
                    startActivityForResult(mIntent, 2000);
                }
                break;
            case R.id.user_safe_bg_trade:
                //交易密码
                if (UserInfoModel.getInstance().getM_userInfo().getM_tradePassword() == 1) {
                    //重置交易密码
                    mIntent = new Intent(mContext, ResetTradePassWordActivity.class);
                    startActivity(mIntent);
                } else {
                    //设置交易密码
                    //判断绑定了google或者是手机号码 才能设置交易密码
                    if (UserInfoModel.getInstance().getM_userInfo().getM_telvalidate() == 0 && UserInfoModel.getInstance().getM_userInfo().getM_googlebind() == 0) {
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_user_safe_remind));
                    } else {
                        mIntent = new Intent(mContext, SetTradePwdActivity.class);
                        startActivityForResult(mIntent, 2000);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started with 2000 triggers a full reload on success; a cancelled result
        // leaves the rows as they were.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            //设置完成后刷新页面数据
            initDate();
        } else if (requestCode == 2001) {
            // Closes the password dialog left open by the confirm button, whatever the result.
            loginPwdDialog.cancel();
            if (resultCode == Activity.RESULT_OK) {
                mSwitchIsCheck = true;
                SpfHelper.setParam(mContext, "gesture_password_is_open", mSwitchIsCheck);
                mSwitch.setChecked(mSwitchIsCheck);
            } else {
                mSwitchIsCheck = false;
                SpfHelper.setParam(mContext, "gesture_password_is_open", mSwitchIsCheck);
                mSwitch.setChecked(mSwitchIsCheck);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取邮箱信息
     */
    private void getEmailMsg() {
        params = new TreeMap<>();
        XRequest.requestApiPost("/app/v1/queryUserBindEmail.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                Map<String, Object> dataJson = (Map<String, Object>) resultMap.get("data");
                // Boolean.valueOf gives true only for the text "true" in any letter case; any
                // other value, including null, leaves the email row unchanged.
                mHaveEmail = Boolean.valueOf(DataUtil.getDataValue(dataJson, "ismailbind"));
                mEmail = DataUtil.getDataValue(dataJson, "email");
                if (mHaveEmail) {
                    info = UserInfoModel.getInstance().getM_userInfo();
                    info.setM_email(mEmail);
                    mUserEmail.setText(info.getM_email());
                    mUserEmail.setTextColor(NewUserSafeActivity.this.getResources().getColor(R.color.new_text_black));
                }
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(mContext, message);
            }

            @Override
            public void needLogin() {
                // Opens login with request code 10005, which onActivityResult on this screen does
                // not handle.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });
    }

}

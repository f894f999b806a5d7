/*
 * Builds the settings screen, where each injected row routes a click to another screen or action,
 * and shows the installed version, real-name status and chosen language. A version check is sent
 * as a Volley POST, and its response or error arrives as a message on the handler field. That
 * handler reads a bundle carrying a result code, version, update flag and download URL, then shows
 * a toast or an update dialog. If the user postpones an optional update, isUpdate and mUrl make
 * the next click on the version row download straight away instead of checking again. The language
 * and real-name screens are opened for a result so this screen can rebuild or refresh when they
 * return.
 */
package com.quarito.app.user.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.CookieJsonRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.base.BaseApplication;
import com.quarito.app.base.Loading;
import com.quarito.app.dialog.DialogHelper;
import com.quarito.app.dialog.DialogSelectedListener;
import com.quarito.app.http.VolleyErrorHelper;
import com.quarito.app.http.VolleyJsonResponse;
import com.quarito.app.newadd.activity.HaveRealActivity;
import com.quarito.app.newadd.activity.LevelActivity;
import com.quarito.app.newadd.activity.NewUserSafeActivity;
import com.quarito.app.newadd.activity.ToRealActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.UpdateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Locale;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.user_setting_safe)
	LinearLayout mSafe;
	@ViewInject(R.id.user_setting_version)
	LinearLayout mVersionUpdate;
	@ViewInject(R.id.user_setting_about_us)
	LinearLayout mAboutUs;
	@ViewInject(R.id.user_setting_exit)
	LinearLayout mExitLogin;
	@ViewInject(R.id.user_setting_version_code)
	TextView mVersionCode;
    @ViewInject(R.id.user_real_ver)
	LinearLayout mRealVer;
	@ViewInject(R.id.real_name)
	TextView mRealName;
	@ViewInject(R.id.user_language)
	TextView mLanguage;
	@ViewInject(R.id.user_setting_language)
	LinearLayout mSettingLanguage;
	// 用户等级
	@ViewInject(R.id.text_vip_level)
	TextView mTextLevel;
	@ViewInject(R.id.user_level_lay)
	LinearLayout mLevelLay;

	private Intent mIntent = null;
	private UserInfo user;

	private String mVersion;
	/**
	 * Both this and mVersionName hold the installed versionName and stay null if the package
	 * lookup in initData fails.
	 */
	private String mCurrentVersion;
	/**
	 * Set in onCreate and read by the version handler to skip showing a dialog while this screen
	 * is finishing.
	 */
	public static SettingActivity settingActivity;
	/**
	 * Becomes true only when the user picks the later option on the optional-update dialog; after
	 * that the version row downloads from mUrl.
	 */
	private boolean isUpdate = false;
	private String mNewVersion;
	/**
	 * Download URL from the most recent version response, overwritten on every response that
	 * reaches the handler.
	 */
	private String mUrl;
    private Context mContext;
	private String mVersionName;

	private Loading m_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		settingActivity = this;
		// Injection must follow setContentView and come before initView, because the annotated
		// view fields are null until it runs and the listener calls would fail.
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	private void initView(){
		mSafe.setOnClickListener(this);
		mVersionUpdate.setOnClickListener(this);
		mAboutUs.setOnClickListener(this);
		mExitLogin.setOnClickListener(this);
		mSettingLanguage.setOnClickListener(this);
		mRealVer.setOnClickListener(this);
		mLevelLay.setOnClickListener(this);
	}
	
	private void initData(){
		setBarTitle((String) getResources().getText(R.string.user_setting));

        // Created once here, shown when a version check starts and dismissed by the handler when
        // the result arrives.
        m_loading = new Loading(this, R.style.Transparent2);
        m_loading.setTipContent(getResources().getString(R.string.text_jy_version));

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Reads the version of a fixed package name rather than this app's own; if that
            // package is missing, the label stays unset and both version fields remain null.
            packageInfo = packageManager.getPackageInfo("com.btop.trade", 0);

            mVersionCode.setText(getResources().getString(R.string.text_version)
                    + packageInfo.versionName);
            mCurrentVersion = packageInfo.versionName;
            mVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NormalPar.M_RECREATE = 0;

		// The logout row is only offered to a logged-in user.
		if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()) {
			mExitLogin.setVisibility(View.VISIBLE);
		}else {
			mExitLogin.setVisibility(View.GONE);
		}

		user = UserInfoModel.getInstance().getM_userInfo();
		// The real name is shown only when verification equals 1 and the name is non-empty;
		// otherwise the not-set text appears.
		if (user.getM_realvalidate() == 1 && !StringUtil.isEmpty(user.getM_realName())) {
			mRealName.setText(user.getM_realName());
		}else {
			mRealName.setText(getResources().getString(R.string.text_no_set));
		}
		choiseLan();

	}

	private void choiseLan() {

		// A stored choice of 0 follows the device locale and 1 to 3 pick a fixed label; any other
		// value shows English. For example, choice 0 on a device whose country is TW shows 繁体中文.
		int choiceLan = (int) SpfHelper.getParam(SettingActivity.this, "language_choice", 0);
		NormalPar.M_LOCAL_LAN = choiceLan;
		switch (choiceLan) {
			case 0:

				getResources().getConfiguration();
				// Only the country is compared, so any country other than those of simplified
				// Chinese and Taiwan ends up labelled English.
				String lan = Locale.getDefault().getCountry();
				if(lan.equals(Locale.SIMPLIFIED_CHINESE.getCountry())){ //中文
					mLanguage.setText("简体中文");
				}else if(lan.equals(Locale.TAIWAN.getCountry())) {//台湾
					mLanguage.setText("繁体中文");
				}else if(lan.equals(Locale.ENGLISH.getCountry())){
					mLanguage.setText("English");
				}else {
					mLanguage.setText("English");
				}
				break;
			case 1:
				mLanguage.setText("简体中文");
				break;
			case 2:
				mLanguage.setText("繁体中文");
				break;
			case 3:
				mLanguage.setText("English");
				break;
			default:
				mLanguage.setText("English");
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//安全设置
		case R.id.user_setting_safe:
			if (UserInfoModel.getInstance().getM_userInfo().isM_isLogon()  ) {
				mIntent = new Intent(SettingActivity.this,NewUserSafeActivity.class);
				startActivity(mIntent);
			} else {
				mIntent = new Intent(SettingActivity.this,LoginActivity.class);
				startActivity(mIntent);
			}
			break;
		//版本更新
		case R.id.user_setting_version:
			// Once an optional update has been postponed, this row starts the download directly
			// without another network check.
			if (isUpdate) {
				UpdateUtil.downLoadApk(mUrl, mContext);
			}else {
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo("com.btop.trade", 0);
                    m_loading.show();
                    // The request is queued with the handler field as its target, so both results
                    // and errors come back through that handler, which also dismisses the loading
                    // dialog.
                    BaseApplication.getHttpQueues()
                            .add(requestVersionCheck(packageInfo.versionName,0,
                                    handler));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
			}
			break;
			
		case R.id.user_setting_about_us:
			mIntent = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(mIntent);
			break;
			
		case R.id.user_setting_exit://退出登录
			// The login state is reset before opening the login screen, and finish removes this
			// screen so Back cannot return to settings after logout.
			UserInfoModel.getInstance().resetLogin();//logout
			
			mIntent = new Intent(SettingActivity.this,LoginActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.user_setting_language:
			mIntent = new Intent(SettingActivity.this,LanguageActivity.class);
			// Request code 1 makes onActivityResult rebuild this screen and MainActivity when the
			// language screen returns.
			startActivityForResult(mIntent,1);
			break;


        case R.id.user_real_ver:
            if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                mIntent = new Intent(SettingActivity.this,HaveRealActivity.class);
				startActivity(mIntent);
			}else {
                mIntent = new Intent(SettingActivity.this,ToRealActivity.class);
                // Only unverified users open this for a result; on return, code 1000 refreshes the
                // shown name if verification is now complete.
                startActivityForResult(mIntent, 1000);
			}
            break;
		case R.id.user_level_lay:
			mIntent = new Intent(SettingActivity.this,LevelActivity.class);
			startActivity(mIntent);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// This runs for any resultCode, even a cancel. recreate reloads this screen, and
			// restart brings MainActivity forward with flags that clear the activities above it.
			recreate();

			restart();

			break;
		case 1000:
            if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                mRealName.setText(UserInfoModel.getInstance().getM_userInfo().getM_realName());
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * 切换语言之后需要重新MainActivity
	 */
	private void restart(){
		mIntent = new Intent(SettingActivity.this,MainActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}

    /**
     * The caller must add the returned request to a queue. On success, VolleyJsonResponse turns
     * the JSON into a message for the given handler; on failure, VolleyErrorHelper sends the error
     * to the same handler. The retry policy is set before the request is returned.
     */
    public JsonObjectRequest requestVersionCheck(String version, int resultCode, final Handler handler){
        NetUtil.getInstance();
        String url = String.format("/app/v1/version_android.shtml?");
        JsonObjectRequest jsonRequest = new CookieJsonRequest(Request.Method.POST, NetUtil.getVersionUrl(url),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        VolleyJsonResponse.requestVersionCheckResponse(handler, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                VolleyErrorHelper.doError(handler, error);
            }
        });
        VolleyErrorHelper.setVolleyRetry(jsonRequest);
        return jsonRequest;
    }

	/**
	 * Handles what 24 with code 200 as success and only shows toasts: the latest-version text when
	 * the versions match, otherwise the current-version text followed by the returned version. Any
	 * other code shows the server msg.
	 */
	private Handler m_handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	    	if (msg.what == 24) {
	    		if (m_loading != null && m_loading.isShowing()) {
                    m_loading.dismiss();
                }

				Bundle bundle = msg.getData();

	    		//for toast version check info
				String version = bundle.getString("version");
                 if (bundle.getInt("code") == 200) {
                    if (mCurrentVersion.equals(version)) {
                        //版本一致
                        ToastUtil.show(mContext, getResources().getString(R.string.text_new_version));
                    }else {
                        ToastUtil.show(mContext, getResources().getString(R.string.text_current_version)
                                + bundle.getString("version"));

                    }

                } else {
					ToastUtil.show(mContext, bundle.getString("msg"));
				}

	    	}

	    }
	};
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	// The loading dialog is dismissed for every message, errors included, before the
        	// message type is checked.
        	if (m_loading != null && m_loading.isShowing()) {
                m_loading.dismiss();
            }
            if (msg.what == 24) {
                Bundle bundle = msg.getData();
                String version = bundle.getString("version");
                mNewVersion = version;
                String upDate = bundle.getString("isupdate");

                String url = bundle.getString("downloadurl");
                mUrl = url;
                // A resultCode of 10000 means the server answered normally, and any other code
                // shows the server msg. A missing or empty isupdate shows nothing. For example,
                // isupdate "1" with version 2.1 against an installed 2.0 opens the forced dialog,
                // whose only choices are exit and update.
                if (bundle.getInt("resultCode") == 10000) {
                	
                	if (upDate != null && !StringUtil.isEmpty(upDate)) {
                		if (bundle.getString("isupdate").equals("1")) {                			
                			//版本一致
                			if (version.equals(mVersionName)) {
                				ToastUtil.show(mContext, getResources().getString(R.string.text_new_version));
                			}else {	                			
                				// The dialog is skipped while this screen is finishing, because it
                				// uses this screen as its context.
                				if (!settingActivity.isFinishing()) {
                					DialogHelper.showVerifyDialog(mContext, getResources().getString(R.string.text_check_version)
                							+bundle.getString("version")
                							, getResources().getString(R.string.text_exit), getResources().getString(R.string.text_update), getResources().getString(R.string.text_need_update), 2,new DialogSelectedListener() {
                								@Override
                								public void onConfirm() {
                									super.onConfirm();
                									// Uses the URL captured from this message, not the
                									// mUrl field, which a later response may have
                									// replaced.
                									UpdateUtil.downLoadApk(url, mContext);
                								}
                								
                								@Override
                								public void onCancel() {
                									super.onCancel();
                									// Declining a forced update closes the screen and
                									// then kills the whole app process, so the user
                									// cannot continue on the old version.
                									finish();
                									android.os.Process.killProcess(android.os.Process.myPid());
    
                								}
    
                							});
                				}
                			}
                		}else {
                			//版本一致
                			if (version.equals(mVersionName)) {
                				ToastUtil.show(mContext, getResources().getString(R.string.text_new_version));
                			}else {	                			
                				if (!settingActivity.isFinishing()) {
                					DialogHelper.showVerifyDialog(mContext, getResources().getString(R.string.text_check_version)
                							+bundle.getString("version"), 
                							getResources().getString(R.string.text_nexttime_update), getResources().getString(R.string.text_update), getResources().getString(R.string.text_please_update), 1,new DialogSelectedListener() {
                								@Override
                								public void onConfirm() {
                									super.onConfirm();
                									UpdateUtil.downLoadApk(url, mContext);
                								}
                								
                								@Override
                								public void onCancel() {
                									super.onCancel();
                									// Postponing changes the version label to the
                									// download text and sets isUpdate, so the next tap
                									// on the version row downloads from mUrl.
                									mVersionCode.setText(getResources().getString(R.string.text_download_update));
                									isUpdate = true;
                								}

                							});
                				}
                			}
                		}
                	}
                }else {
                	// Shows the server's msg for any non-10000 result code, including errors
                	// passed on by VolleyErrorHelper if they carry that code.
                	ToastUtil.show(mContext, bundle.getString("msg"));
                }
                
            }
        }
    };
}

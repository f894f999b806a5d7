/*
 * Binds a TOTP authenticator to the account. On creation it asks the server for a key and
 * username, stores both in a GoogleMsgModel and shows them beside copy-to-clipboard buttons. The
 * user types the code from their authenticator app, and the confirm button sends that code with
 * the stored key; on success the local user info is marked as bound and saved, and RESULT_OK is
 * returned to the caller. A download link first checks the storage-write permission through
 * PermissionsUtils, whose callback then downloads and installs an APK or shows a refusal toast.
 * The confirm step depends on getGoogleMsg having filled the model.
 */
package com.quarito.app.newadd.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.GoogleMsgModel;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.DownLoadUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.PermissionsUtils;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BindGooleActivity extends BaseActivity implements View.OnClickListener {

    private Intent mIntent = null;
    private EditText mPhoneCode;

    private Button mClickCopypass;
    private Button mClickCopyname;
    private Button mSure;
    private Context mContext;
    /**
     * Filled by getGoogleMsg; bindGoogle cannot be called until its TOTP key is non-empty.
     */
    private GoogleMsgModel mGoogleMsgModel;
    private TextView mDownLoadGoogle;
    private TextView mGooglePass;
    private TextView mUserNanme;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Replaced by a new TreeMap for each request rather than reused.
     */
    private SortedMap<String, String> params;

    private PermissionsUtils.IPermissionsResult permissionsResult;
    /**
     * The permissions checked before the APK download starts.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_google);
        mContext = this;
        // initView must run before initData, because the fetch callback writes to mGoogleMsgModel
        // and the text views that initView creates.
        initView();
        initData();
    }

    public void initView() {
        mPhoneCode = (EditText) findViewById(R.id.input_google_code);
        mDownLoadGoogle = (TextView) findViewById(R.id.download_google);
        mGooglePass = (TextView) findViewById(R.id.text_my);
        mUserNanme = (TextView) findViewById(R.id.text_user_name);
        mClickCopyname = (Button) findViewById(R.id.click_copy_name);
        mClickCopypass = (Button) findViewById(R.id.click_copy_pass);
        mSure = (Button) findViewById(R.id.google_bind_sure);

        mClickCopyname.setOnClickListener(this);
        mClickCopypass.setOnClickListener(this);
        mDownLoadGoogle.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // Relies on mContext, which onCreate assigns before calling initView.
        mPhoneCode.setHint(mContext.getResources().getString(R.string.text_insert_googlemodifty));
        mGoogleMsgModel = new GoogleMsgModel();
        super.setBarTitle(mContext.getResources().getString(R.string.text_goole_yzq));

    }

    private void initData() {
        getGoogleMsg();
        // Built once and reused on every tap of the download link; PermissionsUtils calls one of
        // its two methods depending on the permission outcome.
        permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                //权限通过，下载文件
                DownLoadUtil.downloadAndInstall(BindGooleActivity.this,
                        "https://files.example/GooleCode/bindGoogleCode.apk", "google.apk", "");
            }

            @Override
            public void forbitPermissons() {
                //权限拒绝，下载提示
                ToastUtil.show(BindGooleActivity.this, getResources().getString(R.string.string_permission_by_user));
            }
        };

    }

    @Override
    public void onClick(View v) {

        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.click_copy_name:
                String copyName = mUserNanme.getText().toString();
                // Copies whatever the label currently shows, so it holds the fetched username only
                // after getGoogleMsg has succeeded.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyName);
                ToastUtil.show(mContext, getResources().getString(R.string.text_copy_sucess));
                break;
            case R.id.click_copy_pass:
                String copyPass = mGooglePass.getText().toString();

                ClipboardManager clipboard1 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard1.setText(copyPass);
                ToastUtil.show(mContext, getResources().getString(R.string.text_copy_sucess));
                break;
            case R.id.download_google:
                // Does not download directly; the outcome goes through permissionsResult.
                PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
                break;
            case R.id.google_bind_sure:
                //验证
                String phoneCode = mPhoneCode.getText().toString();
                // The empty-code check comes first; if the code is filled but the key fetch failed
                // or has not returned, the key is empty and the string_input_passwd toast is shown
                // instead of a request.
                if (StringUtil.isEmpty(phoneCode)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.register_code2));
                } else if (StringUtil.isEmpty(mGoogleMsgModel.getTotpKey())) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.string_input_passwd));
                } else {
                    bindGoogle(phoneCode, mGoogleMsgModel.getTotpKey());
                }
                break;
        }
    }

    private void getGoogleMsg() {

        params = new TreeMap<String, String>();
        XRequest.requestApiPost("/app/v1/preperGoogle.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                // The payload sits under "data", and each field is read with
                // DataUtil.getDataValue; the model and the labels get the same values, so the copy
                // buttons copy exactly what bindGoogle later sends.
                Map data1 = (Map) data.get("data");
                mGoogleMsgModel.setTotpKey(DataUtil.getDataValue(data1, "totpKey"));
                mGoogleMsgModel.setUsername(DataUtil.getDataValue(data1, "username"));

                mUserNanme.setText(DataUtil.getDataValue(data1, "username"));
                mGooglePass.setText(DataUtil.getDataValue(data1, "totpKey"));


            }

            @Override
            public void onFailed(String error) {
                // After a failure the key stays empty, so the confirm button is refused until the
                // screen is opened again.
                ToastUtil.show(mContext, error);
            }

            @Override
            public void needLogin() {
                // Opens the login screen with request code 10005.
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });

    }

    private void bindGoogle(String code, String totpKey) {
        params = new TreeMap<String, String>();
        // Both the typed code and the key are passed through NUtil.encryptPar before sending.
        params.put("code", NUtil.encryptPar(code));
        params.put("totpKey", NUtil.encryptPar(totpKey));
        XRequest.requestApiPost("/app/v1/bindGoogle.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {

                // The bound flag is set to 1 and saved before finishing, so screens that read
                // UserInfoModel see the new state; the caller also receives RESULT_OK.
                UserInfoModel.getInstance().getM_userInfo().setM_googlebind(1);
                DataUtil.saveUserInfo();
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailed(String error) {
                // On failure the screen stays open with the entered code, so the user can correct
                // it and try again.
                ToastUtil.show(mContext, error);
            }

            @Override
            public void needLogin() {
                LoginUtil.goLoginActivityForResult(mContext, 10005);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and returns false instead of using the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

package com.quarito.app.newadd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdActivity2;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdEMSActivity;
import com.quarito.app.rlfr.forgetpwd.ForgetPwdView;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener, ForgetPwdView {

    private Intent mIntent = null;

    private EditText m_account;

    private Button m_btnNext;
    private Button mIKnow;
    /**
     * Chooses which screen onSuccess(Bundle) opens; onCreate sets it to false.
     */
    private boolean m_isEmail;

    private Context mContext;

    private LinearLayout mInputLay;
    private LinearLayout mSendSucessLay;
    private LinearLayout mChoiceCountry;

    /**
     * Holds the text last submitted with the confirm button, stored before it is validated, so it
     * may be an invalid address.
     */
    private String mEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        m_isEmail = false;
        super.setBarTitle((String) getResources().getText(R.string.text_bind_email));
        setContentView(R.layout.activity_bind_email);
        initView();
    }

    private void initView() {
        mInputLay = (LinearLayout) findViewById(R.id.input_lay);
        // Shown in place of mInputLay and the confirm button once the send request succeeds.
        mSendSucessLay = (LinearLayout) findViewById(R.id.send_sucess_lay);

        mIKnow = (Button) findViewById(R.id.btn_i_know);

        m_account = (EditText) findViewById(R.id.forget_input_account);
        m_account.setHint(getResources().getString(R.string.text_regis_please_inputemail));
        m_btnNext = (Button) findViewById(R.id.forget_button_confirm);
        m_btnNext.setOnClickListener(this);

        mIKnow.setOnClickListener(this);
        m_account.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSuccess(Bundle bundle) {
        dismissLoading();
        if (m_isEmail) {
            Intent intent = new Intent(BindEmailActivity.this, ForgetPwdEMSActivity.class);
            startActivity(intent);
        } else {
            // The binding flags and area code from the bundle go to ForgetPwdActivity2 together
            // with the typed account; the "areacode" value is passed on under the key "phonecode".
            boolean googleBind = bundle.getBoolean("isgoolebind");
            boolean phoneBind = bundle.getBoolean("isphonebind");
            String phoneCode = bundle.getString("areacode");
            mIntent = new Intent(BindEmailActivity.this, ForgetPwdActivity2.class);
            mIntent.putExtra("account", m_account.getText().toString());
            mIntent.putExtra("isgoolebind", googleBind);
            mIntent.putExtra("isphonebind", phoneBind);
            mIntent.putExtra("phonecode", phoneCode);
            startActivity(mIntent);
        }
    }

    @Override
    public void onFailed(Bundle bundle) {
        dismissLoading();
        // The message shown comes from the bundle's "msg" entry.
        ToastUtil.show(mContext, bundle.getString("msg"));
    }

    @Override
    public void onError(Bundle bundle) {
        dismissLoading();

    }

    @Override
    public void onResponseError(VolleyError error) {
        dismissLoading();
        VolleyErrorUtil.doError(this, error);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtil.isFastClick reports as too soon after the previous one is ignored,
        // so a double tap cannot send two requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_i_know:
                // Closes the earlier security screen as well, so the user does not return to it
                // after binding.
                NewUserSafeActivity.mNewUserSafeActivity.finish();
                finish();
                break;
            case R.id.forget_button_confirm:
                String email = m_account.getText().toString();
                mEmail = email;
                // An address that fails NUtil.isEmail only produces a toast, and no request is
                // sent.
                if (!NUtil.isEmail(email)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.text_bind_email_coreect));
                } else {
                    bindEamil(email);
                }
                break;
        }
    }

    private void bindEamil(String email) {
        SortedMap<String, String> params = new TreeMap<>();
        // The address is passed through NUtil.encryptPar before it is put in the sorted parameter
        // map that XRequest receives.
        params.put("email", NUtil.encryptPar(email));
        // The loading indicator is shown before the request, and each of the three listener
        // callbacks dismisses it.
        showLoading(R.string.string_loading);
        XRequest.requestApiPost("/app/v1/SendBindEmail.shtml?%s", params, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                dismissLoading();
                mInputLay.setVisibility(View.GONE);
                m_btnNext.setVisibility(View.GONE);
                mSendSucessLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                ToastUtil.show(mContext, error);
            }

            @Override
            public void needLogin() {
                dismissLoading();
                // Opens the login screen with request code 10005.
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

/*
 * Runs the first step of password recovery: the user types an account, and Next sends it to the
 * presenter for checking while a loading indicator shows. The presenter answers through the
 * ForgetPwdView callbacks, and each of them dismisses that indicator. On success, an email account
 * leads to ForgetPwdEMSActivity and any other account leads to ForgetPwdActivity2, which receives
 * the account plus the bind flags and area code from the result bundle. The instance stores itself
 * in a static field so the later screens can finish it when recovery ends.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.rlfr.register.RegisterCCCActivity;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.NetUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, ForgetPwdView {

    private LinearLayout mChoiceCountry;
    private TextView mCountry;
    private EditText m_account;
    private Button m_btnNext;
    private LinearLayout mLayoutContainer;
    private String mCode;
    /**
     * Current calling code and country name; these defaults hold until the country picker returns
     * a choice, and both are passed to the picker so it can show the current selection.
     */
    private int m_iCurCc = 86;
    private String m_ctyName = "Chinese mainland";
    private Context mContext;
    private Intent mIntent = null;
    private ForgetPwdPresenter forgetPwdPresenter;

    /**
     * Set in onClick before the check request goes out and read by onSuccess to pick the next
     * screen, so it must be assigned before requestCheckAccountV is called.
     */
    private boolean m_isEmail; //判断用户名是否为邮箱

    public static ForgetPwdActivity mForgetPwdActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Set here so ForgetPwdActivity2 and ForgetPwdEMSActivity can finish this screen once
        // recovery ends.
        mForgetPwdActivity = this;
        m_isEmail = false;
        super.setBarTitle((String) this.getResources().getText(R.string.forget_title_forget));
        forgetPwdPresenter = new ForgetPwdPresenterImpl(this, mContext);
        setContentView(R.layout.activity_password_forgot0);
        initView();
    }

    private void initView() {
        mChoiceCountry = (LinearLayout) findViewById(R.id.register_get_country_code);
        mCountry = (TextView) findViewById(R.id.register_current_country);
        m_account = (EditText) findViewById(R.id.forget_input_account);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mLayoutContainer.setOnClickListener(this);

        m_account.setHint(this.getResources().getString(R.string.login_input_hint_id));
        m_account.setInputType(InputType.TYPE_CLASS_TEXT);

        m_btnNext = (Button) findViewById(R.id.forget_button_confirm);
        m_btnNext.setOnClickListener(this);
        mChoiceCountry.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        dismissLoading();
        if (m_isEmail) {
            startActivity(new Intent(this, ForgetPwdEMSActivity.class));
        } else {
            // The keys read here, including the spelling "isgoolebind", must match those the
            // presenter writes into the bundle; the same names are forwarded as extras that
            // ForgetPwdActivity2 reads.
            boolean isgooglebind = bundle.getBoolean("isgoolebind");
            boolean isphonebind = bundle.getBoolean("isphonebind");
            String phonecode = bundle.getString("areacode");

            mIntent = new Intent(this, ForgetPwdActivity2.class);
            mIntent.putExtra("account", m_account.getText().toString());
            mIntent.putExtra("isgoolebind", isgooglebind);
            mIntent.putExtra("isphonebind", isphonebind);
            mIntent.putExtra("phonecode", phonecode);
            startActivity(mIntent);
        }
    }

    @Override
    public void onFailed(Bundle bundle) {
        dismissLoading();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the country picker launch in onClick; if the result has no "code"
        // extra, the current calling code is kept.
        if (requestCode == 1 && data != null) {
            m_iCurCc = data.getIntExtra("code", m_iCurCc);
            m_ctyName = data.getStringExtra("country");
            mCountry.setText(m_ctyName);
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        String account;
        switch (v.getId()) {
            case R.id.forget_button_confirm:
                account = m_account.getText().toString();
                if (StringUtil.isEmpty(account)) {
                    m_isEmail = false;
                    ToastUtil.show(mContext, getResources().getString(R.string.text_forget_pass_input));
                } else {
                    // Email accounts are checked with code 1 and all others with code 2; the
                    // loading indicator shown after the call is dismissed by whichever callback
                    // the presenter invokes.
                    if (NUtil.isEmail(account)) {
                        m_isEmail = true;
                        forgetPwdPresenter.requestCheckAccountV(1, account);
                        showLoading(getResources().getString(R.string.checking_account));
                    } else {
                        m_isEmail = false;
                        forgetPwdPresenter.requestCheckAccountV(2, account);
                        showLoading(getResources().getString(R.string.checking_account));
                    }
                }
                break;
            case R.id.layout_container:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.register_get_country_code:
                // The country picker opens only when the station type reported by NetUtil is
                // non-zero; otherwise the click does nothing.
                if (NetUtil.getInstance().getM_stationType() != 0) {
                    mIntent = new Intent(this, RegisterCCCActivity.class);
                    mIntent.putExtra("curCC", m_iCurCc);
                    mIntent.putExtra("curCN", m_ctyName);
                    startActivityForResult(mIntent, 1);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

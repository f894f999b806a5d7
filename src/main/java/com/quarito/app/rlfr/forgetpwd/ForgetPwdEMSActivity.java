/*
 * Confirms the email outcome after ForgetPwdActivity checked an email account, showing an
 * HTML-formatted resource text. Confirm finishes ForgetPwdActivity through its static field and
 * then this screen, while Back instead opens LoginActivity and closes only this screen.
 */
package com.quarito.app.rlfr.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.login.LoginActivity;

/**
 * 功能：忘记密码成功提示
 *
 */
public class ForgetPwdEMSActivity extends BaseActivity implements View.OnClickListener {
    private Button m_btnSure;
    private TextView m_content;
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getResources().getText(R.string.forget_title_forget) + "");
        setOptionShow(true);
        setBackShow(true);
        setContentView(R.layout.activity_password_email_success);
        init();
    }

    private void init() {
        m_content = (TextView) findViewById(R.id.forget_email_tip);
        // The resource string is parsed as HTML, so its tags show as formatting rather than as
        // literal text.
        m_content.setText(Html.fromHtml(this.getResources().getString(R.string.pwd_email_success)));
        m_btnSure = (Button) findViewById(R.id.forget_button_confirm);
        m_btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_button_confirm:
                // Relies on mForgetPwdActivity, which ForgetPwdActivity sets in onCreate before
                // opening this screen.
                ForgetPwdActivity.mForgetPwdActivity.finish();
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIntent = new Intent(this, LoginActivity.class);
            startActivity(mIntent);
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

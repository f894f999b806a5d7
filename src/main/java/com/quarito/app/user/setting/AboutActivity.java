/*
 * Shows the app's version name and two links: one row opens the phone dialer and the other opens
 * NetUtil.HTTPADDRESS in a browser. The version is looked up by a fixed package name through
 * PackageManager, and the analytics agent is told of each pause and resume.
 */
package com.quarito.app.user.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 *
 */

public class AboutActivity extends BaseActivity {

    private TextView m_content;
    private TextView mPhone, mToweb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getResources().getString(R.string.user_setting_about_u8));
        setContentView(R.layout.activity_about);
        m_content = (TextView) findViewById(R.id.about_version);
        mPhone = (TextView) findViewById(R.id.service_phone);
        mToweb = (TextView) findViewById(R.id.to_web);

        //获取版本号
        PackageManager pm = this.getPackageManager();//context为当前Activity上下文
        try {
            // If that package is not installed, the exception is only printed and the version
            // label keeps its layout text; on success the label reads the version prefix string
            // followed by versionName.
            PackageInfo pi = pm.getPackageInfo("com.btop.trade", 0);
            m_content.setText(getResources().getString(R.string.text_version) + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+ "");
                intent.setData(data);
                AboutActivity.this.startActivity(intent);
            }
        });
        mToweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to start a viewer, such as no app handling the URI, is caught and
                // ignored, so the click then does nothing.
                try {
                    Uri uri = Uri.parse(NetUtil.HTTPADDRESS);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){

                }

            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume calls are paired so the analytics agent sees each visit to this screen
        // begin and end.
        MobclickAgent.onPause(AboutActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(AboutActivity.this);
    }
}

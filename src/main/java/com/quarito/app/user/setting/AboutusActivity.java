/*
 * Builds the about-us menu: a row leading to AboutActivity, rows for online Q&A and login records,
 * and a label with the app's version name. The Q&A and login-record rows check the logged-in flag
 * on the shared UserInfoModel user at click time. When that flag is false they open LoginActivity
 * instead, so a user who logs in and comes back reaches the real screen on the next click. The
 * version comes from a fixed package name through PackageManager, and the analytics agent is told
 * of each pause and resume.
 */
package com.quarito.app.user.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.newadd.activity.LoginRecordActivity;
import com.quarito.app.newadd.activity.OnlineQAActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.rlfr.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AboutusActivity extends BaseActivity {

    private LinearLayout ll_about;
    private LinearLayout ll_omlineqa;
    private TextView mlayabout;
    private TextView momlineqa;
    private TextView mTextVersion;
    private LinearLayout mLoginRecord;
    private LinearLayout user_lay_version;
    private String mVersionName;
    private TextView mUid;
    private Context mContext;
    private UserInfo info;
    private TextView mToweb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getResources().getString(R.string.user_setting_about_us));
        setContentView(R.layout.activity_about_us);

        mlayabout = (TextView) findViewById(com.quarito.app.R.id.user_lay_about);
        momlineqa = (TextView) findViewById(R.id.user_lay_omlineqa);
        mTextVersion = (TextView) findViewById(R.id.text_version);
        mLoginRecord = (LinearLayout) findViewById(R.id.login_record);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_omlineqa = (LinearLayout) findViewById(R.id.ll_omlineqa);
        user_lay_version = (LinearLayout) findViewById(R.id.user_lay_version);

        // Opens AboutActivity whether or not the user is logged in.
        ll_about.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent = new Intent(AboutusActivity.this, AboutActivity.class);
                startActivity(intent);

            }
        });
        ll_omlineqa.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Logged-in users go to OnlineQAActivity; anyone
                                               // else is sent to LoginActivity, and this screen
                                               // stays underneath on the back stack because it is
                                               // not finished.
                                               if(UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
                                                   Intent intent = new Intent(Intent.ACTION_DIAL);

                                                   intent = new Intent(AboutusActivity.this, OnlineQAActivity.class);
                                                   startActivity(intent);
                                               }else {
                                                   Intent intent = new Intent(Intent.ACTION_DIAL);
                                                   intent = new Intent(AboutusActivity.this, LoginActivity.class);
                                                   startActivity(intent);
                                               }

                                           }
                                       }
        );

        //获取版本号
        PackageManager pm = this.getPackageManager();//context为当前Activity上下文
        // A missing package only prints the exception and leaves the version label with its layout
        // text; otherwise the label shows the version prefix string plus versionName.
        try {
            PackageInfo pi = pm.getPackageInfo("com.btop.trade", 0);
            mTextVersion.setText(getResources().getString(R.string.text_version) + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mLoginRecord.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same gate as the Q&A row: LoginRecordActivity when
                                                // logged in, LoginActivity otherwise.
                                                if(UserInfoModel.getInstance().getM_userInfo().isM_isLogon()){
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);

                                                    intent = new Intent(AboutusActivity.this, LoginRecordActivity.class);
                                                    startActivity(intent);
                                                }else {
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    intent = new Intent(AboutusActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                }

                                            }
                                        }
        );
    }

    @Override
    protected void onPause() {
        // The analytics agent needs both the pause and the resume call to count this screen as a
        // page visit.
        super.onPause();
        MobclickAgent.onPause(AboutusActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(AboutusActivity.this);
    }

}

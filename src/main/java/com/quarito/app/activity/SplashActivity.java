package com.quarito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarito.app.base.BaseApplication;
import com.quarito.app.user.safe.LockActivity;

/**
 * The launcher: marks the app as started normally, then hands on to MainActivity; with a gesture
 * lock set (SetLockActivity's "abs_lay_status"), LockActivity opens over it first.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mAppStatus = 1;
        String gesture = getSharedPreferences("abs_lay_status", 0).getString("abs_lay_status", "");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isLock", gesture.isEmpty() ? 0 : 1);
        intent.putExtra("language", 0);
        if (gesture.isEmpty()) {
            startActivity(intent);
        } else {
            startActivities(new Intent[]{intent, new Intent(this, LockActivity.class)});
        }
        finish();
    }
}

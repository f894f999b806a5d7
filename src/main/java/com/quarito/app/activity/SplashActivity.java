package com.quarito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarito.app.base.BaseApplication;

/** The launcher: marks the app as started normally, then hands on to MainActivity. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mAppStatus = 1;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isLock", 0);
        intent.putExtra("language", 0);
        startActivity(intent);
        finish();
    }
}

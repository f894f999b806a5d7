package com.quarito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarito.app.base.BaseApplication;
import com.quarito.app.newadd.activity.SetGesturepassword;
import com.quarito.app.util.SpfHelper;

/**
 * The launcher: marks the app as started normally, then hands on to MainActivity; with a gesture
 * lock turned on in the security screen ("gesture_password_is_open"), SetGesturepassword (type 1, the
 * check of the stored "gesture_password") is asked first, and the hub opens only once it passes: Back
 * on the lock leaves the app.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mAppStatus = 1;
        if (!(boolean) SpfHelper.getParam(this, "gesture_password_is_open", false)) {
            openHub(0);
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SetGesturepassword.class).putExtra("type", 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            openHub(1);
        } else {
            finish();
        }
    }

    private void openHub(int isLock) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isLock", isLock);
        intent.putExtra("language", 0);
        startActivity(intent);
        finish();
    }
}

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
 * check of the stored "gesture_password") opens over it first.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.mAppStatus = 1;
        boolean locked = (boolean) SpfHelper.getParam(this, "gesture_password_is_open", false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isLock", locked ? 1 : 0);
        intent.putExtra("language", 0);
        if (!locked) {
            startActivity(intent);
        } else {
            startActivities(new Intent[]{intent, new Intent(this, SetGesturepassword.class).putExtra("type", 1)});
        }
        finish();
    }
}

package com.gardatra.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;
import com.gardatra.core.router.RouterConfig;

/**
 * The core module's Application: holds the application context that the V screens read
 * ({@code BaseApplication.context} / {@code getContext()}) and starts the libraries they use.
 */
public class BaseApplication extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        RouterConfig.Companion.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}

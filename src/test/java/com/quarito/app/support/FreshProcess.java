package com.quarito.app.support;

import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.NoDoubleClickUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric keeps the app's static fields from one test to the next; a real start of the app
 * does not. Call {@link #reset()} before each test that starts the Q app: no user in memory, no
 * sticky events, and the double-tap guards unset (a tap in the previous test, less than half a
 * second ago, would otherwise swallow this test's first tap).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        UserInfoModel.setInstance(null);
        EventBus.getDefault().removeAllStickyEvents();
        NoDoubleClickUtils.initLastClickTime();
        try {
            Field last = LoginActivity.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

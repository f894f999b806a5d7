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
 * second ago, would otherwise swallow this test's first tap), and no xUtils request still
 * parked from an earlier test.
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
        releaseParkedRequests();
    }

    /**
     * An xUtils request with a cache callback that finds its answer cached hands it to the main
     * thread and waits there for the callback's verdict. When the test ends first, Robolectric drops
     * the main looper's messages and the worker waits for good; the five workers of the library's
     * (static) cache executor run out that way over a suite, and then every later request of the
     * kind (the home lists, the login's real-name check) queues for ever. Interrupting such a worker
     * cancels its request, as the library means it to.
     */
    private static void releaseParkedRequests() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            for (int i = 1; i < stack.length && i < 4; i++) {
                if ("org.xutils.http.HttpTask".equals(stack[i].getClassName())
                        && "doBackground".equals(stack[i].getMethodName())
                        && "wait".equals(stack[i - 1].getMethodName())) {
                    t.getKey().interrupt();
                }
            }
        }
    }

    /** True while a Q request (xUtils or Volley) is on the network, its answer still to come. */
    public static boolean requestsInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (("org.xutils.http.HttpTask".equals(e.getClassName()) && "doBackground".equals(e.getMethodName()))
                        || ("com.android.volley.toolbox.BasicNetwork".equals(e.getClassName()) && "performRequest".equals(e.getMethodName()))) {
                    if (!"wait".equals(stack[0].getMethodName())) return true; // (one parked on the main thread is not)
                }
            }
        }
        return false;
    }
}

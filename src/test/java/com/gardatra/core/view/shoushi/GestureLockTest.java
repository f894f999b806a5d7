package com.gardatra.core.view.shoushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gardatra.core.R;
import com.gardatra.core.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** V: set the gesture lock by drawing it twice, then unlock with it at start. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Before
    public void store() {
        PreferenceUtils.init(RuntimeEnvironment.getApplication(), "TRIP");
    }

    public static void draw(GestureLockLayout pad, int... dots) {
        long t = SystemClock.uptimeMillis();
        View first = pad.getChildAt(dots[0]);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx(first), cy(first), 0));
        for (int dot : dots) {
            View v = pad.getChildAt(dot);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx(v), cy(v), 0));
        }
        View last = pad.getChildAt(dots[dots.length - 1]);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx(last), cy(last), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float cx(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float cy(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    @Test
    public void setThenUnlock() {
        Activity set = Robolectric.buildActivity(SetGestureLockActivity.class).setup().visible().get();
        GestureLockLayout pad = set.findViewById(R.id.gesture_view);
        draw(pad, 0, 1, 2, 5, 4, 3);
        assertEquals("请再次设置手势密码", ((TextView) set.findViewById(R.id.setting_hint)).getText().toString());
        draw(pad, 0, 1, 2, 5, 4, 3);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("[0, 1, 2, 5, 4, 3]", PreferenceUtils.getString("gesturelock_key", ""));

        ActivityController<GestureLockActivity> lock = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent().putExtra("type", "login")).setup().visible();
        GestureLockLayout lockPad = lock.get().findViewById(R.id.gesture_view);
        draw(lockPad, 0, 1, 2, 5, 4, 6);
        assertFalse(lock.get().isFinishing());
        assertEquals("手势密码错误", ((TextView) lock.get().findViewById(R.id.setting_hint)).getText().toString());
        draw(lockPad, 0, 1, 2, 5, 4, 3);
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void tooFewDotsAndSecondDrawingDiffers() {
        Activity set = Robolectric.buildActivity(SetGestureLockActivity.class).setup().visible().get();
        GestureLockLayout pad = set.findViewById(R.id.gesture_view);
        TextView hint = set.findViewById(R.id.setting_hint);
        draw(pad, 0, 1, 2);
        assertEquals("最少连接6个点", hint.getText().toString());
        draw(pad, 0, 1, 2, 5, 4, 3);
        draw(pad, 0, 1, 2, 5, 4, 7);
        assertFalse(set.isFinishing());
        assertEquals(View.VISIBLE, set.findViewById(R.id.hintTV).getVisibility());
        assertEquals("", PreferenceUtils.getString("gesturelock_key", ""));
    }
}

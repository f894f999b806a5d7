/*
 * Sets up a GestureLockLayout in verify mode on a 3 x 3 grid, hides the parts of the layout this
 * screen does not use, and loads the stored pattern as the answer. Each finished gesture calls
 * onGestureFinished. A match ends the screen; a miss shows an error hint, vibrates and clears the
 * pad shortly after.
 */
package com.gardatra.core.view.shoushi;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gardatra.core.R;
import com.gardatra.core.activities.BaseActivity;
import com.gardatra.core.utils.PreferenceUtils;
import com.gardatra.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture lock at start (type "login"): the pattern stored by SetGestureLockActivity must be drawn
 * again; a match closes the lock with RESULT_OK, a wrong pattern shakes the hint.
 */
public class GestureLockActivity extends BaseActivity {

    private TextView mHintText;
    private GestureLockLayout mGestureLockLayout;
    private Animation animation;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void initView() {
        mHintText = findViewById(R.id.setting_hint);
        mGestureLockLayout = findViewById(R.id.gesture_view);
        findViewById(R.id.display_view).setVisibility(View.GONE);
        findViewById(R.id.tv_cancle).setVisibility(View.GONE);
        findViewById(R.id.reSet).setVisibility(View.GONE);
        findViewById(R.id.hintTV).setVisibility(View.INVISIBLE);
        mHintText.setText("请绘制手势密码");
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setMode(GestureLockLayout.VERIFY_MODE);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    @Override
    public void initData() {
        // SetGestureLockActivity stores the pattern as List.toString, e.g. "[0, 1, 2]".
        mGestureLockLayout.setAnswer(parse(PreferenceUtils.getString("gesturelock_key", "")));
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onGestureFinished(boolean isMatched) {
                // The match is decided by GestureLockLayout's ordered list comparison, so the same
                // dots drawn in another order fail.
                if (isMatched) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mHintText.setText("手势密码错误");
                    mHintText.setTextColor(Color.parseColor("#D14B64"));
                    mHintText.startAnimation(animation);
                    Tools.setVibrate(GestureLockActivity.this);
                    // The wrong pattern stays on the pad in its unmatched colours for 300 ms
                    // before the pad is cleared for the next try.
                    mGestureLockLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGestureLockLayout.resetGesture();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Undoes List.toString: "[0, 1, 2]" loses its brackets to become "0, 1, 2", is split on commas
     * and each part is trimmed, giving [0, 1, 2]. A missing or empty key gives an empty list,
     * which no drawn pattern equals, because the pad reports only patterns of at least one dot.
     */
    private static List<Integer> parse(String stored) {
        List<Integer> list = new ArrayList<>();
        String digits = stored.replace("[", "").replace("]", "").trim();
        if (digits.isEmpty()) {
            return list;
        }
        for (String part : digits.split(",")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}

/*
 * Screen where the user sets a gesture password by drawing the same pattern twice on a
 * GestureLockLayout. initView binds the views and sets dot counts, the minimum length and the
 * shake animation. initData then attaches the listener and the button handlers. The first finished
 * pattern is copied to GestureLockDisplayView so the user can see it while repeating it. A
 * matching second pattern is saved in preferences under "gesturelock_key" and the screen closes
 * with RESULT_OK. A mismatch or a too-short pattern clears the grid after a 300 ms delay.
 */
package com.gardatra.core.view.shoushi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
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

public class SetGestureLockActivity extends BaseActivity {

    /**
     * 排好密码后显示器
     */
    GestureLockDisplayView mLockDisplayView;
    /**
     * 设置密码提示语
     */
    TextView mSettingHintText;
    /**
     * 密码载体
     */
    GestureLockLayout mGestureLockLayout;
    TextView tv_cancle;
    private Animation animation;
    private Context mContext;
    TextView reSet;
    /**
     * Mismatch message; hidden again when the user presses reSet.
     */
    TextView hintTV;
    @Override
	protected int setContentViewId() {
		return R.layout.activity_gesture_login;
	}

	@Override
	public void initView() {
        mLockDisplayView = (GestureLockDisplayView) findViewById(R.id.display_view);
        mSettingHintText = (TextView) findViewById(R.id.setting_hint);
        mGestureLockLayout = (GestureLockLayout) findViewById(R.id
                .gesture_view);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        reSet = (TextView) findViewById(R.id.reSet);
        hintTV = (TextView) findViewById(R.id.hintTV);
        mContext = this;
        // Display and layout both get 3, so the point indices passed to setAnswer fit the
        // display's grid.
        mLockDisplayView.setDotCount(3);//显示圆点数
        mLockDisplayView.setDotSelectedColor(Color.parseColor("#01367A"));//圆点颜色
        mLockDisplayView.setDotUnSelectedColor(Color.parseColor("#999999"));
        mGestureLockLayout.setDotCount(3);//点的个数
        // A pattern joining fewer than 6 points triggers onConnectCountUnmatched with minCount 6.
        mGestureLockLayout.setMinCount(6);//密码最少链接个数
        mGestureLockLayout.setMode(0);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
	}

	@Override
	public void initData() {
        initEvents();
        reSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old listener is dropped here, and initEvents attaches a fresh one only after
                // the layout and display are cleared.
                mGestureLockLayout.setOnLockResetListener(null);
                mSettingHintText.setText("绘制手势密码");
                // An empty list clears the first pattern shown on the display.
                mLockDisplayView.setAnswer(new ArrayList<Integer>());
                mGestureLockLayout.resetGesture();
                mGestureLockLayout.setMode(0);
                hintTV.setVisibility(View.INVISIBLE);
                initEvents();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

	}

	/**
	 * 初始化Event
	 */
	private void initEvents() {
		mGestureLockLayout
				.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
					@Override
                    public void onConnectCountUnmatched(int connectCount, int minCount) {
                        mSettingHintText.setText("最少连接" + minCount + "个点");
                        resetGesture();
                    }

					@Override
					public void onFirstPasswordFinished(List<Integer> passList) {
                        Log.e("TAG", "第一次密码已输入");
                        mSettingHintText.setText("请再次设置手势密码");
                        mLockDisplayView.setAnswer(passList);
                        resetGesture();
					}

					@Override
					public void onSetPasswordFinished(
							boolean isMatchSecondPassword,
							List<Integer> passwordList) {

                        Log.e("TAG", "第二次密码已输入");


                        if (isMatchSecondPassword) {
                            // Stored as the list's toString text, so the points 0, 1, 2 become
                            // "[0, 1, 2]".
                            PreferenceUtils.commitString("gesturelock_key", passwordList.toString());
                            // The caller gets RESULT_OK only on this path; tv_cancle finishes
                            // without setting a result.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // The same shake animation runs on both the hint and the grid,
                            // together with a vibration.
                            hintTV.setVisibility(View.VISIBLE);
                            Tools.setVibrate(mContext);
                            hintTV.startAnimation(animation);
                            mGestureLockLayout.startAnimation(animation);
                            resetGesture();
                        }
                    }
				});
	}

	/**
	 * 重置手势
	 */
	private void resetGesture() {
		// The Handler posts to the current thread's looper. The drawn path therefore stays visible
		// for 300 ms before resetGesture clears it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                mGestureLockLayout.resetGesture();
			}
		}, 300);
	}
}

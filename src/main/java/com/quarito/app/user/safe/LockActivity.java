/*
 * Shows a gesture lock screen that stays open until the user draws the pattern stored under
 * "abs_lay_status", where SetLockActivity writes it. If no pattern is stored, the activity
 * finishes as soon as it is created. A matching pattern closes the screen. Each miss clears the
 * grid, shows the number of misses and tries left, and on the fifth miss opens LoginActivity with
 * "islock" 1. The back key is consumed, so the screen can't be dismissed that way.
 */
package com.quarito.app.user.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.rlfr.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LockActivity extends Activity implements LockPatternView.OnPatternListener {

    private static final String TAG = LockActivity.class.getSimpleName();

    /**
     * 手势密码框
     */
    private LockPatternView lockPatternView;
    /**
     * 保存的手势密码
     */
    private List<LockPatternView.Cell> lockPattern;
    /**
     * 错了几次
     */

    private int mInitTime = 0;
    /**
     * 忘记密码
     */
    private TextView mForgetPass;
    private TextView mRemind;
    TranslateAnimation anim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedata = getSharedPreferences("abs_lay_status", MODE_PRIVATE);
        // A null default tells "no pattern saved" apart from a stored value.
        String saveToString = sharedata.getString("abs_lay_status", null);

        // 没有则直接返回
        if (saveToString == null) {
            finish();

            // The return keeps the layout and listeners from being set up on an activity that is
            // already finishing.
            return;
        }
        // 不为空则直接判断
        lockPattern = LockPatternView.stringToPattern(saveToString);
        setContentView(R.layout.activity_lock);
        lockPatternView = (LockPatternView) this.findViewById(R.id.lock_pattern);

        mForgetPass = (TextView) this.findViewById(R.id.forget_pass);
        mRemind = (TextView) this.findViewById(R.id.remind);
        lockPatternView.setOnPatternListener(this);
        mForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转登录页面
                Intent intent = new Intent(LockActivity.this, LoginActivity.class);
                // Passes the same "islock" 1 extra as the path taken after five misses.
                intent.putExtra("islock", 1);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the lock can't be skipped.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");

    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");


    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");

        // List equality compares cells in order, so the same cells drawn in a different order
        // count as a miss.
        if (pattern.equals(lockPattern)) {
            finish();

        } else {

            lockPatternView.clearPattern();
            mRemind.setVisibility(View.VISIBLE);

            // The miss counter lives only as long as this activity instance and is never reset on
            // a miss.
            mInitTime = mInitTime + 1;
            // After the second miss, for example, mInitTime is 2 and initTime is 3 tries left.
            int initTime = 5 - mInitTime;

            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

            mRemind.setText(getResources().getString(R.string.text_error) + mInitTime + getResources().getString(R.string.text_error_time) + getResources().getString(R.string.text_sycs) + initTime + getResources().getString(R.string.text_error_time));

            // The fifth miss sends the user to login; its message reads 5 misses and 0 left.
            if (mInitTime == 5) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("islock", 1);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}

/*
 * Lets the user set a gesture pattern by drawing it twice, moving through the step states in
 * updateView. A first pattern of at least four cells is copied and moves the flow to STEP_2. The
 * next one is compared with it, and STEP_4 either saves the pattern string in the "abs_lay_status"
 * preferences and finishes with RESULT_OK, or marks the attempt wrong and waits for another try.
 * The "islock" extra chooses the title text and, for value 1, shows a cancel link that deletes the
 * stored pattern. LockActivity reads the same preference key.
 */
package com.quarito.app.user.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SetLockActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener, View.OnTouchListener {


    private static final String TAG = "LockSetupActivity";
    /**
     * 第一步
     */
    private static final int STEP_1 = 1;
    /**
     * 第二步
     */
    private static final int STEP_2 = 2;
    /**
     * 第三步
     */
    private static final int STEP_3 = 3;
    /**
     * 第四步
     */
    private static final int STEP_4 = 4;
    /**
     * 手势密码选择框
     */
    private LockPatternView lockPatternView;
    /**
     * 左边按钮
     **/
    private Button leftButton;
    /**
     * 右边按钮
     **/
    private Button rightButton;
    /**
     * 标签
     **/
    private TextView mTitle;
    /**
     * Made visible only when "islock" is 1; clicking it removes the stored pattern.
     */
    private TextView mCancelLock;
    /**
     * 当前的状态
     */
    private int step;
    /**
     * 第一次选择的图案
     **/
    private List<LockPatternView.Cell> choosePattern;
    /**
     * 确认一致
     **/
    private boolean confirm = false;

    /**
     * The "islock" extra, 0 when absent: 1 and 2 both get the reset title, and 1 also shows the
     * cancel link.
     */
    private int mIsLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        lockPatternView = (LockPatternView) this.findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        leftButton = (Button) this.findViewById(R.id.left_btn);
        rightButton = (Button) this.findViewById(R.id.right_btn);
        mCancelLock = (TextView) this.findViewById(R.id.cancel_lock);
        mTitle = (TextView) this.findViewById(R.id.title);
        mCancelLock.setOnClickListener(this);
        // STEP_1 clears choosePattern and confirm, so the first detected pattern is handled as the
        // initial choice.
        step = STEP_1;
        updateView();

        // Read after updateView; STEP_1 does not touch the title, so the text set below is not
        // overwritten.
        mIsLock = getIntent().getIntExtra("islock", 0);
        if (mIsLock == 1) {
            mTitle.setText(getResources().getString(R.string.user_safe_message_reset_gusture));
            mTitle.setVisibility(View.VISIBLE);
            mCancelLock.setVisibility(View.VISIBLE);
        } else if (mIsLock == 2) {
            mTitle.setText(getResources().getString(R.string.user_safe_message_reset_gusture));
        } else {
            mTitle.setText(getResources().getString(R.string.user_safe_message_gesture));
        }
    }

    private void updateView() {

        switch (step) {
            case STEP_1:
                // Clearing the first pattern makes the next detected pattern start the flow over.
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                // Prompts for the second drawing that confirms the first.
                mTitle.setText(getResources().getString(R.string.user_gusture_agin));
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                if (this.confirm) {
                    lockPatternView.disableInput();

                    SharedPreferences sharedata = getSharedPreferences("abs_lay_status", MODE_PRIVATE);
                    // The pattern is written with commit, which completes before finish, in the
                    // string form LockActivity parses with stringToPattern.
                    sharedata.edit().putString("abs_lay_status", LockPatternView.patternToString(choosePattern)).commit();

                    // RESULT_OK tells the caller that a pattern was saved.
                    setResult(RESULT_OK, new Intent());
                    finish();

                } else {

                    // On a mismatch the step stays STEP_4 and choosePattern is kept, so the next
                    // drawing is compared with the first one again.
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Finishes with RESULT_OK and this intent as the result data.
        setResult(RESULT_OK, intent);
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                switch (step) {
                    case STEP_1:
                        this.finish();
                        break;
                    case STEP_2:
                        // Going back to STEP_1 drops the first pattern so it can be drawn again.
                        step = STEP_1;
                        updateView();
                        break;
                    case STEP_3:
                        this.finish();
                        break;
                    case STEP_4:
                        this.finish();
                        break;
                }
                break;
            case R.id.right_btn:
                switch (step) {
                    case STEP_1:
                        break;
                    case STEP_2:
                        step = STEP_3;
                        updateView();
                        break;
                    case STEP_3:
                        break;
                    case STEP_4:
                        SharedPreferences sharedata = getSharedPreferences("abs_lay_status", MODE_PRIVATE);
                        sharedata.edit().putString("abs_lay_status", LockPatternView.patternToString(choosePattern)).commit();
                        // For "islock" 1, MainActivity is started after the pattern is saved; in
                        // other cases the activity only finishes.
                        if (mIsLock == 1) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                        break;
                }
                break;
            case R.id.cancel_lock:
                SharedPreferences sharedata = getSharedPreferences("abs_lay_status", MODE_PRIVATE);
                // Cancelling removes the key, so no pattern is stored.
                sharedata.edit().remove("abs_lay_status").commit();
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Cancelling also reports RESULT_OK to the caller.
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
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
        // 少于四个宫格
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The error title appears only after the first step; in step 1 only the Wrong display
            // mode is shown.
            if (step != 1) {
                mTitle.setText(getResources().getString(R.string.user_gusture_errorr));
            }
            return;
        }

        if (choosePattern == null) {
            // 第一次选中的图案
            choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
            step = STEP_2;
            updateView();
            return;
        }

        // The comparison is element by element in drawing order; the result is stored for
        // updateView to act on at STEP_4.
        if (choosePattern.equals(pattern)) {
            confirm = true;
        } else {
            confirm = false;
        }
        step = STEP_4;
        updateView();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch event that reaches this listener as consumed.
        event.getAction();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle, as in LockActivity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

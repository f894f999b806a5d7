/*
 * Sets or verifies a gesture password with a GestureLockView. The "type" extra picks the mode: 0
 * collects a gesture twice and stores it under "gesture_password" when both match; 1 loads the
 * stored gesture and checks one attempt against it. Either mode reports Activity.RESULT_OK and
 * finishes on success. firstInput carries state between gestures, so its value decides which step
 * the next gesture completes.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.util.SpfHelper;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.AliPayPainter;

public class SetGesturepassword extends BaseActivity implements View.OnClickListener {
    GestureLockView mGestureLockView;
    TextView tv_gesture_msg;
    /**
     * Any value other than 0 follows the verify path in onComplete, not just 1.
     */
    private int type;//0设置；1修改
    /**
     * In set mode, null or empty means the next gesture is the first entry. In verify mode, it
     * holds the stored gesture.
     */
    private String firstInput;//第一次输入的内容
    private String secondInput;//第二次输入的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_password);
        // Defaults to 0, so starting without the extra sets a new gesture.
        type = getIntent().getIntExtra("type", 0);
        setBarTitle(getResources().getString(R.string.string_gesture_password));
        initView();
        initData();
    }

    private void initData() {
        if (type == 1) {
            //修改时，没有输入的值为修改前的手势值
            firstInput = (String) SpfHelper.getParam(mContext, "gesture_password", "");

        }
    }

    private void initView() {
        tv_gesture_msg = findViewById(R.id.tv_gesture_msg);
        mGestureLockView = findViewById(R.id.glv);
        mGestureLockView.setPainter(
                new AliPayPainter());
        mGestureLockView.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onComplete(String result) {
                if (TextUtils.isEmpty(result)) return;
                // Results shorter than six characters are rejected before either mode runs, and
                // the step is not advanced.
                if (result.length() < 6) {
                    tv_gesture_msg.setText(R.string.string_gesture_min);
                    mGestureLockView.showErrorStatus(1000);
                    return;
                }
                if (type == 0) {
                    if (StringUtil.isEmpty(firstInput)) {
                        //第一次的时候
                        firstInput = result;
                        //清空Gestureview的内容，提示用户再次输入

                        tv_gesture_msg.setText(R.string.string_input_gesture_twice);
                        // Clears the drawn pattern so the confirming gesture starts on an empty
                        // grid, while firstInput keeps the first one.
                        mGestureLockView.clearView();
                    } else {
                        secondInput = result;
                        if (firstInput.equals(secondInput)) {
                            //两次输入一致，可设置密码
                            tv_gesture_msg.setText(R.string.string_set_gesture_success);
                            ToastUtil.show(mContext, getResources().getString(R.string.string_set_gesture_success));

                            //存储
                            SpfHelper.setParam(mContext, "gesture_password", firstInput);

                            setResult(Activity.RESULT_OK);
                            finish();

                        } else {
                            //两次的不相同
                            mGestureLockView.showErrorStatus(1000);
                            tv_gesture_msg.setText(R.string.string_gesture_not_same);
                            //清空对比的数据
                            firstInput = null;

                        }
                    }

                } else {
                    // Verify mode has no retry limit; a failed attempt only shows the error and
                    // waits for another gesture.
                    secondInput = result;
                    //修改的时候
                    //验证是否等于原始的值
                    if (firstInput.equals(secondInput)) {
                        //验证成功

                        tv_gesture_msg.setText(R.string.string_vertify_gesture_success);
                        ToastUtil.show(mContext, getResources().getString(R.string.string_vertify_gesture_success));
                        setResult(Activity.RESULT_OK);
                        finish();

                    } else {
                        mGestureLockView.showErrorStatus(1000);
                        tv_gesture_msg.setText(R.string.string_vertify_gesture_fail);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

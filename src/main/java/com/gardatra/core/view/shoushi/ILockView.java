/*
 * Contract for a lock-pattern view: getView supplies the widget to show, and four integer states,
 * from no touch through release with a matched or unmatched password, each pair with one
 * on-callback.
 */
package com.gardatra.core.view.shoushi;

import android.view.View;

public interface ILockView {

    /**
     * 未触摸
     */
    int NO_FINGER = 0;
    /**
     * 正在触摸中
     */
    int FINGER_TOUCH = 1;
    /**
     * 手抬起，并且密码匹配
     */
    int FINGER_UP_MATCHED = 2;
    /**
     * 手抬起后，没有匹配
     */
    int FINGER_UP_UN_MATCHED = 3;

    /**
     * 当手指没有触摸时的事件
     */
    void onNoFinger();

    /**
     * 获取需要显示的view
     */
    View getView();

    /**
     * 当手指触摸时,需要做的处理
     */
    void onFingerTouch();

    /**
     * 当手指抬起，并且密码正确时，需要做的处理
     */
    void onFingerUpMatched();

    /**
     * 当手指抬起，并且密码错误时，需要做的处理
     */
    void onFingerUpUnmatched();

}

/*
 * Drops repeated clicks on methods annotated with SingleClick. The advice finds a View argument
 * and reads the last click time stored in that view's tag. It proceeds only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed, saving the new time first.
 */
package com.welrolix.eclipse.aop.aspect

import android.view.View
import com.gardatra.core.R
import java.util.Calendar
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * 防止600毫秒内重复点击
 */
@Aspect
class SingleClickAspect {

    @Pointcut("execution(@com.welrolix.eclipse.aop.annotation.SingleClick * *(..))")//方法切入点
    fun methodAnnotated() {

    }

    @Around("methodAnnotated()")//在连接点进行方法替换
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        var view: View? = null
        // If several arguments are Views, the last one found is used.
        for (arg: Any in joinPoint.args) {
            if (arg is View) {
                view = arg
            }
        }
        // A method with no View argument is not executed at all.
        if (view == null) {
            return
        }

        //获取上一次点击时间
        val lastTimeTag = view.getTag(TIME_TAG)
        // The first click has no tag, so 0 makes the gap large and the call proceeds.
        val lastClickTime = if (lastTimeTag != null) lastTimeTag as Long else 0L

        val currentTime = Calendar.getInstance().timeInMillis
        // If the last click was at 1000 and now is 1500, the gap of 500 is not over 600, so the
        // click is dropped; at 1601 it proceeds.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            //保存这次点击时间
            view.setTag(TIME_TAG, currentTime)
            joinPoint.proceed()
        }

    }

    companion object {
        val MIN_CLICK_DELAY_TIME = 600//最小间隔时间
        internal var TIME_TAG = R.id.click_time
    }
}

/*
 * Wraps every method annotated with CheckLogin in AspectJ around-advice that only calls proceed,
 * so the annotated methods run unchanged.
 */
package com.welrolix.eclipse.aop.aspect

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class CheckLoginAspect {
    @Pointcut("execution(@com.welrolix.eclipse.aop.annotation.CheckLogin * *(..))")//方法切入点
    fun methodAnnotated() {

    }

    @Around("methodAnnotated()")//在连接点进行方法替换
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        // Without this call, the annotated method body would never execute.
        joinPoint.proceed()
    }
}

/*
 * Initialises ARouter for an application, turning on its logging and debug mode first when isDebug
 * is true.
 */
package com.gardatra.core.router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class RouterConfig {
    companion object {
        fun init(app: Application, isDebug: Boolean) {
            if (isDebug) { //开启日志和调试
                ARouter.openLog()
                ARouter.openDebug()
            }

            ARouter.init(app)
        }
    }
}

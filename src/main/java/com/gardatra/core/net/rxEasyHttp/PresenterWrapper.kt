/*
 * Builds the network service and a loading-dialog factory that subclasses share. Both are created
 * at construction from the given activity. The dialog object makes a new loading tip each time it
 * is asked for one.
 */
package com.gardatra.core.net.rxEasyHttp

import android.app.Activity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.gardatra.core.net.httpService.AiccHomeService
import com.zhouyou.http.subsciber.IProgressDialog

open class PresenterWrapper(activity: Activity) {

    /**
     * The JVM getter name is set to mServices so that it does not clash with the explicit
     * getMServices() below.
     */
    @get:JvmName("mServices")
    var mServices: AiccHomeService
    @get:JvmName("mProgressDialog")
    var mProgressDialog: IProgressDialog? = null

    fun getMServices(): AiccHomeService = mServices

    fun getMProgressDialog(): IProgressDialog? = mProgressDialog

    init {
        // The service proxy comes from the shared HttpEngine instance once per wrapper, during
        // construction.
        mServices = HttpEngine. instance.createServices(AiccHomeService :: class. java)
        if (mProgressDialog == null) {
            mProgressDialog = object : IProgressDialog {
                override fun getDialog(): QMUITipDialog {
                    // Each call builds a new loading-icon tip dialog bound to the constructor's
                    // activity, so callers should keep the returned dialog if they need to dismiss
                    // it.
                    return QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在加载").create()
                }
            }
        }
    }


}

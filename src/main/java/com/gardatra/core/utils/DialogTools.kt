/*
 * Shows QMUI dialogs for password entry and text confirmation, and reports the confirm action
 * through two listeners held in the companion object. A caller registers a listener with the
 * matching setter, and the confirm button passes it the entered text, or null, plus the caller's
 * flag, so one listener can tell several dialogs apart. With no listener registered, confirming
 * only closes the dialog.
 */
package com.gardatra.core.utils

import android.app.Activity
import android.text.InputType
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DialogTools() {
    companion object {
        /**
         * Only one listener of each kind exists at a time, so each new registration replaces the
         * previous one for every caller.
         */
        var listeners: OnSelectAreaCompleteListener? = null
        var listenersText: OnTextCompleteListener? = null
        fun showPsdDialog(activity: Activity, title: String, msg: String, flag: String) {
            val style = R.style.QMUI_Dialog

            val builder = QMUIDialog.EditTextDialogBuilder(activity)
            builder.setTitle(title)
                .setPlaceholder(msg)
                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .addAction(
                    "取消"
                ) { dialog, index ->
                    dialog.dismiss()
                }
                .addAction(
                    "确定"
                ) { dialog, index ->
                    val text = builder.editText.getText()

                    // Empty input keeps the dialog open and shows a toast, so the listener only
                    // ever receives non-empty text.
                    if (text != null && text.length > 0) {
                        listeners?.onCompleted(text.toString(), flag)
                        dialog.dismiss()
                    } else {
                        ToastUtils.showShort("请输入密码")
                    }

                }
                .create(style).show()
        }

        fun showTextDialog(
            activity: Activity,
            title: String,
            msg: String,
            isUpdate: Boolean,
            flag: String
        ) {
            val style = R.style.QMUI_Dialog

            val builder = QMUIDialog.MessageDialogBuilder(activity)
            // When isUpdate is true, the dialog has a single confirm button and is made
            // cancelable. Otherwise it gets cancel and confirm buttons and setCancelable receives
            // false.
            if (isUpdate) {
                builder.setTitle(title).setMessage(msg)
                    .setCancelable(isUpdate)
                    .addAction(
                        "确定"
                    ) { dialog, index ->
                        listenersText?.onCompletedText(null, flag)
                        // The text listener always gets null as its first argument here, so only
                        // the flag carries information.
                        dialog.dismiss()
                    }
                    .create(style).show()
            } else {
                builder.setTitle(title).setMessage(msg)
                    .setCancelable(isUpdate)
                    .addAction(
                        "取消"
                    ) { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction(
                        "确定"
                    ) { dialog, index ->
                        listenersText?.onCompletedText(null, flag)
                        dialog.dismiss()
                    }
                    .create(style).show()
            }
        }

        fun setOnSelectAreaCompleteListener(onSelectAreaCompleteListener: OnSelectAreaCompleteListener) {
            listeners = onSelectAreaCompleteListener
        }

        fun setTextCompleteListener(onTextleteListeners: OnTextCompleteListener) {
            listenersText = onTextleteListeners
        }

    }

    //回调接口
    interface OnSelectAreaCompleteListener {
        fun onCompleted(password: String?, flag: String?)
    }

    /**
     * Declared as a fun interface so that a lambda can be passed to setTextCompleteListener.
     */
    fun interface OnTextCompleteListener {
        fun onCompletedText(password: String?, flag: String?)
    }

}

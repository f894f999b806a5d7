package com.valsaza.moudleaicc.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valsaza.moudleaicc.R

/**
 * The update prompt: a title, the release notes, and a right button that reports to the listener.
 * While the download runs, the caller swaps the right button for the progress row (downLaout,
 * downProgress, textProgress). Only a cancelable dialog shows the left button and closes on back.
 */
class SystemDialog(context: Context) : Dialog(context) {

    var rightBtn: TextView? = null
    var leftBtn: TextView? = null
    var downLaout: LinearLayout? = null
    var downProgress: ProgressBar? = null
    var textProgress: TextView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var listener: OnCloseDialogListener? = null

    interface OnCloseDialogListener {
        fun onDialogClick(dialog: SystemDialog, confirmed: Boolean)
    }

    init {
        setContentView(R.layout.dialog_system_update)
        titleView = findViewById(R.id.tv_title_systemDialog)
        contentView = findViewById(R.id.tv_content_systemDialog)
        leftBtn = findViewById(R.id.tv_left_systemDialog)
        rightBtn = findViewById(R.id.tv_right_systemDialog)
        downLaout = findViewById(R.id.ll_down_systemDialog)
        downProgress = findViewById(R.id.pb_down_systemDialog)
        textProgress = findViewById(R.id.tv_progress_systemDialog)
        leftBtn?.setOnClickListener { dismiss() }
        rightBtn?.setOnClickListener { listener?.onDialogClick(this, true) }
    }

    fun setCancel(cancel: Boolean): SystemDialog {
        setCancelable(cancel)
        leftBtn?.visibility = if (cancel) View.VISIBLE else View.GONE
        return this
    }

    fun setTitle(title: String): SystemDialog {
        titleView?.text = title
        return this
    }

    fun setContent(content: String): SystemDialog {
        contentView?.text = content
        return this
    }

    fun setCloseDialogListener(listener: OnCloseDialogListener): SystemDialog {
        this.listener = listener
        return this
    }
}

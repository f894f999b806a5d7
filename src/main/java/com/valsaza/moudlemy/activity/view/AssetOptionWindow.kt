/*
 * Full-screen popup that lists eight asset filter options plus a cancel entry. A tap on an option
 * first resets all eight labels to gray #333333. It then colours the tapped label blue #1989fa,
 * reports a code string to the listener and closes the popup. The "all" entry sends an empty
 * string, and the other seven send "1" to "7" in the order they are wired. The same content view
 * is kept for the life of the window, so the last highlight is still shown when the popup opens
 * again. The listener is attached through setOptionSelect. Without it, a tap only recolours the
 * labels and closes the popup.
 */
package com.valsaza.moudlemy.activity.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.valsaza.moudlemy.R
import com.gardatra.core.BaseApplication

/**
 * 自定义弹出框
 */
class AssetOptionWindow : PopupWindow(), PopupWindow.OnDismissListener, View.OnClickListener {
    private var view: View? = null
    private var face: OptionSelectInterface? = null

    init {
        // Inflates with the application context from BaseApplication, so no Activity reference is
        // held by the popup itself.
        val inflater = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.dialog_asset_option, null)
        // Width and height both match parent, so the popup covers the whole window it is shown in.
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = false
        // A focusable PopupWindow receives key events, so the back key can close it. Outside
        // touches are not used to dismiss.
        this.isFocusable = true
        this.isTouchable = true
        this.setOnDismissListener(this)
        this.contentView = view
        // All eight option labels route to onClick. Cancel below uses its own lambda, so it closes
        // without recolouring or notifying the listener.
        contentView.findViewById<TextView>(R.id.tv_all_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_tb_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_cb_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_xt_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_fy_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_sh_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_sg_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_fh_assetOption).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_cancel_assetOption).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Called before every highlight so that at most one label is blue at a time.
     */
    private fun setDefaultStatus() {
        contentView.findViewById<TextView>(R.id.tv_all_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_tb_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_cb_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_xt_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_fy_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_sh_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_sg_assetOption).setTextColor(Color.parseColor("#333333"))
        contentView.findViewById<TextView>(R.id.tv_fh_assetOption).setTextColor(Color.parseColor("#333333"))
    }

    override fun onClick(v: View?) {
        // The reset runs before the id is matched. An id with no branch therefore leaves every
        // label gray and still dismisses.
        setDefaultStatus()
        val id = v?.id
        when (id) {
            R.id.tv_all_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_all_assetOption).setTextColor(Color.parseColor("#1989fa"))
                // The "all" option reports an empty string rather than a number.
                face?.optionSelect("")
            }
            R.id.tv_tb_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_tb_assetOption).setTextColor(Color.parseColor("#1989fa"))
                // Example: tapping tv_tb turns it blue, leaves the other seven gray and calls
                // optionSelect("1").
                face?.optionSelect("1")

            }

            R.id.tv_cb_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_cb_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("2")
            }
            R.id.tv_xt_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_xt_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("3")
            }
            R.id.tv_fy_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_fy_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("4")
            }
            R.id.tv_sh_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_sh_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("5")
            }
            R.id.tv_sg_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_sg_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("6")
            }
            R.id.tv_fh_assetOption -> {
                contentView.findViewById<TextView>(R.id.tv_fh_assetOption).setTextColor(Color.parseColor("#1989fa"))
                face?.optionSelect("7")
            }

        }
        // Runs after every option tap, so each selection closes the popup right after the listener
        // returns.
        dismiss()
    }

    /**
     * Nothing happens on dismiss, so cancel or back sends no selection to the listener.
     */
    override fun onDismiss() {
    }

    /**
     * Passing null detaches the listener, and later taps then only recolour and close.
     */
    fun setOptionSelect(face: OptionSelectInterface?) {
        this.face = face
    }

    interface OptionSelectInterface {
        fun optionSelect(type: String)
    }
}

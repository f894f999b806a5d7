/*
 * A full-screen popup that collects an amount and a trading password and passes them to a
 * registered listener. The constructor inflates the layout and sends clicks on the root, the two
 * balance rows, the commit button and the main panel to onClick. The two rows toggle the check
 * icons and the selected type. Commit checks both fields and then calls the listener with the
 * amount, the MD5 of the password and the type. Until setPayCommitListener is called, commit does
 * nothing.
 */
package com.valsaza.moudlehome.ecocplan

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.valsaza.moudlehome.R
import com.gardatra.core.BaseApplication
import com.gardatra.core.utils.MD5Util

class EcocPayWindow(private val context: FragmentActivity) : PopupWindow(), View.OnClickListener{

    private val view :View
    // "1" = available balance, "2" = frozen balance
    private var type = "1"
    private var payCommitListener :OnPayCommitListener? = null

    init{
        val inflater = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.dialog_ecoc_pay, null)
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable is needed so the EditTexts can take keyboard input. Outside touches are off,
        // so a tap on the root layout is the way to close the window.
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        contentView = view

        contentView?.findViewById<RelativeLayout>(R.id.rl_root_ecocPay)?.setOnClickListener(this)
        contentView?.findViewById<LinearLayout>(R.id.ll_available_ecocPay)?.setOnClickListener(this)
        contentView?.findViewById<LinearLayout>(R.id.ll_lock_ecocPay)?.setOnClickListener(this)
        contentView?.findViewById<TextView>(R.id.tv_commit_ecocPay)?.setOnClickListener(this)
        // The main panel has no branch in onClick, but because it is clickable it consumes taps
        // inside the panel, so they don't reach the root and dismiss the window.
        contentView?.findViewById<LinearLayout>(R.id.ll_main_ecocPay)?.setOnClickListener(this)
    }

    /**
     * An empty argument leaves that label's previous text. For example, "12.5" is shown as "12.5
     * ECOC".
     */
    fun setWalletData(availabe : String,  frozen : String) {
        if(!TextUtils.isEmpty(availabe)) {
            contentView?.findViewById<TextView>(R.id.tv_availabe_ecocPay)?.text = "$availabe ECOC"
        }
        if(!TextUtils.isEmpty(frozen)) {
            contentView?.findViewById<TextView>(R.id.tv_frozen_ecocPay)?.text = "$frozen ECOC"
        }
    }

    /**
     * Only the two fields are reset. The selected type and the check icons keep their last state.
     */
    fun clearInput() {
        contentView?.findViewById<EditText>(R.id.et_num_ecocPay)?.setText("")
        contentView?.findViewById<EditText>(R.id.et_password_ecocPay)?.setText("")
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.rl_root_ecocPay -> {
                dismiss()
            }
            R.id.ll_available_ecocPay -> {
                contentView?.findViewById<ImageView>(R.id.iv_availableFlag_ecocPay)?.setImageResource(R.mipmap.ic_check_true_blue)
                contentView?.findViewById<ImageView>(R.id.iv_lockFlag_ecocPay)?.setImageResource(R.mipmap.ic_check_false_blue)
                type = "1"
            }
            R.id.ll_lock_ecocPay -> {
                contentView?.findViewById<ImageView>(R.id.iv_availableFlag_ecocPay)?.setImageResource(R.mipmap.ic_check_false_blue)
                contentView?.findViewById<ImageView>(R.id.iv_lockFlag_ecocPay)?.setImageResource(R.mipmap.ic_check_true_blue)
                type = "2"
            }
            R.id.tv_commit_ecocPay -> {
                val num = contentView?.findViewById<EditText>(R.id.et_num_ecocPay)?.text
                // Only emptiness is checked, so the amount is not parsed as a number here.
                if(TextUtils.isEmpty(num)) {
                    Toast.makeText(context, "请输入转入数量", Toast.LENGTH_SHORT).show()
                    return
                }
                val password = contentView?.findViewById<EditText>(R.id.et_password_ecocPay)?.text
                if(TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入交易密码", Toast.LENGTH_SHORT).show()
                    return
                }
                // The amount is sent as the raw text, and the password only as its MD5 string.
                payCommitListener?.onPayCommitListener(contentView?.findViewById<EditText>(R.id.et_num_ecocPay)?.text.toString()
                    , MD5Util.stringToMD5(contentView?.findViewById<EditText>(R.id.et_password_ecocPay)?.text.toString()), type)
            }
        }
    }


    /**
     * Replaces any listener that was set before.
     */
    fun setPayCommitListener(payCommitListener : OnPayCommitListener) {
        this.payCommitListener = payCommitListener
    }

    interface OnPayCommitListener {
        fun onPayCommitListener(num : String, password : String, type : String)
    }
}

/*
 * Filter popup with two radio groups. One group sets payType ("0" buy, "1" sell) and the other
 * sets status ("2" to "6"). Checked values build up in fields and are kept until the reset button
 * clears both. The confirm button only dismisses, and onDismiss reports the pair to
 * StatusInterface and hides the view passed through setViews. setViews must be called before any
 * dismissal, because onDismiss dereferences vv with !!.
 */
package com.valsaza.moudlemy.activity.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioButton

import com.valsaza.moudlemy.R
import com.gardatra.core.BaseApplication

/**
 * 自定义弹出框
 */
class OrderCommissionPopWindow : PopupWindow, PopupWindow.OnDismissListener, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
    /**
     * View hidden each time the popup is dismissed. It is supplied by the caller through setViews.
     */
    var vv: View? = null
    private var view: View? = null
    /**
     * Null until a buy or sell button is checked, and set back to null by the reset button.
     */
    private var payType: String? = null
    private var status: String? = null
    private var face: StatusInterface? = null

    constructor() {
        val inflater = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.trading_sx_order, null)
        // Height wraps the layout while width fills the window. The #80000000 background is
        // half-transparent black.
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        this.isOutsideTouchable = false
        this.isFocusable = true
        this.isTouchable = true
        this.setOnDismissListener(this)
        this.contentView = view
        // All seven radio buttons share onCheckedChanged, and the two buttons below share onClick.
        contentView.findViewById<RadioButton>(R.id.rb_buy).setOnCheckedChangeListener(this)
        contentView.findViewById<RadioButton>(R.id.rb_sell).setOnCheckedChangeListener(this)

        contentView.findViewById<RadioButton>(R.id.rb_wfk).setOnCheckedChangeListener(this)
        contentView.findViewById<RadioButton>(R.id.rb_yfk).setOnCheckedChangeListener(this)
        contentView.findViewById<RadioButton>(R.id.rb_ywc).setOnCheckedChangeListener(this)
        contentView.findViewById<RadioButton>(R.id.rb_yqx).setOnCheckedChangeListener(this)
        contentView.findViewById<RadioButton>(R.id.rb_ssz).setOnCheckedChangeListener(this)
        contentView.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.btn_cz).setOnClickListener(this)
    }

    /**
     * The selection is delivered on every dismiss, whether from btn_sure or from the back key. It
     * is sent only when face is set and both a payType and a status have been checked since the
     * last reset.
     */
    override fun onDismiss() {
        val asj: String
        val asd: String
        if (face != null && status != null && payType != null) {
            asd = status as String
            asj = payType as String
            face?.statusSlected(asd, asj)
        }
        // Runs on every dismiss, whether or not a selection was delivered.
        vv!!.visibility = View.GONE

    }

    fun setViews(vv: View?) {
        this.vv = vv
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Example: checking rb_sell and then rb_yqx leaves payType "1" and status "5", and
        // dismissing then calls statusSlected("5", "1"). Uncheck events change nothing, so a value
        // stays until another button for the same field is checked or reset runs.
        when (buttonView!!.id) {
            R.id.rb_buy -> if (isChecked) {
                payType = "0"
            }

            R.id.rb_sell -> if (isChecked) {
                payType = "1"
            }

            R.id.rb_wfk -> if (isChecked) {
                status = "2"
            }

            R.id.rb_yfk -> if (isChecked) {
                status = "3"
            }

            R.id.rb_ywc -> if (isChecked) {
                status = "4"
            }

            R.id.rb_yqx -> if (isChecked) {
                status = "5"
            }

            R.id.rb_ssz -> if (isChecked) {
                status = "6"
            }

            else -> {
            }
        }
    }

    /**
     * The listener read by onDismiss. Null turns delivery off.
     */
    fun setInterfaces(asd: StatusInterface?) {
        this.face = asd
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.btn_sure -> {
                // Confirm only closes the popup. The selection is delivered by onDismiss.
                dismiss()
            }
            R.id.btn_cz -> {
                // clearCheck only unchecks the buttons. Because onCheckedChanged ignores isChecked
                // == false, payType and status are cleared here.
                view!!.findViewById<MyRadioGroup>(R.id.ll_one).clearCheck()
                view!!.findViewById<MyRadioGroup>(R.id.ll_two).clearCheck()
                payType = null
                status = null
            }
        }
    }

    interface StatusInterface {
        /**
         * Status comes first and payType second, the reverse of the order the two groups are
         * declared above.
         */
        fun statusSlected(status: String, payType: String)
    }

}

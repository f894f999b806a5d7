/*
 * Shows a popup filter with radio buttons for a trade side (payType "0" or "1") and an order
 * status ("2" to "6"). Checking a button records its value, and the reset button clears the group
 * and both values. Every dismissal, including the one from the confirm button, passes both values
 * to the StatusInterface callback only when both are set. It then hides the view given to
 * setViews, so setViews must be called before the popup can be dismissed.
 */
package com.valsaza.moudletrading.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton

import com.valsaza.moudletrading.R
import com.valsaza.moudlemy.activity.view.MyRadioGroup
import com.gardatra.core.BaseApplication

/**
 * The popup acts as its own dismiss, check-change, and click listener, so all state changes go
 * through the methods below.
 */
class OrderCommissionPopWindow : PopupWindow(), PopupWindow.OnDismissListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    private var view: View? = null
    /**
     * This holds the chosen status code, "2" to "6", or null when none is chosen or after a reset.
     */
    private var status: String? = null
    /**
     * This holds the chosen side, "0" for buy or "1" for sell, or null.
     */
    private var payType: String? = null
    /**
     * This is the callback that receives the selection on dismiss; when it is null, the selection
     * is not reported.
     */
    private var face: StatusInterface? = null
    /**
     * This view is hidden on every dismiss and must be non-null by then.
     */
    var vv: View? = null

    init {
        // The inflater comes from the application context, so the popup does not need an Activity
        // to build its layout.
        val inflater = BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        view = inflater.inflate(R.layout.trading_sx_order_pop, null)
        // The popup fills the width and wraps its content in height.
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.FILL_PARENT
        // The background is a half-transparent black fill.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        isOutsideTouchable = false
        // Being focusable lets the popup take input focus while it is shown.
        isFocusable = true
        isTouchable = true
        // Registering itself means onDismiss runs for every dismissal path, not just the confirm
        // button.
        setOnDismissListener(this)

        // contentView is null until this call, so the findViewById calls below must come after it.
        setContentView(view)

        // All seven radio buttons share one handler, which tells them apart by id.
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
     * For example, payType "1" with status null reports nothing, but vv is still hidden.
     */
    override fun onDismiss() {
        if (face != null && status != null && payType != null)
            face!!.statusSlected(status!!, payType!!)
        vv!!.visibility = View.GONE

    }

    /**
     * This stores the view that onDismiss hides.
     */
    fun setViews(vi: View?) {
        vv = vi
    }

    /**
     * Only a newly checked button writes a value. Unchecking is ignored; the reset button clears
     * payType and status itself when it clears the group.
     */
    override fun onCheckedChanged(check: CompoundButton?, b: Boolean) {
        // The mapping is rb_buy to "0" and rb_sell to "1" for payType, and rb_wfk, rb_yfk, rb_ywc,
        // rb_yqx, rb_ssz to status "2" through "6". For example, checking rb_yqx sets status "5".
        when (check!!.id) {
            R.id.rb_buy -> if (b) payType = "0"
            R.id.rb_sell -> if (b) payType = "1"
            R.id.rb_wfk -> if (b) status = "2"
            R.id.rb_yfk -> if (b) status = "3"
            R.id.rb_ywc -> if (b) status = "4"
            R.id.rb_yqx -> if (b) status = "5"
            R.id.rb_ssz -> if (b) status = "6"
        }

    }

    /**
     * Passing null removes the callback, so later dismissals report nothing.
     */
    fun setInterfaces(asd: StatusInterface?) {
        face = asd

    }

    /**
     * This receives the status and payType strings; it is called only when both are non-null.
     */
    interface StatusInterface {
        fun statusSlected(status: String, payType: String)
    }

    /**
     * A null view is ignored, and ids other than the two buttons do nothing.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.btn_sure -> {
                // dismiss triggers onDismiss, which delivers the selection, so confirming needs no
                // extra reporting step.
                dismiss()
            }
            R.id.btn_cz -> {
                // Clears the checked buttons and the stored payType and status.
                contentView.findViewById<MyRadioGroup>(R.id.ll_ones).clearCheck()
                // After a reset, dismissing reports nothing until both a side and a status are
                // chosen again.
                payType = null
                status = null


            }
        }
    }

}

/*
 * Filter popup for an order list, built from the trading_sx layout, with itself registered as the
 * listener for every radio button, the confirm and reset buttons and the unit row. Checking a
 * radio button stores a code in one of four fields, and the confirm button reads the text box and
 * passes those four values to the StatusInterface callback before dismissing. setIsHistroy
 * switches the labels and the code mapping between two modes. Call it before the user picks a
 * status, because the status code is computed from isHistory when the button is checked.
 * Dismissing hides the view given to setViews.
 */
package com.valsaza.moudletrading.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaza.moudletrading.R
import com.gardatra.core.BaseApplication

class CommissionPopWindow : PopupWindow(), PopupWindow.OnDismissListener, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {


    /**
     * Inflated layout, assigned once in init and installed as the content view.
     */
    private var view: View
    /**
     * Receiver of the confirmed filter, set through setInterfaces. It may stay null.
     */
    private var face: StatusInterface? = null
    /**
     * These four values are sent on confirm, and an empty string means nothing was chosen for that
     * field.
     */
    private var tradeName: String = ""
    private var buyCoinId: String = ""
    private var type: String = ""
    private var orderType: String = ""
    /**
     * Whether the unit option panel is expanded. Toggled by the unit row and forced back to false
     * by resetOption.
     */
    private var showUnit: Boolean = false
    /**
     * Optional external view, supplied through setViews, that onDismiss hides.
     */
    var vv: View? = null
    private var isHistory: String = "0" //当前委托还是历史委托 ----->>0:当前
    /**
     * Runs on every dismissal, whether from the confirm button or elsewhere.
     */
    override fun onDismiss() {
        if (vv != null) {
            vv!!.visibility = View.GONE
        }
    }

    fun setViews(vv: View?) {
        this.vv = vv
    }

    fun setIsHistroy(isHitory: String) {
        isHistory = isHitory
        // Only "1" selects history mode, and any other string gives the current-order layout.
        // History mode hides two status options and relabels the other two.
        if (isHitory == "1") {
            this.getContentView().findViewById<RadioButton>(R.id.rb_cdz_sxPop).visibility = View.GONE
            this.getContentView().findViewById<RadioButton>(R.id.rb_wcf_sxPop).visibility = View.GONE
            this.getContentView().findViewById<RadioButton>(R.id.rb_wcj_sxPop).text = "完全成交"
            this.getContentView().findViewById<RadioButton>(R.id.rb_bfcj_sxPop).text = "已撤销"
        } else {
            this.getContentView().findViewById<RadioButton>(R.id.rb_cdz_sxPop).visibility = View.VISIBLE
            this.getContentView().findViewById<RadioButton>(R.id.rb_wcf_sxPop).visibility = View.VISIBLE
            this.getContentView().findViewById<RadioButton>(R.id.rb_wcj_sxPop).text = "未成交"
            this.getContentView().findViewById<RadioButton>(R.id.rb_bfcj_sxPop).text = "部分成交"
        }
    }

    /**
     * Fires on both check and uncheck, but each branch writes only when checked. Unchecking a
     * button therefore leaves its last code in place.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // buttonView!! throws if the framework passes null.
        when (buttonView!!.id) {
            R.id.rb_buy -> {
                if (isChecked) {
                    orderType = "0"
                }
            }
            R.id.rb_sell -> {
                if (isChecked) {
                    orderType = "1"
                }
            }
            R.id.rb_all_sxPop -> {
                if (isChecked) {
                    type = ""
                }
            }
            // The code depends on the mode at check time. For example, with isHistory "1" this
            // button gives "3", and with "0" it gives "1". Changing the mode later does not
            // recompute an already stored type.
            R.id.rb_wcj_sxPop -> {
                if (isChecked) {
                    type = if (isHistory == "1") "3" else "1"
                }
            }
            R.id.rb_bfcj_sxPop -> {
                if (isChecked) {
                    type = if (isHistory == "1") "5" else "2"
                }

            }
            R.id.rb_cdz_sxPop -> {
                if (isChecked) {

                    type = "4"
                }
            }
            R.id.rb_wcf_sxPop -> {
                if (isChecked) {
                    type = "6"
                }
            }
            // Each unit option sets buyCoinId and copies its own label into the unit heading,
            // replacing the placeholder text.
            R.id.rb_usdt_sxPop -> {
                if (isChecked) {
                    buyCoinId = "29"
                    getContentView().findViewById<TextView>(R.id.tv_unit_sxPop).text = getContentView().findViewById<RadioButton>(R.id.rb_usdt_sxPop).text
                }
            }
            R.id.rb_eth_sxPop -> {
                if (isChecked) {
                    buyCoinId = "11"
                    getContentView().findViewById<TextView>(R.id.tv_unit_sxPop).text = getContentView().findViewById<RadioButton>(R.id.rb_eth_sxPop).text
                }
            }
            R.id.rb_aicc_sxPop -> {
                if (isChecked) {
                    buyCoinId = "54"
                    getContentView().findViewById<TextView>(R.id.tv_unit_sxPop).text = getContentView().findViewById<RadioButton>(R.id.rb_aicc_sxPop).text
                }
            }
            R.id.rb_btc_sxPop -> {
                if (isChecked) {
                    buyCoinId = "9"
                    getContentView().findViewById<TextView>(R.id.tv_unit_sxPop).text = getContentView().findViewById<RadioButton>(R.id.rb_btc_sxPop).text
                }
            }

        }

    }

    fun setInterfaces(asd: StatusInterface?) {
        face = asd
    }

    /**
     * Fields are cleared directly, since the setChecked(false) calls below reach onCheckedChanged
     * only with isChecked false and change nothing. It also collapses the unit panel and restores
     * the down arrow.
     */
    fun resetOption() {
        tradeName = ""
        buyCoinId = ""
        type = ""
        orderType = ""
        getContentView().findViewById<EditText>(R.id.et_bz_sxPop).setText("")
        getContentView().findViewById<RadioButton>(R.id.rb_buy).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_sell).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_all_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_wcj_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_bfcj_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_cdz_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_usdt_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_eth_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_aicc_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_btc_sxPop).setChecked(false)
        getContentView().findViewById<RadioButton>(R.id.rb_wcf_sxPop).setChecked(false)
        getContentView().findViewById<TextView>(R.id.tv_unit_sxPop).text = "选择计价单位"
        getContentView().findViewById<LinearLayout>(R.id.ll_unitLayout_sxPop).visibility = View.GONE
        getContentView().findViewById<ImageView>(R.id.iv_unitArrow_sxPop).setImageResource(R.mipmap.ic_down_grey)
        showUnit = false
    }

    /**
     * The click handler for the confirm button, the reset button and the unit row.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sure -> {
                //点击确定按钮
                tradeName = getContentView().findViewById<EditText>(R.id.et_bz_sxPop).text.toString()
                // With no callback set, the popup still dismisses, but the selection is discarded.
                // The argument order matches statusSlected: name, status type, unit, buy/sell.
                if (face != null) {//参数一：币种名称；参数二：成交状态类型；参数三：计价单位；参数四：买卖类型；
                    (face as StatusInterface)?.statusSlected(tradeName, type, buyCoinId, orderType)
                }
                dismiss()

            }
            R.id.btn_cz -> {
                //点击重置按钮
                resetOption()
            }
            // Toggles the unit panel. For example, the first click shows it with the blue up
            // arrow, and the next click hides it with the grey down arrow.
            R.id.ll_chooseUnit_sxPop -> {
                showUnit = !showUnit
                if (showUnit) {
                    getContentView().findViewById<LinearLayout>(R.id.ll_unitLayout_sxPop).visibility = View.VISIBLE
                    getContentView().findViewById<ImageView>(R.id.iv_unitArrow_sxPop).setImageResource(R.mipmap.ic_up_blue)
                } else {
                    getContentView().findViewById<LinearLayout>(R.id.ll_unitLayout_sxPop).visibility = View.GONE
                    getContentView().findViewById<ImageView>(R.id.iv_unitArrow_sxPop).setImageResource(R.mipmap.ic_down_grey)
                }
            }

        }
    }

    /**
     * Callback for the confirmed filter, with each argument passed as a string that is empty when
     * unset.
     */
    interface StatusInterface {
        fun statusSlected(tradeName: String, type: String, buyCoinId: String, orderType: String)
    }

    init {

        // Inflates through the application context with no parent, so the layout root's own layout
        // params are not applied.
        view = BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE).let {
            it as LayoutInflater
        }.inflate(R.layout.trading_sx, null)
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        // A semi-transparent black background drawn behind the content.
        this.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // Touches outside the popup do not dismiss it.
        this.isOutsideTouchable = false

        // Focusable so the EditText can receive keyboard input inside the popup.
        isFocusable = true;
        setTouchable(true)
        // Routes dismissal to onDismiss above.
        setOnDismissListener(this)
        // This must precede the lookups below, which read views through getContentView.
        setContentView(view)


        // The buy, sell and status buttons all share onCheckedChanged, which dispatches by view
        // id.
        getContentView().findViewById<RadioButton>(R.id.rb_buy).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_sell).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_all_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_wcj_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_bfcj_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_cdz_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_wcf_sxPop).setOnCheckedChangeListener(this)

        getContentView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        getContentView().findViewById<Button>(R.id.btn_cz).setOnClickListener(this)
        getContentView().findViewById<RelativeLayout>(R.id.ll_chooseUnit_sxPop).setOnClickListener(this)

        getContentView().findViewById<RadioButton>(R.id.rb_usdt_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_aicc_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_eth_sxPop).setOnCheckedChangeListener(this)
        getContentView().findViewById<RadioButton>(R.id.rb_btc_sxPop).setOnCheckedChangeListener(this)
    }
}

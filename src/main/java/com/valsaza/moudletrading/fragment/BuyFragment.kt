/*
 * Runs a buy-or-sell screen for one coin: it loads the coin's CNY price, takes either a quantity
 * or an amount, then leads the user through two bottom sheets (a payment method picker, then a
 * confirmation) before the order goes out. The price request goes out through BuyPre and comes
 * back in getCoinMarketSuc, which stores it in tv_cny_price. The btn_login click opens no sheet
 * until that field is set. The picker writes payTypeId, ShowPayDialog works out pay_price and
 * pay_nums from the input and the price, and its submit button sends these through flashTradeV2.
 * flashTradeV2Suc then opens the order details screen for the returned fid.
 */
package com.valsaza.moudletrading.fragment

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.AiccOrderDetailsActivity
import com.valsaza.moudletrading.net.cos.BuyCos
import com.valsaza.moudletrading.net.pre.BuyPre
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.flashTradeV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.gardatra.core.utils.MathUtils
import com.zhouyou.http.model.ApiResult
import java.math.BigDecimal

/**
 * Implements BuyCos.View so that BuyPre can hand results back through getCoinMarketSuc and
 * flashTradeV2Suc.
 */
class BuyFragment : BaseFragment(), BuyCos.View {

    /**
     * Sent as coinId on the order, while TradeId is sent as coinid for the price lookup; both come
     * from the fragment arguments.
     */
    var category: String? = null
    var name: String? = null
    /**
     * Reused on every refresh; only the coinid key is ever written, so each refresh overwrites the
     * same entry.
     */
    var map: HashMap<String, String> = HashMap()
    var TradeId: String? = null
    // true while the order is entered as a quantity, false while entered as an amount
    var isOnclick: Boolean = false
    /**
     * Set to "0", "1" or "2" by the picker rows just before ShowPayDialog runs, which reads it for
     * its label and sends it with the order.
     */
    var payTypeId: String? = null
    /**
     * Price per coin as text; nothing clears it, so after the first successful lookup it keeps the
     * last price received.
     */
    var tv_cny_price: String? = null
    /**
     * Written by ShowPayDialog and read later by its submit click, so they always reflect the most
     * recently opened confirmation sheet.
     */
    var pay_price: String? = null
    var pay_nums: String? = null
    /**
     * "0" picks the buy wording; the other branches treat any other value as sell, except the when
     * blocks in the sheets, which handle only "0" and "1". Sent unchanged as tradetype.
     */
    var tradetype: String = "0"

    override fun setView(): Int {
        return R.layout.fragment_buy
    }

    /**
     * Replaced with a new BuyPre on every refresh, and left null when the fragment has no
     * activity.
     */
    var pre: BuyPre? = null

    override fun initView() {
        // The !! makes this throw if the fragment was created without an arguments bundle.
        category = arguments!!.getString("category")
        name = arguments!!.getString("name")
        TradeId = arguments!!.getString("TradeId")
        refresh()
    }

    /**
     * Runs on first view and whenever the fragment is shown again; without a TradeId no request
     * goes out and tv_cny_price keeps its old value.
     */
    private fun refresh() {
        pre = activity?.let { BuyPre(it, this) }
        if (TradeId != null) {
            map["coinid"] = TradeId!!
            pre!!.getCoinMarket(map)
        }
    }

    override fun addAction() {
        inflate.findViewById<RelativeLayout>(R.id.btn_login).setOnClickListener(this)
        inflate.findViewById<TextView>(R.id.tv_qiehuan).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {

            // Leaving quantity mode shows the amount row (ll_price) and hides the count row
            // (ll_nums), with the wording chosen by tradetype.
            R.id.tv_qiehuan ->
                if (isOnclick) {
                    isOnclick = false
                    inflate.findViewById<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                    inflate.findViewById<LinearLayout>(R.id.ll_nums).visibility = View.GONE
                    if (tradetype == "0") {
                        inflate.findViewById<TextView>(R.id.tv_title).text = "购买价格"
                        inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按数量购买"
                    } else {
                        inflate.findViewById<TextView>(R.id.tv_title).text = "出售价格"
                        inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按数量出售"
                    }
                } else {
                    // Entering quantity mode also puts the coin name beside the count input.
                    if (name != null) {
                        inflate.findViewById<TextView>(R.id.tv_names).text = name
                    }
                    inflate.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                    inflate.findViewById<LinearLayout>(R.id.ll_nums).visibility = View.VISIBLE
                    isOnclick = true
                    if (tradetype == "0") {
                        inflate.findViewById<TextView>(R.id.tv_title).text = "购买数量"
                        inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按金额购买"
                    } else {
                        inflate.findViewById<TextView>(R.id.tv_title).text = "出售数量"
                        inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按金额出售"
                    }
                }

            R.id.btn_login -> {
                // The input must parse as a number before the sheet opens. Quantity mode
                // reads et_prices and amount mode reads et_price.
                if (isOnclick) {
                    val inputs: EditText = requireView().findViewById(R.id.et_prices)
                    if (inputs.text.toString().toBigDecimalOrNull() == null) {
                        Toast("请输入购买数量")
                        return
                    }
                } else {
                    val inputs: EditText = requireView().findViewById(R.id.et_price)
                    val pay: String = inputs.text.toString()
                    if (pay.toBigDecimalOrNull() == null) {
                        Toast("请输入购买金额")
                        return
                    }
                }
                // The order's amount and count are worked out from the price, so the sheets open
                // only once getCoinMarketSuc has set it.
                if (tv_cny_price == null) {
                    Toast("暂无价格，请稍后再试")
                    return
                }
                // The picker shows all three payment rows every time; each row's id is fixed in
                // its click handler below.
                val inflaters: View = View.inflate(activity, R.layout.bottom_item, null)
                inflaters.findViewById<RelativeLayout>(R.id.rl_yhk).visibility = View.VISIBLE
                inflaters.findViewById<RelativeLayout>(R.id.rl_zfb).visibility = View.VISIBLE
                inflaters.findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.VISIBLE
                val sheet: QMUIBottomSheet? = QMUIBottomSheet.BottomListSheetBuilder(activity).addHeaderView(inflaters).build()
                sheet?.show()
                // A tradetype other than "0" or "1" leaves whatever label the layout defines.
                when (tradetype) {
                    "0" -> {
                        inflaters.findViewById<TextView>(R.id.tv_pay_type).text = "支付方式"
                    }
                    "1" -> {
                        inflaters.findViewById<TextView>(R.id.tv_pay_type).text = "收款方式"
                    }
                }
                val rlclose: RelativeLayout = inflaters.findViewById(R.id.rl_cliose)
                rlclose.setOnClickListener {
                    if (sheet != null && sheet.isShowing) {
                        sheet.dismiss()
                    }
                }

                // The isShowing check keeps a tap after dismissal from opening a second
                // confirmation. The confirmation is opened before the picker is dismissed.
                inflaters.findViewById<RelativeLayout>(R.id.rl_wx).setOnClickListener {
                    if (sheet != null && sheet.isShowing) {
                        payTypeId = "1"
                        Toast("微信")
                        ShowPayDialog()
                        sheet.dismiss()
                    }
                }
                inflaters.findViewById<RelativeLayout>(R.id.rl_zfb).setOnClickListener {
                    if (sheet != null && sheet.isShowing) {
                        payTypeId = "2"
                        Toast("支付宝")
                        ShowPayDialog()
                        sheet.dismiss()
                    }
                }
                inflaters.findViewById<RelativeLayout>(R.id.rl_yhk).setOnClickListener {
                    if (sheet != null && sheet.isShowing) {
                        payTypeId = "0"
                        Toast("银行卡")
                        ShowPayDialog()
                        sheet.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Needs payTypeId to be set by the picker first, and reads the same input field that btn_login
     * validated.
     */
    fun ShowPayDialog() {
        val inflaters: View = View.inflate(activity, R.layout.bottom_pay, null)
        val sheet: QMUIBottomSheet? = QMUIBottomSheet.BottomListSheetBuilder(activity).addHeaderView(inflaters).build()
        sheet?.show()
        when (tradetype) {
            "0" -> {
                inflaters.findViewById<TextView>(R.id.tv_buy_type).text = "确认购买"
                inflaters.findViewById<TextView>(R.id.tv_fukuan).text = "实付款"
                inflaters.findViewById<Button>(R.id.btn_login_sub).text = "购买"
                inflaters.findViewById<TextView>(R.id.tv_pay_fangshi).text = "付款方式"
            }
            "1" -> {
                inflaters.findViewById<TextView>(R.id.tv_buy_type).text = "确认出售"
                inflaters.findViewById<TextView>(R.id.tv_fukuan).text = "实收款"
                inflaters.findViewById<Button>(R.id.btn_login_sub).text = "出售"
                inflaters.findViewById<TextView>(R.id.tv_pay_fangshi).text = "收款方式"
            }
        }
        val rlclose: RelativeLayout = inflaters.findViewById(R.id.rl_cliose)
        rlclose.setOnClickListener {
            sheet!!.dismiss()
        }
        // A payTypeId outside these three leaves the layout's default label.
        when (payTypeId) {
            "0" -> {
                inflaters.findViewById<TextView>(R.id.tv_paytype).text = "银行卡"
            }
            "1" -> {
                inflaters.findViewById<TextView>(R.id.tv_paytype).text = "微信"
            }
            "2" -> {
                inflaters.findViewById<TextView>(R.id.tv_paytype).text = "支付宝"
            }
        }
        // tv_cny_price is set only by getCoinMarketSuc, and btn_login opens no sheet before it is,
        // so pay_price and pay_nums are worked out here for every order.
        val cnyPrice = tv_cny_price
        if (cnyPrice != null) {
            if (name != null) {
                inflaters.findViewById<TextView>(R.id.tv_cny_price).text = "$cnyPrice" + "CNY/" + name
            }
            // Quantity mode example: 3 entered at price 6.5 shows the product 19.5 (as returned by
            // MathUtils.mul with its 2 argument). pay_price becomes that product and pay_nums
            // stays "3".
            if (isOnclick) {
                val inputs: EditText = requireView().findViewById(R.id.et_prices)
                val nums: String = inputs.text.toString()
                if (nums != null) {
                    // BigDecimal parses without a guard because btn_login already required the
                    // text to pass toBigDecimalOrNull.
                    val fm: BigDecimal =
                            MathUtils.mul(BigDecimal(nums), BigDecimal(cnyPrice), 2)
                    inflaters.findViewById<TextView>(R.id.tv_prices).text =
                            "${Html.fromHtml("&yen")} ${fm.toPlainString()} "
                    if (name != null) {
                        inflaters.findViewById<TextView>(R.id.tv_nums).text = "$nums$name"
                    }
                    pay_price = fm.toPlainString()
                    pay_nums = nums
                }
            } else {
                // Amount mode example: 100 entered at price 6.5 gives a count of 100 ÷ 6.5 from
                // MathUtils.div. pay_price keeps the raw text "100" and pay_nums holds the
                // quotient.
                val inputs: EditText = requireView().findViewById(R.id.et_price)
                val pay: String = inputs.text.toString()
                if (pay != null) {
                    val fm: BigDecimal =
                            MathUtils.div(BigDecimal(pay), BigDecimal(cnyPrice))
                    if (name != null) {
                        inflaters.findViewById<TextView>(R.id.tv_nums).text =
                                "${fm.toPlainString()}$name"
                    }
                    inflaters.findViewById<TextView>(R.id.tv_prices).text =
                            "${Html.fromHtml("&yen")} ${pay} "
                    pay_price = pay
                    pay_nums = fm.toPlainString()
                }
            }
        }
        inflaters.findViewById<Button>(R.id.btn_login_sub)
                .setOnClickListener {
                    // A fresh map for each submit. Keys whose field is null are left out rather
                    // than sent empty.
                    val map: HashMap<String, String> = HashMap()
                    if (category != null) {
                        map["coinId"] = category!!
                    }
                    if (pay_price != null) {
                        map["famount"] = pay_price!!
                    }
                    if (pay_nums != null) {
                        map["fcount"] = pay_nums!!
                    }
                    if (payTypeId != null) {
                        map["payTypeId"] = payTypeId!!
                    }
                    // Reads isOnclick at submit time, not when the sheet opened. "0" marks a
                    // quantity order and "1" an amount order.
                    if (isOnclick) {
                        map["type"] = "0"
                    } else {
                        map["type"] = "1"
                    }
                    map["tradetype"] = tradetype
                    // The sheet closes once the request is handed to BuyPre; the outcome arrives
                    // in flashTradeV2Suc.
                    pre!!.flashTradeV2(map)
                    if (sheet != null && sheet.isShowing) {
                        sheet.dismiss()
                    }
                }
    }

    /**
     * Stores the price only when both data and cnyAsset are present; otherwise the previous price
     * stays in place.
     */
    override fun getCoinMarketSuc(objects: ApiResult<getCoinMarketBean>) {
        val data: getCoinMarketBean? = objects.data

        if (data != null) {
            val cnyAsset = data.cnyAsset
            if (cnyAsset != null) {
                tv_cny_price = cnyAsset
                if (name != null) {
                    // Shows the converted price per coin under the input, but only once name is
                    // known.
                    requireView().findViewById<TextView>(R.id.tv_cny).text = "折合$cnyAsset" + "CNY/" + name
                }
            }
        }

    }

    /**
     * Opens the order details screen only when the response carries a fid; otherwise nothing
     * visible happens.
     */
    override fun flashTradeV2Suc(objects: ApiResult<flashTradeV2Bean>) {
        val data: flashTradeV2Bean? = objects.data
        if (data != null) {
            val fid: String? = data.fid
            if (fid != null) {
                val intent: Intent = Intent(activity, AiccOrderDetailsActivity::class.java)
                intent.putExtra("fid", fid)
                activity!!.startActivity(intent)
            }
        }

    }

    /**
     * Reloads the price each time the fragment becomes visible again, so a sheet opened later uses
     * a fresh price.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    /**
     * Sets tradetype and resets the labels to the amount-mode wording. isOnclick and which input
     * row is visible are left as they are.
     */
    fun IStradetype(tradetypes: String) {
        tradetype = tradetypes
        if (tradetype == "0") {
            inflate.findViewById<TextView>(R.id.tv_type).text = "购买"
            inflate.findViewById<TextView>(R.id.tv_title).text = "购买价格"
            inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按数量购买"
        } else {
            inflate.findViewById<TextView>(R.id.tv_type).text = "出售"
            inflate.findViewById<TextView>(R.id.tv_title).text = "出售价格"
            inflate.findViewById<TextView>(R.id.tv_qiehuan).text = "按数量出售"
        }

    }
}

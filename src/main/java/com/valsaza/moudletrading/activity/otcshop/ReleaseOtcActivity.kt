/*
 * Collects the fields of an OTC advertisement order and submits them through OtcShopOrderPre. The
 * fields are trade direction, coin, settlement currency, payment methods, quantity, price, lower
 * limit and remark. On start it requests the creation parameters with an empty map, and
 * advertiseCreateOrderParamSuc stores the returned bean and fills the string lists behind the
 * pickers and the payment sheet. Picking a coin or settlement entry swaps coinid, currency and the
 * accuracy strings that the text watchers read, so later input is checked with the chosen coin's
 * precision. The release button validates the fields, fills the shared maps and opens the password
 * dialog, whose confirm button adds the hashed password and calls advertiseCreateOrder. Its
 * success callback opens ReleaseDetailActivity with the returned order id and closes this screen.
 */
package com.valsaza.moudletrading.activity.otcshop

import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.OtcShopOrderCos
import com.valsaza.moudletrading.net.pre.OtcShopOrderPre
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderParamBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderDetailBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.MathUtils
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import java.math.BigDecimal
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_release_otc_layout.*
import kotlinx.android.synthetic.main.bottom_item.view.*

import org.jetbrains.anko.startActivity

/**
 * OTC商店发布界面
 */
class ReleaseOtcActivity : BaseActivity(), OtcShopOrderCos.View {
    /**
     * Required by OtcShopOrderCos.View; this screen takes no action when the put-off callback
     * arrives.
     */
    override fun advertisePutOffOrderSuc(objects: ApiResult<String>) {
        
    }

    /**
     * A new picker is built on every BuyOrSell call, and this field holds the most recent one.
     */
    var Buy_or_Sell_Pick: OptionsPickerView<String>? = null
    /**
     * Created in initView with this activity as both context and view, so its results arrive in
     * the *Suc callbacks below.
     */
    var pre: OtcShopOrderPre? = null
    /**
     * Display strings appended by advertiseCreateOrderParamSuc in response order, so a picker
     * index p0 lines up with the same index in bean's matching list.
     */
    val tradeTypeList: MutableList<String> = mutableListOf()
    val coinList: MutableList<String> = mutableListOf()
    val settlementList: MutableList<String> = mutableListOf()
    /**
     * Holds fpayid values as strings rather than labels; ZfStatus reads them to decide which
     * payment rows to show.
     */
    val paymentList: MutableList<String> = mutableListOf()
    /**
     * Default ids sent when the user submits without picking a coin or settlement entry; picker
     * selections replace them.
     */
    var coinid: String? = "29"
    var currency: String? = "18"

    /**
     * Decimal places kept as strings and parsed with toInt() at each use. amountAccuracy checks
     * et_num, priceAccuracy et_price, dealAccuracy et_xiane, and totalAccuracy is the scale for
     * the quantity times price product.
     */
    var amountAccuracy: String? = "4"
    var priceAccuracy: String? = "8"
    var dealAccuracy: String? = "8"
    var totalAccuracy: String? = "8"
    /**
     * Direction extra read in initView: "0" shows the buy label, "1" the sell label, and any other
     * value leaves the label as laid out.
     */
    var stringExtra: String = "0"
    var mLayerView: PopLayerView? = null
    var popDialog: PopDialog? = null
    /**
     * Payment selection flags toggled in the bottom sheet. They persist across openings and drive
     * the tick icons, the tv_pay_type summary and which fids go into "payments".
     */
    var isWX: Boolean = false
    var isZFB: Boolean = false
    var isYHK: Boolean = false
    /**
     * Response of advertiseCreateOrderParam. While it is null, picker selections only change
     * labels, not ids or accuracies.
     */
    var bean: advertiseCreateOrderParamBean? = null
    /**
     * Request parameters shared by the release button and the password dialog. Keys are rewritten
     * on each release press and never cleared, and "tradePwd" is added only when the dialog is
     * confirmed.
     */
    val maps = HashMap<String, String>()
    override fun setContentViewId(): Int {
        return R.layout.activity_release_otc_layout
    }

    override fun initView() {

        // The extra is read before the presenter is created, so the direction label is set before
        // any parameter data arrives.
        stringExtra = intent.getStringExtra("status")
        when (stringExtra) {
            "0" -> {
                tv_buy_or_sell.text = "买入"
            }
            "1" -> {
                tv_buy_or_sell.text = "卖出"
            }
        }
        qmui_bar.setTitle("发布OTC订单")
        qmui_bar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.id_base_content_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    finish()
                }
            })
        pre = OtcShopOrderPre(this, this)
        // The parameter request uses an empty map. The pickers stay closed until its response
        // fills the lists, because onClick checks each list for emptiness.
        pre!!.advertiseCreateOrderParam(HashMap())
        // The password dialog is built once here and reused by every release press.
        initPayDialog()
    }

    override fun initData() {
        // The activity itself is the click listener, and onClick dispatches on the view id.
        rl_buy_or_sell.setOnClickListener(this)
        tv_choose_b.setOnClickListener(this)
        rl_pay_type.setOnClickListener(this)
        btn_release.setOnClickListener(this)
        rl_jiesuan.setOnClickListener(this)

        et_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                // The total is recomputed only when both fields are non-empty and Tools.limitWs
                // returns true for the new text; otherwise tv_zong_price keeps its previous value.
                // Example: quantity "2" and price "3.5" give MathUtils.mul of the two BigDecimals
                // with totalAccuracy as the scale, followed by the tv_settle text.
                var trim = et_price.text.toString()

                if (p0.toString().isNotEmpty()) {
                    if (amountAccuracy?.let { Tools.limitWs(p0, it.toInt()) } == true) {
                        if (!trim.isEmpty()) {
                            totalAccuracy?.let {
                                tv_zong_price.text = "${MathUtils.mul(BigDecimal(p0.toString()), BigDecimal(trim), it.toInt())} ${tv_settle.text}"
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        // Mirrors the quantity watcher, but applies priceAccuracy to the price field and reads the
        // quantity from et_num.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                var trim = et_num.text.toString()

                if (p0.toString().isNotEmpty()) {
                    if (priceAccuracy?.let { Tools.limitWs(p0, it.toInt()) } == true) {
                        if (!trim.isEmpty()) {
                            totalAccuracy?.let {
                                tv_zong_price.text = "${MathUtils.mul(BigDecimal(p0.toString()), BigDecimal(trim), it.toInt())} ${tv_settle.text}"
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // The lower-limit watcher only warns and never changes the text; the release button
        // repeats the ceiling check before sending.
        et_xiane.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                var result = p0.toString()
                if (result.isNotEmpty()) {
                    var num = et_num.text.toString()
                    var price = et_price.text.toString()
                    if (dealAccuracy?.let { Tools.limitWs(p0, it.toInt()) } == true) {
                        if (!num.isEmpty()) {
                            if (!price.isEmpty()) {
                                totalAccuracy?.let {
                                    // Compares as Float against quantity times price. For example,
                                    // quantity 2 and price 3 give a ceiling of 6, so typing 7
                                    // shows the toast.
                                    if (result.toFloat() > MathUtils.mul(BigDecimal(num), BigDecimal(price), it.toInt()).toFloat()) {
                                        Toast("不能超过最大额度")
                                    }
                                }
                            }
                        }
                    }
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

    }

    override fun onClick(v: View?) {
        // The base class handles the click first, then this screen dispatches on the id.
        super.onClick(v)

        when (v?.id) {
            R.id.rl_buy_or_sell -> {
                if (tradeTypeList.isNotEmpty()) {
                    BuyOrSell(tradeTypeList, "trad")
                }
            }
            R.id.tv_choose_b -> {
                if (coinList.isNotEmpty()) {
                    BuyOrSell(coinList, "coin")
                }
            }
            R.id.rl_jiesuan -> {
                if (settlementList.isNotEmpty()) {
                    BuyOrSell(settlementList, "settle")
                }
            }
            R.id.rl_pay_type -> {

                // The sheet header is inflated fresh on each opening. Only rows whose fpayid
                // appears in paymentList are made visible, and the ticks are restored from the
                // persistent flags.
                var inflate1 = View.inflate(activity, R.layout.bottom_item, null)
                for (item: Int in 0 until paymentList.size) {
                    ZfStatus(paymentList, item, inflate1)
                }
                inflate1.iv_zfb_gou.visibility = if (isZFB) View.VISIBLE else View.GONE
                inflate1.iv_wx_gou.visibility = if (isWX) View.VISIBLE else View.GONE
                inflate1.iv_yhk_gou.visibility = if (isYHK) View.VISIBLE else View.GONE

                var bottomSheet = QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .addHeaderView(inflate1)
                    .build()
                bottomSheet?.show()
                // The listeners are attached after show. Each row tap flips its flag and its tick
                // at once, with no limit on how many methods can be selected.
                inflate1.iv_close.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        bottomSheet?.dismiss()
                    }
                })
                inflate1.rl_wx.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (!isWX) {
                            inflate1.iv_wx_gou.visibility = View.VISIBLE
                            isWX = true
                        } else {
                            inflate1.iv_wx_gou.visibility = View.GONE
                            isWX = false
                        }
                    }
                })

                inflate1.rl_zfb.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (!isZFB) {
                            inflate1.iv_zfb_gou.visibility = View.VISIBLE
                            isZFB = true
                        } else {
                            inflate1.iv_zfb_gou.visibility = View.GONE
                            isZFB = false
                        }
                    }
                })
                inflate1.rl_yhk.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (!isYHK) {
                            inflate1.iv_yhk_gou.visibility = View.VISIBLE
                            isYHK = true
                        } else {
                            inflate1.iv_yhk_gou.visibility = View.GONE
                            isYHK = false
                        }

                    }
                })

                // The summary is rebuilt on every dismissal in the fixed order isZFB, isWX, isYHK,
                // with labels joined by "/". For example, isZFB and isYHK together give two labels
                // separated by one slash, and no selection leaves the text empty, which the
                // release check then rejects.
                bottomSheet.setOnDismissListener(DialogInterface.OnDismissListener {
                    tv_pay_type.text = ""
                    var result = ""
                    if (isZFB) {
                        result = "支付宝"
                    }
                    if (isWX) {
                        if (result.isEmpty()) {
                            result = "微信"
                        } else {
                            result += "/微信"
                        }
                    }
                    if (isYHK) {
                        if (result.isEmpty()) {
                            result = "银行卡"
                        } else {
                            result += "/银行卡"
                        }
                    }
                    tv_pay_type.text = result
                })


            }
            R.id.btn_release -> {
                //发布
                var selfremark = et_selfremark.text.toString()
                var num = et_num.text.toString()
                var price = et_price.text.toString()
                var xianE = et_xiane.text.toString()

                if (num.isEmpty()) {
                    Toast("请输入数量")
                    return
                }
                if (price.isEmpty()) {
                    Toast("请输入价格")
                    return
                }
                if (xianE.isEmpty()) {
                    Toast("请输入限额")
                    return
                }

                if (tv_pay_type.text.toString().isEmpty()) {
                    Toast("请选择支付或者收款方式")
                    return
                }
                if (selfremark.isEmpty()) {
                    Toast("请输入备注")
                    return
                }
                // Compares as Float. For example, num "2", price "3" and xianE "7" give 7 > 6 and
                // are rejected, while a limit equal to the product passes.
                if (xianE.toFloat() > (num.toFloat() * (price.toFloat()))) {
                    Toast("不能超过最大额度")
                    return
                }
                maps.put("amount", num)
                maps.put("price", price)
                // maxnum is the BigDecimal product at totalAccuracy scale, written with
                // toPlainString so it never appears in exponent notation; minnum carries the
                // user's lower limit.
                maps.put("maxnum", MathUtils.mul(BigDecimal(num), BigDecimal(price), totalAccuracy?.toInt()!!).toPlainString())
                maps.put("minnum", xianE)
                maps.put("selfremark", selfremark)

                // Appends the fid of the first bean.paymentList entry for each fpayid in the order
                // "1", "2", "0", but only when the matching flag is set, separated by commas. For
                // example, isWX and isYHK give the fid for "1", a comma, then the fid for "0".
                var payStr = ""
                bean?.paymentList?.filter {
                    it.fpayid.equals("1")
                }?.let {
                    if (isWX) {
                        payStr += if (payStr.isEmpty()) {
                            it.get(0).fid
                        } else {
                            ","+it.get(0).fid
                        }
                    }
                }

                bean?.paymentList?.filter {
                    it.fpayid.equals("2")

                }?.let {
                    if (isZFB) {
                        payStr += if (payStr.isEmpty()) {
                            it.get(0).fid
                        } else {
                            ","+it.get(0).fid
                        }
                    }
                }
                bean?.paymentList?.filter {
                    it.fpayid.equals("0")

                }?.let {
                    if (isYHK) {
                        payStr += if (payStr.isEmpty()) {
                            it.get(0).fid
                        } else {
                            ","+it.get(0).fid
                        }
                    }
                }


                maps["payments"] = payStr

                // When the bean was absent at selection time, these keep the defaults declared on
                // the fields.
                coinid?.let {
                    maps["coinid"] = it
                }
                currency?.let {
                    maps["currency"] = it
                }

                // The order type comes from the displayed label: the buy label sends "1" and the
                // sell label sends "0".
                when (tv_buy_or_sell.text.toString()) {
                    "买入" -> {
                        maps["type"] = "1"
                    }
                    "卖出" -> {
                        maps["type"] = "0"
                    }
                }
                // The password field is cleared on each opening; the request itself is sent only
                // from btn_sure in initPayDialog.
                popDialog?.findViewById<EditText>(R.id.et_psd)?.setText("")
                popDialog!!.show()
            }
        }

    }

    /**
     * Shows one payment row per fpayid: "0" shows rl_yhk, "1" shows rl_wx and "2" shows rl_zfb.
     * Any other value is ignored, so that row keeps its layout visibility.
     */
    private fun ZfStatus(paymentList: MutableList<String>, item: Int, inflate1: View?) {
        when (paymentList[item]) {
            "0" -> {
                inflate1?.findViewById<RelativeLayout>(R.id.rl_yhk)?.visibility = View.VISIBLE
            }
            "1" -> {
                inflate1?.findViewById<RelativeLayout>(R.id.rl_wx)?.visibility = View.VISIBLE
            }
            "2" -> {
                inflate1?.findViewById<RelativeLayout>(R.id.rl_zfb)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds and shows a picker over beanList, where flag chooses which labels and fields the
     * selected index p0 updates. p0 indexes bean's lists directly, which relies on
     * advertiseCreateOrderParamSuc having appended them in the same order.
     */
    fun BuyOrSell(beanList: MutableList<String>, flag: String) {
        Buy_or_Sell_Pick = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(p0: Int, p1: Int, p2: Int, p3: View?) {
                when (flag) {
                    "trad" -> {
                        tv_buy_or_sell.text = beanList[p0]
                        var type1 = tv_buy_or_sell.text.toString()
                        // Switching direction retitles the payment row, choosing between the pay
                        // and the receive wording.
                        when (type1) {
                            "买入" -> {
                                tv_types.text = "支付方式"
                            }
                            "卖出" -> {
                                tv_types.text = "收款方式"
                            }
                        }
                    }
                    "coin" -> {
                        tv_choose_b.text = beanList[p0]
                        tv_coinname.text = beanList[p0]
                        if (bean != null) {
                            // A coin choice swaps coinid and all four accuracies, which affects
                            // the next watcher call; text already in the fields is not rechecked.
                            coinid = bean?.coinList?.get(p0)?.coinId
                            amountAccuracy = bean?.coinList?.get(p0)?.amountAccuracy
                            priceAccuracy = bean?.coinList?.get(p0)?.priceAccuracy
                            dealAccuracy = bean?.coinList?.get(p0)?.dealAccuracy
                            totalAccuracy = bean?.coinList?.get(p0)?.totalAccuracy
                            tv_coinBuyNum.text = bean?.coinList!!.get(p0)?.coinBuyNum
                        }
                    }
                    "settle" -> {
                        tv_settle.text = beanList[p0]
                        tv_price_name.text = beanList[p0]
                        tv_xiane_name.text = beanList[p0]
                        if (bean != null) {
                            // The settlement id comes from the entry's coinid field, and three
                            // labels show the chosen name.
                            currency = bean?.settlementList?.get(p0)?.coinid
                        }
                    }
                }
            }

        }).setTitleText("")
            .setSubmitColor(Color.parseColor("#108EE9"))
            .setCancelColor(Color.parseColor("#999999"))
            .setDividerColor(Color.GRAY)
            .setLineSpacingMultiplier(2.5f)
            .setTextColorCenter(Color.parseColor("#333333"))
            .setContentTextSize(16)
            .build()
        Buy_or_Sell_Pick!!.setPicker(beanList)
        Buy_or_Sell_Pick!!.show()
    }


    fun initPayDialog() {
        // The dialog comes from PopLayerView, whose iPop is cast to PopDialog; the casts and
        // lookups here assume that layout contains et_psd, tv_cancle and btn_sure.
        mLayerView = PopLayerView(activity, R.layout.aicc_relaeas_pay_dialog)
        popDialog = mLayerView!!.iPop as PopDialog
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                popDialog?.dismiss()
            }
        })

        popDialog!!.findViewById<Button>(R.id.btn_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var psdStr = popDialog!!.findViewById<EditText>(R.id.et_psd).text.toString()
                if (psdStr.isEmpty()) {
                    Toast("请输入支付密码")
                    return
                }
                // The MD5 digest of the password is stored under "tradePwd" before the request is
                // sent with the whole of maps. The dialog stays open until advertiseCreateOrderSuc
                // dismisses it.
                maps.put("tradePwd", MD5Util.stringToMD5(psdStr))
                pre?.advertiseCreateOrder(maps)
            }
        })

    }


    override fun advertiseCreateOrderParamSuc(objects: ApiResult<advertiseCreateOrderParamBean>) {
        // The bean is replaced, but the four lists are appended to, not cleared, and each keeps
        // the response's order so its indices match the bean's.
        objects.data?.let { data ->
            bean = data
            data?.tradeTypeList?.let {
                if (it.isNotEmpty()) {
                    for (item: Int in 0 until it.size) {
                        this.tradeTypeList.add(it.get(item).tradeName.toString())
                    }

                }
            }

            data.coinList?.let {
                if (it.isNotEmpty()) {
                    for (item: Int in 0 until it.size) {
                        this.coinList.add(it.get(item).coinName.toString())
                    }

                }
            }

            data.settlementList?.let {
                if (it.isNotEmpty()) {
                    for (item: Int in 0 until it.size) {
                        this.settlementList.add(it.get(item).coinname.toString())
                    }

                }
            }



            data.paymentList?.let {
                if (it.isNotEmpty()) {
                    for (item: Int in 0 until it.size) {
                        // An entry without fpayid becomes the text "null", which matches no case
                        // in ZfStatus.
                        this.paymentList.add(it.get(item)?.fpayid.toString())
                    }

                }
            }
        }
    }

    /**
     * Dismisses the dialog and shows the server message. Only when data is present does it open
     * the detail screen with orderId and finish; with null data the screen stays open.
     */
    override fun advertiseCreateOrderSuc(objects: ApiResult<advertiseCreateOrderBean>) {
        popDialog?.dismiss()
        objects.msg?.let {
            Toast(it)
        }

        objects.data?.let {
            startActivity<ReleaseDetailActivity>("fid" to it.orderId)
            finish()
        }
    }

    /**
     * Required by the view interface; this screen shows no order details.
     */
    override fun advertiseOrderDetailSuc(objects: ApiResult<advertiseOrderDetailBean>) {
    }


}

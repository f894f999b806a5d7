/*
 * Shows the seller's view of one OTC order, waiting either for the buyer to pay (flag WAIT) or for
 * the seller to release coins (flag PAID). The order id and flag come from the launching intent.
 * refresh asks DetailPre for the order, and the presenter calls back queryOrderInfoSuc, which
 * fills the views and starts the deadline countdown once. The confirm button opens a dialog that
 * collects the trade password and an SMS code, then submits commitOrder; success moves on to
 * OrderFinishActivity. initDialog must run before the SMS TimerCount is built, because the timer
 * is bound to a view inside the dialog.
 */
package com.valsaza.moudletrading.activity.otc

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.ChatActivity
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.cos.SendCodeCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.valsaza.moudletrading.net.pre.SendCodePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_wait_buy_pay.*

import org.jetbrains.anko.startActivity

// 订单等待买家付款/查看
class WaitBuyPayActivity : BaseActivity(), DetailCos.View, SendCodeCos.View {
    /**
     * pre carries the order query and commit calls and reports back through the DetailCos.View
     * callbacks below; pre_cod only requests SMS codes.
     */
    var pre: DetailPre? = null
    var pre_cod: SendCodePre? = null
    /**
     * Drives the resend countdown on the dialog's tv_sms text; it is started only after a code
     * request succeeds.
     */
    var time: TimerCount? = null
    var fid: String? = null
    var flag: String? = null  //等待付款为WAIT  已付款为PAID
    var popDialog: PopDialog? = null
    var mLayerView: PopLayerView? = null
    var orderInfoBean: queryOrderInfoBean? = null
    /**
     * isFirst makes queryOrderInfoSuc build timesCoundown only on the first successful query, so
     * later refreshes do not stack timers.
     */
    var timesCoundown: CountDownTimer? = null
    var isFirst: Boolean = true
    /**
     * Replaced on every successful query and read when the phone row is tapped.
     */
    var buyPhone: String? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_wait_buy_pay
    }


    override fun initView() {
        initRefreshLayout(refreshlayouts)
        // Without fid, refresh sends nothing, so the screen keeps its layout defaults.
        fid = intent.getStringExtra("fid")
        flag = intent.getStringExtra("flag")
        pre = DetailPre(this, this)
        pre_cod = SendCodePre(this, this)

        // Any flag other than WAIT or PAID, including null, leaves the XML visibility as it is. In
        // WAIT the confirm button is only greyed; its click still opens the dialog.
        when (flag) {
            "WAIT" -> {
                ll_type.visibility = View.GONE
                ll_dfk.visibility = View.VISIBLE
                ll_dfb.visibility = View.GONE
                btn_ss.visibility = View.GONE
                qmui_basssr.setTitle("等待买家付款")
                btn_qrfb.setBackgroundColor(Color.parseColor("#999999"))
            }
            "PAID" -> {
                ll_type.visibility = View.VISIBLE
                btn_ss.visibility = View.VISIBLE
                ll_dfk.visibility = View.GONE
                ll_dfb.visibility = View.VISIBLE
                qmui_basssr.setTitle("待放币")
                btn_qrfb.setBackgroundColor(Color.parseColor("#485C7C"))
            }
        }

        qmui_basssr.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.empty_button)
            .setOnClickListener { finish() }
        // The query answer arrives later through queryOrderInfoSuc, so creating the dialog after
        // this call is fine.
        refresh()

        // Must come before the TimerCount line, which dereferences popDialog to find tv_sms.
        initDialog()
        time = TimerCount(popDialog!!.findViewById<TextView>(R.id.tv_sms))
    }

    /**
     * Pull-to-refresh hook from the base layout; it re-runs the same order query.
     */
    override fun Refreshs() {
        refresh()
    }

    /**
     * Builds the confirm dialog once and wires its cancel, confirm and SMS buttons.
     */
    private fun initDialog() {
        mLayerView = PopLayerView(activity, R.layout.aicc_buy_pay_dialog)
        popDialog = mLayerView!!.iPop as PopDialog
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            popDialog?.dismiss()
        }
        popDialog!!.findViewById<Button>(R.id.btn_sure).setOnClickListener {
            var psd = popDialog!!.findViewById<EditText>(R.id.et_psd).text.toString()
            var code = popDialog!!.findViewById<EditText>(R.id.et_code).text.toString()
            // Only the password is required; an empty SMS code is still put into the map and sent.
            if (psd.isEmpty()) {
                Toast("请输入支付密码")
                return@setOnClickListener
            }
            var map = HashMap<String, String>()
            fid?.let { it1 -> map.put("fid", it1) }
            map.put("fstatus", "2")
            // The password is sent as its MD5Util hash, never as typed.
            map.put("tradePwd", MD5Util.stringToMD5(psd))
            map.put("pcode", code)

            // fpaytype is read back from the label that queryOrderInfoSuc wrote into tv_type. For
            // example, the bank card label gives "0". A label outside the three cases adds no
            // fpaytype.
            if (flag == "PAID") {
                var str = tv_type.text.toString()
                when (str) {
                    "银行卡" -> {
                        map.put("fpaytype", "0")
                    }
                    "支付宝" -> {
                        map.put("fpaytype", "2")
                    }
                    "微信" -> {
                        map.put("fpaytype", "1")
                    }

                }
            }
            // The outcome comes back through commitOrderSuc.
            pre!!.commitOrder(map)

        }
        popDialog!!.findViewById<TextView>(R.id.tv_sms).setOnClickListener {
            var map = HashMap<String, String>()
            map.put("msgtype", "1")
            map.put("type", "110")
            // Success is reported to sendValidateCode_noPhoneSuc, which starts the resend timer.
            pre_cod!!.sendValidateCode_noPhone(map)
        }
    }

    fun refresh() {
        if (fid != null) {
            var map = HashMap<String, String>()
            fid?.let { it1 -> map.put("fid", it1) }
            pre!!.queryOrderInfo(map)
        }
    }

    override fun initData() {
        // The activity itself listens, and onClick dispatches by view id.
        btn_ss.setOnClickListener(this)
        btn_qrfb.setOnClickListener(this)

        ll_mj.setOnClickListener(this)
        ll_ddjes.setOnClickListener(this)
        ll_skfs.setOnClickListener(this)
        ll_djs.setOnClickListener(this)
        ll_sls.setOnClickListener(this)
        ll_ddhs.setOnClickListener(this)
        ll_phone.setOnClickListener(this)
        ll_quxiaos.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.btn_ss -> {
                    // "0" opens the appeal screen in state 0 and "1" in state 1. A null bean or
                    // any other value does nothing.
                    when (orderInfoBean?.isAppealUser) {
                        "0" -> {//发起申诉
                            startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid, "fphone" to orderInfoBean!!.sellftelephone, "state" to 0)
                        }
                        "1" -> {//查看申诉
                            startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid, "fphone" to orderInfoBean!!.sellftelephone, "state" to 1)
                        }

                    }
                }
                R.id.btn_qrfb -> {
                    if (popDialog != null) {
                        popDialog!!.show()
                    }
                }
                // Each of these rows copies the text currently shown in its matching TextView.
                R.id.ll_mj -> {
                    var strs = tv_buyfrealname.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_ddjes -> {
                    var strs = tv_famount.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_skfs -> {
                    var strs = tv_type.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_djs -> {
                    var strs = tv_fprice.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_sls -> {
                    var strs = tv_fcount.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_ddhs -> {
                    var strs = tv_forderid.text.toString()
                    Tools.copyText(strs)
                }
                R.id.ll_phone -> {
                    // ACTION_DIAL opens the dialer with the buyer's number filled in but does not
                    // place the call.
                    var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + buyPhone))
                    startActivity(intent)

                }
                R.id.ll_quxiaos -> {
                    // Chat opens only once an order has loaded and its isIm is "1". The string
                    // templates turn null fields into the text "null".
                    if (orderInfoBean != null && orderInfoBean?.isIm == "1") {
                        var intent = Intent(activity, ChatActivity::class.java)
                        intent.putExtra("username", "${orderInfoBean?.buyfrealname}")
                        intent.putExtra("famount", "${orderInfoBean?.famount}")
                        intent.putExtra("fstatus", "${orderInfoBean?.fstatus}")
                        intent.putExtra("isBuy", "${orderInfoBean?.isBuy}")
                        intent.putExtra("fbussinessIdentifier", "${orderInfoBean?.fbussinessIdentifier}")
                        // This extra carries remainingTimeLong as it stands, not converted to text
                        // like the others.
                        intent.putExtra("fcreatetime", orderInfoBean?.remainingTimeLong)
                        activity!!.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Presenter callback for queryOrderInfo; a null data payload leaves the screen untouched.
     */
    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        var data = objects.data
        if (data != null) {
            this.buyPhone = data?.buyftelephone
            if (isFirst) {
                isFirst = false
                data.remainingTimeLong?.let {
                    // The remaining time is treated as milliseconds with one tick per 1000 ms, so
                    // 90000 counts down for 90 seconds.
                    var time = it.toLong()
                    timesCoundown = object : CountDownTimer(time, 1000) {
                        override fun onFinish() {
                            // When the deadline passes, the screen shows a timeout and queries
                            // again to pick up the server's new order state.
                            tv_times.text = "订单超时"
                            refresh()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            tv_times.text = Tools.getRemainingTime(millisUntilFinished)
                        }
                    }
                    timesCoundown!!.start()
                }
            }
            // Click handlers read orderInfoBean; until the first success it is null.
            orderInfoBean = data
            tv_buyfrealname.setText(data?.buyfrealname)
            // Values are joined with a plain suffix, so famount "100" shows as "100CNY".
            tv_famount.setText(data?.famount + "CNY")
            tv_fprice.setText(data?.fprice + data?.coinName)
            tv_fcount.setText(data?.fcount + data?.coinName)
            tv_forderid.setText(data?.forderid)
            if (flag == "PAID") {
                ll_type.visibility = View.VISIBLE
                // Only the first payment entry is used. fpayid "0", "1" and "2" each set the label
                // and a message that names the method in a darker font.
                val otcPaymentTypeBean = data!!.fOtcPayments!!.get(0)
                when (otcPaymentTypeBean.fpayid) {
                    "0" -> {
                        //0：银行卡
                        tv_type.setText("银行卡")
                        tv_pay_type.setText(Html.fromHtml("买家已标记通过<font color=\"#333333\">银行卡</font>向您转账,请您查收"))
                    }
                    "1" -> {
                        //1：微信
                        tv_type.setText("微信")
                        tv_pay_type.setText(Html.fromHtml("买家已标记通过<font color=\"#333333\">微信</font>向您转账,请您查收"))
                    }
                    "2" -> {//2、支付宝
                        tv_type.setText("支付宝")
                        tv_pay_type.setText(Html.fromHtml("买家已标记通过<font color=\"#333333\">支付宝</font>向您转账,请您查收"))
                    }

                }

            }


        }
    }

    /**
     * After a successful commit, opens OrderFinishActivity with flag SELL and type SURE, then
     * closes this screen.
     */
    override fun commitOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        var intent = Intent(activity, OrderFinishActivity::class.java)
        intent.putExtra("fid", fid)
        intent.putExtra("flag", "SELL")
        intent.putExtra("type", "SURE")
        startActivity(intent)
        finish()
    }

    /**
     * Toasts the server message and closes the screen.
     */
    override fun cancelOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        // The resend countdown starts only after the server accepts the code request.
        time!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views or refreshing after the
        // activity is gone.
        timesCoundown?.cancel()
    }
}

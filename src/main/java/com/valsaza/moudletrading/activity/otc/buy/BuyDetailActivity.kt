/*
 * Shows the buyer's view of one over-the-counter order. It reads the order id from the launching
 * intent, asks the presenter for the order, and fills the screen when queryOrderInfoSuc is called
 * back. The payment entries in the reply decide which payment rows appear, and three check boxes
 * act as a single choice that is passed on to the payment screen. A countdown started on the first
 * successful load shows the time left and reloads the order when it ends. Tapping a detail row
 * copies its text, and other buttons cancel the order, dial the seller, open chat or close the
 * screen.
 */
package com.valsaza.moudletrading.activity.otc.buy

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.ChatActivity
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_buy_details.*
import org.jetbrains.anko.startActivity

class BuyDetailActivity : BaseActivity(), DetailCos.View, CompoundButton.OnCheckedChangeListener {

    var pre: DetailPre? = null
    var fid: String? = null
    /**
     * Holds the payment entries from the last successful load.
     */
    var bean: List<queryOrderInfoBean.fOtcPaymentss> = mutableListOf()
    var orderInfoBean: queryOrderInfoBean? = null
    var sellPhone: String? = null
    var timesCoundown: CountDownTimer? = null
    /**
     * initData dereferences these with !!, so initView must fill the array before initData runs.
     */
    private val checkBoxes = arrayOfNulls<CheckBox>(3)
    /**
     * Makes the countdown start only on the first successful load. Later reloads, from
     * pull-to-refresh or from the timer ending, do not create a second timer.
     */
    var isFirst: Boolean = true

    override fun setContentViewId(): Int {
        return R.layout.activity_buy_details
    }

    override fun initView() {
        initRefreshLayout(refreshlayouts)
        // If the extra is missing, fid stays null and refreshs sends no request.
        this.fid = intent.getStringExtra("fid")
        refreshs()
        checkBoxes[0] = findViewById<CheckBox>(R.id.cb_yhk)
        checkBoxes[1] = findViewById<CheckBox>(R.id.cb_wx)
        checkBoxes[2] = findViewById<CheckBox>(R.id.cb_zfb)
    }

    override fun Refreshs() {
        refreshs()
    }

    internal fun refreshs() {
        // A new presenter is created on every refresh, even when fid is null, so the pre!! in
        // onClick has a value once initView has run.
        this.pre = DetailPre(this, this)
        if (this.fid != null) {
            val map = HashMap<String, String>()
            map["fid"] = this.fid!!
            this.pre!!.queryOrderInfo(map)
        }
    }

    override fun initData() {
        btn_buy.setOnClickListener(this)
        btn_biaoji.setOnClickListener(this)
        ll_ddje.setOnClickListener(this)
        ll_dj.setOnClickListener(this)
        ll_sl.setOnClickListener(this)
        ll_ddh.setOnClickListener(this)
        ll_time.setOnClickListener(this)
        checkBoxes[0]!!.setOnCheckedChangeListener(this)
        checkBoxes[1]!!.setOnCheckedChangeListener(this)
        checkBoxes[2]!!.setOnCheckedChangeListener(this)
        ll_phone.setOnClickListener(this)
        ll_quxiaos.setOnClickListener(this)
        ll_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_buy -> {
                val map: HashMap<String, String> = HashMap()
                if (this.fid != null) map["fid"] = this.fid!!
                // With no fid the request is still sent, with an empty map. On success,
                // cancelOrderSuc shows the message and closes the screen.
                this.pre!!.cancelOrder(map)
            }
            R.id.btn_biaoji -> {
                if (cb_zfb.isChecked || cb_wx.isChecked || cb_yhk.isChecked) {
                    // checkFlag: 0 bank card, 1 WeChat, 2 Alipay
                    var check = -1
                    // The last matching check wins, but onCheckedChanged keeps at most one box
                    // checked, so only one of these fires. For example, WeChat alone gives
                    // checkFlag 1.
                    if (cb_wx.isChecked) check = 1
                    if (cb_zfb.isChecked) check = 2
                    if (cb_yhk.isChecked) check = 0
                    startActivity<BuyPayActvity>(
                        "fid" to fid,
                        "checkFlag" to check
                    )
                } else {
                    Toast("请勾选支付方式")
                }
            }
            R.id.ll_ddje -> {
                Tools.copyText(this.tv_famount.text.toString())
            }
            R.id.ll_dj -> {
                Tools.copyText(this.tv_fprice.text.toString())
            }
            R.id.ll_sl -> {
                Tools.copyText(this.tv_fcount.text.toString())
            }
            R.id.ll_ddh -> {
                Tools.copyText(this.tv_forderid.text.toString())
            }
            R.id.ll_time -> {
                Tools.copyText(this.tv_time.text.toString())
            }
            R.id.ll_phone -> {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sellPhone)))
            }
            R.id.ll_quxiaos -> {
                // Chat opens only after an order has loaded and its isIm is "1". Otherwise the tap
                // is ignored.
                if (orderInfoBean == null || orderInfoBean?.isIm != "1") return
                val intent: Intent = Intent(activity, ChatActivity::class.java)
                intent.putExtra("username", orderInfoBean?.sellfrealname.toString())
                intent.putExtra("famount", orderInfoBean?.famount.toString())
                intent.putExtra("fstatus", orderInfoBean?.fstatus.toString())
                intent.putExtra("isBuy", orderInfoBean?.isBuy.toString())
                intent.putExtra("fbussinessIdentifier", orderInfoBean?.fbussinessIdentifier.toString())
                // The extra named fcreatetime carries remainingTimeLong.
                intent.putExtra("fcreatetime", orderInfoBean?.remainingTimeLong)
                activity!!.startActivity(intent)
            }
            R.id.ll_back -> {
                finish()
            }
        }
    }

    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        if (objects.data != null) {
            orderInfoBean = objects.data
            this.tv_buy_coinname.text = "购买" + objects.data!!.coinName

            sellPhone = objects.data!!.sellftelephone

            // The !! throws if the reply has no payment list.
            bean = objects.data!!.fOtcPayments!!

            // An empty payment list gives the range 0..-1, so the loop does nothing and no payment
            // row is shown.
            for (i in 0..objects.data!!.fOtcPayments!!.size - 1) {
                ZfStatus(objects.data!!.fOtcPayments!!, i)
            }
            // A status outside "0" to "5" leaves the previous status text in place.
            when (objects.data!!.fstatus) {
                "0" -> {
                    this.tv_fstatus.text = "待付款"
                }
                "1" -> {
                    this.tv_fstatus.text = "待放款"
                }
                "2" -> {
                    this.tv_fstatus.text = "已完成"
                }
                "3" -> {
                    this.tv_fstatus.text = "已取消"
                }
                "4" -> {
                    this.tv_fstatus.text = "申诉中"
                }
                "5" -> {
                    this.tv_fstatus.text = "申诉完成"
                }
            }
            if (isFirst) {
                isFirst = false
                // With no remaining time, timesCoundown stays null and the ?.start() below does
                // nothing.
                if (objects.data!!.remainingTimeLong != null) {
                    // remainingTimeLong is the countdown length in milliseconds, ticking every
                    // 1000 ms. For example, "900000" counts down 15 minutes.
                    timesCoundown = object : CountDownTimer(objects.data!!.remainingTimeLong!!.toLong(), 1000) {
                        override fun onTick(p0: Long) {
                            this@BuyDetailActivity.tv_times.text = Tools.getRemainingTime(p0)
                        }

                        override fun onFinish() {
                            this@BuyDetailActivity.tv_times.text = "订单超时"
                            // Reloads the order so the screen shows its new status. isFirst is
                            // already false, so the reload starts no new timer.
                            refreshs()
                        }
                    }
                }
                timesCoundown?.start()
            }
            sellfrealname.text = objects.data!!.sellfrealname
            tv_famount.text = objects.data!!.famount + " CNY"
            tv_fprice.text = objects.data!!.fprice + "/" + objects.data!!.coinName
            tv_fcount.text = objects.data!!.fcount + " " + objects.data!!.coinName
            tv_forderid.text = objects.data!!.forderid.toString()
            tv_time.text = Tools.GshDate(objects.data!!.fcreatetime)
        }
    }

    /**
     * Only makes rows visible and never hides them. A row shown by an earlier load stays visible
     * after a refresh, and unknown fpayid values are ignored.
     */
    private fun ZfStatus(fOtcPayments: List<queryOrderInfoBean.fOtcPaymentss>, item: Int) {
        when (fOtcPayments[item].fpayid) {
            "0" -> {
                this.rl_yhk.visibility = View.VISIBLE
            }
            "1" -> {
                this.rl_wx.visibility = View.VISIBLE
            }
            "2" -> {
                this.rl_zfb.visibility = View.VISIBLE
            }
        }
    }

    override fun commitOrderSuc(objects: ApiResult<String>) {
    }

    override fun cancelOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    /**
     * Clearing the other boxes calls this listener again with isChecked false, which changes
     * nothing, so there is no loop. Unchecking the checked box leaves no method chosen, and
     * btn_biaoji then shows the prompt.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView?.id){
            R.id.cb_wx->{
                if (isChecked){
                    cb_zfb.isChecked = false
                    cb_yhk.isChecked = false
                }

            }
            R.id.cb_zfb->{
                if (isChecked){
                    cb_wx.isChecked = false
                    cb_yhk.isChecked = false
                }
            }
            R.id.cb_yhk->{
                if (isChecked){
                    cb_zfb.isChecked = false
                    cb_wx.isChecked = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks from writing to the views after the screen is gone, and stops onFinish from
        // starting another refresh.
        timesCoundown?.cancel()
    }


}

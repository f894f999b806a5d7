/*
 * Shows the seller's side of one OTC order, fetched by the "fid" intent extra through DetailPre,
 * with results coming back to queryOrderInfoSuc as DetailCos.View callbacks. Each load stores the
 * order in orderInfoBean and buyPhone, fills the text rows, shows the matching payment-method rows
 * and may open WaitBuyPayActivity depending on fstatus and isCLick. The click handlers read that
 * stored state to copy row text, dial the buyer, open chat or open the appeal screen. initView
 * must run first because it creates pre and reads fid, which refresh needs.
 */
package com.valsaza.moudleaicc.activity.otc

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.ChatActivity
import com.valsaza.moudletrading.activity.otc.OtcAppealActivity
import com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_sell_details.*
import org.jetbrains.anko.startActivity

class SellDetailActivity : BaseActivity(), DetailCos.View {
    /**
     * Created in initView and used with !! in refresh, so refresh must not run before initView.
     */
    var pre: DetailPre? = null
    /**
     * When the intent has no "fid" extra, refresh sends no query and the screen stays unfilled.
     */
    var fid: String? = null
    /**
     * Set only by btn_biaoji and never set back to false here, so every later load uses the "0" →
     * WAIT redirect rule instead of the "1" → PAID rule.
     */
    var isCLick: Boolean = false
    var timesCoundown: CountDownTimer? = null
    /**
     * Null until the first successful load; the chat and appeal handlers check it before using it.
     */
    var orderInfoBean: queryOrderInfoBean? = null
    var buyPhone: String? = null
    /**
     * Limits timer creation to the first successful load, so later reloads (button, refresh
     * layout, timeout) never restart the countdown.
     */
    var isFirst: Boolean = true

    override fun setContentViewId(): Int {
        return R.layout.activity_sell_details
    }

    override fun initView() {
        initRefreshLayout(refreshlayouts)
        pre = DetailPre(this, this)
        fid = intent.getStringExtra("fid")
        refresh()
    }

    override fun Refreshs() {
        refresh()
    }

    /**
     * Sends a one-entry map {"fid": fid}; the answer arrives in queryOrderInfoSuc, which reruns
     * the full display and redirect logic.
     */
    private fun refresh() {
        if (fid != null) {
            val map = HashMap<String, String>()
            map["fid"] = fid!!
            pre!!.queryOrderInfo(map)
        }
    }

    override fun initData() {
        btn_biaoji.setOnClickListener(this)
        ll_copy_order.setOnClickListener(this)
        ll_skzh.setOnClickListener(this)
        ll_mj.setOnClickListener(this)
        ll_ddje.setOnClickListener(this)
        ll_dj.setOnClickListener(this)
        ll_sl.setOnClickListener(this)
        ll_ddh.setOnClickListener(this)
        ll_phone.setOnClickListener(this)
        ll_quxiaos.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        btn_buy.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            R.id.btn_biaoji -> {
                // The reload triggered here opens WaitBuyPayActivity with "WAIT" if the order's
                // fstatus is "0".
                isCLick = true
                refresh()
            }
            R.id.ll_copy_order -> {
                // Copy rows copy whatever the text view currently shows, so they reflect the most
                // recent load.
                Tools.copyText(tv_fname.text.toString())
            }
            R.id.ll_skzh -> {
                Tools.copyText(tv_faccount.text.toString())
            }
            R.id.ll_mj -> {
                Tools.copyText(tv_sellfrealname.text.toString())
            }
            R.id.ll_ddje -> {
                Tools.copyText(tv_famounts.text.toString())
            }
            R.id.ll_dj -> {
                Tools.copyText(tv_fprices.text.toString())
            }
            R.id.ll_sl -> {
                Tools.copyText(tv_fcounts.text.toString())
            }
            R.id.ll_ddh -> {
                Tools.copyText(tv_forderids.text.toString())
            }
            R.id.ll_phone -> {
                // Uses the buyer phone saved by the last successful load.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buyPhone)))
            }
            R.id.ll_quxiaos -> {
                // Chat opens only once an order is loaded and its isIm is "1".
                if (orderInfoBean == null || orderInfoBean?.isIm != "1")
                    return

                val intent: Intent = Intent(activity, ChatActivity::class.java)
                intent.putExtra("username", "${orderInfoBean?.buyfrealname}")
                intent.putExtra("famount", "${orderInfoBean?.famount}")
                intent.putExtra("fstatus", "${orderInfoBean?.fstatus}")
                intent.putExtra("isBuy", "${orderInfoBean?.isBuy}")
                intent.putExtra("fbussinessIdentifier", "${orderInfoBean?.fbussinessIdentifier}")
                // The "fcreatetime" extra carries remainingTimeLong, not a creation time.
                intent.putExtra("fcreatetime", orderInfoBean?.remainingTimeLong)
                activity!!.startActivity(intent)
            }
            R.id.ll_back -> {
                finish()
            }
            R.id.btn_buy -> {
                // isAppealUser "0" or "1" is passed on as state 0 or 1; any other value, or no
                // loaded order, does nothing.
                when (orderInfoBean?.isAppealUser) {
                    "0" -> {
                        startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid, "fphone" to orderInfoBean!!.sellftelephone, "state" to 0)
                    }
                    "1" -> {
                        startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid, "fphone" to orderInfoBean!!.sellftelephone, "state" to 1)
                    }
                }
            }
        }
    }

    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        val data = objects.data
        if (data != null) {
            // Stored before the views are filled, so the click handlers always act on the latest
            // loaded order.
            buyPhone = data.buyftelephone
            orderInfoBean = data
            tv_coinName.setText("出售${data.coinName}")
            // Rows are only ever made visible here, so a row shown by an earlier load stays
            // visible.
            for (j in 0 until data!!.fOtcPayments!!.size) {
                ZfStatus(data.fOtcPayments!!, j)
            }
            // The copyable account rows show the first payment entry only.
            tv_fname.setText(data.fOtcPayments!![0].fname)
            tv_faccount.setText(data.fOtcPayments!![0].faccount)
            tv_sellfrealname.setText(data.buyfrealname)
            tv_famounts.setText("${data.famount}CNY")
            tv_fprices.setText("${data.fprice}/${data.coinName}")
            tv_fcounts.setText("${data.fcount}${data.coinName}")
            tv_forderids.setText(data.forderid)

            if (isFirst) {
                isFirst = false
                if (data.remainingTimeLong != null) {
                    // remainingTimeLong is the time left to pay in milliseconds, ticking once a
                    // second, as on the buyer's screens.
                    val parseLong: Long = data.remainingTimeLong!!.toLong()
                    // Example: a remainingTimeLong of "90000" ticks roughly every second from
                    // 90000 ms toward 0. Each tick shows Tools.getRemainingTime of the remainder,
                    // then onFinish runs.
                    timesCoundown = object : CountDownTimer(parseLong, 1000) {
                        override fun onFinish() {
                            tv_times.setText("订单超时")
                            // Reloading on timeout lets the redirect rules below act on the
                            // order's new status.
                            refresh()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            tv_times.setText(Tools.getRemainingTime(millisUntilFinished))
                        }
                    }
                }
                timesCoundown?.start()
            }
            // Example: before any btn_biaoji press, a load with fstatus "1" opens PAID. After the
            // press, only fstatus "0" opens WAIT. Any other status stays on this screen.
            if (isCLick) {
                if (data.fstatus == "0") {
                    startActivity<WaitBuyPayActivity>("fid" to fid, "flag" to "WAIT")
                }
            } else {
                if (data.fstatus == "1") {
                    startActivity<WaitBuyPayActivity>("fid" to fid, "flag" to "PAID")
                }
            }
        }
    }

    // Shows the row of the payment method at the given index
    private fun ZfStatus(data: List<queryOrderInfoBean.fOtcPaymentss>, j: Int) {
        // fpayid "0", "1" and "2" show rl_yhk, rl_wx and rl_zfb respectively; any other value
        // changes nothing.
        when (data.get(j).fpayid) {
            "0" -> {
                rl_yhk.visibility = View.VISIBLE
            }
            "1" -> {
                rl_wx.visibility = View.VISIBLE
            }
            "2" -> {
                rl_zfb.visibility = View.VISIBLE
            }
        }
    }

    override fun cancelOrderSuc(objects: ApiResult<String>) {
        // Shows the server message, then closes this screen.
        Toast(objects.getMsg())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from touching views or calling refresh after the activity is
        // destroyed.
        if (timesCoundown != null) timesCoundown!!.cancel()
    }

    override fun commitOrderSuc(objects: ApiResult<String>) {

    }

}

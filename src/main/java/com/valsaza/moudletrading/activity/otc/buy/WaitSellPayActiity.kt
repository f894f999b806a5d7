/*
 * Shows a buyer's OTC order while it waits for the seller to release coins. initView reads the
 * order id "fid" from the intent and calls refresh, which asks a DetailPre to query the order; the
 * result arrives in queryOrderInfoSuc, the DetailCos.View callback. That callback stores the order
 * in orderInfoBean and sellPhone, fills the text views, and on the first response starts a
 * countdown. The click handlers copy the shown texts, dial the seller, open chat or open an appeal
 * from those stored fields, so most actions only work after a response has arrived. onDestroy
 * cancels the countdown.
 */
package com.valsaza.moudletrading.activity.otc.buy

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
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import org.jetbrains.anko.startActivity

/**
 * Description:等待放币
 */
class WaitSellPayActiity : BaseActivity(),DetailCos.View{
    override fun commitOrderSuc(objects: ApiResult<String>) {
    }
    override fun setContentViewId(): Int {
        return R.layout.activity_wait_sell_pay
    }
    override fun initView() {
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshlayouts))
        findViewById<QMUITopBarLayout>(R.id.qmui_basssr).setTitle("等待放币")
        // The left image button in the top bar only closes this screen.
        findViewById<QMUITopBarLayout>(R.id.qmui_basssr).addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.empty_button).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // If the extra is missing, fid stays null and refresh sends no request, so the screen
        // stays empty.
        fid = intent.getStringExtra("fid")
        refresh()
    }

    /**
     * Re-runs the same order query that initView started.
     */
    override fun Refreshs() {
        refresh()
    }
    var fid:String? = null
    /**
     * Each call builds a new DetailPre and replaces pre, then sends a map holding the single key
     * "fid".
     */
    internal fun refresh(){
        pre = DetailPre(this, this)
        if (fid != null) {
            var mMapFirstStep = HashMap<String, String>()
            mMapFirstStep.put("fid",fid!!)
            pre!!.queryOrderInfo(mMapFirstStep)
        }
    }

    override fun initData() {
        // Every row and the appeal button use this activity as the listener, and onClick tells
        // them apart by view id.
        findViewById<LinearLayout>(R.id.ll_ddje).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_dj).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ddh).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fkfs).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_skr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.skzh).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_quxiaos).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ss).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The base class handles the click first, then the id switch below runs.
        super.onClick(v)
        when (v?.id){
            // Each copy row copies the text its TextView shows now, as last set by
            // queryOrderInfoSuc, so units are included; for example an amount shows and copies as
            // "100CNY".
            R.id.ll_ddje -> {
                var view = findViewById<TextView>(R.id.tv_famount) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_dj -> {
                var view = findViewById<TextView>(R.id.tv_fprice) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_sl -> {
                var view = findViewById<TextView>(R.id.tv_fcount) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_ddh -> {
                var view = findViewById<TextView>(R.id.tv_forderid) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_fkfs -> {
                var view = findViewById<TextView>(R.id.tv_type) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_skr -> {
                var view = findViewById<TextView>(R.id.tv_fname) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.skzh -> {
                var view = findViewById<TextView>(R.id.tv_faccount) as TextView
                Tools.copyText(view.text.toString())
            }
            R.id.ll_phone -> {
                // Opens the dialer with the seller's number from the latest response and does not
                // place the call itself.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sellPhone)))
            }
            R.id.ll_quxiaos -> {
                // Chat opens only when the loaded order has isIm equal to "1"; order fields are
                // passed as strings, and remainingTimeLong is sent under the "fcreatetime" key.
                if (orderInfoBean !=null && orderInfoBean?.isIm.equals("1")){
                    val intent = Intent(activity, ChatActivity::class.java)
                    intent.putExtra("username",orderInfoBean?.sellfrealname.toString())
                    intent.putExtra("famount",orderInfoBean?.famount.toString())
                    intent.putExtra("fstatus",orderInfoBean?.fstatus.toString())
                    intent.putExtra("isBuy",orderInfoBean?.isBuy.toString())
                    intent.putExtra("fbussinessIdentifier",orderInfoBean?.fbussinessIdentifier.toString())
                    intent.putExtra("fcreatetime", orderInfoBean?.remainingTimeLong)
                    activity!!.startActivity(intent)
                }
            }
            R.id.btn_ss -> {
                // The isAppealUser value is forwarded as "state". Any value other than "0" or "1",
                // or no order loaded yet, does nothing.
                when (orderInfoBean?.isAppealUser) {
                    "0" -> {
                        startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid,"fphone" to orderInfoBean!!.buyftelephone,"state" to 0)
                    }
                    "1" -> {
                        startActivity<OtcAppealActivity>("forderid" to orderInfoBean!!.fid,"fphone" to orderInfoBean!!.buyftelephone,"state" to 1)
                    }
                }
            }
        }
    }
    var sellPhone:String? = null
    /**
     * Limits the countdown to the first successful response, so refreshes don't stack timers.
     */
    var isFirst :Boolean = true
    /**
     * Runs on every successful order query, both the first load and each refresh.
     */
    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        val data = objects.data
        if (data!= null){
            // The phone number is updated on every response, not only the first.
            sellPhone = data.sellftelephone
            if (isFirst) {
                isFirst = false
                if (data!!.remainingTimeLong !=null) {
                    // remainingTimeLong is the countdown length in milliseconds, ticking once
                    // per second. For example, "90000" shows about 90 seconds of remaining time
                    // before onFinish runs.
                    timesCoundown = object : CountDownTimer(data.remainingTimeLong!!.toLong(), 1000) {
                        override fun onTick(l: Long) {
                            // Each tick formats the remaining milliseconds with
                            // Tools.getRemainingTime.
                            findViewById<TextView>(R.id.tv_times).setText(Tools.getRemainingTime(l))
                        }

                        override fun onFinish() {
                            findViewById<TextView>(R.id.tv_times).setText("订单超时")
                            // After the timeout text is shown, one more query fetches the order's
                            // current state.
                            refresh()
                        }
                    }
                }
                // If remainingTimeLong was null on that first response, timesCoundown stays null and
                // nothing starts. isFirst is already false, so no later response creates a timer
                // either.
                timesCoundown?.start()
            }
            // Stored before the views are filled, because the chat and appeal handlers read the
            // order from this field.
            orderInfoBean = data
            findViewById<TextView>(R.id.tv_name).setText("您购买的"+data!!.coinName+"即将到账")
            findViewById<TextView>(R.id.tv_sellfrealname).setText(data!!.sellfrealname)
            findViewById<TextView>(R.id.tv_famount).setText(data!!.famount +"CNY")
            // Price and count get the coin name appended, while the amount gets "CNY".
            findViewById<TextView>(R.id.tv_fprice).setText(data!!.fprice+data!!.coinName)
            findViewById<TextView>(R.id.tv_fcount).setText( data!!.fcount +data!!.coinName)
            findViewById<TextView>(R.id.tv_forderid).setText(data!!.forderid)
            if (data!!.fOtcPayments != null) {
                // Only the first payment entry is shown. fpayid "0", "1" and "2" set bank card,
                // WeChat and Alipay labels; any other value leaves tv_type unchanged.
                when (data!!.fOtcPayments?.get(0)!!.fpayid) {
                    "0" ->
                        findViewById<TextView>(R.id.tv_type).setText("银行卡")
                    "1" ->
                        findViewById<TextView>(R.id.tv_type).setText("微信")
                    "2" ->
                        findViewById<TextView>(R.id.tv_type).setText("支付宝")
                }
                findViewById<TextView>(R.id.tv_fname).setText(data!!.fOtcPayments!![0].fname)
                findViewById<TextView>(R.id.tv_faccount).setText(data!!.fOtcPayments!![0].faccount)

            }
        }

    }

    /**
     * Shows the server message and closes the screen.
     */
    override fun cancelOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }
    /**
     * Set in refresh; a new presenter replaces it on every query.
     */
    var pre: DetailPre? = null
    /**
     * Created at most once, in the first queryOrderInfoSuc call, and cancelled in onDestroy.
     */
    var timesCoundown : CountDownTimer? =null
    var orderInfoBean : queryOrderInfoBean? =null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from updating views or starting a new query after
        // the activity is destroyed.
        timesCoundown?.cancel()
    }
}

/*
 * Runs a flash-purchase screen for VSYS. On start it asks a presenter for the sale configuration
 * and the share content, and it uses the configured start and end times to decide whether the
 * purchase dialog may open. That dialog collects a trade password, which is sent MD5-hashed, and
 * an SMS code requested through a second presenter; a successful submit switches to an order
 * dialog. A result query either reopens the order dialog before the announce time or fills a
 * success or failure dialog after it. The presenter callbacks write the activity's nullable fields
 * that the click handlers later read, so the config and share callbacks must arrive before the buy
 * and share buttons can do anything.
 */
package com.valsaza.moudleaicc.activity.vysy

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.VsysCos
import com.valsaza.moudleaicc.net.pre.VsysPre
import com.valsaza.moudletrading.net.cos.SendCodeCos
import com.valsaza.moudletrading.net.pre.SendCodePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysConfigBean
import com.gardatra.core.net.rxEasyHttp.bean.getBuyVsysResultBean
import com.gardatra.core.net.rxEasyHttp.bean.vsysBuySubmitBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.RxjavaTimeUtis
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_aicc_vsys.*

import java.text.SimpleDateFormat

/**
 * ARouter can open this activity through this path.
 */
@Route(path = "/aiccCenter/Vsys")
class VSYSActivity : BaseActivity(), SendCodeCos.View, VsysCos.View, ShareUtil.Companion.OnShareResultListener {
    /**
     * Sale start and end as epoch milliseconds, parsed in getBuyVsysConfigSuc. Both stay null
     * until that callback runs, and while either is null a tap on the buy button shows nothing.
     */
    var durationStarts: Long? = null
    var durationEnds: Long? = null
    /**
     * Copied from the result response. A successfulPurchases value of "0" selects the failure
     * layout of the result dialog.
     */
    var buyCounts: String? = null
    var successfulPurchases: String? = null
    /**
     * Set by getShare2. showPopWindow force-unwraps all four with !!, so getShare2 must have
     * stored non-null values before a share tap.
     */
    var title: String? = ""
    var intro: String? = ""
    var imageUrl: String? = ""
    var pageUrl: String? = ""
    /**
     * Taken from the config's smsCode and sent as the "type" parameter of the SMS request. The key
     * is left out of the request while this is null.
     */
    var smsCodes: String? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_aicc_vsys
    }

    /**
     * The presenters must exist before refresh() calls pre. initQGDialog must run before the
     * TimerCount line, because that line reads tv_sms from popDialog.
     */
    override fun initView() {
        pre_cod = SendCodePre(this, this)
        pre = VsysPre(this, this)
        refresh()

        initQGDialog()
        initBuySubmitDialog()
        initBuyResultDialog()

        // The countdown bound to the SMS label starts only in sendValidateCode_noPhoneSuc, after
        // the server accepts a code request.
        time = TimerCount(popDialog!!.findViewById<TextView>(R.id.tv_sms))
    }

    /**
     * Builds the result dialog once. getBuyVsysResultSuc fills its icon and texts before each
     * show().
     */
    private fun initBuyResultDialog() {
        mLayerView_Result = PopLayerView(this, R.layout.dialog_vyvs_result)
        popDialog_Result = mLayerView_Result!!.getiPop() as PopDialog
        popDialog_Result!!.findViewById<ImageView>(R.id.iv_cancle_result).setOnClickListener {
            popDialog_Result!!.dismiss()
        }
        popDialog_Result!!.findViewById<RelativeLayout>(R.id.rl_copy_result).setOnClickListener {
            val findViewById = popDialog_Result!!.findViewById<TextView>(R.id.tv_order_rsult)
            // Strips the "订单号: " prefix that getBuyVsysResultSuc writes, so only the order id is
            // copied.
            val tv = findViewById.text.toString().replace("订单号: ", "")
            Tools.copyText(tv)
        }


        popDialog_Result!!.findViewById<TextView>(R.id.tv_zichan).setOnClickListener {
            popDialog_Result!!.dismiss()
            // Closes the dialog, then opens the assets screen through ARouter.
            ARouter.getInstance().build("/MyCenter/assets").navigation()
        }
    }

    /**
     * Builds the order dialog, which is shown after a submit, or after a result query made before
     * the announce time.
     */
    private fun initBuySubmitDialog() {
        mLayerView_Submit = PopLayerView(this, R.layout.dialog_vyvs_submit)
        popDialog_Submit = mLayerView_Submit!!.getiPop() as PopDialog
        popDialog_Submit!!.findViewById<ImageView>(R.id.iv_cancle).setOnClickListener {
            popDialog_Submit!!.dismiss()
        }
        popDialog_Submit!!.findViewById<RelativeLayout>(R.id.rl_copy).setOnClickListener {
            val findViewById = popDialog_Submit!!.findViewById<TextView>(R.id.tv_order)
            val tv = findViewById.text.toString().replace("订单号: ", "")
            Tools.copyText(tv)
        }

        popDialog_Submit!!.findViewById<TextView>(R.id.tv_jietu).setOnClickListener {

            // Captures the dialog's ll_root view through ScreenShotUtils, then shows the saved
            // message.
            ScreenShotUtils.shotViewInScreen(popDialog_Submit!!.findViewById<LinearLayout>(R.id.ll_root))
            Toast("图片保存成功")
        }
    }

    var mLayerView: PopLayerView? = null
    var popDialog: PopDialog? = null
    /**
     * Sends two requests: the sale config with empty params, and the share content with shareId 4.
     * Their answers arrive in getBuyVsysConfigSuc and getShare2.
     */
    private fun refresh() {
        val params: HashMap<String, String> = HashMap()
        pre!!.getBuyVsysConfig(params)
        val Share: HashMap<String, String> = HashMap()
        Share["shareId"] = 4.toString()
        pre!!.getShare2(Share)
    }

    /**
     * Builds the purchase dialog: cancel closes it, confirm validates the input and submits it,
     * and tv_sms requests a code.
     */
    private fun initQGDialog() {
        mLayerView = PopLayerView(this, R.layout.dialog_vyvs)

        popDialog = mLayerView!!.getiPop() as PopDialog
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            popDialog!!.dismiss()
        }
        popDialog?.findViewById<Button>(R.id.btn_sure)!!.setOnClickListener {

            val pssss = popDialog!!.findViewById<EditText>(R.id.et_psd)
            val ps = pssss.text.toString()
            val code = popDialog!!.findViewById<EditText>(R.id.et_code)
            val cs = code.text.toString()
            // The password is checked before the code, so when both are empty only the password
            // prompt appears.
            if (ps.isEmpty()) {
                Toast("请输入支付密码")
                return@setOnClickListener
            }
            if (cs.isEmpty()) {
                Toast("请输入验证码")
                return@setOnClickListener
            }
            val params: HashMap<String, String> = HashMap()
            // Only the MD5 hash of the password is sent, under tradePwd; the code is sent as
            // typed, under pcode.
            params["tradePwd"] = MD5Util.stringToMD5(ps)
            params["pcode"] = cs
            pre!!.vsysBuySubmit(params)
        }

        popDialog!!.findViewById<TextView>(R.id.tv_sms).setOnClickListener {
            val maps: HashMap<String, String> = HashMap()
            // The SMS request from this screen always carries msgtype "1".
            maps["msgtype"] = "1"
            if (smsCodes != null){
                maps["type"] = smsCodes!!
            }
            pre_cod!!.sendValidateCode_noPhone(maps)
        }
    }

    override fun initData() {
        // The activity itself is the listener; onClick dispatches by view id.
        btn_logisn.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    var time: TimerCount? = null

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_logisn -> {//点击抢购时 如果时间小于抢购开启时间 return
                // The current time comes from Tools.getDate(), parsed with this pattern into epoch
                // millis and compared with the config bounds. Example: start 1000 and end 5000;
                // now 500 shows the not-started message, now 3000 opens the dialog, now 6000 shows
                // the sold-out message.
                val simpleDateFormat3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date3 = simpleDateFormat3.parse(Tools.getDate())
                val ts3 = date3.time
                if (durationStarts != null) {
                    if (ts3 < durationStarts!!) {
                        Toast("抢购活动暂未开启！")
                        return
                    }
                    if (durationEnds != null) {
                        if (ts3 < durationEnds!!) {
                            popDialog?.show()
                        } else {
                            Toast("VSYS已被抢购一空，感谢您的参与！")
                        }
                    }
                }
            }
            R.id.btn_login -> {
                val maps: HashMap<String, String> = HashMap()
                // Asks for the purchase result with no params; the answer is handled in
                // getBuyVsysResultSuc.
                pre!!.getBuyVsysResult(maps)
            }
            R.id.tv_share ->{
                showPopWindow()

            }
            R.id.iv_back ->{
                finish()
            }
        }
    }

    /**
     * Each tap builds a new dialog, aligned to the bottom, full width and with a transparent
     * background.
     */
    private fun showPopWindow() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share_hd, null)
        val dialog = Dialog(this)
        dialog.setContentView(dialogView)
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window.setGravity(Gravity.BOTTOM)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        //微信好友分享
        dialog.findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener {
            // The last argument, "0" here and "1" below, selects the share target. This activity
            // is passed as the listener, so its onShareResult receives the outcome.
            ShareUtil.shareWebToWx(this, pageUrl!!, title!!, intro!!, imageUrl!!, this,"0")
        }
        //朋友圈分享
        dialog.findViewById<LinearLayout>(R.id.ll_pyq).setOnClickListener {
            ShareUtil.shareWebToWx(this, pageUrl!!, title!!, intro!!, imageUrl!!, this,"1")
        }
        dialog.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.ll_bc).setOnClickListener {

            // Copies only pageUrl.
            Tools.copyText(pageUrl)
        }

        dialog.show()
    }

    /**
     * The countdown on the SMS label starts only once the server accepts the request.
     */
    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        time!!.start()
    }

    var rxjavaTimeUtis: RxjavaTimeUtis? = null
    var resultTimes: Long? = null
    var pre_cod: SendCodePre? = null
    override fun getBuyVsysConfigSuc(objects: ApiResult<getBuyVsysConfigBean>) {

        // The whole block is skipped when data is null, so the earlier field values stay.
        objects.data?.apply {
            smsCodes = this.smsCode
            Glide.with(this@VSYSActivity).load(this.bgImageUrl).into(image_main)
            if (this.durationStart != null) {
                durationStarts = this.durationStart!!.toLong()
            }
            if (this.durationEnd != null) {
                durationEnds = this.durationEnd!!.toLong()
                // Every 1000 ms the ticker recomputes the remaining time as durationEnd minus the
                // device clock and writes it to tv_times in the purchase dialog. It cancels itself
                // once the text contains "0分0秒", and onDestroy also cancels it.
                rxjavaTimeUtis = RxjavaTimeUtis()
                rxjavaTimeUtis?.interval(1000, RxjavaTimeUtis.IRxNext { number ->
                    var s = this.durationEnd!!.toLong() - System.currentTimeMillis()
                    popDialog!!.findViewById<TextView>(R.id.tv_times).setText("支付倒计时 " + Tools.getVSYSRemainingTime(s))
                    val str = popDialog!!.findViewById<TextView>(R.id.tv_times).text.toString()
                    if (str.contains("0分0秒")) {
                        rxjavaTimeUtis!!.cancel()
                    }
                })
            }
            // resultTime marks when results may be viewed; getBuyVsysResultSuc compares the
            // current time against it.
            if (this.resultTime != null) {
                resultTimes = this.resultTime!!.toLong()

            }
        }
    }

    var mLayerView_Submit: PopLayerView? = null
    var popDialog_Submit: PopDialog? = null
    var mLayerView_Result: PopLayerView? = null
    var popDialog_Result: PopDialog? = null
    override fun getBuyVsysResultSuc(objects: ApiResult<getBuyVsysResultBean>) {
        objects.data?.apply {
            // An orderid of "0" means the user did not take part; any other value is written into
            // both dialogs.
            if (this.orderid == "0") {//未参与抢购
                Toast("您暂未参与过抢购")
            } else {
                popDialog_Result!!.findViewById<TextView>(R.id.tv_order_rsult).setText("订单号: " + this.orderid)
                popDialog_Submit!!.findViewById<TextView>(R.id.tv_order).setText("订单号: " + this.orderid)

                val simpleDateFormat3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date3 = simpleDateFormat3.parse(Tools.getDate())
                val ts3 = date3.time
                // Before resultTime, or when it is unknown, only the order dialog opens; after it,
                // the result dialog opens. Example: with resultTime 10000, now 9000 shows the
                // order dialog and now 12000 shows the result dialog.
                if (resultTimes == null || ts3 < resultTimes!!) {
                    popDialog_Submit!!.show()
                } else {
                    if (this.buyCount != null) {
                        buyCounts = this.buyCount
                    }
                    if (this.successfulPurchase != null) {
                        successfulPurchases = this.successfulPurchase
                        // Any value other than "0" takes the success branch, which puts buyCount
                        // into the HTML message. A null successfulPurchase skips both branches,
                        // and the dialog then shows whatever texts it last held.
                        if (successfulPurchases!!.equals("0")) {//抢购失败
                            popDialog_Result!!.findViewById<ImageView>(R.id.iv_suc_fai).setBackgroundResource(R.mipmap.icon_vsys_cha)
                            popDialog_Result!!.findViewById<TextView>(R.id.tv_result).setText("抢购失败!")
                            popDialog_Result!!.findViewById<TextView>(R.id.tv_buyCount).setText(Html.fromHtml(String.format("抢购失败！很遗憾您未抢购成功，感谢您的参与！冻结的<font color=\"#333333\">80</font>枚USDT，将在24小时内解冻，敬请留意!")))
                        } else {//抢购成功
                            popDialog_Result!!.findViewById<ImageView>(R.id.iv_suc_fai).setBackgroundResource(R.mipmap.icon_vsys_gou)
                            popDialog_Result!!.findViewById<TextView>(R.id.tv_result).setText("抢购成功!")
                            popDialog_Result!!.findViewById<TextView>(R.id.tv_buyCount).setText(Html.fromHtml(String.format("恭喜您抢购成功，并获得系统随机分配的<font color=\"#1989FA\">"+this.buyCount+"</font>枚VSYS，将在24小时内发放至您的账户余额，敬请留意!")))
                        }

                    }
                    popDialog_Result?.show()
                }
            }
        }
    }

    /**
     * Shows the message when there is one. When data is present, the purchase dialog closes and
     * the order dialog opens with the new orderid.
     */
    override fun vsysBuySubmitSuc(objects: ApiResult<vsysBuySubmitBean>) {
        if (objects.msg != null) {
            Toast(objects.msg)
        }
        objects.data?.apply {
            popDialog!!.dismiss()
            popDialog_Submit!!.findViewById<TextView>(R.id.tv_order).setText("订单号: " + this.orderid)
            popDialog_Submit!!.show()
        }
    }


    var pre: VsysPre? = null

    /**
     * Stores the share content that showPopWindow passes to ShareUtil and copies.
     */
    override fun getShare2(objects: ApiResult<ShareBean>) {
        title = objects.data.title
        intro = objects.data.intro
        imageUrl = objects.data.imageUrl
        pageUrl = objects.data.pageUrl
    }

    override fun onShareResult() {
        Toast("分享成功")
    }

    /**
     * Stops the countdown ticker so that it no longer writes to the dialog after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        rxjavaTimeUtis?.cancel()
    }
}

/*
 * Shows an OTC buy order for payment, using the payment method picked earlier: bank card (0) or
 * one of two QR-code methods (1, 2), passed in with the order id `fid`. initView sets up the
 * presenters and dialogs, then `refresh` asks for the order info. queryOrderInfoSuc fills in the
 * payee fields, and on the first good response it starts a countdown to the order timeout. btn_go
 * opens a dialog that takes the trade password and SMS code and commits the order; on success the
 * screen moves to WaitSellPayActiity.
 */
package com.valsaza.moudletrading.activity.otc.buy

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.cos.SendCodeCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.valsaza.moudletrading.net.pre.SendCodePre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.zhouyou.http.model.ApiResult

import org.jetbrains.anko.startActivity

@SuppressLint("SetTextI18n")
class BuyPayActvity: BaseActivity(), DetailCos.View, SendCodeCos.View {
    /**
     * Defaults to -1 when the intent has no extra. No branch below matches -1, so the layout
     * defaults stay and no payee fields are filled.
     */
    var checkFlag=-1
    var fid: String? = null//订单id
    /**
     * Stops the timeout countdown from being created again, since every refresh goes back through
     * queryOrderInfoSuc.
     */
    var isFirst=true//第一次进来 进行倒计时
    /**
     * Kept so onDestroy can cancel it.
     */
    var timesCoundown: CountDownTimer?=null

    override fun setContentViewId(): Int {
        return R.layout.activity_buy_pay

    }

    override fun initView() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refreshlayouts)
        initRefreshLayout(refresh)
        // Both presenters must exist before refresh(), which dereferences `pre` with !!.
        pre= DetailPre(this,this)
        pre_cod=SendCodePre(this,this)
        checkFlag = intent.getIntExtra("checkFlag",-1)
        fid=intent.getStringExtra("fid")
        refresh()
        initDialog()
        XzDialog()
        // Needs popDialog, so initDialog must run first. The timer is bound to the SMS button
        // inside the pay dialog.
        time= TimerCount(popDialog!!.findViewById<TextView>(R.id.tv_sms))

        // Any value other than 0, 1 or 2 leaves the icon, the label and both payee panels as the
        // layout has them.
        when (checkFlag) {
            0 -> {
//   1微信    2是支付宝   0银行卡
                findViewById<ImageView>(R.id.iv_bc).setBackgroundResource(R.mipmap.icon_yhk)
                findViewById<TextView>(R.id.tv_type).setText("银行卡")
                findViewById<LinearLayout>(R.id.ll_wx_zfb).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_bank).visibility=View.VISIBLE
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_bc).setBackgroundResource(R.mipmap.icon_wx)
                findViewById<TextView>(R.id.tv_type).setText("微信")
                findViewById<LinearLayout>(R.id.ll_wx_zfb).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_bank).visibility=View.GONE
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_bc).setBackgroundResource(R.mipmap.icon_zfb)
                findViewById<TextView>(R.id.tv_type).setText("支付宝")
                findViewById<LinearLayout>(R.id.ll_wx_zfb).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_bank).visibility=View.GONE
            }
        }


    }

    override fun Refreshs() {
        refresh()
    }
    fun refresh(){
        // Without an fid no request is made, and the screen stays unfilled.
        if (fid != null) {
            val hashMap = HashMap<String, String>()
            hashMap.put("fid",fid!!)
            pre!!.queryOrderInfo(hashMap)
        }
    }

    override fun initData() {

        // Every listener routes to onClick below, which dispatches by view id.
        findViewById<Button>(R.id.btn_go).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_skzh).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_skr_bank).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_skzh_bank).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_khh_bank).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.ll_back->{
                finish()
            }
            R.id.btn_go->{
               popDialog?.show()
            }R.id.ll_sl->{
                // Each copy row copies the text of its matching payee field, as filled in by
                // queryOrderInfoSuc.
                Tools.copyText(findViewById<TextView>(R.id.tv_fname).text.toString())
            }
            R.id.ll_skzh->{
                Tools.copyText(findViewById<TextView>(R.id.tv_faccount).text.toString())
            }
            R.id.ll_skr_bank->{
                Tools.copyText(findViewById<TextView>(R.id.tv_fname_bank).text.toString())
            }
            R.id.ll_skzh_bank->{
                Tools.copyText(findViewById<TextView>(R.id.tv_faccount_bank).text.toString())
            }
            R.id.ll_khh_bank->{
                Tools.copyText(findViewById<TextView>(R.id.tv_fbankname_bank).text.toString())
            }
            R.id.ll_qr->{
               dialog_xz?.show()
            }
        }
    }
    var popDialog: PopDialog? = null
    fun initDialog(){
        // The popup's iPop is cast to PopDialog; the cast throws if it is any other type.
        mLayerView= PopLayerView(activity,R.layout.aicc_buy_pay_dialog)
        popDialog= mLayerView!!.iPop as PopDialog
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            popDialog?.dismiss()
        }

        popDialog!!.findViewById<Button>(R.id.btn_sure).setOnClickListener { view ->
            val psd = popDialog!!.findViewById<EditText>(R.id.et_psd).text.toString()
            val code = popDialog!!.findViewById<EditText>(R.id.et_code).text.toString()
            // Only the password is required. An empty SMS code is still sent as an empty pcode.
            if (psd.isNullOrEmpty()){
                Toast("请输入支付密码")
                return@setOnClickListener
            }
            val hashMap = HashMap<String, String>()
            // With no fid the commit goes out without that key.
            if (fid != null) {
                hashMap.put("fid",fid!!)
            }
            hashMap.put("fstatus","1")
            hashMap.put("fpaytype",checkFlag.toString())//0银行卡 1微信 2支付宝
            // The password is sent only as its MD5 hash, never as typed.
            hashMap.put("tradePwd", MD5Util.stringToMD5(psd))
            hashMap.put("pcode", code)
            pre!!.commitOrder(hashMap)
        }
        popDialog!!.findViewById<TextView>(R.id.tv_sms).setOnClickListener { view ->
            val hashMap = HashMap<String, String>()
            hashMap.put("msgtype","1")
            hashMap.put("type","110")
            pre_cod!!.sendValidateCode_noPhone(hashMap)

        }

    }
    var mLayerView: PopLayerView?=null
    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        if (objects?.data!=null){
            when(checkFlag){
                -1->{

                }
                0->{
                    // Keeps the payments whose fpayid equals checkFlag as a string, so checkFlag 0
                    // matches "0". it2[0] takes the first match, so at least one must be present.
                    objects?.data?.fOtcPayments.let {
                        it?.filter { it1 ->
                            it1.fpayid == checkFlag.toString()
                        }?.let { it2 ->
                            findViewById<TextView>(R.id.tv_fname_bank).text=it2[0].fname
                            findViewById<TextView>(R.id.tv_faccount_bank).text=it2[0].faccount
                            findViewById<TextView>(R.id.tv_fbankname_bank).text=it2[0].fbankname
                        }
                    }
                }
                else->{
                    // Covers checkFlag 1, 2 and any other value except -1 and 0.
                    objects?.data?.fOtcPayments.let {
                        it?.filter { it1 ->
                            it1.fpayid == checkFlag.toString()
                        }?.let { it2 ->
                            findViewById<TextView>(R.id.tv_fname).text=it2[0].fname
                            findViewById<TextView>(R.id.tv_faccount).text=it2[0].faccount
                            Glide.with(this).load(it2[0].fqrcodeaddress).into(findViewById<ImageView>(R.id.iv_img))
                            // The QR image is loaded into the confirm dialog only if that dialog
                            // has already been created.
                            dialog_xz?.let { it3 -> Glide.with(this).load(it2[0].fqrcodeaddress).into(it3.findViewById<ImageView>(R.id.iv_qr_code)) }
                        }
                    }


                }
            }
            // For example, famount "100" shows as "100CNY". onTick reads this text back, so it
            // must be set before the countdown starts.
            findViewById<TextView>(R.id.tv_famount).text=objects.data!!.famount+"CNY"
            if (isFirst){
                isFirst=false
                //订单超时时间
                objects.data!!.remainingTimeLong?.toLong()?.let { timesCoundown = object : CountDownTimer(it,1000){
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tv_times).text="待付款"+Tools.getRemainingTime(millisUntilFinished)
                        findViewById<TextView>(R.id.tv_time_djs).text="请在"+Tools.getRemainingTime(millisUntilFinished)+"内向以上收款方式支付"+findViewById<TextView>(R.id.tv_famount).text.toString()
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.tv_times).text="订单超时"
                        findViewById<TextView>(R.id.tv_time_djs).text="订单超时"
                        // Reloads the order once time runs out. isFirst is already false, so no
                        // new countdown starts.
                        refresh()
                    }
                }  }
                timesCoundown?.start()
                // If remainingTimeLong was null, no timer was made and isFirst goes back to true,
                // so the next response tries again.
                isFirst = timesCoundown == null


            }
        }
    }

    var time: TimerCount? = null
    override fun commitOrderSuc(objects: ApiResult<String>) {
        // Shows the message and navigates only when the response has a non-null msg; otherwise the
        // screen stays.
        objects.msg?.let {
            Toast(it)
            startActivity<WaitSellPayActiity>(
                "fid" to fid
            )
            finish()
         }

    }

    override fun cancelOrderSuc(objects: ApiResult<String>) {
        // Any cancel result closes the screen.
        Toast(objects.msg)
        finish()
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        // Starts the countdown on the SMS button only after a code was sent successfully.
        time!!.start()
    }

    var pre: DetailPre? = null
    var pre_cod: SendCodePre? = null
    var dialog_xz: Dialog? = null

    /**
     * 确认二维码
     */
    private fun XzDialog() {
        // A plain Dialog showing the payee QR code. queryOrderInfoSuc loads the image into it.
        dialog_xz = Dialog(this)
        dialog_xz!!.setContentView(R.layout.dialog_qr)
        dialog_xz!!.findViewById<ImageButton>(R.id.iv_delete)
                .setOnClickListener {
                    if (dialog_xz!!.isShowing)
                        if (dialog_xz != null)
                            dialog_xz!!.dismiss()
                }

        // Saves the QR view as a screenshot. The success toast is shown without checking the
        // result.
        dialog_xz!!.findViewById<Button>(R.id.btn_buy).setOnClickListener {
            view ->
         ScreenShotUtils.shotViewInScreen(dialog_xz!!.findViewById<ImageView>(R.id.iv_qr_code))
            Toast("保存图片成功")
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the timeout countdown, so onTick and onFinish no longer touch views or call
        // refresh after the activity is destroyed.
        timesCoundown?.cancel()
    }
}

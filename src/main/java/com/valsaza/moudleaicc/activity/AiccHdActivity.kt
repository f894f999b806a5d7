/*
 * Runs a screen that reads an "activeid" from its launch intent, asks HdPre for pre-apply details
 * and share data, and receives the answers through HdCos.View callbacks. applyPreSuc stores price,
 * total and the SMS type in fields that the pop-up form's listeners read later, so the converted
 * amount and the fill-all button use real values only after that callback has run. Submitting the
 * form sends the amount, SMS code, hashed password and applyId, and on success the form closes and
 * refresh reloads everything. The share button opens a bottom dialog that passes the stored share
 * fields to ShareUtil.
 */
package com.valsaza.moudleaicc.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.HdCos
import com.valsaza.moudleaicc.net.pre.HdPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.V2ApplyPreBean
import com.gardatra.core.net.rxEasyHttp.bean.applyPreBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import java.math.BigDecimal
import java.math.RoundingMode

@Route(path = "/aiccCenter/AiccHd")
class AiccHdActivity: BaseActivity(),HdCos.View,ShareUtil.Companion.OnShareResultListener{
    var applyId :String? =null
    var msgCode :String? =null
    var shareTitle:String?=""
    var intro:String?=""
    var imageUrl:String?=""
    var pageUrl:String?=""
    /**
     * Starts as "0" rather than null so that BigDecimal(price) in the dialog listeners can be
     * built before applyPreSuc has delivered a real price.
     */
    var price:String="0"
    /**
     * Holds the available total as text, and tv_all divides it by price.
     */
    var totlas:String="0"
    /**
     * Copies the share fields that showPopWindow later passes to ShareUtil; until this runs they
     * keep their initial empty strings.
     */
    override fun getShare(objects: ApiResult<ShareBean>) {
        shareTitle=objects.data.title
        intro=objects.data.intro
        imageUrl=objects.data.imageUrl
        pageUrl=objects.data.pageUrl
    }

    var pre: HdPre? = null
    var mLayerView: PopLayerView? = null
    var popDialog: PopDialog? = null
    var time:TimerCount?=null
    override fun setContentViewId(): Int {
       return R.layout.aicc_hd
    }

    override fun initView() {
        applyId=intent.getStringExtra("activeid")
        // refresh must come first because it creates pre, and the dialog listeners that initDialog
        // installs call pre!! when tapped.
        refresh()
      initDialog()
    }

    private fun refresh() {
        // Each call creates a new presenter and replaces the old one, so later requests go through
        // the newest instance.
        pre= HdPre(this,this)
        var map=HashMap<String,String>()
        map["applyId"]=applyId.toString()
        pre!!.applyPre(map)
        pre!!.getShare(HashMap())
    }

    private fun initDialog() {
        mLayerView = PopLayerView(this, R.layout.aicc_hd_dialog)
        popDialog = mLayerView!!.iPop as PopDialog
        // The timer is bound to the same tv_sms view that requests the code, and it is started
        // only in sendValidateCode_noPhoneSuc.
        time=TimerCount(popDialog!!.findViewById(R.id.tv_sms) as TextView)
        popDialog!!.findViewById<TextView>(R.id.tv_sms).setOnClickListener {
            var map=HashMap<String,String>()
            map["msgtype"]="1"
            // The type value comes from msgCode, which is assigned in applyPreSuc.
            map["type"]=msgCode.toString()
            pre!!.sendValidateCode_noPhone(map)
        }
        popDialog!!.findViewById<ImageView>(R.id.img_Close).setOnClickListener {
            popDialog!!.dismiss()
        }
        popDialog!!.findViewById<EditText>(R.id.et_nums).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows amount × price: typing "2.5" with price "4" gives 10.0, so the label reads "折合
            // : 10.0USDT". Empty or non-numeric input returns early and leaves the previous label
            // unchanged.
            override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isEmpty()){
                        return
                    }
                if (price!=null){
                    val amount = s.toString().toBigDecimalOrNull() ?: return
                    val bd = amount.multiply(BigDecimal(price))
                popDialog!!.findViewById<TextView>(R.id.et_zhehe).setText("折合 : "+bd.toPlainString()+"USDT")
                }
            }
        })
        popDialog!!.findViewById<TextView>(R.id.tv_all).setOnClickListener {
            var tx=popDialog!!.findViewById<EditText>(R.id.et_nums)
            // A zero price returns early, because dividing by zero would make BigDecimal.divide
            // throw.
            if (BigDecimal(price).signum()==0) return@setOnClickListener
            // This divide overload keeps the scale of totlas. With "10" and "3" the result is 3
            // (3.33 rounded to scale 0), while "10.00" gives 3.33. Setting the text then fires
            // afterTextChanged, which recomputes the converted label.
            val bd = BigDecimal(totlas).divide(BigDecimal(price),RoundingMode.HALF_EVEN)
            tx.setText(bd.toPlainString())
        }

        // Checks the amount, SMS code and password fields in that order; the first empty one shows
        // its toast and stops the submit.
        popDialog!!.findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (popDialog!!.findViewById<EditText>(R.id.et_nums).text.toString().isEmpty()){
                Toast("请输入申购数量")
                return@setOnClickListener
            }
            if (popDialog!!.findViewById<EditText>(R.id.et_code).text.toString().isEmpty()){
                Toast("请输入短信验证码")
                return@setOnClickListener
            }
            if (popDialog!!.findViewById<EditText>(R.id.et_phone).text.toString().isEmpty()){
                Toast("请输入交易密码")
                return@setOnClickListener
            }
            var map=HashMap<String,String>()

            map["tradeAmount"]=popDialog!!.findViewById<EditText>(R.id.et_nums).text.toString()
            map["pcode"]=popDialog!!.findViewById<EditText>(R.id.et_code).text.toString()
            map["pcode"]=popDialog!!.findViewById<EditText>(R.id.et_code).text.toString()
            map["applyId"]=applyId.toString()

            // Only the MD5Util digest of the password goes into the request map, never the typed
            // text.
            map["tradePwd"]=MD5Util.stringToMD5(popDialog!!.findViewById<EditText>(R.id.et_phone).text.toString())
            pre!!.applySubmit(map)

        }

    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dianji).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_share).setOnClickListener(this)
    }

    /**
     * Handles the three views registered in initData. iv_dianji shows the layer view that hosts
     * popDialog, and tv_share builds the share dialog.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
        R.id.iv_back-> finish()
             R.id.iv_dianji->{
                 mLayerView!!.onShow()
             }
            R.id.tv_share->{
                showPopWindow()
            }
        }
    }
    var shareBean: ShareBean?=null
    /**
     * Builds a fresh Dialog on every tap. The window uses a transparent background, full width
     * (-1) and wrap-content height (-2), and sits at the bottom of the screen.
     */
    private fun showPopWindow() {
        val dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_share_hd, null)
        dialog.setContentView(inflate)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.window!!.setLayout(-1, -2)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        dialog.findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener {
            // Both share rows call the same method with the stored fields and the activity as
            // result listener; they differ only in the final argument.
            ShareUtil.shareWebToWx(this,
                pageUrl!!,
                shareTitle!!,   intro!!,
                imageUrl!!, this,"0")
        }
        dialog.findViewById<LinearLayout>(R.id.ll_pyq).setOnClickListener {
            ShareUtil.shareWebToWx(this,
                pageUrl!!,
                shareTitle!!,   intro!!,
                imageUrl!!, this,"1")
        }
        dialog.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.ll_bc).setOnClickListener {
            // Copies the stored page URL through Tools.copyText.
            Tools.copyText(pageUrl)
        }
        dialog.show()
    }
    override fun getShare2(objects: ApiResult<ShareBean>) {

    }

    /**
     * The countdown on tv_sms starts only after the server reports that the code was sent.
     */
    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        time!!.start()
    }

    /**
     * Fills the dialog labels only if the dialog exists, then updates the fields that the
     * listeners read. A field that comes back null keeps its previous value, so a refresh never
     * resets price or totlas to unset.
     */
    override fun applyPreSuc(objects: ApiResult<applyPreBean>) {
        var bean=objects.data
        if (bean!=null){
            val dialog=popDialog
            if (dialog!=null){
                bean.total?.let {
                    dialog.findViewById<TextView>(R.id.tv_total).text="可用 : "+it+"USDT"
                }
                bean.surplus?.let {
                    dialog.findViewById<TextView>(R.id.tv_surplus).text="剩余可申购数量："+it+"枚"
                }
            }
            if (bean.smsCode!=null){
                msgCode=bean.smsCode
            }
            if (bean.price!=null){
                price=bean.price!!
            }
            if (bean.total!=null){
                totlas=bean.total!!
            }
            bean.applyUrl?.let {
                // Loads the returned image URL into the main page image through Glide.
                Glide.with(context).load(it).into(findViewById<ImageView>(R.id.image_main))
            }
            bean.sellName?.let {
                popDialog!!.findViewById<TextView>(R.id.tv_xiaobiaoti).text=it
            }
            bean.applyName?.let {
                popDialog!!.findViewById<TextView>(R.id.tv_titile).text=it
                popDialog!!.findViewById<TextView>(R.id.tv_fu_title).text=it
            }
        }
    }

    override fun applySuc(objects: ApiResult<String>) {

    }

    /**
     * Closing the form and calling refresh reloads the total, remaining amount and price after a
     * successful submit.
     */
    override fun applySubmitSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        popDialog?.dismiss()
     refresh()
    }

    override fun v2ApplyPreSuc(objects: ApiResult<V2ApplyPreBean>) {

    }

    override fun v2ApplySubmitSuc(objects: ApiResult<String>) {

    }

    /**
     * Called through the listener that showPopWindow hands to ShareUtil, and shows the success
     * toast.
     */
    override fun onShareResult() {
        Toast("分享成功")
    }

}

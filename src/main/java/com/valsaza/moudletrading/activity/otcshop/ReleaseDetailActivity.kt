/*
 * Shows one published OTC advertisement, identified by the "fid" intent extra, and lets the user
 * take it down. refresh() creates the OtcShopOrderPre and requests the details, which
 * advertiseOrderDetailSuc writes into the views. It shows the take-down button only when fstatus
 * is "0" or "1". Pressing the button puts fid into the shared map and opens a password dialog.
 * Confirming adds the MD5 of the entered password and calls advertisePutOffOrder; on success the
 * dialog closes, the returned message is shown and the details reload.
 */
package com.valsaza.moudletrading.activity.otcshop

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.OtcShopOrderCos
import com.valsaza.moudletrading.net.pre.OtcShopOrderPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseCreateOrderParamBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderDetailBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_relaease_activity.*

class ReleaseDetailActivity : BaseActivity(), OtcShopOrderCos.View {
    var mLayerView: PopLayerView? = null
    var popDialog: PopDialog? = null
    var fid:String?=null
    var pre: OtcShopOrderPre? = null
    // Shared between onClick, which adds fid, and the dialog's confirm button, which adds
    // tradePassword and sends it; refresh builds its own local map instead.
    val map = HashMap<String,String>()
    override fun setContentViewId(): Int {
        return R.layout.activity_relaease_activity
    }

    override fun initView() {

        qmui_basssr.setTitle("发布详情")
        qmui_basssr.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.id_base_content_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        fid = intent.getStringExtra("fid")
        // refresh sets pre, which the dialog's confirm button later uses through pre?.
        refresh()

        initPayDialog()
    }

    /**
     * 加载页面参数
     */
    private fun refresh(){
        // A new presenter is created on every refresh; the confirm button reads whichever one is
        // current when it is tapped.
        pre = OtcShopOrderPre(this,this)
        val map = HashMap<String,String>()
        // With no fid, the detail request is sent with an empty map.
        if (fid != null){
            map["fid"] = fid as String
        }
        pre!!.advertiseOrderDetail(map)
    }

    private fun initPayDialog() {

        mLayerView = PopLayerView(activity, R.layout.aicc_buy_pay_dialog)

        // The pop view's iPop must be a PopDialog, or this cast throws during initView.
        popDialog = mLayerView!!.iPop as PopDialog
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                popDialog?.dismiss()
            }
        })
        popDialog!!.findViewById<Button>(R.id.btn_sure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                val psd = popDialog!!.findViewById<EditText>(R.id.et_psd).text.toString()

                // An empty password only shows a toast; the dialog stays open and nothing is sent.
                if (psd.isEmpty()) {
                    Toast("请输入支付密码")
                    return
                }
                // Only the MD5 digest of the typed password goes into the request.
                map["tradePassword"] =MD5Util.stringToMD5(psd)
                pre?.advertisePutOffOrder(map)
            }
        })
    }


    override fun initData() {
        btn_xiajia.setOnClickListener(this)
        ll_skfs.setOnClickListener(this)
        ll_djs.setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when(id){
                R.id.btn_xiajia-> {

                    // fid is written here because the confirm handler sends the map exactly as it
                    // finds it.
                    if (fid != null){
                        map["fid"] = fid as String
                    }
                    if (popDialog != null){
                        // Clears the password from the previous opening each time the dialog is
                        // shown.
                        popDialog!!.findViewById<EditText>(R.id.et_psd)?.setText("")
                    }

                    popDialog!!.show()
                }
                R.id.ll_skfs-> {

                    // Passes the shown amount-and-coin text to Tools.copyText; the ll_djs row does
                    // the same for the min–max range.
                    Tools.copyText(tv_type.text.toString())
                }
                R.id.ll_djs->{

                    Tools.copyText(tv_fprice.text.toString())
                }
            }
        }

    }

    override fun advertisePutOffOrderSuc(objects: ApiResult<String>) {
        popDialog?.dismiss()
        // Toast and reload happen only when msg is non-null; a null msg still dismisses the dialog
        // but leaves the details as they were.
        objects.msg?.run {
            Toast(this)
            refresh()
        }
    }

    override fun advertiseOrderDetailSuc(objects: ApiResult<advertiseOrderDetailBean>) {

        objects.data?.run {
            Glide.with(this@ReleaseDetailActivity).load(coinLogo).into(iv_applogo)
            tv_price.text = "单价: ${price} $currencyName"
            tv_buyfrealname.text = currencyName
            tv_famount.text = payment
            tv_type.text = "$amount $coinName"
            // Shows the range as, for example, "100 - 500".
            tv_fprice.text = "$minNum - $maxNum"
            tv_fcount.text = "$total $currencyName"

            // ftype "1" labels the advertisement as selling and "0" as buying; any other value
            // leaves the label unchanged.
            when(ftype){
                "1" -> tv_pay_type.text = "卖出 $coinName"
                "0" -> tv_pay_type.text = "买入 $coinName"
            }

            // A null fstatus leaves the button's visibility as the layout set it.
            if (fstatus != null) {
                when(fstatus){
                    "0","1"->btn_xiajia.visibility = View.VISIBLE
                    else -> btn_xiajia.visibility = View.GONE
                }
            }
        }

    }

    // Empty implementations needed by OtcShopOrderCos.View; this screen never triggers these
    // calls.
    override fun advertiseCreateOrderParamSuc(objects: ApiResult<advertiseCreateOrderParamBean>) {

    }

    override fun advertiseCreateOrderSuc(objects: ApiResult<advertiseCreateOrderBean>) {

    }
}

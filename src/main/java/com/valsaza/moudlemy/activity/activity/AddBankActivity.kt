/*
 * Form for adding a bank card as a payment method or editing an existing one. A PaymentListBean
 * passed under "Bean" pre-fills the fields and switches on edit mode. Submitting checks five
 * fields and puts the values in the shared map, with the trade password hashed by MD5. Add mode
 * calls addQuest and closes on addResult. Edit mode adds fid and calls autoDeleteAdvertise; its
 * callback sends updatePayment with the same map, and the screen closes once a message comes back.
 * The presenters are created in initData, and while they are null the submit calls do nothing.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.View

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.AddPaymentMethodCos
import com.valsaza.moudlemy.activity.net.cos.DeletePaymentCos
import com.valsaza.moudlemy.activity.net.pre.AddPaymentMethodPre
import com.valsaza.moudlemy.activity.net.pre.DeletePaymentPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult

import java.util.HashMap
import java.util.Objects

import kotlinx.android.synthetic.main.activity_bank_and.*

//添加银行卡
class AddBankActivity : BaseActivity(), AddPaymentMethodCos.View, DeletePaymentCos.View {
    override fun setContentViewId(): Int = R.layout.activity_bank_and

    var pre: AddPaymentMethodPre? = null

    var Delepre: DeletePaymentPre? = null

    // True only when a bean was passed in; it chooses the update path over the add path on submit.
    var flag: Boolean = false

    var name: String? = null

    var account: String? = null

    override fun initView() {
        val bean: PaymentListBean? = intent?.getSerializableExtra("Bean") as PaymentListBean?
        if (bean != null) {
            et_name.setText(bean.fname)
            et_khh.setText(bean.fbankname)
            et_khzh.setText(bean.fbranchinfo)
            et_card.setText(bean.faccount)
            flag = true
        }

        collapsing_topbar_layout.title = "添加银行卡"
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }

        btn_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The map is reused across taps, so values from an earlier attempt, such as fid,
                // are dropped first.
                if (map.size != 0) {
                    map.clear()
                }
                val name = et_name.text.toString()
                val khh = et_khh.text.toString()
                val khzh = et_khzh.text.toString()
                val card = et_card.text.toString()
                val psd = et_psd.text.toString()

                // Checks run in field order, and only the first empty field is reported.
                if (name.isEmpty()) {
                    Toast("请输入姓名")
                    return
                }
                if (khh.isEmpty()) {
                    Toast("请输入开户银行")
                    return
                }
                if (khzh.isEmpty()) {
                    Toast("请输入开户支行")
                    return
                }
                if (card.isEmpty()) {
                    Toast("请输入银行卡号")
                    return
                }
                if (psd.isEmpty()) {
                    Toast("请输入交易密码")
                    return
                }

                map["fname"] = "$name"
                map["fbankname"] = "$khh"
                map["fbranchinfo"] = "$khzh"
                map["fpayid"] = "0" //银行卡
                // The trade password leaves this screen only as its MD5 digest.
                map["tradepass"] = "${MD5Util.stringToMD5("$psd")}"
                map["account"] = "$card"

                if (!flag) {
                    pre?.addQuest(map)
                } else {
                    // flag is set only when bean was present, so bean is non-null here.
                    map["fid"] = bean!!.fid.toString()
                    // First of two steps: this call's callback, autoDeleteAdvertise, sends the
                    // filled map through updatePayment.
                    Delepre?.autoDeleteAdvertise(HashMap())
                }
            }
        })
    }

    override fun initData() {
        pre = activity?.let { AddPaymentMethodPre(it, this) }
        Delepre = activity?.let { DeletePaymentPre(it, this) }
    }

    override fun addResult(objects: ApiResult<Objects>) {
        finishs()
    }

    // Shared by the click handler and the autoDeleteAdvertise callback, which reads it after the
    // first response arrives.
    var map = HashMap<String, String>()


    override fun autoDeleteAdvertise(objects: ApiResult<String>) {
        //修改
        Delepre?.updatePayment(map)
    }

    override fun updatePayment(objects: ApiResult<String>) {
        val msg = objects.msg
        // The screen closes only when the server returns a message; a null msg leaves it open.
        if (msg != null) {
            Toast(msg)
            finish()
        }
    }

    override fun deletePayment(objects: ApiResult<String>) {
    }
}

/*
 * Lists the user's collection accounts and lets them add, edit or delete one. Data is reloaded on
 * every onResume and on pull-to-refresh; PayAccountPre answers in onPaymentResult, which replaces
 * the whole list. A delete runs in two steps that share Deletemap. A row's "SC" click stores that
 * account's fid. The trade-password dialog then adds the MD5 of the entered password and sends the
 * map through DeletePaymentPre. deletePayment shows the returned message and reloads. The submit
 * button opens a bottom sheet that starts the bank, WeChat or Alipay add screen.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.text.InputType
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.PayAccountAdapter
import com.valsaza.moudlemy.activity.net.cos.DeletePaymentCos
import com.valsaza.moudlemy.activity.net.cos.PayAccountCos
import com.valsaza.moudlemy.activity.net.pre.DeletePaymentPre
import com.valsaza.moudlemy.activity.net.pre.PayAccountPre
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.PaymentListBean
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_pay_account.*

import java.util.ArrayList

import org.jetbrains.anko.startActivity

@Route(path = "/MyCenter/pay_account")
class PayAccountActivity : BaseActivity() ,PayAccountCos.View,DeletePaymentCos.View{
    /**
     * A null data field leaves the current list untouched.
     */
    override fun onPaymentResult(objects: ApiResult<List<PaymentListBean>>) {
        var da = objects.data
        if(da!=null)
        adapter?.setNewData(da)
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_pay_account
    }

    override fun updatePayment(objects: ApiResult<String>) {
    }

    override fun autoDeleteAdvertise(objects: ApiResult<String>) {
    }

    var pre :com.valsaza.moudlemy.activity.net.pre.PayAccountPre? =  null
    var Deletepre:DeletePaymentPre? = null
    var adapter: PayAccountAdapter? = null
    var userInfo: LoginBeans? = null
    /**
     * Reloads whenever the screen returns, so accounts added or edited in the Add screens appear
     * on return. getData does nothing until initData has set userInfo.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun Refreshs() {
        getData()
    }

    override fun LoadMores() {
    }

    override fun initView() {
        initRefreshLayout(srl)
        // The account list is a single page, so load-more stays off and LoadMores is empty.
        srl.setEnableLoadMore(false)
        collapsing_topbar_layout.setTitle("收款账户")
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui,R.id.main_container).setOnClickListener{finishs()}
        rv_list.layoutManager = LinearLayoutManager(this)
        var list = ArrayList<PaymentListBean>()
        // Starts with an empty list so the RecyclerView has an adapter before the first response.
        adapter = PayAccountAdapter(list)
        rv_list.adapter = adapter
    }

    override fun initData() {
        btn_sumbit.setOnClickListener(this)
        pre = activity?.let {
            PayAccountPre(it,this)
        }
        // Built directly from this, unlike pre, which is only created when activity is non-null.
        Deletepre = DeletePaymentPre(this,this)
        userInfo = UserInfoManger.getInstance().getUserInfo()
        adapter?.setOnRecyclerViewItemChildClickListener(object : PayAccountAdapter.ChildItemChildClickListener{
            override fun onItemChildClick(flag: String, position: Int, item: PaymentListBean) {
                when(flag){
                    // delete the account after asking for the trade password
                    "SC" ->{
                        // The fid waits in the shared map until the password dialog is confirmed.
                        // Each delete overwrites both fid and tradepass, so no stale values carry
                        // over.
                        Deletemap.put("fid" ,item.fid.toString())
                        activity?.let {
                            showPsdDialog(this@PayAccountActivity, "输入交易密码","在此输入您的交易密码", "SC")
                        }
                    }
                    // edit the account in the screen matching its payment type
                    "BJ" ->{
                        // Chooses the edit screen by fpayid and passes the row item as "Bean": 0
                        // opens AddBankActivity, 1 AddWxActivity and 2 AddZfbActivity. Any other
                        // value opens nothing.
                        if(item.fpayid == 0)
                        startActivity<AddBankActivity>("Bean" to item)
                        else if(item.fpayid == 1){
                            startActivity<AddWxActivity>("Bean" to item)
                        }
                        else if(item.fpayid == 2)
                            startActivity<AddZfbActivity>("Bean" to item)
                    }
                }
            }

        })
    }

    /**
     * A query is sent only when both the stored login info and its userinfo are non-null;
     * otherwise no request is made.
     */
    fun getData(){
        var map = hashMapOf<String,String>()
        userInfo?.let {
            it.userinfo?.let {
                map.put("fuid", it.fid.toString() )
                pre?.queryPayment(hashMapOf())
            }
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.btn_sumbit ->{
                // Each sheet item is identified by comparing its tag with the item's text. Only
                // the bank choice passes an explicit "Bean" extra, and it is null.
                QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .addItem("绑定银行卡")
                    .addItem("绑定微信")
                    .addItem("绑定支付宝")
                    .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                        if(tag.equals("绑定银行卡")) {
                            startActivity<AddBankActivity>("Bean" to null)
                            dialog.dismiss()
                        }
                        if(tag.equals("绑定微信")) {
                            startActivity<AddWxActivity>()
                            dialog.dismiss()
                        }
                        if(tag.equals("绑定支付宝")) {
                            startActivity<AddZfbActivity>()
                            dialog.dismiss()
                        }

                    }
                    .build()
                    .show()


            }
        }
    }

    /**
     * The reload runs inside the let, so a response with a null msg neither shows a toast nor
     * refreshes the list.
     */
    override fun deletePayment(objects: ApiResult<String>) {
        objects.msg?.let { Toast(it)
        getData()}
    }
    var Deletemap  = hashMapOf<String, String>()
    fun  showPsdDialog(activity: Activity, title: String, msg: String,flag:String) {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle(title)
            .setPlaceholder(msg)
            .setInputType(
                InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            )
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction(
                "确定",
                object : QMUIDialogAction.ActionListener{
                    override fun onClick(dialog: QMUIDialog?, index: Int) {
                        var text = builder.editText.text
                        // Empty input keeps the dialog open and shows a toast. Non-empty input is
                        // stored only as its MD5 hash under "tradepass", next to the fid set by
                        // the row click.
                        if(text!=null&&text.length>0){
                            Deletemap.put("tradepass", MD5Util.stringToMD5(text.toString()))
                            Deletepre!!.deletePayment(Deletemap)
                            // The dialog closes as soon as the request is sent, before the result
                            // arrives; deletePayment handles the response.
                            dialog?.dismiss()
                        }else{
                            ToastUtils.showShort("请输入密码")
                        }
                    }
                }

            )
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }


}

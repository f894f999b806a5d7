/*
 * Shows the user's holding records in a pull-to-refresh list and lets them act on a row through
 * one shared pay dialog. initView builds the dialog, the SMS presenter and the countdown, requests
 * the records and attaches the adapter with an empty view. initData hooks row child clicks, which
 * set isShuHui, store the row's "time" in shuhuimap, show or hide the count section and open the
 * dialog. The dialog's confirm button fills shuhuimap and calls either redeem or reNew on the
 * current presenter. Each success callback shows a toast, closes and clears the dialog and reloads
 * the list.
 */
package com.valsaza.moudlehome.becoindividend

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoindividend.adapter.DividendAdapter
import com.valsaza.moudlehome.net.cos.DividendCos
import com.valsaza.moudlehome.net.cos.HomeSendCodeCos
import com.valsaza.moudlehome.net.pre.DividendPre
import com.valsaza.moudlehome.net.pre.HomeSendCodePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_dividend.*
import org.jetbrains.anko.startActivity

@Route(path = "/homeCenter/Dividend")
class DividendActivity : BaseActivity(), HomeSendCodeCos.View, DividendCos.View {

    /**
     * Replaced by a new instance on every refresh(); the dialog's confirm button calls whichever
     * instance is current at that moment.
     */
    var pre: DividendPre? = null
    var send_pre: HomeSendCodePre? = null

    var popDialog: PopDialog? = null
    var mLayerView: PopLayerView? = null

    /**
     * Set by the last row action and read by the confirm button to choose between redeem (with a
     * count) and reNew.
     */
    var isShuHui :Boolean = false
    //是否是赎回
    var time: TimerCount? = null

    var adapter: DividendAdapter? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_dividend
    }

    /**
     * Reused for every submission; entries are overwritten per submission, and the map is never
     * cleared.
     */
    var shuhuimap: HashMap<String, String> = HashMap()

    override fun initView() {
        refreshslayout.setEnableLoadMore(false)
        initRefreshLayout(refreshslayout)
        qmui_bar.setTitle("币谷分红池")
        qmui_bar.addRightImageButton(R.mipmap.icon_divident_jl, R.id.empty_view_button).setOnClickListener {
            startActivity<DividendHistroyActivity>()
        }
        qmui_bar.addLeftImageButton(R.mipmap.ic_back_common, R.id.empty_view_detail).setOnClickListener {
            finish()
        }
        //初始化弹框
        initPayDialog()
        send_pre = HomeSendCodePre(this, this)
        // The countdown is bound to the dialog's tv_sms view, so initPayDialog must run before
        // this line.
        time = TimerCount(popDialog?.findViewById<TextView>(R.id.tv_sms))
        refresh()
        val empty = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            rv_list.parent as ViewGroup,
            false
        )
        // With no holding yet, the empty list leads to the subscription details, as a row's "XQ" does.
        (empty as TextView).setText(R.string.shop_dividend_subscribe)
        empty.setOnClickListener { startActivity<AiccDetailsActivity>() }
        rv_list.layoutManager = LinearLayoutManager(activity)
        // Starts with no data; getMyStockRecordSuc fills it after the request made by refresh()
        // above.
        adapter = DividendAdapter(null)
        adapter!!.setEmptyView(empty)
        rv_list.adapter = adapter

    }
    //刷新
    private fun refresh(){
        pre = DividendPre(this, this)
        // Sends an empty parameter map; the result arrives in getMyStockRecordSuc.
        pre!!.getMyStockRecord(HashMap())
    }

    //初始化弹框
    private fun initPayDialog() {
        mLayerView = PopLayerView(activity, R.layout.pay_dialog)
        // The cast assumes PopLayerView hands back a PopDialog; any other type throws here.
        popDialog = mLayerView!!.getiPop() as PopDialog
        popDialog?.findViewById<TextView>(R.id.tv_cancle)?.let {
            it.setOnClickListener {
               popDialog?.dismiss()
            }
        }

        popDialog?.findViewById<Button>(R.id.btn_sure)?.let {
            it.setOnClickListener {
                // Because of the safe calls, a missing field yields the string "null" rather than
                // throwing.
                val count = popDialog?.findViewById<EditText>(R.id.et_fen)?.text.toString()
                val psd = popDialog?.findViewById<EditText>(R.id.et_psd)?.text.toString()
                val coud = popDialog?.findViewById<EditText>(R.id.et_code)?.text.toString()

                shuhuimap["validateCode"] = coud
                // Only the password is hashed before it is sent; the code and the count are sent
                // as typed.
                shuhuimap["payWord"] = MD5Util.stringToMD5(psd)
                if (isShuHui){
                    shuhuimap["count"] = count
                    pre!!.redeem(shuhuimap)
                }else{
                    pre!!.reNew(shuhuimap)
                }

            }
        }

        popDialog?.findViewById<TextView>(R.id.tv_sms)?.let {
            it.setOnClickListener {
                val maps = HashMap<String, String>()
                // Fixed request values, sent unchanged on every tap.
                maps["msgtype"] = "1"
                maps["type"] = "101"
                send_pre?.sendValidateCode_noPhone(maps)
            }
        }

    }

    override fun initData() {

        adapter?.setOnRecyclerViewItemChildClickListener(object :
            DividendAdapter.ChildItemChildClickListener {
                override fun onItemChildClick(
                    flag: String,
                    position: Int,
                    item: getMyStockRecordBean
                ) {
                    // The flag strings come from DividendAdapter; a flag that matches no branch is
                    // ignored.
                    when (flag) {
                        "SH"-> {  //赎回
                            isShuHui = true
                            // Showing ll_shuhui lets the user enter the count that only the redeem
                            // branch sends.
                            popDialog!!.findViewById<View>(R.id.vv_view).visibility = View.VISIBLE
                            popDialog!!.findViewById<LinearLayout>(R.id.ll_shuhui).visibility = View.VISIBLE
                            // When item.time is null, the "time" entry keeps whatever value it
                            // already had.
                            item.time?.let { shuhuimap.put("time", it) }

                            // Clearing the fields on each open keeps earlier input out of the next
                            // submission.
                            popDialog!!.findViewById<EditText>(R.id.et_fen).setText("")
                            popDialog!!.findViewById<EditText>(R.id.et_psd).setText("")
                            popDialog!!.findViewById<EditText>(R.id.et_code).setText("")
                            popDialog!!.show()
                        }
                        "XC"->{  // 续仓
                            isShuHui = false
                            // Hiding the count section matches the confirm path, which sends no
                            // count for reNew.
                            popDialog!!.findViewById<View>(R.id.vv_view).visibility = View.GONE
                            popDialog!!.findViewById<LinearLayout>(R.id.ll_shuhui).visibility = View.GONE
                            item.time?.let { shuhuimap.put("time", it) }

                            popDialog!!.findViewById<EditText>(R.id.et_fen).setText("")
                            popDialog!!.findViewById<EditText>(R.id.et_psd).setText("")
                            popDialog!!.findViewById<EditText>(R.id.et_code).setText("")
                            popDialog!!.show()
                        }
                        "XQ"->    //详情
                            startActivity<AiccDetailsActivity>()
                    }

                }

            })
    }

    override fun stockSuc(objects: ApiResult<String>) {

    }

    override fun getStockSuc(objects: ApiResult<getStockBean>) {

    }

    override fun getStockListByTypeSuc(objects: ApiResults<getStockListByTypeBean>) {

    }

    var pageNum: Int = 1

    override fun LoadMores() {
        super.LoadMores()
        // The page number rises by one before the same request is sent again.
        pageNum = pageNum.plus(1)
        refresh()
    }

    override fun Refreshs() {
        super.Refreshs()
        // Resetting to 1 makes getMyStockRecordSuc replace the list rather than append to it.
        pageNum = 1
        refresh()
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        // The countdown starts only after the server reports that the code was sent.
        time!!.start()
    }

    override fun getMyStockRecordSuc(objects: ApiResults<getMyStockRecordBean>) {
        var datas = objects.data
        // Example: with pageNum 2 and null data, load-more ends with no more data and nothing
        // changes. With pageNum 1 and null data, setNewData(null) replaces the list.
        if (datas == null && pageNum != 1) {
            refreshslayout.finishLoadMoreWithNoMoreData()
            return
        }
        if (pageNum == 1) {
            adapter!!.setNewData(datas)
        } else {
            // On later pages, non-null results are appended after the existing rows.
            datas?.let { adapter!!.addData(it) }
        }
    }



    override fun getConfigSuc(objects: ApiResult<getConfigBena>) {
        TODO("not implemented")
    }

    override fun reNewSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        // Dismissing first and then clearing the fields leaves the dialog empty for its next
        // opening.
        popDialog!!.dismiss()
        popDialog!!.findViewById<EditText>(R.id.et_fen).setText("")
        popDialog!!.findViewById<EditText>(R.id.et_psd).setText("")
        popDialog!!.findViewById<EditText>(R.id.et_code).setText("")
        // Reloads the records so the renewed holding appears in the list.
        refresh()
    }

    override fun redeemSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        popDialog!!.dismiss()
        popDialog!!.findViewById<EditText>(R.id.et_fen).setText("")
        popDialog!!.findViewById<EditText>(R.id.et_psd).setText("")
        popDialog!!.findViewById<EditText>(R.id.et_code).setText("")
        // Reloads the records so the redeemed holding appears in the list.
        refresh()
    }


}

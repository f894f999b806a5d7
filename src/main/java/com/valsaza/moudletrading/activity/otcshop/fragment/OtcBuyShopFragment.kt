/*
 * Shows one page at a time of OTC advertise orders, filtered by the category and status from the
 * fragment arguments, and lets the user take an order down after entering a trade password.
 * initView must run first: it builds the OtcShopPre presenter, asks for page 1, attaches the
 * adapter and prepares the password dialog. Results come back through the OtcShopCos.View
 * callbacks, where pageNum decides whether the list is replaced or extended. Taps on list items
 * and the dialog share the maps field: a tap stores the order id, and confirming adds the hashed
 * password before the put-off request is sent.
 */
package com.valsaza.moudletrading.activity.otcshop.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.otcshop.ReleaseDetailActivity
import com.valsaza.moudletrading.activity.otcshop.ReleaseOtcActivity
import com.valsaza.moudletrading.adapter.OtcBuyShopAdapter
import com.valsaza.moudletrading.net.cos.OtcShopCos
import com.valsaza.moudletrading.net.pre.OtcShopPre
import com.valsaza.moudletrading.view.WrappedLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderStatusBean
import com.gardatra.core.net.rxEasyHttp.model.AiccOtcModel
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class OtcBuyShopFragment : BaseFragment(),OtcShopCos.View {

    /**
     * page number sent as pageNumber, and while it is 1 the next result replaces the list rather
     * than appending to it
     */
    var pageNum = 1
    var category :String? ="1"
    var status:String? ="0"

    var popDialog: PopDialog? = null
    var mLayerView : PopLayerView? = null
    var pre : OtcShopPre? = null
    var  adapter : OtcBuyShopAdapter? = null

    /**
     * the fid and tradePassword keys are overwritten on every use, so a put-off request always
     * carries the most recently tapped order
     */
    val maps = HashMap<String, String>()

    override fun setView(): Int {
        // the guard is needed because EventBus throws if the same subscriber is registered twice
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.otv_buy_shop_fragment
    }

    override fun initView() {
        // the fragment must be created with an arguments bundle, or the !! throws here
        category = arguments!!.getString("category")
        status = arguments!!.getString("status")

        val mSmartRefreshLayout = inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout_zx)
        initRefreshLayout(mSmartRefreshLayout)
        // stays null when no activity is attached, and then every later pre?. call, including
        // loading and put-off, silently does nothing
        pre = activity?.let { OtcShopPre(it, this) }
        refreshs()

        inflate.findViewById<RecyclerView>(R.id.rv_list)
            .layoutManager = activity?.let { WrappedLinearLayoutManager(it) }
        // inflated against the list's parent with attachToRoot false, so it gets layout params
        // from the parent but is shown by the adapter
        val view = LayoutInflater.from(activity)
            .inflate(
                R.layout.layout_empty_list,
                inflate.findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup, false
            )
        adapter = OtcBuyShopAdapter(null)
        adapter!!.emptyView = view

        inflate.findViewById<RecyclerView>(R.id.rv_list)
            .adapter = adapter

        initPayDialog()
    }

    private fun initPayDialog() {
        mLayerView = PopLayerView(activity, R.layout.aicc_buy_pay_dialog)
        popDialog = mLayerView!!.getiPop() as PopDialog
        //取消
        popDialog!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            popDialog?.dismiss()
        }
        //确定
        popDialog!!.findViewById<Button>(R.id.btn_sure).setOnClickListener {
            var psd= popDialog!!.findViewById<EditText>(R.id.et_psd).text.toString()
            // an empty password only shows a prompt and leaves the dialog open
            if (psd.isEmpty()) {
                Toast("请输入支付密码")
            }else{
                // only the MD5 hash of the password is sent, never the typed text
                maps["tradePassword"] = MD5Util.stringToMD5(psd)
                pre?.advertisePutOffOrder(maps)
            }
        }
    }

    override fun initData() {
        adapter?.setOnRecyclerViewItemChildClickListener(object : OtcBuyShopAdapter.ChildItemChildClickListener{
            override fun onItemChildClick(flag: String, position: Int, item: advertiseAllOrderBean.jsonArrays) {
                when(flag){
                    "XQ"->{
                        context?.startActivity<ReleaseDetailActivity>("fid" to item.id.toString())
                    }
                    "XJ"->{
                        maps["fid"] = item.id.toString()
                        popDialog?.let {
                            var psd= it.findViewById<EditText>(R.id.et_psd)
                            // clears the previous entry so an old password is not submitted for a
                            // different order
                            psd?.setText("")
                        }
                        popDialog?.show()
                    }
                }
            }

        })


        // passing this sends the tap to onClick below
        inflate.findViewById<Button>(R.id.btn_pay).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.btn_pay->{
                context?.startActivity<ReleaseOtcActivity>("status" to "0")
            }
        }
    }

    private fun refreshs() {
        val map = HashMap<String, String>()
        map.put("pageNumber",pageNum.toString())
        // page size is fixed at 10, so load-more steps through the list ten orders at a time
        map.put("pageSize","10")
        map.put("type",category.toString())
        map.put("status",status.toString())
        pre?.advertiseAllOrder(map)
    }

    override fun LoadMores() {
        super.LoadMores()
        // incremented before the request, e.g. with page 1 shown a load-more asks for page 2 and
        // its success appends
        pageNum++
        refreshs()
    }

    override fun Refreshs() {
        super.Refreshs()
        pageNum = 1
        refreshs()
    }

    override fun advertiseAllOrderSuc(objects: ApiResult<advertiseAllOrderBean>) {
        objects.data?.let {
            // a null or empty page stops further load-more, which holds until the refresh layout
            // is reset
            if (it.jsonArray?.size == 0 || it.jsonArray == null) {
                inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout_zx).finishLoadMoreWithNoMoreData()
            }

            if (pageNum == 1) {
                adapter?.setNewData(it.jsonArray)
            } else {
                it.jsonArray?.let { list -> adapter?.addData(list) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent(model: AiccOtcModel) {
        // each side follows the tabs of its own side only
        if (model.type != category) return
        // only the status changes, and the category from the arguments stays as it was
        status = model.status
        // a new filter starts again from the first page
        pageNum = 1
        refreshs()
    }

    override fun advertisePutOffOrderSuc(objects: ApiResult<String>) {
        popDialog?.dismiss()
        // the dialog is closed either way, but the toast and the reload from page 1 happen only
        // when a message is returned
        objects.msg?.let {
            Toast(it)
            pageNum = 1
            refreshs()
        }
    }

    /**
     * status results are received but not used by this fragment
     */
    override fun advertiseOrderStatusSuc(objects: ApiResults<advertiseOrderStatusBean>) {

    }
}

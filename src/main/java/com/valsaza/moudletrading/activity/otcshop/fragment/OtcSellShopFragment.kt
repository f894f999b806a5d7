/*
 * Shows the user's OTC advertisements for one category and status in a paged list, and lets them
 * open an ad's details or take it off after entering a trade password. initView reads the
 * arguments, creates the OtcShopPre, requests page 1, and builds the list and the password dialog;
 * initData then wires the clicks. Answers come back through the OtcShopCos.View callbacks, where
 * pageNum decides whether a page replaces or extends the list. The "XJ" click and the dialog's
 * confirm button share the maps field, so the fid must be stored before the password is sent.
 */
package com.valsaza.moudletrading.activity.otcshop.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
import org.jetbrains.anko.internals.AnkoInternals

class OtcSellShopFragment : BaseFragment(), OtcShopCos.View {


    /**
     * Sent as the "type" query value and compared with AiccOtcModel.type, so only events for this
     * fragment's own side are handled.
     */
    var category: String? = "0"
    var status: String? = "0"
    /**
     * The page number is 1-based; a value of 1 means the next result replaces the list instead of
     * being appended.
     */
    var pageNum = 1
    // Parameters for taking an advertisement off: "fid" and "tradePassword"
    val maps: HashMap<String, String> by lazy {
        HashMap<String, String>()
    }
    var pre: OtcShopPre? = null
    var adapter: OtcBuyShopAdapter? = null
    var mLayerView: PopLayerView? = null
    var popDialog: PopDialog? = null


    override fun setView(): Int {
        // The isRegistered check is there because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return com.valsaza.moudletrading.R.layout.otv_buy_shop_fragment
    }

    override fun initView() {
        // Arguments are required here; if a key is missing, the field becomes null and refreshs
        // sends the text "null".
        category = arguments!!.getString("category")
        status = arguments!!.getString("status")
        initRefreshLayout(inflate.findViewById<SmartRefreshLayout>(com.valsaza.moudletrading.R.id.refreshlayout_zx))
        pre = activity?.let { OtcShopPre(it, this) }
        // This call comes after pre is assigned because refreshs sends nothing while pre is null.
        refreshs()
        inflate.findViewById<RecyclerView>(com.valsaza.moudletrading.R.id.rv_list).layoutManager = activity?.let {
            WrappedLinearLayoutManager(it)
        }
        // Inflating against the RecyclerView's parent gives the empty view proper layout params
        // without attaching it.
        val emptyView = LayoutInflater.from(activity).inflate(com.valsaza.moudletrading.R.layout.layout_empty_list, inflate.findViewById<RecyclerView>(com.valsaza.moudletrading.R.id.rv_list).parent as ViewGroup, false)
        adapter = OtcBuyShopAdapter(null)
        adapter!!.setEmptyView(emptyView)
        inflate.findViewById<RecyclerView>(com.valsaza.moudletrading.R.id.rv_list).adapter = adapter
        initPayDialog()
    }


    private fun initPayDialog() {
        mLayerView = PopLayerView(activity, com.valsaza.moudletrading.R.layout.aicc_buy_pay_dialog)
        // This cast assumes PopLayerView built a PopDialog; any other type throws
        // ClassCastException.
        popDialog = mLayerView!!.iPop as PopDialog
        popDialog!!.findViewById<TextView>(com.valsaza.moudletrading.R.id.tv_cancle).setOnClickListener {
            popDialog?.dismiss()
        }
        popDialog!!.findViewById<Button>(com.valsaza.moudletrading.R.id.btn_sure).setOnClickListener {
            val psd = popDialog!!.findViewById<EditText>(com.valsaza.moudletrading.R.id.et_psd).text.toString()
            if (psd.isEmpty()) {
                Toast("请输入支付密码")
                return@setOnClickListener
            }
            // Only the MD5 hash of the password is sent, next to the "fid" that was stored when
            // the dialog opened.
            maps["tradePassword"] = MD5Util.stringToMD5(psd)
            // The answer arrives in advertisePutOffOrderSuc, which closes the dialog.
            pre?.advertisePutOffOrder(maps)

        }
    }

    override fun initData() {
        adapter?.let {
            it.setOnRecyclerViewItemChildClickListener(object : OtcBuyShopAdapter.ChildItemChildClickListener {
                override fun onItemChildClick(flag: String, position: Int, item: advertiseAllOrderBean.jsonArrays) {
                    // The adapter reports "XJ" to take an ad off and "XQ" to view its details; any
                    // other flag is ignored.
                    when (flag) {
                        "XJ" -> {
                            // The confirm button reads this "fid" later, so it always acts on the
                            // ad that was tapped last.
                            maps["fid"] = item.id.toString()
                            // The field is cleared so a password typed for an earlier ad is not
                            // reused.
                            popDialog?.findViewById<EditText>(com.valsaza.moudletrading.R.id.et_psd)?.setText("")
                            popDialog?.show()
                        }

                        "XQ" -> {
                            context?.let { ctx ->
                                AnkoInternals.internalStartActivity(ctx, ReleaseDetailActivity::class.java, arrayOf("fid" to item.id.toString()))
                            }
                        }
                        else -> {

                        }
                    }

                }

            })
        }


        inflate.findViewById<Button>(com.valsaza.moudletrading.R.id.btn_pay).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.valsaza.moudletrading.R.id.btn_pay -> {
                context?.let {
                    AnkoInternals.internalStartActivity(it, ReleaseOtcActivity::class.java, arrayOf("status" to "1"))
                }
            }
            else -> {

            }
        }

    }

    private fun refreshs() {
        val map = HashMap<String, String>()
        // The page is sent as text; for example, after two load-mores from a refresh, pageNumber
        // is "3", with 10 items per page.
        map["pageNumber"] = pageNum.toString()
        map["pageSize"] = "10"
        map["type"] = category.toString()
        map["status"] = status.toString()
        pre?.advertiseAllOrder(map)

    }

    override fun LoadMores() {
        super.LoadMores()
        pageNum++
        refreshs()
    }


    override fun Refreshs() {
        super.Refreshs()
        pageNum = 1
        refreshs()
    }


    /**
     * This runs on the main thread because it touches the list through the presenter's result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent(model: AiccOtcModel) {
        // each side follows the tabs of its own side only
        if (model.type != category) return
        status = model.status
        // Going back to page 1 makes the new status's results replace the old list.
        pageNum = 1
        refreshs()
    }


    override fun advertiseAllOrderSuc(objects: ApiResult<advertiseAllOrderBean>) {
        objects.data?.run {
            // An empty or missing page stops further load-more attempts.
            if (jsonArray?.size == 0 || jsonArray == null) {
                inflate.findViewById<SmartRefreshLayout>(com.valsaza.moudletrading.R.id.refreshlayout_zx).finishLoadMoreWithNoMoreData()
            }
            // On page 1 the list is replaced; on later pages the items are appended.
            if (pageNum == 1) {
                adapter?.setNewData(jsonArray)
            } else {
                jsonArray?.let {
                    adapter?.addData(it)
                }
            }

        }
    }

    override fun advertisePutOffOrderSuc(objects: ApiResult<String>) {
        popDialog?.dismiss()
        // The list is reloaded from page 1 only when the server returns a message.
        objects.msg?.let {
            Toast(it)
            pageNum = 1
            refreshs()
        }
    }

    override fun advertiseOrderStatusSuc(objects: ApiResults<advertiseOrderStatusBean>) {

    }


}

/*
 * Shows a paged list of shop orders, filtered by a status label passed in the fragment arguments,
 * and loads each page through ShopOrderListPre, whose results come back through the
 * ShopOrderListCos.View callbacks. initView maps the label to a numeric status, builds the list
 * and wires the item buttons, while initData creates the presenter and loads the first page.
 * Pull-to-refresh, a confirmed receipt and a "refreshShopOrder" bus message all reset to page 1,
 * and load-more moves to the next page. loadOrders dereferences pre with !!, so it must not run
 * before initData has created the presenter.
 */
package com.valsaza.moudleaicc.fragment

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.ShopOrderDetailActivity
import com.valsaza.moudleaicc.adapter.ShopOrderAdapter
import com.valsaza.moudleaicc.net.cos.ShopOrderListCos
import com.valsaza.moudleaicc.net.pre.ShopOrderListPre
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderListBean
import com.zhouyou.http.model.ApiResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ShopOrderListFragment : BaseFragment(), ShopOrderListCos.View {

    var adapter: ShopOrderAdapter? = null
    var pre: ShopOrderListPre? = null

    var queryType: String? = null // 筛选的订单状态
    /**
     * Empty means no status filter; a label that matches none of the known ones also leaves it
     * empty, so all orders are requested.
     */
    var queryTypeStr: String? = "" // 筛选的订单状态转为数字
    /**
     * Page numbers start at 1, and page 1 is the signal in getOrderListSuc to replace rather than
     * append.
     */
    var page: Int = 1

    /**
     * Reloads from the first page so the confirmed order shows its new status.
     */
    override fun sureReceiveOrderSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        page = 1
        loadOrders()
    }

    override fun getOrderListSuc(objects: ApiResult<List<ShopOrderListBean>>) {
        // The first page replaces the whole list, while later pages are appended only when data is
        // non-null, so an empty later response leaves the list unchanged.
        if (page == 1) {
            adapter!!.setNewData(objects.data)
        } else if(objects.data!=null){
            adapter!!.addData(objects.data!!)
        }
    }

    override fun setView(): Int {
        return R.layout.fragment_shop_order_list
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Throws if the fragment was created without an arguments bundle.
        queryType = arguments!!.getString("queryType")

        // "" "全部"  "0" "待付款"  "1" "待发货" "2"  "已发货" "3"  "已完成"
        if (queryType.equals("全部")) {
            queryTypeStr = ""
        } else if (queryType.equals("待付款")) {
            queryTypeStr = "0"
        } else if (queryType.equals("待发货")) {
            queryTypeStr = "1"
        } else if (queryType.equals("已发货")) {
            queryTypeStr = "2"
        } else if (queryType.equals("已完成")) {
            queryTypeStr = "3"
        }

        initRefreshLayout(inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout))
        // 获取一个空数据占位
        val empty_view = LayoutInflater.from(activity).inflate(
            com.valsaza.moudletrading.R.layout.layout_empty_list,
            (inflate.findViewById(R.id.rv_shop_order) as RecyclerView).parent as ViewGroup,
            false
        )
        (inflate.findViewById(R.id.rv_shop_order) as RecyclerView).layoutManager =
            LinearLayoutManager(mContext)
        // Starts empty; rows arrive only through getOrderListSuc.
        adapter = ShopOrderAdapter(null)
        // 设置空view
        adapter!!.setEmptyView(empty_view)
        // 设置adapter给recycleview
        (inflate.findViewById(R.id.rv_shop_order) as RecyclerView).adapter = adapter

        // 设置每个子项的点击
        adapter!!.setShopOrderItemClick(object : ShopOrderAdapter.ShopOrderItemClick {
            override fun onOperateClickListener(v: View, item: ShopOrderListBean, position: Int) {
                // Only statuses "0" and "2" react to the operate button; any other status does
                // nothing.
                if (item.logisticsStatus == "0") {
                    // 待付款 按钮 视为 去支付，跳转到详情支付
                    activity!!.startActivity<ShopOrderDetailActivity>("orderType" to item.logisticsStatus, "orderNumber" to item.orderNumber)
                } else if (item.logisticsStatus == "2") {
                    // 发货中 按钮 视为 确认收货
                    confirmGoods(item.orderNumber.toString())
                }
            }

            override fun onOrderClickListener(v: View, item: ShopOrderListBean, position: Int) {
                // 跳转到商品订单详情查看
                activity!!.startActivity<ShopOrderDetailActivity>("orderType" to item.logisticsStatus, "orderNumber" to item.orderNumber)
            }

        })
    }

    // 发货中的订单状态，显示 确认收货 ，点击后提示。
    private fun confirmGoods(orderNumber: String) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        QMUIDialog.MessageDialogBuilder(activity).setTitle("").setMessage("是否确认收货？").setCancelable(false)
            .addAction("取消", QMUIDialogAction.ActionListener { dialog, index ->
                dialog.dismiss()
            })
            .addAction("确定",
                object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        var map = HashMap<String, String>()
                        map["orderNumber"] = orderNumber

                        // The dialog closes right after the request is sent; the outcome arrives
                        // later in sureReceiveOrderSuc.
                        pre!!.sureReceiveOrder(map)
                        dialog.dismiss()
                    }
                })
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }


    override fun initData() {
        super.initData()

        // Stays null if the fragment has no activity at this point.
        pre = activity?.let {
            ShopOrderListPre(
                it,
                this
            )
        }

        loadOrders()
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadOrders()
    }

    override fun LoadMores() {
        super.LoadMores()
        // After the first page loads, this moves to page 2, which asks the server for rows 11 to
        // 20 at 10 per page.
        page = page + 1
        loadOrders()
    }

    // 加载订单列表
    private fun loadOrders() {
        // Example: with the "已发货" filter on page 3, the request sends page=3, rows=10 and
        // logisticsStatus=2.
        var orderMap = HashMap<String, String>()
        orderMap["page"] = page.toString()
        orderMap["rows"] = "10"

        if (!TextUtils.isEmpty(queryTypeStr)) {
            orderMap["logisticsStatus"] = queryTypeStr.toString()
        }

        pre!!.getOrderList(orderMap)
    }

    /**
     * Receives every String posted on the default bus on the main thread, but only
     * "refreshShopOrder" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getOrderRefresh(msg: String?) {
        // 如果是刷新订单列表信息，才能重新刷新接口
        if (msg == "refreshShopOrder") {
            Log.i("Tien","   refreshShopOrder")
            page = 1
            loadOrders()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("Tien","   unregister")
        // Pairs with the registration in initView, so a recreated view can register again without
        // EventBus rejecting a duplicate.
        EventBus.getDefault().unregister(this)
    }
}

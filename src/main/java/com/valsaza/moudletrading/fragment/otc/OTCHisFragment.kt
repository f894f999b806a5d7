/*
 * Shows a paged list of OTC orders, filtered by a status label from the fragment arguments and by
 * a buy/sell side, and opens a screen chosen by each order's side and status when a row is tapped.
 * initView turns the label into a numeric queryType, builds the list and creates the OrderPre
 * presenter. onResume, pull-to-refresh, load-more and setData each adjust the shared pageNumber or
 * types and then call refresh. refresh sends these values to the presenter through the reused map,
 * and its callback allOrderCurrentSuc replaces the list on page 1 or appends later pages.
 */
package com.valsaza.moudletrading.fragment.otc

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudleaicc.activity.otc.SellDetailActivity
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.otc.OrderFinishActivity
import com.valsaza.moudletrading.activity.otc.OtcAppealActivity
import com.valsaza.moudletrading.activity.otc.WaitBuyPayActivity
import com.valsaza.moudletrading.activity.otc.buy.BuyDetailActivity
import com.valsaza.moudletrading.activity.otc.buy.WaitSellPayActiity
import com.valsaza.moudletrading.adapter.OTCOrderAdapter
import com.valsaza.moudletrading.net.cos.OrderCos
import com.valsaza.moudletrading.net.pre.OrderPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.zhouyou.http.model.ApiResult

class OTCHisFragment : BaseFragment(), OrderCos.View {
    var queryType: String? = null //全部 等
    /**
     * Numeric code sent as queryType; the six labels checked in initView map to 1 through 6, and
     * any other label leaves it at 0.
     */
    var queryTypeInt: Int? = 0 //全部 等

    var types:String="0" //0购买 1出售
    /**
     * 1-based page index shared by every reload path; it is reset to 1 to replace the list and
     * incremented to append to it.
     */
    var pageNumber: Int = 1
    var adapter: OTCOrderAdapter? = null
    var pre: OrderPre? = null
    /**
     * One map is reused for every request; refresh rewrites all four keys each time, so no value
     * from an earlier call is left behind.
     */
    var map = HashMap<String, String>()

    override fun setView(): Int {
        return R.layout.fragment_otc_his
    }

    override fun initView() {
        // The fragment must be created with an arguments bundle; the string stored under queryType
        // picks the filter below.
        queryType = arguments!!.getString("queryType")
        if (queryType == "全部") {
            queryTypeInt = 1
        } else if (queryType == "待付款") {
            queryTypeInt = 2
        } else if (queryType == "已付款") {
            queryTypeInt = 3
        } else if (queryType == "已完成") {
            queryTypeInt = 4
        } else if (queryType == "已取消") {
            queryTypeInt = 5
        } else if (queryType == "申诉中") {
            queryTypeInt = 6
        }
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout))
        // pre stays null when the fragment has no host activity, and refresh then sends nothing.
        pre = activity?.let { OrderPre(it, this) }
        val inflater = LayoutInflater.from(activity)
        // The empty view is inflated against the list's parent only to get matching layout params;
        // attachToRoot false leaves the attaching to the adapter.
        val emptyLayout = inflater.inflate(
            R.layout.layout_empty_list,
            inflate.findViewById<RecyclerView>(R.id.recyclerView_his).parent as ViewGroup,
            false
        )
        inflate.findViewById<RecyclerView>(R.id.recyclerView_his).layoutManager =
            LinearLayoutManager(mContext)
        // The adapter starts with no rows; rows arrive only through allOrderCurrentSuc.
        adapter = OTCOrderAdapter(null)
        adapter!!.setEmptyView(emptyLayout)
        inflate.findViewById<RecyclerView>(R.id.recyclerView_his).adapter = adapter
        // The lambda's adapter parameter shadows the field, and the row at position i is read from
        // it. Rows are routed by ftype, where "0" is a buy order and any other value takes the
        // sell branch, then by fstatus "0" to "5". A status outside that range opens nothing.
        adapter!!.setOnItemClickListener { adapter, view, i ->
            var fid = (adapter.data[i] as allOrderCurrentBean.datas).fid
            var ftype = (adapter.data[i] as allOrderCurrentBean.datas).ftype
            var fstatus = (adapter.data[i] as allOrderCurrentBean.datas).fstatus
            if (ftype == "0") {
                //买单
                if(fstatus == "0"){
                    startActivity(
                        Intent(getActivity(), BuyDetailActivity::class.java)
                            .putExtra("fid", fid)
                    )
                } else if(fstatus=="1"){
                    startActivity(Intent(getActivity(), WaitSellPayActiity::class.java).putExtra("fid", fid))
                } else if (fstatus == "2") {
                    //已确认
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "BUY")
                            .putExtra("type", "SURE")
                    )
                } else if (fstatus == "3") {
                    //已取消
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "BUY")
                            .putExtra("type", "CANCLE")
                    )
                } else if (fstatus == "4") {
                    //申诉中
                    var intent =
                        Intent(getActivity(), OtcAppealActivity::class.java).putExtra("forderid", fid)
                            .putExtra(
                                "fphone",
                                UserInfoManger.getInstance().userInfo!!.userinfo!!.ftelephone.toString()
                            )
                    // The appeal screen gets state 1 when the current user raised the appeal
                    // (isAppealUser "1") and 0 otherwise. The phone extra above needs the
                    // logged-in user info to be loaded, or the !! throws.
                    if ((adapter.getData()
                            .get(i) as allOrderCurrentBean.datas).isAppealUser
                        == "1"
                    ) {
                        //发起人
                        intent.putExtra("state", 1)
                    } else {
                        intent.putExtra("state", 0)
                    }
                    startActivity(intent)
                } else if (fstatus == "5") {
                    //已完成
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "BUY")
                            .putExtra("type", "APPEAL")
                    )
                }
            } else {
                //卖单
                if(fstatus == "0"){
                    // Sell orders with status "0" open a detail screen from a different module
                    // than the buy side uses.
                    startActivity(
                        Intent(getActivity(), SellDetailActivity::class.java)
                            .putExtra("fid", fid)
                    )
                } else  if (fstatus == "1") {
                    //待买方付款
                    startActivity(
                        Intent(getActivity(), WaitBuyPayActivity::class.java).putExtra(
                            "fid",
                            fid
                        ).putExtra("flag", "PAID")
                    )
                } else if (fstatus == "2") {
                    //已确认
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "SELL")
                            .putExtra("type", "SURE")
                    )
                } else if (fstatus == "3") {
                    //已取消
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "SELL")
                            .putExtra("type", "CANCLE")
                    )
                } else if (fstatus == "4") {
                    //已申诉
                    var intent =
                        Intent(getActivity(), OtcAppealActivity::class.java).putExtra("forderid", fid)
                            .putExtra(
                                "fphone",
                                UserInfoManger.getInstance().userInfo!!.userinfo!!.ftelephone.toString()
                            )
                    // Same appeal handling as the buy branch, so both sides pass the same extras
                    // to OtcAppealActivity.
                    if ((adapter.getData()
                            .get(i) as allOrderCurrentBean.datas).isAppealUser == "1"
                    ) {
                        //发起人
                        intent.putExtra("state", 1)
                    } else {
                        intent.putExtra("state", 0)
                    }
                    startActivity(intent)
                } else if (fstatus == "5") {
                    //已完成
                    startActivity(
                        Intent(getActivity(), OrderFinishActivity::class.java)
                            .putExtra("fid", fid)
                            .putExtra("flag", "SELL")
                            .putExtra("type", "APPEAL")
                    )
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, starting again from page 1.
        pageNumber = 1
        refresh()
    }

    override fun LoadMores() {
        super.LoadMores()
        // The page advances before the request, so the first load-more asks for page 2 and its
        // rows are appended rather than replacing the list.
        pageNumber++
        refresh()
    }

    override fun Refreshs() {
        super.Refreshs()
        // Pull-to-refresh restarts from page 1, so the response replaces the whole list.
        pageNumber = 1
        refresh()
    }

    fun refresh() {
        // Example: queryTypeInt 3, types "1" and pageNumber 2 send queryType 3, pageNumber 2,
        // pageSize 10 and type 1.
        map["queryType"] = queryTypeInt.toString()
        map["pageNumber"] = pageNumber.toString()
        map["pageSize"] = "10"
        map["type"] = types
        pre?.allOrderCurrent(map)
    }

    override fun allOrderCurrentSuc(objects: ApiResult<allOrderCurrentBean>) {
        // A null response body leaves both the rows and the load-more state unchanged.
        if (objects.data != null) {
            // Load-more is off while the current page is the server's last, e.g. totalPages 3 and
            // pageNumber 3 stop further paging; a reload from page 1 turns it on again.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(pageNumber < objects.data!!.totalPages!!)
            // A null row list keeps the rows already shown, although load-more was updated on the
            // line above.
            if (objects.data!!.data != null) {
                // Page 1 replaces the rows, so a reload or a side switch drops the old orders;
                // later pages append to what is shown.
                if (pageNumber == 1) {
                    adapter!!.setNewData(objects.data!!.data)
                } else {
                    adapter!!.addData(objects.data!!.data!!)
                }
            }
        }
    }

    override fun allOrderHistorySuc(objects: ApiResult<allOrderCurrentBean>) {
    }

    fun setData(type:String?){
        // A null type is ignored. Otherwise the side switches and the list reloads from page 1,
        // e.g. setData("1") requests page 1 of sell orders.
        if(type!=null){
            types = type!!
            pageNumber = 1
            refresh()
        }
    }


}

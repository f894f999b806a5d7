/*
 * Shows a paged list of orders in one of two modes, current ("0") or history ("1"), which the two
 * tabs switch between. Every load goes through refresh(). It fills a shared query map with
 * pageNumber and a page size of 10, adds popup filter values in history mode, and asks the
 * presenter for the list. The success callbacks replace the adapter data on page 1, append it on
 * later pages, and turn load-more off once pageNumber reaches totalPages. Tapping a row opens the
 * detail screen with that row's fid.
 */
package com.valsaza.moudletrading.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.adapter.TradOrderAdapter
import com.valsaza.moudletrading.net.cos.OrderCos
import com.valsaza.moudletrading.net.pre.OrderPre
import com.valsaza.moudletrading.view.OrderCommissionPopWindow
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_trading_his.*

import org.jetbrains.anko.textColor

//历史委托
@Route(path = "/TraidngCenter/TradOrderHis")
class TradOrderHisActivity : BaseActivity(), OrderCos.View,
    OrderCommissionPopWindow.StatusInterface {
    /**
     * Created in initView; refresh() dereferences it with !!, so it must be set before any load.
     */
    var pre: OrderPre? = null
    var pageNumber: Int = 1
    var adapters: TradOrderAdapter? = null
    /**
     * Reused for every request, so keys from an earlier call stay unless removed or overwritten.
     */
    var map: HashMap<String, String> = HashMap()
    /**
     * "0" selects the current-order request and "1" the history request in refresh().
     */
    var status: String? = "0"
    //查询类型
    var faceStatus: String? = null

    //交易类型
    var facepayType: String? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_trading_his
    }

    override fun initView() {
        initRefreshLayout(refreshlayout_order)
        // Set before the refresh() below, which needs the presenter.
        pre = OrderPre(this, this)

        //默认全部
        refresh()

        val inflater = LayoutInflater.from(activity)
        var emptyView: View = inflater.inflate(R.layout.layout_empty_list, rv_histor.parent as ViewGroup, false)
        rv_histor.layoutManager = LinearLayoutManager(this)
        adapters = TradOrderAdapter(null)
        adapters!!.setEmptyView(emptyView)
        rv_histor.adapter = adapters

        // Registers this screen as the popup's listener, so filter choices come back through
        // statusSlected.
        window!!.setViews(vvss)
        window!!.setInterfaces(this)
    }



    override fun LoadMores() {
        super.LoadMores()
        // Advances to the next page, e.g. from 2 to 3, and the callback appends the rows instead
        // of replacing them.
        pageNumber = 1 + pageNumber
        refresh()
    }

    override fun Refreshs() {
        super.Refreshs()
        // Going back to page 1 makes the callback replace the list.
        pageNumber = 1
        refresh()
    }

    override fun initData() {
        tv_all.setOnClickListener(this)
        tv_his.setOnClickListener(this)
        iv_sx.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        // Rows without an fid do nothing when tapped.
        adapters!!.setOnItemClickListener { adapter, view, position ->
            val data = adapters!!.getData().get(position)
            val fid = data?.fid
            if (fid != null) {
                activity!!.startActivity(Intent(activity, AiccOrderDetailsActivity::class.java).putExtra("fid",fid))
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            R.id.tv_all -> {
                iv_sx.visibility = View.GONE
                tv_all.textSize = 18f
                tv_his.textSize = 14f
                tv_his.textColor = Color.parseColor("#FF999999")
                tv_all.setTypeface(null, Typeface.BOLD)
                tv_his.setTypeface(null, Typeface.NORMAL)
                status = "0"
                // A tab switch restarts at page 1, so the other mode's rows are replaced, not
                // appended to.
                pageNumber = 1
                refresh()
            }
            R.id.tv_his -> {
                iv_sx.visibility = View.VISIBLE
                tv_his.textSize = 18f
                tv_all.textSize = 14f

                tv_his.textColor = Color.parseColor("#FF333333")
                tv_his.setTypeface(null, Typeface.BOLD)
                tv_all.setTypeface(null, Typeface.NORMAL)
                status = "1"
                pageNumber = 1
                refresh()
            }
            R.id.iv_sx -> {
                showPoP(v)
            }
            R.id.iv_back -> {
                finishs()
            }
        }
    }

    /**
     * Current mode strips the history filter keys left in the shared map. History mode writes
     * queryType and type only when they are non-null, so earlier filters stay in the map until new
     * ones replace them.
     */
    fun refresh() {
        if (status == "0") {
            if (map != null) {
                map.remove("queryType")
                map.remove("type")
                map.put("pageNumber", pageNumber.toString())
                map.put("pageSize", "10")
                pre!!.allOrderCurrent(map)
            }
        } else {
            if (map != null) {
                if (faceStatus != null) {
                    map.put("queryType", faceStatus!!)
                }
                if (facepayType != null) {
                    map.put("type", facepayType!!)
                }
                map.put("pageNumber", pageNumber.toString())
                map.put("pageSize", "10")

                pre!!.allOrderHistory(map)
            }

        }
    }

    override fun allOrderCurrentSuc(objects: ApiResult<allOrderCurrentBean>) {
        val result = objects.data
        if (result != null) {
            // With totalPages 3, pages 1 and 2 leave load-more on and page 3 turns it off.
            if (pageNumber >= result.totalPages!!) {
                refreshlayout_order.setEnableLoadMore(false)
            } else {
                refreshlayout_order.setEnableLoadMore(true)
            }
            val data = result.data
            if (data != null) {
                // Page 1 means a fresh load from refresh, a tab switch or a filter change, so the
                // old rows are dropped.
                if (pageNumber == 1) {
                    adapters!!.setNewData(data)

                } else {
                    adapters!!.addData(data)
                }
            }
        }
    }

    /**
     * Built with the activity so that initView can wire it up before the user opens it.
     */
    var window: OrderCommissionPopWindow? = OrderCommissionPopWindow()
    private fun showPoP(v: View) {
        window!!.showAsDropDown(rl_roots)
        // vvss is shown together with the drop-down.
        vvss.visibility = View.VISIBLE

    }

    /**
     * Keeps the chosen filters for all later history loads and reloads from page 1.
     */
    override fun statusSlected(status: String, payType: String) {
        faceStatus = status
        facepayType = payType
        pageNumber = 1
        refresh()
    }

    /**
     * Same paging and replace-or-append handling as the current-order callback.
     */
    override fun allOrderHistorySuc(objects: ApiResult<allOrderCurrentBean>) {
        val result = objects.data
        if (result != null) {
            if (pageNumber >= result.totalPages!!) {
                refreshlayout_order.setEnableLoadMore(false)
            } else {
                refreshlayout_order.setEnableLoadMore(true)
            }
            val data = result.data
            if (data != null) {
                if (pageNumber == 1) {
                    adapters!!.setNewData(data)

                } else {
                    adapters!!.addData(data)
                }
            }
        }
    }


}

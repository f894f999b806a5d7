/*
 * Shows a paged list of records for the "type" string passed in the fragment's arguments, fetched
 * 10 rows per page through DividendPre and displayed by a DividendFraAdapter. Pull-to-refresh
 * resets pageNum to 1 and load-more raises it, and both call refresh(). The reply arrives in
 * getStockListByTypeSuc, which replaces the list on page 1 and appends on later pages. The other
 * view callbacks do nothing here.
 */
package com.valsaza.moudlehome.becoindividend.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoindividend.adapter.DividendFraAdapter
import com.valsaza.moudlehome.net.cos.DividendCos
import com.valsaza.moudlehome.net.pre.DividendPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.dividend_fragment.view.*

class RenewalFragment: BaseFragment(),DividendCos.View {



    // Recreated from the host activity on every refresh() call, and left null when the fragment
    // has no activity.
    var pre:DividendPre? = null
    override fun setView(): Int {
        return R.layout.dividend_fragment
    }

    var type:String? = null
    // One-based page number sent as "page", reset by Refreshs and incremented by LoadMores before
    // each fetch.
    var pageNum:Int = 1
    override fun initView() {
        // Requires an arguments bundle, because arguments!! throws without one; a missing "type"
        // key leaves type null so no request is ever sent.
        type = arguments!!.getString("type")

        initRefreshLayout(inflate.refreshlayout)
        refresh()

        // Inflated against the list's parent only for layout params and not attached, then handed
        // to the adapter as its empty-state view.
        val vieww = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, inflate.rv_list.parent as ViewGroup, false)
        inflate.rv_list.layoutManager = LinearLayoutManager(activity)
        adapter = DividendFraAdapter(null)
        adapter!!.setEmptyView(vieww)
        inflate.rv_list.adapter = adapter
    }


    var adapter: DividendFraAdapter? = null

    private fun refresh(){
        pre = activity?.let { DividendPre(it as Activity, this) }
        var map:HashMap<String,String> = HashMap()
        map.put("page",pageNum.toString())
        map.put("rows","10")
        // Without a type the request is skipped and the list stays as it was.
        type?.let {

            map.put("type",it)
            pre?.getStockListByType(map)
        }
    }

    override fun LoadMores() {
        pageNum ++
        refresh()
    }

    override fun Refreshs() {
        pageNum = 1
        refresh()
    }

    override fun getConfigSuc(objects: ApiResult<getConfigBena>) {
    }

    override fun getMyStockRecordSuc(objects: ApiResults<getMyStockRecordBean>) {
    }

    override fun getStockListByTypeSuc(objects: ApiResults<getStockListByTypeBean>) {
        var  data = objects.data
        if (data != null) {


            // An empty page after the first marks the end, so with page 3 returning [] load-more
            // is closed and the shown rows are kept; an empty page 1 falls through and clears the
            // list.
            if (data.isEmpty() && pageNum != 1) {
                inflate.refreshlayout.finishLoadMoreWithNoMoreData()
                return
            }

            if (pageNum == 1) {
                adapter!!.setNewData(data)
            } else {
                adapter!!.addData(data)
            }
        }
    }


    override fun reNewSuc(objects: ApiResult<String>) {
    }

    override fun getStockSuc(objects: ApiResult<getStockBean>) {
    }

    override fun redeemSuc(objects: ApiResult<String>) {
    }

    override fun stockSuc(objects: ApiResult<String>) {
    }
}

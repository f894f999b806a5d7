/*
 * Lists type-filtered stock records page by page, requesting them via
 * DividendPre.getStockListByType and binding them with DividendFraAdapter. Its logic matches
 * DividendRecordFragment, so which records appear depends on the type argument it receives.
 * pageNum ties the steps together: Refreshs sets it to 1, LoadMores raises it by one, refresh()
 * sends it, and getStockListByTypeSuc checks it to replace rows, append them or mark the end. The
 * remaining DividendCos.View callbacks are empty.
 */
package com.valsaza.moudlehome.becoindividend.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoindividend.adapter.DividendFraAdapter
import com.valsaza.moudlehome.net.cos.DividendCos
import com.valsaza.moudlehome.net.pre.DividendPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.zhouyou.http.model.ApiResult

class RedemptionRecordFragment : BaseFragment(), DividendCos.View {


    var pre: DividendPre? = null
    var adapter: DividendFraAdapter? = null
    var type: String? = null
    var pageNum = 1


    override fun setView(): Int {
        return R.layout.dividend_fragment

    }

    override fun initView() {
        // Read before refresh() because the request only goes out when type is non-null;
        // arguments!! throws when no bundle was supplied.
        type = arguments!!.getString("type")
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout))
        refresh()
        val inflater = LayoutInflater.from(activity)
        // Inflated with the RecyclerView's parent for layout params but not attached; setEmptyView
        // lets the adapter display it when there are no rows.
        val view = inflater.inflate(R.layout.layout_empty_list, inflate.findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup, false)
        inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        adapter = DividendFraAdapter(null)
        adapter!!.setEmptyView(view)
        inflate.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }


    private fun refresh() {

        // Recreated for each request; a null activity leaves pre null, so the call below is
        // skipped.
        pre = activity?.let { DividendPre(it, this) }

        var params = HashMap<String, String>()
        // page counts from 1, and each request asks for 10 rows.
        params["page"] = pageNum.toString()
        params["rows"] = "10"
        type?.let {
            params["type"] = it
            pre?.getStockListByType(params)
        }
    }


    override fun LoadMores() {
        pageNum++
        refresh()
    }

    override fun Refreshs() {
        pageNum = 1
        refresh()
    }

    override fun stockSuc(objects: ApiResult<String>) {

    }

    override fun reNewSuc(objects: ApiResult<String>) {

    }

    override fun redeemSuc(objects: ApiResult<String>) {


    }

    override fun getStockSuc(objects: ApiResult<getStockBean>) {


    }

    override fun getMyStockRecordSuc(objects: ApiResults<getMyStockRecordBean>) {

    }

    override fun getStockListByTypeSuc(objects: ApiResults<getStockListByTypeBean>) {
        var da = objects.data


        if (da != null) {
            // No rows on a later page means the end, so the refresh layout is told there is no
            // more data. An empty first page still reaches setNewData and empties the list, while
            // a null data field is ignored.
            if (da.isEmpty() && pageNum != 1) {
                inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishLoadMoreWithNoMoreData()


            } else {

                // For example, 10 rows on page 1 and then 3 on page 2 leave 13 rows shown; a
                // refresh replaces them all with the new page 1.
                if (pageNum == 1) {
                    adapter!!.setNewData(da)
                } else {
                    adapter!!.addData(da)
                }

            }


        }

    }

    override fun getConfigSuc(objects: ApiResult<getConfigBena>) {


    }

}

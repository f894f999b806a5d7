/*
 * Shows a paged list of share earnings, filtered by a query type taken from the fragment
 * arguments. initView builds the adapter and the presenter and reads queryType from the
 * "queryType" argument. loadEarnings sends the page, a fixed page size of 20 and that type to the
 * presenter. getEarningDataSuc replaces the list for page 1 and appends for later pages, so page
 * must be set before each request: Refreshs resets it to 1 and LoadMores increments it.
 */
package com.valsaza.moudlemy.activity.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.ShareEarnListAdapter
import com.valsaza.moudlemy.activity.net.cos.ShareEarningCos
import com.valsaza.moudlemy.activity.net.pre.ShareEarningPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.EarningTypeBean
import com.gardatra.core.net.rxEasyHttp.bean.ShareEarningBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class ShareEarningFragment : BaseFragment(), ShareEarningCos.View {

    var pre: ShareEarningPre? = null
    var page = 1
    var queryType = ""
    var adapter: ShareEarnListAdapter? = null

    override fun getEarningTypeSuc(objects: ApiResult<List<EarningTypeBean>>) {
    }

    /**
     * A null response body leaves the list unchanged. On later pages a null list is also skipped,
     * while on page 1 it is passed to setNewData as it is.
     */
    override fun getEarningDataSuc(objects: ApiResult<ShareEarningBean>) {
        if (objects.data != null) {
            if (page == 1) {
                adapter!!.setNewData(objects.data!!.list)
            } else {
                if (objects.data!!.list != null) {
                    adapter!!.addData(objects.data!!.list!!)
                }
            }

        }
    }

    override fun setView(): Int = R.layout.fragment_share_earnnig

    override fun initView() {
        super.initView()
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout))
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(
            R.layout.layout_empty_list,
            (inflate.findViewById(R.id.rv_shareEarning) as RecyclerView).parent as ViewGroup,
            false
        )
        (inflate.findViewById(R.id.rv_shareEarning) as RecyclerView).layoutManager =
            LinearLayoutManager(mContext)
        adapter = ShareEarnListAdapter(null)
        adapter!!.setEmptyView(view)
        (inflate.findViewById(R.id.rv_shareEarning) as RecyclerView).adapter = adapter
        if (arguments != null) {
            queryType = arguments!!.getString("queryType")!!
        }
        pre = activity?.let { ShareEarningPre(it, this) }
    }

    override fun initData() {
        super.initData()
        // The request is sent only if initView has already created pre; otherwise the safe call
        // sends nothing.
        loadEarnings()
    }

    private fun loadEarnings() {
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["rows"] = "20"
        map["ftype"] = queryType
        pre?.getEarningData(map)
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadEarnings()
    }

    override fun LoadMores() {
        super.LoadMores()
        // For example, after a refresh page is 1, so the first load-more requests page "2" with
        // rows "20", and those rows are appended.
        page++
        loadEarnings()
    }

}

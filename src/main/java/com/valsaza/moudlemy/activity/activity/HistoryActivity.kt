/*
 * Lists one coin's history records, always requested with datetype "4" and type "2", in pages that
 * load through a pull-to-refresh layout. A single shared map holds the request parameters and is
 * overwritten before each call to RecordPre. refresh() resets pageSize to 1, while LoadMores
 * increments it and resends. recordSuc then either replaces the adapter data on page 1 or appends
 * to it on later pages.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.CoinHistoryAdapter
import com.valsaza.moudlemy.activity.net.cos.RecordCos
import com.valsaza.moudlemy.activity.net.pre.RecordPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_history_coin.*

class HistoryActivity : BaseActivity(), RecordCos.View {
    // Reused for every request, so each key is set again before every send.
    var map: HashMap<String, String> = hashMapOf()
    var pre: RecordPre? = null
    var coinID: String? = null
    var adapters: CoinHistoryAdapter? = null
    // Despite its name, this holds the current page number and is sent as currentPage.
    var pageSize = 1
    override fun setContentViewId(): Int {
        return R.layout.activity_history_coin
    }

    override fun initView() {
        coinID = intent.getStringExtra("coinID")
        initRefreshLayout(refreshlayout)
        tv_title_common.text = "历史记录"
        rl_back_common.setOnClickListener {
            finishs()
        }
        pre = RecordPre(this, this)
        refresh()
    }

    // Pull-to-refresh and the first load both land here, so the list always restarts from page 1.
    private fun refresh() {
        pageSize = 1
        coinID?.let {
            map["symbol"] = it
        }
        map["datetype"] = "4"
        map["currentPage"] = pageSize.toString()
        map["type"] = "2"//过滤状态2
        pre!!.record(map)
    }

    override fun initData() {
        // The empty-list view is inflated against rv_list's parent without attaching it, and the
        // adapter shows it while it has no rows.
        val inflate = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            rv_list.parent as ViewGroup,
            false
        )
        rv_list.layoutManager = LinearLayoutManager(this)
        adapters = CoinHistoryAdapter(null)
        adapters!!.setEmptyView(inflate)
        rv_list.adapter = adapters
    }

    override fun recordSuc(objects: ApiResult<recordBean>) {
        // Load-more is turned off once pageSize reaches totalPages, and this method never turns it
        // back on. If list or totalPages is null, the !! throws before the null check below.
        if (pageSize >= objects.data.list!!.totalPages!!) {
            refreshlayout.setEnableLoadMore(false)
        }
        if (objects.data.list != null) {
            val list = objects.data.list?.data
            // A missing data list leaves the current rows untouched.
            if (list == null) {
                return
            }
            if (pageSize == 1) {
                adapters!!.setNewData(list)
            } else {
                adapters!!.addData(list)
            }
        }
    }

    override fun Refreshs() {
        refresh()
    }

    override fun LoadMores() {
        // The base class handler runs before the page number is advanced and the request is
        // rebuilt.
        super.LoadMores()
        pageSize++
        coinID?.let {
            map["symbol"] = it
        }
        // Later pages are requested with the same datetype "4" that refresh() sends; the value stays
        // in the shared map until the next refresh.
        map["datetype"] = "4"
        map["currentPage"] = pageSize.toString()
        map["type"] = "2"//过滤状态2
        pre!!.record(map)
    }
}

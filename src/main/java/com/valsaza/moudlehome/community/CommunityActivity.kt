/*
 * Lists getHomePage results under a screen title. initView sets up the back button, the title and
 * the refresh layout, creates CommunityPre with this activity as its view, sends the first request
 * and attaches a CommunityAdapter with an empty-list view. Refreshs and LoadMores both end in
 * refresh, which asks the presenter for data with an empty parameter map. The response comes back
 * through getHomePageSuc. Refreshs sets pageNum back to 1, and LoadMores increases it by one.
 */
package com.valsaza.moudlehome.community

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.community.adapter.CommunityAdapter
import com.valsaza.moudlehome.net.cos.CommunityCos
import com.valsaza.moudlehome.net.pre.CommunityPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage

//社区活动
@Route(path = "/homeCenter/Community")
class CommunityActivity : BaseActivity() ,CommunityCos.View{
    override fun LoadMores() {
        pageNum++
        refresh()
    }

    override fun Refreshs() {
        pageNum = 1
        refresh()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_community
    }

    override fun initData() {

    }
    var pre: CommunityPre?=null
    var adapter: CommunityAdapter?=null
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener {
            finishs()
        }
        findViewById<TextView>(R.id.tv_title_common).text = "社区活动"
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshslayout))

        pre = CommunityPre(this, this)
        refresh()
        // It is inflated against the list's parent to get layout params but is not attached,
        // because setEmptyView hands it to the adapter instead.
        val inflate = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup,
            false
        )
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        // The adapter starts with no data and shows the empty view until getHomePageSuc supplies a
        // list.
        adapter = CommunityAdapter(null)
        adapter!!.setEmptyView(inflate)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }
    var pageNum =1
    private fun refresh() {
        val map = HashMap<String, String>()
        pre?.getHomePage(map)

    }
    override fun getHomePageSuc(objects: ApiResults<getHomePage>) {
        // A null data field leaves the list as it is; otherwise setNewData replaces the whole list
        // rather than appending to it.
        if(objects.data!=null) {
            adapter?.setNewData(objects.data)
        }
    }
}

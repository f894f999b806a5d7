/*
 * Lists system messages in a pull-to-refresh RecyclerView and opens a message in HtmlDataActivity
 * when a child view in a row is tapped. initView sets up the refresh layout, the adapter with an
 * empty-list placeholder and the click listener, and creates the presenter with this fragment as
 * its View. initData and Refreshs both request articles with type "10", and getNewArticleSuc
 * replaces the adapter's data with the result.
 */
package com.valsaza.moudlemy.activity.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudlemy.R
import com.valsaza.moudleaicc.activity.HtmlDataActivity
import org.jetbrains.anko.startActivity
import com.valsaza.moudlemy.activity.adapter.SystemMsgListAdapter
import com.valsaza.moudlemy.activity.net.cos.SystemMsgCos
import com.valsaza.moudlemy.activity.net.pre.SystemMsgPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class SystemMsgFragment : BaseFragment(), SystemMsgCos.View {


    var pre: SystemMsgPre? = null
    private var adapter: SystemMsgListAdapter? = null

    /**
     * Every response replaces the whole list, which matches the load-more that initView turns off.
     */
    override fun getNewArticleSuc(objects: ApiResult<List<SystemMsgBean>>) {
        adapter!!.setNewData(objects.data)
    }

    override fun setView(): Int = R.layout.fragment_system_msg

    override fun initView() {
        super.initView()
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout))
        inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(
            R.layout.layout_empty_list,
            (inflate.findViewById(R.id.rv_list_systemMsg) as RecyclerView).parent as ViewGroup,
            false
        )
        (inflate.findViewById(R.id.rv_list_systemMsg) as RecyclerView).layoutManager =
            LinearLayoutManager(activity)
        adapter = SystemMsgListAdapter(null)
        adapter!!.setEmptyView(view)
        adapter!!.setOnRecyclerViewItemChildClickListener(object : SystemMsgListAdapter.ChildItemChildClickListener {
            override fun onItemChildClick(flag: String, position: Int, item: SystemMsgBean) {
                // The message's title, content and id go as intent extras through Anko's
                // startActivity; nothing opens if activity is null.
                activity?.startActivity<HtmlDataActivity>(Pair("title", item.ftitle), Pair("content", item.fcontent), Pair("noticeId", item.fid))
            }
        })
        (inflate.findViewById(R.id.rv_list_systemMsg) as RecyclerView).adapter = adapter
        // The presenter needs the host activity; when activity is null, pre stays null and the
        // requests in initData and Refreshs are skipped.
        pre = activity?.let { SystemMsgPre(it, this) }
    }

    override fun initData() {
        super.initData()
        val map = HashMap<String, String>()
        map["type"] = "10"
        pre?.getNewArticle(map)
    }

    override fun Refreshs() {
        val map = HashMap<String, String>()
        map["type"] = "10"
        pre?.getNewArticle(map)
    }
}

/*
 * Shows announcements in a pull-to-refresh list. The presenter fetches articles with type "2" at
 * start and on each refresh, and its success callback replaces the adapter's data. Tapping an item
 * opens HtmlDataActivity with its title and content, and an empty-list layout stands in when there
 * is no data.
 */
package com.valsaza.moudleaicc.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.NoticeListAdapter
import com.valsaza.moudleaicc.net.cos.SystemMsgCos
import com.valsaza.moudleaicc.net.pre.SystemMsgPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.LastArticleBean
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_notice_list.*

import org.jetbrains.anko.internals.AnkoInternals

class AiccNoticeListActivity : BaseActivity(), SystemMsgCos.View {

    var msgPre: SystemMsgPre? = null

    /**
     * Left empty because this screen only requests getNewArticle.
     */
    override fun getLastArticleSuc(objects: ApiResult<LastArticleBean>) {

    }

    override fun getNewArticleSuc(objects: ApiResult<MutableList<SystemMsgBean>>) {

        // Replaces the whole list rather than appending, since load-more is off and each refresh
        // fetches everything again; relies on the adapter created in initView.
        adapter!!.setNewData(objects.data)
    }

    override fun setContentViewId(): Int = R.layout.activity_notice_list
    private var adapter: NoticeListAdapter? = null

    override fun initView() {
        tv_title_common?.text = "公告"
        rl_back_common?.setOnClickListener { finishs() }
        initRefreshLayout(srl)
        srl?.setEnableLoadMore(false)
        // Inflated against the list's parent to get layout params but not attached, because the
        // adapter shows it as its empty view.
        val headView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, rv_notice?.parent as ViewGroup, false)

        rv_notice?.layoutManager = LinearLayoutManager(activity)
        adapter = NoticeListAdapter(null)
        adapter?.setEmptyView(headView)
        rv_notice?.adapter = adapter
        adapter?.checkClickListener(object : NoticeListAdapter.ChildChildClickListener {
            override fun onItemChildClick(view: View?, item: SystemMsgBean?, positon: Int, type: Int) {
                // Items whose content is null or empty open nothing.
                if (item?.fcontent == null) {
                    return
                }
                if (item?.fcontent.isNullOrEmpty()) {
                    return
                }
                AnkoInternals.internalStartActivity(this@AiccNoticeListActivity, HtmlDataActivity::class.java, arrayOf("title" to item.ftitle, "content" to item.fcontent))
            }

        })


    }

    override fun initData() {
        msgPre = activity?.let { SystemMsgPre(it, this) }
        var map = HashMap<String, String>()
        map["type"] = "2"
        msgPre!!.getNewArticle(map)

    }

    /**
     * Builds a new presenter and repeats the same type "2" request as initData.
     */
    override fun Refreshs() {
        super.Refreshs()

        msgPre = activity?.let { SystemMsgPre(it, this) }
        var map = HashMap<String, String>()
        map["type"] = "2"
        msgPre!!.getNewArticle(map)
    }


}

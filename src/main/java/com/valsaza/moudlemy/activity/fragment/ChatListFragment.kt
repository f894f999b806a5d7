/*
 * Shows the OTC chat list in a pull-to-refresh RecyclerView and opens a chat screen through
 * ARouter when a child view in a row is tapped. initView creates the presenter with this fragment
 * as its View and requests the list with an empty parameter map. initData builds the adapter with
 * an empty-list placeholder. The presenter passes results to getChatListSuc, which replaces all of
 * the adapter's data, and a pull refresh sends the same request again.
 */
package com.valsaza.moudlemy.activity.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.ChatListAdapter
import com.valsaza.moudlemy.activity.net.cos.OTCChatListCos
import com.valsaza.moudlemy.activity.net.pre.OTCChatListPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.IMChatBean
import com.zhouyou.http.model.ApiResult
import java.util.HashMap

class ChatListFragment : BaseFragment(), OTCChatListCos.View {

    var pre: OTCChatListPre? = null
    private var adapter: ChatListAdapter? = null

    /**
     * The rows are replaced rather than appended because each request fetches the full list with
     * no paging.
     */
    override fun getChatListSuc(objects: ApiResult<List<IMChatBean>>) {
        adapter!!.setNewData(objects.data)
    }

    override fun setView(): Int = R.layout.fragment_chat_list

    override fun initData() {
        super.initData()
        val inflater = LayoutInflater.from(activity)
        // The placeholder is inflated with the RecyclerView's parent to get layout params but is
        // not attached; setEmptyView gives it to the adapter, which shows it while the list is
        // empty.
        val view = inflater.inflate(
            R.layout.layout_empty_list,
            (inflate.findViewById(R.id.rv_list) as RecyclerView).parent as ViewGroup,
            false
        )
        (inflate.findViewById(R.id.rv_list) as RecyclerView).layoutManager =
            LinearLayoutManager(activity)
        adapter = ChatListAdapter(null)
        adapter!!.setEmptyView(view)
        (inflate.findViewById(R.id.rv_list) as RecyclerView).adapter = adapter
        adapter?.setOnRecyclerViewItemChildClickListener(object :
            ChatListAdapter.ChildItemChildClickListener {
            override fun onItemChildClick(flag: String, position: Int, item: IMChatBean) {
                // The row's fields go to the chat route as string extras, each converted with
                // toString.
                ARouter.getInstance().build("/TraidngCenter/Chat")
                    .withString("username", item.username.toString())
                    .withString("famount", item.famount.toString())
                    .withString("fstatus", item.fstatus.toString())
                    .withString("isBuy", item.isBuy.toString())
                    .withString("fbussinessIdentifier", item.fbussinessIdentifier.toString())
                    .withString("fcreatetime", item.fcreatetime.toString())
                    .navigation()
            }
        })
    }

    override fun initView() {
        super.initView()
        pre = activity?.let { OTCChatListPre(it, this) }
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout))
        // Load-more is turned off because the list always arrives whole.
        inflate.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
        pre?.getChatList(HashMap())
    }

    override fun Refreshs() {
        pre?.getChatList(HashMap())
    }

}

/*
 * Shows the current user's invitees in a pull-to-refresh list, backed by SharePre, which reports
 * results through getInviteUserListSuc. initView builds the refresh layout, the empty view and the
 * adapter, and initData then sends the first request. Refreshs and LoadMores set pageNum before
 * calling refresh. The callback reads pageNum to decide whether the result replaces the list or is
 * appended to it. The adapter must exist before any response arrives, because the callback
 * dereferences it with !!.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.ShareListAdapter
import com.valsaza.moudlemy.activity.net.cos.ShareCos
import com.valsaza.moudlemy.activity.net.pre.SharePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_share_list.*

class ShareListActivity : BaseActivity(), ShareCos.View {

    var pageNum = 1
   override fun getInviteUserListSuc(objects: ApiResult<getInviteUserListBean>) {
       // When the response has no data, the list is left as it is and the refresh layout shows its
       // no-more-data state.
       if (objects.data == null){
           refreshlayout.finishLoadMoreWithNoMoreData()
           return
       }
       objects.data!!.inviteCount
       var inviteUserList = objects.data!!.inviteUserList
       if (inviteUserList != null) {
           // pageNum is 1 after the first load or a pull-to-refresh, so the list is replaced;
           // after LoadMores it is 2 or more, so the rows are appended.
           if (pageNum == 1 ){
               adapters!!.setNewData(inviteUserList)

           }else{
               adapters!!.addData(inviteUserList)

           }
       }
    }


    var adapters: ShareListAdapter? = null
    override fun setContentViewId(): Int {
      return R.layout.activity_share_list
    }

    override fun initView() {
        initRefreshLayout(refreshlayout)
        // getInviteUserList takes no page and answers with every invitee, so there is no next page to load.
        refreshlayout.setEnableLoadMore(false)
        val inflaters = LayoutInflater.from(activity)
        // The parent is passed only for layout params and is not attached; the adapter shows this
        // view while its data is empty.
        val emptyView = inflaters.inflate(R.layout.layout_empty_list, rv_order.parent as ViewGroup, false)
        rv_order.layoutManager = LinearLayoutManager(this)
        adapters = ShareListAdapter(null)
        adapters!!.setEmptyView(emptyView)
        rv_order.adapter=adapters
    }

    override fun initData() {
        refresh()
        icon_sj_fanhui.setOnClickListener(this)
    }

    var map = HashMap<String, String>()
    var pre :SharePre? = null
    private  fun refresh(){
        map.put("pageSize", "10")
        // Each call creates a fresh SharePre, replacing the previous one in pre.
        pre =SharePre(this,this)
        pre!!.getInviteUserList(HashMap())
    }

    // Resets paging so that the next response replaces the list.
    override fun Refreshs() {
        super.Refreshs()
        pageNum = 1
        refresh()
    }

    override fun LoadMores() {
        super.LoadMores()
        pageNum += 1
        refresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.icon_sj_fanhui -> finishs()
        }
    }

}

/*
 * Shows a paged list of invited users, with direct and team head counts, and supports
 * pull-to-refresh and load-more. initData creates the presenter and requests page 1. Refreshs and
 * LoadMores change the page field and request again. getRelationSuc updates the counts, then
 * replaces the list for page 1 or appends to it for later pages, so the page field links each
 * request to how its response is handled. The title bar's right button opens the share screen.
 */
package com.valsaza.moudleaicc.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.InviteListAdapter
import com.valsaza.moudleaicc.net.cos.InviteListCos
import com.valsaza.moudleaicc.net.pre.InviteListPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.InviteListBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_invite_list.*

import org.jetbrains.anko.startActivity

@Route(path = "/aiccCenter/InviteList")
class InviteListActivity : BaseActivity(), InviteListCos.View {
    /**
     * The page to request, starting at 1, and read again when its response arrives to choose
     * between replacing and appending.
     */
    var page=1
    private var pre: InviteListPre?=null
    override fun getRelationSuc(objects: ApiResult<InviteListBean>) {
        objects.data?.let {
               // An empty or missing count shows as 0 instead of an empty pair of brackets.
               if(!TextUtils.isEmpty(objects.data!!.direct_number)){
                   tv_peopleCount_inviteList.setText("直推人数(${objects.data!!.direct_number})")
               }else{
                   tv_peopleCount_inviteList.setText("直推人数(0)")
               }
            if(!TextUtils.isEmpty(objects.data!!.team_number)){
                tv_teamCount_inviteList.setText("团队人数(${objects.data!!.team_number})")
            }else{
                tv_teamCount_inviteList.setText("团队人数(0)")
            }
            val children =objects.data!!.children
            // For page 1 (first load or refresh) the list is replaced, and for any later page the
            // rows are added at the end.
            if (page==1){
                inviteAdapter!!.setNewData(children)
            }else{
                inviteAdapter!!.addData(children!!)
            }

        }

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_invite_list

    }

    override fun initView() {
        tv_title_titleBlue.text="邀请记录"
        rl_back_titleBlue.setOnClickListener(this)
        tv_right_titleBlue.visibility = View.VISIBLE
        tv_right_titleBlue.text="邀请好友"
        tv_right_titleBlue.setOnClickListener(this)
        initRefreshLayout(refreshlayout)
        val inflater = LayoutInflater.from(activity)
        val emptyView =inflater.inflate(R.layout.layout_empty_list, rv_inviteList.parent as ViewGroup, false)
        rv_inviteList.layoutManager = LinearLayoutManager(activity)
        // getRelationSuc dereferences inviteAdapter, so the adapter must be created here before
        // any response arrives; the empty view shows while it has no rows.
        inviteAdapter = InviteListAdapter(null)
        inviteAdapter!!.setEmptyView(emptyView)
        rv_inviteList.adapter = inviteAdapter
    }

    override fun initData() {
        // loadInviteDatas dereferences pre, so the presenter must be created before the first
        // request.
        pre= InviteListPre(activity,this)
        loadInviteDatas()
    }

    private fun loadInviteDatas() {
        var map = HashMap<String, String>()
        map["page"] = page.toString()
        // Each request asks for 20 rows of the given page.
        map["rows"] = "20"
        pre!!.getRelation(map)
    }
    override fun Refreshs() {
        super.Refreshs()
        // Going back to page 1 makes the response replace the whole list.
        page=1
        loadInviteDatas()
    }

    override fun LoadMores() {
        super.LoadMores()
        // The counter moves before the request: after page 1, load-more asks for page 2, and that
        // response is appended.
        page++
        loadInviteDatas()
    }




    /**
     * Both the back button and the right title text register this activity as their listener, so
     * both clicks are handled here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v!!.id){
            R.id.rl_back_titleBlue->{
                finishs()
            }
            R.id.tv_right_titleBlue->{
                activity.startActivity<ShopShareActivity>()
            }
        }
    }
    private var inviteAdapter: InviteListAdapter? = null
}

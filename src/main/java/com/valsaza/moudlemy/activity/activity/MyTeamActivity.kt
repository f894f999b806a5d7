/*
 * Shows a team screen: a header of relation counts above a paged member list that can be searched,
 * refreshed, extended and edited. Every fetch goes through loadData, which sends page, page size
 * and the keyword to the TeamPre presenter. The presenter answers through the TeamCos.View
 * callbacks: getMyTeamInfoSuc stores the relation data, redraws the header, and either replaces or
 * extends the list depending on page. The page and keyWord fields are shared by search, refresh,
 * load-more and area changes, so each entry point sets page before calling loadData. Moving a
 * member to the large or small area goes through a bottom sheet, and success reloads from page 1.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.MyTeamAdapter
import com.valsaza.moudlemy.activity.net.cos.TeamCos
import com.valsaza.moudlemy.activity.net.pre.TeamPre
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.MyTeamBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

@Route(path = "/MyCenter/MyTeam")
class MyTeamActivity :BaseActivity(),TeamCos.View{
    /**
     * Created in initView; until then every call made through ?. on it is skipped.
     */
    var pre: TeamPre ?= null
    /**
     * One-based number of the page last requested. Search, refresh and area change reset it to 1,
     * and load-more increments it. The response handler reads it to decide whether to replace or
     * append.
     */
    var page :Int = 1
    /**
     * Kept across refresh and load-more, so paging stays within the same search.
     */
    var keyWord : String =""
    var mTeamAdapter : MyTeamAdapter ?= null
    /**
     * Relation data from the latest response; also read by the ID click listener when copying.
     */
    var mUserRelation : MyTeamBean.UserRelation ?= null

    override fun updateAreaSuc(objects: ApiResult<String>) {
        // Refetches from page 1 with the current keyword so the list is replaced and the header
        // counts are reloaded after an area change.
        page=1
        loadData()
    }

    override fun getMyTeamInfoSuc(objects: ApiResult<MyTeamBean>) {
        val data = objects.data
        if (data != null) {
            // Load-more is toggled only when totalPages is present, otherwise the previous setting
            // stays. For example, page 2 of 2 disables it and page 1 of 3 enables it.
            if (data.userList?.totalPages != null){
                if(page>=data.userList?.totalPages!!){
                    findViewById<SmartRefreshLayout>(R.id.srl_myTeam).setEnableLoadMore(false)
                }else{
                    findViewById<SmartRefreshLayout>(R.id.srl_myTeam).setEnableLoadMore(true)
                }
            }
            mUserRelation =data.userRelation
            setHeaderData()
            // Page 1 replaces the whole list. Later pages append only when the response carries a
            // non-null data list.
            if(page==1){
                mTeamAdapter?.setNewData(data.userList?.data)
            }else{
                if(data.userList!=null && data.userList?.data!=null){
                    mTeamAdapter?.addData(data.userList?.data!!)
                }
            }
        }
    }

    override fun setContentViewId(): Int = R.layout.activity_my_team

    override fun initView() {
        pre = TeamPre(activity,this)
        findViewById<TextView>(R.id.tv_title_common).text ="我的团队"
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener { finishs() }
        findViewById<ImageView>(R.id.iv_checkCode_myTeam).setOnClickListener {
            ARouter.getInstance().build("/MyCenter/sharefriend").navigation()
        }
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.srl_myTeam))
        // Inflated against the RecyclerView's parent to get layout params, but not attached,
        // because the adapter places it as its empty view.
        val inflate: View = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, findViewById<RecyclerView>(R.id.rv_myTeam).getParent() as ViewGroup, false)
        findViewById<RecyclerView>(R.id.rv_myTeam).setLayoutManager(LinearLayoutManager(this))
        // Starts with no data; the first response fills it through setNewData.
        mTeamAdapter = MyTeamAdapter(null)
        mTeamAdapter?.setEmptyView(inflate)
        findViewById<RecyclerView>(R.id.rv_myTeam).setAdapter(mTeamAdapter)
        mTeamAdapter?.setOnChangeAreaListener(object : MyTeamAdapter.OnChangeAreaListener{
            override fun onChangeAreaLitener(position: Int, item: MyTeamBean.UserList.UserData?) {
                showChangeArea(item)
            }
        })
        findViewById<EditText>(R.id.et_my_team).setOnEditorActionListener(TextView.OnEditorActionListener(){ v, actionId, event ->
            // 3 is the IME "search" action
            if (actionId == 3) {
                handleSearch(findViewById<EditText>(R.id.et_my_team).getText().toString())
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        findViewById<TextView>(R.id.tv_userId_myTeam).setOnClickListener{
            // Copying does nothing until a response has filled mUserRelation with a uid.
            if(mUserRelation?.uid!=null){
                Tools.copyText(mUserRelation?.uid)
            }
        }
    }

    private fun handleSearch(keyWord: String) {
        // The parameter shadows the field, so the field is set explicitly before page is reset and
        // the first page is fetched.
        this.keyWord = keyWord
        page=1
        loadData()
    }

    private fun loadData() {
        val params = HashMap<String, String>()
        params["pageNo"] = page.toString()
        // The page size is fixed at 10. The keyword goes out as "phone" only when it is non-empty,
        // so an empty search lists everyone.
        params["pageSize"] = "10"
        if(!TextUtils.isEmpty(keyWord)){
            params["phone"] = keyWord
        }
        pre?.getMyTeamInfo(params)
    }

    override fun initData() {
        loadData()
    }

    private fun setHeaderData(){
        // Each header field is written only when non-null, so a missing value leaves the earlier
        // text in place.
        if(mUserRelation==null)return
        if(!TextUtils.isEmpty(mUserRelation?.name)){
            mUserRelation?.name?.let {
                // Only the first character of the name is shown. The isEmpty check keeps
                // substring(0, 1) from throwing on an empty name.
                findViewById<TextView>(R.id.tv_userName_myTeam).setText(it.substring(0, 1))
            }
        }
        if(mUserRelation?.uid!=null){
            findViewById<TextView>(R.id.tv_userId_myTeam).setText("ID:"+mUserRelation?.uid)
        }
        if(mUserRelation?.directRealNameNumber!=null){
            findViewById<TextView>(R.id.tv_directNum_myTeam).text = mUserRelation?.directRealNameNumber
        }
        if(mUserRelation?.bigAreaCountActive!=null){
            findViewById<TextView>(R.id.tv_largeNum_myTeam).text = mUserRelation?.bigAreaCountActive
        }
        if(mUserRelation?.smallAreaCountActive!=null){
            findViewById<TextView>(R.id.tv_smallNum_myTeam).text = mUserRelation?.smallAreaCountActive
        }
        if(mUserRelation?.teamActiveNumber!=null){
            findViewById<TextView>(R.id.tv_totalCount_myTeam).text = "团队总活跃："+mUserRelation?.teamActiveNumber
        }
        if(mUserRelation?.realNameNum!=null){
            findViewById<TextView>(R.id.tv_totalVerify_myTeam).text = mUserRelation?.realNameNum
        }
        if(mUserRelation?.teamNumber!=null){
            findViewById<TextView>(R.id.tv_totalNum_myTeam).text = mUserRelation?.teamNumber
        }
        if(mUserRelation?.lv!=null){
            findViewById<TextView>(R.id.tv_level_myTeam).text ="LV"+mUserRelation?.lv
        }
    }

    override fun Refreshs() {
        // Restarts at page 1 with the current keyword, so the response replaces the list.
        super.Refreshs()
        page=1
        loadData()
    }

    override fun LoadMores() {
        super.LoadMores()
        // The page is advanced before fetching, so the response is appended rather than replacing
        // the list.
        page++
        loadData()
    }

    /**
     * Opens a bottom sheet for one member. "Large" sends type 0 and "small" sends type 1, each
     * with the member's uid. The sheet closes as soon as the request is sent, and updateAreaSuc
     * reloads once the request succeeds.
     */
    private fun showChangeArea(item:MyTeamBean.UserList.UserData?){
        val view = View.inflate(activity, R.layout.dialog_team_area, null)
        val areaDialog: QMUIBottomSheet? = QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addHeaderView(view)
            .build()
        view.findViewById<TextView>(R.id.tv_cancel_teamArea).setOnClickListener{
            areaDialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_large_teamArea).setOnClickListener{
            val params = HashMap<String, String>()
            params["uid"] = item?.uid.toString()
            params["type"] = "0"
            pre?.updateArea(params)
            areaDialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_small_teamArea).setOnClickListener{
            val params = HashMap<String, String>()
            params["uid"] = item?.uid.toString()
            params["type"] = "1"
            pre?.updateArea(params)
            areaDialog?.dismiss()
        }
        areaDialog?.show()
    }
}

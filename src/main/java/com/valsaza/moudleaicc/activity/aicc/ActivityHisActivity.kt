/*
 * Shows a paged list of application records, loaded ten at a time through ActivityHisPre. The
 * screen creates the presenter first, then sets up the list with an empty-state view and a refresh
 * layout, and requests page 1. The presenter answers through applyRecord, which replaces or
 * appends rows depending on pageNumber. Pull-to-refresh resets pageNumber to 1 and load-more
 * advances it. Both reuse the shared request map.
 */
package com.valsaza.moudleaicc.activity.aicc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.ActivityHisAdapter
import com.valsaza.moudleaicc.net.cos.ActivityHisCos
import com.valsaza.moudleaicc.net.pre.ActivityHisPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApplyRecordBean
import com.zhouyou.http.model.ApiResult
import android.widget.TextView

class ActivityHisActivity :BaseActivity(),ActivityHisCos.View{
    var adapter: ActivityHisAdapter? = null
    var pre : ActivityHisPre? = null
    var pageNumber = 1
    var map = HashMap<String, String>()

    override fun setContentViewId(): Int {
        return R.layout.activity_ac
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_common).text="申购记录"
        // refresh() dereferences pre with !!, so the presenter must exist before the first refresh
        // call.
        pre= ActivityHisPre(this,this)
    }

    override fun initData() {
        // Passing the list's parent with attachToRoot false gives the empty view correct layout
        // params without adding it to the hierarchy; the adapter shows it instead.
        val view: View =LayoutInflater.from(activity).inflate(
            com.valsaza.moudletrading.R.layout.layout_empty_list,
            findViewById<RecyclerView>(R.id.recyclerView_his).parent as ViewGroup, false)
        findViewById<RecyclerView>(R.id.recyclerView_his).layoutManager= LinearLayoutManager(this)
        adapter= ActivityHisAdapter(null).apply {
            setEmptyView(view)
        }
        findViewById<RecyclerView>(R.id.recyclerView_his).adapter=adapter
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshlayout))
        refresh()
    }

    override fun applyRecord(objects: ApiResult<ApplyRecordBean>?) {
        objects?.data?.let {
            // Load-more is switched off once pageNumber reaches the reported end row, e.g.
            // pageNumber 3 with endRow 3 disables it.
            if(pageNumber >= it.getEndRow()!!.toInt()){
                findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
            }
            val list = it.list
            if(list != null){
                // Page 1 replaces all rows, so a refresh drops stale data; later pages are
                // appended.
                if(pageNumber == 1){
                    adapter!!.setNewData(list)
                }else{
                    adapter!!.addData(list)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if(v!=null){
            when(v.id){
                com.valsaza.moudletrading.R.id.rl_back_common->{
                    finishs()
                }
            }
        }
    }

    fun refresh(){
        // The same map is reused, so each call overwrites page and keeps pageSize at 10.
        map["page"] = pageNumber.toString()
        map["pageSize"]="10"
        pre!!.applyRecord(map)
    }

    override fun LoadMores() {
        super.LoadMores()
        // The page is advanced before the request, so the response is handled as an append.
        pageNumber++
        refresh()
    }

    override fun Refreshs() {
        super.Refreshs()
        pageNumber=1
        refresh()
    }
}

/*
 * Campaign screen. initView sets up the back button, an empty list adapter and the HdPre
 * presenter, then initData asks the presenter for the campaign whose id arrived as the "activeid"
 * extra. When the answer comes back, v2ApplyPreSuc puts the campaign name in the title bar and
 * hands its picture urls to the adapter. This screen only calls v2ApplyPre, so the other
 * HdCos.View callbacks stay empty.
 */
package com.valsaza.moudleaicc.activity.aicc

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.aicc.adapter.ActivityAdapter
import com.valsaza.moudleaicc.net.cos.HdCos
import com.valsaza.moudleaicc.net.pre.HdPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ShareBean
import com.gardatra.core.net.rxEasyHttp.bean.V2ApplyPreBean
import com.gardatra.core.net.rxEasyHttp.bean.applyPreBean
import com.zhouyou.http.model.ApiResult

/**
 * Campaign page of a home banner of type 3: loads the campaign "activeid" (v2ApplyPre) and shows
 * its name and its pictures.
 */
@Route(path = "/aiccCenter/Activity")
class ActivityActivity : BaseActivity(), HdCos.View {

    var pre: HdPre? = null
    var adapter: ActivityAdapter? = null

    override fun setContentViewId(): Int = R.layout.activity_activity

    override fun initView() {
        findViewById<View>(R.id.rl_back_common).setOnClickListener(this)
        // The adapter starts with no data, and the list fills only in v2ApplyPreSuc.
        adapter = ActivityAdapter(null)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        pre = HdPre(this, this)
    }

    override fun initData() {
        val map = HashMap<String, String>()
        // A missing extra becomes the text "null" through toString, and that text is what gets
        // sent as applyId.
        map["applyId"] = intent.getStringExtra("activeid").toString()
        pre!!.v2ApplyPre(map)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.rl_back_common) {
            finishs()
        }
    }

    override fun v2ApplyPreSuc(objects: ApiResult<V2ApplyPreBean>) {
        // A response with null data changes nothing on screen.
        objects.data?.let {
            findViewById<TextView>(R.id.tv_title_common).text = it.applyName
            adapter!!.setNewData(it.applyUrls?.toMutableList())
        }
    }

    override fun applyPreSuc(objects: ApiResult<applyPreBean>) {}

    override fun applySuc(objects: ApiResult<String>) {}

    override fun applySubmitSuc(objects: ApiResult<String>) {}

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {}

    override fun getShare(objects: ApiResult<ShareBean>) {}

    override fun getShare2(objects: ApiResult<ShareBean>) {}

    override fun v2ApplySubmitSuc(objects: ApiResult<String>) {}
}

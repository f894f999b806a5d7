/*
 * Shows a paged news feed fetched 10 rows at a time through QuaritoNewsPre, with pull-to-refresh
 * and load-more driving pageNum. A keyword chosen on NewsSearchActivity is stored and sent as
 * "keyWord" on every later fetch. Row child clicks either open CommunityInfoActivity or send an up
 * or down vote. For a vote, the clicked position is remembered so that upDownSuc can swap in the
 * item the server returns. A CountDownTimer rewrites a clock header every minute and is cancelled
 * in onDestroy.
 */
package com.valsaza.moudlehome.becoinnews

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoinnews.adapter.QuaritoAdapter
import com.valsaza.moudlehome.net.cos.QuaritoNewsCos
import com.valsaza.moudlehome.net.pre.QuaritoNewsPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.flashsBean
import com.zhouyou.http.model.ApiResult
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_quarito_activity.*
import org.jetbrains.anko.startActivity

/**
 * Registers the screen with ARouter under this path, so it can be opened by path string.
 */
@Route(path = "/homeCenter/QuaritoNews")
class QuaritoNewsActivity: BaseActivity(),QuaritoNewsCos.View {
    override fun setContentViewId(): Int {
        return R.layout.activity_quarito_activity
    }

    override fun initView() {
        qmui_bar.setTitle("币谷资讯").setTextColor(Color.parseColor("#FFFFFF"))
        qmui_bar.setBackgroundColor(Color.parseColor("#6CA0F3"))
        qmui_bar.addLeftBackImageButton().setOnClickListener { finish() }
        // Opens the search screen with request code 626, and onActivityResult checks the same code
        // to read back the keyword.
        qmui_bar.addRightImageButton(R.mipmap.ic_search_news,R.id.empty_view_button).setOnClickListener { startActivityForResult(Intent(this,NewsSearchActivity::class.java).apply { },626) }
        // Must be assigned before refresh() below, because refresh() quietly sends nothing while
        // pre is null.
        pre = QuaritoNewsPre(this,this)

        initRefreshLayout(refreshlayout)
        refresh()
        val vieww = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, rv_list.parent as ViewGroup, false)
        rv_list.layoutManager = LinearLayoutManager(activity)
        adapter = QuaritoAdapter(null)
        adapter?.setEmptyView(vieww)
        rv_list.adapter = adapter
    }


    var pre:QuaritoNewsPre? = null
    var adapter:QuaritoAdapter? = null
    var pageNum:Int = 1
    /**
     * Once set by a search, it is never cleared in this class, so refreshes and load-more pages
     * keep filtering by it.
     */
    private var searchKeyword: String? = null

    private fun refresh(){


        var map:HashMap<String,String> = HashMap()
        map.put("page",pageNum.toString())
        map.put("rows","10")
        searchKeyword?.let { map.put("keyWord", it) }
        pre?.flashs(map)
    }

    override fun initData() {
        adapter?.setOnRecyclerViewItemChildClickListener(object:QuaritoAdapter.ChildItemChildClickListener{
            override fun onItemChildClick(flag: String, position: Int, item: flashsBean) {
                // Stored for every flag, but only a vote reply reads it back, in upDownSuc.
                lastPos = position
                when(flag){
                    "SHARE"->{
                    startActivity<CommunityInfoActivity>("informationId" to item.id)

                    }
                    "GOOD"->{
                       // Type "1" and type "2" tell the two vote buttons apart; when item.id is
                       // null the request still goes out, only without "informationId".
                       var map = HashMap<String,String>()
                        map.put("type","1")
                        item.id?.let {
                            map.put("informationId",it)
                        }
                        pre?.upDown(map)
                    }
                    "BAD"->{
                        var map = HashMap<String,String>()
                        map.put("type","2")
                        item.id?.let {
                            map.put("informationId",it)
                        }
                        pre?.upDown(map)
                    }
                    "XQ"->{
                        startActivity<CommunityInfoActivity>("informationId" to item.id)
                    }
                }
            }
        })

        // Runs for 6000000 ms (100 minutes) with a tick every 60000 ms (one minute), and each tick
        // rewrites the clock text.
        timer = object : CountDownTimer(6000000,60000){
            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                initTime()
            }


        }.start()


    }




    fun initTime(){

        val date = Date()
        var simpleDateFormat =   SimpleDateFormat("HH:mm  MM月dd日 ")
        var format = simpleDateFormat.format(date)

        // The "E" pattern gives the weekday name in the default locale, and it is appended after
        // the time and date text.
        var simpleDateFormat2 =   SimpleDateFormat("E")
        var format2 = simpleDateFormat2.format(date)
        tv_now_time.text = "今天  "+format+format2
    }

    override fun LoadMores() {
        // The base handling runs first, then the next page is requested with the incremented
        // number.
        super.LoadMores()
        pageNum ++
        refresh()
    }

    override fun Refreshs() {
        super.Refreshs()
        pageNum = 1
        refresh()
    }

    override fun getInformationSuc(objects: ApiResult<flashsBean>) {
    }

    override fun flashsSuc(objects: ApiResults<flashsBean>) {
        var data = objects.data

        if (data != null) {

            if (data == null ) {
                if (pageNum != 1) {
                    refreshlayout?.finishLoadMoreWithNoMoreData()
                    return
                }
            }

            // Page 1 replaces the adapter contents, and any later page, empty or not, is appended.
            if (pageNum != 1) {
                adapter?.addData(data)
            } else {
                adapter?.setNewData(data)
            }
        }
    }

    var lastPos = -1
    /**
     * Puts the voted item returned by the server at lastPos, then redraws the whole list.
     */
    override fun upDownSuc(objects: ApiResult<flashsBean>) {
        adapter?.setData(lastPos,objects.data)
        adapter?.notifyDataSetChanged()
    }

    var timer:CountDownTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to tv_now_time after the activity is gone.
        if (timer!= null){
            timer?.cancel()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the search screen carrying a non-empty "keyword" restarts the
        // feed at page 1, filtered by that keyword; the request matches what refresh() would
        // build.
        if (requestCode == 626 && resultCode == Activity.RESULT_OK && data != null){

            if (!TextUtils.isEmpty(data.getStringExtra("keyword"))){
                pageNum = 1
                searchKeyword = data.getStringExtra("keyword")
                var map = HashMap<String, String>()
                map.put("page", pageNum.toString())
                map.put("rows", "10")
                map.put("keyWord", data.getStringExtra("keyword")!!)
                pre?.flashs(map)
            }

        }
    }


}

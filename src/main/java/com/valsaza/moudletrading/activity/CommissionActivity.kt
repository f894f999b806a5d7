/*
 * Shows the user's entrust orders as a paged list with two tabs, tv_all (status "0") and tv_his
 * (status "1"), and a separate filter popup for each tab. Filter choices come back through
 * statusSlected, tab taps come through onClick, and paging comes through LoadMores and Refreshs.
 * Each of these sets pageNum and the filter fields, then calls refresh, which builds the request
 * for CommissionPre. getUserEntrustSuc replaces the list when pageNum is 1 and appends to it
 * otherwise, and cancelEntrustSuc reloads from page 1.
 */
package com.valsaza.moudletrading.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.adapter.CommissionAdapter
import com.valsaza.moudletrading.net.cos.CommissionCos
import com.valsaza.moudletrading.net.pre.CommissionPre
import com.valsaza.moudletrading.view.CommissionPopWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.DialogTools
import com.zhouyou.http.model.ApiResult
import java.io.Serializable

/**
 * ARouter registers this screen under this path, so it is opened by the string and not by class
 * reference.
 */
@Route(path = "/TraidngCenter/Commission")
class CommissionActivity : BaseActivity(), CommissionCos.View, CommissionPopWindow.StatusInterface {
    /**
     * Both popups call this method, and they share the same four fields, so a choice in either
     * popup replaces every filter. Setting pageNum to 1 makes getUserEntrustSuc replace the list
     * instead of appending.
     */
    override fun statusSlected( tradeName:String, type:String,buyCoinId:String ,orderType:String) {
      this.tradeName= tradeName
        this.type= type
        this.buyCoinId= buyCoinId
        this.orderType= orderType
        pageNum=1
        refresh()
    }

    /**
     * An empty string means the filter is left out of the request map entirely.
     */
    private var tradeName:String = ""
    private var buyCoinId:String = ""
    private var type :String = ""
    private var orderType :String= ""
    private var pre: CommissionPre? = null
    var WTadapter: CommissionAdapter?=null
    /**
     * The value is sent as the "status" request parameter, and showPoP uses it to choose which
     * popup to show.
     */
    var status:String="0"
    var window:CommissionPopWindow?=CommissionPopWindow()
    var hisWindow:CommissionPopWindow?=null
    /**
     * This runs when the activity is constructed, before any views exist, so the anchor view for
     * each popup is attached later in initView.
     */
    init {
        window?.setIsHistroy("0")
        window?.setInterfaces(this)
        hisWindow= CommissionPopWindow()
        hisWindow?.setIsHistroy("1")
        hisWindow?.setInterfaces(this)
    }
    override fun setContentViewId(): Int {
        return R.layout.activity_ommissions
    }

    override fun initView() {

        //缺省页
        val layout_empty_list: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, findViewById<RecyclerView>(R.id.rv_order).parent as ViewGroup, false)
        // Both popups are given the same vvs view, which showPoP makes visible when a popup opens.
        window!!.setViews(findViewById<View>(R.id.vvs))
        hisWindow!!.setViews(findViewById<View>(R.id.vvs))
        initRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshlayout))
        // pre must be created before the first refresh, because refresh dereferences it with !!.
        pre = CommissionPre(this,this)
        refresh()
        findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(activity)
        WTadapter = CommissionAdapter(null)
        // The adapter shows this inflated view whenever its data list is empty.
        WTadapter!!.setEmptyView(layout_empty_list)
        findViewById<RecyclerView>(R.id.rv_order).adapter = WTadapter

    }
    var pageNum:Int=1
    /**
     * Example: with pageNum 2, status "1", tradeName "X" and the other filters empty, the map
     * holds pageNum=2, pagesieze=10, status=1 and sellCoinName=X. Note that tradeName is sent
     * under the key sellCoinName.
     */
    private fun refresh() {
        var map:HashMap<String,String> = HashMap()
        map?.put("pageNum",pageNum.toString())
        map?.put("pagesieze","10")
        map?.put("status",status)
        if(!TextUtils.isEmpty(tradeName)){
            map?.put("sellCoinName",tradeName)
        }
        if(!TextUtils.isEmpty(type)){
            map?.put("type", type)
        }
        if(!TextUtils.isEmpty(buyCoinId)){
            map?.put("buyCoinId",buyCoinId)
        }
        if(!TextUtils.isEmpty(orderType)){
            map?.put("orderType", orderType)
        }
        pre!!.getUserEntrust(map)
    }
    /**
     * The page number is incremented before the request, so the response is appended to the list.
     */
    override fun LoadMores() { //加载更多
        pageNum++
        refresh()
    }
    override fun Refreshs() { //刷新
        pageNum = 1
        refresh()
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_sx_commissions).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_his).setOnClickListener(this)
        findViewById<ImageView>(R.id.icon_sj_fanhui).setOnClickListener(this)
        WTadapter?.let {
            // The "CX" child action only asks for confirmation when fstatus is "1", "2" or "6".
            // For any other status the tap does nothing.
            it.setOnRecyclerViewItemChildClickListener { flag, position, item ->
                when (flag) {
                    "CX" ->
                        if(item.fstatus.equals("1")||item.fstatus.equals("2")||item.fstatus.equals("6")){
                        DialogTools.showTextDialog(this, "", "是否撤销！", false, "")
                        // Once the dialog is confirmed, the item's fid is sent as "id" to
                        // cancelEntrust, and the result arrives in cancelEntrustSuc. The
                        // listener's password and flag arguments are ignored.
                        DialogTools.setTextCompleteListener { password, flag ->
                            var map: HashMap<String, String> = HashMap()
                            item?.let {
                                map.put("id", it.fid.toString())
                                pre?.cancelEntrust(map)

                            }
                        }
                    }
                }
            }
            it.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // The clicked item is passed to the detail route under the key
                    // "UserEntrusDetailst", so it must be Serializable for the cast to succeed.
                    ARouter.getInstance().build("/MyCenter/UserEntrusDetailst")
                        .withSerializable("UserEntrusDetailst",adapter!!.data[position] as Serializable)
                        .navigation()
                }

            })
        }
    }

    override fun onClick(v: View?) {
        // The base class handler runs first, and then this screen handles its own view ids.
        super.onClick(v)
        when (v?.id) {
            R.id.rl_sx_commissions -> {
                showPoP(v)
            }
            // Switching tabs restyles both labels, sets status, clears all four filters, resets
            // only this tab's popup and reloads page 1.
            R.id.tv_all -> {

                findViewById<TextView>(R.id.tv_all).setTextSize(18f)
                findViewById<TextView>(R.id.tv_his).setTextSize(14f)
                findViewById<TextView>(R.id.tv_all).setTypeface(null, Typeface.BOLD) //加粗
                findViewById<TextView>(R.id.tv_his).setTypeface(null, Typeface.NORMAL)
                status="0"
               WTadapter?.setstatus(status)
                tradeName = ""
                buyCoinId = ""
                type = ""
                orderType = ""
               window?.resetOption()
                pageNum = 1
                refresh()

            }
            R.id.tv_his -> {
                findViewById<TextView>(R.id.tv_his).setTextSize(18f)
                findViewById<TextView>(R.id.tv_all).setTextSize(14f)
                findViewById<TextView>(R.id.tv_his).setTypeface(null, Typeface.BOLD) //加粗
                findViewById<TextView>(R.id.tv_all).setTypeface(null, Typeface.NORMAL)
                status="1"
                WTadapter?.setstatus(status)
                tradeName = ""
                buyCoinId = ""
                type = ""
                orderType = ""
                hisWindow?.resetOption()
                pageNum = 1
                refresh()
            }
            R.id.icon_sj_fanhui -> {
                finish()
            }
        }
    }
    //筛选
    private fun showPoP(v:View) {
        // The popup is chosen by the current tab, and both popups drop down below rl_root.
        if(status.equals("0")){
            window?.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_root))
        }else{
            hisWindow?.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_root))
        }
        var vvs=findViewById<View>(R.id.vvs)
        vvs.visibility=View.VISIBLE
    }

    /**
     * Load-more stays enabled only while pageNum is below totalPages. For example, pageNum 3 with
     * totalPages 3 disables it, and pageNum 2 with totalPages 3 enables it.
     */
    override fun getUserEntrustSuc(objects: ApiResult<getUserEntrustBean>) {

        pageNum.let {
            if(it>=objects.data.totalPages!!){

                findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)
            }else{

                findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(true)

            }
        }

        objects?.let {
            var data = it.data
            // On page 1 both the UserEntrustBeans copy and the adapter are replaced. On later
            // pages both are appended to, but only when the page's data is non-null.
            if (pageNum == 1) { //第一页
                UserEntrustBeans = data.data?.toMutableList()
                WTadapter!!.setNewData(data.data)

            } else { //加载更多
                if (data.data != null) {
                    UserEntrustBeans!!.addAll(data?.data!!)
                    WTadapter!!.addData(data!!.data!!)
                }

            }
        }
    }

    /**
     * This list mirrors the adapter's contents and is updated in step with it in
     * getUserEntrustSuc.
     */
    var UserEntrustBeans: MutableList<getUserEntrustBean.datas>? = null
    /**
     * The list reloads from page 1 with the current filters, so the cancelled entry's new state
     * replaces the old rows.
     */
    override fun cancelEntrustSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        // Reloads from page 1 with the current filters after a successful cancel.
        pageNum = 1
        refresh()
    }


}

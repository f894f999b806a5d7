/*
 * Shows a paged list of the user's entrust records in a RecyclerView, with pull-to-refresh,
 * load-more and two tabs that filter by status. OrderMangerPre fetches each page and calls back
 * setOrderMangerData, which either replaces or appends rows and then advances pageNum. Refreshs
 * and a tab switch reset pageNum to 1; LoadMores asks for the next page. Tapping a row opens
 * UserEntrusDetailstActivity with that row's item. initView has to create the presenter before
 * calling Refreshs, because getData dereferences pre with !!.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.OrderMangerAdapter
import com.valsaza.moudlemy.activity.net.cos.OrderMangerCos
import com.valsaza.moudlemy.activity.net.pre.OrderMangerPre
import com.valsaza.moudlemy.activity.view.OrderCommissionPopWindow
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_order_manger.*

import java.io.Serializable
import java.util.ArrayList

@Route(path = "/MyCenter/ordermanger")
class OrderMangerActivity : BaseActivity() , OrderMangerCos.View,
    OrderCommissionPopWindow.StatusInterface{
    /**
     * Stays null until initView runs; setOrderMangerData returns early while it is null.
     */
    var adapters: OrderMangerAdapter? = null
    /**
     * The next page to request, counting from 1. For example, once page 1 has loaded it becomes 2,
     * so LoadMores asks for page 2.
     */
    var pageNum = 1
    val pagesieze = 10
    /**
     * Sent as the "status" request parameter: "0" when tv_all is the selected tab and "1" when
     * tv_his is.
     */
    var status = "0"
    var faceStatus: String? = null
    var facepayType: String? = null
    // Getter renamed so it does not clash with Activity.getWindow()
    @get:JvmName("getWindow_2")
    var window: OrderCommissionPopWindow? = OrderCommissionPopWindow()
    /**
     * The popup drops down below rl_root, and vvss is shown at the same time; the popup received
     * vvss through setViews in initView.
     */
    private fun showPoP(v: View?) {
        window!!.showAsDropDown(rl_root)
        var view: View= vvss
        view.visibility = View.VISIBLE
    }

    var pre : com.valsaza.moudlemy.activity.net.pre.OrderMangerPre? = null
    override fun setOrderMangerData(objects: ApiResult<getUserEntrustBean>) {
        var da = objects.data
        if(da!=null) {
            // Load-more turns off once the current page reaches totalPages. With totalPages 3 and
            // pageNum 3, it is disabled. A null totalPages throws here.
            if (pageNum >= da.totalPages!! ){
                srl.setEnableLoadMore(false)
            }else{
                srl.setEnableLoadMore(true)
            }
            adapters?:return
            // Page 1 replaces the rows, so a refresh or tab switch drops the old list; later pages
            // are appended.
            if(pageNum==1){
                adapters!!.setNewData(da.data)
            }else {
                da.data?.let { adapters!!.addData(it) }
            }
            // Advances only when the response carries data, so a null body makes the next load ask
            // for the same page again.
            pageNum++
        }
    }

    override fun setContentViewId():Int {
        return R.layout.activity_order_manger
    }

    override fun initView() {
        initRefreshLayout(srl)
        rv_order.layoutManager = LinearLayoutManager(this)
        adapters = OrderMangerAdapter(null)
        rv_order.adapter = adapters
        adapters!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var intent = Intent(activity,UserEntrusDetailstActivity::class.java)
                // The row item is cast to Serializable for the extra, so items must implement it
                // or the cast throws.
                intent.putExtra("UserEntrusDetailst",adapters!!.data[position] as Serializable)
                activity!!.startActivity(intent)
            }
        })

        // If activity is null, pre stays null and the later getData call throws.
        pre = activity?.let { OrderMangerPre(it,this) }
        Refreshs()
        window!!.setViews(vvss)
        window!!.setInterfaces(this)

    }

    override fun Refreshs() {
        pageNum = 1
        getData()
    }

    override fun LoadMores() {
        getData()
    }

    fun getData(){
        var  data = hashMapOf<String,String>(
            "pageNum" to pageNum.toString(),
            "pagesieze" to pagesieze.toString(),
            "status" to status.toString() )
        pre!!.getOrderMangerData(data)
    }

    override fun initData() {
        tv_his.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        iv_sx.setOnClickListener(this)
        icon_sj_fanhui.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.icon_sj_fanhui ->{
                finish()
            }
            R.id.iv_sx ->{
                showPoP(v)
            }

            R.id.tv_his ->{
                // The selected tab becomes large, bold and dark, and the other becomes small,
                // normal and grey; the tv_all branch mirrors this.
                tv_his.setTextSize(26f)
                tv_his.setTextColor(Color.parseColor("#FF333333"))
                tv_all.setTextColor(Color.parseColor("#FF999999"))
                tv_all.setTextSize(13f)
                tv_his.setTypeface(null, Typeface.BOLD)
                tv_all.setTypeface(null, Typeface.NORMAL);
                status = "1"
                // Clears the rows before refetching, so rows from the other status are not shown
                // while the request runs.
                adapters!!.setNewData(ArrayList())
                Refreshs()
            }

            R.id.tv_all ->{
                tv_all.setTextColor(Color.parseColor("#FF333333"))
                tv_his.setTextColor(Color.parseColor("#FF999999"))
                tv_all.setTextSize(26f)
                tv_his.setTextSize(13f)
                tv_all.setTypeface(null, Typeface.BOLD)
                tv_his.setTypeface(null, Typeface.NORMAL);
                status =     "0"
                adapters!!.setNewData(ArrayList())
                Refreshs()
            }

        }
    }

    override fun statusSlected(status: String, payType: String) {

    }
}

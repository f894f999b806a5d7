/*
 * Shows a market list loaded through OptionalPre and opens a K-line screen when a row is tapped.
 * Fragment arguments and the sort fields are built into a request map by getData. The presenter
 * hands results back to setOptionalSuc, which fills both the adapter and the list used for click
 * lookups. EventBus string events and Refreshs re-run getData with page reset to 1. EventBus
 * registration happens in setView and is undone in onDestroyView.
 */
package com.valsaza.moudleaicc.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.AiccKLineActivity
import com.valsaza.moudleaicc.adapter.OptionalListAdapter
import com.valsaza.moudleaicc.net.cos.OptionalCos
import com.valsaza.moudleaicc.net.pre.OptionalPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.zhouyou.http.model.ApiResult

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiccOptionalFragment : BaseFragment(), OptionalCos.View {
    var adapter: OptionalListAdapter? = null
    var pre: OptionalPre? = null
    /**
     * A value of 1 shows zx_view and sends "isSelf" with the request; any other value leaves both
     * out.
     */
    var isSelf = 0
    var tradeTypeId = ""
    var buyCoinId = ""
    var page = 1
    /**
     * Holds the last successful response; item clicks index into it, so it must stay in step with
     * the adapter's data, which setOptionalSuc sets at the same moment.
     */
    var list = ArrayList<MarketOptionalBean>()
    /**
     * Each sort field holds "", "0" or "1"; every click branch clears the other two, so at most
     * one is non-empty after a click.
     */
    var mNameSort = ""
    var mRoseSort = ""
    var mPriceSort = ""

    override fun setView(): Int {
        // setView can run again when the view is recreated, and the isRegistered check keeps the
        // fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //第一步注册订阅者
            EventBus.getDefault().register(this)
        }
        return R.layout.fragmnet_optional_aicc
    }

    override fun initView() {
        super.initView()
        initRefreshLayout(inflate.findViewById<SmartRefreshLayout>(R.id.srl_refresh))
        inflate.findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadMore(false)
        inflate.findViewById<RecyclerView>(R.id.rv_optional_list).layoutManager = LinearLayoutManager(activity)
        adapter = OptionalListAdapter(ArrayList())
        // Inflating against the RecyclerView's parent with attachToRoot false resolves layout
        // params without adding the view there; the adapter shows it when its data is empty.
        val emptyView = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            inflate.findViewById<RecyclerView>(R.id.rv_optional_list).parent as ViewGroup,
            false
        )
        adapter!!.emptyView = emptyView
        inflate.findViewById<RecyclerView>(R.id.rv_optional_list).adapter = adapter
        // The current field values are passed as fallbacks, so a missing key keeps the default.
        if (arguments != null) {
            isSelf = arguments!!.getInt("isSelf", isSelf)
            tradeTypeId = arguments!!.getString("tradeTypeId", tradeTypeId)
            buyCoinId = arguments!!.getString("buyCoinId", buyCoinId)
        }
        if (isSelf == 1) {
            inflate.findViewById<View>(R.id.zx_view).visibility = View.VISIBLE
        }
        inflate.findViewById<RelativeLayout>(R.id.rl_priceSort_optional)
            .setOnClickListener(this)
        inflate.findViewById<RelativeLayout>(R.id.rl_rateSort_optional).setOnClickListener(this)
        getData()
        adapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                list.let {
                    // The row position indexes list directly; for example sellName "BTC" and
                    // buyName "USDT" produce NAME "BTC/USDT".
                    val tradeId = list[position].tradeId
                    val sellName = list[position].sellName
                    val buyName = list[position].buyName
                    val intent = Intent(activity, AiccKLineActivity::class.java)
                    intent.putExtra("NAME", "$sellName/$buyName")
                    intent.putExtra("tradeId", tradeId)
                    activity!!.startActivity(intent)
                }
            }
    }

    fun getData() {
        // Only non-empty values are added, so isSelf 1, tradeTypeId "2" and mPriceSort "0" give
        // {tradeTypeId=2, isSelf=1, priceSort=0}; page is never sent.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(buyCoinId)) {
            map["buyCoinId"] = buyCoinId
        }
        if (!TextUtils.isEmpty(tradeTypeId)) {
            map["tradeTypeId"] = tradeTypeId
        }
        if (isSelf == 1) {
            map["isSelf"] = isSelf.toString()
        }
        if(!TextUtils.isEmpty(mNameSort)){
            map["nameSort"] = mNameSort
        }
        if(!TextUtils.isEmpty(mPriceSort)){
            map["priceSort"] = mPriceSort
        }
        if(!TextUtils.isEmpty(mRoseSort)){
            map["roseSort"] = mRoseSort
        }
        // A new presenter is built on each call; when activity is null, pre becomes null and no
        // request is made.
        pre = activity?.let { OptionalPre(it, this) }
        pre?.getOptionalList(map)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_nameSort_optional -> {
                if (TextUtils.isEmpty(mNameSort) || mNameSort == "1") {
                    mNameSort = "0"
                } else {
                    mNameSort = "1"
                }
                mPriceSort = ""
                mRoseSort = ""
                getData()
            }
            R.id.rl_priceSort_optional -> {
                // Repeated taps cycle "" → "0" (down icon) → "1" (up icon) → "0"; the other
                // column's icon is reset to neutral.
                if (TextUtils.isEmpty(mPriceSort) || mPriceSort == "1") {
                    mPriceSort = "0"
                    inflate?.findViewById<ImageView>(R.id.iv_price_up)
                        ?.setImageResource(R.mipmap.ic_sort_optional_down)
                } else {
                    mPriceSort = "1"
                    inflate?.findViewById<ImageView>(R.id.iv_price_up)
                        ?.setImageResource(R.mipmap.ic_sort_optional_up)
                }
                inflate?.findViewById<ImageView>(R.id.iv_range_up)
                    ?.setImageResource(R.mipmap.ic_sort_optional)
                mNameSort = ""
                mRoseSort = ""
                getData()
            }
            R.id.rl_rateSort_optional -> {
                // Works like the price toggle, but with the icons swapped between the two columns.
                if (TextUtils.isEmpty(mRoseSort) || mRoseSort == "1") {
                    mRoseSort = "0"
                    inflate?.findViewById<ImageView>(R.id.iv_range_up)
                        ?.setImageResource(R.mipmap.ic_sort_optional_down)
                } else {
                    mRoseSort = "1"
                    inflate?.findViewById<ImageView>(R.id.iv_range_up)
                        ?.setImageResource(R.mipmap.ic_sort_optional_up)
                }
                inflate?.findViewById<ImageView>(R.id.iv_price_up)
                    ?.setImageResource(R.mipmap.ic_sort_optional)
                mPriceSort = ""
                mNameSort = ""
                getData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This balances the registration in setView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSelfRefresh(event: String?) {
        // Any other string posted on the bus is ignored.
        if (event == "refresh_self" || event == "search_refresh") {
            page = 1
            getData()
        }
    }

    override fun setOptionalSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>) {
        // Null data leaves the adapter and list unchanged, while an empty list clears the adapter
        // so the empty view shows.
        objects.data?.let {
            if (it.size == 0) {
                adapter!!.removeAllHeaderView()
            }
            // page only counts successful loads here; the reload paths reset it to 1.
            page++
            adapter!!.setNewData(it)
            list = it
        }
    }

    override fun addSelfsSuc(objects: ApiResult<String>) {
    }

    /**
     * Reloads from the first page with the current filters and sort kept.
     */
    override fun Refreshs() {
        page = 1
        getData()
    }

}

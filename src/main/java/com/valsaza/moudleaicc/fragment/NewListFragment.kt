/*
 * Shows the newest-coin market list in a RecyclerView and opens AiccKLineActivity for a tapped
 * row. The fragment subscribes to EventBus in setView and unsubscribes in onDestroyView. Every
 * AiccHomeModel event calls refresh on the main thread. refresh asks upMarketPre for
 * newCoinMarket, and newCoinMarketSuc stores the response in data and fills the adapter. Clicks
 * index into that stored response. addAction dereferences adapter, so initView must have created
 * it first.
 */
package com.valsaza.moudleaicc.fragment

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.AiccKLineActivity
import com.valsaza.moudleaicc.adapter.TopListAdapter
import com.valsaza.moudleaicc.net.cos.upMarketCos
import com.valsaza.moudleaicc.net.pre.upMarketPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.NewListBean
import com.gardatra.core.net.rxEasyHttp.model.AiccHomeModel

import java.util.HashMap

import kotlinx.android.synthetic.main.fragament_rising_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewListFragment : BaseFragment(), upMarketCos.View {
    var pre: upMarketPre? = null
    override fun setView(): Int {
        // EventBus throws when the same subscriber registers twice, and setView may run again when
        // the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.fragament_rising_list

    }

    override fun initView() {
        inflate.rv_list.layoutManager = LinearLayoutManager(activity)
        // Starts empty; rows arrive in newCoinMarketSuc.
        adapter = TopListAdapter(null)
        inflate.rv_list.adapter = adapter
        refresh()

    }

    /**
     * Each refresh builds a new presenter; while detached, nothing is requested.
     */
    fun refresh() {
        pre = if (activity != null) upMarketPre(activity!!, this) else null
        pre?.newCoinMarket(HashMap())
    }

    override fun addAction() {
        // Before the first response data is null, so taps do nothing.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            data?.let { result ->
                var tradeid = result.data[position].tradeId
                var issellsymbolName = result.data[position].sellsymbolName
                var buysymbolName = result.data[position].buysymbolName
                var intent = Intent(activity, AiccKLineActivity::class.java)
                // A sell symbol "BTC" and a buy symbol "USDT" give the title "BTC/USDT".
                intent.putExtra("NAME", issellsymbolName + "/" + buysymbolName)
                intent.putExtra("tradeId", tradeid)
                // Only this list passes coinDigit, under the key "coinid".
                intent.putExtra("coinid", result.data[position].coinDigit)
                activity!!.startActivity(intent)
            }
        }
    }

    var data: ApiResults<NewListBean>? = null

    override fun newCoinMarketSuc(objects: ApiResults<NewListBean>) {
        // The response is kept only when its list is present. Clicks then index into that response.
        if (objects.data != null) {
            data = objects
            adapter!!.setNewData(objects.data)
        }
    }

    var adapter: TopListAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in setView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Left empty because this fragment only requests newCoinMarket.
     */
    override fun downMarketSuc(objects: ApiResults<NewListBean>) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent(model: AiccHomeModel) {
        refresh()
    }

    override fun upMarketSuc(objects: ApiResults<NewListBean>) {

    }
}

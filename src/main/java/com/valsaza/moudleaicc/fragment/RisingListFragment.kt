/*
 * Shows the rising-market list in a RecyclerView and opens AiccKLineActivity for a tapped row.
 * setView registers the fragment with EventBus, and onDestroyView unregisters it. Each
 * AiccHomeModel event reloads the list on the main thread. refresh calls upMarket on a new
 * upMarketPre, and upMarketSuc keeps the response and hands its rows to the adapter. The click
 * handler reads from that kept response by position. initView must run before addAction, which
 * dereferences adapter.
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

class RisingListFragment : BaseFragment(), upMarketCos.View {


    var pre: upMarketPre? = null
    override fun setView(): Int {
        // The guard avoids EventBus's exception for a second registration when setView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.fragament_rising_list

    }

    override fun initView() {
        inflate.rv_list.layoutManager = LinearLayoutManager(activity)
        // Empty until upMarketSuc supplies rows.
        adapter = TopListAdapter(null)
        inflate.rv_list.adapter = adapter
        refresh()

    }

    /**
     * A new presenter per call; nothing is sent while detached.
     */
    fun refresh() {
        pre = if (activity != null) upMarketPre(activity!!, this) else null
        pre?.upMarket(HashMap())

    }

    override fun addAction() {
        // Taps before the first response find data null and are ignored.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            data?.let { result ->
                var tradeName = result.data[position].tradeName
                var tradeid = result.data[position].tradeId
                var issellsymbolName = result.data[position].sellsymbolName
                var buysymbolName = result.data[position].buysymbolName
                var intent = Intent(activity, AiccKLineActivity::class.java)
                // The title joins sell and buy symbols, such as "ETH/USDT"; no coin digit is
                // passed, unlike the new-coin list.
                intent.putExtra("NAME", issellsymbolName + "/" + buysymbolName)
                intent.putExtra("tradeId", tradeid)
                activity!!.startActivity(intent)
            }

        }
    }

    var data: ApiResults<NewListBean>? = null

    /**
     * A response with null data leaves the previous rows and the stored response unchanged.
     */
    override fun upMarketSuc(objects: ApiResults<NewListBean>) {
        if (objects.data != null) {
            data = objects
            adapter!!.setNewData(objects.data)
        }
    }

    var adapter: TopListAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent(model: AiccHomeModel) {
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration made in setView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unused here, since refresh only calls upMarket.
     */
    override fun downMarketSuc(objects: ApiResults<NewListBean>) {

    }

    override fun newCoinMarketSuc(objects: ApiResults<NewListBean>) {

    }
}

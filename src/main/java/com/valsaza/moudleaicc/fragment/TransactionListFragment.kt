/*
 * Shows a list of trading pairs and opens the K-line screen for the pair that is tapped. The
 * fragment registers with EventBus when its layout is chosen. initView builds the list and calls
 * refresh, which requests data through the presenter's downMarket. downMarketSuc keeps the result
 * and fills the adapter, and item clicks read the tapped pair from that kept result by position.
 * Any posted AiccHomeModel triggers a new load.
 */
package com.valsaza.moudleaicc.fragment

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.AiccKLineActivity
import com.valsaza.moudleaicc.adapter.TopListAdapter
import com.valsaza.moudleaicc.net.cos.upMarketCos
import com.valsaza.moudleaicc.net.pre.upMarketPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.NewListBean
import com.gardatra.core.net.rxEasyHttp.model.AiccHomeModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AiccView端 交易
 * */

class TransactionListFragment : BaseFragment(), upMarketCos.View {
    var adapter: TopListAdapter? = null
    var pre: upMarketPre? = null
    /**
     * Holds the last non-null result; click handling relies on it matching the adapter rows.
     */
    var data: ApiResults<NewListBean>? = null

    override fun setView(): Int {
        // The isRegistered check stops a repeated call from registering again, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        return R.layout.fragament_rising_list
    }


    override fun initView() {
        inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        adapter = TopListAdapter(null).apply {
            setType(1)
        }
        inflate.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        refresh()

    }

    fun refresh() {

        // Builds a new presenter on every refresh and sends an empty parameter map; if there is no
        // activity, pre becomes null and no request is made.
        pre = activity?.let { upMarketPre(it,this) }
        pre?.downMarket(HashMap<String,String>())

    }

    override fun addAction() {
        adapter!!.setOnItemClickListener { adapter, view, i ->
            if (data!=null){
                // Indexes the stored result by the clicked position, which lines up because the
                // same list was handed to the adapter in downMarketSuc.
                val tradeName=data!!.data!![i].tradeName
                val tradeId=data!!.data!![i].tradeId
                val sellsymbolName = data!!.data!!.get(i).sellsymbolName
                val buysymbolName = data!!.data!!.get(i).buysymbolName


                var intent = Intent(activity, AiccKLineActivity::class.java)
                // The title joins both symbols, so a sell symbol "A" and a buy symbol "B" give
                // "A/B".
                intent.putExtra("NAME",sellsymbolName+"/"+buysymbolName)
                intent.putExtra("tradeId",tradeId)
                activity!!.startActivity(intent)
            }



        }
    }




    override fun upMarketSuc(objects: ApiResults<NewListBean>) {

    }

    override fun downMarketSuc(objects: ApiResults<NewListBean>) {
        // The result is stored, and the adapter refreshed, only when its list is present.
        if (objects.data != null) {
            data=objects
            // Stored and shown together so the click indexes stay consistent.
            adapter!!.setNewData(objects.data)
        }
    }

    override fun newCoinMarketSuc(objects: ApiResults<NewListBean>) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent(model: AiccHomeModel){
       refresh()
    }


}

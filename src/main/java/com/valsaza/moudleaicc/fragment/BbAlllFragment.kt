/*
 * Shows a list of market pairs loaded through OptionalPre and passes the tapped pair's trade
 * details to the hosting BBAcitivity. initView reads the filter arguments and then calls getData
 * to build the request. setOptionalSuc fills the adapter and stores the same list that the click
 * listener indexes into. Refreshs repeats the request with page reset to 1.
 */
package com.valsaza.moudleaicc.fragment

import android.app.Activity
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.BBAcitivity
import com.valsaza.moudleaicc.adapter.BbListAdapter
import com.valsaza.moudleaicc.net.cos.OptionalCos
import com.valsaza.moudleaicc.net.pre.OptionalPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.fragmnet_tr_bb.view.*

class BbAlllFragment : BaseFragment(), OptionalCos.View {
    var ac: BBAcitivity? = null
    // Defaults to 1, and getData adds the isSelf entry only when this is 0.
    var isSelf = 1
    // An empty value leaves this filter out of the request. Fragment arguments can override it.
    var tradeTypeId: String = ""
    var buyCoinId: String = ""

    private var fragmentACallBack: FragmentACallBack? = null
    var pre: OptionalPre? = null
    var adapter: BbListAdapter? = null
    var page = 1
    // Holds the last list from setOptionalSuc. The click listener reads rows from it by adapter
    // position, so it has to match what the adapter shows.
    var list = ArrayList<MarketOptionalBean>()

    override fun setView() = R.layout.fragmnet_tr_bb


    override fun initView() {
        super.initView()
        // The cast throws if the fragment is hosted by any other activity.
        ac = getActivity() as BBAcitivity
        initRefreshLayout(inflate.srl_refresh)
        // Only pull-to-refresh is enabled, so each request replaces the whole list.
        inflate.srl_refresh.setEnableLoadMore(false)
        inflate.rv_optional_list.layoutManager = LinearLayoutManager(getActivity())
        adapter = BbListAdapter(null)
        inflate.rv_optional_list.adapter = adapter

        // Arguments are read before getData so the filters go into the first request. Missing keys
        // keep their defaults.
        arguments?.let {
            isSelf = it.getInt("isSelf", isSelf)
            tradeTypeId = it.getString("tradeTypeId", tradeTypeId)
            buyCoinId = it.getString("buyCoinId", buyCoinId)
        }
        getData()

        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            list?.let { list->
                val tradeId = list[i].tradeId
                val tradeName = list[i].tradeName
                val fdigit = list[i].fdigit.split("#")
                val priceDigit = list[i].priceDigit
                val countDigit = list[i].countDigit
                val fdigit1 = list[i].cnyDigit

                ac?.let {acc->
                    if (tradeId!=null&&tradeName!=null&&countDigit!=null&&priceDigit!=null) {
                        acc.setData(tradeId,tradeName,countDigit,priceDigit,fdigit1)
                    }
                }


            }
        }

    }

    override fun setOptionalSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>) {
        objects.data?.let {
            // An empty result also removes any header views from the adapter.
            if (it.size == 0) {
                adapter!!.removeAllHeaderView()
            }
            page++
            adapter!!.setNewData(it)
            // Keeps list in step with the adapter so click positions resolve to the shown row.
            list = it
        }
    }

    override fun addSelfsSuc(objects: ApiResult<String>) {
    }

    override fun Refreshs() {
        page=1
        getData()
    }

    // Builds a filter map, adding each filter only when it is set, and asks a new OptionalPre for
    // the list. The result comes back through setOptionalSuc.
    fun getData() {

        var map = HashMap<String, String>()
        if (!TextUtils.isEmpty(buyCoinId)) {
            map.put("buyCoinId", buyCoinId)//计价币id
        }
        if (!TextUtils.isEmpty(tradeTypeId)) {
            map.put("tradeTypeId", tradeTypeId)
        }
        // When isSelf is 0 the request carries isSelf=1. Otherwise the key is omitted.
        if (isSelf == 0) {
            map.put("isSelf", "1")
        }

        // A new presenter is built for each request with the current activity.
        pre = getActivity()?.let { OptionalPre(it as Activity, this) }
        pre!!.getOptionalList(map!!)
    }

    interface FragmentACallBack {
        fun setData(data: String, name: String)
    }

}

/*
 * Lets the user search trading pairs by keyword and mark or unmark a pair as self-selected. Any
 * non-empty edit to et_search is upper-cased and sent to SearchPairPre. getTradeCoinListSuc then
 * fills the adapter and keeps the same list in `list`. A tap on an item's toggle records its
 * position and type before KlinePre.addself sends the request, and addselfSuc flips isSelf on that
 * recorded row and posts "search_refresh" on EventBus. Tapping the item itself opens
 * AiccKLineActivity for that pair.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.SearchPairAdapter
import com.valsaza.moudleaicc.net.cos.KlineCos
import com.valsaza.moudleaicc.net.cos.SearchPairCos
import com.valsaza.moudleaicc.net.pre.KlinePre
import com.valsaza.moudleaicc.net.pre.SearchPairPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.fulldepthByObjectBean
import com.gardatra.core.net.rxEasyHttp.bean.getCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.getKLineBean
import com.gardatra.core.net.rxEasyHttp.bean.getMarketBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_search_pair.*

import org.greenrobot.eventbus.EventBus

class SearchPairActivity : BaseActivity(), SearchPairCos.View, KlineCos.View {
    override fun fulldepthByObjectSuc(objects: ApiResult<fulldepthByObjectBean>) {

    }

    override fun getCoinMarketSuc(objects: ApiResult<getCoinMarketBean>) {

    }

    override fun getMarketSuc(objects: ApiResult<getMarketBean>) {

    }

    /**
     * Depends on clickPosition and clickType being set in onItemChildClick before the request goes
     * out. Type 1 sets isSelf to 0 and type 0 sets it to 1. The refresh event is posted even when
     * no tap was recorded.
     */
    override fun addselfSuc(objects: ApiResult<addselfBean>) {
        if (clickPosition != -1&& clickType!=-1) {
            if (clickType==1) {
                list[clickPosition].isSelf=0
            }else if(clickType==0) {
                list[clickPosition].isSelf=1
            }
            adapter?.notifyDataSetChanged()
        }
        EventBus.getDefault().post("search_refresh")
    }

    override fun getTradeCoinListSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>) {
        // Null data leaves both the adapter and `list` unchanged. An empty result removes the
        // header views before the empty list is shown. `list` is the same ArrayList the adapter
        // displays, so addselfSuc's edits change the shown rows directly.
        objects.data?.let {
            if (it.size == 0) {
                adapter!!.removeAllHeaderView()
            }
            adapter!!.setNewData(it)
            list= it
        }
    }

    var adapter: SearchPairAdapter? = null
    var pre: SearchPairPre? = null
    var klinePre: KlinePre? = null
    /**
     * Rows of the latest search result. addselfSuc indexes into this list with clickPosition.
     */
    var list= arrayListOf<MarketOptionalBean>()
    /**
     * -1 until a toggle tap happens. Together with clickType it tells addselfSuc which row to
     * update and how.
     */
    var clickPosition=-1
    var clickType=-1

    override fun getKLineSuc(objects: ApiResults<getKLineBean>) {
    }


    override fun setContentViewId() = R.layout.activity_search_pair

    override fun initData() {

    }

    override fun initView() {
        // Inflated with the RecyclerView's parent only for layout params and not attached (false).
        // The adapter shows it as the empty view.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, rv_search_pair.parent as ViewGroup, false)
        rv_search_pair.layoutManager = LinearLayoutManager(activity)
        adapter = SearchPairAdapter(ArrayList())
        adapter!!.setEmptyView(inflate)
        rv_search_pair.adapter = adapter
        // Both presenters are built only when activity is non-null. Otherwise they stay null and
        // the ?. calls below send no request.
        pre = activity?.let { SearchPairPre(it, this) }
        klinePre = activity?.let { KlinePre(it, this) }

        et_search.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field empties the shown list without any request. `list` still
                // holds the previous result.
                if (s == null || s.isEmpty()) {
                    adapter!!.setNewData(ArrayList())
                } else {
                    // For example, "btc" becomes "BTC" before it is sent as coinName. Each edit
                    // sends its own request.
                    val keyWord = s.toString().toUpperCase()
                    handleSearch(keyWord)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        adapter!!.checkClickListener(object :
            SearchPairAdapter.ChildChildClickListener {
            override fun onItemChildClick(view: View, item: MarketOptionalBean,positon:Int,type:Int) {
                clickPosition=positon
                clickType=type
                val param = HashMap<String, String>()
                param["type"] = type.toString()
                // tradeid is left out when empty. type is passed on exactly as the adapter
                // supplied it.
                if(!TextUtils.isEmpty(item.tradeId))   param["tradeid"] = item.tradeId
                klinePre?.addself(param)
            }

            override fun toKlineClick(view: View, item: MarketOptionalBean,
                                      positon: Int, type: Int) {
                var intent= Intent(activity,AiccKLineActivity::class.java)
                intent.putExtra("NAME",item.tradeName)
                intent.putExtra("tradeId",item.tradeId)
                activity!!.startActivity(intent)
            }


        })


        tv_cancel_search.setOnClickListener{
            finishs()
        }

    }

    private fun handleSearch(keyWord: String) {
        val param = HashMap<String, String>()
        param["coinName"] = keyWord
        pre?.getTradeCoinList(param)
    }


}

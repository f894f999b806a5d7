/*
 * Lists one type of ECOC ledger record with paged loading. initView maps the tab title from
 * "queryType" to an ftype code, loadRecord sends that code and the current page through
 * EcocPlanPre, and the ddriveRecord callback replaces or extends the adapter's data depending on
 * page. Refreshs and LoadMores change page before reloading, and the other EcocPlanCos.View
 * callbacks are empty here.
 */
package com.valsaza.moudlehome.ecocplan

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.net.cos.EcocPlanCos
import com.valsaza.moudlehome.net.pre.EcocPlanPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocPlanBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocWalletBean
import com.zhouyou.http.model.ApiResult

/**
 * @description: ECOC节点账本Fragment
 */
class EcocBillFragment : BaseFragment(),EcocPlanCos.View{

    var pre : EcocPlanPre? = null
    var queryType : String? = null
    var queryTypeStr : String = ""
    /**
     * The page number starts at 1. The callback reads it when the reply arrives, not when the
     * request was sent.
     */
    var page : Int = 1
    var adapter : EcocBillAdapter? = null

    //查询账户记录成功
    override fun ddriveRecord(objects: ApiResult<EcocBillBean>) {
        objects?.data?.let<EcocBillBean, Unit> {
            // Page 1 replaces the whole list, even with a null list. Later pages append a list
            // only when it is non-null.
            if(page == 1){
                adapter?.setNewData(it.list)
            }else{
                if(it.list != null){
                    adapter?.addData(it.list!!)
                }
            }
        }
    }

    override fun setView(): Int {
        return R.layout.fragment_ecoc_bill
    }

    override fun initView() {
        super.initView()
        queryType = arguments?.getString("queryType")
        // Titles map to codes 1 to 4 in tab order. An unmatched title leaves queryTypeStr empty,
        // and that empty value is then sent as ftype.
        if(queryType == "节点开采"){
            queryTypeStr = "1"
        }else if(queryType == "节点奖励"){
            queryTypeStr = "2"
        }else if(queryType == "转入记录"){
            queryTypeStr = "3"
        }else if(queryType == "提币记录"){
            queryTypeStr = "4"
        }

        // Without an attached activity, pre stays null and every loadRecord call does nothing.
        pre = getActivity()?.let { EcocPlanPre(it,this) }

        initRefreshLayout(inflate?.findViewById<SmartRefreshLayout>(R.id.srl_bill))

        val inflater = LayoutInflater.from(getActivity())
        // Inflated against the RecyclerView's parent for its layout params but not attached.
        // setEmptyView places it.
        val view = inflater.inflate(R.layout.layout_empty_list, inflate!!.findViewById<RecyclerView>(R.id.rv_bill).parent as ViewGroup, false);
        val mRecyclerView: RecyclerView? = inflate?.findViewById<RecyclerView>(R.id.rv_bill)
        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(mContext)
        }

        adapter = EcocBillAdapter(null)
        adapter?.setEmptyView(view)
        inflate!!.findViewById<RecyclerView>(R.id.rv_bill).adapter = adapter
    }

    private fun loadRecord(){
        val options = HashMap<String, String>()
        options.put("ftype",queryTypeStr)
        options.put("page",page.toString())
        options.put("rows","10")
        pre?.ddriveRecord(options)
    }

    override fun initData() {
        super.initData()
        loadRecord()
    }

    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadRecord()
    }

    override fun LoadMores() {
        super.LoadMores()
        page++
        loadRecord()
    }

    override fun transferSuc(objects: ApiResult<String>) {

    }

    override fun selectCoinWalletSuc(objects: ApiResult<EcocWalletBean>) {

    }

    override fun ddrivePreSuc(objects: ApiResult<EcocPlanBean>) {

    }
}

/*
 * Lists withdrawal addresses and opens AAcActivity for a tapped one. initData builds the
 * presenter, and onResume goes through Refreshs to getData. The presenter calls back
 * getVWAddressResult, which replaces the adapter's data. pre and adapter are nullable fields
 * shared by these methods, and a null presenter makes getData do nothing.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.MoneyAddressAdapter
import com.valsaza.moudlemy.activity.net.cos.WithrawMoneyAddressCos
import com.valsaza.moudlemy.activity.net.pre.WithrawMoneyAddressPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_money_address.*
import org.jetbrains.anko.startActivity

@Route(path = "/MyCenter/MoneyAddress")
class WithdrawMoneyAddressActivity : BaseActivity(), WithrawMoneyAddressCos.View {
    override fun addAddresResult(objects: ApiResult<String>) {

    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
    }

    override fun getVWAddressResult(objects: ApiResult<MutableList<MoneyAddressBean>>) {
        // A null data leaves the current list untouched. Otherwise the whole list is replaced, not
        // appended.
        val data = objects.data
        // The USDT_erc20 address is left out of the list
        if (data != null) adapter?.setNewData(data.filter { it.name != "USDT_erc20" })
    }

    var pre: WithrawMoneyAddressPre?=null;

    override fun setContentViewId(): Int {
        return R.layout.activity_money_address
    }
    var adapter: MoneyAddressAdapter?=null;
    /**
     * The list reloads on every resume, so it is fetched again after coming back from AAcActivity
     * or any other screen.
     */
    override fun onResume() {
        super.onResume()
        Refreshs()
    }
    override fun Refreshs() {
        getData();
    }
    override fun initView() {
        initRefreshLayout(srl)
        // Only pull-to-refresh stays enabled, because each request replaces the full list.
        srl.setEnableLoadMore(false)
        collapsing_topbar_layout.setTitle("提币地址")

        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener { finishs() }
        rv_list.layoutManager = LinearLayoutManager(this);
        adapter= MoneyAddressAdapter(ArrayList<MoneyAddressBean>());
        rv_list.adapter = adapter;
        // The lambda's adapter parameter shadows the field. The tapped item goes in the addres
        // extra and its index in position.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (adapter != null) {
                startActivity<AAcActivity>(
                    "addres" to adapter.getItem(position),
                    "position" to position
                )
            }
        }
    }

    override fun initData() {
        pre= activity?.let { WithrawMoneyAddressPre(it,this) }
    }

    fun getData(){
        // The request is sent with an empty parameter map.
        var map: HashMap<String, String> = HashMap()
        pre?.getVWAddressQuest(map)
    }


}

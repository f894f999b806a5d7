/*
 * Fragment that shows the user's wallet balances for one category (0 or 1, read from its
 * arguments) in a list with a header of totals. Each request goes through refresh, which fills the
 * shared query map from category, isHidden and coinName and asks AssetsPre. AssetsPre reports back
 * through getUserCapitalSuc, which filters the wallets into the adapter and writes the totals into
 * the header. The header's checkbox and search box change those filter fields and request again.
 * The fragment registers with EventBus in setView and unregisters in onDestroyView, and getDigit
 * toggles whether amounts are shown.
 */
package com.valsaza.moudlemy.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.activity.DetailsAssetActivity
import com.valsaza.moudlemy.activity.adapter.AssetsAdapter
import com.valsaza.moudlemy.activity.net.cos.AssetsCos
import com.valsaza.moudlemy.activity.net.pre.AssetsPre
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.AssetsModel
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.zhouyou.http.model.ApiResult

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AeeetsFragment : BaseFragment(), AssetsCos.View {
    var pre: AssetsPre? = null
    var category: Int? = 0
    var adapter: AssetsAdapter? = null
    var lists: MutableList<getUserCapitalBean.vwallets>? = null
    var inflats: View? = null
    var filterErc: getUserCapitalBean.vwallets? = null
    var map: HashMap<String, String> = HashMap()
    var isHidden = "0"
    var coinName = ""

    override fun setView(): Int {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // setView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this)
        }
        return R.layout.assets_fr
    }


    override fun initView() {
        initRefreshLayout(inflate.findViewById<SmartRefreshLayout>(R.id.assets_refresh))
        // arguments!! throws if the fragment was created without arguments; getInt gives 0 when
        // the key is missing, so that case falls back to category 0.
        category = arguments!!.getInt("category")
        // The presenter is built before refresh so the first request has someone to send it; if
        // activity is null, pre stays null and every refresh silently does nothing.
        pre = activity?.let { AssetsPre(it, this) }
        refresh()

        inflats = View.inflate(activity, R.layout.view_header, null)

        inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        adapter = AssetsAdapter(null)

        if (category == 0) {
            inflats?.let { it.findViewById<TextView>(R.id.name)?.text = "币币总资产折合（BTC）" }
        } else {
            inflats?.let { it.findViewById<TextView>(R.id.name)?.text = "OTC总资产折合（BTC）" }

        }
        adapter?.addHeaderView(inflats)
        inflate?.let { it.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter }
        // Passes the tapped wallet plus its coin id, name and category (as "0" or "1"). The
        // USDT_erc20 wallet is added only for category 0, and only once getUserCapitalSuc has
        // found one.
        adapter?.setOnItemClickListener { adapter, view, i ->
            val vwallets = adapter.data[i] as getUserCapitalBean.vwallets
            val intent = Intent(activity, DetailsAssetActivity::class.java)
            intent.putExtra("data", vwallets as Serializable)
            intent.putExtra("coinid", vwallets.fcoinid)
            intent.putExtra("name", vwallets.fcoinName)
            intent.putExtra("category", category.toString())
            if (ObjectUtils.isNotEmpty(filterErc) && category != null && category == 0) {
                intent.putExtra("filterErc", filterErc!! as Serializable)
            }
            startActivity(intent)
        }
        inflats?.let {
            it.findViewById<CheckBox>(R.id.cb_box)
                ?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        isHidden = if (isChecked) "1" else "0"
                        refresh()
                    }

                })
        }
        inflats?.let {
            it.findViewById<EditText>(R.id.et_search)?.addTextChangedListener(object : TextWatcher {
                // Every edit to the search box starts a new request, so typing "BTC" sends three.
                override fun afterTextChanged(s: Editable?) {
                    coinName = s.toString()
                    refresh()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }

            )
        }
    }

    /**
     * The one map is reused and overwritten each time. For example, category 1 with the box
     * checked and search "ETH" sends type=1, isHidden=1, coinName=ETH. A category other than 0 or
     * 1 sends nothing.
     */
    private fun refresh() {
        if (category == 0) {
            map["type"] = "0"
            map["isHidden"] = isHidden
            map["coinName"] = coinName
            pre?.getUserCapital(map)

        } else if (category == 1) {
            map["type"] = "1"
            map["isHidden"] = isHidden
            map["coinName"] = coinName
            pre?.getUserCapital(map)
        }
    }

    /**
     * No paging; pull-up does nothing.
     */
    override fun LoadMores() {

    }

    override fun Refreshs() {
        refresh()
    }

    override fun getUserCapitalSuc(objects: ApiResult<getUserCapitalBean>) {

        lists?.clear()
        objects.data?.wallet?.let {
            // Wallets named USDT_erc20 and CNY are dropped from the list. The first USDT_erc20
            // wallet is kept in filterErc, and only while filterErc is still null, so later
            // responses don't replace it.
            var crecoin = it.filter { it.fcoinName != "USDT_erc20" }
            crecoin = crecoin.filter { it.fcoinName != "CNY" }
            val usdtList = it.filter { it.fcoinName == "USDT_erc20" }
            if (ObjectUtils.isNotEmpty(usdtList) && filterErc == null) {
                filterErc = usdtList[0]
            }
            // The list is replaced only when wallet is non-null; a response without it leaves the
            // previous rows on screen.
            adapter?.setNewData(crecoin)
        }
        objects.data?.let {
            it.cnyAssets?.let {
                // A cnyAssets of 12.5 is shown as "≈12.5CNY".
                inflate?.findViewById<TextView>(R.id.tv_cnyAssets)?.let { it2 ->
                    it2.text = "≈$it" + "CNY"
                }
            }
        }
        objects.data?.let {
            it.btcAssets?.let {
                inflate?.findViewById<TextView>(R.id.tv_btcAssets)?.let { it2 ->
                    it2.text = it
                }
            }
        }

    }

    override fun ZCrecordSuc(objects: ApiResult<recordBean>) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in setView, so a recreated view registers again there.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * Runs on the main thread because it changes view visibility. When isIsshow is true, ll_zhen
     * is shown and ll_jia hidden; otherwise the reverse. In both cases the flag is copied to the
     * adapter and every row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDigit(model: AssetsModel?) {

        if (model != null) {
            inflats?.let {
                if (model.isIsshow) {
                    it.findViewById<LinearLayout>(R.id.ll_jia).visibility = View.GONE//假的
                    it.findViewById<LinearLayout>(R.id.ll_zhen).visibility = View.VISIBLE//真的
                    adapter?.isshow = model.isIsshow
                    adapter?.notifyDataSetChanged()
                } else {
                    it.findViewById<LinearLayout>(R.id.ll_jia).visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.ll_zhen).visibility = View.GONE
                    adapter?.isshow = model.isIsshow
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

}

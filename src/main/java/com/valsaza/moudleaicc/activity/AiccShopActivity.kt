/*
 * Runs a shop screen with a two-column grid of goods under a header that shows balance and
 * earnings figures, currency tabs, an eye toggle and links to other screens. `initView` builds the
 * header, adapter and presenter, and `initData` then sends three presenter requests. The presenter
 * answers through the `...Suc` callbacks, which fill the adapter or redraw the header. State
 * shared across these calls is `page`, `mIndex`, `earningBean` and the eye icon's selected flag,
 * which decides whether figures are shown or masked. The EventBus registration made in `initView`
 * is released in `onDestroy`.
 */
package com.valsaza.moudleaicc.activity

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.ShopListAdapter
import com.valsaza.moudleaicc.net.cos.GoodsListCos
import com.valsaza.moudleaicc.net.pre.GoodsListPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsListBean
import com.gardatra.core.net.rxEasyHttp.bean.IndexEarningBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_aicc_shop.*
import kotlinx.android.synthetic.main.layout_shop_header.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Implements `GoodsListCos.View` so the presenter can hand request results back to this screen
 * through the `...Suc` callbacks.
 */
class AiccShopActivity : BaseActivity(), GoodsListCos.View {
    private var headerView: View? = null
    /**
     * Selected currency tab, where 0 is USDT, 1 is 谷粒 and 2 is AICC. It indexes `tabCoinIds` and
     * picks the unit labels in the header.
     */
    var mIndex = 0
    var pre: GoodsListPre? = null
    private var shopAdpter: ShopListAdapter? = null
    private var earningBean: IndexEarningBean? = null
    var page = 1                    //当前页数
    /**
     * Reused on every `loadGoods` call. Only the `page` and `rows` keys are ever written, so each
     * call overwrites the previous values.
     */
    var map: HashMap<String, String> = HashMap()
    /**
     * Positional with `mIndex`: tab 1 sends the second id as `coinId`.
     */
    private val tabCoinIds = listOf("29", "68", "54")

    /**
     * Result ignored; `onClick` has already flipped the eye icon locally.
     */
    override fun updateAssetHiddenStatusSuc(objects: ApiResult<String>) {

    }

    /**
     * Only "1" selects the eye (figures visible) and "0" deselects it; any other value leaves the
     * icon unchanged. `setIndexValue` returns early until earnings have arrived, so whichever of
     * this and `getIndexEarningsSuc` lands last draws the header.
     */
    override fun getAssetHiddenStatusSuc(objects: ApiResult<AssetHiddenStatusBean>) {
        if (objects.data != null) {
            if (objects.data!!.isShow() == "1") {
                headerView?.iv_eye_shop?.isSelected = true
            } else if (objects.data!!.isShow() == "0") {
                headerView?.iv_eye_shop?.isSelected = false
            }
            setIndexValue()
        }
    }

    /**
     * A response with null data keeps the previously stored bean.
     */
    override fun getIndexEarningsSuc(objects: ApiResult<IndexEarningBean>) {
        if (objects.data != null) {
            earningBean = objects.data
            setIndexValue()
        }
    }

    override fun getGoodsListSuc(objects: ApiResult<List<GoodsListBean>>) {
        if (objects.data != null) {
            // Page 1, from the first load or a refresh, replaces the list; later pages append. For
            // example, the first `LoadMores` sets `page` to 2 and adds the next 10 rows. Null data
            // leaves the list untouched.
            if (page == 1) {
                shopAdpter!!.setNewData(objects.data!!)
            } else {
                shopAdpter!!.addData(objects.data!!)

            }
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_aicc_shop
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Inflated without a parent and then handed to the adapter as its header, so every header
        // view is reached through `headerView` rather than the activity's layout.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_shop_header, null, false)
        // Preselects the USDT tab to match `mIndex`'s starting value of 0.
        headerView?.tv_usdt_shop?.isSelected = true
        headerView?.rl_back_shop?.setOnClickListener(this)
        headerView?.tv_usdt_shop?.setOnClickListener(this)
        headerView?.tv_aicc_shop?.setOnClickListener(this)
        headerView?.ll_order_shop?.setOnClickListener(this)
        headerView?.ll_invite_shop?.setOnClickListener(this)
        headerView?.ll_earn_shop?.setOnClickListener(this)
        headerView?.ll_address_shop?.setOnClickListener(this)
        headerView?.tv_guli_shop?.setOnClickListener(this)
        headerView?.rl_eye_shop?.setOnClickListener(this)
        initRefreshLayout(refreshlayout)
        pre = GoodsListPre(activity, this)
        rv_shop_list.layoutManager = GridLayoutManager(activity,2)
        shopAdpter = ShopListAdapter(null)
        shopAdpter!!.addHeaderView(headerView  )
        rv_shop_list.adapter = shopAdpter
        shopAdpter!!.checkClickListener(object : ShopListAdapter.ChildChildClickListener{
            override fun onItemChildClick(view: View, item: GoodsListBean?, positon: Int) {
                // Passes the current `mIndex` along so the detail screen knows which currency tab
                // was active.
                activity?.startActivity<GoodsDetailActivity>("goodsId" to item!!.getId(),"index" to mIndex)
            }

        })
    }

    /**
     * The three requests are independent, so their callbacks may arrive in any order.
     */
    override fun initData() {
        loadIndexEarnings()
        loadGoods()
        loadHiddenStatus()
    }

    private fun loadGoods() {
        map["page"] = page.toString()
        map["rows"] = "10"
        pre?.getGoodsList(map)
    }

    /**
     * Uses a local map so `coinId` never leaks into the shared goods query in `map`.
     */
    private fun loadIndexEarnings() {
        var map = HashMap<String, String>()
        map["coinId"] = tabCoinIds[mIndex]
        pre?.getIndexEarnings(map)
    }

    private fun loadHiddenStatus() {
        var map = HashMap<String, String>()
        map["type"] = "1"
        pre?.getAssetHiddenStatus(map)
    }

    /**
     * Resetting `page` to 1 makes the next `getGoodsListSuc` replace the list instead of
     * appending. The header data is reloaded too.
     */
    override fun Refreshs() {
        super.Refreshs()
        page = 1
        loadGoods()
        loadIndexEarnings()
        loadHiddenStatus()
    }

    override fun LoadMores() {
        super.LoadMores()
        page += 1
        loadGoods()
    }

    /**
     * A selected eye icon means figures are visible. Each empty field is shown as "0", and the
     * masked branch hides both the values and their unit labels.
     */
    private fun setIndexValue() {
        if (earningBean == null) {
            return
        }
        // Dereferences `headerView` with `!!`, so this expects `initView` to have run.
        if (headerView!!.iv_eye_shop?.isSelected!!) {
            if (!TextUtils.isEmpty(earningBean!!.allEarnings)) {
                headerView?.tv_earnTotal_shop?.text = earningBean!!.allEarnings
            } else {
                headerView?.tv_earnTotal_shop?.text = "0"
            }
            if (!TextUtils.isEmpty(earningBean!!.todayEarnings)) {
                headerView?.tv_earnToday_shop?.text = earningBean!!.todayEarnings
            } else {
                headerView?.tv_earnToday_shop?.text = "0"
            }
            if (!TextUtils.isEmpty(earningBean!!.total)) {
                headerView?.tv_amount_shop?.text = earningBean!!.total
            } else {
                headerView?.tv_amount_shop?.text = "0"
            }
            // Only indexes 0 to 2 set labels; any other value leaves the previous labels in place.
            when (mIndex) {
                0 -> {
                    headerView?.tv_amountHint_shop?.text = "USDT"
                    headerView?.tv_earnTodayHint_shop?.text = "USDT"
                    headerView?.tv_earnTotalHint_shop?.text = "USDT"
                }
                1 -> {
                    headerView?.tv_amountHint_shop?.text = "谷粒"
                    headerView?.tv_earnTodayHint_shop?.text = "谷粒"
                    headerView?.tv_earnTotalHint_shop?.text = "谷粒"
                }
                2 -> {
                    headerView?.tv_amountHint_shop?.text = "AICC"
                    headerView?.tv_earnTodayHint_shop?.text = "AICC"
                    headerView?.tv_earnTotalHint_shop?.text = "AICC"
                }
            }
        } else {
            headerView?.tv_amount_shop?.text = "******"
            headerView?.tv_amountHint_shop?.text = "****"

            headerView?.tv_earnTodayHint_shop?.text = "****"
            headerView?.tv_earnToday_shop?.text = "******"

            headerView?.tv_earnTotal_shop?.text = "******"
            headerView?.tv_earnTotalHint_shop?.text = "****"
        }
    }

    /**
     * Runs on a tab switch before the new earnings arrive, so the old currency's numbers are not
     * left showing under the new unit. It ignores the eye state; the masking is reapplied by
     * `setIndexValue` when the response lands.
     */
    private fun setDefaultIndex() {
        headerView?.tv_earnTotal_shop?.text = "0"
        headerView?.tv_earnToday_shop?.text = "0"
        headerView?.tv_amount_shop?.text = "0"
        when (mIndex) {
            0 -> {
                headerView?.tv_amountHint_shop?.text = "USDT"
                headerView?.tv_earnTodayHint_shop?.text = "USDT"
                headerView?.tv_earnTotalHint_shop?.text = "USDT"
            }
            1 -> {
                headerView?.tv_amountHint_shop?.text = "谷粒"
                headerView?.tv_earnTodayHint_shop?.text = "谷粒"
                headerView?.tv_earnTotalHint_shop?.text = "谷粒"
            }
            2 -> {
                headerView?.tv_amountHint_shop?.text = "AICC"
                headerView?.tv_earnTodayHint_shop?.text = "AICC"
                headerView?.tv_earnTotalHint_shop?.text = "AICC"
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_back_shop -> {
                finishs()
            }
            // The tab order differs from the index order: USDT is 0, AICC is 2 and 谷粒 is 1,
            // matching the `tabCoinIds` positions.
            R.id.tv_usdt_shop -> {
                headerView?.tv_usdt_shop?.isSelected = true
                headerView?.tv_aicc_shop?.isSelected = false
                headerView?.tv_guli_shop?.isSelected = false
                mIndex = 0
                setDefaultIndex()
                loadIndexEarnings()
            }
            R.id.tv_aicc_shop -> {
                headerView?.tv_usdt_shop?.isSelected = false
                headerView?.tv_aicc_shop?.isSelected = true
                headerView?.tv_guli_shop?.isSelected = false
                mIndex = 2
                setDefaultIndex()
                loadIndexEarnings()
            }
            R.id.ll_order_shop -> {
                activity?.startActivity<ShopOrderListActivity>()
            }
            R.id.ll_invite_shop -> {
                activity?.startActivity<InviteListActivity>()
            }
            R.id.ll_earn_shop -> {
                activity?.startActivity<EarnListActivity>()

            }
            R.id.ll_address_shop -> {
                activity?.startActivity<PostAddressActivity>()

            }
            R.id.tv_guli_shop -> {
                headerView?.tv_usdt_shop?.isSelected = false
                headerView?.tv_aicc_shop?.isSelected = false
                headerView?.tv_guli_shop?.isSelected = true
                mIndex = 1
                setDefaultIndex()
                loadIndexEarnings()
            }
            // Flips the eye, sends the new state to the server and redraws at once without waiting
            // for the reply.
            R.id.rl_eye_shop -> {
                headerView?.iv_eye_shop?.isSelected = !headerView?.iv_eye_shop?.isSelected!!
                headerView?.iv_eye_shop?.let { changeHiddenStatus(it.isSelected) }
                setIndexValue()
            }
        }
    }

    /**
     * Sends the same `type` "1" that `loadHiddenStatus` reads, so the read and the write refer to
     * the same setting.
     */
    private fun changeHiddenStatus(show: Boolean) {
        val map = HashMap<String, String>()
        map["type"] = "1"
        if (show) {
            map["isShow"] = "1"
        } else {
            map["isShow"] = "0"
        }
        pre?.updateAssetHiddenStatus(map)
    }

    /**
     * Receives every String posted on the default bus, on the main thread. Only "refreshIndex"
     * reloads the earnings for the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getIndexEarningRefresh(event: String) {
        if (event == "refreshIndex") {
            Log.i("Tien", "   refreshIndex")
            loadIndexEarnings()
        }
    }

    /**
     * Pairs with the `register` call in `initView`, so the bus stops delivering events to this
     * finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows one coin's balances and a paged list of its records, and links out to recharge, withdraw,
 * transfer and trading screens. initView reads the coin id, name, balance bean, filter bean and
 * category from the intent, then asks AssetsPre for page 1. The pull-to-refresh, load-more and
 * filter-window callbacks all either reset or advance currentPage and then call refresh().
 * ZCrecordSuc receives each page and uses currentPage to decide whether to replace or append the
 * adapter data.
 */
package com.valsaza.moudlemy.activity.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.DetailsAssetsAdapter
import com.valsaza.moudlemy.activity.net.cos.AssetsCos
import com.valsaza.moudlemy.activity.net.pre.AssetsPre
import com.valsaza.moudlemy.activity.view.AssetOptionWindow
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.net.rxEasyHttp.model.AiccModel
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_detais_assets.*

import org.greenrobot.eventbus.EventBus

/**
 * Describe:单币详情
 */
class DetailsAssetActivity : BaseActivity(), AssetsCos.View, AssetOptionWindow.OptionSelectInterface {
    var pre: AssetsPre? = null
    var coinid: String? = null
    var bean: getUserCapitalBean.vwallets? = null
    var name: String? = null
    var adapter: DetailsAssetsAdapter? = null
    /**
     * Page number sent with each record request; the value 1 also tells ZCrecordSuc to replace the
     * list rather than append to it.
     */
    var currentPage = 1
    /**
     * Intent copy of the wallet bean; initView converts it into filterErc, which the recharge and
     * withdraw routes carry.
     */
    var filterErcStr: getUserCapitalBean.vwallets? = null
    var filterErc: CoinBean.ResultBean? = null
    var category: String? = null
    private var optionWindow: AssetOptionWindow? = null
    /**
     * Filter chosen in the option window; while empty, no "type" key is sent.
     */
    var type = ""
    override fun setContentViewId(): Int {
        return R.layout.activity_detais_assets
    }

    override fun initView() {
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.empty_button).setOnClickListener {
            finishs()
        }
        optionWindow = AssetOptionWindow()
        optionWindow?.setOptionSelect(this)
        coinid = intent.getStringExtra("coinid")
        name = intent.getStringExtra("name")
        bean = intent.getSerializableExtra("data") as getUserCapitalBean.vwallets?
        filterErcStr = intent.getSerializableExtra("filterErc") as getUserCapitalBean.vwallets?
        category = intent.getStringExtra("category")
        // Category "1" hides the recharge and withdraw buttons.
        if (category == "1") {
            iv_cb.visibility = View.GONE
            iv_tb.visibility = View.GONE
        }
        // fcoinid is parsed with toInt(), so a null or non-numeric id throws here once
        // filterErcStr is present.
        if (ObjectUtils.isNotEmpty(filterErcStr)) {
            filterErc = CoinBean.ResultBean()
            filterErc!!.id = filterErcStr!!.fcoinid!!.toInt()
            filterErc!!.name = filterErcStr!!.fcoinName
        }

        bean?.let {
            tv_ftotals.text = it.ftotal
            tv_ffrozens.text = it.ffrozen
            tv_cnyAssets.text = it.cnyAsset
        }

        name?.let {
            collapsing_topbar_layout.title = it
        }

        pre = AssetsPre(this, this)
        refresh()
        initRefreshLayout(refreshlayout_sms)
        rV_list.layoutManager = LinearLayoutManager(this)
        adapter = DetailsAssetsAdapter(null)
        rV_list.adapter = adapter
    }

    /**
     * Sends symbol, currentPage and the optional type; nothing is requested while coinid is null.
     */
    private fun refresh() {
        coinid?.let {
            val map = HashMap<String, String>()
            map["symbol"] = it
            map["currentPage"] = currentPage.toString()
            if (!TextUtils.isEmpty(type)) {
                map["type"] = type
            }
            pre!!.ZCrecord(map)
        }
    }

    /**
     * The page is advanced before the request, so load-more after page 1 asks for page 2.
     */
    override fun LoadMores() {
        currentPage++
        refresh()

    }

    override fun Refreshs() {
        currentPage = 1
        refresh()
    }

    override fun initData() {
        iv_cb.setOnClickListener(this)
        iv_tb.setOnClickListener(this)
        iv_hz.setOnClickListener(this)
        iv_bb.setOnClickListener(this)
        rl_options_assets.setOnClickListener(this)

        // Only records with ftype "1" or "2" open BlockIDActivity; other rows ignore the click.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val datas = adapter.data[position] as recordBean.lists.datas
            if (datas.ftype == "1" || datas.ftype == "2") {//跳入详情
                startActivity(
                    Intent(this, BlockIDActivity::class.java)
                        .putExtra("bean", datas)
                )

            }


        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_cb -> {//充币
                ARouter.getInstance()
                    .build("/MyCenter/Recharge")
                    .withString("id", coinid)
                    .withString("name", name)
                    .withSerializable("filterErc", filterErc)
                    .navigation()
            }
            R.id.iv_tb -> {//提币
                ARouter.getInstance()
                    .build("/MyCenter/Coin")
                    .withString("id", coinid)
                    .withString("name", name)
                    .withSerializable("filterErc", filterErc)
                    .navigation()
            }

            R.id.iv_hz -> {//资金划转
                ARouter.getInstance().build("/MyCenter/tv_Transfer").withString("coinid", coinid)
                    .navigation()
            }
            // The AiccModel with current = 2 is posted on the default EventBus before the route is
            // opened.
            R.id.iv_bb -> {//跳转杠杠币币
                var model = AiccModel()
                model.current = 2
                EventBus.getDefault().post(model)
                ARouter.getInstance().build("/aiccCenter/home").navigation()
            }
            // The window reports the user's choice back through optionSelect.
            R.id.rl_options_assets -> {//筛选
                optionWindow?.showAtLocation(
                    cl_main_assets,
                    Gravity.NO_GRAVITY, 0, 0
                )
            }
        }
    }

    /**
     * A new filter restarts at page 1, so ZCrecordSuc replaces the old list instead of appending
     * to it.
     */
    override fun optionSelect(type: String) {
        this.type = type
        currentPage = 1
        refresh()
    }

    override fun getUserCapitalSuc(objects: ApiResult<getUserCapitalBean>) {

    }


    override fun ZCrecordSuc(objects: ApiResult<recordBean>) {
        // Load-more stays enabled only while the current page is below totalPages; for example,
        // page 3 of 3 disables it and page 2 of 3 enables it. If list or totalPages is null, the
        // !! throws.
        val totalPage = currentPage
        if (totalPage >= objects.data.list!!.totalPages!!) {
            refreshlayout_sms.setEnableLoadMore(false)
        } else {
            refreshlayout_sms.setEnableLoadMore(true)
        }
        val ls = objects.data.list?.data
        // setNewData replaces the rows on the first page; later pages are appended, and a null
        // data list leaves the adapter unchanged.
        if (currentPage == 1) {//刷新最新的数据
            adapter!!.setNewData(ls)
        } else {//分页
            if (ls != null) {
                adapter!!.addData(ls)
            }
        }
    }


}

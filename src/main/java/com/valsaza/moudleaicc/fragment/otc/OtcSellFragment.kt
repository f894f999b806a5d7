/*
 * Lists sell advertisements page by page and lets the user open one in a bottom dialog to place a
 * sell order against it. Each request goes through the listAdvertisePre presenter, whose results
 * come back in listAdvertiseSuc and are kept in both the adapter and beanList so that a row
 * position can index beanList. Tapping a row's BUY child stores the position in positios and fills
 * the single reused dialog from that ad. The dialog's tab switches between entering a CNY amount
 * and a coin quantity, and the sell button sends creatFlashOrder, whose success opens
 * SellDetailActivity.
 */
package com.valsaza.moudleaicc.fragment.otc

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valsaza.moudleaicc.activity.otc.SellDetailActivity
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.adapter.ZxSellAdapter
import com.valsaza.moudletrading.net.cos.listAdvertiseCos
import com.valsaza.moudletrading.net.pre.listAdvertisePre
import com.valsaza.moudletrading.view.WrappedLinearLayoutManager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.bean.TabEntity
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.creatFlashOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean
import com.gardatra.core.utils.MathUtils
import com.zhouyou.http.model.ApiResult

import java.math.BigDecimal

/**
 * Receives list and order results through the listAdvertiseCos.View callbacks listAdvertiseSuc and
 * creatFlashOrderSuc.
 */
class OtcSellFragment() : BaseFragment(), listAdvertiseCos.View {

    /**
     * Created in initView; reffresh and the sell button dereference it with !!, so both need it to
     * be set first.
     */
    var pre: listAdvertisePre? = null
    var adapter: ZxSellAdapter? = null
    /**
     * Page requested next; 1 means listAdvertiseSuc replaces the list instead of appending to it.
     */
    var pageNumber = 1
    /**
     * Reused for every list request, so each reffresh overwrites the same keys rather than
     * building a new map.
     */
    var map = HashMap<String, String>()
    var category: String? = null
    var name: String? = ""
    var coinid: String? = null
    /**
     * Copy of the loaded ads in adapter order; the dialog code reads beanList[positios], so it
     * must grow in step with the adapter.
     */
    var beanList: MutableList<listAdvertiseBean.jsonArrays>? = null
    /**
     * Built once in initDialog and refilled for each ad that is opened.
     */
    var popDialog: Dialog? = null
    /**
     * Must hold both tabs before initDialog runs, because setTabData reads it there.
     */
    val mTitles: ArrayList<CustomTabEntity> = ArrayList()
    var isOnclick: Boolean = true//true 为按金额出售，false 为按数量出售
    override fun setView(): Int {
        return R.layout.fragment_zx_buy
    }

    /**
     * The fragment arguments must exist, since each getString goes through arguments!!.
     */
    override fun initView() {
        category = arguments!!.getString("category")
        name = arguments!!.getString("name")
        coinid = arguments!!.getString("coinid")
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout_zx))
        // If activity is null, pre stays null and the reffresh call below throws on pre!!.
        pre = activity?.let { listAdvertisePre(it, this) }
        reffresh()

        inflate.findViewById<RecyclerView>(R.id.rv_list)
            .layoutManager =
            activity?.let { WrappedLinearLayoutManager(it) }

        val empty: View = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list, inflate.findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup, false
        )
        adapter = ZxSellAdapter(null)
        adapter!!.setEmptyView(empty)


        inflate.findViewById<RecyclerView>(R.id.rv_list)
            .adapter = adapter

        // These two tabs map to isOnclick: index 0 is amount, index 1 is quantity.
        mTitles.add(TabEntity("按金额出售", 0, 0))
        mTitles.add(TabEntity("按数量出售", 0, 0))

        // Runs last, after mTitles is filled, so the dialog's tab layout gets both titles.
        initDialog()

    }

    /**
     * Adds coinid only when it is non-null, so a missing coin leaves the filter out of the
     * request.
     */
    private fun reffresh() {
        if (coinid != null) {
            map["coinid"] = coinid!!
        }

        // Pages of 10 ads; type is always "1" in this fragment.
        map["pageNumber"] = pageNumber.toString()
        map["pageSize"] = "10"
        map["type"] = "1"
        pre!!.listAdvertise(map)
    }

    /**
     * Advances pageNumber before requesting, so the response is appended as the next page.
     */
    override fun LoadMores() {
        pageNumber++
        reffresh()
    }

    /**
     * Resets to page 1 so the response replaces beanList and the adapter data.
     */
    override fun Refreshs() {
        pageNumber = 1
        reffresh()
    }

    /**
     * Only the "BUY" flag is handled; any other child click flag does nothing.
     */
    override fun addAction() {
        adapter?.ViewItemChildClickListener(object :
            ZxSellAdapter.ChildChildClickListener {
            override fun onItemChildClick(
                view: View,
                flag: String,
                position: Int,
                item: listAdvertiseBean.jsonArrays?
            ) {
                when (flag) {
                    "BUY" -> {
                        // Saved for the tab listener and the sell button, which look the ad up
                        // again as beanList[positios].
                        positios = position
                        item?.let { it ->
                            popDialog?.let { it1 ->
                                it1.findViewById<TextView>(R.id.tv_fcoinName).text = it.fcoinName
                                it1.findViewById<TextView>(R.id.tv_fprice).text = it.fprice + " CNY "
                                it1.findViewById<TextView>(R.id.tv_xianliang).text =
                                        "限额" + it.minnum + " - " + it.maxnum + " CNY"


                                // Each payment row shows only when its flag is exactly 1; any
                                // other value hides it.
                                val alipay = it.isAlipay
                                if (alipay == 1) {
                                    it1.findViewById<RelativeLayout>(R.id.rl_zfb).visibility =
                                            View.VISIBLE
                                } else {
                                    it1.findViewById<RelativeLayout>(R.id.rl_zfb).visibility =
                                            View.GONE
                                }


                                if (it.isWechat == 1) {
                                    it1.findViewById<RelativeLayout>(R.id.rl_wx).visibility =
                                            View.VISIBLE
                                } else {
                                    it1.findViewById<RelativeLayout>(R.id.rl_wx).visibility =
                                            View.GONE
                                }


                                if (it.isBank == 1) {
                                    it1.findViewById<RelativeLayout>(R.id.rl_bank).visibility =
                                            View.VISIBLE
                                } else {
                                    it1.findViewById<RelativeLayout>(R.id.rl_bank).visibility =
                                            View.GONE
                                }

                                // Each ad opens on the amount tab, the unit in which the lines
                                // below fill the hint and the equivalent.
                                isOnclick = true
                                it1.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tl_87).currentTab = 0
                                it1.findViewById<TextView>(R.id.tv_fcoinName2).text = "CNY"
                                it1.findViewById<EditText>(R.id.et_money_or_num).hint =
                                        "最大可卖" + it.maxnum

                                // In amount mode this fills the field with maxnum; in quantity
                                // mode with maxnum divided by fprice, so maxnum 700 at fprice 7
                                // fills 100.
                                it1.findViewById<TextView>(R.id.tv_all_buy_sell)
                                    .setOnClickListener { _ ->
                                        if (isOnclick) {
                                            it1.findViewById<EditText>(R.id.et_money_or_num)
                                                .setText(it.maxnum)
                                        } else {
                                            it1.findViewById<EditText>(R.id.et_money_or_num).setText(
                                                MathUtils.div(
                                                    BigDecimal(it.maxnum),
                                                    BigDecimal(it.fprice)
                                                ).toPlainString()
                                            )
                                        }
                                    }

                                // Initial equivalent for an empty field: the whole maxnum
                                // converted to coins, so 700 CNY at 7 shows 100 followed by the
                                // coin name.
                                it1.findViewById<TextView>(R.id.tv_zhehe).text = "折合" + MathUtils.div(
                                    BigDecimal(it.maxnum),
                                    BigDecimal(it.fprice)
                                ).toPlainString() + " " + it.fcoinName


                                // A null or empty remark hides the remark line instead of showing
                                // an empty label.
                                if (it.fremarks.isNullOrEmpty()) {
                                    it1.findViewById<TextView>(R.id.tv_fremarks)
                                        .visibility = View.GONE
                                } else {
                                    it1.findViewById<TextView>(R.id.tv_fremarks)
                                        .visibility = View.VISIBLE
                                    it1.findViewById<TextView>(R.id.tv_fremarks)
                                        .text = "买家备注: \n " + it.fremarks
                                }



                                // The watcher captures the ad that was tapped, so its conversions
                                // use that ad's fprice and maxnum.
                                it1.findViewById<EditText>(R.id.et_money_or_num)
                                    .addTextChangedListener(object : TextWatcher {
                                        override fun afterTextChanged(s: Editable?) {
                                            // Clearing the field restores the mode's default: in
                                            // amount mode the CNY maximum with its coin
                                            // equivalent, in quantity mode the coin maximum
                                            // (maxnum / fprice) with maxnum shown as the CNY
                                            // equivalent.
                                            if (s.toString().isEmpty()) {
                                                if (isOnclick) {
                                                    it1.findViewById<EditText>(R.id.et_money_or_num).hint =
                                                            "最大可卖" + it.maxnum
                                                    it1.findViewById<TextView>(R.id.tv_zhehe).text =
                                                            "折合" + MathUtils.div(
                                                                BigDecimal(it.maxnum),
                                                                BigDecimal(it.fprice)
                                                            ).toPlainString() + " " + it.fcoinName
                                                } else {
                                                    it1.findViewById<EditText>(R.id.et_money_or_num).hint =
                                                            "最大可卖" + MathUtils.div(
                                                                BigDecimal(it.maxnum),
                                                                BigDecimal(it.fprice)
                                                            ).toPlainString()
                                                    it1.findViewById<TextView>(R.id.tv_zhehe).text =
                                                            "折合" + it.maxnum + " CNY"
                                                }


                                            } else {
                                                // In amount mode coins = input / price, so 14 CNY at
                                                // 7 gives 2. In quantity mode CNY = input × price,
                                                // so 2 coins at 7 gives 14. Text that BigDecimal
                                                // cannot parse is skipped.
                                                val amount = s.toString().toBigDecimalOrNull() ?: return
                                                if (isOnclick) {
                                                    it1.findViewById<TextView>(R.id.tv_zhehe).text =
                                                            "折合" + MathUtils.div(
                                                                amount,
                                                                BigDecimal(it.fprice)
                                                            ).toPlainString() + " " + it.fcoinName
                                                } else {
                                                    it1.findViewById<TextView>(R.id.tv_zhehe).text =
                                                            "折合" + MathUtils.muls(
                                                                amount,
                                                                BigDecimal(it.fprice)
                                                            ).toPlainString() + " CNY"
                                                }
                                            }
                                        }

                                        override fun beforeTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            count: Int,
                                            after: Int
                                        ) {

                                        }

                                        override fun onTextChanged(
                                            s: CharSequence?,
                                            start: Int,
                                            before: Int,
                                            count: Int
                                        ) {

                                        }
                                    })

                                // Loads the ad's logo only while the fragment has an activity;
                                // with none, the previous logo stays.
                                activity?.let { fragmentActivity -> Glide.with(fragmentActivity).load(it.appLogo).into(popDialog!!.findViewById<ImageView>(R.id.iv_logo)) }


                            }
                        }
                        // Shown even when item is null, in which case the dialog keeps whatever
                        // the last ad filled in.
                        popDialog?.show()
                    }
                }
            }

        })
    }

    /**
     * Row index of the ad currently in the dialog; valid only while beanList still holds that row.
     */
    var positios: Int = 0

    /**
     * Sets up the parts of the dialog that do not depend on an ad: layout, sell labels, tabs and
     * the button handlers.
     */
    fun initDialog() {
        popDialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.aicc_buy_dialog, null)
        popDialog!!.setContentView(view)
        // Transparent background with full width, wrapped height and bottom gravity makes the
        // dialog sit as a sheet along the bottom edge.
        popDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        popDialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popDialog!!.window!!.setGravity(Gravity.BOTTOM)

        popDialog!!.findViewById<RelativeLayout>(R.id.iv_close).setOnClickListener {
            popDialog?.dismiss()
        }

        // Fixes every label and the button style to the sell wording once, since this fragment
        // only sells.
        popDialog!!.findViewById<TextView>(R.id.tv_type).text = "出售"

        popDialog!!.findViewById<Button>(R.id.btn_buy_or_sell)
            .setBackgroundResource(R.drawable.shape_shixin_circle_otc_sell)
        popDialog!!.findViewById<Button>(R.id.btn_buy_or_sell).text = "出售"
        popDialog!!.findViewById<TextView>(R.id.tv_all_buy_sell).text = "全部售出"

        popDialog!!.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tl_87)
            .setTabData(mTitles)

        popDialog!!.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tl_87)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {

                    // Set before the text updates below, so the watcher and the sell button read
                    // the new mode.
                    isOnclick = position == 0

                    // Amount tab: the unit label becomes CNY, and the equivalent shown is coins,
                    // input / fprice.
                    if (position == 0) {
                        beanList?.let { list ->
                            popDialog?.let {

                                it.findViewById<TextView>(R.id.tv_fcoinName2).text = "CNY"
                                val toString = it.findViewById<EditText>(R.id.et_money_or_num).text.toString()
                                if (toString.isEmpty()) {
                                    // Empty input falls back to the ad maximum, e.g. maxnum 700 at
                                    // fprice 7 gives hint 700 and equivalent 100 coins.
                                    it.findViewById<EditText>(R.id.et_money_or_num).hint = "最大可卖" + list[positios].maxnum
                                    it.findViewById<TextView>(R.id.tv_zhehe).text = "折合" + MathUtils.div(
                                        BigDecimal(list[positios].maxnum),
                                        BigDecimal(list[positios].fprice)
                                    ).toPlainString() + " " + list[positios].fcoinName
                                } else {
                                    // Text that is not a number leaves the equivalent unchanged.
                                    val amount = toString.toBigDecimalOrNull() ?: return
                                    it.findViewById<TextView>(R.id.tv_zhehe).text = "折合" + MathUtils.div(
                                        amount,
                                        BigDecimal(list[positios].fprice)
                                    ).toPlainString() + " " + list[positios].fcoinName
                                }

                            }
                        }
                    } else {
                        // Quantity tab: the unit label becomes the coin name, and the equivalent
                        // shown is CNY, input × fprice.
                        beanList?.let {
                            popDialog?.let {

                                it.findViewById<TextView>(R.id.tv_fcoinName2).text = beanList!![positios].fcoinName


                                val toString = it.findViewById<EditText>(R.id.et_money_or_num).text.toString()

                                if (toString.isEmpty()) {
                                    // The coin maximum is maxnum / fprice, so 700 at 7 gives a
                                    // hint of 100 and an equivalent of 700 CNY.
                                    it.findViewById<EditText>(R.id.et_money_or_num).hint = "最大可卖" + MathUtils.div(
                                        BigDecimal(beanList!![positios].maxnum),
                                        BigDecimal(beanList!![positios].fprice)
                                    ).toPlainString()
                                    it.findViewById<TextView>(R.id.tv_zhehe).text =
                                        "折合" + beanList!![positios].maxnum + " CNY"
                                } else {
                                    // A non-numeric entry returns early; otherwise 2 coins at
                                    // fprice 7 shows 14 CNY.
                                    val amount = toString.toBigDecimalOrNull() ?: return
                                    it.findViewById<TextView>(R.id.tv_zhehe).text = "折合" + MathUtils.muls(
                                        amount,
                                        BigDecimal(beanList!![positios].fprice)
                                    ) + " CNY"
                                }
                            }
                        }

                    }

                }

                override fun onTabReselect(position: Int) {

                }
            })

        // Dismisses only when the dialog is showing.
        popDialog?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(View.OnClickListener {
            if (popDialog?.isShowing!!) {
                popDialog?.dismiss()
            }
        })


        // Builds a fresh map for each order, separate from the list request map.
        popDialog?.findViewById<Button>(R.id.btn_buy_or_sell)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val map = HashMap<String, String>()
                val et_fcoinName = popDialog?.findViewById<EditText>(R.id.et_money_or_num)
                val text = et_fcoinName?.text.toString()
                // An empty or non-numeric field stops the order before any request is built.
                if (text.toBigDecimalOrNull() == null) {
                    Toast("请输入数量")
                    return
                }
                // With no ads loaded, beanList is null and no order is sent.
                beanList?.let {


                    // The advertisement is the one stored in positios when the dialog was opened.
                    map.put("advertiseId", it[positios].id.toString())
                    // Amount mode sends type "1" with famount; quantity mode sends type "0" with
                    // fcount, both carrying the raw entered text.
                    if (isOnclick) {
                        map.put("type", "1")
                        map.put("famount", text)
                    } else {
                        map.put("type", "0")
                        map.put("fcount", text)
                    }


                    // Only the amount mode is checked against minnum, because minnum is a CNY
                    // limit. minnum!! throws if the ad has no minimum.
                    if (isOnclick) {
                        //按金额购买,限额传法币
                        if (text.toFloat() < it[positios].minnum!!.toFloat()) {
                            Toast("请输入最小购买数")
                            return
                        }
                    }


                    // The result returns through creatFlashOrderSuc; the dialog stays open here.
                    pre!!.creatFlashOrder(map)
                }
            }

        })
    }

    /**
     * Called with the result of each listAdvertise request.
     */
    override fun listAdvertiseSuc(objects: ApiResult<listAdvertiseBean>) {
        // A pageSize of 0 ends loading with no more data and leaves the current list untouched.
        if (objects.data.pageSize.toInt() == 0) {
            view!!.findViewById<SmartRefreshLayout>(
                R.id.refreshlayout_zx
            ).finishLoadMoreWithNoMoreData()
            return
        }
        // A null jsonArray changes nothing. Page 1 replaces the data; later pages append the same
        // items to both beanList and the adapter so positions match.
        objects.data.jsonArray?.let { it ->
            if (pageNumber != 1) {
                beanList!!.addAll(it)
                adapter!!.addData(it)
            } else {
                // Wraps the page in a new ArrayList, so later addAll calls grow beanList
                // independently of the list given to setNewData.
                beanList = ArrayList(it)
                adapter!!.setNewData(it)
            }
        }
    }

    /**
     * Opens the sell detail screen for the new order, passing its fid as the "fid" extra.
     */
    override fun creatFlashOrderSuc(objects: ApiResult<creatFlashOrderBean>) {
        val intent = Intent(activity, SellDetailActivity::class.java)
        intent.putExtra("fid", objects.data.fid)
        startActivity(intent)

    }


}

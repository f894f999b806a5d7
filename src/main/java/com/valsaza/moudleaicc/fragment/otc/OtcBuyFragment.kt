/*
 * Shows a paged list of sell ads for one coin and lets the user buy from one through a bottom
 * dialog, either by CNY amount or by coin quantity. initView reads the fragment arguments, asks
 * the listAdvertisePre presenter for page 1 and builds the dialog once. listAdvertiseSuc and
 * creatFlashOrderSuc are the presenter's callbacks. Tapping an ad's BUY child fills the shared
 * dialog from that ad and records its index in positios; the tab listener and the buy button then
 * read beanList at that index. isOnclick holds the current mode and decides both the equivalent
 * shown under the input and which fields the order request carries.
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
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.otc.buy.BuyDetailActivity
import com.valsaza.moudletrading.adapter.ZxAdapter
import com.valsaza.moudletrading.net.cos.listAdvertiseCos
import com.valsaza.moudletrading.net.pre.listAdvertisePre
import com.valsaza.moudletrading.view.WrappedLinearLayoutManager
import com.flyco.tablayout.CommonTabLayout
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

class OtcBuyFragment : BaseFragment(), listAdvertiseCos.View {
    /**
     * Created in initView with no data. It is filled only by listAdvertiseSuc. addAction attaches
     * its child click listener only when it is already non-null.
     */
    var adapter: ZxAdapter? = null

    var category: String? = null
    /**
     * This is a 1-based page index. Refreshs resets it to 1 and LoadMores increments it, and
     * reffresh sends it. listAdvertiseSuc checks it again to decide between replacing and
     * appending rows.
     */
    var pageNumber = 1
    /**
     * The same map is reused for every list request. Each call overwrites its keys rather than
     * building a fresh set.
     */
    var map: HashMap<String, String> = HashMap()
    var pre: listAdvertisePre? = null
    var name: String? = ""
    var coinid: String? = null
    /**
     * Kept in step with the adapter's rows, so that an adapter position can index it directly. It
     * stays null until the first page arrives, and the dialog's tab and buy handlers do nothing
     * while it is null.
     */
    var beanList: MutableList<listAdvertiseBean.jsonArrays>? = null
    var popDialog: Dialog? = null
    /**
     * Index of the last tapped ad. It is written only in the BUY click handler and read by the tab
     * listener and the buy button.
     */
    var positios: Int = 0
    val mTitles = ArrayList<CustomTabEntity>()
    // true: buy by amount (CNY), false: buy by quantity
    var isOnclick: Boolean = true

    override fun setView(): Int {
        return R.layout.fragment_zx_buy
    }

    override fun initView() {
        // The `!!` makes arguments mandatory: a fragment created without a bundle throws here. The
        // individual keys may still be absent and then read as null.
        category = arguments!!.getString("category")
        name = arguments!!.getString("name")
        coinid = arguments!!.getString("coinid")
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout_zx))
        // reffresh on the next line dereferences pre with `!!`, so the presenter must exist by
        // then.
        pre = activity?.let { listAdvertisePre(it, this) }
        reffresh()

        inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = activity?.let { WrappedLinearLayoutManager(it) }
        // The empty view is inflated against the RecyclerView's parent only to get matching layout
        // params. Passing false leaves the attaching to the adapter.
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_list, inflate.findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup, false)
        adapter = ZxAdapter(null)
        adapter!!.emptyView = emptyView
        inflate.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // These must be added before initDialog, because it hands mTitles to setTabData. Index 0
        // is the amount tab and index 1 the quantity tab, matching `isOnclick = position == 0` in
        // the tab listener.
        mTitles.add(TabEntity("按金额购买", 0, 0))
        mTitles.add(TabEntity("按数量购买", 0, 0))
        initDialog()
    }

    private fun reffresh() {
        // coinid is only put when present. Because the map is shared, a key once set stays in
        // later requests.
        if (coinid != null) {
            map["coinid"] = coinid!!
        }
        map["pageNumber"] = pageNumber.toString()
        // Every request asks for 10 rows with type "0". Only the page number changes between
        // requests.
        map["pageSize"] = "10"
        map["type"] = "0"
        pre!!.listAdvertise(map)
    }

    override fun LoadMores() {
        // Moves to the next page before requesting it. listAdvertiseSuc sees pageNumber != 1 and
        // appends.
        pageNumber++
        reffresh()
    }

    override fun Refreshs() {
        // Going back to page 1 makes listAdvertiseSuc replace both beanList and the adapter data
        // instead of appending.
        pageNumber = 1
        reffresh()
    }

    override fun addAction() {
        if (adapter != null)
            adapter?.ViewItemChildClickListener(object : ZxAdapter.ChildChildClickListener {
                override fun onItemChildClick(view: View, flag: String, position: Int, item: listAdvertiseBean.jsonArrays?) {
                    // Only the "BUY" flag is handled. Other child clicks neither fill nor show the
                    // dialog.
                    if (("BUY").equals(flag)) {
                        positios = position
                        if (item != null) {
                            // The single dialog from initDialog is refilled from the tapped ad
                            // every time, so nothing from the previous ad remains visible.
                            popDialog?.let { dialog ->
                                dialog.findViewById<TextView>(R.id.tv_fcoinName).text = item.fcoinName
                                dialog.findViewById<TextView>(R.id.tv_fprice).text = item.fprice + " CNY "
                                dialog.findViewById<TextView>(R.id.tv_xianliang).text = "限额" + item.minnum + " - " + item.maxnum + " CNY"
                                // Each payment-method row is shown only when its flag is exactly
                                // 1. Any other value hides it.
                                if (item.isAlipay == 1) {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_zfb).visibility = View.VISIBLE
                                } else {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_zfb).visibility = View.GONE
                                }
                                if (item.isWechat == 1) {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.VISIBLE
                                } else {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.GONE
                                }
                                if (item.isBank == 1) {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_bank).visibility = View.VISIBLE
                                } else {
                                    dialog.findViewById<RelativeLayout>(R.id.rl_bank).visibility = View.GONE
                                }
                                // Each ad opens on the amount tab, the unit in which the lines
                                // below fill the hint and the equivalent.
                                isOnclick = true
                                dialog.findViewById<CommonTabLayout>(R.id.tl_87).currentTab = 0
                                dialog.findViewById<TextView>(R.id.tv_fcoinName2).text = "CNY"
                                dialog.findViewById<EditText>(R.id.et_money_or_num).hint = "最大可买" + item.maxnum
                                // Fills the maximum in the unit of the current mode. In amount
                                // mode that is maxnum as is. In quantity mode it is maxnum divided
                                // by fprice through MathUtils.div, so maxnum "700" with fprice "7"
                                // enters 100.
                                dialog.findViewById<TextView>(R.id.tv_all_buy_sell).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (isOnclick) {
                                            dialog.findViewById<EditText>(R.id.et_money_or_num).setText(item.maxnum)
                                        } else {
                                            dialog.findViewById<EditText>(R.id.et_money_or_num).setText(MathUtils.div(BigDecimal(item.maxnum), BigDecimal(item.fprice)).toPlainString())
                                        }
                                    }
                                })

                                // Starts the equivalent line at the coin count for the largest
                                // amount, which is maxnum divided by fprice, consistent with the
                                // amount tab that was just selected.
                                dialog.findViewById<TextView>(R.id.tv_zhehe).setText("折合" + MathUtils.div(BigDecimal(item.maxnum), BigDecimal(item.fprice)).toPlainString() + " " + item.fcoinName)
                                if (item.fremarks.isNullOrEmpty()) {
                                    dialog.findViewById<TextView>(R.id.tv_fremarks).visibility = View.GONE
                                } else {
                                    dialog.findViewById<TextView>(R.id.tv_fremarks).visibility = View.VISIBLE
                                    dialog.findViewById<TextView>(R.id.tv_fremarks).setText("卖家备注: \n " + item.fremarks)
                                }
                                // Recomputes the equivalent line after every edit, reading
                                // isOnclick at that moment so that it follows tab switches. Empty
                                // input restores the maximum hint and equivalent for the current
                                // mode. In amount mode, 350 CNY at fprice 7 shows 50 coins; in
                                // quantity mode, 3 coins at fprice 7 shows 21 CNY.
                                dialog.findViewById<EditText>(R.id.et_money_or_num).addTextChangedListener(object : TextWatcher {
                                    override fun afterTextChanged(s: Editable?) {
                                        val inputs = s.toString()
                                        if (inputs.isNullOrEmpty()) {
                                            if (isOnclick) {
                                                dialog.findViewById<EditText>(R.id.et_money_or_num).hint = "最大可买" + item.maxnum
                                                dialog.findViewById<TextView>(R.id.tv_zhehe).setText("折合" + MathUtils.div(BigDecimal(item.maxnum), BigDecimal(item.fprice)).toPlainString() + " " + item.fcoinName)
                                            } else {
                                                dialog.findViewById<EditText>(R.id.et_money_or_num).hint = "最大可买" + MathUtils.div(BigDecimal(item.maxnum), BigDecimal(item.fprice)).toPlainString()
                                                dialog.findViewById<TextView>(R.id.tv_zhehe).setText("折合" + item.maxnum + " CNY")
                                            }
                                        } else {
                                            // Partial input such as "." or "-" does not parse, so
                                            // the handler returns and leaves the previous
                                            // equivalent text unchanged.
                                            val amount = inputs.toBigDecimalOrNull() ?: return
                                            if (isOnclick) {
                                                dialog.findViewById<TextView>(R.id.tv_zhehe).setText("折合" + MathUtils.div(amount, BigDecimal(item.fprice)).toPlainString() + " " + item.fcoinName)
                                            } else {
                                                dialog.findViewById<TextView>(R.id.tv_zhehe).setText("折合" + MathUtils.muls(amount, BigDecimal(item.fprice)).toPlainString() + " " + "CNY")
                                            }
                                        }
                                    }

                                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                    }

                                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                    }
                                })
                                // The logo is only loaded while the fragment has an activity to
                                // give Glide.
                                activity?.let { Glide.with(it).load(item.appLogo).into(popDialog!!.findViewById<ImageView>(R.id.iv_logo)) }
                            }
                        }
                        popDialog?.show()
                    }
                }
            })
    }

    /**
     * Builds the buy dialog once. Its listeners read fragment state (isOnclick, positios,
     * beanList) at click time rather than capturing a specific ad.
     */
    fun initDialog() {
        popDialog = Dialog(activity)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.aicc_buy_dialog, null)
        popDialog?.setContentView(inflate)
        // A transparent background, full width and bottom gravity together make the dialog sit as
        // a sheet along the screen's bottom edge.
        popDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popDialog?.window?.setGravity(Gravity.BOTTOM)
        popDialog!!.findViewById<RelativeLayout>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popDialog?.dismiss()
            }
        })
        popDialog!!.findViewById<CommonTabLayout>(R.id.tl_87).setTabData(mTitles)
        popDialog!!.findViewById<CommonTabLayout>(R.id.tl_87).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The mode is switched before anything else, so the text watcher and the buy
                // button use the new unit from now on.
                isOnclick = position == 0
                if (position == 0) {
                    // Amount tab: the unit label returns to CNY and the equivalent is recomputed
                    // from whatever is typed, now read as CNY and divided by the ad's fprice.
                    beanList?.let { beanList ->
                        popDialog?.let { popDialog ->
                            popDialog.findViewById<TextView>(R.id.tv_fcoinName2).text = "CNY"
                            val et = popDialog.findViewById<EditText>(R.id.et_money_or_num)
                            val data = et.text.toString()
                            if (data.isNullOrEmpty()) {
                                popDialog.findViewById<EditText>(R.id.et_money_or_num).hint =
                                    "最大可买" + beanList.get(positios).maxnum
                                popDialog.findViewById<TextView>(R.id.tv_zhehe)
                                    .setText("折合" + MathUtils.div(
                                        BigDecimal(beanList.get(positios).maxnum),
                                        BigDecimal(beanList.get(positios).fprice)).toPlainString()
                                        .toString() + " " + beanList.get(positios).fcoinName)
                            } else {
                                // Input that does not parse leaves the equivalent line as it was.
                                // The mode itself has already changed.
                                val amount = data.toBigDecimalOrNull() ?: return
                                popDialog.findViewById<TextView>(R.id.tv_zhehe)
                                    .setText("折合" + MathUtils.div(
                                        amount,
                                        BigDecimal(beanList.get(positios).fprice)).toPlainString()
                                        .toString() + " " + beanList.get(positios).fcoinName)
                            }
                        }
                    }
                } else {
                    // Quantity tab: the typed value is now read as a coin count. The hint becomes
                    // maxnum divided by fprice, and the equivalent becomes the count multiplied by
                    // fprice in CNY.
                    beanList?.let { beanList ->
                        popDialog?.let { popDialog ->
                            popDialog.findViewById<TextView>(R.id.tv_fcoinName2).text =
                                beanList.get(0).fcoinName
                            val et = popDialog.findViewById<EditText>(R.id.et_money_or_num)
                            val data = et.text.toString()
                            if (data.isNullOrEmpty()) {
                                popDialog.findViewById<EditText>(R.id.et_money_or_num)
                                    .hint =
                                    "最大可买" + MathUtils.div(
                                        BigDecimal(beanList.get(positios).maxnum),
                                        BigDecimal(beanList.get(positios).fprice))
                                        .toPlainString().toString()
                                popDialog.findViewById<TextView>(R.id.tv_zhehe)
                                    .setText("折合" + beanList.get(positios).maxnum + " " + "CNY")
                            } else {
                                val amount = data.toBigDecimalOrNull() ?: return
                                popDialog.findViewById<TextView>(R.id.tv_zhehe)
                                    .setText("折合" + MathUtils.muls(
                                        amount,
                                        BigDecimal(beanList.get(positios).fprice)) + " " + "CNY")
                            }
                        }
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        popDialog?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses only when the dialog is actually showing.
                if (popDialog?.isShowing!!) {
                    popDialog?.dismiss()
                }
            }
        })

        popDialog?.findViewById<Button>(R.id.btn_buy_or_sell)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Collects the parameters for creatFlashOrder, keyed to the ad at positios.
                val map2 = HashMap<String, String>()
                // Empty or non-numeric input stops here with a prompt and sends no request.
                val inputNum = popDialog?.findViewById<EditText>(R.id.et_money_or_num)?.text.toString()
                if (inputNum.toBigDecimalOrNull() == null) {
                    Toast("请输入数量")
                    return
                }
                beanList?.let { beanList ->
                    map2.put("advertiseId", beanList.get(positios).id.toString())
                    // Amount mode sends type "1" with famount, and quantity mode sends type "0"
                    // with fcount. In both cases the raw input string is sent unchanged.
                    if (isOnclick) {
                        map2.put("type", "1")
                        map2.put("famount", inputNum)
                    } else {
                        map2.put("type", "0")
                        map2.put("fcount", inputNum)
                    }
                    // The minimum is enforced only in amount mode, comparing both values as
                    // floats. For example, input "50" against minnum "100" shows a prompt and
                    // sends nothing.
                    if (isOnclick) {
                        if (inputNum.toFloat() < beanList.get(positios).minnum!!.toFloat()) {
                            Toast("请输入最小购买数")
                            return
                        }
                    }
                    // On success the presenter calls creatFlashOrderSuc, which opens the order
                    // detail screen.
                    pre!!.creatFlashOrder(map2)
                }
            }
        })
    }

    /**
     * A pageSize of 0 in the response ends loading more and leaves the rows as they are. Otherwise
     * page 1 replaces the rows and later pages append them, updating beanList and the adapter
     * together so that positios stays valid for both.
     */
    override fun listAdvertiseSuc(objects: ApiResult<listAdvertiseBean>) {
        if (objects.data.pageSize == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout_zx).finishLoadMoreWithNoMoreData()
        } else {
            objects.data.jsonArray?.let { bean ->
                if (pageNumber != 1) {
                    beanList!!.addAll(bean)
                    adapter!!.addData(bean)
                } else {
                    // Copies the page into a new ArrayList, so that beanList is mutable for later
                    // addAll calls and is a list separate from the one handed to the adapter.
                    beanList = ArrayList(bean)
                    adapter!!.setNewData(bean)
                }
            }
        }

    }

    override fun creatFlashOrderSuc(objects: ApiResult<creatFlashOrderBean>) {
        // Passes the new order's fid to BuyDetailActivity, which is the next screen after a
        // successful order.
        val ishaveGift = Intent(activity, BuyDetailActivity::class.java)
        ishaveGift.putExtra("fid", objects.data.fid)
        startActivity(ishaveGift)
    }

}

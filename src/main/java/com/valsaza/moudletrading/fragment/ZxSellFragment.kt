/*
 * Lists sell-side advertisements for one coin, ten per page, and lets the user place a quick sell
 * order against one of them. listAdvertisePre sends the requests, and its results come back
 * through the listAdvertiseCos.View callbacks: listAdvertiseSuc fills beanList and the adapter in
 * step, and creatFlashOrderSuc opens the order details screen. Tapping an item's BUY child opens a
 * bottom sheet whose tabs switch between entering a CNY amount and entering a coin quantity.
 * isOnclick, nums and zongPrice hold the mode and both derived values, and they are shared by the
 * tab listener, the text watcher, the sell-all button and the order button. The order map is built
 * from those fields when the button is pressed, so they must be current by then.
 */
package com.valsaza.moudletrading.fragment

import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.AiccOrderDetailsActivity
import com.valsaza.moudletrading.adapter.ZxSellAdapter
import com.valsaza.moudletrading.net.cos.listAdvertiseCos
import com.valsaza.moudletrading.net.pre.listAdvertisePre
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardatra.core.bean.TabEntity
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.creatFlashOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.listAdvertiseBean
import com.gardatra.core.utils.MathUtils
import com.zhouyou.http.model.ApiResult
import java.math.BigDecimal

class ZxSellFragment : BaseFragment(), listAdvertiseCos.View {
    var adapter: ZxSellAdapter? = null
    var category: String? = null
    var coinid: String? = null
    var name: String? = null
    /**
     * Mirror of the adapter's data. BUY handling reads the ad at the clicked adapter position from
     * here, so listAdvertiseSuc keeps both lists in the same order.
     */
    var beanList: MutableList<listAdvertiseBean.jsonArrays>? = null
    var pre: listAdvertisePre? = null
    private val mTitles = ArrayList<CustomTabEntity>()

    /**
     * Page to request next. A value of 1 makes the response replace the list instead of being
     * appended.
     */
    var pageNumber = 1
    /**
     * Reused for every list request; reffresh overwrites its keys before each call.
     */
    var map = HashMap<String, String>()
    /**
     * Id of the ad whose sheet was opened last; it is sent as advertiseId with the order.
     */
    var advertiseId: String? = null

    //是否 点击了按金额出售
    var isOnclick = true
    /**
     * CNY total for the current entry, sent as famount.
     */
    var zongPrice: String? = "0.00"
    /**
     * Coin quantity for the current entry. In amount mode it is derived from the total and sent as
     * fcount.
     */
    var nums: String? = "0.00"

    override fun setView(): Int {
        return R.layout.fragment_zx_buy
    }

    /**
     * Requires an arguments bundle holding coinid and name; arguments!! throws if the fragment was
     * created without one.
     */
    override fun initView() {
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout_zx))
        // The presenter gets this fragment as its view, so results arrive in listAdvertiseSuc and
        // creatFlashOrderSuc.
        pre = activity?.let { listAdvertisePre(it, this) }
        category = arguments!!.getString("category")
        coinid = arguments!!.getString("coinid")
        name = arguments!!.getString("name")
        // Requests the first page as soon as the arguments are read.
        reffresh()

        val inflater = LayoutInflater.from(activity)
        // Inflated against the RecyclerView's parent only for its layout params; it is not
        // attached here.
        val emptyView: View = inflater.inflate(R.layout.layout_empty_list, inflate.findViewById<RecyclerView>(R.id.rv_list).parent as ViewGroup, false)
        inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        adapter = ZxSellAdapter(null)
        adapter!!.emptyView = emptyView
        inflate.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Two tabs shared by every sheet. Index 0 is sell by price (amount) and index 1 is sell by
        // quantity, which matches the position == 0 test in onTabSelect.
        mTitles.add(TabEntity("按价格出售", 0, 0))
        mTitles.add(TabEntity("按数量出售", 0, 0))
    }

    /**
     * Sends the list query with the current page, ten items per page and type 1; the result comes
     * back through listAdvertiseSuc.
     */
    private fun reffresh() {
        coinid?.let { map["coinid"] = it }
        map["pageNumber"] = pageNumber.toString()
        map["pageSize"] = "10"
        map["type"] = "1"
        pre!!.listAdvertise(map)
    }

    /**
     * Requests the next page; listAdvertiseSuc appends it because pageNumber is no longer 1.
     */
    override fun LoadMores() {
        pageNumber++
        reffresh()
    }

    /**
     * Going back to page 1 makes listAdvertiseSuc replace both beanList and the adapter data.
     */
    override fun Refreshs() {
        pageNumber = 1
        reffresh()
    }


    /**
     * Only the BUY flag is handled. Each tap builds a fresh sheet with fresh listeners; only the
     * nums, zongPrice and advertiseId fields carry over from an earlier sheet.
     */
    override fun addAction() {
        adapter!!.ViewItemChildClickListener(object : ZxSellAdapter.ChildChildClickListener {
            override fun onItemChildClick(view: View, flag: String, position: Int, item: listAdvertiseBean.jsonArrays?) {

                when (flag) {
                    "BUY" -> {
                        // Each new sheet starts in amount mode.
                        isOnclick = true
                        val view = View.inflate(activity, R.layout.bottom_but_item, null)
                        view.findViewById<CommonTabLayout>(R.id.tl_87).setTabData(mTitles)

                        //tableLayout 的点击事件
                        view.findViewById<CommonTabLayout>(R.id.tl_87).setOnTabSelectListener(object : OnTabSelectListener {
                            override fun onTabSelect(position: Int) {
                                // isOnclick is updated before the setText calls below, so the text
                                // watcher fired by setText already computes in the new mode.
                                isOnclick = position == 0
                                if (position == 0) {
                                    view.findViewById<TextView>(R.id.tv_bizhong).text = "CNY"
                                    view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")} $zongPrice"

                                    val s1 = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                    if (s1.isEmpty()) {
                                        view.findViewById<EditText>(R.id.et_nums_price).hint = "请输入出售金额"
                                    } else {
                                        // Switching to amount mode puts the current total into the
                                        // field. For example, with quantity 40 at price 2.5 the
                                        // field becomes 100, and the watcher then derives nums as
                                        // 100 / 2.5 = 40 again.
                                        view.findViewById<EditText>(R.id.et_nums_price).setText(zongPrice.toString())
                                    }

                                } else {
                                    //代表按量出售
                                    view.findViewById<TextView>(R.id.tv_bizhong).text = name
                                    view.findViewById<TextView>(R.id.tv_shifu).text = nums

                                    //代表按量出售，需要将量的那一块的 值去掉刷新
                                    val s1 = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                    if (s1.isEmpty()) {
                                        view.findViewById<EditText>(R.id.et_nums_price).hint = "请输入出售数量"
                                    } else {
                                        // Switching to quantity mode puts the current quantity
                                        // into the field, and the watcher recomputes zongPrice as
                                        // quantity times price.
                                        view.findViewById<EditText>(R.id.et_nums_price).setText(nums.toString())
                                    }
                                }
                                // Runs after the setText calls, so the label shows nums as the
                                // watcher updated it.
                                view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: $nums $name"
                            }

                            override fun onTabReselect(position: Int) {
                            }
                        })
                        // The sheet is built from a header view only; all the input lives in that
                        // view.
                        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
                                .addHeaderView(view)
                        val sheet = builder.build()
                        view.findViewById<TextView>(R.id.tv_buyall).text = "全部卖出"
                        view.findViewById<TextView>(R.id.tv_buy_sell).text = "实收款"


                        view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                            sheet?.dismiss()
                        }

                        // The ad fields and input listeners are wired only when beanList is
                        // loaded. position is the adapter position and indexes the same list.
                        beanList?.let {
                            advertiseId = it[position].id
                            //标题
                            view.findViewById<TextView>(R.id.tv_titles).text = "出售${it[position].fcoinName}"
                            //单价
                            view.findViewById<TextView>(R.id.tv_single_price).text = "${Html.fromHtml("&yen")}${it[position].fprice}"
                            //限额
                            view.findViewById<TextView>(R.id.tv_xianed).text = "限额 ${Html.fromHtml("&yen")}${it[position].minnum} - ${Html.fromHtml("&yen")} ${it[position].maxnum}"
                            //全部卖出
                            view.findViewById<TextView>(R.id.tv_buyall).setOnClickListener { _ ->
                                if (isOnclick) {
                                    //按照价格出售的
                                    //代表出售多少钱
                                    //设置 EditText 的值
                                    view.findViewById<EditText>(R.id.et_nums_price).setText(MathUtils.muls(BigDecimal(it[position].fleftcount), BigDecimal(it[position].fprice)).toPlainString())

                                    if (view.findViewById<EditText>(R.id.et_nums_price).toString().isNotEmpty()) {
                                        //可以购买多少个 值
                                        nums = MathUtils.div(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: ${MathUtils.div(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()} $name"
                                        zongPrice = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                        view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")}" + " " + "${view.findViewById<EditText>(R.id.et_nums_price).text}"
                                    }
                                } else {
                                    //按照数量出售的
                                    view.findViewById<EditText>(R.id.et_nums_price).setText(it[position].fleftcount)
                                    if (view.findViewById<EditText>(R.id.et_nums_price).text.isNotEmpty()) {
                                        nums = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量:${view.findViewById<EditText>(R.id.et_nums_price).text} $name"
                                        // The total is quantity times price; for example, 40 at
                                        // 2.5 gives 100.
                                        zongPrice = MathUtils.muls(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()
                                        view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")} ${MathUtils.muls(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()}"
                                    }
                                }
                            }
                            view.findViewById<EditText>(R.id.et_nums_price).addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    // An emptied field resets both values and their labels to zero
                                    // instead of parsing.
                                    if (s?.length == 0) {
                                        nums = "0.000000"
                                        zongPrice = "0.00"
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: 0.000000"
                                        view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")}" + " " + "0.00"
                                        return
                                    }
                                    // Text that is not a number changes nothing, so nums and
                                    // zongPrice keep their last valid values.
                                    if (s.toString().toBigDecimalOrNull() != null) {
                                        if(beanList!=null) {
                                            if (isOnclick) {
                                                //按照价格出售的
                                                //可以购买多少个 值
                                                nums = MathUtils.div(BigDecimal(s.toString()), BigDecimal(it[position].fprice)).toPlainString()
                                                view.findViewById<TextView>(R.id.tv_nums).text = "交易数量:${MathUtils.div(BigDecimal(s.toString()), BigDecimal(it[position].fprice)).toPlainString()} $name"
                                                zongPrice = s.toString()
                                                view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")}" + " " + "$s"

                                            } else {
                                                //按照数量出售的
                                                nums = s.toString()
                                                view.findViewById<TextView>(R.id.tv_nums).text = "交易数量:$s $name"
                                                zongPrice = MathUtils.muls(BigDecimal(s.toString()), BigDecimal(beanList!![position].fprice)).toPlainString()
                                                view.findViewById<TextView>(R.id.tv_shifu).text = "${Html.fromHtml("&yen")} ${MathUtils.muls(BigDecimal(s.toString()), BigDecimal(beanList!![position].fprice)).toPlainString()}"

                                            }

                                        }
                                    }
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                }

                            })
                        }


                        // Builds the order from the state the watcher left. Amount mode sends type
                        // 1 with the derived quantity; quantity mode sends type 0 with the typed
                        // quantity. An empty field shows a toast and sends nothing.
                        view.findViewById<Button>(R.id.btn_buy).setOnClickListener {
                                val map = HashMap<String, String>()
                                if(isOnclick){
                                    if(view.findViewById<EditText>(R.id.et_nums_price).text.isNotEmpty()){
                                        map["type"] = "1"
                                        nums?.let { it1 -> map["fcount"] = it1 }
                                    }else{
                                        Toast("请输入出售金额")
                                        return@setOnClickListener
                                    }
                                }else{
                                    if(view.findViewById<EditText>(R.id.et_nums_price).text.isNotEmpty()){
                                        map["type"] = "0"
                                        map["fcount"] = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                    }else{
                                        Toast("请输入出售数量")
                                        return@setOnClickListener
                                    }
                                }
                                // famount and advertiseId are added only when they are non-null.
                                zongPrice?.let { map["famount"] = it }
                                advertiseId?.let { map["advertiseId"] = it }

                                // The result returns through creatFlashOrderSuc. The sheet is
                                // closed right after sending, without waiting for that result.
                                pre!!.creatFlashOrder(map)

                                if (sheet!=null&& sheet.isShowing){
                                    sheet.dismiss()
                                }
                        }

                        // Back presses and outside taps cannot close the sheet, so tv_close and
                        // the order button are the ways this code closes it.
                        sheet?.setCancelable(false)
                        sheet?.setCanceledOnTouchOutside(false)
                        sheet?.show()

                    }
                }
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
        }
    }

    /**
     * A pageSize of 0 is taken as no more data; loading ends and the list is left untouched.
     */
    override fun listAdvertiseSuc(objects: ApiResult<listAdvertiseBean>) {
        if (objects.data.pageSize == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout_zx).finishLoadMoreWithNoMoreData()
            return
        }
        objects.data.jsonArray?.let {
            // Later pages are appended to both beanList and the adapter so positions stay aligned.
            // Page 1 replaces both, and the copy into a new ArrayList keeps beanList appendable.
            if (pageNumber != 1) {
                beanList!!.addAll(it)
                adapter!!.addData(it)
            } else {
                beanList = ArrayList(it)
                adapter!!.setNewData(it)
            }
        }
    }

    /**
     * Opens the order details screen with the new order's fid; if fid is null, nothing happens.
     */
    override fun creatFlashOrderSuc(objects: ApiResult<creatFlashOrderBean>) {
        objects.data.fid?.let {
            val intent = Intent(activity, AiccOrderDetailsActivity::class.java)
            intent.putExtra("fid", it)
            activity!!.startActivity(intent)
        }
    }


}

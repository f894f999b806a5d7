/*
 * Lists buy advertisements page by page and opens a bottom sheet for buying from the tapped row.
 * initView reads the arguments, creates the presenter and asks for page 1. LoadMores and Refreshs
 * change pageNumber and send the request again, and listAdvertiseSuc either appends to or replaces
 * both beanList and the adapter. Inside the sheet, isOnclick picks the input mode: an amount is
 * divided by the unit price to get a quantity, and a quantity is multiplied by it to get a total.
 * nums and zongPrice keep the last computed pair, and the buy button sends them to
 * creatFlashOrder; creatFlashOrderSuc then opens the order details.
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
import com.valsaza.moudletrading.adapter.ZxAdapter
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

class ZxBuyFragment : BaseFragment() ,listAdvertiseCos.View {

    /**
     * Read from the "name" argument and shown as the unit after every quantity label in the sheet.
     */
    var name: String? = ""
    override fun setView(): Int =R.layout.fragment_zx_buy

    /**
     * Overwritten from the tapped row each time a sheet opens, then sent as "advertiseId" with the
     * order.
     */
    var advertiseId:String? = null

    var coinid:String? = null

    var category: String? = null

    /**
     * Kept in step with the adapter so the position from a row click indexes the same
     * advertisement; it stays null until the first page arrives, and the sheet fields are not
     * filled while it is null.
     */
    var beanList: MutableList<listAdvertiseBean.jsonArrays>? = null


    var adapter: ZxAdapter? = null

    var pre: listAdvertisePre? = null

    private val mTitles = ArrayList<CustomTabEntity>()

    /**
     * One-based; listAdvertiseSuc uses pageNumber != 1 to decide between appending and replacing.
     */
    var pageNumber = 1

    /**
     * Shared by every list request; each call overwrites the same keys, so only pageNumber changes
     * between pages.
     */
    var map = HashMap<String, String>()

    override fun initView() {

        // The same refresh layout id is looked up again in listAdvertiseSuc to stop load-more.
        initRefreshLayout(inflate.findViewById(R.id.refreshlayout_zx))

        // pre is null if the fragment has no activity, and reffresh dereferences it with !!, so
        // this must run before the first request.
        pre = activity?.let { listAdvertisePre(it, this) }

        // The !! throws if the fragment was created without an arguments bundle.
        category = arguments!!.getString("category")
        name = arguments!!.getString("name")

        coinid = arguments!!.getString("coinid")


        reffresh()

        inflate.let { inflate.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity) }
        //缺省页
        val inflater = LayoutInflater.from(activity)
        val layout_empty_list = R.layout.layout_empty_list
        // This local shadows the inflate root view with the RecyclerView itself, and
        // View.findViewById matches the view's own id, so the lookup below returns this same
        // RecyclerView.
        val inflate = inflate.let { inflate.findViewById<RecyclerView>(R.id.rv_list) }
        // The parent is passed only to resolve layout params; attachToRoot false leaves the empty
        // view detached so the adapter can own it.
        val emptyView = inflater.inflate(layout_empty_list, (inflate.parent as ViewGroup), false)
        // Starts with no data, so the empty layout shows until listAdvertiseSuc supplies rows.
        adapter = ZxAdapter(null)
        adapter!!.setEmptyView(emptyView)
        inflate.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Tab 0 buys by amount (isOnclick true), tab 1 by quantity; the same list is given to
        // every sheet that is opened.
        mTitles.add(TabEntity("按价格购买",0,0))
        mTitles.add(TabEntity("按数量购买",0,0))

    }

    /**
     * Sends the current page with a fixed page size of 10, type "0" and coinid when present.
     */
    private fun reffresh() {
        coinid?.let { map.put("coinid" , it) }
        map.put("pageNumber",pageNumber.toString())
        map.put("pageSize","10")
        map.put("type","0")
        pre!!.listAdvertise(map)
    }

    /**
     * Moves to the next page; the result is appended because pageNumber is no longer 1.
     */
    override fun LoadMores() {
        pageNumber++
        reffresh()
    }

    /**
     * Resets to page 1 so the response replaces the list instead of extending it.
     */
    override fun Refreshs() {
        pageNumber = 1
        reffresh()
    }

    override fun addAction() {
        // Only the "BUY" flag opens a sheet; any other flag is ignored.
        adapter!!.ViewItemChildClickListener(object : ZxAdapter.ChildChildClickListener {
            override fun onItemChildClick(view: View, flag: String, position: Int, data: listAdvertiseBean.jsonArrays?) {
                when(flag){
                    "BUY" ->{

                        // A new sheet opens on tab 0, so the mode is reset to amount to match it.
                        isOnclick = true
                        // A fresh header view is inflated for each tap, so every listener below is
                        // bound to this sheet's widgets only.
                        val view = View.inflate(activity, R.layout.bottom_but_item, null)
                        view.findViewById<CommonTabLayout>(R.id.tl_87).setTabData(mTitles)
                        view.findViewById<CommonTabLayout>(R.id.tl_87).setOnTabSelectListener(object : OnTabSelectListener {
                            override fun onTabSelect(position: Int) {
                                // isOnclick belongs to the fragment, not the sheet; each new sheet
                                // sets it back to true, which matches tab 0.
                                isOnclick = position == 0
                                if (position == 0) {
                                    view.findViewById<TextView>(R.id.tv_bizhong).text = "CNY"
                                    // The amount tab shows the last total, for example "¥ 10"
                                    // after buying 2 at price 5.
                                    view.findViewById<TextView>(R.id.tv_shifu).text = Html.fromHtml("&yen").toString()+" "+zongPrice
                                    if (view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                                    .isNullOrEmpty()
                                    ) {

                                        view.findViewById<EditText>(R.id.et_nums_price).hint = "请输入购买金额"
                                    } else {
                                        // Rewriting the field fires the TextWatcher, which now
                                        // runs in amount mode and recomputes nums from zongPrice,
                                        // for example 10 / 5 = 2.
                                        view.findViewById<EditText>(R.id.et_nums_price).setText("$zongPrice")
                                    }


                                } else {

                                    view.findViewById<TextView>(R.id.tv_bizhong).text = name
                                    view.findViewById<TextView>(R.id.tv_shifu).text = nums
                                    if (view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                                    .isNullOrEmpty()
                                    ) {
                                        view.findViewById<EditText>(R.id.et_nums_price).hint = "请输入购买数量"

                                    } else {
                                        // The field receives the quantity, and the watcher in
                                        // quantity mode recomputes zongPrice as nums times the
                                        // price.
                                        view.findViewById<EditText>(R.id.et_nums_price).setText("$nums")

                                    }
                                }
                                // Uses nums as it stood before the field was rewritten.
                                view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: $nums $name"

                            }

                            override fun onTabReselect(position: Int) {

                            }
                        })
                        val sheet = QMUIBottomSheet.BottomListSheetBuilder(activity)
                                .addHeaderView(view)
                                .build()
                        view.findViewById<TextView>(R.id.tv_close).setOnClickListener {

                            if (sheet != null) {
                                sheet.dismiss()
                            }
                        }
                        // The buy-all button and the watcher are set up only when data exists, and
                        // both keep this tap's list and position.
                        beanList?.let {
                            advertiseId = it.get(position).id



                            view.findViewById<TextView>(R.id.tv_titles).text =
                                    "购买" + it[position].fcoinName
                            view.findViewById<TextView>(R.id.tv_single_price).text =
                                    Html.fromHtml("&yen").toString() + it[position].fprice
                            view.findViewById<TextView>(R.id.tv_xianed).text =
                                    "限额 " + Html.fromHtml("&yen").toString() + it[position].minnum + " - " + Html.fromHtml(
                                        "&yen"
                                    ) + " " + it[position].maxnum

                            // Fills the field with the most that can be bought. With fleftcount 3
                            // and fprice 7, amount mode writes "21" and quantity mode writes "3".
                            view.findViewById<TextView>(R.id.tv_buyall).setOnClickListener { _ ->
                                if (isOnclick) {

                                    // setText already fires the watcher attached below, and the
                                    // lines that follow set the same nums, label and zongPrice
                                    // again directly.
                                    view.findViewById<EditText>(R.id.et_nums_price).setText(
                                        MathUtils.muls(
                                            BigDecimal(it[position].fleftcount),
                                            BigDecimal(it[position].fprice)
                                        ).toPlainString()
                                    )
                                    if (view.findViewById<EditText>(R.id.et_nums_price).toString().isNullOrEmpty()
                                    ) {
                                    } else {
                                        // Quantity equals amount over unit price, so 21 / 7 gives
                                        // 3.
                                        nums = MathUtils.div(
                                            BigDecimal(
                                                view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                            ), BigDecimal(it[position].fprice)
                                        ).toPlainString()
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: " + MathUtils.div(
                                            BigDecimal(
                                                view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                            ), BigDecimal(it[position].fprice)
                                        ).toPlainString() + " " + name

                                        zongPrice = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                        view.findViewById<TextView>(R.id.tv_shifu).text =
                                            Html.fromHtml("&yen").toString() + " " + view.findViewById<EditText>(
                                                R.id.et_nums_price
                                            ).text.toString()
                                    }
                                } else {
                                    // In quantity mode the whole remaining count goes into the
                                    // field.
                                    view.findViewById<EditText>(R.id.et_nums_price).setText(
                                        it[position].fleftcount
                                    )
                                    if (view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                                    .isNullOrEmpty()
                                    ) {
                                    } else {
                                        nums = view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量:" + view.findViewById<EditText>(R.id.et_nums_price).text.toString() + name
                                        // The total is quantity times unit price, so 3 × 7 gives
                                        // 21.
                                        zongPrice = MathUtils.muls(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()
                                        view.findViewById<TextView>(R.id.tv_shifu).text = Html.fromHtml("&yen").toString()+" "+MathUtils.muls(BigDecimal(view.findViewById<EditText>(R.id.et_nums_price).text.toString()), BigDecimal(it[position].fprice)).toPlainString()
                                    }
                                }


                            }

                            // Recomputes nums, zongPrice and the two labels after every edit, so
                            // the buy button always sees values that match the field.
                            view.findViewById<EditText>(R.id.et_nums_price).addTextChangedListener(object :
                                    TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    // A cleared field resets both values and both labels to zero.
                                    if (s != null && s.isEmpty()) {
                                        nums = "0.000000"
                                        zongPrice = "0.00"
                                        view.findViewById<TextView>(R.id.tv_nums).text = "交易数量: 0.000000"
                                        view.findViewById<TextView>(R.id.tv_shifu).text = Html.fromHtml("&yen").toString()+" 0.00"
                                        return
                                    }
                                    // Text that BigDecimal cannot parse, such as "." or "1.2.",
                                    // leaves the previous nums and zongPrice in place.
                                    if (s.toString().toBigDecimalOrNull() != null) {
                                        beanList?.let { list ->
                                            if (isOnclick) {
                                                // Amount mode: an input of 100 at price 4 gives nums
                                                // 25, and zongPrice becomes the typed text.
                                                nums = MathUtils.div(
                                                        BigDecimal(s.toString()),
                                                        BigDecimal(it[position].fprice)
                                                ).toPlainString()
                                                view.findViewById<TextView>(R.id.tv_nums).text =
                                                        "交易数量:" + MathUtils.div(
                                                                BigDecimal(s.toString()),
                                                                BigDecimal(it[position].fprice)
                                                        ).toPlainString() + " " + name
                                                zongPrice = s.toString()
                                                view.findViewById<TextView>(R.id.tv_shifu).text =
                                                        Html.fromHtml("&yen").toString() + " " + s.toString()
                                            } else {
                                                // Quantity mode: the typed text becomes nums, and
                                                // 2.5 at price 4 gives zongPrice 10.
                                                nums = s.toString()
                                                view.findViewById<TextView>(R.id.tv_nums).text = "交易数量:" + s.toString() + " " + name
                                                zongPrice = MathUtils.muls(
                                                        BigDecimal(s.toString()),
                                                        BigDecimal(list[position].fprice)
                                                ).toPlainString()
                                                view.findViewById<TextView>(R.id.tv_shifu).text =
                                                        Html.fromHtml("&yen").toString() + " " + MathUtils.muls(
                                                                BigDecimal(s.toString()),
                                                                BigDecimal(list[position].fprice)
                                                        ).toPlainString()
                                            }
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

                        }
                        // The order parameters go into a new local map, so the shared list-query
                        // map is left untouched.
                        view.findViewById<Button>(R.id.btn_buy).setOnClickListener {


                                var map = HashMap<String,String>()
                            if (isOnclick) {

                                if (view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                                .isNullOrEmpty()
                                ) {
                                    Toast("请输入购买金额")
                                    return@setOnClickListener
                                }else{
                                    // Amount mode sends type "1" with the computed quantity as
                                    // fcount.
                                    map.put("type","1")
                                    nums?.let { map.put("fcount", it) }
                                }
                            } else {
                                if (view.findViewById<EditText>(R.id.et_nums_price).text.toString()
                                                .isNullOrEmpty()
                                ) {
                                    Toast("请输入购买数量")
                                    return@setOnClickListener
                                }else{
                                    // Quantity mode sends type "0" with the typed quantity as
                                    // fcount.
                                    map.put("type","0")
                                    map.put("fcount",view.findViewById<EditText>(R.id.et_nums_price).text.toString())
                                }
                            }

                                // famount always comes from zongPrice, which the watcher kept in
                                // step with the field.
                                zongPrice?.let { map.put("famount", it) }
                                advertiseId?.let { map.put("advertiseId", it) }

                            // The sheet is dismissed right after the request is sent; navigation
                            // waits for creatFlashOrderSuc.
                            pre!!.creatFlashOrder(map)

                            if (sheet != null && sheet.isShowing) {
                                sheet.dismiss()
                            }
                        }


                        // With back and outside touches disabled, the sheet closes only through
                        // tv_close or the buy button.
                        sheet?.setCancelable(false)
                        sheet?.setCanceledOnTouchOutside(false)
                        sheet?.show()
                    }
                }
            }

        })
    }




    /**
     * A pageSize of 0 in the response is treated as the end of the list: load-more stops and the
     * current rows are kept.
     */
    override fun listAdvertiseSuc(objects: ApiResult<listAdvertiseBean>) {
        if (objects.data.pageSize == 0){
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout_zx).finishLoadMoreWithNoMoreData()
            return
        }
        objects.data.jsonArray?.let {
            // Later pages are appended to beanList and the adapter together so click positions
            // stay aligned; page 1 replaces both.
            if (pageNumber!=1){
                beanList!!.addAll(it)
                adapter!!.addData(it)
            }else{
                // beanList gets its own copy, so a later addAll on it does not also extend the
                // list handed to setNewData.
                beanList = ArrayList(it)
                adapter!!.setNewData(it)
            }
        }
    }



    /**
     * Defers to the base class; this fragment handles no view ids of its own.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            else -> {

            }
        }
    }
    /**
     * The last quantity and total; they are shared across sheets and read by tab switches and the
     * buy button.
     */
    var nums:String? = "0.00"
    var zongPrice:String? = "0.00"

    /**
     * True means the field holds an amount, false means it holds a quantity.
     */
    var isOnclick = true
    /**
     * Opens the order details only when the response carries a non-null fid.
     */
    override fun creatFlashOrderSuc(objects: ApiResult<creatFlashOrderBean>) {
        objects.data.fid?.let {
            val intent = Intent(activity, AiccOrderDetailsActivity::class.java)
            intent.putExtra("fid",it)
            activity!!.startActivity(intent)
        }
    }
}

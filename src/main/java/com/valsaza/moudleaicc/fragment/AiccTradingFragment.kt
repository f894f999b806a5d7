/*
 * Drives a spot trading screen for one coin pair. It shows the order book, last price, open orders
 * and available balance, and turns price, quantity and slider input into buy or sell order
 * requests. All network work goes through a buyCoinSubmitPre presenter that refresh() rebuilds on
 * every call. Its success callbacks on buyCoinSubmitCos.View write back into fields the input
 * handlers then read, such as cny, buyPrice, sellPrice, ASSETS_KEYONG and the precision strings.
 * The pair can change through the initView arguments, a BBAcitivity result or a TradModel event;
 * each path resets slider progress and isLoadFirst before refreshing, and a timer repeats
 * refresh() while the fragment is resumed and shown.
 */
package com.valsaza.moudleaicc.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.AiccKLineActivity
import com.valsaza.moudleaicc.activity.AiccMainActiivty
import com.valsaza.moudleaicc.activity.BBAcitivity
import com.valsaza.moudleaicc.adapter.CommissionAdapter
import com.valsaza.moudleaicc.adapter.TradingExAdapter
import com.valsaza.moudleaicc.net.cos.buyCoinSubmitCos
import com.valsaza.moudleaicc.net.pre.buyCoinSubmitPre
import com.valsaza.moudleaicc.view.HandicapView
import com.valsaza.moudletrading.utils.AnimUtils
import com.dxjia.library.ImageTextButton
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.TradinggetCoinMarketBean
import com.gardatra.core.net.rxEasyHttp.bean.addselfBean
import com.gardatra.core.net.rxEasyHttp.bean.getFullDepthBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.gardatra.core.net.rxEasyHttp.model.AiccModel
import com.gardatra.core.net.rxEasyHttp.model.TradModel
import com.gardatra.core.utils.DialogTools
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.MathUtils
import com.gardatra.core.utils.RxjavaTimeUtis
import com.gardatra.core.utils.Tools
import com.gardatra.core.view.IndicatorSeekBar
import com.gardatra.core.view.OnSeekChangeListener
import com.gardatra.core.view.SeekParams
import com.zhouyou.http.model.ApiResult
import com.zyyoona7.popup.EasyPopup

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.fragament_trading.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

/**
 * Serves as the click listener for its own views through BaseFragment.onClick, as the handicap
 * view's price listener, and as the receiver of DialogTools password and text dialog results. The
 * ECOC/USDT pair takes a separate path throughout: its price field is locked and its orders carry
 * only an amount.
 */
class AiccTradingFragment : BaseFragment(), buyCoinSubmitCos.View,
    HandicapView.SelectItemListener, DialogTools.OnTextCompleteListener,
    DialogTools.OnSelectAreaCompleteListener

{
    // Order parameters shared by BuyOrSell, isBuyorSell and onCompleted. The map is a field that
    // is never emptied, so each submission sends every key written into it so far.
    var map = HashMap<String, String>()
    // True while the buy side is selected. It is set by the tv_buy and tv_sell clicks and by
    // TradModel events, and it decides which slider, balance and submit call apply.
    var isBuy = true
    // Whether the pair is in the 自选 list. It is read from the market reply, where "1" means yes,
    // and flipped by each addself reply; the popup label and icon follow it.
    var isSelf = false
    // Adapter whose indicator state the group click handler in initEX updates.
    private var exadapter: TradingExAdapter? = null
    var WTadapter: CommissionAdapter? = null
    private var mEasyPopup: EasyPopup? = null
    // Available balance from the latest market reply: buyCoinTotal in buy mode, sellCoinTotal in
    // sell mode. The 100% slider tick fills the quantity from this value.
    var ASSETS_KEYONG: String? = null
    private var isKai = false

    //币种id
    var coinid: String? = "54"
    // Pair name in BASE/QUOTE form. It is split at "/": index 0 labels the buttons and index 1
    // ends the trade-amount text, so "AICC/USDT" gives "AICC" and "USDT".
    var names: String? = "AICC/USDT"

    //交易精度
    var amountoffsets: String? = "3"
    // Decimal digit counts for price and CNY values; amountoffsets above does the same for
    // quantities. They are kept as strings and parsed with toInt() at each use, and both the
    // market reply and the BBAcitivity result overwrite them.
    var priceoffsets: String? = "5"
    var cnyffsets: String? = "6"

    // Prices loaded into et_jg when the side switches. getFullDepthSuc sets buyPrice to the last
    // price, and sellPrice to the best bid (or to the last price for ECOC/USDT).
    var buyPrice: String? = "0"
    var sellPrice: String? = "0"

    //区分是第一次刷新换币种
    var isLoadFirst = true

    //人民币汇率
    var cny: String? = null

    //滑动条
    var tickText: String? = null
    // Slider position remembered per side, so the market reply can restore it after resetting the
    // slider maximum. The value is in the slider's own units, which are a quantity, not a
    // percentage.
    var isBuyProgress = 0.0f
    var isSellProgress = 0.0f
    // Presenter for all requests. refresh() replaces it on each call, and the methods that use
    // pre!! depend on refresh() having run while an activity was attached.
    var pre: buyCoinSubmitPre? = null
    // Open-order entry whose fid onCompletedText sends for cancellation.
    var items: getUserEntrustBean.datas? = null
    // False while the fragment is hidden; onResume starts the timer only while this is true.
    var isShowing = true
    // Registers for EventBus events before returning the layout. The isRegistered guard stops a
    // second registration when the view is created again; onDestroyView unregisters.
    override fun setView(): Int {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.fragament_trading
    }

    // Reads the pair name and id from the arguments, which must both exist because of the !! and
    // the split on the name. It then labels the title and buttons, sets the header margin, wires
    // the popup, chart and tab actions and the open-order list, and triggers the first refresh().
    override fun initView() {
        val coinName = arguments!!.getString("coindName")
        val coindId = arguments!!.getString("coindId")
        inflate.title_name.text = coinName
        names = coinName
        coinid = coindId
        inflate.btn_buy.text = "买入 " + coinName.split("/")[0]
        inflate.btn_sell.text = "卖出 " + coinName.split("/")[0]
        inflate.tv_xj.setOnClickListener(this)
        inflate.iv_jian.setOnClickListener(this)
        inflate.iv_jia.setOnClickListener(this)

        //初始化ECOC/USDT界面
        if (inflate.title_name.text.toString() == "ECOC/USDT") {
            CheckElse()
            changeBtnStatus(true)
        } else {
            changeBtnStatus(false)
        }

        //计算statusbar高度
        val height = BaseFragment.getStatusBarHeight(activity);
        val layoutParams =
            inflate.ll_head.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = height;
        inflate.ll_head.layoutParams = layoutParams

        //选择币种
        inflate.title_name.setOnClickListener { startActivityForResult(Intent(activity, BBAcitivity::class.java), 12) }
        //弹出popup

        inflate.icon_trading_dian.setOnClickListener {
            showPoP(it)
        }

        //跳转至k线
        inflate.icon_trading_fs.setOnClickListener {
            // Opens the chart screen with the pair name, when one is known, and the pair id.
            val intent = Intent(activity, AiccKLineActivity::class.java)
            if (names != null) {
                intent.putExtra("NAME", names)
            }
            intent.putExtra("tradeId", coinid)
            activity!!.startActivity(intent)
        }

        //切换主界面当前页
        inflate.tr_fb.setOnClickListener {
            // The cast requires the host activity to be AiccMainActiivty and throws for any other
            // host.
            val setmodel = AiccModel()
            setmodel!!.current = 3
            (activity as AiccMainActiivty)!!.setCurrent(setmodel)
        }

        VerticalLayout()
        HorizontalLayout()

        //委托recyclerview
        val viewEmpty = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            inflate.rv_weituo.parent as ViewGroup, false
        )
        // The list starts empty and shows the empty layout until getUserEntrustSuc supplies rows.
        inflate.rv_weituo.layoutManager = LinearLayoutManager(activity)
        WTadapter = CommissionAdapter(null)
        WTadapter!!.setEmptyView(viewEmpty)
        inflate.rv_weituo.adapter = WTadapter
        refresh()
        // Registers this fragment with DialogTools, so password results reach onCompleted and text
        // dialog results reach onCompletedText.
        DialogTools.setTextCompleteListener(this)
        DialogTools.setOnSelectAreaCompleteListener(this)
        // Both sliders get the same five tick labels. onSeeking stores the current label in
        // tickText, and only "100%" gets special handling afterwards.
        inflate.scale.customTickTexts(arrayOf("0%", "25%", "50%", "75%", "100%"))
        inflate.buy_scale.customTickTexts(arrayOf("0%", "25%", "50%", "75%", "100%"))
    }

    /**
     *ECOC/USDT和其他交易币种的界面切换
     */
    private fun changeBtnStatus(ECOC: Boolean) {
        if (ECOC) {
            inflate.tv_xj.isClickable = false
            inflate.iv_jian.isClickable = false
            inflate.iv_jia.isClickable = false
            inflate.et_jg.isFocusable = false
            inflate.et_jg.isFocusableInTouchMode = false
        } else {
            inflate.tv_xj.isClickable = true
            inflate.iv_jian.isClickable = true
            inflate.iv_jia.isClickable = true
            inflate.et_jg.isFocusable = true
            inflate.et_jg.isFocusableInTouchMode = true
        }
    }

    // Sets the form to the "市价委托" label. It clears the quantity and hides the CNY hints, the
    // trigger and price input rows, the help icon and the trade amount.
    internal fun CheckEcocUsdt() {
        clearEditText()
        inflate.ll_sjs.visibility = View.VISIBLE
        inflate.tv_chufacny.visibility = View.GONE
        inflate.tv_cny.visibility = View.GONE
        inflate.ll_chufa_shuru.visibility = View.GONE
        inflate.ll_sjs_shuru.visibility = View.GONE
        inflate.iv_wen.visibility = View.GONE
        inflate.tv_limit.visibility = View.GONE
        inflate.tv_limit.visibility = View.GONE
        inflate.tv_xj.text = "市价委托"
    }

    /**
     * 刷新委托、盘口和现价
     */
    internal fun refresh() {
        // Builds a fresh presenter on each call. When the fragment has no activity, pre becomes
        // null and the pre? calls below do nothing.
        pre = activity?.let { buyCoinSubmitPre(it, this) }
        //获取委托
        val entrust = HashMap<String, String>()
        entrust["pageNum"] = "1"
        entrust["pagesieze"] = "20"
        coinid?.let { entrust["tradeId"] = it }
        entrust["status"] = "0"
        // Open orders are requested only when a login token exists.
        if (!TextUtils.isEmpty(UserInfoManger.getInstance().token)){
            pre?.getUserEntrust(entrust)
        }

        //获取盘口
        val depth = HashMap<String, String>()
        // Depth is requested whether or not the user is logged in, so the order book always loads.
        depth["step"] = "60"
        coinid?.let { depth["symbol"] = it }
        depth["asksnum"] = "5"
        depth["bidsnum"] = "5"
        pre?.getFullDepth(depth)

        //获取现价
        val market = HashMap<String, String>()
        // Market data is requested only when a pair id is known.
        coinid?.let {
            market["coinid"] = it
            pre?.getCoinMarketAicc(market)
        }
    }

    /**
     * 默认选中限价
     */
    private fun HorizontalLayout() {
        inflate.rb_xj.isChecked = true
    }

    /**
     * 纵向的listview改变
     */
    private fun VerticalLayout() {
        initEX()
    }

    /**
     * 弹出popup
     */
    private fun showPoP(v: View?) {
        if (mEasyPopup == null) {
            mEasyPopup = EasyPopup.create()
            mEasyPopup!!.setContentView(context, R.layout.trading_toolbar_add)
                .setAnimationStyle(R.style.message_PopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.0f)
                .apply()
            mEasyPopup?.let { popup ->
                popup.findViewById<ImageTextButton>(R.id.tv_cb)
                    .setOnClickListener(MyCenterCurrencyClickListener(popup))
                popup.findViewById<ImageTextButton>(R.id.tv_hz)
                    .setOnClickListener(TransferClickListener(popup))
                val tv_hb = popup.findViewById<ImageTextButton>(R.id.tv_hb)
                tv_hb.setOnClickListener(HeadSwitchClickListener(tv_hb, popup, this))
                popup.findViewById<TextView>(R.id.tv_zx)
                    .setOnClickListener(AddSelfClickListener(popup, this))
            }
        } else {
            //修改自选，自选已添加
            mEasyPopup?.let { popup ->
                if (isSelf) {
                    popup.findViewById<TextView>(R.id.tv_zx).setText("移除自选")
                    var drawable = mContext.resources.getDrawable(R.mipmap.icon_trad_shxin);
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    popup.findViewById<TextView>(R.id.tv_zx)
                        .setCompoundDrawables(drawable, null, null, null);
                } else {
                    popup.findViewById<TextView>(R.id.tv_zx).setText("添加自选")
                    var drawable = mContext.resources.getDrawable(R.mipmap.icon_traing_zx);
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    popup.findViewById<TextView>(R.id.tv_zx)
                        .setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
        // Nothing is shown without an anchor view.
        v?.let {
            mEasyPopup!!.showAtAnchorView(it, 2, 1, Tools.dp2px(activity, 50), 10)
        }
    }

    // Handles group clicks itself. It toggles the group with animation, passes the adapter the
    // state from before the toggle, and returns true so the list does not toggle the group a
    // second time.
    private fun initEX() {
        exadapter = TradingExAdapter()

        inflate.expand_list.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView, v: View,
                groupPosition: Int, id: Long
            ): Boolean {
                //切换展开状态并更新指示器
                val isExpanded: Boolean = parent.isGroupExpanded(groupPosition);
                if (isExpanded) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, true);
                }
                exadapter!!.setIndicatorState(groupPosition, isExpanded)
                return true;
            }

        })
        // Hides the list's built-in group indicator.
        inflate.expand_list.setGroupIndicator(null)
    }

    // Pull-to-refresh entry: after the base handling, it reloads orders, depth and market data.
    override fun Refreshs() {
        super.Refreshs()
        refresh()
    }

    // Wires the click targets, both sliders, the three text watchers, the handicap listener and
    // open-order child clicks. Load-more is turned off because refresh() asks only for page 1 of
    // orders.
    override fun initData() {
        initRefreshLayout(inflate.refreshlayout)
        inflate.refreshlayout.setEnableLoadMore(false)
        inflate.tv_buy.setOnClickListener(this)
        inflate.tv_sell.setOnClickListener(this)

        inflate.iv_kai.setOnClickListener(this)
        inflate.rb_xj.setOnClickListener(this)
        inflate.rb_zyzs.setOnClickListener(this)
        inflate.rb_sj.setOnClickListener(this)
        inflate.tv_all.setOnClickListener(this)
        inflate.btn_buy.setOnClickListener(this)
        inflate.btn_sell.setOnClickListener(this)
        inflate.iv_wen.setOnClickListener(this)
        inflate.iv_chufa_jian.setOnClickListener(this)
        inflate.iv_chufa_jia.setOnClickListener(this)


        // Slider shown in buy mode. When a drag stops, its progress is copied into et_num, except
        // at the "100%" tick, where the quantity is worked out from ASSETS_KEYONG.
        inflate.scale.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                // tickText is shared with the sell slider and is read again by the quantity
                // watcher.
                tickText = seekParams!!.tickText
            }

            override fun onStartTrackingTouch(p0: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(view: IndicatorSeekBar?) {
                if (view != null) {
                    Log.e(
                        "onetwotere",
                        "${view.progressFloat} ${view.getProgress()}, ${view.getTickCount()} "
                    )
                    isBuyProgress = view.progress.toFloat()
                    // At 100% with the market label, the whole balance becomes the quantity. With
                    // a limit label and a positive price, quantity = balance / price, so 100 USDT
                    // at price 4 gives 25, formatted with amountoffsets digits. A blank or
                    // non-positive price leaves the quantity as it was.
                    tickText?.let { text ->
                        //是否为百分之百
                        if (text == "100%") {
                            //如果可用资产不为空
                            ASSETS_KEYONG?.let { assets ->
                                if (inflate.tv_xj.text == "市价委托") {
                                    //当成交类型为市价委托的时候，百分之百应该显示可用资产数量
                                    inflate.et_num.setText(assets)
                                } else if ((inflate.et_jg.text.toString().toBigDecimalOrNull()?.signum() ?: 0) > 0) {
                                    //当处于百分之百时，数量就是可用额度除以当前价格
                                    inflate.et_num.setText(
                                        Tools.RoundingLimit(
                                            MathUtils.div(
                                                BigDecimal(assets),
                                                BigDecimal(inflate.et_jg.text.toString())
                                            ).toDouble(), amountoffsets!!.toInt()
                                        )
                                    )
                                }
                            }
                        } else {
                            // Any other tick writes the raw progress, which is in the units of the
                            // maximum that getCoinMarketAiccSuc set.
                            inflate.et_num.setText(view.progress.toString())
                        }
                    }
                }
            }
        })
        // Slider shown in sell mode, with the sell balance as its maximum. At 100% the whole
        // available sell balance becomes the quantity; at other ticks the progress value does.
        inflate.buy_scale.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                tickText = seekParams!!.tickText
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                if (seekBar != null) {
                    Log.e(
                        "onetwotere",
                        "${seekBar.progressFloat} ${seekBar.getProgress()}, ${seekBar.getTickCount()} ${seekBar.getProgressString(
                            seekBar.progressFloat
                        )} "
                    )
                    isSellProgress = seekBar.progress.toFloat()

                    tickText?.let { text ->
                        //是否为百分之百
                        if (text == "100%") {
                            //如果资产不为空
                            ASSETS_KEYONG?.let { assets ->
                                inflate.et_num.setText(assets)
                            }
                        } else {
                            inflate.et_num.setText(seekBar.progress.toString())
                        }
                    }
                }

            }
        })

        //触发价格计算
        inflate.et_chufa.addTextChangedListener(object : TextWatcher {
            // Shows the trigger price in CNY as price × cny with priceoffsets digits, so 2 × 7
            // gives about 14. Nothing is shown until getFullDepthSuc has set cny, and nothing
            // changes while Tools.limitWs returns false.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    inflate.tv_chufacny.text = ""
                    return
                }

                s?.let {
                    //限制位数
                    if (Tools.limitWs(it, priceoffsets!!.toInt())) {
                        val price = it.toString()
                        if (cny != null) {
                            val cny = BigDecimal(cny)
                            val price = BigDecimal(price).multiply(cny)
                            inflate.tv_chufacny.text = "≈ " + Tools.RoundingLimit(
                                price.toDouble(),
                                priceoffsets!!.toInt()
                            ) + "CNY"
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        //输入价格
        inflate.et_jg.addTextChangedListener(object : TextWatcher {
            // Price watcher. Clearing the field resets the CNY hint, the trade amount and both
            // sliders. Otherwise, when Tools.limitWs returns true, it shows price × cny with
            // cnyffsets digits. When a quantity exists, it also shows quantity × price (6 is
            // passed to MathUtils.mul) plus the quote coin, so 2 × 1.5 gives 3 USDT.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    inflate.tv_cny.text = ""
                    inflate.tv_limit.text = "交易额 --"
                    inflate.scale.setProgress(0f)
                    inflate.buy_scale.setProgress(0f)

                    return
                }
                s?.let { editable ->
                    //先限制长度，再做其它操作
                    if (Tools.limitWs(editable, priceoffsets!!.toInt())) {
                        //计算cny
                        val price = editable.toString()
                        if (cny != null) {
                            val cny = BigDecimal(cny)
                            val price = BigDecimal(price).multiply(cny)
                            inflate.tv_cny.text = "≈ " + Tools.RoundingLimit(
                                price.toDouble(),
                                cnyffsets!!.toInt()
                            ) + "CNY"
                        }

                        //交易额
                        val num = inflate.et_num.text.toString()
                        if (num.isNotEmpty()) {
                            if (names == null) {
                            } else {
                                inflate.tv_limit.text = "交易额 " + MathUtils.mul(
                                    BigDecimal(num),
                                    BigDecimal(editable.toString()),
                                    6
                                ) + names!!.split("/")[1]
                            }
                        }
                    }
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        //输入数量
        inflate.et_num.addTextChangedListener(object : TextWatcher {
            // Quantity watcher. It recomputes the trade amount against the current price, then
            // moves the current side's slider to the typed quantity and stores it as that side's
            // progress.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    inflate.tv_limit.text = "交易额 --"
                    return
                }

                s?.let {
                    //数量位数限制
                    if (Tools.limitWs(it, amountoffsets!!.toInt())) {
                        //交易额
                        val num = inflate.et_jg.text.toString()
                        if (num.isNotEmpty()) {
                            // When buying at a non-market label with the last tick at 100%, the
                            // trade amount shows the full available balance, because that quantity
                            // came from balance / price. Selling always multiplies quantity by
                            // price.
                            if (inflate.tv_xj.text != "市价委托" && tickText == "100%") {
                                if (names == null) {
                                } else {
                                    if (isBuy) {
                                        inflate.tv_limit.text = "交易额 " + ASSETS_KEYONG + names!!.split("/")[1]
                                    } else {
                                        inflate.tv_limit.text =
                                            "交易额 " + MathUtils.mul(
                                                BigDecimal(num),
                                                BigDecimal(s.toString()),
                                                6
                                            ) + names!!.split("/")[1]
                                    }
                                }
                            } else {
                                if (names == null) {
                                } else {
                                    inflate.tv_limit.text = "交易额 " + MathUtils.mul(
                                        BigDecimal(num),
                                        BigDecimal(s.toString()),
                                        6
                                    ) + names!!.split("/")[1]
                                }

                            }
                        }
                        // When a slider writes et_num, this watcher runs again and sets the same
                        // slider to the same value.
                        if (isBuy) {
                            inflate.scale.setProgress(s.toString().toFloat())
                            isBuyProgress = s.toString().toFloat()
                        } else {
                            inflate.buy_scale.setProgress(s.toString().toFloat())
                            isSellProgress = s.toString().toFloat()
                        }
                    }
                }

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        // Price taps on the order book arrive in selectPrice. Child clicks in the open-order list
        // go to EntrustChildClickListener along with this fragment.
        inflate.hand_view.setSelectItemListener(this)
        //委托列表子项点击
        WTadapter?.setOnRecyclerViewItemChildClickListener(EntrustChildClickListener(this))
    }

    // After BaseFragment's handling, every click needs a login token. Without one, the user is
    // sent to the login route and nothing else happens, including for the price step buttons.
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }

        if (TextUtils.isEmpty(UserInfoManger.getInstance().getToken())) {
            ARouter.getInstance().build("/aiccCenter/login").navigation();
            return
        }

        when (v.id) {
            // Switching side resets the stored tick label, so the quantity watcher does not treat
            // the new side as being at 100%.
            R.id.tv_buy -> {
                isBuy = true
                isBuyButton()
                tickText = "0%"
            }

            R.id.tv_sell -> {
                isBuy = false
                isSellButton()
                tickText = "0%"
            }
            R.id.iv_kai -> {
                if (isKai) {
                    isKai = true
                    inflate.iv_kai.backgroundResource = R.mipmap.icon_trading_kai
                } else {
                    isKai = false
                    inflate.iv_kai.backgroundResource = R.mipmap.icon_trading_guan
                }
            }
            // Each of the three tabs shows exactly one of the limit, market and stop panels.
            R.id.rb_xj -> {
                inflate.ll_xj.visibility = View.VISIBLE
                inflate.ll_sj.visibility = View.GONE
                inflate.ll_zyzs.visibility = View.GONE
            }
            R.id.rb_sj -> {
                inflate.ll_xj.visibility = View.GONE
                inflate.ll_sj.visibility = View.VISIBLE
                inflate.ll_zyzs.visibility = View.GONE
            }
            R.id.rb_zyzs -> {
                inflate.ll_xj.visibility = View.GONE
                inflate.ll_sj.visibility = View.GONE
                inflate.ll_zyzs.visibility = View.VISIBLE
            }
            R.id.tv_all -> {
                //跳转当前委托
                ARouter.getInstance().build("/TraidngCenter/Commission").navigation();
            }
            // Opens a bottom sheet of order types. Each choice passes the sheet, this fragment and
            // the clicked label view to its own listener class.
            R.id.tv_xj -> {
                val customView = View.inflate(activity, R.layout.bottom_item_xj, null)

                val builder: QMUIBottomSheet = QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .addHeaderView(customView)
                    .build()
                builder?.show()
                customView.findViewById<TextView>(R.id.tv_two)
                    .setOnClickListener(EcocUsdtClickListener(builder, this, v))
                customView.findViewById<TextView>(R.id.tv_one)
                    .setOnClickListener(ElseClickListener(builder, this, v))
                customView.findViewById<TextView>(R.id.tv_three)
                    .setOnClickListener(StopLimitClickListener(builder, this, v))
                customView.findViewById<TextView>(R.id.tv_cancel)
                    .setOnClickListener(DismissClickListener(builder))
            }

            // Both buttons call BuyOrSell, which picks the side from isBuy and the visible slider.
            R.id.btn_buy -> {
                BuyOrSell()
            }

            R.id.btn_sell -> {
                BuyOrSell()
            }

            R.id.iv_wen -> {
                activity?.let {
                    DialogTools.showTextDialog(
                        it, "",
                        resources.getString(R.string.trading_zyzs),
                        false, ""
                    )
                }
            }

            // Steps the price down by one unit of its last decimal. With priceoffsets 5, the step
            // 0.000000001 rounds up to 0.00001, and 1.234567 rounds half-down to 1.23457, giving
            // 1.23456. The step is skipped unless the price is above one unit, so the price never
            // reaches zero.
            R.id.iv_jian -> {
                val priceS = inflate.et_jg.text.toString()
                if (priceS.isBlank()) {
                    return
                }
                val price = BigDecimal(priceS).setScale(priceoffsets!!.toInt(), RoundingMode.HALF_DOWN)
                val change =
                    BigDecimal("0.000000001").setScale(priceoffsets!!.toInt(), RoundingMode.UP)
                if (price.compareTo(change) > 0) {
                    val finalPrice = price.subtract(change)
                    inflate.et_jg.setText(finalPrice.toPlainString())
                }
            }

            // The same step upward, with no upper bound. setText fires the price watcher, which
            // refreshes the CNY hint and the trade amount.
            R.id.iv_jia -> {
                val priceS = inflate.et_jg.text.toString()
                if (priceS.isBlank()) {
                    return
                }
                val price = BigDecimal(priceS).setScale(priceoffsets!!.toInt(), RoundingMode.HALF_DOWN)
                val change =
                    BigDecimal("0.000000001").setScale(priceoffsets!!.toInt(), RoundingMode.UP)
                val finalPrice = price.add(change)
                inflate.et_jg.setText(finalPrice.toPlainString())
            }

            // Trigger-price steps follow the same rounding and lower bound as the price steps,
            // also scaled by priceoffsets.
            R.id.iv_chufa_jian -> {
                val priceS = inflate.et_chufa.text.toString()
                if (priceS.isBlank()) {
                    return
                }
                val price = BigDecimal(priceS).setScale(priceoffsets!!.toInt(), RoundingMode.HALF_DOWN)
                val change =
                    BigDecimal("0.000000001").setScale(priceoffsets!!.toInt(), RoundingMode.UP)
                if (price.compareTo(change) > 0) {
                    val finalPrice = price.subtract(change)
                    inflate.et_chufa.setText(finalPrice.toPlainString())
                }
            }

            R.id.iv_chufa_jia -> {
                val priceS = inflate.et_chufa.text.toString()
                if (priceS.isBlank()) {
                    return
                }
                val price = BigDecimal(priceS).setScale(priceoffsets!!.toInt(), RoundingMode.HALF_DOWN)
                val change =
                    BigDecimal("0.000000001").setScale(priceoffsets!!.toInt(), RoundingMode.UP)
                val finalPrice = price.add(change)
                inflate.et_chufa.setText(finalPrice.toPlainString())
            }
        }


    }

    /**
     * 切换到卖出模式
     */
    private fun isSellButton() {
        isSellProgress = 0f
        inflate.buy_scale.setProgress(isSellProgress)
        inflate.et_num.setText("")
        inflate.tv_buy.setBackgroundResource(R.mipmap.icon_trading_gray)
        inflate.tv_sell.setBackgroundResource(R.mipmap.icon_traidng_red)
        inflate.btn_buy.visibility = View.GONE
        inflate.btn_sell.visibility = View.VISIBLE
        inflate.scale.setVisibility(View.GONE)
        inflate.buy_scale.setVisibility(View.VISIBLE)

        inflate.tv_buy.setBackground(resources.getDrawable(R.mipmap.buy_white))
        inflate.tv_sell.setBackground(resources.getDrawable(R.mipmap.sell_red))
        inflate.ll_sells.visibility = View.GONE
        //重置价格
        inflate.et_jg.setText(sellPrice)

        if (names != null) {
            val name = names!!.split("/")
            inflate.btn_buy.text = "卖出" + name[0].toString()
        }
        //刷新币价
        val marketMap = HashMap<String, String>()
        coinid?.let {
            marketMap["coinid"] = it
            pre!!.getCoinMarketAicc(marketMap)
        }
    }

    /**
     * 切换到买入模式
     */
    private fun isBuyButton() {
        isBuyProgress = 0f
        inflate.scale.setProgress(isBuyProgress)
        inflate.et_num.setText("")
        inflate.tv_buy.setBackgroundResource(R.mipmap.icon_trading_biue)
        inflate.tv_sell.setBackgroundResource(R.mipmap.icon_trading_gray)
        inflate.btn_buy.visibility = View.VISIBLE
        inflate.btn_sell.visibility = View.GONE
        inflate.scale.setVisibility(View.VISIBLE)
        inflate.buy_scale.setVisibility(View.GONE)

        inflate.tv_buy.setBackground(resources.getDrawable(R.mipmap.buy_green))
        inflate.tv_sell.setBackground(resources.getDrawable(R.mipmap.sell_white))


        inflate.ll_sells.visibility = View.GONE
        //重置价格
        inflate.et_jg.setText(buyPrice)
        if (names != null) {
            val name = names!!.split("/")
            inflate.btn_buy.text = "买入" + name[0].toString()
        }
        //刷新币价
        val marketMap = HashMap<String, String>()
        coinid?.let {
            marketMap["coinid"] = it
            pre!!.getCoinMarketAicc(marketMap)
        }
    }

    /**
     * 买入卖出
     */
    private fun BuyOrSell() {
        var cc = inflate.tv_xj.text.toString()
        val num = inflate.et_num.text.toString()
        val price = inflate.et_jg.text.toString()
        val chufa = inflate.et_chufa.text.toString()

        if (inflate.title_name.text == "ECOC/USDT") {
            if (num.isEmpty()) {
                Toast("请输入数量")
                return
            }

            val scale_flag = inflate.scale.visibility
            val params = HashMap<String, String>()
            // Buys only when isBuy is set and the buy slider is visible; any other state sells.
            if (isBuy && scale_flag == View.VISIBLE) {
                params["tradeAmount"] = num
                pre?.buyCoinSubmit_ECOC(params)
            } else {
                params["tradeAmount"] = num
                pre?.sellCoinSubmit_ECOC(params)
            }
        } else {
            if (price.isEmpty()) {
                Toast("请输入价格")
                return
            }

            if (num.isEmpty()) {
                Toast("请输入数量")
                return
            }
            map["tradeAmount"] = num
            when (cc) {
                "止盈止损" -> {
                    if (chufa.isEmpty()) {
                        Toast("请输入触发价格")
                        return
                    }
                    map["stopPrice"] = chufa
                    coinid?.let { map["symbol"] = it }
                    map["tradePrice"] = price

                }
                "市价委托" -> {
                    coinid?.let { map["tradeId"] = it }
                    map["limited"] = "1"
                }

                "限价委托" -> {
                    coinid?.let { map["tradeId"] = it }
                    map["limited"] = "0"
                    map["tradeCnyPrice"] = price
                }
            }
            isBuyorSell()
        }
    }

    // Submission replies only show the server message; none of them reloads the lists.
    override fun buyCoinSubmitSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    override fun sellCoinSubmitSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    override fun cnybuySuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    override fun cnysellSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    // Replaces the open-order rows only when the reply carries a list; a null list keeps the old
    // rows.
    override fun getUserEntrustSuc(objects: ApiResult<getUserEntrustBean>) {
        //设置当前委托

        val entrustList = objects.data.data
        entrustList?.let {
            WTadapter!!.setNewData(it)
        }

    }

    // Updates pricing state from the depth reply. cny is stored first, so the watchers can convert
    // prices. Once asks exist, buyPrice takes the last price and sellPrice the first bid, or the
    // last price for ECOC/USDT. The first reply after a pair change fills the price field and the
    // CNY hint, and the order-book view then gets asks, bids, cnyAsset and the last price.
    override fun getFullDepthSuc(objects: ApiResult<getFullDepthBean>) {
        val rData = objects.data
        if (rData != null) {
            cny = rData.cnyExchangeRate
            val newprice = rData.depth?.lastPrice
            val asset = rData.cnyAsset
            // Until a book side has orders, the last price stands for its price: the "0" defaults
            // would reach the price field on a side switch and divide by zero.
            newprice?.let { if (buyPrice == "0") buyPrice = it; if (sellPrice == "0") sellPrice = it }
            // An empty book, or one with no asks, leaves the handicap view unchanged.
            if(rData.depth?.asks?.size==0&&rData.depth?.bids?.size==0){
                return
            }
            val bu = rData.depth?.asks
            val sa = rData.depth?.bids

            if (bu.isNullOrEmpty()) {
                //盘口数无
                return
            }
            // Whenever asks exist, buyPrice follows the last trade price.
            buyPrice = newprice
            //根据盘口更新卖出价格
            if (inflate.title_name.text.toString() == "ECOC/USDT") {
                sellPrice = newprice
            } else {
                // With no bids, sellPrice keeps its previous value.
                if (sa.isNullOrEmpty()){

                }else{
                    if (sa!!.size!=0)
                    sellPrice = BigDecimal(sa[0].price).toPlainString()
                }

            }

            // isLoadFirst is set back to true on every pair change, so the price field is filled
            // once per pair and the user's edits survive later refreshes.
            if (isLoadFirst) {
                isLoadFirst = false
                inflate.et_jg.setText(newprice)
                inflate.tv_cny.text = "≈ " + Tools.RoundingLimit(
                    asset!!.toDouble(),
                    cnyffsets!!.toInt()
                ) + " CNY"
            }
            // Runs on every reply that has asks, so the book view keeps pace with the timer.
            inflate.hand_view.updateDatas(bu, sa, asset, newprice)
        }
    }

    // Order-book tap, ignored for ECOC/USDT because its price is locked. Otherwise the tapped
    // price fills et_jg with a short scale animation, and the CNY hint is recomputed with
    // cnyffsets. The quantity and slider are then cleared, since the old quantity no longer
    // matches the new price.
    override fun selectPrice(selectPrice: String?) {
        if (inflate.title_name.text.toString() == "ECOC/USDT") {
            return
        }
        selectPrice?.let {
            inflate.et_jg.setText(it)
            startPropertyAnim()
            if (cny != null) {
                val cny = BigDecimal(cny)
                val price = cny.multiply(BigDecimal(it))
                inflate.tv_cny.text = "≈ " + Tools.RoundingLimit(
                    price.toDouble(),
                    cnyffsets!!.toInt()
                ) + "CNY"
            }
        }
        clearEditText()
    }

    // Clears the quantity, then resets only the current side's slider and stored progress.
    internal fun clearEditText() {
        //手动切换盘口时清空数量
        inflate.et_num.setText("")
        if (isBuy) {
            isBuyProgress = 0f
            //同时清空百分比
            inflate.scale.setProgress(0f)
        } else {
            isSellProgress = 0f
            inflate.buy_scale.setProgress(0f)
        }
    }

    // Shows the wallet total with the pair name, and only when both are present.
    override fun getUserTradeCapitalSuc(objects: ApiResult<getUserTradeCapitalBean>) {
        if (objects.data != null) {
            val asset = objects.data.coinWallet?.total
            if (asset != null && names != null) {
                inflate.tv_name.text = names.toString()
                inflate.tv_keyong.text = "可用" + asset + " " + names
            }
        }
    }

    //选择币种后的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK applies the chosen pair. Each extra is used only when present,
        // isLoadFirst and both progress values are reset, and data is refreshed only when a coin
        // id came back.
        if (resultCode == Activity.RESULT_OK) {
            val name = data!!.getStringExtra("name")
            val coinId = data.getStringExtra("coinId")
            val amountoffset = data.getStringExtra("amountoffset")
            val priceoffset = data.getStringExtra("priceoffset")
            val cnytoffset = data.getStringExtra("cnytoffset")
            isLoadFirst = true
            if (name != null) {
                inflate.title_name.text = name.toString()
                names = name
                val names = names.toString().split("/")[0].toString()
                inflate.btn_buy.text = "买入 " + names
                inflate.btn_sell.text = "卖出 " + names
                //初始化ECOC/USDT界面
                if (inflate.title_name.text.toString() == "ECOC/USDT") {
                    CheckElse()
                    changeBtnStatus(true)
                } else {
                    changeBtnStatus(false)
                }
            }
            if (amountoffset != null) {
                amountoffsets = amountoffset
            }
            if (priceoffset != null) {
                priceoffsets = priceoffset
            }
            if (cnytoffset != null) {
                cnyffsets = cnytoffset
            }
            //切换滑动条百分比回到0
            isSellProgress = 0f
            isBuyProgress = 0f

            if (coinId != null) {
                coinid = coinId
                refresh()
            }
        }
    }

    // Sets the form to the "限价委托" label. It clears the quantity, shows the price row, CNY hint and
    // trade amount, and hides the trigger rows and help icon. It runs whenever ECOC/USDT is
    // selected.
    internal fun CheckElse() {
        clearEditText()
        inflate.ll_sjs.visibility = View.GONE
        inflate.tv_chufacny.visibility = View.GONE
        inflate.ll_chufa_shuru.visibility = View.GONE
        inflate.tv_cny.visibility = View.VISIBLE
        inflate.ll_sjs_shuru.visibility = View.VISIBLE
        inflate.iv_wen.visibility = View.GONE
        inflate.tv_xj.text = "限价委托"
        inflate.tv_limit.visibility = View.VISIBLE
    }

    // Sends the map. Any label other than market or limit, such as "止盈止损", goes to cnybuy or
    // cnysell; the two plain types go to buyCoinSubmit or sellCoinSubmit. The side is buy only
    // when isBuy is set and the buy slider is visible.
    fun isBuyorSell() {
        val cc = inflate.tv_xj.text.toString()
        val scale_flag = inflate.scale.visibility
        if (cc != "市价委托" && cc != "限价委托") {
            if (isBuy && scale_flag == View.VISIBLE) {
                pre!!.cnybuy(map)
            } else {
                pre!!.cnysell(map)
            }
        } else {
            if (isBuy && scale_flag == View.VISIBLE) {
                pre!!.buyCoinSubmit(map)
            } else {
                pre!!.sellCoinSubmit(map)
            }
        }
    }


    // Applies the server's digit counts, colours roseText by the sign of rose, loads the current
    // side's balance into ASSETS_KEYONG and tv_keyong, sets that side's slider maximum, restores
    // its stored progress, and finally updates isSelf.
    override fun getCoinMarketAiccSuc(objects: ApiResult<TradinggetCoinMarketBean>) {
        if (objects.data != null) {
            //更新精度
            if (objects.data.priceDigit != null) {
                priceoffsets = objects.data.priceDigit
            }
            if (objects.data.cnyDigit != null) {
                cnyffsets = objects.data.cnyDigit
            }
            if (objects.data.countDigit != null) {
                amountoffsets = objects.data.countDigit
            }

            // A leading "-" picks the fall colours; otherwise "+" is prepended with the gain
            // colours, so "-2.5" shows "-2.5 %" and "3" shows "+3 %".
            if (objects.data.rose!!.startsWith("-")) {
                inflate.roseText!!.text = objects.data.rose.toString() + " %"
                inflate.roseText!!.setTextColor(resources.getColor(R.color.tr_rose_fall_text))
                inflate.roseText!!.backgroundColorResource = R.color.tr_rose_fall_bg
            } else {
                inflate.roseText!!.text = "+" + objects.data.rose.toString() + " %"
                inflate.roseText!!.setTextColor(resources.getColor(R.color.tr_rose_gain_text))
                inflate.roseText!!.backgroundColorResource = R.color.tr_rose_gain_bg
            }

            // Buy mode treats the buy-side coin name and total as the available balance.
            if (isBuy) {
                val money = objects.data.buyCoinName
                if (money != null) {
                    val money_Sell = objects.data.buyCoinTotal
                    if (money_Sell != null) {
                        ASSETS_KEYONG = money_Sell
                        inflate.tv_keyong.setText(
                            "可用"
                                    + money_Sell
                                    + " "
                                    + money
                        )
                        // The maximum starts as the balance. For a non-market label with a
                        // positive price, it becomes balance / price with amountoffsets digits, so
                        // 100 USDT at 4 gives 25, and the slider then runs in coin quantity.
                        inflate.scale.setMax(money_Sell.toFloat())
                        // tv_name and the restored progress are set only when sellCoinName is
                        // present. With the market label, tv_name shows the buy coin; otherwise it
                        // shows the sell coin.
                        if (objects.data.sellCoinName != null) {
                            //市价委托时显示买入币种
                            if (inflate.tv_xj.text == "市价委托") {
                                //滑动条刷新回去
                                if (objects.data.buyCoinName != null) {
                                    inflate.tv_name.text = objects.data.buyCoinName.toString()
                                    inflate.scale.setProgress(isBuyProgress!!)
                                }
                            } else {
                                val price = inflate.et_jg.text
                                if ((price.toString().toBigDecimalOrNull()?.signum() ?: 0) > 0) {
                                    val price = inflate.et_jg.text.toString()
                                    //滑动条最大值是可用额度除以价格
                                    inflate.scale.setMax(
                                        Tools.RoundingLimit(
                                            MathUtils.div(
                                                BigDecimal(money_Sell),
                                                BigDecimal(price)
                                            ).toDouble(), amountoffsets!!.toInt()
                                        ).toFloat()
                                    )
                                    //滑动条刷新回去
                                    inflate.scale.setProgress(isBuyProgress!!)
                                }
                                inflate.tv_name.text = objects.data.sellCoinName.toString()
                            }
                        }
                    }
                }
            } else {
                // Sell mode shows the sell coin and caps buy_scale, the sell-side slider, at the
                // sell balance.
                val money = objects.data.sellCoinName
                if (money != null) {
                    inflate.tv_name.text = money

                    val money_Sell = objects.data.sellCoinTotal
                    if (money_Sell != null) {
                        ASSETS_KEYONG = money_Sell
                        inflate.tv_keyong.setText(
                            "可用"
                                    + money_Sell
                                    + " "
                                    + money
                        )
                        //滑动条最大值是卖出币种的可用数量
                        inflate.buy_scale.setMax(money_Sell.toFloat())
                        //滑动条刷新回去
                        inflate.buy_scale.setProgress(isSellProgress!!)
                    }
                }
            }
            // Read from every reply, so the popup label follows the server after each refresh.
            isSelf = "1" == objects.data.isSelf
        }
    }

    // Stops the refresh timer and drops it; onResume builds a new one.
    override fun onPause() {
        super.onPause()
        Log.i("Tien", " onPause")

        rxjavaTimeUtis?.cancel()
        rxjavaTimeUtis = null
    }

    // Restarts the repeating refresh at a 5 * 1000 interval only when isVisibleToUser() is true
    // and the fragment is not hidden. Any earlier timer is cancelled first, so ticks never double
    // up.
    override fun onResume() {
        super.onResume()
        if (isVisibleToUser() && isShowing)
        {
            Log.i("Tien", " onresume")
            rxjavaTimeUtis?.cancel()
            rxjavaTimeUtis = RxjavaTimeUtis()
            rxjavaTimeUtis?.interval(5 * 1000, object : RxjavaTimeUtis.IRxNext {
                override fun doNext(number: Long) {
                    refresh()
                }

            })
        }



    }

    // Hiding stops the timer and marks the fragment hidden. Showing resets both progress values,
    // refreshes at once, and restarts the timer after cancelling any running one.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isShowing = false
            rxjavaTimeUtis?.cancel()
            rxjavaTimeUtis = null
        } else {
            isShowing = true
            isSellProgress = 0f
            isBuyProgress = 0f
            refresh()
            if (rxjavaTimeUtis == null) {
                rxjavaTimeUtis = RxjavaTimeUtis()
            }

            rxjavaTimeUtis?.cancel()
            rxjavaTimeUtis?.interval(5 * 1000, object : RxjavaTimeUtis.IRxNext {
                override fun doNext(number: Long) {
                    refresh()
                }

            })
        }
    }


    // After a cancellation reply, all three data sets are requested again, so the open-order list
    // is reloaded.
    override fun cancelEntrustSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        refresh()
    }

    // Unregisters from EventBus and stops the timer when the view is destroyed; setView registers
    // again for the next view.
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        rxjavaTimeUtis?.cancel()
        rxjavaTimeUtis = null
    }

    // Repeating refresh timer. Every cancellation point sets it to null, and GetDDDD checks for
    // null before starting a new timer.
    var rxjavaTimeUtis:RxjavaTimeUtis?=null

    // Main-thread EventBus handler that switches pair and side from a TradModel; models missing an
    // id or a name are ignored. It resets progress and isLoadFirst, applies the side through
    // isBuyButton or isSellButton, refreshes, and starts a timer only when none exists.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GetDDDD(model: TradModel?) {
        model?.let {
            if (!it.coindId.isNullOrEmpty() && !it.coindName.isNullOrEmpty()) {
                names = model.coindName
                coinid = model.coindId
                inflate.title_name.text = model.coindName
                if (inflate.title_name.text.toString() == "ECOC/USDT") {
                    CheckElse()
                    changeBtnStatus(true)
                } else {
                    changeBtnStatus(false)
                }
                inflate.btn_buy.text = "买入 " + model.coindName!!.split("/")[0]
                inflate.btn_sell.text = "卖出 " + model.coindName!!.split("/")[0]
                isLoadFirst = true
                isSellProgress = 0f
                isBuyProgress = 0f
                // isBuy is set before the mode switch, so isBuyButton or isSellButton and the
                // market reply that follows see the new side.
                isBuy = model.isBuy
                if (model.isBuy) {
                    isBuyButton()
                } else {
                    isSellButton()
                }
                refresh()
                if (rxjavaTimeUtis == null) {
                    rxjavaTimeUtis = RxjavaTimeUtis()

                    rxjavaTimeUtis?.interval(5 * 1000, object : RxjavaTimeUtis.IRxNext {
                        override fun doNext(number: Long) {
                            refresh()
                        }

                    })
                }

            }
        }
    }


    // Scales the price field from half to full size on both axes together over 500 ms, using the
    // AnimUtils interpolator.
    fun startPropertyAnim() {
        var scaleX = ObjectAnimator.ofFloat(inflate.et_jg, "scaleX", 0.5f, 1.0f)   //新建一个属性动画
        var scaleY = ObjectAnimator.ofFloat(inflate.et_jg, "scaleY", 0.5f, 1.0f)   //新建一个属性动画
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        val factor = 0.4f
        animatorSet.interpolator = AnimUtils(factor)
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
    }

    // 输入资金密码后提交委托
    override fun onCompleted(password: String?, flag: String?) {
        // Password dialog result. With flag "BUY" or "SELL", the MD5 of the password is added as
        // tradePwd and the shared map is sent. Unlike isBuyorSell, the side here depends only on
        // isBuy.
        if (password == null) {
            return
        }

        if (flag == "BUY" || flag == "SELL") {
            val pwd = MD5Util.stringToMD5(password)
            map["tradePwd"] = pwd
            val cc = inflate.tv_xj.text.toString()
            if (cc == "市价委托" || cc == "限价委托") {
                if (isBuy) {
                    pre!!.buyCoinSubmit(map)
                } else {
                    pre!!.sellCoinSubmit(map)
                }
            } else {
                if (isBuy) {
                    pre!!.cnybuy(map)
                } else {
                    pre!!.cnysell(map)
                }
            }
        }
    }

    // Text dialog result. Flag "CX" cancels the stored open order by its fid, using a new local
    // map kept apart from the order map; other flags are ignored.
    override fun onCompletedText(password: String?, flag: String?) {
        //撤单
        if (flag == "CX") {
            val map = HashMap<String, String>()
            if (pre != null) {
                if (items != null) {
                    map.put("id", items!!.fid.toString())
                    pre!!.cancelEntrust(map)
                }
            }

        }
    }

    // Each successful reply flips isSelf, so the popup switches between add and remove until the
    // next market reply sets the value from the server.
    override fun addself(objects: ApiResult<addselfBean>) {
        isSelf = !isSelf
        Toast(objects.msg)
    }

    override fun buyCoinSubmit_ECOCSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    override fun sellCoinSubmit_ECOCSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
    }

    private fun showOrHide() {
        //不做处理
    }

}

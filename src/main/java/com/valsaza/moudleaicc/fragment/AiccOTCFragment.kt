/*
 * Shows an over-the-counter trading screen in two modes: a quick mode with a fixed four-coin pager
 * of BuyFragment pages, and a 自选 mode with separate buy and sell pagers built from the server's
 * trade settings. initView asks the presenter for those settings, and getTradeSettingSuc fills the
 * 自选 titles and fragments and only then calls initViewPager, which wires all three pagers, so no
 * pager exists before a successful response. The shared flags isZX (mode) and flagClick (side)
 * decide onClick's visibility and text styling. Quick pages learn the side through IStradetype,
 * "0" for buy and "1" for sell, whenever the tab, the page or the side changes. MyPagerAdapters
 * records the quick page on display so those calls reach it.
 */
package com.valsaza.moudleaicc.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.getTradeSettingCos
import com.valsaza.moudleaicc.net.pre.getTradeSettingPre
import com.valsaza.moudletrading.fragment.BuyFragment
import com.valsaza.moudletrading.fragment.ZxBuyFragment
import com.valsaza.moudletrading.fragment.ZxSellFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardatra.core.bean.TabEntity
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.getTradeSettingBean
import com.zhouyou.http.model.ApiResult

/**
 * 场外交易
 */
class AiccOTCFragment : BaseFragment(), getTradeSettingCos.View {

    /**
     * Tab entities for the quick-mode CommonTabLayout, one per mTitless entry, appended in
     * initViewPager.
     */
    private val mTitles = ArrayList<CustomTabEntity>()
    /**
     * Quick-mode coin names; mTitlessID and TrradeID are read at the same index, so all three
     * arrays must keep four entries in matching order.
     */
    private val mTitless = arrayOf("USDT", "BTC", "ETH","AICC")
    /**
     * Passed to each quick page as its "category" argument, by index.
     */
    private val mTitlessID = arrayOf("0", "35", "11","54")
    /**
     * Passed as "TradeId"; it differs from mTitlessID only at index 2.
     */
    private val TrradeID = arrayOf("0", "35", "23","54")
    var Myadapter: MyPagerAdapters? = null
    /**
     * True while 自选 mode is shown, which is the starting mode; each tv_KJ click flips it.
     */
    private var isZX: Boolean = true
    /**
     * Chosen side: tv_buy sets it true, tv_sell sets it false, and entering quick mode sets it
     * true. It starts false, so a tab change before any side click sends the quick page "1".
     */
    var flagClick: Boolean = false
    /**
     * Seven placeholder titles, overwritten in place by buytrade coin names; only as many as there
     * are buy fragments are ever shown.
     */
    private val mTitlesZX = arrayOf("BTC", "ETH", "USDT", "EOS","XRP", "LTC", "AICC")
    private val mTitlesZXSell = arrayOf("BTC", "ETH", "USDT", "EOS","XRP", "LTC", "AICC")
    /**
     * Quick-mode pages, in the same order as mTitless; MyPagerAdapters reads this list directly.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * 自选 buy pages, one per buytrade entry up to seven.
     */
    private val mFragmentsZX = ArrayList<Fragment>()
    /**
     * 自选 sell pages, one per selltrade entry up to seven.
     */
    private val mFragmentsZXSell = ArrayList<Fragment>()
    /**
     * Presenter whose callback is this fragment; set in initView.
     */
    var pre:getTradeSettingPre?=null

    override fun setView(): Int {
        return R.layout.fragament_otc
    }

    override fun initView() {
        // The host activity is the presenter's context. If activity is null, pre stays null and
        // the !! on the request throws. The request body is an empty map.
        pre = activity?.let { getTradeSettingPre(it, this) }
        pre!!.getTradeSetting(HashMap())

//获取状态栏高度
        val statusBarHeight: Int = getStatusBarHeight(activity)
        // rl_root gets a top margin equal to the status bar height, so content starts below the
        // bar; the changed params object is assigned back to the view afterwards so the layout
        // applies it.
        val rootlayoutparams = inflate.findViewById<RelativeLayout>(R.id.rl_root).layoutParams as RelativeLayout.LayoutParams
        //需要设置状态栏的控件上边距
        rootlayoutparams.topMargin = statusBarHeight
        inflate.findViewById<RelativeLayout>(R.id.rl_root).layoutParams = rootlayoutparams
    }

    /**
     * Builds the quick pager, syncs its tabs and pages both ways, and binds the two 自选 tab strips.
     * It runs only from getTradeSettingSuc, after the 自选 fragment lists are filled.
     */
    private fun initViewPager() {
        for (i in mTitless.indices) {
            mTitles.add(TabEntity(mTitless[i], 0, 0))
            // Each quick page is a new BuyFragment whose arguments come from the three parallel
            // arrays; for i = 2 they are category "11", TradeId "23" and name "ETH".
            val tabFragment: BuyFragment = BuyFragment()
            val bundle = Bundle()
            bundle.putString("category", mTitlessID[i])
            bundle.putString("TradeId", TrradeID[i])
            bundle.putString("name", mTitless[i])
            tabFragment.arguments = bundle
            mFragments.add(tabFragment)
        }
        // childFragmentManager keeps the pages nested under this fragment rather than the
        // activity.
        Myadapter = childFragmentManager?.let { MyPagerAdapters(it) }
        (inflate.findViewById(R.id.vp_3) as ViewPager).setAdapter(Myadapter)
        (inflate.findViewById(R.id.tl_87) as CommonTabLayout).setTabData(mTitles)
        (inflate.findViewById(R.id.tl_87) as CommonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            // A tab tap moves the pager, then pushes the current side to the page the adapter last
            // recorded as primary.
            override fun onTabSelect(position: Int) {
                (inflate.findViewById(R.id.vp_3) as ViewPager).currentItem = position
                if (flagClick) {
                    Myadapter?.getCurrentFragment_2()?.IStradetype("0")
                } else {
                    Myadapter?.getCurrentFragment_2()?.IStradetype("1")
                }
                // Positions 0 to 3 highlight tv_bt, tv_yt, tv_td and tv_yz in turn in #357CE1 and
                // grey the other three; any other position leaves the colours unchanged.
                if (position == 0) {
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 1) {
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 2) {
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 3) {
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        (inflate.findViewById(R.id.vp_3) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Scroll progress is not used; only selection matters here.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            //参数position代表哪个页面被选中，选中时让对应的标题文字设置为选中颜色
            override fun onPageSelected(position: Int) {
                (inflate.findViewById(R.id.tl_87) as CommonTabLayout).currentTab = position
                // A swipe takes the same path as a tab tap: it moves the tab indicator, resends
                // the side and recolours the labels. Without it a swiped page would keep the side
                // it had before.
                if (flagClick) {
                    Myadapter?.getCurrentFragment_2()?.IStradetype("0")
                } else {
                    Myadapter?.getCurrentFragment_2()?.IStradetype("1")
                }
                if (position == 0) {
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 1) {
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 2) {
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#888888"));
                }
                if (position == 3) {
                    inflate.findViewById<TextView>(R.id.tv_yz).setTextColor(Color.parseColor("#357CE1"));
                    inflate.findViewById<TextView>(R.id.tv_bt).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_td).setTextColor(Color.parseColor("#888888"));
                    inflate.findViewById<TextView>(R.id.tv_yt).setTextColor(Color.parseColor("#888888"));
                }
            }

            // Scroll state changes are ignored.
            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // take trims the seven titles to the number of fragments, so each page gets exactly one
        // title; with three buytrade entries only the first three titles are passed. An empty list
        // leaves tl_7 unbound.
        if (mFragmentsZX.isNotEmpty()) (inflate.findViewById(R.id.tl_7) as SlidingTabLayout).setViewPager((inflate.findViewById(R.id.vp_4) as ViewPager), mTitlesZX.take(mFragmentsZX.size).toTypedArray(), activity, mFragmentsZX)
        // Same binding for the sell strip and vp_5, sized by mFragmentsZXSell.
        if (mFragmentsZXSell.isNotEmpty()) (inflate.findViewById(R.id.tl_88) as SlidingTabLayout).setViewPager((inflate.findViewById(R.id.vp_5) as ViewPager), mTitlesZXSell.take(mFragmentsZXSell.size).toTypedArray(), activity, mFragmentsZXSell)
    }

    /**
     * Routes the mode toggle, buy, sell and history views to onClick, which dispatches on the view
     * id.
     */
    override fun initData() {
        inflate.findViewById<TextView>(R.id.tv_KJ).setOnClickListener(this)
        inflate.findViewById<TextView>(R.id.tv_buy).setOnClickListener(this)
        inflate.findViewById<TextView>(R.id.tv_sell).setOnClickListener(this)
        inflate.findViewById<TextView>(R.id.iv_kjls).setOnClickListener(this)
    }

    /**
     * Every branch writes flagClick and the views as a pair, so the text styling always matches
     * the side that later IStradetype calls send.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_KJ -> {
                // Switching to 快捷 hides all 自选 tabs and pagers and always selects buy styling.
                // flagClick is set to buy to match.
                if (isZX) {//转向快捷
                    // Quick mode always begins on the buy side, so it sends "0" to the shown quick
                    // page if that page is a BuyFragment; the safe cast skips the call when no
                    // page is recorded yet.
                    isZX = false
                    flagClick = true
                    (Myadapter?.currentFragment as? BuyFragment)?.IStradetype("0")
                    inflate.findViewById<TextView>(R.id.tv_KJ).setBackgroundResource(R.mipmap.otc_kj)
                    inflate.findViewById<LinearLayout>(R.id.ll_title_kj).visibility = View.VISIBLE
                    inflate.findViewById<ImageView>(R.id.iv_sx).visibility = View.GONE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.GONE
                    inflate.findViewById<CommonTabLayout>(R.id.tl_87).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_3).visibility = View.VISIBLE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.GONE
                    inflate.findViewById<TextView>(R.id.tv_buy).textSize = 29F
                    inflate.findViewById<TextView>(R.id.tv_sell).textSize = 16F
                    inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.white))
                    inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                    inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.BOLD);//加粗
                    inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.NORMAL);//常规
                } else {//转向自选
                    // On the way back to 自选 the buy strip and pager are shown first; if flagClick
                    // is false the inner branch swaps to the sell strip and pager, so the view
                    // matches the remembered side.
                    isZX = true
                    inflate.findViewById<TextView>(R.id.tv_KJ).setBackgroundResource(R.mipmap.otc_zx)
                    inflate.findViewById<LinearLayout>(R.id.ll_title_kj).visibility = View.GONE
                    inflate.findViewById<ImageView>(R.id.iv_sx).visibility = View.GONE
                    inflate.findViewById<CommonTabLayout>(R.id.tl_87).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_3).visibility = View.GONE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.VISIBLE
                    // The buy side only restyles size and weight here; tv_buy and tv_sell colours
                    // keep whatever they last had.
                    if (flagClick) {//购买选择
                        inflate.findViewById<TextView>(R.id.tv_buy).textSize = 29F
                        inflate.findViewById<TextView>(R.id.tv_sell).textSize = 16F
                        inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.BOLD);
                        inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.NORMAL);
                    } else {
                        inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.VISIBLE
                        inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.GONE
                        inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.GONE
                        inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.VISIBLE
                        inflate.findViewById<TextView>(R.id.tv_sell).textSize = 29F
                        inflate.findViewById<TextView>(R.id.tv_buy).textSize = 16F
                        inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.white))
                        inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                        inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.BOLD);
                        inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
            // Buy always sets flagClick true; the visible result depends on the mode.
            R.id.tv_buy -> {
                if (isZX) {//自选购买
                    // In 自选 mode buy and sell are separate pagers, so switching their visibility
                    // is enough and no page is told the side.
                    flagClick = true
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.GONE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.GONE
                    inflate.findViewById<TextView>(R.id.tv_buy).textSize = 29F
                    inflate.findViewById<TextView>(R.id.tv_sell).textSize = 16F
                    inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.white))
                    inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                    //用来实现字体的加粗和常规
                    inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.BOLD);
                    inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.NORMAL);
                } else {//快捷购买
                    flagClick = true
                    inflate.findViewById<TextView>(R.id.tv_buy).textSize = 29F
                    inflate.findViewById<TextView>(R.id.tv_sell).textSize = 16F
                    inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.white))
                    inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                    //用来实现字体的加粗和常规
                    inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.BOLD);
                    inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.NORMAL);
                    // In quick mode one pager serves both sides, so the page on display is told
                    // "0" to switch to buying.
                    Myadapter?.getCurrentFragment_2()?.IStradetype("0")
                }
            }
            R.id.tv_sell -> {
                // The sell counterpart of the 自选 buy branch: it shows tl_88 and vp_5, hides the
                // buy pair, and restyles sell as the selected label.
                if (isZX) {//自选出售
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.VISIBLE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.VISIBLE
                    // Stored so that a later mode toggle or page change restores selling.
                    flagClick = false
                    inflate.findViewById<TextView>(R.id.tv_sell).textSize = 29F
                    inflate.findViewById<TextView>(R.id.tv_buy).textSize = 16F
                    inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.white))
                    inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                    //用来实现字体的加粗和常规
                    inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.BOLD);
                    inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.NORMAL);
                } else {//快捷卖出
                    flagClick = false
                    inflate.findViewById<TextView>(R.id.tv_sell).textSize = 29F
                    inflate.findViewById<TextView>(R.id.tv_buy).textSize = 16F
                    inflate.findViewById<TextView>(R.id.tv_sell).setTextColor(resources.getColor(R.color.white))
                    inflate.findViewById<TextView>(R.id.tv_buy).setTextColor(resources.getColor(R.color.bg_otc_text_no))
                    //用来实现字体的加粗和常规
                    inflate.findViewById<TextView>(R.id.tv_sell).setTypeface(null, Typeface.BOLD);
                    inflate.findViewById<TextView>(R.id.tv_buy).setTypeface(null, Typeface.NORMAL);
                    // The quick page on display is told "1" to switch to selling.
                    Myadapter?.getCurrentFragment_2()?.IStradetype("1")
                }
            }
            R.id.iv_kjls -> {
                // Opens the order history screen through the ARouter path.
                ARouter.getInstance().build("/TraidngCenter/OTCOrderHis").navigation()
            }
            else -> {

            }
        }
    }

    /**
     * Pager adapter over the outer mFragments and mTitless; as an inner class it reads those lists
     * live rather than holding copies.
     */
    inner class MyPagerAdapters(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The page object ViewPager last made primary; null until the first setPrimaryItem call.
         */
        var currentFragment: Any? = null
        override fun getCount(): Int {
            // The count follows mFragments, while getPageTitle indexes mTitless, which holds four
            // entries, so the count must not go above four.
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitless[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * Records the page before delegating, so getCurrentFragment_2 and currentFragment point at
         * the page on display.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object`
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Casts without a null check, so callers depend on setPrimaryItem having already run;
         * every item getItem returns is a BuyFragment, so after that the cast holds.
         */
        fun getCurrentFragment_2(): BuyFragment {
            return currentFragment as BuyFragment
        }
    }

    /**
     * Success callback for the trade-settings request; it turns the buy and sell lists into 自选
     * pages and then builds all pagers.
     */
    override fun getTradeSettingSuc(objects: ApiResult<getTradeSettingBean>) {
        //记录排序
        val data = objects.data
        // When data is null, nothing is built and initViewPager never runs, so every pager stays
        // without an adapter.
        if (data != null){
            val buytrade = data.buytrade
            if (buytrade != null) {
                // Entry i overwrites title i of the fixed seven-slot mTitlesZX, so the server
                // order becomes the tab order. Entries past the seventh get no tab.
                var size = minOf(buytrade.size, mTitlesZX.size)
                for (i in 0 until size){
                    mTitlesZX[i] = buytrade[i].coinName.toString()
                    // Each buy page gets its entry's ftradeid as "category", plus fcoinid as
                    // "coinid" and coinName as "name".
                    val tabFragment: ZxBuyFragment = ZxBuyFragment()
                    val bundle = Bundle()
                    bundle.putString("category", buytrade[i].ftradeid)
                    bundle.putString("coinid", buytrade[i].fcoinid)
                    bundle.putString("name", buytrade[i].coinName)
                    tabFragment.arguments = bundle
                    mFragmentsZX.add(tabFragment)
                }
            }
            val selltrade = data.selltrade
            if (selltrade != null) {
                // Same slot rule as the buy list: selltrade fills mTitlesZXSell by index, at most
                // its seven entries.
                var sell = minOf(selltrade.size, mTitlesZXSell.size)
                for (i in 0 until sell){
                    mTitlesZXSell[i] = selltrade[i].coinName.toString()
                    // Sell pages take the same three arguments from the selltrade entry at the
                    // same index.
                    val tabFragment: ZxSellFragment = ZxSellFragment()
                    val bundle = Bundle()
                    bundle.putString("category", selltrade[i].ftradeid)
                    bundle.putString("name", selltrade[i].coinName)
                    bundle.putString("coinid", selltrade[i].fcoinid)
                    tabFragment.arguments = bundle
                    mFragmentsZXSell.add(tabFragment)
                }
            }
            // Called after both lists are filled, because initViewPager binds the 自选 strips only
            // when their fragment lists are non-empty.
            initViewPager()
        }
    }


}

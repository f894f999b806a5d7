/*
 * Shows two tabbed pagers of trade entries, one built from the buy list and one from the sell list
 * of a trade-settings response, with one pair visible at a time. initView moves the root below the
 * status bar, creates the presenter and requests settings. Because the fragment passes itself as
 * the View, the result comes back to getTradeSettingSuc, which fills the title arrays and fragment
 * lists and only then binds both pagers. IS_BUY records which pair is showing and onClick flips
 * it, while a second button opens the order-history route.
 */
package com.valsaza.moudleaicc.fragment.otc

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.getTradeSettingCos
import com.valsaza.moudleaicc.net.pre.getTradeSettingPre
import com.flyco.tablayout.SlidingTabLayout
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.getTradeSettingBean
import com.zhouyou.http.model.ApiResult

import java.util.ArrayList

class AiccOtc2Fragment : BaseFragment(), getTradeSettingCos.View {
    /**
     * Created in initView with this fragment as its View, so request results return to the
     * callbacks here; stays null if the fragment has no activity at that moment.
     */
    var pre: getTradeSettingPre? = null

    /**
     * True while tl_7/vp_4, the pair bound to the buy data in initViewPager, is shown; false while
     * tl_88/vp_5, bound to the sell data, is shown; starts true, so the first click hides the buy
     * pair.
     */
    var IS_BUY: Boolean = true

    override fun setView(): Int {
        return R.layout.fragament_otc2
    }

    /**
     * Setup that needs no clicks: offset the root, then start the settings request whose callback
     * later builds the pagers.
     */
    override fun initView() {
        var height = BaseFragment.getStatusBarHeight(activity)


        // Top margin equals the status-bar height, so a 72px bar gives a 72px margin; the cast
        // requires rl_root's parent to be a LinearLayout.
        var llp = inflate.findViewById<RelativeLayout>(R.id.rl_root).layoutParams as LinearLayout.LayoutParams


        llp.topMargin = height

        // Setting layoutParams back makes the view lay out again with the new margin; changing the
        // fetched object alone would not.
        inflate.findViewById<RelativeLayout>(R.id.rl_root).layoutParams = llp


        pre = activity?.let { getTradeSettingPre(it, this) }

        // An empty map sends the request with no parameters.
        pre!!.getTradeSetting(hashMapOf())
    }

    override fun initData() {
        // The fragment is the listener for both buttons, so onClick dispatches on the view id.
        inflate.findViewById<ImageView>(R.id.iv_chang).setOnClickListener(this)
        inflate.findViewById<ImageView>(R.id.iv_kjls).setOnClickListener(this)
    }




    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_chang -> {

                // Each branch flips IS_BUY, swaps the button icon and shows exactly one
                // tab-and-pager pair, hiding the other.
                if (IS_BUY) {
                    IS_BUY = false
                    inflate.findViewById<ImageView>(R.id.iv_chang).setBackgroundResource(R.mipmap.otc_kj)
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.GONE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.VISIBLE

                } else {
                    IS_BUY = true
                    inflate.findViewById<ImageView>(R.id.iv_chang).setBackgroundResource(R.mipmap.otc_zx)
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_7).visibility = View.VISIBLE
                    inflate.findViewById<ViewPager>(R.id.vp_4).visibility = View.VISIBLE
                    inflate.findViewById<SlidingTabLayout>(R.id.tl_88).visibility = View.GONE
                    inflate.findViewById<ViewPager>(R.id.vp_5).visibility = View.GONE
                }

            }
            R.id.iv_kjls -> {

                // Opens the order-history screen through an ARouter route path, passing no extras.
                ARouter.getInstance().build("/TraidngCenter/OTCOrderHis").navigation()

            }
        }
    }


    /**
     * There are 13 fixed slots filled by index, so at most the first 13 entries of a list get a tab.
     */
    private val mTitlesBuy = arrayOf("", "", "", "", "", "", "", "", "", "", "", "", "")
    private val mTitlesSell = arrayOf("", "", "", "", "", "", "", "", "", "", "", "", "")

    /**
     * Filled by getTradeSettingSuc in the same order as the titles, so fragment i goes with title
     * slot i; entries are appended and never cleared here.
     */
    private val mFragmentBuy = ArrayList<Fragment>()
    private val mFragmentSell = ArrayList<Fragment>()

    /**
     * Binds each tab strip to its pager with its titles and fragments; it must run after the lists
     * are filled, and only getTradeSettingSuc calls it.
     */
    private fun initViewPager() {
        inflate.findViewById<SlidingTabLayout>(R.id.tl_7).setViewPager(inflate.findViewById<ViewPager>(R.id.vp_4),mTitlesBuy, activity, mFragmentBuy)
        inflate.findViewById<SlidingTabLayout>(R.id.tl_88).setViewPager(inflate.findViewById<ViewPager>(R.id.vp_5),mTitlesSell, activity, mFragmentSell)

    }


    override fun getTradeSettingSuc(objects: ApiResult<getTradeSettingBean>) {

        var result = objects.data


        // With no data nothing is built and neither pager is bound.
        if (null != result) {
            var tradeArray = result.buytrade


            // A missing buy list leaves the buy titles and fragments untouched; the sell side and
            // the binding still run.
            if (null != tradeArray) {

                    // take caps entries at the 13 slots: 15 entries fill indices 0 to 12 and add
                    // 13 fragments, dropping the last two, while 3 entries fill slots 0 to 2 and
                    // add 3 fragments.
                    tradeArray.take(mTitlesBuy.size).forEachIndexed { index, buytradeBean ->

                        mTitlesBuy[index] = buytradeBean.coinName.toString()


                        var fragment = OtcBuyFragment()

                        var bundle = Bundle()
                        // Each buy fragment receives the trade id under "category", plus the coin
                        // id and name, as its arguments.
                        bundle.putString("category", buytradeBean.ftradeid)

                        bundle.putString("coinid", buytradeBean.fcoinid)
                        bundle.putString("name", buytradeBean.coinName)
                        fragment.arguments = bundle
                        mFragmentBuy.add(fragment)
                    }
             }

            var selltradeArray = result.selltrade
            if (null != selltradeArray) {

                // Same cap and index pairing as the buy side, creating OtcSellFragment instances
                // with the same three argument keys.
                selltradeArray.take(mTitlesSell.size).forEachIndexed { index, selltradeBean ->

                    mTitlesSell[index] = selltradeBean.coinName.toString()

                    var fragment = OtcSellFragment()
                    var bundle = Bundle()
                    bundle.putString("category", selltradeBean.ftradeid)
                    bundle.putString("name", selltradeBean.coinName)
                    bundle.putString("coinid", selltradeBean.fcoinid)
                    fragment.arguments = bundle
                    mFragmentSell.add(fragment)
                }
            }
            // Runs for every response with data, even when both lists were null.
            initViewPager()
        }
    }



}

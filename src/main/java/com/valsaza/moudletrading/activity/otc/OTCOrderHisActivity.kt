/*
 * Shows the OTC order history as a row of tabs over a pager, with one history fragment per status
 * title, plus a toggle that switches the listing between buy and sell orders. setDataViewPager
 * builds a fragment for each entry of mTitles and hands the titles and fragments to the tab
 * layout, so a tab's index is also its fragment's index in mFragments. onClick relies on that
 * match: it reads the current tab to pick which fragment receives the new side.
 */
package com.valsaza.moudletrading.activity.otc

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.fragment.otc.OTCHisFragment
import com.flyco.tablayout.SlidingTabLayout
import com.gardatra.core.activities.BaseActivity

import java.util.ArrayList

@Route(path = "/TraidngCenter/OTCOrderHis")
class OTCOrderHisActivity : BaseActivity() {
    /**
     * The side chosen by the toggle. It starts as buy, so the first tap switches to sell.
     */
    var IS_BUY = true;
    /**
     * The order of these titles fixes both the tab order and the fragment order. Each title is
     * also passed to its own fragment as the query type.
     */
    private val mTitles = arrayOf("全部", "待付款", "已付款", "已完成", "已取消", "申诉中")
    private val mFragments = ArrayList<Fragment>()


    override fun setContentViewId(): Int {
        return R.layout.activity_otc_his
    }

    override fun initView() {
        val tv_title_common: TextView = findViewById(R.id.tv_title_common)
        tv_title_common.text = "订单"
    }

    override fun initData() {
        val rl_back_commons: RelativeLayout = findViewById(R.id.rl_back_commons)
        rl_back_commons.setOnClickListener(this)
        val iv_buy_or_sell: ImageView = findViewById(R.id.iv_buy_or_sell)
        iv_buy_or_sell.setOnClickListener(this)
        setDataViewPager()
    }

    /**
     * Appends to mFragments without clearing it first. If it ran twice, the list would hold twelve
     * fragments against six titles.
     */
    private fun setDataViewPager() {
        for (i in mTitles.indices) {
            val fragment: OTCHisFragment = OTCHisFragment()
            val bundle: Bundle = Bundle()
            // The fragment receives the title text itself as its queryType. For example, the
            // second tab's fragment gets the pending-payment title.
            bundle.putString("queryType", mTitles[i])
            fragment.arguments = bundle
            mFragments.add(fragment)
        }
        val tl_otc_his: SlidingTabLayout = findViewById(R.id.tl_otc_his)
        val vp_otc_his: ViewPager = findViewById(R.id.vp_otc_his)
        tl_otc_his.setViewPager(vp_otc_his, mTitles, this, mFragments)
    }

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments.get(position)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.rl_back_commons -> {
                    finishs()
                }
                R.id.iv_buy_or_sell -> {
                    // Only the fragment of the tab selected at tap time is sent the new side. It
                    // receives "1" when switching to sell and "0" when switching back to buy, and
                    // the icon is swapped to match.
                    if (IS_BUY) {
                        IS_BUY = false//卖
                        findViewById<ImageView>(R.id.iv_buy_or_sell).setBackgroundResource(R.mipmap.icon_otc_sell)
                        mFragments.get(findViewById<SlidingTabLayout>(R.id.tl_otc_his).currentTab).let { it1 ->
                            (it1 as OTCHisFragment).setData("1")
                        }
                    } else {
                        IS_BUY = true//买
                        findViewById<ImageView>(R.id.iv_buy_or_sell).setBackgroundResource(R.mipmap.icon_otc_buy)
                        mFragments.get(findViewById<SlidingTabLayout>(R.id.tl_otc_his).currentTab).let { it1 ->
                            (it1 as OTCHisFragment).setData("0")
                        }
                    }
                }
            }
        }
    }
}

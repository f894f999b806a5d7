/*
 * Shows the user's shop orders in five tabs, one ShopOrderListFragment per entry of mTitles. Each
 * fragment receives its title as the "queryType" argument. The tab layout tl_shop_order and the
 * pager vp_shop_order are kept in step by a listener on each side. MyPagerAdapter reads mTitles
 * and mFragments by the same position index.
 */
package com.valsaza.moudleaicc.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.fragment.ShopOrderListFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardatra.core.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_shop_order_list.*

class ShopOrderListActivity : BaseActivity() {
    // The index is the page position. Each string is also the queryType handed to that page's
    // fragment, so order and text both matter.
    private val mTitles = arrayOf("全部", "待付款", "待发货", "已发货", "已完成")
    // Filled in setDataViewPager with one fragment per title, in the same order as mTitles.
    private val mFragments = ArrayList<Fragment>()
    override fun setContentViewId() = R.layout.activity_shop_order_list

    override fun initData() {

    }

    override fun initView() {
        tv_title_common.text = "我的订单"

        rl_back_common.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishs()
            }

        })
        setDataViewPager()
    }

    private fun setDataViewPager() {
        //为SlidingTabLayout加载ViewPager
        for (i in mTitles.indices) {
            val fragment = ShopOrderListFragment()
            val bundle = Bundle()
            bundle.putString("queryType", mTitles[i])
            fragment.arguments = bundle
            mFragments.add(fragment)
        }

        tl_shop_order.setViewPager(vp_shop_order, mTitles, this, mFragments)
        // This adapter serves the same mFragments list by position. The page count comes from
        // mFragments.size.
        vp_shop_order.adapter = supportFragmentManager?.let { MyPagerAdapter(it) }
        tl_shop_order.setOnTabSelectListener(object : OnTabSelectListener {
            // A tab tap moves the pager, and onPageSelected below moves the tab after a swipe.
            override fun onTabSelect(position: Int) {
                vp_shop_order.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        vp_shop_order.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tl_shop_order.setCurrentTab(position)
            }

        })

    }

    // getCount uses mFragments.size while getPageTitle indexes mTitles. Both lists must keep the
    // same length or getPageTitle goes out of range.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }
}

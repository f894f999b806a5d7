/*
 * Builds a four-page market screen: a ViewPager whose page at each index is titled by the same
 * index in mTitles, with a radio group choosing the page. initTablayout fills mFragments before
 * attaching the adapter, which reads its count and items from that list. The header icons open the
 * edit and search activities.
 */
package com.valsaza.moudleaicc.fragment

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.EditSelfActivity
import com.valsaza.moudleaicc.activity.SearchPairActivity
import com.gardatra.core.fragment.BaseFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragament_hq.view.*
import org.jetbrains.anko.startActivity

class AiccMarketFragment : BaseFragment() {
    private val mTitles = arrayOf("自选", "全部", "主区", "创新")
    private val mFragments = ArrayList<Fragment>()

    override fun setView() = R.layout.fragament_hq

    override fun initView() {
        // Sets the status bar height as the header's top margin so the header sits below the
        // status bar; the params are reassigned so the view applies the change.
        val statusBarHeight = getStatusBarHeight(activity)
        var paransm = inflate.ll_head.layoutParams as RelativeLayout.LayoutParams
        paransm.topMargin=statusBarHeight
        inflate.ll_head.layoutParams=paransm
        initTitle()
    }

    override fun initData() {
        initTablayout()
    }

    private fun initTablayout() {
        // 自选
        var myFavoriteFragment=AiccOptionalFragment()
        // Page 0 is the optional list, flagged by isSelf=1 in its arguments.
        var bundleTop=Bundle()
        bundleTop.putInt("isSelf",1)
        myFavoriteFragment.arguments=bundleTop
        mFragments.add(myFavoriteFragment)
        // Pages 1 to 3 differ only in their tradeTypeId argument; i matches the page index, so
        // mTitles[i] titles the page built here.
        for (i in 1 until mTitles.size) {
            var allMarketFragment=MarketAllFragment()
            var bundle= Bundle()
            when (i){
                1 -> {
                    bundle.putString("tradeTypeId","6")
                }
                2 -> {
                    bundle.putString("tradeTypeId","7")
                }
                3 -> {
                    bundle.putString("tradeTypeId","9")
                }
            }
            allMarketFragment.arguments=bundle
            mFragments.add(allMarketFragment)
        }
        // Pages are owned by this fragment's child fragment manager.
        inflate.vp_2.adapter = MyPagerAdapter(childFragmentManager)
        // Checked before the listener is attached, so it does not fire, and the page is set to 1
        // directly.
        inflate.rb_all_marketRadio.isChecked=true
        inflate.vp_2.currentItem=1
        // Each button maps to a fixed page; swiping the pager does not update the buttons.
        inflate.rg_market.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId){
                R.id.rb_self_marketRadio -> {
                    inflate.vp_2.currentItem=0
                }
                R.id.rb_all_marketRadio -> {
                    inflate.vp_2.currentItem=1
                }
                R.id.rb_main_marketRadio -> {
                    inflate.vp_2.currentItem=2
                }
                R.id.rb_innovation_marketRadio -> {
                    inflate.vp_2.currentItem=3
                }
            }
        }
    }

    private fun initTitle() {
        inflate.iv_edit_market.setOnClickListener {
            activity?.startActivity<EditSelfActivity>()
        }
        inflate.iv_search_market.setOnClickListener {
            activity?.startActivity<SearchPairActivity>()
        }
    }

    /**
     * Serves pages and titles by position from the outer lists, so both lists must keep equal
     * length.
     */
    private inner class MyPagerAdapter : FragmentPagerAdapter {
        constructor(fm: FragmentManager) : super(fm)

        override fun getCount() = mFragments.size

        override fun getPageTitle(position: Int) = mTitles[position]

        override fun getItem(position: Int) = mFragments[position]
    }
}

/*
 * Builds a tab strip and a view pager of AiccOptionalFragment pages from a server list. initView
 * sends a request through MarketAllPre, filtered by the host's tradeTypeId. A success callback
 * (buyCoinV2Suc or setIndexSuc) rebuilds two parallel lists, tab entities and page fragments. Each
 * page gets that item's id as buyCoinId plus the host's tradeTypeId. setData then binds both lists
 * to the tab layout and pager, and two listeners keep the selected tab and the current page in
 * step.
 */
package com.valsaza.moudleaicc.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.MarketAllCos
import com.valsaza.moudleaicc.net.pre.MarketAllPre
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardatra.core.bean.TabEntity
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.bean.BuyCoinV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.MarketIndexBean
import com.zhouyou.http.model.ApiResult

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.market_all.view.*

class MarketAllFragment : BaseFragment(), MarketAllCos.View {
    // Replaces every tab and page with one per response item; when data is null, the current tabs
    // stay. Three items give three tabs and three pages, with mTitle[i] matching mFragments[i].
    override fun buyCoinV2Suc(objects: ApiResult<MutableList<BuyCoinV2Bean>>) {
        if (objects.data!= null) {
            mTitle.clear()
            mFragments.clear()
            objects.data!!.forEach {
                mTitle.add(TabEntity(it!!.buyName,0,0))
                var fragment = AiccOptionalFragment()
                val bundle = Bundle()
                // The id is passed as a string, so the page reads "buyCoinId" as a String
                // argument.
                bundle.putString("buyCoinId", it.buyCoinId.toString())
                // tradeTypeId is forwarded only when this fragment has arguments; a missing key
                // becomes "".
                if (arguments != null) {
                    bundle.putString("tradeTypeId", arguments!!.getString("tradeTypeId",""))
                }
                fragment.arguments = bundle
                mFragments.add(fragment)
            }
            setData()
        }
    }

    // Same rebuild as buyCoinV2Suc, but driven by tradeTypeList. It runs only when both
    // tradeTypeList and typeMap are non-empty, although typeMap is not read here.
    override fun setIndexSuc(objects: ApiResult<MarketIndexBean>) {
        if (objects.data!= null&&objects.data!!.tradeTypeList.size!=0&&objects.data!!.typeMap.size!=0) {
            mTitle.clear()
            mFragments.clear()
            for(i in 0 until objects.data!!.tradeTypeList!!.size){
                // Inside apply, name and id refer to the current list item, not to this fragment.
                objects.data!!.tradeTypeList.get(i)!!.apply {
                    mTitle.add(TabEntity(name,0,0))
                    var fragment = AiccOptionalFragment()
                    val bundle = Bundle()
                    bundle.putString("buyCoinId", id.toString())
                    if (arguments != null) {
                        bundle.putString("tradeTypeId", arguments!!.getString("tradeTypeId",""))
                    }
                    fragment.arguments = bundle
                    mFragments.add(fragment)
                }
            }
            setData()
        }
    }

    override fun setView(): Int =R.layout.market_all

    override fun initView() {
        // With no arguments the map stays empty and the request carries no "type" filter.
        var map  = HashMap<String, String>()
        if (arguments != null) {
            map.put("type", arguments!!.getString("tradeTypeId", ""))
        }
        // No presenter is made while detached from an activity, so no request is sent and no tabs
        // appear.
        pre = if (activity != null) MarketAllPre(activity!!,this) else null
        pre?.buyCoinV2(map)
        // Selecting a tab moves the pager, and the page listener below moves the tab back when the
        // user swipes.
        inflate.tl_8.setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                inflate.vp_3.currentItem = position
            }

        })
        inflate.vp_3.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                inflate.tl_8.currentTab = position
            }

        })

    }

    // Fixed labels that only getPageTitle reads; the tab strip shows the server names held in
    // mTitle.
    private val mTitles = arrayOf("USDT", "BTC", "ETH", "AICC", "VM")
    // Kept index-aligned with mTitle; both are cleared and refilled together.
    private val mFragments = ArrayList<Fragment>()
    private val mTitle = ArrayList<CustomTabEntity>()

    // A fresh adapter is set on each call so the pager reloads the replaced mFragments, and both
    // views are reset to the first item.
    fun setData() {
        inflate?.tl_8?.setTabData(mTitle)
        inflate?.tl_8?.currentTab = 0
        inflate?.vp_3?.adapter = if (childFragmentManager != null) MyPagerAdapter(childFragmentManager!!) else null
        inflate?.vp_3?.currentItem = 0
    }

    var pre : MarketAllPre?=null

    // Reads mFragments at call time, so getCount follows whatever the last callback stored.
    private inner class MyPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

}

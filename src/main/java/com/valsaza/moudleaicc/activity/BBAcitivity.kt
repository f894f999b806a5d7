/*
 * Lets the user pick a coin from tabs loaded from the server, then hands the pick back to the
 * calling screen. initData creates a MarketAllPre and asks it for the index list. The setIndexSuc
 * callback fills mTitle and mFragments in step and only then attaches the pager adapter, so each
 * title index matches its fragment index. The tab bar and the ViewPager each push their selected
 * position to the other. setData puts the chosen coin's fields into a result Intent and closes the
 * screen.
 */
package com.valsaza.moudleaicc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.fragment.BbAlllFragment
import com.valsaza.moudleaicc.net.cos.MarketAllCos
import com.valsaza.moudleaicc.net.pre.MarketAllPre
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.bean.TabEntity
import com.gardatra.core.net.rxEasyHttp.bean.BuyCoinV2Bean
import com.gardatra.core.net.rxEasyHttp.bean.MarketIndexBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_bb.*

class BBAcitivity: BaseActivity(),
    MarketAllCos.View {
    override fun setContentViewId(): Int {
        return R.layout.activity_bb
    }

    @SuppressLint("RestrictedApi")
    override fun initView() {
        collapsing_topbar_layout.title = "请选择币种"
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener { finishs() }
        // Tapping a tab moves the pager; the page listener below moves the tab back, so swiping
        // and tapping stay in step.
        tl_8.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position

            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                tl_8.currentTab = position
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun initData() {
        // pre stays null if activity is null, and the ?. call on the next line then skips the
        // request.
        pre = activity?.let { MarketAllPre(it, this) }
        pre?.let { it.getIndexList(HashMap()) }
    }

    // Called by the presenter when the index request succeeds.
    override fun setIndexSuc(objects: ApiResult<MarketIndexBean>) {
        val indexBean = objects.data
        if (indexBean == null) {
            return
        }
        val listdata = indexBean.tradeTypeList
        val map = indexBean.typeMap
        // Either list being empty leaves the screen without tabs or pages.
        if (listdata.size==0||map.size==0){
            return
        }
        // The first tab is fixed and its fragment gets isSelf = 0 and no buyCoinId; server entries
        // follow from index 1.
        mTitle.clear()
        mTitle.add(TabEntity("自选", 0, 0))
        val bbAlllFragment = BbAlllFragment()
        val bundle = Bundle()
        bundle.putInt("isSelf",0)
        bbAlllFragment.arguments = bundle
        mFragments.add(bbAlllFragment)
        val iterator = listdata.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Each server entry adds one title and one fragment with its id as a string, so with
            // three entries there are four tabs and four pages.
            mTitle.add(TabEntity(next.name, 0, 0))
            val bbAlllFragment = BbAlllFragment()
            val bundle2 = Bundle()
            bundle2.putString("buyCoinId", next.id.toString())
            bbAlllFragment.arguments = bundle2
            mFragments.add(bbAlllFragment)
        }
        tl_8.setTabData(mTitle)
        // Set after both lists are filled, since the adapter reads their sizes and items.
        viewpager.adapter = MyPagerAdapter(supportFragmentManager)

    }



    // All five values go back as Intent extras with RESULT_OK before the screen closes.
    fun setData(data: String,name:String,amountoffset:String,priceoffset:String,cnytoffset:String) {
        val intent = Intent()
        intent.putExtra("name", name)
        intent.putExtra("coinId", data)
        intent.putExtra("amountoffset", amountoffset)
        intent.putExtra("priceoffset", priceoffset)
        intent.putExtra("cnytoffset", cnytoffset)
        setResult(Activity.RESULT_OK, intent)
        finishs()
    }



    var pre: MarketAllPre?=null
    // Reads the activity's lists directly, so count, page and title all come from the same index.
    private inner class MyPagerAdapter( fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }


        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitle.get(position)!!.tabTitle
        }
    }
    private var mTitle: ArrayList<CustomTabEntity> = ArrayList()
    private val mFragments = ArrayList<Fragment>()
    // Required by MarketAllCos.View; this screen does nothing with the result.
    override fun buyCoinV2Suc(objects: ApiResult<MutableList<BuyCoinV2Bean>>) {

    }


}

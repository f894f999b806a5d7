/*
 * Shows earnings lists for three coins: USDT, AICC and 谷粒. Each coin has its own tab strip, pager
 * and fragment list, and all three are built when the view starts. Every EarnListFragment gets a
 * coinName and a queryType, and the queryType is the tab title string itself. Tapping a coin tab
 * changes the header icon and shows only that coin's pager and tab strip.
 */
package com.valsaza.moudleaicc.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.fragment.EarnListFragment
import com.gardatra.core.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_earn_list.*

class EarnListActivity:BaseActivity() {

     // Used by both the USDT and AICC sections; each string is also sent as a fragment's
     // queryType.
     private val mTitles= arrayOf("全部", "商品购买", "直推奖励", "业绩奖励")
     // Same first two titles as mTitles, but the last two differ, so this list only works for the
     // 谷粒 section.
     private val mTitlesGuli= arrayOf("全部", "商品购买", "签到奖励", "申购奖励")
     private var mFragments = ArrayList<Fragment>()
     private var mFragmentsGuli = ArrayList<Fragment>()
     private var mFragmentsAicc = ArrayList<Fragment>()

    override fun setContentViewId(): Int {
        return R.layout.activity_earn_list
    }

    override fun initData() {

    }

    override fun initView() {
        rl_back_earn.setOnClickListener(this)
        view_usdt_tab.setOnClickListener(this)
        view_aicc_tab.setOnClickListener(this)
        view_guli_tab.setOnClickListener(this)

        // All three sections are built here whether or not they are shown, so each later tab tap
        // only changes visibility.
        setDataViewPager()
        setGuliViewPager()
        setAiccViewPager()
    }

    private fun setGuliViewPager(){
        // Makes one fragment per title, four in all, in the same order as the tab titles.
        for (title in mTitlesGuli) {
            val earnListFragment = EarnListFragment()
            val bundle = Bundle()
            bundle.putString("coinName","谷粒")
            bundle.putString("queryType", title)
            earnListFragment.arguments = bundle
            mFragmentsGuli.add(earnListFragment)
        }
        // Passes the pager, titles, activity and fragments to the tab strip in one call, so titles
        // and fragments must have the same length and order.
        tl_earnList_guli.setViewPager(vp_earnList_guli, mTitlesGuli, this, mFragmentsGuli)
    }

    private fun setAiccViewPager(){
        for (title in mTitles) {
            val earnListFragment = EarnListFragment()
            val bundle = Bundle()
            bundle.putString("coinName","AICC")
            bundle.putString("queryType", title)
            earnListFragment.arguments = bundle
            mFragmentsAicc.add(earnListFragment)
        }
        tl_earnList_aicc.setViewPager(vp_earnList_aicc, mTitles, this, mFragmentsAicc)
    }

    private fun setDataViewPager(){
        for (title in mTitles) {
            val earnListFragment = EarnListFragment()
            val bundle = Bundle()
            bundle.putString("coinName","USDT")
            bundle.putString("queryType", title)
            earnListFragment.arguments = bundle
            mFragments.add(earnListFragment)
        }
        tl_earnList.setViewPager(vp_earnList, mTitles, this, mFragments)
    }

    // The base handler runs first, then the switch on the view id.
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rl_back_earn ->{
                finishs()
            }
            // Each coin branch makes exactly one pager and its matching tab strip VISIBLE and sets
            // the other two of each to GONE.
            R.id.view_usdt_tab ->{
                iv_mainTab_earnList.setImageResource(R.mipmap.ic_tab_usdt)

                vp_earnList.visibility = View.VISIBLE
                vp_earnList_aicc.visibility = View.GONE
                vp_earnList_guli.visibility = View.GONE

                tl_earnList.visibility = View.VISIBLE
                tl_earnList_aicc.visibility = View.GONE
                tl_earnList_guli.visibility = View.GONE
            }
            R.id.view_guli_tab ->{
                iv_mainTab_earnList.setImageResource(R.mipmap.ic_tab_guli)

                vp_earnList.visibility = View.GONE
                vp_earnList_aicc.visibility = View.GONE
                vp_earnList_guli.visibility = View.VISIBLE

                tl_earnList.visibility = View.GONE
                tl_earnList_aicc.visibility = View.GONE
                tl_earnList_guli.visibility = View.VISIBLE
            }
            R.id.view_aicc_tab ->{
                iv_mainTab_earnList.setImageResource(R.mipmap.ic_tab_aicc)

                vp_earnList.visibility = View.GONE
                vp_earnList_aicc.visibility = View.VISIBLE
                vp_earnList_guli.visibility = View.GONE

                tl_earnList.visibility = View.GONE
                tl_earnList_aicc.visibility = View.VISIBLE
                tl_earnList_guli.visibility = View.GONE
            }
        }
    }

}

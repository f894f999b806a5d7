/*
 * Shows the ECOC node ledger as four swipeable tabs, one EcocBillFragment for each record type,
 * under a common title bar whose back button calls finishs().
 */
package com.valsaza.moudlehome.ecocplan

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudlehome.R
import com.flyco.tablayout.SlidingTabLayout
import com.gardatra.core.activities.BaseActivity

import java.util.ArrayList

/**
 * @description: ECOC节点账本页
 */
class EcocBillActivity : BaseActivity(){

    //每个tab对应的Fragment
    private val mFragments = ArrayList<Fragment>()
    //tab标题
    private val mTitles = arrayOf("节点开采","节点奖励","转入记录","提币记录")

    override fun setContentViewId(): Int {
        return R.layout.activity_ecoc_bill
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_common).text = "ECOC节点账本记录"
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishs()
            }
        })

        // Builds one fragment per title in title order, so tab i shows fragment i. Each fragment
        // receives its title as "queryType" and maps that text to a query code, so these strings
        // must match the ones compared in EcocBillFragment.
        for ( i in mTitles.indices) {
            val fragment = EcocBillFragment()
            val bundle = Bundle()
            bundle.putString("queryType",mTitles[i])
            fragment.arguments = bundle
            mFragments.add(fragment)
        }

        findViewById<SlidingTabLayout>(R.id.tl_ecocBill).setViewPager(findViewById<ViewPager>(R.id.vp_ecocBill),mTitles,this,mFragments)
    }

    override fun initData() {

    }
}

/*
 * Hosts three record fragments in a tabbed pager with a back button in the title bar. Each
 * fragment receives a "type" string in its arguments. tl_his then binds vp_his to mTitles and
 * mFragment, pairing titles and fragments by index.
 */
package com.valsaza.moudlehome.becoindividend

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.becoindividend.fragment.DividendRecordFragment
import com.valsaza.moudlehome.becoindividend.fragment.RedemptionRecordFragment
import com.valsaza.moudlehome.becoindividend.fragment.RenewalFragment
import com.gardatra.core.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_dividend_his.*

class DividendHistroyActivity : BaseActivity() {
    override fun setContentViewId(): Int {
        return R.layout.activity_dividend_his
    }


    // Titles pair with mFragment entries by position, so both lists must keep the same length and
    // order.
    private val mTitles = arrayOf("赎回记录", "续仓记录", "分红记录")
    private val mFragment = ArrayList<Fragment>()

    override fun initView() {
        qmui_bar.setTitle("币谷分红池")
        qmui_bar.addLeftImageButton(R.mipmap.ic_back_common, R.id.empty_view_detail).setOnClickListener {
            finish()
        }

        val oneFragment = DividendRecordFragment()
        val bundle1 = Bundle()
        // Each fragment reads its own "type" value from its arguments, passed here as a string.
        bundle1.putString("type", "4")
        oneFragment.arguments = bundle1
        val twoFragment = RedemptionRecordFragment()
        val bundle2 = Bundle()
        bundle2.putString("type", "5")
        twoFragment.arguments = bundle2
        val sixFragment = RenewalFragment()
        val bundle6 = Bundle()
        bundle6.putString("type", "14")
        sixFragment.arguments = bundle6

        mFragment.add(oneFragment)
        mFragment.add(twoFragment)
        mFragment.add(sixFragment)
        // Runs after all three fragments are added, so the pager receives the complete list.
        tl_his.setViewPager(vp_his, mTitles, this, mFragment)
    }

    override fun initData() {

    }

}

/*
 * Shows two alternative tab-and-pager pairs in one screen: tl_8 with vp_3 pages four BuyFragment
 * instances, and tl_7 with vp_4 pages seven ZxBuyFragment instances. Each fragment receives its
 * tab's title under the "name" argument. Taps on tv_ZX and tv_KJ choose which pair is visible and
 * set isZX. tv_buy and tv_sell taps enlarge and bold whichever side was chosen, though tv_buy does
 * so only while isZX is true.
 */
package com.valsaza.moudletrading

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudletrading.fragment.BuyFragment
import com.valsaza.moudletrading.fragment.ZxBuyFragment
import com.gardatra.core.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_quick.*

import java.util.ArrayList

/**
 * 快捷交易
 */
@Route(path = "/TraidngCenter/traidng")
class QucikBuysActivity : BaseActivity() {
    /**
     * Set true by a tv_ZX tap and false by a tv_KJ tap. Only the tv_buy branch reads it, so tv_buy
     * taps do nothing until tv_ZX has been tapped.
     */
    private var isZX = false

    /**
     * Index-aligned with mFragments. The title count must be at least the fragment count, or the
     * lookup in forEachIndexed throws for the extra fragments.
     */
    private val mTitles = arrayOf(
        "BTC", "ETH", "USDT", "EOS"
    )

    /**
     * Index-aligned with mFragmentsZX in the same way, covering seven tabs.
     */
    private val mTitlesZX = arrayOf(
        "BTC", "ETH", "USDT", "EOS", "XRP", "LTC", "AICC"
    )

    private val mFragments = ArrayList<Fragment>()


    private val mFragmentsZX = ArrayList<Fragment>()

    override fun setContentViewId(): Int = R.layout.activity_quick

    override fun initView() {
        initViewPager()
    }

    private fun initViewPager() {
        mFragments.add(BuyFragment())
        mFragments.add(BuyFragment())
        mFragments.add(BuyFragment())
        mFragments.add(BuyFragment())
        // Each fragment gets the title at its own index as "name". For example, the fragment at
        // index 2 receives "USDT". Arguments are set before setViewPager hands the fragments to
        // the tab layout.
        mFragments.forEachIndexed { i, f -> f.arguments = Bundle().apply { putString("name", mTitles[i]) } }
        tl_8.setViewPager(vp_3, mTitles, this, mFragments)


        // Only vp_3 has a listener, and it colours the four labels tv_bt, tv_yt, tv_td and tv_yz.
        // For selected position p in 0..3, one label turns #357CE1 and the other three turn
        // #888888. Any other position changes nothing.
        vp_3.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tv_bt.setTextColor(Color.parseColor("#357CE1"))
                    tv_yt.setTextColor(Color.parseColor("#888888"))
                    tv_td.setTextColor(Color.parseColor("#888888"))
                    tv_yz.setTextColor(Color.parseColor("#888888"))
                }
                if (position == 1) {
                    tv_yt.setTextColor(Color.parseColor("#357CE1"))
                    tv_bt.setTextColor(Color.parseColor("#888888"))
                    tv_td.setTextColor(Color.parseColor("#888888"))
                    tv_yz.setTextColor(Color.parseColor("#888888"))
                }
                if (position == 2) {
                    tv_td.setTextColor(Color.parseColor("#357CE1"))
                    tv_yt.setTextColor(Color.parseColor("#888888"))
                    tv_bt.setTextColor(Color.parseColor("#888888"))
                    tv_yz.setTextColor(Color.parseColor("#888888"))
                }
                if (position == 3) {
                    tv_yz.setTextColor(Color.parseColor("#357CE1"))
                    tv_bt.setTextColor(Color.parseColor("#888888"))
                    tv_td.setTextColor(Color.parseColor("#888888"))
                    tv_yt.setTextColor(Color.parseColor("#888888"))
                }

            }

        })

        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        mFragmentsZX.add(ZxBuyFragment())
        // Same naming scheme for the seven ZxBuyFragment pages, so index 6 receives "AICC".
        mFragmentsZX.forEachIndexed { i, f -> f.arguments = Bundle().apply { putString("name", mTitlesZX[i]) } }
        tl_7.setViewPager(vp_4, mTitlesZX, this, mFragmentsZX)

    }

    override fun initData() {
        // Every registration passes this, so all four taps arrive in onClick below.
        tv_ZX.setOnClickListener(this)
        tv_KJ.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
        tv_sell.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Runs the base handling before the view-specific branches.
        super.onClick(v)

        when (v?.id) {
            // Switches to the seven-tab pair and shows tv_sell and iv_sx. It also resets the
            // styling so the buy side appears selected.
            R.id.tv_ZX -> {
                isZX = true

                //自选
                tv_ZX.setBackgroundResource(R.drawable.copy_bgm)
                tv_ZX.setTextColor(Color.WHITE)
                tv_KJ.background = null

                tv_buy.textSize = 30f
                tv_sell.textSize = 20f
                tv_buy.setTypeface(null, Typeface.BOLD)
                tv_sell.setTypeface(null, Typeface.NORMAL)
                tv_sell.visibility = View.VISIBLE
                ll_title_kj.visibility = View.GONE
                iv_sx.visibility = View.VISIBLE

                tl_8.visibility = View.GONE
                vp_3.visibility = View.GONE
                tl_7.visibility = View.VISIBLE
                vp_4.visibility = View.VISIBLE

                //设置margintop
                val topMargin = 18
                // The cast requires tl_7's parent to be a RelativeLayout; any other parent throws
                // ClassCastException. The margin value is in pixels. Reassigning layoutParams
                // applies the change.
                var params: RelativeLayout.LayoutParams =
                    tl_7.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = topMargin
                tl_7.layoutParams = params

            }

            // Mirrors the tv_ZX branch but hides tv_sell, so sell cannot be chosen in this mode.
            // It leaves tl_7's top margin as tv_ZX last set it.
            R.id.tv_KJ -> {
                isZX = false

                tv_KJ.setBackgroundResource(R.drawable.copy_bgm)
                tv_KJ.setTextColor(Color.WHITE)
                tv_ZX.background = null
                tv_buy.textSize = 30f
                tv_sell.textSize = 20f
                tv_buy.setTypeface(null, Typeface.BOLD)
                tv_sell.setTypeface(null, Typeface.NORMAL)
                tv_sell.visibility = View.GONE
                ll_title_kj.visibility = View.VISIBLE
                iv_sx.visibility = View.GONE

                tl_7.visibility = View.GONE
                tl_8.visibility = View.VISIBLE
                vp_4.visibility = View.GONE
                vp_3.visibility = View.VISIBLE
            }
            R.id.tv_buy -> {
                // In the other mode a tv_buy tap leaves the labels unchanged.
                if (isZX) {
                    tv_buy.textSize = 30f
                    tv_sell.textSize = 20f
                    tv_buy.setTypeface(null, Typeface.BOLD)
                    tv_sell.setTypeface(null, Typeface.NORMAL)
                }
            }
            // Has no isZX check and takes effect whenever tv_sell receives a click. Enlarging sell
            // and shrinking buy is the reverse of the tv_buy styling.
            R.id.tv_sell -> {
                tv_sell.textSize = 30f
                tv_buy.textSize = 20f
                tv_sell.setTypeface(null, Typeface.BOLD)
                tv_buy.setTypeface(null, Typeface.NORMAL)
            }
        }
    }
}

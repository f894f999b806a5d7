/*
 * Shows OTC advertisements split into a buy side and a sell side, each with its own tab strip and
 * pager, where every tab stands for one order status. On start it asks OtcShopPre for the list of
 * statuses. The success callback builds one buy fragment and one sell fragment per status, each
 * given category and status arguments, and then binds both pagers. Only one side is visible at a
 * time: the toggle button swaps the two sides and flips IS_BUY. Selecting a tab posts an
 * AiccOtcModel on EventBus carrying that tab's status and the current side.
 */
package com.valsaza.moudletrading.activity.otcshop

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.otcshop.fragment.OtcBuyShopFragment
import com.valsaza.moudletrading.activity.otcshop.fragment.OtcSellShopFragment
import com.valsaza.moudletrading.net.cos.OtcShopCos
import com.valsaza.moudletrading.net.pre.OtcShopPre
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.advertiseAllOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.advertiseOrderStatusBean
import com.gardatra.core.net.rxEasyHttp.model.AiccOtcModel
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_otc_shop.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/TraidngCenter/OTCShop")
class OtcShopActivity : BaseActivity(), OnTabSelectListener, OtcShopCos.View {
    /**
     * True while the buy strip tl_7 and pager vp_4 are shown; onTabSelect reads it to choose type
     * "1" or "0".
     */
    var IS_BUY = true
    private var mTitlesBuy = arrayOf("", "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "", "" )
    private var mTitlesSell = arrayOf("", "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "","" )
    /**
     * Holds the statusId for each tab position, in the same order as the titles; onTabSelect
     * indexes it by position, so it must have at least as many entries as there are tabs.
     */
    private var mStatus = arrayOf("", "", "", "", "", "", "", "", "", "","", "", "", "", "", "", "", "", "","" )

    /**
     * Kept in parallel with mTitlesBuy, since the tab strip is bound to the titles and fragments
     * together.
     */
    private val mFragmentBuy =ArrayList<Fragment>()


    private val  mFragmentSell =ArrayList<Fragment>()


    override fun setContentViewId(): Int = R.layout.activity_otc_shop

    override fun initView() {
        // The reply arrives in advertiseOrderStatusSuc, which builds the tabs; until then neither
        // pager has any pages.
        OtcShopPre(this, this).advertiseOrderStatus(HashMap())
    }


    override fun initData() {
        iv_chang.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }




    /**
     * Must run only after the titles and fragment lists are filled, because setViewPager takes
     * both at once.
     */
    private fun initViewPager() {
        tl_7.setViewPager(vp_4, mTitlesBuy, this, mFragmentBuy)
        tl_88.setViewPager(vp_5, mTitlesSell, this, mFragmentSell)
        tl_7.setOnTabSelectListener(this)
        tl_88.setOnTabSelectListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when (id) {
                // Starting with IS_BUY true, the first tap hides tl_7 and vp_4, shows tl_88 and
                // vp_5 and sets IS_BUY to false; a second tap restores the buy side.
                R.id.iv_chang -> {
                    if (IS_BUY) {
                        IS_BUY = false
                        iv_chang.setBackgroundResource(R.mipmap.otc_kj_shop)
                        tl_7.visibility = View.GONE
                        vp_4.visibility = View.GONE
                        tl_88.visibility = View.VISIBLE
                        vp_5.visibility = View.VISIBLE
                    } else {
                        IS_BUY = true
                        iv_chang.setBackgroundResource(R.mipmap.otc_zx_shop)
                        tl_7.visibility = View.VISIBLE
                        vp_4.visibility = View.VISIBLE
                        tl_88.visibility = View.GONE
                        vp_5.visibility = View.GONE
                    }
                }
                R.id.iv_back->finish()
            }
        }

    }

    /**
     * Both strips report into this method and share mStatus. For example, tapping position 2 on
     * the sell side posts mStatus[2] with type "0".
     */
    override fun onTabSelect(position: Int) {
        val msg = AiccOtcModel()
        msg.status = mStatus[position]
        if (IS_BUY) {
            msg.type = "1"
        } else {
            msg.type = "0"
        }

        EventBus.getDefault().post(msg)

    }

    override fun onTabReselect(position: Int) {

    }


    override fun advertiseOrderStatusSuc(objects: ApiResults<advertiseOrderStatusBean>) {
        // the tab strip takes no empty titles, so an empty answer leaves the screen without tabs
        objects.data?.takeIf { it.isNotEmpty() }?.run {
            mTitlesBuy = Array(size) { "" }
            mTitlesSell = Array(size) { "" }
            mStatus = Array(size) { "" }
            // For a reply with 3 statuses this builds 3 titles per side, 3 status ids and 3
            // fragments per side; buy fragments get category "1" and sell fragments "0", the same
            // codes onTabSelect sends as type.
            for (index in 0 until size) {
                mTitlesBuy[index] = get(index).statusName.toString()
                mTitlesSell[index] = get(index).statusName.toString()
                mStatus[index] = get(index).statusId.toString()

                val fBuy = OtcBuyShopFragment()
                val bundle1 = Bundle()
                bundle1.putString("category", "1")
                bundle1.putString("status", get(index).statusId.toString())
                fBuy.arguments = bundle1
                mFragmentBuy.add(fBuy)

                val fSell = OtcSellShopFragment()
                val bundle2 = Bundle()
                bundle2.putString("category", "0")
                bundle2.putString("status", get(index).statusId.toString())
                fSell.arguments = bundle2
                mFragmentSell.add(fSell)

            }
            // Runs once for each successful, non-empty reply.
            initViewPager()
        }
    }

    override fun advertiseAllOrderSuc(objects: ApiResult<advertiseAllOrderBean>) {

    }

    override fun advertisePutOffOrderSuc(objects: ApiResult<String>) {

    }

}

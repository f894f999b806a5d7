/*
 * Shows an account picker as an expandable list backed by ExAdapter, with group taps handled here
 * instead of by the list's default toggling.
 */
package com.valsaza.moudlemy.activity.activity

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.ExAdapter
import com.gardatra.core.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_account_select.*

class AccountSelectActivity : BaseActivity() {
    override fun setContentViewId(): Int = R.layout.activity_account_select
    var exAdapter: ExAdapter? = null
    override fun initView() {
        collapsing_topbar_layout.title = "选择帐户"
        topbar.addLeftBackImageButton().setOnClickListener {
            finishs()
        }
        exAdapter = ExAdapter()
        expand_list.setAdapter(exAdapter)
        // Reads the group's state before toggling it, so setIndicatorState receives the old state
        // and can turn the arrow the other way.
        expand_list.setOnGroupClickListener { parent, _, groupPosition, _ ->
            val groupExpanded = parent.isGroupExpanded(groupPosition)
            if (groupExpanded) {
                parent.collapseGroup(groupPosition)
            } else {
                parent.expandGroup(groupPosition, true)
            }
            //箭头向上或者向下
            exAdapter!!.setIndicatorState(groupPosition, groupExpanded)
            // Returning true consumes the tap so the list does not toggle the group a second time.
            true
        }

        // Turns off the built-in indicator; the arrow is driven through setIndicatorState instead.
        expand_list.setGroupIndicator(null)
    }

    override fun initData() {
    }
}

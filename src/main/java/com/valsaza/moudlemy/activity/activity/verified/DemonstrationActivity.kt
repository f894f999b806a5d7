/*
 * Shows a demonstration page that needs no setup, so initView is empty. The acknowledge button and
 * the close image both just finish the activity, returning to whatever screen opened it.
 */
package com.valsaza.moudlemy.activity.activity.verified

import android.view.View
import com.valsaza.moudlemy.R
import com.gardatra.core.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_demonstration.*

class DemonstrationActivity : BaseActivity() {

    override fun setContentViewId(): Int = R.layout.activity_demonstration

    override fun initView() {
    }

    override fun initData() {
        btn_know.setOnClickListener(this)
        iv_finish.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_know -> { // 我知道了
                finish()
            }
            R.id.iv_finish -> {
                finish()
            }
        }
    }
}

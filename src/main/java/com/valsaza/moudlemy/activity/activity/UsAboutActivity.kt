/*
 * Shows a static about-us screen from its layout. initView sets the collapsing bar title and adds
 * a left back button that calls finishs, and initData does nothing.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.valsaza.moudlemy.R
import com.gardatra.core.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_us_about.*

@Route(path = "/MyCenter/AboutUS")
class UsAboutActivity : BaseActivity() {


    override fun setContentViewId(): Int {
        return R.layout.activity_us_about
    }

    override fun initView() {
        collapsing_topbar_layout.setTitle("关于我们")

        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener { finishs() }
    }

    override fun initData() {
    }



}

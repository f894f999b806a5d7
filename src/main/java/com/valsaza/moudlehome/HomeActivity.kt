/*
 * Home-center screen registered with ARouter under its route path; it only supplies its layout and
 * leaves both init hooks empty.
 */
package com.valsaza.moudlehome

import com.alibaba.android.arouter.facade.annotation.Route
import com.gardatra.core.activities.BaseActivity

@Route(path = "/homeCenter/home")
class HomeActivity:BaseActivity() {
    override fun initView() {


    }

    override fun initData() {

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_home
    }
}

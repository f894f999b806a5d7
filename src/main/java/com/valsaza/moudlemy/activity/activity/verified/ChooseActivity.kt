/*
 * Lets the user pick how to verify identity: the manual image opens AiccVerifiedActivity and the
 * system image opens AuthenticationsActivity. initData sends both taps to onClick by view id. Each
 * branch closes this screen after starting the next one, so pressing back from either flow skips
 * this chooser.
 */
package com.valsaza.moudlemy.activity.activity.verified

import android.view.View
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.activity.AuthenticationsActivity
import com.gardatra.core.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_choose.*
import org.jetbrains.anko.startActivity

class ChooseActivity : BaseActivity() {

    override fun setContentViewId(): Int = R.layout.activity_choose

    override fun initView() {
        qmui_bar.setTitle("身份认证")
        // 添加左侧图标按钮
        qmui_bar.addLeftImageButton(R.mipmap.icon_arrow_left, R.id.empty_view_button)
                .setOnClickListener {
                    finish()
                }
    }

    override fun initData() {
        iv_rengong.setOnClickListener(this)
        iv_xitong.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_rengong -> { // 人工
                startActivity<AiccVerifiedActivity>()
                finish()
            }
            R.id.iv_xitong -> {// 系统对接
                startActivity<AuthenticationsActivity>()
                finish()
            }
        }
    }
}

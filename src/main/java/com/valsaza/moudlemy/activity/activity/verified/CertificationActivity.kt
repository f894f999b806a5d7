/*
 * Shows the result of a verification request and lets the user finish or start over. initView
 * creates the presenter and asks for the current status with an empty parameter map. The answer
 * arrives in getRealAuthStatusSuc, which picks the status icon and decides which of the two
 * buttons is visible. Status "2" means under review and "3" means failed; any other value, or null
 * data, leaves the layout as inflated.
 */
package com.valsaza.moudlemy.activity.activity.verified

import android.view.View
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.identityByPassportCos
import com.valsaza.moudlemy.activity.net.pre.identityByPassportPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_certification.*
import org.jetbrains.anko.startActivity

class CertificationActivity : BaseActivity(), identityByPassportCos.View {

    override fun setContentViewId(): Int = R.layout.activity_certification

    override fun initView() {
        qmui_bar.setTitle("认证结果")
        // 添加左侧图标按钮
        qmui_bar.addLeftImageButton(R.mipmap.icon_arrow_left, R.id.empty_view_button)
                .setOnClickListener {
                    finish()
                }
        // Both arguments are this activity, which receives the status through the View callbacks.
        pre = identityByPassportPre(this,this)
        pre?.getRealAuthStatus(hashMapOf())
    }

    override fun initData() {
        btn_finish.setOnClickListener(this)
        btn_again.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_finish -> { // 完成
                finish()
            }
            R.id.btn_again -> { // 再次进行认证
                // Reopens ChooseActivity and closes this result screen, so pressing back does not
                // land here again.
                startActivity<ChooseActivity>()
                finish()
            }
        }
    }

    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {
        when(objects.data?.status){
            "2"->{//审核中
                iv_status.setBackgroundResource(R.mipmap.icon_my_shenhe)
                btn_finish.visibility = View.VISIBLE
                btn_again.visibility = View.GONE
            }
            "3"->{//认证失败
                iv_status.setBackgroundResource(R.mipmap.icon_my_shenhe_finish)
                btn_finish.visibility = View.GONE
                btn_again.visibility = View.VISIBLE
            }
        }
    }

    override fun identityByPassportSuc(objects: ApiResult<String>) {

    }

    var pre: identityByPassportPre? = null

}

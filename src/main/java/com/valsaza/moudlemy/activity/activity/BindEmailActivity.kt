/*
 * Binds an email address to the account in two server steps. The code button checks that an email
 * is entered and asks the server to send a code. When the server confirms, a TimerCount countdown
 * on the code button starts. Submit sends the email and the code, and the screen closes after the
 * server reports success.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.View

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.bindEmailCos
import com.valsaza.moudlemy.activity.net.pre.bindEmailPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_safe_bind_mail.*

class BindEmailActivity:BaseActivity(),bindEmailCos.View{


    // The countdown starts only after the server confirms the send, not when the button is
    // clicked.
    override fun SendBindEmailSuc(objects: ApiResult<String>) {
        time!!.start()
        Toast(objects.msg)
    }

    override fun bindEmailSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    var pre:bindEmailPre? = null
    // Created in initView around tv_sms, the button it counts down on.
    var time: TimerCount? = null
    override fun setContentViewId(): Int {
       return R.layout.activity_safe_bind_mail
    }

    override fun initView() {
        collapsing_topbar_layout.title="绑定邮箱"
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }
         pre= bindEmailPre(this,this)
        time= TimerCount(tv_sms)
    }

    override fun initData() {
        btn_sumbit.setOnClickListener(this)
        img_clear_account.setOnClickListener(this)
        tv_sms.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.btn_sumbit->{
                //提交
                var email=login_account.text.toString()
                var codes=et_code.text.toString()
                if (email.isNullOrEmpty()){
                    Toast("请输入邮箱")
                    return
                }
                if (codes.isNullOrEmpty()){
                    Toast("请输入邮箱")
                    return
                }
                // The server receives the address under "email" and the code under "ecode".
                var maps=HashMap<String,String>()
                maps.put("email",login_account.text.toString())
                maps.put("ecode",et_code.text.toString())
                pre!!.bindEmail(maps)
            }
            R.id.img_clear_account->{
                // Clears only the email field. The code field keeps its text.
                login_account.setText("")
            }
            R.id.tv_sms->{
                //获取验证码
                var email=login_account.text.toString()
                if (email.isNullOrEmpty()){
                    Toast("请输入邮箱")
                    return
                }

                var maps=HashMap<String,String>()
                maps.put("email",login_account.text.toString())
                pre!!.SendBindEmail(maps)

            }
        }
    }

}

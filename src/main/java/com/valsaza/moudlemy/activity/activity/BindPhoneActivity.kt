/*
 * Binds a phone number to the account: the user picks a dialing code, asks for an SMS code, then
 * submits the number together with that code. A picker built from the province.json asset sets the
 * shared areanum field, and both requests send it. Every click goes through onClick to the
 * bindTelePhonePre presenter, which reports back through bindTelePhoneSuc or sendValidateCodeSuc.
 * initView creates pre, pvOptions and time, and onClick uses all three with !!.
 */
package com.valsaza.moudlemy.activity.activity

import android.graphics.Color
import android.view.View
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.bindTelePhoneCos
import com.valsaza.moudlemy.activity.net.pre.bindTelePhonePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.bean.AreaBean
import com.gardatra.core.utils.AreaUtil
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_safe_bind_phone.*

@Suppress("DEPRECATION")
class BindPhoneActivity : BaseActivity(), bindTelePhoneCos.View {
    var pre: bindTelePhonePre? = null

    // Built in showPick and shown when tv_diqu is clicked; it stays null until initView has run.
    private var pvOptions: OptionsPickerView< String>? = null

    // Holds the names in the same order as beans.data, so the index the picker returns also
    // selects the matching beans.data entry.
    val options1Items:MutableList<String> = ArrayList()

    //地区数据
    var beans: AreaBean? = null
    // Holds the dialing code without a plus sign and is "86" until a region is picked. The bind
    // request sends it as "areaCode" and the SMS request sends it as "areacode".
    var areanum = "86"
    var time: TimerCount?=null//验证码计时
    var title:String?=null
    override fun setContentViewId(): Int {
        return R.layout.activity_safe_bind_phone
    }

    override fun initView() {
        title=intent.getStringExtra("title")
        collapsing_topbar_layout.setTitle(title)
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    finishs()
                }
            })
        pre= bindTelePhonePre(this, this)
        showPick()
        // The countdown is bound to tv_sms, and only sendValidateCodeSuc starts it.
        time= TimerCount(tv_sms)
    }

    override fun initData() {
        // All three views send their clicks to this activity's onClick.
        btn_sumbit.setOnClickListener(this)
        ll_sms.setOnClickListener(this)
        tv_diqu.setOnClickListener(this)

    }
private fun showPick(){


    // beans!! throws if the asset parses to null, so the picker depends on that file being present
    // and valid.
    beans = JSON.parseObject(AreaUtil.getJson(this, "province.json") ,AreaBean::class.java)
    //选项1
    for (asda in beans!!.data) {
        options1Items.add(asda.name)
    }
    //创建条件选择器
    pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener{
        // The picker has one column, so only i is used and i2 and i3 are ignored. For example,
        // picking an entry whose areanum is "852" stores "852" and shows "+852".
        override fun onOptionsSelect(i: Int, i2: Int, i3: Int, v: View?) {
            //点击确定选中的文字
            areanum=beans!!.data[i].areanum
            tv_diqu.text ="+"+areanum
        }
    })
        .setTitleText("地区选择")//标题
        .setSubmitColor(Color.parseColor("#FF22B79B"))//确定按钮文字颜色
        .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
        .setDividerColor(Color.GRAY)//设置横线颜色
        .setLineSpacingMultiplier(2.5f)
        .setTextColorCenter(Color.parseColor("#FF22B79B"))
        .setContentTextSize(16)//设置字体大小
        .build<String>()
    //选择器添加数据
    pvOptions!!.setPicker(options1Items)

}

override fun onClick(v: View?) {
    super.onClick(v)
    when(v?.id){
        // The phone number is checked before the code. Each empty field shows a toast and returns
        // without sending a request.
        R.id.btn_sumbit->{
            val name=login_account.text.toString()
            val pw=et_code.text.toString()
            if (name.isEmpty()){
                Toast("请输入手机号码")

                return
            }
            if (pw.isEmpty()){
                Toast("请输入验证码")
                return
            }
            // Sends areanum with the keys areaCode, newcode and phone.
            var map= HashMap<String,String>()
            map.put("areaCode",areanum)
            map.put("newcode",pw)
            map.put("phone",name)
            pre!!.bindTelePhone(map)
        }
        // Requesting a code needs only the phone number. msgtype "1" and type "12" are sent as
        // fixed values.
        R.id.ll_sms->{
            val name=login_account.text.toString()
            if (name.isEmpty()){
                Toast("请输入手机号码")
                return
            }
            var map=java.util.HashMap<String,String>()

            map.put("areacode",areanum)
            map.put("mobile",name.toString())
            map.put("msgtype","1")
            map.put("type","12")
            pre!!.sendValidateCode(map)
        }
        R.id.tv_diqu->{
            pvOptions!!.show()

        }
    }

}
    // Shows the server message when there is one, then closes the screen either way.
    override fun bindTelePhoneSuc(objects: ApiResult<String>) {
        if (objects.msg != null) {

            Toast(objects.msg)
        }

        finishs()
    }
    // The countdown starts only after the send succeeds, so the user cannot see a timer for a code
    // that was never sent.
    override fun sendValidateCodeSuc(objects: ApiResult<String>) {
        if (objects.msg != null) {

            Toast(objects.msg)
        }
       time!!.start()
    }

}

/*
 * Collects manual identity verification input and forwards it to ManualActivity. initView fills
 * two label lists and builds the region picker once from province.json. initData sends taps on the
 * date, method, region and next views to onClick. The date and method pickers are built fresh on
 * each tap and write straight into their text views, while the region picker is reused. On next,
 * the text views are read back, checked in a fixed order, and sent as extras before this screen
 * closes.
 */
package com.valsaza.moudlemy.activity.activity.verified

import android.graphics.Color
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.identityByPassportCos
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.bean.AreaBean
import com.gardatra.core.net.rxEasyHttp.bean.getRealAuthStatusBean
import com.gardatra.core.utils.AreaUtil
import com.zhouyou.http.model.ApiResult
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_aicc_verified.*
import org.jetbrains.anko.startActivity

class AiccVerifiedActivity : BaseActivity(),identityByPassportCos.View{
    override fun setContentViewId(): Int = R.layout.activity_aicc_verified

    override fun initView() {
        qmui_bar.setTitle("实名认证")
        // 添加左侧图标按钮
        qmui_bar.addLeftImageButton(R.mipmap.icon_arrow_left, R.id.empty_view_button)
                .setOnClickListener {
                    finish()
                }
        // The order of these labels fixes the indices that the method picker returns.
        options1ItemsTwo.add("身份证")
        options1ItemsTwo.add("护照")
        options1ItemsTwo.add("通行证")
        // The parsed data list is the only source for region rows: its order must match
        // options1Items, since a selection index is used on both.
        beans = JSON.parseObject(AreaUtil.getJson(this, "province.json"), AreaBean::class.java)//读取 province.json 的地区数据
        for (item in beans!!.data) {
            val pickerName: String = item.name
            options1Items.add(pickerName)
        }
        //选项选择器
        pvOptions = OptionsPickerBuilder(this@AiccVerifiedActivity, object : OnOptionsSelectListener {
            // Only options1 is used because the picker has a single level; picking the third row
            // (index 2) shows beans.data[2].cname, which can differ from the name listed in the
            // wheel.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                //设置返回值显示的是哪个
                tv_china.text = beans!!.data[options1].cname
            }
        })
                .setTitleText("地区选择")
                .setSubmitColor(Color.parseColor("#108EE9"))
                .setCancelColor(Color.parseColor("#999999"))
                .setDividerColor(Color.GRAY)
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .setTextColorCenter(Color.parseColor("#000000")) //设置选中项文字颜色
                .setContentTextSize(16)
                .build<String>()

        //设置地区选项
        pvOptions!!.setPicker(options1Items)
    }

    override fun initData() {
        // Clicks on these four views all go to onClick below, which picks a branch by view id.
        tv_time.setOnClickListener(this)
        tv_idcard.setOnClickListener(this)
        tv_china.setOnClickListener(this)
        btn_next.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_time -> {
                //时间选择器
                val pvTime = TimePickerBuilder(this@AiccVerifiedActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        tv_time.text = getTime(date!!)
                    }
                }).build()
                pvTime.show()
            }
            R.id.tv_idcard -> {
                //认证方式选择器 (its own: the region row keeps the field's wheel)
                val pvOptions = OptionsPickerBuilder(this@AiccVerifiedActivity, object : OnOptionsSelectListener {
                    // The index maps directly into options1ItemsTwo, so options1 = 1 shows 护照.
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        //设置返回值显示的是哪个
                        tv_idcard.text = options1ItemsTwo[options1]
                    }
                })
                        .setTitleText("认证方式")
                        .setSubmitColor(Color.parseColor("#108EE9"))
                        .setCancelColor(Color.parseColor("#999999"))
                        .setDividerColor(Color.GRAY)
                        .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                        .setTextColorCenter(Color.parseColor("#000000")) //设置选中项文字颜色
                        .setContentTextSize(16)
                        .build<String>()
                //设置认证方式选项
                pvOptions!!.setPicker(this.options1ItemsTwo)
                if (null != pvOptions)
                    pvOptions!!.show()
            }
            // Reuses the picker built in initView; the null check only matters if this runs before
            // initView.
            R.id.tv_china -> {
                if (null != pvOptions) {
                    pvOptions?.show()
                }
            }
            R.id.btn_next -> {
                // The region is read but never checked, so an empty region text is still passed
                // on.
                val china = tv_china.text.toString()
                val name = et_name.text.toString()
                val time = tv_time.text.toString()
                val idcard = tv_idcard.text.toString()
                val id_card = et_card.text.toString()
                //验证提交信息
                if (name.isEmpty()) {
                    Toast("请输入您的真实姓名")
                    return
                }
                if (time.isEmpty()) {
                    Toast("请选择您的出生日期")
                    return
                }
                if (idcard.isEmpty()) {
                    Toast("请选择您的认证方式")
                    return
                }
                if (id_card.isEmpty()) {
                    Toast("请输入您的证件号码")
                    return
                }
                // Extra key card carries the chosen method label and idcard carries the typed
                // number; time is the yyyy-MM-dd text produced by getTime.
                startActivity<ManualActivity>(
                        "china" to china,
                        "name" to name,
                        "time" to time,
                        "card" to idcard,
                        "idcard" to id_card)
                // Closing here means that pressing back on ManualActivity does not return to this
                // form.
                finish()
            }
        }
    }

    /**
     * Both View callbacks are left empty, so a result delivered to this screen changes nothing.
     */
    override fun getRealAuthStatusSuc(objects: ApiResult<getRealAuthStatusBean>) {

    }

    override fun identityByPassportSuc(objects: ApiResult<String>) {

    }


    /**
     *
     * 将Date类型的时间转为 yyyy-MM-dd 格式的字符串
     */
    private fun getTime(date: Date): String {

        // Formats in the default locale with month and day zero-padded, so month 3 and day 5
        // appear as 03 and 05; the return inside apply leaves getTime directly with the formatted
        // text.
        SimpleDateFormat("yyyy-MM-dd").apply {
            Log.d("getTime()", "choice date millis: " + date.time)
            return format(date).toString()
        }

        }

    /**
     * 选项选择器
     */
    private var pvOptions: OptionsPickerView<String>? = null
    /**
     * Region names in the same order as beans.data, fed to the reusable region picker.
     */
    val options1Items = mutableListOf<String>()
    /**
     * Method labels whose positions are the indices returned by the method picker.
     */
    val options1ItemsTwo = mutableListOf<String>()
    // 地区选择
    var beans: AreaBean? = null


}

/*
 * Shows the details of one record passed in the "bean" intent extra. initView copies its fields
 * into text views, and initData wires the back button and two copy-on-tap fields into onClick.
 */
package com.valsaza.moudlemy.activity.activity

import android.view.View
import com.valsaza.moudlemy.R
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.gardatra.core.utils.Tools
import kotlinx.android.synthetic.main.activity_block_id.*

@Suppress("DEPRECATION", "NAME_SHADOWING")
class BlockIDActivity : BaseActivity() {
    var bean: recordBean.lists.datas? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_block_id
    }

    override fun initView() {
        // The amount and the fee are shown with the coin name after them, so famount "10" and
        // fcoinname "USDT" display as "10 USDT".
        bean = intent.getSerializableExtra("bean") as recordBean.lists.datas
        if (null != bean) {

            tv_famount.text = bean?.famount + " " + bean?.fcoinname
            tv_ftype_s.text = bean?.ftype_s
            tv_coinname.text=bean?.fcoinname
            tv_fwithdrawaddress.text = bean?.fwithdrawaddress
            tv_fstatus_s.text = bean?.fstatus_s
            tv_ffees.text = bean?.ffees + " " + bean?.fcoinname
            tv_funiquenumber.text = bean?.funiquenumber
            // createTime is converted with toLong before formatting, so a non-numeric value throws
            // NumberFormatException.
            tv_time.text = Tools.getDateToString(bean!!.createTime!!.toLong(), "yyyy-MM-dd HH:mm")

        }
    }

    override fun initData() {
        iv_back.setOnClickListener(this)
        tv_fwithdrawaddress.setOnClickListener(this)
        tv_funiquenumber.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> finish()
            // Copies whatever text the view currently shows, which is the value set in initView.
            R.id.tv_funiquenumber -> Tools.copyText(tv_funiquenumber.text.toString())
            R.id.tv_fwithdrawaddress -> Tools.copyText(tv_fwithdrawaddress.text.toString())


        }
    }
}

/*
 * Shows the result of a finished payment. initView reads the "shopping" bean and the "orderNumber"
 * extra and fills in the price and pay type. The check button opens ShopOrderDetailActivity for
 * that order and closes this screen.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.view.View

import com.valsaza.moudleaicc.R
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ShopingSuccessBean

import kotlinx.android.synthetic.main.activity_pay_success.*

class OrderPaySuccess : BaseActivity() {
    var orderNumber = ""
    private var successData: ShopingSuccessBean? = null
    override fun setContentViewId(): Int {
        return R.layout.activity_pay_success
    }

    override fun initData() {

    }

    override fun initView() {
        iv_back_paySuccess.setOnClickListener(this)
        tv_check_paySuccess.setOnClickListener(this)
        // Listeners are set first, so the buttons still work when the bean is missing and the text
        // views keep their layout defaults.
        successData = intent.getSerializableExtra("shopping") as ShopingSuccessBean?
        orderNumber = intent.getStringExtra("orderNumber")
        if (successData == null)
            return
        tv_count_paySuccess.text = successData?.orderPrice
        tv_coin_paySuccess.text = successData?.payType
        // The coin and coin-name views both show payType.
        tv_coinName_paySuccess.text = successData?.payType
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_back_paySuccess -> finishs()
            R.id.tv_check_paySuccess -> {
                val intent = Intent(this, ShopOrderDetailActivity::class.java)
                intent.putExtra("orderNumber", orderNumber)
                // The detail screen always receives orderType "1" from here.
                intent.putExtra("orderType", "1")
                startActivity(intent)
                finishs()
            }
        }
    }
}

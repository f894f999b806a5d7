/*
 * Screen that confirms the purchase of one goods item and pays for it. initView reads the
 * GoodsDetailBean from the "detailData" extra, starts the quantity at 1 when there is stock, and
 * asks ShopOrderPre for the order summary; initData asks AddressPre for the default address. The
 * pay button calls generOrder, generOrderSuc stores the order number and shows the password
 * dialog, and the dialog's commit sends shopping, whose success callback posts EventBus events and
 * opens OrderPaySuccess. currentCount, inventory, totalPrice, currentAddressId and orderNumber are
 * shared between the click handlers and the presenter callbacks.
 */
package com.valsaza.moudleaicc.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.bean.CityTestData
import com.valsaza.moudleaicc.net.cos.AddressCos
import com.valsaza.moudleaicc.net.cos.ShopOrderCos
import com.valsaza.moudleaicc.net.pre.AddressPre
import com.valsaza.moudleaicc.net.pre.ShopOrderPre
import com.valsaza.moudleaicc.utils.LocaJsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AddressBean
import com.gardatra.core.net.rxEasyHttp.bean.GenerateOrderBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopingSuccessBean
import com.gardatra.core.net.rxEasyHttp.bean.SureOrderBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_shop_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ComfirmOrderActivity : BaseActivity(), AddressCos.View, ShopOrderCos.View {
    var addressPre: AddressPre? = null
    var orderPre: ShopOrderPre? = null
    var mDetailData: GoodsDetailBean? = null
    /**
     * Chosen quantity. The add and subtract buttons keep it between 0 and inventory, and it is
     * sent as "count" both in the summary request and in the order request.
     */
    var currentCount: Int = 0
    /**
     * Stock parsed from mDetailData.count. A value of 0 disables the add button and blocks
     * payment.
     */
    var inventory = 0
    /**
     * Set only by getSureOrderInfoSuc, so it stays empty until the first summary response arrives.
     */
    var totalPrice = ""
    var coinDialog: QMUIDialog? = null
    var time: TimerCount? = null
    /**
     * Stays empty until an address is set, and the pay button refuses to proceed while it is
     * empty.
     */
    var currentAddressId = ""
    /**
     * Set by generOrderSuc. The dialog's commit sends shopping only when this is non-empty.
     */
    var orderNumber = ""//订单号

    override fun setContentViewId(): Int {
        return R.layout.activity_shop_confirm_order
    }

    override fun initView() {
        rl_back_common.setOnClickListener(this)
        tv_pay_orderDetail.setOnClickListener(this)
        tv_title_common.text = "确认订单"
        iv_sub_confirmOrder.setOnClickListener(this)
        iv_add_confirmOrder.setOnClickListener(this)
        ll_choseAddress_orderDetail.setOnClickListener(this)
        addressPre = AddressPre(activity, this)
        orderPre = ShopOrderPre(activity, this)
        if (!TextUtils.isEmpty(tv_buyCount_confirm.text)) currentCount = Integer.parseInt(tv_buyCount_confirm.text.toString())
        if (intent.getSerializableExtra("detailData") != null) {
            mDetailData = intent.getSerializableExtra("detailData") as GoodsDetailBean
            // Integer.parseInt throws if count is not numeric. For example, a count of "5" gives
            // inventory 5 and then currentCount 1.
            if (!TextUtils.isEmpty(mDetailData?.count)) inventory = Integer.parseInt(mDetailData!!.count!!)
            if (inventory > 0) {
                currentCount = 1
                tv_buyCount_confirm.text = "1"
            }
            // Runs after currentCount is set, so with stock the first summary request carries
            // count 1.
            confirmOrder()
            tv_goodsName_orderDetail.text = mDetailData?.name
            tv_goodsInfo_orderDetail.text = mDetailData?.formatName
            tv_singlePrice_orderDetail.text = mDetailData?.price
            Glide.with(activity).load(mDetailData?.img).into(iv_goodsImg_orderDetail)
        }

        changeAddSub()
        // Must follow the mDetailData load, because initPwdDialog returns early when it is null.
        // totalPrice is normally still empty at this point, which is why generOrderSuc rewrites
        // the dialog's price and count.
        initPwdDialog()
    }

    override fun initData() {
        val map = hashMapOf<String, String>()
        map["isDefault"] = "1"
        // Filters by isDefault "1". findAddressListSuc then shows only the first item returned.
        addressPre?.findAddressList(map)

    }


    /**确认订单*/
    private fun confirmOrder() {
        val map = hashMapOf<String, String>()
        map["goodsId"] = mDetailData?.id.toString()
        map["count"] = currentCount.toString()
        map["formatId"] = mDetailData?.formatId.toString()
        orderPre?.getSureOrderInfo(map)
    }

    /**
     * Called after every quantity change through confirmOrder. It refreshes totalPrice, which the
     * pay dialog later shows.
     */
    override fun getSureOrderInfoSuc(objects: ApiResult<SureOrderBean>) {
        val data = objects.data
        tv_deliveryWay_orderDetail.text = "收货方式：${data.receive}"
        tv_note_orderDetail.text = "备注：${data.remark}"
        tv_totalPrice_orderDetail.text = data.orderPrice
        totalPrice = data.orderPrice.toString()
    }

    override fun findAddressListSuc(objects: ApiResult<List<AddressBean>>) {
        val data = objects.data
        if (!data.isNullOrEmpty()) setAddressData(data[0])
    }

    /**初始化支付弹窗*/
    private fun initPwdDialog() {
        if (mDetailData == null) return
        // The dialog is built only once. The name and model texts are fixed here, while the count
        // and price are refreshed in generOrderSuc.
        coinDialog = QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.dialog_shop_pwd).create()
        coinDialog!!.findViewById<TextView>(R.id.tv_name_pwdDialog).text = mDetailData?.name
        if (!TextUtils.isEmpty(mDetailData?.formatName)) coinDialog!!.findViewById<TextView>(R.id.tv_info_pwdDialog).text = "型号：${mDetailData?.formatName}"
        coinDialog!!.findViewById<TextView>(R.id.tv_count_pwdDialog).text = "数量：${currentCount}"
        coinDialog!!.findViewById<TextView>(R.id.tv_price_shopPwd).text = totalPrice
        coinDialog!!.setCancelable(false)
        // time wraps the get-code TextView. It is started only in sendValidateCode_noPhoneSuc,
        // after a code request succeeds.
        time = TimerCount(coinDialog!!.findViewById(R.id.tv_getCode_pwdDialog))
        coinDialog!!.findViewById<TextView>(R.id.tv_getCode_pwdDialog).setOnClickListener {
            val map = hashMapOf<String, String>()
            map["msgtype"] = "1"
            map["type"] = "101"
            orderPre!!.sendValidateCode_noPhone(map)
        }
        coinDialog!!.findViewById<ImageView>(R.id.iv_close_pwdDialog).setOnClickListener {
            coinDialog?.dismiss()
        }
        // The code is checked before the password, so if both are empty only the code prompt
        // appears. Once both are present the dialog closes even when orderNumber is empty and
        // nothing is sent.
        coinDialog!!.findViewById<TextView>(R.id.tv_commit_pwdDialog).setOnClickListener {
            val pwd = coinDialog!!.findViewById<EditText>(R.id.et_pwd_pwdDialog).text.toString()
            val code = coinDialog!!.findViewById<EditText>(R.id.et_code_pwdDialog).text.toString()
            if (code.isEmpty()) {
                Toast("请输入验证码")
                return@setOnClickListener
            }
            if (pwd.isEmpty()) {
                Toast("请输入支付密码")
                return@setOnClickListener
            }
            //1、验证码 2、支付密码  3、订单号
            if (!TextUtils.isEmpty(orderNumber)) {
                val map = hashMapOf<String, String>()
                map["orderNumber"] = orderNumber
                map["validateCode"] = code
                // The password is passed through MD5Util.stringToMD5 before sending, so the raw
                // text never goes into the map.
                val md5Pwd = MD5Util.stringToMD5(pwd)
                map["payWord"] = md5Pwd
                orderPre?.shopping(map)
            }
            coinDialog?.dismiss()
        }
    }

    override fun generOrderSuc(objects: ApiResult<GenerateOrderBean>) {
        // Kept so the dialog's commit can send it and OrderPaySuccess can receive it.
        orderNumber = objects.data.orderNumber.toString()
        coinDialog?.findViewById<TextView>(R.id.tv_price_shopPwd)?.text = totalPrice
        coinDialog?.findViewById<TextView>(R.id.tv_count_pwdDialog)?.text = "数量：$currentCount"
        coinDialog?.show()
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        time?.start()
    }

    override fun shoppingSuc(objects: ApiResult<ShopingSuccessBean>) {
        val data = objects.data
        // RESULT_OK tells the caller the purchase succeeded, and the two string events let
        // subscribers elsewhere refresh.
        setResult(Activity.RESULT_OK)//购买成功 刷新界面
        EventBus.getDefault().post("refreshShopOrder")
        EventBus.getDefault().post("refreshIndex")
        activity?.startActivity<OrderPaySuccess>("shopping" to data, "orderNumber" to orderNumber)
        finishs()
    }

    override fun delAddressSuc(objects: ApiResult<String>) {
    }

    override fun addAddressSuc(objects: ApiResult<String>) {
    }

    override fun updateAddressSuc(objects: ApiResult<String>) {
    }

    override fun updateOrderAddress(objects: ApiResult<String>) {
    }

    override fun orderDetailSuc(objects: ApiResult<ShopOrderDetailBean>) {
    }

    override fun cancelScOrderSuc(objects: ApiResult<String>) {
    }

    override fun sureReceiveOrderSuc(objects: ApiResult<String>) {
    }

    /**默认/修改地址时 需要反显地址*/
    private fun setAddressData(addBean: AddressBean) {
        tv_contract_orderDetail.text = addBean.name
        tv_phone_orderDetail.text = addBean.mobile
        // Set here for both the default address and an address picked on PostAddressActivity,
        // which is what lets the pay button pass its address check.
        currentAddressId = addBean.id.toString()
        // Loads city.json through LocaJsonUtils and parses it with Gson into CityTestData on every
        // call.
        val json = LocaJsonUtils.getJson(this, "city.json")
        val type = object : TypeToken<CityTestData>() {}.type
        val mJsonResult = Gson().fromJson<CityTestData>(json, type)
        // The !! throws if the parsed data or its result list is missing.
        val resultBean = mJsonResult.data?.result!!
        var address = ""
        // Three passes over one flat list. A province match replaces the text, while city and
        // district matches are appended. None of the loops break, so a later province match wins
        // and several city or district matches are all concatenated.
        for (i in resultBean.indices) {
            if (addBean.provinceId == resultBean[i].id.toString()) address = resultBean[i].fullName
        }
        for (i in resultBean.indices) {
            if (addBean.cityId == resultBean[i].id.toString()) address += resultBean[i].fullName
        }
        for (i in resultBean.indices) {
            if (addBean.districtId == resultBean[i].id.toString()) address += resultBean[i].fullName
        }
        // The street address is appended last. If no id matched, the label keeps its previous
        // text.
        if (!TextUtils.isEmpty(address)) tv_address_orderDetail.text = address + addBean.address
    }

    private fun changeAddSub() {
        // Subtract turns grey at 0. Add turns grey with no stock or at the cap, so with inventory
        // 3 and count 3 add shows grey.
        if (currentCount < 1) iv_sub_confirmOrder.setImageResource(R.mipmap.ic_sub_grey) else iv_sub_confirmOrder.setImageResource(R.mipmap.ic_sub_blue)
        if ((inventory == 0) || (currentCount >= inventory)) iv_add_confirmOrder.setImageResource(R.mipmap.ic_add_grey) else iv_add_confirmOrder.setImageResource(R.mipmap.ic_add_blue)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v!! throws when the view is null.
        when (v!!.id) {
            R.id.rl_back_common -> finishs()
            R.id.tv_pay_orderDetail -> {//结算
                // Checks run in this order: address, stock, quantity, then goods data. The first
                // one that fails shows its message and stops.
                if (TextUtils.isEmpty(currentAddressId)) {
                    Toast("请选择收货地址")
                    return
                }
                if (inventory < 1) {
                    Toast("当前商品库存不足")
                    return
                }
                if (currentCount < 1) {
                    Toast("请选择商品数量")
                    return
                }
                if (mDetailData == null) return
                val map = hashMapOf<String, String>()
                map["count"] = currentCount.toString()
                map["goodsId"] = mDetailData?.id.toString()
                map["userAddressId"] = currentAddressId
                map["formatId"] = mDetailData?.formatId.toString()
                orderPre?.generOrder(map)
            }
            R.id.iv_sub_confirmOrder -> {
                // Decrements stop at 0. Each real change re-requests the summary so the total
                // follows the quantity.
                if (currentCount > 0) {
                    currentCount -= 1
                    tv_buyCount_confirm.text = currentCount.toString()
                    confirmOrder()
                }
                changeAddSub()
            }
            R.id.iv_add_confirmOrder -> {
                // Increments stop at inventory and never happen when the stock is 0.
                if (inventory != 0 && currentCount < inventory) {
                    currentCount += 1
                    tv_buyCount_confirm.text = currentCount.toString()
                    confirmOrder()
                }
                changeAddSub()
            }
            R.id.ll_choseAddress_orderDetail -> {
                val intent = Intent(this, PostAddressActivity::class.java)
                intent.putExtra("isChoose", true)
                // 626 is the request code matched in onActivityResult. The isChoose extra is
                // passed to PostAddressActivity.
                startActivityForResult(intent, 626)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored. The cast throws if a successful result carries no
        // "address" extra.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 626) {
            setAddressData(data?.getSerializableExtra("address") as AddressBean)
        }
    }
}

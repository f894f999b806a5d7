/*
 * Shows one shop order, found by the "orderNumber" extra, and lets the user act on it according to
 * its status code. initView reads the extras, wires the click handlers and creates both
 * presenters. initData then asks orderPre for the detail, and orderDetailSuc feeds setOrderData,
 * which redraws the status layout, rebuilds the payment dialog and shows the address. Paying,
 * confirming receipt, cancelling and changing the address each go through orderPre, and their
 * success callbacks either reload the detail, patch the view or post a refresh event and close the
 * page.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.gardatra.core.net.rxEasyHttp.bean.ShopOrderDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.ShopingSuccessBean
import com.gardatra.core.net.rxEasyHttp.bean.SureOrderBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.TimerCount
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ShopOrderDetailActivity : BaseActivity() , AddressCos.View , ShopOrderCos.View {

     /**
      * Holds the id of the address last shown by setAddressData, as text.
      */
     var currentAddressId:String =""
     var addressPre:AddressPre?=null
    /**
     * Status code "0" to "5". It starts as the "orderType" extra and is replaced by
     * logistics_status once the detail arrives. initOrderType and onClick both branch on it, and
     * any other value matches no branch.
     */
    private var orderType:String?=""
     var orderPre: ShopOrderPre?= null
     /**
      * Key sent with every request on this page. When it is empty, neither the detail load nor the
      * payment is sent.
      */
     var orderNumber:String = ""
    /**
     * Null until orderDetailSuc stores a result. setOrderData and initPwdDialog return early while
     * it is null, and the pay button opens nothing.
     */
    private var orderData: ShopOrderDetailBean?=null
    /**
     * Built anew by initPwdDialog on every setOrderData, so it always reflects the latest detail.
     */
    private var coinDialog: QMUIDialog? = null
    /**
     * Countdown bound to the dialog's get-code button. It is created in initPwdDialog and started
     * when the code has been sent.
     */
    var time: TimerCount? = null

    /**
     * The server accepted the new address, so the detail is fetched again; this also refreshes
     * address_update_size, which gates further changes.
     */
    override fun updateOrderAddress(objects: ApiResult<String>) {
        //刷新订单数据
        loadOrderDetail()
    }
    /**
     * Posts the "refreshShopOrder" string so subscribers reload their lists, then patches the page
     * to the finished look without refetching. orderType is left unchanged.
     */
    override fun sureReceiveOrderSuc(objects: ApiResult<String>) {

        if (!TextUtils.isEmpty(objects.getMsg())) {
            Toast(objects.getMsg())
        }

        EventBus.getDefault().post("refreshShopOrder")
        findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_common).text = "已完成"
    }

    /**
     * Shows the server message if there is one, tells listeners to refresh, and leaves the page,
     * since a cancelled order offers no further action here.
     */
    override fun cancelScOrderSuc(objects: ApiResult<String>) {
        if (!TextUtils.isEmpty(objects.getMsg())) {
            Toast(objects.getMsg())
        }
        EventBus.getDefault().post("refreshShopOrder")
        finishs()
    }

    /**
     * If the result has no data, setOrderData returns and the page keeps what it already shows.
     */
    override fun orderDetailSuc(objects: ApiResult<ShopOrderDetailBean>) {

        orderData = objects.getData()
        setOrderData()
    }

    /**
     * Interface callbacks this page never needs are left empty.
     */
    override fun generOrderSuc(objects: ApiResult<GenerateOrderBean>) {
    }

    override fun getSureOrderInfoSuc(objects: ApiResult<SureOrderBean>) {
    }

    override fun delAddressSuc(objects: ApiResult<String>) {
    }

    override fun updateAddressSuc(objects: ApiResult<String>) {
    }

    override fun addAddressSuc(objects: ApiResult<String>) {
    }


    /**
     * Only the first address of the list is shown. A null or empty list changes nothing.
     */
    override fun findAddressListSuc(objects: ApiResult<List<AddressBean>>) {
        val data = objects.getData()
        if (data != null && data.isNotEmpty()){
            setAddressData(data[0])
        }
    }

    /**
     * time is set by initPwdDialog, which builds the button that triggers this request, so the
     * countdown exists by the time the reply comes.
     */
    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        Toast(objects.getMsg())
        time!!.start()
    }

    /**
     * After payment, both the order list and the home page are told to refresh. The result bean
     * and order number are handed to OrderPaySuccess, and this page closes.
     */
    override fun shoppingSuc(objects: ApiResult<ShopingSuccessBean>) {

        val data = objects.getData()
        //刷新订单列表和首页
        EventBus.getDefault().post("refreshShopOrder")
        EventBus.getDefault().post("refreshIndex")
        activity?.startActivity<OrderPaySuccess>(
            "shopping" to data ,
            "orderNumber" to orderNumber
        )
        finishs()
    }

    override fun setContentViewId(): Int {
        return  R.layout.activity_shop_order_detail
    }

    /**
     * Applies the status from the extra straight away, so the layout is right before the network
     * reply. The presenters must exist before initData, because loadOrderDetail dereferences
     * orderPre with !!.
     */
    override fun initView() {
        orderType = intent.getStringExtra("orderType")
        orderNumber = intent.getStringExtra("orderNumber")
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay_orderDetail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copyDelivery_orderDetail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copyId_orderDetail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel_orderDetail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_choseAddress_orderDetail).setOnClickListener(this)

        initOrderType()

        addressPre = AddressPre(activity!!,this)
        orderPre = ShopOrderPre(activity!!,this)
    }

    /**
     * Maps the status to the title, the delivery-number row and the bottom bar. For example, "2"
     * shows the delivery row, relabels the pay button "确认收货" and hides cancel, and onClick then
     * sends that tap to confirmWindow with type 1. Only "0" and "2" keep the bottom bar visible.
     */
    private fun initOrderType(){


        when(orderType){
            "0" ->{
                //待付款
                findViewById<TextView>(R.id.tv_title_common).text = "待付款"
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_orderDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_orderDetail).text = "付款"
                findViewById<TextView>(R.id.tv_cancel_orderDetail).visibility = View.VISIBLE
            }
            "1" ->{
                //待发货
                findViewById<TextView>(R.id.tv_title_common).text = "待发货"
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.GONE
            }
            "2" ->{
                //已发货
                findViewById<TextView>(R.id.tv_title_common).text = "已发货"
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_orderDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_orderDetail).text = "确认收货"
                findViewById<TextView>(R.id.tv_cancel_orderDetail).visibility = View.GONE
            }

            "3"->{
                //已完成
                findViewById<TextView>(R.id.tv_title_common).text = "已完成"
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.GONE
            }
            "4"->{
                //已退款
                findViewById<TextView>(R.id.tv_title_common).text = "已退款"
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.GONE
            }
            "5"->{
                //已取消
                findViewById<TextView>(R.id.tv_title_common).text = "已取消"
                findViewById<LinearLayout>(R.id.ll_bottom_orderDetail).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deliveryId_orderDetail).visibility = View.GONE
            }
        }
    }

    private fun setOrderData(){

        if (orderData == null){
            return
        }

        //物流状态
        orderType = orderData?.logistics_status
        initOrderType()
        // Rebuilt here so the dialog carries the current name, count and price.
        initPwdDialog()
        findViewById<TextView>(R.id.tv_deliveryWay_orderDetail).text = "收货方式："+orderData?.receive_type
        findViewById<TextView>(R.id.tv_totalPrice_orderDetail).text = orderData?.order_price
        findViewById<TextView>(R.id.tv_goodsName_orderDetail).text = orderData?.goodsName
        findViewById<TextView>(R.id.tv_goodsInfo_orderDetail).text = orderData?.goodsFormatName
        findViewById<TextView>(R.id.tv_count_orderDetail).text = "X"+orderData?.count
        findViewById<TextView>(R.id.tv_singlePrice_orderDetail).text = orderData?.goodsPrice
        findViewById<TextView>(R.id.tv_note_orderDetail).text = "备注："+orderData?.remark
        findViewById<TextView>(R.id.tv_orderId_orderDetail).text = orderData?.order_number

        activity?.let {
            Glide.with(it).load(orderData?.goodsPicture).into(findViewById<ImageView>(R.id.iv_goodsImg_orderDetail))
        }

        if (!TextUtils.isEmpty(orderData?.create_time)){
            // Appending "000" multiplies the numeric string by 1000 before formatting, e.g.
            // "1700000000" becomes "1700000000000".
            findViewById<TextView>(R.id.tv_time_orderDetail).text = Tools.formatDate(orderData?.create_time + "000")
        }

        // The delivery number is written only when present, so an empty value leaves the field as
        // it was.
        if (!TextUtils.isEmpty(orderData?.logistics_number)){
            findViewById<TextView>(R.id.tv_deliveryId_orderDetail).text = orderData?.logistics_number
        }

        setAddressData(orderData?.userAddress)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.rl_back_common->{
                finishs()
            }
            R.id.tv_pay_orderDetail->{
                // The same button does two jobs. Under "0" it opens the payment dialog, which
                // exists only after the detail has loaded; under "2" it asks to confirm receipt.
                // Other statuses do nothing.
                if (orderType == "0"){
                    if (orderData != null){
                      coinDialog?.show()
                    }
                }else if ( orderType == "2"){

                    confirmWindow(orderNumber,1)

                }
            }
            R.id.tv_copyId_orderDetail->{
                // Copies only when the order id has already been filled in by setOrderData.
                if ( !TextUtils.isEmpty(findViewById<TextView>(R.id.tv_orderId_orderDetail).text)){
                    Tools.copyText( findViewById<TextView>(R.id.tv_orderId_orderDetail).text)
                }

            }
            R.id.tv_copyDelivery_orderDetail->{

                if ( !TextUtils.isEmpty(findViewById<TextView>(R.id.tv_deliveryId_orderDetail).text)){
                    Tools.copyText( findViewById<TextView>(R.id.tv_deliveryId_orderDetail).text)
                }

            }
            R.id.tv_cancel_orderDetail->{
               confirmWindow(orderNumber,2)
            }
            R.id.ll_choseAddress_orderDetail->{

                // The address can change only under statuses "0" and "1", and only while
                // address_update_size is "0". The chooser is started with request code 626, which
                // onActivityResult matches.
                if (orderType == "0" || orderType == "1"){
                    if (orderData?.address_update_size == "0"){
                        val intent = Intent(this, PostAddressActivity::class.java)
                        intent.putExtra("isChoose",true)
                        startActivityForResult(intent,626)
                    }
                }
            }
        }
    }

    /**
     * Fills the dialog from orderData and wires three buttons: get code, close and commit. It
     * returns without building anything while orderData is null.
     */
    private fun initPwdDialog() {

        if (orderData == null){
            return
        }

        coinDialog = QMUIDialog.CustomDialogBuilder(this)
            .setLayout(R.layout.dialog_shop_pwd)
            .create()

        time = TimerCount(coinDialog!!.findViewById<TextView>(R.id.tv_getCode_pwdDialog))
        coinDialog!!.findViewById<TextView>(R.id.tv_name_pwdDialog).text = orderData!!.goodsName
        if (!TextUtils.isEmpty(orderData!!.goodsFormatName)){
            coinDialog!!.findViewById<TextView>(R.id.tv_info_pwdDialog).text = "型号："+orderData!!.goodsFormatName
        }
        coinDialog!!.findViewById<TextView>(R.id.tv_count_pwdDialog).text = "数量："+orderData!!.count
        coinDialog!!.findViewById<TextView>(R.id.tv_price_shopPwd).text = orderData!!.order_price
        //获取验证码
        coinDialog!!.findViewById<TextView>(R.id.tv_getCode_pwdDialog).setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View) {
                var map = HashMap<String, String>()
                map["msgtype"] = "1"
                map["type"] = "101"
                orderPre!!.sendValidateCode_noPhone(map)
            }
        })

        // Not cancelable, so only the close icon or a valid commit dismisses it.
        coinDialog!!.setCancelable(false)
        //关闭窗口
        coinDialog!!.findViewById<ImageView>(R.id.iv_close_pwdDialog).setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View) {
                //关闭窗口
                coinDialog?.dismiss()
            }
        })
        coinDialog!!.findViewById<TextView>(R.id.tv_commit_pwdDialog).setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View) {

                // The code is checked before the password, so with both fields empty the user is
                // asked for the code first.
                val pwd = coinDialog!!.findViewById<EditText>(R.id.et_pwd_pwdDialog).text.toString()
                val code = coinDialog!!.findViewById<EditText>(R.id.et_code_pwdDialog).text.toString()
                if (code.isEmpty()){
                    Toast("请输入验证码")
                    return
                }
                if (pwd.isEmpty()){
                    Toast("请输入支付密码")
                    return
                }
                 // The dialog closes before the request is sent. After a failed payment the user
                 // reopens it with the pay button.
                 coinDialog!!.dismiss()

                if (!TextUtils.isEmpty(orderNumber)){

                    val map = HashMap<String, String>()
                    map["orderNumber"] = orderNumber
                    map["validateCode"] = code
                    // The request carries the digest from MD5Util in place of the typed password.
                    val md5Pwd = MD5Util.stringToMD5(pwd)
                    map["payWord"] = md5Pwd
                    orderPre!!.shopping(map)
                }
            }
        })

    }

    override fun initData() {
        loadOrderDetail()
    }

    /**
     * Does nothing when orderNumber is empty. The reply arrives in orderDetailSuc.
     */
    private fun loadOrderDetail() {
        if (!TextUtils.isEmpty(orderNumber)){
            val map = HashMap<String, String>()
            map["orderNumber"] = orderNumber
            orderPre!!.orderDetail(map)

        }
    }
    /**
     * Shows name and phone, then builds the region text by scanning the bundled city.json table
     * three times: province, then city, then district. The fullNames are joined in that order and
     * the street is appended. For example, matches "A", "B" and "C" with street "D" give "ABCD".
     * If no id matches, the address line is left unchanged. The file is read and parsed again on
     * every call.
     */
    private fun setAddressData(addBean: AddressBean?) {
        if (addBean == null){
            return
        }
            findViewById<TextView>(R.id.tv_contract_orderDetail).text = addBean.name
            findViewById<TextView>(R.id.tv_phone_orderDetail).text = addBean.mobile

            currentAddressId = addBean.id.toString()
            val cityJson = LocaJsonUtils.getJson(this, "city.json")
            // Throws if the JSON lacks data or result, because both are unwrapped with !!.
            val cityTestData = Gson().fromJson<CityTestData>(cityJson,object :TypeToken<CityTestData>(){}.type).data!!
             val resultBean = cityTestData.result!!
            var  address:String  = ""
            // If an id appears more than once, the last province match wins, while every city or
            // district match is appended.
            for (result in resultBean){
                if (addBean.provinceId == result.id.toString()){
                    address = result.fullName
                }
            }
            for (result in resultBean){
                if (addBean.cityId == result.id.toString()){
                    address = address + result.fullName
                }
            }
            for (result in resultBean){
                if (addBean.districtId == result.id.toString()){
                    address = address + result.fullName
                }
            }

            if (!TextUtils.isEmpty(address)){
                findViewById<TextView>(R.id.tv_address_orderDetail).text = address+addBean.address
            }

    }

    /**
     * Type 1 means confirm receipt and type 2 means cancel, and the type picks the message. On
     * confirm, the request uses the orderNumber field. Both actions dismiss the dialog.
     */
    private fun confirmWindow(orderNo:String, type: Int){
        //确认收货：1
         val msg =  if (type == 2)
            "是否取消订单？" else "是否确认收货？"

        val mCurrentDialogStyle = com.qmuiteam.qmui.R.style.QMUI_Dialog
        QMUIDialog.MessageDialogBuilder(activity)
            .setTitle("")
            .setMessage(msg)
            .setCancelable(false)
            .addAction("取消"
            ) { dialog, index ->  dialog.dismiss() }
            .addAction("确定"
            ) { dialog, index ->

                if (type == 1){
                    //确认收货
                    val map = HashMap<String, String>()
                    map["orderNumber"] = orderNumber
                    orderPre!!.sureReceiveOrder(map)
                }else if (type == 2){
                    //取消订单
                    val map = HashMap<String, String>()
                    map["orderNumber"] = orderNumber
                    orderPre!!.cancelScOrder(map)
                }
                dialog.dismiss() }
            .create(mCurrentDialogStyle).show()
    }


    /**
     * Sends every address field as a string together with the order number. updateOrderAddress
     * then reloads the detail.
     */
    private fun changeOrderAddress(addBean: AddressBean?){

        if (addBean == null){
            return
        }
        val map = HashMap<String, String>()
        map["orderNumber"] = orderNumber
        map["name"] = addBean.name.toString()
        map["mobile"] = addBean.mobile.toString()
        map["provinceId"] = addBean.provinceId.toString()
        map["cityId"] = addBean.cityId.toString()
        map["districtId"] = addBean.districtId.toString()
        map["address"] = addBean.address.toString()
        orderPre?.updateOrderAddress(map)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, such as a chooser closed without picking, are ignored.
        if (resultCode == RESULT_OK){
            when(requestCode){
                626->{
                    // The new address is shown at once, without waiting for the server. The reload
                    // after updateOrderAddress then replaces it with the stored value.
                    val addBean = data!!.getSerializableExtra("address") as AddressBean
                    changeOrderAddress(addBean)
                    setAddressData(addBean)
                }
            }
        }
    }

}

/*
 * Drives a withdrawal screen for a chosen coin: coin info is fetched through CoinPre, shown by
 * setData, and cached in string fields that later checks and fee previews read. The user fills an
 * address (typed, scanned from a QR code, or picked from a saved-address screen) and an amount,
 * and the amount is checked against the cached minimum and maximum before a confirmation dialog
 * opens. That dialog asks for a phone verification code and a trade password, then sends the
 * withdrawal through getUserSettingPre. Results from child screens return through
 * onActivityResult, and network results arrive through the presenter View callbacks. initView must
 * run before initData and onClick, because it creates the presenters and the dialog that those
 * methods dereference with !!.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.CoinCos
import com.valsaza.moudlemy.activity.net.cos.WithrawMoneyAddressCos
import com.valsaza.moudlemy.activity.net.cos.getUserSettingCos
import com.valsaza.moudlemy.activity.net.pre.CoinPre
import com.valsaza.moudlemy.activity.net.pre.WithrawMoneyAddressPre
import com.valsaza.moudlemy.activity.net.pre.getUserSettingPre
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserSettingBean
import com.gardatra.core.utils.MD5Util
import com.gardatra.core.utils.PermissionHelper
import com.gardatra.core.utils.TimerCount
import com.xuexiang.xqrcode.ui.CaptureActivity
import com.zhouyou.http.model.ApiResult

import java.math.BigDecimal

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

@Route(path = "/MyCenter/Coin")
class CoinActivity : BaseActivity(), CoinCos.View, getUserSettingCos.View, WithrawMoneyAddressCos.View {


    /**
     * Set to false when the aicc_omni option is picked and true when aicc_erc is picked; nothing
     * in this class reads it back.
     */
    var  aiccBoolean :Boolean ?=false

    override fun setContentViewId(): Int {
        return R.layout.activity_coin
    }

    var pre: CoinPre? = null
    var Userpre: getUserSettingPre? = null
    var preAddress: WithrawMoneyAddressPre? = null
    /**
     * Id of the coin currently shown, sent as "coinId" or "coinid" in every request; setData
     * overwrites it with the id the server returns.
     */
    var coinid: String? = null
    /**
     * Suffix of the current coin as shown after amounts; it is stripped from text before parsing
     * numbers, and setData sets it to "USDT" in place of "USDT_erc20" when withdrawMin is present.
     */
    var names = ""
    /**
     * These stay empty strings until setData fills them from the coin info; an empty min or max
     * fails toBigDecimalOrNull and so skips that bound check.
     */
    var withdrawTimes: String = ""
    var withdrawMax: String = ""
    var withdrawMin: String = ""
    var withdrawFee: String = ""
    var name: String? = null
    var mShortname: String? = null
    val REQUEST_CODE = 5 //二维码扫描requestCode
    /**
     * Separate from REQUEST_CODE so onActivityResult can tell a saved-address pick from a QR scan.
     */
    val DZ_REQUEST_CODE = 6
    var itemData: CoinBean.ResultBean? = null
    /**
     * Created in initcoinDialog on the dialog's code button and started only after a code is sent
     * successfully.
     */
    var time: TimerCount? = null  // 秒数计数器
    var coinDialog: QMUIDialog? = null

    /**
     * Builds the presenters and the withdrawal dialog, and wires the amount field so the arrival
     * preview updates as the user types.
     */
    override fun initView() {
        preAddress = WithrawMoneyAddressPre(this, this)

        findViewById<TextView>(R.id.tv_title_common).text = "提币"
        findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener {
            finishs()
        }
        findViewById<ImageView>(R.id.iv_right_common).setImageResource(R.mipmap.icon_history)
        findViewById<ImageView>(R.id.iv_right_common).setOnClickListener { startActivity<HistoryActivity>("coinID" to coinid) }
        pre = CoinPre(this, this)
        Userpre = getUserSettingPre(this, this)
        initcoinDialog()
        findViewById<EditText>(R.id.et_min_nunm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // An empty field leaves the previous preview in place rather than clearing it.
                if (s!!.isEmpty()) {
                    return;
                } else {
                    // Removes the coin suffix so text like "10 USDT" still parses; non-numeric
                    // text ends the update without changing the preview.
                    var sValue: String = s.toString().replace(names, "")
                    sValue = sValue.trim()
                    if (withdrawFee != null && !TextUtils.isEmpty(withdrawFee)) {

                        // Preview is amount minus fee, e.g. amount "10" with withdrawFee "0.5"
                        // shows "9.5 USDT"; no preview appears until setData has filled
                        // withdrawFee.
                        var S_nums = sValue.toBigDecimalOrNull() ?: return
                        var u_nums = BigDecimal(withdrawFee)
                        var s_nums = S_nums.subtract(u_nums).toPlainString()
                        var BL = BigDecimal(s_nums)
                        findViewById<TextView>(R.id.tv_daozhang).text = BL.toString() + " " + names
                    } else {
                        return;
                    }
                }

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Registers this activity as click listener and requests the coin info; the aicc toggles are
     * registered later, in setData.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_tbdz).setOnClickListener(this);
        findViewById<Button>(R.id.btn_sumbits).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coinname_all).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_sys).setOnClickListener(this)
        findViewById<ImageView>(R.id.address).setOnClickListener(this)
        coinid = intent.getStringExtra("id")
        name = intent.getStringExtra("name")
        var map = HashMap<String, String>()
        // With no "id" extra the coin id falls back to "9"; a "name" extra containing "USDT" then
        // replaces whatever id was chosen with "53".
        if (null == coinid) {
            coinid = "9"
        }
        coinid?.let { map["coinId"] = it }
        name?.let {
            if (it.contains("USDT")) {
                coinid = "53"
                map["coinId"] = coinid.toString()
            }
        }


        // pre is created in initView, so this depends on initView having run first.
        pre!!.getTakeoutCoinInfo(map)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_tbdz -> {
                //选择币种
                startActivityForResult<CurrencyActivity>(1)
            }
            // Checks run in order (address present, amount present, amount numeric, amount within
            // min and max) and the first failure shows a toast and stops. Example: withdrawMin
            // "10" and amount "5" compares as -1, so "提现最小数量为:10" is shown and the dialog stays
            // closed.
            R.id.btn_sumbits -> {
                //提交申请
                var address = findViewById<EditText>(R.id.et_address).text.toString();
                if (address.isEmpty()) {
                    Toast("请输入提币地址")
                    return
                }
                var Nums = findViewById<EditText>(R.id.et_min_nunm).text.toString();
                if (Nums.isEmpty()) {
                    Toast("请输入提币数量")
                    return
                }
                var STr = findViewById<EditText>(R.id.et_min_nunm).text.toString();
                var S_nums = STr.toBigDecimalOrNull()
                if (S_nums == null) {
                    Toast("请输入提币数量")
                    return
                }
                var D_nums = withdrawMin.toBigDecimalOrNull()
                var D2_nums = withdrawMax.toBigDecimalOrNull()
                if (D_nums != null && S_nums.compareTo(D_nums) == -1) {
                    Toast("提现最小数量为:" + withdrawMin)
                    return
                } else if (D2_nums != null && S_nums.compareTo(D2_nums) == 1) {
                    Toast("提现最大数量为:" + withdrawMax)
                    return
                }
                coinDialog!!.show()
            }
            //全部提取
            R.id.tv_coinname_all -> {
                // Takes the balance text built by setData, e.g. "可用12.5USDT", strips the "可用"
                // prefix and the coin suffix, and leaves "12.5" in the amount field.
                var names = findViewById<TextView>(R.id.tv_keyong).text.toString().replace("可用", "")
                names = names.replace(this@CoinActivity.names, "")
                names = names.trim()
                findViewById<EditText>(R.id.et_min_nunm).setText(names)
            }
            R.id.iv_sys -> {
                // On grant the QR scanner opens with REQUEST_CODE. On permanent denial the user
                // sees a toast; a plain denial only runs the rationale logger.
                PermissionUtils.permission("android.permission-group.STORAGE")
                    .rationale { _, shouldRequest -> Logger.i("权限拒绝") }
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String>) {
                            PermissionHelper.granted = true
                            val intent = Intent(this@CoinActivity, CaptureActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE)
                        }

                        override fun onDenied(
                            permissionsDeniedForever: List<String>,
                            permissionsDenied: List<String>
                        ) {
                            if (permissionsDeniedForever.isNotEmpty()) {
                                Logger.i("权限失败")
                                PermissionHelper.granted = false
                                Toast.makeText(
                                    activity,
                                    "拒绝可能导致功能无法正常使用",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
                    .theme { activity ->
                        ScreenUtils.setFullScreen(
                            activity
                        )
                    }
                    .request()

            }
            // Asks the server for this coin's saved addresses; getVWAddressResult decides whether
            // a picker opens.
            R.id.address -> {
                var map = HashMap<String, String>()
                map["coinId"] = coinid!!
                preAddress!!.getVWAddressQuest(map)
            }

            // Switches the highlighted option and reloads coin info for id "29"; setData then
            // refreshes limits, fee and labels.
            R.id.aicc_omni  -> {//选中的是Omni
                aiccBoolean =false
                findViewById<TextView>(R.id.aicc_omni).setBackgroundResource(R.drawable.aicc_xz)
                findViewById<TextView>(R.id.aicc_omni).setTextColor(getColor(R.color.aiccxz))
                findViewById<TextView>(R.id.aicc_erc).setTextColor(getColor(R.color.aiccwxz))
                findViewById<TextView>(R.id.aicc_erc).setBackgroundResource(R.drawable.aicc_wxz)

                var map = HashMap<String, String>()
                coinid = "29"
                map["coinId"] = coinid!!
                pre!!.getTakeoutCoinInfo(map)
            }

            // Same as the Omni branch, but marks the Erc option and reloads with id "53".
            R.id.aicc_erc -> { //选中的是Erc
                aiccBoolean =true
                findViewById<TextView>(R.id.aicc_erc).setTextColor(getColor(R.color.aiccxz))
                findViewById<TextView>(R.id.aicc_omni).setTextColor(getColor(R.color.aiccwxz))
                findViewById<TextView>(R.id.aicc_omni).setBackgroundResource(R.drawable.aicc_wxz)
                findViewById<TextView>(R.id.aicc_erc).setBackgroundResource(R.drawable.aicc_xz)
                var map = HashMap<String, String>()
                coinid = "53"
                map["coinId"] = coinid!!
                pre!!.getTakeoutCoinInfo(map)

            }

        }
    }


    /**
     * Only RESULT_OK results are handled. Request 1 (coin picker) goes through both the USDT check
     * and the final else branch, because 1 matches neither REQUEST_CODE nor DZ_REQUEST_CODE.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // A picked name containing "USDT" triggers a fresh fetch with id "53" in addition to
            // the data handled below.
            if (requestCode == 1) {
                var name = data?.getStringExtra("name")
                if (name!!.contains("USDT")) {
                    coinid = "53";
                    var map = HashMap<String, String>()
                    map["coinId"] = coinid!!
                    pre!!.getTakeoutCoinInfo(map)
                }
            }
            if (requestCode == REQUEST_CODE) {
                //处理扫描结果（在界面上显示）
                handleScanResult(data)
            } else if (requestCode == DZ_REQUEST_CODE) {
                // Reads the "adderess" extra returned by the saved-address screen into the address
                // field.
                findViewById<EditText>(R.id.et_address).setText(data!!.getStringExtra("adderess"))
            } else {
                // 币种刷新
                findViewById<EditText>(R.id.et_min_nunm).setText(null)
                // The amount field is cleared first, so setData shows the "0.00000" preview rather
                // than a computed one.
                itemData = data!!.getSerializableExtra("data") as CoinBean.ResultBean
                if (itemData != null) {
                    setData(itemData!!)
                }
            }
        }
    }

    /**
     * Fills the address field from the scanner's bundle: result_type 1 gives the text in
     * "result_data" and 2 shows a failure toast. Any other value, a null intent or a missing
     * bundle changes nothing.
     */
    private fun handleScanResult(data: Intent?) {
        if (null != data) {
            val bundle = data.extras
            if (null == bundle) {
                return
            }
            // 1: 解析成功, 2: 解析失败
            val result_type = bundle.getInt("result_type")
            if (result_type == 1) {
                val result = bundle.getString("result_data")
                findViewById<EditText>(R.id.et_address).setText(result)
            } else if (result_type == 2) {
                Toast("解析二维码失败")
            }
        }
    }

    //提币成功回调
    override fun withdrawUserVirtualWalletSuc(objects: ApiResult<String>) {
        // The screen closes only when the server returned a message; a null msg leaves it open
        // with no feedback.
        val msg: String? = objects.msg
        if (null != msg) {
            Toast(msg)
            finishs()
        }
    }

    //提币弹出框
    fun initcoinDialog() {
        coinDialog = QMUIDialog.CustomDialogBuilder(this@CoinActivity).setLayout(R.layout.dialog_coin).create()
        time = TimerCount(coinDialog!!.findViewById<TextView>(R.id.tv_mobile_code))
        //获取手机验证码
        coinDialog!!.findViewById<TextView>(R.id.tv_mobile_code).setOnClickListener {
            //验证码type是 105

            var map = HashMap<String, String>()
            // Request for a code sent to the account's own phone; success arrives in
            // sendValidateCode_noPhoneSuc.
            map["msgtype"] = "1"
            map["type"] = "105"
            Userpre!!.sendValidateCode_noPhone(map)

        }
        //提交申请
        coinDialog!!.findViewById<Button>(R.id.btn).setOnClickListener {
            // edit_code holds the SMS code and edit_pwd the trade password, which is sent only as
            // its MD5 hash, never as plain text.
            var code = coinDialog!!.findViewById<EditText>(R.id.edit_code).text.toString()
            if (code.isEmpty()) {
                Toast("请输入验证码")
                return@setOnClickListener
            }
            var phoneCode = coinDialog!!.findViewById<EditText>(R.id.edit_pwd).text.toString()
            if (phoneCode.isEmpty()) {
                Toast("请输入支付密码")
                return@setOnClickListener
            }

            var map = HashMap<String, String>()
            withdrawFee?.let {
                map["address"] = findViewById<EditText>(R.id.et_address).text.toString()
            }

            map["coinid"] = coinid!!
            map["phoneCode"] = coinDialog!!.findViewById<EditText>(R.id.edit_code).text.toString()
            var phonecode = coinDialog!!.findViewById<EditText>(R.id.edit_pwd).text.toString()
            var edit_pwds = MD5Util.stringToMD5(phonecode)

            map["tradePwd"] = edit_pwds
            // memo is added only when the tag field has text, which matters for coins where
            // setData shows the tag section.
            if (ObjectUtils.isNotEmpty(findViewById<EditText>(R.id.et_tag).text.toString())) {
                map["memo"] = findViewById<EditText>(R.id.et_tag).text.toString()
            }
            // The raw field text is sent as the amount, with no suffix stripping.
            map["withdrawAmount"] = findViewById<EditText>(R.id.et_min_nunm).text.toString()

            Userpre!!.withdrawUserVirtualWallet(map)
        }
        //手动取消申请
        coinDialog!!.findViewById<ImageButton>(R.id.iv_delete).setOnClickListener {
            coinDialog?.dismiss()
        }
    }

    //获取验证码成功回调
    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
        val msg: String? = objects.msg
        msg?.let { Toast(msg) }
        // Starts the countdown on the code button only after the server reports success, so a
        // failed send leaves it clickable.
        time!!.start()
    }

    //返回 地址
    override fun getVWAddressResult(objects: ApiResult<MutableList<MoneyAddressBean>>) {
        //有地址时跳转地址管理选择地址
        if (ObjectUtils.isNotEmpty(objects.data) && ObjectUtils.isNotEmpty(objects.data.get(0).address)) {

            // Only the first saved address is passed, at position 0; isResult 1 is passed with it,
            // and the chosen address comes back under DZ_REQUEST_CODE.
            val intent = Intent(this, AAcActivity::class.java)
            intent.putExtra("addres", objects.data.get(0))
            intent.putExtra("position", 0)
            intent.putExtra("isResult", 1)
            startActivityForResult(intent, DZ_REQUEST_CODE)
        } else {
            Toast("你还没有添加此币种提币地址,请选择其他方式输入")
        }
    }

    //获取币种成功回调
    override fun getTakeoutCoinInfo(objects: ApiResult<CoinBean.ResultBean>) {
        // Every coin fetch (initial, network toggle, coin picker) ends here, so setData is the
        // single point that updates cached limits.
        var data = objects.data
        setData(data)
    }

    //        币种数据重新赋值
    fun setData(item: CoinBean.ResultBean) {

        // 显示Tag信息
        if (item.tag != "0") {
            findViewById<LinearLayout>(R.id.tag_title).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.tag_rl).visibility = View.VISIBLE
            findViewById<View>(R.id.tag_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.tag_title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.tag_rl).visibility = View.GONE
            findViewById<View>(R.id.tag_view).visibility = View.GONE
        }

        if ("USDT" == item.shortname || "USDT_erc20" == item.shortname) {
            findViewById<LinearLayout>(R.id.ll_lian).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lian_text).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_lian).visibility = View.GONE
            findViewById<TextView>(R.id.lian_text).visibility = View.GONE
        }
        // Keeps coinid in sync with the server's record, so later requests use the id actually
        // shown.
        coinid = item.id.toString()
        var Newshortname = item.shortname
        if (null != Newshortname) {
            names = Newshortname
        }
        // "USDT_erc20" is displayed as plain "USDT" in every label.
        if (item.shortname == "USDT_erc20") {
            findViewById<TextView>(R.id.tv_name).text = "USDT"
            findViewById<TextView>(R.id.tv_coinnames).text = "USDT"
            findViewById<TextView>(R.id.tv_keyong).text = "可用" + item.walletTotal + "USDT"
        } else {
            findViewById<TextView>(R.id.tv_name).text = item.shortname
            mShortname = item.shortname.toString()
            findViewById<TextView>(R.id.tv_coinnames).text = item.shortname
            findViewById<TextView>(R.id.tv_keyong).text = "可用" + item.walletTotal + item.shortname
        }
        if (names == "USDT_erc20") {
            findViewById<TextView>(R.id.tv_coinname).text = "USDT"
        } else {
            findViewById<TextView>(R.id.tv_coinname).text = item.shortname.toString()
        }
        // Missing withdrawMin leaves the old hint and cached minimum in place, so a switch of coin
        // can keep the previous coin's minimum.
        item.withdrawMin?.let {
            findViewById<EditText>(R.id.et_min_nunm).hint = "最少数量" + item.withdrawMin.toString()
            if (names == "USDT_erc20") {
                names = "USDT"
            }
            findViewById<TextView>(R.id.tv_et_min_nunm).text =
                "最少提币数量:" + item.withdrawMin.toString() + names
            withdrawMin = item.withdrawMin.toString()
        }

        // Registered here rather than in initData, so the network toggles do nothing until coin
        // data has loaded once.
        findViewById<TextView>(R.id.aicc_omni).setOnClickListener(this)
        findViewById<TextView>(R.id.aicc_erc).setOnClickListener(this)


        // With amount text present, the preview ends as withdrawMin minus fee, e.g. min "20" and
        // fee "1" show "19 USDT"; with an empty field it shows "0.00000" and the coin suffix.
        item.withdrawFee?.let {
            findViewById<TextView>(R.id.tv_withdrawFee).text = item.withdrawFee.toString()
            withdrawFee = item.withdrawFee.toString()
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_min_nunm).text.toString())) {
                var S_nums = BigDecimal(withdrawMin) // 提币数量
                var U_nums = BigDecimal(1)
                var u_nums = BigDecimal(withdrawFee)
                var s_nums = U_nums.subtract(u_nums).toPlainString()  //账面数据
                var BL = BigDecimal(s_nums)
                if (names == "USDT_erc20") {
                    names = "USDT"
                }
                findViewById<TextView>(R.id.tv_daozhang).text =
                    S_nums.subtract(BL).toPlainString() + " " + names
                //手续费
                findViewById<TextView>(R.id.tv_daozhang).text =
                    S_nums.subtract(u_nums).toPlainString() + " " + names
            } else {
                findViewById<TextView>(R.id.tv_daozhang).text = "0.00000" + names
            }
        }

        // withdrawTimes and withdrawMax keep their earlier values when the new record lacks them,
        // so limits from the previous coin can persist.
        item.withdrawTimes?.let {
            withdrawTimes =
                item.withdrawTimes.toString()
        }
        item.withdrawMax?.let { withdrawMax = item.withdrawMax.toString() }


    }

    /**
     * Required by WithrawMoneyAddressCos.View; this screen does not act on the result.
     */
    override fun addAddresResult(objects: ApiResult<String>) {

    }

    /**
     * Required by CoinCos.View; this screen fetches single coins only and ignores this callback.
     */
    override fun getTakeoutAllCoinInfo(objects: ApiResult<CoinBean>) {

    }

    /**
     * Required by getUserSettingCos.View; left empty because this screen does not use user
     * settings.
     */
    override fun getUserSettingSuc(objects: ApiResult<getUserSettingBean>) {

    }


}

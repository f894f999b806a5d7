/*
 * Moves an amount of one coin between two wallets. The direction is held in types, and a tap flips
 * it while animating the two wallet rows past each other. The screen starts from the coin id in
 * the intent, asks the presenters for that coin's details and balances, and shows the available
 * total of whichever wallet types selects. Picking another coin goes through
 * TransferCurrencyActivity and its result, which relabels the screen and reloads the balance.
 * Submitting stores the amount in the shared map and opens the trade password dialog; onCompleted
 * fills in the rest and sends the transfer, whose success closes the screen.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.CoinCos
import com.valsaza.moudlemy.activity.net.cos.transferbytypeCos
import com.valsaza.moudlemy.activity.net.pre.CoinPre
import com.valsaza.moudlemy.activity.net.pre.transferbytypePre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.gardatra.core.net.rxEasyHttp.bean.getUserTradeCapitalBean
import com.gardatra.core.utils.DialogTools
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 划转
 */
@Route(path = "/MyCenter/tv_Transfer")
class TransfersActivity: BaseActivity(), transferbytypeCos.View, CoinCos.View,
DialogTools.OnSelectAreaCompleteListener{

    override fun setContentViewId(): Int = R.layout.activity_transfers
    var pre: transferbytypePre? = null
    var preCoin: CoinPre? = null
    /**
     * Coin whose balance is loaded and whose transfer is sent; it starts as the intent extra and
     * setData replaces it whenever a coin is loaded or picked.
     */
    var coinid: String? = null
    /**
     * Total of the wallet that types selects, cached by getUserTradeCapitalSuc so the all button
     * can copy it; it stays null until the first balance arrives, and until then that button does
     * nothing.
     */
    var numberALL: String? = null
    var bean: CoinBean.ResultBean? = null
    var types: String = "0"//0:otcWallet 1:coinWallet

    override fun initView() {
        val tv_title_common = findViewById<TextView>(R.id.tv_title_common)
        tv_title_common.text = "划转"
        val rl_back_common = findViewById<RelativeLayout>(R.id.rl_back_common)
        rl_back_common.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@TransfersActivity.finishs()
            }
        })
        coinid = intent.getStringExtra("coinid")
        // Both presenters take this activity as their view, so their results come back through the
        // callbacks further down.
        pre = transferbytypePre(this,this)
        preCoin = CoinPre(this,this)


        val map1: MutableMap<String, String> = HashMap()
        // The key casing differs between requests: coinid for the balance here, coinId for the
        // coin info below and for the transfer.
        map1.put("coinid", coinid!!)
        pre!!.getUserTradeCapital(map1)


        preCoin?.let {
            val map4: MutableMap<String, String> = HashMap()
            map4.put("coinId", coinid!!)
            it.getTakeoutCoinInfo(map4)
        }

        // Registers this activity as the listener for the password dialog opened on submit; the
        // entered password arrives in onCompleted.
        DialogTools.setOnSelectAreaCompleteListener(this)
    }

    override fun initData() {
        findViewById<RelativeLayout>(R.id.rl_hz).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_sumbit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_all).setOnClickListener(this)

    }
    /**
     * translationYBy is relative, so the up view moves down by its own height and the down view
     * moves up by its own height, and a second call with the views swapped undoes it. For example,
     * rows of 120 and 60 px end at +120 and -60, then both return to 0. Each animation starts by
     * itself and runs 700 ms with a bounce.
     */
    fun swapViewUpDown(upViewId: View, downViewId: View) {
        upViewId.animate()
            .translationYBy(upViewId.height.toFloat())
            .setDuration(700)
            .setInterpolator(BounceInterpolator())

        downViewId.animate()
            .translationYBy(-downViewId.height.toFloat())
            .setDuration(700)
            .setInterpolator(BounceInterpolator())
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rl_hz->{
                if(types=="0"){
                    swapViewUpDown(findViewById<RelativeLayout>(R.id.rl_c), findViewById<TextView>(R.id.tv_dao))
                    types = "1"
                }else{
                    swapViewUpDown(findViewById<TextView>(R.id.tv_dao), findViewById<RelativeLayout>(R.id.rl_c))
                    types = "0"
                }
                // The balance is reloaded after every flip because getUserTradeCapitalSuc reads
                // whichever wallet types now names.
                val map1: MutableMap<String, String> = HashMap()
                map1.put("coinid", coinid!!)
                pre!!.getUserTradeCapital(map1)
            }
            R.id.rl_choose->{
                // Request code 1; the chosen coin comes back through onActivityResult.
                AnkoInternals.internalStartActivityForResult(this, TransferCurrencyActivity::class.java, 1, arrayOf())
            }
            R.id.btn_sumbit->{
                val et_num = findViewById<EditText>(R.id.et_num).text.toString()
                if(TextUtils.isEmpty(et_num)){
                    Toast("请输入数量")
                    return
                }
                if (null != activity) {
                    DialogTools.showPsdDialog(activity!!, "输入交易密码", "在此输入您的交易密码", "")
                }
                // The amount goes into the shared map rather than a local, so onCompleted can add
                // the remaining fields and send it; keys from an earlier attempt are overwritten,
                // not cleared.
                map.put("amount",et_num)
            }
            R.id.ll_all->{
                if(null==numberALL)return
                findViewById<EditText>(R.id.et_num).setText(numberALL)
            }
        }
    }

    /**
     * Sets the source label, copies the short name into three coin labels, and makes item's id the
     * current coinid.
     */
    fun setData(item: CoinBean.ResultBean){
        findViewById<TextView>(R.id.tv_cong).text = "OTC账户"
        findViewById<TextView>(R.id.tv_bz).text = item.shortname
        findViewById<TextView>(R.id.tv_kyUnit).text = item.shortname
        findViewById<TextView>(R.id.tv_bizhong).text = item.shortname
        coinid = item.id.toString()
    }

    /**
     * Transfer request body shared by the submit click and onCompleted; it lives as long as the
     * activity.
     */
    var map: HashMap<String,String> = HashMap()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked; the picked coin arrives as the serializable data extra.
        if (resultCode == Activity.RESULT_OK) {
            //获取设置的数据
            val result = data!!.getSerializableExtra(
                "data") as CoinBean.ResultBean

            setData(result)
            val name = result.name
            coinid = result.id.toString()
            val map1: MutableMap<String, String> = HashMap()
            map1.put("coinid", coinid!!)
            pre!!.getUserTradeCapital(map1)
            // When the coin has a full name, it replaces the short name that setData has just
            // written into the same three labels.
            if(name!=null){
                findViewById<TextView>(R.id.tv_bz).text = name
                findViewById<TextView>(R.id.tv_kyUnit).text = name
                findViewById<TextView>(R.id.tv_bizhong).text = name
            }
        }
    }

    override fun transferbytypeSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        finish()
    }

    /**
     * Reads otcWallet when types is "0" and coinWallet otherwise; a missing data or wallet leaves
     * numberALL and the label unchanged.
     */
    override fun getUserTradeCapitalSuc(objects: ApiResult<getUserTradeCapitalBean>) {
        objects.data?.let {
            if(types=="0"){
                it.otcWallet?.let {
                    numberALL = it.total
                    findViewById<TextView>(R.id.tv_ky).text = "可用" + it.total
                }
            }else{
                it.coinWallet?.let {
                    numberALL = it.total
                    findViewById<TextView>(R.id.tv_ky).text = "可用" + it.total
                }
            }

        }

    }

    override fun onCompleted(password: String?, flag: String?) {
        if (password != null) {
            map.put("coinId",coinid!!)
            map.put("type",types)
            // The password is sent hashed by MD5Util.stringToMD5, and a null password from the
            // dialog sends nothing.
            map.put("tradePwd",MD5Util.stringToMD5(password)!!)
            pre!!.transferbytype(map)
        }
    }

    override fun getTakeoutAllCoinInfo(objects: ApiResult<CoinBean>) {
        objects.data?.let {
            it.result?.let {
                // Only the first coin of the result list is used; it is kept in bean and shown
                // through setData.
                var l = it.get(0)
                if(l!=null){
                    bean = l
                    setData(l)
                }

            }
        }
    }

    override fun getTakeoutCoinInfo(objects: ApiResult<CoinBean.ResultBean>) {
        var data = objects.data
        setData(data)
    }


}

/*
 * Shows the current subscription offer and lets the user apply for shares through a dialog.
 * refresh creates a DividendPre and asks it for stock data and the stockSwitch config. The
 * presenter answers through the DividendCos.View callbacks getStockSuc and getConfigSuc, which
 * fill the page and store baens and Value. The apply button opens the dialog only when Value is
 * "1", and the dialog's text watcher uses baens to preview the converted amount. Submitting sends
 * the count and the hashed password through pre.stock, and stockSuc clears and closes the dialog
 * before fetching again.
 */
package com.valsaza.moudlehome.becoindividend

import android.app.AlertDialog
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.net.cos.DividendCos
import com.valsaza.moudlehome.net.pre.DividendPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getMyStockRecordBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockBean
import com.gardatra.core.net.rxEasyHttp.bean.getStockListByTypeBean
import com.gardatra.core.utils.Constans.Constant
import com.gardatra.core.utils.MD5Util
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_aicc_detail.*

import java.math.BigDecimal

/**
 * 签约详情
 */
class AiccDetailsActivity() : BaseActivity(), DividendCos.View{
    /**
     * Recreated on every refresh, so the dialog's pay button needs refresh to have run at least
     * once before it is pressed.
     */
    var pre: DividendPre? = null
    var pageNum: Int =1
    var views: View?=null
    var dialogs: AlertDialog?=null
    /**
     * Latest stock data; while it is null the amount preview is skipped.
     */
    var baens: getStockBean?=null
    /**
     * Switch value from the stockSwitch config; only "1" lets btn_send open the dialog.
     */
    var Value: String?=null
    override fun setContentViewId(): Int = R.layout.activity_aicc_detail
    override fun initView() {
        initRefreshLayout(refreshLayout)
        // Load-more is disabled, so only pull-to-refresh reaches Refreshs and reloads the data.
        refreshLayout.setEnableLoadMore(false)
        refresh()
        initDialog()
    }

    /**
     * 点击申购弹出dialog
     */
    private fun initDialog() {
        views = View.inflate(this, R.layout.dialog_share_red, null)
        dialogs = AlertDialog.Builder(this).setView(views).create()

        views!!.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            views!!.findViewById<EditText>(R.id.et_aicc_num).setText("")
            views!!.findViewById<EditText>(R.id.edit_psd).setText("")
            dialogs!!.dismiss()
        }
        views!!.findViewById<EditText>(R.id.et_aicc_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length: Int = s!!.length
                if (length <=0){
                    views!!.findViewById<TextView>(R.id.tv_bankname).visibility = View.GONE
                    return
                }
                // One or two digits hide the preview; more than six digits only show a toast, and
                // the preview keeps whatever state it had.
                if (length >=3){
                    if (length > 6){
                        Toast("最高申领10W份")
                        return
                    }
                    // Parsed only here, where at most six digits are left, so it fits an Int.
                    val toInt: Int = s.toString().toInt()
                    // For example, 250 leaves a remainder of 50 and only a toast appears; 300
                    // passes, and with a zhbl of 0.5 it shows 150 AICC.
                    if (toInt % 100 != 0){
                        Toast("请输入500的倍数")
                    }else{
                        if (baens==null) return
                        // BigDecimal keeps the product exact, and toPlainString prints it without
                        // exponent notation.
                        val amount : BigDecimal = BigDecimal(baens!!.zhbl).multiply(BigDecimal(s.toString()))
                        val string: String = "折合:  <font color=\"#FFF39927\">" + amount.toPlainString() + "</font>" + "AICC"
                        views!!.findViewById<TextView>(R.id.tv_bankname).visibility = View.VISIBLE
                        views!!.findViewById<TextView>(R.id.tv_bankname).text = Html.fromHtml(string)
                    }
                }else{
                    views!!.findViewById<TextView>(R.id.tv_bankname).visibility = View.GONE
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        views!!.findViewById<Button>(R.id.btn_pay).setOnClickListener {
            val aiccNum: String = views!!.findViewById<EditText>(R.id.et_aicc_num).text.toString()
            val psd: String = views!!.findViewById<EditText>(R.id.edit_psd).text.toString()
            if (aiccNum.isEmpty()){
                Toast("请输入申领份数")
                return@setOnClickListener
            }
            if (psd.isEmpty()){
                Toast("请输入支付密码")
                return@setOnClickListener
            }
                val params: HashMap<String, String> = HashMap()
                params["stockAicc"] = aiccNum
                // payWord carries the result of MD5Util.stringToMD5, not the typed password.
                val md5 = MD5Util.stringToMD5(psd)
                params["payWord"] = md5
                pre!!.stock(params)
        }

    }
    private fun refresh() {
        pre = DividendPre(this, this)
        // The stock and config requests are sent independently, and each answer arrives through
        // its own callback.
        pre!!.getStock(HashMap())
        val params: HashMap<String, String> = HashMap()
        params["key"] = "stockSwitch"
        pre!!.getConfig(params)
    }

    override fun Refreshs() {
        super.Refreshs()
        pageNum = 1
        refresh()
    }

    override fun LoadMores() {
        super.LoadMores()
        pageNum++
        refresh()
    }

    override fun initData() {
        btn_send.setOnClickListener(this)

        // dialogs!! throws unless initDialog has already built the dialog. Because the inputs are
        // cleared on every dismiss, closing the dialog by any route wipes what was typed.
        dialogs!!.setOnDismissListener {
            //关闭时去除editext 数据
            views!!.findViewById<EditText>(R.id.edit_psd).setText("")
            views!!.findViewById<EditText>(R.id.et_aicc_num).setText("")
            it.dismiss()
        }
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id){
            /**
             * 申购
             */
            R.id.btn_send ->{
                // Until getConfigSuc stores a value, the button does nothing; any value other than
                // "1" shows a not-open toast.
                if (Value==null)return
                when(Value){
                    "1"-> {
                        //申购
                        dialogs?.show()
                    }
                    else -> Toast("暂未开启")
                }

            }
        }

    }
    /**
     * 获取签约状态
     */
    override fun getStockSuc(objects: ApiResult<getStockBean>) {
        val stockBean: getStockBean? = objects.data
        if (stockBean != null) {
            baens = stockBean
            /*本期开放份额*/
            val string = "本期开放份额 : <font size='15'><big>" + stockBean.targetAicc + "</big></font> 份"
            tv_targerAicc.text = Html.fromHtml(string)
            /*进度条*/
            wave_progress_bar .setValue(stockBean.surplus .toString().toFloat())
            Constant.PROGRESS_BAR_JINDU = stockBean.surplus .toString().toFloat()
            Constant.PROGRESS_BAR_JINDU_TWO = stockBean.surplus

            /*单次申领*/
            views!!.findViewById<TextView>(R.id.tv_shenling).text = stockBean.singleAicc + "份"
            views!!.findViewById<TextView>(R.id.tv_shengyu).text = stockBean.surplusBuy + "份"
            views!!.findViewById<TextView>(R.id.tv_shengyu_jiangi).text = stockBean.tjjl + "份"
        }

    }
    /**
     * 申购
     */
    override fun stockSuc(objects: ApiResult<String>) {
        //申购成功
        views!!.findViewById<EditText>(R.id.edit_psd).setText("")
        views!!.findViewById<EditText>(R.id.et_aicc_num).setText("")
        dialogs!!.dismiss()
        // Reloading after a successful purchase brings the offer and remaining counts up to date.
        refresh()
    }
    /**
     * Callbacks of DividendCos.View that this screen never requests are left empty.
     */
    override fun reNewSuc(objects: ApiResult<String>) {}
    override fun getMyStockRecordSuc(objects: ApiResults<getMyStockRecordBean>) {}
    override fun redeemSuc(objects: ApiResult<String>) {}
    override fun getStockListByTypeSuc(objects: ApiResults<getStockListByTypeBean>) {}
    /**
     * 签约状态查询
     */
    override fun getConfigSuc(objects: ApiResult<getConfigBena>) {
        val data: getConfigBena? = objects.data
        // Null data leaves the previous Value in place, so the button keeps its last behaviour.
        if (data != null) {
            Value = data.value
        }
    }

}

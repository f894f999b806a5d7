/*
 * Shows a deposit screen for one coin: it reads the coin name, an "id" extra and an optional chain
 * coin (filterErc) from the launching intent, asks a presenter for a deposit address, and shows
 * that address as text and as a QR code with copy and save actions. initView fills in the notice
 * text, the coin label and whether the chain selector row is visible. initData connects the two
 * chain buttons and sends the first address request. onClick sends a new request each time the
 * user switches chain, and GetVCAddress is the presenter callback that draws the result.
 * aiccBoolean records which chain button was clicked last; it is false until aicc_erc is clicked.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.net.cos.RechargeCos
import com.valsaza.moudlemy.activity.net.pre.RechargePre
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.gardatra.core.net.rxEasyHttp.bean.VcAddressBean
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.zhouyou.http.model.ApiResult
import android.graphics.drawable.BitmapDrawable
import kotlinx.android.synthetic.main.activity_recharge.*
import org.jetbrains.anko.textColor

/**
 * Other screens open this activity by this router path. It reads the "name" and "id" string extras
 * and the serializable "filterErc" extra.
 */
@Route(path = "/MyCenter/Recharge")
class RechargeActivity : BaseActivity(), RechargeCos.View {

    /**
     * Alternative chain coin for USDT, or null when the caller passed none. initView, initData and
     * the aicc_erc click use its id and name.
     */
    var filterErc: CoinBean.ResultBean? = null

    /**
     * Created in initData. Until then it is null, so every pre?.GetVCAddress call is skipped.
     */
    var pre: RechargePre? = null

    /**
     * Set true by the aicc_erc click and false by the aicc_omni click. Only initView reads it, for
     * the coin label.
     */
    var aiccBoolean: Boolean? = false

    override fun setContentViewId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView() {
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        filterErc = intent.getSerializableExtra("filterErc") as CoinBean.ResultBean?
        collapsing_topbar_layout.setTitle("充币")
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }
        btn_copy.setOnClickListener {
            tv_address.let { it1 -> Tools.copyText(it1.text.toString()) }
        }
        btn_copy1.setOnClickListener {
            tv_tag.let { it1 -> Tools.copyText(it1.text.toString()) }
        }
        btn_login.setOnClickListener {
            // The safe cast gives null until GetVCAddress has set a QR bitmap. In that case the
            // tap does nothing and shows no toast.
            val bitmap = iv_ma.getDrawable() as? BitmapDrawable
            if (bitmap != null && bitmap.getBitmap() != null) {
                ScreenShotUtils.savePicture2Path(this@RechargeActivity, bitmap.getBitmap())
                Toast("保存成功")
            }
        }
        intent?.let {
            val name = it.getStringExtra("name")
            name?.let {
                var rechargeStr=""
                // This is a substring match, so any name containing "USDT" uses filterErc's name
                // here when present. The label and chain-row checks below need the name to be exactly "USDT".
                if(it.contains("USDT")){
                    rechargeStr="1.请勿向上述地址充值任何非${filterErc?.name ?: name}资产，否则资产将不可找回。\n" +
                            "2.您充值至上述地址后，需要整个网络节点的确认，到账时间可能会有延迟。\n" +
                            "3.您的充值地址不会经常改变，可以重复充值。\n" +
                            "4.请务必确认电脑及浏览器安全，防止信息被篡改或泄露。"
                }else{
                    rechargeStr="1.请勿向上述地址充值任何非${name}资产，否则资产将不可找回。\n" +
                            "2.您充值至上述地址后，需要整个网络节点的确认，到账时间可能会有延迟。\n" +
                            "3.您的充值地址不会经常改变，可以重复充值。\n" +
                            "4.请务必确认电脑及浏览器安全，防止信息被篡改或泄露。"
                }
                tv_recharge.setText(rechargeStr)
                // The label switches to filterErc's name only when name is exactly "USDT" and the
                // aicc_erc button was clicked. On first display aiccBoolean is still false, so
                // name is shown.
                if (name == "USDT" && aiccBoolean == true) {
                    tv_coinname.text = filterErc!!.name
                } else {
                    tv_coinname.text = name
                }
                // Example: name "USDT" with a filterErc shows the chain row. Name "USDT" without
                // one, or "USDT_X" with one, hides the row, so the only request is the one
                // initData sends.
                if (name == "USDT" && ObjectUtils.isNotEmpty(filterErc)) {
                    ll_lian.visibility = View.VISIBLE
                    lian_text.visibility = View.VISIBLE
                } else {
                    ll_lian.visibility = View.GONE
                    lian_text.visibility = View.GONE
                }
                // Opens the currency list with isResult "false" and closes this screen, so picking
                // a coin there starts a new instance of this screen.
                tv_coinname_oc.setOnClickListener {
                    ARouter.getInstance().build("/MyCenter/Currency")
                        .withString("isResult","false")
                        .navigation()
                    finish()
                }
            }
        }
    }


    override fun initData() {
        // Both chain buttons go to onClick below, which this activity overrides from BaseActivity.
        aicc_omni.setOnClickListener(this)
        aicc_erc.setOnClickListener(this)
        pre = activity?.let { RechargePre(it, this) }
        // When "name" is missing or empty, no address is requested and the address, QR and tag
        // views keep their layout contents.
        val name = intent.getStringExtra("name")
        if (!name.isNullOrEmpty()) {
            // USDT with a selected chain coin requests the address by that coin's id
            if (filterErc != null && !filterErc!!.id.toString().isNullOrBlank()) {
                val name = intent.getStringExtra("name")
                // Example: name "USDT" and filterErc.id 5 send coinid "5". The "id" extra is used
                // only when the name lacks "USDT" or filterErc is absent.
                if (name.contains("USDT")) {
                    val maps = HashMap<String, String>()
                    maps["coinid"] = filterErc!!.id.toString()
                    pre?.GetVCAddress(maps)
                } else {
                    intent?.let {
                        val coinid = it.getStringExtra("id")
                        coinid?.let {
                            val maps = HashMap<String, String>()
                            maps["coinid"] = coinid
                            pre?.GetVCAddress(maps)
                        }
                    }
                }
            } else {
                // With no "id" extra, no request is sent and the screen shows no address.
                intent?.let {
                    val coinid = it.getStringExtra("id")
                    coinid?.let {
                        val maps = HashMap<String, String>()
                        maps["coinid"] = coinid
                        pre?.GetVCAddress(maps)
                    }
                }
            }
        }
    }

    /**
     * Each chain button swaps the two buttons' selected background and text colour, requests the
     * address for its coin, and rewrites the notice text.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.aicc_omni -> {
                aiccBoolean = false
                aicc_omni.setBackgroundResource(R.drawable.aicc_xz)
                aicc_erc.setBackgroundResource(R.drawable.aicc_wxz)
                aicc_omni.textColor = getColor(R.color.aiccxz)
                aicc_erc.textColor = getColor(R.color.aiccwxz)
                // The aicc_omni button goes back to the coin given by the launching "id" extra. If
                // that extra is absent, the notice text still changes but the address on screen
                // does not.
                val coinid = intent?.getStringExtra("id")
                coinid?.let {
                    val maps = HashMap<String, String>()
                    maps["coinid"] = coinid
                    pre?.GetVCAddress(maps)
                }
                tv_recharge.setText("1.请勿向上述地址充值任何非USDT_omni资产，否则资产将不可找回。\n" +
                        "2.您充值至上述地址后，需要整个网络节点的确认，到账时间可能会有延迟。\n" +
                        "3.您的充值地址不会经常改变，可以重复充值。\n" +
                        "4.请务必确认电脑及浏览器安全，防止信息被篡改或泄露。")
            }
            R.id.aicc_erc -> {
                aiccBoolean = true
                aicc_omni.setBackgroundResource(R.drawable.aicc_wxz)
                aicc_erc.setBackgroundResource(R.drawable.aicc_xz)
                aicc_erc.textColor = getColor(R.color.aiccxz)
                aicc_omni.textColor = getColor(R.color.aiccwxz)
                // The aicc_erc button requests by filterErc's id. It reads filterErc with !!, so
                // it depends on filterErc having been passed in.
                val maps = HashMap<String, String>()
                maps["coinid"] = filterErc!!.id.toString()
                pre?.GetVCAddress(maps)
                tv_recharge.setText("1.请勿向上述地址充值任何非${filterErc!!.name}资产，否则资产将不可找回。\n" +
                        "2.您充值至上述地址后，需要整个网络节点的确认，到账时间可能会有延迟。\n" +
                        "3.您的充值地址不会经常改变，可以重复充值。\n" +
                        "4.请务必确认电脑及浏览器安全，防止信息被篡改或泄露。")
            }
        }
    }

    /**
     * If the response has null data, the address, QR and tag views are left as they were.
     */
    override fun GetVCAddress(objects: ApiResult<VcAddressBean>) {
        val result = objects.data
        result?.let {
            tv_address.text = it.fadderess

            // The QR code encodes the same address string shown in tv_address, so the image saved
            // by btn_login matches the text the user can copy.
            val bitmap = Tools.createQRCodeBitmap(it.fadderess, 129, 126)
            iv_ma.setImageBitmap(bitmap)

            // A tag of "0" hides the tag row. Any other value shows the row and puts the tag into
            // tv_tag, which btn_copy1 copies.
            if (it.tag.equals("0", false)) {
                btn_login2.visibility = View.GONE
            } else {
                btn_login2.visibility = View.VISIBLE
                tv_tag.text = it.tag.toString()
            }
        }
    }

}

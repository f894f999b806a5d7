/*
 * Runs the assets screen, which has two tabs and a hide/show switch for amounts. initView builds
 * two AeeetsFragment instances with categories 0 and 1, then requests total capital and the saved
 * hidden status. isShow is the shared state. It is set from the server response or flipped by the
 * eye button. Each change goes through changeHiddenState, which swaps the two layouts and posts an
 * AssetsModel on EventBus so the fragments can follow the same setting.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.AeeetsFragment
import com.valsaza.moudlemy.activity.net.cos.AssetsCos
import com.valsaza.moudlemy.activity.net.cos.AssetsHiddenCos
import com.valsaza.moudlemy.activity.net.pre.AssetsHiddenPre
import com.valsaza.moudlemy.activity.net.pre.AssetsPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.AssetsModel
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean
import com.gardatra.core.net.rxEasyHttp.bean.recordBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_assets.*
import org.greenrobot.eventbus.EventBus

/**
 * The ARouter path lets other modules open this screen by route, without a class reference.
 */
@Route(path = "/MyCenter/assets")
class AssetsActivity : BaseActivity(), AssetsCos.View, AssetsHiddenCos.View {


    override fun getAssetHiddenStatusSuc(objects: ApiResult<AssetHiddenStatusBean>) {
        objects.data?.let {
            // "1" shows amounts and "0" hides them. Any other value keeps the current isShow, but
            // the views are still refreshed and the event is still posted.
            if (it.isShow() == "1") {
                isShow = true
            } else if (it.isShow() == "0") {
                isShow = false
            }
            changeHiddenState()
        }
    }

    override fun ZCrecordSuc(objects: ApiResult<recordBean>) {

    }

    override fun updateAssetHiddenStatusSuc(objects: ApiResult<String>) {
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_assets
    }

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener {
            finishs()
        }
        // The loop runs over the indices of a two-element array, so it creates categories 0 and 1
        // in the same order as mTitles.
        var integer = arrayOf(0, 1)
        for (i in integer.indices) {
            var fragment = AeeetsFragment()
            var bundle = Bundle()
            bundle.putInt("category", i)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }
        // The tab titles and the fragments pair up by index: title 0 with category 0, title 1 with
        // category 1.
        tl_8.setViewPager(vp_12, mTitles, this, mFragments)

        pre = AssetsPre(this, this)
        hiddenPre = AssetsHiddenPre(this, this)
        var map = HashMap<String, String>()
        // Type "0" marks the capital query. Type "2" is used for the hidden-status read and write.
        map["type"] = "0"
        pre!!.getUserCapital(map)
        loadHiddenStatus()
    }

    private fun loadHiddenStatus() {
        //获取隐藏显示状态
        var map = HashMap<String, String>()
        map["type"] = "2"
        // Reads with type "2", the same type the toggle writes, so both calls refer to one
        // setting.
        hiddenPre?.getAssetHiddenStatus(map)
    }

    override fun initData() {
        initDialog()
        rl_safe_jy.setOnClickListener(this)
        iv_biyam.setOnClickListener(this)
    }


    /**
     * Each total is set only when it is present. For example, a CNY value of "123.4" is shown as
     * "≈123.4CNY".
     */
    override fun getUserCapitalSuc(objects: ApiResult<getUserCapitalBean>) {
        objects.data?.totalBtcAssets?.let {
            tv_btc.text = it
        }
        objects.data?.totalCnyAssets?.let {
            tv_cny.text = "≈" + it + "CNY"
        }

    }

    var pre: AssetsPre? = null
    var hiddenPre: AssetsHiddenPre? = null

    private val mTitles = arrayOf("币币帐户", "OTC帐户")
    private val mFragments = ArrayList<Fragment>()

    var dialogs: Dialog? = null
    private fun initDialog() {
        // Built in initData. The rl_safe_jy click shows this same instance each time.
        dialogs = Dialog(this)
        dialogs!!.setContentView(R.layout.dialog_assets)
    }

    /**
     * Defaults to true, so amounts are visible until the server status arrives.
     */
    var isShow = true

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_safe_jy -> {
                dialogs!!.show()
            }
            R.id.iv_biyam -> {
                //切换资产显示隐藏

                var map= HashMap<String,String>()
                map.put("type", "2")
                // Sends the opposite of the current state. For example, if isShow is true, the
                // request carries isShow "0" to hide.
                if (isShow){
                    map.put("isShow", "0")
                }else{
                    map.put("isShow", "1")
                }
                hiddenPre?.updateAssetHiddenStatus(map)

                // Flips the local state right away, without waiting for the update callback, so
                // the UI changes at the click.
                isShow = !isShow
                //刷新显示隐藏状态
                changeHiddenState()
            }
        }
    }

    //根据isShow改变显示隐藏状态
    private fun changeHiddenState() {
        if (!isShow) {
            iv_biyam.setBackgroundResource(R.mipmap.icon_hide_zichan)
            ll_zhen.visibility = View.GONE
            ll_jia.visibility = View.VISIBLE
        } else {
            iv_biyam.setBackgroundResource(R.mipmap.icon_show_zichan)
            ll_zhen.visibility = View.VISIBLE
            ll_jia.visibility = View.GONE
        }
        //通知FRAGMENT
        var assetsModel= AssetsModel()
        assetsModel.msg="isShow"
        assetsModel.isshow=isShow
        // Posted on every state change, whether it came from the server or from a click. Fragments
        // must check msg "isShow" to tell this model apart.
        EventBus.getDefault().post(assetsModel)
    }
}

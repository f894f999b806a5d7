/*
 * Shows a plan screen that combines plan figures with a per-user "show amounts" setting kept on
 * the server. Two presenters feed it: `EcocPlanPre` loads the plan (`ddrivePre`) and handles
 * wallet and transfer calls, while `EcocAssetsHiddenPre` reads and writes the hidden status. Both
 * load callbacks end in `setData`, which needs `planBean` and reads the eye icon's selected state.
 * It works whichever response arrives first, because each one re-renders. The pay window collects
 * the amount, password and type, and the transfer result reloads the plan.
 */
package com.valsaza.moudlehome.ecocplan

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudlehome.R
import com.valsaza.moudlehome.net.cos.EcocAssetsHiddenCos
import com.valsaza.moudlehome.net.cos.EcocPlanCos
import com.valsaza.moudlehome.net.pre.EcocAssetsHiddenPre
import com.valsaza.moudlehome.net.pre.EcocPlanPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.AssetHiddenStatusBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocBillBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocPlanBean
import com.gardatra.core.net.rxEasyHttp.bean.EcocWalletBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_ecoc_plan.*

import org.jetbrains.anko.startActivity

/**
 * Reached through ARouter by this path; it implements the view callbacks of both presenters, which
 * `initView` creates.
 */
@Route(path = "/homeCenter/EcocPlan")
class EcocPlanActivity :BaseActivity(), EcocPlanCos.View ,
    EcocAssetsHiddenCos.View {

    /**
     * Stays null until `initView` runs, so every use goes through a safe call.
     */
    var pre : EcocPlanPre ?= null
    var payWindow : EcocPayWindow ?= null
    var levelWindow : EcocLevelWindow ?= null
    private var hiddenPre : EcocAssetsHiddenPre ?= null
    /**
     * Last plan received; `setData` draws nothing until it is set.
     */
    private var planBean : EcocPlanBean ?= null

    /**
     * Starts as an empty string and is overwritten only when the plan carries a non-empty image.
     */
    private var levelImage : String? =""

    /**
     * A value of "1" selects the eye and "0" clears it; any other value leaves the icon as it was
     * before re-rendering.
     */
    override fun getAssetHiddenStatusSuc(objects: ApiResult<AssetHiddenStatusBean>) {
        val data = objects.data
        if (data !=null){
            if (data.isShow().equals("1")){
                iv_eye_ecocPlan?.isSelected =true
            }else if (data.isShow().equals("0")){
                iv_eye_ecocPlan?.isSelected =false
            }

            setData()
        }
    }

    override fun updateAssetHiddenStatusSuc(objects: ApiResult<String>) {
    }

    /**
     * Fills the open pay window with total and frozen balances; this arrives after the window is
     * already showing.
     */
    override fun selectCoinWalletSuc(objects: ApiResult<EcocWalletBean>) {
        val data = objects.data
        if (data !=null){
            payWindow?.setWalletData(data.total.toString(),data.frozen.toString())
        }
    }

    /**
     * Reloads the plan so the figures reflect the transfer, then resets and closes the pay window.
     */
    override fun transferSuc(objects: ApiResult<String>) {
        if (!TextUtils.isEmpty(objects.msg)){
            Toast(objects.msg)
        }
        pre?.ddrivePre(HashMap())
        payWindow?.clearInput()
        payWindow?.dismiss()

    }

    /**
     * Stores the plan before rendering so later eye toggles can redraw from it.
     */
    override fun ddrivePreSuc(objects: ApiResult<EcocPlanBean>) {
        val data = objects.data
        if (data !=null){
            planBean =data
            setData()
        }
    }

    override fun ddriveRecord(objects: ApiResult<EcocBillBean>) {
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_ecoc_plan
    }

    override fun initView() {
        rl_back_common.setOnClickListener (this)
        tv_title_common.text ="ECOC超级节点交易双驱计划"
        tv_title_common.setMaxEms(14)

        // Pull-to-refresh only; the page has a single screen of data, so load-more is turned off.
        initRefreshLayout(srl_ecoc)
        srl_ecoc.setEnableLoadMore(false)

        payWindow = EcocPayWindow(this)
        levelWindow = EcocLevelWindow(this)
        ll_recharge_ecocPlan.setOnClickListener (this)
        ll_bill_ecocPlan.setOnClickListener (this)
        ll_invite_ecocPlan.setOnClickListener (this)
        rl_levelHint_ecocPlan.setOnClickListener (this)
        rl_eye_ecocPlan.setOnClickListener (this)
        tv_commit_ecocPlan.setOnClickListener (this)

        pre =EcocPlanPre(this,this)
        hiddenPre = EcocAssetsHiddenPre(this,this)

        // The listener reads `pre` when it is called, not when it is registered, so it sees the
        // presenter created just above.
        payWindow?.setPayCommitListener(object : EcocPayWindow.OnPayCommitListener{
            override fun onPayCommitListener(num: String ,password :String ,type :String) {
                val params = HashMap<String, String>()
                params["amount"] =num
                params["tradePwd"] =password
                params["type"] =type
                pre?.transfer(params)
            }

        })

    }

    /**
     * The plan and hidden-status requests run independently; either order of arrival renders
     * correctly.
     */
    override fun initData() {
        pre?.ddrivePre(HashMap())
        loadHiddenStatus()
    }

    /**
     * A pull refresh repeats both initial requests.
     */
    override fun Refreshs() {
        super.Refreshs()
        pre?.ddrivePre(HashMap())
        loadHiddenStatus()
    }

    /**
     * Uses the same type "2" as `changeHiddenStatus`, so the read and the write address the same
     * setting.
     */
    private fun loadHiddenStatus(){
        val params = HashMap<String, String>()
        params["type"] ="2"
        hiddenPre?.getAssetHiddenStatus(params)
    }

    /**
     * Maps true to "1" and false to "0", the same values `getAssetHiddenStatusSuc` interprets.
     */
    private fun changeHiddenStatus(show :Boolean){
        val params = HashMap<String, String>()
        params["type"] ="2"
        if (show){
            params["isShow"] ="1"
        }else{
            params["isShow"] ="0"
        }
        hiddenPre?.updateAssetHiddenStatus(params)
    }

    private fun setData(){
        if (planBean ==null){
            return
        }
        //等级icon
        if (!TextUtils.isEmpty(planBean?.ddriveimage)){
            levelImage =planBean?.ddriveimage
        }

        //等级标题
        if (!TextUtils.isEmpty(planBean?.ddriveName)){
            tv_level_ecocPlan.text ="节点等级："+planBean?.ddriveName
        }

        // When selected, real values are shown and any empty field keeps its previous text.
        // Otherwise fixed masks replace every amount, whatever the plan holds.
        if (iv_eye_ecocPlan.isSelected){
            //可用
            if (planBean != null && planBean?.ddriveTotal !=null){
                tv_amount_ecocPlan.text =planBean?.ddriveTotal
            }
            //当日挖矿
            if (!TextUtils.isEmpty(planBean?.totayMine)){
                tv_miningToday_ecocPlan.text ="今日："+planBean?.totayMine+" ECOC"
            }
            //累计挖矿
            if (!TextUtils.isEmpty(planBean?.totalMine)){
                tv_miningAll_ecocPlan.text ="累计："+planBean?.totalMine+" ECOC"
            }
            //当日奖励
            if (!TextUtils.isEmpty(planBean?.totayFee)){
                tv_rewardToday_ecocPlan.text ="今日："+planBean?.totayFee+" ECOC"
            }
            //累计奖励
            if (!TextUtils.isEmpty(planBean?.totalFee)){
                tv_rewardAll_ecocPlan.text ="累计："+planBean?.totalFee+" ECOC"
            }
        }else{
            //可用
            tv_amount_ecocPlan.text ="****"
            //当日挖矿
            tv_miningToday_ecocPlan.text ="今日：**** ECOC"
            //累计挖矿
            tv_miningAll_ecocPlan.text ="累计：**** ECOC"
            //当日奖励
            tv_rewardToday_ecocPlan.text ="今日：**** ECOC"
            //累计奖励
            tv_rewardAll_ecocPlan.text ="累计：**** ECOC"
        }


        // The range text is shown whether or not amounts are masked.
        if (!TextUtils.isEmpty(planBean?.ddriveBili)){
            tv_range_ecocPlan.text =planBean?.ddriveBili
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when(v?.id){
            R.id.rl_back_common ->{
                finishs()
            }
            R.id.ll_recharge_ecocPlan ->{
                //提现
                startActivity<WithdrawActivity>()
            }
            R.id.ll_bill_ecocPlan ->{
                //账单
                startActivity<EcocBillActivity>()
            }
            R.id.ll_invite_ecocPlan ->{
                //邀请记录
                ARouter.getInstance().
                    build("/aiccCenter/InviteList").
                    navigation()

            }
            // The window is shown first and then given the image, so the image is set on a window
            // that is already visible.
            R.id.rl_levelHint_ecocPlan ->{
                //等级规则弹窗

                if (levelImage !=null){
                    levelWindow?.showAtLocation(ll_mainLayout_ecocPlan, 0, 0, 0)
                    levelWindow?.setImageData(levelImage!!)
                }

            }
            R.id.rl_eye_ecocPlan ->{
                // Flips the icon and sends the new state to the server. The screen then redraws at
                // once, without waiting for the update callback, which does nothing.
                iv_eye_ecocPlan?.isSelected =!(iv_eye_ecocPlan?.isSelected!!)

                //修改眼睛状态
                iv_eye_ecocPlan?.let { changeHiddenStatus(it.isSelected) }

                setData()
            }
            // The window opens at once; the balances are filled in later by `selectCoinWalletSuc`.
            R.id.tv_commit_ecocPlan ->{
                pre?.selectCoinWallet(HashMap())

                payWindow?.showAtLocation(ll_mainLayout_ecocPlan, 0, 0, 0)
            }
        }
    }


}

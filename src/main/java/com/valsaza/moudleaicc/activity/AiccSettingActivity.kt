/*
 * Runs the settings screen, which shows and clears the cache size, shows and checks the app
 * version, and logs out. Clearing asks for confirmation through a DialogTools text dialog whose
 * completion arrives in onCompletedText. Update and logout go through AiccSettingPre, which
 * answers in onVersionUpdate and outLoginResult. The presenter is created in initData, so the
 * update and logout buttons depend on that having run.
 */
package com.valsaza.moudleaicc.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View

import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.AiccSettingCos
import com.valsaza.moudleaicc.net.pre.AiccSettingPre
import com.valsaza.moudleaicc.utils.DataCleanManager
import com.valsaza.moudleaicc.utils.UpdataUtil
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.gardatra.core.utils.DialogTools
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.aicc_activity_settings.*

import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/aiccCenter/Setting")
class AiccSettingActivity : BaseActivity(), AiccSettingCos.View,DialogTools.OnTextCompleteListener {


    var pre: AiccSettingPre? = null


    /**
     * Only a compareVersion result of 1 starts the apk download, and any other result shows the
     * already-latest toast; a null body or version does nothing. Inside with, this is the bean, so
     * version and downloadurl come from it and the activity has to be named as
     * this@AiccSettingActivity.
     */
    override fun onVersionUpdate(objects: ApiResult<VersionUpdateBean>) {
        val uEtity = objects?.data
        with(uEtity) {
            if (this != null) {
                version?.let {
                    val updataUtil = UpdataUtil()
                    if (updataUtil.compareVersion(it, activity) == 1) {
                        val downloadManager = DownloadManager.getInstance(this@AiccSettingActivity)
                        val configuration = UpdateConfiguration()
                                .setJumpInstallPage(true)
                        downloadManager.setApkName("aicc.apk")
                                .setApkUrl(downloadurl)
                                .setSmallIcon(R.mipmap.logo)
                                .setConfiguration(configuration)
                                .setAuthorities("com.quarito.app.fileprovider")
                                .download()
                    } else {
                        Toast("已是最新版本")
                    }
                }
            }
        }
    }

    /**
     * Clears the stored token and replaces the user info with an empty LoginBeans before opening
     * LoginActivity, so the next screen starts logged out.
     */
    override fun outLoginResult(objects: ApiResult<String>) {
        UserInfoManger.getInstance().clearToken()
        UserInfoManger.getInstance().userInfo = LoginBeans()
        AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
        finishs()
    }
    override fun setContentViewId(): Int {

        return R.layout.aicc_activity_settings
    }

    override fun initView() {

        collapsing_topbar_layout.setTitle("设置")
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }

        // Computed once here and recomputed after clearing in onCompletedText.
        tv_cache?.text = DataCleanManager.getTotalCacheSize(this)

        tv_edition?.text = getVersionName()
        // Registers this activity to receive the completion of the clean confirmation dialog.
        DialogTools.setTextCompleteListener(this)

    }

    override fun initData() {


        btn_sumbit?.setOnClickListener(this)
        rl_clean?.setOnClickListener(this)
        rv_update?.setOnClickListener(this)
        pre = activity?.let { AiccSettingPre(it, this) }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_sumbit -> {
                // The logout request carries the token; clearing it and leaving the screen happen
                // in outLoginResult.
                var map = HashMap<String, String>()
                pre!!.outLoginQuest(map)
            }
            R.id.rl_clean -> {
                // The "clean" flag is passed along, but onCompletedText does not check it.
                DialogTools.showTextDialog(this,"","是否清除缓存！",false,"clean")

            }
            R.id.rv_update -> {
                // With pre still null, the tap sends no request.
                pre?.getVersionCode(HashMap())
            }

        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getVersionName(): String {
        var packageInfo: PackageInfo? = packageName?.let { packageManager?.getPackageInfo(it, 0) }
        if (packageInfo != null) {
            return packageInfo.versionName
        }
        return ""

    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getVersionCode(): Int {
        val packageInfo: PackageInfo? = packageName?.let { packageManager?.getPackageInfo(it, 0) }
        return packageInfo?.versionCode ?: 1

    }

    /**
     * Ignores password and flag, so any completion routed here clears all caches and recomputes
     * the size label.
     */
    override fun onCompletedText( password: String?,flag:String?) {

        DataCleanManager.clearAllCache(activity)
        tv_cache?.text = DataCleanManager.getTotalCacheSize(activity)
    }


}

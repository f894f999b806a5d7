/*
 * Runs the invite-a-friend screen: it loads invite info and invite-user statistics through a
 * presenter, fills in the invite code and link, and prepares two pop layers, one holding a QR code
 * of the link and one holding a rules image. initView wires the clicks and builds the pop layers,
 * and initData then fires both requests. getInviteInfo stores shareBean, which showPopWindow
 * needs; until that data arrives the share dialog does not open. Share loads the chosen poster
 * background with Glide, saves it to a path and composes it with the on-screen link through
 * DrawLongPictureUtil. It then branches on a flag string to share or save the result.
 */
package com.valsaza.moudlemy.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.activity.ShareEarningActivity
import com.valsaza.moudlemy.activity.activity.ShareListActivity
import com.valsaza.moudlemy.activity.adapter.ShareHbAdapter
import com.valsaza.moudlemy.activity.net.cos.ShareFrCos
import com.valsaza.moudlemy.activity.net.pre.ShareFrPre
import com.valsaza.moudlemy.activity.view.SpaceItem
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.dialog.PopLayerView
import com.gardatra.core.dialog.custom.PopDialog
import com.gardatra.core.net.rxEasyHttp.bean.ShreaImgBean
import com.gardatra.core.net.rxEasyHttp.bean.getInviteUserListBean
import com.gardatra.core.utils.GlideUtils
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.screen.DrawLongPictureUtil
import com.gardatra.core.utils.screen.Info
import com.gardatra.core.utils.screen.ScreenShotUtils
import com.xuexiang.xqrcode.XQRCode
import com.zhouyou.http.model.ApiResult
import com.zhouyou.http.subsciber.IProgressDialog

import java.util.HashMap

import org.jetbrains.anko.startActivity

/**
 * The screen is reached through the ARouter path below, and it receives the presenter callbacks
 * and the share-result callback.
 */
@Route(path = "/MyCenter/sharefriend")
class ShareFrActivity : BaseActivity(), ShareFrCos.View, ShareUtil.Companion.OnShareResultListener {
    /**
     * The presenter is created in initData only when activity is non-null; otherwise no data is
     * requested.
     */
    var pre: ShareFrPre? = null
    /**
     * A new adapter replaces this one each time the share dialog opens, so the selected index
     * lives only as long as one dialog.
     */
    var adapter: ShareHbAdapter? = null
    internal var dialog_jh: Dialog? = null
    /**
     * This pop layer uses common_dialog, and getInviteInfo draws the QR code of the invite link
     * into it.
     */
    var mLayerView: PopLayerView? = null
    /**
     * This pop layer uses dialog_show_wenao, and getInviteInfo loads the rules image into it.
     */
    var mLayerView2: PopLayerView? = null
    var dialog_mdm: Dialog? = null
    var mProgressDialog: IProgressDialog? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_share_fr
    }

    override fun initView() {
        // This must run before any click, because the pp_window and wenhao listeners dereference
        // mLayerView and mLayerView2 with !!.
        initDialog()
        findViewById<Button>(R.id.tv_btn)?.setOnClickListener { showPopWindow() }
        // Copies whatever tv_lj shows at click time, which is the invite URL once getInviteInfo
        // has run.
        findViewById<TextView>(R.id.tv_lj)?.setOnClickListener { Tools.copyText(findViewById<TextView>(R.id.tv_lj).text.toString()) }
        findViewById<TextView>(R.id.tv_code)?.setOnClickListener { Tools.copyText(findViewById<TextView>(R.id.tv_code).text.toString()) }

        findViewById<ImageView>(R.id.iv_balck)?.setOnClickListener { finishs() }


        findViewById<Button>(R.id.pp_window)?.setOnClickListener {
            // The listener on rl_root is set again on every click, so tapping the dialog
            // background closes the QR layer.
            val pop = mLayerView!!.getiPop() as PopDialog
            pop.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener { mLayerView!!.onDismiss() }
            mLayerView!!.onShow()
        }
        findViewById<ImageView>(R.id.wenhao).setOnClickListener {
            val pop = mLayerView2!!.getiPop() as PopDialog
            // Tapping the rules image inside the layer dismisses it.
            val showImage = pop.findViewById<ImageView>(R.id.lv_show)
            showImage.setOnClickListener { pop.dismiss() }
            mLayerView2!!.onShow()
        }

        //收益成果
        findViewById<RelativeLayout>(R.id.rl_shouyi).setOnClickListener {
            startActivity<ShareEarningActivity>()
        }
        //我的团队
        findViewById<RelativeLayout>(R.id.rl_team_shareFr).setOnClickListener {
            startActivity<ShareListActivity>()
        }
    }

    @SuppressLint("InflateParams")
    private fun initDialog() {
        mLayerView = PopLayerView(this, R.layout.common_dialog)
        mLayerView2 = PopLayerView(this, R.layout.dialog_show_wenao)
        dialog_jh = Dialog(this)
        val view = View.inflate(this, R.layout.dialog_show_wenao, null)
        dialog_jh?.setContentView(view)
        val showImage = view.findViewById<ImageView>(R.id.lv_show)
        showImage.setOnClickListener {
            if (dialog_jh != null && dialog_jh?.isShowing == false) {
                dialog_jh?.dismiss()
            }
        }
    }

    override fun initData() {
        // Both requests send an empty map. Their results come back through getInviteInfo and
        // getInviteUserListSuc.
        pre = activity?.let { ShareFrPre(it, this) }
        pre?.getInviteInfo(HashMap())
        pre?.getInviteUserList(HashMap())
    }

    @SuppressLint("CheckResult")
    private fun showPopWindow() {
        // Does nothing while shareBean is null. Inside run, the receiver is the bean, so
        // inviteBgUrl refers to its list of poster backgrounds.
        shareBean?.run {
            val dialog = Dialog(this@ShareFrActivity)
            val view = LayoutInflater.from(this@ShareFrActivity).inflate(R.layout.dialog_share, null)
            dialog.apply {
                setContentView(view)
                // The transparent background, full width and bottom gravity make the dialog sit as
                // a bottom sheet.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//背景透明
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window?.setGravity(Gravity.BOTTOM)
            }


            val manager = LinearLayoutManager(this@ShareFrActivity)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            dialog.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = manager
            dialog.findViewById<RecyclerView>(R.id.rv_list)?.addItemDecoration(SpaceItem(40))
            adapter = ShareHbAdapter(inviteBgUrl)
            dialog.findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
            // Tapping an item shows its bigImage in imageView2 on the main screen and stores the
            // position as selectIndex, which the three share buttons read. A null bigImage leaves
            // the preview unchanged but still moves the selection.
            adapter?.setOnItemChildClickListener { _, _, position ->
                this@ShareFrActivity.adapter?.let { shareAdapter ->
                    shareAdapter.data[position]?.run {
                        bigImage?.run {
                            GlideUtils.setImg(
                                this@ShareFrActivity,
                                this,
                                this@ShareFrActivity.findViewById<ImageView>(R.id.imageView2)
                            )
                        }
                        shareAdapter.selectIndex = position

                    }
                }
            }

            dialog.findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener {
                // The loading indicator shown here is hidden on every outcome inside Share: each
                // onSuccess branch, onFail, the catch block and onLoadFailed.
                Tools.Loading(this@ShareFrActivity)

                adapter?.run {
                    // The flag must be one of the strings matched in onSuccess, or the composed
                    // image is produced with no further action.
                    Share(adapter!!, selectIndex, "WXHY")
                }
            }
            dialog.findViewById<LinearLayout>(R.id.ll_pyq).setOnClickListener {
                Tools.Loading(this@ShareFrActivity)

                adapter?.run {
                    Share(adapter!!, selectIndex, "PYQ")
                }
            }
            // Only iv_back dismisses the share dialog; the share buttons leave it open.
            dialog.findViewById<ImageView>(R.id.iv_back).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<LinearLayout>(R.id.ll_bc).setOnClickListener {
                Tools.Loading(this@ShareFrActivity)

                adapter?.run {
                    Share(adapter!!, selectIndex, "BCBD")
                }
            }
            dialog.show()
        }
    }

    override fun onShareResult() {
        // Called by ShareUtil through the listener passed as the third argument of shareImgToWx
        // and shareImgToWxFavorite.
        Toast("分享成功")
    }

    override fun getInviteInfo(objects: ApiResult<ShreaImgBean>) {
        objects.data?.run {
            // Storing the bean here is what enables showPopWindow.
            shareBean = this
            findViewById<TextView>(R.id.tv_code).text = inviteId.toString()
            findViewById<TextView>(R.id.tv_lj).text = inviteUrl.toString()

            mLayerView?.run {
                val pop = getiPop() as PopDialog
                // The app icon is decoded as the logo placed in the centre of the QR code.
                val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_icon)
                val viewById = pop.findViewById<ImageView>(R.id.asdasdasd)

                // The QR code encodes inviteUrl at 240 by 240 and is set on the image view in the
                // QR pop layer.
                viewById.setImageBitmap(
                    XQRCode.createQRCodeWithLogo(
                        inviteUrl,
                        240,
                        240,
                        logo
                    )
                )
            }

            mLayerView2?.run {
                val pop = getiPop() as PopDialog
                // objects.data is the same bean as the run receiver, so this loads its rulesImgUrl
                // into the rules layer.
                Glide.with(this@ShareFrActivity).load(objects.data.rulesImgUrl).into(pop.findViewById<ImageView>(R.id.lv_show))
            }

        }
    }

    /**
     * This is set only by getInviteInfo, and showPopWindow reads it.
     */
    var shareBean: ShreaImgBean? = null
    var inviteUrls: String? = null
    /**
     * This list is reused across calls and passed as Info.imageList, so it is cleared before each
     * share and holds a single saved image path.
     */
    private val mCurrentSelectedPath = arrayListOf<String>()
    /**
     * Callers ignore the returned target. iv must be a valid index into the adapter data, and that
     * data must hold InviteBgUrlBean items for the cast to succeed.
     */
    private fun Share(it: ShareHbAdapter, iv: Int, flag: String): SimpleTarget<Bitmap> {
        if (mCurrentSelectedPath != null && mCurrentSelectedPath.size != 0) {
            mCurrentSelectedPath.clear()
        }
        // Loads the full-size background of the selected item as a Bitmap. An out-of-range iv
        // throws here, before any loading starts.
        return Glide.with(context).asBitmap().load((it.getData()[iv] as ShreaImgBean.InviteBgUrlBean).bigImage).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    try {
                        // Writes the bitmap to storage and gets its path. A failure here falls
                        // through to the catch block, which hides the loading indicator.
                        val mCurrentSelectedPath1 = ScreenShotUtils.savePicture2Path(context, resource)
                        mCurrentSelectedPath.add(mCurrentSelectedPath1)
                        DrawLongPictureUtil(this@ShareFrActivity).apply {
                            // The listener is attached before startDraw so that the composition
                            // result is delivered.
                            listener = object :DrawLongPictureUtil.Listener{
                                override fun onSuccess(path: String) {
                                    // path is the composed image. The first two flags hand it to
                                    // ShareUtil; for BCBD the composed file itself is the saved
                                    // result, so only a toast is shown.
                                    when (flag) {
                                        "WXHY" -> {
                                            Tools.HideLoading()
                                            ShareUtil.shareImgToWx(
                                                this@ShareFrActivity,
                                                path,
                                                this@ShareFrActivity,
                                                "File"
                                            )
                                        }
                                        "PYQ" -> {
                                            Tools.HideLoading()
                                            ShareUtil.shareImgToWxFavorite(
                                                this@ShareFrActivity,
                                                path,
                                                this@ShareFrActivity,
                                                "File"
                                            )
                                        }
                                        "BCBD" -> {
                                            Tools.HideLoading()
                                            Toast("保存成功")
                                        }
                                    }
                                }

                                // Composition failed: hide the loading indicator and report it.
                                override fun onFail() {
                                    Tools.HideLoading()
                                    Toast("合成失败")
                                }

                            }
                            // The composed picture uses no text content, the single saved
                            // background and the link currently shown in tv_lj.
                            val info = Info()
                            info.content = ""
                            info.imageList = mCurrentSelectedPath
                            info.url = findViewById<TextView>(R.id.tv_lj).text.toString()
                            setData(info)
                            // setData must come before startDraw so the drawer has the image list
                            // and URL.
                            startDraw()
                        }
                    } catch (e: Exception) {
                        // Catches exceptions from saving the image or setting up the drawer, then
                        // hides the loading indicator and shows a long toast.
                        Log.e("123123", e.toString())
                        Tools.HideLoading()
                        Toast.makeText(this@ShareFrActivity.context, "保存失败，请重试", Toast.LENGTH_LONG).show()
                    }
                }

                // Glide could not load the background, so the loading indicator is hidden and the
                // user is told to retry.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Tools.HideLoading()
                    Toast.makeText(this@ShareFrActivity.context, "保存失败，请重试", Toast.LENGTH_LONG).show()
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getInviteUserListSuc(objects: ApiResult<getInviteUserListBean>) {
        // Each count or reward is written only when its field is non-null; a null value keeps the
        // text already shown.
        objects.data.directReward?.run { findViewById<TextView>(R.id.inviteCount).text = this }
        objects.data.teamReward?.run { findViewById<TextView>(R.id.rebateMoney).text = this }
        objects.data.directNumber?.run { findViewById<TextView>(R.id.peopleCount).text = this }
        objects.data.teamNumber?.run { findViewById<TextView>(R.id.teamCount).text = this }
    }

}

/*
 * Drives a home screen: initView wires a pull-to-refresh layout, an image banner, a scrolling text
 * notice banner, a paged horizontal market list and three ranking tabs, then asks the HomePre and
 * SystemMsgPre presenters for data. Results come back through the HomeCos.View and
 * SystemMsgCos.View callbacks, which fill the views and store the lists that later click handlers
 * index into. refresh() runs at start, on pull-to-refresh and on a 5-second timer while the screen
 * is shown. Its first run also checks for an app update, whose dialog then receives the download
 * callbacks and holds back the latest-notice dialog. Visibility changes start and stop the timer
 * and the text-banner animation.
 */
package com.valsaza.moudleaicc.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.android.arouter.launcher.ARouter
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.activity.AiccHdActivity
import com.valsaza.moudleaicc.activity.AiccKLineActivity
import com.valsaza.moudleaicc.activity.AiccMainActiivty
import com.valsaza.moudleaicc.activity.AiccNoticeListActivity
import com.valsaza.moudleaicc.activity.AiccShopActivity
import com.valsaza.moudleaicc.activity.HtmlDataActivity
import com.valsaza.moudleaicc.activity.IndexHelpActivity
import com.valsaza.moudleaicc.activity.aicc.ActivityActivity
import com.valsaza.moudleaicc.activity.vysy.VSYSActivity
import com.valsaza.moudleaicc.adapter.BiggainAdapter
import com.valsaza.moudleaicc.net.cos.HomeCos
import com.valsaza.moudleaicc.net.cos.SystemMsgCos
import com.valsaza.moudleaicc.net.pre.HomePre
import com.valsaza.moudleaicc.net.pre.SystemMsgPre
import com.valsaza.moudleaicc.utils.BannerModel
import com.valsaza.moudleaicc.utils.UpdataUtil
import com.valsaza.moudleaicc.view.HomeImageWindow
import com.valsaza.moudleaicc.view.MyViewPager
import com.valsaza.moudleaicc.view.SignWindow
import com.valsaza.moudleaicc.view.SystemDialog
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.taobao.sophix.SophixManager
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.ApiResults
import com.gardatra.core.net.rxEasyHttp.bean.FileterData
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.LastArticleBean
import com.gardatra.core.net.rxEasyHttp.bean.SignBean
import com.gardatra.core.net.rxEasyHttp.bean.SystemMsgBean
import com.gardatra.core.net.rxEasyHttp.bean.VersionUpdateBean
import com.gardatra.core.net.rxEasyHttp.bean.getCommunityImageBean
import com.gardatra.core.net.rxEasyHttp.bean.getConfigBena
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage
import com.gardatra.core.net.rxEasyHttp.bean.indexmarketFilterBean
import com.gardatra.core.net.rxEasyHttp.bean.noticeListBena
import com.gardatra.core.net.rxEasyHttp.model.AiccHomeModel
import com.gardatra.core.net.rxEasyHttp.model.AiccModel
import com.gardatra.core.utils.MathUtils
import com.gardatra.core.utils.RxjavaTimeUtis
import com.gardatra.core.utils.Tools
import com.gardatra.core.utils.lunbotext.ITextBannerItemClickListener
import com.gardatra.core.utils.lunbotext.TextBannerView
import com.zhouyou.http.model.ApiResult

import java.io.File
import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * A simple [Fragment] subclass.
 */
class AiccHomeFragment : BaseFragment(), BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, HomeCos.View , OnDownloadListener, SystemMsgCos.View {

    /**
     * Update dialog that the download listener callbacks below drive; it is assigned in
     * onDialogClick inside onVersionUpdate and is null until then, so the null-safe calls do
     * nothing before that.
     */
    var mDialog: SystemDialog? = null
    /**
     * Download finished: the confirm button is re-enabled only for an optional update (isUpdate
     * true); for a required one it stays disabled while the configuration jumps to the install
     * page. Each callback posts to the UI thread because it changes views.
     */
    override fun done(apk: File?) {
        activity!!.runOnUiThread {
            if (isUpdate) {
                mDialog?.rightBtn?.isEnabled = true
            }
        }
    }

    /**
     * Download cancelled: closes the dialog, shows and re-enables the confirm button and hides the
     * progress area, undoing what start() changed.
     */
    override fun cancel() {
        activity!!.runOnUiThread {
            mDialog?.dismiss()
            mDialog?.rightBtn?.isEnabled = true
            mDialog?.rightBtn?.visibility = View.VISIBLE
            mDialog?.downLaout?.visibility = View.GONE
        }
    }

    /**
     * Same reset as cancel(), run on a download error; the exception itself is not shown to the
     * user.
     */
    override fun error(e: Exception?) {
        activity!!.runOnUiThread {
            if (mDialog != null) {
                mDialog?.dismiss()
                mDialog?.rightBtn?.isEnabled = true
                mDialog?.rightBtn?.visibility = View.VISIBLE
                mDialog?.downLaout?.visibility = View.GONE
            }
        }
    }

    /**
     * Download started: disables and hides the confirm button and shows the progress area, so a
     * second download can't be started from the same dialog.
     */
    override fun start() {
        activity!!.runOnUiThread {
            if (mDialog != null) {
                mDialog?.rightBtn?.isEnabled = false

                mDialog?.rightBtn?.visibility = View.GONE
                mDialog?.downLaout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Mirrors the counts into the progress bar and writes a whole-number percent label.
     */
    override fun downloading(max: Int, progress: Int) {
        activity!!.runOnUiThread {
            if (mDialog != null) {
                mDialog?.downProgress?.max = max
                mDialog?.downProgress?.progress = progress
                // Ratio at two decimals times 100; e.g. progress 50 of max 200 gives 0.25, then
                // 25.0, and splitting at the dot on the next line leaves "25".
                val p = MathUtils.div(BigDecimal(progress), BigDecimal(max), 2).toFloat() * 100
                mDialog?.textProgress?.text = "正在下载   " + p.toString().split(".")[0] + "%"
            }
        }
    }

    /**
     * True when the server marks the update optional (isupdate == 0); passed to setCancel and read
     * by done().
     */
    var isUpdate = true

    /**
     * A null body or null version returns at once; the update dialog appears only when
     * UpdataUtil.compareVersion returns 1 for the server version against the running activity.
     */
    override fun onVersionUpdate(objects: ApiResult<VersionUpdateBean>) {
        val bean = objects.data
        val version = bean?.version ?: return
        val util = UpdataUtil()
        activity?.let {
            val compareVersion = util.compareVersion(version, it)
            if (compareVersion == 1) {
                try {
                    // Releases any earlier DownloadManager instance before taking one for this
                    // context; a failure here is only printed.
                    DownloadManager.getInstance().release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val manager = DownloadManager.getInstance(context)
                isUpdate = bean.isupdate == 0
                // The dialog can be dismissed only for an optional update; the title carries the
                // new version and the body the server's remark text.
                SystemDialog(this@AiccHomeFragment.activity!!)
                        .setCancel(isUpdate)
                        .setTitle(bean.version + "版本全新上线")
                        .setContent(bean.remark.toString())
                        .setCloseDialogListener(object : SystemDialog.OnCloseDialogListener {
                            // Keeps the dialog so the listener callbacks can drive its progress
                            // views, then starts the APK download with this fragment as the
                            // download listener.
                            override fun onDialogClick(dialog: SystemDialog, confirmed: Boolean) {
                                mDialog = dialog
                                val configuration: UpdateConfiguration = UpdateConfiguration()
                                        //下载完成自动跳动安装页面
                                        .setJumpInstallPage(true)
                                        //设置下载过程的监听
                                        .setOnDownloadListener(this@AiccHomeFragment)

                                // APK name, file-provider authority and small icon are fixed; only
                                // the download URL comes from the response.
                                manager
                                        .setApkName("quarito.apk")
                                        .setApkUrl(bean.downloadurl)
                                        .setSmallIcon(R.mipmap.ic_icon)
                                        .setConfiguration(configuration)
                                        .setAuthorities("com.quarito.app.fileprovider")
                                        .download()
                            }
                        })
                        .show()
                // Marks that an update dialog was shown, so getLastArticleSuc will skip the
                // notice, and closes a notice dialog already on screen.
                hasShowUpdate = true
                noticeDialog?.dismiss()
            }
        }

    }

    override fun setView(): Int {
        return R.layout.fragament_home
    }

    /**
     * Request code matched in onActivityResult to route a scan result to handleScanResult.
     */
    val REQUEST_CODE = 0X05
    /**
     * Filled by IndexHelpSuc with the first help entry's URL.
     */
    var mHelpUrl = ""

    /**
     * Sends clicks of the icons and rows to onClick with this fragment as listener; text-banner
     * items open the matching notice from noticeListBenas.
     */
    override fun addAction() {
        val onCLickListener = this
        inflate!!.findViewById<ImageView>(R.id.iv_qr).setOnClickListener(onCLickListener)
        inflate!!.findViewById<ImageView>(R.id.iv_sign_home).setOnClickListener(onCLickListener)
        inflate!!.findViewById<ImageView>(R.id.iv_img).setOnClickListener(onCLickListener)
        inflate!!.findViewById<ImageView>(R.id.iv_shequ).setOnClickListener(onCLickListener)
        inflate!!.findViewById<RelativeLayout>(R.id.ll_jiaoyi).setOnClickListener(onCLickListener)
        inflate!!.findViewById<RelativeLayout>(R.id.ll_bangzhu).setOnClickListener(onCLickListener)
        inflate!!.findViewById<RelativeLayout>(R.id.ll_shop).setOnClickListener(onCLickListener)
        inflate!!.findViewById<TextView>(R.id.tv_moreNotice).setOnClickListener(onCLickListener)
        inflate!!.findViewById<TextBannerView>(R.id.tv_banner2).setItemOnClickListener(object :ITextBannerItemClickListener{
            override fun onItemClick(text: String?, position: Int) {
                // Ignores clicks that arrive before getNewArticleSuc stored a list or whose
                // position lies past its end.
                if(noticeListBenas !=null && position<noticeListBenas!!.size){
                    activity?.let {
                        it.startActivity<HtmlDataActivity>(Pair("title",noticeListBenas!![position].ftitle),
                                Pair("content",noticeListBenas!![position].fcontent))
                    }
                }
            }
        })
    }

    /**
     * Views are matched by id: some open ARouter paths, some start activities directly, and iv_qr
     * and iv_sign_home open pop-up windows. iv_img has an empty branch, so its click only reaches
     * super.onClick.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_img -> {
            }
            R.id.ll_jiaoyi -> {
                ARouter.getInstance().build("/MyCenter/assets").navigation()
            }
            R.id.ll_bangzhu -> {
                ARouter.getInstance().build("/homeCenter/QuaritoNews").navigation()
            }
            R.id.iv_shequ -> {
                ARouter.getInstance().build("/homeCenter/Community").navigation()
            }
            R.id.ll_shop -> {
                activity?.startActivity<AiccShopActivity>()
            }
            R.id.tv_moreNotice -> {
                activity?.startActivity<AiccNoticeListActivity>()
            }
            R.id.iv_qr -> {
                showHomeImgDialog()
            }
            R.id.iv_sign_home -> {
                showSignDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_CODE (5) is handled; any other result is left to
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            //处理扫描结果
            handleScanResult(data)
        }
    }

    /**
     * 处理二维码扫描结果
     */
    private fun handleScanResult(data: Intent?) {
        val bundle = data?.extras
        // result_type 1 passes the decoded text to Tools.copyText; 2 shows a parse-failure toast;
        // any other type or missing extras does nothing.
        if (bundle?.getInt("result_type") == 1) {
            Tools.copyText(bundle.getString("result_data").toString())
        } else if (bundle?.getInt("result_type") == 2) {
            Toast("解析二维码失败")
        }
    }

    /**
     * Load-more path: runs refresh() and reloads the notice titles (type 2), but not the banner or
     * latest notice.
     */
    override fun LoadMores() {
        super.LoadMores()
        refresh()
        //获取新闻公告
        var map = HashMap<String,String>()
        map["type"] = "2"
        msgPre!!.getNewArticle(map)
    }

    /**
     * Pull-to-refresh path: refresh() plus notice titles, latest notice and banner pages; the
     * spinner is stopped in indexmarketFilterSuc once the market list arrives.
     */
    override fun Refreshs() {
        super.Refreshs()
        refresh()
        //获取新闻公告
        var map = HashMap<String,String>()
        map["type"] = "2"
        msgPre!!.getNewArticle(map)

        //获取公告
        var map2 = HashMap<String,String>()
        msgPre!!.getLastArticle(map2)

        //首页
        var map1 = HashMap<String, String>()
        pre?.getHomePage(map1)
    }

    /**
     * Presenter for home data; refresh() replaces it with a new instance on each call.
     */
    var pre: HomePre? = null

    /**
     * Pop-up windows created once in initView and reused for every later show.
     */
    var signWindow: SignWindow? = null
    var homeImgWindow: HomeImageWindow? = null

    /**
     * Adapter for the horizontal market list; each item is one page of up to three entries built
     * in indexmarketFilterSuc.
     */
    var biggainAdapter1: BiggainAdapter? = null

    /**
     * False until the first refresh() finishes; decides whether refresh checks for an update or
     * posts an event.
     */
    var isFirst: Boolean = false
    /**
     * Presenters must exist before the requests at the end. The tab pager is bound with mTitles
     * and mFragments, which have to stay the same length and order.
     */
    override fun initView() {
        pre = activity?.let { HomePre(it, this) }
        msgPre = activity?.let { SystemMsgPre(it, this) }

        initRefreshLayout(inflate!!.findViewById(R.id.refreshlayout) as SmartRefreshLayout?)
        // Only pull-to-refresh is allowed here; load-more is switched off.
        inflate!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).setEnableLoadMore(false)



        context?.let {
            // Loads an animated image into the community icon when a context is attached.
            Glide.with(it).load(R.mipmap.gif_shequ).into(inflate!!.findViewById<ImageView>(R.id.iv_shequ))
        }

        signWindow = SignWindow(activity)
        homeImgWindow = HomeImageWindow(activity)

        // Adapter starts with no data; indexmarketFilterSuc supplies the pages.
        biggainAdapter1 = BiggainAdapter(null)
        // Clearing first keeps a repeated initView from adding the three tabs twice.
        mFragments.clear()
        mFragments.add(RisingListFragment())
        mFragments.add(TransactionListFragment())
        mFragments.add(NewListFragment())

        inflate!!.findViewById<SlidingTabLayout>(R.id.tl_7).setViewPager(inflate!!.findViewById<MyViewPager>(R.id.vp_3), mTitles, getActivity(), mFragments)
        inflate!!.findViewById<SlidingTabLayout>(R.id.tl_7).currentTab = 0

        inflate!!.findViewById<MyViewPager>(R.id.vp_3).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Sets the two column headers for the chosen tab: tab 1 shows the 24-hour turnover
            // header, tabs 0 and 2 the change header, and the price header is the same for all
            // three. Any other position leaves both headers empty.
            override fun onPageSelected(position: Int) {
                var pro = ""
                var amount = ""
                when (position) {
                    0 -> {
                        pro = "涨跌幅"
                        amount = "最新价"
                    }
                    1 -> {
                        pro = "24H成交额(CNY)"
                        amount = "最新价"
                    }
                    2 -> {
                        pro = "涨跌幅"
                        amount = "最新价"
                    }
                }
                inflate!!.findViewById<TextView>(R.id.tv_newPrice_top).text = amount
                inflate!!.findViewById<TextView>(R.id.tv_rate_top).text = pro
            }
        })


        inflate!!.findViewById<RecyclerView>(R.id.rl_big_gain).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        inflate!!.findViewById<RecyclerView>(R.id.rl_big_gain).adapter = biggainAdapter1
        // The snap helper makes the horizontal list stop on one page at a time, matching the
        // three-per-page grouping.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(inflate!!.findViewById(R.id.rl_big_gain))
        // Child views carry their indexmarketFilterBean in tag; its name and id go to
        // AiccKLineActivity as the NAME and tradeId extras.
        biggainAdapter1!!.setOnItemChildClickListener { adapter, view, position ->
            var bean = view.tag as indexmarketFilterBean
            val tradeName = bean.tradeName
            val tradeId = bean.tradeId
            val intent = Intent(activity, AiccKLineActivity::class.java)
            intent.putExtra("NAME", tradeName)
            intent.putExtra("tradeId", tradeId)
            activity!!.startActivity(intent)
        }

        // This fragment is set as delegate and adapter; getHomePageSuc later swaps in a
        // rounded-corner adapter.
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setAutoPlayAble(true)
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setDelegate(this)
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setAdapter(this)

        // First refresh(): isFirst is still false here, so it also checks the version; then the
        // same requests as Refreshs, plus the market filter.
        refresh()
        //获取新闻公告
        var map = HashMap<String,String>()
        map["type"] = "2"
        msgPre?.getNewArticle(map)

        //获取公告
        msgPre?.getLastArticle(HashMap())

        //首页
        var map1 = HashMap<String, String>()
        pre?.getHomePage(map1)

        pre?.indexmarketFilter(HashMap())

    }

    /**
     * Presenter for articles and notices; refresh() replaces it on each call.
     */
    var msgPre: SystemMsgPre? = null

    /**
     * Last market filter response, kept as received.
     */
    var mFilterdata: ApiResults<indexmarketFilterBean>? = null

    /**
     * The 5-second refresh timer; it is set to null on pause, on hide and when the view is
     * destroyed.
     */
    var rxjavaTimeUtis: RxjavaTimeUtis? = null

    /**
     * Recreates both presenters and reloads the market list. The first call checks the app version
     * and asks SophixManager for a new patch; each later call posts an AiccHomeModel on the
     * default EventBus instead. isFirst flips to true after the first call.
     */
    private fun refresh() {
        pre = activity?.let { HomePre(it, this) }
        msgPre = activity?.let { SystemMsgPre(it, this) }
        pre?.indexmarketFilter(HashMap())

        if (!isFirst) {
            pre?.getVersionCode(HashMap())
            SophixManager.getInstance().queryAndLoadNewPatch()
        }
        if (isFirst) {
            EventBus.getDefault().post(AiccHomeModel())
        }
        isFirst = true
    }

    /**
     * Banner entries from getHomePageSuc; onBannerItemClick indexes it by banner position.
     */
    var data: List<getHomePage> = ArrayList()
    /**
     * Adapter in use until getHomePageSuc replaces it; both placeholder and error show the
     * launcher icon.
     */
    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: String?, position: Int) {
        Glide.with(activity!!)
                .load(model)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .fitCenter())
                .into(itemView)
    }

    /**
     * Type "2" opens AiccHdActivity with the entry's activeid and returns. Types 3, 4, 6 and 7,
     * and unknown types, fall through: if the entry has a non-empty furl, IndexHelpActivity with
     * that URL opens as well.
     */
    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, model: String, position: Int) {
        when (data[position].fstype) {
            "2" -> {
                context!!.startActivity<AiccHdActivity>(Pair("activeid", data[position].activeid))
                return
            }
            "4" -> {
                context!!.startActivity<VSYSActivity>()
            }
            "3" -> {
                context!!.startActivity<ActivityActivity>(Pair("activeid", data[position].activeid))
            }
            "6" -> {
                // Type 6 needs both coin id and name; it switches the host activity to current 2
                // with that coin and buy set. The cast expects the host to be AiccMainActiivty.
                if (activity != null && !TextUtils.isEmpty(data[position].coinid) && !TextUtils.isEmpty(data[position].coinname)) {
                    (activity as AiccMainActiivty).setCurrent(AiccModel().run {
                        current=2
                         coindName=data[position].coinname
                         coindId=data[position].coinid
                         buy=true
                        this
                    })
                }
            }
            "7" -> {
                ARouter.getInstance().build("/homeCenter/EcocPlan").navigation()
            }

        }
        val furl = data[position].furl ?: return
        if (furl.isEmpty()) {
            return
        }
        context!!.startActivity<IndexHelpActivity>(Pair("mUrl", furl))
    }

    /**
     * Stores the entries for click lookup, then builds parallel image and tip lists with an empty
     * tip per entry; an entry with a null fimg adds a tip but no image.
     */
    override fun getHomePageSuc(objects: ApiResults<getHomePage>) {
        data =  objects.data
        val object1 = BannerModel()
        objects.data.forEach {
            object1.tips.add("")
            it.fimg?.let {
                object1.imgs.add(it)
            }
        }
        // Replaces the adapter so images are drawn with 20-pixel rounded corners.
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, view: ImageView, model: String?, position: Int) {
                Glide.with(this@AiccHomeFragment).load(model)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                        .into(view)
            }
        })
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setData(object1.imgs, object1.tips)
        inflate!!.findViewById<BGABanner>(R.id.banner_main_depth).setAutoPlayAble(true)
    }

    /**
     * Ends the refresh spinner, then splits the flat list into pages of three for the paged list.
     */
    override fun indexmarketFilterSuc(objects: ApiResults<indexmarketFilterBean>) {
        inflate!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()

        if (inflate == null) {
            return
        }


        if (inflate != null) {
            if (inflate!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout) != null)
                inflate!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()

        }

        mFilterdata = objects
        val data = objects.data
        if (data != null) {
            // Ceiling of size / 3: e.g. 7 entries give 3 pages covering [0,3), [3,6) and [6,7). An
            // empty list gives no pages and clears the adapter.
            val pagePosition =
                    if (data.size % 3 > 0) data.size / 3 + 1
                    else data.size / 3

            var startIndex = 0
            val dataList = arrayListOf<FileterData>()
            for (i in 0 until pagePosition) {
                val innerList = arrayListOf<indexmarketFilterBean>()
                // The last page is clamped to the list size.
                val endIndex = if (i * 3 + 3 >= data.size) data.size else i * 3 + 3
                innerList.addAll(data.subList(startIndex, endIndex))
                val itemData = FileterData()
                itemData.dataList = innerList
                dataList.add(itemData)
                startIndex = endIndex
            }
            biggainAdapter1!!.setNewData(dataList)
        }
    }

    /**
     * Takes only the first entry's URL, so it expects at least one entry.
     */
    override fun IndexHelpSuc(objects: ApiResult<List<IndexHelpBean>>) {
        mHelpUrl = objects.data!![0].url.toString()
    }

    var getCommunityImagebean: getCommunityImageBean? = null

    /**
     * Keeps the community image data; a null body leaves the earlier value.
     */
    override fun getCommunityImageSuc(objects: ApiResult<getCommunityImageBean>) {
        objects.data ?: return
        getCommunityImagebean = objects.data
    }


    /**
     * Stops the timer so no refresh runs while paused.
     */
    override fun onPause() {
        super.onPause()
        Log.i("Tavro", " onPause")
        rxjavaTimeUtis?.cancel()
        rxjavaTimeUtis=null
    }

    /**
     * Starts the timer only when the base class reports the fragment visible and it is not hidden;
     * each tick, every 5000 ms, calls refresh().
     */
    override fun onResume() {
        super.onResume()
        if (!isVisibleToUser()||!isShowing) {
            return
        }
        Log.i("Tavro", " onresume")
        rxjavaTimeUtis = RxjavaTimeUtis()
        rxjavaTimeUtis?.cancel()
        rxjavaTimeUtis?.interval(5000, object : RxjavaTimeUtis.IRxNext {
            override fun doNext(number: Long) {
                refresh()
            }
        })
    }

    /**
     * Stops the timer along with the view, since its ticks reach views through inflate.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rxjavaTimeUtis?.cancel()
        rxjavaTimeUtis=null
    }

    /**
     * Hidden: marks the fragment not showing and stops the text banner and timer. Shown: resumes
     * both, reusing an existing timer object and cancelling any running interval before starting a
     * new one, so only one interval is active.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i("Tavro", " hidden-------$hidden")
        if (hidden) {
            isShowing = false
            if (inflate != null && inflate!!.findViewById<TextBannerView>(R.id.tv_banner2) != null) {
                inflate!!.findViewById<TextBannerView>(R.id.tv_banner2).stopViewAnimator()
            }
            rxjavaTimeUtis?.cancel()
            rxjavaTimeUtis=null
        } else {
            isShowing = true
            if (inflate != null && inflate!!.findViewById<TextBannerView>(R.id.tv_banner2) != null) {
                inflate!!.findViewById<TextBannerView>(R.id.tv_banner2).startViewAnimator()
            }
            if(rxjavaTimeUtis== null) {
                rxjavaTimeUtis = RxjavaTimeUtis()
            }
            rxjavaTimeUtis?.cancel()
            rxjavaTimeUtis?.interval(5000, object : RxjavaTimeUtis.IRxNext {
                override fun doNext(number: Long) {
                    refresh()
                }
            })
        }
    }


    var isonHiddenChanged=false
    /**
     * A null body keeps the previous notices. Otherwise it stores the list for click lookup and
     * feeds the non-null titles to the text banner.
     */
    override fun getNewArticleSuc(objects: ApiResult<MutableList<SystemMsgBean>>) {
        objects.data ?: return

        noticeListBenas = objects.data
        mList.clear()
        objects.data!!.forEach {
            it.ftitle?.let { it1 -> mList.add(it1) }
        }
        inflate!!.findViewById<TextBannerView>(R.id.tv_banner2).setDatas(mList)
    }

    /**
     * Latest-notice dialog; onVersionUpdate dismisses it when an update dialog appears.
     */
    var noticeDialog: QMUIDialog? = null
    var hasShowUpdate = false
    /**
     * Builds a non-cancellable dialog from the intro; a null bean or empty intro builds nothing.
     * lastArticleIsClose "0" hides "check more" and leaves OK without effect, so the dialog stays
     * open; "1" lets both buttons record the notice id and close it.
     */
    private fun initNoticeDialog(bean: LastArticleBean?) {
        bean ?: return
        if (TextUtils.isEmpty(bean?.intro)) {
            return
        }
        noticeDialog = QMUIDialog.CustomDialogBuilder(activity).setLayout(R.layout.dialog_new_notice).create()
        noticeDialog!!.findViewById<TextView>(R.id.tv_content_noticeDialog).text = bean?.intro
        noticeDialog!!.setCancelable(false)
        if (bean?.lastArticleIsClose == "0") {
            noticeDialog!!.findViewById<TextView>(R.id.tv_checkMore_noticeDialog).visibility = View.GONE
        } else if (bean?.lastArticleIsClose == "1") {
            noticeDialog!!.findViewById<TextView>(R.id.tv_checkMore_noticeDialog).visibility = View.VISIBLE
        }

        noticeDialog?.findViewById<TextView>(R.id.tv_ok_noticeDialog)?.setOnClickListener {
            if (bean?.lastArticleIsClose == "0") {

            } else if (bean?.lastArticleIsClose == "1") {
                // The stored id makes getLastArticleSuc skip this notice on later loads.
                bean?.fid?.let { UserInfoManger.getInstance().newNoticeId = it }
                noticeDialog?.dismiss()
            }
        }
        // Records the id whatever the flag is; only "1" also closes the dialog and opens the full
        // article.
        noticeDialog?.findViewById<TextView>(R.id.tv_checkMore_noticeDialog)?.setOnClickListener {
            bean?.fid?.let { UserInfoManger.getInstance().newNoticeId = it }
            if (bean?.lastArticleIsClose == "1") {
                noticeDialog?.dismiss()
                activity?.startActivity<HtmlDataActivity>(Pair("title", bean.ftitle), Pair("content", bean.fcontent))
            }
        }
    }

    /**
     * Tab titles, in the same order as the fragments in mFragments.
     */
    var mTitles = arrayOf("涨幅榜", "成交额榜", "新币榜")
    var mFragments: java.util.ArrayList<Fragment> = java.util.ArrayList<Fragment>()
    /**
     * Titles fed to the text banner by getNewArticleSuc.
     */
    internal var mList: MutableList<String> = ArrayList()
    var noticeListBenas: MutableList<SystemMsgBean>? = null
    /**
     * Shows the server message, then reloads the sign list so the window reflects the new sign-in.
     */
    override fun userSignSuc(objects: ApiResult<String>) {
        objects?.msg?.let {
            Toast(it)
        }
        pre?.userSinginList(HashMap())
    }

    /**
     * False while hidden; onResume does not start the timer when it is false.
     */
    var isShowing = true

    override fun userSinginListSuc(objects: ApiResult<SignBean>) {
        signWindow?.setSignData(objects.data)
    }

    /**
     * Skipped when this notice id was acknowledged before or when an update dialog has already
     * been shown.
     */
    override fun getLastArticleSuc(objects: ApiResult<LastArticleBean>) {
        objects.data ?: return
        var bean = objects.data

        if (!TextUtils.isEmpty(UserInfoManger.getInstance().newNoticeId) && bean.fid == UserInfoManger.getInstance().newNoticeId) {
            return
        }
        if (hasShowUpdate) {
            return
        }
        initNoticeDialog(bean)
        noticeDialog?.show()
    }

    /**
     * Passes the configured value to the home image window; a null body or null value skips it.
     */
    override fun getConfigSuc(objects: ApiResult<getConfigBena>) {


        objects.data ?: return

        var value = objects.data!!.value ?: return
        homeImgWindow?.setImageData(value)
    }


    /**
     * Without a token it opens the login route instead. Otherwise it loads the sign data, shows
     * the window over rl_main_home at 0,0, and wires its sign button to userSign.
     */
    private fun showSignDialog() {

        if (TextUtils.isEmpty(UserInfoManger.getInstance().token)) {
            ARouter.getInstance().build("/aiccCenter/login").navigation()
            return
        }
        pre?.userSinginList(HashMap())

        signWindow?.showAtLocation(view!!.findViewById<RelativeLayout>(R.id.rl_main_home), Gravity.NO_GRAVITY, 0, 0)
        signWindow?.setSignClickListener(object : SignWindow.OnSignClickListener {
            override fun onSignClickListener() {
                pre?.userSign(HashMap())

            }
        })
    }

    /**
     * Requests the "indexImage" config; the window shows at once and getConfigSuc fills its image
     * when the response arrives.
     */
    private fun showHomeImgDialog() {
        var map = HashMap<String, String>()
        map["key"] = "indexImage"
        pre?.getConfig(map)
        homeImgWindow?.showAtLocation(view!!.findViewById<RelativeLayout>(R.id.rl_main_home), Gravity.NO_GRAVITY, 0, 0)
    }

    override fun noticeListSuc(objects: ApiResult<noticeListBena>) {
    }
}

/*
 * Shows one goods item's details and lets the user choose a format before ordering it. A presenter
 * is created in initData and asked for the item and its format list; its callbacks store the
 * results and fill the views. If the item has a video, an ExoPlayer is built and prepared from
 * that link. Choosing a format in the picker overwrites format, price, count and id on the stored
 * item. The buy button then passes that item to the order screen.
 */
package com.valsaza.moudleaicc.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.GoodsDetailCos
import com.valsaza.moudleaicc.net.pre.GoodsDetailPre
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.GoodsDetailBean
import com.gardatra.core.net.rxEasyHttp.bean.GoodsFormatBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_goods_detail.*
import java.io.Serializable
import java.util.HashMap

/**
 * Acts as the presenter's view, receiving both load results through the callbacks below.
 */
class GoodsDetailActivity : BaseActivity(), GoodsDetailCos.View {

    /**
     * A result with null data is dropped, so the views keep whatever they showed before.
     */
    override fun getGoodsInfoSuc(objects: ApiResult<GoodsDetailBean?>) {
        objects.data?.let {
            mDetailData = it
            setValue()
        }

    }

    /**
     * Names are collected only from entries whose name is not null, so picker row n matches entry
     * n of the list filtered the same way in the picker callback.
     */
    override fun getFormatListSuc(objects: ApiResult<MutableList<GoodsFormatBean?>?>) {
        mFormatList = objects.data
        mFormatNameList.clear()
        mFormatList?.let { itt ->
            if (itt.isNotEmpty()) {
                for (index in (itt.indices)) {
                    itt.get(index)?.name?.let { mFormatNameList.add(it) }
                }
            }
        }
    }

    /**
     * These three fields hold playback state saved by releasePlayer and applied again when a new
     * player is built.
     */
    private var player: SimpleExoPlayer? = null
    private var playWhenReady = false
    private var currentWindow = 0
    private var playbackPosition = 0L
    var mDetailData: GoodsDetailBean? = null
    var pre: GoodsDetailPre? = null
    private var mFormatList: MutableList<GoodsFormatBean?>? = null
    /**
     * Taken from the "index" extra; the value 1 gives the buy button its alternate label, and any
     * other value, including the default 0, gives the purchase label.
     */
    private var mGoodsCoinType: Int = 0
    var goodsId:String?=""
    /**
     * Rows shown by the format picker, rebuilt on each format-list result.
     */
    private val mFormatNameList = ArrayList<String>()

    override fun setContentViewId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initView() {
        goodsId = intent.getStringExtra("goodsId")
        mGoodsCoinType = intent.getIntExtra("index", 0)

        tv_title_common.text = "商品详情"

        if (mGoodsCoinType == 1) {
            tv_buy_goodsDetail.text = "我要兑换"
        } else {
            tv_buy_goodsDetail.text = "我要购买"
        }

        rl_back_common.setOnClickListener(this)
        tv_buy_goodsDetail.setOnClickListener(this)
        rl_design_goodsDetail.setOnClickListener(this)

        // Only pull-to-refresh is enabled; it ends in Refreshs, which reloads the item details.
        initRefreshLayout(refreshlayout)
        refreshlayout.setEnableLoadMore(false)

    }

    override fun initData() {
        // The presenter must exist before the two loads, since they call it through a safe call
        // and would do nothing otherwise.
        pre = GoodsDetailPre(activity, this)
        loadGoodsInfo()
        loadGoodsFormat()
    }


    /**
     * The player is created only once; later calls reuse it and only prepare a new source from the
     * current video link.
     */
    private fun initializePlayer() {
        if (player == null) {
            val AdaptiveTrackSelectionFactory = DefaultTrackSelector()
            val loadControl = DefaultLoadControl()

            player = ExoPlayerFactory.newSimpleInstance(
                this,
                AdaptiveTrackSelectionFactory,
                loadControl
            )
            video_player.setPlayer(player)
            player!!.setPlayWhenReady(playWhenReady)
            // Restores the window and position saved by releasePlayer, which start at 0 and 0 for
            // a new screen.
            player!!.seekTo(currentWindow, playbackPosition)
            video_player.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)

        }

        val uri: Uri = Uri.parse(mDetailData?.video)
        val mediaSource: MediaSource = buildMediaSource(uri)
        // Passing false for resetPosition keeps the position set by seekTo above, while true for
        // resetState clears the old source.
        player!!.prepare(mediaSource, false, true)
    }

    /**
     * Builds a progressive-media source that fetches the link over HTTP with a fixed user-agent
     * string.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
            DefaultHttpDataSourceFactory("exoplayer-codelab")
        ).createMediaSource(uri)
    }

    private fun loadGoodsInfo(){
        var map = HashMap<String, String>()
        map.put("id", goodsId.toString())
        pre?.getGoodsInfo(map)
    }

    private fun loadGoodsFormat(){
        var map = HashMap<String, String>()
        map.put("goodsId", goodsId.toString())
        pre?.getFormatList(map)
    }

    /**
     * Each text view is set only when its field has a value, so a missing field leaves the
     * layout's text in place.
     */
    private fun setValue() {
        if (mDetailData==null) return

        mDetailData?.img?.let {
            Glide.with(activity).load(it).apply(
                RequestOptions()
                    .placeholder(R.mipmap.ic_icon)
                    .error(R.mipmap.ic_icon)
                    .dontAnimate()
            )
                .into(iv_cover_goods_detail)
        }

        if(!TextUtils.isEmpty(mDetailData?.formatName)) tv_design_goods_detail.text = "款式："+mDetailData?.formatName

        if(!TextUtils.isEmpty(mDetailData?.count)) tv_count_goods_detail.text = "库存："+mDetailData?.count

        mDetailData?.desc?.let {
            tv_info_goods_detail.text = it
        }

        mDetailData?.price?.let {
            tv_price_goodsDetail.text = it
        }

        mDetailData?.name?.let {
            tv_name_goods_detail.text = it
        }

        mDetailData?.imgList?.let {
            // Only the url of the imgList object is used, loaded into the info image.
            if(it != null){
                it.url?.let {
                    Glide.with(activity).load(it).into(iv_info_goodsDetail)
                }
            }

        }

        // The player is set up only when a video link is present; otherwise the player view is
        // hidden.
        if(!TextUtils.isEmpty(mDetailData?.video)){
            video_player.visibility = View.VISIBLE
            initializePlayer()
        }else video_player.visibility = View.GONE

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.rl_back_common -> {
                finishs()
            }
            R.id.tv_buy_goodsDetail -> {
                if (mDetailData==null) return
                // The count is text, so only the exact string "0" blocks the order; a null count
                // passes.
                if (mDetailData?.count == "0") {
                    Toast("当前商品库存不足")
                    return
                }
                val intents = Intent(this, ComfirmOrderActivity::class.java)
                // The item is sent with any format chosen in the picker already applied.
                intents.putExtra("detailData", mDetailData as Serializable?)
                startActivityForResult(intents, 626)
            }
            R.id.rl_design_goodsDetail -> {
                initFormatDialog()
            }
        }
    }

    private fun initFormatDialog() {
        // With no named formats the picker is not shown.
        if (mFormatNameList.size < 1) return

        var mDialogView: OptionsPickerView<String>? = null

        mDialogView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) {
                // options1 is the picked row of mFormatNameList, used here as an index into the
                // entries of mFormatList that have a name.
                var bean = mFormatList?.filter { it?.name != null }?.get(options1)

                // These writes change the stored item itself, so a later buy uses the chosen
                // format's values.
                mDetailData?.formatName = bean?.name

                mDetailData?.price = bean?.price

                mDetailData?.count = bean?.count

                mDetailData?.formatId = bean?.id

                changeFormat()
            }
        }).build()
        mDialogView!!.setPicker(mFormatNameList)
        mDialogView!!.show()
    }

    private fun changeFormat() {
        // Unlike setValue, the price is written only when it is not empty, so a format without a
        // price keeps the old price shown.
        if(!TextUtils.isEmpty(mDetailData?.formatName)) tv_design_goods_detail.text = "款式："+mDetailData?.formatName

        if(!TextUtils.isEmpty(mDetailData?.count)) tv_count_goods_detail.text = "库存："+mDetailData?.count

        if(!TextUtils.isEmpty(mDetailData?.price)) tv_price_goodsDetail.text = mDetailData?.price
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Refresh reloads only the item details; the format list stays as first loaded.
     */
    override fun Refreshs() {
        super.Refreshs()
        loadGoodsInfo()
    }

    /**
     * Saves position, window and play state before release, so a later initializePlayer can resume
     * from them.
     */
    private fun releasePlayer() {
        if (player != null) {
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentWindowIndex
            playWhenReady = player!!.playWhenReady
            player!!.release()
            player = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here, so it holds no decoder or network resources after the
        // screen is gone.
        releasePlayer()
    }
}

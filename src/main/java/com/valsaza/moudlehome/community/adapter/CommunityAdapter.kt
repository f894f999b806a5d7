/*
 * Binds community list entries to item_community cards and turns a card tap into navigation. Each
 * row shows the entry's fimg image and ftitle text. Its click listener first routes through
 * ARouter by the fstype code, then, unless the code was "2", opens the help page when furl is
 * non-empty. Type "6" also posts an AiccModel on the default EventBus before routing.
 */
package com.valsaza.moudlehome.community.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlehome.R
import com.gardatra.core.net.rxEasyHttp.bean.getHomePage
import com.gardatra.core.net.rxEasyHttp.model.AiccModel

import org.greenrobot.eventbus.EventBus

/**
 * @description: 社区列表适配器
 */
class CommunityAdapter(list : MutableList<getHomePage>?): BaseQuickAdapter<getHomePage, BaseViewHolder>(R.layout.item_community, list){
    /**
     * Runs once for each bound row. When item is null, the tap does nothing and no title is
     * written.
     */
    override fun convert(helper: BaseViewHolder?, item: getHomePage?) {
        Glide.with(mContext).load(item?.fimg).into(helper!!.getView<ImageView>(R.id.iv_img))

        helper.getView<CardView>(R.id.ll_item_community).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                item?.let<getHomePage, Unit> {
                    // Codes 2 to 7 each pick a route, and codes 2 and 3 pass activeid under
                    // "activeid". Any other code, or a null one, goes straight to the furl check
                    // below.
                    when(it.fstype){
                        "2"->{
                            //跳转活动中心
                            ARouter.getInstance().build("/aiccCenter/AiccHd").withString("activeid",item?.activeid).navigation()
                            // Returns from onClick itself, so a type "2" entry never reaches the
                            // furl step, even when it has a URL.
                            return
                        }
                        "4"->{
                            //跳转v系统
                            ARouter.getInstance().build("/aiccCenter/Vsys").navigation()
                        }
                        "3"->{
                            ARouter.getInstance().build("/aiccCenter/Activity").withString("activeid",item?.activeid).navigation()
                        }
                        "5"->{
                            //跳转分红随心投
                            ARouter.getInstance().build("/homeCenter/Dividend").navigation()
                        }
                        "6"->{
                            //跳转量化交易
                            item?.let {
                                // Both coin fields must be non-empty, or a type "6" tap neither
                                // posts the model nor navigates.
                                if(!TextUtils.isEmpty(item?.coinname) && !TextUtils.isEmpty(item?.coinid)){
                                    val aiccModel = AiccModel()
                                    aiccModel.current = 2
                                    aiccModel.coindName = item?.coinname
                                    aiccModel.coindId = item?.coinid
                                    aiccModel.buy = true
                                    EventBus.getDefault().post(aiccModel)
                                    ARouter.getInstance().build("/aiccCenter/home").navigation()
                                }
                            }
                        }
                        "7"->{
                            //ECO节点计划
                            ARouter.getInstance().build("/homeCenter/EcocPlan").navigation()
                        }
                    }
                }
                item?.furl?.let {
                    // An empty URL ends the click here and a null one skips the block. Otherwise
                    // the help page opens with it under "mUrl", in addition to any route already
                    // taken above.
                    if(it.isEmpty()){
                        return
                    }
                    ARouter.getInstance().build("/aiccCenter/IndexHelp").withString("mUrl",item?.furl).navigation()
                }
            }
        })

        item?.ftitle?.let {
            helper.getView<TextView>(R.id.tv_title_community).text = it
        }
    }
}

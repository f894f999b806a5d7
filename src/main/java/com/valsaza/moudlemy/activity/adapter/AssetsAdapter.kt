/*
 * Fills each wallet row with the coin name and its total, frozen and CNY amounts. When isshow is
 * false, the three amounts are replaced with asterisks.
 */
package com.valsaza.moudlemy.activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.getUserCapitalBean

class AssetsAdapter(data: MutableList<getUserCapitalBean.vwallets>?) :
    BaseQuickAdapter<getUserCapitalBean.vwallets, BaseViewHolder>(R.layout.item_my_assets,data) {
    /**
     * Read only during convert, so after setIsShow the rows already on screen keep their old text
     * until they are bound again.
     */
    var isshow:Boolean = true
    override fun convert(helper: BaseViewHolder?, item: getUserCapitalBean.vwallets?) {
        // Hidden mode masks only the amounts. The coin name is set in both modes.
        if(isshow){
            helper!!.setText(R.id.tv_names,item!!.fcoinName)
            helper.setText(R.id.tv_ftotal,item.ftotal)
            helper.setText(R.id.tv_ffrozen,item.ffrozen)
            helper.setText(R.id.tv_cnyAsset,item.cnyAsset)
        }else{
            helper!!.setText(R.id.tv_names,item!!.fcoinName)
            helper.setText(R.id.tv_ftotal,"*****")
            helper.setText(R.id.tv_ffrozen,"*****")
            helper.setText(R.id.tv_cnyAsset,"*****")

        }
    }
    public fun setIsShow(isshow:Boolean){
        this.isshow = isshow
    }

}

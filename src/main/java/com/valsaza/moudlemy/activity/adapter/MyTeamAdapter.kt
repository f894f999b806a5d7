/*
 * Binds each team member row: an area label, the name's first letter, a masked phone, a copyable
 * ID, the real-name status in a matching color, and three team counts. Fields that are null leave
 * their views as they were. Area editing is offered only when canUpdate is "0". In that case the
 * arrow is shown, and a tap on the area block calls the listener set with setOnChangeAreaListener.
 */
package com.valsaza.moudlemy.activity.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.gardatra.core.net.rxEasyHttp.bean.MyTeamBean
import com.gardatra.core.utils.Tools

import org.jetbrains.anko.textColor

class MyTeamAdapter(data: MutableList<MyTeamBean.UserList.UserData>?) :
    BaseQuickAdapter<MyTeamBean.UserList.UserData, BaseViewHolder>(R.layout.item_my_team,data) {
    override fun convert(helper: BaseViewHolder?, item: MyTeamBean.UserList.UserData) {
        item.let {
            //修改大  小区
            helper?.getView<LinearLayout>(R.id.ll_area_itemTeam)?.setOnClickListener {
                if(item != null){
                    if(item.canUpdate != null && item.canUpdate == "0"){
                        onChangeAreaListener?.onChangeAreaLitener(helper!!.adapterPosition,item)
                    }
                }
            }
            //折叠
            if(it.canUpdate != null){
                if(it.canUpdate == "0"){
                    helper?.getView<ImageView>(R.id.iv_arrow_itemTeam)?.visibility = View.VISIBLE
                }else{
                    helper?.getView<ImageView>(R.id.iv_arrow_itemTeam)?.visibility = View.GONE
                }
            }
            // 区域  1小 0大
            it.area?.also {
                // Only "0" and "1" set the label; any other area value leaves the text as it was.
                if(it.equals("0")){
                    helper?.getView<TextView>(R.id.tv_area_itemTeam)?.setText("大区")
                }else if(it.equals("1")){
                    helper?.getView<TextView>(R.id.tv_area_itemTeam)?.setText("小区")
                }
            }
            //姓名首字
            if(!TextUtils.isEmpty(it.name)){
                helper?.getView<TextView>(R.id.tv_name_itemTeam)?.setText(it?.name?.substring(0,1))
            }
            //电话
            it?.phone?.let {
                // Phones longer than six characters are masked by hideMobile; shorter ones are
                // shown in full.
                helper?.getView<TextView>(R.id.tv_phone_itemTeam)?.setText(hideMobile(it))
            }
            //id
            it?.uid?.let {
                helper?.getView<TextView>(R.id.tv_id_itemTeam)?.setText("ID："+it)
            }
            //复制id
            helper?.getView<TextView>(R.id.tv_id_itemTeam)?.setOnClickListener {
                item?.uid?.let {
                    Tools.copyText(it)
                }
            }
            // 审核状态     bool：true：已实名  false：未实名
            it.hasrealvalidate?.let {
                if(it){
                    helper?.getView<TextView>(R.id.tv_status_itemTeam)?.setText("已实名")
                    helper?.getView<TextView>(R.id.tv_status_itemTeam)?.textColor = Color.parseColor("#FF1989FA")
                }else{
                    helper?.getView<TextView>(R.id.tv_status_itemTeam)?.setText("未实名")
                    helper?.getView<TextView>(R.id.tv_status_itemTeam)?.textColor = Color.parseColor("#FFF5A623")
                }
            }
            //直推人数
            it?.realNameNum?.let {
                helper?.getView<TextView>(R.id.tv_directNum_itemTeam)?.setText(it)
            }
            //活跃人数
            it?.teamNumberActive?.let {
                helper?.getView<TextView>(R.id.tv_teamAlive_itemTeam)?.setText(it)
            }
            //团队人数
            it?.teamNumber?.let {
                helper?.getView<TextView>(R.id.tv_teamCount_itemTeam)?.setText(it)
            }
        }
    }
    /**
     * Replaces the characters at indices 3 through 6 with '*', but only when the input is longer
     * than six characters; null, empty or shorter input is returned unchanged. For example,
     * "0123456789" becomes "012****789".
     */
    private fun hideMobile(mobile: String?): String? {
        val stringBuilder = StringBuilder()
        if ((mobile != null && !mobile.isEmpty()) && mobile.length > 6) {
            for (i in mobile.indices) {
                // For a seven-character input the mask runs to the end, so "1234567" becomes
                // "123****".
                if (3 <= i && 6 >= i) {
                    stringBuilder.append("*")
                    continue
                }
                stringBuilder.append(mobile[i])
            }
            return stringBuilder.toString()
        }
        return mobile
    }
    /**
     * Null until setOnChangeAreaListener is called, so area taps are ignored until then.
     */
    private var onChangeAreaListener: OnChangeAreaListener? = null
    interface OnChangeAreaListener {
        fun onChangeAreaLitener(position: Int, item: MyTeamBean.UserList.UserData?)
    }

    fun setOnChangeAreaListener(onChangeAreaListener: OnChangeAreaListener) {
        this.onChangeAreaListener = onChangeAreaListener
    }
}

/*
 * Turns each OTC order record into a list row with the user badge, name initial, status badge and
 * text, creation time, quantity, amount and payment icon. All binding runs inside a single try
 * block. If any step throws, for example a null hit by !! or a non-numeric time, the row stays
 * filled only up to that step and a short toast is shown. This adapter has no click handling.
 */
package com.valsaza.moudletrading.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudletrading.R
import com.gardatra.core.net.rxEasyHttp.bean.allOrderCurrentBean
import com.gardatra.core.utils.Tools

class OTCOrderAdapter( data: List<allOrderCurrentBean.datas>?) :
    BaseQuickAdapter<allOrderCurrentBean.datas, BaseViewHolder>(R.layout.item_otc_his, data) {



    override fun convert(helper: BaseViewHolder?, item: allOrderCurrentBean.datas?) {
try {
        // Only isBusiness "0" shows iv_isvip. Any other value, null included, hides it.
        if (item!!.isBusiness.equals("0",false)){
            helper!!.setVisible(R.id.iv_isvip,true)
        }else{
            helper!!.setVisible(R.id.iv_isvip,false)
        }
        // A null or empty username leaves both name views as the reused holder had them. Otherwise
        // the first character is shown, so "alice" becomes "a".
        if(!TextUtils.isEmpty(item.username)){

            helper.setText(R.id.tv_nickName,item.username)
            helper.setText(R.id.tv_first_name,item.username!!.substring(0,1))
        }

        // Codes "0", "1" and "4" show iv_bg with a colored shape, and "2", "3" and "5" hide it. A
        // code outside "0" to "5" matches no branch, so tv_state and iv_bg keep whatever the
        // previous bind left.
        when (item.fstatus) {
            "0" -> {
           //待付款
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_yellow)
                helper.setText(R.id.tv_state, "待付款").setTextColor(R.id.tv_state,Color.parseColor("#FFB806"))

            }
            "1" -> {
                //已付款
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_blue)
                helper.setText(R.id.tv_state, "已付款").setTextColor(R.id.tv_state,Color.parseColor("#1989FA"))

            }
            "2" -> {
                //已完成
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.GONE
                helper.setText(R.id.tv_state, "已完成").setTextColor(R.id.tv_state,Color.parseColor("#999999"))

            }
            "3" -> {
                //已取消
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.GONE
                helper.setText(R.id.tv_state, "已取消").setTextColor(R.id.tv_state,Color.parseColor("#999999"))

            }
            "4" -> {
                //申诉中
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.VISIBLE
                helper.getView<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.shape_shixin_small_circle_red)
                helper.setText(R.id.tv_state, "申诉中").setTextColor(R.id.tv_state,Color.parseColor("#FF4141"))
            }
            "5" -> {
                //申诉完成
                helper.getView<ImageView>(R.id.iv_bg).visibility=View.GONE
                helper.setText(R.id.tv_state, "申诉完成").setTextColor(R.id.tv_state,Color.parseColor("#999999"))

            }
        }
        // fcreatetime must be non-null and numeric. Otherwise toLong throws, the catch below
        // handles it, and the rest of the row stays unbound.
        helper.setText(R.id.tv_time,Tools.getDateToString(item.fcreatetime!!.toLong(), "YYYY-MM-dd  HH:mm"))
        // fcount "10" with coinName "USDT" gives "数量10 USDT", and famount "70" gives "70CNY".
        helper.setText(R.id.tv_famount,"数量"+item.fcount+" "+item.coinName)
        helper.setText(R.id.tv_fprice,item.famount+"CNY")

        // Only fpaytype "0", "1" and "2" choose an icon. Any other value leaves iv_al as it was.
        if(item.fpaytype.equals("0",false)){
            helper.setImageResource(R.id.iv_al,R.mipmap.icon_yhk)
        }else if(item.fpaytype.equals("1",false)){
            helper.setImageResource(R.id.iv_al,R.mipmap.icon_wx)
        }else if(item.fpaytype.equals("2",false)){
            helper.setImageResource(R.id.iv_al,R.mipmap.icon_zfb)
        }
    }catch (e:Exception){
    // A toast is raised for each row that fails, so a list with several bad records shows several
    // toasts.
    Toast.makeText(mContext, "服务器数据返回异常,请重试", Toast.LENGTH_SHORT).show()
}
    }
}

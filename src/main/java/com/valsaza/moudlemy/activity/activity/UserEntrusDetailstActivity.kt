/*
 * Shows one entrust record passed in through the intent. initView reads the serialized bean and
 * fills each text view, labelling prices with the buy symbol name and quantities with the sell
 * symbol name. All the work happens in initView, and initData does nothing.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import com.valsaza.moudlemy.R
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean
import com.gardatra.core.utils.Tools
import kotlinx.android.synthetic.main.activity_user_entrust_details.*

@Route(path = "/MyCenter/UserEntrusDetailst")
class UserEntrusDetailstActivity : BaseActivity() {
    override fun setContentViewId(): Int {
        return R.layout.activity_user_entrust_details
    }

    override fun initView() {
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container)
            .setOnClickListener { finish() }
        collapsing_topbar_layout.setTitle("成交明细")
        // The cast throws if the UserEntrusDetailst extra is missing or holds another type, so
        // callers must put a getUserEntrustBean.datas under that key.
        val datas = intent.getSerializableExtra("UserEntrusDetailst") as getUserEntrustBean.datas

        tv_burorsell.setText(datas.ftype_s);
        // ftype_s must be non-null here or the !! throws. A value starting with 卖 gets red text
        // and a fee suffixed with buySymbolName; any other value gets green text and
        // sellSymbolName.
        if (datas.ftype_s!!.startsWith("卖")) {
            tv_burorsell.setTextColor(Color.parseColor("#FFD14B64"))
            ffees.setText(datas.ffees+datas.buySymbolName);
        } else {
            tv_burorsell.setTextColor(Color.parseColor("#FF22B79B"))
            ffees.setText(datas.ffees+datas.sellSymbolName);
        }
        tv_type.setText(datas.sellSymbolName+"/"+datas.buySymbolName)
        tv_result.setText(datas.fstatus_s);
        tv_entrust_name.setText("委托价(" + datas.buySymbolName + ")")
        tv_time.setText(
            Tools.getDateToString(
                datas.flastupdattime,
                "HH:mm yyyy-MM-dd"
            )
        )
        // With fmatchtype "1" and fprize "0" the price shows 市价. With fmatchtype "1" and fprize
        // "5.2", or with any other fmatchtype, it shows fprize as it is.
        if(datas.fmatchtype.equals("1")&&datas.fprize.equals("0")){
            tv_entrust.setText("市价");
        }else
            tv_entrust.setText(datas.fprize);
        tv_entrust_count_name.setText("委托量(" + datas.sellSymbolName + ")")
        tv_entrust_count.setText(datas.fcount);
        tv_deal_count_name.setText("成交量(" + datas.sellSymbolName + ")")
        tv_deal_count.setText(datas.fcompcount);
        tv_average_price_name.setText("成交均价(" + datas.buySymbolName + ")");
        tv_average_price.setText(datas.flast);
        tv_total_name.setText("成交总额(" + datas.buySymbolName + ")");
        tv_total.setText(datas.fsuccessamount)
        fsuccessamount.setText(datas.fsuccessamount+datas.buySymbolName)


    }

    override fun initData() {
    }
}

/*
 * Shows the end screen of an OTC order (completed, cancelled or under appeal) and fills it with
 * the order's details, fetched by the order id. initView reads the order id, side and outcome from
 * the launching intent, shows the matching status panel, creates the presenter and requests the
 * order. queryOrderInfoSuc then stores the returned order and writes it into the rows. onClick
 * copies a row's shown text, opens the assets page, closes the screen, or opens a chat with the
 * other party once the order has loaded.
 */
package com.valsaza.moudletrading.activity.otc

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.activity.ChatActivity
import com.valsaza.moudletrading.net.cos.DetailCos
import com.valsaza.moudletrading.net.pre.DetailPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.queryOrderInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

class OrderFinishActivity : BaseActivity(), DetailCos.View {
    override fun setContentViewId(): Int {
        return R.layout.activity_order_finish

    }

    /**
     * The order id from the intent. If there is none, no query is made and the rows stay empty.
     */
    var fid: String? = null
    /**
     * Set only by queryOrderInfoSuc. It stays null until a reply carries data, which keeps the
     * chat row inactive.
     */
    var orderInfoBean: queryOrderInfoBean? = null
    /**
     * The current user's side, "BUY" or "SELL", which decides which party is shown and chatted
     * with. getStringExtra replaces this default, and gives null when the extra is missing.
     */
    var flag: String? = "BUY"
    var pre: DetailPre? = null
    /**
     * The outcome panel to show: "SURE", "CANCLE" or "APPEAL". Any other value, including null
     * from a missing extra, matches no branch and leaves the three panels as the layout defines
     * them.
     */
    var type: String? = "SURE"
    override fun initView() {
        this.fid = intent.getStringExtra("fid")
        this.flag = intent.getStringExtra("flag")
        this.type = intent.getStringExtra("type")
        when (type) {
            "SURE" -> {//完成
                findViewById<LinearLayout>(R.id.ll_cancle).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_appeal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_sure).visibility = View.VISIBLE
            }
            "CANCLE" -> {//取消
                findViewById<LinearLayout>(R.id.ll_sure).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_appeal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancle).visibility = View.VISIBLE
            }
            "APPEAL" -> {//申诉
                findViewById<LinearLayout>(R.id.ll_sure).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_cancle).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_appeal).visibility = View.VISIBLE
            }
        }
        // The presenter must exist before refresh runs, because refresh dereferences it with !!.
        pre = DetailPre(this, this)
        refresh()
    }

    private fun refresh() {
        var map = HashMap<String, String>()
        this.fid?.let {
            map.put("fid", it)
            pre!!.queryOrderInfo(map)
        }
    }

    override fun initData() {
        findViewById<Button>(R.id.btn_go).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ddje).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_dj).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ddh).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_quxiao).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.btn_go -> {
                    ARouter.getInstance().build("/MyCenter/assets").navigation()
                }
                R.id.ll_ddje -> {
                    // Copies the text as displayed, so the copied amount carries the suffix added
                    // in queryOrderInfoSuc, for example "100CNY".
                    val tv_famount: TextView = findViewById(R.id.tv_famount)
                    Tools.copyText(tv_famount.text.toString())
                }
                R.id.ll_dj -> {
                    val tv_fprice: TextView = findViewById(R.id.tv_fprice)
                    Tools.copyText(tv_fprice.text.toString())
                }
                R.id.ll_sl -> {
                    val tv_fcount: TextView = findViewById(R.id.tv_fcount)
                    Tools.copyText(tv_fcount.text.toString())
                }
                R.id.ll_ddh -> {
                    val tv_forderid: TextView = findViewById(R.id.tv_forderid)
                    Tools.copyText(tv_forderid.text.toString())
                }
                R.id.ll_time -> {
                    val tv_creattime: TextView = findViewById(R.id.tv_creattime)
                    Tools.copyText(tv_creattime.text.toString())
                }
                R.id.ll_quxiao -> {
                    // The chat opens only after the order has loaded, and only when its isIm is
                    // "1".
                    if (orderInfoBean == null) {
                        return
                    }
                    if (orderInfoBean?.isIm != "1")
                        return;
                    var intent: Intent = Intent(this.activity, ChatActivity::class.java)
                    // The chat partner is the other side: a buyer talks to the seller and a seller
                    // to the buyer. For any other flag, no username is passed.
                    if (flag.equals("BUY")) {
                        intent.putExtra("username", orderInfoBean?.sellfrealname.toString())
                    } else if (flag.equals("SELL")) {
                        intent.putExtra("username", orderInfoBean?.buyfrealname.toString())
                    }
                    intent.putExtra("famount", orderInfoBean?.famount.toString())
                    intent.putExtra("fstatus", orderInfoBean?.fstatus.toString())
                    intent.putExtra("isBuy", orderInfoBean?.isBuy.toString())
                    intent.putExtra("fbussinessIdentifier", orderInfoBean?.fbussinessIdentifier.toString())
                    intent.putExtra("fcreatetime", orderInfoBean?.fcreatetime)
                    this.activity!!.startActivity(intent)
                }
                R.id.ll_back -> {
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun queryOrderInfoSuc(objects: ApiResult<queryOrderInfoBean>) {
        objects.data?.let {
            orderInfoBean = it
            // A null flag skips this block, leaving the party label, name and button color at
            // their layout values.
            flag?.let { it1 ->
                when (it1) {
                    "BUY" -> {
                        findViewById<TextView>(R.id.tv_buy_or_sell).text = "卖家"
                        findViewById<TextView>(R.id.tv_names).text = it.sellfrealname
                        findViewById<Button>(R.id.btn_go).setBackgroundColor(Color.parseColor("#1989FA"))
                    }
                    "SELL" -> {
                        findViewById<TextView>(R.id.tv_buy_or_sell).text = "买家"
                        findViewById<TextView>(R.id.tv_names).text = it.buyfrealname
                        findViewById<Button>(R.id.btn_go).setBackgroundColor(Color.parseColor("#485C7C"))
                    }
                }
            }
            // The money rows get a CNY suffix and the count gets the coin name. For example,
            // famount 100 gives "100CNY", and fcount 2 with coinName "ABC" gives "2ABC".
            findViewById<TextView>(R.id.tv_famount).text = it.famount.toString() + "CNY"
            findViewById<TextView>(R.id.tv_fprice).text = it.fprice.toString() + "CNY"
            findViewById<TextView>(R.id.tv_fcount).text = it.fcount.toString() + it.coinName
            findViewById<TextView>(R.id.tv_forderid).text = it.forderid
            findViewById<TextView>(R.id.tv_creattime).text = Tools.GshDate(it.fcreatetime)
        }
    }

    override fun commitOrderSuc(objects: ApiResult<String>) {

    }

    override fun cancelOrderSuc(objects: ApiResult<String>) {
        // A successful cancel shows the server's message and then closes the screen.
        Toast(objects.msg)
        finish()
    }

}

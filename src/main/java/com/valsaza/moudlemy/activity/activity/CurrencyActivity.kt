/*
 * Lets the user choose a coin from a list. initView creates the presenter and requests every coin
 * with an empty parameter map, and the reply arrives in getTakeoutAllCoinInfo. That method sets
 * the "USDT_erc20" entry aside as filterErc and shows the remaining coins. Tapping a row ends the
 * screen in one of three ways, depending on which intent extra is present. Each of the three
 * passes filterErc along.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.getAllCoinInfoAdapter
import com.valsaza.moudlemy.activity.net.cos.CoinCos
import com.valsaza.moudlemy.activity.net.pre.CoinPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.CoinBean
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_currency.*
import org.jetbrains.anko.startActivity

/**
 * 请选择币种
 */
@Suppress("NAME_SHADOWING")
@Route(path = "/MyCenter/Currency")
class CurrencyActivity : BaseActivity(), CoinCos.View {
    var pre: CoinPre? = null
    /**
     * Holds the list given to the adapter, so a click position indexes straight into it. It stays
     * null until the reply arrives.
     */
    var beans: List<CoinBean.ResultBean>? = null
    var adapter: getAllCoinInfoAdapter? = null
    /**
     * Stays null when the reply has no "USDT_erc20" entry.
     */
    var filterErc: CoinBean.ResultBean? = null
    /**
     * Left empty; this screen only uses the all-coins reply.
     */
    override fun getTakeoutCoinInfo(objects: ApiResult<CoinBean.ResultBean>) {
    }

    override fun getTakeoutAllCoinInfo(objects: ApiResult<CoinBean>) {

        objects.data?.run {
            // result!! throws if the reply has no result. For example, names [A, USDT, USDT_erc20]
            // give beans [A, USDT] and filterErc USDT_erc20.
            beans = result!!.filter { t ->
                t.name != "USDT_erc20"
            }
            val ercList = result!!.filter { t ->
                t.name == "USDT_erc20"
            }
            // If several entries share that name, only the first is kept.
            if (ObjectUtils.isNotEmpty(ercList)) {
                filterErc = ercList[0]
            }

            adapter!!.setNewData(
                    beans
            )
        }

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_currency
    }

    override fun initView() {
        tv_title_common.setText("请选择币种")
        rl_back_common.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finishs()
            }
        })
        pre = CoinPre(this@CurrencyActivity, this@CurrencyActivity)
        // Sends no parameters.
        pre!!.getTakeoutAllCoinInfo(HashMap<String, String>())
        rv_list.layoutManager = LinearLayoutManager(this)
        // Starts with no data; getTakeoutAllCoinInfo fills it later.
        adapter = getAllCoinInfoAdapter(null)
        rv_list.adapter = adapter
    }

    override fun initData() {
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
            ) {
                // A tap before the reply has arrived does nothing, because beans is still null.
                beans?.run {
                    this.get(position)?.run() {
                        val id = id
                        val name = name
                        // isResult is checked before isCoin, so it wins when both are present.
                        // Only the presence of each extra matters; its value is ignored.
                        val type = intent.getStringExtra("isResult")
                        if (type != null) {
                            // Passes id as a string together with name and filterErc. finish then
                            // removes this screen from the back stack.
                            ARouter.getInstance().build("/MyCenter/Recharge").withString(
                                    "id", id.toString()
                            ).withString("name", name).withSerializable(
                                    "filterErc", filterErc
                            ).navigation()
                            finish()
                            return
                        }
                        val type1 = intent.getStringExtra("isCoin")
                        if (type1 != null) {

                            // Inside run, this refers to the tapped ResultBean, so the whole item
                            // is sent as "data".
                            startActivity<CoinActivity>(
                                    "data" to this, "name" to name, "id" to
                                    id.toString(),"filterErc" to filterErc
                            )


                            finish()
                            return
                        }
                        // This local intent hides the activity's intent; it only carries the
                        // result back to the caller. coinId is put as the raw id, unlike the
                        // string id sent by the other two branches.
                        val intent = Intent()
                        intent.putExtra("data", this)
                        intent.putExtra("name", name)
                        intent.putExtra("coinId", id)
                        intent.putExtra("filterErc",filterErc)
                        setResult(Activity.RESULT_OK, intent)
                        finish()


                    }
                }
            }
        })
    }
}

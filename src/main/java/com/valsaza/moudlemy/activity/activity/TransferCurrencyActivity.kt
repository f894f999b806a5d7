/*
 * Lets the user pick a coin for a transfer and hands it back to the calling screen as an activity
 * result. initView asks CoinPre for the coin list with isTransfer=1, and getTakeoutAllCoinInfo
 * stores the response in beans and in the adapter. The click handler set in initData indexes beans
 * by the tapped position. It returns name, coinId and the whole bean with RESULT_OK, then closes
 * the screen.
 */
package com.valsaza.moudlemy.activity.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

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

import java.io.Serializable

class TransferCurrencyActivity : BaseActivity(), CoinCos.View {
    var adapter: getAllCoinInfoAdapter?=null
    /**
     * Holds the same list the adapter shows, so a click position indexes the same coin; it stays
     * null until the first response, and taps do nothing before then.
     */
    var beans : List<CoinBean.ResultBean>?=null
    var pre : CoinPre? =null
    override fun getTakeoutAllCoinInfo(objects: ApiResult<CoinBean>) {
        var data = objects.data
        // A response without data leaves the earlier list and beans unchanged.
        if (data != null) {
            beans = data.result
            adapter!!.setNewData(data.result)
        }

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_currency

    }
    override fun initView() {
        tv_title_common.text = "请选择币种"
        rl_back_common.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                finishs()

            }
        })
        pre = CoinPre(this, this)
        var map = HashMap<String, String>()
        map.put("isTransfer", "1")
        pre!!.getTakeoutAllCoinInfo(map)
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = getAllCoinInfoAdapter(null)
        rv_list.adapter = adapter
    }
    override fun initData() {
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                beans?.let {
                    var bean = it.get(position)
                    bean?.let {
                        var id = it.id
                        var name = it.name

                        // Return the chosen coin to the calling screen
                        var intent = Intent()
                        intent.putExtra("name", name)
                        intent.putExtra("coinId", id)
                        // Besides name and coinId, the caller can read the full coin record under
                        // "data".
                        intent.putExtra("data", bean as Serializable)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

            }
        })
    }

    /**
     * The single-coin callback is required by CoinCos.View, but this screen only requests the full
     * list.
     */
    override fun getTakeoutCoinInfo(objects: ApiResult<CoinBean.ResultBean>) {
    }
}

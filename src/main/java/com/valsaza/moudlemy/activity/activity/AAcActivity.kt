/*
 * Shows the addresses stored under one coin entry, a MoneyAddressBean passed in by intent, and
 * lets the user pick one or delete one. initView reads the extras and fills the list from the
 * passed bean. initData then wires the delete presenter and calls refresh, which fetches the
 * entries again; getVWAddressResult swaps in the addresses of the matching entry. A successful
 * delete shows the server message and refreshes. In selection mode (isResult 1) the add button is
 * hidden, the fetch is narrowed by coinId, and tapping a row returns its address as the activity
 * result.
 */
package com.valsaza.moudlemy.activity.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.adapter.AacAdapter
import com.valsaza.moudlemy.activity.net.cos.WithrawMoneyAddressCos
import com.valsaza.moudlemy.activity.net.cos.del_withdraw_addressCos
import com.valsaza.moudlemy.activity.net.pre.WithrawMoneyAddressPre
import com.valsaza.moudlemy.activity.net.pre.del_withdraw_addressPre
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.MoneyAddressBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_aac.*
import org.jetbrains.anko.startActivity

class AAcActivity : BaseActivity(), del_withdraw_addressCos.View, WithrawMoneyAddressCos.View {
    /**
     * Coin entry read from the "addres" extra; its id and name drive the title, the edit screen's
     * extras and which refreshed entry is shown.
     */
    var addres: MoneyAddressBean? = null

    var adapter: AacAdapter? = null

    /**
     * Delete presenter, created in initData before the item listener can use it.
     */
    var pres: del_withdraw_addressPre? = null

    //通用的PRE
    var pre: WithrawMoneyAddressPre? = null

    //列表请求需要的数据
    var position: Int = 0

    /**
     * 0=正常进入
     * 1=选择地址并返回结果
     */
    var isResult: Int? = 0

    /**
     * Entry name, passed on as "title" when opening the edit screen.
     */
    var data: String? = null

    /**
     * Entry id as text, passed on as "id" when opening the edit screen.
     */
    var id: String? = null

    override fun setContentViewId(): Int = R.layout.activity_aac

    override fun initView() {
        var title = "AAc地址"
        if (intent != null) {
            // The extra must be supplied, since the non-null cast throws when it is absent.
            addres = intent.getSerializableExtra("addres") as MoneyAddressBean
            position = intent.getIntExtra("position", 0)
            isResult = intent.getIntExtra("isResult", 0)

            // In selection mode the add button is hidden, so the screen only picks.
            if (isResult != null && isResult == 1) {
                btn_sumbit.visibility = View.GONE
            }
            addres!!.apply {
                data = name
                // The label is required because inside apply a plain id resolves to the bean's own
                // id.
                this@AAcActivity.id = this.id.toString()
                if (name != null) {
                    title = "$name"+"地址"
                }
                rv_list.layoutManager = LinearLayoutManager(this@AAcActivity)
                // The first list comes straight from the passed bean; refresh later replaces it
                // with server data.
                adapter = AacAdapter(address)
                rv_list.adapter = adapter
            }
        }

        collapsing_topbar_layout.title = title
        topbar.addLeftImageButton(R.mipmap.icon_sj_fanhui, R.id.main_container).setOnClickListener {
            finishs()
        }
    }

    override fun initData() {
        btn_sumbit.setOnClickListener(this)
        pres = del_withdraw_addressPre(this, this)

        refresh()

        // adapter!! relies on initView having already created the adapter.
        adapter!!.setOnRecyclerViewItemChildClickListener(object :
            AacAdapter.ChildItemChildClickListener {
            override fun onItemChildClick(flag: String, position: Int, item: MoneyAddressBean.AddresBean) {
                //DJ 选择, SC 删除
                when (flag) {
                    "DJ" -> {
                        // "DJ" acts only in selection mode; in normal mode a tap does nothing.
                        if (isResult != null && isResult == 1) {
                            val resultIntent = Intent()
                            // Hands the tapped row's fadderess back under the key "adderess" and
                            // closes the screen.
                            resultIntent.putExtra("adderess", (adapter!!.getItem(position) as MoneyAddressBean.AddresBean).fadderess)
                            setResult(RESULT_OK, resultIntent)
                            finish()
                            return
                        }
                    }
                    "SC" -> {
                        val map = HashMap<String, String>()
                        map["fid"] = "${item.fid}"
                        // Only the row's fid is sent; on success del_withdraw_addressSuc refreshes
                        // the list.
                        pres!!.del_withdraw_address(map)
                    }
                }
            }
        })
    }


    private fun refresh() {
        // A new presenter is built on each refresh; if activity is null, pre stays null and no
        // request is made.
        pre = activity?.let { WithrawMoneyAddressPre(it, this) }
        pre?.let {
            val map = HashMap<String, String>()
            if (isResult != null && isResult == 1) {
                // Only selection mode filters by coin; normal mode sends an empty map.
                map["coinId"] = "${addres!!.id}"
            }
            it.getVWAddressQuest(map)
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        if (v?.id == R.id.btn_sumbit) {
            // Closing after the launch means this list is not shown again when the edit screen
            // ends.
            startActivity<MoneyAddressEditActivity>("title" to data, "id" to id)
            finish()
        }
    }

    override fun del_withdraw_addressSuc(objects: ApiResult<String>) {
        Toast(objects.msg)
        refresh()
    }


    override fun getVWAddressResult(objects: ApiResult<MutableList<MoneyAddressBean>>) {
        if (adapter != null) {
            val list = objects.data
            if (list != null) {
                // In selection mode the entry is matched by id, so addres.id 5 picks the entry
                // with id 5, or null, which leaves the adapter unchanged. Otherwise the intent
                // index is used, so position 2 takes the third entry.
                val item = if (isResult == 1) list.firstOrNull { it.id == addres?.id } else list[position]
                if (item != null) {
                    adapter!!.setNewData(item.address)
                }
            }
        }
    }


    override fun addAddresResult(objects: ApiResult<String>) {
    }

    override fun sendValidateCode_noPhoneSuc(objects: ApiResult<String>) {
    }

}

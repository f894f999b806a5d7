/*
 * Lets the user manage their saved list of trading pairs: each row can be marked, everything can
 * be marked or cleared at once, and the marked rows can be deleted after a confirm dialog. The
 * list is loaded through OptionalPre and arrives in setOptionalSuc. A deletion goes through the
 * same presenter, and its success reloads the list. The marked state lives in three places that
 * must agree: each bean's isChosen, the chosenCount total, and the selected state of iv_all_check.
 * The class also listens on EventBus between setContentViewId and onDestroy. It reloads when
 * another screen posts "search_refresh" and posts "refresh_self" after a deletion.
 */
package com.valsaza.moudleaicc.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.EditSelfAdapter
import com.valsaza.moudleaicc.net.cos.OptionalCos
import com.valsaza.moudleaicc.net.pre.OptionalPre
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.bean.MarketOptionalBean
import com.zhouyou.http.model.ApiResult

import kotlinx.android.synthetic.main.activity_edit_self.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
1.编辑自选
2.选择和未选择
3.功能是加自选，批量删除自选
 **/
class EditSelfActivity : BaseActivity(), OptionalCos.View {

    /**
     * Null until initData runs; every call goes through ?. so earlier requests are skipped, not
     * failed.
     */
    var pre: OptionalPre? = null
    var adapter: EditSelfAdapter? = null
    var list = ArrayList<MarketOptionalBean>()
    /**
     * Must equal the number of beans with isChosen true; it is reset to 0 after every load and
     * every successful deletion.
     */
    var chosenCount: Int? = 0//已选择数量交易对


    override fun setContentViewId(): Int {
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return R.layout.activity_edit_self
    }

    override fun Refreshs() {
        getSelfList()
    }

    override fun LoadMores() {

    }

    override fun initView() {
        initRefreshLayout(srl)
        srl.setEnableLoadMore(false)
        qmui_bar.setTitle("编辑自选")
        qmui_bar.addLeftImageButton(R.mipmap.ic_edit_self, R.id.main_container)
            .setOnClickListener {
                startActivity<SearchPairActivity>()
            }
        qmui_bar.addRightTextButton(R.string.search_done, R.id.click_time)
            .setOnClickListener {
                finishs()
            }
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it when the data is empty.
        val emptyView = LayoutInflater.from(activity).inflate(
            R.layout.layout_empty_list,
            rv_self_list.parent as ViewGroup,
            false
        )

        rv_self_list.layoutManager = LinearLayoutManager(activity)
        adapter = EditSelfAdapter(mutableListOf())
        adapter!!.emptyView = emptyView
        rv_self_list.adapter = adapter

        adapter!!.checkClickListener(object : EditSelfAdapter.ChildChildClickListener {
            override fun onItemChildClick(view: View, item: MarketOptionalBean, positon: Int, type: Int) {
                // Type 0 is treated as unmarking and any other type as marking; the count never
                // drops below 0.
                if (type == 0) {
                    if (chosenCount!! >= 1) {
                        chosenCount = chosenCount!! - 1
                    }
                } else {
                    chosenCount = chosenCount!! + 1
                }
                // The select-all box follows the count, e.g. 3 marked out of 3 rows selects it, 2
                // of 3 clears it.
                iv_all_check.setSelected(chosenCount == list.size)
                item.isChosen = !item.isChosen
                adapter!!.notifyDataSetChanged()
            }
        })
        ll_delete_pair.setOnClickListener {
            // With nothing marked the dialog only prompts the user to choose pairs; otherwise it
            // asks to confirm the deletion.
            if (chosenCount!! < 1) {
                showConfirmDialog(0)
            } else {
                showConfirmDialog(1)
            }
        }
        ll_select_all.setOnClickListener {
            selectAll()
        }

    }

    /**
     * Type 0 shows a prompt whose confirm button just closes the dialog, type 1's confirm calls
     * deletePairs, and any other type shows nothing.
     */
    private fun showConfirmDialog(type: Int)  {
        var msg = ""
        when (type) {
            0 -> {
                msg = "请选择需要删除的交易对"
            }
            1 -> {
                msg = "确定删除自选？"
            }
            else -> return
        }
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setTitle("")
            .setMessage(msg)
            .setCancelable(false)
            .addAction("取消", { dialog, index -> dialog.dismiss() })
            .addAction("确定", { dialog, index ->
                when(type){
                    1->deletePairs()
                }
                dialog.dismiss()
            })
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }

    /**
     * Joins marked trade ids with a trailing comma, e.g. ids A and C marked gives "A,C,", and
     * sends them with type "1" to addSelfs; success lands in addSelfsSuc.
     */
    private fun deletePairs() {
        val sb = StringBuffer()
        for (bean in list) {
            if (bean.isChosen) sb.append(bean.tradeId).append(",")
        }
        val params = HashMap<String, String>()
        params["tradeids"] = sb.toString()
        params["type"] = "1"
        pre?.addSelfs(params)

    }

    /**
     * Toggles the box, then sets every bean and the count to match: all rows and list.size, or
     * none and 0. An empty list leaves everything unchanged.
     */
    private fun selectAll() {
        if (list.size < 1) return
        iv_all_check.setSelected(!iv_all_check.isSelected())
        for (bean in list) {
            bean.isChosen = iv_all_check.isSelected
        }
        if (iv_all_check.isSelected) {
            chosenCount = list.size
        } else {
            chosenCount = 0
        }
        adapter?.notifyDataSetChanged()
    }

    override fun initData() {
        // The presenter is only created when activity is non-null, so getSelfList may run with pre
        // still null.
        pre = activity?.let { OptionalPre(it, this)  }
        getSelfList()
    }


    private fun getSelfList() {
        val params = HashMap<String, String>()
        params["isSelf"] = "1"
        // Requests the list with isSelf set to "1"; the result arrives in setOptionalSuc.
        pre?.getOptionalList(params)
    }

    /**
     * Selection is cleared before the data check, so a null response keeps the old rows but drops
     * their count; an empty response also removes header views.
     */
    override fun setOptionalSuc(objects: ApiResult<ArrayList<MarketOptionalBean>>) {
        chosenCount = 0
        iv_all_check.setSelected(false)

        if (objects.data == null) return
        if (objects.data!!.size == 0) {
            adapter!!.removeAllHeaderView()
        }
        adapter!!.setNewData(objects.data)
        list = objects.data

    }

    /**
     * Clears the selection, reloads the list and notifies other subscribers with "refresh_self".
     */
    override fun addSelfsSuc(objects: ApiResult<String>) {
        chosenCount = 0
        iv_all_check.setSelected(false)
        getSelfList()
        EventBus.getDefault().post("refresh_self")


    }

    /**
     * Delivered on the main thread so the list can be reloaded directly; strings other than
     * "search_refresh" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSelfRefresh(event: String?) {
        if (event == "search_refresh") {
            getSelfList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setContentViewId.
        EventBus.getDefault().unregister(this)
    }

}

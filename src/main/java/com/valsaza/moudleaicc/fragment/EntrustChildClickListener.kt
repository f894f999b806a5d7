/*
 * Handles child clicks from the commission list: a CX click stores the tapped order on the
 * fragment and opens a confirmation dialog whose confirm action sends the order's id to
 * pre.cancelEntrust.
 */
package com.valsaza.moudleaicc.fragment

import com.valsaza.moudleaicc.adapter.CommissionAdapter
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.gardatra.core.net.rxEasyHttp.bean.getUserEntrustBean

class EntrustChildClickListener(val fragment: AiccTradingFragment) : CommissionAdapter.ChildItemChildClickListener {
    override fun onItemChildClick(flag: String, position: Int, item: getUserEntrustBean.datas) {
        // Any flag other than CX is ignored.
        when (flag) {
            "CX" -> {
                fragment.items = item
                val style = R.style.QMUI_Dialog
                // setCancelable(false) means only the two actions can close this dialog.
                QMUIDialog.MessageDialogBuilder(fragment.activity)
                    .setTitle("")
                    .setMessage("是否撤销!")
                    .setCancelable(false)
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction(
                        "确定"
                    ) { dialog, index ->
                        // Cancel the selected entrust order
                        val map = HashMap<String, String>()
                        // The order is read from fragment.items when confirm is pressed, not from
                        // the captured item; if pre or items is null no request is sent, but the
                        // dialog still closes.
                        fragment.pre?.let { pre ->
                            fragment.items?.let { items ->
                                map["id"] = items.fid.toString()
                                pre.cancelEntrust(map)
                            }
                        }
                        dialog.dismiss()
                    }
                    .create(style).show()

            }
        }
    }

}

/*
 * Shows a one-to-one chat for a trading order, with a header built from intent extras in initView:
 * the counterpart's initial and name, the amount, a status label and an optional countdown.
 * initView first tries an automatic IM login with the stored identifier, and on success
 * initChatLayout binds the chat view to the conversation whose id is fbussinessIdentifier. For
 * three specific login error codes it asks IMInfoPre for fresh credentials instead. getImInfoSuc
 * then logs in explicitly and binds the chat the same way. The countdown timer is held in a field
 * so onDestroy can cancel it.
 */
package com.valsaza.moudletrading.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.valsaza.moudletrading.R
import com.valsaza.moudletrading.net.cos.IMInfoCos
import com.valsaza.moudletrading.net.pre.IMInfoPre
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.ImInfoBean
import com.gardatra.core.utils.Tools
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.activity_chat.*
import java.util.HashMap

/**
 * Routed by ARouter under this path; callers pass username, famount, fstatus, isBuy,
 * fbussinessIdentifier and fcreatetime as string extras.
 */
@Route(path = "/TraidngCenter/Chat")
class ChatActivity : BaseActivity(), IMInfoCos.View {

    /**
     * Presenter created in initView and used only when automatic login fails with one of the
     * listed codes.
     */
    var pre: IMInfoPre? = null
    var chatName: String? = ""
    var famount: String? = ""
    var fstatus: String? = ""
    /**
     * Created only when fcreatetime is non-null; onDestroy cancels it so ticks stop writing to
     * views after the activity is gone.
     */
    var timesCoundown: CountDownTimer? = null
    /**
     * "1" selects the first wording in each status branch, and any other non-empty value selects
     * the second; null or empty leaves the status label untouched.
     */
    var isBuy: String? = ""
    var fbussinessIdentifier: String? = ""
    var fcreatetime: String? = ""

    override fun setContentViewId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        pre = IMInfoPre(this, this)
        chatName = intent.getStringExtra("username")
        famount = intent.getStringExtra("famount")
        fstatus = intent.getStringExtra("fstatus")
        isBuy = intent.getStringExtra("isBuy")
        fbussinessIdentifier = intent.getStringExtra("fbussinessIdentifier")
        fcreatetime = intent.getStringExtra("fcreatetime")
        // Clears any timer left from an earlier call before a new one may be created below.
        timesCoundown?.cancel()
        timesCoundown = null
        chat_layout.inputLayout.disableSendFileAction(true)
        chat_layout.inputLayout.disableVideoRecordAction(true)
        chat_layout.titleBar.visibility = View.GONE

        //登录IM
        TIMManager.getInstance().autoLogin(UserInfoManger.instance.identifier, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {//错误码code和错误描述desc，可用于定位请求失败原因
                Log.i("IM----", "  IM登录失败   $code  $desc")
                // Only these three codes trigger fetching credentials for a manual login; any
                // other error just logs, and the chat layout stays unbound.
                if (code == 6026 || code == 6014 || code == 6206) {
                    pre?.getImInfo(HashMap<String, String>())
                }
            }

            override fun onSuccess() {
                Log.i("IM----", "  IM登录成功")
                initChatLayout()
            }
        })

        if (!TextUtils.isEmpty(chatName)) {
            // Shows the first character as an avatar; the empty check keeps substring from
            // throwing on an empty name.
            tv_header_chat.text = chatName?.substring(0, 1)
        }
        tv_name_chat.text = chatName
        tv_amount_chat.text = "¥ $famount"

        // fstatus values outside "0" to "5", or null, leave the status label as the layout defines
        // it.
        when (fstatus) {
            "0" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单未付款"
                    } else {
                        tv_state_chat.text = "买家未付款"
                    }
                }
            }
            "1" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单未确认收款"
                    } else {
                        tv_state_chat.text = "买家已付款"
                    }
                }
            }
            "2" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单已完成"
                    } else {
                        tv_state_chat.text = "订单已完成"
                    }
                }

            }
            "3" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单已取消"
                    } else {
                        tv_state_chat.text = "订单已取消"
                    }
                }

            }
            "4" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单申诉中"
                    } else {
                        tv_state_chat.text = "订单申诉中"
                    }
                }

            }
            "5" -> {
                if (!isBuy.isNullOrEmpty()) {
                    if (isBuy.equals("1")) {
                        tv_state_chat.text = "订单申诉完成"
                    } else {
                        tv_state_chat.text = "订单申诉完成"
                    }
                }

            }
        }

        tv_close_chat.setOnClickListener {
            finishs()
        }

        if (fcreatetime != null) {
            // fcreatetime is used directly as the countdown length in milliseconds, and toLong
            // throws NumberFormatException if the extra isn't numeric. For example, "90000" ticks
            // once a second from 90 s down to zero, then shows the timeout text.
            timesCoundown =
                    object : CountDownTimer(fcreatetime!!.toLong(), 1000) {
                        //l 倒计时的剩余时间
                        override fun onTick(l: Long) {
                            tv_time_chat.text = Tools.getRemainingTime(l)
                        }

                        override fun onFinish() {
                            tv_time_chat.text = "订单超时"
                        }
                    }
            // Any status not listed here, such as "0", runs the timer only when the duration is
            // positive; otherwise the timer text and its icon are hidden.
            if (fstatus == "1" || fstatus == "2" || fstatus == "3" || fstatus == "4" || fstatus == "5") {
                timesCoundown!!.cancel()
                tv_time_chat.visibility = View.GONE
                iv_time_chat.visibility = View.GONE
            } else {
                if (fcreatetime!!.toLong() > 0) {
                    tv_time_chat.visibility = View.VISIBLE
                    iv_time_chat.visibility = View.VISIBLE
                    timesCoundown!!.start()
                } else {
                    timesCoundown!!.cancel()
                    tv_time_chat.visibility = View.GONE
                    iv_time_chat.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Called from either login callback; it must run after a successful login so the chat view can
     * load the C2C conversation with the counterpart identified by fbussinessIdentifier.
     */
    fun initChatLayout() {
        var chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C
        chatInfo.id = fbussinessIdentifier
        chat_layout.setChatInfo(chatInfo)
        chat_layout.initDefault()


        // Both handlers are empty, so long-pressing a message or tapping an avatar does nothing.
        chat_layout.messageLayout.setOnItemClickListener(
                object : MessageLayout.OnItemClickListener {
                    override fun onMessageLongClick(
                            view: View,
                            position: Int,
                            messageInfo: MessageInfo
                    ) {
                    }

                    override fun onUserIconClick(
                            view: View,
                            position: Int,
                            messageInfo: MessageInfo
                    ) {
                    }
                })
    }

    override fun initData() {
    }

    /**
     * Fallback path that logs in with the identifier and signature returned by the server; on
     * failure it only logs, leaving the chat unbound.
     */
    override fun getImInfoSuc(objects: ApiResult<ImInfoBean>) {
        TIMManager.getInstance().login(objects.data.identifier, objects.data.urlSig, object : TIMCallBack {
            override fun onSuccess() {
                Log.i("IM", "  IM登录成功")
                initChatLayout()
            }

            override fun onError(code: Int, desc: String?) {
                Log.i("IM", "  IM登录失败   $code  $desc")
            }
        })
    }

    /**
     * Cancelling here stops onTick and onFinish from writing to tv_time_chat after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timesCoundown != null) {
            timesCoundown!!.cancel()
            timesCoundown = null
        }
    }
}

/*
 * Presents a full-screen check-in popup. init inflates the layout, wires the click targets and a
 * seven-column grid, and sets a greeting from the current user's real name. setSignData then sets
 * the button state and the streak and reward counters, and rebuilds the grid as a row of weekday
 * labels, then blank padding cells, then the server's day records. Taps on the check-in button go
 * to the listener set by setSignClickListener. The two share targets screenshot the calendar area,
 * save it and pass the file to ShareUtil, which reports success through onShareResult.
 */
package com.valsaza.moudleaicc.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.adapter.SignAdapter
import com.gardatra.core.BaseApplication
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.SignBean
import com.gardatra.core.net.rxEasyHttp.bean.SignBean.FullDay
import com.gardatra.core.utils.ShareUtil
import com.gardatra.core.utils.screen.ScreenShotUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SignWindow(fragmentActivity: FragmentActivity) : PopupWindow(), View.OnClickListener, ShareUtil.Companion.OnShareResultListener {
    private var signAdapter: SignAdapter? = null
    private var context: FragmentActivity? = fragmentActivity
    private var view: View? = null
    private var signData: SignBean? = null
    private var signListener: OnSignClickListener? = null

    init {
        val inflater = BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.dialog_sign, null)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        contentView = view
        contentView.findViewById<ImageView>(R.id.iv_close_sign).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.iv_sign).setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.ll_wechat_sign).setOnClickListener(this)
        contentView.findViewById<LinearLayout>(R.id.ll_cycle_sign).setOnClickListener(this)
        // Seven columns make each grid row one week, so the seven labels from initSignData fill
        // exactly the first row.
        contentView.findViewById<RecyclerView>(R.id.rv_sign).layoutManager = GridLayoutManager(fragmentActivity, 7)
        // Starts empty, and setSignData replaces its contents through setNewData.
        signAdapter= SignAdapter(null)
        view!!.findViewById<RecyclerView>(R.id.rv_sign).adapter = signAdapter
        // When the user info or its real name is null or empty, the greeting falls back to a fixed
        // text. setSignData repeats this check, so the name is current each time data arrives.
        if (!TextUtils.isEmpty(UserInfoManger.getInstance().userInfo?.userinfo?.frealname)) {
            contentView.findViewById<TextView>(R.id.tv_name_sign).text = "Hi，" + UserInfoManger.getInstance().userInfo?.userinfo?.frealname
        } else {
            contentView.findViewById<TextView>(R.id.tv_name_sign).text = "Hi，未实名"
        }
    }

    override fun onShareResult() {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show()
    }

    fun setSignData(signData: SignBean) {
        if (!TextUtils.isEmpty(UserInfoManger.getInstance().userInfo?.userinfo?.frealname)) {
            contentView.findViewById<TextView>(R.id.tv_name_sign).text = "Hi，" + UserInfoManger.getInstance().userInfo?.userinfo?.frealname
        } else {
            contentView.findViewById<TextView>(R.id.tv_name_sign).text = "Hi，未实名"
        }
        this.signData = signData
        // Only the exact value "1" shows the signed button image. A null, empty or other value
        // shows the unsigned one.
        if (!TextUtils.isEmpty(signData.isSigninToday) && signData.isSigninToday == "1") {
            contentView?.findViewById<ImageView>(R.id.iv_sign)?.setImageResource(R.mipmap.ic_signed_button)
        } else {
            contentView?.findViewById<ImageView>(R.id.iv_sign)?.setImageResource(R.mipmap.ic_sign_button)
        }
        val s = arrayListOf<FullDay>()
        s.addAll(initSignData())
        // When a counter is null, its text view keeps whatever it showed before.
        if (signData.dateCount != null) {
            contentView.findViewById<TextView>(R.id.tv_days_sign).text = "您已连续打卡" + signData.dateCount + "天"
        }
        if (signData!!.count != null) {
            contentView.findViewById<TextView>(R.id.tv_reward_sign).text = "累计获得" + signData.count + "谷粒"
        }
        // Padding puts the first record in its weekday column. DAY_OF_WEEK runs from 1 for Sunday
        // to 7 for Saturday, so a first date on a Wednesday gives 4 and three blank cells, and the
        // record lands in the fourth column. A Sunday gives 0, and the range 1..0 adds nothing.
        if (!signData?.fullDayList.isNullOrEmpty()) {
            val dayOfWeek: Int? = getDayOfWeek(signData?.fullDayList!![0]?.signinTime!!)
            val day = signData?.fullDayList
            val n = (dayOfWeek?.minus(1))
            if (n != null) {
                for (i in 1..n) {
                    // Blank cells have signin "0" and an empty time, so they render as unsigned
                    // with no label.
                    val fullDay = FullDay()
                    fullDay.signin = "0"
                    fullDay.signinTime = ""
                    s.add(fullDay)
                }
            }
            // Each record takes the next column, so the columns match the weekdays only while the
            // list holds consecutive days in order.
            day?.let { s.addAll(it) }
        }
        signAdapter?.setNewData(s)
    }

    /**
     * Builds the seven label cells in Sunday-first order, matching the DAY_OF_WEEK numbering used
     * for padding. Each cell is marked unsigned.
     */
    private fun initSignData(): ArrayList<FullDay> {
        val list = arrayListOf<FullDay>()
        val fullDay = FullDay()
        fullDay.signinTime = "日"
        fullDay.signin = "0"
        list.add(fullDay)
        val fullDay1 = FullDay()
        fullDay1.signinTime = "一"
        fullDay1.signin = "0"
        list.add(fullDay1)
        val fullDay2 = FullDay()
        fullDay2.signinTime = "二"
        fullDay2.signin = "0"
        list.add(fullDay2)
        val fullDay3 = FullDay()
        fullDay3.signinTime = "三"
        fullDay3.signin = "0"
        list.add(fullDay3)
        val fullDay4 = FullDay()
        fullDay4.signinTime = "四"
        fullDay4.signin = "0"
        list.add(fullDay4)
        val fullDay5 = FullDay()
        fullDay5.signinTime = "五"
        fullDay5.signin = "0"
        list.add(fullDay5)
        val fullDay6 = FullDay()
        fullDay6.signinTime = "六"
        fullDay6.signin = "0"
        list.add(fullDay6)
        return list
    }

    /**
     * 根据日期得到星期几，解析失败时取当天
     */
    private fun getDayOfWeek(dateTime: String): Int? {
        // The calendar starts at the current time, so on a ParseException the exception is printed
        // and today's weekday is returned.
        val mCalendar: Calendar = Calendar.getInstance()
        // Only the year-month-day part is needed: parse reads from the start of the text and
        // ignores anything that follows a match.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val date: Date? = format.parse(dateTime)
            mCalendar.time = Date(date!!.time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return mCalendar.get(Calendar.DAY_OF_WEEK)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close_sign -> this.dismiss()
            // The popup does not check in by itself; it only notifies the registered listener.
            R.id.iv_sign -> signListener?.onSignClickListener()
            R.id.ll_wechat_sign -> shareImg(1)
            R.id.ll_cycle_sign -> shareImg(2)
        }
    }

    /**
     * Type 1 goes to shareImgToWx, and any other value, including null, goes to
     * shareImgToWxFavorite. When the screenshot or the saved path is null, nothing is shared and
     * no message is shown.
     */
    private fun shareImg(type: Int?) {
        val bitmap = ScreenShotUtils.shotView(contentView.findViewById<LinearLayout>(R.id.ll_calLayout_sign))
        if (bitmap != null) {
            val s = ScreenShotUtils.savePicture2Path(context, bitmap)
            if (s != null) {
                if (type == 1) {
                    context?.let { ShareUtil.shareImgToWx(it, s, this, "File") }
                } else {
                    context?.let { ShareUtil.shareImgToWxFavorite(it, s, this, "File") }
                }
            }
        }
    }

    interface OnSignClickListener {
        fun onSignClickListener()
    }

    /**
     * Replaces any earlier listener. Until one is set, taps on the check-in button do nothing.
     */
    fun setSignClickListener(signListener: OnSignClickListener) {
        this.signListener = signListener
    }
}

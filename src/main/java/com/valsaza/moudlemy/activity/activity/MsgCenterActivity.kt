/*
 * Shows a message center with two swipeable pages, chat list and system messages. A sliding tab
 * bar linked to a ViewPager switches between them.
 */
package com.valsaza.moudlemy.activity.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.fragment.ChatListFragment
import com.valsaza.moudlemy.activity.fragment.SystemMsgFragment
import com.flyco.tablayout.SlidingTabLayout
import com.gardatra.core.activities.BaseActivity

import java.util.ArrayList

@Route(path = "/MyCenter/MsgCenterActivity")
class MsgCenterActivity : BaseActivity() {

  /**
   * Paired with mTitlesMsg by index, so both lists must keep the same order and length.
   */
  private val mFragmentMsg = ArrayList<Fragment>()
  private val mTitlesMsg = arrayOf("即时通讯", "系统消息")
  override fun setContentViewId(): Int {
    return R.layout.activity_msg_center
  }

  override fun initView() {
    findViewById<TextView>(R.id.tv_title_common).text = "消息中心"
    findViewById<RelativeLayout>(R.id.rl_back_common).setOnClickListener {
      finishs()
    }
    val mChatListFragment = ChatListFragment()
    mFragmentMsg.add(mChatListFragment)
    val mSystemMsgFragment = SystemMsgFragment()
    mFragmentMsg.add(mSystemMsgFragment)
    // Passes the pager, titles, host activity and fragments to the tab layout, which fills the
    // pager with these two fragments in list order.
    findViewById<SlidingTabLayout>(R.id.tl_msg).setViewPager(findViewById<ViewPager>(R.id.vp_msg), mTitlesMsg, this, mFragmentMsg)
  }

  override fun initData() {

  }
}

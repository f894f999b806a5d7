/*
 * Hosts a five-tab bottom bar whose radio buttons, fragment list and resId array all use the same
 * index 0 to 4. It shows one fragment at a time by hiding the previous one and adding or showing
 * the next inside frame_content. initView builds the fragments, may open the start lock and shows
 * tab_number. Taps go through onClick and EventBus AiccModel events through setCurrent, and both
 * end in switchFragment. The trade tab (index 2) gets the current coin name and id as arguments,
 * and setCurrent updates those before it switches. Two back presses within two seconds send the
 * user to the home screen instead of closing the hub.
 */
package com.valsaza.moudleaicc.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.ActivityUtils
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.fragment.FragmentFactory
import com.gardatra.core.BaseApplication
import com.gardatra.core.activities.BaseActivity
import com.gardatra.core.net.rxEasyHttp.model.AiccModel
import com.gardatra.core.net.rxEasyHttp.model.TradModel
import com.gardatra.core.utils.Constans.Constant
import com.gardatra.core.utils.PermissionHelper
import com.gardatra.core.utils.PreferenceUtils
import com.gardatra.core.view.shoushi.GestureLockActivity

import kotlinx.android.synthetic.main.activity_aicc.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/aiccCenter/home")
class AiccMainActiivty : BaseActivity() {

    private var ft: FragmentTransaction? =null
    private var currentFragment: Fragment? = null
    /**
     * Filled in initView in tab order, so an index here matches the same index in resId and the
     * tab_number values set in onClick.
     */
    var fragments= mutableListOf<Fragment>()//存放Fragment
    internal var tab_number: Int = 0
    var coindName: String? = "AICC/USDT"
    var coindId: String? = "54"


    override fun setContentViewId():Int= R.layout.activity_aicc

    override fun initView() {
        // Must run before shoushi, which reads the lock flags from these preferences.
        PreferenceUtils.init(BaseApplication.context, "TRIP")
        // Paired with unregister in onDestroy; while registered, setCurrent receives AiccModel
        // posts on the main thread.
        EventBus.getDefault().register(this)
        fragments.add(0,FragmentFactory.getFragement(0))
        fragments.add(1,FragmentFactory.getFragement(1))
        fragments.add(2,FragmentFactory.getFragement(2))
        fragments.add(3,FragmentFactory.getFragement(3))
        fragments.add(4,FragmentFactory.getFragement(4))

        shoushi()
        // position is still 0 here, so this checks the first button; switchFragment then checks
        // the button for tab_number again.
        rb_group.check(resId[position])
        switchFragment(tab_number)
    }


    /**
     * Opens GestureLockActivity with request code 77 only when a fingerprint or gesture lock flag
     * is stored and Constant.ISSHOUSHI is true; when that constant is false, nothing is started
     * here.
     */
    private fun shoushi() {

        val shoushi = PreferenceUtils.getBoolean("fingerprint_key", false)
        val shoushi2 = PreferenceUtils.getBoolean("isgesturelock_key", false)

        if (shoushi || shoushi2) {
            if (Constant.ISSHOUSHI) {//是不是为手势密码不是的话就是指纹
                val intent = Intent(this, GestureLockActivity::class.java)
                intent.putExtra("type", "login")
                startActivityForResult(intent, 77)
            }
        }
    }

    // Back on the start lock leaves the app: the hub closes under it; the right pattern leaves it open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 77 && resultCode != RESULT_OK) finish()
    }

    /**
     * Radio button ids in tab order; a position outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in switchFragment.
     */
    private val resId = intArrayOf(R.id.rb_home, R.id.rb_shopping, R.id.rb_deal, R.id.rb_news, R.id.rb_mine)
    /**
     * Reuses a fragment already held by the manager under its class-name tag, or falls back to the
     * list entry; adding with that same tag is what lets later calls find it again instead of
     * adding a second copy.
     */
    private fun switchFragment(pos: Int) {
        //判断当前的Fragment是否为空，不为空则隐藏
        position=pos
        rb_group.check(resId[position])
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        //判断需要显示的Fragment是否为空，不为空就直接显示，为空就添加
        currentFragment = supportFragmentManager.findFragmentByTag(fragments.get(pos).javaClass.name)
        if (currentFragment==null){
            currentFragment=fragments.get(pos)
        }
        val bundle=Bundle()
        // Example: with the defaults, switching to tab 2 gives the fragment the arguments
        // coindName "AICC/USDT" and coindId "54"; when coindId is null, the arguments are left as
        // they were.
        if (pos==2){
            coindName?.let { bundle.putString("coindName", it) }
            coindId?.let {
                bundle.putString("coindId", it)
                currentFragment?.arguments=bundle
            }
        }

        if (!currentFragment!!.isAdded) {
            transaction.add(R.id.frame_content, currentFragment!!, currentFragment!!.javaClass.name)
        } else {
            transaction.show(currentFragment!!)
        }

        // Commits even after the state has been saved, so the change can be lost if the activity
        // is later restored.
        transaction.commitAllowingStateLoss()
    }


    override fun initData() {

        PermissionHelper.init(activity, Manifest.permission_group.CAMERA,android.Manifest.permission_group.STORAGE,
                android.Manifest.permission_group.LOCATION,Manifest.permission_group.PHONE)
        // Each tab button routes to onClick, which maps its id to a tab index.
        rb_home.setOnClickListener (this)
        rb_shopping.setOnClickListener(this)
        rb_deal.setOnClickListener(this)
        rb_news.setOnClickListener(this)
        rb_mine.setOnClickListener (this)

    }




    /**
     * Index of the tab last shown by switchFragment; starts at 0.
     */
    private var position = 0
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.rb_home -> {
                tab_number = 0
                switchFragment(tab_number)
            }
            R.id.rb_shopping -> {
                tab_number = 1
                switchFragment(tab_number)
            }
            R.id.rb_deal -> {
                tab_number = 2
                switchFragment(tab_number)
            }
            R.id.rb_news -> {
                tab_number = 3
                switchFragment(tab_number)
            }
            R.id.rb_mine -> {
                tab_number = 4
                switchFragment(tab_number)
            }


        }

    }




    /**
     * For current 2 with a non-empty coin name and id, stores both before switching so the tab-2
     * arguments carry them, and reposts them with isBuy as a TradModel; any other event only
     * switches to model.current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCurrent( model: AiccModel) {
        if (model.current==2){
            model.coindName?.let {
                if (!it.isNullOrEmpty()){
                    model.coindId?.let {
                        if (!it.isNullOrEmpty()) {

                            var tradModel=TradModel();
                            tradModel.coindName=model.coindName
                            tradModel.coindId=model.coindId
                            tradModel.isBuy=model.isBuy
                            coindName=model.coindName
                            coindId=model.coindId
                            EventBus.getDefault().post(tradModel)
                        }
                    }
                }



        }
        }
        tab_number=1
        switchFragment(model.current)

    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this);
    }




    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private var firstTime: Long = 0

    /**
     * Example: a press at t=0 shows the toast, one at 1500 ms goes to the home screen, and one at
     * 2500 ms shows the toast again and restarts the window; returning true keeps back from
     * closing the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                ActivityUtils.startHomeActivity()
            } else {
                Toast("再按一次返回桌面")
                firstTime = System.currentTimeMillis()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

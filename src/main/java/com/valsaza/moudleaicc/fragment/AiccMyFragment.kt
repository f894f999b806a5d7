/*
 * Shows the account page: the title area is filled from the logged-in user's data, and the menu
 * rows each open an ARouter path, but only when a login token is stored. initView sets the
 * fragment as click listener for the listed views and asks UserInfoPre for help-page entries,
 * whose callback IndexHelpSuc keeps the first URL. On each onResume, a stored token triggers
 * refresh, which builds a new presenter whose getUserInfoSuc callback saves the bean in
 * UserInfoManger and fills name, verification level, ID, OTC badge and earnings. Without a token,
 * login prompts are shown instead.
 */
package com.valsaza.moudleaicc.fragment

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.valsaza.moudleaicc.R
import com.valsaza.moudleaicc.net.cos.UserInfoCos
import com.valsaza.moudleaicc.net.pre.UserInfoPre
import com.gardatra.core.fragment.BaseFragment
import com.gardatra.core.net.rxEasyHttp.UserInfoManger
import com.gardatra.core.net.rxEasyHttp.bean.IndexHelpBean
import com.gardatra.core.net.rxEasyHttp.bean.LoginBeans
import com.zhouyou.http.model.ApiResult
import kotlinx.android.synthetic.main.fragament_my.view.*

class AiccMyFragment: BaseFragment(), UserInfoCos.View {


    // Replaced by a new instance on every refresh, and stays null while the fragment has no
    // activity.
    var pre :UserInfoPre ?=null
    // Stays empty until IndexHelpSuc supplies a URL, so the help row opens with an empty mUrl
    // before that.
    private var mHelpUrl :String =""
    override fun IndexHelpSuc(objects: ApiResult<List<IndexHelpBean>>) {
         // Only the first entry is used, and a null or empty list keeps the previous URL. The
         // string template turns a null url into the text "null".
         objects.data?.firstOrNull()?.let { mHelpUrl =  "${it.url}" }
    }

    override fun setView(): Int {
        return R.layout.fragament_my
    }

    override fun initView() {

        inflate.ll_qr.setOnClickListener(this)
        inflate.tv_wdzc.setOnClickListener(this)
        inflate.tv_ddgl.setOnClickListener(this)
        inflate.tv_skzh.setOnClickListener(this)
        inflate.tv_safe.setOnClickListener(this)
        inflate.tv_share.setOnClickListener(this)
        inflate.tv_cb.setOnClickListener(this)
        inflate.tv_tb.setOnClickListener(this)
        inflate.tv_Transfer.setOnClickListener(this)
        inflate.tv_sz.setOnClickListener(this)
        inflate.tv_about.setOnClickListener(this)
        inflate.tv_tbdz.setOnClickListener(this)
        inflate.tv_first_name.setOnClickListener(this)
        inflate.icon_my_msg.setOnClickListener(this)
        inflate.ll_head.setOnClickListener(this)
        inflate.tv_gr.setOnClickListener(this)
        inflate.icon_sz.setOnClickListener(this)
        inflate.rl_otc_order.setOnClickListener(this)
        inflate.rl_help_my.setOnClickListener(this)
        inflate.rl_team_my.setOnClickListener(this)
        // The presenter is created only when the fragment is attached, and help entries are
        // requested with no parameters.
        pre = activity?.let { UserInfoPre(it, this) }
        pre?.indexHelp(HashMap())


    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        // This check runs before the routing below, so any listed click while logged out goes to
        // the login screen instead of its target.
        if(TextUtils.isEmpty(UserInfoManger.instance.getToken()))
        {
            ARouter.getInstance().build("/aiccCenter/login").navigation()
            return
        }
        when(v.id){

            R.id.ll_qr -> ARouter.getInstance().build("/MyCenter/sharefriend").navigation()
            R.id.tv_wdzc -> ARouter.getInstance().build("/MyCenter/assets").navigation()
            R.id.tv_ddgl -> ARouter.getInstance().build("/TraidngCenter/Commission").navigation()
            R.id.tv_skzh->  ARouter.getInstance().build("/TraidngCenter/OTCOrderHis").navigation()
            R.id.tv_safe -> ARouter.getInstance().build("/MyCenter/safe").navigation()
            R.id.tv_share -> ARouter.getInstance().build("/MyCenter/sharefriend").navigation()
            // This row and tv_tb open the same route and differ only in which extra flag they
            // pass.
            R.id.tv_cb -> ARouter.getInstance().build("/MyCenter/Currency").withString("isResult","true").navigation()
            R.id.tv_tb -> ARouter.getInstance().build("/MyCenter/Currency").withString("isCoin","true").navigation()
            R.id.tv_Transfer -> ARouter.getInstance().build("/MyCenter/tv_Transfer").withString("coinid","9").navigation()
            R.id.tv_sz ->  ARouter.getInstance().build("/aiccCenter/Setting").navigation()
            R.id.icon_sz ->  ARouter.getInstance().build("/aiccCenter/Setting").navigation()
            R.id.tv_about -> ARouter.getInstance().build("/MyCenter/AboutUS").navigation()
            R.id.tv_tbdz -> ARouter.getInstance().build("/MyCenter/MoneyAddress").navigation()
            R.id.icon_my_msg -> ARouter.getInstance().build("/MyCenter/MsgCenterActivity").navigation()
            R.id.ll_head ->{
                if(TextUtils.isEmpty(UserInfoManger.instance.getToken ()))
                    ARouter.getInstance().build("/aiccCenter/login").navigation()
            }
            R.id.tv_gr -> ARouter.getInstance().build("/MyCenter/Personal").navigation()
            R.id.rl_otc_order -> ARouter.getInstance().build("/TraidngCenter/OTCShop").navigation()
            R.id.rl_help_my -> {
                mHelpUrl ?.let{
                    // The stored help URL and a fixed title are passed to the help page.
                    ARouter.getInstance().build("/aiccCenter/IndexHelp").withString("mUrl",it).withString("title","帮助中心").navigation()
                }
            }
            R.id.rl_team_my -> {
                ARouter.getInstance().build("/MyCenter/MyTeam").navigation()
            }
            else -> {

            }

        }

    }

    override fun getUserInfoSuc(objects: ApiResult<LoginBeans>) {

        // A response without data leaves every view as it was.
        val beans = objects.data ?: return
        var userInfo = UserInfoManger.instance
        userInfo.setUserInfo(beans)

        // For real-name verified users, the first character of the real name becomes the avatar
        // text. An empty name would make substring throw.
        if(beans.userinfo?.fhasrealvalidate == true){
            beans.userinfo?.frealname?.let {
                var fName = it.substring(0,1)
                inflate.tv_first_name.text = fName
                inflate.tv_phone.text = "HI,$it"
                // A null advancedCertification makes equals false, so the label falls to primary
                // verification.
                if(beans.userinfo?.advancedCertification.equals("2")){
                    inflate.tv_copy.text = "高级实名认证"
                }else{
                    inflate.tv_copy.text = "初级实名认证"
                }

            }

        }else{
            inflate.tv_copy.text = "未实名认证"
            // Unverified users are greeted by phone number if one is bound, otherwise by email.
            if(beans.userinfo?.fistelephonebind==true){
                beans.userinfo?.ftelephone?.let {
                    inflate.tv_phone.text = "HI,$it"
                }
            }else{

                beans.userinfo?.femail?.let {
                    inflate.tv_phone.text = "HI,$it"
                }
            }
        }

        beans.userinfo?.fshowid?.let {
            inflate.tv_register_time.text = "ID:$it"
        }

        // The flag "2" shows the VIP icon and the OTC order row, and any other value removes both.
        // A null flag leaves them unchanged.
        beans?.fOtcFlag?.let {
            if(it== "2"){
                val drawable: Drawable = activity!!.resources.getDrawable(R.mipmap.icon_shop_vip)
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the icon would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                inflate.tv_register_time.setCompoundDrawables(null, null, drawable, null);
                inflate.rl_otc_order.visibility = View.VISIBLE
            }else{
                val drawable: Drawable = activity!!.resources.getDrawable(R.mipmap.icon_shop_vip)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                inflate.tv_register_time.setCompoundDrawables(null, null, null, null);
                inflate.rl_otc_order.visibility = View.GONE
            }
        }



        if(beans.userinfo!=null){
            // The earnings text is shown only when it is non-empty and not exactly "0". For
            // example, "12.5" gives "已收益12.5 USDT" and returns before the clearing below. "0.00"
            // would still be shown.
            if(!TextUtils.isEmpty(beans.userinfo?.earnings)&&beans.userinfo?.earnings!="0")
            {
                inflate.tv_earnAmount_my.text = "已收益" + (if(beans!=null) beans.userinfo?.earnings else null)+" USDT"
                return
            }
        }
        // Reached for missing, empty or "0" earnings, clearing any earlier value.
        inflate.tv_earnAmount_my.text = ""


    }

    private fun refresh() {
        pre = activity?.let { UserInfoPre(it, this) }
        // Throws if the fragment is detached, because the presenter is then null.
        pre!!.getUserInfo(HashMap())

    }

    override fun onResume() {
        super.onResume()
        // The logged-out branch resets only these four texts. The earnings text and OTC row keep
        // whatever the last logged-in load set.
        if(!TextUtils.isEmpty(UserInfoManger.instance.getToken())){
            refresh()
        }else{
            inflate.tv_phone.text = "HI,请登录"
            inflate.tv_first_name.text="无"
            inflate.tv_register_time.text = "请登录"
            inflate.tv_copy.text = "请登录"
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }

}

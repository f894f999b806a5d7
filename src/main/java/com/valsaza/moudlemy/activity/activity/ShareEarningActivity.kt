/*
 * Shows earnings split into one tab per earning type. initView creates the ShareEarningPre
 * presenter, and initData uses it to ask for the types. getEarningTypeSuc keeps the type list and
 * its names, then setDataViewPager builds one ShareEarningFragment per name. The names and
 * fragments are handed to tl_shareEarning, bound to vp_shareEarning.
 */
package com.valsaza.moudlemy.activity.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.valsaza.moudlemy.R
import com.valsaza.moudlemy.activity.fragment.ShareEarningFragment
import com.valsaza.moudlemy.activity.net.cos.ShareEarningCos
import com.valsaza.moudlemy.activity.net.pre.ShareEarningPre
import com.gardatra.core.net.rxEasyHttp.bean.EarningTypeBean
import com.gardatra.core.net.rxEasyHttp.bean.ShareEarningBean
import com.zhouyou.http.model.ApiResult

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_share_earning.*

class ShareEarningActivity : com.gardatra.core.activities.BaseActivity(), ShareEarningCos.View {
    override fun getEarningTypeSuc(objects: ApiResult<List<EarningTypeBean>>) {
        val mData=objects.data
        mTitles!!.clear()
        // Must be set before setDataViewPager, which reads each fragment's ftype from this list by
        // index.
        mTypeList=mData
        // Titles come in the same order as the types, so title i and type i describe the same tab.
        var  mTitle=Array(mData.size,{""})
        for (index in mData.indices){
            mTitles!!.add("${mData[index].name}")
            mTitle[index]="${mData[index].name}"
        }
        setDataViewPager(mTitle)
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_share_earning
    }

    override fun initView() {
       tv_title_common.text="我的收益"
        rl_back_common.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishs()
            }
        })
        pre= ShareEarningPre(activity,this)
    }

    override fun initData() {
        pre?.getEarningType( HashMap<String, String>())
    }
    var pre: ShareEarningPre?=null
    private val mFragments = ArrayList<Fragment>()
    private var mTypeList: List<EarningTypeBean>?=null
    /**
     * 设置数据
     * @param title
     */
    private fun setDataViewPager(title: Array<String>) {
        /** 添加fragment */
        val count = title.size
        // For types [A, B], this builds two fragments whose "queryType" arguments are A.ftype and
        // B.ftype, matching the titles A.name and B.name.
        for (i in 0 until count) {
            val fragment= ShareEarningFragment()
            var bundle= Bundle()
            bundle.putString("queryType", mTypeList?.get(i)?.ftype)
            fragment!!.arguments=bundle
            mFragments.add(fragment)
        }
        // The index of each fragment in mFragments is its tab position, so titles and fragments
        // line up only while they are added in the same loop order.
        tl_shareEarning.setViewPager(vp_shareEarning,title,this,mFragments)
    }

    override fun getEarningDataSuc(objects: ApiResult<ShareEarningBean>) {

    }
    var mTitles = ArrayList<String>()


}

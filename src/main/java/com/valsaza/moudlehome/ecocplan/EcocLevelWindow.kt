/*
 * A full-screen popup that shows an ECOC level image over a backdrop. The constructor inflates
 * dialog_ecoc_level and keeps the activity for Glide, and setImageData then loads the image. Taps
 * on the backdrop or the close icon dismiss it.
 */
package com.valsaza.moudlehome.ecocplan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.valsaza.moudlehome.R
import com.gardatra.core.BaseApplication

class EcocLevelWindow : PopupWindow , View.OnClickListener{

    private var view : View? = null
    private var context : FragmentActivity? = null

    constructor(activity : FragmentActivity) : super(){
        context = activity
        // Inflates with the application context's inflater and a null parent, so the popup's own
        // MATCH_PARENT size sets its bounds.
        val mPop = BaseApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        view = (mPop as LayoutInflater).inflate(R.layout.dialog_ecoc_level, null)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        // Focusable, so the popup takes input. Outside touches are disabled, so the click handlers
        // below are what close it.
        isFocusable = true
        isTouchable = true
        contentView = view

        contentView?.findViewById<RelativeLayout>(R.id.rl_root_ecocLevel)?.setOnClickListener(this)
        contentView?.findViewById<ImageView>(R.id.iv_close_ecocLevel)?.setOnClickListener(this)

    }

    //赋数据
    fun setImageData(levelImage : String){
        context?.let {
            Glide.with(it)
                    .load(levelImage)
                    .into(contentView?.findViewById<ImageView>(R.id.iv_ecocLevel)!!)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.rl_root_ecocLevel -> {//点击灰色部分
                dismiss()
            }
            R.id.ll_main_ecocPay -> {//点击主内容部分
            }
            R.id.iv_close_ecocLevel -> {//点击关闭按钮
                dismiss()
            }
        }
    }
}

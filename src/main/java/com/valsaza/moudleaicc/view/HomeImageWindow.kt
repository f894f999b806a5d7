/*
 * Shows a full-screen popup holding a single image loaded from a URL. The layout is inflated and
 * wired once in init, setImageData fills the image through Glide, and a tap on the root layout
 * dismisses the popup.
 */
package com.valsaza.moudleaicc.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.valsaza.moudleaicc.R
import com.gardatra.core.BaseApplication

class HomeImageWindow(fragmentActivity: FragmentActivity) : PopupWindow(), View.OnClickListener {

    private var view: View? = null
    /**
     * Used in setImageData to bind the Glide request to this activity.
     */
    private var context: FragmentActivity? = fragmentActivity

    init {
        val inflater = BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.dialog_home_image, null)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        // Focusable, with outside touches ignored, so input goes to this popup while it is shown.
        isFocusable = true
        isTouchable = true
        contentView = view
        // The root layout covers the whole window, so a tap anywhere on it closes the popup.
        contentView.findViewById<RelativeLayout>(R.id.rl_main_homeImg).setOnClickListener(this)
    }

    fun setImageData(imageUrl: String) {
        // An empty URL leaves the image view unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            val activity = context
            val imageView = contentView?.findViewById<ImageView>(R.id.iv_homeImage)
            if (activity != null && imageView != null)
                Glide.with(activity).load(imageUrl).into(imageView)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_main_homeImg -> this.dismiss()
        }
    }
}

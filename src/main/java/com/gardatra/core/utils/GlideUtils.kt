/*
 * Loads an image URL into an ImageView through Glide, clearing any tag the view carries before the
 * load starts.
 */
package com.gardatra.core.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideUtils() {
    companion object {

        fun setImg(content: Context, url: String, iv: ImageView) {
            if (iv.tag != null) {
                iv.tag = null
            }
            Glide.with(content).load(url).into(iv)
        }
    }
}

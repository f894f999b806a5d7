package com.valsaza.moudletrading.utils

import android.view.animation.Interpolator

/**
 * A spring interpolator: overshoots and settles, the smaller [factor] the more it bounces.
 */
class AnimUtils(private val factor: Float) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        return (Math.pow(2.0, -10.0 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
    }
}

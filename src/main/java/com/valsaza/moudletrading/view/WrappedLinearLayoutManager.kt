package com.valsaza.moudletrading.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager that measures its list to the height of its rows (wrap_content),
 * for lists placed inside a scrolling page.
 */
class WrappedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    init {
        isAutoMeasureEnabled = true
    }
}

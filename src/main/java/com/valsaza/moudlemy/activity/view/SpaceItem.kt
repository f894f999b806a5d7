package com.valsaza.moudlemy.activity.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of the given pixels between neighbouring items of a list; the first item gets none.
 */
class SpaceItem(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (parent.layoutManager?.canScrollHorizontally() == true) {
            outRect.left = space
        } else {
            outRect.top = space
        }
    }
}

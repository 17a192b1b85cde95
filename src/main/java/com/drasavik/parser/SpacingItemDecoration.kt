/*
 * Gives each RecyclerView item 8dp of space on top, left and right, and gives the last item 8dp
 * below as well, so each gap between items is one 8dp top offset.
 */
package com.drasavik.parser

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = DensityUtils.dpToPx(8f)
        outRect.right = DensityUtils.dpToPx(8f)
        outRect.left = DensityUtils.dpToPx(8f)
        // The view's R.id.position tag must hold an Int; if it is missing, the cast throws.
        if ((view.getTag(R.id.position) as Int) == parent.adapter!!.itemCount - 1) {
            outRect.bottom = DensityUtils.dpToPx(8f)
        }
    }
}

/*
 * Every item gets the spacing on its left and top. The trailing side along the list, which is the
 * right for HORIZONTAL, the bottom for VERTICAL and both for GRID, gets it only for the last item,
 * column or row. That way neighbouring items sit one spacing apart instead of two.
 */
package com.drarorex.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The same spacing (px) between items and around the list's edges. displayMode is HORIZONTAL,
 * VERTICAL or GRID.
 */
class EqualSpacingItemDecoration(private val spacing: Int, private val displayMode: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position keeps whatever offsets it was given, and any other
        // displayMode sets none.
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        when (displayMode) {
            HORIZONTAL -> outRect.set(spacing, spacing, if (position == count - 1) spacing else 0, spacing)
            VERTICAL -> outRect.set(spacing, spacing, spacing, if (position == count - 1) spacing else 0)
            GRID -> {
                val columns = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                // Rows are rounded up. For example, 5 items in 2 columns give 3 rows, so position
                // 4 (column 0, row 2) gets a bottom offset but no right one.
                val rows = (count + columns - 1) / columns
                outRect.set(spacing, spacing, if (position % columns == columns - 1) spacing else 0,
                    if (position / columns == rows - 1) spacing else 0)
            }
        }
    }

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
        const val GRID = 2
    }
}

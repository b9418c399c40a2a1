package com.drarorex.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays out one extra screen of items beyond the visible area, so rows are bound before they
 * scroll in.
 */
class PreCachingLayoutManager @JvmOverloads constructor(
    private val context: Context, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        val metrics = context.resources.displayMetrics
        val extra = if (orientation == RecyclerView.VERTICAL) metrics.heightPixels else metrics.widthPixels
        extraLayoutSpace[0] = extra
        extraLayoutSpace[1] = extra
    }
}

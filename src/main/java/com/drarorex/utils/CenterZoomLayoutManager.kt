/*
 * A LinearLayoutManager that, after each scroll along its own orientation, scales every attached
 * child by how far its center lies from the middle of the list. A child at the exact middle stays
 * at full size, and the scale falls linearly to 0.85 at 0.9 of the half-extent and stays there
 * beyond it. Scales are set only inside the two scroll overrides, not during layout, so nothing is
 * scaled until the first scroll.
 */
package com.drarorex.utils

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterZoomLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    // Tweak these as you want
    private val mShrinkAmount = 0.15f
    /**
     * mShrinkDistance is the fraction of half the list's extent over which the scale ramps from 1
     * down to 1 - mShrinkAmount.
     */
    private val mShrinkDistance = 0.9f

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == RecyclerView.VERTICAL) {
            // The scroll is applied first so the scales below use the children's new positions.
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)
            val midpoint = height / 2f
            val d0 = 0f
            val d1 = mShrinkDistance * midpoint
            val s0 = 1f
            val s1 = 1f - mShrinkAmount
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)!!
                val childMidpoint =
                    (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f
                val d = Math.min(d1, Math.abs(midpoint - childMidpoint))
                // Linear interpolation with d capped at d1. For example, with height 1000,
                // midpoint is 500 and d1 is 450; a child centered at 275 gets d 225 and scale
                // 0.925, and one at 50 or nearer the edge gets 0.85.
                val scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else {
            // Reports no movement when the list is laid out horizontally.
            return 0
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == RecyclerView.HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            val midpoint = width / 2f
            val d0 = 0f
            val d1 = mShrinkDistance * midpoint
            val s0 = 1f
            val s1 = 1f - mShrinkAmount
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)!!
                val childMidpoint =
                    (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
                // This is the same ramp along x. With width 800, d1 is 360, so a child centered at
                // 220 gets d 180 and scale 0.925.
                val d = Math.min(d1, Math.abs(midpoint - childMidpoint))
                val scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else {
            // Reports no movement when the list is laid out vertically.
            return 0
        }
    }
}

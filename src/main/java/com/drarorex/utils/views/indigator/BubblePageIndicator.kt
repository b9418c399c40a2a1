/*
 * Draws one dot per page of the attached ViewPager, centered in the view, listening to the pager
 * so the selected dot follows page changes. setViewPager must be called first: until then count is
 * 0, the view measures only its padding and draws nothing. Sizes all derive from radius, 4dp in
 * pixels.
 */
package com.drarorex.utils.views.indigator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of the attached ViewPager; the current page's dot is filled and
 * larger, the others are smaller outlines.
 */
class BubblePageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var current = 0
    private val radius = 4 * resources.displayMetrics.density
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val page = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = radius / 3
    }

    fun setViewPager(pager: ViewPager) {
        // Detaching from the previous pager keeps it from moving this indicator's dot.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        // onPageSelected only fires on a change, so the starting page is read here.
        current = pager.currentItem
        notifyDataSetChanged()
    }

    /**
     * Call when the adapter's page count changes; count is read fresh on each measure and draw.
     */
    fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }

    private val count get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each dot gets 3 radii of width: 5 pages at density 2 (radius 8 px) take 120 px plus
        // padding.
        val width = paddingLeft + paddingRight + (count * 3 * radius).toInt()
        val height = paddingTop + paddingBottom + (3 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val n = count
        // A single page or none draws nothing, though onMeasure still reserves space.
        if (n <= 1) return
        val step = 3 * radius
        // Center of the first dot: width 200, 5 pages, step 24 gives (200 - 120) / 2 + 12 = 52.
        val start = (width - n * step) / 2f + step / 2
        val cy = height / 2f
        for (i in 0 until n) {
            // Selected dot is filled at 1.25 radius; others are outlines at 0.8 radius with a
            // stroke of radius / 3.
            if (i == current) canvas.drawCircle(start + i * step, cy, radius * 1.25f, fill)
            else canvas.drawCircle(start + i * step, cy, radius * 0.8f, page)
        }
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}

// Stands in for ScrollingPagerIndicator of ru.tinkoff.scroller:scrollingpagerindicator (not served): a dot per page that follows a RecyclerView.
package ru.tinkoff.scrollingpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScrollingPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Dot size and spacing are fixed here and the layout's XML attributes are ignored; the library
     * reads size, spacing and colours from those attributes.
     */
    private val dotSize = 6 * resources.displayMetrics.density
    private val spacing = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotCount = 0
    private var visibleDotThreshold = 2
    private var current = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateCurrent()
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateCount()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateCount()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateCount()
    }

    fun setDotCount(count: Int) {
        if (count == dotCount) return
        dotCount = count
        requestLayout()
        invalidate()
    }

    /** Fewer pages than this show no dots at all. */
    fun setVisibleDotThreshold(threshold: Int) {
        visibleDotThreshold = threshold
        requestLayout()
        invalidate()
    }

    /** Shows a dot per item of the list's adapter and marks the item nearest the list's centre. */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        adapter = recyclerView.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
        recyclerView.addOnScrollListener(scrollListener)
        updateCount()
        updateCurrent()
    }

    private fun updateCount() = setDotCount(recyclerView?.adapter?.itemCount ?: 0)

    private fun updateCurrent() {
        val list = recyclerView ?: return
        val centre = list.width / 2
        var nearest: View? = null
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            if (nearest == null || abs((child.left + child.right) / 2 - centre) < abs((nearest.left + nearest.right) / 2 - centre)) {
                nearest = child
            }
        }
        val position = nearest?.let { list.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION && position != current) {
            current = position
            invalidate()
        }
    }

    private fun shownDots() = if (dotCount >= visibleDotThreshold) dotCount else 0

    private fun dotsWidth(count: Int) = if (count == 0) 0f else count * dotSize + (count - 1) * spacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(dotsWidth(shownDots()).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Every page gets its own dot here, however many pages there are; the library shows a
        // sliding window of at most its visible dot count.
        val count = shownDots()
        if (count == 0) return
        // A looping list has more items than dots: its position wraps onto the dots.
        val selected = current % count
        var x = (width - dotsWidth(count)) / 2 + dotSize / 2
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            // The colours are fixed here; the library takes them from its dot colour attributes.
            paint.color = if (i == selected) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(x, y, dotSize / 2, paint)
            x += dotSize + spacing
        }
    }
}

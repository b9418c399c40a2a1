// Stands in for SwipeRevealLayout of com.chauthai.swipereveallayout:swipe-reveal-layout (not served).
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * The first child lies behind, the last child on top. Dragging the top child sideways reveals the one behind;
 * it opens towards the side the child behind is laid to (layout_gravity start/left), else from the end.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var opened = false
    private var closedLeft = 0

    /** Told true when the user opens this layout, false when it closes. */
    internal var onStateChange: ((Boolean) -> Unit)? = null

    private val front get() = getChildAt(childCount - 1)
    private val behind get() = getChildAt(0)

    /**
     * Unlike the library, which takes its drag edge from the dragEdge attribute and can also open
     * from the top or bottom, this stub only slides sideways and picks the side from the behind
     * child's layout_gravity.
     */
    private val openOffset: Int
        get() {
            val gravity = Gravity.getAbsoluteGravity((behind.layoutParams as LayoutParams).gravity, layoutDirection)
            return if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT) behind.width else -behind.width
        }

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = childCount > 1 && child === front

        override fun getViewHorizontalDragRange(child: View) = behind.width

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val open = closedLeft + openOffset
            return left.coerceIn(minOf(closedLeft, open), maxOf(closedLeft, open))
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            settle(abs(releasedChild.left - closedLeft) > behind.width / 2, true)
        }
    })

    fun close(animation: Boolean) = settle(false, animation)

    /**
     * The library's open is public and reports through setSwipeListener; here open is internal and
     * reports only through onStateChange.
     */
    internal fun open(animation: Boolean) = settle(true, animation)

    private fun settle(open: Boolean, animation: Boolean) {
        if (open != opened) {
            opened = open
            onStateChange?.invoke(open)
        }
        if (childCount < 2) return
        val left = closedLeft + if (open) openOffset else 0
        if (animation && dragHelper.smoothSlideViewTo(front, left, front.top)) {
            postInvalidateOnAnimation()
        } else if (!animation) {
            dragHelper.abort()
            front.offsetLeftAndRight(left - front.left)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount < 2) return
        closedLeft = front.left
        if (opened) front.offsetLeftAndRight(openOffset)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        super.onTouchEvent(event)
        return true
    }
}

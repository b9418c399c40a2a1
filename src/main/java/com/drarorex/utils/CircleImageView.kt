/*
 * On each draw, the image is clipped to a circle centred in the padded area and the border is
 * stroked on top of it; setting either border property redraws the view.
 */
package com.drarorex.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view drawn as a circle (the largest one that fits inside the padding), with an
 * optional ring of borderWidth px in borderColor.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderWidth = 0
        set(value) {
            field = value
            invalidate()
        }

    var borderColor = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // For example, content of 200×100 gives a radius of 50, centred at (100, 50) plus the
        // padding.
        val radius = minOf(w, h) / 2f
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        clip.reset()
        clip.addCircle(cx, cy, radius, Path.Direction.CW)
        // save and restore limit the clip to the image, so the border drawn afterwards is not
        // clipped.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
        if (borderWidth > 0) {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            // A stroke is centred on its path, so the radius is reduced by half the width to keep
            // the ring inside the circle; width 4 on radius 50 is drawn at 48.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint)
        }
    }
}

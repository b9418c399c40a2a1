/*
 * Draws a filled oval inset by half the border width, then an optional border stroke over it, then
 * the text centred both ways. The Builder collects sizes, colours and font options, and buildRound
 * reads them into this drawable's fields and paints, so changing the Builder later does not alter
 * a drawable already built. Intrinsic width and height default to -1, so the drawable takes
 * whatever bounds it is given.
 */
package com.drarorex.utils.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import java.util.Locale

/**
 * A round drawable filled with a colour and showing a short text, such as a person's initials,
 * used as a placeholder for profile pictures. Built with builder().beginConfig()…endConfig()
 * .buildRound(text, color).
 */
class TextDrawable private constructor(builder: Builder, text: String?, color: Int) : Drawable() {

    /**
     * Null text draws as empty; upper-casing follows the device's default locale.
     */
    private val text = (text ?: "").let { if (builder.upperCase) it.uppercase(Locale.getDefault()) else it }
    private val width = builder.width
    private val height = builder.height
    private val fontSize = builder.fontSize
    private val borderThickness = builder.borderThickness
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = builder.textColor
        isFakeBoldText = builder.bold
        typeface = builder.font
        textAlign = Paint.Align.CENTER
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderThickness.toFloat()
        // A border a little darker than the fill.
        this.color = Color.rgb((Color.red(color) * 0.9f).toInt(), (Color.green(color) * 0.9f).toInt(), (Color.blue(color) * 0.9f).toInt())
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        // The stroke straddles the oval's edge, so insetting by half of it keeps the border inside
        // the bounds; e.g. a 4 px border on 100 px bounds draws the oval from 2 to 98.
        val inset = borderThickness / 2f
        val oval = RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset)
        canvas.drawOval(oval, fillPaint)
        if (borderThickness > 0) canvas.drawOval(oval, borderPaint)
        // Without a set font size, the text is half the shorter side, e.g. 48 px for bounds of 96
        // by 120.
        textPaint.textSize = if (fontSize > 0) fontSize.toFloat() else minOf(r.width(), r.height()) / 2f
        // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline by
        // half the glyph height and centres the text vertically.
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    /**
     * Alpha reaches the fill and the text; the border stays opaque.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    /**
     * Only the fill takes the filter; the text and border keep their colours.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class Builder internal constructor() {
        internal var width = -1
        internal var height = -1
        internal var textColor = Color.WHITE
        internal var borderThickness = 0
        internal var font: Typeface? = Typeface.create("sans-serif-light", Typeface.NORMAL)
        internal var fontSize = -1
        internal var bold = false
        internal var upperCase = false

        fun beginConfig() = this
        fun endConfig() = this
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun textColor(color: Int) = apply { textColor = color }
        fun withBorder(thickness: Int) = apply { borderThickness = thickness }
        fun useFont(font: Typeface?) = apply { this.font = font }
        fun fontSize(size: Int) = apply { fontSize = size }
        fun bold() = apply { bold = true }
        fun toUpperCase() = apply { upperCase = true }
        fun buildRound(text: String?, color: Int) = TextDrawable(this, text, color)
    }

    companion object {
        fun builder() = Builder()
    }
}

package com.drarorex.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * A text view that, when its text runs past maxLines, cuts the text before the time stamp set with
 * setTimeStamp and ends it with "…" plus the time stamp, so the time stays on the last line.
 */
class EllipsizingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : SfuiRegularTextView(context, attrs, defStyleAttr) {

    private var timeStamp = ""

    fun setTimeStamp(timeStamp: String) {
        this.timeStamp = timeStamp
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layout = layout ?: return
        if (maxLines <= 0 || layout.lineCount <= maxLines) return
        val full = text
        val body = if (timeStamp.isNotEmpty() && full.endsWith(timeStamp)) full.subSequence(0, full.length - timeStamp.length) else full
        // Room for the ellipsis and the time stamp on the last allowed line.
        val end = (layout.getLineEnd(maxLines - 1) - timeStamp.length - ELLIPSIS.length).coerceIn(0, body.length)
        text = SpannableStringBuilder(body.subSequence(0, end).trimEnd()).append(ELLIPSIS).append(timeStamp)
    }

    private companion object {
        const val ELLIPSIS = "…"
    }
}

/*
 * Binds in two passes. It first sets the full text with coloured, clickable @mentions. After
 * layout, it counts the lines, and if they exceed the limit it swaps in a truncated copy ending in
 * an ellipsis and a clickable more label. Tapping that label shows the full text with a less
 * label, and tapping the less label rebinds the short version. A generation counter drops a
 * pending measurement when the view is bound again first.
 */
package com.drarorex.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drarorex.callback.ReviewNameClickedCallBackFeed
import java.util.regex.Pattern

/**
 * A review or comment cut to a number of lines with a "read more" label, expandable in place,
 * with clickable @mentions. The expanded state is passed in, so a recycled row shows its item
 * the way the user left it.
 */
class SeeMoreFeedBackTextView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : SfuiRegularTextView(context!!, attrs, defStyleAttr) {

    private var moreLabel = " Read more"
    private var lessLabel = " Read less"
    private var bindGeneration = 0

    fun setSeeMoreSeeLessValue() {
        moreLabel = " Read more"
        lessLabel = " Read less"
    }

    /**
     * Only onClick runs the given function; the mention, show-more and show-less handlers do
     * nothing.
     */
    fun setContentOnLineBased(color: Int, maxLines: Int, content: String, callback: () -> Unit, status: Boolean, maxLinesOnShortVersion: Int) =
        setContentOnLineBased(color, maxLines, content, object : ReviewNameClickedCallBackFeed {
            override fun onClick(textView: AppCompatTextView) = callback()
            override fun onUserNameClick(textView: AppCompatTextView, text: String) {}
            override fun showMoreClick(textView: AppCompatTextView) {}
            override fun showLessClick(textView: AppCompatTextView) {}
        }, status, maxLinesOnShortVersion)

    /**
     * The short version ends after the smaller of maxLines and maxLinesOnShortVersion lines;
     * status true shows the whole text.
     */
    fun setContentOnLineBased(color: Int, maxLines: Int, content: String, callback: ReviewNameClickedCallBackFeed, status: Boolean, maxLinesOnShortVersion: Int) {
        // At least 1, so getLineEnd(limit - 1) gets a valid line index.
        val limit = minOf(maxLines, maxLinesOnShortVersion).coerceAtLeast(1)
        val generation = ++bindGeneration
        // Required for the ClickableSpans to receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        setOnClickListener { callback.onClick(this) }
        if (status) {
            text = build(content, lessLabel, color, callback) { showLess(color, limit, content, callback) }
            return
        }
        // The full text goes in first so a layout exists to measure; the posted block replaces it
        // with the short version if needed.
        text = build(content, null, color, callback, null)
        post {
            if (generation != bindGeneration) return@post
            val layout = layout ?: return@post
            if (layout.lineCount <= limit) return@post
            // Steps back from the end of the last allowed line by the label length plus three for
            // the ellipsis, to leave room for both; e.g. a line ending at 120 with the
            // 10-character more label gives 107.
            val end = (layout.getLineEnd(limit - 1) - moreLabel.length - 3).coerceIn(0, content.length)
            text = build(content.substring(0, end).trimEnd() + "...", moreLabel, color, callback) {
                text = build(content, lessLabel, color, callback) { showLess(color, limit, content, callback) }
                callback.showMoreClick(this)
                callback.onReadMoreClicked(lineCount)
            }
        }
    }

    private fun showLess(color: Int, limit: Int, content: String, callback: ReviewNameClickedCallBackFeed) {
        // Rebinds with status false and the same limit for both line arguments, which starts the
        // measure-and-truncate pass again.
        setContentOnLineBased(color, limit, content, callback, false, limit)
        callback.showLessClick(this)
    }

    private fun build(body: String, label: String?, color: Int, callback: ReviewNameClickedCallBackFeed, onLabel: (() -> Unit)?): CharSequence {
        val builder = SpannableStringBuilder(body)
        val matcher = MENTION.matcher(body)
        while (matcher.find()) {
            val tag = matcher.group(0) ?: continue
            builder.setSpan(ForegroundColorSpan(MENTION_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The handler gets the match with every @ removed, e.g. "@john-doe" gives "john-doe".
            builder.setSpan(clickable(null) { callback.onUserNameClick(this, tag.replace("@", "")) },
                matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without both a label and a handler, the body carries only mention spans.
        if (label != null && onLabel != null) {
            val start = builder.length
            builder.append(label)
            builder.setSpan(clickable(color, onLabel), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    private fun clickable(color: Int?, action: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = action()

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            // A null colour leaves the paint's colour unchanged; only the underline is always
            // removed.
            if (color != null) ds.color = color
        }
    }

    private companion object {
        /**
         * Allows spaces after the @ and joins two word runs with hyphens, e.g. "@ anna--lee"; the
         * space stays in the name passed on.
         */
        val MENTION: Pattern = Pattern.compile("@\\s*(\\w+)-*(\\w*)")
        val MENTION_COLOR = Color.parseColor("#007AFF")
    }
}

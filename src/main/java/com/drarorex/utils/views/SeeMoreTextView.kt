/*
 * Builds the shown text from an optional prefix plus the content: content longer than maxLength is
 * cut, ended with "..." and a bold clickable label, and a tap on a label flips expanded and
 * rebuilds it through show(). setTextMaxLength and setSeeMoreText do not redraw, so call them
 * before setting content; setSeeMoreTextColor redraws at once.
 */
package com.drarorex.utils.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Shows a long text cut to a number of characters, followed by a bold "see more" label that
 * expands it in place. A non-empty "see less" label after the full text collapses it again.
 */
open class SeeMoreTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : SfuiRegularTextView(context, attrs, defStyleAttr) {

    /**
     * Content of exactly maxLength characters shows whole with no label; one more character and it
     * is cut.
     */
    private var maxLength = 100
    private var seeMore = "Read more"
    private var seeLess = ""
    /**
     * Read once at construction, before any style or XML text color change a caller makes later.
     */
    private var labelColor = currentTextColor
    private var prefix: CharSequence? = null
    private var content = ""
    private var expanded = false

    fun setTextMaxLength(length: Int) {
        maxLength = length
    }

    fun setSeeMoreText(seeMoreText: String, seeLessText: String) {
        seeMore = seeMoreText
        seeLess = seeLessText
    }

    fun setSeeMoreTextColor(@ColorRes color: Int) {
        labelColor = ContextCompat.getColor(context, color)
        show()
    }

    fun setContentForBold(text: String) = setSpannableContentForBold(text, null)

    /** prefix (e.g. a bold header) stays in front of the text in both states. */
    fun setSpannableContentForBold(text: String, prefix: CharSequence?) {
        this.prefix = prefix
        content = text
        // New content always starts collapsed.
        expanded = false
        show()
    }

    private fun show() {
        val builder = SpannableStringBuilder(prefix ?: "")
        when {
            // Short content gets no label in either state, whatever expanded holds.
            content.length <= maxLength -> builder.append(content)
            expanded -> {
                builder.append(content)
                // With seeLess empty, the expanded text has no way back to collapsed.
                if (seeLess.isNotEmpty()) appendLabel(builder, seeLess, false)
            }
            else -> {
                // With maxLength 5, "Hello world" becomes "Hello...Read more" (no space before the
                // label); with maxLength 4, "Hi  there" trims "Hi  " to "Hi...".
                builder.append(content.take(maxLength).trimEnd()).append("...")
                appendLabel(builder, seeMore, true)
            }
        }
        text = builder
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun appendLabel(builder: SpannableStringBuilder, label: String, expand: Boolean) {
        // Taken before the append so both spans cover the label only.
        val start = builder.length
        builder.append(label)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // expand is true for the see-more label and false for see-less.
                expanded = expand
                show()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = labelColor
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

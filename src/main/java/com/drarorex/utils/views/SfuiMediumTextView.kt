/*
 * An AppCompatTextView whose init sets the typeface from Fonts.REGULAR; open, so subclasses keep
 * that typeface unless they set another.
 */
package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SfuiMediumTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        typeface = Fonts.get(context, Fonts.REGULAR)
    }
}

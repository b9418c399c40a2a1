/*
 * An AppCompatEditText that sets its typeface from Fonts.REGULAR in init, with editTextStyle as
 * its default style attribute.
 */
package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class SfuiRegularEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        typeface = Fonts.get(context, Fonts.REGULAR)
    }
}

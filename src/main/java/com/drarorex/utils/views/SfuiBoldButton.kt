/*
 * An AppCompatButton that sets its typeface to Fonts.BOLD in init, so each instance, from code or
 * XML, draws in it.
 */
package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

open class SfuiBoldButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {
    init {
        typeface = Fonts.get(context, Fonts.BOLD)
    }
}

package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat

/**
 * Shrinks its text uniformly until it fits the view's bounds.
 */
class AutoFitBoldTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : SfuiBoldTextView(context, attrs, defStyleAttr) {
    init {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }
}

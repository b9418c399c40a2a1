package com.drarorex.utils.views

import android.content.Context
import android.util.AttributeSet

/**
 * The see-more description of the universal item cards.
 */
class SeeMoreTextViewUniversalCards @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : SeeMoreTextView(context, attrs, defStyleAttr)

// Stands in for EllipsizeTextView of com.dinuscxj:ellipsizetextview (not served): a TextView, ellipsized as its layout attributes say.
package com.dinuscxj.ellipsize

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)

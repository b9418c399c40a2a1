/*
 * Callbacks for a tapped name, with its text and view, or for read-more.
 */
package com.drarorex.callback

import android.widget.TextView

interface ReviewNameClickedCallBack {
    fun onClick(text: String, textView: TextView)
    fun onReadMoreClick()
}

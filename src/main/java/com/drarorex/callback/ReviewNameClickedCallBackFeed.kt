/*
 * Feed text callbacks. Every method has an empty default body, so implementers override only the
 * events they handle, and the rest do nothing.
 */
package com.drarorex.callback

import androidx.appcompat.widget.AppCompatTextView

interface ReviewNameClickedCallBackFeed {
    fun onClick(textView: AppCompatTextView) {}
    fun onUserNameClick(textView: AppCompatTextView,text: String) {}
    fun showMoreClick(textView: AppCompatTextView) {}
    fun showLessClick(textView: AppCompatTextView) {}
    fun onReadMoreClicked(lineCount: Int) {}
}

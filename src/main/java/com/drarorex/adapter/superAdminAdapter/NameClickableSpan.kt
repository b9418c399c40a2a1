/*
 * Makes the name inside a row's text clickable: a tap, when MultipleClickHandler.singleClick()
 * allows it, calls the adapter's onNameClicked with the row's item and position.
 */
package com.drarorex.adapter.superAdminAdapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.drarorex.utils.MultipleClickHandler

internal class NameClickableSpan(private val holder: SuperAdminTabAdapter.ViewHolderMainFeedbackOnComments) :
    ClickableSpan() {

    override fun onClick(v: View) {
        if (MultipleClickHandler.singleClick()) {
            val dataList = holder.adapter.mDataList

            if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= dataList.size) return

            holder.adapter.onNameClicked(dataList[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
        }
    }

    /**
     * Does not call super, so the span is drawn without underline and without the default link
     * colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

}

/*
 * A clickable span for the name in a comment-on-comment row: a tap calls the adapter's
 * onNameClicked with the row's entry and position, and the span draws without an underline.
 */
package com.drarorex.adapter.superAdminAdapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.drarorex.utils.MultipleClickHandler

internal class ViewHolderCommentOnCommentitemViewNameSpan(private val holder: SuperAdminTabAdapter.ViewHolderCommentOnCommentitemView) :
    ClickableSpan() {

    override fun onClick(view: View) {
        // The tap acts only when MultipleClickHandler.singleClick returns true.
        if (MultipleClickHandler.singleClick()) {
            val mData = holder.adapter.mDataList
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < mData.size) {
                holder.adapter.onNameClicked(
                    mData[holder.bindingAdapterPosition], holder.bindingAdapterPosition
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so the default link color and underline are not applied, and the
        // underline is set off.
        ds.isUnderlineText = false
    }

}

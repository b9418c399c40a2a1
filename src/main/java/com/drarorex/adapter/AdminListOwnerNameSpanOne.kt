/*
 * Makes the owner name inside a row's text clickable. A click on the span sends the admin-list
 * row's item and position to onAdminListOwnerNameClicked, and the span is drawn without an
 * underline.
 */
package com.drarorex.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.MultipleClickHandler

class AdminListOwnerNameSpanOne(private val holder: ViewHolderAdminList) : ClickableSpan() {
    override fun onClick(v: View) {
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                // The range 0 until size matches the bounds the other listeners check; with 4
                // items, only positions 0 to 3 pass.
                if (holder.bindingAdapterPosition in 0 until list.size) {
                    holder.adapter.onAdminListOwnerNameClicked.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) { // override updateDrawState
        ds.isUnderlineText = false // set to false to remove underline
    }
}

/*
 * Works the same way as AdminListOwnerNameSpanOne. A click, when
 * MultipleClickHandler.singleClick() allows it, sends the admin-list row's item and position to
 * onAdminListOwnerNameClicked, and the span text is drawn without an underline.
 */
package com.drarorex.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderAdminList
import com.drarorex.utils.MultipleClickHandler

class AdminListOwnerNameSpanTwo(private val holder: ViewHolderAdminList) : ClickableSpan() {
    override fun onClick(v: View) {
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                // This bounds check is equal to 0 until list.size, so an unbound holder reporting
                // -1 is skipped.
                if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < list.size) {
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

/*
 * Clickable span on the second person's name in a non-algorithm feed row, drawn without an
 * underline. A tap looks up the row's feed item by its current binding position and passes it,
 * with that position, to the adapter's onSecondNameClicked.
 */
package com.drarorex.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.drarorex.utils.MultipleClickHandler

class NonAlgorithmSecondPersonNameSpan(val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm) : ClickableSpan() {
    override fun onClick(v: View) {
        if (MultipleClickHandler.singleClick()) {
            val mFeedList = holder.adapter.mFeedList
            if (mFeedList != null) {
                // A position of -1, or one past the end of the list, means the row no longer maps
                // to an item, so the tap is ignored.
                if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= mFeedList.size) return
                holder.adapter.onSecondNameClicked(
                    mFeedList[holder.bindingAdapterPosition],
                    holder.bindingAdapterPosition
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

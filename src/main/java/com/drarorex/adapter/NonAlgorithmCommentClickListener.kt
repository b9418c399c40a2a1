/*
 * Click listener for a feed row's comment control. It forwards the row's feed item and current
 * position to the adapter's onCommentClick.
 */
package com.drarorex.adapter

import android.view.View

import com.drarorex.utils.MultipleClickHandler

class NonAlgorithmCommentClickListener(val holder: NewInspirationAdapterOne.ViewHolderItemNonAlgorithm) : View.OnClickListener {


    override fun onClick(view: View) {
        // Runs only when MultipleClickHandler.singleClick() returns true; a null mFeedList ends
        // the click silently.
        if (MultipleClickHandler.singleClick()) {
            val mFeedList = holder.adapter.mFeedList
            if (mFeedList != null) {
                // bindingAdapterPosition is -1 for an unbound holder, so out-of-range positions
                // are dropped before indexing.
                if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= mFeedList.size) return
                holder.adapter.onCommentClick(
                    mFeedList[holder.bindingAdapterPosition],
                    holder.bindingAdapterPosition
                )
            }
        }
    }
}

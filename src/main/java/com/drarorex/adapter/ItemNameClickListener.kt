/*
 * Reports a tap on a feed item row's name to the adapter's onNameClicked with the entry and its
 * position, once MultipleClickHandler.singleClick() returns true and the position lies within the
 * feed list.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.utils.MultipleClickHandler

class ItemNameClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                if (holder.bindingAdapterPosition in list.indices) {
                    holder.adapter.onNameClicked.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }
            }
        }
    }
}

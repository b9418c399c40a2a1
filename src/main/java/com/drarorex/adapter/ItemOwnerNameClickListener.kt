/*
 * Sends a tap on a feed item row's owner name to onAdminListOwnerNameClicked, the same callback
 * the admin-list owner listeners use, with the entry and its position. This happens only when
 * MultipleClickHandler.singleClick() allows it and the position lies in the list.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.adapter.NewInspirationAdapterOne.ViewHolderItemNonAlgorithm
import com.drarorex.utils.MultipleClickHandler

class ItemOwnerNameClickListener(private val holder: ViewHolderItemNonAlgorithm) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (MultipleClickHandler.singleClick()) {
            val list = holder.adapter.mFeedList
            if (list != null) {
                if (holder.bindingAdapterPosition in list.indices) {
                    holder.adapter.onAdminListOwnerNameClicked.invoke(
                        list[holder.bindingAdapterPosition],
                        holder.bindingAdapterPosition
                    )
                }
            }
        }
    }
}

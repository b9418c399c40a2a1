/*
 * On a tap, sends the own-buzz item's id, or an empty string when the id is null, along with its
 * position to onBuzzReplySelected.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.categorydetails.ReviewsShoutCombineItem

class OwnBuzzReplyClickListener(private val holder: CategoryDetailsAdapter.ViewHolderOwnBuzz) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only positions from 0 to mDataList.size - 1 reach the cast, which throws if the row is
        // not a ReviewsShoutCombineItem.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < holder.adapter.mDataList.size) {
            holder.adapter.onBuzzReplySelected(
                (holder.adapter.mDataList[holder.bindingAdapterPosition] as ReviewsShoutCombineItem).id.orEmpty(),
                holder.bindingAdapterPosition
            )
        }
    }
}

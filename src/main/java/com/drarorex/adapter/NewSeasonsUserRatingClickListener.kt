/*
 * Reports a tap on a New Seasons card's user-rating view through onItemClicked with true as the
 * last argument, where the card's main listener passes false.
 */
package com.drarorex.adapter

import android.view.View

internal class NewSeasonsUserRatingClickListener(private val items: NewExploreMSBVerticalAdapter.ViewHolderNewSeasonsItems) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (items.bindingAdapterPosition >= 0 && items.bindingAdapterPosition < items.adapter.mDataList?.size ?: 0) {
            items.adapter.mDataList?.get(items.bindingAdapterPosition)?.let {
                items.adapter.onItemClicked(it, items.bindingAdapterPosition, true)
            }
        }
    }
}

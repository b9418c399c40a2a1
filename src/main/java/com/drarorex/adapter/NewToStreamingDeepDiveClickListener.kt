/*
 * Forwards a tap on a New To Streaming deep dive card to the adapter's onItemClicked with the
 * bound item, its position and false, once that position lies inside mDataList.
 */
package com.drarorex.adapter

import android.view.View

internal class NewToStreamingDeepDiveClickListener(private val dive: NewExploreMSBVerticalAdapter.ViewHolderNewToStreamingDeepDive) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dive.bindingAdapterPosition >= 0 && dive.bindingAdapterPosition < dive.adapter.mDataList?.size ?: 0) {
            dive.adapter.mDataList?.get(dive.bindingAdapterPosition)?.let {
                dive.adapter.onItemClicked(it, dive.bindingAdapterPosition, false)
            }
        }
    }
}

/*
 * Sends a save or unsave tap on a row of the first because-you-like section to
 * onItemSaveUnSaveClicked, with the id, the current isBookmarked value and the position.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.data.newFilters.findNow.FindNowDataItem

class BecauseYouLikeOneSaveClick( private val holder: NewExploreMSBVerticalAdapter.ViewHolderBecauseYouLikeOneDeepDive): View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0))
                (adapter.mDataList?.get(holder.bindingAdapterPosition) as FindNowDataItem).apply {
                    // A null id is sent as an empty string, and a null isBookmarked as false.
                    adapter.onItemSaveUnSaveClicked.invoke(id ?: "", isBookmarked ?: false, holder.bindingAdapterPosition )
                }
        }

    }
}

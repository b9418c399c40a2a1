/*
 * Sends a tap on a ViewHolderReview row to onItemAction as USERPROFILE, at the holder's position
 * when tapped.
 */
package com.drarorex.adapter

import android.view.View
import com.drarorex.utils.ItemAction

class ReviewOtherProfileClickListener(private val holder: ReviewsAdapter.ViewHolderReview) :
    View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.onItemAction.invoke(
            holder.bindingAdapterPosition,
            ItemAction.USERPROFILE
        )
    }
}

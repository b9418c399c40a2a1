/*
 * Plays the large-card follow button animation, then reports a follow or unfollow for the bound
 * taste maker row with the code 3.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

internal class ViewHolderDiscoverTasteMakersFollowClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderDiscoverTasteMakers,
                                                                private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // This runs before the position check, so the button animates even when nothing is
        // reported; a missing view is skipped by the safe call.
        itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_large_card)?.let { it.performClickAnimation(false) }
        // A null list is read as size 0, which fails every position.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onFollowUnfollowClick(holder.bindingAdapterPosition, 3)
        }
    }
}

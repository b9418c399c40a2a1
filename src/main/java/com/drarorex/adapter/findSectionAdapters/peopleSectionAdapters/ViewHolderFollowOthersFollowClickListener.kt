/*
 * Animates the small-card follow button, then reports a follow or unfollow for the bound
 * follow-others row with the code 5.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

internal class ViewHolderFollowOthersFollowClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFollowOthers,
                                                         private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // This happens before the position check, so the button animates even when no event is
        // sent; a missing view is skipped by the safe call.
        itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_small_card)?.let { it.performClickAnimation(false) }
        // A null list counts as size 0, so every position fails.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onFollowUnfollowClick(holder.bindingAdapterPosition, 5)
        }
    }
}

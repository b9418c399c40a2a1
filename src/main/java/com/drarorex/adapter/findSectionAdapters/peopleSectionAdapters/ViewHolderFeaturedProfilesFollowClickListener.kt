/*
 * Animates the large-card follow button, then reports a follow or unfollow for the bound featured
 * profile row with the code 2.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

internal class ViewHolderFeaturedProfilesFollowClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFeaturedProfiles,
                                                             private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // The animation runs before the range check, so it plays even for a stale row; the safe
        // call skips a missing button.
        itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_large_card)?.let { it.performClickAnimation(false) }
        // With a null list the size falls back to 0, so nothing is reported.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onFollowUnfollowClick(holder.bindingAdapterPosition, 2)
        }
    }
}

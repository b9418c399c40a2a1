/*
 * Animates the extra-small follow button, then reports a follow or unfollow for the bound cool
 * profiles row with the code 7.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

internal class ViewHolderCoolProfilesFollowClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderCoolProfiles,
                                                         private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // The animation comes before the range check, so it plays even for an unbound row; if the
        // button id is not found, the safe call skips it.
        itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)?.let { it.performClickAnimation(false) }
        // A null list gives size 0, which rejects every position.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onFollowUnfollowClick(holder.bindingAdapterPosition, 7)
        }
    }
}

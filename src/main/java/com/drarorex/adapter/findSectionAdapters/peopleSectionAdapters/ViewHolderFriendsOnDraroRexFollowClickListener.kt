/*
 * Plays the extra-small follow button animation, then reports a follow or unfollow for the bound
 * friends row with the code 1.
 */
package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

internal class ViewHolderFriendsOnDraroRexFollowClickListener(private val holder: FindPeopleItemsAdapter.ViewHolderFriendsOnDraroRex,
                                                                 private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        // The animation comes before the range check, so it plays even for an unbound row; the
        // safe call skips the button if it is not found.
        itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)?.let { it.performClickAnimation(false) }
        // A null list is read as size 0, which rejects all positions.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size ?: 0)) {
            holder.adapter.mFindPeopleClickHandler.onFollowUnfollowClick(holder.bindingAdapterPosition, 1)
        }
    }
}

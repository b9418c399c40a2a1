package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * OnClickListener for "Popular profiles" section follow button click. It plays the click
 * animation on the follow button and calls onFollowUnfollowClick of the click handler.
 */
internal class PopularProfilesFollowClickListener(
    private val adapter: FindPeopleItemsAdapter,
    private val holder: FindPeopleItemsAdapter.ViewHolderPopularProfiles,
    private val itemView: View
) : View.OnClickListener {

    /**
     * This method (onClick) is called when the view is clicked.
     */
    override fun onClick(view: View?) {
        val followBtnMediumCard: View? =
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_medium_card)
        // The animation runs before the position checks, so it plays even when the click is then
        // dropped.
        followBtnMediumCard?.performClickAnimation(false)
        // Negative means NO_POSITION: the holder is unbound or its item is being removed.
        if (holder.bindingAdapterPosition >= 0) {
            if (holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                // Only the position and 6 reach the handler, not the item.
                adapter.mFindPeopleClickHandler
                    .onFollowUnfollowClick(holder.bindingAdapterPosition,
                    6)
            }
        }
    }
}

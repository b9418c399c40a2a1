package com.drarorex.adapter.findSectionAdapters.peopleSectionAdapters

import android.view.View
import com.drarorex.R
import com.drarorex.data.suggestions.SuggestionsItem
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiRegularTextView

/**
 * OnClickListener for "You might know" section follow button click. It plays the click
 * animation on the follow button and calls onFollowUnfollowClick of the click handler.
 */
internal class PeopleYouMightKnowFollowClickListener(
    private val adapter: FindPeopleItemsAdapter,
    private val holder: FindPeopleItemsAdapter.ViewHolderPeopleYouMightKnow,
    private val itemView: View
) : View.OnClickListener {

    /**
     * This method (onClick) is called when the view is clicked.
     */
    override fun onClick(view: View?) {
        val followBtnMediumCard: View? =
            itemView.findViewById<SfuiRegularTextView>(R.id.follow_btn_extra_small_card)
        // The animation runs before the position checks, so the button animates even when the
        // click is then dropped.
        followBtnMediumCard?.performClickAnimation(false)
        // Negative means NO_POSITION: the holder is unbound or its item is being removed.
        if (holder.bindingAdapterPosition >= 0) {
            // A null list counts as size 0, which suppresses the call.
            if (holder.bindingAdapterPosition < (adapter.mDataList?.size ?: 0)) {
                val dataItem: SuggestionsItem =
                    adapter.mDataList?.get(holder
                        .bindingAdapterPosition) as SuggestionsItem
                // Only the position and 4 reach the handler, not the item itself.
                adapter.mFindPeopleClickHandler
                    .onFollowUnfollowClick(holder.bindingAdapterPosition,
                    4)
            }
        }
    }
}

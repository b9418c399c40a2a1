/*
 * Passes a click on a person-type row to onPersonRecommendationVisit with the bound item and its
 * position, the same call PersonListRecommendationVisitClickListener makes.
 */
package com.drarorex.adapter.feedAdapter

import android.view.View
import com.drarorex.data.forYouFeed.ForYouFeedDataItem

internal class PersonRecommendationVisitClickListener(private val holder: ForYouFeedAdapter.ViewHolderPersonType) : View.OnClickListener {
    override fun onClick(v: View?) {

        // A position of -1 from an unbound holder, or one at or beyond mDataList's size, stops the
        // call.
        if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < (holder.adapter.mDataList?.size
                ?: 0)
        ) {
            (holder.adapter.mDataList?.get(holder.bindingAdapterPosition) as ForYouFeedDataItem)
                .let { forYouFeedDataItem ->
                    holder.adapter.forYouFeedClickHandler.onPersonRecommendationVisit(
                        forYouFeedDataItem,
                        holder.bindingAdapterPosition
                    )
                }
        }
    }
}

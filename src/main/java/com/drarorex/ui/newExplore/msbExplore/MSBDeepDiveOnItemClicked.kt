/*
 * Opens the right screen when an item in the deep-dive list is clicked, choosing the path by the
 * fragment's comingValue. For most values it copies the item's id, first image and type into a
 * Bundle and adds an MSBDetailsFragment with it. It also gives that fragment two listeners that
 * hold the clicked item and its position, so rating changes made on the details page reach back to
 * that list row. For comingValue 4, 16 and 12 it opens an admin list through NavigationManager
 * instead, built from the item's id, picture and name and the fragment's mCategory.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.os.Bundle

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.categoryDetails.MSBDetailsFragment

internal class MSBDeepDiveOnItemClicked(val fragment: MSBDeepDiveFragment) :
    Function3<Any?, Int?, Boolean, Unit> {
    /**
     * `it` is the clicked item and `pos` its position in the list, which may be null. `isRate`
     * only decides whether the rating flags are added to the details arguments.
     */
    override fun invoke(it: Any?, pos: Int?, isRate: Boolean) {
        val bundle = Bundle()
        // Each branch accepts one item type for its comingValue. A wrong item type, or a
        // comingValue no branch matches, leaves the bundle without referenceId, detail_image and
        // category. Null fields fall back to "" for strings and 0 for category. For example, an
        // item whose image is null or an empty list gets detail_image "".
        when {
            fragment.comingValue == 10 -> {
                if (it is FromFriendsData) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            fragment.comingValue == 3 -> {
                if (it is TrendingNowData) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            // Two comingValue values share one item type here, as in the next two branches.
            fragment.comingValue == 5 || fragment.comingValue == 14 -> {
                if (it is FindNowDataItem) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            fragment.comingValue == 6 || fragment.comingValue == 11 -> {
                if (it is RecommendData) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            fragment.comingValue == 15 || fragment.comingValue == 8 -> {
                if (it is ReviewDataItem) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            fragment.comingValue == 19 -> {
                if (it is NewSeasonsDataItem) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
            fragment.comingValue == 18 -> {
                if (it is PickedForYouTrendingDataItem) {
                    bundle.putString("referenceId", it.id ?: "")
                    bundle.putString(
                        "detail_image",
                        it.image?.firstOrNull() ?: ""
                    )
                    bundle.putInt("category", it.type ?: 0)
                }
            }
        }
        // Lists 12, 16 and 4 open an admin list instead of the item details
        if ((fragment.comingValue != 12
                    && fragment.comingValue != 16
                    && fragment.comingValue != 4)
        ) {
            // Every comingValue other than 12, 16 and 4 ends here, even one no branch above
            // matched, so the details screen may open with an empty bundle.
            val detailsFragment = MSBDetailsFragment()
            // Both flags are set together and only when isRate is true; otherwise the keys are
            // absent rather than false.
            if (isRate) {
                bundle.putBoolean("IS_BUZZED", true)
                bundle.putBoolean("IS_RATED", true)
            }
            // The arguments are attached before the fragment is added, so it has them from its
            // first lifecycle step.
            detailsFragment.arguments = bundle
            fragment.addFragment(detailsFragment, true, true)
            // The listener receives the clicked item and its position, so a rating made on the
            // details page can be tied to that row.
            detailsFragment.setBookMarkRateListener(
                ItemRatingListener(
                    fragment,
                    it, pos
                )
            )
            // Passing `this` lets the deletion callback reach the fragment's adapters through this
            // handler's fragment property.
            detailsFragment.setListenerForRatingDeleted(
                MSBDeepDiveRatingDeleted(
                    this,
                    it, pos
                )
            )
        } else if (fragment.comingValue == 4) {
            // comingValue 4 expects a FindNewToStreamingDataItem; null id, pic or name become "",
            // and a null mCategory becomes 0. Any other item type does nothing.
            if (it is FindNewToStreamingDataItem) {
                NavigationManager.goToAdminList(
                    it.id ?: "", it.pic ?: "", it.name ?: "", fragment.mCategory ?: 0,
                    false, false, fragment.lifecycleActivity
                )
            }
        } else if (fragment.comingValue == 16) {
            // Same navigation as for comingValue 4, but only for a FindRandomCarouselDataItem.
            if (it is FindRandomCarouselDataItem) {
                NavigationManager.goToAdminList(
                    it.id ?: "", it.pic ?: "", it.name ?: "", fragment.mCategory ?: 0,
                    false, false, fragment.lifecycleActivity
                )
            }
        } else if (fragment.comingValue == 12) {
            // Same navigation again, but only for a FindLatestListDataItem.
            if (it is FindLatestListDataItem) {
                NavigationManager.goToAdminList(
                    it.id ?: "", it.pic ?: "", it.name ?: "", fragment.mCategory ?: 0,
                    false, false, fragment.lifecycleActivity
                )
            }
        }
    }
}

/*
 * Handles a rating tap on an Explore item. It records the tapped item and position on
 * MSBDeepDiveFragment, reads id, type, title and first image from whichever of seven item classes
 * the item is, and opens ShowRatingDialog with them. When the dialog reports a rating, the
 * listener updates that item through the fragment's shared fields: it either removes the item from
 * the vertical list and refreshes the screen, or stores the rating in place, and then plays the
 * fragment's animation. The listener reads mSelectedItem and mSelectedPos when it fires, so those
 * fields must still describe the rated item at that point.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.fragment.app.FragmentTransaction
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.dialog.ShowRatingDialog

/**
 * Implements the (Any?, Int) -> Unit function type, so an instance can be passed directly wherever
 * an item-plus-position callback is expected.
 */
internal class ItemRatedAction(
    private val fragment: MSBDeepDiveFragment,
) : (Any?, Int) -> Unit {
    override fun invoke(item: Any?, pos: Int) {
        // These are saved on the fragment rather than only in locals. The rating listener below
        // switches on mSelectedItem and removes at mSelectedPos when it runs, so another invoke
        // before the rating arrives would redirect that update.
        fragment.mSelectedItem = item
        fragment.mSelectedPos = pos

        val itemId: String
        val type: Int
        val name: String
        val image: String
        // Each known class is read the same way, with nulls turned into defaults. For example,
        // image = listOf("a.jpg", "b.jpg") gives "a.jpg", while a null or empty list gives "", and
        // a null type gives 0.
        when (item) {
            is FromFriendsData -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is TrendingNowData -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is FindNowDataItem -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is RecommendData -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is ReviewDataItem -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is NewSeasonsDataItem -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            is PickedForYouTrendingDataItem -> {
                itemId = item.id.orEmpty()
                type = item.type ?: 0
                name = item.title.orEmpty()
                image = item.image?.firstOrNull().orEmpty()
            }

            else -> {
                // Any other object, including null, falls through to empty strings and type 0, and
                // the dialog is still created with those values.
                itemId = ""
                type = 0
                name = ""
                image = ""
            }
        }

        // lifecycleActivity is nullable, and when it is null there is no transaction, so the
        // dialog below is built but never shown.
        val fm: FragmentTransaction? =
            fragment.lifecycleActivity?.supportFragmentManager?.beginTransaction()
        // The fixed "circle carousel" string is passed along with the item values for every item
        // type.
        val dialogFragment: ShowRatingDialog = ShowRatingDialog.newInstance(
            itemId,
            type,
            "circle carousel",
            image,
            name
        )
        if (fm != null) {
            // The dialog class name serves as the fragment tag.
            dialogFragment.show(fm, ShowRatingDialog::class.java.name)
        }

        // The listener is attached after show() and is set even when the dialog was not shown.
        dialogFragment.setListenerOnItemRated(object : ShowRatingDialog.DialogItemRated {
            override fun onRated(ratingCount: Int) {
                // This switches on the item currently held by the fragment, not the invoke
                // argument. An item of any other type, or null, skips every branch and only
                // triggers the animation at the end.
                when (fragment.mSelectedItem) {
                    is FromFriendsData -> {
                        // notRatedSelection chooses between two outcomes. When it is true, the
                        // item is flagged rated and removed from mArrayListFromFriendsVertical;
                        // for example, mSelectedPos 3 removes index 3 and shifts later items down
                        // by one. mSelectedPos must be below the list size, or removeAt throws
                        // IndexOutOfBoundsException. Otherwise the item stays in the list with its
                        // new userRating.
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as FromFriendsData).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            // The refresh uses the pos captured by this invoke call, not
                            // fragment.mSelectedPos, together with the fragment's comingValue and
                            // mCategory.
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as FromFriendsData).isRated = true
                            (fragment.mSelectedItem as FromFriendsData).userRating = ratingCount
                            // On this path only the item's fields change, so the list keeps its
                            // size and order.
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }

                    is TrendingNowData -> {
                        // This follows the same two paths as above, with a TrendingNowData cast.
                        // Removal and notification still go to mArrayListFromFriendsVertical and
                        // mFromFriendsAdapter.
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as TrendingNowData).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as TrendingNowData).isRated = true
                            (fragment.mSelectedItem as TrendingNowData).userRating = ratingCount
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }

                    is FindNowDataItem -> {
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as FindNowDataItem).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as FindNowDataItem).isRated = true
                            (fragment.mSelectedItem as FindNowDataItem).userRating = ratingCount
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }

                    is RecommendData -> {
                        (fragment.mSelectedItem as RecommendData).isRated = true
                        // RecommendData is the only branch that ignores notRatedSelection. It
                        // always removes the item and calls refreshExploreApi, it never sets
                        // userRating, and it notifies mFromFriendsRecommendAdapter instead of
                        // mFromFriendsAdapter.
                        fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                        fragment.mFromFriendsRecommendAdapter?.notifyDataSetChanged()
                        fragment.refreshExploreApi(
                            fragment.comingValue,
                            fragment.mCategory,
                            pos
                        )
                    }

                    is ReviewDataItem -> {
                        // ReviewDataItem, NewSeasonsDataItem and PickedForYouTrendingDataItem
                        // below follow the same notRatedSelection split as FromFriendsData.
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as ReviewDataItem).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as ReviewDataItem).isRated = true
                            (fragment.mSelectedItem as ReviewDataItem).userRating = ratingCount
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }

                    is NewSeasonsDataItem -> {
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as NewSeasonsDataItem).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as NewSeasonsDataItem).isRated = true
                            (fragment.mSelectedItem as NewSeasonsDataItem).userRating = ratingCount
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }

                    is PickedForYouTrendingDataItem -> {
                        if (fragment.notRatedSelection) {
                            (fragment.mSelectedItem as PickedForYouTrendingDataItem).isRated = true
                            fragment.mArrayListFromFriendsVertical?.removeAt(fragment.mSelectedPos)
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                            fragment.refreshExploreApi(
                                fragment.comingValue,
                                fragment.mCategory,
                                pos
                            )
                        } else {
                            (fragment.mSelectedItem as PickedForYouTrendingDataItem).isRated = true
                            (fragment.mSelectedItem as PickedForYouTrendingDataItem).userRating =
                                ratingCount
                            fragment.mFromFriendsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                // This runs after every rating callback, whichever branch ran or if none did.
                fragment.showKettiAnimation()
            }
        })
    }
}

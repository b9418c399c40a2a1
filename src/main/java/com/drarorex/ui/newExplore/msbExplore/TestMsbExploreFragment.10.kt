package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.discover.LoadData
import com.drarorex.data.newExplore.getFromFriends.FromFriendsData
import com.drarorex.data.newExplore.getInspiredBy.FindGetInspiredByDataItem
import com.drarorex.data.newExplore.latestList.FindLatestListDataItem
import com.drarorex.data.newExplore.newSeasons.NewSeasonsDataItem
import com.drarorex.data.newExplore.newToStreaming.FindNewToStreamingDataItem
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouDataItem
import com.drarorex.data.newExplore.pickedForYouTrending.PickedForYouTrendingDataItem
import com.drarorex.data.newExplore.randomCarousel.FindRandomCarouselDataItem
import com.drarorex.data.newExplore.topRatersCategory.TopRatersCategoryData
import com.drarorex.data.newExplore.trendingNow.TrendingNowData
import com.drarorex.data.newFilters.findNow.FindNowDataItem
import com.drarorex.data.recommendation.RecommendData
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import org.greenrobot.eventbus.EventBus

/**
 * Carousel click handler for the explore screen. Each carousel's items sit in its own list field,
 * and openDetailsScreen picks the list by a numeric comingValue.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {

    private var mCategory: Int? = null
    /**
     * The lists are untyped. openDetailsScreen casts each element to the type its branch expects
     * (for example, value 3 reads TrendingNowData, values 5 and 14 read FindNowDataItem, values 6
     * and 11 read RecommendData), so a list must only hold that type or the cast throws
     * ClassCastException.
     */
    var mArrayListTrendingNow: List<Any?>? = null
    var mArrayListFromFriends: List<Any?>? = null
    var mArrayListLatestListItems: List<Any?>? = null
    var mArrayListPickedForYouItems: List<Any?>? = null
    var mArrayListPickedForYouTrending: List<Any?>? = null
    var mArrayListBecauseYouLikeOne: List<Any?>? = null
    var mArrayListNewSeason: List<Any?>? = null
    var mArrayListNewToStreamingCarouselItems: List<Any?>? = null
    var mArrayListGetInspiredBy: List<Any?>? = null
    var mArrayListAllTimeGreatest: List<Any?>? = null
    var mArrayListBecauseYouLikeTwo: List<Any?>? = null
    var mArrayListSavedList: List<Any?>? = null
    var mArrayListRandomCarouselItems: List<Any?>? = null
    var mArrayListBecauseYouLoveOne: List<Any?>? = null
    var mArrayListBecauseYouLoveTwo: List<Any?>? = null
    var mArrayListTopCategoryRaters: List<Any?>? = null
    var mRandomListCarouselTitle: String? = null
    private var mSelectedCategory: Int? = null
    private val onProfileItemClicked: (TopRatersCategoryData) -> Unit = { }

    // Opens the detail screen for a tapped carousel item, depending on which carousel it came from.
    private fun openDetailsScreen(pos: Int, comingValue: Int) {
        // Built before the branch so it can be posted after it. category falls back to 0 when
        // mCategory is unset, the same default used for every "category" bundle entry below.
        val loadData = LoadData()
        loadData.category = mCategory ?: 0
        loadData.comingValue = comingValue
        // Records the tapped carousel's comingValue, not a content category, despite sharing a
        // name pattern with mCategory.
        mSelectedCategory = comingValue

        // Starts empty. The list branches add to this instance, while item branches replace it
        // with a fresh Bundle before filling it.
        var messageInDetailsObject = Bundle()
        when (comingValue) {
            3 -> {
                // ArrayList(it) copies the elements into a new list, so the posted LoadData holds
                // a separate list rather than this field. When the field is null, list stays null.
                loadData.list = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }
                // Preconditions for every branch: the carousel's list is set and pos is within it.
                // A null list makes the cast of null to a non-null type throw, and an out-of-range
                // pos throws IndexOutOfBoundsException.
                val trendingNowData = mArrayListTrendingNow?.get(pos) as TrendingNowData
                // Uses the first image only. A null or empty image list, or a null first entry,
                // yields "" rather than null, so "detail_image" is always a non-null string here.
                val imgUrl =
                    if (!trendingNowData.image.isNullOrEmpty()) trendingNowData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString("referenceId", trendingNowData.id ?: "")
                messageInDetailsObject.putString("detail_image", imgUrl)

                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked("item", "Trending now", trendingNowData.title ?: "")
            }
            4 -> {
                val item =
                    mArrayListNewToStreamingCarouselItems?.get(pos) as FindNewToStreamingDataItem
                val id = item.id
                val title = item.name

                // The analytics event fires before the id check, so a tap on a list with a null or
                // empty id is still logged even though nothing opens.
                carouselItemClicked("list", "Monthly", title ?: "")

                // Without an id no screen is opened, and the 101 fallback below is skipped for
                // this value too, so the tap has no navigation.
                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    // List carousels (4, 9, 12, 16) open fragment_type 142 with "_id" and
                    // "POST_NAME". Item carousels instead get fragment_type 101 with "referenceId"
                    // after the when block.
                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            5 -> {
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList<Any?>(it) }

                val findNowData = mArrayListBecauseYouLikeOne?.get(pos) as FindNowDataItem
                val imgUrl =
                    if (!findNowData.image.isNullOrEmpty()) findNowData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", findNowData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you like genre",
                    findNowData.title ?: ""
                )
            }
            6 -> {
                loadData.list = mArrayListBecauseYouLoveOne?.let { ArrayList<Any?>(it) }

                val recommendData = mArrayListBecauseYouLoveOne?.get(pos) as RecommendData
                val imgUrl =
                    if (!recommendData.image.isNullOrEmpty()) recommendData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", recommendData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you love item",
                    recommendData.title ?: ""
                )
            }
            7 -> {
                val findGetInspiredByDataItem =
                    mArrayListGetInspiredBy?.get(pos) as FindGetInspiredByDataItem
                if (mCategory != null) {
                    Utils.getCategory(mCategory!!)
                }

                // The analytics label is "firstName lastName". A missing part becomes "", so a
                // missing last name leaves a trailing space, for example "Ann ".
                carouselItemClicked(
                    "person",
                    "Inspired by friends",
                    TextUtils.concat(
                        findGetInspiredByDataItem.firstName ?: "",
                        " ",
                        findGetInspiredByDataItem.lastName ?: ""
                    ).toString()
                )

                // The first argument is the category name from Utils.getCategory. When mCategory
                // is null the conditional yields null and toString() turns it into the
                // four-character string "null", so the callee receives that text rather than a
                // null.
                msbCollectionScreen(
                    (if (mCategory != null) {
                        Utils.getCategory(mCategory!!)
                    } else {
                        null
                    }).toString(),
                    findGetInspiredByDataItem.profilePic ?: "",
                    findGetInspiredByDataItem.firstName ?: "",
                    findGetInspiredByDataItem.id ?: ""
                )

            }
            8 -> {
                loadData.list = mArrayListAllTimeGreatest?.let { ArrayList<Any?>(it) }

                val reviewDataItems = mArrayListAllTimeGreatest?.get(pos) as ReviewDataItem
                val imgUrl =
                    if (!reviewDataItems.image.isNullOrEmpty()) reviewDataItems.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", reviewDataItems.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "All time greatest",
                    reviewDataItems.title ?: ""
                )
            }
            9 -> {
                val item =
                    mArrayListPickedForYouItems?.get(pos) as FindPickedForYouDataItem
                val id = item.id
                val title = item.name

                carouselItemClicked("list", "List picked for you", title ?: "")

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            10 -> {
                loadData.list = mArrayListFromFriends?.let { ArrayList<Any?>(it) }

                val fromFriendsData = mArrayListFromFriends?.get(pos) as FromFriendsData
                val imgUrl =
                    if (!fromFriendsData.image.isNullOrEmpty()) fromFriendsData.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", fromFriendsData.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Latest from friends",
                    fromFriendsData.title ?: ""
                )
            }
            11 -> {
                loadData.list = mArrayListBecauseYouLoveTwo?.let { ArrayList<Any?>(it) }

                val recommendDataListTwo = mArrayListBecauseYouLoveTwo?.get(pos) as RecommendData
                val imgUrl =
                    if (!recommendDataListTwo.image.isNullOrEmpty()) recommendDataListTwo.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", recommendDataListTwo.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you love item 2",
                    recommendDataListTwo.title ?: ""
                )
            }
            12 -> {

                val item =
                    mArrayListLatestListItems?.get(pos) as FindLatestListDataItem
                val id = item.id
                val title = item.name

                carouselItemClicked("list", "Latest list", title ?: "")

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    messageInDetailsObject.putString("POST_NAME", item.name)

                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }

            }
            13 -> {
                val item =
                    mArrayListTopCategoryRaters?.get(pos) as TopRatersCategoryData

                onProfileItemClicked(item)

            }
            14 -> {
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList<Any?>(it) }

                val findNowDataListTwo =
                    mArrayListBecauseYouLikeTwo?.get(pos) as FindNowDataItem
                val imgUrl = if (!findNowDataListTwo.image.isNullOrEmpty()) findNowDataListTwo.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", findNowDataListTwo.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Because you like genre 2",
                    findNowDataListTwo.title ?: ""
                )
            }
            15 -> {
                loadData.list = mArrayListTrendingNow?.let { ArrayList<Any?>(it) }

                val reviewDataItems = mArrayListSavedList?.get(pos) as ReviewDataItem
                val imgUrl =
                    if (!reviewDataItems.image.isNullOrEmpty()) reviewDataItems.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", reviewDataItems.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked("item", "Your saved", reviewDataItems.title ?: "")
            }
            16 -> {
                val item =
                    mArrayListRandomCarouselItems?.get(pos) as FindRandomCarouselDataItem
                val id = item.id
                val title = item.name ?: ""

                // The analytics name is derived from the carousel's current title, lowercased,
                // together with mCategory. A null title is passed through as null.
                carouselItemClicked(
                    "list", MixPanelUtils.getRandomCarouselMixPanelName(
                        mRandomListCarouselTitle?.lowercase(), mCategory
                    ), title
                )

                if (!id.isNullOrEmpty()) {
                    messageInDetailsObject.putString("_id", id)
                    messageInDetailsObject.putString(
                        "detail_image", item.pic
                    )
                    messageInDetailsObject.putInt(
                        "category",
                        mCategory ?: 0
                    )
                    // Unlike title above, item.name is stored without the "" fallback, so
                    // "POST_NAME" may be null here.
                    messageInDetailsObject.putString("POST_NAME", item.name)
                    val intent =
                        Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra(
                        "fragment_type",
                        142
                    )
                    intent.putExtra("data", messageInDetailsObject)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            18 -> {
                loadData.list = mArrayListPickedForYouTrending?.let { ArrayList<Any?>(it) }

                val pickedForYouTrendingDataItem = mArrayListPickedForYouTrending?.get(pos) as PickedForYouTrendingDataItem
                val imgUrl =
                    if (!pickedForYouTrendingDataItem.image.isNullOrEmpty()) pickedForYouTrendingDataItem.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", pickedForYouTrendingDataItem.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "Picked for you",
                    pickedForYouTrendingDataItem.title ?: ""
                )
            }
            19 -> {
                loadData.list = mArrayListNewSeason?.let { ArrayList<Any?>(it) }

                val newSeasonsDataItem = mArrayListNewSeason?.get(pos) as NewSeasonsDataItem
                val imgUrl =
                    if (!newSeasonsDataItem.image.isNullOrEmpty()) newSeasonsDataItem.image!![0] ?: "" else ""

                messageInDetailsObject = Bundle()
                messageInDetailsObject.putString(
                    "referenceId", newSeasonsDataItem.id ?: ""
                )
                messageInDetailsObject.putString(
                    "detail_image", imgUrl
                )
                messageInDetailsObject.putString("accesspoint", "Find")
                messageInDetailsObject.putInt("category", mCategory ?: 0)

                carouselItemClicked(
                    "item",
                    "New seasons",
                    newSeasonsDataItem.title ?: ""
                )
            }
        }
        // Posted for every comingValue, including the list, person and rater branches and
        // unmatched values, so subscribers always get a LoadData. For branches that leave list
        // unset it carries a null list.
        EventBus.getDefault().post(loadData)
        // These values are excluded because their branches already navigated themselves (4, 9, 12,
        // 16 with fragment_type 142; 7 through msbCollectionScreen) or are routed to
        // onProfileItemClicked (13). Any other value, including one with no branch such as 17,
        // reaches the 101 screen. For an unmatched value the bundle is empty apart from
        // is_from_find.
        if (comingValue != 12 && comingValue != 4 && comingValue != 16 && comingValue != 9 && comingValue != 7 && comingValue != 13){
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra(
                "fragment_type",
                101
            )
            // Set only on the 101 path, after the branch has filled the bundle, so it is added to
            // whichever bundle the branch left in messageInDetailsObject.
            messageInDetailsObject.putBoolean("is_from_find", true)
            intent.putExtra("data", messageInDetailsObject)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }
}

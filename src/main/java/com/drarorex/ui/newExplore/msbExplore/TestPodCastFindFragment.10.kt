package com.drarorex.ui.newExplore.msbExplore

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.discover.LoadData
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import java.util.ArrayList
import java.util.Locale

/**
 * Routes taps and "see all" requests from the find carousels to NavigationActivity. Each screen is
 * chosen by a "fragment_type" extra, and its arguments travel in a "data" bundle.
 */
class TestPodCastFindFragment : BaseFragment(), MSBClickHandler {
    private var mSelectedCategory: Int? = null
    var mViewModel: MSBExploreModel? = null
    private var comingValue: Int? = null

    private var mArrayListTrendingNow: MutableList<Any?>? = null
    var mArrayListNewToStreamingCarouselItems: MutableList<Any?>? = null
    var mArrayListAllTimeGreatest: MutableList<Any?>? = null
    var mArrayListLatestListItems: MutableList<Any?>? = null
    var mArrayListSavedList: MutableList<Any?>? = null
    var mArrayListRandomCarouselItems: MutableList<Any?>? = null
    var mArrayListFilterGenres: MutableList<Any?>? = null
    var mArrayListFromFriends: MutableList<Any?>? = null
    var mArrayListPickedForYouTrending: MutableList<Any?>? = null
    var mArrayListBecauseYouLikeOne: MutableList<Any?>? = null
    var mArrayListBecauseYouLikeTwo: MutableList<Any?>? = null
    var mArrayListBecauseYouLoveOne: MutableList<Any?>? = null
    var mArrayListBecauseYouLoveTwo: MutableList<Any?>? = null
    var mArrayListCarouselItems: MutableList<Any?>? = null

    var mBecauseYouLikeOneGenre: String? = null
    var mBecauseYouLikeTwoGenre: String? = null
    var mBecauseYouLoveOneTitle: String? = null
    var mBecauseYouLoveTwoTitle: String? = null
    var mEveryOneCountOne = 0
    var mEveryOneCountTwo = 0
    var mTrendingCountOne = 0
    var mTrendingCountTwo = 0
    private var mNewToStreamingCarouselTitle: String? = null
    var mRandomCarouselRule: Int? = null
    var mRandomListCarouselTitle: String? = null
    var mRandomSelectedMood: String? = null

    var mSkipRecord = 0
    private var mCategory: Int? = null


    /**
     * Precondition: pos must index mArrayListCarouselItems, and that element must be a
     * ForYouFeedDataItem. Otherwise get or the cast throws, and a null list makes the cast throw
     * too. A comingValue with no branch only records mSelectedCategory.
     */
    private fun openDetailsFromTopScreen(pos: Int, comingValue: Int, isClickedOnName: Boolean?) {
        this.mSelectedCategory = comingValue
        val bundle: Bundle = Bundle()
        when (comingValue) {
            // Items open without an id check; a missing id is sent as an empty referenceId.
            1, 2, 3, 4, 5, 15, 16, 17 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objTitle = obj.title
                // The click is logged before navigating, with an empty title when the item has
                // none.
                carouselItemClicked("item", "Big carousel", objTitle ?: "")

                val bundle = Bundle()
                bundle.putString("referenceId", obj.id ?: "")
                bundle.putString("detail_image", obj.image?.firstOrNull() ?: "")
                bundle.putString("accesspoint", "Find")
                bundle.putInt("category", mCategory ?: 0)
                val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                intent.putExtra("fragment_type", 101)
                intent.putExtra("data", bundle)
                NavigationManager.showDetails(lifecycleActivity, intent)
            }
            6, 7 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objId = obj.id
                val objTitle = obj.title
                carouselItemClicked("list", "Big carousel", objTitle ?: "")
                // Lists open only with a non-empty id; otherwise the click is logged and nothing
                // opens.
                if (objId != null && objId.isNotEmpty()){
                    val bundle = Bundle()
                    bundle.putString("_id", objId)
                    bundle.putString("detail_image", obj.image?.firstOrNull() ?: "")
                    bundle.putInt("category", mCategory ?: 0)
                    bundle.putString("POST_NAME", obj.title ?: "")
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            // Same as the 6 and 7 branch, but it fills the bundle declared at the top of the
            // method.
            14 -> {
                val objId = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                val objTitle = objId.title
                carouselItemClicked("list", "Big carousel", objTitle ?: "")
                if (objId.id != null && !objId.id.isNullOrEmpty()){
                    bundle.putString("_id", objId.id)
                    bundle.putString("detail_image", objId.image?.firstOrNull() ?: "")
                    bundle.putInt("category", mCategory ?: 0)
                    bundle.putString("POST_NAME", objId.title ?: "")
                    val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    intent.putExtra("fragment_type", 142)
                    intent.putExtra("data", bundle)
                    NavigationManager.showDetails(lifecycleActivity, intent)
                }
            }
            8 -> {
                val obj = this.mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem
                // A tap on the name opens the user's profile. Any other tap, including a null
                // flag, opens that user's collection screen.
                if (isClickedOnName == true) {
                    this.carouselItemClicked(
                        "person", "Follow others", TextUtils.concat(
                            obj.firstName ?: "",
                            " ",
                            obj.lastName ?: ""
                        ).toString()
                    )
                    // Missing name, picture or id parts become empty strings rather than nulls.
                    val dataUserProfile: DataUserProfile = getUserProfileInfo(
                        firstName = obj.firstName ?: "",
                        lastName = obj.lastName ?: "", profilePic = obj.profilePic ?: "",
                        userId = obj.id ?: ""
                    )
                    NavigationManager.navigateToUserProfile(lifecycleActivity, dataUserProfile.id, dataUserProfile)
                } else {
                    // With mCategory null, the let yields null and toString gives the text "null".
                    val categoryName = mCategory?.let { Utils.getCategory(it) }.toString()
                    val name = TextUtils.concat(obj.firstName ?: "", " ", obj.lastName ?: "")
                    this.carouselItemClicked("person", "Big carousel", name.toString())
                    this.msbCollectionScreen(
                        categoryName, obj.profilePic ?: "",
                        obj.firstName ?: "", obj.id ?: ""
                    )
                }
            }
        }
    }

    private fun msbCollectionScreen(
        category: String,
        mImgUrl: String,
        mUserName: String,
        userID: String?
    ) {
        Constants.IS_FROM_PROFILE = false
        val args = Bundle()
        args.putString("category_type", category)
        args.putInt("selected_tab", 991)
        args.putString("accesspoint", "friendprofile")
        args.putString("profile_image", mImgUrl)
        args.putString("user_name", mUserName)
        args.putString("_id", userID)
        args.putBoolean("coming_from_find_profile", true)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 106)
        intent.putExtra("data", args)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Opens the "see all" screen for the carousel chosen by value. Every value ends in the same
     * navigation; a value with no branch sends a LoadData with no list and no extra bundle keys.
     */
    private fun replaceSeeAll(value: Int) {
        this.mSelectedCategory = value
        val bundle: Bundle = Bundle()
        bundle.putInt("category", mCategory ?: 0)
        bundle.putInt("comePoint", value)
        // Built as "list" + lowercased category name + "s", so a name "Book" gives "listbooks".
        // The lowercasing follows the device locale.
        bundle.putString("accesspoint", "list" + Utils.getCategory(mCategory ?: 0).toString().lowercase(Locale.getDefault()) + "s")
        bundle.putBoolean("from_inspiration_screen", true)
        val filterGenres = mArrayListFilterGenres?.let { ArrayList(it) }
        if (filterGenres != null && filterGenres.isNotEmpty() && filterGenres[0] !is GenreFilterDataItem) {
            filterGenres.removeAt(0)
        }
        val loadData = LoadData()
        loadData.category = mCategory ?: 0
        loadData.comingValue = value
        // Clears every genre's clickStatus so the list goes out with nothing selected. Each
        // element must be a GenreFilterDataItem or the cast throws. The objects are changed in
        // place, so the fragment's own list is cleared too.
        if (!mArrayListFilterGenres.isNullOrEmpty()){
            var pos = 0
            mArrayListFilterGenres?.forEach {
                val obj = it as GenreFilterDataItem
                if (obj.clickStatus) {
                    obj.clickStatus = false
                    mArrayListFilterGenres?.set(pos,obj)
                }
                pos = pos.plus(1)
            }
        }
        // This hands over the fragment's own list object, not a copy.
        loadData.mGenreList = mArrayListFilterGenres as ArrayList<Any>?
        mSelectedCategory = comingValue
        when (value) {
            4 -> {
                loadData.obj = "FindNewToStreamingDataItem"
                // Each carousel list is copied into a new ArrayList, so LoadData does not hold the
                // fragment's field.
                loadData.list = mArrayListNewToStreamingCarouselItems?.let { ArrayList(it) }
                mNewToStreamingCarouselTitle = resources.getString(R.string.new_noteworthy)
                bundle.putString("NEW_TO_STREAMING_TITLE", mNewToStreamingCarouselTitle)
                // Sends the current value of mSkipRecord; zero unless it was set elsewhere.
                bundle.putInt("NEW_TO_STREAMING_SKIP_RECORD", mSkipRecord)
                carouselDeepDive("Monthly", "list", "Monthly")
            }
            5 -> {
                loadData.obj = "FindDataItem"
                loadData.list = mArrayListBecauseYouLikeOne?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LIKE_ONE_TITLE", mBecauseYouLikeOneGenre)
                bundle.putInt("TRENDING_COUNT_ONE", mTrendingCountOne)
                bundle.putInt("EVERYONE_COUNT_ONE", mEveryOneCountOne)
                carouselDeepDive("Because you like genre", "item", "Because you like genre")
            }
            16 -> {
                loadData.obj = "FindRandomCarouselDataItem"
                loadData.list = mArrayListRandomCarouselItems?.let { ArrayList(it) }
                bundle.putString("RANDOM_CAROUSEL_TITLE", mRandomListCarouselTitle)
                // A null rule is sent as 0, while a null title or mood is put as null.
                bundle.putInt("RANDOM_CAROUSEL_RULE", mRandomCarouselRule ?: 0)
                bundle.putString("RANDOM_CAROUSEL_MOOD", mRandomSelectedMood)
                // Locale.ROOT keeps the analytics name the same whatever the device language. A
                // locale-sensitive lowercase can change letters such as "I".
                carouselDeepDive("Random carousel", "list", MixPanelUtils.getRandomCarouselMixPanelName(
                    mRandomListCarouselTitle?.lowercase(Locale.ROOT), mCategory
                ))
            }
            6 -> {
                loadData.obj = "RecommenderDataItem"
                loadData.list = mArrayListBecauseYouLoveOne?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LOVE_ONE_TITLE", mBecauseYouLoveOneTitle)
                carouselDeepDive("Because you love item", "item", "Because you love item")
            }
            8 -> {
                loadData.obj = "ReviewDataItem"
                loadData.list = mArrayListAllTimeGreatest?.let { ArrayList(it) }
                carouselDeepDive("All time greatest", "item", "All time greatest")
            }
            15 -> {
                loadData.obj = "ReviewDataItem"
                loadData.list = mArrayListSavedList?.let { ArrayList(it) }
                carouselDeepDive("Your saved", "item", "Your saved")
            }
            3 -> {
                val pickedForYouTrending = mArrayListTrendingNow
                loadData.obj = "TrendingNowData"
                loadData.list = pickedForYouTrending?.let { ArrayList(it) }
                carouselDeepDive("Trending now", "item", "Trending now")
            }
            12 -> {
                loadData.obj = "FindLatestListDataItem"
                loadData.list = mArrayListLatestListItems?.let { ArrayList(it) }
                carouselDeepDive("Latest list", "list", "Latest list")
            }
            11 -> {
                loadData.obj = "RecommenderDataItem"
                loadData.list = mArrayListBecauseYouLoveTwo?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LOVE_TWO_TITLE", mBecauseYouLoveTwoTitle)
                carouselDeepDive("Because you love item 2", "item", "Because you love item 2")
            }
            10 -> {
                loadData.obj = "FromFriendsData"
                loadData.list = mArrayListFromFriends?.let { ArrayList(it) }
                carouselDeepDive("Latest from friends", "item", "Latest from friends")
            }
            18 -> {
                loadData.obj = "PickedForYouTrendingDataItem"
                loadData.list = mArrayListPickedForYouTrending?.let { ArrayList(it) }
                carouselDeepDive("Picked for you", "item", "Picked for you")
            }
            14 -> {
                loadData.obj = "FindDataItem"
                loadData.list = mArrayListBecauseYouLikeTwo?.let { ArrayList(it) }
                bundle.putString("BECAUSE_YOU_LIKE_TWO_TITLE", mBecauseYouLikeTwoGenre)
                bundle.putInt("TRENDING_COUNT_TWO", mTrendingCountTwo)
                bundle.putInt("EVERYONE_COUNT_TWO", mEveryOneCountTwo)
                carouselDeepDive("Because you like genre 2", "item", "Because you like genre 2")
            }
        }
        // LoadData goes in as a Parcelable under "load_data", next to the per-carousel keys added
        // above.
        bundle.putParcelable("load_data", loadData)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 144)
        intent.putExtra("coming_from_find_profile", false)
        intent.putExtra("data", bundle)
        NavigationManager.showDetails(lifecycleActivity, intent)
    }


    /*Ignore*/
    private fun ignoreItem(itemId: String) {
        // Without a network, the ignore request is dropped with no feedback. A null mViewModel
        // also makes this a no-op.
        if (Utils.isNetworkAvailable(mContent)) {
            val ignoreRequest = IgnoreRequest(itemId)
            mViewModel?.removeItemRequest(false, ignoreRequest)
        }
    }
}

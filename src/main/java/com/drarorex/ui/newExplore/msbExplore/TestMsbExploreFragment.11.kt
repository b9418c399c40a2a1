package com.drarorex.ui.newExplore.msbExplore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarorex.activities.NavigationActivity
import com.drarorex.callback.MSBClickHandler
import com.drarorex.data.discover.LoadData
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import java.util.Locale

/**
 * Explore screen click handler: turns carousel taps into details, profile, collection or See All
 * screens, all shown through NavigationActivity with a fragment_type code.
 */
class TestMsbExploreFragment : BaseFragment(), MSBClickHandler {

    /**
     * Carousel lists stay null until filled. See All copies whichever one is chosen rather than
     * sharing it.
     */
    var mArrayListCarouselItems: MutableList<Any?>? = null
    var mArrayListNewToStreamingCarouselItems: MutableList<Any?>? = null
    var mArrayListLatestListItems: MutableList<Any?>? = null
    var mArrayListTrendingNow: MutableList<Any?>? = null
    var mArrayListBecauseYouLikeOne: MutableList<Any?>? = null
    var mArrayListBecauseYouLikeTwo: MutableList<Any?>? = null
    var mArrayListBecauseYouLoveOne:
        MutableList<Any?>? =
        null
    var mArrayListBecauseYouLoveTwo: MutableList<Any?>? = null

    var mArrayListFromFriends: MutableList<Any?>? = null
    var mArrayListFilterGenres: MutableList<Any?>? =
        null // selected genres get their clickStatus reset before opening see all
    var mArrayListAllTimeGreatest: MutableList<Any?>? = null

    var mArrayListSavedList: MutableList<Any?>? = null
    var mArrayListRandomCarouselItems: MutableList<Any?>? = null
    var mRandomListCarouselTitle: String? = null
    var mRandomSelectedMood: String? = null
    var mRandomCarouselRule: Int? = null
    var mViewModel: MSBExploreModel? = null

    var mArrayListNewSeason: MutableList<Any?>? = null
    var mArrayListPickedForYouTrending: MutableList<Any?>? = null

    private var mCategory: Int? = null
    private var mSelectedCategory: Int? = null

    private var mNewToStreamingCarouselTitle: String? = null
    var mSkipRecord = 0
    var mBecauseYouLikeOneGenre: String? = null
    var mBecauseYouLikeTwoGenre: String? = null
    var mTrendingCountOne = 0
    var mTrendingCountTwo = 0
    var mEveryOneCountOne = 0
    var mEveryOneCountTwo = 0
    private var comingValue: Int? = null
    var mBecauseYouLoveOneTitle: String? = null
    var mBecauseYouLoveTwoTitle: String? = null

    private fun openDetailsFromTopScreen(
        pos: Int,
        comingValue: Int,
        isClickedOnName: Boolean?
    ) {
        mSelectedCategory = comingValue
        // The carousel code picks the screen: 1–5 and 15–17 open item details (fragment type 101),
        // 6, 7 and 14 open list details (142), and 8 opens a person. Any other value does nothing,
        // but mSelectedCategory is already overwritten.
        when (comingValue) {
            in 1..5, 15, 16, 17 -> {
                // pos must be valid in mArrayListCarouselItems and the element must be a
                // ForYouFeedDataItem. A null list also fails this non-null cast.
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem<*>
                val mBundle = Bundle()
                mBundle.putString("accesspoint", "Find")
                val mTitle = mItem.title
                carouselItemClicked("item", "Big carousel", mTitle ?: "")
                mBundle.putString("referenceId", mItem.id ?: "")
                // The first image is used, or an empty string when there are none.
                mBundle.putString("detail_image", mItem.image?.firstOrNull() ?: "")


                val intentFilterList = Intent(lifecycleActivity as Context, NavigationActivity::class.java)
                intentFilterList.apply {
                    putExtra("fragment_type", 101)
                }
                // A missing category is sent as 0.
                mBundle.putInt("category", mCategory ?: 0)
                intentFilterList.putExtra("data", mBundle)
                NavigationManager.showDetails(lifecycleActivity as Activity, intentFilterList)
            }

            14, 6, 7 -> {
                val mBundle = Bundle()
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem<*>
                val mId = mItem.id
                val mTitle=mItem.title
                // The click is tracked before the id check, so an item without an id is still
                // counted but opens nothing.
                carouselItemClicked("list", "Big carousel", mTitle ?:"")
                if (!(mId.isNullOrEmpty())) {
                    mBundle.putString("_id", mId)
                    mBundle.putString("detail_image", mItem.image?.firstOrNull() ?: "")
                    mBundle.putInt("category", mCategory ?: 0)
                    mBundle.putString("POST_NAME", mItem.title ?: "")
                    val intentFilterList =
                        Intent(lifecycleActivity as Context, NavigationActivity::class.java)
                    intentFilterList.putExtra("fragment_type", 142)
                    intentFilterList.putExtra("data", mBundle)
                    NavigationManager.showDetails(
                        lifecycleActivity as Activity,
                        intentFilterList
                    )
                }

            }
            8 -> {
                val mItem = mArrayListCarouselItems?.get(pos) as ForYouFeedDataItem<*>
                // Tapping the name goes to the user profile and returns early. Any other tap falls
                // through to the collection screen below.
                if (isClickedOnName == true){
                    carouselItemClicked("person", "Follow others", "${mItem.firstName ?: ""} ${mItem.lastName ?: ""}")
                    val userInfo =
                        getUserProfileInfo(
                            mItem.firstName ?: "", mItem.lastName ?: "",
                            mItem.profilePic ?: "", mItem.id ?: ""
                        )
                    NavigationManager.navigateToUserProfile(lifecycleActivity as Activity, userInfo.id, userInfo)
                    return
                } else {
                    mCategory?.let { Utils.getCategory(it) }
                    carouselItemClicked("person", "Big carousel", "${mItem.firstName ?: ""} ${mItem.lastName ?: ""}")
                }
                // a missing category is passed on as the text "null"
                val mProfileType = mCategory?.let { Utils.getCategory(it) }
                msbCollectionScreen(
                    mProfileType.toString(),
                    mItem.profilePic ?: "",
                    mItem.firstName ?: "",
                    mItem.id ?: ""
                )
            }
        }
    }

    /** open collection screen here */
    private fun msbCollectionScreen(
        category: String,
        mImgUrl: String,
        mUserName: String,
        userID: String
    ) {
        // Resets the shared profile flag so the collection screen treats this open as coming from
        // Find rather than from a profile.
        Constants.IS_FROM_PROFILE = false
        val mBundle = Bundle()
        mBundle.putString("category_type", category)
        mBundle.putInt("selected_tab", 991)
        mBundle.putString("accesspoint", "friendprofile")
        mBundle.putString("profile_image", mImgUrl)
        mBundle.putString("user_name", mUserName)
        mBundle.putString("_id", userID)
        mBundle.putBoolean("coming_from_find_profile", true)

        val intent =
            Intent(lifecycleActivity as Context, NavigationActivity::class.java)
        intent.putExtra("fragment_type", 106)
        intent.putExtra("data", mBundle)
        NavigationManager.showDetails(lifecycleActivity as Activity, intent)
    }

    /** open See All screen for the given carousel */
    private fun replaceSeeAll(
        value: Int,
    ) {
        mSelectedCategory = value
        val bundle = Bundle()
        bundle.putInt("category", mCategory ?: 0)
        bundle.putInt("comePoint", value)
        bundle.putInt("category", mCategory ?: 0)
        // Builds the access point as "list", the lowercased category text, then "s". For example,
        // a category text of "Show" gives "listshows". A null mCategory is looked up as 0.
        val mAccessPoint = "list" + (Utils.getCategory(mCategory ?: 0).toString()).lowercase(Locale.getDefault()) + "s"
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putBoolean("from_inspiration_screen",true)
        val mMustSeeArrayList: ArrayList<*>?
        val mDiscoverArrayList: ArrayList<*>? = mArrayListFilterGenres?.let { ArrayList<Any?>(it) }

        /** remove the first element when it is not a genre item */
        if(!mDiscoverArrayList.isNullOrEmpty() && mDiscoverArrayList[0] !is GenreFilterDataItem){
            mDiscoverArrayList.removeAt(0)
        }

        // Everything the See All screen needs to reload the carousel travels in this Parcelable
        // under "load_data": category, carousel code, genres, item list and item type.
        val mLoadData = LoadData()
        mLoadData.category = mCategory ?: 0
        mLoadData.comingValue = value
        // Clears every selected genre in place on the shared list before See All opens, so a genre
        // tapped here is not preselected there. Every element must be a GenreFilterDataItem, or
        // the cast below throws.
        if(mArrayListFilterGenres !=null && mArrayListFilterGenres?.isNotEmpty() == true){
            for ((index,data) in mArrayListFilterGenres!!.withIndex()){
                val mData = (data as GenreFilterDataItem)
                val mClickStatus = mData.clickStatus
                if(mClickStatus){
                    mData.clickStatus = false
                    mArrayListFilterGenres?.set(index,data)
                }
            }
        }
        // The original genre list goes into LoadData, not the trimmed copy, so the flags cleared
        // above travel with it. This cast requires the list to really be an ArrayList, or null.
        mLoadData.mGenreList = mArrayListFilterGenres as ArrayList<Any?>?
        mSelectedCategory = comingValue
        // Each See All branch passes a fresh ArrayList copy of its carousel, so the other screen
        // never holds this fragment's list. A null carousel stays null. obj names the item type
        // the receiving screen should expect. A value with no branch still opens See All, with no
        // list and no obj set.
        when (value) {
            5 -> {
                mMustSeeArrayList = if (mArrayListBecauseYouLikeOne != null) ArrayList<Any?>(
                    mArrayListBecauseYouLikeOne!!
                ) else null
                mLoadData.obj = "FindDataItem"
                mLoadData.list = mMustSeeArrayList  as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LIKE_ONE_TITLE",
                    mBecauseYouLikeOneGenre
                )
                // The first and second "because you like" carousels use separate bundle keys (ONE
                // and TWO), so both counts can be sent without clashing.
                bundle.putInt("TRENDING_COUNT_ONE", mTrendingCountOne)
                bundle.putInt("EVERYONE_COUNT_ONE", mEveryOneCountOne)
                carouselDeepDive("Because you like genre",  "item","Because you like genre")
            }
            14 -> {
                mMustSeeArrayList = if (mArrayListBecauseYouLikeTwo != null) ArrayList<Any?>(
                    mArrayListBecauseYouLikeTwo!!
                ) else null
                mLoadData.obj = "FindDataItem"
                mLoadData.list = mMustSeeArrayList  as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LIKE_TWO_TITLE",
                    mBecauseYouLikeTwoGenre
                )
                bundle.putInt("TRENDING_COUNT_TWO", mTrendingCountTwo)
                bundle.putInt("EVERYONE_COUNT_TWO", mEveryOneCountTwo)
                carouselDeepDive("Because you like genre 2",  "item","Because you like genre 2")
            }
            6 -> {
                mMustSeeArrayList =
                    if (mArrayListBecauseYouLoveOne != null) ArrayList<Any?>(
                        mArrayListBecauseYouLoveOne!!
                    ) else null
                mLoadData.obj = "RecommenderDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LOVE_ONE_TITLE",
                    mBecauseYouLoveOneTitle
                )
                carouselDeepDive("Because you love item",  "item","Because you love item")
            }
            11 -> {
                mMustSeeArrayList =
                    if (mArrayListBecauseYouLoveTwo != null) ArrayList<Any?>(
                        mArrayListBecauseYouLoveTwo!!
                    ) else null
                mLoadData.obj = "RecommenderDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "BECAUSE_YOU_LOVE_TWO_TITLE",
                    mBecauseYouLoveTwoTitle
                )
                carouselDeepDive("Because you love item 2",  "item","Because you love item 2")
            }
            12 -> {
                mMustSeeArrayList =
                    if (mArrayListLatestListItems != null) ArrayList<Any?>(
                        mArrayListLatestListItems!!
                    ) else null
                mLoadData.obj = "FindLatestListDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Latest list",  "list","Latest list")
            }
            3 -> {
                mMustSeeArrayList =
                    if (mArrayListTrendingNow != null) ArrayList<Any?>(
                        mArrayListTrendingNow!!
                    ) else null
                mLoadData.obj = "TrendingNowData"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Trending now",  "item","Trending now")
            }
            10 -> {
                mMustSeeArrayList = if (mArrayListFromFriends != null) ArrayList<Any?>(
                    mArrayListFromFriends!!
                ) else null
                mLoadData.obj = "FromFriendsData"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Latest from friends",  "item","Latest from friends")
            }
            8 -> {
                mMustSeeArrayList =
                    if (mArrayListAllTimeGreatest != null) ArrayList<Any?>(
                        mArrayListAllTimeGreatest!!
                    ) else null
                mLoadData.obj = "ReviewDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("All time greatest",  "item","All time greatest")
            }
            15 -> {
                mMustSeeArrayList =
                    if (mArrayListSavedList != null) ArrayList<Any?>(
                        mArrayListSavedList!!
                    ) else null
                mLoadData.obj = "ReviewDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Your saved",  "item","Your saved")
            }
            16 -> {
                mMustSeeArrayList =
                    if (mArrayListRandomCarouselItems != null) ArrayList<Any?>(
                        mArrayListRandomCarouselItems!!
                    ) else null
                mLoadData.obj = "FindRandomCarouselDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                bundle.putString(
                    "RANDOM_CAROUSEL_TITLE",
                    mRandomListCarouselTitle
                )
                bundle.putInt(
                    "RANDOM_CAROUSEL_RULE",
                    mRandomCarouselRule ?: 0
                )
                bundle.putString(
                    "RANDOM_CAROUSEL_MOOD",
                    mRandomSelectedMood
                )
                // The analytics name for the random carousel is derived from its lowercased title
                // and the category, not from a fixed string.
                carouselDeepDive("Random carousel",  "list",MixPanelUtils.getRandomCarouselMixPanelName(mRandomListCarouselTitle?.lowercase(),mCategory))
            }
            19 -> {
                mMustSeeArrayList =
                    if (mArrayListNewSeason != null) ArrayList<Any?>(
                        mArrayListNewSeason!!
                    ) else null
                mLoadData.obj = "NewSeasonsDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("New seasons",  "item","New seasons")
            }
            18 -> {
                mMustSeeArrayList =
                    if (mArrayListPickedForYouTrending != null) ArrayList<Any?>(
                        mArrayListPickedForYouTrending!!
                    ) else null
                mLoadData.obj = "PickedForYouTrendingDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                carouselDeepDive("Picked for you",  "item","Picked for you")
            }
            4 -> {
                mMustSeeArrayList =
                    if (mArrayListNewToStreamingCarouselItems != null) ArrayList<Any?>(
                        mArrayListNewToStreamingCarouselItems!!
                    ) else null
                mLoadData.obj = "FindNewToStreamingDataItem"
                mLoadData.list = mMustSeeArrayList as ArrayList<Any?>?
                mNewToStreamingCarouselTitle =
                    resources.getString(com.drarorex.R.string.new_noteworthy)
                bundle.putString(
                    "NEW_TO_STREAMING_TITLE",
                    mNewToStreamingCarouselTitle
                )
                // The current mSkipRecord is sent along with the New to streaming list.
                bundle.putInt("NEW_TO_STREAMING_SKIP_RECORD", mSkipRecord)
                carouselDeepDive("Monthly",  "list","Monthly")
            }
        }
        // Added after the when, so the bundle always carries load_data whichever branch ran.
        bundle.putParcelable("load_data", mLoadData)
        val intentFilterList = Intent(lifecycleActivity as Context, NavigationActivity::class.java)
        intentFilterList.apply {
            putExtra("fragment_type", 144)
            // Set on the intent itself with false. The collection screen instead puts true inside
            // its data bundle.
            putExtra("coming_from_find_profile", false)
            putExtra("data", bundle)
        }
        NavigationManager.showDetails(lifecycleActivity as Activity, intentFilterList)
    }

    /* ignores the item with the given id when the network is available */
    private fun ignoreItem(id: String) {
        // Offline taps are dropped with no request and no retry. A null mViewModel also sends
        // nothing.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.removeItemRequest(
                false,
                IgnoreRequest(id)
            )
        }
    }
}

/*
 * Shows a user profile screen, either the signed-in user's own or another user's, chosen by
 * comparing the "_id" argument with the current user. onCreate creates the ProfileModel, registers
 * with EventBus and attaches one observer object per model LiveData. onViewCreated reads the
 * arguments, switches the header between own-profile and other-profile mode, starts the profile
 * request and builds the adapters and listeners. Network results come back through those
 * observers, which call the internal methods here such as showData, setRatingBookmarkData and
 * handleProfileInfo. EventBus events from other screens trigger a profile re-fetch or patch counts
 * and like state in place. Click lambdas record state such as mLikeCurrentPos, mListType and
 * mCommentFeedPosition, and later responses and events read it back to find which item to update.
 */
package com.drarorex.ui.library

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.LatestBookmarksAdapter
import com.drarorex.adapter.ProfileLatestRatingsAdapter
import com.drarorex.adapter.UserListAdapter
import com.drarorex.data.LikeMinded
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.follow.FollowRequest
import com.drarorex.data.latestRecommendations.LibraryDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.profile.Data
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.rateScreenDialogs.RateScreenCategoryChoiceDialog
import com.drarorex.dialog.rateScreenDialogs.RateScreenChoiceDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.Utils
import com.google.gson.Gson
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.drarorex.activities.DashboardActivity
import com.drarorex.dialog.HeroDialog
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularButton
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.maps.model.LatLng
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.data.profile.ProfileResponse
import com.drarorex.data.search.DataUserProfile
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.ui.inviteFragments.FindFriendsFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.makeInvisible
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.performClickAnimation
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.constraintlayout.widget.Guideline
import com.drarorex.utils.loadImg
import com.drarorex.utils.views.SfuiSemiHeavyTextView
import kotlinx.android.synthetic.main.fragment_library.*
import android.graphics.Typeface
import com.drarorex.utils.loadBlurryImg
import com.drarorex.utils.loadCharacterOnImageRound
import com.drarorex.utils.loadImgProfile
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.editprofile.UpdateProfilePicRequest
import com.drarorex.data.networkDetail.NetworkResponse
import com.drarorex.data.rating.UpdateReview
import com.drarorex.data.superHeroCommunity.ProfileApi
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.utils.browse
import kotlinx.coroutines.GlobalScope
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.drarorex.data.foreventbus.ProfileSectionApiRefresh
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.dialog.NewUserWelcomeDialog
import com.drarorex.dialog.likeMindedDailog.LikeMindedDialog
import com.drarorex.utils.BOTTOMNAVBAR
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisibleIfNot
import com.drarorex.ui.library.sendFriendAddedFromTabAnalytics as trackFriendAddedFromTab


/**
 * Acts as the View.OnClickListener for the category cards, match views, follower and following
 * blocks and follow button registered in setListener, all routed through onClick; other views get
 * their own lambdas.
 */
class LibraryFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the layout inflated in onCreateView, which is also the value returned to the
     * framework.
     */
    private var mView: View? = null
    /**
     * Cached own-profile data parsed from the "profile_response" preference by getProfileData;
     * updateFollowFollowingCount writes new counts into it and saves it back under the same key.
     */
    var mProfile: Data? = null
    /**
     * Last non-empty picture URL seen by loadProfilePic; it is passed to the collection screen and
     * the like-minded dialog, and a later profile with no picture leaves the previous value in
     * place.
     */
    var mImgUrl : String? = null
    private lateinit var mViewModel: ProfileModel
    var mFirstName : String? = null
    var mLastName : String? = null
    /**
     * Set from the first name only in showData and sent as "user_name" when a collection screen is
     * opened.
     */
    private var mUserName: String? = null

    /**
     * Decided in initInitial; it picks the "library" or "friendprofile" access point, the route
     * taken by user-list clicks, whether page-view analytics are sent on destroy and the
     * phone-number prompt.
     */
    var mIsMyProfile: Boolean = false
    private var mLayoutManagerBookmark: LinearLayoutManager? = null

    /**
     * Created in setAdapter; the scroll listener dereferences it with !!, so setAdapter has to run
     * before setListener, as onViewCreated does.
     */
    private var mLayoutManagerRating: LinearLayoutManager? = null
    /**
     * Rebuilt on each follow-button tap; onConfirmed sends it only after the unfollow dialog is
     * confirmed.
     */
    private var mRequestFollowUnFollow: FollowRequest? = null
    /**
     * Adapter position of the last like or unlike tap; updateLikeDislike indexes the list with it,
     * so each response is applied to whichever item was tapped most recently.
     */
    private var mLikeCurrentPos: Int = 0

    var mIsDataLoaded: Boolean = false
    /**
     * Assigned by onItemSelected and onPostShare when they get a non-null item; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var currentSelectedLibraryDataItem: LibraryDataItem

    /**
     * Passed unchanged to LikeMindedDialog when a match view is tapped, so the dialog can receive
     * null.
     */
    var mLikeMinded: LikeMinded? = null

    val gson = Gson()
    /**
     * Handles taps in the horizontal user list; action 0 opens the rating category chooser and any
     * other action opens the tapped list item.
     */
    private val onTrendingItemAction: (Int, Int) -> Unit = { position: Int, action: Int ->
        if (position >= 0 && position <= (mUserList?.size ?: 0)) {
            // These defaults stay in place when the entry is not a DataItem, leaving objId empty
            // so no screen is opened.
            var type = 0
            var objId = ""
            var userGivenName = ""
            var userImage = ""
            if (action == 0) {
                val ratingsCategoryFragment = RateScreenCategoryChoiceDialog.newInstance(false,
                    "Profile"
                )

                // The chooser uses the activity's fragment manager; with no activity attached the
                // transaction is null and nothing is shown.
                val fragmentManager = lifecycleActivity?.supportFragmentManager
                val ft: FragmentTransaction? = fragmentManager?.beginTransaction()
                ft?.let {
                    ratingsCategoryFragment.show(
                        it, RateScreenChoiceDialog::class.java.name
                    )
                }
            } else {
                // mUserList holds Any, so only DataItem entries give an id, category, name and
                // picture.
                val dataObject = if (mUserList?.get(position) is DataItem) {
                    mUserList?.get(position) as DataItem
                } else null
                objId = dataObject?.id ?: ""
                type = dataObject?.category ?: 0
                userGivenName = dataObject?.name ?: ""
                userImage = dataObject?.pic ?: ""

                val bundle = Bundle()
                bundle.putString("user_id", userID)
                bundle.putString("_id", objId)
                bundle.putInt("category", type)
                bundle.putString(
                    "detail_image", userImage
                )
                bundle.putString(
                    "POST_NAME", userGivenName
                )
                // An empty id ends the tap here. On the own profile the list editor is pushed onto
                // this fragment's stack; for another user the same bundle goes to
                // NavigationActivity under "data" with fragment_type 142.
                if (objId.isNotEmpty()) {
                    if (mIsMyProfile) {
                        val autoListFragment = NewCreateUserAdminListFragment()
                        autoListFragment.arguments = bundle
                        addFragment(autoListFragment, true)
                    } else {
                        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                        intent.putExtra(
                            "fragment_type", 142
                        )
                        intent.putExtra("data", bundle)

                        NavigationManager.showDetails(lifecycleActivity, intent)
                    }
                }
            }


        }
    }

    /**
     * Runs only when the unfollow alert is confirmed; the network check and Utils.singleClick
     * guard make a tap with no network, or a repeated tap that singleClick rejects, send nothing.
     */
    private val onConfirmed: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
            mRequestFollowUnFollow?.let { mViewModel?.unFollowUser(it) }
        }
    }
    /**
     * Set in onViewCreated; sendAnalyticsData turns it into the "screen_time" parameter through
     * Utils.getTimeSpend.
     */
    private var mStartTime : Long? = null
    /**
     * Follower and following counts shown by setFollowFollowingCount; showData,
     * showDataForPrivateUser, handleProfileInfo and updateFollowFollowingCount overwrite them,
     * treating null as 0.
     */
    var mFollowerCount: Int = 0
    private var mFollowingCount: Int = 0
    /**
     * Set by showHideInstaName; the Instagram-name click reads it to choose between opening the
     * edit screen and opening the profile.
     */
    private var mIsInstanameFound: Boolean = false
    /**
     * Internal so code outside this class can set it; once it is non-null, the share button reuses
     * it and makes no further share-link request.
     */
    internal var mProfileShareLink: String? = null

    /**
     * Formatted with Utils.returnCount in showData and sent as "vs_everyone" to the screen opened
     * from the badges and streak views.
     */
    private var mVsEveryone: String? = null

    private var mVsFriend: String? = null

    /**
     * Set by the ProfileApi event handler; in onClick it chooses between fragment_type 151 and 152
     * for the flash-hero frame.
     */
    var mHeroInvite: Boolean = false
  /**
   * updateRating and updateLikeDislike update this adapter and mBookmarkAdapter in place,
   * whichever is non-null.
   */
  internal var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null
  internal var mBookmarkAdapter: LatestBookmarksAdapter? = null
    /**
     * Created empty in init; onSpanClicked, updateLikeDislike and showHideRatingList index or test
     * it, so positions in it must match adapter positions.
     */
    var mRecommendationList: MutableList<LibraryDataItem>? = null
    var mBookmarksList: MutableList<LibraryDataItem>? = null
    /**
     * Read from the "_id" argument; it becomes "NOID" when arguments exist but lack the key, and
     * every request sends "" when it is null.
     */
    internal var userID: String? = null
    /**
     * When true, getRecommendationAndBookMark and getMatchScore return without making a request.
     */
    var mIsProfileInfoOnly: Boolean = false
    /**
     * One-based page for recommendations; onLoadMore increments it, and location updates and the
     * review and bookmark events reset it to 1.
     */
    var mPage : Int = 1
    var mPageBookmark : Int = 1

    var mOtherUserHeroDailog: Boolean = false
    /**
     * Starts true, which blocks both onLoadMore and the scroll-triggered paging until it is set to
     * false.
     */
    var mIsNoMoreLoading: Boolean = true
    var mIsNoMoreLoadingBookmark: Boolean = true
    /**
     * Kept as a field so the guide's onDismiss callback can retarget the same builder and build
     * the next step.
     */
    private var builder: GuideView.Builder? = null
    private var mGuideView: GuideView? = null

    /**
     * Cleared by manageProfileSectionData on the first tab-bar visit; the check on later visits
     * reads it together with the user id.
     */
    var mFirstTime: Boolean = true

    /**
     * Tagged users collected from recommendations; onSpanClicked appends to it on every span tap,
     * so it accumulates entries and the first match wins.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    var mItemSelectedPos : Int = -1
    /**
     * Backs the horizontal user list; init creates the instance and setUserListAdapter hands that
     * same instance to UserListAdapter.
     */
    var mUserList : MutableList<Any>? = null

    var mUserListAdapter: UserListAdapter? = null
    /**
     * onClick reads it as 0 to follow, 1 to ask before unfollowing and 2 to cancel a pending
     * request; showData stores -1 for a null status, which matches none of these, so a tap then
     * does nothing.
     */
    internal var mFollowFollowingStatus: Int = 0

    /**
     * followButton and requestedButton set it to true and unFollowButton sets it to false; share
     * analytics report "not_Friend" or "friend" from it.
     */
    private var mIsNotFriend: Boolean = true

    private var mSelectedTab: Int = 991


    /**
     * Copied into the global Constants.IS_FROM_PROFILE just before a collection screen opens, with
     * null read as false.
     */
    var isFromProfile: Boolean? = true


    /**
     * Opens the suggested-profile screen for a tagged user through Utils.redirectToActivity with
     * SUGGESTED_PROFILE_REQ_CODE; lifecycleActivity!! requires the fragment to be attached, and a
     * null tag sends a null id.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {

        val bundle = Bundle()
        bundle.putString(ProfileConstants.POST_ID, tagItem?.id)
        bundle.putString(ProfileConstants.ACCESS_POINT, ProfileConstants.FRIENDRECOMMENDATION)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra(ProfileConstants.DATA, bundle)
        intent.putExtra(ProfileConstants.FRAGMENT_TYPE, ProfileConstants.TYPE_SUGGESTED_PROFILE)
        Utils.redirectToActivity(
            lifecycleActivity!!,
            intent,
            ProfileConstants.SUGGESTED_PROFILE_REQ_CODE,
            false
        )
    }

    /**
     * Resolves a tapped mention inside a recommendation. It first appends that item's tagged ids
     * to mTaggedIdsList, then finds the tag whose text, with spaces removed, equals the tapped
     * text; for example a tag text "ab cd" matches a tapped span "abcd".
     */
    private val onSpanClicked: (String, Int?) -> Unit = { text, position ->
        val item = position?.let { mRecommendationList?.get(it) }

        item?.taggedIdsList?.let { taggedItem -> mTaggedIdsList?.addAll(taggedItem) }
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                // first throws NoSuchElementException when no tag matches; the catch logs it and
                // no screen is opened.
                val tagItem = mTaggedIdsList?.first {
                    it?.text?.replace(" ", "") == text
                }
                navigateToUserProfile(tagItem)
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }

        }
    }
    /**
     * Opens the detail screen for a tapped recommendation. It records the item and position, packs
     * reference id, post type and the item itself, and picks the detail fragment type from the
     * item's category.
     */
    private val onItemSelected: (LibraryDataItem?, Int, Boolean) -> Unit =
        { item: LibraryDataItem?, adapterPosition: Int, isFromBuzz: Boolean ->
            if (item != null) {
                currentSelectedLibraryDataItem = item
            }
            mItemSelectedPos = adapterPosition

            val bundle = Bundle()
            if (isFromBuzz) {
                bundle.putBoolean("IS_BUZZED", true)
                bundle.putBoolean("IS_RATED", true)
            }
            bundle.putString(
                "referenceId",
                item?.referenceId ?: ""
            )
            bundle.putInt(
                "category",
                item?.post?.type ?: 0
            )
            bundle.putParcelable("msbrb_detail_data", item)
            if (mIsMyProfile) bundle.putString(
                "accesspoint",
                "library"
            )
            else bundle.putString(
                "accesspoint",
                "friendprofile"
            )
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("data", bundle)
            val category = Utils.getCategory(item?.type ?: 0)

            when (category) {
                // MOVIE, BOOK, PODCAST and SERIES all map to fragment_type 101, and RESTAURANT and
                // BAR to 102; any other category leaves the extra unset and showDetails is still
                // called.
                Category.MOVIE -> intent.putExtra(
                    "fragment_type",
                    101
                )

                Category.BOOK -> intent.putExtra(
                    "fragment_type",
                    101
                )

                Category.PODCAST -> intent.putExtra(
                    "fragment_type",
                    101
                )

                Category.SERIES -> intent.putExtra(
                    "fragment_type",
                    101
                )

                Category.RESTAURANT -> intent.putExtra(
                    "fragment_type",
                    102
                )

                Category.BAR -> intent.putExtra("fragment_type", 102)

                else -> {}
            }

            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    // Rating opens the item details in rated mode
    private val onRate: (LibraryDataItem, Int) -> Unit = { item, position ->
        onItemSelected(item, position, true)
    }

    /**
     * Shares a post. A null or empty postlink counts as missing, so with network the model is
     * asked to create a link for the post id and type; otherwise the existing link is shared with
     * the post title. With no network nothing happens.
     */
    private val onPostShare: (LibraryDataItem?) -> Unit = {
        if (it != null) currentSelectedLibraryDataItem = it
        val link: String? = it?.post?.postlink?.takeIf { str -> str.isNotEmpty() }

        if (Utils.isNetworkAvailable(mContent)) {
            if (link == null) {
                mViewModel?.let { fn ->
                    fn.sharePost(
                        currentSelectedLibraryDataItem.post?.id ?: "",
                        currentSelectedLibraryDataItem.type ?: 0,
                        true,
                        false,
                    )
                }
            } else {
                lifecycleActivity?.let { it1 ->
                    NavigationManager.sharePost(
                        it1, link,
                        it?.post?.title
                    )
                }
            }
        }
    }

    /**
     * Loads the next recommendation page on the IO scope only while mIsNoMoreLoading is false. For
     * example, with mPage at 1 it requests page 2.
     */
    override val onLoadMore: () -> Unit = {
        if (!mIsNoMoreLoading) {
            mPage++
            ioScope.launch { getRecommendations(false) }
        }
    }

    private var mListType: ListType? = null
    private var mCommentFeedPosition : Int? = null


    /**
     * Remembers the position and list type before opening the reply dialog; updateRating later
     * uses that position to patch the item after a review update, and openReplyOnCommentDialog
     * reads the list type. Signed-out users are sent to login with access point "friendprofile".
     */
    private val onCommentClick: (LibraryDataItem?, Int, Boolean, ListType) -> Unit =
        { feed, position, isBookmark, listType ->

            if (isUserLoggedIn()) {
                mCommentFeedPosition = position
                mListType = listType
                openReplyOnCommentDialog(feed, isBookmark)
            } else {
                NavigationManager.goToLoginScreen(
                    lifecycleActivity,
                    "friendprofile"
                )
            }

        }

    /**
     * Builds one LikeDislikeRequest from the tapped item: the activity id, reference id as post
     * id, type, and an activity type of Recom for the recommendation list or Bookmark for anything
     * else.
     */
    private val onLikeUnlikeClick: (LibraryDataItem?, Int, LikeType, ListType) -> Unit =
        { feed, position, likeType, listType ->

            mLikeCurrentPos = position
            mListType = listType
            var req = LikeDislikeRequest()

            req.activity_id = feed?.id
            req.post_id = feed?.referenceId
            req.post_type = feed?.type
            req.activity_type =
                if (listType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom.type else LikeOnActivityType.Bookmark.type

            when (likeType) {
                // The item's stored isLiked decides the direction: 1 means this tap is an unlike,
                // anything else is a like.
                LikeType.LIKEDISLIKED -> {


                    if (feed?.isLiked == 1) {

                        // The adapter's own list entry is changed and redrawn before the request
                        // is sent. For example, likeCount 5 with isLiked 1 becomes 4 with isLiked
                        // 0; a null likeCount stays null through the safe call.
                        mRecommendationAdapter?.mServiceCateList?.let { list ->


                            (list[mLikeCurrentPos] as LibraryDataItem)?.run {
                                this.isLiked = 0
                                this.likeCount = this.likeCount?.minus(1)
                                mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)

                            }
                        }


                        // The result comes back through the responseUnliked LiveData and,
                        // separately, through the LikeDislikeResponse event handled in
                        // updateLikeDislike.
                        mViewModel?.deletePostLike(req)
                    } else {

                        mRecommendationAdapter?.mServiceCateList?.let { list ->


                            (list[mLikeCurrentPos] as LibraryDataItem)?.run {
                                this.isLiked = 1
                                this.likeCount = this.likeCount?.plus(1)
                                mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)

                            }
                        }


                        mViewModel?.likePost(req)
                    }

                }

                // Opens the list of likers, passing the whole request as a Parcelable under "data"
                // and pushing the fragment onto this stack.
                LikeType.LIKESLIST -> {
                    val bundle = Bundle()
                    bundle.putParcelable("data", req)
                    val likesListFragment = LikesListFragment()
                    likesListFragment.arguments = bundle
                    addFragment(likesListFragment, true)
                }

                else -> {
                }
            }
        }

  /**
   * Opens ReplyOnReviewDialog for an item. Bookmark comments pass the item id in the fourth
   * argument with an activity type converted by Utils.getActivityTypeConverted; other comments
   * pass it first with the raw item type. The Recom or Bookmark type comes from mListType, which
   * onCommentClick sets just before calling this.
   */
  private fun openReplyOnCommentDialog(data: LibraryDataItem?, isBookmark: Boolean) {
    val dataID = data?.id ?: ""
    val dialog = if (isBookmark) {
      val type =
        if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom else LikeOnActivityType.Bookmark
      ReplyOnReviewDialog.newInstance(null, "", "", dataID, "For_Rating", type.type, Utils.getActivityTypeConverted(data?.type?:0).type)

    } else {
      val type = if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom else LikeOnActivityType.Bookmark
      ReplyOnReviewDialog.newInstance(dataID, "", "", null, "For_Rating", type.type, data?.type?:0)
    }
    // With no attached activity the transaction is null and no dialog appears.
    val ft = lifecycleActivity?.supportFragmentManager?.beginTransaction()
    ft?.run {
      dialog.show(ft, ReplyOnReviewDialog::class.java.name)
    }
  }

    private fun checkForDialogOpening(data: LibraryDataItem?, isBookmark: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {

            val hideClose = !mIsMyProfile
            data?.let {
                Utils.replaceFragmentRefElse(
                    ReviewCommentsFragment.newInstance(
                        "profile_feed",
                        it,
                        false,
                        it.id ?: "",
                        it.referenceId ?: "",
                        hideClose,
                        isBookmark
                    ), R.id.screen_container, childFragmentManager, false, false
                )
            }
        }
    }

    /**
     * Registration and observers are set up once per fragment instance rather than per view, and
     * the registration here is paired with the unregister in onDestroy. The observers use the
     * fragment as lifecycle owner, so they stay attached when the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(ProfileModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()
    }

    /**
     * Stores the new coordinates in the base-class fields used by getRecommendations, resets
     * paging so the next request starts at page 1, and saves both values as floats under "lat" and
     * "long".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(latlng: LatLng) {
        mLat = latlng.lat
        mLong = latlng.lng
        mPage = 1
        Preferences.prefs?.saveValue("lat", mLat.toFloat())
        Preferences.prefs?.saveValue("long", mLong.toFloat())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.layout_profile_user, container, false)
        return mView
    }

    /**
     * The steps depend on each other in order: userID must be read before initInitial compares it
     * with the current user, init must create the lists before setUserListAdapter hands mUserList
     * to its adapter, and setAdapter must create mLayoutManagerRating before setListener adds the
     * scroll listener that uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStartTime = Utils.getStartTime()
        userID = arguments?.getString("_id", "NOID")
        if (arguments?.containsKey("other_user_profile") == true) {
            // Only read when the key is present, so the field otherwise keeps its previous value.
            mOtherUserHeroDailog = arguments?.getBoolean("other_user_profile", false) ?: false
        }
        initInitial()
        init()
        setAdapter()
        setUserListAdapter()
        setListener()
        checkForUserPhoneNumber()
    }

    /**
     * Shows HeroDialog only when the host is a DashboardActivity whose getCurrentFragment returns
     * 4; otherwise it does nothing.
     */
    fun showHeroDialog() {
        if ((lifecycleActivity as? DashboardActivity)?.getCurrentFragment() == 4) {
            HeroDialog().apply {
                lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
                    show(it, HeroDialog::class.java.name)
                }
            }
        }
    }

    /**
     * Switches the header between modes and assigns mIsMyProfile from the branch taken. Other
     * users get a back button, share button and match views; the own profile gets settings and
     * invite, and its follow button and share button are hidden. It needs the view to exist,
     * because every lookup goes through requireView.
     */
    private fun initInitial() {
        mIsMyProfile = if (!Utils.isCurrentUser(userID?:"")) {
            requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.makeGone()
            makeYourProfileChanges(false)
            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)
                ?.makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)
                ?.makeVisible()
            false

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeGone()
            makeYourProfileChanges(true)

            requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.makeVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)?.makeGone()

            requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)?.makeGone()
            true
        }
        // Runs after mIsMyProfile is set, so the profile request and the cached display see the
        // final mode.
        manageProfileSectionData()

        // When the caller passes "click_followers", a click is performed on the followers block as
        // soon as the header is set up.
        arguments?.let {
            if (it.containsKey("click_followers")) {
                requireView().findViewById<LinearLayout>(R.id.layout_followers)?.performClick()
            }
        }
        if (Utils.isCurrentUser(userID?:"")) {
            requireView().findViewById<SfuiRegularButton>(R.id.btn_Invite)?.makeVisible()
        }
    }

    /**
     * Parses the cached profile JSON. An empty or missing preference leaves mProfile unchanged
     * instead of clearing it.
     */
    private fun getProfileData(){
        Preferences.prefs?.getString("profile_response", "")?.let {
            if (it.length >0) {
                mProfile = gson.fromJson(it, Data::class.java)
            }
        }
    }

    /**
     * Creates fresh empty lists and refreshes the current coordinates; calling it again, as the
     * mHeroFlowCount 4 event does, replaces the list instances.
     */
    private fun init() {
        currentLatLng()
        mRecommendationList = arrayListOf()
        mBookmarksList = arrayListOf()
        mTaggedIdsList = arrayListOf()
        mUserList = arrayListOf()
    }

    /**
     * Starts the silent profile request on the UI scope. With "for_tab_bar_profile" both branches
     * make the same call, and the only difference is that the second clears mFirstTime. Without
     * that argument only the own profile is fetched here.
     */
    private fun manageProfileSectionData() {
        uiScope.launch {
            if (arguments?.containsKey("for_tab_bar_profile") == true) {
                if (NavigationManager.userInfo?.data?.id == userID && !mFirstTime)
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                else {
                    mFirstTime = false
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                }

            } else {

                if (Utils.isCurrentUser(userID?:"")) {
                    requireView().findViewById<AppCompatImageView>(R.id.img_back)?.makeVisible()
                    hitApiGetProfile(showLoader = false, pullToRefresh = true)
                }

            }

            // For the own profile the cached JSON is shown right after the request is started, so
            // the screen fills before the response arrives through the observers.
            if (Utils.isCurrentUser(userID?:"")) {
                getProfileData()
                mProfile?.let {
                    showData(it)
                }
            }
        }
    }


    /**
     * Fills the header for a profile whose follow and share buttons are hidden. A DataUserProfile
     * passed under "data" supplies name and picture first, and a non-null response then overrides
     * them with name, influencer tick, picture and counts. Nothing runs when the fragment has no
     * arguments.
     */
    internal fun handleProfileInfo(response: ProfileResponse?) {
        requireView().findViewById<SfuiRegularTextView>(R.id.text_follow).makeGone()
        requireView().findViewById<AppCompatImageView>(R.id.img_share_profile).makeInvisible()
        if (arguments != null) {
            if (arguments?.containsKey("data")!!) {
                val info = arguments?.getSerializable("data");
                if (info is DataUserProfile) {
                    enableFollowFollowingButtons(false)
                    val data = info as DataUserProfile
                    val name = data?.firstName + " " + data?.lastName
                    requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text = name
                    loadProfilePic(data?.profilePic, data.firstName, data.lastName)

                }
            }
            if (response != null) {
                val data = response.data
                if (data != null) {

                    enableFollowFollowingButtons(false)
                    val name = data.firstName + " " + data.lastName
                    setUserName(data?.isInfluencer, name)
                    loadProfilePic(data.profilePic, data.firstName, data.lastName)
                    mFollowerCount = data.followers ?: 0
                    mFollowingCount = data.followings ?: 0
                    setFollowFollowingCount()
                }
            }
        }
    }

    /**
     *  Sets up the horizontal user list.
     */

    private fun setUserListAdapter() {
        // Needs an attached activity; without one mUserListAdapter stays null and the horizontal
        // list gets no adapter.
        if (lifecycleActivity != null) {
            mUserListAdapter = UserListAdapter(onTrendingItemAction, mUserList)
            val layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).adapter = mUserListAdapter
        }
    }

    /**
     *  To set tick mark and check influencer.
     */
    private fun setUserName(isInfluencer : Int?, name : String){
        // Runs on the UI scope, so it is safe to call from IO code. The tick is made invisible
        // rather than gone, so the name keeps its position whether or not the user is an
        // influencer.
        uiScope.launch {
            if (isInfluencer ==  Constants.InfluencerStatus.INFLUENCER.type) {
                requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name)?.text = name
                requireView().findViewById<AppCompatImageView>(R.id.img_tick)?.makeVisible()
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_tick)?.makeInvisible()
                requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name)?.text = name
            }
        }
    }

    /**
     *  Invoking api to get profile information.
     */

    suspend fun hitApiGetProfile(showLoader: Boolean, pullToRefresh: Boolean) {
        // Switches to the IO dispatcher, skips the call when there is no network, and sends ""
        // when userID is null; the result is delivered through the response LiveData.
        withContext(Dispatchers.IO){
            if (Utils.isNetworkAvailable(mContent))
            {
                mViewModel?.getProfile(userID ?: "", showLoader, pullToRefresh)
            }
        }
    }

    /**
     *  Invoking api to get super community data.
     */

    fun hitSuperCommunityStatusApi() {
        // The result is delivered through the superCommunityData LiveData that attachObserver
        // connects.
        mViewModel?.getSuperCommunityData(userID ?: "")
    }

    /**
     *  setListener on the view.
     */

    private fun setListener() {
        // Registers every click handler. The match views, category cards, counts and follow button
        // share onClick, while the remaining views get their own lambdas.
        requireView().findViewById<CardView>(R.id.layout_movie).setOnClickListener(this)
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).setOnClickListener(this)
        requireView().findViewById<View>(R.id.img_oval_background).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_television).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_books).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_restaurant).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_bars).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.layout_podcast).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_followers).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_following).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_recs).setOnClickListener(this)
        requireView().findViewById<SfuiRegularTextView>(R.id.text_follow).setOnClickListener(this)
        // The follower and following blocks start disabled; hidePrivate enables them, and
        // handleProfileInfo keeps them disabled.
        enableFollowFollowingButtons(false)
        requireView().findViewById<SfuiRegularButton>(R.id.btn_Invite)?.setOnClickListener {
            addFragment(FindFriendsFragment.newInstance(Constants.INVITE), true)
        }
        // share action
        requireView().findViewById<AppCompatImageView>(R.id.img_share_profile)?.setOnClickListener {
            // The analytics event is sent on every tap, before the link check.
            sendShareAnalytics()
            if (Utils.isNetworkAvailable(mContent) && mProfileShareLink == null) {
                // get deep link and share
                mViewModel?.shareProfile(userID ?: "", true, false)
            } else if (mProfileShareLink != null) {
                // share old link
                shareProfile()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_back)?.setOnClickListener {
            lifecycleActivity?.onBackPressed()
        }

        //edit profile

        requireView().findViewById<SfuiRegularTextView>(R.id.text_edit_profile)?.setOnClickListener {
            // Opens the edit-profile screen through NavigationActivity with fragment_type 191.
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 191)
            startActivity(intent)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_insta_name)?.setOnClickListener {

            // When the own profile has no Instagram name, the row shows a prompt, so the tap opens
            // EditProfileFragment instead of trying to open a profile.
            if (!mIsInstanameFound && Utils.isCurrentUser(userID ?: "")) {
                addFragment(EditProfileFragment(), true)
                return@setOnClickListener
            }
            if (Utils.isNetworkAvailable(mContent)) {
                openInstagramProfile()
            }

        }

        // The badges block and the streak block below open the same screen, fragment_type 192,
        // with the user id and both formatted versus counts.
        requireView().findViewById<View>(R.id.layout_badges)?.setOnClickListener {

            perFomAnimation(requireView().findViewById<View>(R.id.layout_badges))

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 192)
            intent.putExtra("_id", userID)
            intent.putExtra("vs_friend", mVsFriend)
            intent.putExtra("vs_everyone", mVsEveryone)
            startActivity(intent)
        }

        requireView().findViewById<View>(R.id.layoutInviteFriends)?.setOnClickListener {

            perFomAnimation(requireView().findViewById<View>(R.id.layoutInviteFriends))

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 192)
            intent.putExtra("_id", userID)
            intent.putExtra("vs_friend", mVsFriend)
            intent.putExtra("vs_everyone", mVsEveryone)
            startActivity(intent)
        }


        // Settings opens through NavigationActivity with fragment_type 193.
        requireView().findViewById<AppCompatImageView>(R.id.img_setting)?.setOnClickListener {

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 193)
            startActivity(intent)
        }
        requireView().findViewById<RecyclerView>(R.id.list_latest_rating)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls are checked, so scrolling up never triggers paging.
                if (dy > 0) {
                    val visibleItemCount = mLayoutManagerRating!!.childCount
                    val totalItemCount = mLayoutManagerRating!!.itemCount
                    val firstVisibleItem = mLayoutManagerRating!!.findFirstVisibleItemPosition()

                    if (!mIsNoMoreLoading) {
                        // Loads when the last visible position reaches the end. For example, 5
                        // visible children starting at position 15 out of 20 items gives 15 + 5 =
                        // 20 >= 20, so the next page is requested.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            Log.e(TAG, "WE CAN GET MORE DATA")
                            onLoadMore.invoke()
                            // Setting the flag after the call blocks further scroll-triggered
                            // loads until something clears it again.
                            mIsNoMoreLoading = true
                        }
                    } else {
                        Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                    }
                }
            }
        })
    }

    /**
     * Both lookups allow a missing view, so this does nothing for views the layout lacks.
     */
    internal fun enableFollowFollowingButtons(status: Boolean) {
        requireView().findViewById<LinearLayout?>(R.id.layout_followers)?.isEnabled = status
        requireView().findViewById<LinearLayout?>(R.id.layout_following)?.isEnabled = status
    }

    /**
     *  Opens the collection screen of the given category for this profile.
     */
    private fun msbCollectionScreen(category: String, fragmentType: Int) {
        // Opens a category collection screen. The bundle carries the category name from the
        // Category enum, the selected tab, the access point, picture URL, first name and user id;
        // the caller chooses the fragment type, 106 or 107.
        Constants.IS_FROM_PROFILE = isFromProfile ?: false
        val bundle = Bundle()
        bundle.putString("category_type", category)
        bundle.putInt("selected_tab", mSelectedTab)
        bundle.putString("accesspoint", if (mIsMyProfile) "library" else "friendprofile")
        bundle.putString("profile_image", mImgUrl)
        bundle.putString("user_name", mUserName)
        bundle.putString("_id", userID)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("fragment_type", fragmentType)
        intent.putExtra("data", bundle)

        NavigationManager.showDetails(
            lifecycleActivity, intent
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // These four match views all open the like-minded dialog.
            R.id.txt_match_perc, R.id.txt_match, R.id.img_oval, R.id.img_oval_background -> {
                showLikeMindedDailog()
            }
            // Followers open with mode 1 and following with mode 2; with no attached activity the
            // handler returns before navigating, and signed-out users go to login.
            R.id.layout_followers -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.layout_followers))
                    NavigationManager.followFollowers(
                        getLifecycleActivity() ?: return,
                        1,
                        userID ?: ""
                    )
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }

            }
            R.id.layout_following -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.layout_following))
                    NavigationManager.followFollowers(
                        getLifecycleActivity()
                            ?: return, 2, userID ?: ""
                    )
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }
            }
            // Clears the helper flag, then reads SHOW_INVITE_SCREEN_FIRST, which counts as true
            // when unset.
            R.id.frame_flash_super_hero -> {
                (Preferences.prefs)?.saveValue("FIRST_TIME_HELPER_TO_OPEN", false)
                val showInviteScreenFirst =
                    (Preferences.prefs)?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true)

                // When the flag is false, mHeroInvite picks fragment_type 152 or 151. When it is
                // true or missing, only a false mHeroInvite opens 151, and otherwise the tap only
                // clears the helper flag.
                if (showInviteScreenFirst == false) {
                    if (mHeroInvite) {
                        val showInviteNextIntent =
                            Intent(
                                getLifecycleActivity(),
                                NavigationActivity::class.java
                            )
                        showInviteNextIntent.putExtra(
                            "fragment_type",
                            152
                        )
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            showInviteNextIntent
                        )
                    } else {
                        val showInviteNextIntent =
                            Intent(
                                getLifecycleActivity(),
                                NavigationActivity::class.java
                            )
                        showInviteNextIntent.putExtra(
                            "fragment_type",
                            151
                        )
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            showInviteNextIntent
                        )
                    }

                } else {
                    if (!mHeroInvite) {
                        val intent1 = Intent(
                            getLifecycleActivity(),
                            NavigationActivity::class.java
                        )
                        intent1.putExtra("fragment_type", 151)
                        NavigationManager.showDetails(
                            getLifecycleActivity(),
                            intent1
                        )
                    }
                }
            }
            R.id.text_follow -> {
                if (isUserLoggedIn()) {
                    perFomAnimation(requireView().findViewById(R.id.text_follow))

                    // The request pairs the signed-in user's id with this profile's id and is kept
                    // in the field so onConfirmed can reuse it.
                    mRequestFollowUnFollow = FollowRequest()
                    mRequestFollowUnFollow?.userId = NavigationManager.getUserInfo()?.data?.id
                    mRequestFollowUnFollow?.friendId = userID

                    when (mFollowFollowingStatus) {
                        0 -> {
                            // The follow path logs a MixPanel event on the IO scope, sends the tab
                            // analytics and then asks the model to follow; Utils.singleClick
                            // guards against repeated taps.
                            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                getIoScope().launch {
                                    val people = resources.getString(R.string.people)
                                    MixPanelUtils.addedFriendEvent("Profile", people)
                                }
                                sendFriendAddedFromTabAnalytics()
                                mRequestFollowUnFollow?.let { followRequest ->
                                    mViewModel?.followUser(followRequest)
                                }
                            }
                        }
                        // A pending request is cancelled using only the friend id.
                        2 -> {
                            if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
                                mRequestFollowUnFollow?.friendId?.let {
                                    mViewModel?.cancelRequest(it)
                                }
                            }
                        }
                        // Unfollowing is not sent here; the alert's confirm callback, onConfirmed,
                        // sends it.
                        1 -> {
                            Utils.showAlertDialog(
                                context,
                                getString(R.string.app_name),
                                getString(R.string.unfollow_user_dialog), onConfirmed, null
                            )
                        }

                    }
                } else {
                    NavigationManager.goToLoginScreen(getLifecycleActivity(), "friendprofile")
                }
            }

            2131363215 -> {
                requireView().findViewById<View>(R.id.layout_selectCategory)?.let { selectCategory ->
                    val mintLocation = selectCategory.y.toInt()
                    requireView().findViewById<RecyclerView>(R.id.list_latest_rating)
                        ?.scrollTo(0, mintLocation)
                }
            }

            // Each card animates, then opens the collection screen. Movie, podcast, book and
            // series use fragment_type 106; restaurant and bar use 107. Every card except bars
            // also logs a category click on the IO scope.
            R.id.layout_movie -> {
                perFomAnimation(requireView().findViewById(R.id.layout_movie))
                getIoScope().launch { movieCategoryClickEvent() }
                msbCollectionScreen(Category.MOVIE.toString(), 106)
            }

            R.id.layout_podcast -> {
                perFomAnimation(requireView().findViewById(R.id.layout_podcast))
                getIoScope().launch { podcastCategoryClickEvent() }
                msbCollectionScreen(Category.PODCAST.toString(), 106)
            }

            R.id.layout_books -> {
                perFomAnimation(requireView().findViewById(R.id.layout_books))
                getIoScope().launch { bookCategoryClickEvent() }
                msbCollectionScreen(Category.BOOK.toString(), 106)
            }

            R.id.layout_television -> {
                perFomAnimation(requireView().findViewById(R.id.layout_television))
                getIoScope().launch { seriesCategoryClickEvent() }
                msbCollectionScreen(Category.SERIES.toString(), 106)
            }

            R.id.layout_bars -> {
                perFomAnimation(requireView().findViewById(R.id.layout_bars))
                msbCollectionScreen(Category.BAR.toString(), 107)
            }

            R.id.layout_restaurant -> {
                perFomAnimation(requireView().findViewById(R.id.layout_restaurant))
                getIoScope().launch { restaurantCategoryClickEvent() }
                msbCollectionScreen(Category.RESTAURANT.toString(), 107)
            }
        }
    }

    /**
     * Switches from the private-profile layout to the full profile: it enables the follower
     * blocks, hides the private and swipe-refresh layouts and shows parent_layout.
     */
    fun hidePrivate() {
        enableFollowFollowingButtons(true)
        requireView().findViewById<ConstraintLayout>(R.id.layout_private)?.makeGone()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.makeGone()
        requireView().findViewById<ConstraintLayout>(R.id.parent_layout)?.makeVisible()
    }

    private fun perFomAnimation(view: View?) {
        view?.performClickAnimation(true)
    }

    /**
     * A null or empty user list hides both the heading and the list.
     */
    fun hideShowUserList() {
        if (mUserList != null && mUserList?.isNotEmpty()!!) {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_list)?.makeVisible()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).makeVisible()
        } else {
            requireView().findViewById<SfuiBoldTextView>(R.id.text_list)?.makeGone()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewUserList).makeGone()
        }
    }

    /**
     * Only recommendations are requested here, and only when mIsProfileInfoOnly is false, on the
     * IO dispatcher.
     */
    suspend fun getRecommendationAndBookMark() {
        withContext(Dispatchers.IO) {
            if (!mIsProfileInfoOnly) {
                getRecommendations(false)
            }
        }
    }

    suspend fun getMatchScore() {
        withContext(Dispatchers.IO) {
            if (!mIsProfileInfoOnly) {
                getMatchScores(false)
            }
        }
    }


    /**
     * Connects each model LiveData to its own observer object built with this fragment, so results
     * reach the fragment's internal methods only while its lifecycle is at least started.
     */
    private fun attachObserver() {
        mViewModel?.response?.observe(this, ProfileObserver(this))
        mViewModel?.superCommunityData?.observe(this, LoginObserver(this))
        mViewModel?.responseFollow?.observe(this, FollowAddedObserver(this))
        mViewModel?.responseUnFollow?.observe(this, FollowRemovedObserver(this))
        mViewModel?.responseLikeMinded?.observe(this, LikeMindedObserver(this))
        mViewModel?.mCancelRequestResponse?.observe(this, FollowObserver(this))
        mViewModel?.responseRecommendations?.observe(this, LatestRecommendationsObserver(this))
        mViewModel?.responseBookmarks?.observe(this, LatestBookmarksObserver(this))
        mViewModel?.responseDeepLinkProfile?.observe(this, DeepLinkObserver(this))
        mViewModel?.responseDeepLinkPost?.observe(this, DeepLinkPostObserver(this))
        mViewModel?.userProfileBlocked?.observe(this, ProfileBlockedObserver(this))
        mViewModel?.isLoading?.observe(this, LoadingObserver(this))
        mViewModel?.isPullToRefreshLoading?.observe(this, PullToRefreshObserver(this))
        mViewModel?.onFailure?.observe(this, FailureObserver(this))
        mViewModel?.responseLiked?.observe(this, IgnoredLikeResponseObserver)
        mViewModel?.responseUnliked?.observe(this, IgnoredDislikeResponseObserver)
    }

    /**
     * Builds the share text from the displayed name and the cached link, then hands it to
     * NavigationManager.share with the view-profile title.
     */
    internal fun shareProfile() {

        val name =
            requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text.toString()
        val shareMsg = "$name is on Drarorex, Visit $name's profile using this link $mProfileShareLink"
        NavigationManager.share(
            lifecycleActivity,
            getString(R.string.view_profile),
            shareMsg
        )
    }

    /**
     * Shows the "following" state; these button helpers also set mIsNotFriend, which the share
     * analytics read.
     */
    private fun unFollowButton() {
        mIsNotFriend = false
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.following)
        textFollow.setBackgroundResource(R.drawable.share_background_button)
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.text_heading_description_color
                )
            )
        textFollow.setPadding(10, 12, 10, 12)
    }

    internal fun followButton() {
        mIsNotFriend = true
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.follow)
        textFollow.setBackgroundResource(R.drawable.follow_background_button)
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.white
                )
            )
        textFollow.setPadding(10, 12, 10, 12)
    }

    private fun requestedButton() {
        mIsNotFriend = true
        val textFollow = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        textFollow.text = getString(R.string.requested)
        textFollow.setBackgroundResource(R.drawable.share_background_button)
        if (lifecycleActivity != null)
            textFollow.setTextColor(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.text_heading_description_color
                )
            )
    }

    /**
     * Maps the stored status to one of three button looks; a status matching none of the three
     * FollowStatus types leaves the button as it is.
     */
    internal fun followUnFollowButton() {
        if (mFollowFollowingStatus == Constants.FollowStatus.FOLLOWING.type) {
            unFollowButton()

        } else if (mFollowFollowingStatus == Constants.FollowStatus.NOT_CONNECTED.type) {
            followButton()
        } else if (mFollowFollowingStatus == Constants.FollowStatus.REQUESTED.type) {
            requestedButton()
        }
    }

    private fun getLatestBookmarks(showLoader: Boolean) {
        val latLong: String
        val isLocationEnabled: Int
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLong = "[$mLat,$mLong]"
            isLocationEnabled = 1
        } else {
            // The stored coordinates are [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat != null && NavigationManager.userInfo?.data?.longlat!!.isNotEmpty())
                latLong =
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0},${NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0}]"
            else
                latLong = "[${0.0},${0.0}]"
            isLocationEnabled = 0
        }
        mViewModel?.getLatestBookmarks(
            userID ?: "",
            mPageBookmark,
            latLong,
            showLoader,
            isLocationEnabled,
            ""
        )
    }

    /**
     * Runs on the IO dispatcher; the score result is delivered through the model's LiveData.
     */
    internal suspend fun getMatchScores(showLoader: Boolean) = withContext(Dispatchers.IO) {
        mViewModel?.getScore(userID ?: "", showLoader)
    }

    /**
     * Builds the location string for the recommendation request. Live location sends the current
     * coordinates with flag 1; otherwise it sends the stored profile coordinates with flag 0.
     */
    internal suspend fun getRecommendations(showLoader: Boolean) = withContext(Dispatchers.IO) {
        val latLong: String
        val isLocationEnabled: Int
        if (Utils.mIsLocationEnable) {
            currentLatLng()
            latLong = "[$mLat,$mLong]"
            isLocationEnabled = 1
        } else {
            // The stored coordinates are [longitude, latitude]; the request takes [latitude, longitude].
            if (NavigationManager.userInfo?.data?.longlat != null && NavigationManager.userInfo?.data?.longlat!!.isNotEmpty())
                // For example, stored longlat [72.8, 19.0] becomes "[19.0,72.8]".
                latLong =
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0},${NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0}]"
            else
                latLong = "[${0.0},${0.0}]"
            isLocationEnabled = 0
        }
        mViewModel?.getLatestRecommendations(
            userID ?: "",
            mPage,
            latLong,
            showLoader, isLocationEnabled
        )
    }

    /**
     * For blocked users only the name, tick and picture are shown, and the follow button is
     * hidden.
     */
    internal fun showDataLimitedInfoBlockedUser(data: Data) {
        val userName = data.firstName + " " + data.lastName
        setUserName(data.isInfluencer, userName)
        val share = requireView().findViewById<SfuiRegularTextView>(R.id.text_follow)
        share.makeGone()
        loadProfilePic(data.profilePic, data.firstName, data.lastName)
    }

    /**
     * Shows a private profile's header: name, picture, counts, Instagram name, description, rating
     * count and lists count. A null description leaves the description view as it was, while an
     * empty one hides it.
     */
    internal fun showDataForPrivateUser(data: Data) {
        setUserName(data.isInfluencer, "${data.firstName} ${data.lastName}")
        loadProfilePic(data.profilePic, data.firstName, data.lastName)
        mFollowerCount = data.followers ?: 0
        mFollowingCount = data.followings ?: 0
        setFollowFollowingCount()
        showHideInstaName(data.instagramUserName)

        val description = data.description
        if (description != null) {
            if (description.length > 0) {
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description).text = description.trim()
            } else {
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
            }
        }

        // Index 0 of each profileData array holds the rating count; the bookmark views use index
        // 1.
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count).text = data.profileData?.all?.get(0)?.toString() ?: "0"
        setUserListData(data.categoryListCount?.all ?: 0)
    }

    /**
     * Lays out the stats row. With lists, four columns are split at 25, 50 and 75 percent and the
     * label is singular for exactly 1. Without lists, the first two guidelines both sit at 33
     * percent, which leaves the lists column zero width, and the next sits at 66 percent.
     */
    private fun setUserListData(listsCount: Int) {
        if (listsCount > 0) {
            makeVisible(requireView().findViewById<LinearLayout>(R.id.layout_lists))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rec).text = getString(R.string.Recs)
            requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count).text = listsCount.toString()
            if (listsCount == 1) {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_lists).text = getString(R.string.List)
            } else {
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_lists).text = getString(R.string.lists)
            }
            requireView().findViewById<Guideline>(R.id.guideline_one).setGuidelinePercent(.25f)
            requireView().findViewById<Guideline>(R.id.guideline_two).setGuidelinePercent(.5f)
            requireView().findViewById<Guideline>(R.id.guideline_three).setGuidelinePercent(.75f)
            makeVisible(requireView().findViewById<View>(R.id.layout_rec_follow_following))
        } else {
            makeGone(requireView().findViewById<LinearLayout>(R.id.layout_lists))
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_rec).text = getString(R.string.recommendations)
            requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_lists_count).text = listsCount.toString()
            requireView().findViewById<Guideline>(R.id.guideline_one).setGuidelinePercent(.33f)
            requireView().findViewById<Guideline>(R.id.guideline_two).setGuidelinePercent(.33f)
            requireView().findViewById<Guideline>(R.id.guideline_three).setGuidelinePercent(.66f)
            makeVisible(requireView().findViewById<View>(R.id.layout_rec_follow_following))
        }

    }


    /*
    * mSelectedTab 991 is the ratings tab; any other value shows bookmarks.
    * */
    internal fun setRatingBookmarkData(data: Data) {

        // Any value other than 991 shows the bookmark counts.
        if (mSelectedTab == 991) {
            showCategoryRatings(data)
        } else {
            showCategoryBookmarks(data)
        }
    }


    /**
     * Fills the header from a profile response: follow state, name, badges, versus counts,
     * follower counts, ratings and lists totals, Instagram name, description, picture and streak
     * block. For the own profile the name comes from NavigationManager.userInfo, not from the
     * response.
     */
    internal fun showData(data: Data) {

        mUserName = data.firstName
        mLastName = data.lastName
        // The own profile also stores its followings count as the user's friend count through
        // Utils.setUserFriendsCount.
        if (Utils.isCurrentUser(userID ?: "")) {
            Utils.setUserFriendsCount(data.followings ?: 0)
        }
        Log.i("profileData", data.toString())

        mFollowFollowingStatus = data.followStatus ?: -1
        followUnFollowButton()


        val userName:String = if(Utils.isCurrentUser(userID ?: "")){
            "${NavigationManager.userInfo?.data?.firstName} ${NavigationManager.userInfo?.data?.lastName}"
        }else{
            "${data.firstName} ${data.lastName}"
        }
        setUserName(data.isInfluencer,userName)

        val badgesCount: String
        // The badge count is formatted with returnCountWithoutHash, while the two versus counts
        // below use returnCount and are also kept for the badges screen.
        badgesCount = Utils.returnCountWithoutHash(data.totalBadgeCount ?: 0)
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_badges_count).text = badgesCount

        mVsFriend = Utils.returnCount(data.vsFriend ?: 0)
        mVsEveryone = Utils.returnCount(data.vsEveryOne ?: 0)

        requireView().findViewById<SfuiBoldTextView>(R.id.txt_friends_count).text = mVsFriend
        requireView().findViewById<SfuiBoldTextView>(R.id.txt_everyone_count).text = mVsEveryone

        mFollowerCount = data.followers ?: 0
        mFollowingCount = data.followings ?: 0
        setFollowFollowingCount()
        // A missing profileData or "all" array shows 0.
        val reviewCount = data.profileData?.all?.get(0) ?: 0
        requireView().findViewById<SfuiSemiHeavyTextView>(R.id.txt_rec_count).text = reviewCount.toString()

        //to set list count text
        val lists = data.categoryListCount?.all ?: 0
        setUserListData(lists)


        showHideInstaName(data.instagramUserName)

        if (data.description != null) {
            if (data.description!!.length > 0) {
                makeVisible(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_description).text = data.description!!.trim()
            } else {
                makeGone(requireView().findViewById<SfuiRegularTextView>(R.id.txt_description))
            }

        }

        loadProfilePic(data.profilePic,data.firstName,data.lastName)
        // streakTextType 1 to 4 picks the icon and the two texts; 1 and 2 show the week count, for
        // example 3 gives "3 week streak", while 3 and 4 show fixed strings. Any other value
        // leaves the streak views unchanged.
        when (data.streakTextType) {
            1 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.fire_icon,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.onfire) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = (data.streakWeekCount ?: 0).toString() + " week streak"
            }
            2 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.spec_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.rate_to_unlock) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = (data.streakWeekCount ?: 0).toString() + " week streak"
            }
            3 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.half_blue_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.cool_down) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = context?.getString(R.string.rate_to_stay_hot) ?: ""
            }
            4 -> {
                loadImg(requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById(R.id.txt_fire_emoji), R.drawable.blue_imogi_img,context)
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiBoldTextView>(R.id.txt_streak).text = context?.getString(R.string.cold_as_ice) ?: ""
                requireView().findViewById<View>(R.id.layoutInviteFriends).findViewById<SfuiRegularTextView>(R.id.txt_streak_title).text = context?.getString(R.string.make_rating) ?: ""
            }
        }


        requireView().findViewById<SfuiRegularTextView>(R.id.txt_board).text = getString(R.string.Click_to_see_leader_boards)
        requireView().findViewById<AppCompatImageView>(R.id.img_movie_buff).setImageResource(R.drawable.ic_movie_buff)

    }


    // Applies the given alpha to every direct child of the card
    private fun getChildLayouts(constraintLayout: CardView, alpha: Float) {
        // Only direct children are changed; nested views follow through their parent's alpha.
        for (i in 0 until constraintLayout.childCount) {
            var v = constraintLayout.getChildAt(i)
            v?.alpha = alpha
        }
    }

    private fun setRatingCounts(data: Data) {
        txt_recommendation_movie_count.text =
            (data.profileData?.movie?.get(0) ?: 0).toString()

        txt_recommendation_television_count.text =
            (data.profileData?.tv?.get(0) ?: 0).toString()

        txt_recommendation_book_count.text =
            (data.profileData?.books?.get(0) ?: 0).toString()

        txt_recommendation_restaurant_count.text =
            (data.profileData?.restaurant?.get(0) ?: 0).toString()

        txt_recommendation_bar_count.text =
            (data.profileData?.bar?.get(0) ?: 0).toString()

        txt_recommendation_podcast_count.text =
            (data.profileData?.podcast?.get(0) ?: 0).toString()


    }

    private fun setBookmarksCounts(data: Data) {
        txt_recommendation_movie_count.text =
            (data.profileData?.movie?.get(1) ?: 0).toString()

        txt_recommendation_television_count.text =
            (data.profileData?.tv?.get(1) ?: 0).toString()

        txt_recommendation_book_count.text =
            (data.profileData?.books?.get(1) ?: 0).toString()

        txt_recommendation_restaurant_count.text =
            (data.profileData?.restaurant?.get(1) ?: 0).toString()

        txt_recommendation_bar_count.text =
            (data.profileData?.bar?.get(1) ?: 0).toString()

        txt_recommendation_podcast_count.text =
            (data.profileData?.podcast?.get(1) ?: 0).toString()
    }

    /**
     * Each category card gets its overlay and dimming from its rating count: 0 shows the overlay
     * layer and sets the card's children to 50 percent alpha, and any other count hides the layer
     * and restores full alpha.
     */
    private fun showCategoryRatings(data: Data) {


        val movieCounts = data.profileData?.movie?.get(0) ?: 0
        if (movieCounts == 0) {
            layer_movie.visibility = View.VISIBLE
            getChildLayouts(layout_movie, 0.5F)
        } else {
            layer_movie.visibility = View.GONE
            getChildLayouts(layout_movie, 1F)
        }
        txt_recommendation_movie_count.text = "$movieCounts"

        val televisionCounts = data.profileData?.tv?.get(0) ?: 0
        if (televisionCounts == 0) {
            makeVisible(layer_television)
            getChildLayouts(layout_television, 0.5F)
        } else {
            makeGone(layer_television)
            getChildLayouts(layout_television, 1F)
        }
        txt_recommendation_television_count.text = "$televisionCounts"
        val booksCounts = data.profileData?.books?.get(0) ?: 0
        if (booksCounts == 0) {
            makeVisible(layer_books)
            getChildLayouts(layout_books, 0.5F)
        } else {
            makeGone(layer_books)
            getChildLayouts(layout_books, 1F)
        }
        txt_recommendation_book_count.text = "$booksCounts"
        val restaurantCounts = data.profileData?.restaurant?.get(0) ?: 0
        if (restaurantCounts == 0) {
            makeVisible(layer_restaurant)
            getChildLayouts(layout_restaurant, 0.5F)
        } else {
            makeGone(layer_restaurant)
            getChildLayouts(layout_restaurant, 1F)
        }
        txt_recommendation_restaurant_count.text = "$restaurantCounts"
        val barsCount = data.profileData?.bar?.get(0) ?: 0
        if (barsCount == 0) {
            makeVisible(layer_bars)
            getChildLayouts(layout_bars, 0.5F)
        } else {
            makeGone(layer_bars)
            getChildLayouts(layout_bars, 1F)
        }
        txt_recommendation_bar_count.text = "$barsCount"

        loadProfilePic(data.profilePic, data.firstName, data.lastName)

        val podCastCounts = data.profileData?.podcast?.get(0) ?: 0
        if (podCastCounts == 0) {
            makeVisible(layer_podcast)
            getChildLayouts(layout_podcast, 0.5F)
        } else {
            makeGone(layer_podcast)
            getChildLayouts(layout_podcast, 1F)
        }
        txt_recommendation_podcast_count.text = "$podCastCounts"
        // Coffee is always shown as empty
        val coffeeCounts = 0
        makeVisible(layer_coffee)
        getChildLayouts(layout_coffee, 0.5F)
        txt_recommendation_coffee_count.text = "$coffeeCounts"

    }

    private fun hideLibraryList() {
        layer_movie.visibility = View.VISIBLE
        getChildLayouts(layout_movie, 0.5F)

        layer_television.visibility = View.VISIBLE
        getChildLayouts(layout_television, 0.5F)

        layer_books.visibility = View.VISIBLE
        getChildLayouts(layout_books, 0.5F)

        layer_podcast.visibility = View.VISIBLE
        getChildLayouts(layout_podcast, 0.5F)

        layer_restaurant.visibility = View.VISIBLE
        getChildLayouts(layout_restaurant, 0.5F)

        layer_bars.visibility = View.VISIBLE
        getChildLayouts(layout_bars, 0.5F)
    }
    /**
     * Applies the same overlay and alpha rule as showCategoryRatings, but reads index 1 of each
     * array, the bookmark count.
     */
    private fun showCategoryBookmarks(data: Data) {
      var  movie = data.profileData?.movie?.get(1)?: 0
        if (movie == 0) {
            layer_movie.visibility = View.VISIBLE
            getChildLayouts(layout_movie, 0.5f)
        } else {
            layer_movie.visibility = View.GONE
            getChildLayouts(layout_movie, 1.0f)
        }
        txt_recommendation_movie_count.text = movie.toString()
        var tv = data.profileData?.tv?.get(1) ?: 0
        if (tv == 0) {
            layer_television.makeVisible()
            getChildLayouts(layout_television, 0.5f)
        } else {
            layer_television.makeGone()
            getChildLayouts(layout_television, 1.0f)
        }
        txt_recommendation_television_count.text = tv.toString()
        var book = data.profileData?.books?.get(1) ?: 0
        if (book == 0) {
            layer_books.makeVisible()
            getChildLayouts(layout_books, 0.5f)
        } else {
            layer_books.makeGone()
            getChildLayouts(layout_books, 1.0f)
        }
        txt_recommendation_book_count.text = book.toString()
        var restaurant = data.profileData?.restaurant?.get(1) ?: 0
        if (restaurant == 0) {
            layer_restaurant.makeVisible()
            getChildLayouts(layout_restaurant, 0.5f)
        } else {
            layer_restaurant.makeGone()
            getChildLayouts(layout_restaurant, 1.0f)
        }
        txt_recommendation_restaurant_count.text = restaurant.toString()
        var bar = data.profileData?.bar?.get(1)?:0
        if (bar == 0) {
            layer_bars.makeVisible()
            getChildLayouts(layout_bars, 0.5f)
        } else {
            layer_bars.makeGone()
            getChildLayouts(layout_bars, 1.0f)
        }
        txt_recommendation_bar_count.text = bar.toString()
        val picture= data.profilePic
        val firstName =data.firstName
        val lastName =data.lastName
        loadProfilePic(picture,firstName,lastName)

        var podcast = data.profileData?.podcast?.get(1) ?: 0
        if (podcast == 0) {
            layer_podcast.makeVisible()
            getChildLayouts(layout_podcast, 0.5f)
        } else {
            layer_podcast.makeGone()
            getChildLayouts(layout_podcast, 1.0f)
        }
        txt_recommendation_podcast_count.text = podcast.toString()

        // Coffee has no count in the profile data, so it is always shown as empty
        layer_coffee.makeVisible()
        getChildLayouts(layout_coffee, 0.5f)
        txt_recommendation_coffee_count.text = "0"
    }

    /**
     * Shows the profile picture. With no URL, initials are drawn in the primary colour; for the
     * own profile they come from NavigationManager.userInfo rather than the arguments. With a URL,
     * the image is cleared, loaded at 80 by 80 with the _8sdp radius, also drawn blurred behind
     * the header, and remembered in mImgUrl.
     */
    private fun loadProfilePic(profilePic: String?, userFirstName: String?, userLastName: String?) {
        if (profilePic.isNullOrEmpty()) {
            if (Utils.isCurrentUser(userID ?: "")) {
                val type = Typeface.createFromAsset(
                    context?.assets,
                    "fonts/KPSans-Bold.otf"
                )
                img_poster.loadCharacterOnImageRound(context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    NavigationManager.userInfo?.data?.firstName,
                    NavigationManager.userInfo?.data?.lastName,
                    context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    context?.let { ContextCompat.getColor(it, R.color.white) },
                    context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                    type, lifecycleActivity)
            } else {
                val type = Typeface.createFromAsset(
                    context?.assets,
                    "fonts/KPSans-Bold.otf"
                )
                img_poster.loadCharacterOnImageRound(context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    context?.resources?.getDimensionPixelSize(R.dimen._86ssp),
                    userFirstName,
                    userLastName,
                    context?.let { ContextCompat.getColor(it, R.color.colorPrimary) },
                    context?.let { ContextCompat.getColor(it, R.color.white) },
                    context?.resources?.getDimensionPixelSize(R.dimen._36sdp),
                    type, lifecycleActivity)
            }
        } else {
            if (Utils.isCurrentUser(userID ?: "")) {
                img_poster.setImageResource(0)
                lifecycleActivity?.let { activity ->
              img_poster.loadImgProfile(80,80,activity.resources.getDimensionPixelSize(R.dimen._8sdp),NavigationManager.userInfo?.data?.firstName,NavigationManager.userInfo?.data?.lastName,profilePic,activity)
                }
            } else {
                img_poster.setImageResource(0)
                lifecycleActivity?.let {activity->
             img_poster.loadImgProfile(80,80,activity.resources.getDimensionPixelSize(R.dimen._8sdp),userFirstName,userLastName,profilePic,activity)
                }
            }
            img_mainBackground.loadBlurryImg(profilePic)
            mImgUrl = profilePic
        }
        // The listener is replaced on every call. A picture opens the full-size viewer, the own
        // profile without one opens EditProfileFragment with "add_photo" set, and another user's
        // empty picture does nothing.
        img_poster.setOnClickListener {
            if (!profilePic.isNullOrEmpty()) {
                showFullViewImageDialog(profilePic)
            } else {
                if (Utils.isCurrentUser(userID ?: "")) {
                    val fragment = EditProfileFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("add_photo", true)
                    fragment.arguments = bundle
                    addFragment(fragment, true)
                }
            }
        }
    }

    /**
     * Posts to the UI scope because callers such as updateFollowFollowingCount run on the IO
     * scope; the safe calls skip views that no longer exist.
     */
    fun setFollowFollowingCount() {
        uiScope.launch {
            txt_followers_count?.text = mFollowerCount.toString()
            txt_following_count?.text = mFollowingCount.toString()
        }
    }


    /**
     * Needs an attached activity and a created view, both dereferenced with !!; the adapter
     * receives the item, comment, like and span callbacks defined above.
     */
    private fun setAdapter() {
        mRecommendationAdapter = ProfileLatestRatingsAdapter(lifecycleActivity!!,
            onItemSelected, onCommentClick, onLikeUnlikeClick, onSpanClicked)
        mLayoutManagerRating =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_latest_rating).apply {
            layoutManager = mLayoutManagerRating
            adapter = mRecommendationAdapter
        }
    }

    /**
     * Given, deleted and updated reviews reset paging and re-fetch the profile silently; other
     * action types are ignored. updateRating also receives every UpdateReview event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: UpdateReview) {
        ioScope.launch {
            when (review.actionType) {
                Constants.ActionType.GIVEN, Constants.ActionType.DELETED,
                Constants.ActionType.UPDATED -> {
                    mPage = 1
                    hitApiGetProfile(false, true)
                }
                else -> {}
            }

        }
    }

    /**
     * Reacts to the hero-flow step. Step 1 clears mHeroInvite and refreshes the community status.
     * Step 2 opens fragment_type 152 while SHOW_INVITE_SCREEN_FIRST is true or unset, and
     * otherwise marks the invite and refreshes. Step 4 rebuilds the lists and header. Any other
     * step resets three preferences and refreshes the status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: ProfileApi) {

        uiScope.launch {
            if (review.mHeroFlowCount == 1 || review.mHeroFlowCount == 2 || review.mHeroFlowCount == 4) {
                if (review.mHeroFlowCount == 1) {
                    mHeroInvite = false
                    hitSuperCommunityStatusApi()
                } else if (review.mHeroFlowCount == 2) {
                    if (Preferences.getPrefs()?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true) == true) {
                        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
                        intent.putExtra("fragment_type", 152)
                        NavigationManager.showDetails(lifecycleActivity!!, intent)
                    } else {
                        mHeroInvite = true
                        Preferences.getPrefs()?.saveValue("SUPER_USER_FIRST_TIME_PROFILE", true)
                        hitSuperCommunityStatusApi()
                    }
                } else if (review.mHeroFlowCount == 4) {
                    init()
                    initInitial()
                }
            } else {
                Preferences.getPrefs()?.saveValue("SUPER_USER_FIRST_TIME_PROFILE", false)
                Preferences.getPrefs()?.saveValue("FIRST_TIME_HELPER_TO_OPEN", false)
                Preferences.getPrefs()?.saveValue("SHOW_INVITE_SCREEN_FIRST", true)
                hitSuperCommunityStatusApi()
            }
        }
    }

    /**
     * Any bookmark change resets paging and re-fetches the profile, whatever the request holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: BookmarkRequest) {
        ioScope.launch {
            Log.e("Data", "update review count *************")
            mPage = 1
            hitApiGetProfile(false, true)
        }
    }

    /**
     * Shows the new counts at once, treating null as 0, then writes them into the cached profile
     * JSON and re-fetches the profile so the rest of the header catches up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollowFollowingCount(response: NetworkResponse) {
        ioScope.launch {
            Log.e("Data", "update follow following count *************")
            mFollowerCount = if (response.data?.followers != null) {
                response.data!!.followers!!
            } else {
                0
            }
            mFollowingCount = if (response.data?.following != null) {
                response.data!!.following!!
            } else {
                0
            }
            setFollowFollowingCount()

            mProfile?.followers = mFollowerCount //to save in pref this response
            mProfile?.followings = mFollowingCount
            Preferences.getPrefs()?.saveValue("profile_response", gson.toJson(mProfile, Data::class.java))
            hitApiGetProfile(false, true)

        }
    }

    /**
     * Redraws name, description, Instagram name and picture from NavigationManager's user info
     * rather than from the event payload; a null picture becomes "", which draws initials.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUpdatedProfilePic(profileData: UpdateProfilePicRequest) {
        val userProfileResponse = NavigationManager.getUserInfo()

        val profilePic = userProfileResponse?.data?.profilePic ?: ""
        loadProfilePic(profilePic, userProfileResponse?.data?.firstName, userProfileResponse?.data?.lastName)
        val name = "${userProfileResponse?.data?.firstName} ${userProfileResponse?.data?.lastName}"
        val description = userProfileResponse?.data?.description
        view!!.findViewById<SfuiSemiBoldTextView>(R.id.txt_user_name).text = name
        if (!(description.isNullOrEmpty())) {
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).makeVisible()
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).text = description
        } else {
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_description).makeGone()
        }
        val instaName = userProfileResponse?.data?.instagramUserName
        showHideInstaName(instaName)
    }

  /**
   * A non-empty name is shown with "@" and marks mIsInstanameFound. Without one, the own profile
   * shows a set-name prompt in the same row, and other profiles hide the row.
   */
  private fun showHideInstaName(instaName: String?) {
    if (!instaName.isNullOrEmpty()) {
      val layInsta: LinearLayout = requireView().findViewById(R.id.layout_instagram)
      layInsta.makeVisible()
      val name = "@" + instaName.trim()
      val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
      textView.text = name
      mIsInstanameFound = true
    } else {
      mIsInstanameFound = false
      val userId = userID
      val layInsta: LinearLayout = requireView().findViewById(R.id.layout_instagram)
      if (Utils.isCurrentUser(userId ?: "")) {
        layInsta.makeVisible()
        val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
        textView.text = getString(R.string.set_insta_username)
      } else {
        layInsta.makeGone()
      }
    }
  }

  /**
   * Unregistering here matches the register in onCreate, so events stop only when the fragment
   * itself is destroyed, not when its view is.
   */
  override fun onDestroy() {
    super.onDestroy()
    (EventBus.getDefault().unregister(this))
  }

  /**
   * Page-view analytics are sent only for other users' profiles.
   */
  override fun onDestroyView() {
    if (!mIsMyProfile) sendAnalyticsData()
    super.onDestroyView()
  }

  //Send Analytics
  private fun sendAnalyticsData() {
    // GlobalScope ties the launch to no lifecycle, so the event is logged even while this
    // fragment's view is being torn down.
    GlobalScope.launch {
      val params = Bundle()
      mStartTime?.let { params.putInt("screen_time", Utils.getTimeSpend(it)) }
      Utils.logFireBaseEvents("friendprofile_pageview", params)
    }
  }

  private fun sendShareAnalytics() {
    ioScope.launch {

      val textView: SfuiSemiBoldTextView = requireView().findViewById(R.id.txt_user_name)
      val currentUser = textView.text
      val params = Bundle()
      // "own" wins over the friend check; the other two values come from mIsNotFriend as last set
      // by the follow-button helpers.
      if (mIsMyProfile)
        params.putString("share_who", "own")
      else if (mIsNotFriend)
        params.putString("share_who", "not_Friend")
      else
        params.putString("share_who", "friend")

      params.putString("share_name", currentUser.toString())
      Utils.logFireBaseEvents("profile_share", params)
    }
  }

  private fun sendFriendAddedFromTabAnalytics() {
    ioScope.launch {
      trackFriendAddedFromTab()
    }
  }

  private fun openInstagramProfile() {
    val textView: SfuiRegularTextView = requireView().findViewById(R.id.txt_insta_name)
    val userId =
        textView.text.trim().removePrefix("@")
    lifecycleActivity?.browse("https://instagram.com/_u/$userId", false)
  }

  //Showcase tutorials
  fun showTutorials() {
    // Shows a one-time guide on the header. The flag is saved right after the first display, so
    // later calls return at once. When a step is dismissed on the follow or mutual-friends views,
    // the builder is retargeted at the badges block with the next text, then rebuilt and shown.
    if (Preferences.prefs?.getBoolean("library_inspiration", false) == true) return
    builder =
        GuideView.Builder(lifecycleActivity)
            .setContentText(getString(R.string.library_tutorials_1))
            .setDismissType(DismissType.anywhere)
            .setTargetView(requireView().findViewById<ConstraintLayout>(R.id.header))
            .setGuideListener(object : GuideListener {
              override fun onDismiss(view: View) {
                when (view.id) {
                  R.id.txt_follow -> {
                    builder
                        ?.setTargetView(requireView().findViewById<View>(R.id.layout_badges))
                        ?.setContentText(getString(R.string.library_tutorials_3))
                        ?.build()
                  }
                  R.id.txt_mutual_friends -> {
                    builder?.setTargetView(
                        requireView().findViewById<View>(R.id.layout_badges)
                    )
                        ?.setContentText(getString(R.string.library_tutorials_2))?.build()
                  }
                  2131363826 -> return
                  else -> {
                  }
                }

                mGuideView = builder?.build()
                mGuideView?.show()
              }
            })
    mGuideView = builder?.build()
    mGuideView?.show()
    Preferences.prefs?.saveValue("library_inspiration", true)

  }

  //If no rating then hide views
  internal fun showHideRatingList() {
    // A null list counts as not empty here, so the heading and list are shown.
    if (mRecommendationList?.isEmpty() == true){
      val view: SfuiBoldTextView = requireView().findViewById(R.id.txt_latest_rating)
      view.makeGone()
      val list: RecyclerView = requireView().findViewById(R.id.list_latest_rating)
      list.makeGone()
    }else{
      val view: SfuiBoldTextView = requireView().findViewById(R.id.txt_latest_rating)
      view.makeVisible()
      val list: RecyclerView = requireView().findViewById(R.id.list_latest_rating)
      list.makeVisible()
    }
  }

  private fun showHideBookmark() {
    if (mBookmarksList?.isEmpty() == true) {

    }
  }

  /**
   * Applies a review update to the item at the position recorded by onCommentClick, in both
   * adapters; before any comment tap the position is null and nothing changes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun updateRating(review: UpdateReview) {
    mCommentFeedPosition?.let {
      mRecommendationAdapter?.updateDataItem(it, review)
      mBookmarkAdapter?.updateDataItem(it, review)
    }
  }



    /**
     * Shows the welcome dialog only when NEW_USER is true and dialog_profile is false or unset.
     */
    fun showWelcomeDialog() {
        val isNewUser = Preferences.prefs?.getBoolean("NEW_USER", false)
        val dialogProfile = Preferences.prefs?.getBoolean("dialog_profile", false)
        if (isNewUser == true && dialogProfile == false) {
            val newUserWelcomeDialog = NewUserWelcomeDialog.newInstance(
                "This is ‘Profile’",
                "In this section we store all\nyour ratings, your lists and the\nDrarorex leaderboards",
                BOTTOMNAVBAR.PROFILE.type
            )
            getLifecycleActivity()?.supportFragmentManager?.beginTransaction()?.let {
                newUserWelcomeDialog.show(
                    it,
                    NewUserWelcomeDialog::class.java.name
                )
            }

        }
    }

    private fun getScreenHeight(context: Context): Int {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.defaultDisplay.getSize(size)
            size.y
        } else {
            val d = windowManager.defaultDisplay
            d.height
        }
    }


    /**
     * Resizes the ratings list after layout, once its height is known, by running inside post.
     * Recommendations use the given list's size: 1 item keeps the full height, 2 halve it, more
     * divide by 3. Bookmarks use mBookmarksList instead and go down to a quarter. For example, a
     * 900 px list with 2 recommendations becomes 450 px.
     */
    internal fun toolbarHeight(screenHeight: Int, list: List<LibraryDataItem?>?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list_latest_rating)
        recyclerView?.post(
            Runnable {
                // Start with the smaller of the list height and the given height
                var maxLengthOfWord: Int
                // This smaller of the list height and the given height is kept only when mListType
                // is neither list type.
                maxLengthOfWord = if (recyclerView.height <= screenHeight)
                    recyclerView.height
                else
                    screenHeight

                // Pick the item height by list type and size
                when (mListType) {
                    ListType.LISTRECOMMENDATION -> {
                        maxLengthOfWord = when {
                            list?.size == 1 -> {
                                recyclerView.height
                            }
                            list?.size == 2 -> {
                                recyclerView.height / 2
                            }
                            else -> {
                                recyclerView.height/ 3
                            }
                        }

                    }
                    ListType.LISTBOOKMARK -> {
                        maxLengthOfWord = when {
                            mBookmarksList?.size == 1 -> {
                                recyclerView.height
                            }
                            mBookmarksList?.size == 2 -> {
                                recyclerView.height / 2
                            }
                            mBookmarksList?.size == 3 -> {
                                recyclerView.height/ 3
                            }
                            else -> {
                                recyclerView.height/ 4
                            }
                        }
                    }

                    else -> {

                    }
                }


                // Get the height of list items
                val itemHeight = maxLengthOfWord
                val newHeight = itemHeight
                // set the modified height to params
                recyclerView.setLayoutParams(
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        newHeight.toInt()
                    )
                )
            })
    }

    /**
     * Unlike the silent refreshes, this request asks for the loader.
     */
    fun hitApiFromDialog() {
        ioScope.launch {
            hitApiGetProfile(showLoader = true, pullToRefresh = true)
        }

    }

    /**
     * Only refreshes triggered by list creation re-fetch the profile, with the loader shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProfileSection(data: ProfileSectionApiRefresh) {
        if (data.isFromCreateList) {
            ioScope.launch {
                hitApiGetProfile(showLoader = true, pullToRefresh = true)
            }
        }

    }

    /**
     * Writes four flags into the cached user info and saves it as "login_response": hero goes to
     * drarorexHeroCount, tagUser to drarorexHeroInvite, bookmark to drarorexHero and activity to
     * notifyAllActivity. A null userInfo is saved as its JSON form.
     */
    internal fun updateLocalUserInfo(hero: Int, tagUser: Int, bookmark: Int, activity: Int) {
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroCount = hero
        userInfo?.data?.drarorexHeroInvite = tagUser
        userInfo?.data?.drarorexHero = bookmark
        userInfo?.data?.notifyAllActivity = activity
        val json = Gson().toJson(userInfo)
        Preferences.prefs?.saveValue("login_response", json)
    }

    private fun makeHero(setHero: Int) {
        val userInfo = NavigationManager.userInfo
        userInfo?.data?.drarorexHeroInvite = setHero
        val json = Gson().toJson(userInfo)
        Preferences.prefs?.saveValue("login_response", json)

    }

    /**
     * The four match views are hidden on the own profile and shown for others; the IfVisible and
     * IfNot helpers change only views not already in the target state.
     */
    private fun makeYourProfileChanges(isMyProfile: Boolean) {
        if (isMyProfile) {
            requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).makeGoneIfVisible()
            requireView().findViewById<View>(R.id.img_oval_background)?.makeGoneIfVisible()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeGoneIfVisible()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).makeGoneIfVisible()
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.img_oval).makeVisibleIfNot()
            requireView().findViewById<View>(R.id.img_oval_background)?.makeVisibleIfNot()
            requireView().findViewById<SfuiBoldTextView>(R.id.txt_match_perc).makeVisibleIfNot()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_match).makeVisibleIfNot()
        }
    }

    /**
     * Opens the like-minded dialog with the stored match data, picture and names, and forwards its
     * progress calls to showLoading.
     */
    private fun showLikeMindedDailog() {
        val fragment = LikeMindedDialog.newInstance(mLikeMinded, mImgUrl ?: "", mFirstName, mLastName)
        val transaction = getLifecycleActivity()?.supportFragmentManager?.beginTransaction()
        if (transaction != null)
            fragment.show(transaction, LikeMindedDialog::class.java.name)
        fragment.setListener(object : LikeMindedDialog.DialogListener {
            override fun showProgress(isShow: Boolean) {
                showLoading(isShow)
            }

        })
    }


    /**
     * Asks for a mobile number only on the own profile, only when the stored number is an empty
     * string and only inside DashboardActivity; a null number does not trigger it.
     */
    private fun checkForUserPhoneNumber() {
        if (mIsMyProfile) {
            val userInfo = NavigationManager.userInfo
            if (userInfo?.data?.phoneObj?.mobile?.isEmpty() == true && getLifecycleActivity() is DashboardActivity)
                (getLifecycleActivity() as DashboardActivity).openAddMobileFrag("Profile")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLikeDislike(response: LikeDislikeResponse) {
        // Status 1 marks the item at mLikeCurrentPos as liked and adds 1 to its count in the list
        // chosen by mListType; any other status marks it unliked and subtracts 1. For example,
        // likeCount 4 becomes 5 on status 1, and a null count counts as 0.
        if (response.status == 1) {
            when (mListType) {
                ListType.LISTRECOMMENDATION -> mRecommendationList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.isLiked = 1
                    data?.likeCount = (data?.likeCount ?: 0) + 1
                    mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                ListType.LISTBOOKMARK -> mBookmarksList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.isLiked = 1
                    data?.likeCount = (data?.likeCount ?: 0) + 1
                    mBookmarkAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                else -> {
                }
            }
        } else {
            when (mListType) {
                ListType.LISTRECOMMENDATION -> mRecommendationList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.isLiked = 0
                    data?.likeCount = (data?.likeCount ?: 0) - 1
                    mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                ListType.LISTBOOKMARK -> mBookmarksList?.let {
                    val data = it[mLikeCurrentPos]
                    data?.isLiked = 0
                    data?.likeCount = (data?.likeCount ?: 0) - 1
                    mBookmarkAdapter?.notifyItemChanged(mLikeCurrentPos)
                }
                else -> {
                }
            }
        }

    }

}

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

/**
 * Shows a user's library of recommendations and bookmarks. mIsMyProfile decides whether actions
 * edit the user's own data or open another user's data read-only.
 */
class LibraryFragment : BaseFragment(), View.OnClickListener {

    private var mView: View? = null
    var mProfile: Data? = null

    var mImgUrl: String? = null
    private var mViewModel: ProfileModel? = null
    var mFirstName: String? = null
    var mLastName: String? = null
    private var mUserName: String? = null

    var mIsMyProfile: Boolean = false
    private var mLayoutManagerBookmark: LinearLayoutManager? = null

    private var mLayoutManagerRating: LinearLayoutManager? = null
    private var mRequestFollowUnFollow: FollowRequest? = null
    private var mLikeCurrentPos: Int = 0

    var mIsDataLoaded: Boolean = false

    lateinit var currentSelectedLibraryDataItem: LibraryDataItem

    var mLikeMinded: LikeMinded? = null

    val gson = Gson()
    private val onTrendingItemAction: (Int, Int) -> Unit = { position: Int, action: Int ->
        if (position >= 0 && position <= (mUserList?.size ?: 0)) {
            var type = 0
            var objId = ""
            var userGivenName = ""
            var userImage = ""
            if (action == 0) {
                val ratingsCategoryFragment = RateScreenCategoryChoiceDialog.newInstance(false,
                    "Profile"
                )

                val fragmentManager = lifecycleActivity?.supportFragmentManager
                val ft: FragmentTransaction? = fragmentManager?.beginTransaction()
                ft?.let {
                    ratingsCategoryFragment.show(
                        it, RateScreenChoiceDialog::class.java.name
                    )
                }
            } else {
                // mUserList holds mixed types, and only DataItem entries carry id, category, name
                // and pic. Any other entry leaves objId empty, so the check below opens nothing.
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
                if (objId.isNotEmpty()) {
                    // On the own profile the list opens as an added fragment. For another user it
                    // goes through NavigationActivity with fragment_type 142, and both routes
                    // receive the same bundle.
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
     * The unfollow request is sent only when the network and Utils.singleClick() checks both pass
     * and mRequestFollowUnFollow is already set.
     */
    private val onConfirmed: () -> Unit = {
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick()) {
            mRequestFollowUnFollow?.let { mViewModel?.unFollowUser(it) }
        }
    }
    private var mStartTime: Long? = null
    var mFollowerCount: Int = 0
    private var mFollowingCount: Int = 0
    private var mIsInstanameFound: Boolean = false
    var mProfileShareLink: String? = null

    private var mVsEveryone: String? = null

    private var mVsFriend: String? = null

    var mHeroInvite: Boolean = false

    var mRecommendationAdapter: ProfileLatestRatingsAdapter? = null
    var mBookmarkAdapter: LatestBookmarksAdapter? = null

    var mRecommendationList: List<LibraryDataItem>? = null
    var mBookmarksList: List<LibraryDataItem>? = null

    var userID: String? = null
    var mIsProfileInfoOnly: Boolean = false

    var mPage: Int = 1
    var mPageBookmark: Int = 1

    var mOtherUserHeroDailog: Boolean = false
    var mIsNoMoreLoading: Boolean = true
    var mIsNoMoreLoadingBookmark: Boolean = true
    private var builder: GuideView.Builder? = null
    private var mGuideView: GuideView? = null

    var mFirstTime: Boolean = true

    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    var mItemSelectedPos: Int = -1

    var mUserList: List<Any>? = null

    var mUserListAdapter: UserListAdapter? = null

    var mFollowFollowingStatus: Int = 0

    private var mIsNotFriend: Boolean = true
    private var mSelectedTab: Int = 991


    var isFromProfile: Boolean? = true


    /**
     * lifecycleActivity!! throws if the fragment is detached. A null tagItem still navigates, with
     * a null user id.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {

        val bundle = Bundle()
        bundle.putString(ProfileConstants.POST_ID, tagItem?.userid)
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
     * The tagged ids of the tapped row are appended to mTaggedIdsList before the search, so tags
     * from earlier taps also remain candidates.
     */
    private val onSpanClicked: (String, Int?) -> Unit = { text, position ->
        val item = position?.let { mRecommendationList?.get(it) }

        item?.taggedIdsList?.let { taggedItem -> mTaggedIdsList?.addAll(taggedItem) }
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                // Spaces are stripped from the tag text before comparing, so a tag "ab c" matches
                // span text "abc". first throws when nothing matches, and the catch below logs
                // that case instead of navigating.
                val tagItem = mTaggedIdsList?.first {
                    it?.text?.replace(" ", "") == text
                }
                navigateToUserProfile(tagItem)
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }

        }
    }
    private val onItemSelected: (LibraryDataItem?, Int, Boolean) -> Unit =
        { item: LibraryDataItem?, adapterPosition: Int, isFromBuzz: Boolean ->
            if (item != null) {
                // A null item keeps the previously selected item, but mItemSelectedPos is updated
                // regardless.
                currentSelectedLibraryDataItem = item
            }
            mItemSelectedPos = adapterPosition

            val bundle = Bundle()
            if (isFromBuzz) {
                // A buzz (also used by onRate) opens details already marked as both buzzed and
                // rated.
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
                // The screen type comes from item.type, while the bundle's "category" comes from
                // item.post.type. Movie, book, podcast and series use 101, restaurant and bar use
                // 102, and any other category leaves fragment_type unset.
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

    private val onPostShare: (LibraryDataItem?) -> Unit = {
        if (it != null) currentSelectedLibraryDataItem = it
        val link: String? = it?.post?.postlink?.takeIf { str -> str.isNotEmpty() }

        if (Utils.isNetworkAvailable(mContent)) {
            // Without a non-empty postlink, the view model is asked to share by post id. With a
            // null argument this reads the earlier currentSelectedLibraryDataItem, which must
            // already be set or the lateinit access throws.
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
                // An existing link is shared directly with the post title, and nothing is shared
                // while offline.
                lifecycleActivity?.let { it1 ->
                    NavigationManager.sharePost(
                        it1, link,
                        it?.post?.title
                    )
                }
            }
        }
    }

    private val onLoadMore: () -> Unit = {
        if (!mIsNoMoreLoading) {
            mPage++
        }
    }

    private var mListType: ListType? = null
    private var mCommentFeedPosition: Int? = null


    private val onCommentClick: (LibraryDataItem?, Int, Boolean, ListType) -> Unit =
        { feed, position, isBookmark, listType ->

            if (isUserLoggedIn()) {
                // Position and list type are stored before the dialog opens. Guests are sent to
                // login with "friendprofile" as the access point.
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
     * Recommendation rows send LikeOnActivityType.Recom as the activity type, and every other list
     * sends Bookmark.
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
                LikeType.LIKEDISLIKED -> {


                    // The row is updated optimistically before the request. A liked row with a
                    // count of 5 becomes unliked with 4, then deletePostLike is sent, and a null
                    // likeCount stays null.
                    if (feed?.isLiked() == 1) {

                        // The row is looked up by mLikeCurrentPos in the recommendation adapter's
                        // list, so that index must be valid there.
                        mRecommendationAdapter?.mServiceCateList?.let { list ->


                            (list[mLikeCurrentPos] as LibraryDataItem)?.run {
                                this.setLiked(0)
                                this.likeCount = this.likeCount?.minus(1)
                                mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)

                            }
                        }


                        mViewModel?.deletePostLike(req)
                    } else {

                        mRecommendationAdapter?.mServiceCateList?.let { list ->


                            (list[mLikeCurrentPos] as LibraryDataItem)?.run {
                                this.setLiked(1)
                                this.likeCount = this.likeCount?.plus(1)
                                mRecommendationAdapter?.notifyItemChanged(mLikeCurrentPos)

                            }
                        }


                        mViewModel?.likePost(req)
                    }

                }

                LikeType.LIKESLIST -> {
                    val bundle = Bundle()
                    // The likes list receives the same request object built above under "data".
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
     * The own profile can always comment. On another profile the user must be a friend, and since
     * mIsNotFriend starts true, comments show the friends-only toast until it is cleared.
     */
    private fun openReplyOnCommentDialog(data: LibraryDataItem?, isBookmark: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            if (!mIsMyProfile) {
                if (mIsNotFriend) {
                    mViewModel?.showToast(getString(R.string.friends_only))
                } else {
                    checkForDialogOpening(data, isBookmark)
                }
            } else {
                checkForDialogOpening(data, isBookmark)
            }
        }
    }

    private fun checkForDialogOpening(data: LibraryDataItem?, isBookmark: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {

            // The close control is hidden when viewing someone else's library.
            val hideClose = !mIsMyProfile
            // A null item opens nothing. The comments screen replaces the content of
            // R.id.screen_container in the child fragment manager.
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
}

/*
 * Shows a paged list of items for one collection category. Outside the inspiration screen these
 * are bookmarks; from the inspiration screen they are friends-or-everyone posts. onCreate
 * registers for EventBus and attaches observers to CollectionModel. onViewCreated reads the
 * arguments, builds the adapter over mDataList and installs the refresh and scroll listeners.
 * Requests go out through hitApi and loadMore, and every list response comes back through
 * showData. Row actions from the adapter first store the row index (mPos or mItemPos), then call
 * the view model. The matching observer later uses that stored index to patch the row.
 */
package com.drarorex.ui.collection

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListAdapter
import com.drarorex.callback.DialogCallbackListener
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.Loader
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ListType
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists the bookmarked items of a collection category
 */
class MSBBookmarkCollectionFragment : BaseMSBFragment() {
    /**
     * Built by onBookMark and kept, so onConfirmed can resend the same removal later.
     */
    private var mRequestBookmark: BookmarkRequest? = null
    /**
     * The single request object reused across pages, filters and genre changes. Its page, genre
     * and filter fields persist between calls.
     */
    private var mRequest: CollectionRequest? = null
    private var mUserName: String? = null
    internal var mAccessPoint: String? = null
    /**
     * One-based page counter. hitApi sends it, loadMore increments it, and showData clears the
     * list only when it is 1.
     */
    private var mPage = 1
    /**
     * Index of the row behind the last open, rate or bookmark action. addBookMark, removeBookMark
     * and updateRating patch this row. It stays -1 until the first such action.
     */
    internal var mPos = -1
    /**
     * Row index for an ignore request. The mIgnoreUser observer removes this row only when it is
     * not negative.
     */
    private var mItemPos = -1
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mViewModel: CollectionModel? = null
    private var mDataList: MutableList<Any>? = null
    private var mAdapterItemList: CategoryItemListAdapter? = null
    /**
     * Starts true, so scrolling cannot request a page before the first response arrives. showData
     * sets it false only when a response carries items.
     */
    private var mIsNoMoreLoading: Boolean = true
    private var mCategoryName: String? = null
    private var mCategoryType = 0
    /**
     * Set by hitApi so repeated calls send nothing. It is reset only by pullToRefreshApi,
     * filterItems and genreSelected.
     */
    private var mHitOnce: Boolean = false
    private var mTotalItemCount: Int = 0
    private var mCommentFeedPosition: Int? = null
    private var mListType: ListType? = null
    private var mLikeCurrentPos: Int = 0
    internal lateinit var currentSelectedDataItem: ReviewDataItem
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)
    }

    /**
     * Handles the like button and the likes-count tap. Both build the same LikeDislikeRequest.
     * Recommendation lists use the Recom activity type, and every other list type uses Bookmark.
     */
    private val onLikeUnlikeClick: (ReviewDataItem?, Int, LikeType, ListType) -> Unit = { reviewDataItem: ReviewDataItem?, position: Int, likeType: LikeType, listType: ListType ->
        mLikeCurrentPos = position
        mListType = listType
        when (likeType) {
            LikeType.LIKEDISLIKED -> {
                val likeDislikeRequest = LikeDislikeRequest()
                // A missing list owner id is checked as an empty id. The result picks user_reccid or
                // my_reccid as activity_id.
                if (!Utils.isCurrentUser(arguments?.getString("_id") ?: "")) {
                    likeDislikeRequest.activity_id = reviewDataItem?.user_reccid
                } else {
                    likeDislikeRequest.activity_id = reviewDataItem?.my_reccid
                }
                likeDislikeRequest.post_id = reviewDataItem?.id
                likeDislikeRequest.post_type = reviewDataItem?.type
                when (listType) {
                    ListType.LISTRECOMMENDATION -> {
                        likeDislikeRequest.activity_type = LikeOnActivityType.Recom.type
                    }
                    else -> {
                        likeDislikeRequest.activity_type = LikeOnActivityType.Bookmark.type
                    }
                }
                // A row with isLiked equal to 1 is unliked. Any other value, including null, sends
                // a like.
                if (reviewDataItem?.isLiked == 1) {
                    mViewModel?.deletePostLike(likeDislikeRequest)
                } else
                    mViewModel?.likePost(likeDislikeRequest)
            }
            // Instead of changing the like, this opens the likes list and hands the built request
            // over as the "data" parcelable.
            LikeType.LIKESLIST -> {
                val likeDislikeRequest = LikeDislikeRequest()
                if (!Utils.isCurrentUser(arguments?.getString("_id") ?: "")) {
                    likeDislikeRequest.activity_id = reviewDataItem?.user_reccid
                } else {
                    likeDislikeRequest.activity_id = reviewDataItem?.my_reccid
                }
                likeDislikeRequest.post_id = reviewDataItem?.id
                likeDislikeRequest.post_type = reviewDataItem?.type
                when (listType) {
                    ListType.LISTRECOMMENDATION -> {
                        likeDislikeRequest.activity_type = LikeOnActivityType.Recom.type
                    }
                    else -> {
                        likeDislikeRequest.activity_type = LikeOnActivityType.Bookmark.type
                    }
                }
                val bundle = Bundle()
                bundle.putParcelable("data", likeDislikeRequest)
                val fragment = LikesListFragment()
                fragment.arguments = bundle
                addFragment(fragment, true)
            }
            else -> {}
        }
    }
    /**
     * Guests are sent to the login screen. For a logged-in user, mListType is stored first because
     * openReplyOnCommentDialog reads it to choose the activity type.
     */
    private val onCommentClick = { reviewDataItem: ReviewDataItem?, adapterPosition: Int, isFromComment: Boolean, listType: ListType ->
        if (isUserLoggedIn()) {
            mCommentFeedPosition = adapterPosition
            mListType = listType
            openReplyOnCommentDialog(reviewDataItem, isFromComment)
        } else {
            NavigationManager.goToLoginScreen(activity, "friendprofile")
        }
    }
    /**
     * The index is saved before the request so the mIgnoreUser observer knows which row to drop.
     */
    private val onCrossClicked = { reviewDataItem: ReviewDataItem, adapterPosition: Int ->
        mItemPos = adapterPosition
        ignorePost(reviewDataItem.id)
    }

    // Opens the profile of the user whose tag was clicked
    private val onSpanClicked: (String?, Int?) -> Unit = { spannedText: String?, tagId: Int? ->
        val dataa = if (tagId != null) mDataList?.get(tagId) as? ReviewDataItem else null
        mTaggedIdsList?.clear()
        if (dataa != null) {
            // tagId is treated as an index into mDataList. Only that row's tags are searched.
            dataa.taggedIdsList?.let { mTaggedIdsList?.addAll(it) }
        }
        try {
            if (mTaggedIdsList != null && mTaggedIdsList!!.isNotEmpty()) {
                // Spaces are stripped from each tag's text before comparing, so a tag "@A B"
                // matches a clicked span "@AB". When nothing matches, first throws; the catch
                // below logs it and no screen opens.
                val data = mTaggedIdsList!!.first {
                    it?.text?.replace(" ", "") == spannedText
                }
                navigateToUserProfile(data)
            }
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    /**
     * Remembers the row, then opens the detail screen. type must be non-null because of the forced
     * unwrap.
     */
    private val onItemAction: (ReviewDataItem, Int) -> Unit = { selectedDataItem: ReviewDataItem, pos: Int ->
        mPos = pos
        currentSelectedDataItem = selectedDataItem
        val args = Bundle()
        args.putString("referenceId", selectedDataItem.id)
        args.putInt("category", selectedDataItem.type!!)
        args.putString("accesspoint", mAccessPoint)
        val detailImage = selectedDataItem.image?.firstOrNull()
        args.putString("detail_image", detailImage)
        val myIntent = Intent(activity, NavigationActivity::class.java)
        myIntent.putExtra("data", args)

        when (Utils.getCategory(selectedDataItem.type)) {
            // Fragment type 101 covers these four categories and 102 covers restaurants and bars.
            // Other categories get no fragment_type extra, but showDetails is still called.
            Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                myIntent.putExtra("fragment_type", 101)
            }
            Category.RESTAURANT ,Category.BAR-> {
                myIntent.putExtra("fragment_type", 102)
            }
            else -> {}
        }
        NavigationManager.showDetails(activity, myIntent)
    }
    var rartingDialogDismiss = object : DialogCallbackListener {
        override fun onDismissRateDialog() {
        }
    }
    /**
     * The row is remembered so that a later rating update from the detail flow lands on it through
     * updateRating. A null item still opens the dialog, with an empty id and type 0.
     */
    private val onRate: (ReviewDataItem?, Int) -> Unit = { selectedDataItem: ReviewDataItem?, pos: Int ->
        mPos = pos
        if (selectedDataItem != null)
            currentSelectedDataItem = selectedDataItem
        val createDialog: ShowRatingDialog = ShowRatingDialog.Companion.newInstance(
                (selectedDataItem?.id ?: ""),
                selectedDataItem?.type ?: 0, mAccessPoint, selectedDataItem?.image?.firstOrNull(), selectedDataItem?.title ?: "")
        activity?.supportFragmentManager?.let { createDialog.show(it, createDialog.javaClass.simpleName) }
        createDialog.setListener(object : ShowRatingDialog.DialogListener {
            // Lets the dialog drive this fragment's loader while it submits.
            override fun showProgress(show: Boolean) {
                showLoading(show)
            }

            override fun onDismiss() {
            }
        })
    }
    /**
     * Runs only when the network is available. The row at pos must be a ReviewDataItem. The
     * request type is the fragment's category, not the row's own type.
     */
    private val onBookMark = { pos: Int ->
        mPos = pos
        if (Utils.isNetworkAvailable(mContent)) {
            val bookmarkList = mDataList!![pos] as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = bookmarkList.id
            mRequestBookmark?.type = mCategoryType
            // Chooses add or remove. On the inspiration screen, a row with bookMarkStatus false is
            // added. Otherwise a myBookmarkStatus of 0 adds, and any other value removes; for
            // example, myBookmarkStatus 1 outside inspiration sends a removal.
            if (bookmarkList.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else if (bookmarkList.myBookmarkStatus == 0) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else {
                mViewModel?.removeBookMark(mRequestBookmark!!)
            }
        }
    }
    /**
     * Resends the removal built by the last onBookMark call, so onBookMark must have run first or
     * the forced unwrap throws.
     */
    private val onConfirmed = {
        mViewModel?.removeBookMark(mRequestBookmark!!)
    }
    /**
     * An empty postLink is treated like a missing one. A null item throws at the forced unwrap
     * below.
     */
    private val onPostShare = { reviewDataItem: ReviewDataItem? ->
        val deepLink: String? = reviewDataItem?.postLink?.ifEmpty { null }
        mShareText = "Check out ${reviewDataItem?.title} on Drarorex! "
        currentSelectedDataItem = reviewDataItem!!
        if (Utils.isNetworkAvailable(mContent)) {
            if (deepLink == null) {
                // With no stored link, a link is requested. The responseDeepLinkPost observer
                // appends it to mShareText, which is why the text is set before this call.
                mViewModel?.sharePost((reviewDataItem.id ?: ""), reviewDataItem.type
                        ?: 0)
            } else {
                // The share text then ends in two spaces before the link, for example "Check out X
                // on Drarorex!  L".
                mShareText += " $deepLink"
                val share = getString(R.string.view_post)
                NavigationManager.share(activity, share, mShareText ?: "", mCategoryName)
            }
        }
    }

    /**
     * Registering here pairs with the unregister in onDestroy. Observers are tied to the
     * fragment's lifecycle rather than the view's, so they are attached once per fragment
     * instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        attachObserver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msb_collection, container, false)
    }

    /**
     * init must run before setCategoryListAdapter and setListener because both look up views and
     * read state that init prepares.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setCategoryListAdapter()
        setListener()
    }

    /**
     * Copies the newInstance arguments into fields. It also starts the shimmer placeholder, which
     * stays until showData stops it.
     */
    private fun init() {
        mTaggedIdsList = mutableListOf()
        mRequest = CollectionRequest()
        if (arguments != null) {
            arguments?.let {
                mCategoryType = it.getInt("category_type")
                mUserId = it.getString("_id")
                mCategoryName = it.getString("category_name")
                mAccessPoint = it.getString("accesspoint")
                mUserName = it.getString("user_first_name")
                checkForCurrentUserId()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        // The inspiration screen asks the server to leave out items that are already rated.
        if (Utils.isFromInspirationScreen()) {
            mRequest?.removeRated = 1
        }

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeVisible()
        (requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout))?.startShimmer()
    }

    private fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            pullToRefreshApi()
        }

        requireView().findViewById<NestedScrollView>(R.id.scrollViewRecyclerView).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { sv, scrollX, scrollY, oldScrollX, oldScrollY ->
                    // Grab the last child placed in the ScrollView, we need it to determine
                    // the bottom position.
                    val view = sv.getChildAt(sv.childCount - 1)
                    if (view != null) {
                        // Calculate the scrolldiff
                        val diff: Int = (view.measuredHeight - sv.measuredHeight)
                        // once scrollY reaches diff, the bottom has been reached
                        if (scrollY >= diff) {
                            // if we are at the bottom and the scrolling has increased (scrollY >
                            // oldScrollY)
                            if (scrollY > oldScrollY) {
                                // The flag is set straight after loadMore so that further
                                // bottom-of-scroll events send no duplicate page. showData clears
                                // it again when the next page has items.
                                if (!mIsNoMoreLoading) {
                                    Log.e(TAG, "WE CAN GET MORE DATA")
                                    loadMore()
                                    mIsNoMoreLoading = true
                                } else
                                    Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                            }
                        }
                    }
                })
    }

    /**
     * Goes back to page 1 and clears mHitOnce so hitApi will send. When offline the spinner is
     * stopped here, because no request means no observer will stop it.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mHitOnce = false
            mPage = 1
            hitApi(false, true)
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        }
    }

    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        // Fetches only while no request has been made since the last reset.
        // mHitOnce stops repeated first-page calls. Before setCategoryListAdapter runs, mDataList
        // is null and nothing is sent.
        if (mDataList != null && Utils.isNetworkAvailable(mContent) && !mHitOnce) {
            // userId is assigned twice; the mUserId value from the arguments is the one actually
            // sent.
            mRequest?.category = mCategoryType
            mRequest?.userId = NavigationManager.getUserInfo()?.data?.id
            mRequest?.page = mPage
            mRequest?.userId = mUserId
            mHitOnce = true
            // The inspiration screen always asks for everyone's posts (friends = 0). Otherwise the
            // bookmark list is requested.
            if (!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(mRequest!!, showLoader, pullToRefresh)
            } else {
                mRequest?.friends = 0
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }
        }
    }

    /**
     * Creates mDataList, which hitApi needs to be non-null. The adapter receives the same list
     * object, so later changes plus notify calls update the rows. Without an attached activity no
     * adapter is built.
     */
    private fun setCategoryListAdapter() {
        mDataList = mutableListOf<Any>()
        val userId = arguments?.getString("_id")
        activity?.let {
            mAdapterItemList = CategoryItemListAdapter(mUserName
                    ?: "", mDataList!!, onItemAction, it, onPostShare, onRate, onLoadMore, onBookMark, userId
                    ?: "", 1, onSpanClicked, onCrossClicked, onCommentClick,onLikeUnlikeClick)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).adapter = mAdapterItemList
        }

        mAdapterItemList?.setProfileImg(getProfileImg())
    }

    private fun openReplyOnCommentDialog(data: ReviewDataItem?, isFromComment: Boolean) {
        val replyOnReviewDialog: ReplyOnReviewDialog
        // From a comment, the item id goes in the fourth argument and the item type is converted
        // through Utils.getActivityTypeConverted. Otherwise the id goes first and the raw type is
        // passed.
        if (isFromComment) {
            replyOnReviewDialog = ReplyOnReviewDialog.newInstance(
                    null, "", "", data?.id ?: "", "For_Rating", when (mListType) {
                ListType.LISTRECOMMENDATION -> {
                    LikeOnActivityType.Recom.type
                }
                else -> {
                    LikeOnActivityType.Bookmark.type
                }
            }, Utils.getActivityTypeConverted(data?.type ?: 0).type)
        } else {
            replyOnReviewDialog = ReplyOnReviewDialog.newInstance(
                    data?.id ?: "", "", "", null, "For_Rating", when (mListType) {
                ListType.LISTRECOMMENDATION -> {
                    LikeOnActivityType.Recom.type
                }
                else -> {
                    LikeOnActivityType.Bookmark.type
                }
            }, data?.type ?: 0)
        }
        val fm = activity?.supportFragmentManager
        val ft = fm?.beginTransaction()
        // The dialog is shown only when a fragment manager is available from the activity.
        if (ft != null) {
            replyOnReviewDialog.show(ft,
                    ReplyOnReviewDialog::class.java.name)
        }
    }

    /**
     * Offline taps do nothing. mItemPos is still set, but no removal follows because no response
     * arrives.
     */
    private fun ignorePost(postId: String?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.ignoreRequest(false, true, IgnoreRequest(postId))
        }
    }

    /**
     * Opens the profile screen of the tagged user
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val myIntent = Intent(activity, NavigationActivity::class.java)
            myIntent.putExtra("fragment_type", 103)
            myIntent.putExtra("_id", tagItem.id)
            NavigationManager.showDetails(activity, myIntent)
        }
    }

    /**
     * Both the bookmark and the posts observers end here. A null response only stops the shimmer.
     */
    private fun showData(response: ResponseReview?) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.makeGone()
        if (response != null) {
            // Null or empty data marks the end of paging. For example, if page 3 comes back empty,
            // scroll loading stops and the adapter is told there is no more.
            mIsNoMoreLoading = response.getData()?.isEmpty() ?: true
            if (response.getData() != null) {
                // A first page replaces the list. Later pages are appended after the rows already
                // shown.
                if (mPage == 1)
                    mDataList?.clear()
                if (response.getData().isNullOrEmpty())
                    mAdapterItemList?.checkMoreLoading(true)
                else mAdapterItemList?.checkMoreLoading(false)
                mDataList?.addAll(response.getData()!!)
            }
            mAdapterItemList?.notifyDataSetChanged()
            // The server count is passed on as the bookmark total, with 0 when it is missing.
            updateCollectionCategoryTotalCount(response.getCount() ?: 0, CollectionType.BOOKMARK)
            mTotalItemCount = response.getCount() ?: 0
            val dataSize = mDataList?.size ?: 0
            showEmptyText(dataSize, requireView().findViewById<SfuiRegularTextView>(R.id.text_empty))
        }
    }

    /**
     * Patches the row at mPos in place. Setting both flags means the next onBookMark tap on the
     * row chooses removal. Nothing happens before any row has been selected.
     */
    private fun addBookMark() {
        if (mPos < 0)
            return
        updateUserLibraryData()
        val bookmarkList = mDataList!![mPos] as ReviewDataItem
        bookmarkList.bookMarkStatus = true
        bookmarkList.myBookmarkStatus = 1
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * Unlike the bookmark patches, this has no guard on mPos. It must point at a ReviewDataItem
     * row.
     */
    private fun updateRating(rating: ReviewBookmarkCountManage) {
        val ratingData = mDataList!![mPos] as ReviewDataItem
        calculateEveryoneRating(ratingData, rating)
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * The row stays in the list with both flags cleared, so the next tap adds it again. The empty
     * text is refreshed with the unchanged list size.
     */
    private fun removeBookMark() {
        if (mPos < 0)
            return
        updateUserLibraryData()
        val bookmarkList = mDataList!![mPos] as ReviewDataItem
        bookmarkList.bookMarkStatus = false
        bookmarkList.myBookmarkStatus = 0
        mAdapterItemList?.notifyItemChanged(mPos)
        val dataSize = mDataList?.size ?: 0
        showEmptyText(dataSize, requireView().findViewById<SfuiRegularTextView>(R.id.text_empty))
    }

    private fun attachObserver() {
        // Bookmark responses and inspiration-post responses share one rendering path. Each one
        // also posts an ExploreMSBRBDataLoaded event.
        mViewModel?.responseReviews?.observe(this, { response ->
            showData(response)
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        mViewModel?.responsePosts?.observe(this, { response ->
            showData(response)
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        mViewModel?.apiError?.observe(this, {
            if (it != null)
                showSnackBar(it, activity)
        })
        mViewModel?.responseDeepLinkPost?.observe(this, { deepLink ->
            if (deepLink != null) {
                mShareText = "$mShareText ${deepLink.link}"
                val share = getString(R.string.view_post)
                NavigationManager.share(activity, share, mShareText ?: "", mCategoryName)
            }
        })
        // Only a non-null response changes the row. The row is the one stored in mPos when the
        // request was sent.
        mViewModel?.responseAddBookMark?.observe(this, { response ->
            if (response != null) {
                addBookMark()
            }
        })
        mViewModel?.responseRemoveBookMark?.observe(this, { response ->
            if (response != null) {
                removeBookMark()
            }
        })
        mViewModel?.isLoading()?.observe(this, { loaderStatus ->
            if (loaderStatus != null)
                showLoading(loaderStatus)
        })
        // Drives the swipe spinner separately from the full-screen loader used by showLoading.
        mViewModel?.isPullToRefreshLoading()?.observe(this, { loaderStatus ->
            if (loaderStatus != null)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                        .isRefreshing = loaderStatus
        })

        mViewModel?.onFailure?.observe(this, {
            if (it != null) {
                val message = ApiFailureTypes().getFailureMessage(it, activity)
                showSnackBar(message, activity)
            }
        })
        // A status of 1 removes the row saved in mItemPos and animates its removal.
        mViewModel?.mIgnoreUser?.observe(this, {
            if (it?.status == 1 && mItemPos >= 0) {
                mDataList?.removeAt(mItemPos)
                mAdapterItemList?.notifyItemRemoved(mItemPos)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives CollectionRequest filter events on the main thread. It returns to page 1, merges
     * the filter into mRequest through filterMSB, then fetches with the swipe spinner instead of
     * the loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mPage = 1
        mHitOnce = false
        filterMSB(mRequest, filterData, mCategoryType)
        hitApi(false, true)
    }

    private fun checkUserRating(rating: ReviewBookmarkCountManage?) {
        if (rating != null)
            updateRating(rating)
    }

    /**
     * Applies a change made on the detail screen. Review changes update the rating of the mPos
     * row. Bookmark changes flip the row in place on the inspiration screen or on another user's
     * list. On the current user's own list the first page is reloaded instead.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        val userId = arguments?.getString("_id")
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType.REVIEWDELETED -> {
                checkUserRating(item)
                return
            }
            ReveiwBookmarActionType.BOOKMARKED -> {
                if (Utils.isFromInspirationScreen() || !Utils.isCurrentUser(userId ?: "")) {
                    addBookMark()
                } else {
                    pullToRefreshApi()
                }
                return
            }
            else -> {
                if (Utils.isFromInspirationScreen() || !Utils.isCurrentUser(userId ?: "")) {
                    removeBookMark()
                } else {
                    pullToRefreshApi()
                }
            }
        }
    }

    /**
     * An empty selection clears the genre filter by setting it to null. Either way the list
     * reloads from page 1.
     */
    fun genreSelected(genreList: List<String>) {
        if (genreList.isNotEmpty())
            mRequest?.genre = genreList
        else
            mRequest?.genre = null
        mPage = 1
        mHitOnce = false
        hitApi(false, true)

    }

    /**
     * Appends a Loader placeholder row and announces it at the last index; for example, with 20
     * rows it goes in at index 20. The page is then incremented and requested. This path checks
     * neither mHitOnce nor the network.
     */
    fun loadMore() {
        mDataList?.add(Loader())
        mAdapterItemList?.apply { notifyItemInserted(mDataList?.let { it.size - 1 } ?: 0) }
        mPage++
        mRequest?.page = (mPage)

        if (!Utils.isFromInspirationScreen()) {
            mViewModel?.getBookmarks(mRequest!!, showLoader = false, pullToRefresh = false)
        } else {
            mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader = false,
                    pullToRefresh = false)
        }
    }

    /**
     * Counts every entry in mDataList, Loader placeholders included.
     */
    fun getTilesSize() = mDataList?.size ?: 0
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()


        super.onPause()

    }

    companion object {
        /**
         * The argument keys written here are the ones init reads back. The "_id" key is also read
         * by the like, adapter and detail-update code.
         */
        fun newInstance(category: Int, userid: String?, categoryName: String?, accessPoint: String?, mUserName: String): MSBBookmarkCollectionFragment {
            val myFragment = MSBBookmarkCollectionFragment()
            val args = Bundle()
            args.putInt("category_type", category)
            args.putString("_id", userid)
            args.putString("category_name", categoryName)
            args.putString("accesspoint", accessPoint)
            args.putString("user_first_name", mUserName)
            myFragment.arguments = args
            return myFragment
        }
    }
}

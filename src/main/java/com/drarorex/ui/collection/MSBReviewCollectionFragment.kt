/*
 * Shows one user's reviews or posts for a single category in a paged list with pull-to-refresh,
 * and keeps each row's like, bookmark, rating and comment state in step with server responses. The
 * arguments from newInstance are read in init, then the list and adapter are built, listeners are
 * set and the first page is requested. Results come back through the CollectionModel LiveData
 * streams wired in attachObserver, and page data goes through showData. The adapter holds the same
 * mReviewList object, so rows are changed in place and the adapter is then notified. Row callbacks
 * store the touched row's index before calling the view model, and the matching observer reads
 * that field when the response arrives, so the field must still hold that index then.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.utils.ListType
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch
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
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.Loader
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.findNow.FindNow
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMSBFragment
import com.drarorex.ui.likeslist.LikesListFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.LikeOnActivityType
import com.drarorex.utils.LikeType
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SeeMoreFeedBackTextView
import com.drarorex.utils.views.SfuiRegularTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList


/**
 * Every row callback handed to CategoryItemListAdapter is held in a function-typed val, so the
 * adapter gets these same instances each time it is built.
 */
class MSBReviewCollectionFragment : BaseMSBFragment(), View.OnClickListener {


    /**
     * Applies a confirmed like to the row at mLikeCurrentPos by marking it liked, raising its
     * count and sending an analytics event off the main thread. Only LISTRECOMMENDATION and
     * LISTBOOKMARK rows are changed, and the two branches do the same thing.
     */
    inner class LikeObserver : Observer<LikeDislikeResponse> {
        override fun onChanged(t: LikeDislikeResponse?) {
            uiScope.launch {
                // A null response leaves the list unchanged.
                t?.let {
                    when (mListType) {
                        ListType.LISTRECOMMENDATION -> {
                            mReviewList?.let {
                                // mLikeCurrentPos was stored by onLikeUnlikeClick when the request
                                // went out, and the row there must be a ReviewDataItem for the
                                // cast to succeed.
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 1
                                // A null count counts as zero, so it becomes 1 after the like.
                                item.likeCount = (item.likeCount ?: 0) + 1
                                // Removing the same object and re-adding it at the same index
                                // leaves the list's size and order unchanged.
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)

                                ioScope.launch {
                                    // A null type maps to category 0, and the second argument
                                    // names the screen as library.
                                    MixPanelUtils.sendLikeAnalytics(Utils.getCategory(item.type ?: 0).name, "library")
                                }
                            }
                        }
                        ListType.LISTBOOKMARK -> {
                            mReviewList?.let {
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 1
                                item.likeCount = (item.likeCount ?: 0) + 1
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)

                                ioScope.launch {
                                    MixPanelUtils.sendLikeAnalytics(Utils.getCategory(item.type ?: 0).name, "library")
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * LISTRECOMMENDATION and LISTBOOKMARK lists are updated on unlike. Other list types are left as they are.
     */
    inner class UnlikeObserver : Observer<LikeDislikeResponse> {
        override fun onChanged(t: LikeDislikeResponse?) {
            uiScope.launch {
                t?.let {
                    when (mListType) {
                        ListType.LISTRECOMMENDATION, ListType.LISTBOOKMARK -> {
                            mReviewList?.let {
                                val item = it[mLikeCurrentPos] as ReviewDataItem
                                item.isLiked = 0
                                // A null count counts as zero, so it becomes -1 after the unlike.
                                item.likeCount = (item.likeCount ?: 0) - 1
                                mReviewList?.removeAt(mLikeCurrentPos)
                                mReviewList?.add(mLikeCurrentPos, item)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Written as a class so that one instance can be assigned to the (ReviewDataItem, Int) -> Unit
     * val onRate. It stores the row index and item, then opens the rating dialog for that item.
     */
    inner class RateAction : Function2<ReviewDataItem?, Int, Unit> {

        override fun invoke(item: ReviewDataItem?, pos: Int) {
            mPos = pos
            // The !! requires the adapter to pass a non-null item.
            currentSelectedDataItem = item!!

            // An empty image list passes null, the same as a missing one.
            val dialog = ShowRatingDialog.newInstance(item.id ?: "", item.type ?: 0, mAccessPoint, item.image?.firstOrNull(), item.title ?: "")

            // Without an activity the dialog is not shown, but its listener is still set below.
            lifecycleActivity?.supportFragmentManager?.let {
                dialog.show(it, dialog.javaClass.simpleName)
            }

            // The listener is attached after show(). RatingListener passes the dialog's progress
            // state to showLoading and does nothing on dismiss.
            dialog.setListener(RatingListener())
        }
    }

    inner class RatingListener : ShowRatingDialog.DialogListener {

        override fun showProgress(status: Boolean) {
            showLoading(status)
        }

        override fun onDismiss() {

        }
    }


    /**
     * Page number, starting at 1, that is copied into mRequest.page. Refresh and filter calls
     * reset it to 1, and loadMore raises it.
     */
    private var mPage = 1
    /**
     * Read from the category_type argument, and 0 when that key is absent. It is sent as the
     * request category and as the bookmark type.
     */
    private var mCategoryType: Int = 0
    /**
     * True when the screen was opened from a find-profile screen. For another user's list it makes
     * init hide rated items.
     */
    private var mComingFromFind: Boolean = false
    /**
     * One request object is reused for every page, filter and refresh, so filter fields stay set
     * across later page loads.
     */
    private var mRequest: CollectionRequest? = null
    private var mViewModel: CollectionModel? = null
    /**
     * Scratch list that is cleared and refilled with the tapped row's tagged users on each span
     * click.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    /**
     * The same list object the adapter displays. It holds ReviewDataItem rows plus the Loader rows
     * added by loadMore, so casts to ReviewDataItem depend on the index.
     */
    var mReviewList: MutableList<Any>? = null
    private var mAdapterItemList: CategoryItemListAdapter? = null
    private var mRequestBookmark: BookmarkRequest? = null
    /**
     * Index of the row last bookmarked, rated or opened. The value -1 means no row, and
     * addBookMark and removeBookMark then return early.
     */
    var mPos = -1
    private var readMoreOption: SeeMoreFeedBackTextView? = null
    /**
     * Row whose like request is pending. LikeObserver and UnlikeObserver read it.
     */
    var mLikeCurrentPos = 0
    var mAccessPoint: String? = null
    private var mUserName: String? = null
    /**
     * List type of the last like or comment action. It chooses the observer branch and the
     * dialog's activity type.
     */
    var mListType: ListType? = null
    /**
     * Null until a comment dialog is opened, in which case updateReview acts on row 0.
     */
    private var mCommentFeedPosition: Int? = null
    /**
     * While true, scrolling to the bottom does not page. It starts true, each page response sets
     * it, and it is set true again as soon as loadMore starts.
     */
    private var mIsNoMoreLoading = true
    /**
     * Row chosen for ignoring. The mIgnoreUser observer removes it once the server confirms.
     */
    private var mItemPos = -1
    private var mCategoryName: String? = null

    /**
     * Set by rating, opening and sharing a row. Reading it before any of these throws, because it
     * is lateinit.
     */
    lateinit var currentSelectedDataItem: ReviewDataItem

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)
    }

    /**
     * The view model, EventBus registration and observers are set up once per fragment instance,
     * before any view exists. Observers are owned by the fragment itself, so they stay attached
     * until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        readMoreOption = SeeMoreFeedBackTextView(lifecycleActivity)
        EventBus.getDefault().register(this)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msb_collection, container, false)
    }

    /**
     * Order matters: init reads the arguments and creates mRequest, the adapter needs the new
     * mReviewList, and hitApi then sends the first request using both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setCategoryListAdapter()
        setListener()
        hitApi()
    }

    /**
     * On the inspiration screen rated items are always excluded, which overrides the choice init
     * made.
     */
    fun hitApi() {
        if (Utils.isFromInspirationScreen()) {
            mRequest?.removeRated = 1
        }
        hitReviewApiFirstApi(false, false)
    }

    /**
     * Finds the user behind a tapped tag name in a row's text and opens that user's profile. A
     * null pos or a non-review row clears the scratch list and does nothing more.
     */
    private val onSpanClicked: (String, Int?) -> Unit = { name, pos ->
        val item = if (pos != null) {
            mReviewList?.get(pos) as? ReviewDataItem
        } else {
            null
        }
        mTaggedIdsList?.clear()
        item?.taggedIdsList?.let {
            mTaggedIdsList?.addAll(it)
        }
        if (mTaggedIdsList?.isNotEmpty() == true) {
            try {
                // Tag texts are compared with spaces removed, so the text "New York" matches the
                // name "NewYork". first throws when nothing matches, and the exception is only
                // logged.
                val data = mTaggedIdsList?.first { tag -> tag?.text?.replace(" ", "") == name }
                navigateToUserProfile(data)
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    /**
     * Reads the arguments, starts the shimmer, creates the request and sets removeRated. The
     * current user's own list keeps rated items, while another user's list hides them only when
     * opened from find.
     */
    private fun init() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.let { makeVisible(it) }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.startShimmer()
        mTaggedIdsList = ArrayList()
        mRequest = CollectionRequest()
        if (arguments != null) {
            // getInt returns 0 when the key is missing.
            mCategoryType = arguments?.getInt("category_type")!!
            mUserId = arguments?.getString("_id")
            mCategoryName = arguments?.getString("category_name")
            mAccessPoint = arguments?.getString("accesspoint")
            mUserName = arguments?.getString("user_first_name")
            mComingFromFind = arguments?.getBoolean("coming_from_find_profile") ?: false
        }
        checkForCurrentUserId()
        // A null mUserId is checked as an empty id.
        if (Utils.isCurrentUser(mUserId ?: "")) {
            mRequest?.removeRated = 0
        } else {
            if (mComingFromFind)
                mRequest?.removeRated = 1
            else
                mRequest?.removeRated = 0
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
    }

    /**
     * Builds a like request from the row, then either toggles the like or opens the list of users
     * who liked it. Position and list type are stored first because the like observers read them
     * when the response comes. LIKEDISLIKED deletes the like when isLiked is 1 and adds one
     * otherwise, so a null isLiked counts as not liked.
     */
    private val onLikeUnlikeClick: (ReviewDataItem?, Int, LikeType, ListType) -> Unit =
        { item, pos, likeunlike, listType ->
            mLikeCurrentPos = pos
            mListType = listType
            val request = LikeDislikeRequest()
            request.activity_id = item?.user_reccid
            request.post_id = item?.id
            request.post_type = item?.type
            request.activity_type = 1
            when (likeunlike) {
                LikeType.LIKEDISLIKED -> {
                    if (item?.isLiked == 1)
                        mViewModel?.deletePostLike(request)
                    else
                        mViewModel?.likePost(request)
                }
                // The same request object goes to LikesListFragment as its data argument.
                LikeType.LIKESLIST -> {
                    val bundle = Bundle()
                    bundle.putParcelable("data", request)
                    val fragment = LikesListFragment()
                    fragment.arguments = bundle
                    addFragment(fragment, true)
                }
                else -> {
                }
            }
        }

    private fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                pullToRefreshApi()
            }
        requireView().findViewById<NestedScrollView>(R.id.scrollViewRecyclerView)
            .setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, oldScrollY ->
                if (v.getChildAt(v.childCount - 1) != null) {
                    // Pages when the scroll reaches the bottom of the last child while moving
                    // down. For example, with content 2000 high and a view 800 high, it fires at
                    // scrollY 1200 or more when scrollY grew.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                        if (!mIsNoMoreLoading) {
                            Log.e(TAG, "WE CAN GET MORE DATA")
                            loadMore()
                            // Set at once so that further bottom scroll events do not start
                            // another page before the response resets the flag.
                            mIsNoMoreLoading = true
                        } else {
                            Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                        }
                    }
                }
            }
    }


    /**
     * Restarts at page 1, so showData replaces the list instead of appending to it. When offline,
     * no request is made.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            hitReviewApi(false, true)
        }
    }

    /**
     * Opens the row's detail screen through NavigationActivity with its id, category, access point
     * and first image, or an empty string when there is none. Movie, series, book and podcast rows
     * send fragment_type 101, restaurant and bar rows send 102, and other categories send no
     * fragment_type.
     */
    private val onItemAction: (ReviewDataItem, Int) -> Unit = { item: ReviewDataItem, pos: Int ->
        var image = ""
        if (!item.image.isNullOrEmpty())
            image = item.image!![0] ?: ""
        mPos = pos
        currentSelectedDataItem = item
        val data = Bundle()
        data.putString("referenceId", item.id)
        data.putInt("category", item.type ?: 0)
        data.putString("accesspoint", mAccessPoint)
        data.putString("detail_image", image)
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", data)
        when (Utils.getCategory(item.type ?: 0)) {
            Category.MOVIE, Category.SERIES,
            Category.BOOK, Category.PODCAST -> intent.putExtra(
                "fragment_type",
                101
            )
            Category.RESTAURANT, Category.BAR -> intent.putExtra(
                "fragment_type",
                102
            )
            else -> {
            }
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Logged-out users are sent to the login screen. Otherwise the row index and list type are
     * stored for updateReview and the dialog, and the reply dialog opens.
     */
    private val onCommentClick: (ReviewDataItem?, Int, Boolean, ListType) -> Unit =
        { item, pos, isBookmark, listType ->
            if (!isUserLoggedIn()) {
                NavigationManager.goToLoginScreen(
                    lifecycleActivity,
                    "friendprofile"
                )
            } else {
                mCommentFeedPosition = pos
                mListType = listType
                openReplyOnCommentDialog(item, isBookmark)
            }
        }

    /**
     * The activity type is Recom for LISTRECOMMENDATION and Bookmark for any other list type, null
     * included. The bookmark case puts userReccId in the fourth argument with a converted activity
     * type, while the other case puts it first and passes the raw item type.
     */
    private fun openReplyOnCommentDialog(data: ReviewDataItem?, isBookmark: Boolean) {
        val userReccId = data?.user_reccid ?: ""
        var replyOnCommentDialog: ReplyOnReviewDialog
        val activityType = if (mListType == ListType.LISTRECOMMENDATION) {
            LikeOnActivityType.Recom.type
        } else {
            LikeOnActivityType.Bookmark.type
        }
        if (isBookmark) {
            replyOnCommentDialog = ReplyOnReviewDialog.newInstance(
                null, "",
                "", userReccId,
                "For_Rating", activityType,
                Utils.getActivityTypeConverted(data?.type ?: 0).type
            )
            replyOnCommentDialog.setBoolParamToSetValueAfterDailog()
        } else {
            replyOnCommentDialog = ReplyOnReviewDialog.newInstance(
                userReccId, "",
                "", null, "For_Rating",
                activityType, data?.type ?: 0
            )
            replyOnCommentDialog.setBoolParamToSetValueAfterDailog()
        }
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            replyOnCommentDialog.show(
                it,
                ReplyOnReviewDialog::class.java.name
            )
        }
    }

    private val onRate: (ReviewDataItem, Int) -> Unit = RateAction()

    // Function to call api to hit the review call
    private fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean) {
        // When offline, nothing is sent and the list stays as it is.
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest?.category = mCategoryType
            mRequest?.userId = NavigationManager.getUserInfo()?.data?.id
            mRequest?.page = mPage
            // This overwrites the id set on the line above, so the request always carries mUserId,
            // even when that is null.
            mRequest?.userId = mUserId
            if (!Utils.isFromInspirationScreen()) { // Review case
                // mRequest is created in init, which runs before any call here.
                mViewModel?.getReview(mRequest!!, showLoader, pullToRefresh)

            } else {
                // Inspiration screen
                mRequest?.friends = 1
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh) }
            }
        }
    }

    /**
     * Takes the same steps as hitReviewApi and is used by hitApi for the first load.
     */
    private fun hitReviewApiFirstApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mRequest?.category = mCategoryType
            mRequest?.userId = NavigationManager.getUserInfo()?.data?.id
            mRequest?.page = mPage
            mRequest?.userId = mUserId
            if (!Utils.isFromInspirationScreen()) { // Review case
                mViewModel?.getReview(mRequest!!, showLoader, pullToRefresh)

            } else {
                // Inspiration screen
                mRequest?.friends = 1
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh) }
            }
        }
    }

    // Function to set data on List Adapter
    private fun setCategoryListAdapter() {
        // A new list is created on each view creation, and the adapter is built with this same
        // reference.
        mReviewList = ArrayList()
        // Reads _id straight from the arguments, and the adapter gets an empty string when it is
        // absent.
        val userId = arguments?.getString("_id")
        lifecycleActivity?.let {
            mAdapterItemList = CategoryItemListAdapter(
                userName = mUserName ?: "",
                mDataList = mReviewList,
                onItemSelected = onItemAction,
                mContext = it,
                onPostShare = onPostShare,
                onRate = onRate,
                mOnLoadMore = onLoadMore,
                onBookmark = onBookMark,
                mUserId = userId ?: "",
                0,
                onSpanClicked = onSpanClicked,
                onCrossClicked = onCrossClicked,
                onCommentClick = onCommentClick,
                onLikeUnlikeClick = onLikeUnlikeClick
            )
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).apply {
                layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).apply {
                adapter = mAdapterItemList
            }
        }
        mAdapterItemList?.setProfileImg(getProfileImg())
    }

    // Function to call api to post share api
    private val onPostShare: (ReviewDataItem?) -> Unit = { item ->
        val postLink = item?.postLink?.takeIf { it.isNotEmpty() }
        mShareText = "Check out ${item?.title} on Drarorex! "
        currentSelectedDataItem = item as ReviewDataItem
        if (Utils.isNetworkAvailable(mContent)) {
            // Without a stored link, the server is asked for one, and the responseDeepLinkPost
            // observer adds it to mShareText and opens sharing. With a link, the text is shared at
            // once.
            if (postLink == null) {
                mViewModel?.sharePost(item.id ?: "", item.type ?: 0)
            } else {
                mShareText += " $postLink"
                NavigationManager.share(
                    lifecycleActivity,
                    getString(R.string.view_post),
                    mShareText ?: "",
                    mCategoryName
                )
            }
        }
    }

    // Method to ignore any post
    private fun ignorePost(id: String?) {
        // The ignored row is removed later, by the mIgnoreUser observer, using mItemPos.
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.ignoreRequest(false, true, IgnoreRequest(id))
        }
    }

    //Function to show the data on adapter list
    private fun showData(request: ResponseReview?) {
        // The shimmer is hidden on every response, including one whose data is null.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.let { makeGone(it) }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
        request?.let {
            // Null data changes nothing else, so the list and the empty text stay as they were.
            if (it.data != null) {
                // Page 1 replaces the rows, and later pages are added after the existing rows.
                if (mPage == 1) {
                    mReviewList?.clear()
                }
                // An empty page tells the adapter there is nothing more to load, and a non-empty
                // page tells it more may follow.
                if (it.data!!.isEmpty()) {
                    mAdapterItemList?.checkMoreLoading(true)
                } else {
                    mAdapterItemList?.checkMoreLoading(false)
                }
                mReviewList?.addAll(it.data!!)
                mAdapterItemList?.notifyDataSetChanged()
                Log.e("reviewdatalength", "${mReviewList?.size}")
                // The category total comes from the server's count, not from the size of the list.
                updateCollectionCategoryTotalCount(
                    it.count ?: 0,
                    CollectionType.REVIEW
                )
                // The empty text is based on the list size after this page was added.
                showEmptyText(
                    count = mReviewList?.size ?: 0,
                    textView = requireView().findViewById<SfuiRegularTextView>(R.id.text_empty)
                )
            }
        }

    }

    //Cross Click Callback
    private val onCrossClicked: (ReviewDataItem, Int) -> Unit = { item, postition ->
        mItemPos = postition
        ignorePost(item.id)
    }

    /**
     * Chooses add or remove from the row's state. On the inspiration screen a row whose
     * bookMarkStatus is false is always added; otherwise myBookmarkStatus 0 adds, and any other
     * value, null included, removes. The type sent is the fragment's category, not the row's type.
     */
    private val onBookMark: (Int) -> Unit = { pos ->
        mPos = pos
        if (Utils.isNetworkAvailable(mContent)) {
            // mPos is stored before this check, so when offline the index changes but no request
            // is sent.
            val item = mReviewList!![pos] as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = item.id
            mRequestBookmark?.type = mCategoryType
            if (item.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else {
                if (item.myBookmarkStatus == 0) {
                    mViewModel?.addBookMark(mRequestBookmark!!)
                } else {
                    mViewModel?.removeBookMark(mRequestBookmark!!)
                }
            }
        }
    }

    /**
     * Removes the bookmark built by the latest onBookMark call, and the !! requires that such a
     * call has happened.
     */
    private val onConfirmed: () -> Unit = {
        mViewModel?.removeBookMark(mRequestBookmark!!)
    }

    /**
     * A null tag does nothing. Otherwise the tagged user's id is sent with the profile flags and
     * fragment_type 103.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        if (tagItem != null) {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("_id", tagItem.id)
            intent.putExtra("commented_user_profile", true)
            intent.putExtra("other_user_profile", true)
            intent.putExtra("fragment_type", 103)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    // Function to add bookMark
    private fun addBookMark() {
        // Runs after the server confirms the bookmark and acts on the row at mPos, and -1 leaves
        // everything unchanged.
        if (mPos < 0)
            return
        updateUserLibraryData()
        val item = mReviewList!![mPos] as ReviewDataItem
        // Both flags are set because onBookMark reads bookMarkStatus on the inspiration screen and
        // myBookmarkStatus elsewhere.
        item.bookMarkStatus = true
        item.myBookmarkStatus = 1
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    // Function to remove bookMark
    private fun removeBookMark() {
        if (mPos < 0)
            return
        updateUserLibraryData()
        val item = mReviewList!![mPos] as ReviewDataItem
        // Both flags are cleared so that the next tap on this row sends an add.
        item.bookMarkStatus = false
        item.myBookmarkStatus = 0
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * EventBus handler on the main thread that copies the comment count, like count and liked
     * state from another screen into the row at mCommentFeedPosition, or row 0 when that is null.
     * Null values become 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: FindNow) {
        val item: ReviewDataItem =
            mReviewList?.get(mCommentFeedPosition ?: 0) as ReviewDataItem
        item.commentCount = review.count ?: 0
        item.likeCount = review.likeCount ?: 0
        item.isLiked = review.isLiked ?: 0
        mReviewList?.removeAt(mCommentFeedPosition ?: 0)
        mReviewList?.add(mCommentFeedPosition ?: 0, item)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Connects each view model stream to its UI update. Page responses go to showData,
     * confirmations update rows by stored index, and errors and loading states update the screen.
     */
    private fun attachObserver() {
        mViewModel?.responseLiked?.observe(this, LikeObserver())
        mViewModel?.responseUnliked?.observe(this, UnlikeObserver())
        mViewModel?.responseReviews?.observe(this, Observer {
            // An empty or missing page sets the flag to true, which stops scroll paging, and a
            // non-empty page sets it to false. For example, 10 items lets the next bottom scroll
            // call loadMore.
            mIsNoMoreLoading = it.data?.isEmpty() ?: true
            showData(it)
            // Posted after every page, refresh and filter result alike.
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        // Inspiration-screen results go through the same path as reviews.
        mViewModel?.responsePosts?.observe(this, Observer {
            mIsNoMoreLoading = it.data?.isEmpty() ?: true
            showData(it)
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        mViewModel?.responseAddBookMark?.observe(this, Observer {
            it?.let {
                addBookMark()
            }
        })
        mViewModel?.responseRemoveBookMark?.observe(this, Observer {
            it?.let {
                removeBookMark()
            }
        })
        // Adds the server's link to the share text prepared by onPostShare, then shares it.
        mViewModel?.responseDeepLinkPost?.observe(this, Observer {
            it?.let {
                mShareText += " ${it.link}"
                NavigationManager.share(
                    lifecycleActivity, getString(R.string.view_post), mShareText
                        ?: "", mCategoryName
                )
            }
        })
        mViewModel?.apiError?.observe(this, Observer { it ->
            it?.let { msg ->
                showSnackBar(msg, lifecycleActivity)
            }
        })

        mViewModel?.isLoading()?.observe(this, Observer {
            it?.let { showLoading(it) }
        })

        // Drives the swipe spinner, which hitReviewApi turns on through its pullToRefresh
        // argument.
        mViewModel?.isPullToRefreshLoading()?.observe(this, Observer { it ->
            it?.let {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
            }
        })

        mViewModel?.onFailure?.observe(this, Observer { it ->
            it?.let {
                // Converts the failure into readable text before showing it.
                val message = ApiFailureTypes().getFailureMessage(it, lifecycleActivity)
                showSnackBar(message, lifecycleActivity)
            }
        })

        // Removes the row only when the server's status is 1 and a row index was stored.
        mViewModel?.mIgnoreUser?.observe(this, Observer { it ->
            if (it != null && it.status == 1 && mItemPos >= 0) {
                mReviewList?.removeAt(mItemPos)
                mAdapterItemList?.notifyItemRemoved(mItemPos)
            }
        })

    }

    // Function triggered for captured genre item
    fun genreSelected(genreList: List<String>) {
        // An empty list clears the genre filter with null instead of sending an empty list. Page 1
        // is then fetched with the refresh spinner.
        if (genreList.isNotEmpty()) {
            mRequest?.genre = genreList
        } else {
            mRequest?.genre = null
        }
        mPage = 1
        hitReviewApi(false, true)
    }

    /**
     * Pairs with the registration in onCreate, so events stop once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus filter from another screen. filterMSB gets the shared request, the filter and the
     * category before page 1 is fetched, and the old rows stay until that page arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mPage = 1
        filterMSB(mRequest, filterData, mCategoryType)
        hitReviewApi(false, true)
    }

    /**
     * Unlike filterItems, this clears the rows at once, before the filtered page arrives.
     */
    fun filterItemsNew(filterData: CollectionRequest?) {
        mReviewList?.clear()
        mPage = 1
        Log.e("filter_data", filterData?.services.toString())
        filterMSB(mRequest, filterData, mCategoryType)
        hitReviewApi(false, true)
    }

    companion object {
        // Instance to hold the values when new instance of fragment is created
        fun newInstance(
            category: Int,
            userid: String?,
            categoryName: String?,
            accessPoint: String?,
            mFromFind: Boolean,
            mUserName: String
        ): MSBReviewCollectionFragment {
            // The argument keys here must match those read in init.
            val fragment = MSBReviewCollectionFragment()
            val args = Bundle()
            args.putInt("category_type", category)
            args.putString("_id", userid)
            args.putString("category_name", categoryName)
            args.putString("accesspoint", accessPoint)
            args.putBoolean("coming_from_find_profile", mFromFind)
            args.putString("user_first_name", mUserName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Applies the detail screen's rating change to the row at mPos through
     * calculateEveryoneRating, then redraws that row.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        val itemReveiw = mReviewList!![mPos] as ReviewDataItem
        calculateEveryoneRating(itemReveiw, item)
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    private fun checkUserRating(item: ReviewBookmarkCountManage) {
        updateRating(item)
    }

    /**
     * A review being given, updated or deleted recalculates the rating. BOOKMARKED sets the
     * bookmark, and every other type removes it. All three paths act on the row at mPos.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN,
            ReveiwBookmarActionType.REVIEWUPDATED,
            ReveiwBookmarActionType.REVIEWDELETED -> checkUserRating(item)
            ReveiwBookmarActionType.BOOKMARKED -> addBookMark()
            else -> removeBookMark()
        }
    }

    /**
     * Adds a Loader row, then asks for the next page with neither the loader nor the refresh
     * spinner, and showData adds the results because mPage is then above 1. Category, user id and
     * filters stay as the last request set them.
     */
    fun loadMore() {
        mReviewList?.add(Loader())
        // The index of the added Loader is the list size minus 1.
        mAdapterItemList?.notifyItemInserted(mReviewList?.size?.minus(1) ?: 0)
        mPage += 1
        mRequest?.page = mPage
        if (!Utils.isFromInspirationScreen()) { // Review case
            mRequest?.let { mViewModel?.getReview(it, false, false) }

        } else {
            // Inspiration screen
            mRequest?.let { mViewModel?.getFriendEveryonePosts(it, false, false) }
        }
    }

    /**
     * The count includes any Loader rows.
     */
    fun getTilesSize() = mReviewList?.size ?: 0

    /**
     * Only the animation stops here; the shimmer's visibility is left as it is.
     */
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)?.stopShimmer()
        super.onPause()
    }

    /**
     * Flips the adapter's bookmark state at index pos before the server answers. An add sends the
     * category type and a remove does not. The confirmation then reaches addBookMark or
     * removeBookMark through the observers, which act on mPos, not pos.
     */
    fun saveBookMark(referenceId: String, mIsBookMarked: Boolean, pos: Int) {
        if (Utils.isNetworkAvailable(mContent)) {
            val mRequestBookMark = BookmarkRequest()
            mRequestBookMark.referenceid = referenceId
            if (!mIsBookMarked) {
                mAdapterItemList?.changeBookMark(pos, true)
                mRequestBookMark.type = mCategoryType
                mViewModel?.addBookMark(mRequestBookMark)
            } else {
                mAdapterItemList?.changeBookMark(pos, false)
                mViewModel?.removeBookMark(mRequestBookMark)
            }
        }
    }

    override fun onClick(v: View?) {
    }
}

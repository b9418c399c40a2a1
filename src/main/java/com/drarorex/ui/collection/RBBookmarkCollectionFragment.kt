/*
 * Shows a paged list of one user's bookmarked items in a single category, with the data supplied
 * by CollectionModel. Fragment arguments fill one reused CollectionRequest with the user id,
 * category, filters and a location. One of three hitApi overloads, or loadMore, sends that request
 * to the model, which calls getBookmarks or getFriendEveryonePosts depending on
 * Utils.isFromInspirationScreen. Replies come back through LiveData observers attached in
 * onCreate, which replace or extend mDataList and notify the adapter. Adapter callbacks store the
 * tapped row in mPos, mItemPos or mLikeCurrentPos before calling the model, so the matching
 * observer edits that row when the reply arrives.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListAdapter
import com.drarorex.data.Loader
import com.drarorex.data.MapRequestData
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
import com.drarorex.ui.baseFragments.BaseMapFragment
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
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class RBBookmarkCollectionFragment : BaseMapFragment() {

    /**
     * Created in setCategoryListAdapter only when lifecycleActivity is non-null, so every use goes
     * through a safe call.
     */
    private var mAdapterItemList: CategoryItemListAdapter? = null

    private var mCategory: Category? = null

    private var mViewModel: CollectionModel? = null

    /**
     * This is the same list instance that the adapter renders, so edits here show only after a
     * notify call. It holds ReviewDataItem rows plus any Loader row that loadMore appends. The
     * position-based readers cast with as and so expect a ReviewDataItem at that index.
     */
    private var mDataList: MutableList<Any>? = null

    private var mGoogleMap: GoogleMap? = null

    /**
     * Page numbers start at 1. Refreshes, filter changes and the overloads reset it to 1, and
     * loadMore increments it. When showData sees page 1, it replaces the list instead of appending
     * to it.
     */
    private var mPage: Int = 1

    /**
     * Holds the count from the last response; it is overwritten on every page, not summed.
     */
    private var mTotalItemCount: Int = 0

    private var mTouchableMapFragment: TouchableMapFragment? = null

    /**
     * The marker collections are cleared in showData together with mDataList whenever page 1
     * arrives.
     */
    private var markers: ArrayList<MarkerOptions> = arrayListOf()

    private var markerList: ArrayList<Marker> = arrayListOf()

    private var mMarkersPosList: MutableMap<Marker, Int>? = null

    private var mMarkerPos: Int = 0

    private var mCategoryType: Int = 0

    /**
     * Holds the bookmark request last built by onBookMark; onConfirmed reuses it.
     */
    private var mRequestBookmark: BookmarkRequest? = null

    /**
     * A single request object shared by every load path. Its fields persist between calls, so each
     * path overwrites only the fields it changes and inherits the rest.
     */
    var mRequest: CollectionRequest? = null

    /**
     * Gates scroll paging. It starts true, so no page loads before the first response. showData
     * sets it true when a page is empty or missing and false otherwise. The scroll listener sets
     * it back to true right after loadMore, so only one extra page is requested per response.
     */
    private var mIsNoMoreLoading = true

    private var mCategoryName: String? = null

    private var mUserName: String? = null

    private var mMapRequestData: MapRequestData? = null

    private var mListType: ListType? = null

    /**
     * Holds the row of the last like action.
     */
    private var mLikeCurrentPos = 0

    /**
     * Holds only the tagged ids of the most recently tapped item; onSpanClicked clears it on every
     * tap.
     */
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null

    /**
     * Resolves a tapped name inside an item's text to a tagged user. For example, a tap on "Sam"
     * at position 3 copies item 3's tagged ids and picks the first one whose text equals "Sam". If
     * no id matches, first throws NoSuchElementException, the catch absorbs it, and no profile
     * opens.
     */
    private val onSpanClicked: (String, position: Int?) -> Unit = { name, position ->
        val item = if (position != null) {
            mDataList?.get(position) as? ReviewDataItem
        } else {
            null
        }
        mTaggedIdsList?.clear()
        if (!item?.taggedIdsList.isNullOrEmpty()) {
            // mTaggedIdsList holds only the tagged ids of the clicked item. A span with no
            // position resolves against no ids.
            item?.let {
                mTaggedIdsList?.addAll(it.taggedIdsList ?: arrayListOf())
            }
        }
        if (!mTaggedIdsList.isNullOrEmpty()) {
            try {
                navigateToUserProfile(
                    mTaggedIdsList?.first {
                        it?.text == name
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the row whose comment dialog was opened last.
     */
    private var mCommentFeedPosition: Int? = null

    /**
     * cuisineSelected writes this back into distanceServer; searchForCustomLocation clears it.
     */
    private var mDistanceBefore: Double? = null

    /**
     * Holds the row targeted by bookmark, rating and detail actions. The bookmark and rating
     * observers read it only when the reply arrives, so a second tap before then retargets them.
     */
    internal var mPos = 0

    internal var mAccessPoint: String? = null

    /**
     * Blocks the three-argument hitApi after it has sent once. Refresh and filter paths set this
     * back to false before they load.
     */
    var mHitOnce = false

    private var mFirstTime = true

    /**
     * Holds the row to drop when an ignore request succeeds; -1 means no row is pending.
     */
    private var mItemPos = -1

    private var mRedoClicked = false

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)
    }

    /**
     * Observers are registered here against the fragment itself, before any view exists. The
     * observers that call requireView therefore rely on a view being present when a value arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProviders.of(this)[CollectionModel::class.java]
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_msbrb_collection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs after this call and overwrites mLat and mLong from the place_data argument,
        // falling back to 0.0.
        currentLatLng()
        init()
        setCategoryListAdapter()
        setListener()
        // These are reset so the guarded overload sends the first page even when the same fragment
        // instance builds a new view.
        mHitOnce = false
        mPage = 1
        // The first load shows the shimmer placeholder instead of a loader overlay or the
        // pull-to-refresh spinner.
        hitApi(false, false, false)
    }

    private fun init() {
        // The shimmer stays visible until showData stops and hides it.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.makeVisible()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.startShimmer()
        mMarkersPosList = mutableMapOf()
        mTaggedIdsList = arrayListOf()
        mRequest = CollectionRequest()
        // The keys read here are the ones written by newInstance.
        arguments?.let {
            mUserId = it.getString("_id")
            mCategoryName = it.getString("category_name")
            mAccessPoint = it.getString("accesspoint")
            // Called only after mUserId has been assigned from the arguments.
            checkForCurrentUserId()
            mCategoryType = it.getInt("category_type")
            mCategory = Utils.getCategory(mCategoryType)
            mMapRequestData = it.getParcelable<MapRequestData>("place_data")
            mUserName = it.getString("user_first_name")
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        // Without place data the coordinates default to 0.0 and custom location defaults to off.
        mLat = mMapRequestData?.lat ?: 0.0
        mLong = mMapRequestData?.lng ?: 0.0
        mCustomLocation = mMapRequestData?.isCustomLocation ?: false
        mCustomLatitude = mMapRequestData?.customlat
        mCustomLongitude = mMapRequestData?.customLng
        mRequest?.removeRated = null
        makeRequestIfFilterSelected()
    }

    /**
     * Copies the filters from the place data into the request. An empty or missing cuisine or
     * price list is stored as null, not as an empty list. distanceServer is copied as it is,
     * including null.
     */
    private fun makeRequestIfFilterSelected() {
        if (!mMapRequestData?.cuisine.isNullOrEmpty()) {
            mRequest?.cuisine = mMapRequestData?.cuisine
        } else {
            mRequest?.cuisine = null
        }
        if (!mMapRequestData?.price.isNullOrEmpty()) {
            mRequest?.price = mMapRequestData?.price
        } else {
            mRequest?.price = null
        }
        mRequest?.distanceServer = mMapRequestData?.distanceServer
    }

    private fun setListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                pullToRefreshApi()
            }
        // Paging hangs off the outer NestedScrollView. The bottom is reached when scrollY is at
        // least the last child's height minus the viewport height. For example, with 3000 px of
        // content and a 1200 px viewport, scrolling to 1800 triggers it, but only while scrolling
        // down.
        requireView().findViewById<NestedScrollView>(R.id.scrollViewRecyclerView)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v.getChildAt(v.childCount - 1) != null) {
                    val diff =
                        scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight
                    //Detect whether this event fires when scrolling down.
                    if (diff && scrollY > oldScrollY) {
                        if (!mIsNoMoreLoading) {
                            Log.e(TAG, "WE CAN GET MORE DATA")
                            loadMore()
                            mIsNoMoreLoading = true
                        } else {
                            Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                        }
                    }
                }
            })
    }

    /**
     * Resets paging and the distance filter, then uses an overload that ignores mHitOnce. With a
     * custom location it sends the stored custom coordinates, using 0.0 for any that are unset.
     * Nothing happens while offline.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mHitOnce = false
            mRequest?.distanceServer = null
            if (!mCustomLocation) {
                hitApi(false, true)
            } else {
                hitApi(false, true, mCustomLatitude ?: 0.0, mCustomLongitude ?: 0.0)
            }
        }
    }

    /**
     * Only marks the request for a coordinate filter; the caller must start the load.
     */
    fun searchForCustomLocation() {
        mDistanceBefore = null
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = null
    }

    fun removeFilterLAtLng() {
        mRequest?.filterLatLng = null
    }

    /**
     * A null tag does nothing. Otherwise it opens NavigationActivity with fragment_type 103 and
     * the tagged user's id.
     */
    private fun navigateToUserProfile(tagItem: TaggedIdsItem?) {
        tagItem?.apply {
            val intent = Intent(
                lifecycleActivity,
                NavigationActivity::class.java
            ).apply {
                putExtra("fragment_type", 103)
                putExtra("_id", tagItem.id)
            }
            NavigationManager.showDetails(
                lifecycleActivity,
                intent
            )
        }
    }

    /**
     * The location source is chosen in priority order: custom location first, then device location
     * when Utils.mIsLocationEnable is set, then the user's stored longlat, then 0.0, 0.0.
     * distanceType is 1 only when device location is used. From the stored longlat, index 1 is
     * passed in the latitude position and index 0 in the longitude position.
     */
    private fun setLatLngRequest() {
        if (mCustomLocation) {
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(mCustomLatitude, mCustomLongitude)
        } else if (Utils.mIsLocationEnable) {
            mRequest?.distanceType = 1
            mRequest?.latLong = getLatLng(mLat, mLong)
        } else {
            mRequest?.distanceType = 0
            if (!NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                mRequest?.latLong = getLatLng(
                    NavigationManager.getUserInfo()?.data?.longlat?.get(1),
                    NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                )
            } else {
                mRequest?.latLong = getLatLng(0.0, 0.0)
            }
        }
    }

    /**
     * Does nothing while offline or when mHitOnce is already set. forCurrentLocation resets the
     * page and the distance filter first. Setting mHitOnce before the request drops repeat calls
     * until some path clears it.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent) && !mHitOnce) {
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            setLatLngRequest()
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            mHitOnce = true
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let {
                    mViewModel?.getBookmarks(it, showLoader, pullToRefresh)
                }
            } else {
                // friends is set only on this path, and the value then stays in the shared
                // request.
                mRequest?.friends = 0
                mRequest?.let {
                    mViewModel?.getFriendEveryonePosts(
                        it,
                        showLoader, pullToRefresh
                    )
                }
            }
        }
    }

    /**
     * The adapter receives the same list object as mDataList, and the user id is read from the
     * arguments again here.
     */
    private fun setCategoryListAdapter() {
        mDataList = ArrayList()
        val userId = arguments?.getString("_id")
        lifecycleActivity?.let {
            mAdapterItemList = CategoryItemListAdapter(
                mUserName ?: "",
                mDataList,
                onItemAction,
                it,
                onPostShare,
                onRate,
                onLoadMore,
                onBookMark,
                userId ?: "",
                1, onSpanClicked,
                onCrossClicked, onCommentClick, onLikeUnlikeClick
            )
            val mLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).adapter =
                mAdapterItemList
        }
        // This runs outside the let, so it does nothing when the adapter was not created.
        mAdapterItemList?.setProfileImg(getProfileImg())
    }

    /**
     * Logged-out users are sent to the login screen instead of the comment dialog.
     */
    private val onCommentClick: (ReviewDataItem?, position: Int, Boolean, listType: ListType) -> Unit =
        { data, position, isRating, listType ->
            if (isUserLoggedIn()) {
                mCommentFeedPosition = position
                mListType = listType
                openReplyOnCommentDialog(data, isRating)
            } else {
                NavigationManager.goToLoginScreen(lifecycleActivity, "friendprofile")
            }
        }

    /**
     * isRating decides which newInstance slot receives the item id: the fourth slot for a rating,
     * the first otherwise. The activity type is Recom for recommendation lists and Bookmark
     * otherwise. Only the rating branch converts the post type through
     * Utils.getActivityTypeConverted. Null data yields an empty id and type 0.
     */
    private fun openReplyOnCommentDialog(data: ReviewDataItem?, isRating: Boolean) {
        val activityId = data?.id ?: ""
        val commentDialog: ReplyOnReviewDialog? = if (isRating) {
            ReplyOnReviewDialog.newInstance(null, "", "", activityId, "For_Rating",
                if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom.type else{
                  LikeOnActivityType.Bookmark.type
                },Utils.getActivityTypeConverted(data?.type?:0).type)
        } else {
            ReplyOnReviewDialog.newInstance(activityId, "", "", null, "For_Rating",
                if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom.type else LikeOnActivityType.Bookmark.type,
            data?.type?:0)
        }
        val fragmentTransaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.apply {
            commentDialog?.show(
                this,
                ReplyOnReviewDialog::class.java.name
            )
        }
    }

    /**
     * Records the row first, so the mIgnoreUser observer knows which row to remove on success.
     */
    private fun removeIt(pos: Int) {
        mItemPos = pos
        val item = mDataList?.get(pos) as? ReviewDataItem
        ignorePost(item?.id)
    }

    /**
     * The reply arrives in the mIgnoreUser observer; nothing is sent while offline.
     */
    private fun ignorePost(id: String?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.ignoreRequest(false, true, IgnoreRequest(id))
        }
    }

    /**
     * Builds one like request from the item and the list type. LIKESLIST opens LikesListFragment
     * with that request as a parcelable. LIKEDISLIKED toggles the like: isLiked 1 deletes the
     * like, and any other value adds one. Other like types do nothing.
     */
    private val onLikeUnlikeClick: (ReviewDataItem?, position: Int, LikeType, listType: ListType) -> Unit =
        { item, position, likeType, listType ->
            mLikeCurrentPos = position
            mListType = listType
            val request = LikeDislikeRequest()
            request.activity_id = item?.id
            request.post_id = item?.referenceId
            request.post_type = item?.type
            request.activity_type = if (listType == ListType.LISTRECOMMENDATION) {
                LikeOnActivityType.Recom.type
            } else {
                LikeOnActivityType.Bookmark.type
            }
            when (likeType) {
                LikeType.LIKESLIST -> {
                    val bundle = Bundle()
                    bundle.putParcelable("data", request)
                    val likesFragment = LikesListFragment()
                    likesFragment.arguments = bundle
                    addFragment(likesFragment, true)
                }
                LikeType.LIKEDISLIKED -> {
                    if (item?.isLiked == 1) {
                        mViewModel?.deletePostLike(request)
                    } else {
                        mViewModel?.likePost(request)
                    }
                }
                else -> {}
            }
        }

    private val onCrossClicked: (ReviewDataItem, position: Int) -> Unit = { item, position ->
        mItemPos = position
        ignorePost(item.id)
    }


    /**
     * Nothing happens while offline. On the inspiration screen, an item whose bookMarkStatus is
     * false is always added. Otherwise myBookmarkStatus 0 adds and any other value removes; for
     * example, 1 removes. The response observers then flip the row at mPos.
     */
    private val onBookMark: (position: Int) -> Unit = { position ->
        mPos = position
        if (Utils.isNetworkAvailable(mContent)) {
            val item = mDataList!![position] as ReviewDataItem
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

    private val onConfirmed: () -> Unit = {
        mViewModel?.removeBookMark(mRequestBookmark!!)
    }

    internal var mCurrentSelectedDataItem: ReviewDataItem? = null
    /**
     * Opens the detail screen with fragment_type 102 for bars and restaurants and 101 for books,
     * movies and series. Other categories send the intent without a fragment_type. The selected
     * item is kept for later updates.
     */
    private val onItemAction: (ReviewDataItem, Int) -> Unit = { item, position ->
        mPos = position
        mCurrentSelectedDataItem = item
        val bundle = Bundle()
        bundle.putString("referenceId", item.id)
        bundle.putInt("category", item.type!!)
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putString("detail_image", item.image?.firstOrNull())

        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        val category = Utils.getCategory(item.type)
        when (category) {
            Category.BAR, Category.RESTAURANT -> intent.putExtra(
                "fragment_type",
                102
            )
            Category.BOOK, Category.MOVIE, Category.SERIES -> intent.putExtra(
                "fragment_type",
                101
            )
            else -> {}
        }
        NavigationManager.showDetails(
            lifecycleActivity,
            intent
        )
    }

    /**
     * The dialog's progress callback drives this fragment's loader. The rating result comes back
     * through updateDataActionFromDetailScreen, which uses the stored mPos.
     */
    private val onRate: (ReviewDataItem?, Int) -> Unit = { item, position ->
        mPos = position
        mCurrentSelectedDataItem = item!!
        val dialog = ShowRatingDialog.newInstance(
            item.id ?: "",
            item.type ?: 0,
            mAccessPoint,
            item.image?.firstOrNull(),
            item.title ?: ""
        )
        lifecycleActivity?.supportFragmentManager?.let { dialog.show(it, dialog::class.java.simpleName) }
        dialog.setListener(object : ShowRatingDialog.DialogListener {
            override fun showProgress(status: Boolean) {
                showLoading(status)
            }

            override fun onDismiss() {
            }
        })

    }

    /**
     * When the item has no stored link, is online and passes Utils.singleClick, it asks the model
     * for a deep link; the responseDeepLinkPost observer then appends that link and shares. In
     * every other case it shares at once, so an item with no link can be shared with the text
     * alone.
     */
    private val onPostShare: (ReviewDataItem?) -> Unit = {
        val postLink = if (!it?.postLink.isNullOrEmpty()) {
            it?.postLink
        } else {
            null
        }
        mShareText = "Check out " + it?.title + " on ExampleApp! "
        mCurrentSelectedDataItem = it!!
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && postLink == null) {
            mViewModel?.sharePost(it.id ?: "", it.type ?: 0)
        } else {
            // This branch shares at once with the stored link appended when there is one.
            if (postLink != null) mShareText += " $postLink"
            NavigationManager.share(
                lifecycleActivity,
                getString(R.string.view_post),
                mShareText ?: "",
                mCategoryName
            )
        }
    }

    /**
     * A value of 1 shows the select-location message; any other value shows the no-records
     * message.
     */
    fun setEmptyMsgForTypeLocation(msgType: Int) {
        if (msgType == 1) {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_empty).text =
                getString(R.string.please_select_loc)
        } else {
            requireView().findViewById<SfuiRegularTextView>(R.id.text_empty).text =
                getString(R.string.no_records_found)
        }
    }

    /**
     * A null response only hides the shimmer. Page 1 clears the list and the map state before
     * adding rows, and later pages append. For example, a second page of 10 rows grows a 10-row
     * list to 20. An empty page tells the adapter that no more rows will load.
     */
    private fun showData(data: ResponseReview?) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
            ?.makeGone()
        data?.let {
            mIsNoMoreLoading = it.data?.isEmpty() ?: true
            it.data?.let {
                if (mPage == 1) {
                    mDataList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                }
                if (it.isEmpty()) {
                    mAdapterItemList?.checkMoreLoading(true)
                } else {
                    mAdapterItemList?.checkMoreLoading(false)
                }
                mDataList?.addAll(it)
            }
            mAdapterItemList?.notifyDataSetChanged()
            updateCollectionCategoryTotalCount(it.count ?: 0, CollectionType.BOOKMARK)
            mTotalItemCount = it.count ?: 0
        }
    }

    /**
     * Mirrors a successful add on the row at mPos by setting both status fields, after updating
     * the library data.
     */
    private fun addBookMark() {
        updateUserLibraryData()
        (mDataList!![mPos] as ReviewDataItem).bookMarkStatus = true
        (mDataList!![mPos] as ReviewDataItem).myBookmarkStatus = 1
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * This is the reverse of addBookMark: it sets both status fields back to their not-bookmarked
     * values on the row at mPos.
     */
    private fun removeBookMark() {
        updateUserLibraryData()
        (mDataList!![mPos] as ReviewDataItem).bookMarkStatus = false
        (mDataList!![mPos] as ReviewDataItem).myBookmarkStatus = 0
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    private fun attachObserver() {

        // Bookmark results and friend or everyone results both flow into showData.
        mViewModel?.responseReviews?.observe(this, Observer { data ->
            showData(data)
        })

        mViewModel?.responsePosts?.observe(this, Observer { data ->
            showData(data)
        })

        mViewModel?.responseAddBookMark?.observe(
            this,
            Observer { data ->
                data?.apply {
                    addBookMark()
                }
            }
        )

        mViewModel?.responseRemoveBookMark?.observe(
            this,
            Observer { data ->
                data?.apply {
                    removeBookMark()
                }
            }
        )

        // mShareText is set by onPostShare before sharePost runs, so the link is appended to that
        // text.
        mViewModel?.responseDeepLinkPost?.observe(
            this,
            Observer { data ->
                data?.apply {
                    mShareText += " ${data.link}"
                    NavigationManager.share(
                        lifecycleActivity,
                        getString(R.string.view_post),
                        mShareText ?: "",
                        mCategoryName
                    )
                }
            }
        )


        mViewModel?.apiError?.observe(this, Observer { data ->
            data?.apply {
                showSnackBar(this, lifecycleActivity)
            }
        })

        mViewModel?.isLoading?.observe(this, Observer {
            it?.apply {
                showLoading(this)
            }
        })

        mViewModel?.isPullToRefreshLoading?.observe(
            this,
            Observer {
                it?.apply {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                        this
                }
            }
        )

        // ApiFailureTypes turns the failure value into a message before it is shown in the
        // snackbar.
        mViewModel?.onFailure?.observe(this,
            Observer {
                it?.apply {
                    val msg = ApiFailureTypes().getFailureMessage(
                        it, lifecycleActivity
                    )
                    showSnackBar(msg, lifecycleActivity)
                }
            }
        )

        // Only status 1 removes the row, and only when a row is pending. mItemPos keeps its value
        // after the removal.
        mViewModel?.mIgnoreUser?.observe(this, Observer {
            it?.apply {
                if (it.status == 1) {
                    if (mItemPos >= 0) {
                        mDataList?.removeAt(mItemPos)
                        mAdapterItemList?.notifyItemRemoved(mItemPos)
                    }
                }

            }
        })
    }

    /**
     * Unregisters here to match the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It passes the current request and the new filter data to
     * NavigationManager.filterRB, then reloads page 1 with the pull-to-refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mHitOnce = false
        mPage = 1
        NavigationManager.filterRB(
            mRequest,
            filterData
        )
        hitApi(
            false,
            true,
            false
        )
    }

    /**
     * Recomputes the everyone-rating on the row at mPos and redraws only that row.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        val refItem = (mDataList!![mPos] as ReviewDataItem)
        calculateEveryoneRating(refItem, item)
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    private fun checkUserRating(item: ReviewBookmarkCountManage) {
        updateRating(item)
    }

    /**
     * For the current user's own list outside the inspiration screen, bookmark changes trigger a
     * full refresh, because rows may appear or disappear. Elsewhere they toggle the row at mPos.
     * Rating events update that row's rating, and any other action type is handled as a removal.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        val userId = arguments?.getString("_id")
        when (item.type) {
            ReveiwBookmarActionType.BOOKMARKED -> {
                if (!Utils.isFromInspirationScreen() && Utils.isCurrentUser(userId ?: "")) {
                    pullToRefreshApi()
                } else {
                    addBookMark()
                }
            }
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType.REVIEWDELETED -> {
                checkUserRating(item)
            }
            else -> {
                if (!Utils.isFromInspirationScreen() && Utils.isCurrentUser(userId ?: "")) {
                    pullToRefreshApi()
                } else {
                    removeBookMark()
                }
            }
        }
    }

    /**
     * Restores the saved distance, uses the redo coordinates (falling back to mLat and mLong),
     * stores the cuisines (an empty list becomes null) and resets paging. It sends nothing itself.
     */
    fun cuisineSelected(cuisineList: List<String>) {
        mRequest?.distanceServer = mDistanceBefore
        mRequest?.latLong = getLatLng(mRedoLat ?: mLat, mRedoLng ?: mLong)
        if (cuisineList.isNotEmpty()) {
            mRequest?.cuisine = cuisineList
        } else {
            mRequest?.cuisine = null
        }
        mHitOnce = false
        mPage = 1
    }

    /**
     * Ignores mHitOnce and leaves it unchanged, always loads page 1 and takes the location from
     * setLatLngRequest.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage

            setLatLngRequest()
            if (!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(
                    mRequest!!,
                    showLoader, pullToRefresh
                )
            } else {
                mViewModel?.getFriendEveryonePosts(
                    mRequest!!,
                    showLoader, pullToRefresh
                )
            }
        }
    }

    /**
     * Stores the given coordinates as the custom location even while offline. It then sends them
     * directly with distanceType 0, bypassing setLatLngRequest.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, lat: Double, lng: Double) {
        mCustomLatitude = lat
        mCustomLongitude = lng
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(lat, lng)
            if (!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(
                    mRequest!!,
                    showLoader, pullToRefresh
                )
            } else {
                mViewModel?.getFriendEveryonePosts(
                    mRequest!!,
                    showLoader, pullToRefresh
                )
            }
        }
    }

    /**
     * Appends a Loader row and notifies its insertion at the last index before requesting the next
     * page. It reuses the other request fields as they stand and does not check the network.
     */
    fun loadMore() {
        mDataList?.add(Loader())
        if (mAdapterItemList != null) {
            mAdapterItemList?.notifyItemInserted(if (mDataList != null) mDataList!!.size - 1 else 0)
        }

        mPage += 1
        mRequest?.page = mPage
        if (!Utils.isFromInspirationScreen()) {
            mRequest?.let {
                mViewModel?.getBookmarks(
                    it,
                    false, false
                )
            }
        } else {
            mRequest?.let {
                mViewModel?.getFriendEveryonePosts(
                    it,
                    false, false
                )
            }
        }
    }

    /**
     * Counts every row in mDataList, including any Loader row, and returns 0 when the list has not
     * been created.
     */
    fun getTileSize(): Int {
        return if (mDataList != null) {
            mDataList!!.size
        } else {
            0
        }
    }

    /**
     * The argument keys written here are the ones init and setCategoryListAdapter read.
     */
    companion object {
        fun newInstance(
            category: Int,
            userid: String?,
            categoryName: String?,
            accessPoint: String?,
            mUserName: String,
            mMapRequestData: MapRequestData?
        ): RBBookmarkCollectionFragment {
            val fragment = RBBookmarkCollectionFragment()
            fragment.arguments = Bundle().apply {
                putInt("category_type", category)
                putString("_id", userid)
                putString("category_name", categoryName)
                putString("accesspoint", accessPoint)
                putParcelable("place_data", mMapRequestData)
                putString("user_first_name", mUserName)
            }
            return fragment
        }
    }

}


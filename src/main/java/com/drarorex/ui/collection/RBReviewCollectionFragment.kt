/*
 * Shows a paged list of reviews for one category and user, fetched through CollectionModel with a
 * CollectionRequest built from the fragment arguments, the chosen location and any cuisine, price
 * or distance filters. Each fetch goes to the view model, and LiveData observers attached in
 * onCreate send the results back to checkUserData or to the bookmark, share, ignore and error
 * handlers. Row callbacks passed to CategoryItemListAdapter first save the tapped position in
 * mPos, mItemPos, mCommentFeedPosition or mLikeCurrentPos, so the later response can find its row.
 * EventBus delivers filter changes and comment or like counts from other screens. onViewCreated
 * must read the arguments before it builds the adapter and before the first fetch.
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
import com.drarorex.data.findNow.FindNow
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.likes.addLikes.LikeDislikeRequest
import com.drarorex.data.likes.addLikes.LikeDislikeResponse
import com.drarorex.dialog.ReplyOnReviewDialog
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
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.fragment_msbrb_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RBReviewCollectionFragment : BaseMapFragment() {

    /**
     * Page sent with the next request; it starts at 1 and each fetch path that starts a new search
     * resets it to 1, while loadMore raises it by one.
     */
    private var mPage = 1
    var mAccessPoint: String? = null
    private var mUserName: String? = null
    var mCategory: Category? = null
    private var mRequest: CollectionRequest? = null
    private var mRequestBookmark: BookmarkRequest? = null
    private var mMapRequestData: MapRequestData? = null
    private var mCategoryType: Int = 0
    var mAdapterItemList: CategoryItemListAdapter? = null
    private var mCategoryName: String? = null
    var mListType: ListType? = null
    private var mDistanceRedo: Double? = null
    var mCurrentSelectedDataItem: ReviewDataItem? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mGoogleMap: GoogleMap? = null
    private val markers = ArrayList<MarkerOptions>()
    private val markerList = ArrayList<Marker>()
    /**
     * Marker icon, picked in init from the category: restaurant gets the restaurant marker and
     * every other category gets the bar marker.
     */
    private var coloredIconId = R.drawable.ic_restaurant_map_marker
    private var mMarkerPos = 0
    /**
     * The adapter holds this same list, so adding or removing here and then calling a notify
     * method keeps the rows in step.
     */
    var mReviewList: MutableList<Any>? = null
    var mPos = 0
    private var mRedoClicked = false
    private var mCommentFeedPosition: Int? = null
    var mLikeCurrentPos = 0
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    private var mViewModel: CollectionModel? = null
    private var mFirstTime = true
    /**
     * Row chosen for ignoring; -1 means none, and the mIgnoreUser observer removes a row only when
     * this is 0 or more.
     */
    private var mItemPos = -1

    override fun onAttachFragment(childFragment: Fragment) = super.onAttachFragment(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so its LiveData and any request in flight
        // survive a configuration change.
        mViewModel = ViewModelProviders.of(this).get(CollectionModel::class.java)
        // Registered here and unregistered in onDestroy, so filterItems and updateReview get
        // events for the fragment's whole life, even while its view is destroyed.
        EventBus.getDefault().register(this)
        // Observers use the fragment itself as lifecycle owner, so they are attached once in
        // onCreate rather than again for each new view.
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
        // Order matters: init reads the arguments and sets mUserName and the location fields,
        // setCategoryListAdapter needs mUserName, and hitApi needs the request that init built.
        currentLatLng()
        init()
        setCategoryListAdapter()
        setListener()
        hitApi()
    }

    /**
     * Shows the shimmer placeholder until the first response, then fills mRequest from the
     * arguments and the place data.
     */
    private fun init() {
        shimmer_layout?.makeVisible()
        shimmer_layout?.startShimmer()
        mTaggedIdsList = mutableListOf()
        mMarkersPosList = LinkedHashMap()
        mRequest = CollectionRequest()
        arguments?.let { bundle ->
            mUserId = bundle.getString("_id")
            mCategoryName = bundle.getString("category_name")
            mAccessPoint = bundle.getString("accesspoint")
            mUserName = bundle.getString("user_first_name")
            checkForCurrentUserId()
            mMapRequestData = bundle.getParcelable("place_data")
            mCategoryType = bundle.getInt("category_type")
            mCategory = Utils.getCategory(mCategoryType)
            // Picks the restaurant marker when the category is RESTAURANT and the bar marker for
            // any other category.
            coloredIconId = if (mCategory == Category.RESTAURANT) R.drawable.ic_restaurant_map_marker
            else R.drawable.ic_bar_map_marker
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Without place data the coordinates fall back to 0.0 and custom location is off.
        mLat = mMapRequestData?.lat ?: 0.00
        mLong = mMapRequestData?.lng ?: 0.00
        mCustomLocation = mMapRequestData?.isCustomLocation ?: false
        mCustomLatitude = mMapRequestData?.customlat
        mCustomLongitude = mMapRequestData?.customLng
        mRequest?.removeRated = 0
        makeRequestIfFilterSelected()

    }

    /**
     * Empty cuisine or price lists are sent as null rather than as empty lists, so the request
     * carries no filter for them.
     */
    private fun makeRequestIfFilterSelected() {
        if (mMapRequestData?.cuisine != null && mMapRequestData?.cuisine!!.isNotEmpty()) {
            mRequest?.cuisine = mMapRequestData?.cuisine
        } else mRequest?.cuisine = null
        if (mMapRequestData?.price != null && mMapRequestData?.price!!.isNotEmpty()) {
            mRequest?.price = mMapRequestData?.price
        } else mRequest?.price = null
        mRequest?.distanceServer = mMapRequestData?.distanceServer
        // filterLatLng comes from the place data only for a custom location; otherwise it is
        // forced to 1.
        if (mCustomLocation) mRequest?.filterLatLng = mMapRequestData?.filterLatLng
        else mRequest?.filterLatLng = 1
    }

    /**
     * Fetches with the current page and no loader or pull-to-refresh flag.
     */
    private fun hitApi() = hitReviewApi(false, false, false)

    private fun setListener() {
        swipeRefreshLayout.setOnRefreshListener {
            pullToRefreshApi()
        }
        // Next-page trigger: fires when the scroll position reaches the bottom of the last child
        // while scrolling down. Example: last child 3000 px tall and view 1000 px, so it fires
        // once scrollY is 2000 or more and greater than oldScrollY.
        scrollViewRecyclerView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            val onScrollEvent = Runnable {
                if (v.getChildAt(v.childCount - 1) != null) {
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v
                            .measuredHeight && scrollY > oldScrollY) {
                        // mIsNoMoreLoading is set to true before the response comes back, so
                        // further scroll events do not request the same page again; checkUserData
                        // clears it only when a page returns items.
                        if (!mIsNoMoreLoading) {
                            Log.e(TAG, "WE CAN GET MORE DATA")
                            loadMore()
                            mIsNoMoreLoading = true
                        } else {
                            Log.e(TAG, "WE ARE ALREADY GETTING MORE DATA")
                        }
                    }
                }
            }
            // The Runnable runs at once on the calling thread, so the check happens inside the
            // scroll callback.
            onScrollEvent.run()

        })
    }

    /**
     * When offline nothing is reset or fetched.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.distanceServer = null
            mRequest?.filterLatLng = 1
            // mPage is already 1 here, so hitReviewApi fetches the first page; a custom location
            // goes through hitApi with the stored custom coordinates, or 0.0 when they are unset.
            if (!mCustomLocation) hitReviewApi(false, false, false)
            else hitApi(
                false,
                true,
                mCustomLatitude ?: 0.00, mCustomLongitude ?: 0.00
            )
        }
    }

    /**
     * Starts as true, so scrolling cannot load more until a first response with items has arrived.
     */
    private var mIsNoMoreLoading: Boolean = true

    /**
     * Resets the distance filter for a search around the custom location
     */
    fun searchForCustomLocation() {
        // Only changes the request; no fetch is made here.
        mDistanceRedo = null
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = null
    }

    /**
     * Sets the flag to null so the next request is sent without it.
     */
    fun removeFilterLAtLng() {
        mRequest?.filterLatLng = null
    }

    fun setEmptyMsgForTypeLocation(msgType: Int) {
        // A msgType of 1 shows the select-location text; any other value shows the no-records
        // text.
        if (msgType == 1) {
            text_empty?.text = getString(R.string.please_select_loc)
        } else {
            text_empty?.text = getString(R.string.no_records_found)
        }
    }

    /**
     * Set the category adapter with the list of data received
     */
    private fun setCategoryListAdapter() {
        // A new empty list is created each time the view is built, and the adapter is given this
        // same instance.
        mReviewList = mutableListOf()
        val referenceID: String? = arguments?.getString("_id")
        // Without an attached activity no adapter is made, and every later mAdapterItemList call
        // does nothing because of the safe calls.
        if (lifecycleActivity != null) {
            mAdapterItemList = CategoryItemListAdapter(
                mUserName ?: "", mReviewList, onItemAction, lifecycleActivity!!,
                onPostShare, onRate, onLoadMore, onBookMark, referenceID ?: "", 0
                , onSpanClicked, onCrossClicked, onCommentClick, onLikeUnlikeClick
            )
            recycler_view_items.layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
            recycler_view_items.adapter = mAdapterItemList
        }
        mAdapterItemList?.setProfileImg(getProfileImg())
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies the selected cuisines and searches again around the redo location
     */
    fun cuisineSelected(cuisineList: List<String>) {
        // Reuses mDistanceRedo as the distance, which is null after searchForCustomLocation.
        mRequest?.distanceServer = mDistanceRedo
        if (cuisineList.isNotEmpty()) mRequest?.cuisine = cuisineList
        else mRequest?.cuisine = null
        mPage = 1
        // Starts again from page 1 around the redo coordinates, with pullToRefresh set so the
        // swipe indicator follows the load.
        hitApiForRedoSearch(false, true, false)
    }

    /**
     * Receives the applied filter data and reloads the list
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // Filters restart paging; mRequest and the posted filter data are passed to
        // NavigationManager.filterRB before page 1 is fetched.
        mPage = 1
        NavigationManager.filterRB(mRequest, filterData)
        hitReviewApi(false, false, false)
    }

    /**
     * The row at mPos, set by the last item tap, must be a ReviewDataItem; a Loader row there
     * would make the cast fail.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        val curentData = mReviewList?.get(mPos) as ReviewDataItem
        calculateEveryoneRating(curentData, item)
        mAdapterItemList?.notifyDataSetChanged()
    }

    /**
     * Updates the rating of the selected item
     */
    private fun checkUserRating(item: ReviewBookmarkCountManage) = updateRating(item)

    /**
     * Loads the reviews around the redo search location
     */
    private fun hitApiForRedoSearch(showLoader: Boolean, pullToRefresh: Boolean, isAboveOptionSelected: Boolean) {
        // Same flow as hitReviewApi, except that the location is the redo point (mRedoLat,
        // mRedoLng) instead of the one chosen by setLatLngRequest.
        if (Utils.isNetworkAvailable(mContent)) {
            if (isAboveOptionSelected) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            mRequest?.apply {
                this.category = mCategoryType
                this.page = mPage
                this.userId = mUserId
                this.latLong = getLatLng(mRedoLat, mRedoLng)
            }
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let { request ->
                    mViewModel?.getReview(request, showLoader, pullToRefresh)
                }
            } else {
                // Posts from the inspiration screen are asked for with friends set to 1.
                mRequest?.friends = 1
                mRequest?.let { request ->
                    mViewModel?.getFriendEveryonePosts(request, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Hit the category list api
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        // Always fetches page 1 and resets mPage to match, with the location chosen by
        // setLatLngRequest.
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            setLatLngRequest()
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let { request ->
                    mViewModel?.getReview(request, showLoader, pullToRefresh)
                }
            } else {
                mRequest?.let { request ->
                    mViewModel?.getFriendEveryonePosts(request, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Fetch the reviews for the current location settings
     */
    fun hitReviewApi(
        showLoader: Boolean,
        pullToRefresh: Boolean, isAboveOptionSelected: Boolean
    ) {
        // Keeps the current mPage unless isAboveOptionSelected is true, which also drops the
        // distance filter.
        if (Utils.isNetworkAvailable(mContent)) {
            if (isAboveOptionSelected) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            mRequest?.category = mCategoryType
            mRequest?.page = mPage
            mRequest?.userId = mUserId
            setLatLngRequest()
            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let { request ->
                    mViewModel?.getReview(request, showLoader, pullToRefresh)
                }
            } else {
                mRequest?.friends = 1
                mRequest?.let { request ->
                    mViewModel?.getFriendEveryonePosts(request, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Chooses the search point: a custom location uses distanceType 0; device location, when
     * enabled, uses distanceType 1; otherwise the profile longlat list with distanceType 0, or 0.0
     * and 0.0 when the list is empty.
     */
    private fun setLatLngRequest() {
        if (mCustomLocation) {
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(mCustomLatitude, mCustomLongitude)
        } else {
            if (Utils.mIsLocationEnable) {
                mRequest?.distanceType = 1
                mRequest?.latLong = getLatLng(mLat, mLong)
            } else {
                mRequest?.distanceType = 0
                if (NavigationManager.getUserInfo()?.data?.longlat != null
                    && NavigationManager.getUserInfo()?.data?.longlat!!.isNotEmpty()
                )
                    // The profile list is read as [longitude, latitude], so index 1 goes in as
                    // latitude. Example: [77.5, 12.9] becomes getLatLng(12.9, 77.5). Reading index
                    // 1 needs at least two entries.
                    mRequest?.latLong = getLatLng(NavigationManager.getUserInfo()?.data?.longlat?.get(1), NavigationManager
                        .getUserInfo()?.data?.longlat?.get(0))
                else mRequest?.latLong = getLatLng(0.00, 0.00)
            }
        }
    }


    fun hitApi(
        showLoader: Boolean,
        pullToRefresh: Boolean, lat: Double, lng: Double
    ) {
        // The coordinates are stored as the custom location before the network check, so they are
        // kept even when no fetch happens.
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
                mRequest?.let { request ->
                    mViewModel?.getReview(request, showLoader, pullToRefresh)
                }
            } else {
                mRequest?.let { request ->
                    mViewModel?.getFriendEveryonePosts(request, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Call Next api by incrementing page
     */
    fun loadMore() {
        // A Loader item is added to the end of the list, and the adapter is told about the row at
        // index size - 1, so it can show a loading row while the next page loads.
        mReviewList?.add(Loader())
        mAdapterItemList?.notifyItemInserted(mReviewList?.let { it.size - 1 } ?: 0)
        // Raises mPage before sending, so the request asks for the next page. There is no network
        // check on this path.
        mRequest?.page = ++mPage
        if (!Utils.isFromInspirationScreen()) {
            mRequest?.let { request ->
                mViewModel?.getReview(request, false, false)
            }
        } else {
            mRequest?.let { request ->
                mViewModel?.getFriendEveryonePosts(request, false, false)
            }
        }
    }

    private fun showList() {
        swipeRefreshLayout.makeVisible()
        recycler_view_items.makeVisible()
    }

    /**
     * Number of items in the list
     */
    val tileSize: Int
        get() {
            // Size of the review list, loader rows included, or 0 before the list exists.
            return if (mReviewList != null) mReviewList?.size!! else 0
        }

    /**
     * Adds or removes the bookmark of an item
     */
    fun saveBookMark(referenceId: String, mIsBookMarked: Boolean, pos: Int) {
        // mPos is stored even when offline, so later bookmark responses update this row.
        mPos = pos
        if (Utils.isNetworkAvailable(mContent)) {
            val request = BookmarkRequest()
            request.referenceid = referenceId
            // The adapter row is flipped at once, before the server responds; the type is set only
            // when adding.
            if (!mIsBookMarked) {
                mAdapterItemList?.changeBookMark(pos, true)
                request.type = mCategoryType
                mViewModel?.addBookMark(request)
            } else {
                mAdapterItemList?.changeBookMark(pos, false)
                mViewModel?.removeBookMark(request)
            }
        }
    }

    /**
     * Marks the selected item as bookmarked
     */
    private fun addBookMark() {
        // Runs when the add-bookmark response arrives, and also from
        // updateDataActionFromDetailScreen; it changes the row at mPos and sets both bookmark
        // fields so either check in onBookMark sees it.
        updateUserLibraryData()
        val data = mReviewList?.get(mPos) as ReviewDataItem
        data.bookMarkStatus = true
        data.myBookmarkStatus = 1
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    /**
     * Marks the selected item as not bookmarked
     */
    private fun removeBookMark() {
        updateUserLibraryData()
        val data = mReviewList?.get(mPos) as ReviewDataItem
        data.bookMarkStatus = false
        data.myBookmarkStatus = 0
        mAdapterItemList?.notifyItemChanged(mPos)
    }

    private fun openReplyOnCommentDialog(data: ReviewDataItem?, isBookmark: Boolean) {
        val userRecId = data?.user_reccid ?: ""
        // For a bookmark the record id is passed as the fourth argument with a converted activity
        // type; otherwise it is passed as the first argument with the raw type. Both use Recom for
        // recommendation lists and Bookmark for all other lists.
        val composeFragment = if (isBookmark) {
            ReplyOnReviewDialog.newInstance(
                null, "", "", userRecId, "For_Rating", if (mListType == ListType.LISTRECOMMENDATION)
                    LikeOnActivityType.Recom.type else LikeOnActivityType.Bookmark.type,
                Utils.getActivityTypeConverted(data?.type ?: 0).type
            )
        } else {
            ReplyOnReviewDialog.newInstance(
                userRecId, "", "", null,
                "For_Rating", if (mListType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom.type
                else LikeOnActivityType.Bookmark.type, data?.type ?: 0
            )
        }
        if (lifecycleActivity != null) {
            val fm = lifecycleActivity!!.supportFragmentManager
            val ft = fm?.beginTransaction()
            ft?.let { composeFragment!!.show(it, ReplyOnReviewDialog::class.java.name) }
        }
    }

    private fun attachObserver() {
        mViewModel?.responseLiked?.observe(this, responseLikedObserver)
        mViewModel?.responseUnliked?.observe(this, responseUnlikedObserver)
        // Reviews and inspiration posts share one handler, so both kinds of response fill the list
        // the same way.
        mViewModel?.responseReviews?.observe(this, Observer {
            checkUserData(it)
        })
        mViewModel?.responsePosts?.observe(this, Observer {
            checkUserData(it)
        })
        mViewModel?.responseAddBookMark?.observe(this, Observer {
            if (it != null) addBookMark()
        })
        mViewModel?.responseRemoveBookMark?.observe(this, Observer {
            if (it != null) removeBookMark()
        })
        mViewModel?.responseDeepLinkPost?.observe(this, Observer {
            if (it != null) {
                // Finishes a share that onPostShare started without a link: the new deep link is
                // added to the text set there, then the share sheet opens.
                mShareText += " ${it.link}"
                NavigationManager.share(lifecycleActivity, getString(R.string.view_post), mShareText ?: "", mCategoryName)
            }
        })
        mViewModel?.apiError?.observe(this, Observer {
            // On either error stream the loader is hidden first, so it does not stay on screen
            // after a failed call.
            showLoading(false)
            it?.let { error ->
                showSnackBar(error, lifecycleActivity)
            }
        })
        mViewModel?.isLoading()?.observe(this, Observer {
            it?.let { isLoading ->
                showLoading(isLoading)
            }
        })
        mViewModel?.isPullToRefreshLoading()?.observe(this, Observer {
            it?.let { isLoading ->
                swipeRefreshLayout.isRefreshing = isLoading
            }
        })
        mViewModel?.onFailure?.observe(this, Observer {
            showLoading(false)
            it?.let { error ->
                showSnackBar(ApiFailureTypes().getFailureMessage(error, lifecycleActivity),
                    lifecycleActivity)
            }
        })
        mViewModel?.mIgnoreUser?.observe(this, Observer {
            // Only a status of 1 with a stored row removes that row; other responses leave the
            // list as it is.
            if (it != null && it.status == 1 && mItemPos >= 0) {
                mReviewList?.removeAt(mItemPos)
                mAdapterItemList?.notifyItemRemoved(mItemPos)
            }
        })
    }


    /**
     * Opens the detail screen of the tapped item
     */
    private val onItemAction: (ReviewDataItem, Int) -> Unit = { data, pos ->
        mPos = pos
        mCurrentSelectedDataItem = data
        val bundle = Bundle()
        bundle.putString("referenceId", data.id)
        bundle.putInt("category", data.type ?: 0)
        bundle.putString("accesspoint", mAccessPoint)
        bundle.putString("detail_image", data.image?.firstOrNull())
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        when (Utils.getCategory(data.type ?: 0)) {
            // Media categories open detail type 101, restaurants and bars open 102, and any other
            // category sends no fragment_type.
            Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST ->
                intent.putExtra("fragment_type", 101)
            Category.RESTAURANT, Category.BAR -> intent.putExtra("fragment_type", 102)
            else -> {}
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Shares the post, requesting a deep link first when it has none
     */
    private val onPostShare: (ReviewDataItem?) -> Unit = { data ->
        val mDeepLink = if (data?.postLink != null && data.postLink!!.isNotEmpty()) data.postLink else null
        mShareText = "Check out ${data?.title} on Drarorex! "
        mCurrentSelectedDataItem = data
        if (Utils.isNetworkAvailable(mContent)) {
            // A null or empty postLink means a deep link is requested first and the deep-link
            // observer shares it; an existing link is shared at once. When offline the text is set
            // but nothing is shared.
            if (mDeepLink == null) mViewModel?.sharePost(
                data?.id ?: "",
                data?.type ?: 0
            )
            else {
                mShareText += " $mDeepLink"
                NavigationManager.share(lifecycleActivity, getString(R.string.view_post), mShareText ?: "", mCategoryName)
            }
        }

    }

    /**
     * Called when each time any restaurant is being bookmarked or removed
     */
    private val onBookMark: (Int) -> Unit = { pos: Int ->
        mPos = pos
        if (Utils.isNetworkAvailable(mContent)) {
            val data = mReviewList?.get(pos) as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = data.id
            mRequestBookmark?.type = mCategoryType
            // On the inspiration screen a bookMarkStatus of false adds a bookmark. Every other
            // case checks myBookmarkStatus: 0 adds, while 1 or null removes. Example: a row with
            // myBookmarkStatus null sends removeBookMark.
            if (data.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mRequestBookmark?.let { request ->
                    mViewModel?.addBookMark(request)
                }
            } else {
                if (data.myBookmarkStatus != null && data.myBookmarkStatus == 0) {
                    mRequestBookmark?.let { request ->
                        mViewModel?.addBookMark(request)
                    }
                } else {
                    mRequestBookmark?.let { request ->
                        mViewModel?.removeBookMark(request)
                    }
                }
            }
        }
    }

    /**
     * Removes using the last request built by onBookMark; it does nothing if none was built.
     */
    private val onConfirmed: () -> Unit = {
        mRequestBookmark?.let { request ->
            mViewModel?.removeBookMark(request)
        }
    }

    private val onCommentClick: (ReviewDataItem?, Int, Boolean, ListType) -> Unit = { data, currentPos, isBookmark, listType ->
        if (isUserLoggedIn()) {
            // Saved so updateReview knows which row to refresh when the dialog posts new counts.
            mCommentFeedPosition = currentPos
            mListType = listType
            openReplyOnCommentDialog(data, isBookmark)
        } else NavigationManager.goToLoginScreen(lifecycleActivity, "friendprofile")
    }

    private val onLikeUnlikeClick: (ReviewDataItem?, Int, LikeType, ListType) -> Unit = { data, currentPos, isLikesList, listType ->
        mLikeCurrentPos = currentPos
        mListType = listType
        val request = LikeDislikeRequest()
        request.activity_id = data?.user_reccid
        request.post_id = data?.id
        request.post_type = data?.type
        request.activity_type = if (listType == ListType.LISTRECOMMENDATION) LikeOnActivityType.Recom.type else
            LikeOnActivityType.Bookmark.type
        when (isLikesList) {
            // An isLiked of 1 deletes the like; null or any other value adds one.
            LikeType.LIKEDISLIKED -> {
                if (data?.isLiked != null && data.isLiked == 1) {
                    mViewModel?.deletePostLike(request)
                } else mViewModel?.likePost(request)
            }
            LikeType.LIKESLIST -> {
                val bundle = Bundle()
                // The likes list gets the same request, so it knows which post and activity to
                // load.
                bundle.putParcelable("data", request)
                val fragment = LikesListFragment()
                fragment.arguments = bundle
                addFragment(fragment, true)
            }
            else -> {}
        }

    }

    /**
     * The position is stored first, so the mIgnoreUser observer can remove this row once the
     * server confirms.
     */
    private val onCrossClicked: (ReviewDataItem, Int) -> Unit = { item, pos ->
        mItemPos = pos
        ignorePost(item.id)
    }

    private fun ignorePost(s: String?) {
        if (Utils.isNetworkAvailable(mContent)) mViewModel?.ignoreRequest(false, true,
            IgnoreRequest(s))
    }

    /**
     * Opens the profile of the user whose tag was clicked
     */
    private val onSpanClicked: (String?, Int?) -> Unit = { text, position ->
        if (mUserId != null) {
            var ele: TaggedIdsItem? = null
            val data = if (position != null) {
                mReviewList?.get(position) as? ReviewDataItem
            } else null
            mTaggedIdsList?.clear()
            data?.taggedIdsList?.let { mTaggedIdsList?.addAll(it) }
            try {
                if (mTaggedIdsList != null && mTaggedIdsList!!.isNotEmpty()) {
                    // Spaces are removed from each tag's text before it is compared with the
                    // clicked text; first throws when no tag matches, and the catch below only
                    // logs that.
                    ele = mTaggedIdsList?.first { it?.text?.replace(" ", "") == text }
                    navigateToUserProfile(ele)
                }
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }
    }

    private fun navigateToUserProfile(item: TaggedIdsItem?) {
        item?.let {
            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            // Detail type 103 with the tagged user's id opens that user's profile.
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", it.id)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    private val onRate: (ReviewDataItem, Int) -> Unit = OnRateAction(this)

    private fun checkUserData(response: ResponseReview?) {
        shimmer_layout?.stopShimmer()
        shimmer_layout?.makeGone()
        if (response != null) {
            // Paging stays stopped when the data is null or empty. Example: page 3 returns 0
            // items, so scrolling to the bottom makes no more requests.
            mIsNoMoreLoading = response.getData()?.isEmpty() ?: true
            response.getData()?.let {
                // A first page replaces everything: the list, map markers and marker positions are
                // cleared before the new items are added, while later pages are appended.
                if (mPage == 1) {
                    mReviewList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                }
                if (it.isEmpty()) mAdapterItemList?.checkMoreLoading(true)
                else mAdapterItemList?.checkMoreLoading(false)
                mReviewList?.addAll(it)
            }
            // The empty text is shown only when no rows remain after the response.
            if (mReviewList?.size == 0) {
                text_empty.makeVisible()
            } else {
                text_empty.makeGone()
            }
            mAdapterItemList?.notifyDataSetChanged()
            // The server's total count, or 0 when it is missing, is reported for the review
            // collection type.
            updateCollectionCategoryTotalCount(response.getCount() ?: 0, CollectionType.REVIEW)
        }
    }

    /**
     * Uses mPos from the last tapped item. All three review types update the rating, BOOKMARKED
     * adds, and every other type removes the bookmark.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        when (item.getType()) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED, ReveiwBookmarActionType
                .REVIEWDELETED -> checkUserRating(item)
            ReveiwBookmarActionType.BOOKMARKED -> addBookMark()
            else -> removeBookMark()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReview(review: FindNow) {
        // With no comment dialog opened yet, nothing is updated. Removing and
        // re-adding at the same index keeps the item's position.
        val pos = mCommentFeedPosition ?: return
        val data = mReviewList?.getOrNull(pos) as? ReviewDataItem ?: return
        // Missing counts and like state are stored as 0.
        data.commentCount = review.getCount() ?: 0
        data.likeCount = review.getLikeCount() ?: 0
        data.isLiked = review.isLiked() ?: 0
        mReviewList?.removeAt(pos)
        mReviewList?.add(pos, data)
        recycler_view_items?.adapter?.notifyDataSetChanged()
    }

    /**
     * These observers are property values created when the fragment is constructed, so they
     * already exist when attachObserver runs in onCreate.
     */
    private val responseLikedObserver = LikeObserver(this)

    private val responseUnlikedObserver = UnlikeObserver(this)

    companion object {
        // The argument keys here must match the keys init reads; the category int is converted
        // with Utils.getCategory there.
        fun newInstance(
            category: Int, userid: String?, categoryName: String?,
            accessPoint: String?, mUserName: String, mMapRequestData: MapRequestData?
        ): RBReviewCollectionFragment {
            val fragment = RBReviewCollectionFragment()
            val args = Bundle()
            args.putInt("category_type", category)
            args.putString("_id", userid)
            args.putString("category_name", categoryName)
            args.putString("accesspoint", accessPoint)
            args.putString("user_first_name", mUserName)
            args.putParcelable("place_data", mMapRequestData)
            fragment.arguments = args
            return fragment
        }
    }
}

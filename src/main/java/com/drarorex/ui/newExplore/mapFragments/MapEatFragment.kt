/*
 * Shows restaurant or bar reviews as a horizontal card list with numbered Google Map markers, and
 * loads them page by page through CollectionModel. init reads the arguments into shared state:
 * category, user, stored filter data and the request object mRequest. onViewCreated then builds
 * the adapter, asks for the map asynchronously and sends the first request. Each request is built
 * from the chosen location mode and the filters in mMapRequestData. Its LiveData response goes to
 * showData, which appends rows and redraws every marker. EventBus events for location, filters and
 * reloads update that state and send the request again.
 */
package com.drarorex.ui.newExplore.mapFragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryAdapter
import com.drarorex.adapter.CategoryItemListAdapter
import com.drarorex.adapter.CategoryItemListMapAdapter
import com.drarorex.adapter.CollectionPagerAdapter
import com.drarorex.adapter.ListForUAdapter
import com.drarorex.data.Loader
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.trendingListResponse.DataItem
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.categoryDetails.MSBDetailsFragment
import com.drarorex.ui.categoryDetails.rbdetails.RBDetailsFragment
import com.drarorex.ui.collection.CollectionModel
import com.drarorex.ui.collection.RBBookmarkCollectionFragment
import com.drarorex.ui.collection.RBBookmarkCollectionMapFragment
import com.drarorex.ui.collection.RBReviewCollectionFragment
import com.drarorex.ui.collection.RBReviewCollectionMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.security.ApiFailureTypes
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.frag_map_bottom.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import smartdevelop.ir.eram.showcaseviewlib.GuideView

import unnamed.Preferences

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Acts as the map's ready callback and marker click listener. The card adapter receives the
 * onItemAction, onPostShare, onRate and onBookMark function fields defined below.
 */
class MapEatFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
        GoogleMap.OnMarkerClickListener {


    /**
     * Index of the card last tapped or bookmarked; it is saved even when no network call follows.
     */
    internal var mPos: Int = 0
    /**
     * Rows shown by the map adapter. It holds ReviewDataItem rows plus, while a page loads, one
     * Loader placeholder; index casts elsewhere depend on this mix.
     */
    var mDataList: MutableList<Any>? = null
    private var mAdapterItemList: CategoryItemListAdapter? = null
    private var mAdapterItemListMap: CategoryItemListMapAdapter? = null


    /**
     * Request object reused for every page. It is created in init, so any hitApi variant called
     * before init does nothing through its safe calls.
     */
    var mRequest: CollectionRequest? = null
    private var mRequestBookmark: BookmarkRequest? = null

    private var builder: GuideView.Builder? = null
    internal lateinit var mCurrentSelectedDataItem: ReviewDataItem
    internal var mAccessPoint: String? = null
    private var mCollectionPager: CollectionPagerAdapter? = null
    /**
     * markers keeps the options for every loaded page, and its order matches mDataList. markerList
     * holds the Marker objects drawn from those options. mMarkersPosList maps each drawn Marker to
     * its index.
     */
    private var mBookMarkCount: Int = 0
    private var mReviewCount: Int = 0
    private var mTrendingAdapter: ListForUAdapter? = null

    private var mCategoryName: String? = null
    private var mViewModel: CollectionModel? = null
    var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var mTotalItemCount: Int = 0
    private var mAdapter: CategoryAdapter? = null

    private var mPlaceName: String? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mFilterCount: Int? = 0
    private var mAccesspoint: String? = null
    private var markers: ArrayList<MarkerOptions> = ArrayList()
    private var markerList: ArrayList<Marker> = ArrayList()
    private var mCategory: Category? = null


    /**
     * Running counter used only while setMarkers fills mMarkersPosList; it is reset to 0 before
     * each redraw.
     */
    private var mMarkerPos: Int = 0
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    /**
     * 1 selects the reviews/friends branch in analytics; any other value selects
     * bookmarks/everyone. reloadScreen overwrites it with the event's selected tab.
     */
    private var mSelectedOption = 1
    private var mCategoryType: Int = 0
    internal var mGoogleMap: GoogleMap? = null
    private var mSelectedColor = R.color.purple
    internal var mDistance: Double? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mDistanceRedo: Double? = null
    private var mTrendingList: ArrayList<DataItem> = ArrayList()
    private var mIsFromInsPirationScreen: Boolean = false
    /**
     * Page sent with the next request. Page 1 makes showData clear the old rows and markers;
     * loadMore increments it.
     */
    internal var mPage: Int = 1
    var mHitOnce: Boolean = false
    /**
     * Location used for the custom-location mode and for the trending request. Most reloads copy
     * mLat/mLong into it.
     */
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    internal var mFirstTime = true
    /**
     * Filter and place data: cuisine, price, distance and location name.
     * makeRequestIfFilterSelected copies it into mRequest before each request.
     */
    private var mMapRequestData: MapRequestData? = null
    /**
     * Set by the redo-search button so the next showData and setMarkers keep the camera where the
     * user left it; showData clears it again.
     */
    private var mRedoClicked: Boolean = false
    private var mSearchAccessPoint: String? = null
    private var mGuideView: GuideView? = null

    private var mStartTime: Long? = null
    private var mListStartTime: Long? = null
    private var mCustomFilterLocation: Boolean = false
    private var mEventTrackCategory: String? = null
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null

    /**
     * Sets up Places, the ViewModel, the EventBus subscription and the LiveData observers once per
     * fragment instance, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Places is set up at most once per process, using the host activity and the default
        // locale; without an activity the step is skipped.
        if (!Places.isInitialized()) {
            lifecycleActivity?.let {
                Places.initialize(it, "YOUR_PLACES_API_KEY", Locale.getDefault())
            }
        }

        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        // Registration lasts until onDestroy, so the @Subscribe methods below can run while no
        // view exists.
        EventBus.getDefault().register(this)
        attachObserver()
    }

    /**
     * The my-location layer needs the location permission granted at runtime. Here it is turned on
     * only from onRequestPermissionsResult after a grant.
     */
    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled = true
    }

    /**
     * Delegates only when the host is DashboardActivity; with any other host nothing happens.
     */
    fun showLocationEnableFragment() {
        if (lifecycleActivity is DashboardActivity) {
            (lifecycleActivity as DashboardActivity).showLocationEnableFragment()
        }
    }

    /**
     * Bookmark toggle handed to the map adapter. It sends add or remove based on the row's status,
     * and does nothing without a network.
     */
    private val onBookMark: (position: Int) -> Unit = fun(position: Int) {
        mPos = position
        if (Utils.isNetworkAvailable(mContent)) {
            val dataItem = mDataList!!.get(position) as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = dataItem.id
            mRequestBookmark?.type = mCategoryType

            // On the inspiration screen an unbookmarked row (bookMarkStatus false) is always
            // added. In every other case myBookmarkStatus decides: 0 adds and any other value
            // removes.
            if (dataItem.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else {
                //Check for the bookmark status of each post
                if (dataItem.myBookmarkStatus == 0) {
                    mViewModel?.addBookMark(mRequestBookmark!!)
                } else {
                    mViewModel?.removeBookMark(mRequestBookmark!!)
                }
            }
        }
    }
    /**
     * will be done on rating
     */
    private val onRate: (dataItem: ReviewDataItem, type: Int) -> Unit = MapEatRateAction(this)
    /**
     * item click
     */
    private val onItemAction: (dataItem: ReviewDataItem, position: Int) -> Unit = fun(it: ReviewDataItem, position: Int) {
        // Moves the camera to the marker at the same index as the card, which relies on markers
        // staying in the same order as mDataList.
        animateToMarker(position)
        mPos = position
        mCurrentSelectedDataItem = it

            val bundle = Bundle()
            bundle.putString("referenceId", it.id)
            // The non-null assertion throws if the row has no type.
            bundle.putInt("category", it.type!!)
            bundle.putString("accesspoint", "map")
            bundle.putString("detail_image", it.image?.firstOrNull())

            // Movie, series and book rows open MSBDetailsFragment, while restaurant and bar rows
            // open RBDetailsFragment. Any other category opens nothing.
            when (Utils.getCategory(it.type)) {
                Category.MOVIE, Category.SERIES, Category.BOOK -> {
                    addFragment(MSBDetailsFragment().apply { arguments = bundle }, true, true)
                }
                Category.RESTAURANT, Category.BAR -> {
                    addFragment(RBDetailsFragment().apply { arguments = bundle }, true, true)

                }
                else -> {
                }

            }

    }
    /**
     * on post Share
     */
    private val onPostShare: (dataItem: ReviewDataItem?) -> Unit = fun(it: ReviewDataItem?) {
        //On Share Post Link Getting from the server
        val postLink = if (!it?.postLink.isNullOrEmpty() && it?.postLink!!.isNotEmpty())
            // A link already on the post is used as is; otherwise postLink stays null and the
            // server may be asked for one.
            it.postLink else null
        mShareText = "Check out ${it?.title} on Drarorex! "
        mCurrentSelectedDataItem = it!!
        // With no stored link, a network and a passing single-click check, the share waits for
        // responseDeepLinkPost in attachObserver to supply the link. Otherwise it shares at once,
        // appending the link or an empty string.
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && postLink == null) {
            mViewModel?.sharePost(it.id ?: "", it.type ?: 0)
        } else {
            mShareText = "$mShareText ${postLink ?: ""}"
            NavigationManager.share(lifecycleActivity,
                    getString(R.string.view_post), this.mShareText
                    ?: "", mCategoryName)
        }

    }


    /**
     * The order matters: init creates mRequest and the location fields, setCategoryListAdapter
     * creates mDataList, and setMap starts the async map load. hitApi then sends the first
     * request, possibly before onMapReady has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListStartTime = Utils.getStartTime()
        init()
        setCategoryListAdapter()
        setListener()
        setMap()
        hitApi()
    }


    private fun setListener() {
        // Pull-to-refresh is disabled on this screen; its visibility still decides how empty
        // results are shown.
        map_container_SwipeRefreshLayout.isEnabled = false
        // Redo search captures the current map distance and centre as the redo values, restarts at
        // the first card and sends a fresh request, then hides the button.
        txt_redo_search_main.setOnClickListener {
            recycler_view_map.scrollToPosition(0)
            mRedoClicked = true
            mDistanceRedo = mDistance
            mRedoLat = mLat
            mRedoLng = mLong

            hitApi(false, true)
            txt_redo_search_main.makeGone()
        }
    }


    /**
     * This always restarts from page 1 around the redo centre and applies no stored filters.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            // setLatLngRequest sets distanceType, but the latLong it writes is replaced on the
            // next line by the redo centre.
            setLatLngRequest()
            mRequest?.latLong = getLatLng(mRedoLat, mRedoLng)
            if (!Utils.isFromInspirationScreen()) {
                // Outside the inspiration screen this loads reviews; on it, it loads
                // friends/everyone posts.
                mRequest?.let { mViewModel?.getReview(it, showLoader, pullToRefresh) }
            } else {
                mRequest?.let {
                    mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * First load: refreshes the current location, then asks for reviews from page 1 without a
     * full-screen loader.
     */
    fun hitApi() {
        currentLatLng()
        hitReviewApi(false, true, true)
    }


    /**
     * Public setter for the category sent in requests. init overwrites it for restaurant and bar
     * arguments.
     */
    fun setCategory(cat: Int) {
        mCategoryType = cat
    }

    /**
     * Bookmark variant of the request. forCurrentLocation resets the page and the server distance
     * before the stored filters are applied.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            setLatLngRequest()
            mRequest?.category = mCategoryType
            mRequest?.userId = NavigationManager.getUserInfo()?.data?.id
            mRequest?.page = mPage

            // This overwrites the profile id set two lines above, so mUserId is the id that is
            // sent.
            mRequest?.userId = mUserId
            //Creating Request When we filter the items according to filters
            makeRequestIfFilterSelected()

            mHitOnce = true

            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let { mViewModel?.getBookmarks(it, showLoader, pullToRefresh) }
            } else {
                // friends = 0 here, while hitReviewApi sends 1 for the same endpoint.
                mRequest?.friends = 0
                mRequest?.let {
                    mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Main review request, used for the first load and every reload. It copies the current
     * location into the custom location first, so custom mode points at the same spot.
     */
    fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            updateLatLng(mLat, mLong)
            mCustomLat = mLat
            mCustomLng = mLong

            // Only a current-location load restarts at page 1. Reloads from hitApiOfFragments pass
            // false and keep mPage as it is.
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }

            //Creating Request When we filter the items according to filters
            makeRequestIfFilterSelected()

            mRequest?.category = mCategoryType

            mRequest?.page = mPage

            mRequest?.userId = mUserId
            setLatLngRequest()

            if (!Utils.isFromInspirationScreen()) {
                mRequest?.let { mViewModel?.getReview(it, showLoader, pullToRefresh) }
            } else {
                mRequest?.friends = 1
                mRequest?.let {
                    mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh)
                }
            }
        }
    }

    /**
     * Uses a separate request built from the custom location, and sends it only for the
     * inspiration screen with a network.
     */
    private fun hitTrendingListApi() {
        val request = CollectionRequest()
        val loc: ArrayList<Double> = ArrayList()
        loc.addAll(getLatLng(mCustomLat, mCustomLng))

        request.latLong = loc
        if (Utils.isNetworkAvailable(mContent)) {
            if (mIsFromInsPirationScreen) {
                request.category = mCategoryType
                mViewModel?.getTrendingList(request)
            }
        }
    }

    /**
     * Applies one page of reviews or posts. Page 1 replaces everything; later pages append. The
     * Loader placeholder is dropped before the new rows are added. A null response changes
     * nothing.
     */
    private fun showData(responseFeedBack: ResponseReview?) {

        if (responseFeedBack != null) {

            responseFeedBack.data?.let {

                if (mPage == 1) {
                    // Page 1 wipes the rows, the marker options, the drawn markers and the index
                    // map, so marker numbering starts again from 1.
                    mDataList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList?.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0

                }

                // An empty page tells the map adapter that nothing more is loading.
                if (it.isEmpty()) {
                    mAdapterItemListMap?.checkMoreLoading(true)
                } else {
                    mAdapterItemListMap?.checkMoreLoading(false)
                }
                mDataList?.removeAll { item -> item is Loader }
                mDataList?.addAll(it)

            }
            mAdapterItemList?.notifyDataSetChanged()

            mAdapterItemListMap?.notifyDataSetChanged()

            // Builds marker options for the new rows only, then redraws every marker. With
            // position 0 the first marker is highlighted.
            responseFeedBack.data?.let { createMarkersList(it, 0) }

            updateCollectionCategoryTotalCount(responseFeedBack.count ?: 0, CollectionType.REVIEW)


            // When the list container is hidden, the empty text reflects the row count; when it is
            // shown, the text is hidden and the snackbar check below applies.
            if (map_container_SwipeRefreshLayout.visibility == View.GONE) {
                showEmptyText(mDataList?.size ?: 0, text_empty)
            } else {
                text_empty.makeGone()
            }

            showEmptyMessageForMapView()
            // After a redo search the camera is left alone once and the flag is cleared; otherwise
            // the camera fits all markers.
            if (mRedoClicked) {
                mRedoClicked = false
            } else {
                moveMap(0)
            }
        }

    }

    /**
     * Shows a snackbar only when the list container is visible, the list exists but is empty, and
     * selected fragment 1 is current. init sets the selected fragment to 0.
     */
    fun showEmptyMessageForMapView() {
        if (map_container_SwipeRefreshLayout.visibility == View.VISIBLE) {
            if (mDataList != null && mDataList?.size == 0 && Utils.getCurrentSelectedFragment() == 1) {
                showSnackBar("No records found!", lifecycleActivity)
            }
        }
    }

    /**
     * Marker labels continue across pages: offset is the number of options already held. For
     * example, with 10 markers from page 1, the first row of page 2 is labelled "11".
     */
    private fun createMarkersList(list: List<ReviewDataItem>, position: Int) {
        val offset = markers.size
        list.forEachIndexed { key, mapData ->
            val pos = offset + key + 1
            val currentLatLng = LatLng(mapData.location!![0], mapData.location!![1])
            val markerOptions = MarkerOptions()
            markerOptions.position(currentLatLng)
            // A bookmarked row with no friends rating, or a label above 20, gets the unlabelled
            // full-bookmark icon. Example: the 21st bookmarked row is drawn without a number. Rows
            // not bookmarked get a numbered grey icon.
            if (position >= 0 && list[key].bookMarkStatus == true) {
                if (list[key].friendsRating == 0f || pos > 20) {
                    markerOptions.icon(createMarker("", R.drawable.ic_booked_full))
                } else {
                    markerOptions.icon(createMarker(pos.toString(), R.drawable.ic_marker_bookmark))

                }
            } else {
                markerOptions.icon(createMarker(pos.toString(), R.drawable.ic_marker_grey))
            }
            markers.add(markerOptions)
        }

        // An empty page adds no options, so the map and highlight stay as they were.
        if (list.isNotEmpty()) {
            setMarkers(position)
            setSelectedIcon(position)
        }
    }

    /**
     * Set markers to the map
     */
    private fun setMarkers(position: Int) {
        // Every stored option is drawn again, not just the new page's, so the map shows all loaded
        // pages. Before onMapReady, addMarker is not called, so markerList stays empty while the
        // options are kept.
        mGoogleMap?.clear()
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        markers.forEach { markerOptions: MarkerOptions ->
            val marker = mGoogleMap?.addMarker(markerOptions) ?: return@forEach
            markerList.add(marker)
            mMarkersPosList?.put(marker, mMarkerPos)
            mMarkerPos++
        }
        // The redo flag also keeps the camera from moving when markers are redrawn.
        if (!mRedoClicked) {
            moveMap(position)
        }
    }

    /**
     * Type 1 prompts the user to pick a location; any other value shows the no-records text.
     */
    fun setEmptyMsgForTypeLocation(msgType: Int) {
        if (msgType == 1) {
            text_empty?.text = getString(R.string.please_select_loc)
        } else {
            text_empty?.text = getString(R.string.no_records_found)
        }


    }

    /**
     * Returning bitmap for markers
     */
    private fun createMarker(txt: String, markerImg: Int): BitmapDescriptor {
        // Each call inflates a new custom_marker view, sets its number text and image, and renders
        // it to a bitmap. The cost grows with the number of markers.
        val customMarkerView = (lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.custom_marker, null)
        val markerText = customMarkerView.findViewById<TextView>(R.id.num_txt)
        val markerImage: ImageView = customMarkerView.findViewById(R.id.img_marker)
        markerText.text = txt
        markerImage.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(context, customMarkerView))
    }

    /**
     * Refreshes every marker icon, then highlights and moves to the marker at position
     */
    private fun updateMarkers(position: Int) {
        // Unlike createMarkersList, this has no offset: markerList already spans all pages, so the
        // list index plus 1 is the label. Row data is read from mDataList at the same index.
        markerList.forEachIndexed { key, marker ->
            val pos = key + 1
            if (position >= 0) {
                if ((mDataList?.get(key) as? ReviewDataItem)?.bookMarkStatus == true) {
                    if ((mDataList?.get(key) as? ReviewDataItem)?.friendsRating == 0f || pos > 20) {
                        marker.setIcon(createMarker("", R.drawable.ic_booked_full))

                    } else {
                        marker.setIcon(createMarker(pos.toString(), R.drawable.ic_marker_bookmark))
                    }
                } else {
                    marker.setIcon(createMarker(pos.toString(), R.drawable.ic_marker_grey))

                }
            } else {
                marker.setIcon(createMarker((key + 1).toString(), R.drawable.ic_marker_grey))

            }

        }
        setSelectedIcon(position)
        animateToMarker(position)
    }

    /**
     * Highlights the marker at position unless that list item is a loader
     */
    private fun setSelectedIcon(position: Int) {
        // If the row at position is a Loader, nothing is highlighted. The blue icon's label is
        // position + 1, so position 0 shows "1".
        lateinit var tempMarker: Marker
        if (mDataList != null && mDataList?.isNotEmpty()!!) {
            if (mDataList?.get(position) is Loader) {
                return
            }
        }

        // With no drawn markers, for example before the map is ready, nothing is highlighted.
        if (markerList.isNotEmpty()) {
            tempMarker = markerList[position]
            tempMarker.setIcon(createMarker((position + 1).toString(), R.drawable.ic_blue_marker))
        }
    }

    /**
     * Move camera to make every marker visible in the map bounds
     */
    private fun moveMap(position: Int) {
        // position only acts as a bounds check. The camera fits every stored marker, not the one
        // at position, within the screen size minus 100 px of padding.
        val builder = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            if (position < markers.size) {
                (markers as ArrayList<MarkerOptions>).forEach { marker: MarkerOptions ->
                    builder.include(marker.position)
                }
                val bounds: LatLngBounds = builder.build()
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels, 100)
                mGoogleMap?.animateCamera(cu)
            }
        }
    }

    /**
     * This methord will going to create request when filter is selected by the user
     */
    private fun makeRequestIfFilterSelected() {
        // Empty cuisine or price lists become null in the request, the same as no filter. The
        // distance is copied as is, null included.
        if (mMapRequestData?.cuisine != null && mMapRequestData?.cuisine?.isNotEmpty()!!) {
            mRequest?.cuisine = mMapRequestData?.cuisine
        } else {
            mRequest?.cuisine = null
        }

        if (mMapRequestData?.price != null && mMapRequestData?.price?.isNotEmpty()!!) {
            mRequest?.price = mMapRequestData?.price
        } else {
            mRequest?.price = null
        }

        mRequest?.distanceServer = mMapRequestData?.distanceServer
    }

    private fun setMap() {
        // Throws if fragment_map is missing or is not a TouchableMapFragment. getMapAsync calls
        // onMapReady later, so mGoogleMap is null until then.
        mTouchableMapFragment = childFragmentManager.findFragmentById(R.id.fragment_map)!! as TouchableMapFragment
        mTouchableMapFragment!!.getMapAsync(this)
    }


    /**
     * set in the request according to selected location
     */
    private fun setLatLngRequest() {
        // Three modes. With location enabled, distanceType 1 and the device position are used.
        // With a custom location, distanceType 0 and mCustomLat/mCustomLng are used. Otherwise
        // distanceType 0 and the profile's longlat are used, with 0.0, 0.0 when the profile has
        // none.
        if (Utils.mIsLocationEnable) {
            mRequest?.distanceType = 1
            val loc: ArrayList<Double> = ArrayList()
            loc.addAll(getLatLng(mLat, mLong))
            mRequest?.latLong = loc
        } else if (mCustomLocation) {
            mRequest?.distanceType = 0
            val loc: ArrayList<Double> = ArrayList()
            loc.addAll(getLatLng(mCustomLat, mCustomLng))
            mRequest?.latLong = loc
        } else {
            mRequest?.distanceType = 0
            val loc: ArrayList<Double> = ArrayList()
            if (NavigationManager.getUserInfo()?.data?.longlat != null && NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty()!!) {
                // The profile pair is passed with element 1 as the first argument and element 0 as
                // the second.
                loc.addAll(getLatLng(NavigationManager.getUserInfo()?.data?.longlat?.get(1), NavigationManager.getUserInfo()?.data?.longlat?.get(0)))
                mRequest?.latLong = loc
            } else {
                loc.addAll(getLatLng(0.0, 0.0))
                mRequest?.latLong = loc
            }
        }
    }

    private fun setLatLngRequestGeneral(mLat: Double, mLng: Double) {
        val loc: ArrayList<Double> = ArrayList()
        loc.addAll(getLatLng(mLat, mLong))
        mRequest?.latLong = loc
    }


    /**
     * Recreates mDataList, so any earlier rows are dropped. The adapter calls back loadMore when
     * more rows are needed.
     */
    private fun setCategoryListAdapter() {
        mDataList = ArrayList()
        val userID = arguments?.getString("_id")
        lifecycleActivity?.let {

            mAdapterItemListMap = CategoryItemListMapAdapter(mDataList, onItemSelected = onItemAction, mContext = it, onPostShare = onPostShare, onRate = onRate, onBookMark = onBookMark, mUserId = userID
                    ?: "", currentTab = 1, mOnLoadMore = ::loadMore, frag = this)

            val mLayoutManager = LinearLayoutManager(lifecycleActivity,
                    LinearLayoutManager.HORIZONTAL, false)
            recycler_view_map.layoutManager = mLayoutManager
            recycler_view_map.adapter = mAdapterItemListMap
        }
    }

    private fun animateToMarker(position: Int) {
        if (markers.isNotEmpty()) {
            if (position < markers.size) {
                val marker = markers[position]
                val loc = marker.position
                // Zooms to mZoom centred on the marker with the same index as the card.
                val mCameraPosition = mZoom?.let { CameraPosition.Builder().target(loc).zoom(it).build() }
                mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition))
            }
        }
    }

    /**
     * Only marks the request for a filter location and clears distances; no request is sent here.
     */
    fun searchForCustomLocation() {
        mDistanceRedo = null
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = null
    }


    /**
     * Clears the stored restaurant and bar filter strings by saving empty values.
     */
    private fun resetOldFilters() {
        Preferences.prefs?.let {
            it.saveValue("restaurant_filter", "")
        }
        Preferences.prefs?.let {
            it.saveValue("bar_filter", "")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_map_bottom, container, false)
        return view
    }


    /**
     * Reads the fragment arguments into the category, user, filter and request state, then
     * requests the cuisine list.
     */
    private fun init() {
        mCategoryList = ArrayList()
        mMapRequestData = MapRequestData()
        mPlaceName = getString(R.string.current_location)
        currentLatLng()

        Utils.setCurrentSelectedFragment(0)

        val element = arguments?.getString("category_type")
        // Category.valueOf throws if category_type is not an exact enum name. The local mCategory
        // hides the field until this.mCategory is set below.
        val mCategory = element?.let { Category.valueOf(it) }
        val mCategoryInt = Utils.getCategoryInteger(mCategory)
        mEventTrackCategory = Utils.getEventCategoryName(mCategoryInt)
        val getMCategoryName: String? = mCategory?.name
        this.mCategoryName = getMCategoryName
        mUserId = arguments?.getString("_id")

        if (arguments != null) {
            mAccesspoint = arguments?.getString("accesspoint")
        }

        mIsFromInsPirationScreen = if (arguments != null && arguments?.containsKey("from_inspiration_screen")!!) {
            arguments?.getBoolean("from_inspiration_screen")!!
        } else {
            false
        }

        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)

        // Only restaurant and bar set the colour, the category number and the search access point.
        // Other categories leave mCategoryType as it was.
        if (mCategory != null) {
            when (mCategory) {
                Category.RESTAURANT -> {
                    mSelectedColor = R.color.orange
                    mCategoryType = Utils.getCategoryInteger(Category.RESTAURANT)
                    mSearchAccessPoint = "listrestaurants"
                }
                Category.BAR -> {
                    mSelectedColor = R.color.pink
                    mCategoryType = Utils.getCategoryInteger(Category.BAR)
                    mSearchAccessPoint = "listbar"
                }
                else -> {
                }
            }
        }

        mTaggedIdsList = mutableListOf()


        mMarkersPosList = LinkedHashMap()

        mRequest = CollectionRequest()

        // These values override the ones read above: mCategoryName now comes from category_name,
        // and mMapRequestData is replaced by place_data, which may be null.
        arguments?.let {
            mUserId = it.getString("_id")
            mCategoryName = it.getString("category_name")
            mAccessPoint = it.getString("accesspoint")
            checkForCurrentUserId()
            this.mCategory = Utils.getCategory(mCategoryType)
            mMapRequestData = it.getParcelable("place_data")
        }

        // The redo centre starts at the current location, so a redo request sent before any map
        // move searches here.
        this.mRedoLat = mLat
        this.mRedoLng = mLong
        // Every request from this fragment is sent with map = 1 and removeRated = 0.
        mRequest?.removeRated = 0
        mRequest?.map = 1

        hitGenreApi()
    }

    /**
     * Outside the inspiration screen this simulates a tap on the current-location button.
     */
    private fun showHideTabs() {
        if (!Utils.isFromInspirationScreen()) {
            img_current_loc.performClick()

        }
    }

    private fun hitGenreApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.getCusine(mCategoryType)
        }
    }


    private fun attachObserver() {
        // Observers use the fragment as lifecycle owner. Reviews and friends/everyone posts share
        // one handler, showData.
        mViewModel?.responseReviews?.observe(this, {
            showData(it)
        })
        mViewModel?.responsePosts?.observe(this, {
            showData(it)
        })

        mViewModel?.responseAddBookMark?.observe(this, Observer { })
        mViewModel?.responseRemoveBookMark?.observe(this, Observer { })
        // Finishes a share started in onPostShare by appending the server link to mShareText.
        mViewModel?.responseDeepLinkPost?.observe(this) {
            if (it != null) {
                mShareText = "$mShareText ${it.link}"
                NavigationManager.share(lifecycleActivity,
                        getString(R.string.view_post), this.mShareText
                        ?: "", mCategoryName)
            }
        }
        mViewModel?.isLoading?.observe(this) {
            if (it != null) {
                showLoading(it)
            }
        }

        // Failures are turned into messages by ApiFailureTypes; apiError strings are shown
        // directly.
        mViewModel?.onFailure?.observe(this) {
            if (it != null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        }

        mViewModel?.apiError?.observe(this) {
            if (it != null) {
                showSnackBar(it, lifecycleActivity)
            }
        }
    }

    /**
     * Called when clicked on current location on map
     */
    fun onMapCurrentLocationClicked() {
        // Switching back to the current location resets the custom flag and the label even when
        // the single-click check fails.
        mCustomFilterLocation = false
        mPlaceName = getString(R.string.current_location)
        mMapRequestData?.locationName = getString(R.string.current_location)
        if (Utils.singleClick()) {
            // Without location access, NavigationActivity is asked for the permission; with a
            // different host nothing is requested. With access, reviews reload for the current
            // location.
            if (!Utils.mIsLocationEnable) {
                if (lifecycleActivity is NavigationActivity)
                    (lifecycleActivity as NavigationActivity).rbCheckPermission()
            } else {
                hitApiOfFragments(false)
            }

        }
        // The pager children's filter locations are cleared regardless of the checks above, when
        // the pager holds those fragment types.
        val item1 = mCollectionPager?.getItem(0)
        val item2 = mCollectionPager?.getItem(1)
        if (item1 is RBReviewCollectionMapFragment) {
            item1.removeFilterLAtLng()
        }
        if (item2 is RBBookmarkCollectionMapFragment) {
            item2.removeFilterLAtLng()
        }
    }

    /**
     * Handles a location selected for the search
     *
     * @param place
     */
    private fun googlePlaceSelect(place: SearchedLocation) {
        // Marks the location as custom, drops the current rows, then requests trending items and
        // reloads reviews.
        mCustomFilterLocation = true
        setEmptyMsg(2)

        mDataList?.clear()
        hitTrendingListApi()
        hitApiOfFragments(true)
    }


    /**
     * Called when current location changes
     *
     * @param latlng current latlng
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationUpdate(latlng: com.google.maps.model.LatLng) {
        // A device location event overwrites both the current and custom coordinates with the same
        // point, then reloads as a non-custom location.
        mLat = latlng.lat
        mLong = latlng.lng
        mCustomLat = latlng.lat
        mCustomLng = latlng.lng
        hitApiOfFragments(false)
    }

    /**
     * Passes the message type to the pager children when they are the map collection fragments.
     */
    private fun setEmptyMsg(msgType: Int) {
        val item1 = mCollectionPager?.getItem(0)
        val item2 = mCollectionPager?.getItem(1)
        if (item1 is RBReviewCollectionMapFragment) {
            item1.setEmptyMsgForTypeLocation(msgType)
        }
        if (item2 is RBBookmarkCollectionMapFragment) {
            item2.setEmptyMsgForTypeLocation(msgType)
        }
    }

    /**
     * Reloads the reviews for the current location
     *
     * @param isCustomLocan is location custom
     */
    private fun hitApiOfFragments(isCustomLocan: Boolean) {
        // Syncs the custom location to the current one, records the custom flag, then reloads
        // reviews without resetting the page.
        updateLatLng(mLat, mLong)
        mCustomLat = mLat
        mCustomLng = mLong
        updateCustomLocVariable(isCustomLocan)
        hitReviewApi(false, true, false)
    }

    private fun showFilterDialog() {
        // Opens the filter dialog with the current category, location mode and cuisine list.
        // Nothing is shown without an activity.
        val dialog = RBFilterDialog.newInstance(mCategoryType, mCustomFilterLocation, mCategoryList, mIsFromInsPirationScreen, mAccesspoint
                ?: "")
        val fm: FragmentManager? = lifecycleActivity?.supportFragmentManager
        val ft: FragmentTransaction? = if (lifecycleActivity != null && fm != null) {
            fm.beginTransaction()
        } else {
            null
        }
        if (ft != null) {
            dialog.show(ft, ReplyOnReviewDialog::class.java.name)
        }
    }

    /**
     * Returns the values of selected cuisines, with an empty string for a null value. Needs
     * mCategoryList, which init creates.
     */
    private fun getSelectedCuisine(): List<String> {
        val list = ArrayList<String>()
        for (element in mCategoryList!!) {
            if (element.status) {
                list.add(element.value ?: "")
            }
        }
        return list
    }

    /**
     * Pairs with the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A filter event updates the badge and stores distance, cuisine and price in mMapRequestData.
     * No request is sent here; the next one picks them up through makeRequestIfFilterSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mFilterCount = filterData.filterCount
        // A count of 0 hides the badge; any other count is shown as a number.
        if (filterData.filterCount == 0) {
            text_filter_count.makeGone()
        } else {
            text_filter_count.makeVisible()
            text_filter_count.text = filterData.filterCount.toString()
        }
        // The selected distance is converted for units before it is stored.
        mMapRequestData?.distanceServer = NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
        mMapRequestData?.cuisine = filterData.cuisine
        mMapRequestData?.price = filterData.price
    }


    /**
     * Logs the map page view at most once per start time, because mStartTime is cleared after
     * logging.
     */
    fun sendMapViewAnalytics() {
        lifecycleScope.launch {
            val bundle = Bundle()
            if (mStartTime != null) {

                bundle.putInt("screen_time", Utils.getTimeSpend(mStartTime!!))
                bundle.putString("accesspoint", mEventTrackCategory?.toLowerCase())
                Utils.logFireBaseEvents("map_pageview", bundle)
                mStartTime = null
            }
        }
    }


    /**
     * The analytics event depends on the screen the list came from. It is sent before
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        if (mIsFromInsPirationScreen) {
            sendPersonalListAnalytics()
        } else {
            sendAnalyticsFromLibraryListing()
        }
        super.onDestroyView()
    }

    /**
     * Runs in GlobalScope, so it is not cancelled with the fragment. The scroll count comes from
     * the tile size of the pager page that mSelectedOption points to, and is 0 when that page is
     * not the expected type.
     */
    private fun sendPersonalListAnalytics() {
        GlobalScope.launch {
            val bundle = Bundle()
            var accesspoint: String? = null
            var mScrolledTimes = 0
            accesspoint = if (mSelectedOption == 1) {
                "friends"
            } else {
                "everyone"
            }

            //Getting the number of times list scrolled , hence tracking the count
            if (mSelectedOption == 1) {
                val item1 = mCollectionPager?.getItem(0)
                if (item1 is RBReviewCollectionFragment) {
                    mScrolledTimes = item1.tileSize ?: 0
                }
            } else {
                val item2 = mCollectionPager?.getItem(1)
                if (item2 is RBBookmarkCollectionFragment) {
                    mScrolledTimes = item2.getTileSize()
                }
            }

            if (mListStartTime != null) {
                bundle.putInt("screen_time", Utils.getTimeSpend(mListStartTime!!))
            }

            if (mEventTrackCategory != null) {
                bundle.putString("mediatype", mEventTrackCategory.toString())
            }

            bundle.putInt("scrolltiles", mScrolledTimes)
            Utils.logFireBaseEvents("lists_visit", bundle)
        }
    }

    /**
     * Logs time on the list and media type; when mListStartTime is null no screen time is sent.
     */
    private fun sendAnalyticsFromLibraryListing() {
        GlobalScope.launch {
            val bundle = Bundle()
            val accesspoint: String = if (mSelectedOption == 1) {
                "reviews"
            } else {
                "bookmarks"
            }
            if (mListStartTime != null) {
                bundle.putInt("screen_time", Utils.getTimeSpend(mListStartTime!!))
            }

            if (mEventTrackCategory != null) {
                bundle.putString("mediatype", mEventTrackCategory.toString())
            }
            Utils.logFireBaseEvents("librarylist_pageview", bundle)
        }
    }

    /**
     * Reloading screen when user selected from change location, set location fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadScreen(mapRequestData: MapRequestData?) {
        // The stored filter data is replaced by the event's value, even null, so later requests
        // may send no cuisine or price.
        this.mMapRequestData = mapRequestData

        mapRequestData?.let { response ->
            if (response.locationName.isNotEmpty()) {
                txt_location.text = response.locationName
            } else {
                txt_location.text = lifecycleActivity?.getString(R.string.current_location)
            }

            // Missing coordinates become 0.0 rather than keeping the old ones.
            mLat = response.lat ?: 0.0

            mLong = response.lng ?: 0.0

            mCustomLat = response.customlat ?: 0.0

            mCustomLng = response.customLng ?: 0.0

            this.mSelectedOption = response.selectedTab
            this.mCustomFilterLocation = response.isCustomLocation ?: false

        }
        // A reload is sent even when the event carried null.
        hitApiOfFragments(mCustomFilterLocation)
    }


    /**
     * Opens the Google Places autocomplete screen
     */
    fun getPlaceFromGoogle() {
        // Opens the Places autocomplete overlay for id, name and coordinates, with request code 1.
        val fields: List<Place.Field> = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = lifecycleActivity?.let {
            Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.OVERLAY, fields)
                    .build(it)
        }
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds the access point by joining "map" with the event category, for example "map" plus
     * "restaurant".
     */
    private fun logEvent() {
        lifecycleScope.launch {
            val bundle = Bundle()
            val accesspoint = "map" + mEventTrackCategory
            bundle.putString("accesspoint", accesspoint)
            Utils.logFireBaseEvents("set_location", bundle)
        }
    }

    override fun onSnapPositionChange(position: Int) {

    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)
    }

    /**
     * Stores the map, styles it and centres it on the current location. Then the marker click
     * listener and bottom padding are set.
     */
    override fun onMapReady(
            googlemap: GoogleMap?
    ) {
        this.mGoogleMap = googlemap
        setStyleToMap(googlemap)
        setMapToCurrentLatLong(this.mGoogleMap)

        mGoogleMap?.setOnMarkerClickListener(this)
        // The 120 dp bottom padding is converted to pixels; at density 2.0 that is 240 px. The
        // Maps SDK keeps controls and camera fits above this area.
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())
        // The non-null assertions throw if the map, the map fragment or the activity is missing
        // when the callback runs.
        MapEatMapStateListener(this, googlemap!!, googlemap, mTouchableMapFragment!!, lifecycleActivity!!)

    }

    override fun onMarkerClick(p0: Marker): Boolean {
        // Returning false keeps the Maps SDK default handling of marker taps.
        return false
    }

    /**
     * Adds a Loader row, moves to the next page and requests it without a loader or refresh.
     * showData removes the Loader when the page arrives.
     */
    fun loadMore() {
        mDataList?.add(Loader())
        mAdapterItemListMap?.notifyItemInserted(mDataList?.size?.minus(1) ?: 0)
        mPage++
        mRequest?.page = mPage
        if (!Utils.isFromInspirationScreen()) {
            // Throws if mRequest was never created by init.
            mViewModel?.getReview(mRequest!!, false, false)
        } else {
            mViewModel?.getFriendEveryonePosts(mRequest!!, false, false)

        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 122 is the location permission request; my-location is turned on only if
        // the first result was granted.
        if (requestCode == 122) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                enableCurrentLocationOnMap()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReviewBookmarkCount(item: ReviewBookmarkCountManage) {
    }

    private fun placeAdapter() {
    }

}

/*
 * Shows a collection of reviews as numbered markers on a Google map next to a horizontal card list
 * that snaps one card at a time, and keeps the selected card and its marker in step. Every load
 * path fills one shared CollectionRequest from the fragment arguments, the location source, the
 * redo-search centre and the filters, then sends it through CollectionModel. The LiveData results
 * arrive in showData, which fills mReviewList, extends the marker options and redraws the map.
 * Snapping the list to a card restyles the markers and centres the matching one, and tapping a
 * marker scrolls the list to its card. Bookmark and rating results are applied to the row stored
 * in mPos, and ignore results to the row in mItemPos.
 */
package com.drarorex.ui.collection

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListAdapter
import com.drarorex.adapter.CategoryItemListMapAdapter
import com.drarorex.data.DeepLinkResponse
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.Loader
import com.drarorex.data.MapRequestData
import com.drarorex.data.Status
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.ignore.IgnoreResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.CollectionType
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.ReveiwBookmarActionType
import com.drarorex.utils.Utils
import com.drarorex.utils.attachSnapHelperWithListener
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.security.ApiFailureTypes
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
import kotlinx.android.synthetic.main.fragment_msbrb_collection_map.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own map-ready callback, as the snap listener for the card list and as the
 * marker-click listener for the map.
 */
class RBReviewCollectionMapFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener {

    /**
     * Every load path reuses this one request and overwrites only the fields it sets. Values such
     * as cuisine, price, distanceServer, distanceType and friends therefore carry over from
     * earlier calls until a path resets them.
     */
    var mRequest: CollectionRequest? = null
    /**
     * Stays null until onMapReady. Every map call goes through a safe call, so marker and camera
     * work before that point does nothing.
     */
    var mGoogleMap: GoogleMap? = null
    private var mViewModel: CollectionModel? = null
    private var mAdapterItemList: CategoryItemListAdapter? = null
    lateinit var mCategory: Category
    /**
     * Holds ReviewDataItem rows and, while loadMore waits for a page, a Loader placeholder row,
     * which is why its type is Any. This is the list handed to CategoryItemListMapAdapter, and
     * every change here is followed by a notify call on that adapter.
     */
    private var mReviewList: MutableList<Any>? = null
    private var mTaggedIdsList: MutableList<TaggedIdsItem>? = null
    /**
     * Assigned by a card tap and by share. Reading it before either has happened throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCurrentSelectedDataItem: ReviewDataItem
    private var mCategoryType: Int = 0
    /**
     * Copied into mDistanceRedo when redo search is tapped, and so becomes that search's radius.
     */
    var mDistance: Double? = null
    var mAccessPoint: String? = null
    private var boolValue: Boolean = false
    private var mRequestBookmark: BookmarkRequest? = null
    /**
     * Maps each Marker on the map to its index in markers. onMarkerClick reads this index as the
     * card position to scroll to.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    /**
     * Running label for new markers, reset only when page 1 arrives, so later pages continue the
     * numbering. For example, 10 items on page 1 followed by 5 on page 2 gives labels 11 to 15.
     */
    private var mMarkerLabel = 0
    /**
     * Set by the redo button and cleared by the next showData. While set, the camera is not
     * refitted to all markers.
     */
    private var mRedoClicked = false
    /**
     * Radius from the last redo search. cuisineSelected reuses it, and searchForCustomLocation
     * clears it.
     */
    private var mDistanceRedo: Double? = null
    private var mMapRequestData: MapRequestData? = null
    private var mCategoryName: String? = null
    private var mMarkerPos = 0
    /**
     * Written by the four-argument hitApi. setLatLngRequest reads these when mCustomLocation is
     * set, and a missing value falls back to 0.0.
     */
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    private var mAdapterItemListMap: CategoryItemListMapAdapter? = null
    /**
     * One-based page number. Every fresh load resets it to 1 and only loadMore increments it. Page
     * 1 is what clears the old rows and markers in showData.
     */
    var mPage = 1

    companion object {

        /**
         * Each bundle key written here must match the key init reads back. "_id" is also read
         * again in setCategoryListAdapter.
         */
        fun newInstance(
            category: Int,
            userid: String?,
            categoryName: String?,
            accessPoint: String?,
            mMapRequestData: MapRequestData?
        ): RBReviewCollectionMapFragment {
            val review = RBReviewCollectionMapFragment()
            val bundle = Bundle()
            bundle.putInt("category_type", category)
            bundle.putString("_id", userid)
            bundle.putString("category_name", categoryName)
            bundle.putString("accesspoint", accessPoint)
            bundle.putParcelable("place_data", mMapRequestData)
            review.arguments = bundle
            return review
        }
    }


    /**
     * Collects marker options for every loaded page and is cleared only when page 1 arrives, so
     * setMarkers redraws the markers of all pages together.
     */
    private val markers = ArrayList<MarkerOptions>()
    /**
     * Markers currently on the map, in the same order as markers. An index here is treated as the
     * card position by updateMarkers and setSelectedIcon.
     */
    private val markerList = ArrayList<Marker>()
    private var coloredIconId = R.drawable.active_marker_normal
    internal var mFirstTime = true


    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)

    }

    /**
     * Observers are attached here with the fragment as lifecycle owner, before onViewCreated sends
     * the first request, so that first response is not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(CollectionModel::class.java)
        EventBus.getDefault().register(this)
        attachObserver()

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_msbrb_collection_map, container, false)
    }

    /**
     * init must run first because it creates mRequest and reads the arguments. setMap only starts
     * loading the map asynchronously, so the first response can arrive while mGoogleMap is still
     * null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        setCategoryListAdapter()
        setListener()
        setMap()
        hitApi()

    }

    /**
     * Reads the newInstance arguments into fields and resolves the category from its integer code.
     */
    private fun init() {
        mTaggedIdsList = ArrayList()
        mMarkersPosList = LinkedHashMap()
        mRequest = CollectionRequest()
        arguments?.let {
            mUserId = it.getString("_id")
            mCategoryName = it.getString("category_name")
            mAccessPoint = it.getString("accesspoint")
            checkForCurrentUserId()
            mCategoryType = it.getInt("category_type")
            mCategory = Utils.getCategory(mCategoryType)
            mMapRequestData = it.getParcelable<MapRequestData>("place_data")
        }
        // The redo centre starts at the base class's current position, so a redo search before any
        // pan searches around that point.
        mRedoLat = mLat
        mRedoLng = mLong
        // Defaults sent with every request unless a later path overrides them. filterLatLng = 1 is
        // the value the load paths restore.
        mRequest?.removeRated = 0
        mRequest?.map = 0
        mRequest?.filterLatLng = 1
    }


    /**
     * Inflates custom_marker, sets the label and image, and renders the view to a bitmap for a
     * marker icon. Unlike createMarker, it keeps the layout's own text size.
     */
    private fun createCustomMarker(txt: String, markerImg: Int): BitmapDescriptor? {
        val marker_view =
            (lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.custom_marker,
                null
            )

        val num_txt = marker_view.findViewById(R.id.num_txt) as TextView
        val img_marker = marker_view.findViewById(R.id.img_marker) as ImageView
        num_txt.text = txt
        img_marker.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                marker_view
            )
        )
    }


    /**
     * First load: keeps the current page, sets no loader and sets the pull-to-refresh flag, and
     * uses the saved filters and the location source.
     */
    private fun hitApi() {
        hitReviewApi(false, true, false)
    }

    private fun setListener() {
        // Pull-to-refresh gesture is turned off for this layout. Its refreshing indicator is still
        // driven by isPullToRefreshLoading.
        map_container_SwipeRefreshLayout.isEnabled = false
        // Redo search: uses the current camera position and distance as a new centre and radius,
        // and reloads from page 1.
        txt_redo_search.setOnClickListener {
            // The list jumps back to the first card because the incoming page 1 will replace every
            // row.
            recycler_view_map.scrollToPosition(0)
            mRedoClicked = true
            mDistanceRedo = mDistance
            mRedoLat = mLat
            mRedoLng = mLong
            mRequest?.distanceServer = mDistanceRedo
            mPage = 1
            hitApiForRedoSearch(false, true, false)
            makeGone(txt_redo_search)
        }
        // Re-centres on the device position and reloads page 1 with a loader. The parent pager is
        // asked to update its location title, and a different parent is skipped by the safe cast.
        img_current_loc.setOnClickListener {
            currentLatLng()
            hitReviewApi(true, true, true)
            (parentFragment as? RBCollectionMapPagerFragment)?.setTitleOnLocationField()
        }

    }

    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.distanceServer = null
            mRequest?.filterLatLng = 1
            if (!mCustomLocation)
                hitReviewApi(false, true, false)
            else
                hitApi(false, true, mCustomLat ?: 0.0, mCustomLng ?: 0.0)

        }
    }

    /**
     * Only prepares mRequest for a search around a custom point by clearing the redo radius and
     * server distance and turning the lat/lng filter back on. It sends nothing itself.
     */
    fun searchForCustomLocation() {
        mDistanceRedo = null
        mRequest?.filterLatLng = 1
        mRequest?.distanceServer = null
    }

    /**
     * With filterLatLng null, later requests go out without the lat/lng filter flag until
     * searchForCustomLocation sets it again.
     */
    fun removeFilterLAtLng() {
        mRequest?.filterLatLng = null
    }

    /**
     * msgType 1 asks the user to pick a location, and any other value shows the generic no-records
     * text.
     */
    fun setEmptyMsgForTypeLocation(msgType: Int) {
        if (msgType == 1) {
            text_empty?.text = getString(R.string.please_select_loc)
        } else {
            text_empty?.text = getString(R.string.no_records_found)
        }
    }

    /**
     * Builds the horizontal card list. PagerSnapHelper makes one card settle at a time, and the
     * snap listener reports the settled position to onSnapPositionChange when scrolling goes idle.
     */
    private fun setCategoryListAdapter() {
        mReviewList = ArrayList()
        val userId = arguments?.getString("_id")
        lifecycleActivity?.let {
            mAdapterItemListMap =
                CategoryItemListMapAdapter(
                    mReviewList,
                    onItemAction,
                    it,
                    onPostShare,
                    onRate,
                    onBookMark,
                    userId ?: "", 0, onLoadMore, this
                )
            // Horizontal and not reversed, so card index n matches marker label n + 1 on page 1.
            val mLayoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
            recycler_view_map?.layoutManager = mLayoutManager
            recycler_view_map?.adapter = mAdapterItemListMap
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(recycler_view_map)
            recycler_view_map.attachSnapHelperWithListener(
                snapHelper,
                this,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
            )

        }

        mAdapterItemList?.setProfileImg(getProfileImg())

    }

    /**
     * Sends an ignore request only when the network is available. Removing the row is left to the
     * mIgnoreUser observer.
     */
    private fun ignorePost(s: String?) {
        if (Utils.isNetworkAvailable(mContent)) {
            mViewModel?.ignoreRequest(showLoader = false, isPullToRefresh = true, request = IgnoreRequest(postId = s))
        }
    }

    /**
     * A null item does nothing. Otherwise it opens NavigationActivity with the user id and the
     * profile fragment type.
     */
    private fun navigateToUserProfile(tagItemsData: TaggedIdsItem?) {
        tagItemsData?.let { item ->

            val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", item.id)
            NavigationManager.showDetails(lifecycleActivity, intent)

        }
    }

    private fun createMarkersList(list: List<ReviewDataItem>?, position: Int?) {
        list?.forEachIndexed { index, tagItemsData ->

            val lat = tagItemsData.location?.get(0) ?: 0.0
            val lng = tagItemsData.location?.get(1) ?: 0.0

            val sydney = LatLng(lat, lng)

            val markerOptions = MarkerOptions()
            markerOptions.position(sydney)
            if ((position ?: 0) >= 0) {
                if (list.get(index).bookMarkStatus == true) {
                    // Bookmarked items past the 20th get an unnumbered marker
                    if (index + 1 > 20) {
                        markerOptions.icon(createCustomMarker("", R.drawable.ic_booked_full))
                    } else {
                        markerOptions.icon(createCustomMarker((index + 1).toString(), R.drawable.ic_marker_bookmark))
                    }
                } else {
                    markerOptions.icon(createCustomMarker((index + 1).toString(), R.drawable.ic_marker_grey))
                }
            } else {
                markerOptions.icon(createCustomMarker((index + 1).toString(), R.drawable.ic_marker_grey))
            }

            markers.add(markerOptions)
        }

        if (list != null && list.isNotEmpty()) {
            setMarkers(position ?: 0)
            setSelectedIcon(position ?: 0)
        }
    }

    /**
     * Clears the map and recreates every marker from markers, rebuilding markerList and
     * mMarkersPosList in the same order. position is used only for the camera fit.
     */
    private fun setMarkers(position: Int) {
        mGoogleMap?.clear()
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        for (markerOption in markers) {
            // addMarker returns null while mGoogleMap is null, so no marker is recorded and both
            // lists stay empty even though markers still holds the options.
            val marker = mGoogleMap?.addMarker(markerOption)
            marker?.let {
                markerList.add(it)
                mMarkersPosList?.put(it, mMarkerPos)
                mMarkerPos++
            }
        }

        // After a redo search, and for a later page, the camera stays where the user left it
        // instead of refitting to all markers.
        if (!mRedoClicked && mPage == 1) {
            moveMap(position)
        }
    }

    /**
     * Used by showData to append options for a new page. An item gets the bookmarked icon when
     * bookMarkStatus is true or myBookmarkStatus is 1, and a negative position forces the plain
     * icon. Labels come from mMarkerLabel, so they continue across pages.
     */
    private fun createMarkersList(list: List<ReviewDataItem>, position: Int) {
        list.forEachIndexed { index, tagItemsData ->
            mMarkerLabel++
            val lat = tagItemsData.location?.get(0) ?: 0.0
            val lng = tagItemsData.location?.get(1) ?: 0.0

            val sydney = LatLng(lat, lng)

            val markerOptions = MarkerOptions()
            markerOptions.position(sydney)
            if (position >= 0) {
                if (list.get(index).bookMarkStatus == true) {
                    markerOptions.icon(
                        createMarker(
                            mMarkerLabel.toString(),
                            R.drawable.active_marker_normal_bookmarked
                        )
                    )
                } else if (list.get(index).myBookmarkStatus == 1) {

                    markerOptions.icon(
                        createMarker(
                            mMarkerLabel.toString(),
                            R.drawable.active_marker_normal_bookmarked
                        )
                    )
                } else {
                    markerOptions.icon(
                        createMarker(
                            mMarkerLabel.toString(),
                            R.drawable.active_marker_normal
                        )
                    )
                }
            } else {
                markerOptions.icon(createMarker(mMarkerLabel.toString(), R.drawable.active_marker_normal))
            }

            this.markers.add(markerOptions)
        }

        if (list.isNotEmpty()) {
            setMarkers(position)
            // Only page 1 scrolls the list to position, which keeps the user's place when later
            // pages append.
            if (mPage == 1) recycler_view_map.smoothScrollToPosition(position)
        }
    }


    /**
     * Same rendering as createCustomMarker, but the label uses the base class's selected or normal
     * text size depending on isSelected.
     */
    private fun createMarker(
        txt: String, markerImg: Int, isSelected: Boolean = false
    ): BitmapDescriptor? {
        val marker_view =
            (lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.custom_marker,
                null
            )

        val num_txt = marker_view.findViewById(R.id.num_txt) as TextView
        val img_marker = marker_view.findViewById(R.id.img_marker) as ImageView
        if (isSelected) {
            num_txt.textSize = mMarkerSelectedTextSize
        } else {
            num_txt.textSize = mMarkerTextSize
        }
        num_txt.text = txt
        img_marker.setImageResource(markerImg)
        return BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(context, marker_view))
    }

    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }

    /**
     * Resets every marker's icon from the row at the same index, then highlights and centres the
     * selected one. Here labels are index + 1, and only bookMarkStatus is checked. For example, a
     * bookmarked row at index 3 gets "4", while a bookmarked row at index 24 (past 20) gets
     * ic_booked_full with an empty label.
     */
    private fun updateMarkers(position: Int) {

        markerList.forEachIndexed { index, marker ->
            if (position >= 0) {
                if ((mReviewList?.get(index) as? ReviewDataItem)?.bookMarkStatus == true) {
                    if (index + 1 > 20) {
                        marker.setIcon(createCustomMarker("", R.drawable.ic_booked_full))
                    } else {
                        marker.setIcon(
                            createCustomMarker(
                                (index + 1).toString(),
                                R.drawable.active_marker_normal_bookmarked
                            )
                        )
                    }
                } else {
                    marker.setIcon(
                        createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal)
                    )
                }
            } else {
                marker.setIcon(createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal))
            }
        }
        setSelectedIcon(position)
        animateToMarker(position)
    }

    /**
     * Returns early when the row at position is the Loader placeholder, so snapping onto the
     * loading cell highlights no marker. After loadMore on 10 rows, position 10 is that Loader.
     */
    private fun setSelectedIcon(position: Int) {
        if (position >= 0) {
            if (mReviewList != null && mReviewList?.isNotEmpty() == true) {
                val data = mReviewList?.get(position)
                if (data is Loader) {
                    return
                }
            }
        }
        if (markerList.isNotEmpty()) {
            // The selected marker is redrawn with the selected drawable and the label position +
            // 1.
            val mSelectedMarker: Marker? = markerList.get(position)
            mSelectedMarker?.setIcon(
                createCustomMarker(
                    (position + 1).toString(), R.drawable.active_marker_normal_selected
                )
            )
        }
    }

    /**
     * Fits the camera to the bounds of all markers, treating the full screen size as the map size
     * and keeping 200 px from the edges. position only decides whether to fit: it must be below
     * markers.size.
     */
    private fun moveMap(position: Int) {
        val builder = LatLngBounds.Builder()
        if (markers.isNotEmpty() && (position < markers.size)) {
            for (marker in markers) {
                builder.include(marker.position)
            }
            val bounds = builder.build()

            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            val padding = 200 // offset from edges of the map in pixels

            val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
            mGoogleMap?.animateCamera(cu)
        }

    }

    /**
     * Centres the camera on the marker at position using the base class zoom mZoom.
     */
    private fun animateToMarker(position: Int) {
        if (markers.isNotEmpty() && (position < markers.size)) {
            val data = markers[position]
            var cameraPosition: CameraPosition? = null
            mZoom?.let {
                cameraPosition = CameraPosition.Builder().target(data.position).zoom(it).build()
            }
            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }


    /**
     * Scrolls the card list to the tapped marker's card. Returning false keeps the map's default
     * marker-click behaviour.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.let {
            val markerPos = mMarkersPosList!!.get(it)
            markerPos?.let {
                recycler_view_map.smoothScrollToPosition(it)
            }
        }
        return false
    }

    /**
     * The cast expects the child at fragment_map to be a TouchableMapFragment. The result arrives
     * asynchronously in onMapReady.
     */
    private fun setMap() {
        mTouchableMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment

        mTouchableMapFragment?.getMapAsync(this)
    }


    /**
     * A null response is ignored. Page 1 wipes the rows, marker state and label counter before the
     * new data is appended, while later pages append to what is there.
     */
    private fun showData(response: ResponseReview?) {
        if (response != null) {
            val data = response.data
            if (data != null) {

                if (mPage == 1) {
                    mReviewList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                    mMarkerLabel = 0
                }

                // An empty page tells the adapter true for checkMoreLoading, and any non-empty
                // page tells it false.
                if (data.isEmpty()) {
                    mAdapterItemListMap?.checkMoreLoading(true)
                } else {
                    mAdapterItemListMap?.checkMoreLoading(false)
                }
                mReviewList?.addAll(data)
            }
            mAdapterItemList?.notifyDataSetChanged()
            mAdapterItemListMap?.notifyDataSetChanged()
            // Markers are rebuilt with position 0, so page 1 selects and scrolls to the first
            // card.
            response.data?.let { createMarkersList(it, 0) }
            // The total shown for the review collection comes from response.count, or 0 when
            // absent.
            updateCollectionCategoryTotalCount(response.count ?: 0, CollectionType.REVIEW)
            // The empty text is shown only when the list container is hidden; otherwise it is
            // hidden.
            if (map_container_SwipeRefreshLayout.visibility == View.GONE) {
                showEmptyText(mReviewList?.size ?: 0, text_empty)
            } else {
                makeGone(text_empty)
            }
            showEmptyMessageForMapView()

            // The redo flag covers this one response only, so the next first page refits the
            // camera again; a later page leaves it where the user is.
            if (mRedoClicked) {
                // The redo flag covers only this one response.
                mRedoClicked = false
            } else if (mPage == 1) {
                moveMap(0)
            }
        }
    }


    /**
     * Records the tapped row in mPos, centres the map on it and opens its detail screen. type must
     * be non-null because of the !!. Movies, series and books share one fragment type, restaurants
     * and bars another, and other categories open with no fragment_type.
     */
    private val onItemAction = { it: ReviewDataItem, pos: Int ->
        mPos = pos
        animateToMarker(pos)
        mCurrentSelectedDataItem = it
        val bundle = Bundle()
        bundle.putString("referenceId", it.id)
        bundle.putInt("category", it.type!!)
        bundle.putString("detail_image", it.image?.firstOrNull())
        bundle.putString("accesspoint", "map")
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", bundle)
        when (Utils.getCategory(it.type)) {
            Category.MOVIE, Category.SERIES, Category.BOOK -> {
                intent.putExtra("fragment_type", 101)
            }
            Category.RESTAURANT, Category.BAR -> {
                intent.putExtra("fragment_type", 102)
            }
            else -> {}
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    private val onConfirmed: () -> Unit = {

        mViewModel?.removeBookMark(mRequestBookmark!!)

    }

    /**
     * Index of the row last tapped or bookmarked. Bookmark results, detail-screen updates and
     * rating updates all apply to this index when they arrive, so a later touch redirects them.
     */
    internal var mPos: Int = 0


    /**
     * Rating taps are passed to RBReviewRateAction with this fragment.
     */
    private val onRate: (ReviewDataItem, Int) -> Unit = RBReviewRateAction(this)

    /**
     * Requires the row at pos to be a ReviewDataItem, because the cast throws on a Loader. On the
     * inspiration screen, an item with bookMarkStatus false is always added. Otherwise
     * myBookmarkStatus 0 adds and any other value removes.
     */
    private val onBookMark = { pos: Int ->
        mPos = pos
        if (Utils.isNetworkAvailable(mContent)) {
            val data = mReviewList?.get(pos) as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = data.id
            mRequestBookmark?.type = mCategoryType

            if (data?.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else {
                if (data.myBookmarkStatus == 0) {
                    mViewModel?.addBookMark(mRequestBookmark!!)
                } else {
                    mViewModel?.removeBookMark(mRequestBookmark!!)
                }
            }

        }
    }

    /**
     * mShareText is set before any request, because the deep-link observer appends to it. A
     * non-empty postLink is shared at once, and otherwise the view model is asked for a link
     * first. A null item throws at the !!.
     */
    private val onPostShare: (ReviewDataItem?) -> Unit = { item ->
        val deepLink = item?.postLink?.takeIf { it.isNotEmpty() }
        mShareText = "Check out ${item?.title} on Recoshare! "
        mCurrentSelectedDataItem = item!!
        if (Utils.isNetworkAvailable(mContent)) {
            if (deepLink == null) {
                mViewModel?.sharePost(item.id ?: "", item.type ?: 0)
            } else {
                mShareText += " ${deepLink}"
                NavigationManager.share(
                    lifecycleActivity,
                    getString(R.string.view_post),
                    mShareText ?: "",
                    mCategoryName
                )
            }
        }
    }


    /**
     * Observe changes in live data object and preform actions accordingly
     */
    private fun attachObserver() {
        // Review and friend-post results go through the same showData, and each posts
        // ExploreMSBRBDataLoaded afterwards.
        mViewModel?.responseReviews?.observe(
            this,
            Observer<ResponseReview> {
                showData(it)
                EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
            })

        mViewModel?.responsePosts?.observe(
            this,
            Observer<ResponseReview> {
                showData(it)
                EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
            })

        // Any non-null status marks the row at mPos as bookmarked. The remove observer below does
        // the opposite.
        mViewModel?.responseAddBookMark?.observe(
            this,
            Observer<Status> {
                if (it != null) {
                    addBookMark()
                }
            })

        mViewModel?.responseRemoveBookMark?.observe(
            this,
            Observer<Status> {
                if (it != null) {
                    removeBookMark()
                }
            })

        // The link returned after sharePost is appended to the text that onPostShare prepared, and
        // the share sheet opens.
        mViewModel?.responseDeepLinkPost?.observe(
            this,
            Observer<DeepLinkResponse> {
                it?.let {
                    mShareText += " ${it.link}"
                    NavigationManager.share(
                        lifecycleActivity,
                        getString(R.string.view_post),
                        mShareText ?: "",
                        mCategoryName
                    )
                }
            })

        // observe the api error
        mViewModel?.apiError?.observe(this, Observer<String> {
            // An error hides the loader before showing its message.
            showLoading(false)
            it?.let { showSnackBar(it, lifecycleActivity) }
        })

        // observe the isLoading
        mViewModel?.isLoading?.observe(this, Observer<Boolean> {
            if (it != null) showLoading(it)
        })

        // Drives the refreshing indicator even though the swipe gesture is disabled.
        mViewModel?.isPullToRefreshLoading?.observe(this, Observer<Boolean> {
            it?.let { map_container_SwipeRefreshLayout.isRefreshing = it }
        })


        // observe the onFailure
        mViewModel?.onFailure?.observe(
            this,
            Observer<Throwable> {
                // The failure message comes from ApiFailureTypes for the given throwable.
                showLoading(false)
                it?.let { showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity) }
            })

        mViewModel?.mIgnoreUser?.observe(this, Observer<IgnoreResponse> {
            it?.let {
                // The row at mItemPos is removed only when status is 1 and an index was recorded.
                if (it.status != null && it.status == 1 && mItemPos >= 0) {
                    mReviewList?.removeAt(mItemPos)
                    mAdapterItemList?.notifyItemRemoved(mItemPos)
                }
            }
        })

    }


    /**
     * Sends a redo-search request around the redo centre with the redo radius. An empty cuisine
     * list clears the cuisine filter rather than sending an empty list.
     */
    fun cuisineSelected(cuisineList: MutableList<String>) {
        mRequest?.distanceServer = mDistanceRedo
        if (cuisineList.isNotEmpty()) {
            mRequest?.cuisine = cuisineList
        } else {
            mRequest?.cuisine = null

        }
        mPage = 1
        hitApiForRedoSearch(false, true, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        mPage = 1
        NavigationManager.filterRB(mRequest, filterData)
        hitApi(false, true)
    }

    private var mItemPos: Int = -1

    private val onCrossClicked = { reviewDataItem: ReviewDataItem, pos: Int ->
        mItemPos = pos
        ignorePost(reviewDataItem.id)
    }

    /**
     * Recomputes the rating of the row at mPos from the detail-screen item, then refreshes the
     * whole map adapter.
     */
    private fun updateRating(item: ReviewBookmarkCountManage) {
        val data = mReviewList?.get(mPos) as ReviewDataItem
        calculateEveryoneRating(data, item)

        mAdapterItemListMap?.notifyDataSetChanged()
    }

    private fun checkUserRating(item: ReviewBookmarkCountManage) {
        updateRating(item)
    }

    /**
     * BOOKMARKED adds a bookmark, and the three review types update the rating. Any other type
     * removes the bookmark, with all of them acting on the row at mPos.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        when (item.type) {
            ReveiwBookmarActionType.BOOKMARKED -> {
                addBookMark()
            }
            ReveiwBookmarActionType.REVIEWGIVEN -> {
                checkUserRating(item)
            }
            ReveiwBookmarActionType.REVIEWUPDATED -> {
                checkUserRating(item)
            }
            ReveiwBookmarActionType.REVIEWDELETED -> {
                checkUserRating(item)
            }
            else -> {
                removeBookMark()
            }
        }
    }

    /**
     * Sets both bookmark flags so the icon rules in createMarkersList and updateMarkers see the
     * row as bookmarked, then refreshes that row.
     */
    private fun addBookMark() {
        updateUserLibraryData()
        val data = mReviewList?.get(mPos) as ReviewDataItem
        data?.bookMarkStatus = true
        data.myBookmarkStatus = 1
        mAdapterItemList?.notifyItemChanged(mPos)
        mAdapterItemListMap?.notifyItemChanged(mPos)

    }

    /**
     * Clears both bookmark flags on the row at mPos and refreshes it.
     */
    private fun removeBookMark() {
        updateUserLibraryData()
        val data = mReviewList?.get(mPos) as ReviewDataItem
        data?.bookMarkStatus = false
        data.myBookmarkStatus = 0
        mAdapterItemList?.notifyItemChanged(mPos)
        mAdapterItemListMap?.notifyItemChanged(mPos)
    }

    /**
     * Shows the snackbar only when the list container is visible, the list is empty and
     * Utils.currentSelectedFragment is 0.
     */
    fun showEmptyMessageForMapView() {
        if (map_container_SwipeRefreshLayout.visibility == View.VISIBLE) {
            if (mReviewList?.size == 0 &&
                Utils.currentSelectedFragment == 0
            ) {
                showSnackBar("No records found!", lifecycleActivity)
            }
        }
    }

    /**
     * Counts every row, including a Loader placeholder while a page loads.
     */
    fun getTileSize(): Int {
        return mReviewList?.size ?: 0
    }

    /**
     * Searches around mRedoLat/mRedoLng instead of the location source. distanceType is left as
     * the last request set it. On the inspiration screen, friends is set to 1.
     */
    private fun hitApiForRedoSearch(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {

        val connection = Utils.isNetworkAvailable(mContent)
        if (connection) {
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            mRequest?.let {
                it.category = mCategoryType
                it.page = mPage
                it.userId = mUserId
                it.latLong = getLatLng(mRedoLat, mRedoLng)
            }
            if (!Utils.isFromInspirationScreen())
                mViewModel?.getReview(mRequest!!, showLoader, pullToRefresh)
            else {
                mRequest?.friends = 1
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 122 is handled. A granted first result turns on the my-location layer,
        // and anything else is ignored.
        when (requestCode) {
            122 -> {
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    enableCurrentLocationOnMap()
                } else return
            }

        }

    }

    /**
     * Turns on my-location only if permission is already held. It then styles the map, moves it to
     * the current position and registers this fragment for marker clicks.
     */
    override fun onMapReady(googlemap: GoogleMap) {
        mGoogleMap = googlemap

        if (checkLocationPermission()) {
            enableCurrentLocationOnMap()
        }

        setStyleToMap(mGoogleMap)
        setMapToCurrentLatLong(mGoogleMap)

        mGoogleMap?.setOnMarkerClickListener(this)

        // Reserves 120 dp at the bottom of the map. For example, density 2.0 gives 240 px.
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())
        // The listener instance is not stored by this fragment.
        RBReviewMapStateListener(this, googlemap, googlemap, mTouchableMapFragment, lifecycleActivity)

    }

    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled = true
    }


    /**
     * Picks the search centre in order: device location with distanceType 1, then the custom
     * point, then the profile location, and finally 0.0, 0.0, all with distanceType 0.
     */
    private fun setLatLngRequest() {
        if (Utils.mIsLocationEnable) {
            mRequest?.distanceType = 1
            mRequest?.latLong =
                getLatLng(mLat, mLong)
        } else if (mCustomLocation) {
            mRequest?.distanceType = 0
            mRequest?.latLong =
                getLatLng(
                    mCustomLat,
                    mCustomLng
                )
        } else {
            mRequest?.distanceType = 0
            if (NavigationManager.getUserInfo()?.data?.longlat != null &&
                NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty() == true
            ) {
                // Profile longlat element 1 is passed first and element 0 second, the same order
                // as mLat, mLong elsewhere.
                mRequest?.latLong =
                    getLatLng(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(1),
                        NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                    )
            } else {
                mRequest?.latLong =
                    getLatLng(0.0, 0.0)
            }
        }
    }

    /**
     * Reloads page 1 from the location source without applying the saved mMapRequestData filters.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {

        val connection = Utils.isNetworkAvailable(mContent)
        if (connection) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            setLatLngRequest()
            if (!Utils.isFromInspirationScreen())
                mRequest?.let { mViewModel?.getReview(it, showLoader, pullToRefresh) }
            else {
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh) }
            }
        }
    }


    /**
     * Applies the saved map filters on each call before setting page, user and location.
     * forCurrentLocation also resets the page to 1.
     */
    fun hitReviewApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation: Boolean) {

        val connection = Utils.isNetworkAvailable(mContent)
        if (connection) {
            if (forCurrentLocation) {
                mPage = 1
                mRequest?.distanceServer = null
            }
            makeRequestIfFilterSelected()
            mRequest?.category = mCategoryType
            mRequest?.page = mPage
            mRequest?.userId = mUserId
            setLatLngRequest()
            if (!Utils.isFromInspirationScreen())
                mRequest?.let { mViewModel?.getReview(it, showLoader, pullToRefresh) }
            else {
                mRequest?.friends = 1
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh) }
            }
        }
    }

    /**
     * Empty cuisine or price lists become null. distanceServer is copied even when it is null.
     */
    private fun makeRequestIfFilterSelected() {
        if (mMapRequestData?.cuisine != null && mMapRequestData?.cuisine?.isNotEmpty() == true) {
            mRequest?.cuisine = mMapRequestData?.cuisine
        } else {
            mRequest?.cuisine = null
        }
        if (mMapRequestData?.price != null && mMapRequestData?.price?.isNotEmpty() == true) {
            mRequest?.price = mMapRequestData?.price
        } else {
            mRequest?.price = null
        }
        mRequest?.distanceServer = mMapRequestData?.distanceServer
    }

    /**
     * Stores the custom point before the network check, so setLatLngRequest's custom branch can
     * reuse it later, then loads page 1 around it with distanceType 0.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, lat: Double, lng: Double) {
        mCustomLat = lat
        mCustomLng = lng
        val connection = Utils.isNetworkAvailable(mContent)
        if (connection) {
            mPage = 1
            mRequest?.category = mCategoryType
            mRequest?.userId = mUserId
            mRequest?.page = mPage
            mRequest?.distanceType = 0
            mRequest?.latLong =
                getLatLng(
                    lat,
                    lng
                )
            if (!Utils.isFromInspirationScreen())
                mViewModel?.getReview(mRequest!!, showLoader, pullToRefresh)
            else {
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }
        }
    }

    /**
     * Appends a Loader row, notifies its insert at the last index and requests the next page with
     * the rest of mRequest unchanged. For example, with 10 rows the Loader goes to index 10 and
     * page 2 is requested.
     */
    fun loadMore() {
        mReviewList?.add(Loader())
        mAdapterItemListMap?.notifyItemInserted(mReviewList?.let { it.size - 1 } ?: 0)
        mPage++
        mRequest?.page = mPage
        if (!Utils.isFromInspirationScreen())
            mViewModel?.getReview(mRequest!!, false, false)
        else
            mViewModel?.getFriendEveryonePosts(mRequest!!, false, false)
    }

}

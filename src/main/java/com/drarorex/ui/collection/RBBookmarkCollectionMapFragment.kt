/*
 * Shows a paged list of collection items (bookmarks, or friends' and everyone's posts when
 * Utils.isFromInspirationScreen() is true) as a horizontal snapping card list, with each item also
 * drawn as a numbered marker on a GoogleMap. Requests are built in mRequest by one of the hitApi
 * variants, hitApiForRedoSearch or loadMore, and sent through CollectionModel. Results come back
 * through the LiveData observers set up in attachObserver, and showData puts them into mDataList
 * and the marker lists. Snapping a card recolours the markers and moves the camera, and tapping a
 * marker scrolls the list, so mDataList, markers, markerList and mMarkersPosList are all read by
 * the same position index. onCreate registers with EventBus and attaches the observers,
 * onViewCreated must create the request and adapter before the first load, and onDestroy
 * unregisters.
 */
package com.drarorex.ui.collection

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.CategoryItemListMapAdapter
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.Loader
import com.drarorex.data.MapRequestData
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewBookmarkCountManage
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.ignore.IgnoreRequest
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

class RBBookmarkCollectionMapFragment : BaseMapFragment(), OnMapReadyCallback,
    OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener {
    /**
     * Page number sent with each request. Fresh loads reset it to 1 and loadMore increments it;
     * showData wipes the list and markers only when a response arrives while it is 1.
     */
    internal var mPage: Int = 1
    /**
     * Options for every marker loaded so far, in load order across pages. They are cleared only on
     * a page-1 response, and setMarkers re-adds all of them to the map each time.
     */
    private val markers = ArrayList<MarkerOptions>()
    /**
     * Live Marker objects from the most recent setMarkers call, in the same order as markers.
     */
    private val markerList = ArrayList<Marker>()
    private var mCategoryType: Int = 0
    private var mCategory: Category? = null
    private var mRequestBookmark: BookmarkRequest? = null
    private var mTaggedIdsList: MutableList<TaggedIdsItem?>? = null
    var mRequest: CollectionRequest? = null
    internal var mAccessPoint: String? = null
    private var mCategoryName: String? = null
    internal var mFirstTime: Boolean = true
    private var mTouchableMapFragment: TouchableMapFragment? = null
    internal var mGoogleMap: GoogleMap? = null
    private var mAdapterItemListMap: CategoryItemListMapAdapter? = null
    private var mDataList: MutableList<Any>? = null
    private var mViewModel: CollectionModel? = null
    /**
     * Coordinates last passed to the four-argument hitApi. pullToRefreshApi and setLatLngRequest
     * reuse them when mCustomLocation is set.
     */
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0

    internal var mCurrentSelectedDataItem: ReviewDataItem? = null
    /**
     * List position of the item last opened, rated or bookmarked. addBookMark, removeBookMark and
     * updateRating all write to this position, so it must be set before the matching view-model
     * response arrives.
     */
    internal var mPos = 0
    private var mMapRequestData: MapRequestData? = null
    var mHitOnce: Boolean = false
    internal var mDistance: Double? = null
    private var mMarkerPos = 0
    /**
     * -1 means no row is selected; the ignore-user observer removes a row only when this is 0 or
     * more.
     */
    private var mItemPos = -1
    /**
     * Maps each Marker on the map to its index so that onMarkerClick can scroll the card list to
     * the matching item.
     */
    private var mMarkersPosList : MutableMap<Marker, Int>? = null
    private var mTotalItemCount = 0
    /**
     * Set by the redo-search button. While it is true, setMarkers skips moveMap, and showData
     * clears it instead of fitting the camera, so the view the user panned to is kept for that one
     * response.
     */
    private var mRedoClicked = false
    /**
     * Distance saved when redo search is pressed; cuisineSelected puts it back as distanceServer.
     */
    private  var mDistanceBefore : Double? = null

    companion object {
        /**
         * Packs the arguments into a Bundle; init and setCategoryListAdapter read them back by the
         * same keys, so the keys on both sides must match.
         */
        fun newInstance(
            category: Int, userid: String?,
            categoryName: String?,
            accessPoint: String?,
            mMapRequestData: MapRequestData?
        ): RBBookmarkCollectionMapFragment =
            RBBookmarkCollectionMapFragment().apply {
                val args = Bundle()
                args.putInt("category_type", category)
                args.putString("_id", userid)
                args.putString("category_name", categoryName)
                args.putString("accesspoint", accessPoint)
                args.putParcelable("place_data", mMapRequestData)
                arguments = args
            }
    }



    /**
     * Observers use the fragment itself as lifecycle owner, so they stay attached until the
     * fragment is destroyed, and EventBus stays registered until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mViewModel = ViewModelProvider(this).get(CollectionModel::class.java)
        attachObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_msbrb_collection_map, container, false
        )
    }
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(this)

    }

    /**
     * Order matters: init creates mRequest and reads the arguments, setCategoryListAdapter creates
     * mDataList before any response can arrive, and setMap only starts the async map load. The
     * first response can therefore come in while mGoogleMap is still null, and in that case
     * setMarkers adds nothing. The first load keeps mPage at its initial 1 because
     * forCurrentLocation is false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("checkyessssss","1")

        currentLatLng()
        init()
        setCategoryListAdapter()
        setListener()
        setMap()
        hitApi(false, false,false)

    }

    /**
     * mRedoLat and mRedoLng start at the current location, so a redo search pressed before any
     * panning searches there. removeRated and map are set once here and are not changed by any
     * later request in this class.
     */
    private fun init() {
        mMarkersPosList = mutableMapOf()
        mTaggedIdsList = ArrayList()
        mRequest = CollectionRequest()
        arguments?.apply {
            mUserId = getString("_id")
            mCategoryName = getString("category_name")
            mAccessPoint = getString("accesspoint")
            checkForCurrentUserId()
            mCategoryType = getInt("category_type")
            mCategory = Utils.getCategory(mCategoryType)
            mMapRequestData = getParcelable("place_data")
        }
        mRedoLat = mLat
        mRedoLng = mLong
        mRequest?.apply {
            removeRated = 0
            map = 1
        }

    }

    /**
     * The swipe gesture is disabled; the refreshing indicator is still driven by the
     * isPullToRefreshLoading observer.
     */
    private fun setListener() {
        map_container_SwipeRefreshLayout.isEnabled = false
        // Redo search takes mLat and mLong as the new centre, restarts from page 1 and hides its
        // own button. mRedoClicked keeps the camera from being refitted when the results arrive.
        txt_redo_search.setOnClickListener {
            recycler_view_map.scrollToPosition(0)
            mRedoClicked = true
            mDistanceBefore = mDistance
            mRedoLat = mLat
            mRedoLng = mLong
            mPage = 1
            hitApiForRedoSearch(false, true, false)
            txt_redo_search.makeGone()
        }
        // Uses the three-argument hitApi with forCurrentLocation true, which resets the page and
        // clears distanceServer before the location is set.
        img_current_loc.setOnClickListener {
            currentLatLng()
            hitApi(true, false, true)
            val fragment = parentFragment
            if (fragment is RBCollectionMapPagerFragment) {
                fragment.setTitleOnLocationField()
            }
        }
    }

    /**
     * Reloads page 1 with the pull-to-refresh indicator after clearing distanceServer. With a
     * custom location, the four-argument overload re-sends mCustomLat and mCustomLng explicitly.
     */
    private fun pullToRefreshApi() {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mHitOnce = false
            mRequest?.distanceServer = null
            if (!mCustomLocation) {
                hitApi(false, true)
            } else {
                hitApi(false, true,mCustomLat?.toDouble()?:0.0, mCustomLng?.toDouble()?:0.0)
            }
        }

    }

    /**
     * shareUrl is the item's postLink only when that link is non-empty. If the device is online,
     * the tap passes the single-click check and no link exists, a link is requested and the
     * responseDeepLinkPost observer appends it and shares. Otherwise sharing happens at once. data
     * must be non-null, because of the !! below.
     */
    private var onPostShare: (ReviewDataItem?) -> Unit = { data ->
        val shareUrl = data?.postLink?.run {
            if (data != null && isNotEmpty()) {
                data.postLink
            } else null
        }
        mShareText = "Check out ${data?.title} on Drarorex! "
        mCurrentSelectedDataItem = data!!
        if (Utils.isNetworkAvailable(mContent) && Utils.singleClick() && shareUrl == null) {
            mViewModel?.sharePost(data.id ?: "", data.type ?: 0)
        } else {
            mShareText += " $shareUrl"
            NavigationManager.share(
                lifecycleActivity,
                getString(R.string.view_post),
                mShareText ?: "", mCategoryName
            )
        }
    }

    /**
     * Centres the map on the item's marker, records the position and item, and opens details.
     * fragment_type is 101 for movie, series or book and 102 for restaurant or bar; other
     * categories get no fragment_type extra. data.type must not be null.
     */
    private var onRate: (data: ReviewDataItem, position: Int) -> Unit = { data, position ->
        animateToMarker(position)

        mPos = position
        val detail = Bundle()
        detail.putString("referenceId", data.id)
        detail.putInt("category", data.type!!)
        detail.putString("accesspoint", "map")
        detail.putString("detail_image", data.image?.firstOrNull())
        mCurrentSelectedDataItem = data
        val intent = Intent(lifecycleActivity, NavigationActivity::class.java)
        intent.putExtra("data", detail)
        when (Utils.getCategory(data.type)) {
            Category.MOVIE, Category.SERIES, Category.BOOK -> {
                intent.putExtra("fragment_type", 101)
            }
            Category.RESTAURANT, Category.BAR -> {
                intent.putExtra("fragment_type", 102)
            }
            else -> {
            }
        }
        NavigationManager.showDetails(lifecycleActivity, intent)
    }

    /**
     * Does the same steps as onRate, with the item stored before the bundle is built.
     */
    private var onItemAction: (data: ReviewDataItem, position: Int) -> Unit =
        { data, position ->
            animateToMarker(position)
            mPos = position
            mCurrentSelectedDataItem = data
            val detail = Bundle()
            detail.putString("referenceId", data.id)
            detail.putInt("category", data.type!!)
            detail.putString("accesspoint", "map")
            detail.putString("detail_image", data.image?.firstOrNull())
            val intent =
                Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("data", detail)
            when (Utils.getCategory(data.type)) {
                Category.MOVIE, Category.SERIES, Category.BOOK -> {
                    intent.putExtra("fragment_type", 101)
                }
                Category.RESTAURANT, Category.BAR -> {
                    intent.putExtra("fragment_type", 102)
                }
                else -> {
                }
            }
            NavigationManager.showDetails(lifecycleActivity, intent)
        }

    /**
     * Relies on mRequestBookmark having been set by an earlier onBookMark call.
     */
    private var onConfirmed: () -> Unit = {
        mViewModel?.removeBookMark(mRequestBookmark!!)
    }

    /**
     * Toggles the bookmark for the card at the given position. Example: from the inspiration
     * screen with bookMarkStatus false, it adds. In every other case, myBookmarkStatus 1 removes
     * and 0 adds. The request type is the fragment's mCategoryType, not the item's type. The cast
     * throws if the position holds a Loader.
     */
    private var onBookMark: (position: Int) -> Unit = {
        mPos = it
        if (Utils.isNetworkAvailable(mContent)) {
            val data = mDataList!![it] as ReviewDataItem
            mRequestBookmark = BookmarkRequest()
            mRequestBookmark?.referenceid = data.id
            mRequestBookmark?.type = mCategoryType
            if (data.bookMarkStatus == false && Utils.isFromInspirationScreen()) {
                mViewModel?.addBookMark(mRequestBookmark!!)
            } else {
                if (data.myBookmarkStatus != 0) {
                    mViewModel?.removeBookMark(mRequestBookmark!!)
                } else {
                    mViewModel?.addBookMark(mRequestBookmark!!)
                }
            }
        }
    }

    /**
     * The adapter is given the same mDataList instance, so changes made in showData and loadMore
     * are what it shows after notify. Nothing is set up if lifecycleActivity is null.
     * PagerSnapHelper snaps one card at a time, and the listener reports the snapped position to
     * onSnapPositionChange once scrolling goes idle.
     */
    private fun setCategoryListAdapter() {
        mDataList = ArrayList()
        val userId = arguments?.getString("_id")
        lifecycleActivity?.let {
            mAdapterItemListMap = CategoryItemListMapAdapter(
                mDataList, onItemAction, it, onPostShare, onRate, onBookMark,
                userId ?: "", 1, onLoadMore, this
            )

            recycler_view_map.layoutManager = LinearLayoutManager(
                lifecycleActivity, RecyclerView.HORIZONTAL, false
            )
            recycler_view_map.adapter = mAdapterItemListMap

            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(recycler_view_map)

            recycler_view_map.attachSnapHelperWithListener(
                snapHelper, this,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
            )
        }
    }
    
    /**
     * The result is handled by the mIgnoreUser observer in attachObserver.
     */
    private fun ignorePost(userId : String) {
        if (Utils.isNetworkAvailable(mContent)) {
            val ignoreRequest = IgnoreRequest(userId)
            mViewModel?.ignoreRequest(false,true,ignoreRequest)
        }
    }
    fun removeFilterLAtLng(){
        mRequest?.apply {
            filterLatLng = null
        }
    }

    /**
     * Appends one option per item of this page, reading location[0] as latitude and location[1] as
     * longitude; a null location throws. Numbers come from the index within this page, so a second
     * page's markers start again at 1 until updateMarkers renumbers them by overall index.
     */
    private fun createMarkersList(list: List<ReviewDataItem>, previousPos: Int) {
        list.forEachIndexed { index, t ->

            val latLong = LatLng(
                t.location!![0].toDouble(),
                t.location!![1].toDouble()
            )
            val markerOptions: MarkerOptions = MarkerOptions().position(latLong)
            // Bookmarked items get a numbered bookmark icon only when friendsRating is non-zero
            // and the number is at most 20. Example: the 21st bookmarked item with rating 4.0 gets
            // the unnumbered ic_booked_full icon. Items that are not bookmarked get a numbered
            // grey icon.
            if (previousPos >= 0 && list[index].bookMarkStatus == true) {
                if (list[index].friendsRating != 0F && (index+1) <= 20) {
                    markerOptions.icon(
                        createMarker(
                            (index + 1).toString(),
                            R.drawable.ic_marker_bookmark
                        )
                    )
                } else {
                    markerOptions.icon(
                        createMarker(
                            "",
                            R.drawable.ic_booked_full
                        )
                    )
                }
            } else {
                markerOptions.icon(createMarker((index + 1).toString(), R.drawable.ic_marker_grey))
            }
            markers.add(markerOptions)
        }

        // All accumulated options, not only this page's, are redrawn, and the item at previousPos
        // is then painted blue.
        if (list.isNotEmpty()) {
            setMarkers(previousPos)
            setSelectedIcon(previousPos)
        }
    }

    /**
     * Every option in markers is added to the map again, and markerList and mMarkersPosList are
     * rebuilt with matching indices starting at 0. Before the map is ready nothing is added.
     */
    private fun setMarkers(previousPos: Int) {
        mGoogleMap?.clear()
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        markers.forEach {
            val marker = mGoogleMap?.addMarker(it) ?: return@forEach
            markerList.add(marker)
            mMarkersPosList?.put(marker,mMarkerPos)
            mMarkerPos += 1
        }
        // Camera fitting is skipped for redo searches so the area the user chose stays in view.
        if (!mRedoClicked) {
            moveMap(previousPos)
        }
    }

    /**
     * Called by the snap listener each time the list settles on a card.
     */
    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }

    /**
     * Recolours every live marker from the mDataList entry at the same index, using the same icon
     * rules as createMarkersList but numbered by overall index. An index holding a Loader fails
     * the ReviewDataItem cast and gets a grey icon. The snapped item is then painted blue and the
     * camera moves to it.
     */
    private fun updateMarkers(previousPos: Int) {
        markerList.forEachIndexed { index, marker ->
            if (previousPos >= 0) {
                if ((mDataList?.get(index) as? ReviewDataItem)?.bookMarkStatus == true) {
                    val replaceUrl =
                        (mDataList?.get(index) as? ReviewDataItem)?.friendsRating
                    if (replaceUrl != 0F && (index+1) <= 20) {
                        marker.setIcon(
                            createMarker(
                                (index + 1).toString(),
                                R.drawable.ic_marker_bookmark
                            )
                        )
                    } else {
                        marker.setIcon(createMarker("", R.drawable.ic_booked_full))
                    }

                } else {
                    marker.setIcon(
                        createMarker(
                            (index + 1).toString(),
                            R.drawable.ic_marker_grey
                        )
                    )
                }
            } else {
                marker.setIcon(createMarker((index + 1).toString(), R.drawable.ic_marker_grey))
            }
        }

        setSelectedIcon(previousPos)
        animateToMarker(previousPos)
    }

    /**
     * Leaves the icons unchanged when the selected list entry is the Loader placeholder. Otherwise
     * the marker at that index turns blue with number previousPos + 1; an index past the end of
     * markerList throws.
     */
    private fun setSelectedIcon(previousPos: Int) {
        if (mDataList != null && mDataList!!.isNotEmpty() && mDataList?.get(previousPos) is Loader) {
            return
        } else if (markerList.isNotEmpty()) {
            markerList.get(previousPos).setIcon(
                createMarker(
                    (previousPos + 1).toString(), R.drawable.ic_blue_marker
                )
            )
        }
    }

    /**
     * Fits the camera to the bounds of all markers with 100 px padding. This variant of
     * newLatLngBounds takes the screen's pixel size explicitly rather than measuring the map view.
     * previousPosition is only checked against the size here.
     */
    private fun moveMap(previousPosition: Int) {
        val builder = LatLngBounds.Builder()
        if (!markers.isNullOrEmpty() && (previousPosition) < markers.size) {
            for (marker in markers) {
                builder.include(marker.position)
            }

            val bounds = builder.build()
            val cu = CameraUpdateFactory.newLatLngBounds(
                bounds,
                resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels,
                100
            )
            mGoogleMap?.animateCamera(cu)
        }
    }
    /**
     * Moves the camera to the marker at the given list position at zoom level mZoom, keeping the
     * current zoom setting rather than fitting all markers.
     */
    private fun animateToMarker(previousPositionMarker: Int) {

        if (!markers.isNullOrEmpty() && (previousPositionMarker) < markers.size) {
            val position: MarkerOptions = markers[previousPositionMarker]
            val latLng = position.position
            val cameraLatLng: CameraPosition? = this.mZoom?.let {
                CameraPosition.Builder()
                    .target(latLng).zoom(it)
                    .build()
            }

            mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraLatLng))
        }

    }

    /**
     * Scrolls the card list to the marker's index; when the scroll settles, the snap listener
     * recolours the markers. Returning false lets the map also run its default marker-click
     * handling.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            recycler_view_map.smoothScrollToPosition(mMarkersPosList!![marker]!!)
        }
        return false
    }

    /**
     * The child fragment with id fragment_map must be a TouchableMapFragment, otherwise the cast
     * throws. onMapReady runs later, asynchronously.
     */
    private fun setMap() {
        val mMapFragment: TouchableMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment = mMapFragment
        mMapFragment.getMapAsync(this)
    }

    /**
     * Turns on the my-location layer only if the permission is already held; otherwise
     * onRequestPermissionsResult enables it later. The bottom padding is 120 dp in pixels, for
     * example 360 px at density 3, and shifts the camera centre and map controls upward by that
     * much.
     */
    override fun onMapReady(googlemap: GoogleMap?) {

        mGoogleMap = googlemap
        if (checkLocationPermission())
            enableCurrentLocationOnMap()
        setStyleToMap(mGoogleMap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())
        MapReadyStateListener(this, googlemap!!, googlemap, mTouchableMapFragment, lifecycleActivity)
    }

    private fun enableCurrentLocationOnMap(){
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        mGoogleMap?.isMyLocationEnabled =true
    }

    /**
     * A page-1 response resets the list and all marker state; later pages append. The adapter is
     * told whether this page was empty so it can stop loading more. Markers are always rebuilt
     * with position 0 selected. A null data field still notifies the adapter and updates the
     * count.
     */
    private fun showData(data: ResponseReview?) {
        data?.let {
            if (data.data != null) {
                if (mPage == 1) {
                    mDataList?.clear()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                }
                mAdapterItemListMap?.checkMoreLoading(data.data!!.isEmpty())
                mDataList?.addAll(data.data!!)
            }
            mAdapterItemListMap?.notifyDataSetChanged()
            data.data?.let { createMarkersList(list = it, previousPos = 0) }
            updateCollectionCategoryTotalCount(data.count ?: 0, CollectionType.BOOKMARK)
            mTotalItemCount = data.count ?: 0
            // The empty-list text is shown only when the swipe layout is gone;
            // showEmptyMessageForMapView covers the visible case with a snackbar.
            if(map_container_SwipeRefreshLayout.visibility== View.GONE) {
                showEmptyText(mDataList?.size?:0,text_empty)
            }else{
                text_empty.makeGone()
            }
            showEmptyMessageForMapView()
            // The redo flag ends here, so only the first response after a redo skips the camera
            // fit. Otherwise the camera is fitted again, after setMarkers may already have done it
            // once.
            if (mRedoClicked) {
                mRedoClicked = false
            } else
                moveMap(0)

        }
    }

    /**
     * Marks the item at mPos as bookmarked in both status fields and redraws that card. The marker
     * icon is not changed until the next updateMarkers. The cast throws if mPos holds a Loader.
     */
    private fun addBookMark() {
        updateUserLibraryData()
        (mDataList!!.get(mPos) as ReviewDataItem).bookMarkStatus = true
        (mDataList?.get(mPos) as ReviewDataItem).myBookmarkStatus = 1
        mAdapterItemListMap?.notifyItemChanged(mPos)
    }

    private fun removeBookMark() {
        updateUserLibraryData()
        (mDataList!!.get(mPos) as ReviewDataItem).bookMarkStatus = false
        (mDataList?.get(mPos) as ReviewDataItem).myBookmarkStatus = 0
        mAdapterItemListMap?.notifyItemChanged(mPos)
    }

    /**
     * Opens a profile screen (fragment_type 103) for the tagged user's id; a null item does
     * nothing.
     */
    private fun navigateToUserProfile(it: TaggedIdsItem?) {
        it?.let {
            val intent =
                Intent(lifecycleActivity, NavigationActivity::class.java)
            intent.putExtra("fragment_type", 103)
            intent.putExtra("_id", it.id)
            NavigationManager.showDetails(lifecycleActivity, intent)
        }
    }

    /**
     * mTaggedIdsList holds the tagged ids of the clicked row only, and the first entry whose
     * text matches is opened. first throws NoSuchElementException when nothing matches. That
     * exception is caught and logged, so the tap does nothing.
     */
    private var onSpanClicked: (text: String, position: Int?) -> Unit = { text, position ->
        val dataItem = position?.let {
            mDataList?.get(it) as? ReviewDataItem
        }
        mTaggedIdsList?.clear()
        if (dataItem != null) {
            dataItem.taggedIdsList?.let { mTaggedIdsList?.addAll(it) }
        }

        if (!mTaggedIdsList.isNullOrEmpty()) {
            run {
                try {
                    // The result of first is passed on with plain let, so a null entry whose text
                    // matched still reaches navigateToUserProfile, which ignores null.
                    mTaggedIdsList?.first { it?.text == text }.let {
                        navigateToUserProfile(it)
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "" + e.toString())
                }

            }
        }
    }
    /**
     * Review and post responses go through the same path, and each one also posts an
     * ExploreMSBRBDataLoaded event. Bookmark add and remove responses update the card at mPos.
     * Loading, refresh, error and failure values drive the UI indicators.
     */
    private fun attachObserver() {
        mViewModel?.responseReviews?.observe(this,{
            showData(it)
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        mViewModel?.responsePosts?.observe(this,{
            showData(it)
            EventBus.getDefault().post(ExploreMSBRBDataLoaded(""))
        })
        mViewModel?.responseAddBookMark?.observe(this,{
            if(it!=null) {
                addBookMark()
            }
        })
        mViewModel?.responseRemoveBookMark?.observe(this,{
            if(it!=null) {
                removeBookMark()
            }
        })
        // mShareText was set by onPostShare before the link was requested, so the link is appended
        // to that text.
        mViewModel?.responseDeepLinkPost?.observe(this,{
            if(it!=null) {
                mShareText += " ${it.link}"
                NavigationManager.share(
                    lifecycleActivity,
                    getString(R.string.view_post),
                    mShareText ?: "", mCategoryName
                )
            }
        })
        mViewModel?.getApiError()?.observe(this,{
            if(it!=null) {
                showSnackBar(it, lifecycleActivity)
            }
        })
        mViewModel?.isLoading()?.observe(this,{
            if(it!=null) {
                showLoading(it)
            }
        })
        mViewModel?.isPullToRefreshLoading()?.observe(this,{
            if(it!=null) {
                map_container_SwipeRefreshLayout.isRefreshing = it
            }
        })
        mViewModel?.getOnFailure()?.observe(this,{
            if(it!=null) {
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)
            }
        })
        // A status of 1 removes the row at mItemPos from mDataList.
        mViewModel?.mIgnoreUser?.observe(this,{
            if(it!=null) {
                if (it.status == 1 && mItemPos >= 0) {
                    mDataList?.removeAt(mItemPos)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for every CollectionRequest posted on the bus. It passes mRequest
     * and the posted filter to NavigationManager.filterRB, then reloads page 1 with the
     * pull-to-refresh indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData : CollectionRequest) {
        mHitOnce = false
        mPage = 1
        NavigationManager.filterRB(mRequest,filterData)
        hitApi(false, true)
    }

    /**
     * Recalculates the rating of the item at mPos from the detail screen's counts and redraws that
     * card; mPos must still point at the item opened from this list.
     */
    private fun updateRating(data: ReviewBookmarkCountManage) {
        val pos = mDataList!!.get(mPos)
        calculateEveryoneRating(pos as ReviewDataItem, data)
        mAdapterItemListMap?.notifyItemChanged(mPos)
    }
    private fun checkUserRating(data: ReviewBookmarkCountManage) {
        updateRating(data)
    }

    /**
     * Review actions update only the rating at mPos. For bookmark changes, when this is not the
     * inspiration screen and the list belongs to the current user, the whole list is reloaded
     * instead of editing one row; otherwise only the flag at mPos changes. Every type not matched
     * above is handled as a bookmark removal.
     */
    fun updateDataActionFromDetailScreen(item: ReviewBookmarkCountManage) {
        val userIdFromArguments = arguments?.getString("_id")
        when (item.type) {
            ReveiwBookmarActionType.REVIEWGIVEN, ReveiwBookmarActionType.REVIEWUPDATED,
            ReveiwBookmarActionType.REVIEWDELETED -> {
                checkUserRating(item)
            }

            ReveiwBookmarActionType.BOOKMARKED -> {
                if (!Utils.isFromInspirationScreen() &&
                    Utils.isCurrentUser(userIdFromArguments ?: "")
                ) {
                    pullToRefreshApi()

                } else {
                    addBookMark()
                }
            }

            else -> {
                if (!Utils.isFromInspirationScreen() &&
                    Utils.isCurrentUser(userIdFromArguments ?: "")
                ) {
                    pullToRefreshApi()
                } else {
                    removeBookMark()
                }
            }
        }
    }

    /**
     * Restores the distance saved at the last redo and searches around the redo point, falling
     * back to mLat and mLong when it is null. An empty list clears the cuisine filter. The search
     * restarts from page 1 through the redo path.
     */
    fun cuisineSelected(cuisineList: List<String>) {
        mRequest?.apply { this.distanceServer = mDistanceBefore }
        mRequest?.latLong = getLatLng(mRedoLat?.toDouble()?:mLat,mRedoLng?.toDouble()?:mLong)
        if (!cuisineList.isNullOrEmpty())
            mRequest?.cuisine = cuisineList
        else mRequest?.cuisine = null
        mHitOnce = false
        mPage = 1
        hitApiForRedoSearch(false, false,false)
    }

    /**
     * Always loads page 1 with the location chosen by setLatLngRequest, and leaves any filters
     * already in mRequest unchanged.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.apply {
                category = mCategoryType
                userId = mUserId
                page = mPage
            }
            setLatLngRequest()
            if(!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(mRequest!!, showLoader, pullToRefresh)
            }else{
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }

        }
    }

    /**
     * Stores the coordinates as the custom location and always sends distanceType 0 with them.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, lat : Double, lng : Double) {
        mCustomLat = lat
        mCustomLng = lng
        if (Utils.isNetworkAvailable(mContent)) {
            mPage = 1
            mRequest?.apply {
                category = mCategoryType
                userId = mUserId
                page = mPage
                distanceType = 0
                latLong = getLatLng(lat, lng)
            }
            if(!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(mRequest!!, showLoader, pullToRefresh)
            }else{
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }
        }
    }

    /**
     * Location priority is device GPS (distanceType 1), then the custom location, then the
     * profile's longlat, then 0.0, 0.0. longlat is read as index 1 then index 0, in the same
     * argument order as getLatLng(mLat, mLong).
     */
    private fun setLatLngRequest() {
        //get user location from his gps
        if (Utils.mIsLocationEnable) {
            mRequest?.distanceType = 1
            mRequest?.latLong = getLatLng(mLat, mLong)
        }
        //get user location from custom location which he set
        else if (mCustomLocation) {
            mRequest?.distanceType = 0
            mRequest?.latLong = getLatLng(mCustomLat, mCustomLng)
        }
        //get user location from his profile
        else {
            mRequest?.distanceType = 0
            if (NavigationManager.getUserInfo()?.data?.longlat != null &&
                NavigationManager.getUserInfo()?.data?.longlat?.isNotEmpty()!!
            ) {
                mRequest?.apply {
                    latLong = getLatLng(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(
                            1
                        ),
                        NavigationManager.getUserInfo()?.data?.longlat?.get(
                            0
                        )
                    )
                }
            } else {
                mRequest?.apply { latLong = getLatLng(0.0, 0.0) }
            }
        }
    }

    /**
     * Cuisine and price are copied from the fragment's place data only when they are non-empty,
     * and are cleared otherwise. distanceServer is always overwritten with the place data's value,
     * or null when there is none, so it replaces the null that forCurrentLocation set earlier.
     */
    private fun makeRequestIfFilterSelected() {
        if (mMapRequestData != null && mMapRequestData?.cuisine != null &&
            mMapRequestData?.cuisine!!.isNotEmpty()
        ) {
            mRequest?.cuisine = mMapRequestData?.cuisine
        } else {
            mRequest?.cuisine = null
        }
        if (mMapRequestData != null && mMapRequestData?.price != null &&
            mMapRequestData?.price!!.isNotEmpty()
        ) {
            mRequest?.price = mMapRequestData?.price
        } else {
            mRequest?.price = null
        }
        mRequest?.apply {
            this.distanceServer = mMapRequestData?.distanceServer
        }
    }

    /**
     * Without forCurrentLocation, the current mPage is kept. userId ends up as mUserId because the
     * second assignment overwrites the profile id. Unlike the redo path, this sends friends 0 on
     * the inspiration screen and reapplies the argument filters.
     */
    fun hitApi(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation : Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            if(forCurrentLocation) {
                mPage = 1
                mRequest?.apply {
                    distanceServer = null
                }
            }
            setLatLngRequest()
            mRequest?.apply {
                category = mCategoryType
                userId =
                    NavigationManager.getUserInfo()?.data?.id
                page = mPage
                userId = mUserId
            }

            makeRequestIfFilterSelected()
            mHitOnce = true
            if(!Utils.isFromInspirationScreen()) {
                mRequest?.let { mViewModel?.getBookmarks(it, showLoader, pullToRefresh) }
            }else{
                mRequest?.friends = 0
                mRequest?.let { mViewModel?.getFriendEveryonePosts(it, showLoader, pullToRefresh) }
            }
        }
    }

    /**
     * Sends no request; it only prepares mRequest so the next load filters by the custom location
     * with no distance limit.
     */
    fun searchForCustomLocation(){
        mDistance = null
        mRequest?.apply {
            filterLatLng = 1
            distanceServer = null
        }
    }

    /**
     * Adds a Loader placeholder row, then asks for the next page. Example: after page 1, mPage
     * becomes 2, so showData appends the response instead of clearing the list.
     */
    fun loadMore() {
        mDataList?.add(Loader())
        val nextPage = ++mPage
        mRequest?.apply {
            page = nextPage
        }
        if(!Utils.isFromInspirationScreen()) {
            mRequest?.apply {
                mViewModel?.getBookmarks(this, false, false)
            }
        }else{
            mRequest?.apply {
                mViewModel?.getFriendEveryonePosts(this, false, false)
            }
        }
    }


    /**
     * The snackbar appears only when the swipe layout is visible, the list is empty and
     * Utils.getCurrentSelectedFragment() returns 1.
     */
    fun showEmptyMessageForMapView() {
        if(map_container_SwipeRefreshLayout.visibility == View.VISIBLE) {
            if (mDataList != null && mDataList!!.size == 0 && Utils.getCurrentSelectedFragment() == 1) {
                showSnackBar("No records found!", lifecycleActivity)
            }
        }
    }

    /**
     * The count includes any Loader placeholder that loadMore has added.
     */
    fun getTileSize(): Int {
        return mDataList?.size?:0
    }
    /**
     * color is a drawable resource id. A new custom_marker view is inflated for each call, its
     * number and image are filled in, and it is rendered to a bitmap through
     * Utils.createDrawableFromView. This needs lifecycleActivity to be non-null.
     */
    private fun createMarker(text: String, color: Int): BitmapDescriptor {
        val marker: View =
            (lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.custom_marker,
                null
            )
        val numTxt =
            marker.findViewById<View>(R.id.num_txt) as TextView
        val img =
            marker.findViewById<View>(R.id.img_marker) as ImageView

        numTxt.text = text
        img.setImageResource(color)
        return BitmapDescriptorFactory.fromBitmap(
            Utils.createDrawableFromView(
                context,
                marker
            )
        )
    }

    /**
     * 1 selects the please-select-location text; any other value selects the no-records text.
     */
    fun setEmptyMsgForTypeLocation(msgType : Int){
        if(msgType == 1){
            text_empty?.text = getString(R.string.please_select_loc)
        }else{
            text_empty?.text = getString(R.string.no_records_found)
        }
    }
    /**
     * Searches around mRedoLat and mRedoLng without calling setLatLngRequest or
     * makeRequestIfFilterSelected, so the cuisine, price and distance already in mRequest are
     * kept. On the inspiration screen it sends friends 1.
     */
    private fun hitApiForRedoSearch(showLoader: Boolean, pullToRefresh: Boolean, forCurrentLocation : Boolean) {
        if (Utils.isNetworkAvailable(mContent)) {
            if(forCurrentLocation) {
                mPage = 1
                mRequest?.apply {
                    distanceServer = null
                }
            }
            mRequest?.apply {
                category = mCategoryType
                page = mPage
                userId = mUserId
                latLong =
                    getLatLng(mRedoLat,mRedoLng)
            }

            if(!Utils.isFromInspirationScreen()) {
                mViewModel?.getBookmarks(mRequest!!, showLoader, pullToRefresh)
            }else{
                mRequest?.friends = 1
                mViewModel?.getFriendEveryonePosts(mRequest!!, showLoader, pullToRefresh)
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 122 is the location permission request code
        if(requestCode == 122){
            // Only the first result is checked; an empty result array, which can occur when the
            // request is cancelled, leaves the layer off.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                enableCurrentLocationOnMap()
            }
        }
    }

}

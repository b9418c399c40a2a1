/*
 * Shows rating suggestions for one category as a three-column paged grid, with a Google map that
 * can be swapped in place of the list. The view model is created and observed in onCreate. Once
 * the view exists, init resets state, the adapter is bound to the fresh list, a first request goes
 * out after a short delay, and the map loads asynchronously. Each response appends only items of
 * type 1 to the shared mArrayList the adapter renders, and the adapter's load-more callback raises
 * mPageNo and requests the next page. Tapping an item opens a rating dialog; a rating removes that
 * item and calls showKettiAnimation.
 */
package com.drarorex.ui.newSaveRate.rateSection.rateScreens

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarorex.R
import com.drarorex.adapter.NewSaveRateFoodAdapter
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.search.SearchRecommendation
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.security.ApiFailureTypes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FoodMapRateFragment : BaseMapFragment(), OnMapReadyCallback,
        OnSnapPositionChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    private var mPos: Int? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var comingValue: Int? = null
    private var mAccesspoint: String? = null
    private var mGoogleMap: GoogleMap? = null
    /**
     * Maps each added marker to its index in markerList; it is cleared and refilled on every
     * setMarkers call.
     */
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mMarkerPos = 0
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    /**
     * Category code sent as the request type; init sets it from Category.RESTAURANT.
     */
    private var mCategoryType: Int = 0
    private var mCustomFilterLocation: Boolean = false
    private var mIsFromInsPirationScreen: Boolean = false
    private val mRequest: CollectionRequest = CollectionRequest()
    /**
     * One-based page number sent with each request; the observer treats any value above 1 as a
     * follow-up page with a loader row to remove.
     */
    var mPageNo: Int = 1
    /**
     * Index in mArrayList of the last tapped item, used to remove it after it is rated.
     */
    var mSelectedPos: Int = 0
    var mSelectedItem: Any? = null
    private var mViewModel: RateScreenModel? = null
    private var mSelectedCategory: Int? = null

    /**
     * Backing list handed to the adapter by reference, so adds and removals here show up after a
     * notify call.
     */
    var mArrayList: ArrayList<Any?> = arrayListOf()
    var mSaveRateRBPAdapter: NewSaveRateFoodAdapter? = null
    private var latLng: List<Double>? = null
    /**
     * Marker definitions waiting to be put on the map; markerList holds the Marker objects the map
     * returned for them.
     */
    private var markers: ArrayList<MarkerOptions> = arrayListOf()
    private var markerList: ArrayList<Marker> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(RateScreenModel::class.java)
        attachObserver()
    }

    /**
     * Items that are not a SearchRecommendation open the dialog with empty id, title and image and
     * type 0. The image is the first entry of imageCategoryList, or empty when that list is null
     * or empty.
     */
    private val onItemClicked: (pos: Any, int: Int) -> Unit = { any, pos ->
        mSelectedItem = any
        mSelectedPos = pos

        var id = ""
        var type: Int = 0
        var title = ""
        var image = ""
        if (any is SearchRecommendation) {
            id = any.id ?: ""
            type = any.type ?: 0
            title = any.title ?: ""
            image = any.imageCategoryList?.let {
                if (it.isNotEmpty()) it[0] else ""
            } ?: ""
        }

        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val dialog = ShowRatingDialog.newInstance(
                id, type, "", image, title)
        transaction?.let {
            // The dialog is shown only while an activity is attached, but the rating listener
            // below is set either way.
            dialog.show(it,
                    ShowRatingDialog::class.java.name)
        }
        dialog.setOnboardDilaogListenr(object : ShowRatingDialog.DialogOnBoardRatedListener {
            override fun onRated(score: Int) {
                if (mSelectedItem is SearchRecommendation) {
                    (mSelectedItem as SearchRecommendation).isRated = true
                    // This removes by position, so it relies on mSelectedPos still matching the
                    // item's index when the rating arrives.
                    mArrayList.removeAt(mSelectedPos)
                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                }
                showKettiAnimation()
            }

        })
    }

    /**
     * Adds the adapter's loader row first; the observer removes it when the next page comes back,
     * because mPageNo is then above 1.
     */
    private val loadMoreRBP: () -> Unit = {
        mSaveRateRBPAdapter?.addLoadMore()
        // increment page no
        mPageNo++
        //api call
        lifecycleScope.launch {
            hitApi()
        }
    }

    fun callFilterDialog() {
        showFilterDialog()
    }

    fun toggleListMap(toggle: Boolean) {

        // True shows the grid and hides the map; false does the reverse.
        if (toggle) {
            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeVisible()
            requireView().findViewById<View>(R.id.map_saved).makeGone()
        } else {

            requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).makeGone()
            requireView().findViewById<View>(R.id.map_saved).makeVisible()

        }
    }


    private fun showFilterDialog() {
        val dialog = RBFilterDialog.newInstance(
                mCategoryType, mCustomFilterLocation, mCategoryList,
                false, mAccesspoint ?: ""
        )
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            dialog.show(
                    it,
                    ReplyOnReviewDialog::class.java.name
            )
        }
    }


    override fun onSnapPositionChange(position: Int) {
        TODO("Not yet implemented")
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_saved_map_and_list, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before setRBPAdapter because it replaces mArrayList, and the adapter keeps
        // whichever list object it is given.
        init()

        setRBPAdapter()

        lifecycleScope.launch {
            // Waits half a second after the view is created before sending the first request.
            delay(500)
            hitApi()
        }

        setMap()

    }

    private fun init() {
        currentLatLng()
        mArrayList = ArrayList()
        mPageNo = 1
        arguments?.let {
            comingValue = it.getInt("comePoint")
        }
        arguments?.let {
            mAccesspoint = it.getString("accesspoint")
        }
        mCategoryList = ArrayList()
        mCategoryType = Utils.getCategoryInteger(Category.RESTAURANT)
        mIsFromInsPirationScreen =
            (arguments?.containsKey("from_inspiration_screen") == true &&
                    arguments?.getBoolean("from_inspiration_screen") == true)
        // The key must be present and set to true; a missing key counts as false.
        Utils.setFromInspirationScreen(mIsFromInsPirationScreen)

    }

    /**
     * Runs on the IO dispatcher. It uses the device location when location is enabled, otherwise
     * the user's stored longlat with its two entries swapped, and otherwise [0.0, 0.0].
     */
    suspend fun hitApi() {
        withContext(Dispatchers.IO) {
            if (Utils.mIsLocationEnable) {
                currentLatLng()
                latLng = listOf(mLat, mLong)
            } else {
                latLng = if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()) {
                    listOf(0.0, 0.0)
                } else {

                    listOf(NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0,
                            NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0)
                }
            }


            var request: PreSuggestionRequest = PreSuggestionRequest()
            request.apply {
                // The list is sent as its string form, so listOf(12.5, 77.6) becomes "[12.5,
                // 77.6]".
                latLong = latLng.toString()
                type = mCategoryType
                page = mPageNo
            }
            mViewModel?.getSuggestion(request)

        }
    }

    private fun setRBPAdapter() {
        mSaveRateRBPAdapter =
            lifecycleActivity?.let {
                NewSaveRateFoodAdapter(
                    it,
                    loadMoreRBP,
                    mArrayList,
                    onItemClicked
                )
            }
        // The same layout manager is passed to setScrollListener so paging follows this
        // three-column grid.
        var layoutManager = GridLayoutManager(lifecycleActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).layoutManager =
                layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_food_drink).adapter =
                mSaveRateRBPAdapter
        mSaveRateRBPAdapter?.setScrollListener(
                requireView().findViewById<RecyclerView>(R.id.recycler_food_drink),
                layoutManager
        )
    }

    private fun attachObserver() {

        // The fragment, not its view, is the lifecycle owner, so callbacks can come before the
        // adapter exists; the safe calls then skip the UI updates.
        mViewModel?.preSuggestionResponse?.observe(this, Observer {


            if (it != null) {
                //on api success
                it.data?.let {
                    if (mPageNo > 1) {
                        mSaveRateRBPAdapter?.removeLoader()
                    }
                    for (i in it) {
                        if (i?.type != null && i.type == 1) {
                            mArrayList.add(i)
                        }

                    }

                    Log.e("Check Response", mArrayList.toString())
                    mSaveRateRBPAdapter?.notifyDataSetChanged()
                    // This compares the raw page size, taken before the type filter. For example,
                    // a page of 3 items passes true whenever Constants.LOAD_MORE_LIMIT is larger
                    // than 3.
                    mSaveRateRBPAdapter?.updateLoadMore(it.size < Constants.LOAD_MORE_LIMIT)
                }
            }


        })

        mViewModel?.apiError?.observe(this, Observer {
            if (it != null) {
                //on api error
                showSnackBar(it, lifecycleActivity)

            }
        })

        mViewModel?.onFailure?.observe(this, Observer {
            if (it != null) {
                //on api failure
                showSnackBar(ApiFailureTypes().getFailureMessage(it, lifecycleActivity), lifecycleActivity)

            }
        })


    }

    private fun setMap() {

        // The map is a child fragment of the inflated layout, so this lookup needs the view to
        // exist; onMapReady is called later.
        mTouchableMapFragment = childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment?.getMapAsync(this)

    }

    private fun createMarker(
            txt: String,
            markerImg: Int,
            withAnchorPoint: Boolean = false
    ): BitmapDescriptor {
        // Draws the marker as a layout view (label text plus image), then turns that view into a
        // bitmap for the map icon.
        val marker = (lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.custom_marker, null)
        val numTxt = marker.findViewById(R.id.num_txt) as TextView
        val markerImage = marker.findViewById(R.id.img_marker) as ImageView

        if (withAnchorPoint)
            // The selected size applies when withAnchorPoint is true.
            numTxt.textSize = mMarkerSelectedTextSize
        else
            numTxt.textSize = mMarkerTextSize
        numTxt.text = txt
        markerImage.setImageResource(markerImg)

        val bd = BitmapDescriptorFactory
                .fromBitmap(Utils.createDrawableFromView(context, marker))
        return bd
    }

    private fun setMarkers(currentPos: Int) {
        markerList.clear()
        mMarkersPosList?.clear()
        // Indices count only markers the map actually added, so they stay in step with markerList.
        mMarkerPos = 0
        for (marker in markers) {
            val mMarker: Marker? = mGoogleMap?.addMarker(marker)
            if (mMarker != null) {
                markerList.add(mMarker)
                mMarkersPosList?.put(mMarker, mMarkerPos)
                mMarkerPos++
            }


        }
    }

    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
        // The system location layer is only turned on once the location permission check in
        // onMapReady passes.
        mGoogleMap?.isMyLocationEnabled = true
        adjustMyLocationButtonPostion(mTouchableMapFragment)
    }


    override fun onMapReady(googlemap: GoogleMap) {
        mGoogleMap = googlemap

        setStyleToMap(googlemap)

        setMapToCurrentLatLong(mGoogleMap)

        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)

        if (isLocationPermissionGranted()) {
            enableCurrentLocationOnMap()
        }
        // Keeps 120dp clear at the bottom of the map; at a density of 2.0 that is 240 pixels.
        mGoogleMap?.setPadding(0, 0, 0, (120 * resources.displayMetrics.density).toInt())

    }

    override fun onMarkerClick(p0: Marker): Boolean {
        TODO("Not yet implemented")
    }

    override fun onCameraMoveStarted(p0: Int) {
        TODO("Not yet implemented")
    }
}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.MapRequestData
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {

    lateinit var mArrayList: ArrayList<Any>

    lateinit var mBookMarkedItemsList: ArrayList<Any>

    internal var mGoogleMap: GoogleMap? = null

    private var mTouchableMapFragment: TouchableMapFragment? = null

    internal var mToHitBothApis = false

    internal var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null

    internal var mRequest = CollectionRequest()

    internal var mPageNo = 0
    internal var mPageListNo = 0

    private var mListValue = 0

    private var mSavedValue = 0

    private var selectedTab = 0

    private var mMapRequestDataFood: MapRequestData? = null

    private var mMapRequestDataDrinks: MapRequestData? = null

    private var markers = arrayListOf<MarkerOptions>()

    /**
     * Fits the camera to all markers, not only the one at position. Position only has to be below
     * markers.size. With no markers nothing moves, which also keeps LatLngBounds.Builder.build()
     * from being called with no points.
     */
    private fun moveMap(position: Int) {
        val builder = LatLngBounds.Builder()
        //the include method will calculate the min and max bound.
        if (markers.isNotEmpty() && position < markers.size) {
            for (markerOption in markers) {
                builder.include(markerOption.position)
            }
            //size of the device screen
            //offset from edges of the map in pixels
            val bounds = builder.build()
            // Passing the screen size lets the bounds be applied before the map view is laid out.
            // The 100 px padding keeps edge markers off the screen border.
            val cu = CameraUpdateFactory.newLatLngBounds(
                bounds,
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels,
                100
            )
            mGoogleMap?.animateCamera(cu)
            // Only the drinks tab publishes its bounds builder through Utils. The food tab leaves
            // the shared value untouched.
            if (Utils.mCurrentSelectedTabInFoodAndDrinks == Constants.EATANDBAR.DRINKS) {
                Utils.latLngbuilder = builder
            }
        }
    }

    private var mSearchText: String? = null

    private val onItemRated: (Any, Int) -> Unit = { any, ratePosition ->

    }
    private val onItemClicked: (Any, Int) -> Unit = { any, position ->

    }

    private val loadMoreMSB: () -> Unit = {
    }

    private fun setMap() {
        // The cast throws if R.id.fragment_map is missing or is not a TouchableMapFragment.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as TouchableMapFragment
        mTouchableMapFragment = mapFragment
        mTouchableMapFragment?.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy matches the fragment's lifetime, not the view's. Events can
        // still arrive between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this)
    }

    private fun setSaveAdapter() {
        // Without an attached activity no adapter is built, and the RecyclerView gets a null
        // adapter.
        mSaveRateMSBAdapter = lifecycleActivity?.let {
            NewSaveRateMSBAdapter(it,
                loadMoreMSB,
                mBookMarkedItemsList,
                onItemClicked,
                onItemRated)
        }
        // The saved grid uses three columns.
        val mLayoutManager = GridLayoutManager(lifecycleActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
        // Stable ids must be switched on before the adapter is attached below. RecyclerView
        // rejects this call once the adapter has observers.
        mSaveRateMSBAdapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).layoutManager =
            mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_save_rate)
            .adapter = mSaveRateMSBAdapter
        mSaveRateMSBAdapter?.setScrollListener(
            requireView().findViewById(R.id.recycler_save_rate), mLayoutManager)
    }


    // Copies the user chosen filter values into the request model
    private fun makeRequestIfFilterSelectedFood() {
        // An empty cuisine list is sent as null, so the server gets no cuisine filter rather than
        // an empty one. distanceServer is copied even when it is null, which clears any earlier
        // distance.
        if (mMapRequestDataFood?.cuisine != null
            && mMapRequestDataFood?.cuisine?.isNotEmpty() == true) {
            mRequest.cuisine = mMapRequestDataFood?.cuisine
        } else {
            mRequest.cuisine = null
        }
        mRequest.distanceServer = mMapRequestDataFood?.distanceServer
    }

    /**
     * Like the food variant, but it also sets or clears price. The food variant never writes
     * price, so a price left by a drinks request stays in mRequest.
     */
    private fun makeRequestIfFilterSelectedDrinks() {
        if (mMapRequestDataDrinks?.cuisine != null && mMapRequestDataDrinks?.cuisine?.isNotEmpty() == true) {
            mRequest.cuisine = mMapRequestDataDrinks?.cuisine
        } else {
            mRequest.cuisine = null
        }
        if (mMapRequestDataDrinks?.price != null && mMapRequestDataDrinks?.price?.isNotEmpty() == true) {
            mRequest.price = mMapRequestDataDrinks?.price
        } else {
            mRequest.price = null
        }
        mRequest.distanceServer = mMapRequestDataDrinks?.distanceServer
    }

    /**
     * Section 0 is the list tab and 1 is the saved tab. Any other value is only recorded in
     * selectedTab.
     */
    private fun manageTabSelection(section: Int) {
        selectedTab = section
        when (section) {
            0 -> {
                // With an empty mArrayList the views are not switched, so whatever the saved tab
                // showed stays visible.
                if (mArrayList.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
                    requireView().findViewById<LinearLayout>(R.id.saved_empty_layout).makeGone()
                    requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).makeVisible()
                    requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive).makeVisible()
                    requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }

                // The count bar is hidden only when both counts are zero.
                if (mListValue == 0 && mSavedValue == 0) {
                    requireView().findViewById<View>(R.id.layout_save_count).makeGone()
                }

                // In dark theme both tabs get the same drawable, and only the tint marks the
                // selected one. In light theme the unselected tab is made transparent.
                context?.let { context ->
                    if (lifecycleActivity != null && lifecycleActivity?.applicationContext != null) {
                        if (lifecycleActivity?.applicationContext?.let { DarkTheme.isEnabled(it) } == true) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.black
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.dark_mode_common_color
                            )
                        } else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list).setBackgroundColor(
                                ContextCompat.getColor(
                                    context, R.color.transparent
                                )
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                }
            }

            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_save_rate).makeGone()
                requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeVisible()
                context?.let { context ->
                    if (lifecycleActivity != null && lifecycleActivity?.applicationContext != null) {
                        if (lifecycleActivity?.applicationContext?.let { it1 -> DarkTheme.isEnabled(it1) } == true) {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.black
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .backgroundTintList = ContextCompat.getColorStateList(
                                context, R.color.dark_mode_common_color
                            )
                        } else {
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).setBackgroundColor(
                                ContextCompat.getColor(
                                    context, R.color.transparent
                                )
                            )
                            requireView().findViewById<SfuiRegularTextView>(R.id.text_list)
                                .setBackgroundResource(R.drawable.drawable_tab_selected)
                        }
                    }
                    // The page counter is reset only when the fragment still has a context.
                    mPageNo = 1
                }
                if (requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).visibility == View.GONE) {
                    checkForSavedListEmpty()
                }
            }
        }
    }

    /**
     * A new query restarts paging for both lists at page 1. mToHitBothApis asks hitApi to reload
     * both of them.
     */
    fun searchData(query: String) {
        mSearchText = query
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = true
        lifecycleScope.launch {
            hitApi(true)
        }
    }


    /**
     * The fields limit the returned Place to its id, name and coordinates. Request code 1
     * identifies the result. Without an activity the intent is null.
     */
    fun getPlaceFromGoogle() {
        val fields: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        // Start the autocomplete intent.
        val intent = lifecycleActivity?.let {
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(it)
        }
        startActivityForResult(intent, 1)
    }
}

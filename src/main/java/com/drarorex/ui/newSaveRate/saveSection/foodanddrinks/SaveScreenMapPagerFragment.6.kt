package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.MapRequestData
import com.drarorex.data.SearchedLocation
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.ui.DarkTheme
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Constants.EATANDBAR
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.SAVEDTAB
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.libraries.places.widget.Autocomplete
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

/**
 * Map page of the saved food and drinks section. It reloads results when a place is picked, the
 * food/drinks tab changes, or a filter or map-data event arrives.
 */
class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback,
        OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener,
        FindFoodDrinkFilter, FSCDistanceListener {
    private var mMapRequestDataDrinks: MapRequestData? = null
    private var mMapRequestDataFood: MapRequestData? = null
    private var mCurrentTabSeleceted: EATANDBAR? = null
    /**
     * Must match the request code checked in onActivityResult; other request codes are ignored
     * there.
     */
    private val REQUEST_CODE_PLACE_AUTOCOMPLETE: Int = 1
    private var mSelectedOption: Int = 0
    internal var mIsCurrentLocation: Boolean = false
    internal var mToHitBothApis: Boolean = false
    private var mCustomFilterLocation: Boolean = false
    internal var mPageNo: Int = 0
    internal var mPageListNo: Int = 0
    private var latLng: List<Double>? = null
    internal var mCustomLat: Double? = 0.0
    internal var mCustomLng: Double? = 0.0
    private var mPlaceName: String? = null

    // Handles the result of the Google place autocomplete picker.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PLACE_AUTOCOMPLETE) {

            when (resultCode) {

                RESULT_OK -> {

                    // A null intent still reaches googlePlaceSelect, with a null name and 0.0
                    // coordinates.
                    val place = data?.let { Autocomplete.getPlaceFromIntent(it) }
                    googlePlaceSelect(SearchedLocation(place?.name, place?.latLng?.latitude
                            ?: 0.0, place?.latLng?.longitude ?: 0.0))

                }

                PlaceAutocomplete.RESULT_ERROR -> {

                    val status = PlaceAutocomplete.getStatus(lifecycleActivity, data)
                    // Any result code other than OK or error, such as a cancel, is ignored.
                    Log.e("Error", status.statusMessage ?: "NO_STATUS")

                }
            }
        }
    }

    fun showGoogleLocationPicker() {
        getPlaceFromGoogle()
    }

    private fun googlePlaceSelect(place: SearchedLocation?) {
        setMCustomLocation(true)
        mIsCurrentLocation = false
        // A missing name becomes an empty string and is shown as-is in the label and in the
        // empty-list text.
        mPlaceName = place?.locationName ?: ""
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = mPlaceName
        setExploreEmptyText(view!!.findViewById<SfuiRegularTextView>(R.id.text_no_list), mPlaceName ?: "")
        // A place without coordinates falls back to 0.0, 0.0.
        mCustomLat = place?.lat ?: 0.0
        mCustomLng = place?.long ?: 0.0
        // Other EventBus subscribers receive the chosen place and its coordinates.
        EventBus.getDefault().post(SelectedLocation(mPlaceName, mCustomLat, mCustomLng))
        // A new place restarts both page counters at 1; tab switches and filter changes reset only
        // one counter.
        mToHitBothApis = true
        mPageNo = 1
        mPageListNo = 1
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    private fun manageTabSelectionOnMap(section: EATANDBAR) {
        when (section) {
            EATANDBAR.FOOD -> {
                // view!! throws if the view is gone, so the views are only touched while a context
                // is attached.
                if (context != null) {
                    lifecycleActivity?.applicationContext?.let {
                        // Only dark mode sets background tints; the light branch leaves any
                        // earlier tint in place.
                        if (DarkTheme.isEnabled(it)) {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).backgroundTintList = ContextCompat.getColorStateList(it, R.color.dark_mode_common_color)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                            }
                        } else {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                            }
                        }
                    }
                }
            }
            EATANDBAR.DRINKS -> {
                if (context != null) {
                    lifecycleActivity?.applicationContext?.let {
                        if (DarkTheme.isEnabled(it)) {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(R.drawable.drawable_tab_selected)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).backgroundTintList = ContextCompat.getColorStateList(it, R.color.dark_mode_common_color)
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).backgroundTintList = ContextCompat.getColorStateList(it, R.color.black)
                            }

                        } else {
                            context?.let {
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_food).setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
                                view!!.findViewById<SfuiRegularTextView>(R.id.text_drinks).setBackgroundResource(R.drawable.drawable_tab_selected)

                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
        // mPageNo keeps its value on a tab switch; only the list page goes back to 1.
        mPageListNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(false)
        }
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadScreen(mapRequestData: MapRequestData?) {
        mMapRequestDataDrinks = mapRequestData
        mapRequestData?.let { mapData ->
            if (mapData.locationName.isNotEmpty()) {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = mapData.locationName
            } else {
                view!!.findViewById<SfuiRegularTextView>(R.id.txt_location).text = lifecycleActivity?.getString(R.string.current_location)
            }
            // Null coordinates are stored as 0.0.
            setMLat(mapData.lat ?: 0.0)
            setMLong(mapData.lng ?: 0.0)
            mCustomLat = mapData.customlat ?: 0.0
            mCustomLng = mapData.customLng ?: 0.0
            mSelectedOption = mapData.selectedTab
            // A null custom-location flag counts as false.
            mCustomFilterLocation = mapData.isCustomLocation ?: false
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filterItems(filterData: CollectionRequest) {
        // Events that arrive while another main tab or saved sub-tab is showing are dropped with
        // no update at all.
        if (Utils.currentMainTabSection == MAINTAB.SAVED &&
                Utils.mCurrentSelectedTabInSaved == SAVEDTAB.FOODANDDRINKS) {
            when (mCurrentTabSeleceted) {

                EATANDBAR.FOOD -> {
                    // Only the selected tab's request takes the new filters. The other tab keeps
                    // its old values. If the request is null, the values are dropped, but the
                    // badge still updates and the reload still runs.
                    mMapRequestDataFood?.let { mapData ->
                        mapData.distanceServer = if (filterData.filterCount == 0) null else NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                        mapData.cuisine = filterData.cuisine
                        mapData.price = filterData.price
                    }
                }

                EATANDBAR.DRINKS -> {
                    mMapRequestDataDrinks?.let { mapData ->
                        mapData.distanceServer = if (filterData.filterCount == 0) null else NavigationManager.returnDistanceAccordingToUnits(filterData.distanceSelected)
                        mapData.cuisine = filterData.cuisine
                        mapData.price = filterData.price
                    }
                }

                else -> {
                }
            }
        } else return

        // A null filter count is treated as zero and hides the badge.
        if ((filterData.filterCount ?: 0) == 0) {
            view!!.findViewById<TextView>(R.id.text_filter_count).makeGone()
        } else {
            view!!.findViewById<TextView>(R.id.text_filter_count).makeVisible()
            view!!.findViewById<TextView>(R.id.text_filter_count).text = filterData.filterCount.toString()
        }
        mPageNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Stored filters are cleared by writing empty strings under both keys.
     */
    private fun resetOldFilters() {
        Preferences.prefs?.saveValue("restaurant_filter", "")
        Preferences.prefs?.saveValue("bar_filter", "")
    }

}

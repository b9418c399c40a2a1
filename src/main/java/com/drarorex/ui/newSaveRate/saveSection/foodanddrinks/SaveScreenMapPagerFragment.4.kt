package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.dialog.RBFilterDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import com.drarorex.dialog.findFoodDrinkFilterDialogs.DistanceFilterDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.performClickAnimation
import com.drarorex.utils.views.SfuiBoldTextView
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import unnamed.Preferences

class SaveScreenMapPagerFragment : BaseMapFragment(),
        OnMapReadyCallback,
        OnSnapPositionChangeListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraMoveStartedListener,
        FindFoodDrinkFilter,
        FSCDistanceListener {

    private var filterDistance = 0.0

    internal var mColorWhite: Int? = null
    internal var mColorBlack: Int? = null
    internal var mColorDarkGrey: Int? = null

    internal var mGoogleMap: GoogleMap? = null
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mMarkerPos: Int = 0
    private var mCurrentTabSeleceted: Constants.EATANDBAR? = null
    private var mCategoryType: Int = 0
    internal var mCityName = "world"
    private var mCominFirstTime: Boolean = true
    private var mAccesspoint: String? = null
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mCustomFilterLocation: Boolean = false
    private lateinit var markers: ArrayList<MarkerOptions>
    private lateinit var markerList: ArrayList<Marker>


    private fun setListners() {

        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.setOnClickListener {
            showPriceDialog()
        }

        requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow).setOnClickListener { onLocationClick() }

        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setOnClickListener { showDistanceDialog() }

        requireView().findViewById<AppCompatImageView>(R.id.img_current_loc).setOnClickListener(CurrentLocationClickListener(this))

        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle).setOnClickListener { // map click
            setMSelectedTab(0)
            requireView().findViewById<ConstraintLayout>(R.id.rl_layout_main).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.frame_container).makeVisible()
            requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
            requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
            manageTabSelection(0)
        }

        requireView().findViewById<View>(R.id.layout_filter)?.setOnClickListener {
            requireView().findViewById<View>(R.id.layout_filter)?.performClickAnimation(true)
            callFilterDialog()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_saved).setOnClickListener {
            setMSelectedTab(0)
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            manageTabSelection(0)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_list).setOnClickListener { // List Clicked
            requireView().findViewById<View>(R.id.layout_filter_fd_deep_dive).makeGone()
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            setMSelectedTab(1)
            manageTabSelection(1)
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).setOnClickListener {
            openMap()
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_food).setOnClickListener {
            mCategoryType = 1
            setMCurrentTabSeleceted(Constants.EATANDBAR.FOOD)
            manageTabSelectionOnMap(Constants.EATANDBAR.FOOD)
        }

        requireView().findViewById<SfuiRegularTextView>(R.id.text_drinks).setOnClickListener {
            mCategoryType = 2
            setMCurrentTabSeleceted(Constants.EATANDBAR.DRINKS)
            manageTabSelectionOnMap(Constants.EATANDBAR.DRINKS)
        }
    }

    private fun showDistanceDialog() {
        // Defaults are seeded only on the first opening; later openings pass whatever was last
        // chosen, including 0.0 after an unselect.
        if (mCominFirstTime) {
            // 1 means miles (default 6 miles), otherwise km (default 10 km); values in metres
            if (Preferences.prefs?.getInt("distance_units", 1) == 1) {
                // 6 miles × 1609.34 m ≈ 9656.06 m.
                filterDistance = 9656.06
            } else {
                filterDistance = 10000.0
            }
        }

        val mDialog = DistanceFilterDialog.newInstance(this, filterDistance.toString())
        val fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fm?.let {
            mDialog.show(fm, DistanceFilterDialog::class.java.name)
        }
        // The dialog's callbacks fire after this point, so its choices always reach the filter API
        // call; only callbacks arriving before the first opening skip it.
        mCominFirstTime = false
    }


    override fun onDistanceSelected(distance: String, displayDistance: String) {
        // Throws NumberFormatException if the dialog hands back a non-numeric string.
        filterDistance = distance.toDouble()

        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text = displayDistance
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setBackgroundResource(R.drawable.background_purple_rounded)
        // A null colour falls back to 0, which Android draws as fully transparent.
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.setTextColor(mColorWhite ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(mColorWhite ?: 0)
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Saved", 1, "Distance", displayDistance, mCityName)
        }
        // Skipped only while the distance dialog has never been opened, so an early callback
        // updates the chip without querying.
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                callSavedFilterClicksApi()
            }
        }
    }

    override fun onDistanceUnSelected() {
        // 0.0 marks no distance chosen; it is also what the dialog receives on its next opening.
        filterDistance = 0.0
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.text = getString(R.string.text_distance)
        requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.setBackgroundResource(R.drawable.bg_rounded_grey)
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.setTextColor(mColorDarkGrey ?: 0)
        requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.setColorFilter(mColorBlack ?: 0)
        if (!mCominFirstTime) {
            lifecycleScope.launch {
                callSavedFilterClicksApi()
            }
        }
    }

    fun callFilterDialog() {
        // Any state other than FOOD, including no tab selected yet (null), is treated as drinks
        // (2).
        mCategoryType = if (mCurrentTabSeleceted == Constants.EATANDBAR.FOOD) {
            1
        } else {
            2
        }
        showFilterDialog()
    }

    private fun showFilterDialog() {

        val mDialog = RBFilterDialog.newInstance(mCategoryType, mCustomFilterLocation, mCategoryList, false, mAccesspoint ?: "")
        val fm = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        fm?.let {
            mDialog.show(fm, ReplyOnReviewDialog::class.java.name)
        }

    }



    /**
     * Rebuilds the position index from scratch; markers and markerList must be initialised before
     * this runs.
     */
    private fun setMarkers() {
        markerList.clear()
        mMarkersPosList?.clear()
        mMarkerPos = 0
        // Positions follow the order of markers, so a marker's index in markerList equals its
        // value in mMarkersPosList.
        for (markerOption in markers) {
            val marker = mGoogleMap?.addMarker(markerOption)
            // addMarker yields null when the map is not ready; such options are skipped without
            // using up an index, keeping positions contiguous from 0.
            if (marker != null) {
                markerList.add(marker)
                // If mMarkersPosList is null, markers are still added and listed but their
                // positions are not recorded.
                mMarkersPosList?.put(marker, mMarkerPos)
                mMarkerPos++
            }
        }
        // Runs even when no marker was added, e.g. with a null map or an empty markers list.
        moveMap(0)
    }
}

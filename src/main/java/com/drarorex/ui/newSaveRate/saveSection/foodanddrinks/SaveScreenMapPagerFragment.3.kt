package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.callback.DialogCallbackListenerList
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.MapRequestData
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import com.drarorex.utils.views.SfuiSemiBoldTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import unnamed.Preferences

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {

    private var mAccesspoint: String? = null
    private var userID: String? = null
    private var mMarkersPosList: MutableMap<Marker, Int>? = null

    private lateinit var mMapRequestDataFood: MapRequestData
    private lateinit var mMapRequestDataDrinks: MapRequestData
    private lateinit var mFoodDrinksSavedList: ArrayList<Any>
    private var mCominFirstTime: Boolean = true
    private var mColorDarkGrey: Int? = null
    private var mColorBlack: Int? = null
    private var mColorWhite: Int? = null
    private var mColorPurpleBlue: Int? = null

    private lateinit var mCategoryList: ArrayList<GenreCuisine>
    private var mArrayListFilterTypes: MutableList<GenreFilterDataItem>? = null

    lateinit var prices: ArrayList<String>
    lateinit var mBookMarkedItemsList: ArrayList<Any>


    private var mFilterType: Int = 0
    private lateinit var mFilterTypeList: ArrayList<Int>
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    lateinit var mArrayList: ArrayList<Any>

    var mCustomLat: Double? = null
    var mCustomLng: Double? = null
    private var mMapTouched: Boolean = false

    private fun init() {
        context?.let {
            mColorDarkGrey = ContextCompat.getColor(it, R.color.dark_grey)
            mColorBlack = ContextCompat.getColor(it, R.color.black)
            mColorWhite = ContextCompat.getColor(it, R.color.white)
            mColorPurpleBlue = ContextCompat.getColor(it, R.color.purple_blue)
        }
        // Runs after the colours are resolved, since it tints with them and a missing colour falls
        // back to 0.
        setFiltersAtStart()

        // The exclude-rated filter is hidden on this screen.
        requireView().findViewById<ConstraintLayout>(R.id.filter_exclude_rated).apply {
            makeGone(this)
        }
        arguments?.let {
            mAccesspoint = it.getString("accesspoint")
        }

        mCategoryList = ArrayList()
        mArrayList = ArrayList()
        mArrayListFilterTypes = ArrayList()
        mBookMarkedItemsList = ArrayList()

        manageTabSelection(0)
        mMarkersPosList = mutableMapOf()

        // longlat is stored as [longitude, latitude]
        if (NavigationManager.userInfo?.data?.longlat?.isNotEmpty() == true) {
            // mCustomLat and mCustomLng stay null when the user has no stored coordinates. A null
            // element inside a non-empty list becomes 0.0.
            mCustomLat = NavigationManager.userInfo?.data?.longlat?.get(1) ?: 0.0

            mCustomLng = NavigationManager.userInfo?.data?.longlat?.get(0) ?: 0.0
        }


        // "NOID" stands in when no user id is stored, so userID is null only when
        // Preferences.prefs is null.
        userID = Preferences.prefs?.getString("_id", "NOID")
        mFoodDrinksSavedList = ArrayList()
        // Pull-to-refresh is switched off here. The offset set below only places the progress
        // indicator when it is shown.
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout).apply {
            this.isEnabled = false
        }
        mMapRequestDataFood = MapRequestData()
        mMapRequestDataDrinks = MapRequestData()
        requireView().findViewById<SwipeRefreshLayout>(R.id.map_container_SwipeRefreshLayout).apply {
            setProgressViewOffset(true, 100, 100)
        }
        setListners()
        hitGenreApi()
    }

    private fun setFiltersAtStart() {
        requireView().findViewById<ConstraintLayout>(R.id.filter_price)?.apply {
            setBackgroundResource(R.drawable.bg_rounded_grey)
        }
        requireView().findViewById<SfuiRegularTextView>(R.id.txt_price)?.apply {
            setTextColor(mColorDarkGrey ?: 0)
        }
        requireView().findViewById<AppCompatImageView>(R.id.img_price_select)?.apply {
            setColorFilter(mColorBlack ?: 0)
        }
        if (mCominFirstTime) {
            // Default distance follows the preferred distance unit (1 = miles)
            if (Preferences.prefs?.getInt("distance_units", 1) == 1) {
                // 9656.06 is metres: 6 mi × 1609.344 m = 9656.064 m. The first argument is the
                // radius and the second is its display label.
                onDistanceSelected("9656.06", "6 mi")
            } else {
                // The metric default is 10 km, written as 10000 m.
                onDistanceSelected("10000", "10 km")
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.filter_distance)?.apply {
                setBackgroundResource(R.drawable.bg_rounded_grey)
            }
            requireView().findViewById<SfuiRegularTextView>(R.id.txt_distance)?.apply {
                setTextColor(mColorDarkGrey ?: 0)
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_distance_select)?.apply {
                setColorFilter(mColorBlack ?: 0)
            }
        }
    }

    fun hideRedoSearchButton() {
        // Clearing the flag together with hiding the button keeps them in step. The next map touch
        // can then show the button again.
        mMapTouched = false
        requireView().findViewById<SfuiSemiBoldTextView>(R.id.txt_redo_search_main).apply {
            makeGone(this)
        }
    }

    private fun onLocationClick() {
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(true)
        transaction?.let {
            // The dialog is shown only when an activity is attached. The listener is still
            // registered either way.
            locationDialog.show(it, LocationDialog::class.java.name)
        }
        locationDialog.setCallBackListener(object : LocationDialog.OnActionListener {
            override fun onLocationSelected(location: PlaceData) {
                // An empty description keeps the dialog open and shows a snackbar. Only a
                // non-empty one closes it and runs a search.
                if (location.description?.isNotEmpty()!!) {
                    locationDialog.dismissLocationDialog()
                    // The chosen place name is shown in the app bar before its venues are
                    // requested.
                    mapViewModel.appBarDistanceDisplay.set(location.description)
                    getVenuesForValidPlace(location.description)
                } else {
                    snackBar("Invalid Location", requireView())
                }
            }
        })
    }

    private fun setFilterAdapter() {
        // Cleared first so that rebuilding the adapter does not append a second set of the three
        // category items.
        mArrayListFilterTypes?.clear()
        val genreFilterDataItem1 = GenreFilterDataItem()
        val genreFilterDataItem2 = GenreFilterDataItem()
        val genreFilterDataItem3 = GenreFilterDataItem()
        genreFilterDataItem1.apply {
            setCategory(11)
            setIcon(R.drawable.ic_filter_rest)
            setName(getString(R.string.restaurants))
        }
        genreFilterDataItem2.apply {
            setCategory(12)
            setIcon(R.drawable.ic_filter_bars)
            setName(getString(R.string.bars))
        }

        genreFilterDataItem3.apply {
            setCategory(13)
            setIcon(R.drawable.ic_filters_cafe)
            setName(getString(R.string.cafe))
        }

        // Only 11, 12 and 13 match a category, so the default of 0 leaves all three chips
        // unselected and adds nothing to mFilterTypeList.
        when (mFilterType) {
            11 -> {
                genreFilterDataItem1.setClickStatus(true)
                mFilterTypeList.add(mFilterType)
            }
            12 -> {
                genreFilterDataItem2.setClickStatus(true)
                mFilterTypeList.add(mFilterType)
            }
            13 -> {
                genreFilterDataItem3.setClickStatus(true)
                mFilterTypeList.add(mFilterType)
            }
        }


        mArrayListFilterTypes?.add(genreFilterDataItem1)
        mArrayListFilterTypes?.add(genreFilterDataItem2)
        mArrayListFilterTypes?.add(genreFilterDataItem3)


        mArrayListFilterTypes?.let {
            mFoodDrinkFilterAdapter = lifecycleActivity?.let { it1 ->
                FindFoodDrinkDeepDiveFilterAdapter(
                    it1, it,
                    this
                )
            }
            requireView().findViewById<RecyclerView>(R.id.recycler_fd_genres).apply {
                // Three columns, so restaurants, bars and cafes sit in a single row.
                val mLinearLayoutManager = GridLayoutManager(lifecycleActivity, 3)

                layoutManager = mLinearLayoutManager
                adapter = mFoodDrinkFilterAdapter

            }
        }
    }

    private fun showPriceDialog() {
        val priceDialog = PriceDialog.newInstance()
        // Passes in the previous selection so the dialog opens with it preselected. An empty list
        // leaves the dialog's own defaults.
        if (prices.isNotEmpty()) {
            priceDialog.setAlreadyComingList(prices)
        }
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let {
            priceDialog.show(it, PriceDialog::class.java.name)
        }
        priceDialog.setListenerOnDismiss(object : DialogCallbackListenerList {
            override fun onDismissListener(closePriceDialog: Boolean, alreadyComingList: ArrayList<String>?) {
                priceDialog.dismiss()
                // The dialog's list replaces the whole price selection.
                prices = alreadyComingList!!
                // Reloads the first tab so results reflect the new price filter.
                manageTabSelection(0)
            }
        })
    }

}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.LocationFound
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.Constants.EATANDBAR
import com.drarorex.utils.MAINTAB
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.saveValue
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Preferences

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener,
    FindFoodDrinkFilter, FSCDistanceListener {
    private var mGoogleMap: GoogleMap? = null
    private var mViewModel: SaveScreenModel? = null

    private var mPlaceName: String? = null
    private var mSearchText: String? = null
    private var mHitFirst: Boolean = false
    private var mRequest: CollectionRequest = CollectionRequest()

    private var filterDistance: Double = 0.0
    private var filterPrices = arrayListOf<Int>()
    private var mPageNo: Int = 1
    private var mCategoryType = Constants.FOOD_TAB_RESTAURANT
    private var mCurrentTabSeleceted: EATANDBAR? = null
    private var mFilterTypeList = ArrayList<Int>()
    private var mToHitBothApis: Boolean = false

    private var mNearbyClicked: Boolean = false
    private var mCustomLat: Double? = null
    private var mCustomLng: Double? = null
    private var mPageListNo: Int = 1
    private var mIsCurrentLocation: Boolean = false
    private var mAllLocation = 0

    /**
     * Acts only while the Saved main tab is showing and only when current location is the chosen
     * source; other location fixes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LocationUpdate(location: LocationFound) {
        if (Utils.getCurrentMainTabSection() != MAINTAB.SAVED) return
        if (mIsCurrentLocation) {
            Utils.mIsLocationEnable = true
            mPageNo = 1
            mIsCurrentLocation = true
            mLat = location.lat
            mLong = location.lng
            Log.i("LaylnggoingLOcFoun", mLat.toString())
            Preferences.prefs?.saveValue("lat", mLat.toFloat())
            Preferences.prefs?.saveValue("long", mLong.toFloat())
            // A latitude of exactly 0.0 is treated as no fix, so userLatLong keeps its previous
            // value.
            if (mLat != 0.0)
                mRequest.userLatLong = getLatLng(mLat, mLong)
            val latLng = LatLng(mLat, mLong)
            val cp = CameraPosition.Builder().target(latLng).zoom(10f).build()
            mGoogleMap?.let {
                it.moveCamera(CameraUpdateFactory.newCameraPosition(cp))
            }
            if (mNearbyClicked) {
                mNearbyClicked = false
                mAllLocation = 0
                mPageNo = 1
                mPageListNo = 1
                // If the city lookup throws, mPlaceName keeps its previous value and that is what
                // the label shows.
                try {
                    mPlaceName = Utils.getCityNameFromLatLng(lifecycleActivity as Context, mLat, mLong)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }

                requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow).text = mPlaceName
            }
            // Only the first location fix triggers a load; later fixes just move the camera.
            if (!mHitFirst) {
                mHitFirst = true
                mToHitBothApis = true
                lifecycleScope.launch {
                    hitApi(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemBookMarked(review: SaveSectionApiRefresh) {
        // A bookmark change refreshes only the restaurant and bar categories, restarting from the
        // first page of both counters.
        if (this@SaveScreenMapPagerFragment.mCategoryType == Utils.getCategoryInteger(Category.RESTAURANT) || this@SaveScreenMapPagerFragment.mCategoryType == Utils.getCategoryInteger(
                Category.BAR
            )) {
            this@SaveScreenMapPagerFragment.mPageListNo = 1
            this@SaveScreenMapPagerFragment.mPageNo = 1
            this@SaveScreenMapPagerFragment.mToHitBothApis = false
            lifecycleScope.launch {
                hitApi(true)
            }
        }
    }

    /**
     * Resets both page counters and marks the next load as needing both requests, but starts no
     * load itself.
     */
    fun callFragmentApi() {
        requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
        showLocationEnableFragment()
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = true
    }

    fun callSavedFilterClicksApi() {
        requireView().findViewById<RecyclerView>(R.id.recycler_saved_list).makeGone()
        mPageNo = 1
        mPageListNo = 1
        mToHitBothApis = false
        lifecycleScope.launch {
            hitApi(true)
        }
    }

    /**
     * Builds a fresh request on every call so filters from an earlier load never carry over. Empty
     * price or sub-category lists leave those fields unset, and allLocations is sent only when it
     * is 1.
     */
    suspend fun hitApi(showLoader: Boolean) = withContext(Dispatchers.IO) {
        mRequest = CollectionRequest()
        if (this@SaveScreenMapPagerFragment.filterPrices.isNotEmpty()) {
            mRequest.price = this@SaveScreenMapPagerFragment.filterPrices
        }
        if (mAllLocation == 1) {
            mRequest.allLocations = mAllLocation
        }
        if (this@SaveScreenMapPagerFragment.mFilterTypeList.isNotEmpty()) {
            mRequest.sub_category = this@SaveScreenMapPagerFragment.mFilterTypeList
        }
        mRequest.removeRated = null
        if (mIsCurrentLocation) mRequest.distanceServer = null
        mRequest.map = 0
        when (this@SaveScreenMapPagerFragment.getMCurrentTabSeleceted()) {
            EATANDBAR.FOOD -> {
                this@SaveScreenMapPagerFragment.makeRequestIfFilterSelectedFood()
            }
            EATANDBAR.DRINKS -> {
                this@SaveScreenMapPagerFragment.makeRequestIfFilterSelectedDrinks()
            }
            else -> {
            }
        }
        // Runs after the tab-specific builders, so a non-zero distance filter always wins, even
        // over the null set for current location. A distance of 0.0 means no filter.
        if (this@SaveScreenMapPagerFragment.filterDistance != 0.0) {
            mRequest.distanceServer = this@SaveScreenMapPagerFragment.filterDistance
        }
        // The request page comes from mPageListNo, not mPageNo.
        mRequest.page = this@SaveScreenMapPagerFragment.mPageListNo
        mRequest.category = this@SaveScreenMapPagerFragment.mCategoryType
        mRequest.searchText = this@SaveScreenMapPagerFragment.mSearchText
        setLatLngRequest(showLoader)
    }

    private fun setLatLngRequest(showLoader: Boolean) {
        if (mIsCurrentLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mLat, mLong)
        } else if (mCustomLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mCustomLat, mCustomLng)
        } else {
            mRequest.distanceType = 1
            if (NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                // Without a stored user location the request falls back to 0.0, 0.0.
                mRequest.latLong = getLatLng(0.0, 0.0)
            } else {
                // longlat is stored longitude first, so index 1 is the latitude and index 0 the
                // longitude.
                mRequest.latLong = getLatLng(
                    NavigationManager.getUserInfo()?.data?.longlat?.get(1),
                    NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                )
            }
            NavigationManager.getUserInfo()?.data?.longlat?.getOrNull(1)
        }
        // Hands the request to the view model from lifecycleScope, so the fetch is dropped once
        // this fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            mViewModel?.getBookmarks(mRequest, showLoader)
        }
    }

}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.ExploreMSBRBDataLoaded
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.foreventbus.LocationDeny
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiBoldTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter, FSCDistanceListener {

    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null
    private var mArrayListFilterTypes: List<GenreFilterDataItem>? = null

    private var count: Int = 0
    private var mNearbyClicked = false

    lateinit var mArrayList: ArrayList<Any>
    var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null

    override fun onItemClick(pos: Int) {
        // The flag and count move together, so count is the number of filters now selected; a null
        // entry changes neither.
        if (mArrayListFilterTypes?.get(pos)?.clickStatus == true) {
            mArrayListFilterTypes?.get(pos)?.clickStatus = false
            --count
        } else {
            mArrayListFilterTypes?.get(pos)?.clickStatus = true
            ++count
        }

        // mFilterTypeList holds the selected categories as Ints, so a second tap on the same
        // filter removes what the first tap added.
        if (mFilterTypeList.contains(mArrayListFilterTypes?.get(pos)?.category)) {
            mArrayListFilterTypes?.get(pos)?.category?.let { mFilterTypeList.remove(it) }
        } else {
            val v = mArrayListFilterTypes?.get(pos)?.category?.toInt()
            v?.let { mFilterTypeList.add(it) }
        }
        // The filter set changed, so paging starts again from the first page.
        mPageNo = 1
        uiScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick("Saved", 1, "Establishment", mArrayListFilterTypes?.get(pos)?.name, mCityName)
        }
        lifecycleScope.launch {
            callSavedFilterClicksApi()
        }
        mFoodDrinkFilterAdapter?.notifyDataSetChanged()
    }

    private var mToHitBothApis = false
    private var mPageNo = 0
    private var mPageListNo = 0
    private var mPlaceName: String? = null
    private var mCustomLat: Double? = null
    private var mCustomLng: Double? = null
    private var mAllLocation = 0

    private lateinit var prices: ArrayList<String>
    private lateinit var mFilterTypeList: ArrayList<Int>

    private var mCityName = "world"

    private fun openMap() {
        val bundle = Bundle()
        if (mCustomLocation) {
            // Null custom coordinates are sent as 0.0.
            bundle.putDouble("lat", mCustomLat ?: 0.0)
            bundle.putDouble("long", mCustomLng ?: 0.0)
            bundle.putBoolean("custom", true)
            // If the city lookup throws, it is only logged and the bundle goes out without
            // FD_CITY_NAME.
            try {
                val cityName = Utils.getCityNameFromLatLng(activity, mCustomLat, mCustomLng)
                bundle.putString("FD_CITY_NAME", cityName)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        } else {
            bundle.putDouble("lat", mLat)
            bundle.putDouble("long", mLong)
            try {
                val cityName = Utils.getCityNameFromLatLng(activity, mLat, mLong)
                bundle.putString("FD_CITY_NAME", cityName)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        bundle.putInt("FD_DEEP_DIVE_VALUE", 162)
        // Empty lists are left out, so MapActivity sees a missing key rather than an empty list.
        if (prices.isNotEmpty()) bundle.putStringArrayList("FD_PRICES", prices)
        if (mFilterTypeList.isNotEmpty()) bundle.putIntegerArrayList("FD_SUBCATEGORIES", mFilterTypeList)
        val intent = Intent(activity, MapActivity::class.java)
        intent.putExtra("data", bundle)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationDeny(locationDeny: LocationDeny) {
        // Nearby mode is dropped and both page counters restart at 1; otherwise only the reload
        // below runs.
        if (mNearbyClicked) {
            mNearbyClicked = false
            mAllLocation = 0
            mPageNo = 1
            mPageListNo = 1
            try {
                mPlaceName = Utils.getCityNameFromLatLng(activity, mLat, mLong)
            } catch (e: java.lang.RuntimeException) {
                e.printStackTrace()
            }

            // requireView() throws if the event arrives while this fragment has no view.
            val imgPlaceLocationArrow = requireView().findViewById<SfuiBoldTextView>(R.id.img_place_location_arrow)
            imgPlaceLocationArrow.text = mPlaceName
        }
        // Set whether or not nearby mode was active, so hitApi always gets the combined reload.
        mToHitBothApis = true
        lifecycleScope.launch {
            hitApi(true)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshApiFromDeepDive(comingValue: FoodDeepDive) {
        // Local index that shadows the selected-filter field; it has to match the position of f in
        // mArrayList for removeAt and notifyItemChanged.
        var count = 0
        for (f in mArrayList) {
            if (f is ReviewDataItem) {
                if (f.id.equals(comingValue.foodDeepDive.id)) {
                    if (comingValue.removeItem) {
                        // Removing inside the for-each is only tolerated because the loop breaks
                        // right after; another iteration would throw
                        // ConcurrentModificationException.
                        mArrayList.removeAt(count)
                    } else {
                        val reviewDataItem = mArrayList[count] as ReviewDataItem
                        comingValue.let {
                            reviewDataItem.userRating = it.foodDeepDive.userRating
                            if (it.foodDeepDive.isRated == true) {
                                reviewDataItem.isRated = true
                            } else {
                                reviewDataItem.isRated = false
                                // The bookmark flag is copied only for unrated items; a rated item
                                // keeps its current bookMarkStatus.
                                reviewDataItem.bookMarkStatus = it.foodDeepDive.isBookmarked == true

                            }
                        }
                        mArrayList[count] = reviewDataItem
                    }
                    mSaveRateMSBAdapter?.notifyItemChanged(count)
                    // the list was modified, so the iteration cannot go on
                    if (comingValue.removeItem) break
                }
            }
            count++
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dataLoadedOnTabNotifier(filterData: ExploreMSBRBDataLoaded) {
    }

}

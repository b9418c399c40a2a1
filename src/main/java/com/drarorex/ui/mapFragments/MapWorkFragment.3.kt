package com.drarorex.ui.mapFragments

import com.drarorex.R
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkCarouselRequest
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {

    private var rest: String? = null
    private var bar: String? = null
    private var cafe: String? = null
    private var mViewModel: MSBExploreModel? = null
    private var mLatitude = 0.0
    private var mLongitude = 0.0
    private var mFromSaved = false
    internal var mRedoClicked = false
    internal var mPlacedwithMapLatLng = false
    internal var mExclRated = 0
    internal var mMapLat: Double? = null
    internal var mMapLng: Double? = null
    internal var mDistanceRedo: Double? = null
    internal var prices = ArrayList<String>()
    internal var mSubCategories = ArrayList<Int>()


    /**
     * Does nothing when the network is unavailable: no request is built and neither view-model
     * call is made.
     */
    internal fun hitFoodDrinkforMap() {
        val foodDrinkCarouselRequest = FoodDrinkCarouselRequest()
        if (Utils.isNetworkAvailable(mContent)) {

            foodDrinkCarouselRequest.category = 1

            if (mSubCategories.isNotEmpty()) {
                foodDrinkCarouselRequest.subCategory = mSubCategories
            }
            // These only ever set a flag to "on"; a later call without the id leaves it unchanged.
            if (mSubCategories.contains(11)) {
                rest = "on"
            }
            if (mSubCategories.contains(12)) {
                bar = "on"
            }
            if (mSubCategories.contains(13)) {
                cafe = "on"
            }
            foodDrinkCarouselRequest.page = 1
            foodDrinkCarouselRequest.map = 1
            foodDrinkCarouselRequest.removeRated = mExclRated

            // Redo searches around the map camera point with mDistanceRedo; otherwise the stored
            // location is sent with no distance. mPlacedwithMapLatLng records which one was used.
            if (mRedoClicked) {
                mPlacedwithMapLatLng = true
                foodDrinkCarouselRequest.distance = mDistanceRedo
                foodDrinkCarouselRequest.latLong = mutableListOf(mMapLat, mMapLng)
            } else {
                mPlacedwithMapLatLng = false
                foodDrinkCarouselRequest.latLong = mutableListOf(mLatitude, mLongitude)
            }
            // Duplicate or unrecognised labels are ignored, and if context is null no label
            // matches, so an empty list is sent.
            if(prices.isNotEmpty()) {
                var dollar1 = 0
                var dollar2 = 0
                var dollar3 = 0
                var dollar4 = 0
                for(s in prices){
                    if(s == context?.getString(R.string.dollar1)){
                        dollar1 =1
                    }
                    else if(s == context?.getString(R.string.dollar2)){
                        dollar2 =1
                    }
                    else if(s == context?.getString(R.string.dollar3)){
                        dollar3 =1
                    }
                    else if(s == context?.getString(R.string.dollar4)){
                        dollar4 =1
                    }
                }
                // Selected price labels are sent as zero-based price levels
                val p = ArrayList<Int>()
                // Levels come out in ascending order whatever the selection order, e.g. dollar3
                // and dollar1 labels give [0, 2].
                if(dollar1 == 1){
                    p.add(0)
                }
                if(dollar2 == 1){
                    p.add(1)
                }
                if(dollar3 == 1){
                    p.add(2)
                }
                if(dollar4 == 1){
                    p.add(3)
                }
                foodDrinkCarouselRequest.price = p
            }

            // The saved-items path always sends removeRated = 1, overriding mExclRated set above,
            // and also turns on distanceCalculator.
            if (mFromSaved) {
                foodDrinkCarouselRequest.distanceCalculator =1
                foodDrinkCarouselRequest.removeRated =1
                mViewModel?.getSavedItemsOnMap(foodDrinkCarouselRequest)
            } else {
                mViewModel?.getFoodDrinkBestInPlace(foodDrinkCarouselRequest)
            }
        }
    }

}

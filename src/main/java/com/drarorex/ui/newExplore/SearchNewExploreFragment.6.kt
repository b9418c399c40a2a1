package com.drarorex.ui.newExplore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.FriendsSearchAdapter
import com.drarorex.adapter.SearchAdapter
import com.drarorex.data.Loader
import com.drarorex.data.SearchedLocation
import com.drarorex.data.search.preSuggestionRequest.PreSuggestionRequest
import com.drarorex.data.selectedLocation.SelectedLocation
import com.drarorex.dialog.locationDialog.LocationDialog
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseFragment
import com.drarorex.ui.search.SearchModel
import com.drarorex.utils.Utils
import com.drarorex.utils.views.SfuiRegularEditText
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class SearchNewExploreFragment : BaseFragment(), (View, MotionEvent) -> Boolean {

    private var mViewModel: SearchModel? = null
    private var mPreSuggestionList = arrayListOf<Any>()
    private var isFromFindCurrentLocation: Boolean = false
    private var mCustomLat = 0.0
    private var mCustomLng = 0.0

    private var mFDCustomLat = 0.0
    private var mFDCustomLng = 0.0
    private var mCurrentLocation = false
    private var mCityName: String? = null
    private var mCurrentSelectedPlace: SelectedLocation? = null
    var mAdapter: SearchAdapter? = null
    var mCategory: Int? = null
    var mIsFromFDDeepDive = false
    var mSearchList: MutableList<Any>? = null
    var sAdapter: FriendsSearchAdapter? = null
    var mPage = 0
    private fun onLocationClick() {
        val fragmentTransaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
        val locationDialog = LocationDialog.newInstance(false)
        fragmentTransaction?.let { locationDialog.show(it, LocationDialog::class.java.name) }
        locationDialog.setCallBackListener(object : LocationDialog.OnActionListener {
            override fun onPlacesSelect(searchLocation: SearchedLocation?) {
                isFromFindCurrentLocation = false
                locationDialog.dismiss()
                view?.findViewById<SfuiRegularTextView>(R.id.btn_location)?.text = searchLocation?.locationName ?: ""

                // A name that is literally "null" in any case is not kept as the city name, and
                // the button shows it as-is.
                if(searchLocation?.locationName?.equals("null",true) == false){
                    mCityName = searchLocation.locationName
                }
                mFDCustomLat = searchLocation?.lat ?: 0.0
                mFDCustomLng = searchLocation?.long ?: 0.0

                initUI()
                mCurrentSelectedPlace = SelectedLocation(searchLocation?.locationName ?: "", mCustomLat, mCustomLng)
                clearListAndEdtTxt()
                enableDisable(true)
            }

            override fun onCurrentLocationClick() {
                // Set before handing off, so the later location result can tell it came from this
                // dialog.
                isFromFindCurrentLocation = true
                if (activity is DashboardActivity) {
                    (activity as DashboardActivity).showLocationEnableFragment()
                } else if (activity is NavigationActivity) {
                    (activity as NavigationActivity).showLocationEnableFragment()
                }
            }

            override fun onEverywhereClick() {}
        })

    }

    private fun logEvent() {
        lifecycleScope.launch {
            val bundle = Bundle()
            // A null category is logged as category 0.
            bundle.putString("accesspoint", "search" + Utils.getEventCategoryName(mCategory ?: 0))
            Utils.logFireBaseEvents("set_location", bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the Places autocomplete result. Other codes are forwarded over
        // EventBus, and only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                logEvent()
                // Marks the custom place as active and clears the other two sources so
                // getLatLngForSearch uses mCustomLat/mCustomLng.
                setMCustomLocation(true)
                mCurrentLocation = false
                mIsFromFDDeepDive = false
                val place: Place? = data?.let { Autocomplete.getPlaceFromIntent(it) }
                if (place != null) {
                    view?.findViewById<SfuiRegularTextView>(R.id.btn_location)?.text = place.name
                    if (place.name?.equals("null",true) == false) {
                        view?.findViewById<SfuiRegularTextView>(R.id.txt_loc_search)?.text = place.name
                    }
                    // With no latLng, the previous custom coordinates stay in use.
                    place.latLng?.let {
                        mCustomLat = it.latitude
                        mCustomLng = it.longitude
                    }
                    mCurrentSelectedPlace = SelectedLocation(place.name, mCustomLat, mCustomLng)
                    clearListAndEdtTxt()
                }
                enableDisable(true)

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status: Status? = data?.let { Autocomplete.getStatusFromIntent(data) }
                Log.e("Place", status?.statusMessage ?: "LOCATION_ERROR")
            }
        } else if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                298 -> {
                    // Posts an empty String as a bare signal, while 299 posts the Intent itself,
                    // which may be null.
                    EventBus.getDefault().post("")
                }
                299 -> EventBus.getDefault().post(data)
            }
        }
    }

    private fun clearListAndEdtTxt() {
        mAdapter?.clearList()
        val edtSearchText = view?.findViewById<SfuiRegularEditText>(R.id.edt_search)
        // An empty box restarts paging at 1 and reloads the suggestions. Typed text refetches
        // recommendations for that query instead. A null view also takes the recommendations
        // branch, because null never equals "".
        if (edtSearchText?.text?.toString() == "") {
            mPage = 1
            mPreSuggestionList.clear()
            uiScope.launch {
                getPreSuggestionsFoodAndDrink(true)
            }
        } else {
            getRecommendations()
        }

    }


    /**
     * Only a trailing Loader is removed. A null or empty list is a no-op. The adapter is told of
     * the exact position so it stays in sync with the list.
     */
    private fun removeBottomLoader() {
        val lastPosition = mSearchList?.size?.minus(1)
        if (lastPosition != null) {
            if (lastPosition >= 0) {
                if (mSearchList?.get(lastPosition) is Loader) {
                    mSearchList?.removeAt(lastPosition)
                    sAdapter?.notifyItemRemoved(lastPosition)
                }
            }
        }
    }

    /**
     * Precedence is fixed: deep-dive coordinates, then the custom place, then the device location,
     * then the profile location. Clearing mIsFromFDDeepDive elsewhere matters because it is
     * checked first.
     */
    private fun getLatLngForSearch(): String {
        return when {
            mIsFromFDDeepDive -> {
                "[$mFDCustomLat,$mFDCustomLng]"
            }
            getMCustomLocation() -> {
                "[$mCustomLat,$mCustomLng]"
            }
            mCurrentLocation -> {
                "[${getMLat()},${getMLong()}]"
            }
            else -> {
                // The profile stores longlat as [lng, lat], so the indices are swapped to give
                // "[lat,lng]". For example, [77.5, 12.9] becomes "[12.9,77.5]". A null or empty
                // list falls back to "[0.0,0.0]".
                if (NavigationManager.userInfo?.data?.longlat.isNullOrEmpty()){
                    "[0.0,0.0]"
                }else {
                    "[${NavigationManager.userInfo?.data?.longlat?.get(1)},${
                        NavigationManager.userInfo?.data?.longlat?.get(
                            0
                        )
                    }]"
                }
            }
        }
    }

    private suspend fun getPreSuggestions(showLoader: Boolean) = withContext(Dispatchers.IO) {
        // Skips the request unless the fragment is resumed. The food-and-drink variant below has
        // no such check, so it also runs from location changes made while a dialog covers the
        // fragment.
        if (isResumed) {
            val preSuggestionRequest = PreSuggestionRequest().apply {
                latLong = getLatLngForSearch()
                page = mPage
                type = mCategory
            }
            mViewModel?.getSuggestion(preSuggestionRequest, showLoader)
        }
    }

    private suspend fun getPreSuggestionsFoodAndDrink(showLoader: Boolean) = withContext(Dispatchers.IO) {
        val preSuggestionRequest = PreSuggestionRequest().apply {
            latLong = getLatLngForSearch()
            page = mPage
            type = mCategory
        }
        mViewModel?.getSuggestion(preSuggestionRequest, showLoader)
    }

}

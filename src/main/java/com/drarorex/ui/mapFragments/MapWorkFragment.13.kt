package com.drarorex.ui.mapFragments

import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    private lateinit var mRequest: CollectionRequest
    var deepDiveValue: Int? = null
    var mRedoClicked = false
    var mDistanceRedo: Double? = null
    private var mCustomLat: Double? = null
    private var mCustomLng: Double? = null
    private var mViewModel: MSBExploreModel? = null
    lateinit var prices: ArrayList<String>
    lateinit var mSubCategories: ArrayList<Int>
    private var mIsCurrentLocation = false

    suspend fun hitApiForBookmarks() {
        withContext(Dispatchers.IO) {
            // A fresh request is built on every call, so no field carries over from an earlier
            // call.
            mRequest = CollectionRequest()
            // When prices is empty, price keeps whatever CollectionRequest() sets by default.
            if (prices.isNotEmpty()) {
                var dollar1 = 0
                var dollar2 = 0
                var dollar3 = 0
                var dollar4 = 0
                prices.forEach {
                    if (it == getContext()?.getString(R.string.dollar1)) {
                        dollar1 = 1
                    } else if (it == getContext()?.getString(R.string.dollar2)) {
                        dollar2 = 1
                    } else if (it == getContext()?.getString(R.string.dollar3)) {
                        dollar3 = 1
                    } else if (it == getContext()?.getString(R.string.dollar4)) {
                        dollar4 = 1
                    }
                }

                // Maps dollar1..dollar4 to 0..3 in ascending order, whatever order prices has.
                // Duplicates count once and unmatched strings are skipped. With no context
                // attached nothing matches, so price becomes an empty list.
                val pricesRange = ArrayList<Int>()
                if (dollar1 == 1) {
                    pricesRange.add(0)
                }
                if (dollar2 == 1) {
                    pricesRange.add(1)
                }
                if (dollar3 == 1) {
                    pricesRange.add(2)
                }
                if (dollar4 == 1) {
                    pricesRange.add(3)
                }

                mRequest.price = pricesRange
            }

            mRequest.sub_category = mSubCategories
            mRequest.removeRated = null
            if (mIsCurrentLocation)
                mRequest.distanceServer = null
            mRequest.map = 1
            // This runs after the current-location reset, so a redo distance wins even when
            // mIsCurrentLocation is true.
            if (mRedoClicked) {
                mRequest.distanceServer = mDistanceRedo
            }
            mRequest.page = 1
            mRequest.category = 1
            setLatLngRequest()
        }

    }


    /**
     * Called from the IO context in hitApiForBookmarks and needs mRequest to be assigned already.
     */
    private fun setLatLngRequest() {
        if (mIsCurrentLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(getMLat(), getMLong())
            mRequest.allLocations = 1
            mRequest.filterLatLng = null
        } else if (mCustomLocation) {
            mRequest.distanceType = 1
            mRequest.latLong = getLatLng(mCustomLat, mCustomLng)
            mRequest.filterLatLng = 1
        } else {
            mRequest.distanceType = 1
            mRequest.latLong =

                if (!NavigationManager.getUserInfo()?.data?.longlat.isNullOrEmpty()) {
                    // The stored longlat list is read in reverse: element 1 is passed first and
                    // element 0 second.
                    getLatLng(
                        NavigationManager.getUserInfo()?.data?.longlat?.get(
                            1
                        ),
                        NavigationManager.getUserInfo()?.data?.longlat?.get(0)
                    )
                } else {
                    // With no stored location, 0.0, 0.0 is sent.
                    getLatLng(0.0, 0.0)
                }
            (NavigationManager.getUserInfo()?.data?.longlat?.getOrNull(1))
        }

        // Only 163 routes to getReview. Any other value, including null, loads bookmarks.
        if (deepDiveValue == 163) {
            mViewModel?.getReview(mRequest, false, false)
        } else {
            lifecycleScope.launch {
                mViewModel?.getBookmarksMap(mRequest)
            }
        }

    }
}

package com.drarorex.ui.mapFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Locale

/**
 * Map screen that also reacts to carousel snap changes, marker taps and the start of camera moves.
 */
class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    private var mComingFromList: Boolean = false
    private var mCityName: String? = null
    private var mFromSaved = false
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0
    private var mMapTouched: Boolean = false
    private var mPos: Int = 0
    private var mCategoryType: Int? = null
    private var mDataListFood: ArrayList<FoodDrinkDataItem> = ArrayList()
    private var mPlacedwithMapLatLng = false
    private var mRedoClicked: Boolean = false
    var mCrossClicked: Boolean = false
    var mCLickedFilter: Boolean = false
    private var mSelectedPos: Int = 0
    private var mPostId: String? = null
    private var mTitleName: String? = null
    private var deepDiveValue: Int? = null
    private var fromRate = false
    private var mExclRated = 0
    private var mCarouselValue: Int = 0
    private var mFromDetailScreen: Boolean = false
    private var mGoogleMap: GoogleMap? = null
    private var mIsAnyMarkerZoomed: Boolean = false
    private var mMarkerLabel: Int = 0
    private var mMarkerPos: Int = 0
    private var mMarkersPosList: Map<Marker, Int>? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mViewModel: MSBExploreModel? = null
    private var markerList: ArrayList<Marker> = ArrayList()
    private var mColorDarkGrey: Int? = 0
    private var mColorWhite: Int? = 0
    private var mColorBlack: Int? = 0
    private var mRequest = CollectionRequest()
    var rest: String = "off"
    var bar: String = "off"
    var cafe: String = "off"
    private var mIsCurrentLocation: Boolean = true
    private var mMapLat: Double? = 0.0
    private var mMapLng: Double? = 0.0
    var bundle: Bundle = Bundle()
    private var prices: ArrayList<String> = ArrayList()
    private var mSubCategories: ArrayList<Int> = ArrayList()
    private var mColorPurpleBlue: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Places SDK keeps one client per process, so it is set up only when not already
        // initialized; if no activity is attached yet, setup is skipped here.
        if (!Places.isInitialized())
            lifecycleActivity?.let {
                Places.initialize(it, "YOUR_PLACES_API_KEY", Locale.getDefault())
            }
        // Scoped to this fragment, so the model survives configuration changes; it must exist
        // before attachObserver runs.
        mViewModel = ViewModelProvider(this).get(MSBExploreModel::class.java)
        attachObserver()
        // EventBus throws if the same subscriber registers twice, so this runs once per fragment
        // creation rather than per view.
        EventBus.getDefault().register(this)
        // Without arguments, bundle stays an empty Bundle, never null.
        arguments?.let {
            bundle = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map_work, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only once the view is inflated, so view lookups inside init can succeed.
        init()
    }

    private var mPriceBoolean: Boolean = false
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    private var mDistanceRedo: Double? = null
    var mCrossZoom: Float? = null



    private var markers: ArrayList<MarkerOptions> = ArrayList()
    private var markersWithNames: Boolean = false
    private var hitApiOrNot: Boolean = false
    private var mSelectedItem: FoodDrinkDataItem? = null

}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.adapter.SavedBookmarkListsAdapter
import com.drarorex.adapter.findSectionAdapters.foodDrinkAdapters.FindFoodDrinkDeepDiveFilterAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.MapRequestData
import com.drarorex.data.collection.CollectionRequest
import com.drarorex.data.collection.GenreCuisine
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.listSave.DataItem
import com.drarorex.data.listSave.SavedListCategoryRequest
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.ui.NavigationManager
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newSaveRate.saveSection.SaveScreenModel
import com.drarorex.utils.Category
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus

class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter,
    FSCDistanceListener {
    private var mCategoryList: ArrayList<GenreCuisine>? = null
    private var mViewModel: SaveScreenModel? = null

    lateinit var mArrayList: ArrayList<Any>

    lateinit var mBookMarkedItemsList: ArrayList<Any>

    private var mIsAnyMarkerZoomed: Boolean = false

    var mAlreadyExisting = false

    var selectedTab = 0
    var mSelectedTab = 0

    var mListValue = 0
    var mSavedValue = 0

    private var mDistance: Double? = null
    private var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    private var mSelectedPos = 0
    private var mSelectedItem: Any? = null

    private var mGoogleMap: GoogleMap? = null

    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mMarkersPosList: Map<Marker, Int>? = null
    private var mMarkerPos = 0
    private var mLocationName: String? = null
    private var mPlaceName: String? = null
    private var mAccesspoint: String? = null
    private var mMarkerLabel = 0

    private var userID: String? = null
    private var mFoodDrinkFilterAdapter: FindFoodDrinkDeepDiveFilterAdapter? = null

    private var mArrayListFilterTypes: List<GenreFilterDataItem>? = null

    private var filterDistance: Double = 0.0


    var mHitFirst = false


    private var latLng: List<Double>? = null


    private var mToHitBothApis = false

    private var mSearchText: String? = null
    private var mMapRequestDataFood: MapRequestData? = null
    private var mMapRequestDataDrinks: MapRequestData? = null



    private var mCustomFilterLocation = false


    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the model survives configuration changes but is not shared
        // with the host activity.
        mViewModel = ViewModelProvider(this)[SaveScreenModel::class.java]
        // EventBus throws if the same subscriber registers twice, so registration happens once per
        // instance here rather than per view creation.
        EventBus.getDefault().register(this)
        attachObserver()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_save_eat_and_drink, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs before the map and adapters are set up; resetOldFilters runs last, once every
        // adapter exists.
        init()
        setMap()
        setFilterAdapter()
        setAdapter()
        setSaveAdapter()
        resetOldFilters()
    }


    private var mColorBlack: Int? = 0
    private var mFilterTypeList: ArrayList<Int> = ArrayList()
    private var mSelectedOption = 1

    private var prices = ArrayList<String>()
    private var filterPrices = ArrayList<Int>()

    private var mColorDarkGrey: Int? = 0
    private var mColorWhite: Int? = 0
    private var mColorPurpleBlue: Int? = 0

    private var mRequest: CollectionRequest = CollectionRequest()

    /**
     * Restaurant is the starting category until the user picks another.
     */
    private var mCategoryType = Utils.getCategoryInteger(Category.RESTAURANT)

    private var mCominFirstTime = true
    private var mIsCurrentLocation = true


    private var mAllLocation = 1

    private var mCityName = "world"

    private var mPageListNo = 1
    private var mApiFirstTimeCalled = true

    private var markers: ArrayList<MarkerOptions> = ArrayList()
    private var markerList: ArrayList<Marker> = ArrayList()

    private var mBookmarkListAdapter: SavedBookmarkListsAdapter? = null

    private var mFilterType = 0

    var mNearbyClicked = false
    private var mRedoClicked = false
    private var mCustomLat: Double? = 0.0
    private var mCustomLng: Double? = 0.0
    private var mMapLat: Double? = 0.0
    private var mMapLng: Double? = 0.0

    var mCurrentTabSeleceted: Constants.EATANDBAR = Constants.EATANDBAR.FOOD

    private val mCategoryListRequest = SavedListCategoryRequest()

    private var mFoodDrinksSavedList: ArrayList<Any> = ArrayList()

    /**
     * Page numbers for the saved category list start at 1; loadMoreBookmarksList raises this
     * before each request.
     */
    private var mPageNo = 1


    private val onItemRated: (item: Any?, position: Int) -> Unit = OnItemRatedHandler(this)


    private val onItemClicked: (item: Any?, position: Int) -> Unit = { item, float ->
        mSelectedPos = float
        mSelectedItem = item
        if (item is ReviewDataItem) {
            // Only ReviewDataItem opens a detail screen; any other item type leaves the click with
            // no effect beyond recording the selection.
            val setDetailData = Bundle()
            setDetailData.putString("referenceId", item.id)
            // A missing type falls back to 0, and the same fallback picks the branch below.
            setDetailData.putInt("category", item.type ?: 0)
            setDetailData.putString("accesspoint", "map")
            // Only the first image is passed, and it is null when the list is empty or absent.
            setDetailData.putString("detail_image", item.image?.firstOrNull())
            when (Utils.getCategory(item.type ?: 0)) {
                // pick the detail screen by the post's category


                Category.MOVIE, Category.SERIES, Category.BOOK, Category.PODCAST -> {
                    // Movies, series, books and podcasts share one detail screen code, and
                    // restaurants and bars share another; other categories open nothing.
                    val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    newIntent.putExtra("fragment_type", 101)
                    newIntent.putExtra("data", setDetailData)
                    NavigationManager.showDetails(lifecycleActivity, newIntent)




                }
                Category.RESTAURANT, Category.BAR -> {
                    val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
                    newIntent.putExtra("fragment_type", 102)
                    newIntent.putExtra("data", setDetailData)
                    NavigationManager.showDetails(lifecycleActivity, newIntent)




                }
                else -> {
                }
            }
        }
    }

    private val loadMoreMSB: () -> Unit = LoadMoreMsbHandler(this)


    /**
     * The load-more row is added before the page number rises, so the following request asks for
     * the next page, for example page 2 after page 1.
     */
    private val loadMoreBookmarksList: () -> Unit = { // load more category
        mBookmarkListAdapter?.addLoadMore()
        mPageNo++
        hitCategoryListApi()
    }


    private var mMapTouched: Boolean = false

    /**
     * Opens the detail page of the clicked saved list
     * */
    private val onSavedListItemClicked: (dataItem: DataItem?) -> Unit = { dataItem ->
        val id = dataItem?.id
        if (id != null && id.isNotEmpty()) {
            // Null or empty ids are ignored, so no detail screen opens without a reference.
            val setDetailData = Bundle()
            setDetailData.putString("_id", id)
            setDetailData.putString("detail_image", dataItem?.pic)
            // A missing category is sent as 0.
            setDetailData.putInt("category", dataItem?.category ?: 0)
            setDetailData.putString("POST_NAME", dataItem?.name)
            val newIntent = Intent(lifecycleActivity, NavigationActivity::class.java)
            newIntent.putExtra("fragment_type", 142)
            newIntent.putExtra("data", setDetailData)
            NavigationManager.showDetails(lifecycleActivity, newIntent)
        }


    }


}

package com.drarorex.ui.newSaveRate.saveSection.foodanddrinks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.drarorex.R
import com.drarorex.adapter.NewSaveRateMSBAdapter
import com.drarorex.callback.FSCDistanceListener
import com.drarorex.callback.FindFoodDrinkFilter
import com.drarorex.data.Loader
import com.drarorex.data.collection.ResponseReview
import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.CollectionType
import com.drarorex.utils.Constants
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.MapStateListener
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

// Excerpt: this file shows part of the class SaveScreenMapPagerFragment.
// This part handles showing loaded review data, building and updating map markers,
// and creating marker bitmaps.
// Members used here, declared in other parts:
//   private fun setMarkers()
//   private fun moveMap(position: Int)
//   private fun animateToMarker(position: Int)
//   private fun checkForSavedListEmpty()
class SaveScreenMapPagerFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, FindFoodDrinkFilter, FSCDistanceListener {

    internal var mGoogleMap: GoogleMap? = null
    private var mTouchableMapFragment: TouchableMapFragment? = null
    lateinit var mBookMarkedItemsList: ArrayList<Any>
    private var mFoodDrinksSavedList = ArrayList<Any>()
    lateinit var mArrayList: ArrayList<Any>
    private var selectedTab = 0

    private var mAlreadyExisting: Boolean = false

    internal var mPageListNo = 0
    private var mApiFirstTimeCalled = true
    internal var mRedoClicked: Boolean = false

    internal var mSaveRateMSBAdapter: NewSaveRateMSBAdapter? = null
    private lateinit var mCurrentTabSeleceted: Constants.EATANDBAR

    private var mMarkerPos: Int = 0
    private var mMarkerLabel: Int = 0
    private var count = 0

    private var markerList = ArrayList<Marker>()

    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var markers = ArrayList<MarkerOptions>()

    private fun showData(response: ResponseReview?) {

        if (response?.data != null) {
            // Page 1 starts a fresh result set. Lists, markers, the map overlay and the label
            // counter are all reset, so numbering restarts at 1.
            if (mPageListNo == 1) {
                mArrayList.clear()
                mBookMarkedItemsList.clear()
                markers.clear()
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0
            }

            // This list keeps every page's items, since it is only cleared on page 1. mArrayList
            // below is rebuilt from this response alone.
            mBookMarkedItemsList.addAll(response.data)
            mAlreadyExisting = true

            // FOOD keeps only type 1 items and DRINKS keeps only type 2 items.
            when (mCurrentTabSeleceted) {
                Constants.EATANDBAR.FOOD -> {

                    mArrayList.clear()
                    for (item in response.data) {
                        if (item.type == 1) {
                            mArrayList.add(item)
                        }
                    }
                }

                Constants.EATANDBAR.DRINKS -> {
                    mArrayList.clear()
                    for (item in response.data) {
                        if (item.type == 2) {
                            mArrayList.add(item)
                        }
                    }
                }
            }

            mSaveRateMSBAdapter?.notifyDataSetChanged()
            // A page shorter than LOAD_MORE_LIMIT is passed as true.
            mSaveRateMSBAdapter?.updateLoadMore(response.data.size < Constants.LOAD_MORE_LIMIT)

            if (mBookMarkedItemsList.isEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                if (requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).visibility == View.VISIBLE) {
                    checkForSavedListEmpty()
                } else {
                    if (!mFoodDrinksSavedList.isEmpty()) {
                        requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
                        requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeVisible()
                        requireView().findViewById<LinearLayout>(R.id.saved_empty_layout).makeGone()
                    }
                    if (selectedTab == 1) {
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeGone()
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                    }
                }
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).makeVisible()
                if (requireView().findViewById<AppCompatImageView>(R.id.img_map_list_toggle_save_list).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.layout_save_count).makeGone()
                } else {
                    requireView().findViewById<View>(R.id.layout_save_count).makeVisible()
                }
                requireView().findViewById<SfuiRegularTextView>(R.id.txt_no_save).makeGone()
            }

            createMarkersList()
            // A missing count is reported as 0.
            updateCollectionCategoryTotalCount(response.count
                    ?: 0, CollectionType.REVIEW)

            // This flag stays true while the filtered list for the current tab is empty.
            mApiFirstTimeCalled = mArrayList.size == 0

            // A redo request is used once. It leaves the camera where it is instead of moving to
            // the first item.
            if (mRedoClicked) {
                mRedoClicked = false
            } else {
                moveMap(0)
            }
        }
    }

    fun showEmptyMessageForMapView() {
        if (mArrayList.isEmpty()) {
            val noData = getString(R.string.no_data_found)
            showSnackBar(noData, lifecycleActivity)
        }
    }

    private fun createMarkersList() {

        mArrayList.forEachIndexed { _: Int, mArrayListObject: Any ->
            if (mArrayListObject is ReviewDataItem) {

                // The label counts across pages because it is reset only when page 1 loads. Page 1
                // with 3 reviews gives labels 1 to 3, and the next page continues from 4. It also
                // counts reviews whose type is neither 1 nor 2, which get no marker.
                mMarkerLabel++
                val reviewItem = mArrayListObject
                // Location is read as index 0 for latitude and index 1 for longitude. With no
                // location, the marker is placed at 0.0, 0.0.
                val lat = LatLng(reviewItem.location?.get(0) ?: 0.0, reviewItem.location?.get(1)
                        ?: 0.0)
                val markerObject = MarkerOptions()
                markerObject.position(lat)

                if ((reviewItem.type == 1) || (reviewItem.type == 2)) {

                    // Only bookmarked items get a numbered icon. Others keep the default marker
                    // icon.
                    if (reviewItem.bookMarkStatus == true) {
                        markerObject.icon(createMarker(mMarkerLabel.toString(),
                                R.drawable.active_marker_normal_bookmarked))
                    } else if (reviewItem.myBookmarkStatus == 1) {
                        markerObject.icon(createMarker(mMarkerLabel.toString(),
                                R.drawable.active_marker_normal_bookmarked))
                    }
                    markers.add(markerObject)
                }
            }
        }

        // setMarkers is skipped when the filtered list is empty. On page 1 the map was already
        // cleared above.
        if (mArrayList.isNotEmpty()) {
            setMarkers()
        }
    }

    override fun onMapReady(googlemap: GoogleMap?) {
        mGoogleMap = googlemap
        setStyleToMap(googlemap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        // The bottom padding shifts the map's centre and controls up by this amount.
        mGoogleMap?.setPadding(0, 0, 0, Utils.convertPixelsToDp(120, context))

        // Listens for touch and settle events on the map
        object : MapStateListener(googlemap, mTouchableMapFragment, lifecycleActivity) {
            override fun onMapTouched() {
            }

            override fun onMapReleased() {
            }

            override fun onMapUnsettled() {
            }

            override fun onMapSettled() {
            }
        }
    }

    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }

    private fun updateMarkers(position: Int) {
        // This first resets every bookmarked marker to the unselected icon, then highlights the
        // one at position. Markers that are not bookmarked keep whatever icon they already have.
        markerList.forEachIndexed { index: Int, marker: Marker ->
            if (mArrayList.isNotEmpty() && index != mArrayList.size) {
                if (mArrayList[index] is ReviewDataItem) {
                    val rawItem = mArrayList[index] as ReviewDataItem
                    if (rawItem.bookMarkStatus == true) {
                        marker.setIcon(createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                    } else {
                        if (rawItem.myBookmarkStatus == 1) {
                            marker.setIcon(createCustomMarker((index + 1).toString(), R.drawable.active_marker_normal_bookmarked))
                        }
                    }
                }
            }
        }

        // A negative position means no card is snapped. Markers are then reset and none is
        // selected or animated to.
        if (position >= 0) {
            setSelectedIcon(position)
            animateToMarker(position)
        }
    }

    private fun setSelectedIcon(position: Int) {
        if (mArrayList.isNotEmpty()) {
            // If the item at position is a Loader, the method stops before casting it to
            // ReviewDataItem.
            if (mArrayList[position] is Loader)
                return
        }

        if (markerList.isNotEmpty()) {
            // Position must be a valid index into markerList. It is read here before the
            // mArrayList bounds check below.
            val marker = markerList[position]
            if (mArrayList.isNotEmpty()) {
                if (position < mArrayList.size) {
                    val rawItem = mArrayList[position] as ReviewDataItem
                    if (rawItem.bookMarkStatus == true) {
                        marker.setIcon(createMarker((position + 1).toString(), R.drawable.active_marker_normal_bookmark_selected, true))
                    } else {
                        if (rawItem.myBookmarkStatus == 1) {
                            marker.setIcon(createMarker((position + 1).toString(), R.drawable.active_marker_normal_bookmark_selected, true))
                        }
                    }
                }
            }
        }
    }

    private fun createMarker(txt: String, markerImg: Int, isSelected: Boolean = false): BitmapDescriptor {
        // If lifecycleActivity is null, the cast to the non-null LayoutInflater type throws.
        val inflater = lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated with no parent, only to be drawn into a bitmap.
        val markerLayout = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = markerLayout.findViewById<View>(R.id.num_txt) as TextView
        val imgMarker = markerLayout.findViewById<View>(R.id.img_marker) as ImageView
        if (isSelected) {
            numTxt.textSize = mMarkerSelectedTextSize
        } else {
            numTxt.textSize = mMarkerTextSize
        }
        numTxt.text = txt
        imgMarker.setImageResource(markerImg)
        val bitmap = Utils.createDrawableFromView(context, markerLayout)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Unlike createMarker, this leaves the text size at the layout's default.
     */
    private fun createCustomMarker(txt: String, markerImg: Int): BitmapDescriptor {
        val inflater = lifecycleActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val markerLayout = inflater.inflate(R.layout.custom_marker, null)
        val numTxt = markerLayout.findViewById<View>(R.id.num_txt) as TextView
        val imgMarker = markerLayout.findViewById<View>(R.id.img_marker) as ImageView
        numTxt.text = txt
        imgMarker.setImageResource(markerImg)
        val bitmap = Utils.createDrawableFromView(context, markerLayout)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

}

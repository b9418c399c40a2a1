package com.drarorex.ui.mapFragments

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Constants
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Map screen that plots food and drink items as markers and reacts to marker clicks, camera moves
 * and carousel snap changes.
 */
class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {

    private var mLongitude = 0.0
    private var mLatitude = 0.0

    private var mComingFromList = false

    private var markerList: ArrayList<Marker> = ArrayList()
    private var mMarkerLabel = 0

    private var mMarkerPos = 0
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    private var mSelectedPos = 0
    private var mSelectedItem: FoodDrinkDataItem? = null
    private var mMapTouched = false
    private var mCrossClicked = false
    private var mCLickedFilter = false

    internal var mGoogleMap: GoogleMap? = null
    internal var markers = ArrayList<MarkerOptions>()
    internal var mCityName: String? = null
    internal var mExclRated = 0
    internal var deepDiveValue: Int? = null
    internal var mFromDetailScreen = false
    internal var mRedoClicked = false
    internal var markersWithNames = false  // whether markers are drawn with name labels
    internal var mDataListFood = ArrayList<FoodDrinkDataItem>()
    private var rest: String? = null
    private var bar: String? = null
    private var cafe: String? = null

    internal var mMapLat: Double? = null
    internal var mMapLng: Double? = null
    internal var prices: ArrayList<String>? = null

    private fun setMarkers() {
        if (mGoogleMap != null) {
            mGoogleMap?.clear()
            markerList.clear()
            mMarkersPosList?.clear()
            // The counter restarts so each marker's stored position matches its index in markers
            // and markerList.
            mMarkerPos = 0

            markers.forEach { marker ->
                mGoogleMap?.addMarker(marker.anchor(0.5f, 0.5f))?.let {
                    markerList.add(it)
                    mMarkersPosList?.put(it, mMarkerPos)
                    mMarkerPos+=1
                }
            }
            // A redo search reports the map's own centre instead of the user location and leaves
            // the camera where the user panned. The flag is cleared so this happens once.
            if (!mRedoClicked) {
                lifecycleScope.launch {
                    activity?.let { activity ->
                        MixPanelUtils.pinLoadOnMap(markerList.size, mCityName ?: "", mLatitude, mLongitude, mZoom, getRest(), getBar(), getCafe(), prices, activity, mExclRated)
                    }
                }

                moveMap()
            } else {
                mRedoClicked = false
                lifecycleScope.launch {
                    activity?.let { activity ->
                        MixPanelUtils.pinLoadOnMap(markerList.size, mCityName ?: "", mMapLat, mMapLng, mZoom, getRest(), getBar(), getCafe(), prices, activity, mExclRated)

                    }
                }
            }
        }

    }


    private fun moveMap() {
        val b = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            for (m in markers) {
                b.include(m.position)
            }
            // The cross and filter flags each skip one camera move and are then cleared.
            if (mCrossClicked) {
                mCrossClicked = false
            } else {
                if (mCLickedFilter) {
                    mCLickedFilter = false
                } else {
                    if (deepDiveValue == 163) {
                        val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
                        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 13.6f)
                        mGoogleMap?.animateCamera(cameraUpdate)
                    } else if (deepDiveValue == 162 || mFromDetailScreen) {
                        val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
                        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 12f)
                        mGoogleMap?.animateCamera(cameraUpdate)
                    } else {
                        // build() throws when no point was included, so it stays inside the
                        // markers.isNotEmpty() branch.
                        val bounds = b.build()
                        val width = resources.displayMetrics.widthPixels
                        val height = resources.displayMetrics.heightPixels
                        val padding = 100 // offset from edges of the map in pixels
                        // Full screen size is passed so this works before the map is laid out.
                        // With a 1080x1920 screen and 100 px padding per side, markers fit in
                        // 880x1720 px.
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                        mGoogleMap?.animateCamera(cu)
                    }
                    // The bounds builder is kept only for the FOOD tab, and only when this branch
                    // ran.
                    if (Utils.mCurrentSelectedTabInFoodAndDrinks == Constants.EATANDBAR.FOOD) {
                        Utils.latLngbuilder = b
                    }
                }

            }
        } else {
            // With no markers, the camera centres on the stored location at zoom 12.
            val mCurrentLocationCamera = LatLng(mLatitude, mLongitude)
            val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentLocationCamera, 12f)
            mGoogleMap?.animateCamera(cameraUpdate)
        }
    }


    /**
     * With labels, custom_marker is inflated, filled and rendered to a bitmap. Without labels, the
     * resource icon is used directly.
     */
    private fun createMarker(txt: String, markerImg: Int, isSelected: Boolean = false, drawIconsWithLabel: Boolean = false) : BitmapDescriptor{
        val marker : BitmapDescriptor
        if (drawIconsWithLabel) {
            // The fragment must be attached, or this cast fails.
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val marker_layout = inflater.inflate(R.layout.custom_marker, null)
            val markerTxt = marker_layout.findViewById<View>(R.id.num_txt) as TextView
            val markerImage = marker_layout.findViewById<View>(R.id.img_marker) as ImageView
            markerTxt.text = txt
            markerImage.setImageResource(markerImg)
            marker = BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this.context, marker_layout))
        } else {
            marker = BitmapDescriptorFactory.fromResource(markerImg)
        }
        return marker
    }

    /**
     * Same layout as labelled markers, but the text view is left as the layout defines it.
     */
    private fun createMarkerForPurpleDot(txt: String, markerImg: Int, isSelected: Boolean = false) : BitmapDescriptor{
        val marker : BitmapDescriptor
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val marker_layout = inflater.inflate(R.layout.custom_marker, null)
        val markerImage = marker_layout.findViewById<View>(R.id.img_marker) as ImageView
        markerImage.setImageResource(markerImg)
        marker = BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(this.context, marker_layout))
        return marker
    }

    internal fun hideRedoSearchButton() {
        mMapTouched = false
        // The fragment's view must already exist.
        val mRedoSearch = view!!.findViewById(R.id.txt_redo_search_main) as SfuiRegularTextView
        mRedoSearch.makeGone()
    }

    private fun dropPinEffect(marker: Marker) {
        // Handler allows us to repeat a code block after a specified delay
        val handler = Handler()

        // The runnable measures elapsed time from this start to place the marker along the 1500 ms
        // bounce.
        val start = SystemClock.uptimeMillis()
        val duration: Long = 1500

        val interpolator: Interpolator = BounceInterpolator()

        // Handler() binds to the calling thread's Looper, so this must run on a looper thread.
        handler.post(DropPinRunnable(start, interpolator, duration, marker, handler))
    }

    private fun openRateDialog() {
        val foodId = mSelectedItem?.id?:""
        val type = mSelectedItem?.type?:0
        val foodName = mSelectedItem?.title?:""
        var foodUrl = ""
        // The first image, if any, is shown in the dialog; otherwise an empty string is passed.
        mSelectedItem?.image?.firstOrNull()?.let{
            foodUrl = it
        }
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        val dialog = ShowRatingDialog.newInstance(foodId,type, "circle map", foodUrl, foodName)
        // The dialog is shown only while attached to an activity.
        transaction?.let { dialog.show(it, ShowRatingDialog::class.java.name) }
        dialog.setOnboardDilaogListenr(object: ShowRatingDialog.DialogOnBoardRatedListener{
            override fun onRated(rating: Int) {
                // Rating and bookmark are copied only when opened from the list, but the item is
                // always marked rated.
                if (mComingFromList){
                    mSelectedItem?.userRating = rating
                    mSelectedItem?.bookmarked = false
                }
                mSelectedItem?.rated = true
                // Writing back at mSelectedPos keeps the list, item box and icon in step.
                mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
                setItemBoxBelow(mSelectedPos)
                    setSelectedIcon(mSelectedPos)
                    showKettiAnimation()

                // All marker state, including the label counter, is reset before rebuilding from
                // mDataListFood so positions and labels restart at zero.
                if (mExclRated == 1) {
                    view!!.findViewById<View>(R.id.markerClickIT).makeGone()
                    markers.clear()
                    mGoogleMap?.clear()
                    markerList.clear()
                    mMarkersPosList?.clear()
                    mMarkerPos = 0
                    mMarkerLabel = 0
                    createMarkersList(mDataListFood, markersWithNames)
                }
                EventBus.getDefault().post(mSelectedItem?.let { FoodDeepDive(it, false) })
            }
        })
    }
}

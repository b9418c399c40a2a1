package com.drarorex.ui.mapFragments

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.activities.MapActivity
import com.drarorex.data.categorydetails.BookmarkRequest
import com.drarorex.data.ignore.IgnoreRequest
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.dialog.rateScreenDialogs.PriceDialog
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.customsupportmap.TouchableMapFragment
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

/**
 * Hosts the map for food and drink results and keeps marker selection, the carousel position and
 * the filter chips in step.
 */
class MapWorkFragment : BaseMapFragment(),
    OnMapReadyCallback, OnSnapPositionChangeListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener {

    var mGoogleMap: GoogleMap? = null
    var markers = ArrayList<MarkerOptions?>()
    var mDataListFood = ArrayList<FoodDrinkDataItem?>()
    var markersWithNames = false
    var mFromDetailScreen = false
    private var mIsAnyMarkerZoomed = false
    private var mViewModel: MSBExploreModel? = null
    private var mSelectedItem: FoodDrinkDataItem? = null
    /**
     * Maps each drawn marker to its position in the results list, so a tapped marker can select
     * the matching carousel item.
     */
    private var mMarkersPosList: Map<Marker, Int>? = null
    private var bundle: Bundle? = null
    private var hitApiOrNot = false
    private var mTouchableMapFragment: TouchableMapFragment? = null
    private var mPriceBoolean = false
    var prices: ArrayList<String>? = null
    private var mColorWhite: Int? = null
    private var mColorBlack: Int? = null
    private var mColorDarkGrey: Int? = null
    private var mComingFromList = false
    /**
     * Set by the first user drag. Until then, camera moves started from code never show the
     * redo-search button.
     */
    private var mMapTouched = false
    var deepDiveValue: Int? = null
    private fun setListner() {
        view!!.findViewById<AppCompatImageView>(R.id.img_card_cross).setOnClickListener {
            // Records the cross tap and the current zoom before the view model is asked to drop
            // the item.
            setMCrossClicked(true)
            setMCrossZoom(mZoom)
            mViewModel?.removeItemRequest(
                false,
                IgnoreRequest(mSelectedItem?.id)
            )
        }
        view!!.findViewById<CardView>(R.id.layout_top).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("referenceId", mSelectedItem?.id)
            bundle.putInt(
                "category",
                mSelectedItem?.type ?: 0
            )
            bundle.putInt(
                "FD_DEEP_DIVE_VALUE",
                deepDiveValue ?: 0
            )

            bundle.putString("accesspoint", "map")
            bundle.putString("detail_image", mSelectedItem?.image?.get(0))
            (lifecycleActivity as MapActivity).openDetailsFragment(bundle)
        }
        view!!.findViewById<LinearLayout>(R.id.layout_save_circle).setOnClickListener {
            // Passes the current state: 1 (already bookmarked) leads to removal, 0 leads to
            // adding.
            val isBookmarked = if (mSelectedItem?.isBookmarked == true) 1 else 0
            mSelectedItem?.id?.let { id ->
                saveBookMark(id, isBookmarked)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.layout_rate_circle).setOnClickListener {
            openRateDialog()
        }

        view!!.findViewById<ConstraintLayout>(R.id.filter_rated).setOnClickListener(FilterRatedClickListener(this))
        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).setOnClickListener(RedoSearchClickListener(this))
        view!!.findViewById<ConstraintLayout>(R.id.filter_price).setOnClickListener {
            // The price highlight is only switched on here and is never cleared by this listener.
            if (!mPriceBoolean)
                mPriceBoolean = true

            changeBackgroundOfClickedButtons(mPriceBoolean, view!!.findViewById<SfuiRegularTextView>(R.id.txt_price))
            showPriceDialog()
        }
        view!!.findViewById<AppCompatImageView>(R.id.imgBack_Map).setOnClickListener {
            lifecycleActivity?.finish()
        }


        view!!.findViewById<Chip>(R.id.restCP).setOnCheckedChangeListener(RestCheckedChangeListener(this))
        view!!.findViewById<Chip>(R.id.barsCB).setOnCheckedChangeListener(BarsCheckedChangeListener(this))
        view!!.findViewById<Chip>(R.id.cafeCP).setOnCheckedChangeListener(CafeCheckedChangeListener(this))


    }

    fun setBackgrounds(chip: Chip, checked: Boolean) {
        if (checked) {
            chip.apply {
                setTextColor(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.white
                    )
                )
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.purple_color
                    )
                )
            }
        } else {
            chip.apply {
                setTextColor(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.nightBlue
                    )
                )
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.white
                    )
                )
            }
        }
    }

    private fun enableCurrentLocationOnMap() {
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        mGoogleMap?.isMyLocationEnabled = true
    }

    /**
     * Listeners are attached before markers are drawn, so the first taps and camera moves are
     * already handled.
     */
    override fun onMapReady(googlemap: GoogleMap?) {
        mGoogleMap = googlemap
        setStyleToMap(googlemap)
        setMapToCurrentLatLong(mGoogleMap)
        mGoogleMap?.setOnMarkerClickListener(this)
        mGoogleMap?.setOnCameraMoveStartedListener(this)
        // The first draw of loaded data runs in a coroutine once, and hitApiOrNot stops a later
        // map-ready call from repeating it. When opened from the detail screen, or after a
        // recreate, existing markers are redrawn directly instead.
        if (mDataListFood.isNotEmpty() && !hitApiOrNot && !mFromDetailScreen) {
            hitApiOrNot = true
            lifecycleScope.launch {
                setMarkers()
            }
        } else if (markers.isNotEmpty()) {
            setMarkers()
        }
        // isMyLocationEnabled throws a SecurityException without location permission, so it is
        // only turned on after the check.
        if (isLocationPermissionGranted())
            enableCurrentLocationOnMap()
        // Bottom padding keeps the controls and the centred camera target clear of the card
        // overlay at the bottom.
        mGoogleMap?.setPadding(0, 0, 0, Utils.convertPixelsToDp(120, context))
        MapReadyHelper(this, googlemap, googlemap, mTouchableMapFragment, lifecycleActivity)
    }

    private fun showPriceDialog() {
        val dialog = PriceDialog.newInstance()
        // Prices chosen earlier are preselected in the dialog. An empty list opens it with nothing
        // selected.
        if (prices!!.isNotEmpty()) {
                dialog.setAlreadyComingList(prices!!)
        }
        val transaction = lifecycleActivity?.supportFragmentManager?.beginTransaction()
        transaction?.let { dialog.show(it, PriceDialog::class.java.name) }
        dialog.setListenerOnDismiss(PriceDismissListener(this, dialog))
    }

    internal fun changeBackgroundOfClickedButtons(active: Boolean, txtPrice: TextView?) {
        if (active) {
            view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.background_purple_rounded)
            // Until the colours are resolved this falls back to 0, which is fully transparent.
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorWhite ?: 0)
            view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorWhite ?: 0)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.filter_price)?.setBackgroundResource(R.drawable.bg_rounded_white)
            view!!.findViewById<SfuiRegularTextView>(R.id.txt_price)?.setTextColor(mColorDarkGrey ?: 0)
            view!!.findViewById<AppCompatImageView>(R.id.img_price_select)?.setColorFilter(mColorBlack ?: 0)

        }
    }

    private fun setTextViewDrawableColor(textView: TextView, color: Int) {
        // compoundDrawables holds the start, top, end and bottom slots, with null for empty ones.
        // SRC_IN recolours each drawable and keeps its shape.
        for (drawable in textView.compoundDrawables) {
            if (drawable != null) {
                drawable.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(
                            textView.context,
                            color
                        ), PorterDuff.Mode.SRC_IN
                    )
            }
        }
    }

    override fun onSnapPositionChange(position: Int) {
        updateMarkers(position)
    }


    /**
     * Returning false keeps the map's default handling: the camera moves to the marker and its
     * info window opens.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (!mFromDetailScreen) {
            marker?.let {
                // Switch between named and plain markers depending on the zoom level
                if (mZoom!! > 14) {
                    if (!markersWithNames) {
                        markersWithNames = true
                        markers.clear()
                    }
                } else {
                    if (markersWithNames) {
                        markers.clear()
                        markersWithNames = false
                    }
                }
                // A marker missing from the position map falls back to item 0.
                updateMarkers(mMarkersPosList?.get(marker) ?: 0)
                mIsAnyMarkerZoomed = true

            }
        }
        return false
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Camera callbacks can still arrive after the fragment is detached, so they are ignored
        // when there is no context.
        if (context != null)
            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                    // Code-driven moves keep the button close to the top, and user drags push it
                    // down by 75.
                    setMargin(0, 4, 0, view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main))
                    if (!mComingFromList && !mFromDetailScreen && mMapTouched) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).makeVisible()
                    }
                }
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                    mMapTouched = true
                    setMargin(0, 75, 0, view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main))
                    if (!mComingFromList && !mFromDetailScreen) {
                        view!!.findViewById<SfuiRegularTextView>(R.id.txt_redo_search_main).makeVisible()
                    }
                    // A user drag after a marker was selected hides the selected card, and -1
                    // tells updateMarkers that nothing is selected.
                    if (mIsAnyMarkerZoomed) {
                        view!!.findViewById<View>(R.id.markerClickIT).makeGone()
                        mIsAnyMarkerZoomed = false
                        updateMarkers(-1)
                    }
                }
            }
    }

    /**
     * Maps null or empty to "" so callers always get a string.
     */
    private fun getCity(city: String?): String {
        return if (city != null && city.isNotEmpty()) {
            city
        } else
            ""
    }

    /**
     * Does nothing when offline. A value of 0 adds the bookmark with type 1, and any other value
     * removes it.
     */
    fun saveBookMark(referenceId: String, mIsBookMarked: Int) {
        if(Utils.isNetworkAvailable(mContent)){
            val mBookmarkRequest = BookmarkRequest()
            mBookmarkRequest.referenceid = referenceId
            if (mIsBookMarked == 0) {
                mBookmarkRequest.type = 1
                mViewModel?.addBookMark(mBookmarkRequest,false)
            } else {
                mViewModel?.removeBookMark(mBookmarkRequest,false)
            }
        }

    }

}

package com.drarorex.ui.mapFragments

import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.utils.Category
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapWorkFragment : BaseMapFragment(), GoogleMap.OnMarkerClickListener, OnSnapPositionChangeListener, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener  {

    var mGoogleMap: GoogleMap? = null
    private var mMarkerLabel = 0
    private var mMarkerPos = 0
    var markersWithNames = false
    var markers = ArrayList<MarkerOptions>()
    var mDataListFood = ArrayList<FoodDrinkDataItem>()
    private var mSelectedPos = 0
    private var mSelectedItem: FoodDrinkDataItem? = null
    private var mFromSaved = false
    private var mComingFromList = false
    private var markerList = ArrayList<Marker>()
    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    var mExclRated = 0
    var deepDiveValue:Int?=null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBookMarkAndRated(updateComment : FoodDrinkDataItem){

        if (updateComment.isBookmarked == true){
            mSelectedItem?.isBookmarked = true
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
            setItemBoxBelow(mSelectedPos)
            setSelectedIcon(mSelectedPos)
            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                false
                        )
                    }
            )
        }else{
            mSelectedItem?.isBookmarked = false
            if (mComingFromList) {
                if (updateComment.isRated == false) {
                    mSelectedItem?.isRated = false
                    mSelectedItem?.userRating = (updateComment.userRating ?: 0)
                }
            }
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
            setItemBoxBelow(mSelectedPos)
            setSelectedIcon(mSelectedPos)
            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                mFromSaved
                        )
                    }
            )
        }

        if (updateComment.isRated == true) {
            if (mComingFromList) {
                updateComment.userRating = 7
            }
            mSelectedItem?.isRated = true
            mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }

            if (mExclRated == 1) {
                mSelectedItem?.let { mDataListFood.remove(it) }
                makeGone(requireView().findViewById(R.id.markerClickIT))
                markers.clear()
                mGoogleMap?.clear()
                markerList.clear()
                mMarkersPosList?.clear()
                mMarkerPos = 0
                mMarkerLabel = 0

                createMarkersList(mDataListFood, markersWithNames)
            } else {
                setItemBoxBelow(mSelectedPos)
                setSelectedIcon(mSelectedPos)
            }


            EventBus.getDefault().post(
                    mSelectedItem?.let {
                        FoodDeepDive(
                                it,
                                false
                        )
                    }
            )
        } else {
            if (mComingFromList) {
                if ((updateComment.userRating ?: 0)>0) {
                    mSelectedItem?.isRated = true
                    mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }

                    if (mExclRated == 1) {
                        mSelectedItem?.let { mDataListFood.remove(it) }
                        makeGone(requireView().findViewById(R.id.markerClickIT))
                        markers.clear()
                        mGoogleMap?.clear()
                        markerList.clear()
                        mMarkersPosList?.clear()
                        mMarkerPos = 0
                        mMarkerLabel = 0

                        createMarkersList(mDataListFood, markersWithNames)
                    } else {
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(mSelectedPos)
                    }
                }
            } else if(deepDiveValue==163){
                    if (updateComment.isRated==false) {
                        mSelectedItem?.let { mDataListFood.remove(it) }
                        makeGone(requireView().findViewById(R.id.markerClickIT))
                        markers.clear()
                        mGoogleMap?.clear()
                        markerList.clear()
                        mMarkersPosList?.clear()
                        mMarkerPos = 0
                        mMarkerLabel = 0
                        createMarkersList(mDataListFood,markersWithNames)
                    } else {
                        mSelectedItem?.let { mDataListFood.set(mSelectedPos, it) }
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(mSelectedPos)
                    }

                EventBus.getDefault().post(
                        mSelectedItem?.let {
                            FoodDeepDive(
                                    it,
                                    updateComment.isRated == false
                            )
                        }
                )

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    lateinit var prices:ArrayList<String>
    lateinit var mSubCategories:ArrayList<Int>

    private fun setSelectedListsComingFromBack() {

        if (mSubCategories.isNotEmpty()) {
            if (mSubCategories.contains(11)) {
                requireView().findViewById<Chip>(R.id.restCP).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_rest)
                requireView().findViewById<Chip>(R.id.restCP).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.restCP), true)
            }

            if (mSubCategories.contains(12)) {
                requireView().findViewById<Chip>(R.id.barsCB).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_bars)
                requireView().findViewById<Chip>(R.id.barsCB).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.barsCB), true)
            }
            if (mSubCategories.contains(13)) {
                requireView().findViewById<Chip>(R.id.cafeCP).chipIcon = ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.ic_inactive_cafes)
                requireView().findViewById<Chip>(R.id.cafeCP).isChecked = true
                setBackgrounds(requireView().findViewById(R.id.cafeCP), true)
            }


        }

        if (prices.isNotEmpty()) {
            when (prices.size) {
                1 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = prices[0]
                }
                2 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = TextUtils.concat(prices[0], ",", prices[1])
                }
                3 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = getString(R.string.selcted_3)
                }
                4 -> {
                    requireView().findViewById<SfuiRegularTextView>(R.id.txt_price).text = getString(R.string.selc_4)
                }
            }

            changeBackgroundOfClickedButtons(true, requireView().findViewById(R.id.txt_price))
        }

        when(mExclRated) {
            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.filter_rated)
                    .setBackground(
                        ContextCompat.getDrawable(
                            getLifecycleActivity()!!,
                            R.drawable.bg_btn
                        )
                    )

                requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(
                    ContextCompat.getColor(getLifecycleActivity()!!, R.color.white)
                )
            }
        }

    }

    private fun addBookMarkAnalytics() {
        val bundle = Bundle()
        bundle.putString("mediatype", Utils.getEventCategoryName(Utils.getCategoryInteger(Category.RESTAURANT)))
        bundle.putString("accesspoint", "circle map")
        uiScope.launch {
            Utils.logAnalyticsEvent(bundle)
        }
    }

    private fun setFilterVisibilty(list: Boolean) {

        if (list) {
            makeVisible(requireView().findViewById(R.id.txt_title))
            makeGone(requireView().findViewById(R.id.chipGroup))
            makeGone(requireView().findViewById(R.id.filter_rated))
            makeGone(requireView().findViewById(R.id.filter_price))
            makeGone(requireView().findViewById(R.id.img_card_cross))
            
        } else {
            makeGone(requireView().findViewById(R.id.txt_title))
            makeVisible(requireView().findViewById(R.id.chipGroup))
            makeVisible(requireView().findViewById(R.id.img_card_cross))
            makeVisible(requireView().findViewById(R.id.filter_rated))
            makeVisible(requireView().findViewById(R.id.filter_price))
            
        }
    }
}

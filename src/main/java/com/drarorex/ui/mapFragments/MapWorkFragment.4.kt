package com.drarorex.ui.mapFragments

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarorex.R
import com.drarorex.data.FoodDeepDive
import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.drarorex.ui.baseFragments.BaseMapFragment
import com.drarorex.ui.newExplore.msbExplore.MSBExploreModel
import com.drarorex.utils.OnSnapPositionChangeListener
import com.drarorex.utils.makeGone
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus

class MapWorkFragment : BaseMapFragment(), OnMapReadyCallback, OnSnapPositionChangeListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {
    var mGoogleMap: GoogleMap? = null
    private var mMarkerLabel = 0
    private var mFromSaved = false
    private var mSelectedPos = 0
    private var mMarkerPos = 0

    private var mMarkersPosList: MutableMap<Marker, Int>? = null
    var fromRate = false
    private var mSelectedItem: FoodDrinkDataItem? = null
    var markersWithNames = false
    private var mViewModel: MSBExploreModel? = null
    var markers = ArrayList<MarkerOptions>()
    private var markerList = ArrayList<Marker>()
    var mDataListFood = ArrayList<FoodDrinkDataItem>()

    private fun attachObserver() {
        mViewModel?.responseSavedListMap?.observe(this) { t ->
            if (t != null && t.data != null) {
                // Every rebuild wipes all marker state together and restarts mMarkerPos and
                // mMarkerLabel at 0, so numbering begins again from the first item; clear these as
                // a set or the counters drift from the map.
                markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                0;mMarkerLabel = 0

                mDataListFood.clear()
                mDataListFood.addAll(t.data!!)

                var i = 0;
                // Every item from this source is flagged top20 = 1 before markers are built.
                for (foodDeepDive in mDataListFood) {
                    foodDeepDive.top20 =
                        1;mDataListFood[i] = foodDeepDive;i++
                }

                createMarkersList(mDataListFood, markersWithNames)

                // fromRate is one-shot: it is cleared before the search, so only the first
                // response after it is set reselects the item. If no id matches, mSelectedPos
                // stays as it was.
                if (fromRate) {
                    fromRate = false;var k = 0
                    for (foodDeepDive in mDataListFood) {
                        // When mSelectedItem is null this compares each id to null.
                        if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                            mSelectedPos = k
                            setItemBoxBelow(mSelectedPos)
                            setSelectedIcon(k)
                        }
                        k++
                    }
                }
            }
        }

        // Missing data leaves mDataListFood empty, so the map ends up with no markers.
        mViewModel?.mInfoResponseFood?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            t.data?.listData?.let { mDataListFood.addAll(it) }

            var i = 0;
            for (foodDeepDive in mDataListFood) {
                foodDeepDive.top20 = 1;mDataListFood[i] = foodDeepDive;i++
            }

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // Only reacts to a non-null result; the removed item is located by id, not by
        // mSelectedPos.
        mViewModel?.removeItemResponse?.observe(this) { t ->
            if (t != null) {
                val marker: View = view!!.findViewById(R.id.markerClickIT)
                marker.makeGone()

                // Position of the last item matching the selected one, 0 if none matches
                var k = 0;var i = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) k = i;i++
                }

                mDataListFood.removeAt(k)

                markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                0;mMarkerLabel = 0
                createMarkersList(mDataListFood, markersWithNames)

                // The flag is true here because the item was removed from the list.
                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, true
                ) else null)
            }
        }

        mViewModel?.responseAddBookMark?.observe(this) { t ->
            if (t.status == 1) {
                // mSelectedPos must already index the selected item in mDataListFood, since the
                // updated item is written back at that slot.
                addBookMarkAnalytics();mSelectedItem?.apply { bookmarked = true };mSelectedItem?.let {
                    mDataListFood[mSelectedPos] = it
                }

                setItemBoxBelow(mSelectedPos)
                setSelectedIcon(mSelectedPos)

                // The flag is false because the item stays in the list.
                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, false
                ) else null)
            }
        }

        mViewModel?.responseRemoveBookMark?.observe(this) { t ->
            if (t.status == 1) {
                // On the saved list, unbookmarking removes the item and rebuilds all markers;
                // elsewhere only the selected item's icon and box are refreshed.
                if (mFromSaved) {
                    val marker: View = view!!.findViewById(R.id.markerClickIT)
                    marker.makeGone()

                    // Position of the last item matching the selected one, 0 if none matches
                    var k = 0;var i = 0
                    for (foodDeepDive in mDataListFood) {
                        if (foodDeepDive.id.equals(mSelectedItem?.id)) k = i;i++
                    }
                    mDataListFood.removeAt(k)

                    markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
                    0;mMarkerLabel = 0
                    createMarkersList(mDataListFood, markersWithNames)
                } else {
                    mSelectedItem?.apply { bookmarked = false }
                    mSelectedItem?.let { mDataListFood[mSelectedPos] = it }

                    setItemBoxBelow(mSelectedPos)
                    setSelectedIcon(mSelectedPos)
                }

                // The flag matches mFromSaved, so it is true exactly when the item was removed.
                EventBus.getDefault().post(if (mSelectedItem != null) FoodDeepDive(
                    mSelectedItem!!, mFromSaved
                ) else null)
            }
        }

        // Unlike the other sources, items here keep whatever top20 value they arrived with.
        mViewModel?.responseSaved?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            mDataListFood.addAll(t.data!!)
            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        mViewModel?.responseReviews?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            t.data?.let { mDataListFood.addAll(it) }

            var i = 0;
            for (foodDeepDive in mDataListFood) {
                // The elvis binds before the comparison, so a null rating counts as 0. Only
                // ratings above 7 get top20 = 1, and other items keep their own value; a rating of
                // 7 is not flagged.
                if (foodDeepDive.userRating ?: 0 > 7) {
                    foodDeepDive.top20 = 1;mDataListFood[i] = foodDeepDive
                }
                i++
            }

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // As with responseSaved, top20 is left untouched for these items.
        mViewModel?.responseFoodDrinkBestInPlace?.observe(this) { t ->
            markers.clear();mGoogleMap?.clear();markerList.clear();mMarkersPosList?.clear();mMarkerPos =
            0;mMarkerLabel = 0

            mDataListFood.clear()
            mDataListFood.addAll(t.data!!)

            createMarkersList(mDataListFood, markersWithNames)

            if (fromRate) {
                fromRate = false;var k = 0
                for (foodDeepDive in mDataListFood) {
                    if (foodDeepDive.id.equals(mSelectedItem?.id)) {
                        mSelectedPos = k
                        setItemBoxBelow(mSelectedPos)
                        setSelectedIcon(k)
                    }
                    k++
                }
            }
        }

        // The loading state drives the pull-to-refresh spinner directly.
        mViewModel?.isLoading()?.observe(this) { t ->
            if (t != null) {
                val s: SwipeRefreshLayout = view!!.findViewById(R.id.map_container_SwipeRefreshLayout)
                s.isRefreshing = t
            }
        }

        // An error stops the spinner here, because no loading false may follow the error.
        mViewModel?.apiError?.observe(this) { t ->
            if (t != null) {
                showSnackBar(t, lifecycleActivity)

                val s: SwipeRefreshLayout = view!!.findViewById(R.id.map_container_SwipeRefreshLayout)
                s.isRefreshing = false
            }
        }
    }

}

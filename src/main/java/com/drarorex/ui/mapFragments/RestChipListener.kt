/*
 * Handles the restaurant chip being toggled on the map. It swaps the chip's icon and background to
 * match its checked state and toggles subcategory 11 in the fragment's filter set. It also hides
 * the marker detail view, logs the filter event and reloads map data. Each step changes
 * MapWorkFragment state before the final reload picks a loader from deepDiveValue.
 */
package com.drarorex.ui.mapFragments

import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.makeGone
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

class RestChipListener (private val mapFragment: MapWorkFragment): CompoundButton.OnCheckedChangeListener  {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {


        // This flag is set on every change, whether the chip was checked or unchecked.
        mapFragment.mCLickedFilter=true
        if(isChecked){
            mapFragment.view!!.findViewById<Chip>(R.id.restCP).chipIcon =ContextCompat.getDrawable(mapFragment.lifecycleActivity!!, R.drawable.ic_rest_chip)

        }else{
            mapFragment.view!!.findViewById<Chip>(R.id.restCP).chipIcon =ContextCompat.getDrawable(mapFragment.lifecycleActivity!!, R.drawable.ic_filter_rest)
        }

        // The set is toggled rather than driven by isChecked, so it matches the chip only if each
        // change passes through here exactly once.
        if (mapFragment.mSubCategories.contains(11)){
            mapFragment.mSubCategories.remove(11)
        }else{
            mapFragment.mSubCategories.add(11)
        }
        mapFragment.mRedoClicked = mapFragment.mPlacedwithMapLatLng
        makeGone(mapFragment.view!!.findViewById<View>(R.id.markerClickIT))
        // The event is launched on ioScope and not awaited, so it may finish after the reload
        // below has started.
        mapFragment.ioScope.launch {
            mapFragment.restaurantFilterEvent()
        }

        mapFragment.setBackgrounds(mapFragment.view!!.findViewById<Chip>(R.id.restCP),isChecked)

        // 162 loads bookmarks, 163 loads reviews, anything else loads food and drink places
        if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==162) {
            mapFragment.lifecycleScope.launch {
                mapFragment.hitApiForBookmarks()
            }
        }
        else if(mapFragment.deepDiveValue != null && mapFragment.deepDiveValue==163){
            mapFragment.hitApiReviews()
        }else{
            mapFragment.hitFoodDrinkforMap()
        }
    }

}

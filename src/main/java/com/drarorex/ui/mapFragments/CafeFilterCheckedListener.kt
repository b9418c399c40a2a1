/*
 * Handles checking and unchecking the cafe chip on the map screen. Each change sets mCLickedFilter
 * and swaps the chip icon. It then toggles the cafe id in the fragment's shared mSubCategories
 * list, hides markerClickIT, logs an analytics event, restyles the chip and reloads map data
 * according to deepDiveValue.
 */
package com.drarorex.ui.mapFragments

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

class CafeFilterCheckedListener(private val fragment: MapWorkFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.mCLickedFilter = true
        if (isChecked) {
            fragment.requireView().findViewById<Chip>(R.id.cafeCP).chipIcon = ContextCompat.getDrawable(fragment.activity!!, R.drawable.ic_cafe_chip)
        } else {
            fragment.requireView().findViewById<Chip>(R.id.cafeCP).chipIcon = ContextCompat.getDrawable(fragment.activity!!, R.drawable.ic_filters_cafe)
        }
        // 13 is the cafe sub-category
        if (fragment.mSubCategories.contains(13))
            // The toggle goes by list membership rather than by isChecked, so the list and the
            // chip agree only if they started in step; for example, [5] becomes [5, 13] and then
            // [5] again.
            fragment.mSubCategories.remove(13)
        else
            fragment.mSubCategories.add(13)
        makeGone(fragment.requireView().findViewById(R.id.markerClickIT))
        // Copies mPlacedwithMapLatLng into mRedoClicked before any reload below starts.
        fragment.mRedoClicked = fragment.mPlacedwithMapLatLng
        // The analytics call is only launched here, so the reload below does not wait for it.
        fragment.ioScope.launch {
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find Map",
                Utils.getCategoryInteger(Category.RESTAURANT),
                "Establishment",
                Utils.getFoodDrinkEventCarouselName(fragment.mCarouselValue),
                fragment.getString(R.string.cafes),
                fragment.mCityName
            )
        }
        fragment.setBackgrounds(fragment.requireView().findViewById<Chip>(R.id.cafeCP), isChecked)
        // Reload the map data for the current deep-dive mode
        when (fragment.deepDiveValue) {
            162 -> {
                            // Only the bookmarks load is launched in lifecycleScope; the other
                            // branches call their loader directly.
                            fragment.lifecycleScope.launch {
                                fragment.hitApiForBookmarks()
                            }
                        }
                        163 -> {
                            fragment.hitApiReviews()
                        }
                        else -> {
                            fragment.hitFoodDrinkforMap()
                        }

                    }
        }
}

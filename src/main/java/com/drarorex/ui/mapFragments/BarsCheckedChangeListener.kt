/*
 * Reacts to the bars chip being toggled on the map screen. It swaps the chip icon, toggles id 12
 * in the fragment's sub-category list and hides the marker detail view. It then logs a
 * filter-click analytics event on the IO scope, restyles the chip and reloads the map data. All
 * state it reads and changes lives on the passed MapWorkFragment, and its deepDiveValue picks
 * which reload runs.
 */
package com.drarorex.ui.mapFragments

import android.view.View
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

/**
 *Chip Check listener
 *toggles the bars filter and reloads the map data
 */
class BarsCheckedChangeListener(private val fragment: MapWorkFragment):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Marks the coming reload as caused by a filter click.
        fragment.mCLickedFilter = true
        if (isChecked) {
            fragment.view!!.findViewById<Chip>(R.id.barsCB).chipIcon =
                ContextCompat.getDrawable(fragment.lifecycleActivity!!, R.drawable.ic_chip_bar)
        } else {
            fragment.view!!.findViewById<Chip>(R.id.barsCB).chipIcon =
                ContextCompat.getDrawable(fragment.lifecycleActivity!!, R.drawable.ic_filter_bars)
        }
        // The id is flipped no matter what isChecked says, so the list stays in step with the chip
        // only if the two matched before the event.
        if (fragment.mSubCategories.contains(12)) {  //Bar Id
            fragment.mSubCategories.remove(12)
        } else {
            fragment.mSubCategories.add(12)
        }
        fragment.mRedoClicked = fragment.mPlacedwithMapLatLng

        fragment.view!!.findViewById<View>(R.id.markerClickIT).makeGone()

        fragment.ioScope.launch {
            /** For Mixpanel Events */
            MixPanelUtils.foodDrinkEventFilterClick(
                "Find Map",
                Utils.getCategoryInteger(Category.RESTAURANT),
                "Establishment",
                Utils.getFoodDrinkEventCarouselName(fragment.mCarouselValue),
                fragment.getString(R.string.bars),
                fragment.mCityName)
        }

        fragment.setBackgrounds(fragment.view!!.findViewById<Chip>(R.id.barsCB), isChecked)
        // Value 162 reloads bookmarks inside a lifecycleScope coroutine, 163 reloads reviews, and
        // any other value reloads food and drink places.
        if (fragment.deepDiveValue == 162) {
            fragment.lifecycleScope.launch {
                fragment.hitApiForBookmarks()
            }
        } else if (fragment.deepDiveValue == 163) {
            fragment.hitApiReviews()
        } else {
            fragment.hitFoodDrinkforMap()
        }
    }
}

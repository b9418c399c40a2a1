/*
 * Handles clicks on the Excl. Rated filter button of the map screen. Each click flips the
 * fragment's shared mExclRated flag and logs the matching on or off analytics event. It also
 * restyles the button and its label, hides markerClickIT and reloads map data according to
 * deepDiveValue.
 */
package com.drarorex.ui.mapFragments

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.drarorex.R
import com.drarorex.utils.Category
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

class RatedFilterClickListener(private val fragment: MapWorkFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only 0 counts as off; any other value, not just 1, is treated as on and reset to 0, so
        // after a click the flag is always 0 or 1.
        if (fragment.mExclRated == 0) {
            fragment.mExclRated = 1
            // Both branches log the same event and differ only in the last label, Excl. rated on
            // or Excl. rated off.
            fragment.ioScope.launch {
                MixPanelUtils.foodDrinkEventFilterClick(
                    "Find Map",
                    Utils.getCategoryInteger(Category.RESTAURANT),
                    "Excl. Rated",
                    Utils.getFoodDrinkEventCarouselName(fragment.mCarouselValue),
                    "Excl. rated on",
                    fragment.mCityName
                )
            }
            // The on style is the bg_btn background with white label text; the else branch
            // restores bg_rounded_white and nightBlue.
            fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_rated).background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.bg_btn)
            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.white))
        } else {
            fragment.mExclRated = 0
            fragment.ioScope.launch {
                MixPanelUtils.foodDrinkEventFilterClick(
                    "Find Map",
                    Utils.getCategoryInteger(Category.RESTAURANT),
                    "Excl. Rated",
                    Utils.getFoodDrinkEventCarouselName(fragment.mCarouselValue),
                    "Excl. rated off",
                    fragment.mCityName
                )
            }
            fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_rated).background = ContextCompat.getDrawable(fragment.activity!!, R.drawable.bg_rounded_white)
            fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_filter_name).setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.nightBlue))
        }
        // This view is hidden after every click, whichever way the flag went.
        makeGone(fragment.requireView().findViewById(R.id.markerClickIT))
        // Reload the map data for the current deep-dive mode
        when (fragment.deepDiveValue) {
            162 -> {
                // The bookmarks load runs in lifecycleScope, while the review and food-drink loads
                // are called directly.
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

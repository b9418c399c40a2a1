/*
 * Toggles the fragment's exclude-rated filter between 1 and 0 and logs the new state on the IO
 * scope. It restyles the chip to match. Off hides the cross icon and uses a grey background with
 * dark grey text; on shows the cross, a purple background and white text. Either way paging resets
 * to 1 and the best-in-place results reload on the IO scope.
 */
package com.drarorex.ui.newExplore.foodDrinkSection

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.utils.makeGoneIfVisible
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class FilterExcludeRatedClickListener(
    private val fragment: FindFoodDrinkFindNowFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any value other than 1, including 0, counts as off, so this click turns the filter on.
        if (fragment.filterRemoveRated == 1) {
            fragment.filterRemoveRated = 0

            // Logging is launched and not awaited, so it may finish before or after the reload
            // below.
            fragment.ioScope.launch { fragment.logExcludeRatedOff() }

            fragment.requireView()
                .findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
                .makeGoneIfVisible()
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.bg_rounded_grey)
            // Without a context the text colour is left as it was, while the icon and background
            // still change.
            fragment.context?.let {
                val colorPurple = ContextCompat.getColor(it, R.color.dark_grey)
                fragment.requireView()
                    .findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(colorPurple)
            }
        } else {
            fragment.filterRemoveRated = 1

            fragment.ioScope.launch { fragment.logExcludeRatedOn() }

            fragment.requireView()
                .findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
                .makeVisible()
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.background_purple_rounded)
            fragment.context?.let {
                val colorPurple = ContextCompat.getColor(it, R.color.white)
                fragment.requireView()
                    .findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(colorPurple)
            }
        }

        // The page is reset on the calling thread before the reload is launched, so the reload
        // always sees page 1.
        fragment.mPageNo = 1
        fragment.ioScope.launch { fragment.reloadBestInPlace() }
    }
}

/*
 * Toggles the fragment's "exclude rated" filter on each click by flipping notRatedSelection, so
 * two clicks return to the starting state. Each branch runs the same steps in the same order: flip
 * the flag, log a filter event on ioScope, restyle the filter chip (cross icon, background, text
 * color) and finally call makeRequestForGenreStream.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarorex.R
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class GenreStreamClickListener(
    private val fragment: MSBDeepDiveFragment
) : View.OnClickListener {

    /**
     * The clicked view is not used and may be null. All views are looked up through the fragment,
     * and requireView throws if the fragment has no view.
     */
    override fun onClick(view: View?) {
        // Clears the fragment's remove-stream click flag before either branch runs.
        fragment.mIsClickedOnRemoveStream = false

        // The branch is chosen by the flag's value before this click. Example: true means the
        // first branch runs, which sets it to false and shows the grey style.
        if (fragment.notRatedSelection) {

            fragment.notRatedSelection = false
            // The event runs on ioScope, so it may finish after the view changes below. A null
            // comingValue is sent as carousel 0.
            fragment.ioScope.launch {

                val carouselName = Utils.getEventCarouselName(
                    fragment.comingValue ?: 0
                )

                MixPanelUtils.eventFilterClick(
                    "Find",
                    fragment.mCategory,
                    "Excl rated on",
                    carouselName,
                    "Excl. rated on"
                )
            }

            val imgcross =
                fragment.requireView().findViewById<AppCompatImageView>(R.id.img_cross)

            // This branch shows the inactive style: no cross, a grey background and dark-grey
            // text.
            imgcross.makeGone()

            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.filter_rated)
                .setBackgroundResource(R.drawable.bg_rounded_grey)

            // The text color is changed only while the fragment has a context. The background
            // change above does not depend on it.
            fragment.context?.let {

                val color =
                    ContextCompat.getColor(it, R.color.dark_grey)

                fragment.requireView()
                    .findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                    .setTextColor(color)
            }

            // The request is made last, after the flag and the chip style have been updated.
            fragment.makeRequestForGenreStream()

        } else if (!fragment.notRatedSelection) {

            // This branch shows the active style: a visible cross, a purple background and white
            // text.
            fragment.notRatedSelection = true
            fragment.ioScope.launch {

                val carouselName = Utils.getEventCarouselName(
                    fragment.comingValue ?: 0
                )

                MixPanelUtils.eventFilterClick(
                    "Find",
                    fragment.mCategory,
                    "Excl rated off",
                    carouselName,
                    "Excl. rated off"
                )
            }

            val imgcross =
                fragment.requireView().findViewById<AppCompatImageView>(R.id.img_cross)

            imgcross.makeVisible()

            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.filter_rated)
                .setBackgroundResource(R.drawable.background_purple_rounded)

            fragment.context?.let {

                val color =
                    ContextCompat.getColor(it, R.color.white)

                fragment.requireView()
                    .findViewById<SfuiRegularTextView>(R.id.txt_filter_name)
                    .setTextColor(color)
            }

            fragment.makeRequestForGenreStream()
        }
    }
}

/*
 * Toggles the "exclude rated" filter on the deep dive. Each click flips dive.filterRemoveRated
 * between 1 and 0 and logs the change on ioScope. It then restyles the chip's cross icon,
 * background and text colour, and reloads results from page one.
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

class FilterClickListener(private val dive: FindFoodDrinkDeepDive) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A value of 1 means the filter is on, so this branch turns it off; any other value turns
        // it on.
        if (dive.filterRemoveRated == 1) {
            dive.filterRemoveRated = 0
            dive.ioScope.launch {
                logExcludeRatedOffFilter(dive)
            }
            val imageview = dive.view!!.findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
            imageview.makeGoneIfVisible()
            dive.view!!
                .findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.bg_rounded_grey)
            // The text colour changes only while a context exists. The icon and background are
            // always restyled, and a null dive.view makes the !! throw.
            dive.context?.let {
                val colorGray = ContextCompat.getColor(it, R.color.dark_grey)
                dive.view!!
                    .findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(colorGray)
            }
        } else {
            dive.filterRemoveRated = 1
            dive.ioScope.launch {
                logExcludeRatedOnFilter(dive)
            }

            val imageview = dive.view!!.findViewById<AppCompatImageView>(R.id.img_exclude_rated_cross)
            imageview.makeVisible()

            dive.view!!
                .findViewById<ConstraintLayout>(R.id.filter_exclude_rated)
                .setBackgroundResource(R.drawable.background_purple_rounded)
            dive.context?.let {
                val colorGray = ContextCompat.getColor(it, R.color.white)
                dive.view!!
                    .findViewById<SfuiRegularTextView>(R.id.txt_exclude_rated_name)
                    .setTextColor(colorGray)
            }
        }
        // Paging restarts at 1 so the reload fetches the first page under the new filter. This
        // listener always calls hitBestInPlaceApi, whatever mCarouselValue is.
        dive.mPageNo = 1
        dive.ioScope.launch { dive.hitBestInPlaceApi() }
    }
}

/*
 * Handles a tap on a genre filter item. It adds the item's position to the fragment's selection
 * map or removes it, then updates the genre chip's visibility and label to match. Both branches
 * end by asking the fragment to reload the genre stream. The map's size decides the label: with
 * one entry the chip shows that genre's name, and with more it shows a count.
 */
package com.drarorex.ui.collection

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class GenereItemClickHandler(private val fragment: MSBCollectionPagerFragment) :
    (Any, Int) -> Unit {

    override fun invoke(data: Any, position: Int) {


        fragment.mIsClickedOnRemoveStream = false

        // Rebinds the tapped row in the genre adapter before the chip and selection map are
        // updated.
        fragment.mGenreAdapter?.notifyItemChanged(position)

        // Throws ClassCastException if the clicked item is not a GenreFilterDataItem.
        val data = data as GenreFilterDataItem

        // The chip is shown on every tap, and the deselect branch hides it again only when no
        // selection remains.
        fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_genre).visibility = View.VISIBLE

        val filterGenreSpace = fragment.view!!.findViewById<View>(R.id.space)
        makeVisible(filterGenreSpace)

        if (data.clickStatus) {

            val genrename = data?.name ?: ""

            // The analytics event is sent on the fragment's IO scope, so the click path does not
            // wait for it.
            fragment.ioScope.launch {

                MixPanelUtils.eventFilterClick(
                    "profile",
                    fragment.mCategoryType,
                    "genre",
                    "N/A",
                    genrename
                )
            }

            // The map is keyed by adapter position, so selecting the same position again
            // overwrites its entry instead of adding a second one.
            fragment.genereListSelectionCount.put(position, data.name.toString())

            fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_genre)
                .setBackgroundResource(R.drawable.background_purple_rounded)

            // For example, with one entry the chip reads that genre's name, and with three entries
            // it reads "Genre (3)".
            if (fragment.genereListSelectionCount.size == 1) {

                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    data.name.toString()

            } else {

                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    "Genre (" + fragment.genereListSelectionCount.size + ")"
            }


            fragment.makeRequestForGenreStream()

        } else {

            // Removing a position that is not in the map leaves the map unchanged.
            fragment.genereListSelectionCount.remove(position)

            if (fragment.genereListSelectionCount.size == 1) {

                // When exactly one selection remains, the label falls back to that genre's name.
                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    fragment.genereListSelectionCount.values.first()

            } else if (fragment.genereListSelectionCount.isEmpty()) {

                // An empty selection hides both the chip and its spacer.
                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_genre).visibility = View.GONE

                val filterGenreSpace = fragment.view!!.findViewById<View>(R.id.space)
                makeGone(filterGenreSpace)

            } else {

                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    "Genre (" + fragment.genereListSelectionCount.size + ")"
            }

            fragment.makeRequestForGenreStream()
        }
    }
}

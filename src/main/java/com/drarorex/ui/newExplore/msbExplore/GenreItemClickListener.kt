/*
 * Handles a tap on a genre item in MSBDeepDiveFragment. It keeps the fragment's map of selections,
 * keyed by position and holding the genre name, in step with the item's clickStatus. It also
 * updates the genre filter pill's label and visibility, then calls the fragment's
 * makeRequestForGenreStream. All state lives on the fragment, so this listener only reads and
 * writes the fragment's fields and views. Only selections fire an analytics event, and that event
 * runs on the fragment's ioScope.
 */
package com.drarorex.ui.newExplore.msbExplore

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class GenreItemClickListener(
    private val fragment: MSBDeepDiveFragment,
) : (Any, Int) -> Unit {
    /**
     * A clickStatus of true takes the select branch and false takes the deselect branch; both
     * branches end by calling makeRequestForGenreStream.
     */
    override fun invoke(data: Any, position: Int) {
        fragment.mIsClickedOnRemoveStream = false
        fragment.mGenreAdapter?.notifyItemChanged(position)
        // This unchecked cast smart-casts data for the rest of the method, and any other type
        // throws ClassCastException.
        data as GenreFilterDataItem
        // The pill and the spacer are shown before the branch, and only the deselect branch hides
        // them again, when no selection is left.
        val layout = fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
        layout.visibility = View.VISIBLE
        val view = fragment.requireView().findViewById<View>(R.id.space)
        view.makeVisible()
        if (data.clickStatus) {

            val name = data.name.orEmpty()
            // The name is read before the launch, so the coroutine logs the value seen at click
            // time; a null comingValue falls back to 0.
            fragment.ioScope.launch {
                MixPanelUtils.eventFilterClick(
                    "Find",
                    fragment.mCategory,
                    "genre",
                    Utils.getEventCarouselName(fragment.comingValue ?: 0),
                    name
                )
            }

            // Selecting the genre held in mGenreComing zeroes mTrendingCount and mEveryOneCount
            // before the new request is made.
            if (name == fragment.mGenreComing) {
                fragment.mTrendingCount = 0
                fragment.mEveryOneCount = 0
            }
            // The map is keyed by adapter position, so selecting the same position again
            // overwrites its entry instead of adding one; a null name is stored as the text "null"
            // by toString.
            fragment.genereListSelectionCount[position] = data.name.toString()

            fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                .setBackgroundResource(R.drawable.background_purple_rounded)

            // One entry shows that genre's name, and more show a count; for example, selections at
            // positions 2 and 5 give "Genre (2)".
            if (fragment.genereListSelectionCount.size == 1) {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    data.name.toString()
            } else {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    "Genre (${fragment.genereListSelectionCount.size})"
            }
            fragment.makeRequestForGenreStream()
        } else {
            // Removing a position that is not in the map does nothing. The label then falls back
            // to the one remaining name, the pill is hidden when the map is empty, and otherwise
            // the count is shown.
            fragment.genereListSelectionCount.remove(position)
            if (fragment.genereListSelectionCount.size == 1) {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    fragment.genereListSelectionCount.values.first()
            } else if (fragment.genereListSelectionCount.isEmpty()) {
                val layout1 = fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                layout1.visibility = View.GONE
                val view1 = fragment.requireView().findViewById<View>(R.id.space)
                view1.makeGone()
            } else {

                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                    "Genre (${fragment.genereListSelectionCount.size})"
            }
            fragment.makeRequestForGenreStream()
        }
    }

}

/*
 * Reacts to a tap on a genre or type filter chip by keeping genereListSelectionCount, a map from
 * chip index to label or category, in step with the chip's clickStatus. It then refreshes the
 * filter summary view, which shows the single selected name or a count such as "Genre (3)", and
 * hides that view once nothing is selected. In either case it asks the fragment to reload the
 * stream for the new filter set.
 */
package com.drarorex.ui.newSaveRate.createList

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.newFilters.genreFilters.GenreFilterDataItem
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class GenereItemClickHandler(private val fragment: AddItemWithSearchFragment) : Function2<Any, Int, Unit> {
    override fun invoke(value: Any, index: Int) {
        fragment.clickGenreOrSearchBool = true
        fragment.mCreateListGenreFilterAdapter?.notifyItemChanged(index)
        // The cast throws if the adapter passes anything other than a GenreFilterDataItem.
        val selected = value as GenreFilterDataItem
        val genreLayout = fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
        // Shown up front so a first selection is visible; the deselect path hides it again when
        // the map ends up empty.
        genreLayout.visibility = View.VISIBLE
        // A true clickStatus is handled as a selection and adds the index; false removes it.
        if (selected.clickStatus) {
            fragment.ioScope.launch { GenereItemLogger(fragment, selected.name ?: "").logClick() }
            // Category 1 lists are filtered by type rather than by genre
            if (fragment.mCategory == null || fragment.mCategory != 1) {
                // Keyed by index, so selecting the same chip again replaces its entry rather than
                // adding a second one.
                fragment.genereListSelectionCount.put(index, selected.name.toString())
            } else {
                fragment.genereListSelectionCount.put(index, selected.category.toString())
            }
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.filter_genre)
                .setBackgroundResource(R.drawable.background_purple_rounded)
            // With one entry the tapped chip's name is shown; a second selection, for example,
            // turns the label into "Genre (2)" or "Type (2)".
            if (fragment.genereListSelectionCount.size == 1) {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    .text = selected.name.toString()
            } else {
                if (fragment.mCategory == null || fragment.mCategory != 1) {
                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                        .text =
                        "Genre (" + fragment.genereListSelectionCount.size + ")"
                } else {
                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                        .text =
                        "Type (" + fragment.genereListSelectionCount.size + ")"
                }
            }
            fragment.makeRequestForGenreStream()
        } else {
            Log.i("checkForPosition", index.toString())
            Log.i("checkForPosition", fragment.mArrayListFilterGenres.toString())
            // Removing an index that is not in the map leaves it unchanged.
            fragment.genereListSelectionCount.remove(index)
            if (fragment.genereListSelectionCount.size == 1) {
                if (fragment.mCategory == null || fragment.mCategory != 1) {
                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                        .text =
                        fragment.genereListSelectionCount.values.first()
                } else {
                    // For category 1 the map stores the category rather than a name, so the
                    // remaining name is found by scanning the filter list for a chip still marked
                    // clicked; if several are marked, the last one wins. The !! throws if the list
                    // is null.
                    for (i in fragment.mArrayListFilterGenres!!) {
                        val genre = i as GenreFilterDataItem
                        if (genre.clickStatus) {
                            fragment.requireView()
                                .findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
                                genre.name
                        }
                    }
                }
            } else if (fragment.genereListSelectionCount.isEmpty()) {
                val genreLayout =
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
                genreLayout.visibility = View.GONE
            } else if (fragment.mCategory == null || fragment.mCategory != 1) {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    .text =
                    "Genre (" + fragment.genereListSelectionCount.size + ")"
            } else {
                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name)
                    .text =
                    "Type (" + fragment.genereListSelectionCount.size + ")"
            }
            fragment.makeRequestForGenreStream()

        }
    }
}

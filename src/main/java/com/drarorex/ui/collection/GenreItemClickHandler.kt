/*
 * Handles a tap on a genre filter row. It shows the genre chip, records or drops the tapped
 * position in the fragment's selection map, relabels the chip, and then re-requests the genre
 * stream. The handler keeps no state of its own: all selections live in the fragment's
 * genreListSelectionCount, keyed by adapter position, so the chip label and the stream request
 * read the same map.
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

internal class GenreItemClickHandler(
  private val fragment: MSBPFromProfileFragment,
) : (Any, Int) -> Unit {
  override fun invoke(item: Any, position: Int) {
    // Resets the remove flag on every tap, whether the genre is being selected or cleared.
    fragment.mIsClickedOnRemoveStream = false
    fragment.mGenreAdapter?.notifyItemChanged(position)
    // The item must be a GenreFilterDataItem, otherwise the cast throws ClassCastException.
    val genreFilterDataItem = item as GenreFilterDataItem
    fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre).visibility =
      View.VISIBLE
    fragment.requireView().findViewById<View>(R.id.space).makeVisible()

    if (genreFilterDataItem.clickStatus) {
      val selectedGenreName = genreFilterDataItem.name ?: ""
      // The analytics event is launched on ioScope and not awaited, so the UI updates below go
      // ahead at once.
      fragment.ioScope.launch {
        MixPanelUtils.eventFilterClick(
          "profile",
          fragment.mCategoryType,
          "genre",
          "N/A",
          selectedGenreName,
        )
      }

      // Selecting a position that is already in the map overwrites its entry, so one row is never
      // counted twice.
      fragment.genreListSelectionCount[position] = genreFilterDataItem.name.toString()
      fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre)
        .setBackgroundResource(R.drawable.background_purple_rounded)

      // A single selection shows the genre name, several show the count
      if (fragment.genreListSelectionCount.size == 1) {
        fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
          genreFilterDataItem.name.toString()
      } else {
        fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
          "Genre (${fragment.genreListSelectionCount.size})"
      }
      fragment.makeRequestForGenreStream()
    } else {
      // For example, with positions 2 and 5 selected, clearing 5 leaves one entry and the chip
      // shows the name stored for position 2; clearing both hides the chip and its spacer.
      fragment.genreListSelectionCount.remove(position)
      if (fragment.genreListSelectionCount.size == 1) {
        fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
          fragment.genreListSelectionCount.values.first()
      } else if (fragment.genreListSelectionCount.isEmpty()) {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_genre).visibility =
          View.GONE
        fragment.requireView().findViewById<View>(R.id.space).makeGone()
      } else {
        fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_genre_name).text =
          "Genre (${fragment.genreListSelectionCount.size})"
      }
      fragment.makeRequestForGenreStream()
    }
  }
}

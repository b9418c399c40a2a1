/*
 * Handles a click on a streaming-service list item, passed in as (data, position); data must be a
 * StreamingData or the cast throws. The item named "My streaming" (matched ignoring case) sets
 * isMyServiceRunning from its isSelected and either rebuilds the list or clicks the
 * filter_streaming chip. Other items go straight to onClickStreamItem while isMyServiceRunning is
 * false. While it is true, an item outside the preferences dims the tiles and is delegated too; an
 * item in the preferences updates the streamingListMyServiceCount chip label, deselects the first
 * list entry, clears the map and re-requests results.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class StreamItemClickAction(
    val fragment: MSBDeepDiveFragment
) : (Any, Int) -> Unit {

    override fun invoke(data: Any, position: Int) {
        // Clears the remove-stream click flag on every click, before any branch is chosen.
        fragment.mIsClickedOnRemoveStream = false

        val streamingData = data as StreamingData

        // -------------------------------------------------------------
        // SPECIAL CASE: the "My streaming" item
        // -------------------------------------------------------------
        if (streamingData.serviceName.equals("My streaming", true)) {

            fragment.mFindNowStreamingAdapter?.notifyItemChanged(position)
            // The mode flag copies isSelected as it is on arrival; this listener does not toggle
            // isSelected itself.
            fragment.isMyServiceRunning = streamingData.isSelected

            if (streamingData.isSelected) {

                // Logs the item's displayName, or an empty string if it is null, on ioScope.
                fragment.ioScope.launch(
                    block = OnStreamItemClickSelected(
                        this,
                        streamingData.displayName ?: ""
                    )
                )

                fragment.mStreamingClearedOnceALlItems = true

                // The list is cleared and rebuilt before the first entry is read below, so that
                // update acts on the rebuilt list.
                fragment.clearStreamingListMapAndNotifyAdapter()
                fragment.setUpStreamingList()

                val filterStreaming =
                    fragment.requireView().findViewById<ConstraintLayout>(
                        R.id.filter_streaming
                    )

                filterStreaming.makeVisible()

                fragment.litUpDownTiles(true)

                // Throws if mStreamingList is null or empty. Removing and re-adding the same
                // object at index 0 keeps its position and changes only its selected state.
                val tempStreamingData = fragment.mStreamingList?.get(0)
                        as StreamingData
                tempStreamingData.isSelected = true
                fragment.mStreamingList?.removeAt(0)
                fragment.mStreamingList?.add(0, tempStreamingData)

                fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                fragment.makeRequestForGenreStream()

            } else {
                // On deselection the tiles are dimmed, and the filter_streaming chip's own click
                // handler is triggered.
                fragment.litUpDownTiles(false)
                fragment.requireView().findViewById<ConstraintLayout>(
                    R.id.filter_streaming
                )?.performClick()
            }

            // Returning here keeps the "My streaming" item out of the branches below.
            return
        }

        // -------------------------------------------------------------
        // NORMAL STREAMING ITEM BRANCH
        // -------------------------------------------------------------
        if (!fragment.isMyServiceRunning) {

            // While my-services mode is off, every other item is passed on unchanged.
            fragment.onClickStreamItem(data, position)
            return
        }

        // ---------------------------------------------------------
        // My services are active
        // ---------------------------------------------------------
        if (streamingData.serviceName != null) {

            // serviceName was checked for null just above. An item outside the preferences leaves
            // my-services handling by dimming the tiles.
            if (!fragment.isStreamingBelongToPreferences(
                    streamingData.serviceName!!
                )
            ) {

                fragment.litUpDownTiles(false)
                fragment.onClickStreamItem(data, position)

            } else {

                // Only an unselected preference item is removed from the count map; a selected one
                // skips straight to the reset below.
                if (!streamingData.isSelected) {

                    // Iterate over a copy, since matching entries are removed from the map
                    fragment.streamingListMyServiceCount.values.toList().forEachIndexed { _, temp ->

                        if (temp == streamingData.serviceName) {
                            // The copy yields one element per matching entry, and each remove call
                            // deletes one entry with that value, so every entry with this name is
                            // removed.
                            fragment.streamingListMyServiceCount.values.remove(temp)
                        }
                    }

                    if (fragment.streamingListMyServiceCount.isNotEmpty()) {

                        // The chip label depends on how many entries remain. Example: {3:"A"}
                        // shows "A", while {1:"A", 2:"B"} shows "Streaming(2)"; the loop for one
                        // entry runs exactly once.
                        if (fragment.streamingListMyServiceCount.size == 1) {

                            fragment.streamingListMyServiceCount.values.toList().forEachIndexed { _, temp ->

                                fragment.requireView()
                                    .findViewById<SfuiRegularTextView>(
                                        R.id.txt_streaming_name
                                    ).text = temp
                            }

                        } else {

                            fragment.requireView()
                                .findViewById<SfuiRegularTextView>(
                                    R.id.txt_streaming_name
                                ).text =
                                "Streaming(${fragment.streamingListMyServiceCount.size})"
                        }

                    } else {

                        // When no entries remain, the streaming chip is hidden.
                        val filterStreaming =
                            fragment.requireView().findViewById<ConstraintLayout>(
                                R.id.filter_streaming
                            )

                        filterStreaming.makeGone()
                    }
                }

                // This reset runs for every preference item: deselect the first entry, refresh the
                // adapter, clear the map, light the tiles, then request.
                val tempStreamingData = fragment.mStreamingList?.get(0)
                        as StreamingData
                tempStreamingData.isSelected = false
                fragment.mStreamingList?.removeAt(0)
                fragment.mStreamingList?.add(0, tempStreamingData)

                fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()

                fragment.clearStreamingListMapAndNotifyAdapter()
                fragment.litUpDownTiles(true)
                fragment.makeRequestForGenreStream()
            }
        }
    }
}

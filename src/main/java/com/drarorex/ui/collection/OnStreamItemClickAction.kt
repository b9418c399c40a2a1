/*
 * Handles a tap on a streaming-service list item by changing the fragment's shared state and
 * views. The "My streaming" entry switches a mode stored in isMyServiceRunning. While that mode is
 * on, taps on services that belong to preferences prune streamingListMyServiceCount, relabel or
 * hide the filter header, deselect list entry 0 and request genres again. Every other tap goes to
 * onClickStreamItem.
 */
package com.drarorex.ui.collection

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class OnStreamItemClickAction(val fragment: MSBPFromProfileFragment) : Function2<StreamingData, Int, Unit> {
    override fun invoke(item: StreamingData, position: Int) {
        // The flag is cleared first so that every branch below sees it as false.
        fragment.mIsClickedOnRemoveStream = false
        // The name match ignores case, so "MY STREAMING" also switches the mode.
        if (item.serviceName.equals("My streaming", ignoreCase = true)) {
            fragment.mFindNowStreamingAdapter?.notifyItemChanged(position)
            // The mode copies the item's current isSelected value instead of flipping it.
            fragment.isMyServiceRunning = item.isSelected
            if (item.isSelected) {
                val streamingNameFromDisplayName = item.displayName
                // A null display name is passed on as an empty string.
                fragment.ioScope.launch(block = StreamNameUpdate(this, streamingNameFromDisplayName ?: ""))

                fragment.mStreamingClearedOnceALlItems = true
                fragment.clearStreamingListMapAndNotifyAdapter()
                fragment.setUpStreamingList()
                val filterStreaming =
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)
                filterStreaming.makeVisible()
                fragment.litUpDownTiles(true)
                // Entry 0 must exist and be a StreamingData, or the cast throws.
                val dataObject = fragment.mStreamingList?.get(0) as StreamingData
                dataObject.isSelected = true
                // Entry 0 is removed and put back as the same object before the full adapter
                // refresh.
                fragment.mStreamingList?.removeAt(0)
                fragment.mStreamingList?.add(0, dataObject)
                fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                fragment.makeRequestForGenreStream()
            } else {
                fragment.litUpDownTiles(false)
                // Clicking the filter view runs whatever click listener it has.
                fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.performClick()
            }
        } else {
            // With the mode off, the tap goes straight to onClickStreamItem.
            if (!fragment.isMyServiceRunning) {
                fragment.onClickStreamItem(item, position)
            } else if (item.serviceName != null) {
                if (fragment.isStreamingBelongToPreferences(item.serviceName!!)) {
                    if (!item.isSelected) {
                        // Iterate over a copy so matching entries can be removed from the map
                        fragment.streamingListMyServiceCount.values.toList().forEachIndexed { _, selectedStreaming ->
                            if (selectedStreaming == item.serviceName)
                                // Each remove call drops only one matching value, so the loop over
                                // the copy removes them all. For example, values [A, B, A] with
                                // item A leave [B], and the label shows B.
                                fragment.streamingListMyServiceCount.values.remove(selectedStreaming)
                        }

                        if (fragment.streamingListMyServiceCount.isNotEmpty()) {
                            // One remaining value shows its name, and three show "Streaming(3)".
                            if (fragment.streamingListMyServiceCount.size == 1) {
                                fragment.streamingListMyServiceCount.values.toList().forEachIndexed { _, selectedStreaming ->
                                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = selectedStreaming
                                }
                            } else {
                                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "Streaming(${fragment.streamingListMyServiceCount.size})"
                            }
                        } else {
                            // Once no values remain, the streaming filter header is hidden.
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).makeGone()
                        }
                    }

                    // Entry 0 is deselected here whether the tapped item was selected or not.
                    val dataObject = fragment.mStreamingList?.get(0) as StreamingData
                    dataObject.isSelected = false
                    fragment.mStreamingList?.removeAt(0)
                    fragment.mStreamingList?.add(0, dataObject)
                    fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()

                    fragment.clearStreamingListMapAndNotifyAdapter()
                    fragment.litUpDownTiles(true)
                    fragment.makeRequestForGenreStream()
                } else {
                    // A service outside the preferences turns the tiles off before the normal
                    // click handling.
                    fragment.litUpDownTiles(false)
                    fragment.onClickStreamItem(item, position)
                }
            }
        }
    }
}

/*
 * Reacts to a tap on a streaming filter entry. The entry named "My streaming", compared without
 * regard to case, toggles the fragment's my-services flag. Selecting it logs a filter event on the
 * IO scope, rebuilds the streaming list on the UI scope, shows the filter_streaming view and
 * requests genre streams. Deselecting it calls litUpDownTiles(false) and clicks that view. Other
 * entries go to the fragment's onClickStreamItem, unless the flag is on and the service is in the
 * preferences. In that case the service-count map and label are updated and the first list entry
 * is deselected.
 */
package com.drarorex.ui.newSaveRate.saveSection

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

private class StreamItemClickHandler(private val fragment: SaveScreenFragment) : (Any, Int) -> Unit {

    override fun invoke(data: Any, position: Int) {

        // Callers must pass StreamingData, because any other type fails the cast below with
        // ClassCastException.
        fragment.mIsClickedOnRemoveStream = false
        val streamingItemData = data as StreamingData

        if (streamingItemData.serviceName.equals("My streaming", ignoreCase = true)) {

            // The entry's selection state becomes the my-services flag, which picks the branch for
            // later taps on other entries.
            fragment.isMyServiceRunning = streamingItemData.isSelected

            if (streamingItemData.isSelected) {

                val itemName = streamingItemData.displayName ?: ""
                fragment.ioScope.launch {
                    MixPanelUtils.eventFilterClick(
                        "Saved",
                        fragment.mCategoryType,
                        "streaming",
                        "N/A",
                        itemName
                    )
                }

                fragment.uiScope.launch {
                    fragment.run {
                        mStreamingClearedOnceALlItems = true
                        setUpStreamingList()
                    }
                }
                // view!! throws if the fragment has no view at this point.
                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming).makeVisible()
                fragment.makeRequestForGenreStream()
            } else {
                fragment.litUpDownTiles(false)
                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming)?.let {
                    it.performClick()
                }
            }
        } else {
            if (fragment.isMyServiceRunning) {
                // With the flag on, an entry whose serviceName is null is ignored.
                if (null != streamingItemData.serviceName) {
                    if (fragment.isStreamingBelongToPreferences(streamingItemData.serviceName ?: "")) {
                        streamingItemData.run {
                            if (null != streamingItemData.serviceName) {
                                // Only a deselected entry is removed from the count map. A
                                // selected one goes straight to resetting the first entry.
                                if (!streamingItemData.isSelected) {
                                    // The loop walks a copy, so removing from the live values view
                                    // is allowed. Each values.remove call drops one matching
                                    // entry, so every duplicate name is removed by its own match.
                                    for (streams in fragment.streamingListMyServiceCount.values.toList()) {
                                        if (streams == this.serviceName) {
                                            fragment.streamingListMyServiceCount.values.remove(streams)
                                        }
                                    }

                                    // One remaining service shows its own name, so {3="A"} shows
                                    // A. Two or more show a count such as Streaming(2). An empty
                                    // map hides filter_streaming.
                                    if (fragment.streamingListMyServiceCount.size > 0) {
                                        if (fragment.streamingListMyServiceCount.size == 1) {
                                            // With exactly one entry the loop runs once, so the
                                            // label becomes that single value.
                                            for (streams in fragment.streamingListMyServiceCount.values.toList()) {
                                                fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = streams
                                            }
                                        } else {
                                            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                                                "Streaming" + "(" + fragment.streamingListMyServiceCount.size + ")"
                                        }
                                    } else {
                                        fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming).makeGone()
                                    }
                                }
                                // Deselect the first streaming entry and put it back in place
                                val streamDataOne = fragment.mStreamingList?.get(0) as StreamingData
                                streamDataOne.isSelected = false
                                // Removing and re-adding at index 0 puts the same object back in
                                // the same slot, so the list order is unchanged.
                                fragment.mStreamingList?.removeAt(0)
                                fragment.mStreamingList?.add(0, streamDataOne)

                                fragment.mFindNowStreamingAdapter?.run {
                                    notifyDataSetChanged()
                                }
                                // These steps run after the adapter refresh: the streaming map is
                                // cleared and its adapter notified, tiles are set with true, then
                                // genre streams are requested again.
                                fragment.clearStreamingListMapAndNotifyAdapter()
                                fragment.litUpDownTiles(true)
                                fragment.makeRequestForGenreStream()
                            }
                        }
                    } else {
                        // Services outside the preferences fall back to normal click handling
                        // after the tiles are set with false.
                        fragment.litUpDownTiles(false)
                        fragment.onClickStreamItem(data, position)
                    }
                }
            } else {
                /*Set selection to particular streaming item*/
                fragment.onClickStreamItem(data, position)
            }
        }
    }
}

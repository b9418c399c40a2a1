/*
 * Handles taps on streaming-service tiles in the find-now screen by changing the fragment's state
 * and views directly. Tapping the "My streaming" entry turns personal-service mode on or off.
 * Turning it on loads personal genres on the IO scope and refreshes the streaming list and the
 * genre request. Turning it off dims the tiles and clicks the streaming filter. Other entries go
 * to onClickStreamItem unless personal mode is on and the service is among the preferences; then
 * its count entries are removed, the label is updated and the first list entry is deselected
 * before genres are requested again.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

internal class StreamItemClickLambda(private val fragment: MSBExploreFindNowFragment) : (Any, Int) -> Unit {
    override fun invoke(streamItem: Any, pos: Int) {
        // The cast throws ClassCastException if the adapter passes anything other than
        // StreamingData.
        val item = streamItem as StreamingData
        fragment.mIsClickedOnRemoveStream = false
        // The match ignores case, so "my streaming" also enters this branch.
        if (item.serviceName.equals("My streaming", true)) {
            fragment.isMyServiceRunning = item.isSelected
            if (item.isSelected) {
                fragment.ioScope.launch {
                    // This runs on ioScope, concurrently with the UI steps below, and a null
                    // displayName is sent as "".
                    fragment.getPersonalStreamingGenre(streamingName = item.displayName ?: "")
                }
                fragment.mStreamingClearedOnceALlItems = true
                fragment.setUpStreamingList()
                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming).makeVisible()
                fragment.makeRequestForGenreStream()
            } else {
                fragment.litUpDownTiles(false)
                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming)?.performClick()
            }
        } else {
            if (!fragment.isMyServiceRunning) {
                fragment.onClickStreamItem(streamItem, pos)
            } else {
                // MY SERVICE IS RUNNING
                if (item.serviceName != null) {
                    // A service outside the preferences is handled like a normal tap, with the
                    // tiles dimmed first.
                    if (!fragment.isStreamingBelongToPreferences(item.serviceName!!)) {
                        fragment.litUpDownTiles(false)
                        fragment.onClickStreamItem(streamItem, pos)
                    } else {
                        if (!item.isSelected) {
                            // The loop walks a copy because removing from values while iterating
                            // them would throw. Each match removes one entry, so every entry for
                            // this service goes.
                            fragment.streamingListMyServiceCount.values.toList()
                                .forEach { if (it == item.serviceName) fragment.streamingListMyServiceCount.values.remove(it) }
                            if (fragment.streamingListMyServiceCount.size > 0) {
                                // Two or more remaining services show a count; for example, three
                                // give "Streaming(3)".
                                if (fragment.streamingListMyServiceCount.size >= 2) {
                                    fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                                        "Streaming(${fragment.streamingListMyServiceCount.size})"
                                } else {
                                    // Exactly one entry remains here, so the label becomes that
                                    // service's name.
                                    fragment.streamingListMyServiceCount.values.toList()
                                        .forEach {
                                            fragment.view!!.findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text =
                                                it
                                        }
                                }
                            } else {
                                fragment.view!!.findViewById<ConstraintLayout>(R.id.filter_streaming).makeGone()
                            }
                        }

                        // mStreamingList must be non-null and hold a StreamingData at index 0, or
                        // the cast throws. This step runs whether or not the tapped item was
                        // selected.
                        val selectedItem = fragment.mStreamingList?.get(0) as StreamingData
                        selectedItem.isSelected = false
                        // Removing the item and re-inserting it at index 0 keeps the list order
                        // while the adapter is refreshed.
                        fragment.mStreamingList?.removeAt(0)
                        fragment.mStreamingList?.add(0, selectedItem)
                        fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                        fragment.clearStreamingListMapAndNotifyAdapter()
                        fragment.litUpDownTiles(true)
                        fragment.makeRequestForGenreStream()
                    }
                }
            }
        }
    }
}

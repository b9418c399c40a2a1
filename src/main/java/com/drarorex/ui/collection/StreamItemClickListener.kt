/*
 * Reacts to a click on a streaming-service item by changing state it shares with the fragment: the
 * streaming list, its adapter, the preference map and the filter views. A "My streaming" item sets
 * isMyServiceRunning from its own selection. When that item is selected, the handler logs its
 * display name on ioScope, rebuilds the list and requests genre streams; when it is not selected,
 * it clicks the filter view instead. While that mode is off, other items go straight to
 * onClickStreamItem. While it is on, items found in the user's preferences update the name label
 * from streamingListMyServiceCount, and all other items also fall through to onClickStreamItem.
 */
package com.drarorex.ui.collection

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarorex.R
import com.drarorex.data.filter.StreamingData
import com.drarorex.utils.MixPanelUtils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.views.SfuiRegularTextView
import kotlinx.coroutines.launch

/**
 * Handles clicks on the streaming service items of [MSBCollectionPagerFragment].
 * */
class StreamItemClickListener(private val fragment: MSBCollectionPagerFragment) : Function2<Any, Int, Unit> {

    /**
     * The cast throws ClassCastException if data is not a StreamingData, and the removal flag is
     * cleared before any branch runs.
     */
    override fun invoke(data: Any, pos: Int) {
        fragment.mIsClickedOnRemoveStream = false
        val dataClickInt = data as StreamingData
        val positionClickInt = pos

        when {
            dataClickInt.serviceName.equals("My streaming", ignoreCase = true) -> {
                fragment.mFindNowStreamingAdapter?.notifyItemChanged(positionClickInt)
                // The flag copies the item's selection, and on later clicks it decides whether
                // other items go straight to onClickStreamItem.
                fragment.isMyServiceRunning = dataClickInt.isSelected
                if (dataClickInt.isSelected) {

                    val streamName = dataClickInt.displayName ?: ""
                    // The suspend analytics call runs on ioScope, so the rest of the handler goes
                    // on at once without waiting for it.
                    fragment.ioScope.launch {
                        saveStreamName(streamName, fragment)
                    }

                    fragment.mStreamingClearedOnceALlItems = true
                    fragment.clearStreamingListMapAndNotifyAdapter()
                    fragment.setUpStreamingList()
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)
                            .makeVisible()
                    fragment.litUpDownTiles(isSelected = true)

                    // Move the first entry back to the top of the list as selected
                    val tempData = fragment.mStreamingList?.get(0) as StreamingData
                    tempData.isSelected = true
                    fragment.mStreamingList?.removeAt(0)
                    fragment.mStreamingList?.add(0, tempData)
                    fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()

                    fragment.makeRequestForGenreStream()
                } else {
                    fragment.litUpDownTiles(isSelected = false)
                    // The safe call skips the click if the view is not found, and performClick
                    // runs whatever click listener that view has.
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming)?.performClick()
                }
            }

            !fragment.isMyServiceRunning -> {
                fragment.onClickStreamItem(data, positionClickInt)
            }

            // With the mode on, a null serviceName matches no branch, so the click does nothing
            // beyond clearing the removal flag.
            dataClickInt.serviceName != null -> {
                if (fragment.isStreamingBelongToPreferences(dataClickInt.serviceName!!)) {
                    if (!dataClickInt.isSelected) {
                        // Iterate over a copy so entries can be removed from the map meanwhile
                        val iterator = fragment.streamingListMyServiceCount.values.toList().iterator()
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            // values().remove drops one matching entry per call, so looping over
                            // the copy removes every entry equal to the clicked name, duplicates
                            // included.
                            if (value == dataClickInt.serviceName)
                                fragment.streamingListMyServiceCount.values.remove(value)
                        }
                        // The label shows the single remaining name, or the count for more, e.g.
                        // three entries give Streaming(3); an empty map hides the filter view.
                        if (fragment.streamingListMyServiceCount.size > 0) {

                            if (fragment.streamingListMyServiceCount.size == 1) {
                                fragment.streamingListMyServiceCount.values.forEach {
                                    fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = it
                                }
                            } else {
                                fragment.requireView().findViewById<SfuiRegularTextView>(R.id.txt_streaming_name).text = "Streaming(${fragment.streamingListMyServiceCount.size})"
                            }
                        } else {
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.filter_streaming).makeGone()
                        }
                    }
                    // Move the first entry back to the top of the list as unselected
                    val tempData = fragment.mStreamingList?.get(0) as StreamingData
                    tempData.isSelected = false
                    fragment.mStreamingList?.removeAt(0)
                    fragment.mStreamingList?.add(0, tempData)
                    fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                    fragment.clearStreamingListMapAndNotifyAdapter()
                    fragment.litUpDownTiles(isSelected = true)
                    fragment.makeRequestForGenreStream()
                } else {
                    // A service outside the preferences dims the tiles and takes the ordinary
                    // item-click path.
                    fragment.litUpDownTiles(isSelected = false)
                    fragment.onClickStreamItem(data, positionClickInt)
                }

            }
        }
    }

    /**
     * Sends a filter-click event tagged profile and streaming, with N/A as the fourth argument and
     * the clicked display name last.
     */
    private suspend fun saveStreamName(streamName: String, fragment: MSBCollectionPagerFragment) =
        MixPanelUtils.eventFilterClick("profile", fragment.mCategoryType, "streaming", "N/A", streamName)
}

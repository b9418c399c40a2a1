/*
 * Reacts to a successful unsave, status 1, by logging bookmark analytics for the selected feed
 * item and posting a save-section refresh with the flag set to false.
 */
package com.drarorex.ui.feed.forYouFeed

import androidx.lifecycle.Observer
import com.drarorex.data.Status
import com.drarorex.data.foreventbus.SaveSectionApiRefresh
import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UnsaveStatusObserver(private val fragment: ForYouFeedFragment):Observer<Status>{
    override fun onChanged(status: Status?) {
        // A null status or any value other than 1 does nothing.
        if (status != null && status.status == 1) {
            fragment.uiScope.launch {
                // Reads the item at mSelectedPosition when the coroutine runs; a null category or
                // rule is logged as 0.
                val item = fragment.mFYFDataList?.get(fragment.mSelectedPosition) as ForYouFeedDataItem
                MixPanelUtils.addFYFBookMarkAnalytics(
                    item.activatedCategory ?: 0,
                    item.selectedRule ?: 0
                )

            }
            // Posted at once, without waiting for the analytics coroutine.
            EventBus.getDefault().post(
                SaveSectionApiRefresh(
                    fragment.mCategoryForBookMark,
                    false,
                    fragment.mReferenceId
                )
            )
        }
    }

}

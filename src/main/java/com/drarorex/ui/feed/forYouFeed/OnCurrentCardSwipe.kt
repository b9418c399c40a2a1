package com.drarorex.ui.feed.forYouFeed

import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.drarorex.utils.MixPanelUtils
import kotlinx.coroutines.launch

fun ForYouFeedFragment.onCurrentCardSwipe(
    item: ForYouFeedDataItem?,
) {
    ioScope.launch {
        // A null item or missing rule is reported as rule 0.
        var selectedRule = item?.selectedRule ?: 0
        MixPanelUtils.fyfCardSeenEvent(mCategory, selectedRule)
    }
}

/**
 * The adapter's card-seen callback, handed over as an object so the fragment keeps one instance.
 */
class CurrentCardSwipe(private val fragment: ForYouFeedFragment) : (ForYouFeedDataItem) -> Unit {
    override fun invoke(item: ForYouFeedDataItem) = fragment.onCurrentCardSwipe(item)
}

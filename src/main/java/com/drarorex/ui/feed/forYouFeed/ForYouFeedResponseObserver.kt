/*
 * Handles each For You feed response for the fragment. It copies the rule, title and category onto
 * the fragment, then either counts an empty result and refetches, or appends the items to the
 * fragment's feed list. For rules 9 to 13, only the first response in a run of the same rule is
 * kept, tracked by per-rule counters on the fragment. After appending, it may request another page
 * and tells the cards adapter, on the UI scope, which positions were inserted.
 */
package com.drarorex.ui.feed.forYouFeed

import androidx.lifecycle.Observer
import com.drarorex.data.forYouFeed.ForYouFeedResponse
import kotlinx.coroutines.async

class ForYouFeedResponseObserver(private val fragment: ForYouFeedFragment):Observer<ForYouFeedResponse>{
    override fun onChanged(data: ForYouFeedResponse?) {
        // Null fields leave the fragment's earlier values in place, so they carry over to later
        // responses.
        data?.selectedRule?.let {
            fragment.mSelectedRule = it
        }
        data?.ruleTitle?.let {
            fragment.mRuleTitle = it
        }
        data?.activatedCategory?.let {
            fragment.mActivatedCategory = it
        }

        data?.data?.filterNotNull()?.let { items ->
            when {
                // If the response data is empty, then increase the count card (if is less than 5 then again hit the feed api)
                items.isEmpty() -> {
                    fragment.apply {
                        // Empty responses in a row are counted: counts 1 to 4 refetch, and the
                        // fifth stops the retries.
                        mCountCards++
                        if (mCountCards < 5) hitApiFYF()
                    }
                }

                // If the actual data is obtained
                else -> {
                    fragment.apply {
                        // mCountCards, in order to track how many success without data scenarios are occurred, is now reset
                        mCountCards = 0
                        // The first item gets the fragment's current rule, title and category,
                        // which come from this response or, where it had none, from earlier ones.
                        items[0]?.selectedRule = mSelectedRule
                        items[0]?.ruleTitle = mRuleTitle
                        items[0]?.activatedCategory = mActivatedCategory
                        // Taken before any append so the adapter can be told exactly which
                        // positions are new.
                        val sizeBefore = mFYFDataList?.size ?: 0
                        when (mSelectedRule) {
                            9 -> {
                                // The counter rises on every rule 9 response, but items are added
                                // only when it reaches 1, meaning the first such response since
                                // the else branch last zeroed the counters.
                                mWelcomeCardCount++
                                if (mWelcomeCardCount == 1) {
                                    mFYFDataList?.addAll(items)
                                }
                            }
                            10 -> {
                                mRateTutorialCardCount++
                                if (mRateTutorialCardCount == 1) {
                                    mFYFDataList?.addAll(items)
                                }
                            }
                            11 -> {
                                mCountUnlockCard++
                                if (mCountUnlockCard == 1) {
                                    checkCardType(items)
                                }
                            }
                            12 -> {
                                mSaveTutorialCardCount++
                                if (mSaveTutorialCardCount == 1) {
                                    mFYFDataList?.addAll(items)
                                }
                            }
                            13 -> {
                                mCrossTutorialCardCount++
                                if (mCrossTutorialCardCount == 1) {
                                    mFYFDataList?.addAll(items)
                                }
                            }
                            else -> {
                                // Any other rule zeroes all five counters, so a later response
                                // with rule 9 to 13 is kept again.
                                mCountUnlockCard = 0
                                mWelcomeCardCount = 0
                                mRateTutorialCardCount = 0
                                mCrossTutorialCardCount = 0
                                mSaveTutorialCardCount = 0
                                mFYFDataList?.addAll(items)
                            }
                        }
                        // This extra fetch runs only while apiCount is below 1; after that,
                        // responses do not trigger it here.
                        if (apiCount < 1) {
                            apiCount++
                            hitApiFYF()
                        }
                        // With exactly one item the feed is refetched every time, but the insert
                        // at 0 is reported only if the list was empty before.
                        if (mFYFDataList?.size == 1) {
                            if (sizeBefore == 0) {
                                uiScope.async {
                                    mFYFCardsAdapter?.notifyItemInserted(0)
                                }
                            }
                            fragment.hitApiFYF()
                        } else if ((mFYFDataList?.size) ?: 0 > 1) {
                            val currentListSize = mFYFDataList?.size ?: -1
                            // Example: sizeBefore 3 and size 7 reports 4 items inserted from
                            // position 3; if nothing was added, no notification is sent.
                            if (currentListSize > sizeBefore) {
                                uiScope.async{
                                    mFYFCardsAdapter?.notifyItemRangeInserted(sizeBefore, currentListSize - sizeBefore)
                                }
                            }

                        }
                    }
                }
            }
        }


    }
}

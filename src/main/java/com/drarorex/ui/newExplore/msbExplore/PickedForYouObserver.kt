/*
 * Sets the picked-for-you heading from the response's genre. Every received item is appended to
 * the fragment's list, which is then registered as key 9 of exploreDataMap and refreshed in the
 * adapter.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newExplore.pickedForYou.FindPickedForYouResponse
import kotlinx.coroutines.launch

class PickedForYouObserver(private val fragment: TestMsbExploreFragment) : Observer<FindPickedForYouResponse> {
    override fun onChanged(findPickedForYouResponse: FindPickedForYouResponse?) {
        findPickedForYouResponse?.let { pickedForYouResponse ->
            fragment.mPickedForYouCarouselTitle = StringBuilder()
                .append("A list picked for you: ").append(pickedForYouResponse.selectedGenre ?: "").toString()

            // 9 is the adapter position of the picked-for-you carousel
            fragment.testMsbExploreAdapter.setHeadingForCarousels(
                9, fragment.mPickedForYouCarouselTitle
            )
            pickedForYouResponse.data?.let { pickedForYouFindDataList ->
                fragment.mArrayListPickedForYouItems?.addAll(pickedForYouFindDataList)

                if ((fragment.mArrayListPickedForYouItems?.size ?: 0) >= 1) {
                    fragment.exploreDataMap[9] = fragment.mArrayListPickedForYouItems
                            as MutableList<Any?>
                    fragment.uiScope.launch {
                        // Unlike the other observers, the payload is only the newly received
                        // items, while the map holds the whole list.
                        fragment.testMsbExploreAdapter.notifyItemChanged(
                            9, pickedForYouFindDataList
                        )

                    }
                }
            }
        }
    }
}

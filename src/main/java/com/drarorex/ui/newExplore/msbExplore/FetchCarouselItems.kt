/*
 * Builds a carousel request from the fragment's category, waits on the given scope until its
 * region is filled in, then passes it to the view model and returns it.
 */
package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.newExplore.getCarouselItems.CarouselItemsRequest
import com.drarorex.utils.CurrentRegionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun TestMsbExploreFragment.fetchCarouselItems(
    scope: CoroutineScope
): CarouselItemsRequest {
    val carouselItemRequest = CarouselItemsRequest()
    carouselItemRequest.category=mCategory // setting category

    // Without a context the request is neither completed nor sent
    context?.let {
        scope.async {
            carouselItemRequest.listRegion = CurrentRegionHelper.getCurrentRegion(it)
        }.join()
        mViewModel?.getCarouselItems(carouselItemRequest)
    }
    // The request is returned even when there is no context, with its region left unset.
    return carouselItemRequest
}

/*
 * Submits one onboarding rating: on the given scope, one coroutine sends it through the fragment
 * and another reports it to MixPanel, each running independently.
 */
package com.drarorex.ui.newOnBoarding

import com.drarorex.data.onBoarding.getPostList.SavedOnBoardingRating
import com.drarorex.utils.MixPanelUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SelectedRatingSubmit(private val item: SavedOnBoardingRating?, private val fragment: RateItemsFragment) {
  fun run(scope: CoroutineScope) {
    scope.async {
      // A null item, referenceId or type becomes an empty id or 0 before the call.
      var referenceId = ""
      if (item?.referenceId != null) {
        referenceId = item.referenceId!!
      }
      var intValue = 0
      if (item?.type != null) {
        intValue = item.type!!
      }
      fragment.hitApiForRating(referenceId, intValue)
    }
    scope.async {
      MixPanelUtils.onBoardingRating(item?.type, item?.title)
    }
  }

}

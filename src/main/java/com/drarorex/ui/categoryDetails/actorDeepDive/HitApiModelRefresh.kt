/*
 * Has the fragment's view model, if set, reload deep-dive details for mRequest.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

internal class HitApiModelRefresh(private val fragment: ActorFilmographyDeepDiveFragment) {
    suspend fun run() {
        fragment.mViewModel?.getActorDeepDiveDetails(fragment.mRequest, false)
    }
}

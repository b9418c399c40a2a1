/*
 * Starts seven concurrent coroutines in the given scope, each calling one fragment method that
 * loads a people section. The returned Deferred values are dropped, so nothing awaits them and no
 * call is ordered relative to another.
 */
package com.drarorex.ui.newExplore.people

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HitApisBlock(private val fragment: FindPeopleFragment) {

    fun run(scope: CoroutineScope) {
        // run returns as soon as all seven are launched, without waiting for any section to
        // finish.
        with(scope) {

            async {
                fragment.hitPeopleBigCarouselApi()
            }

            async {
                fragment.hitFeaturedProfilesApi()
            }

            async {
                fragment.hitDiscoverTasteMakersApi()
            }

            async {
                fragment.hitPeopleYouMightKnowApi()
            }

            // Follow Others
            async {
                fragment.hitFollowOthersApi()
            }

            // Popular profiles right now
            async {
                fragment.hitPopularProfilesRightNowApi()
            }

            // Cool Profiles For You
            async {
                fragment.hitCoolProfilesApi()
            }
        }
    }

}

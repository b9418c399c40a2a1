/*
 * Suspending shorthand that only delegates to the fragment's hitFeaturedProfilesApi.
 */
package com.drarorex.ui.newExplore.people

suspend fun FindPeopleFragment.loadFeaturedProfiles() = hitFeaturedProfilesApi()

/*
 * Suspending shorthand that only delegates to the fragment's hitPeopleBigCarouselApi.
 */
package com.drarorex.ui.newExplore.people

suspend fun FindPeopleFragment.loadPeopleBigCarousel() = hitPeopleBigCarouselApi()

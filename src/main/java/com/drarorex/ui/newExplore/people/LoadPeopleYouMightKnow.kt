/*
 * Suspending shorthand that only delegates to the fragment's hitPeopleYouMightKnowApi.
 */
package com.drarorex.ui.newExplore.people

suspend fun FindPeopleFragment.loadPeopleYouMightKnow() = hitPeopleYouMightKnowApi()

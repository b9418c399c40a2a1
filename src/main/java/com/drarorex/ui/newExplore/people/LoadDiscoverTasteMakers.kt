/*
 * Suspending shorthand that only delegates to the fragment's hitDiscoverTasteMakersApi.
 */
package com.drarorex.ui.newExplore.people

suspend fun FindPeopleFragment.loadDiscoverTasteMakers() = hitDiscoverTasteMakersApi()

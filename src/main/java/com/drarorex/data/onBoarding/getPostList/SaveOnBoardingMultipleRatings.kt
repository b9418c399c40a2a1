/*
 * Wraps a nullable list of SavedOnBoardingRating entries, which defaults to null rather than
 * empty.
 */
package com.drarorex.data.onBoarding.getPostList

import java.util.ArrayList

data class SaveOnBoardingMultipleRatings(var listOfRatings:ArrayList<SavedOnBoardingRating>? = null)

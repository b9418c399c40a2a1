/*
 * One rating entry whose fields are all mutable, nullable and default to null.
 */
package com.drarorex.data.onBoarding.getPostList

data class SavedOnBoardingRating(var rating:Int? = null,var referenceId:String? = null ,var mReview:String? = null ,var type:Int?  = null,var title:String? =null )

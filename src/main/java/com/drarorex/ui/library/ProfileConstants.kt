package com.drarorex.ui.library

/**
 * Keys and codes for opening a tagged user's profile (NavigationActivity type 103) from the library.
 */
object ProfileConstants {
    const val POST_ID = "_id"
    const val ACCESS_POINT = "access_point"
    const val FRIENDRECOMMENDATION = "friend_recommendation"
    const val DATA = "data"
    const val FRAGMENT_TYPE = "fragment_type"
    const val TYPE_SUGGESTED_PROFILE = 103
    const val SUGGESTED_PROFILE_REQ_CODE = 103
}

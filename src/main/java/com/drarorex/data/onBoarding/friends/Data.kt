/*
 * Followed-user record whose JSON keys match the property names directly.
 */
package com.drarorex.data.onBoarding.friends

data class Data(
    val _id: String,
    val firstName: String,
    val lastName: String,
    val profile_pic: String,
    val status: Int
)

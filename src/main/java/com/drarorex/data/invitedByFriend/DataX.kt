/*
 * Serializable user record whose property names match the JSON keys exactly. With no annotations,
 * Gson maps by field name, so renaming any property breaks its mapping.
 */
package com.drarorex.data.invitedByFriend

import java.io.Serializable

data class DataX(
    val _id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val profile_pic: String? = null,
    val description: String? = null,
    val totalRecommendation: Int? = null,
    val list_count: Int? = null
) : Serializable

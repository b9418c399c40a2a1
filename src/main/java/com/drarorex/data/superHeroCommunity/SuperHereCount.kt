/*
 * Plain mutable state holder in which isEdit and isDelete start false and every other field starts
 * null.
 */
package com.drarorex.data.superHeroCommunity

class SuperHereCount {
    var likeCount: Int? = null
    var isLiked: Int? = null
    var isEditText: String? = null
    var count: Int? = null
    var isEdit: Boolean? = false
    var isDelete: Boolean? = false
}

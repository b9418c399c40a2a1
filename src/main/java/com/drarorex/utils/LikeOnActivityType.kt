package com.drarorex.utils

/**
 * The activity_type a like request sends for each kind of post.
 */
enum class LikeOnActivityType(val type: Int) {
    Recom(1),
    Bookmark(2),
    Buzz(3),
    List(4),
    ListComment(5)
}

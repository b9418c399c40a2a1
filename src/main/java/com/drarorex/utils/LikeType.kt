package com.drarorex.utils

enum class LikeType {
    LIKE,
    UNLIKE,
    LIKEDISLIKED,
    LIKESLIST,
    REVIEW,
    BUZZ,
    Like,
    RLike,
    PeopleAlsoLike
}

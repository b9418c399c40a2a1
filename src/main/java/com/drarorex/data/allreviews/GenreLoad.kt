/*
 * Mutable pair of a category number and an enable flag, starting at zero and false.
 */
package com.drarorex.data.allreviews

class GenreLoad {
    var mMakeEnable: Boolean = false
    var mCategory: Int = 0
}

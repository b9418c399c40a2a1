/*
 * Holds the same two fields as GenreLoad: category zero and enable flag false.
 */
package com.drarorex.data.allreviews

class RecomLoad {
    var mCategory: Int = 0
    var mMakeEnable: Boolean = false
}

/*
 * Two states, EXPANDED and COLLAPSED, carried as integer codes 1 and 2.
 */
package com.drarorex.utils

enum class BOTTOMSHEETSTATUS(val type: Int) {
    EXPANDED(1),
    COLLAPSED(2),
}

/*
 * Action codes where 1 means like and 0 means unlike.
 */
package com.drarorex.utils

object ConfigConstants {
    const val LIKE_ACTION = 1
    const val UNLIKE_ACTION = 0
}

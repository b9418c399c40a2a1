/*
 * Wraps one non-null Int category; two instances are equal when categories match.
 */
package com.drarorex.data

data class WaterMark(val category: Int)

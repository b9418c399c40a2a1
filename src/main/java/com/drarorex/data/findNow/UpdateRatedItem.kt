/*
 * Immutable pair of a nullable integer category and a nullable item ID string.
 */
package com.drarorex.data.findNow

data class UpdateRatedItem(val category: Int?, val itemID: String?)

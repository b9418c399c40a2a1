/*
 * Nullable description text with a mutable readMore flag that can be toggled.
 */
package com.drarorex.data.collection

data class TrendingHeaderData(val description: String?, var readMore: Boolean)

/*
 * Mutable holder of a nullable count and a CollectionType.
 */
package com.drarorex.data.collection

import com.drarorex.utils.CollectionType

class ReviewBookmarItemCount {
    var count: Int? = null
    var type: CollectionType? = null
}

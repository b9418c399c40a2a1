/*
 * Two-value enum separating BOOKMARK from REVIEW; it carries no integer code.
 */
package com.drarorex.utils

enum class CollectionType {
    BOOKMARK,
    REVIEW
}

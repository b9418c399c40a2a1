/*
 * Wraps a single immutable isDataAvailable Boolean.
 */
package com.drarorex.data

data class StreamingServices (
    val isDataAvailable : Boolean
)
